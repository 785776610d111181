/*
 * Shows one task's spot-list detail screen and lets its owner star it or start a capture for it.
 * bindParam fills filter, id, task and capture from the launch bundle, and init looks up the
 * views, so both must run before bindListener and bindData use those fields. bindData starts
 * bindTaskRunnable, which loads the task by id when none was passed, reveals the owner-only
 * controls, and then builds a SpotListView into llTaskDetail. The star checkbox toggles the task's
 * star on the server through setStarRunnable, and the capture button opens a capture screen for a
 * result, filtered by the current Customer's type.
 */
package com.galtedex.project.music.teacher.task;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtedex.project.music.teacher.other.multimedia.Capture001Activity;
import com.galtedex.project.music.teacher.other.multimedia.Commit004Activity;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.STaskDAL;
import lib.dal.business.test.AnimationUtils;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STask;
import lib.model.business.Config;

/*
 * 功能描述：活动主界面（点评详情界面）
 * */
public class SpotListActivity extends MyActivity {
	private Button btnCapture;
	/**
	 * Filter and id default to the empty string, so the empty-id test in bindData works when the
	 * bundle omits them.
	 */
	private String filter = "";
	private String id = "";
	private STask task = null;
	/**
	 * Set from the launch bundle and decides only the button's first visibility; an owner match in
	 * bindTaskRunnable.success can still show the button.
	 */
	private boolean capture = false;
	
	// 定义控件
	private ImageView ivReturn = null;
	private CheckBox cbxStar = null;
	private LinearLayout llTaskDetail = null;

