/*
 * A background share task that sends a web page to WX with send type 0. Its deal() step only
 * returns a code 1 "under development" failure. Its success() step shares the thumbnail, title,
 * description and URL held in the protected fields.
 */
package lib.control.business.extend;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import lib.dal.business.extend.MyResultDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.share.WX;

public class MyShareToWeiXinRunnable extends MyRunnable
{
	protected Bitmap thumb = null;
	protected String title = "";
	protected String description = "";
	protected String webpageUrl = "";
    
	public MyShareToWeiXinRunnable(Context context, Handler hdMain)
    {
        super(context, hdMain);
    }
    
    public MyShareToWeiXinRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
    {
        super(context, hdMain, pdMain);
    }
    
    @Override
    protected MyResult deal() throws Exception
    {
        try
        {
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
        	WX wxs = new WX(context);
            // The send type is static and the friend variant sets it to 1, so it has to be set to
            // 0 again before each share.
            WX.setSendType(0);
            // Unlike the friend variant, the description field is forwarded here.
            wxs.ShareWebPage(thumb, title, description, webpageUrl);
        }        
        catch(Exception ex)
        {
            throw ex;
        }
    }
}
