/*
 * Builds a rounded rectangle shape with its own radius at each corner and no inset.
 */
package com.braletor.bill.drawable;

import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * Builds the shapes of the rounded drawables.
 */
public class DrawableHelper {

    public static Shape getRoundRectShape(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        // RoundRectShape reads x,y radius pairs clockwise from the top-left corner.
        float[] radii = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
        return new RoundRectShape(radii, null, null);
    }
}
