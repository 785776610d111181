/*
 * Shows one student's task list, taking the student's id from the launch parameters. When no id
 * was given, bindData returns to the previous screen with the error result code. Otherwise it
 * starts a request for the student's info on a new thread and places a List005View filtered by
 * that id into llTaskList. The return button and the key handler both leave with the return result
 * code, and onDestroy destroys the task list view.
 */
package com.galtedex.project.music.teacher.student;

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
import lib.dal.business.server.SStudentDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SStudent;
import lib.model.business.Config;

/**
 * 学生作业列表
 */
public class TaskList001Activity extends MyActivity {

	/**
	 * The activity itself, kept as a field so the listener and runnable can pass it as a Context
	 * and cast it back to Activity.
	 */
	private Context context = this;

	/**
	 * Stays empty unless bindParam finds an "id" entry; bindData treats empty as no student.
	 */
	private String id = "";

	private ImageView ivReturn;
	private LinearLayout llTaskList;

	private List005View vTaskList;

	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// 隐藏软键盘
			try {
				// Fails quietly when nothing has focus, so the return still happens.
				immMain.hideSoftInputFromWindow(((Activity) context)
						.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {

			}

			try {
				// Leaves with the return result code, the same code onKeyDown passes.
				fallback(context, Config.ACTIVITY_STUDENT_TASKLIST001_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_in,
						R.anim.com_cj5260_common_fade_zoom_out);
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(TaskList001Activity.this, e)
						.toMessage());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState,
					R.layout.self_ac_student_tasklist_001);
		} catch (Exception e) {
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	@Override
	protected void onDestroy() {
		// The task list view is destroyed before the activity, and super.onDestroy runs in the
		// finally in any case.
		try {
			if (vTaskList != null) {
				vTaskList.destroy();
			}
		} catch (Exception e) {
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		} finally {
			super.onDestroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean re = false;
		try {
			// Key handling goes to MyActivity with the return result code; if that throws, the
			// error is reported and false is returned.
			re = super.onKeyDown(keyCode, event, Config.ACTIVITY_STUDENT_TASKLIST001_RESULT_CODE_RETURN);
		} catch (Exception e) {
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
		return re;
	}

	@Override
	protected void init() throws Exception {
		try {
			// Assigns a new bitmap cache to the inherited mcImageList each time init runs.
			mcImageList = new MyLruCacheForBitmap();

			ivReturn = (ImageView) findViewById(R.id.ivReturnForStudentTaskList001AC);
			llTaskList = (LinearLayout) findViewById(R.id.llTaskListForStudentTaskList001AC);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception {
		try {
			// A null bundle, or one without "id", leaves id empty.
			if (param != null && param.containsKey("id")) {
				id = param.getString("id");
			}
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	protected void bindListener() throws Exception {
		try {
			ivReturn.setOnClickListener(ivReturnOnClickListener);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	protected void bindData() throws Exception {
		try {
			// An empty id falls back with the error result code and skips both the request and the
			// task list.
			if (id.equals("")) {
				// 当前没有学生编号
				// 直接返回上一页
				fallback(context, Config.ACTIVITY_STUDENT_TASKLIST001_RESULT_CODE_ERROR);
				overridePendingTransition(R.anim.com_cj5260_common_null_in,
						R.anim.com_cj5260_common_fade_zoom_out);
			} else {
				super.bindData();

				// 发起请求线程
				new Thread(
						new bindStudentRunnable(context, hdMain, pdMain))
						.start();

				// 作业列表
				initTaskListView();
			}
		} catch (Exception e) {
			throw e;
		}
	}

	private void initTaskListView() throws Exception {
		try {
			// Filter for this student's tasks; for example, id 7 gives "{student:'7'}". The view
			// is built with request code 37, and its root is added into llTaskList.
			String strFilter = "{student:'" + id + "'}";
			vTaskList = new List005View(strFilter, context, 37);
			llTaskList.addView(vTaskList.vMain);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 请求获取学生详细信息数据
	 */
	protected class bindStudentRunnable extends MyRunnable {

		public bindStudentRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public bindStudentRunnable(Context context, Handler hdMain,
				ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			MyResult mrtResult = null;
			try {
				// 提交请求
				mrtResult = SStudentDAL.getStudentInfo(context, id);
			} catch (Exception e) {
				throw e;
			}
			return mrtResult;
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// The cast throws ClassCastException if Data is not an SStudent, and the catch
				// rethrows it.
				SStudent student = (SStudent) result.Data;

			} catch (Exception e) {
				throw e;
			}
		}
	}

}
