/*
 * Builds an exit prompt panel in code: a vertical white column holding a title, a divider, a
 * message, a second divider and a row of three options. The row is a DivideLayout whose grey
 * background shows through the 1 dp gaps as separators between the white options. A click marks
 * the chosen option red and the other two dark grey, then passes that option's id to the callback
 * if one is set.
 */
package com.braletor.bill.vi;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braletor.bill.utils.CustomColor;
import com.braletor.lib_billing.common.util.DPUtils;

public class ExitView extends LinearLayout implements View.OnClickListener {
    private final int COLUMN = 3;
    /**
     * These values serve both as the option views' ids and as the codes passed to
     * ExitCallback.exit. onClick switches on them, so they must stay distinct.
     */
    public static final int SWITCH_VIEW_ID = 0 ;
    public static final int EXIT_VIEW_ID = 1 ;
    public static final int CONTINUE_VIEW_ID = 2 ;
    private Context mContext;
    private TextView mHeaderTextView;
    /**
     * Reassigned on every lineView call, so after construction it refers only to the second
     * divider.
     */
    private View mHeaderLineView;
    private TextView mBodyTextView;
    private DivideLayout mDlLandItemBox;
    private FrameLayout.LayoutParams mDlLandItemBoxParams;
    private OptionView switchOption;
    private OptionView exitOption;
    private OptionView continueOption;
    private ExitCallback mExitCallback ;


    public ExitView(Context context) {
        this(context, null);
    }

