// Stands in for the open SDK's IPC message head: request id, command id and the sender's package.
package com.tencent.tmassistantsdk.internal.openSDK.param.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class IPCHead extends JceStruct {
  public int requestId;
  public int cmdId;
  public String hostPackageName;
  public String hostVersionCode;
  public String traceId;

  @Override
  public void writeTo(JceOutputStream out) {
    out.write(requestId, 0);
    out.write(cmdId, 1);
    out.write(hostPackageName, 2);
    out.write(hostVersionCode, 3);
    out.write(traceId, 4);
  }

  @Override
  public void readFrom(JceInputStream in) {
    requestId = in.read(requestId, 0, true);
    cmdId = in.read(cmdId, 1, true);
    hostPackageName = in.readString(2, false);
    hostVersionCode = in.readString(3, false);
    traceId = in.readString(4, false);
  }
}