	/**
	 * Stays null until initTaskDetailView runs, so the refresh methods and onDestroy depend on
	 * that call having happened.
	 */
	private SpotListView vTaskDetail = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState,R.layout.self_ac_task_spotlist);
		} catch (Exception e) {
			// Failures are not rethrown; they are posted to hdMain as a MyResult message.
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	@Override
	protected void onDestroy() {
		try {
			// super.onDestroy sits in finally, so it runs even when tearing down the detail view
			// throws.
			if (vTaskDetail != null) { vTaskDetail.destroy(); }
		} catch (Exception e) {
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		} finally {
			super.onDestroy();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// Passes the RETURN result code to the base key handling; if that throws, false lets
			// the system handle the key.
			return super.onKeyDown(keyCode, event, Config.ACTIVITY_TASK_SPOTLIST_RESULT_CODE_RETURN) ;
		} catch (Exception e) {
			hdMain.sendMessage(new MyResult(this, e).toMessage());
			return false;
		}
	}
	
	@Override
	protected void init() throws Exception {
		try {
			mcImageList = new MyLruCacheForBitmap();
			
			ivReturn = (ImageView)findViewById(R.id.ivReturnForTaskSpotListAC);
			cbxStar = (CheckBox)findViewById(R.id.cbxStarForTaskSpotListAC);
			btnCapture = (Button)findViewById(R.id.btnCaptureForTaskSpotListAC);
			llTaskDetail = (LinearLayout)findViewById(R.id.llTaskDetailForTaskSpotListAC);
		} catch (Exception e) {
			throw e;
		}
	}
	
	@Override
	protected void bindParam(Bundle param) throws Exception {
		// A null bundle keeps every default, which makes bindData fall back with the error code.
		if (param != null) {
			try {
				if ( param.containsKey("filter")) { filter = param.getString("filter"); }
				if ( param.containsKey("id")) { id = param.getString("id"); }
				// The task is unparcelled as an STask; when it is present, bindTaskRunnable skips
				// the server lookup.
				if ( param.containsKey("task")) { task = param.getParcelable("task"); }
				if ( param.containsKey("capture")) { capture = param.getBoolean("capture"); }
			} catch (Exception e) {
				throw e;
			}
		}
	}
	
	@Override
	protected void bindListener() throws Exception {
		try {
			ivReturn.setOnClickListener(ivReturnOnClickListener);
			cbxStar.setOnClickListener(cbxStarOnClickListener);
			btnCapture.setOnClickListener(btnCaptureOnClickListener);
			btnCapture.setOnLongClickListener(btnCaptureOnLongClickListener);

		} catch (Exception e) {
			throw e;
		}
	}
	
	@Override
	protected void bindData() throws Exception {
		try {
			// Only id and task are checked; with neither one there is nothing to load, so the
			// screen closes with the ERROR result code.
			if (id.equals("") && task == null) {
				fallback(this, Config.ACTIVITY_TASK_SPOTLIST_RESULT_CODE_ERROR);
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			} else {
				super.bindData();
				
				if (capture) {
					btnCapture.setVisibility(View.VISIBLE);
				} else {
					btnCapture.setVisibility(View.GONE);
				}
				// Hidden until bindTaskRunnable.success confirms that the current customer owns
				// the task.
				cbxStar.setVisibility(View.GONE);
				
				(new Thread(new bindTaskRunnable(this, hdMain, pdMain))).start();
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * getCurrentFocus can be null, so hiding the keyboard is wrapped in its own try and failures
	 * are ignored.
	 */
	private OnClickListener ivReturnOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 隐藏软键盘
			try { immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); } catch (Exception ig) {}
			
			try {
				fallback(SpotListActivity.this, Config.ACTIVITY_TASK_SPOTLIST_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(SpotListActivity.this, e).toMessage());
			}
		}
	};
	
	private OnClickListener cbxStarOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			//隐藏软键盘
			try { immMain.hideSoftInputFromWindow(getCurrentFocus().
							getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); } catch (Exception ig) {}
			
			try {
				// A new non-cancelable dialog is built on each click, so the user cannot dismiss
				// it while the star request runs.
				pdMain = new ProgressDialog(SpotListActivity.this);
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pdMain.setTitle("提示");
				pdMain.setMessage("正在提交服务器，请稍后...");
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false);
				pdMain.show();

				setStarRunnable r = new setStarRunnable(SpotListActivity.this, hdMain, pdMain);
				(new Thread(r)).start();
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(SpotListActivity.this, e).toMessage());
			}
		}
	};
	
	private OnClickListener btnCaptureOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try { immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); } catch (Exception ig) {}
			
			try {
				Intent intent = new Intent(SpotListActivity.this, Capture001Activity.class);
				
				// Customer.strType picks the student filter and id lists; e.g. a teacher with
				// strID "t1" sends studentfilter "{teacher:'t1'}" and teacherids "t1". Any other
				// type sets only extendid and target.
				if (Customer.strType.equals("admin")) {
					intent.putExtra("studentfilter", "{org:'" + Customer.strOrgID + "'}");
					// This reads task, which can still be null if the load failed, in which case
					// the exception goes to hdMain.
					intent.putExtra("taskid", task.id);
					intent.putExtra("tagid", task.tag.id);
					intent.putExtra("teacherids", "");
					intent.putExtra("studentids", "");
					intent.putExtra("parentids", "");
				} else if (Customer.strType.equals("teacher")) {
					intent.putExtra("studentfilter", "{teacher:'" + Customer.strID + "'}");
					intent.putExtra("taskid", task.id);
					intent.putExtra("tagid", task.tag.id);
					intent.putExtra("teacherids", Customer.strID);
					intent.putExtra("studentids", "");
					intent.putExtra("parentids", "");
				} else if (Customer.strType.equals("parent")) {
					intent.putExtra("studentfilter", "{parent:'" + Customer.strID + "'}");
					intent.putExtra("taskid", task.id);
					intent.putExtra("tagid", task.tag.id);
					intent.putExtra("teacherids", "");
					intent.putExtra("studentids", Customer.strChildID);
					intent.putExtra("parentids", Customer.strID);
				} else if (Customer.strType.equals("student")) {
					intent.putExtra("studentfilter", "{student:'" + Customer.strID + "'}");
					intent.putExtra("taskid", task.id);
					intent.putExtra("tagid", task.tag.id);
					intent.putExtra("teacherids", "");
					intent.putExtra("studentids", Customer.strID);
					intent.putExtra("parentids", "");
				}
				
				intent.putExtra("extendid", "");
				intent.putExtra("target", "commit004");
				
				// The shared request code lets the result come back to this activity.
				startActivityForResult(intent, Config.ACTIVITY_TASK_SPOTLIST_REQUEST_CODE);
				overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(SpotListActivity.this, e).toMessage());
			}
		}
	};
	
	private OnLongClickListener btnCaptureOnLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			try { immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); } catch (Exception ig) {}
			
			try {
				// Opens the commit screen directly with multiplepicture set, skipping the capture
				// step that a normal click goes through.
				Intent intent = new Intent(SpotListActivity.this, Commit004Activity.class);
				
				intent.putExtra("multiplepicture", true);
				intent.putExtra("taskid", task.id);
				intent.putExtra("tagid", task.tag.id);
				
				if (Customer.strType.equals("admin")) {
					intent.putExtra("studentfilter", "{org:'" + Customer.strOrgID + "'}");
					intent.putExtra("teacherids", "");
					intent.putExtra("studentids", "");
					intent.putExtra("parentids", "");
				} else if (Customer.strType.equals("teacher")) {
					intent.putExtra("studentfilter", "{teacher:'" + Customer.strID + "'}");
					intent.putExtra("teacherids", Customer.strID);
					intent.putExtra("studentids", "");
					intent.putExtra("parentids", "");
				} else if (Customer.strType.equals("parent")) {
					intent.putExtra("studentfilter", "{parent:'" + Customer.strID + "'}");
					intent.putExtra("teacherids", "");
					intent.putExtra("studentids", Customer.strChildID);
					intent.putExtra("parentids", Customer.strID);
				} else if (Customer.strType.equals("student")) {
					intent.putExtra("studentfilter", "{student:'" + Customer.strID + "'}");
					intent.putExtra("teacherids", "");
					intent.putExtra("studentids", Customer.strID);
					intent.putExtra("parentids", "");
				}
				
				startActivityForResult(intent, Config.ACTIVITY_TASK_SPOTLIST_REQUEST_CODE);
				overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(SpotListActivity.this, e).toMessage());
			}
			// Returning true consumes the long press, so the click listener does not also fire
			// when the finger lifts.
			return true;
		}
	};
	
	/**
	 * @throws Exception
	 * 初始化详情界面数据
	 */
    private void initTaskDetailView() throws Exception {
    	try {
    		if (task == null) {
	    		// When no task was loaded, the view is built from filter and id; otherwise the
	    		// loaded task is passed in.
	    		vTaskDetail = new SpotListView(filter, id, this, 49);
	    		llTaskDetail.addView(vTaskDetail.vMain);
    		} else {
    			vTaskDetail = new SpotListView(filter, task, this, 49);
	    		llTaskDetail.addView(vTaskDetail.vMain);
    		}
    	} catch (Exception ex) {
    		throw ex;
    	}
    }

    /**
     * Forwards the new spot ids to the detail view; calling it before initTaskDetailView has run
     * throws a NullPointerException.
     */
    public void refreshTaskSpotListForAppendTaskSpot(ArrayList<String> strTaskIDs) throws Exception {
    	try {
    		vTaskDetail.refreshTaskSpotListForAppendTaskSpot(strTaskIDs);
    	} catch (Exception ex) {
    		throw ex;
    	}
    }
    
    public void refreshTaskSpotListForModifyTaskSpot(ArrayList<String> strTaskIDs) throws Exception {
    	try {
    		vTaskDetail.refreshTaskSpotListForModifyTaskSpot(strTaskIDs);
    	} catch (Exception ex) {
    		throw ex;
    	}
    }
    
    /*
     * 功能描述：获取详情数据线程
     * */
    protected class bindTaskRunnable extends MyRunnable {
    	public bindTaskRunnable(Context context, Handler handler) {
			super(context, handler);
		}
		public bindTaskRunnable(Context context, Handler handler, ProgressDialog dialog) {
			super(context, handler, dialog);
		}
		
    	@Override
		protected MyResult deal() throws Exception {
    		try {
    			MyResult result = null;
    			
    			if (task == null) {
    				result = STaskDAL.getTaskInfo(context, id);
    				// A failed lookup leaves task null, so the stat request is skipped and the
    				// detail view is later built from id alone.
    				if (result.State) { task = (STask)result.Data; }
    				
    				// Stat info is fetched only when the task has no covers, and a successful
    				// reply replaces the task again.
    				if (task != null && (task.covers == null || task.covers.size() == 0)) {
	    				result = STaskDAL.getTaskStatInfo(context, id, task);
	    				if (result.State) { task = (STask)result.Data; }
    				}
    			} else {
    				// A passed-in task needs no server call, so a result is built locally without
    				// any request.
    				result = MyResultDAL.success_3(1);
    			}
    			
    			return result;
    		} catch (Exception ex) {
    			throw ex;
    		}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// Star and capture are shown only when the owner's type and id match the Customer
				// and the task id does not start with "C"; e.g. owner {teacher, t1} on task "T5"
				// seen by teacher t1 shows both, with the box checked when star is "1".
				if (task.owner != null && !task.id.startsWith("C") &&
						task.owner.type.equals(Customer.strType) && task.owner.id.equals(Customer.strID)) {
					cbxStar.setVisibility(View.VISIBLE);
					cbxStar.setChecked(task.star.equals("1") ? true : false);
					btnCapture.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				throw e;
			}
		}
		
		@Override
    	protected void finish() {
    		try {
    			// The detail view is built here from whatever the task and id fields hold; errors
    			// are posted rather than thrown so super.finish still runs.
    			initTaskDetailView();
    		} catch (Exception e) {
    			hdMain.sendMessage(new MyResult(this, e).toMessage());
    		}
    		super.finish();
    	}
    }
    
    protected class setStarRunnable extends MyRunnable {
    	public setStarRunnable(Context context, Handler handler) {
			super(context, handler);
		}
		public setStarRunnable(Context context, Handler handler, ProgressDialog dialog) {
			super(context, handler, dialog);
		}

		@Override
		protected MyResult deal() throws Exception {
			try {
				// Sends the flipped flag: a star of "1" sends "0", and any other value sends "1".
				return STaskDAL.setStarByTask(context, task.id, task.star.equals("1") ? "0" : "1");
			} catch (Exception ex) {
				throw ex;
			}
		}
		
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// The local star is flipped only after the server accepted it, using the same rule
				// as deal, so the two stay in step.
				task.star= task.star.equals("1") ? "0" : "1";
				cbxStar.setChecked(task.star.equals("1"));
				
				// ObjectAnimator exists only from Honeycomb on, so older devices skip the
				// animation.
				if (cbxStar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ObjectAnimator animator = AnimationUtils.tada(cbxStar, 10f);
					animator.start();
				}
			} catch (Exception e) {
				throw e;
			}
		}
		
		@Override
		protected void defeat(MyResult result) throws Exception{
			try {
				// Clicking the checkbox already toggled it, so on failure it is reset to match the
				// unchanged task.star.
				cbxStar.setChecked(task.star.equals("1"));
			} catch (Exception e) {
				throw e;
			}
		}
    }
}
