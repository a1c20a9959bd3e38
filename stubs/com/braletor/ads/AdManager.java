// Stand-in for the braletor ads SDK: fetches and shows banner, interstitial and reward ads, reports to BradedexAdListener.
package com.braletor.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.EnumSet;
import java.util.Set;

public class AdManager {
    private final Context mContext;
    private boolean mRegistered;
    private Activity mActivity;
    private BradedexAdListener mListener;
    /** Ads fetched and not yet shown; a banner stays fetched while it is on screen. */
    private final Set<BradedexAdType> mLoaded = EnumSet.noneOf(BradedexAdType.class);
    private View mBanner;
    private boolean mBannerVisible = true;

    public AdManager(Context context) {
        mContext = context;
    }

    public void registerAdProviders() {
        mRegistered = true;
    }

    /** Providers are set up only after they were registered; ads can be fetched from then on. */
    public void setUpAdProviders(Activity activity) {
        if (mRegistered) {
            mActivity = activity;
        }
    }

    public void setAdListener(BradedexAdListener listener) {
        mListener = listener;
    }

    private interface Step {
        void tell(BradedexAdListener listener);
    }

    private void tell(final Step... steps) {
        final BradedexAdListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Step step : steps) {
                step.tell(listener);
            }
        });
    }

    private void fetch(final BradedexAdType type) {
        if (mContext != null && mActivity != null) {
            mLoaded.add(type);
            tell(l -> l.loadSuccess(type));
        } else {
            tell(l -> l.loadFail(type));
        }
    }

    public void fetchBanner() {
        fetch(BradedexAdType.BANNER);
    }

    public void fetchInter() {
        fetch(BradedexAdType.INTER);
    }

    public void fetchReward() {
        fetch(BradedexAdType.REWARD);
    }

    /** A full-screen ad is used up by showing it; showing one that was not fetched fails. */
    private void showFullScreen(final BradedexAdType type, final boolean rewarded) {
        if (!mLoaded.remove(type)) {
            tell(l -> l.showFail(type));
            return;
        }
        tell(l -> l.showSuccess(type), l -> l.showComplete(type), l -> l.adClosed(type, rewarded));
    }

    public void showInter() {
        showFullScreen(BradedexAdType.INTER, false);
    }

    public void showReward() {
        showFullScreen(BradedexAdType.REWARD, true);
    }

    /** Shows the banner in the activity's content, placed by medPosition taken as a Gravity value. */
    public void showBanner(Activity activity, int medPosition) {
        placeBanner(activity, medPosition, 0, 0);
    }

    /** Shows the banner at the given pixel offset from the top left corner. */
    public void showBanner(Activity activity, int pixX, int pixY) {
        placeBanner(activity, Gravity.TOP | Gravity.START, pixX, pixY);
    }

    private void placeBanner(Activity activity, int gravity, int x, int y) {
        if (activity == null || !mLoaded.contains(BradedexAdType.BANNER)) {
            tell(l -> l.showFail(BradedexAdType.BANNER));
            return;
        }
        removeBanner();
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (320 * density), (int) (50 * density), gravity);
        lp.leftMargin = x;
        lp.topMargin = y;
        mBanner = new View(activity);
        mBanner.setVisibility(mBannerVisible ? View.VISIBLE : View.GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mBanner, lp);
        tell(l -> l.showSuccess(BradedexAdType.BANNER));
    }

    public void isShowBannerAd(boolean isShow) {
        mBannerVisible = isShow;
        if (mBanner != null) {
            mBanner.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    private void removeBanner() {
        if (mBanner != null && mBanner.getParent() instanceof ViewGroup) {
            ((ViewGroup) mBanner.getParent()).removeView(mBanner);
        }
        mBanner = null;
    }

    /** Takes the banner off screen and drops every fetched ad. */
    public void recycle() {
        removeBanner();
        mLoaded.clear();
    }
}
