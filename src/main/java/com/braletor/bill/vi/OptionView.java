/*
 * A text row used as a selectable option: init gives every instance the same vertically centred
 * gravity, 16sp dark text, a 1dp bordered background and 10dp/15dp padding, whichever constructor
 * is used. setIcon puts a named drawable on the left and a forward arrow on the right. The two
 * notch methods widen the left or right padding when the view sits too close to a screen edge.
 * They rely on positions from a finished layout inside a ViewGroup parent.
 */
package com.braletor.bill.vi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braletor.bill.drawable.BorderDrawable;
import com.braletor.bill.utils.CustomColor;
import com.braletor.bill.utils.ResourceUtils;
import com.braletor.lib_billing.common.util.DPUtils;

public class OptionView extends TextView {
    private static final int PADDING_LEFT_DP = 10;
    private static final int PADDING_RIGHT_DP = 10;

    private Context mContext;

    public OptionView(Context context) {
        this(context, null);
    }

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(16);
        setTextColor(CustomColor.BLACK_333333);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackground(new BorderDrawable(CustomColor.GRAY_DEDEDE, DPUtils.dip2px(mContext, 1), CustomColor.LIGHT_GRAY_F7F7F7));
        } else {
            this.setBackgroundDrawable(new BorderDrawable(CustomColor.GRAY_DEDEDE, DPUtils.dip2px(mContext, 1), CustomColor.LIGHT_GRAY_F7F7F7));
        }
        // The horizontal padding uses the same dp constants that the notch checks add to the edge
        // distance.
        setPadding(DPUtils.dip2px(mContext, PADDING_LEFT_DP), DPUtils.dip2px(mContext, 15),
                DPUtils.dip2px(mContext, PADDING_RIGHT_DP), DPUtils.dip2px(mContext, 15));
    }

    /**
     * icon is a drawable resource name looked up through ResourceUtils; it goes in the left slot
     * and the arrow in the right.
     */
    public void setIcon(String icon) {
        Drawable forwardIcon = ResourceUtils.getDrawable(mContext, "icon_arrow_forward");
        Drawable leftDrawable = ResourceUtils.getDrawable(mContext, icon);
        setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, forwardIcon, null);
    }

    public void notchOnLeft(int notchHeight) {
        // Adds the 10dp padding to the left edge from the last layout and compares the sum with
        // notchHeight. For example, with left 0, notchHeight 80 and 10dp converting to 30, the sum
        // is 30 <= 80, so the left padding becomes 80.
        if (getLeft() + DPUtils.dip2px(mContext, PADDING_LEFT_DP) <= notchHeight) {
            setPadding(notchHeight, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    public void notchOnRight(int notchHeight) {
        // Adds the 10dp padding to the gap between this view's right edge and its parent's right
        // edge, then compares the sum with notchHeight; the parent must be a ViewGroup or the cast
        // throws. When the check passes, the right padding becomes twice notchHeight.
        if ((((ViewGroup) (getParent())).getRight() - getRight()) + DPUtils.dip2px(mContext, PADDING_RIGHT_DP) <= notchHeight) {
            setPadding(getPaddingLeft(), getPaddingTop(), notchHeight + notchHeight, getPaddingBottom());
        }
    }

}
