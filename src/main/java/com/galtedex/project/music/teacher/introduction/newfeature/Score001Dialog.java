/*
 * Shows the introduction dialog for a score-related new feature and records that the user has seen
 * it by writing the installed version code under "newfeature_score" in the shared "introduction"
 * preferences. The same write happens on two paths: tapping the close image, which also hides the
 * keyboard and then hides the dialog, and any key press, which then defers to the base dialog's
 * key handling. Work is done through the host object parent, whose preferences, input method
 * manager and hdMain handler are used. init must run before bindListener, because the close image
 * is looked up in init.
 */
package com.galtedex.project.music.teacher.introduction.newfeature;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.galtedex.project.musicforteacher.R;

import lib.control.business.extend.MyDialog;
import lib.model.business.extend.MyResult;

public class Score001Dialog extends MyDialog 
{
	private ImageView ivClose;							//关闭

	/*
	 * Create
	 * (non-Javadoc)
	 */
	public Score001Dialog(Context _context,Bundle _param,int REQUEST_CODE) {
		// All three constructors only forward to MyDialog. They differ only in cancel options or
		// theme.
		super(_context,_param,REQUEST_CODE);
	}

	/*
	 * Create
	 * (non-Javadoc)
	 */
	public Score001Dialog(Context _context,Bundle _param,int REQUEST_CODE,boolean _cancelable,DialogInterface.OnCancelListener _cancelListener) {
		super(_context,_param,REQUEST_CODE,_cancelable,_cancelListener);
	}

	/*
	 * Create
	 * (non-Javadoc)
	 */
	public Score001Dialog(Context _context,Bundle _param,int REQUEST_CODE,int theme) {
		super(_context,_param,REQUEST_CODE,theme);
	}

	/*
	 * onCreate
	 * (non-Javadoc)
	 */
	protected void onCreate(Bundle savedInstanceState) 
	{
		try
		{
			super.onCreate(savedInstanceState,R.layout.self_dg_introduction_newfeature_score_001);

		}
		catch(Exception e)
		{
			this.parent.hdMain.sendMessage(new MyResult(this,e).toMessage());
		}


	}

	/*
	 * onKeyDown
	 * (non-Javadoc)
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) 
	{
		boolean result;

		try
		{
			//记录已查看新功能介绍
			SharedPreferences preferences=this.parent.getSharedPreferences("introduction",Context.MODE_PRIVATE);
			SharedPreferences.Editor edit=preferences.edit();
			edit.putInt("newfeature_score",this.parent.getPackageManager().getPackageInfo(this.parent.getPackageName(),0).versionCode);  
			edit.commit();

			result=super.onKeyDown(keyCode,event);

		}
		catch(Exception e)
		{
			// If the preference write or package lookup fails, the key is reported as not handled
			// and the error goes to the parent's hdMain.
			result=false;
			this.parent.hdMain.sendMessage(new MyResult(this,e).toMessage());
		}

		return result;
	}

	/*
	 * init
	 * (non-Javadoc)
	 */
	@Override
	protected void init() throws Exception
	{
		try
		{
			//控件互动定义
			this.ivClose=(ImageView)this.findViewById(R.id.ivCloseForIntroductionNewFeatureScore001DG);

		}
		catch(Exception e)
		{
			throw e;
		}
	}

	/*
	 * bindParam
	 * (non-Javadoc)
	 */
	@Override
	protected void bindParam(Bundle param) throws Exception
	{
		try
		{
			
		}
		catch(Exception e)
		{
			throw e;
		}
	}

	/*
	 * setParam
	 * (non-Javadoc)
	 */
	@Override
	public void setParam(Bundle param) throws Exception
	{
		try
		{
			
		}
		catch(Exception e)
		{
			throw e;
		}
	}

	/*
	 * bindListener
	 * (non-Javadoc)
	 */
	@Override
	protected void bindListener() throws Exception 
	{
		try
		{
			// ivClose is null unless init has already run, so calling this earlier would throw.
			this.ivClose.setOnClickListener(ivCloseOnClickListener);

		}
		catch(Exception e)
		{
			throw e;
		}
	}

	/*
	 * bindData
	 * (non-Javadoc)
	 */
	@Override
	protected void bindData() throws Exception 
	{
		try
		{

		}
		catch(Exception e)
		{
			throw e;
		}
	}

	/*
	 * ivCloseOnClickListener
	 * (non-Javadoc)
	 */
	private View.OnClickListener ivCloseOnClickListener=new View.OnClickListener()
	{
		public void onClick(View view)
		{
			try
			{
				//隐藏键盘
				try
				{
					// Hiding the keyboard is best effort. If there is no focused view, the
					// exception is swallowed so closing still goes ahead.
					parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				}
				catch(Exception e)
				{

				}

				SharedPreferences preferences=parent.getSharedPreferences("introduction",Context.MODE_PRIVATE);
				SharedPreferences.Editor edit=preferences.edit();
				edit.putInt("newfeature_score",parent.getPackageManager().getPackageInfo(parent.getPackageName(),0).versionCode);  
				edit.commit();

				// hide() keeps the dialog object alive rather than dismissing it.
				hide();
			}
			catch(Exception e)
			{
				parent.hdMain.sendMessage(new MyResult(Score001Dialog.this,e).toMessage());
			}
		}
	};

	/*
	 * refreshData
	 * (non-Javadoc)
	 */
	@Override
	public void refreshData() throws Exception 
	{
		try
		{

		}
		catch(Exception e)
		{
			throw e;
		}
	}

}