    public ExitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        initView();
    }

    /**
     * The order matters: LinearLayout stacks children in the order they are added, so the title
     * block comes first and the options come last.
     */
    private void initView() {
        headerView();
        bodyView();
        tailView();
    }

    private void headerView() {
        mHeaderTextView = new TextView(mContext);
        LinearLayout.LayoutParams mHeaderTextViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderTextViewParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mHeaderTextViewParams.topMargin = DPUtils.dip2px(mContext, 10);
        mHeaderTextView.setLayoutParams(mHeaderTextViewParams);
        mHeaderTextView.setText("温馨提示");
        mHeaderTextView.setTextSize(19);
        mHeaderTextView.setTextColor(Color.BLACK);
        addView(mHeaderTextView);
        lineView(10);
    }

    private void bodyView() {
        mBodyTextView = new TextView(mContext);
        LinearLayout.LayoutParams mBodyTextViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBodyTextViewParams.gravity = Gravity.CENTER;
        mBodyTextViewParams.topMargin = DPUtils.dip2px(mContext, 28);
        mBodyTextView.setLayoutParams(mBodyTextViewParams);
        mBodyTextView.setText("请确认是否退出游戏？");
        mBodyTextView.setTextSize(15);
        mBodyTextView.setTextColor(0xFF929292);
        addView(mBodyTextView);
        lineView(28);
    }

    private void tailView() {
        mDlLandItemBox = new DivideLayout(mContext);
        // Fixed at 50 dp tall and full width; in portrait it also gets 3 dp of margin above and
        // below.
        mDlLandItemBoxParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DPUtils.dip2px(mContext, 50));
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mDlLandItemBoxParams.topMargin = DPUtils.dip2px(mContext, 3);
            mDlLandItemBoxParams.bottomMargin = DPUtils.dip2px(mContext, 3);
        }
        mDlLandItemBox.setLayoutParams(mDlLandItemBoxParams);
        // Three columns with a 1 dp gap between them. The grey background fills those gaps and
        // draws the vertical lines between the options.
        mDlLandItemBox.setColumn(COLUMN);
        mDlLandItemBox.setColumnDivideSize(DPUtils.dip2px(mContext, 1));
        mDlLandItemBox.setBackgroundColor(0xFFD4D4D4);
        // Each option gets a white background, so only the gaps show grey. It is registered for
        // clicks under its fixed id.
        switchOption = new OptionView(mContext);
        switchOption.setId(SWITCH_VIEW_ID);
        switchOption.setGravity(Gravity.CENTER);
        switchOption.setText("切换账号");
        switchOption.setBackgroundColor(Color.WHITE);
        switchOption.setOnClickListener(this);
        mDlLandItemBox.addView(switchOption, generateOptionLayoutParams());
        exitOption = new OptionView(mContext);
        exitOption.setId(EXIT_VIEW_ID);
        exitOption.setGravity(Gravity.CENTER);
        exitOption.setText("退出游戏");
        exitOption.setBackgroundColor(Color.WHITE);
        exitOption.setOnClickListener(this);
        mDlLandItemBox.addView(exitOption, generateOptionLayoutParams());
        continueOption = new OptionView(mContext);
        continueOption.setId(CONTINUE_VIEW_ID);
        continueOption.setGravity(Gravity.CENTER);
        continueOption.setText("继续玩");
        continueOption.setBackgroundColor(Color.WHITE);
        continueOption.setOnClickListener(this);
        mDlLandItemBox.addView(continueOption, generateOptionLayoutParams());
        addView(mDlLandItemBox);
    }

    /**
     * Full width, so DivideLayout measures each option to exactly one column. Each option gets a
     * new instance.
     */
    private ViewGroup.LayoutParams generateOptionLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Adds a 1 dp grey full-width line, inset 2 dp on each side, placed distance dp below the
     * previous child.
     */
    private void lineView(int distance) {
        mHeaderLineView = new View(mContext);
        LinearLayout.LayoutParams mHeaderLineViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dip2px(mContext, 1));
        mHeaderLineViewParams.gravity = Gravity.CENTER;
        mHeaderLineViewParams.topMargin = DPUtils.dip2px(mContext, distance);
        mHeaderLineViewParams.leftMargin = DPUtils.dip2px(mContext, 2);
        mHeaderLineViewParams.rightMargin = DPUtils.dip2px(mContext, 2);
        mHeaderLineView.setLayoutParams(mHeaderLineViewParams);
        mHeaderLineView.setBackgroundColor(0xFFD4D4D4);
        addView(mHeaderLineView);
    }

    @Override
    public void onClick(View v) {
        // Example: tapping the exit option turns its text 0xFFBB2010 and the other two
        // BLACK_333333, then calls exit(1). Ids other than 0 to 2 do nothing.
        switch (v.getId()){
            case SWITCH_VIEW_ID:
                switchOption.setTextColor(0xFFBB2010);
                exitOption.setTextColor(CustomColor.BLACK_333333);
                continueOption.setTextColor(CustomColor.BLACK_333333);
                // The highlight is applied even when no callback is set; only the notification is
                // skipped.
                if(mExitCallback != null)mExitCallback.exit(SWITCH_VIEW_ID);
                break;
            case EXIT_VIEW_ID:
                switchOption.setTextColor(CustomColor.BLACK_333333);
                exitOption.setTextColor(0xFFBB2010);
                continueOption.setTextColor(CustomColor.BLACK_333333);
                if(mExitCallback != null)mExitCallback.exit(EXIT_VIEW_ID);
                break;
            case CONTINUE_VIEW_ID:
                switchOption.setTextColor(CustomColor.BLACK_333333);
                exitOption.setTextColor(CustomColor.BLACK_333333);
                continueOption.setTextColor(0xFFBB2010);
                if(mExitCallback != null)mExitCallback.exit(CONTINUE_VIEW_ID);
                break;
        }
    }

    /**
     * Replaces any earlier callback. Passing null stops the notifications, but the highlighting
     * continues.
     */
    public void setExitCallback(ExitCallback exitCallback) {
        this.mExitCallback = exitCallback;
    }

    /**
     * Receives SWITCH_VIEW_ID, EXIT_VIEW_ID or CONTINUE_VIEW_ID for the tapped option.
     */
    public interface ExitCallback {
        void exit(int viewId);
    }
}
