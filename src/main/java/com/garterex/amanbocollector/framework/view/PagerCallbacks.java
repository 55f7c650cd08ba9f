package com.garterex.amanbocollector.framework.view;

/**
 * Implementing it adds a type and no behaviour.
 */
public interface PagerCallbacks {

    // This is a marker interface, no methods needed.
}
