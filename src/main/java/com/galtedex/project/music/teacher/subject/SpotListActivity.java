/*
 * Shows the spot list for one lesson, using the "filter" and "id" values passed in the launch
 * bundle. If the id is empty, bindData closes the screen with the error result code. Otherwise it
 * starts two background runnables, one for the lesson info and one for the task. The task runnable
 * resolves the lesson's task, stores it in the shared task field, shows the star checkbox when the
 * current customer owns the task, and adds a SpotListView into llTaskDetail. Tapping the star
 * sends the inverted star value to the server and keeps the local task and checkbox in step with
 * the reply.
 */
package com.galtedex.project.music.teacher.subject;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtedex.project.music.teacher.task.SpotListView;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.dal.business.server.STaskDAL;
import lib.dal.business.test.AnimationUtils;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SLesson;
import lib.model.business.server.STask;
import lib.model.business.Config;

// 专项列表
public class SpotListActivity extends MyActivity {
	/**
	 * Holds the activity itself so the anonymous listeners and the inner runnables can pass it on
	 * as their context.
	 */
	private Context context = this;

	// 传递参数
	private String filter = "";
	/**
	 * Lesson id from the bundle; if it stays empty, bindData leaves with
	 * ACTIVITY_SUBJECT_SPOTLIST_RESULT_CODE_ERROR instead of loading anything.
	 */
	private String id = "";

	// 静态数据
	private STask task = null;// 教学任务对象

