// Stands in for the app store's authorized-download manager: the state its dialog listeners and
// runnables read. Pause and start run their runnables in place, the hand-off opens the authorize
// URL in the app store, and the finish result is kept in authorizedSuccess.
package com.tencent.tmassistantsdk.internal.openSDK.opensdktomsdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

class TMAssistantAuthorizedManager {
  final Context mContext;
  final AuthorizedOpenSDK mOpenSDK;
  Dialog dialog;
  Object mHttpRequest;
  Object mAuthorizedInfo;
  TMAssistantDownloadClient mClient;
  String mDownloadUrl;
  int authorizedState;
  int mSupportVersionCode;
  long insertActionId;
  Handler mMainMessageHandler;
  Boolean authorizedSuccess;

  TMAssistantAuthorizedManager(Context context) {
    mContext = context;
    mOpenSDK = new AuthorizedOpenSDK(context);
  }

  TMAssistantDownloadClient getClient() {
    if (mClient == null) {
      mClient = new TMAssistantDownloadClient();
    }
    return mClient;
  }

  void pauseDownloadTask(String downloadUrl) {
    new PauseDownloadRunnable(this, downloadUrl).run();
  }

  void startDownloadTask(String downloadUrl, String authorizeUrl) {
    new StartDownloadRunnable(this, authorizeUrl, downloadUrl).run();
  }

  void startToQQDownloaderAuthorized(String authorizeUrl) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(authorizeUrl));
    intent.setPackage(AuthorizedOpenSDK.QQDOWNLOADER_PACKAGE);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    mContext.startActivity(intent);
  }

  void notifyAuthorizedFinished(boolean success, Object authorizedInfo) {
    authorizedSuccess = success;
  }
}
