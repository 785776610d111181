/*
 * A background share task for WB whose deal() step never does real work: it returns a failure
 * result with code 1 and the notice "feature still under development, stay tuned". Its success()
 * step builds a WB sender from the task's context and passes the protected title, description,
 * thumbnail, URL and default content fields to it.
 */
package lib.control.business.extend;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import lib.dal.business.extend.MyResultDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.share.WB;

public class MyShareToWeiBoRunnable extends MyRunnable
{
	/**
	 * These start as a null thumbnail and empty strings, so they must be assigned before success()
	 * runs, or WB receives these defaults.
	 */
	protected Bitmap thumb = null;
	protected String title = "";
	protected String description = "";
	protected String webpageUrl = "";
	protected String defaultcontent = "";
    
	public MyShareToWeiBoRunnable(Context context, Handler hdMain)
    {
        super(context, hdMain);
    }
    
    public MyShareToWeiBoRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
    {
        super(context, hdMain, pdMain);
    }
    
    @Override
    protected MyResult deal() throws Exception
    {
        try
        {
        	// This is a fixed failure with code 1; nothing else is checked.
        	return MyResultDAL.defeat(context, 1, "功能还在开发中，敬请期待！");
        }         
        catch(Exception ex)
        {
            throw ex;
        }
    }
    
    @Override
    protected void success(MyResult result) throws Exception
    {
        try
        {
        	// A new WB is built on each call from the context held by the base task, so nothing
        	// carries over between shares.
        	WB wbs = new WB(context);
        	wbs.sendWebpageMessage(title, description, thumb, webpageUrl, defaultcontent);        	
        }        
        catch(Exception ex)
        {
            throw ex;
        }
    }
}
