/*
 * Builds a white, vertically stacked login chooser: a title line on top, then a two-column box
 * holding a QQ option and a WX option, each an OptionView with its icon drawn above its text. The
 * constructor taking only a Context sets the background and builds the children, while the
 * constructors taking attributes only call the superclass and add no children. A tap on either
 * option reaches onClick, which turns the view id into a login type and hands it to the callback
 * set through setLoginCallback. refreshView later adjusts the option box's top margin through the
 * same LayoutParams object that bodyView created.
 */
package com.braletor.bill.vi;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braletor.bill.drawable.CircleDrawable;
import com.braletor.bill.utils.CustomColor;
import com.braletor.bill.utils.ResourceUtils;
import com.braletor.lib_billing.common.util.DPUtils;

public class LoginView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mTextView;
    private DivideLayout mDlLandItemBox;
    /**
     * Kept as a field so refreshView can change the same margin object the option box was laid out
     * with.
     */
    private LinearLayout.LayoutParams mDlLandItemBoxParams;
    /**
     * View ids given to the two options in bodyView; onClick tells the options apart only by these
     * values, so they must stay distinct.
     */
    private final int WX_VIEW_ID = 2;
    private final int QQ_VIEW_ID = 1;

    private static final int COLUMN = 2;

    private OptionView wxOption;
    private OptionView qqOption;

    /**
     * Stays null until setLoginCallback is called, and while it is null option taps are ignored.
     */
    private LoginCallback mLoginCallback;

    /**
     * Receives 1 when the QQ option is tapped and 2 when the WX option is tapped.
     */
    public interface LoginCallback {
        void login(int loginType);
    }

    public LoginView(Context context) {
        super(context);
        this.mContext = context;
        CircleDrawable circleDrawable = new CircleDrawable(Color.WHITE, 50);
        // On API 16 and later setBackground is used; older levels fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackground(circleDrawable);
        } else {
            this.setBackgroundDrawable(circleDrawable);
        }

        this.setOrientation(VERTICAL);
        // Must run after mContext is stored, because every child view is built from mContext.
        initView();
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The title is added first and the option box second, so in this vertical layout the title
     * sits above the options.
     */
    private void initView() {
        //Title text
        mTextView = new TextView(mContext);
        LayoutParams mTextViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTextViewParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mTextViewParams.topMargin = DPUtils.dip2px(mContext, 30);
        mTextView.setLayoutParams(mTextViewParams);
        mTextView.setText("请选择登录方式");
        mTextView.setTextSize(18);
        mTextView.setTextColor(CustomColor.GRAY_999999);
        this.addView(mTextView);

        //body
        bodyView();

    }

    private void bodyView() {
        mDlLandItemBox = new DivideLayout(mContext);
        // The box is full width and fixed at 150dp tall; its top margin becomes 25dp only when the
        // current configuration is portrait and otherwise stays at the LayoutParams default of
        // zero.
        mDlLandItemBoxParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DPUtils.dip2px(mContext, 150));
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mDlLandItemBoxParams.topMargin = DPUtils.dip2px(mContext, 25);
        }
        mDlLandItemBox.setLayoutParams(mDlLandItemBoxParams);
        mDlLandItemBox.setColumn(COLUMN);
        mDlLandItemBox.setColumnDivideSize(DPUtils.dip2px(mContext, 10));
        // The box gets 10dp of padding on the left, top and right, and none at the bottom.
        mDlLandItemBox.setPadding(DPUtils.dip2px(mContext, 10), DPUtils.dip2px(mContext, 10), DPUtils.dip2px(mContext, 10), 0);
        mDlLandItemBox.setBackgroundColor(Color.WHITE);

        qqOption = new OptionView(mContext);
        // onClick switches on this id, so without it a tap would fall through to the default case.
        qqOption.setId(QQ_VIEW_ID);
        Drawable qqIcon = ResourceUtils.getDrawable(mContext, "icon_qq_login");
        // The icon goes in the top slot, so it is drawn above the text.
        qqOption.setCompoundDrawablesWithIntrinsicBounds(null, qqIcon, null, null);
        qqOption.setCompoundDrawablePadding(20);
        qqOption.setGravity(Gravity.CENTER);
        qqOption.setText("使用QQ登录");
        qqOption.setBackgroundColor(Color.WHITE);
        qqOption.setOnClickListener(this);
        // Each option gets its own fresh LayoutParams, full width and wrapping its height, from
        // generateOptionLayoutParams.
        mDlLandItemBox.addView(qqOption, generateOptionLayoutParams());

        wxOption = new OptionView(mContext);
        wxOption.setId(WX_VIEW_ID);
        Drawable wxIcon = ResourceUtils.getDrawable(mContext, "icon_wx_login");
        wxOption.setCompoundDrawablesWithIntrinsicBounds(null, wxIcon, null, null);
        wxOption.setCompoundDrawablePadding(20);
        wxOption.setText("使用微信登录");
        wxOption.setGravity(Gravity.CENTER);
        wxOption.setBackgroundColor(Color.WHITE);
        wxOption.setOnClickListener(this);
        mDlLandItemBox.addView(wxOption, generateOptionLayoutParams());

        this.addView(mDlLandItemBox);
    }

    private ViewGroup.LayoutParams generateOptionLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped view's id to a login type: QQ_VIEW_ID gives 1 and WX_VIEW_ID gives 2,
        // while any other id does nothing.
        switch (v.getId()) {
            case QQ_VIEW_ID:
                if (mLoginCallback != null)
                    mLoginCallback.login(1);
                break;
            case WX_VIEW_ID:
                if (mLoginCallback != null)
                    mLoginCallback.login(2);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier callback; passing null stops taps from being reported.
     */
    public void setLoginCallback(LoginCallback mLoginCallback) {
        this.mLoginCallback = mLoginCallback;
    }

    /**
     * Changes the option box's own margin object in place: 40dp in portrait, none otherwise.
     * Nothing here calls requestLayout, so the new margin shows only after the next layout pass.
     */
    public void refreshView(int orientation) {
        // Uses the orientation passed in rather than reading the current configuration, so callers
        // must supply the new value, for example one taken from a configuration change.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mDlLandItemBoxParams.topMargin = DPUtils.dip2px(mContext, 40);
        } else {
            mDlLandItemBoxParams.topMargin = DPUtils.dip2px(mContext, 0);
        }
    }
}
