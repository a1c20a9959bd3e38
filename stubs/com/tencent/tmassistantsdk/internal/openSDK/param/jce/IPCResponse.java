// Stands in for the open SDK's IPC response: a head and the (encrypted) body struct bytes.
package com.tencent.tmassistantsdk.internal.openSDK.param.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class IPCResponse extends JceStruct {
  public IPCHead head;
  public byte[] body = new byte[0];

  @Override
  public void writeTo(JceOutputStream out) {
    out.write(head, 0);
    out.write(body, 1);
  }

  @Override
  public void readFrom(JceInputStream in) {
    head = (IPCHead) in.read(new IPCHead(), 0, true);
    body = in.read(new byte[0], 1, false);
  }
}
