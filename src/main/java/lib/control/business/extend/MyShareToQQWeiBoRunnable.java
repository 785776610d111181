/*
 * Background task whose deal returns MyResultDAL.defeat with a fixed user message and whose
 * success body is empty, so only a result with State false produces a visible effect, through
 * MyRunnable's defeat.
 */
package lib.control.business.extend;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import lib.dal.business.extend.MyResultDAL;
import lib.model.business.extend.MyResult;

public class MyShareToQQWeiBoRunnable extends MyRunnable
{
	//分享信息至QQWeiBo后台任务
	
	
	
	public MyShareToQQWeiBoRunnable(Context context, Handler hdMain)
	{
		super(context, hdMain);
		
		//构造器（无进度条）
	}

	public MyShareToQQWeiBoRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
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
		
		
	}

}
