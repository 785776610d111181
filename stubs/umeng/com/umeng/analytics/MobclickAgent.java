// Stand-in for the Umeng analytics SDK (see the class comment).
package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK class com.umeng.analytics.MobclickAgent (not served by
 * any package registry). It has only the members the app calls. The app uses them to report
 * events (shares, voice/video playback, captures) and never reads anything back, so each call
 * here does nothing: no event is stored or sent anywhere. Safe to call from any thread.
 */
public class MobclickAgent
{
	/**
	 * Reports a single event, e.g. ("shareTaskByQQ", "id=..&filter=..").
	 */
	public static void onEvent(Context context, String id, String label)
	{
	}

	/**
	 * Marks the start of a timed event without a label ("capture").
	 */
	public static void onEventBegin(Context context, String id)
	{
	}

	/**
	 * Marks the start of a timed event ("playVoice"/"playVideo", label = the file).
	 */
	public static void onEventBegin(Context context, String id, String label)
	{
	}

	/**
	 * Marks the end of a timed event ("playVoice"/"playVideo", or "capture" with "commit"/"cancel").
	 */
	public static void onEventEnd(Context context, String id, String label)
	{
	}
}
