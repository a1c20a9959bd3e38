package com.tencent.ysdk.framework.web.browser;

import android.app.Activity;
import android.content.Intent;

// Stand-in for the vendor SDK's WebBrowserHelper: the in-app browser is never enabled, so it takes no results.
public class WebBrowserHelper {
	public static boolean isEnabled = false;

	public static WebBrowserHelper create(Activity activity, float width, float height) {
		return new WebBrowserHelper();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
