/*
 * Handles a tap on the install control. It reads the authorize URL from the view's tag and asks
 * the manager's OpenSDK for an installed-check result. Depending on that result, it either hands
 * the URL straight to startToQQDownloaderAuthorized or starts downloading the manager's download
 * URL. Nothing happens without a context.
 */
package com.tencent.tmassistantsdk.internal.openSDK.opensdktomsdk;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.tmassistantsdk.internal.openSDK.opensdktomsdk.widget.AuthorizedViewTag;

class InstallClickListener
  implements View.OnClickListener
{
  final TMAssistantAuthorizedManager manager;

  InstallClickListener(TMAssistantAuthorizedManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public void onClick(View view)
  {
    if (this.manager.mContext != null)
    {
      // The view must carry an AuthorizedViewTag; a missing or different tag throws, and the outer
      // catch logs it.
      AuthorizedViewTag tag = (AuthorizedViewTag)view.getTag();
      try
      {
        // Result 0 goes to authorization directly; 1 and 2 both start the download with the
        // authorize URL attached; any other value does nothing.
        switch (this.manager.mOpenSDK.checkQQDownloaderInstalled(this.manager.mSupportVersionCode))
        {
        case 0: 
          // The inner catch keeps a failed authorization start away from the outer handler; both
          // only log.
          try
          {
            this.manager.startToQQDownloaderAuthorized(tag.authorizeUrl);
          }
          catch (Exception e)
          {
            ThrowableExtension.printStackTrace(e);
          }
          break;
        case 1: 
          this.manager.startDownloadTask(this.manager.mDownloadUrl, tag.authorizeUrl);
          break;
        case 2: 
          this.manager.startDownloadTask(this.manager.mDownloadUrl, tag.authorizeUrl);
          break;
        default: 
          break;
        }
      }
      catch (Exception e)
      {
        ThrowableExtension.printStackTrace(e);
      }
    }
  }
}
