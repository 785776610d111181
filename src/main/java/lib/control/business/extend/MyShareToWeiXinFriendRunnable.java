/*
 * A background share task that sends a web page to WX with send type 1. Its deal() step only
 * returns a code 1 "under development" failure. Its success() step sets the static send type and
 * then shares the thumbnail, title and URL, always with an empty description.
 */
package lib.control.business.extend;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import lib.dal.business.extend.MyResultDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.share.WX;

public class MyShareToWeiXinFriendRunnable extends MyRunnable
{
	protected Bitmap thumb = null;
	protected String title = "";
	protected String webpageUrl = "";
    
	public MyShareToWeiXinFriendRunnable(Context context, Handler hdMain)
    {
        super(context, hdMain);
    }
    
    public MyShareToWeiXinFriendRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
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
            // The send type is set on the WX class, not on the instance, so it stays 1 for later
            // WX shares until something sets it again.
            WX.setSendType(1);
            // No description field exists here, so an empty string is passed in its place.
            wxs.ShareWebPage(thumb, title, "", webpageUrl);
        }        
        catch(Exception ex)
        {
            throw ex;
        }
    }
}
