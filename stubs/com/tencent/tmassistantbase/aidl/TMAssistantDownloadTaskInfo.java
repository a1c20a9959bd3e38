// Stands in for the download service's task record: state (3 downloading, 4 finished), byte counts
// and the saved file path.
package com.tencent.tmassistantbase.aidl;

public class TMAssistantDownloadTaskInfo {
  public int mState;
  public long mReceiveDataLen;
  public long mTotalDataLen;
  public String mSavePath;
}
