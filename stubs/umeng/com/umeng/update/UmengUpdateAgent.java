// Stand-in for the Umeng update SDK (see the class comment).
package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng self-update SDK class com.umeng.update.UmengUpdateAgent (not served by
 * any package registry; its update server is not contacted). It has only the members the app
 * calls: FlashActivity calls setUpdateOnlyWifi(false) and update(context) after a successful
 * stored-credential login and then starts MainActivity right away. The check here always finds
 * no newer version, so no update dialog or download appears and the start-up goes on unchanged.
 * Both calls return at once and may be made off the UI thread (FlashActivity calls them from a
 * Timer thread).
 */
public class UmengUpdateAgent
{
	/**
	 * Whether the check may use only Wi-Fi. No check goes over the network here, so the setting
	 * changes nothing.
	 */
	public static void setUpdateOnlyWifi(boolean updateOnlyWifi)
	{
	}

	/**
	 * Checks for a newer version of the app. There is no update source, so the result is always
	 * "no update" and nothing is shown.
	 */
	public static void update(Context context)
	{
	}
}
