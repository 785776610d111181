package lib.model.business;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base addresses of the web service and of its image, voice, video and file services. A path is
 * appended directly, so every base ends with '/'. The address comes from the setting "url" of the
 * preferences "ws" and points at this machine unless it is changed there; the media services
 * share that host under the path prefixes image/, voice/, video/ and file/.
 */
public class WS {

	/**
	 * Address used while the setting is absent.
	 */
	public static final String strDefaultURL = "http://127.0.0.1:8080/";

	public static String strWebServiceURL(Context context) {
		return strBaseURL(context);
	}

	public static String strImageServiceURL(Context context) {
		return strBaseURL(context) + "image/";
	}

	public static String strVoiceServiceURL(Context context) {
		return strBaseURL(context) + "voice/";
	}

	public static String strVideoServiceURL(Context context) {
		return strBaseURL(context) + "video/";
	}

	public static String strFileServiceURL(Context context) {
		return strBaseURL(context) + "file/";
	}

	private static String strBaseURL(Context context) {
		String strURL = strDefaultURL;
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences("ws", Context.MODE_PRIVATE);
			strURL = preferences.getString("url", strDefaultURL);
		}
		if (strURL == null || strURL.trim().equals(""))
			strURL = strDefaultURL;
		if (!strURL.endsWith("/"))
			strURL += "/";
		return strURL;
	}

}
