package com.tencent.tmassistantsdk.internal.openSDK.param.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** Test body for the Probe command; request and response share one layout, so a request echoes. */
public class ProbeRequest extends JceStruct {
  public String text;

  @Override
  public void writeTo(JceOutputStream out) {
    // Tag 0 must match ProbeResponse, or the echo reads no text.
    out.write(text, 0);
  }

  @Override
  public void readFrom(JceInputStream in) {
    // Not required, so a missing field reads as null instead of failing.
    text = in.readString(0, false);
  }
}
