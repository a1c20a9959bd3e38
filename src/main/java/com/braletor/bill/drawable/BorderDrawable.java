package com.braletor.bill.drawable;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * Two layers: a full-size fill in the border colour with the inner fill inset on top of it. The
 * border is whatever part of the outer layer the inner one leaves uncovered.
 */
public class BorderDrawable extends LayerDrawable {
    /**
     * 带边框shape，
     *
     * @param borderColor 边框颜色
     * @param width       边框宽度
     */
    public BorderDrawable(int borderColor, int width) {
        this(borderColor, width, Color.WHITE, false);
    }

    /**
     * 带边框shape，
     *
     * @param borderColor  边框颜色
     * @param width        边框宽度
     * @param isOnlyBottom 是否只有底边框
     */
    public BorderDrawable(int borderColor, int width, boolean isOnlyBottom) {
        this(borderColor, width, Color.WHITE, isOnlyBottom);
    }

    /**
     * 带边框shape，
     *
     * @param borderColor     边框颜色
     * @param width           边框宽度
     * @param backgroundColor  内部颜色
     */
    public BorderDrawable(int borderColor, int width, int backgroundColor) {
        this(borderColor, width, backgroundColor, false);
    }

    /**
     * 带边框shape，
     *
     * @param borderColor     边框颜色
     * @param width           边框宽度
     * @param backgroundColor 内部颜色
     * @param isOnlyBottom 是否只有底边框
     */
    public BorderDrawable(int borderColor, int width, int backgroundColor, boolean isOnlyBottom) {
        super(createDrawables(borderColor, width, backgroundColor, isOnlyBottom));
    }

    private static Drawable[] createDrawables(int borderColor, int width, int backgroundColor, boolean isOnlyBottom) {
        ShapeDrawable out = new ShapeDrawable();
        out.getPaint().setColor(borderColor);
        // With null outer radii the shape draws as a plain rectangle with no rounded corners.
        out.setShape(new RoundRectShape(null, null, null));

        ShapeDrawable in = new ShapeDrawable();
        in.getPaint().setColor(backgroundColor);
        in.setShape(new RoundRectShape(null, null, null));

        InsetDrawable inset;
        if (isOnlyBottom) {
            // Only the bottom is inset, so the border colour shows as a line `width` pixels high
            // along the bottom edge alone.
            inset = new InsetDrawable(in, 0, 0, 0, width);
        } else {
            inset = new InsetDrawable(in, width);
        }
        // Layers draw in array order, so the inset fill must come after the border layer to cover
        // it.
        return new Drawable[]{out, inset};
    }
}
