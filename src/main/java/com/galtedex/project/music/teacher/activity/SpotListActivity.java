/*
 * Shows a task's spot list screen: it reads "filter" and "id" from the launch parameters, loads
 * the matching task on a worker thread, and then builds a SpotListView into a container layout.
 * The fields task, cbxStar and vTaskDetail are shared between the activity and its two MyRunnable
 * subclasses: deal makes the server call, and success or defeat update the views. A star checkbox
 * appears only for tasks owned by the current customer, and clicking it toggles the star flag on
 * the server.
 */
package com.galtedex.project.music.teacher.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import lib.dal.business.server.STaskDAL;
import lib.dal.business.test.AnimationUtils;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STask;
import lib.model.business.Config;

public class SpotListActivity extends MyActivity{
	
	private Context context = this;
	
	//控件
	private ImageView ivReturn;
	
	private SpotListView vTaskDetail = null;
	private LinearLayout llTaskDetail;
	
	//参数
	private String filter = "";
	/**
	 * Stays "" when no "id" parameter is passed, and bindData treats "" as an invalid task and
	 * leaves the screen.
	 */
	private String id = "";
	
	//数据
	private STask task = null;
	
	private CheckBox cbxStar = null;
	
	/**
	 * Resolves the activity id to a task id, then fetches that task's info; if either step fails,
	 * its result is returned as is and task stays null.
	 */
	protected class bindTaskRunnable extends MyRunnable{

		public bindTaskRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}
		
