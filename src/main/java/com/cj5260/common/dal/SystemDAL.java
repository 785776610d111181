/*
 * Reports device facts for an Android app: screen width and height from an Activity's display
 * metrics, whether an su binary exists, and a device id. isRoot caches its answer in the static
 * systemRootState field, so the file checks run only once unless that field is reset. getDeviceID
 * keeps its result in the "install" shared preferences and returns the stored value on later
 * calls.
 */
package com.cj5260.common.dal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.UUID;

/**
 * 系统
 */
public class SystemDAL {

	public static final int kSystemRootStateUnknow  = -1;
	public static final int kSystemRootStateDisable = 0;
	public static final int kSystemRootStateEnable  = 1;

	/**
	 * Starts unknown; isRoot sets it to enabled or disabled, and later calls return that cached
	 * value.
	 */
	public static int systemRootState = kSystemRootStateUnknow;

	/**
	 * 获取屏幕宽度
	 * 
	 * @param context
	 *            上下文
	 * @return 返回获取的屏幕宽度
	 */
	public static int getScreenWidth(Context context) throws Exception {
		try {
			// The context must be an Activity, or the cast throws a ClassCastException, which is
			// rethrown.
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			return dm.widthPixels;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @param context
	 *            上下文
	 * @return 返回获取的屏幕高度
	 */
	public static int getScreenHeight(Context context) throws Exception {
		try {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			return dm.heightPixels;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 获取是否 root
	 * 
	 * @return 判断是否 root，是返回 true，否返回 false
	 */
	public static boolean isRoot() {
		if (systemRootState == kSystemRootStateDisable) {
			return false;
		} else if (systemRootState == kSystemRootStateEnable) {
			return true;
		}

		// Each path is joined with "su", so the checks go through "/system/bin/su" to
		// "/vendor/bin/su" and stop at the first file that exists.
		String  kSuSearchPaths[] = { "/system/bin/", "/system/xbin/",
									 "/system/sbin/", "/sbin/", "/vendor/bin/" };
		try {
			for (int i = 0; i < kSuSearchPaths.length; i++) {
				File file = new File(kSuSearchPaths[i] + "su");
				if (file != null && file.exists()) {
					systemRootState = kSystemRootStateEnable;
					return true;
				}
			}
		} catch (Exception e) {}
		// Also reached when a file check throws, so an error is cached as not rooted.
		systemRootState = kSystemRootStateDisable;
		return false;
	}

	/**
	 * 获得设备id
	 * 
	 * @param  context
	 *             上下文
	 * @return  返回获取的设备id
	 */

	public static String getDeviceID(Context context) throws Exception {
		try {
			String	deviceID = context.getSharedPreferences("install",
								Context.MODE_PRIVATE).getString("device_id",null);

			if (deviceID == null) {
				deviceID = Settings.Secure.getString(context.getContentResolver(),
							Settings.Secure.ANDROID_ID);
				// A blank ANDROID_ID or this one fixed value falls back to the telephony device
				// id, then to a random UUID.
				if (deviceID == null || deviceID.trim().equals("") ||
					deviceID.equals("9774d56d682e549c")) {

					Object			object = context.getSystemService(
										Context.TELEPHONY_SERVICE);
					if (object instanceof TelephonyManager) {
						deviceID = ((TelephonyManager) object).getDeviceId();
						if ( deviceID == null || deviceID.trim().equals("")) {
							deviceID = UUID.randomUUID().toString();
						}
					} else {
						deviceID = UUID.randomUUID().toString();
					}
				}
				if (deviceID != null && !deviceID.trim().equals("")) {
					SharedPreferences.Editor editor = context.getSharedPreferences("install",
									Context.MODE_PRIVATE).edit();
					editor.putString("device_id", deviceID);
					// When the commit fails, null is returned and nothing is stored, so the next
					// call derives the id again and a random UUID may differ.
					if (editor.commit()) {
						return deviceID;
					} else {
						return null;
					}
				} else {
					return null;
				}
			} else {
				return deviceID;
			}
		} catch (Exception e) {
			throw e;
		}
	}
}
