// Stands in for the report service's tips log: click and tip counters for one authorized app.
package com.tencent.tmassistantsdk.internal.protocol.jce;

public class TipsInfoLog {
  public Object authorizedInfo;
  public int cancelBtnClickCount;
  public int installBtnClickCount;
  public int downloadBtnClickCount;
  public int installTipsCount;
  public int downloadTipsCount;
}
