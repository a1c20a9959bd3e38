// Stands in for the self-update SDK's built-in engine (update check, download and install through
// the app store YYB). It keeps the calls it got, in order, and answers from its input: init 0 with
// a channel id (1 without), startSelfUpdate 0 after a check (1 before), checkYYBInstallState 0 when
// the app store package is installed (1 when not).
package com.tencent.tmselfupdatesdk.entry;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tmselfupdatesdk.ITMSelfUpdateListener;
import com.tencent.tmselfupdatesdk.PushGetListener;
import com.tencent.tmselfupdatesdk.PushTouchListener;
import com.tencent.tmselfupdatesdk.YYBDownloadListener;

import java.util.ArrayList;
import java.util.List;

public class TMSelfUpdateManagerImpl {
  private static final TMSelfUpdateManagerImpl INSTANCE = new TMSelfUpdateManagerImpl();
  public final List<String> calls = new ArrayList<>();
  public Context context;
  public String channelId;

  public static TMSelfUpdateManagerImpl getInstance() {
    return INSTANCE;
  }

  public int init(Context context, String channelId, ITMSelfUpdateListener selfUpdateListener, YYBDownloadListener yybDownloadListener, Bundle bundle) {
    calls.add("init");
    this.context = context;
    this.channelId = channelId;
    return TextUtils.isEmpty(channelId) ? 1 : 0;
  }

  public int initDebug(Application context, String channelId, ITMSelfUpdateListener selfUpdateListener, YYBDownloadListener yybDownloadListener, Bundle bundle) {
    calls.add("initDebug");
    this.context = context;
    this.channelId = channelId;
    return TextUtils.isEmpty(channelId) ? 1 : 0;
  }

  public void checkSelfUpdate() {
    calls.add("checkSelfUpdate");
  }

  public int startSelfUpdate(boolean useYYB) {
    calls.add("startSelfUpdate");
    return calls.contains("checkSelfUpdate") ? 0 : 1;
  }

  public void switchLog(boolean enabled) {
    calls.add("switchLog");
  }

  public int checkYYBInstallState() {
    calls.add("checkYYBInstallState");
    try {
      context.getPackageManager().getPackageInfo("com.tencent.android.qqdownloader", 0);
      return 0;
    } catch (PackageManager.NameNotFoundException e) {
      return 1;
    }
  }

  public void startPreDownloadYYB(boolean flag) {
    calls.add("startPreDownloadYYB");
  }

  public void checkYYBDownloaded() {
    calls.add("checkYYBDownloaded");
  }

  public void startYYBInstallIfDownloaded() {
    calls.add("startYYBInstallIfDownloaded");
  }

  public void cancelYYBDownload() {
    calls.add("cancelYYBDownload");
  }

  public void destroy() {
    calls.add("destroy");
  }

  public void onActivityResume() {
    calls.add("onActivityResume");
  }

  public void initPush(Context context, PushGetListener pushGetListener, PushTouchListener pushTouchListener) {
    calls.add("initPush");
  }

  public void initPushDebug(Context context, PushGetListener pushGetListener, PushTouchListener pushTouchListener) {
    calls.add("initPushDebug");
  }
}
