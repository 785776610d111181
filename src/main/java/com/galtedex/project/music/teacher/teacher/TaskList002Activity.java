/*
 * Shows one teacher's name and a task list filtered by that teacher, starting from either a
 * teacher object or a teacher id passed in the launch bundle. bindParam reads the bundle. bindData
 * leaves the screen with a return result when neither value arrived, and otherwise starts a
 * background thread. That thread's runnable fetches the teacher by id when no object was passed,
 * then, on the handler's thread, fills in the name and adds a List005View to the layout. Errors
 * caught in the lifecycle methods are sent to hdMain as MyResult messages.
 */
package com.galtedex.project.music.teacher.teacher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.galtedex.project.music.teacher.task.List005View;
import com.galtedex.project.musicforteacher.R;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.STeacherDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STeacher;
import lib.model.business.Config;

public class TaskList002Activity extends MyActivity
{
	/**
	 * Gives the inner runnable and the click listener the activity itself as their Context.
	 */
	private Context context = this;

	private ImageView ivReturn;
	private TextView tvTeacherName;
	private LinearLayout llTaskList;
	/**
	 * Holds every task list view added to llTaskList, so onDestroy can destroy them.
	 */
	private ArrayList<List005View> lTaskListViews = new ArrayList<List005View>();

	/**
	 * bindParam must set at least one of these, or bindData leaves the screen; an empty id with a
	 * non-null teacher is enough.
	 */
	protected String id = "";
	protected STeacher teacher = null;	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState, R.layout.self_ac_teacher_tasklist_002);
		}
		catch (Exception ex)
		{
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	@Override
	protected void onDestroy()
	{
		try
		{
			// Each list view is destroyed before the base teardown runs, and the list is then
			// emptied.
			for (List005View v : lTaskListViews)
			{
				v.destroy();
			}
			lTaskListViews.clear();
		}
		catch (Exception ex)
		{
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
		super.onDestroy();
	}
	@Override
	protected void onNewIntent(Intent intent)
	{
		try
		{
			// Cleared before the base handles the new intent because bindParam only overwrites
			// keys present in the bundle; without this, an id or teacher from the previous intent
			// would survive when the new bundle lacks that key.
			id = "";
			teacher = null;
			
			super.onNewIntent(intent);
		}
		catch (Exception ex)
		{
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		
		try
		{
			// Delegates to the base key handling with the same return code that the return button
			// uses.
			ret = super.onKeyDown(keyCode, event, Config.ACTIVITY_TEACHER_INFO_RESULT_CODE_RETURN);
			
			return ret;
		}
		catch (Exception ex)
		{
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
		
		return ret;
	}
	
	
	@Override
	protected void init() throws Exception
	{
		try
		{
			// mcImageList belongs to the base activity; the default constructor sizes it at half
			// the heap headroom in KB, capped at 1024.
			mcImageList = new MyLruCacheForBitmap();
			
			ivReturn = (ImageView)findViewById(R.id.ivReturnForTeacherTaskList002AC);
			
			tvTeacherName = (TextView)findViewById(R.id.tvTeacherNameForTeacherTaskList002AC);
			
			llTaskList = (LinearLayout)findViewById(R.id.llTaskListForTeacherTaskList002AC);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	@Override
	protected void bindParam(Bundle bd) throws Exception
	{
		if (bd != null)
		{
			try
			{
				// Each key is read only when present, so a bundle carrying just one of id and
				// teacher leaves the other unchanged.
				if (bd.containsKey("id"))
				{
					id = bd.getString("id");						
				}
				
				if (bd.containsKey("teacher"))
				{
					teacher = bd.getParcelable("teacher");						
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}				
	}	
	@Override
	protected void bindListener() throws Exception
	{
		try
		{
			ivReturn.setOnClickListener(ivReturnOnClickListener);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	
	@Override
	protected void bindData() throws Exception
	{
		try
		{
			// Example: id "" with teacher null leaves through fallback; id "5" with teacher null
			// continues, and the teacher is then fetched in the background.
			if ((this.id.equals("") == true) && ((this.teacher == null) == true))
			{	
				this.fallback(context, Config.ACTIVITY_TEACHER_INFO_RESULT_CODE_RETURN);
				
				this.overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);				
			}
			else
			{
				super.bindData();
				
				this.bindTeacherInfo();
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	
	public void bindTeacherInfo()
	{
		try
		{
			// The lookup runs off the UI thread; MyRunnable.run posts success or defeat back
			// through hdMain, and pdMain is dismissed after that callback.
			Thread td = new Thread(new bindTeacherInfoRunnable(context, hdMain, pdMain));
			
			td.start();	
		}
		catch (Exception ex)
		{
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}		
	}
	private void initTaskListView() throws Exception
	{
		try
		{
			// Wraps the teacher's id in a filter string, e.g. id T7 gives {teacher:'T7'}; teacher
			// is read directly, so it must be set before this runs.
			String strFilter = "{teacher:'" + this.teacher.id + "'}";

			List005View vTaskList = new List005View(strFilter, context, 52);
			// Registered before it is added to the layout, so onDestroy can release it.
			this.lTaskListViews.add(vTaskList);
			
			this.llTaskList.addView(vTaskList.vMain);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}


	protected class bindTeacherInfoRunnable extends MyRunnable
	{
		public bindTeacherInfoRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain);
		}
		public bindTeacherInfoRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain);
		}


		@Override
		protected MyResult deal() throws Exception
		{
			MyResult result = null;

			try
			{
				// Runs on the background thread: a teacher passed in the bundle skips the server
				// call; otherwise the id is looked up, and teacher is stored only when the
				// result's State is true.
				if (teacher == null)
				{
					result = STeacherDAL.getTeacherInfo(context, id);
					
					if (result.State == true)
					{
						teacher = (STeacher) result.Data;
					}
				}
				else
				{
					// Returns a success result so that run still routes to success and the teacher
					// from the bundle is shown.
					result = MyResultDAL.success_3(1);
				}

				return result;
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception
		{
			try
			{
				// Runs on hdMain's thread after deal, so views can be touched here.
				tvTeacherName.setText(teacher.name);
				
				initTaskListView();
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
	}


	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				// Hides the soft keyboard first; when nothing has focus, getCurrentFocus returns
				// null, and the inner catch drops that error so leaving the screen still happens.
				try {immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);} catch (Exception ex) {}
				
				fallback(context, Config.ACTIVITY_TEACHER_INFO_RESULT_CODE_RETURN);
				
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			}
			catch (Exception ex)
			{
				hdMain.sendMessage(new MyResult(TaskList002Activity.this, ex).toMessage());
			}
		}
	};
}
