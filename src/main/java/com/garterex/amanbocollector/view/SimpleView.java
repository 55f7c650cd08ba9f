/*
 * Marker contract adding no calls of its own to PresenterView.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;

public interface SimpleView extends PresenterView{

}
