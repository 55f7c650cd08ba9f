/*
 * Request model with no behaviour of its own; it only hands both error listeners to BaseRequest,
 * whose conn and methods it inherits.
 */
package com.garterex.amanbocollector.model;

import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.framework.http.ErrorListener;

public class UploadResultInfoModel extends BaseRequest {

	public UploadResultInfoModel(ErrorListener errorListener, JsonErrorListener jsonErrorListener) {
		super(errorListener, jsonErrorListener);
	}
 }
