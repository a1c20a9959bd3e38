package com.braletor.bill.drawable;

import android.graphics.drawable.ShapeDrawable;

/**
 * A shape drawable filled with one colour, with corner radii taken from DrawableHelper.
 */
public class CircleDrawable extends ShapeDrawable {

    /**
     * 半径使用
     *
     * @param color             填充的颜色
     * @param radius            半径
     */
    public CircleDrawable(int color, int radius) {
        // Uses the same radius for all four corners.
        this(color, radius, radius, radius, radius);
    }

    /**
     * 每个角的半径大小都不同
     *
     * @param color           填充的颜色
     * @param leftTop         左上角的半径
     * @param rightTop        右上角的半径
     * @param rightBottom     右下角的半径
     * @param leftBottom      左下角的半径
     */
    public CircleDrawable(int color, int leftTop, int rightTop, int rightBottom, int leftBottom) {
        // The fill colour goes on the drawable's own Paint, whose default style fills the shape.
        getPaint().setColor(color);

        // Corners run clockwise from the top left. Each radius serves both axes, so every corner
        // is a circular arc.
        setShape(DrawableHelper.getRoundRectShape(leftTop,rightTop,rightBottom,leftBottom));
    }
}
