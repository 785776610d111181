package com.cj5260.common.dal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络
 */
public class NetDAL {

	/**
	 * 检测网络是否可用
	 * 
	 * @param context
	 *            上下文
	 * @return 有已连接的网络时为 true
	 */
	public static boolean detect(Context context) {
		// Any failure, such as a missing ACCESS_NETWORK_STATE permission, counts as no network.
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return false;
			}
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 检测当前网络是否为 WiFi
	 * 
	 * @param context
	 *            上下文
	 * @return 当前已连接的网络是 WiFi 时为 true
	 */
	public static boolean isWifiActive(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return false;
			}
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected()
					&& info.getType() == ConnectivityManager.TYPE_WIFI;
		} catch (Exception e) {
			return false;
		}
	}
}
