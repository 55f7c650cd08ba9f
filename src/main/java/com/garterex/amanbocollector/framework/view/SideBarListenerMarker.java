/*
 * Empty public interface with no members to implement.
 */
package com.garterex.amanbocollector.framework.view;

public interface SideBarListenerMarker {
}
