/*
 * Declares a request model with no members of its own; it only passes both error listeners up to
 * BaseRequest.
 */
package com.garterex.amanbocollector.model;

import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.framework.http.ErrorListener;

public class ItemSelectedModel extends BaseRequest {

    public ItemSelectedModel(ErrorListener mErrorListener, JsonErrorListener mJsonErrorListener) {
        super(mErrorListener, mJsonErrorListener);
    }

}
