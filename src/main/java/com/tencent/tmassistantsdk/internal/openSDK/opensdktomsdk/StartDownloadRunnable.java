/*
 * Starts the APK download for the manager and turns the client's start result into a message for
 * the main handler. It then counts the click in the tips log. Before downloading, it registers the
 * authorize URL with the OpenSDK and stores the returned action id on the manager. The install
 * counter rises when the result is 4; the download counter rises otherwise.
 */
package com.tencent.tmassistantsdk.internal.openSDK.opensdktomsdk;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;
import com.tencent.tmassistantbase.util.TMLog;
import com.tencent.tmassistantsdk.internal.report.TipsInfoManager;
import com.tencent.tmassistantsdk.internal.protocol.jce.TipsInfoLog;

class StartDownloadRunnable
  implements Runnable
{
  final TMAssistantAuthorizedManager manager;
  final String authorizeUrl;
  final String downloadUrl;

  StartDownloadRunnable(TMAssistantAuthorizedManager manager, String authorizeUrl, String downloadUrl)
  {
    this.manager = manager;
    this.authorizeUrl = authorizeUrl;
    this.downloadUrl = downloadUrl;
  }
  
  @Override
  public void run()
  {
    // Registration is skipped when the context or OpenSDK is missing or the authorize URL is
    // empty; the download still proceeds.
    if ((this.manager.mContext != null) && (this.manager.mOpenSDK != null) && (!TextUtils.isEmpty(this.authorizeUrl))) {
      this.manager.insertActionId = this.manager.mOpenSDK.addDownloadTaskFromAuthorize(this.authorizeUrl);
    }
    TMAssistantDownloadClient client = this.manager.getClient();
    // With no client, nothing is started and no message or count is produced.
    if (client != null)
    {
      try
      {
        Bundle bundle = new Bundle();
        // The MIME type marks the file as an Android package; the bundle is passed empty.
        int result = client.startDownloadTask(this.downloadUrl, "application/vnd.android.package-archive", bundle);
        if (4 == result)
        {
          // Already downloaded: pass the saved file path on
          String savePath = client.getDownloadTaskState(this.downloadUrl).mSavePath;
          Message message = new Message();
          message.what = 0;
          message.obj = savePath;
          this.manager.mMainMessageHandler.sendMessage(message);
        }
        else if (result == 0)
        {
          // Result 0 only logs; the handler gets no message.
          TMLog.i("OpensdkToMsdkManager", "start success!");
        }
        else if (1 == result)
        {
          // Result 1 sends message 5 with obj 1.
          Message message = new Message();
          message.what = 5;
          message.obj = 1;
          this.manager.mMainMessageHandler.sendMessage(message);
        }
        else
        {
          // Any result other than 0, 1 or 4 sends message 3 with no payload.
          Message message = new Message();
          message.what = 3;
          this.manager.mMainMessageHandler.sendMessage(message);
        }
        // Counting depends only on the result: for example, result 4 raises installBtnClickCount,
        // while results 0, 1 or 3 all raise downloadBtnClickCount.
        if (result == 4)
        {
          TipsInfoLog tipsInfoLog = TipsInfoManager.getInstance().getTipsInfoLog(this.manager.mAuthorizedInfo);
          if (tipsInfoLog != null)
          {
            tipsInfoLog.installBtnClickCount += 1;
            TipsInfoManager.getInstance().updateTipsInfoLog(tipsInfoLog);
          }
        }
        else
        {
          TipsInfoLog tipsInfoLog = TipsInfoManager.getInstance().getTipsInfoLog(this.manager.mAuthorizedInfo);
          if (tipsInfoLog != null)
          {
            tipsInfoLog.downloadBtnClickCount += 1;
            TipsInfoManager.getInstance().updateTipsInfoLog(tipsInfoLog);
          }
        }
      }
      catch (Exception e)
      {
        // An exception anywhere in the start or counting is logged, so a failure before counting
        // leaves the counters unchanged.
        ThrowableExtension.printStackTrace(e);
      }
    }
  }
}
