package lib.model.business.share;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import lib.control.business.extend.MyActivity;

/**
 * Sharing to QQ and QQ Zone, called from MyShareToQQRunnable and MyShareToQQZoneRunnable on the
 * UI thread with the screen (a MyActivity) as both arguments.
 * The QQ SDK is not part of the build, so the page is handed to Android's own share sheet
 * (ACTION_SEND, text/plain), started from that screen, and the user picks QQ (or any other app)
 * there. A plain-text share carries no picture, so the image URL(s) are not sent.
 */
public class QQ
{
	private MyActivity activity = null;

	public QQ(Context context, MyActivity activity)
	{
		// context and activity are the same screen at every call; the share is started from activity
		this.activity = activity;
	}

	/**
	 * Shares title, description and URL to a QQ chat.
	 */
	public void shareToQQ(String title, String desc, String url, String imageUrl)
	{
		share(title, desc, url, "分享到QQ");
	}

	/**
	 * Shares title, description and URL to QQ Zone.
	 */
	public void shareToQzone(String title, String desc, String url, ArrayList<String> imageURLs)
	{
		share(title, desc, url, "分享到QQ空间");
	}

	private void share(String title, String desc, String url, String chooserTitle)
	{
		StringBuilder text = new StringBuilder();
		for (String part : new String[] { title, desc, url })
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

		activity.startActivity(Intent.createChooser(intent, chooserTitle));
	}
}
