package com.garterex.amanbocollector.framework.view;

/**
 * Declares no members; it exists only as a type.
 */
interface PagerDecor {

    // Marker interface, no methods needed
}
