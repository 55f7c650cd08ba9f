/*
 * One no-argument hook, onAction, that implementers run when signalled.
 */
package com.garterex.amanbocollector.view;

public interface ActionCallback {
	public void onAction();
}
