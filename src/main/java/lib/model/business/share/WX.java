package lib.model.business.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Sharing to WeiXin (WeChat), called from MyShareToWeiXinRunnable (send type 0, to a chat) and
 * MyShareToWeiXinFriendRunnable (send type 1, to the "朋友圈" timeline) on the UI thread.
 * The WeChat SDK is not part of the build, so the page is handed to Android's own share sheet
 * (ACTION_SEND, text/plain) and the user picks WeChat (or any other app) there. A plain-text
 * share carries no picture, so the thumbnail is not sent.
 */
public class WX
{
	// 0 = to a chat, 1 = to the timeline; set right before each share
	private static int sendType = 0;

	private Context context = null;

	public WX(Context context)
	{
		this.context = context;
	}

	public static void setSendType(int type)
	{
		WX.sendType = type;
	}

	/**
	 * Shares a web page: title, description (may be "") and its URL as one text.
	 */
	public void ShareWebPage(Bitmap thumb, String title, String description, String webpageUrl)
	{
		StringBuilder text = new StringBuilder();
		for (String part : new String[] { title, description, webpageUrl })
		{
			if (part != null && !part.equals(""))
			{
				if (text.length() > 0)
				{
					text.append("\n");
				}
				text.append(part);
			}
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());

		context.startActivity(Intent.createChooser(intent, sendType == 1 ? "分享到微信朋友圈" : "分享到微信"));
	}
}
