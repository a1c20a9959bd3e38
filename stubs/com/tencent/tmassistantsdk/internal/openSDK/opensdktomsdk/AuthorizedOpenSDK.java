// Stands in for the open SDK's link to the app store (QQDownloader): the install check reads the
// package manager (0 installed and new enough, 1 not installed, 2 too old), and each authorize URL
// registered as a download action gets the next action id.
package com.tencent.tmassistantsdk.internal.openSDK.opensdktomsdk;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

class AuthorizedOpenSDK {
  static final String QQDOWNLOADER_PACKAGE = "com.tencent.android.qqdownloader";
  final Context context;
  final List<String> authorizeUrls = new ArrayList<>();

  AuthorizedOpenSDK(Context context) {
    this.context = context;
  }

  int checkQQDownloaderInstalled(int supportVersionCode) {
    try {
      return context.getPackageManager().getPackageInfo(QQDOWNLOADER_PACKAGE, 0).versionCode >= supportVersionCode ? 0 : 2;
    } catch (PackageManager.NameNotFoundException e) {
      return 1;
    }
  }

  long addDownloadTaskFromAuthorize(String authorizeUrl) {
    authorizeUrls.add(authorizeUrl);
    return authorizeUrls.size();
  }
}
