// Stands in for the report service's tips-log store: one TipsInfoLog per authorized info, kept in
// memory; a log handed out is stored once it is updated. Nothing is sent anywhere.
package com.tencent.tmassistantsdk.internal.report;

import com.tencent.tmassistantsdk.internal.protocol.jce.TipsInfoLog;

import java.util.HashMap;
import java.util.Map;

public class TipsInfoManager {
  private static final TipsInfoManager INSTANCE = new TipsInfoManager();
  private final Map<Object, TipsInfoLog> logs = new HashMap<>();

  public static TipsInfoManager getInstance() {
    return INSTANCE;
  }

  public TipsInfoLog getTipsInfoLog(Object authorizedInfo) {
    if (authorizedInfo == null) {
      return null;
    }
    TipsInfoLog log = logs.get(authorizedInfo);
    if (log == null) {
      log = new TipsInfoLog();
      log.authorizedInfo = authorizedInfo;
    }
    return log;
  }

  public void updateTipsInfoLog(TipsInfoLog log) {
    logs.put(log.authorizedInfo, log);
  }
}