	// 视图对象
	private ImageView ivReturn;
	/**
	 * Hidden in bindData and shown again only by bindTaskRunnable.success, once the task is known
	 * to be the current customer's.
	 */
	private CheckBox cbxStar = null;
	private LinearLayout llTaskDetail;// 任务详情
	/**
	 * Stays null until bindTaskRunnable.success calls initTaskDetailView, so both refresh methods
	 * fail if they are called before then.
	 */
	private SpotListView vTaskDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState, R.layout.self_ac_subject_spotlist);
		} catch (Exception e) {
			// Errors from the base setup are not thrown; they are turned into a message for
			// hdMain.
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean blnDeal = false;
		try {
			// The base class handles the key and returns the RETURN result code, so back acts like
			// the return icon.
			blnDeal = super.onKeyDown(keyCode, event, Config.ACTIVITY_SUBJECT_SPOTLIST_RESULT_CODE_RETURN);
		} catch (Exception e) {
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
		return blnDeal;
	}

	@Override
	protected void init() throws Exception {
		try {
			this.mcImageList = new MyLruCacheForBitmap();

			this.ivReturn = (ImageView) findViewById(R.id.ivReturnForSubjectSpotListAC);
			this.cbxStar = (CheckBox) findViewById(R.id.cbxStarForSubjectSpotListAC);
			this.llTaskDetail = (LinearLayout) findViewById(R.id.llTaskDetailForSubjectSpotListAC);
		} catch(Exception e) {
			throw e;
		}
	}

	@Override
	protected void bindParam(Bundle bParam) throws Exception {
		if (bParam != null) {
			try {
				if (bParam.containsKey("filter")) {
					this.filter = bParam.getString("filter");
				}
				if (bParam.containsKey("id")) {
					this.id = bParam.getString("id");
				}
			} catch(Exception e) {
				throw e;
			}
		}
	}

	@Override
	protected void bindListener() throws Exception {
		try {
			this.ivReturn.setOnClickListener(this.ivReturnOnClickListener);
			this.cbxStar.setOnClickListener(this.cbxStarOnClickListener);
		} catch(Exception e) {
			throw e;
		}
	}

	private ImageView.OnClickListener ivReturnOnClickListener = new ImageView.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				try {
					// getCurrentFocus can return null when no view has focus; the empty catch
					// keeps that from stopping the return.
					immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏输入法对象
				} catch (Exception e) {
				}
				fallback(context, Config.ACTIVITY_SUBJECT_SPOTLIST_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(context, e).toMessage());
			}
		}
	};

	private CheckBox.OnClickListener cbxStarOnClickListener = new CheckBox.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				try {
					immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏输入法对象
				} catch (Exception e) {
				}
				// Each tap builds a new non-cancelable dialog and hands it to the runnable, which
				// blocks further taps while the request runs.
				pdMain = new ProgressDialog(SpotListActivity.this);
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pdMain.setTitle("提示");
				pdMain.setMessage("正在提交服务器，请稍后...");
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false);
				pdMain.show();
				new Thread(new setStarRunnable(SpotListActivity.this, hdMain, pdMain)).start();
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(context, e).toMessage());
			}
		}
	};

	@Override
	protected void bindData() throws Exception {
		try {
			// An empty id also covers a bundle that had no "id" key, because the field starts as
			// "".
			if (this.id.equals("")) {
				fallback(this.context, Config.ACTIVITY_SUBJECT_SPOTLIST_RESULT_CODE_ERROR);
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			} else {
				super.bindData();// 数据加载

				// Stays hidden until ownership is checked, so a task the customer does not own
				// never shows a star.
				this.cbxStar.setVisibility(View.GONE);

				// Both threads start together and receive the same pdMain, so the two requests can
				// finish in either order.
				new Thread(new bindClassRunnable(this.context, this.hdMain, this.pdMain)).start();
				new Thread(new bindTaskRunnable(this.context, this.hdMain, this.pdMain)).start();
			}
		} catch(Exception e) {
			throw e;
		}
	}

	private void initTaskDetailView() throws Exception {
		try {
			if (task == null) {
				// Without a task the view gets the lesson id. The 47 is passed through in both
				// branches.
				vTaskDetail = new SpotListView(filter, id, context, 47);
				llTaskDetail.addView(vTaskDetail.vMain);
			} else {
				vTaskDetail = new SpotListView(filter, task, context, 47);
				llTaskDetail.addView(vTaskDetail.vMain);
			}
		} catch(Exception e) {
			throw e;
		}
	}

	public void refreshTaskSpotListForAppendTaskSpot(ArrayList<String> strTaskSpotIDs) throws Exception {
		try {
			// Hands the ids straight to the current SpotListView.
			vTaskDetail.refreshTaskSpotListForAppendTaskSpot(strTaskSpotIDs);
		} catch(Exception e) {
			throw e;
		}
	}

	public void refreshTaskSpotListForModifyTaskSpot(ArrayList<String> strTaskSpotIDs) throws Exception {
		try {
			vTaskDetail.refreshTaskSpotListForModifyTaskSpot(strTaskSpotIDs);
		} catch(Exception e) {
			throw e;
		}
	}

	// 获取课程信息
	protected class bindClassRunnable extends MyRunnable {
		public bindClassRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public bindClassRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			MyResult mrResult = null;

			try {
				// The lesson is looked up by the same id as the task; success only casts Data to
				// SLesson.
				mrResult = SSubjectDAL.getLessonInfo(this.context, SpotListActivity.this.id);
			} catch (Exception e) {
				throw e;
			}

			return mrResult;
		}

		@Override
		protected void success(MyResult mrResult) throws Exception {
			SLesson slesData = null;

			try {
				slesData = (SLesson) mrResult.Data;
			} catch (Exception e) {
				throw e;
			}
		}
	}

	// 获取任务
	protected class bindTaskRunnable extends MyRunnable {
		public bindTaskRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public bindTaskRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			MyResult mrResult = null;

			try {
				// If task is already set, no server call is made, and success_3(1) produces the
				// result passed on instead.
				if (SpotListActivity.this.task == null) {// 后台读取
					// The lookup takes two steps: the first result's Data holds the task id, which
					// is turned into a string for getTaskInfo. If either step fails, that failed
					// result is returned and task stays unchanged.
					mrResult = STaskDAL.getTaskIDByLessonID(this.context, SpotListActivity.this.id);
					if (mrResult.State) {
						mrResult = STaskDAL.getTaskInfo(this.context, mrResult.Data.toString());
						if (mrResult.State) {
							SpotListActivity.this.task = (STask) mrResult.Data;
						}
					}
				} else {
					mrResult = MyResultDAL.success_3(1);
				}
			} catch (Exception e) {
				throw e;
			}

			return mrResult;
		}

		@Override
		protected void success(MyResult mrResult) throws Exception {
			try {
				// The star applies only to tasks that have an owner and whose id does not start
				// with "C". It is shown only when the owner's type and id both match the signed-in
				// Customer.
				if (task.owner != null && !task.id.startsWith("C")) {// 老师任务
					if (task.owner.type.equals(Customer.strType) && task.owner.id.equals(Customer.strID)) {
						cbxStar.setVisibility(View.VISIBLE);
						// A star value of "1" means starred; any other value leaves the box
						// unchecked.
						cbxStar.setChecked(task.star.equals("1") ? true : false);
					}
				}

				initTaskDetailView();
			} catch (Exception e) {
				throw e;
			}
		}
	}

	// 收藏或取消收藏任务
	protected class setStarRunnable extends MyRunnable {
		public setStarRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public setStarRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			MyResult mrResult = null;

			try {
				// The server is sent the opposite of the current local star, so "1" sends "0" and
				// anything else sends "1". The local value is not changed yet.
				mrResult = STaskDAL.setStarByTask(this.context, SpotListActivity.this.task.id, SpotListActivity.this.task.star.equals("1") ? "0" : "1");
			} catch (Exception e) {
				throw e;
			}

			return mrResult;
		}

		@Override
		protected void success(MyResult mrResult) throws Exception {
			try {
				// The local star flips only after the server accepts, keeping it equal to what was
				// sent.
				SpotListActivity.this.task.star = SpotListActivity.this.task.star.equals("1") ? "0" : "1";
				SpotListActivity.this.cbxStar.setChecked(SpotListActivity.this.task.star.equals("1") ? true : false);

				// ObjectAnimator needs Honeycomb or later, so older devices skip the animation.
				if (cbxStar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ObjectAnimator ov = AnimationUtils.tada(cbxStar, 10);
					ov.start();
				}
			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		protected void defeat(MyResult mrResult) throws Exception {
			try {
				// The tap has already toggled the checkbox, so after a failed request it is reset
				// from the unchanged task.star.
				SpotListActivity.this.cbxStar.setChecked(SpotListActivity.this.task.star.equals("1") ? true : false);
			} catch (Exception e) {
				throw e;
			}
		}
	}
}
