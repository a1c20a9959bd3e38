// Stands in for the client of the app-store download service: an in-memory task table by URL.
// startDownloadTask answers 4 for a finished task, 0 when it starts (or resumes) one, and 3 for an
// empty URL; a paused task goes to state 5. The service's own progress is not modelled.
package com.tencent.tmassistantbase.common.download;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;

import java.util.HashMap;
import java.util.Map;

public class TMAssistantDownloadClient {
  private final Map<String, TMAssistantDownloadTaskInfo> tasks = new HashMap<>();

  public TMAssistantDownloadTaskInfo getDownloadTaskState(String url) {
    return tasks.get(url);
  }

  public int startDownloadTask(String url, String mimeType, Bundle extras) {
    if (TextUtils.isEmpty(url)) {
      return 3;
    }
    TMAssistantDownloadTaskInfo task = tasks.get(url);
    if (task == null) {
      task = new TMAssistantDownloadTaskInfo();
      tasks.put(url, task);
    } else if (task.mState == 4) {
      return 4;
    }
    task.mState = 3;
    return 0;
  }

  public void pauseDownloadTask(String url) {
    TMAssistantDownloadTaskInfo task = tasks.get(url);
    if (task != null && task.mState == 3) {
      task.mState = 5;
    }
  }
}
