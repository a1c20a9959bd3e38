/*
 * Looks up the saved file path of a download and posts it to the manager's main handler as a
 * message with what 0. StartDownloadRunnable sends the same message code when its start result is
 * 4.
 */
package com.tencent.tmassistantsdk.internal.openSDK.opensdktomsdk;

import android.os.Message;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

class SavePathNotifyRunnable
  implements Runnable
{
  /**
   * The manager, and through it the main handler, is reached via this listener's manager field.
   */
  final AuthorizedDownloadListener owner;
  final TMAssistantDownloadClient client;
  final String downloadUrl;

  SavePathNotifyRunnable(AuthorizedDownloadListener owner, TMAssistantDownloadClient client, String downloadUrl)
  {
    this.owner = owner;
    this.client = client;
    this.downloadUrl = downloadUrl;
  }
  
  @Override
  public void run()
  {
    try
    {
      // If the client knows no task for the URL, the state is null; the resulting exception is
      // logged and no message is sent.
      String savePath = this.client.getDownloadTaskState(this.downloadUrl).mSavePath;
      // A null or empty path sends nothing.
      if (!TextUtils.isEmpty(savePath))
      {
        Message message = new Message();
        message.what = 0;
        message.obj = savePath;
        this.owner.manager.mMainMessageHandler.sendMessage(message);
      }
    }
    catch (Exception e)
    {
      ThrowableExtension.printStackTrace(e);
    }
  }
}
