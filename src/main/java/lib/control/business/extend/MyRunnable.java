/*
 * Base for background tasks. run calls deal on whatever thread executes it and turns any thrown
 * exception into a MyResult. It then posts to hdMain's thread, where success or defeat handles the
 * result according to its State and finish dismisses the optional progress dialog. defeat forwards
 * the result to hdMain as a message unless it matches the special case below.
 */
package lib.control.business.extend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import lib.dal.business.extend.MyResultDAL;
import lib.model.business.extend.MyResult;

public abstract class MyRunnable implements Runnable
{
	//基类后台任务控件说明：一个具有加载数据方法的后台任务
	
	
	//--------------------------------
	//父体业务方法区：
	//--------------------------------
	private MyResult result = MyResultDAL.defeat(getTag(), 1);

	protected Context context = null;
	public Handler hdMain = null;
	
	
	private ProgressDialog pdMain = null;
	
	/**
	 * Button handler for the alert that defeat shows; it shuts down the whole application through
	 * MyApplication.exit.
	 */
	private DialogInterface.OnClickListener CloseButtonYesOnClickListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			try
			{
				MyApplication.getInstance().exit();
			}
			catch (Exception ex)
			{
				hdMain.sendMessage(new MyResult(MyRunnable.this, ex).toMessage());
			}
		}
	};
	
	
	
	public MyRunnable(Context context, Handler hdMain)
	{
		//创建任务
		
		try
		{
			this.context = context;
			this.hdMain = hdMain;
		}
		catch (Exception ex)
		{
			if (hdMain != null)
			{
				hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}			
		}
	}
	public MyRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
	{
		//创建带进度条的任务
		
		try
		{
			this.context = context;
			this.hdMain = hdMain;
			this.pdMain = pdMain;
		}
		catch (Exception ex)
		{
			if (hdMain != null)
			{
				hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}		
		}
	}
	
	
	
	protected void finish()
	{
		if (this.pdMain != null)
		{
			this.pdMain.dismiss();
			
			// Clearing the reference makes a second finish call do nothing.
			this.pdMain = null;
		}
	}
	
	
	
	@Override
	public void run()
	{
		//任务开始执行
		
		try
		{
			result = deal();
		}
		catch (Exception ex)
		{
			// Caught here so that a throwing deal still reaches defeat and the progress dialog is
			// still dismissed.
			result = new MyResult(this, ex);
		}
		
		// Without a handler, no callback runs and the progress dialog is left showing.
		if (hdMain != null)
		{
			hdMain.post(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						if (result.State == true)
						{
							//成功了
							
							success(result);
						}
						else
						{
							//失败了
							
							defeat(result);
						}
					}
					catch (Exception ex)
					{
						if (hdMain != null)
						{
							hdMain.sendMessage(new MyResult(MyRunnable.this, ex).toMessage());
						}
					}
					finally
					{
						finish();
					}
				}
			});
		}
	}
	
	protected abstract MyResult deal() throws Exception;
	protected abstract void success(MyResult result) throws Exception;
	
	protected void defeat(MyResult result) throws Exception
	{
		try
		{
			// A Detail containing this fixed phrase opens a one-button alert instead of the usual
			// message; any other failure goes to the handler.
			if (result.Detail.indexOf("当前账号在别处登录，") >= 0)
			{
				Dialog dgClose = new AlertDialog.Builder(context).setTitle(result.Detail).setNeutralButton("是", CloseButtonYesOnClickListener).create();
				
				dgClose.show();
			}
			else
			{
				if (hdMain != null)
				{
					hdMain.sendMessage(result.toMessage(this));
				}
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	public String getTag()
	{
		String tag = "";
		
		// The result field's initializer calls this before the constructor sets context, so that
		// first tag is the class name alone.
		if (context == null)
		{
			tag = this.getClass().getName();
		}
		else
		{
			tag = context.getClass().getName() + "-" + this.getClass().getName();
		}
		
		return tag;
	}
}
