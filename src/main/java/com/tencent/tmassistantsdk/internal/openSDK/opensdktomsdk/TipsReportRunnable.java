/*
 * Checks the state of the manager's download once and reports it. In state 3 it sends the received
 * and total byte counts to the main handler as message 6. In state 4 it sends the saved path as
 * message 0 with arg1 set to 1. It then counts a tip in the tips log: an install tip for state 4,
 * a download tip otherwise.
 */
package com.tencent.tmassistantsdk.internal.openSDK.opensdktomsdk;

import android.os.Bundle;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;
import com.tencent.tmassistantsdk.internal.report.TipsInfoManager;
import com.tencent.tmassistantsdk.internal.protocol.jce.TipsInfoLog;

class TipsReportRunnable
  implements Runnable
{
  final TMAssistantAuthorizedManager manager;

  TipsReportRunnable(TMAssistantAuthorizedManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public void run()
  {
    try
    {
      // A null client throws here, which skips both the message and the count.
      TMAssistantDownloadTaskInfo taskInfo = this.manager.getClient().getDownloadTaskState(this.manager.mDownloadUrl);
      if (taskInfo != null) {
        if (taskInfo.mState == 3)
        {
          // Pass the current progress on to the main handler
          Message message = new Message();
          message.what = 6;
          Bundle bundle = new Bundle();
          // The handler receives raw byte counts, not a percentage; for example, 512 received of
          // 2048 total is sent as those two longs.
          bundle.putLong("receiveDataLen", taskInfo.mReceiveDataLen);
          bundle.putLong("totalDataLen", taskInfo.mTotalDataLen);
          message.setData(bundle);
          this.manager.mMainMessageHandler.sendMessage(message);
        }
        else if (taskInfo.mState == 4)
        {
          // Pass the saved file path on to the main handler
          Message message = new Message();
          message.what = 0;
          // arg1 of 1 sets this report apart from the what-0 messages sent by
          // StartDownloadRunnable and SavePathNotifyRunnable, which leave arg1 at its default of
          // 0.
          message.arg1 = 1;
          message.obj = taskInfo.mSavePath;
          this.manager.mMainMessageHandler.sendMessage(message);
        }
      }
      // A null task info falls into the else branch, so downloadTipsCount rises even when no task
      // exists; any state other than 4, including 3, does the same.
      if ((taskInfo != null) && (taskInfo.mState == 4))
      {
        TipsInfoLog tipsInfoLog = TipsInfoManager.getInstance().getTipsInfoLog(this.manager.mAuthorizedInfo);
        if (tipsInfoLog != null)
        {
          tipsInfoLog.installTipsCount += 1;
          TipsInfoManager.getInstance().updateTipsInfoLog(tipsInfoLog);
        }
      }
      else
      {
        TipsInfoLog tipsInfoLog = TipsInfoManager.getInstance().getTipsInfoLog(this.manager.mAuthorizedInfo);
        if (tipsInfoLog != null)
        {
          tipsInfoLog.downloadTipsCount += 1;
          TipsInfoManager.getInstance().updateTipsInfoLog(tipsInfoLog);
        }
      }
    }
    catch (Exception e)
    {
      ThrowableExtension.printStackTrace(e);
    }
  }
}
