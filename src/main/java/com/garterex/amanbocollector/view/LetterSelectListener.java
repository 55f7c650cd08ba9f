/*
 * Callback that SideBar calls with the letter string just touched.
 */
package com.garterex.amanbocollector.view;

public interface LetterSelectListener {
	public void onLetterSelected(String s);
}
