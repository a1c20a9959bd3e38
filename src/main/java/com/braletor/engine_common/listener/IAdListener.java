/*
 * Callback contract for ad lifecycle events, from loading through showing, clicking and closing,
 * each carrying a message string.
 */
package com.braletor.engine_common.listener;

public interface IAdListener {
    public void loadSuccess(String msg);
    public void loadFail(String msg);
    public void showSuccess(String msg);
    public void showFail(String msg);
    public void showComplete(String msg);
    public void adClicked(String msg);
    /**
     * The extra flag tells the listener whether a reward was earned.
     */
    public void adClosed(String msg,boolean reward);
}
