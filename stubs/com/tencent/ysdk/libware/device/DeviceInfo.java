package com.tencent.ysdk.libware.device;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.beacon.event.UserAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// Stand-in for the vendor SDK's DeviceInfo: the device's ids. QIMEI is the statistics service's id; the sd-card
// android id is the one an earlier install left in .ysdk/aid on external storage, else the current one saved there.
public class DeviceInfo {
	public static String getQIMEI() {
		return UserAction.getQIMEI();
	}

	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getAndroidIdSdcard(Context context) {
		File file = new File(Environment.getExternalStorageDirectory(), ".ysdk/aid");
		try {
			if (file.isFile()) {
				byte[] data = new byte[(int) file.length()];
				try (FileInputStream in = new FileInputStream(file)) {
					in.read(data);
				}
				return new String(data, "UTF-8");
			}
			String id = getAndroidId(context);
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(id.getBytes("UTF-8"));
			}
			return id;
		} catch (IOException e) {
			return "";
		}
	}

	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
		return imei == null ? "" : imei;
	}
}
