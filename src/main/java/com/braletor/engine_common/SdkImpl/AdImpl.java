/*
 * Gates every ad operation behind a switch read once from SdkConfig: the "open_ad" key must equal
 * "0", otherwise each public call logs and returns without touching the ad library. initAd must
 * run first, because it creates the AdManager that the fetch, show, listener, visibility and
 * recycle methods check for and delegate to. Calls made before it, or with ads off, are dropped
 * after a log line. fetchAd, showAd and closeAd route the three type names to the typed methods,
 * and listener callbacks are turned back into the same names through handleAdType.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;

import com.braletor.ads.AdManager;
import com.braletor.ads.BradedexAdListener;
import com.braletor.ads.BradedexAdType;
import com.braletor.engine_common.listener.IAdListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class AdImpl {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static AdImpl sAdImpl = null;
    /**
     * Null until initAd runs with ads on; every delegating method returns early while it is null.
     */
    private AdManager sAdManager;
    /**
     * Fixed in the constructor, so a later change to the open_ad key has no effect on an instance
     * already built.
     */
    private boolean isOpenAd = false;
    public final String OPEN_AD_SDK = "0";

    /**
     * Type names shared by fetchAd, showAd, closeAd and handleAdType; callers must pass exactly
     * these strings.
     */
    public static final String BANNER = "banner";
    public static final String INTERSTITIAL = "interstitial";
    public static final String REWARD = "reward";
    public AdImpl() {
        // equals is called on the constant, so a null key value gives false and leaves ads off, as
        // does any value other than "0".
        isOpenAd = OPEN_AD_SDK.equals(SdkConfig.getInstance().getKey("open_ad"));
    }

    public static AdImpl getInstance() {
        if (sAdImpl == null) {
            synchronized (AdImpl.class) {
                if (sAdImpl == null) {
                    sAdImpl = new AdImpl();
                }
            }
        }
        return sAdImpl;
    }

    /**
     * ad sdk init
     */
    public void initAd(Activity activity) {
        LogUtils.d("AdImpl--initAd");
        if (!isOpenAd) {
            LogUtils.d("ad function is close");
            return;
        }

        // The manager receives the application context, while setUpAdProviders receives the
        // activity itself; providers are registered before they are set up.
        sAdManager = new AdManager(activity.getApplicationContext());
        sAdManager.registerAdProviders();
        sAdManager.setUpAdProviders(activity);
    }

    /**
     * set ad listener
     */
    public void setAdListener(final IAdListener iAdListener) {
        LogUtils.d("AdImpl--setAdListener");
        if (!isOpenAd) {
            return;
        }
        // With ads on, a null manager here means initAd has not run yet.
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        // A null listener makes no call to the manager.
        if (iAdListener != null) {
            // Each of the seven ad events is forwarded to the caller's listener, with the type
            // enum replaced by its string name.
            sAdManager.setAdListener(new BradedexAdListener() {
                @Override
                public void loadSuccess(BradedexAdType type) {
                    iAdListener.loadSuccess(handleAdType(type));
                }

                @Override
                public void loadFail(BradedexAdType type) {
                    iAdListener.loadFail(handleAdType(type));
                }

                @Override
                public void showSuccess(BradedexAdType type) {
                    iAdListener.showSuccess(handleAdType(type));
                }

                @Override
                public void showFail(BradedexAdType type) {
                    iAdListener.showFail(handleAdType(type));
                }

                @Override
                public void adClosed(BradedexAdType type,boolean success) {
                    // The success flag passes through as received.
                    iAdListener.adClosed(handleAdType(type),success);
                }

                @Override
                public void adClicked(BradedexAdType type) {
                    iAdListener.adClicked(handleAdType(type));
                }

                @Override
                public void showComplete(BradedexAdType type) {
                    iAdListener.showComplete(handleAdType(type));
                    
                }


            });
        }
    }

    /**
     * Maps INTER to "interstitial", REWARD to "reward" and BANNER to "banner"; any other constant
     * leaves the result as "", so listeners get an empty name for it. A null type throws
     * NullPointerException at the switch.
     */
    private String handleAdType(BradedexAdType type) {
        String adType = "";
        switch (type) {
            case INTER:
                adType = INTERSTITIAL;
                break;
            case REWARD:
                adType = REWARD;
                break;
            case BANNER:
                adType = BANNER;
                break;
        }
        return adType;
    }

    /**
     * fetch the ad of the given type
     */
    public void fetchAd(String adType) {
        LogUtils.d("AdImpl--fetchAd");
        // A name matching none of the three, or null, does nothing; equals on the constant raises
        // no exception for null.
        if (BANNER.equals(adType)) {
            fetchBannerAd();
        } else if (INTERSTITIAL.equals(adType)) {
            fetchInterAd();
        } else if (REWARD.equals(adType)) {
            fetchRewardAd();
        }
    }

    /**
     * show the ad of the given type; a banner is made visible
     */
    public void showAd(String adType) {
        LogUtils.d("AdImpl--showAd");
        if (BANNER.equals(adType)) {
            // A banner is shown by switching visibility on, not through showBannerAd, which needs
            // an activity and a position.
            isShowBannerAd(true);
        } else if (INTERSTITIAL.equals(adType)) {
            showInterAd();
        } else if (REWARD.equals(adType)) {
            showRewardAd();
        }
    }

    /**
     * close the ad of the given type; only a banner stays on screen to be hidden
     */
    public void closeAd(String adType) {
        LogUtils.d("AdImpl--closeAd");
        // Interstitial and reward names are ignored here.
        if (BANNER.equals(adType)) {
            isShowBannerAd(false);
        }
    }

    /**
     * fetch banner ad view
     */
    public void fetchBannerAd() {
        LogUtils.d("AdImpl--fetchBanner");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchBanner();
    }

    public void isShowBannerAd(boolean isShow){
        // Passes the flag straight to the manager; showAd sends true and closeAd sends false.
        LogUtils.d("AdImpl--isShowBannerAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.isShowBannerAd(isShow);
    }

    /**
     * show banner ad view
     */
    public void showBannerAd(Activity activity, int medPosition) {
        // Places the banner using medPosition, which is passed on unchanged.
        LogUtils.d("AdImpl--showBannerAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showBanner(activity, medPosition);
    }

    /**
     * show banner ad view
     */
    public void showBannerAd(Activity activity, int pixX, int pixY) {
        // Places the banner at the pixel coordinates pixX and pixY, passed on unchanged.
        LogUtils.d("AdImpl--showBannerAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showBanner(activity, pixX, pixY);
    }

    /**
     * fetch interstitial ad resource
     */
    public void fetchInterAd() {
        LogUtils.d("AdImpl--fetchInter");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchInter();
    }

    /**
     * show interstitial ad resource
     */
    public void showInterAd() {
        LogUtils.d("AdImpl--showInterAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showInter();
    }

    /**
     * fetch reward ad resource
     */
    public void fetchRewardAd() {
        LogUtils.d("AdImpl--fetchReward");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchReward();
    }

    /**
     * show reward ad resource
     */
    public void showRewardAd() {
        LogUtils.d("AdImpl--showReward");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showReward();
    }

    /**
     * recycle ad resource
     */
    public void recycle() {
        // The manager field is not cleared here, so later calls still delegate to the same
        // manager.
        LogUtils.d("AdImpl--recycle");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.recycle();
    }

}
