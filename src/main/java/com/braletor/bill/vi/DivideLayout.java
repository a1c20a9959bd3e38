/*
 * Lays out its visible children as a grid, left to right and top to bottom, in mColumn equal-width
 * columns with fixed gaps between cells. It reports each placed child's row and column to an
 * optional listener.
 */
package com.braletor.bill.vi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class DivideLayout extends ViewGroup {

    /**
     * Must be at least 1, since measuring divides by it and layout takes the cell index modulo it.
     */
    private int mColumn = 2;

    /**
     * 列分割线大小
     */
    private int mColumnDivideSize;

    /**
     * 行分割线大小。
     */
    private int mRowDivideSize;

    private LayoutChildrenListener mLayoutChildrenListener;

    public DivideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DivideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DivideLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Example: width 300, no padding, 3 columns and a gap of 1 give usable 298 and a child
        // width of 99; the remainder of the division is left unused.
        int useableWidth = widthSize - getPaddingLeft() - getPaddingRight() - mColumnDivideSize * (mColumn - 1);
        int childWidth = useableWidth / mColumn;
        // Padding is added back because measureChildren subtracts it again, so a MATCH_PARENT
        // child gets exactly childWidth.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingTop = getPaddingTop();
        final int paddingLeft = getPaddingLeft();
        int count = getChildCount();

        int beginLeft = paddingLeft;
        int beginTop = paddingTop;

        //真实已经使用的数量。
        int realI = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            // GONE children take no cell. realI counts only placed children, so row and column
            // numbers skip them.
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                child.layout(beginLeft, beginTop, beginLeft + childWidth, beginTop + childHeight);

                if (mLayoutChildrenListener != null) {
                    int row = realI / mColumn;
                    int column = realI % mColumn;

                    mLayoutChildrenListener.finishLayout(child, row, column);
                }

                // After the last column, the next row starts below this child's height plus the
                // row gap, so each row is spaced by the height of its last cell.
                if (realI % mColumn == mColumn - 1) {
                    beginLeft = paddingLeft;
                    beginTop += childHeight + mRowDivideSize;
                } else {
                    beginLeft += childWidth + mColumnDivideSize;
                }
                realI++;
            }
        }
    }

    /**
     * The setters do not request a new layout; their values take effect on the next measure and
     * layout pass.
     */
    public void setColumn(int column) {
        mColumn = column;
    }

    public void setColumnDivideSize(int divideSize) {
        mColumnDivideSize = divideSize;
    }

    public void setRowDivideSize(int divideSize) {
        mRowDivideSize = divideSize;
    }

    public void setLayoutChildrenListener(LayoutChildrenListener layoutChildrenListener) {
        mLayoutChildrenListener = layoutChildrenListener;
    }

    public interface LayoutChildrenListener {
        void finishLayout(View view, int row, int column);
    }
}
