package com.garterex.amanbocollector.framework.view;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Cos/sin look up table for spinner, converts line segment full angle into n line segments
 */
public final class SpinnerGeometry {

    /** precalculated trigonometric look up tables */
    private double[] cosTable;
    private double[] sinTable;

    /**
     * Computes cos lookup table - walking around full angle sin/cos define x,y
     * 
     * @param dotCount the total number of line segments composing the progress bar
     */
    public SpinnerGeometry(int dotCount) {
        // Both tables hold one entry per segment, and computeDotLayout reads them by segment
        // index.
        cosTable = new double[dotCount];
        sinTable = new double[dotCount];

        // With 12 segments the step is PI / 6 (30 degrees); index 3 is 90 degrees, with cos 0 and
        // sin 1.
        double increment = (2.0d * Math.PI) / dotCount;
        for (int index = 0; index < dotCount; index++) {
            cosTable[index] = Math.cos(increment * index);
            sinTable[index] = Math.sin(increment * index);
        }
    }

    /**
     * Interpolates between two colors
     * 
     * @param startColor first color
     * @param endColor last color
     * @param iterations number of colors to produce
     * @param alpha alpha applied to every color
     * @return the interpolated colors
     */
    public static int[] interpolateColors(int startColor, int endColor, int iterations, int alpha) {

        int[] result = new int[iterations];

        int startR = Color.red(startColor);
        int startG = Color.green(startColor);
        int startB = Color.blue(startColor);

        int endR = Color.red(endColor);
        int endG = Color.green(endColor);
        int endB = Color.blue(endColor);

        double deltaR = (double) (endR - startR) / (double) (iterations - 1);
        double deltaG = (double) (endG - startG) / (double) (iterations - 1);
        double deltaB = (double) (endB - startB) / (double) (iterations - 1);

        for (int index = 0; index < iterations; index++) {
            int curR = (int) (startR + index * deltaR);
            int curG = (int) (startG + index * deltaG);
            int curB = (int) (startB + index * deltaB);

            result[index] = Color.argb(alpha, curR, curG, curB);
        }

        return result;
    }

    /**
     * Computes line segment positions that compose the progress bar
     * 
     * @param size the height of the drawing area
     * @param startLine inset that sets the outer end of each segment at (size - startLine) / 2 from the center
     * @param endLine twice the distance from the center to the inner end of each segment
     * @param segments the total number of line segments composing the progress bar
     * @param offset width of the drawing area, used to center the segments horizontally
     * @return Position for all line segments that compose the progress bar
     */
    public final List<LineSegment> computeDotLayout(int size, int startLine, int endLine, int segments, int offset) {
        List<LineSegment> dots = new ArrayList<LineSegment>(segments);

        // Vertical centring uses size, while horizontal centring uses offset. This keeps the ring
        // centred in a view wider than it is tall.
        double yOffset = size / 2d;
        double xOffset = offset / 2d;
        // With size 270, startLine 148 and endLine 72, the outer end is 61 px and the inner end 36
        // px from the centre. Index 0 then runs from x 74 to x 99 at y 135.
        double outerRadius = (size - startLine) / 2d;
        double innerRadius = endLine / 2d;

        for (int index = 0; index < segments; index++) {
            double x0 = outerRadius * cosTable[index];
            double y0 = outerRadius * sinTable[index];

            double x1 = innerRadius * cosTable[index];
            double y1 = innerRadius * sinTable[index];

            int startX = (int) (xOffset - x0);
            int startY = (int) (yOffset + y0);
            int endX = (int) (xOffset - x1);
            int endY = (int) (yOffset + y1);

            dots.add(new LineSegment(startX, startY, endX, endY));
        }

        return dots;
    }
}
