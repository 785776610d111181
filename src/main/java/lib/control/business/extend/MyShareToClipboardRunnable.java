/*
 * Background task whose success writes url to the system clipboard and sends a confirmation
 * message through hdMain. deal returns MyResultDAL.defeat with a fixed user message, and run
 * chooses success or defeat from that result's State.
 */
package lib.control.business.extend;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;

import lib.dal.business.extend.MyMessageDAL;
import lib.dal.business.extend.MyResultDAL;
import lib.model.business.extend.MyResult;

public class MyShareToClipboardRunnable extends MyRunnable
{
	//分享信息至剪切版后台任务
	
	//内容
	protected String url = "";
	
	
	
	public MyShareToClipboardRunnable(Context context, Handler hdMain)
	{
		super(context, hdMain);
		
		//构造器（无进度条）
	}

	public MyShareToClipboardRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
	{
		super(context, hdMain, pdMain);
		
		//构造器（有进度条）
	}

	
	
	@Override
	protected MyResult deal() throws Exception
	{
		//业务处理，成功后跳转success方法体
		
		try
		{
			
			return MyResultDAL.defeat(context, 1, "功能还在开发中，敬请期待！");
		}
		catch (Exception ex)
		{
			throw ex;
		}		
	}

	@Override
	protected void success(MyResult result) throws Exception
	{
		//剪切板操作
		
		try
		{
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);  
			clipboard.setText(this.url);
			
			hdMain.sendMessage(MyMessageDAL.toMessage(context, "信息已成功复制到剪贴板！"));
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

}
