/*
 * Builds an Android Message whose obj is a result string, with a "tag" string stored in its
 * Bundle. Each overload takes its tag from the sender: a MyActivity, MyRunnable, MyDialog or
 * MyView supplies getTag(), and any other Context supplies its class name.
 */
package lib.dal.business.extend;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.cj5260.common.dal.ResultDAL;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyDialog;
import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;

/**
 * @ClassName: MyMessageDAL
 * @Description: 用来处理Message的DAL层
 * 
 */
public final class MyMessageDAL extends ResultDAL {

	public static Message toMessage(Context context, String strResult) {
		// Contexts that are not a MyActivity have no getTag(), so their fully qualified class name
		// is used as the tag.
		return context instanceof MyActivity ? toMessage(((MyActivity) context).getTag(), strResult) : toMessage(context.getClass().getName(), strResult);
	}

	public static Message toMessage(MyActivity context, String strResult) {
		return toMessage(context.getTag(), strResult);
	}

	public static Message toMessage(MyRunnable runnable, String strResult) {
		return toMessage(runnable.getTag(), strResult);
	}

	public static Message toMessage(MyDialog dialog, String strResult) {
		return toMessage(dialog.getTag(), strResult);
	}

	public static Message toMessage(MyView view, String strResult) {
		return toMessage(view.getTag(), strResult);
	}

	/**
	 * Creates a new Message rather than taking one from the pool. The tag goes into the data
	 * Bundle because obj already holds the result.
	 */
	public static Message toMessage(String strTag, String strResult) {
		Message msg = new Message();
		msg.obj = strResult;
		Bundle data = new Bundle();
		data.putString("tag", strTag);
		msg.setData(data);
		return msg;
	}
}
