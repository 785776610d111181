/*
 * Background task whose success passes title, desc, url and image to a QQ object's shareToQQ on
 * hdMain's thread. deal returns MyResultDAL.defeat with a fixed user message, and run chooses
 * success or defeat from that result's State.
 */
package lib.control.business.extend;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import lib.dal.business.extend.MyResultDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.share.QQ;

public class MyShareToQQRunnable extends MyRunnable
{
	//分享信息至QQ后台任务
	
	//内容
	protected String title = "";
	protected String desc = "";
	protected String url = "";
	protected String image = "";
	
	
	
	public MyShareToQQRunnable(Context context, Handler hdMain)
	{
		super(context, hdMain);
		
		//构造器（无进度条）
	}

	public MyShareToQQRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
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
		//执行、通知用户方式
		
		try
		{
			// The cast needs the task's context to be a MyActivity; any other context throws
			// ClassCastException, which run's callback reports to hdMain.
			QQ qq = new QQ(context, (MyActivity) context);
			qq.shareToQQ(this.title, this. desc, this.url, this.image);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

}
