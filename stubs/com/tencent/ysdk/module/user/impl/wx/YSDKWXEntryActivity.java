package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.ysdk.framework.PlatformManager;

// Stand-in for the vendor SDK's YSDKWXEntryActivity: hands the intent WeChat starts it with to the SDK and
// closes.
public class YSDKWXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlatformManager.getInstance().handleIntent(getIntent());
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		PlatformManager.getInstance().handleIntent(intent);
		finish();
	}
}
