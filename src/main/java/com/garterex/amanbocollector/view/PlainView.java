/*
 * Marker contract that adds no calls to PresenterView, for screens needing none.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;

public interface PlainView extends PresenterView{

}
