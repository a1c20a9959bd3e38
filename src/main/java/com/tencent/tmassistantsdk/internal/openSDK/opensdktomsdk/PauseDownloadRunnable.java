/*
 * Pauses the download task for one URL through the manager's download client. It asks for the task
 * state first and pauses only when a task exists.
 */
package com.tencent.tmassistantsdk.internal.openSDK.opensdktomsdk;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;
import com.tencent.tmassistantbase.util.TMLog;

class PauseDownloadRunnable
  implements Runnable
{
  final TMAssistantAuthorizedManager manager;
  final String downloadUrl;

  PauseDownloadRunnable(TMAssistantAuthorizedManager manager, String downloadUrl)
  {
    this.manager = manager;
    this.downloadUrl = downloadUrl;
  }
  
  @Override
  public void run()
  {
    TMAssistantDownloadClient client = this.manager.getClient();
    try
    {
      // A null state means the client knows no task for the URL, so only a log line is written.
      // Any exception, including one from a null client, is logged and swallowed.
      if (client.getDownloadTaskState(this.downloadUrl) != null)
      {
        client.pauseDownloadTask(this.downloadUrl);
      }
      else
      {
        TMLog.i("OpensdkToMsdkManager", "getDownloadTaskState taskinfo is null!");
      }
    }
    catch (Exception e)
    {
      ThrowableExtension.printStackTrace(e);
    }
  }
}
