/*
 * Immutable holder for a segment's two end points, fixed in the constructor and read through
 * package-private accessors; no units, ranges or order of start and end are checked.
 */
package com.garterex.amanbocollector.framework.view;

/**
 * Start and end point of one segment of the loading spinner.
 */
final class LineSegment {
    private final int startX;
    private final int startY;
    private final int endX;
    private final int endY;

    LineSegment(int startX, int startY, int endX, int endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    int startX() {
        return startX;
    }

    int startY() {
        return startY;
    }

    int endX() {
        return endX;
    }

    int endY() {
        return endY;
    }
}
