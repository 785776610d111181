package lib.model.business.extend;

import android.content.Context;

import com.cj5260.common.model.file.FileObtainer;

import java.lang.ref.WeakReference;

import lib.dal.business.extend.MyFileDAL;

/**
 * FileObtainer that hands finish() a local path to play: a remote file is fetched into the app's
 * cache (MyFileDAL.preget) and the cached copy's path is returned; "" means it could not be had.
 * strFile keeps the address asked for, so finish() can check it is still the one wanted.
 */
public class MyFileObtainer extends FileObtainer
{
	public MyFileObtainer(WeakReference<Context> context)
	{
		super(context);
	}
	
	@Override
	protected String doInBackground(String... params)
	{
		try
		{
			if (params.length <= 0)
			{
				return "";
			}
			
			// 记录文件路径
			strFile = params[0];
			
			// 缓存中已有则直接返回，否则下载后返回
			return MyFileDAL.preget(this.context == null ? null : this.context.get(), params[0], this);
		}
		catch (Exception exception)
		{
			dealException(exception);
		}
		finally
		{
			publishProgress(this.Max);
		}
		
		return "";
	}
}
