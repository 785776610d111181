package lib.model.business.extend;

import android.content.Context;
import android.os.Message;

import com.cj5260.common.model.Result;

import java.net.UnknownHostException;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyDialog;
import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.extend.MyMessageDAL;

/**
 * Result of the app's own calls. The owner constructors tag a failure with the owner's getTag(),
 * the same tag MyResultDAL.defeat gives it. Desc and Detail are never null here: MyRunnable.defeat
 * reads Detail.indexOf, and toMessage hands Detail to the screen as the text to show.
 */
public class MyResult extends Result
{
	public MyResult()
	{
		super();
	}
	public MyResult(boolean State, int Code)
	{
		super(State, Code);
		fill();
	}
	public MyResult(boolean State, int Code, String Detail)
	{
		super(State, Code, Detail);
		fill();
	}
	public MyResult(boolean State, int Code, String Detail, Object Data)
	{
		super(State, Code, Detail, Data);
		fill();
	}
	public MyResult(String Tag, boolean State, int Code)
	{
		super(Tag, State, Code);
		fill();
	}
	public MyResult(String Tag, boolean State, int Code, String Detail)
	{
		super(Tag, State, Code, Detail);
		fill();
	}
	
	/**
	 * Copy of a plain Result, e.g. the one HttpDAL.get returns (its Data holds the body text).
	 */
	public MyResult(Result result)
	{
		super(result.Tag, result.State, result.Code, result.Detail, result.Data);
		this.Desc = result.Desc;
		fill();
	}
	
	/**
	 * Failure built from an exception, Code 1, tagged by the caller.
	 */
	public MyResult(String Tag, Exception exception)
	{
		super(Tag, exception);
		// A network check that fails throws UnknownHostException without a message; it is shown
		// with the same text SResultDAL uses for a network fault.
		if (this.Detail == null)
		{
			this.Detail = (exception instanceof UnknownHostException) ? "网络故障……" : exception.toString();
		}
		fill();
	}
	public MyResult(MyActivity owner, Exception exception)
	{
		this(owner.getTag(), exception);
	}
	public MyResult(MyView owner, Exception exception)
	{
		this(owner.getTag(), exception);
	}
	public MyResult(MyDialog owner, Exception exception)
	{
		this(owner.getTag(), exception);
	}
	public MyResult(MyRunnable owner, Exception exception)
	{
		this(owner.getTag(), exception);
	}
	/**
	 * Tagged like MyResultDAL.defeat(Context, int): the activity's tag for a MyActivity, the
	 * class name for any other Context.
	 */
	public MyResult(Context context, Exception exception)
	{
		this((context instanceof MyActivity) ? ((MyActivity) context).getTag() : context.getClass().getName(), exception);
	}
	
	
	
	/**
	 * Message for MyActivity.hdMain: Detail as the text, this result's Tag as "tag".
	 */
	public Message toMessage()
	{
		return MyMessageDAL.toMessage(this.Tag, this.Detail);
	}
	public Message toMessage(MyActivity activity)
	{
		return MyMessageDAL.toMessage(activity, this.Detail);
	}
	public Message toMessage(MyDialog dialog)
	{
		return MyMessageDAL.toMessage(dialog, this.Detail);
	}
	public Message toMessage(MyRunnable runnable)
	{
		return MyMessageDAL.toMessage(runnable, this.Detail);
	}
	
	
	
	private void fill()
	{
		// Result leaves Desc (and with it Detail, in the constructors without one) null.
		if (this.Tag == null) this.Tag = "";
		if (this.Desc == null) this.Desc = "";
		if (this.Detail == null) this.Detail = "";
	}
}
