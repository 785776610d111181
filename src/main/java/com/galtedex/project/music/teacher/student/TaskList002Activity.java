/*
 * Shows one student's homework list. The student arrives either as a parcelled object or as an id;
 * with neither, the screen returns at once through fallback with the student-info return code.
 * Setup runs through MyActivity hooks: they find the controls, read the id and student extras and
 * then bind data. When only an id is known, a background runnable fetches the student, and its
 * success step shows the name and adds a List005View filtered on that student's id. Each such view
 * is kept so onDestroy can release it, and the back arrow and onKeyDown pass that same return code
 * on.
 */
package com.galtedex.project.music.teacher.student;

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
import lib.dal.business.server.SStudentDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SStudent;
import lib.model.business.Config;

/**
 * 作业
 */
public class TaskList002Activity extends MyActivity {
	/**
	 * 变量 上下文
	 */
	private Context context = this;
	/**
	 * 学生id
	 */
	protected String id = "";
	/**
	 * 学生信息
	 */
	protected SStudent student = null;

	/**
	 * 绑定控件属性
	 */
	private ImageView ivReturn;
	private TextView tvStudentName;
	private LinearLayout llTaskList;
	/**
	 * 已创建的作业列表
	 */
	private ArrayList<List005View> lTaskListViews = new ArrayList<List005View>();

