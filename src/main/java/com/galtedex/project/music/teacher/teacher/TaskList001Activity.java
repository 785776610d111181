/*
 * Shows a teacher's task list. bindParam takes the teacher id from the bundle, and bindData
 * refuses to load without it by falling back with an error code. Otherwise it starts
 * bindTeacherRunnable to fetch the teacher and adds a List005View, filtered by that teacher id,
 * into llTaskList. Back presses and the return icon both leave with the return result code, and
 * onDestroy releases the task list view.
 */
package com.galtedex.project.music.teacher.teacher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtedex.project.music.teacher.task.List005View;
import com.galtedex.project.musicforteacher.R;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.server.STeacherDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STeacher;
import lib.model.business.Config;

public class TaskList001Activity extends MyActivity {
	/**
	 * The activity itself, kept so inner listeners and runnables can pass it as a Context.
	 */
	private Context context = this;
	
	/*自定义控件*/
	private List005View vTaskList;
	
	/*变量*/
	private String id = "";

	/*布局对象*/
	private ImageView ivReturn;
	private LinearLayout llTaskList;

	/*事件*/
	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {}
			try {
				// Leaves with the return code and plays the matching exit animation.
				fallback(context, Config.ACTIVITY_TEACHER_TASKLIST001_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(TaskList001Activity.this, e).toMessage());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// The superclass receives this screen's layout id.
			super.onCreate(savedInstanceState, R.layout.self_ac_teacher_tasklist_001);
		} catch (Exception e) {
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	@Override
	protected void onDestroy() {
		try {
			// vTaskList is created only when the id is non-empty, so it can be null here.
			if (vTaskList != null)
				vTaskList.destroy();
		} catch (Exception e) {
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		} finally {
			super.onDestroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		try {
			// The superclass handles the key and is given the same return code as the return icon.
			result = super.onKeyDown(keyCode, event, Config.ACTIVITY_TEACHER_TASKLIST001_RESULT_CODE_RETURN);
		} catch (Exception e) {
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
		return result;
	}
	
	@Override
	protected void init() throws Exception{
		try{
			//实例化图片数据缓存类
			this.mcImageList = new MyLruCacheForBitmap();
			/*实例化布局对象*/
			this.ivReturn = (ImageView) this.findViewById(R.id.ivReturnForTeacherTaskListAC);
			this.llTaskList = (LinearLayout) this.findViewById(R.id.llTaskListForTeacherTaskListAC);
		}catch(Exception e){
			throw e;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception{
		try{
			// A missing bundle or a missing "id" key leaves id as "", which bindData treats as an
			// error.
			if (param != null) {
				if (param.containsKey("id")){
					this.id = param.getString("id");
				}
			}
		}catch(Exception e){
			throw e;
		}
	}

	@Override
	protected void bindListener() throws Exception{
		try{
			ivReturn.setOnClickListener(ivReturnOnClickListener);
		}catch(Exception e){
			throw e;
		}
	}

	@Override
	protected void bindData() throws Exception{
		try {
			// Without an id, nothing is loaded: the activity falls back with the error code.
			if (this.id.equals("")) {
				fallback(context, Config.ACTIVITY_TEACHER_TASKLIST001_RESULT_CODE_ERROR);
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			} else {
				super.bindData();
				// 绑定教师信息加载线程
				new Thread(new bindTeacherRunnable(this.context, hdMain, pdMain)).start();
				//绑定任务列表
				initTaskListView();
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	//绑定列表方法
	private void initTaskListView() throws Exception {
		try {
			// For id 7 this gives {teacher:'7'}.
			String strFilter = "{teacher:'" + this.id + "'}";
			//任务列表
			this.vTaskList = new List005View(strFilter,
					this.context, 51);

			//绑定任务列表布局
			this.llTaskList.addView(this.vTaskList.vMain);
		} catch (Exception e) {
			throw e;
		}
	}
	
	//绑定教师信息线程
	protected class bindTeacherRunnable extends MyRunnable {
		public bindTeacherRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public bindTeacherRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			try {
				// 获取教师信息
				return STeacherDAL.getTeacherInfo(this.context, id);
			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try {
				STeacher teacher = (STeacher) result.Data;
			} catch (Exception e) {
				throw e;
			}
		}
	}
}
