// Stand-in for the braletor ads SDK: ad event listener the app implements.
package com.braletor.ads;

public interface BradedexAdListener {
    void loadSuccess(BradedexAdType type);

    void loadFail(BradedexAdType type);

    void showSuccess(BradedexAdType type);

    void showFail(BradedexAdType type);

    void adClosed(BradedexAdType type, boolean success);

    void adClicked(BradedexAdType type);

    void showComplete(BradedexAdType type);
}
