/*
 * Screen contract with one call that shows a message in a dialog.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;

public interface MessageView extends PresenterView {
    void showMessageDialog(String message);

}
