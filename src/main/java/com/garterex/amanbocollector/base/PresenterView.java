/*
 * Contract through which a presenter hands data, errors and a loading dialog to its screen;
 * BasePresenter casts getLoadingView's result to SpinnerDialog.
 */
package com.garterex.amanbocollector.base;

import com.garterex.amanbocollector.adapter.InflaterListAdapter;
import com.garterex.amanbocollector.framework.view.BaseDialog;

import org.json.JSONException;

public interface PresenterView {

	public void showData(InflaterListAdapter adapter);

	public void showError(Exception e);

	public void showJsonError(JSONException e);

	public BaseDialog getLoadingView();

}