	@Override
	/**
	 * 类初始化
	 */
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// The layout id goes to MyActivity.onCreate; a failure is turned into a MyResult
			// message on hdMain instead of being thrown, the pattern every handler here follows.
			super.onCreate(savedInstanceState, R.layout.self_ac_student_tasklist_002);
		} catch (Exception e) {
			hdMain
					.sendMessage(new MyResult(TaskList002Activity.this, e).toMessage());
		}
	}

	@Override
	/**
	 * 销毁
	 */
	protected void onDestroy() {
		try {
			// Each List005View added by initTaskListView is destroyed and the list emptied;
			// super.onDestroy sits outside the try, so it still runs if a destroy call throws.
			for (List005View v : lTaskListViews) {
				v.destroy();
			}
			lTaskListViews.clear();
		} catch (Exception e) {
			hdMain.sendMessage(new MyResult(TaskList002Activity.this, e).toMessage());
		}
		super.onDestroy();
	}

	@Override
	/**
	 * 如果class已经存在，则调用
	 */
	protected void onNewIntent(Intent intent) {
		try {
			// Both fields are cleared before the base handling because bindParam only assigns keys
			// that are present. Without this reset, a new intent carrying only an id would keep
			// the previous student, and deal would skip the fetch.
			id = "";
			student = null;

			super.onNewIntent(intent);
		} catch (Exception e) {
			hdMain.sendMessage(new MyResult(TaskList002Activity.this, e).toMessage());
		}
	}

	@Override
	/**
	 * 按下物理键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRes = false;

		try {
			// bRes stays false when the base handler throws.
			bRes = super.onKeyDown(keyCode, event, Config.ACTIVITY_STUDENT_INFO_RESULT_CODE_RETURN);
		} catch (Exception e) {
			hdMain.sendMessage(new MyResult(TaskList002Activity.this, e).toMessage());
		}

		return bRes;
	}

	@Override
	/**
	 * 绑定全局对象
	 */
	protected void init() throws Exception {
		try {
			/**
			 * 初始化变量
			 */
			this.mcImageList = new MyLruCacheForBitmap();

			/**
			 * 绑定页面控件
			 */
			ivReturn = (ImageView) findViewById(R.id.ivReturnForStudentTaskList002AC);
			tvStudentName = (TextView) findViewById(R.id.tvStudentNameForStudentTaskList002AC);
			llTaskList = (LinearLayout) findViewById(R.id.llTaskListForStudentTaskList002AC);
		} catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	/**
	 * 绑定参数
	 * 
	 * @param bParam
	 *            参数
	 */
	protected void bindParam(Bundle bParam) throws Exception {
		if (bParam != null) {
			/**
			 * 绑定参数
			 */
			try {
				// A missing key leaves the value from the field initializer or from onNewIntent.
				if (bParam.containsKey("id")) {
					this.id = bParam.getString("id");
				}
				if (bParam.containsKey("student")) {
					this.student = bParam.getParcelable("student");
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
	}

	@Override
	/**
	 * 绑定事件
	 */
	protected void bindListener() throws Exception {
		try {
			/**
			 * 绑定事件
			 */
			ivReturn.setOnClickListener(ivReturnOnClickListener);
		} catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	/**
	 * 绑定数据
	 */
	protected void bindData() throws Exception {
		try {
			// With neither an id nor a student there is nothing to load, so the screen closes
			// straight away. Otherwise the base data binding runs first, then the student lookup.
			if (this.id.equals("") && this.student == null) {
				this.fallback(this.context, Config.ACTIVITY_STUDENT_INFO_RESULT_CODE_RETURN);
				this.overridePendingTransition(
						R.anim.com_cj5260_common_null_in,
						R.anim.com_cj5260_common_fade_zoom_out);
			} else {
				super.bindData();
				this.bindStudentInfo();
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 绑定学生信息
	 */
	public void bindStudentInfo() {
		try {
			// Each call starts a new thread, passing the handler and progress dialog to
			// MyRunnable.
			new Thread(new bindStudentInfoRunnable(this.context, this.hdMain,
					this.pdMain)).start();
		} catch (Exception e) {
			hdMain
					.sendMessage(new MyResult(TaskList002Activity.this, e).toMessage());
		}
	}

	/**
	 * 初始化历史作业列表
	 */
	private void initTaskListView() throws Exception {
		try {
			// The filter string embeds the student id, e.g. id 17 gives {student:'17'}. The view
			// is recorded in lTaskListViews so onDestroy can release it, and its root view is
			// attached to the list layout.
			List005View vTaskList = new List005View("{student:'" + student.id + "'}", this.context, 38);
			this.lTaskListViews.add(vTaskList);
			this.llTaskList.addView(vTaskList.vMain);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * 事件 返回
	 */
	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				try {
					// getCurrentFocus can be null when nothing has focus; the inner catch drops
					// any failure so hiding the keyboard never stops the screen from closing.
					immMain.hideSoftInputFromWindow(((Activity) context)
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception ex) {
				}

				fallback(context, Config.ACTIVITY_STUDENT_INFO_RESULT_CODE_RETURN);
				overridePendingTransition(
						R.anim.com_cj5260_common_null_in,
						R.anim.com_cj5260_common_fade_zoom_out);
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(
						TaskList002Activity.this, e)
						.toMessage());
			}
		}
	};

	/**
	 * 异步绑定 学生信息
	 */
	protected class bindStudentInfoRunnable extends MyRunnable {
		public bindStudentInfoRunnable(Context cParent, Handler hdParent) {
			super(cParent, hdParent);
		}

		public bindStudentInfoRunnable(Context cParent, Handler hdParent,
				ProgressDialog pgParent) {
			super(cParent, hdParent, pgParent);
		}

		@Override
		protected MyResult deal() throws Exception {
			MyResult wResult = null;

			try {
				// A student passed in the extras is used as it is; only an id leads to
				// getStudentInfo. student is assigned only when the result's State is true, and
				// the other path returns success_3(1).
				if (student == null) {
					wResult = SStudentDAL
							.getStudentInfo(context, id);
					if (wResult.State) {
						student = (SStudent) wResult.Data;
					}
				} else {
					wResult = MyResultDAL.success_3(1);
				}

				return wResult;
			} catch (Exception ex) {
				throw ex;
			}
		}

		@Override
		protected void success(MyResult mr) throws Exception {
			try {
				// The name is shown before the list view is built; that view reads student.id.
				tvStudentName.setText(student.name);
				// 初始化历史作业列表
				initTaskListView();
			} catch (Exception ex) {
				throw ex;
			}
		}
	}
}
