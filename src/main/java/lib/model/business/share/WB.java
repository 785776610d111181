package lib.model.business.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Sharing to WeiBo (Sina Weibo), called from MyShareToWeiBoRunnable on the UI thread.
 * The Weibo SDK is not part of the build, so the message is handed to Android's own share sheet
 * (ACTION_SEND, text/plain) and the user picks Weibo (or any other app) there. A plain-text share
 * carries no picture, so the thumbnail is not sent.
 */
public class WB
{
	private Context context = null;

	public WB(Context context)
	{
		this.context = context;
	}

	/**
	 * Posts a web page: defaultContent (the post's own text, may be ""), title, description and
	 * the URL as one text.
	 */
	public void sendWebpageMessage(String title, String description, Bitmap thumb, String webpageUrl, String defaultContent)
	{
		StringBuilder text = new StringBuilder();
		for (String part : new String[] { defaultContent, title, description, webpageUrl })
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

		context.startActivity(Intent.createChooser(intent, "分享到微博"));
	}
}
