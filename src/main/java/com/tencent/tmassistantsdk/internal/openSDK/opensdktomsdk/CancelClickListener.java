/*
 * Handles a tap on the cancel control of the authorization dialog. It closes the dialog, counts
 * the cancel in the tips log, pauses the manager's download and then reports the authorization
 * outcome to the manager.
 */
package com.tencent.tmassistantsdk.internal.openSDK.opensdktomsdk;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.tmassistantsdk.internal.report.TipsInfoManager;
import com.tencent.tmassistantsdk.internal.protocol.jce.TipsInfoLog;

class CancelClickListener
  implements View.OnClickListener
{
  final TMAssistantAuthorizedManager manager;

  CancelClickListener(TMAssistantAuthorizedManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public void onClick(View view)
  {
    if (this.manager.dialog.isShowing())
    {
      this.manager.dialog.dismiss();
      // The pending HTTP request is cleared only when the dialog was still showing.
      this.manager.mHttpRequest = null;
    }
    TipsInfoLog tipsInfoLog = TipsInfoManager.getInstance().getTipsInfoLog(this.manager.mAuthorizedInfo);
    if (tipsInfoLog != null)
    {
      tipsInfoLog.cancelBtnClickCount += 1;
      TipsInfoManager.getInstance().updateTipsInfoLog(tipsInfoLog);
    }
    // A failure while pausing is only logged, so the finish notification below still runs.
    try
    {
      if (this.manager.mClient != null) {
        this.manager.pauseDownloadTask(this.manager.mDownloadUrl);
      }
    }
    catch (Exception e)
    {
      ThrowableExtension.printStackTrace(e);
    }
    // Authorized state 2 passes true even though the user cancelled; every other state passes
    // false.
    if (this.manager.authorizedState == 2)
    {
      this.manager.notifyAuthorizedFinished(true, this.manager.mAuthorizedInfo);
    }
    else
    {
      this.manager.notifyAuthorizedFinished(false, this.manager.mAuthorizedInfo);
    }
  }
}
