/*
 * Callback through which a fragment passes status changes, loaded data with its page count, and id
 * lists back to its container.
 */
package com.garterex.amanbocollector.base;

import java.util.ArrayList;

public interface ResultCallback {
    void onStatusChanged(int type);

    void onDataReceived(int action, int status, Object result, int totalPages);

    void onListDataReceived(int action, ArrayList<String> idLists, int what, int arg);
}
