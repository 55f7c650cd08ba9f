/*
 * Empty package-private interface with no members to implement.
 */
package com.garterex.amanbocollector.framework.view;

interface PagerListenerStub {
}