		public bindTaskRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			try{
				MyResult result = null;
				
				if(task == null){
					result = STaskDAL.getTaskIDByActivityID(context, id);
					if(result.State){
						result = STaskDAL.getTaskInfo(context, result.Data.toString());
						if(result.State){
							task = (STask) result.Data;
						}
					}
				}else{
					// The task is already loaded, so this returns a success result without
					// querying the server again.
					result =  MyResultDAL.success_3(1);
				}
				return result;
			}catch(Exception e){
				throw e;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try{
				// The star is offered only when the task has an owner, its id does not start with
				// "C", and the owner's type and id both match the static Customer values.
				if(task.owner != null && !task.id.startsWith("C") && task.owner.type.equals(Customer.strType) && task.owner.id.equals(Customer.strID)){
					cbxStar.setVisibility(View.VISIBLE);
					// Only "1" counts as starred; any other value leaves the box unchecked.
					cbxStar.setChecked(task.star.equals("1") ? true : false);
				}
				
				initTaskDetailView();
			}catch(Exception e){
				throw e;
			}
		}
		
	}
	
	/**
	 * Sends the opposite of the current flag, so star "1" sends "0". task.star itself flips only
	 * in success, which means a failed request leaves it unchanged.
	 */
	protected class setStarRunnable extends MyRunnable{

		public setStarRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}
		
		public setStarRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			try{
				return STaskDAL.setStarByTask(context, task.id, task.star.equals("1") ? "0" : "1");
			}catch(Exception e){
				throw e;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try{
				task.star = (task.star.equals("1") ? "0" : "1");
				cbxStar.setChecked(task.star.equals("1"));
				// ObjectAnimator, used by the tada animation, needs Honeycomb (API 11) or later.
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
					if (cbxStar != null) {
						ObjectAnimator anim = AnimationUtils.tada(cbxStar, 10);
						anim.start();
					}
				}
			}catch(Exception e){
				throw e;
			}
		}

		@Override
		protected void defeat(MyResult result) throws Exception{
			try{
				// Clicking a CheckBox toggles it before the request runs, so on failure the box is
				// reset to match the unchanged task.star.
				cbxStar.setChecked(task.star.equals("1"));
			}catch(Exception e){
				throw e;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Any exception from the base setup is reported through hdMain as a MyResult message
			// rather than thrown.
			super.onCreate(savedInstanceState, R.layout.self_ac_activity_spotlist);//bind layout
		} catch (Exception e) {
			hdMain.sendMessage((new MyResult(this, e).toMessage()));
		}
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean result = false;
		try{  
			// The back key is handled by the base class, which passes the RETURN result code.
			result = super.onKeyDown(keyCode, event, Config.ACTIVITY_ACTIVITY_SPOTLIST_RESULT_CODE_RETURN);
        }catch (Exception e) {  
        	hdMain.sendMessage((new MyResult(this, e).toMessage()));
        }
		return result;
	}
	
	protected void init() throws Exception{
		try{
			//init cache
			mcImageList = new MyLruCacheForBitmap();
			
			ivReturn = (ImageView) findViewById(R.id.ivReturnForActivitySpotListAC);
			
			cbxStar = (CheckBox) findViewById(R.id.cbxStarForActivitySpotListAC);
			llTaskDetail = (LinearLayout) findViewById(R.id.llTaskDetailForActivitySpotListAC);
		}catch (Exception e) {
			throw e;
		}
	}
	
	protected void bindParam(Bundle param) throws Exception{
		try{
			// Missing keys keep their "" defaults.
			if(param != null){
				if(param.containsKey("filter")){
					filter = param.getString("filter");
				}
				if(param.containsKey("id")){
					id = param.getString("id");
				}
			}
		}catch (Exception e) {
			throw e;
		}
	}
	
	protected void bindListener() throws Exception{
		try{
			ivReturn.setOnClickListener(ivReturnOnClickListener);
			
			cbxStar.setOnClickListener(cbxStarOnClickListener);
		}catch (Exception e) {
			throw e;
		}
	}
	
	@Override
	protected void bindData() throws Exception{
		try{
			// With no task id, the screen closes with the ERROR code and no load is started.
			if(id.equals("")){
				//输入任务号无效
				fallback(context, Config.ACTIVITY_ACTIVITY_SPOTLIST_RESULT_CODE_ERROR);
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			}else{
				super.bindData();
				
				// Stays hidden until the loaded task proves ownership in bindTaskRunnable.success.
				cbxStar.setVisibility(View.GONE);
				
				// Runs the task load off the UI thread and passes pdMain to it.
				new Thread(new bindTaskRunnable(context, hdMain, pdMain)).start();
			}
		}catch (Exception e) {
			throw e;
		}
	}
		
	//初始化任务详情控件
	private void initTaskDetailView() throws Exception{
		try{
			// With no task, the view is built from the raw id; otherwise it is built from the
			// loaded task. Each call adds another view to llTaskDetail.
			if(task == null){
				vTaskDetail = new SpotListView(filter, id, context, 4);
				llTaskDetail.addView(vTaskDetail.vMain);
			}else{
				vTaskDetail = new SpotListView(filter, task, context, 4);
				llTaskDetail.addView(vTaskDetail.vMain);
			}
		}catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * vTaskDetail is null until the task load succeeds and initTaskDetailView runs.
	 */
	public void refreshTaskSpotListForAppendTaskSpot(ArrayList<String> strTaskIDs) throws Exception{
		try{
			vTaskDetail.refreshTaskSpotListForAppendTaskSpot(strTaskIDs);
		}catch (Exception e) {
			throw e;
		}
	}
	
	public void refreshTaskSpotListForModifyTaskSpot(ArrayList<String> strTaskIDs) throws Exception{
		try{
			vTaskDetail.refreshTaskSpotListForModifyTaskSpot(strTaskIDs);
		}catch (Exception e) {
			throw e;
		}
	}
	
	//返回事件
	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() { 
        public void onClick(View v) { 
    		try { 
	    		// Errors here are ignored, for example a NullPointerException when no view has
	    		// focus, so the return still proceeds.
	    		immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    	} catch (Exception e) {
	    	}
	    	try{
	    		fallback(context, Config.ACTIVITY_ACTIVITY_SPOTLIST_RESULT_CODE_RETURN);
	    		overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
	    	}catch(Exception e){
	    		hdMain.sendMessage((new MyResult(SpotListActivity.this, e).toMessage()));
	    	}
        } 
    }; 
    
    private View.OnClickListener cbxStarOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
	
			try {
				immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}catch (Exception e){
			}
			
			try{
				// A new dialog is made on each click, replacing pdMain, and handed to the
				// runnable.
				pdMain = new ProgressDialog(SpotListActivity.this);
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pdMain.setTitle("提示");
				pdMain.setMessage("正在提交服务器，请稍后...");
				// The dialog cannot be dismissed, which blocks further taps until the request
				// finishes.
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false);
				pdMain.show();
				
				new Thread(new setStarRunnable(context, hdMain, pdMain)).start();
			}catch(Exception e){
				hdMain.sendMessage((new MyResult(SpotListActivity.this, e).toMessage()));
			}
		}
	};
	
}
