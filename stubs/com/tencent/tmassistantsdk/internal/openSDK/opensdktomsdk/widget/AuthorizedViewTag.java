// Stands in for the tag the authorize dialog's install button carries: the authorize URL.
package com.tencent.tmassistantsdk.internal.openSDK.opensdktomsdk.widget;

public class AuthorizedViewTag {
  public String authorizeUrl;
}
