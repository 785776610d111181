/*
 * Shows one teacher's profile screen: the name and avatar in a header, plus a ViewFlipper that
 * switches between an introduction tab, a task-list tab and a student-list tab. The MyActivity
 * hooks run in a set order: init finds the widgets, bindParam reads "id" and "teacher" from the
 * extras, bindListener attaches the click handlers, and bindData starts loading. bindTeacherInfo
 * runs bindTeacherInfoRunnable on a new Thread, which fills teacher when only an id was passed,
 * then sets the header and builds the three tab views. Each share button shows a progress dialog
 * and runs one inner share runnable. Those runnables read the shared teacher object and the bitmap
 * cache mcImageList. Errors go to hdMain as MyResult messages.
 */
package com.galtedex.project.music.teacher.teacher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cj5260.common.dal.ImageDAL;
import com.cj5260.common.dal.SystemDAL;
import com.cj5260.common.dal.UnitDAL;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.project.music.teacher.other.Share001Dialog;
import com.galtedex.project.music.teacher.student.List002View;
import com.galtedex.project.music.teacher.task.List006View;
import com.galtedex.project.musicforteacher.R;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyShareToClipboardRunnable;
import lib.control.business.extend.MyShareToQQRunnable;
import lib.control.business.extend.MyShareToQQZoneRunnable;
import lib.control.business.extend.MyShareToWeiBoRunnable;
import lib.control.business.extend.MyShareToWeiXinFriendRunnable;
import lib.control.business.extend.MyShareToWeiXinRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.STeacherDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SSubject;
import lib.model.business.server.STeacher;
import lib.model.business.Config;

/**
 * 老师信息页Activity
 */
public class InfoActivity extends MyActivity {

	/* 上下文 */
	private Context context = this;
	
	/* 控件 */
	private ImageView ivReturn;
	private ImageView ivShare;
	private TextView tvTeacherName;
	private ImageView ivTeacherFace;
	private Button btnIntroduce;
	private Button btnTaskList;
	private Button btnStudentList;
	/**
	 * Each show* method clears this flipper before adding one tab view, so it holds at most one
	 * child at a time.
	 */
	private ViewFlipper vfMain;
	
	/* 传递的参数 */
	/** 老师编号 */
	protected String id="";
	/** 老师 */
	protected STeacher teacher=null;
	
	/* 自定义的变量 */
	private Share001Dialog dgShare=null;
	/**
	 * These stay null until bindTeacherInfoRunnable.success builds them, so a tab pressed before
	 * the teacher has loaded just leaves the flipper empty.
	 */
	private IntroduceView vIntroduce=null;
	private List006View vTaskList=null;
	private List002View vStudentList=null;
	
	/**
	 * onCreate事件
	 * @param savedInstanceState Bundle
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			// The base class's two-argument onCreate receives the layout resource. Any exception
			// is sent to hdMain as a message instead of being thrown.
			super.onCreate(savedInstanceState, R.layout.self_ac_teacher_info);
		}
		catch(Exception e){
			hdMain.sendMessage((new MyResult(this,e)).toMessage());
		}
	}

	/**
	 * onNewIntent事件
	 * @param intent Intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		try{
			/* 初始化 */
			this.id="";
			// Both fields are reset before the base handles the new intent, because bindParam only
			// assigns keys that are present. Without the reset, a new intent that lacks a key
			// would keep the previous teacher.
			this.teacher=null;
			
			// Any exception here is routed to hdMain like the one in onCreate.
			super.onNewIntent(intent);
		}
		catch(Exception e){
			hdMain.sendMessage((new MyResult(this,e)).toMessage());
		}
	}

	/**
	 * onDestroy事件
	 */
	@Override
	protected void onDestroy() {
		try{	
			/* 销毁窗口、对象 */
			if(this.dgShare!=null){
				// The share dialog and both list views are released here. The null checks cover a
				// destroy that happens before teacher info loaded, when the list views were never
				// created.
				this.dgShare.dismiss();
				this.dgShare=null;
			}
			if(this.vTaskList!=null){
				this.vTaskList.destroy();
				this.vTaskList=null;
			}
			if(this.vStudentList!=null){
				this.vStudentList.destroy();
				this.vStudentList=null;
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			// Kept in finally so the base onDestroy still runs when one of the releases throws.
			super.onDestroy();
		}
	}

	/**
	 * onKeyDown事件
	 * @param keyCode int
	 * @param event KeyEvent
	 * @return 捕获事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean isInterceptBackKey=false;
		
		try{
			// The base class receives this screen's return result code. If the base call throws,
			// false is returned, so the key event is not reported as consumed.
			isInterceptBackKey=super.onKeyDown(keyCode, event, Config.ACTIVITY_TEACHER_INFO_RESULT_CODE_RETURN);
		}
		catch(Exception e){
			hdMain.sendMessage((new MyResult(this,e)).toMessage());
		}
		
		return isInterceptBackKey;
	}
	
	/**
	 * 初始化
	 */
	protected void init() throws Exception{
		// mcImageList must be created here, before any loadBitmap call or share runnable reads it.
		// teacher.face is used as its key.
		try{
			/* 创建对象 */
			super.mcImageList=new MyLruCacheForBitmap();
			
			/* 初始化界面控件 */
			this.ivReturn=(ImageView)findViewById(R.id.ivReturnForTeacherInfoAC);
			this.ivShare=(ImageView)findViewById(R.id.ivShareForTeacherInfoAC);
			this.tvTeacherName=(TextView)findViewById(R.id.tvTeacherNameForTeacherInfoAC);
			this.ivTeacherFace=(ImageView)findViewById(R.id.ivTeacherFaceForTeacherInfoAC);
			this.btnIntroduce=(Button)findViewById(R.id.btnIntroduceForTeacherInfoAC);
			this.btnTaskList=(Button)findViewById(R.id.btnTaskListForTeacherInfoAC);
			this.btnStudentList=(Button)findViewById(R.id.btnStudentListForTeacherInfoAC);
			this.vfMain=(ViewFlipper)findViewById(R.id.vfMainForTeacherInfoAC);
		}
		catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * 绑定传递的参数
	 * @param param Bundle
	 */
	protected void bindParam(Bundle param) throws Exception{
		/* 初始化 */
		if(param==null){return;}
		
		try{
			/* 绑定传递的参数 */
			if(param.containsKey("id")){this.id=param.getString("id");}
			// The "teacher" Parcelable lets a caller pass the full object and skip the server
			// fetch. A null bundle leaves id at "" and teacher at null, which bindData then treats
			// as having nothing to show.
			if(param.containsKey("teacher")){this.teacher=param.getParcelable("teacher");}
		}
		catch(Exception e){
			throw e;
		}
	}

	/**
	 * 绑定事件 
	 */
	protected void bindListener() throws Exception{
		try{
			// Relies on init having assigned every widget field first. Calling it before init
			// throws a NullPointerException.
			this.ivReturn.setOnClickListener(this.ivReturnOnClickListener);
			this.ivShare.setOnClickListener(this.ivShareOnClickListener);
			this.btnIntroduce.setOnClickListener(this.btnIntroduceOnClickListener);
			this.btnTaskList.setOnClickListener(this.btnTaskListOnClickListener);
			this.btnStudentList.setOnClickListener(this.btnStudentListOnClickListener);
		}
		catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * 绑定界面控件数据
	 */
	protected void bindData() throws Exception{
		try{
			// Only when neither an id nor a teacher object arrived does the screen leave at once
			// through fallback with the return code. For example, id "" with teacher null leaves.
			// Id "7" with teacher null fetches teacher 7 from the server.
			if(this.id.equals("")==true&&this.teacher==null){
				// The pending transition is overridden right after fallback so the exit uses the
				// fade-zoom animation.
				this.fallback(this.context, Config.ACTIVITY_TEACHER_INFO_RESULT_CODE_RETURN);
				this.overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			}
			else{
				/* 初始化 */
				super.bindData();
				
				/* 获取老师信息 */
				this.bindTeacherInfo();
			}
		}
		catch(Exception e){
			throw e;
		}
	}

	/**
	 * ivReturn的OnClick事件
	 */
	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener(){
		public void onClick(View v) {
			/* 关闭软键盘 */
			try{
				// getCurrentFocus returns null when no view has focus. The resulting exception is
				// swallowed here so the click action below still runs.
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch(Exception e){}
			
			try{
				// Leaves with the same return code and animation as the no-parameter case in
				// bindData.
				fallback(context, Config.ACTIVITY_TEACHER_INFO_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			}
			catch(Exception e){
				hdMain.sendMessage((new MyResult(InfoActivity.this,e)).toMessage());
			}
		}
	};
	
	/**
	 * ivShare的OnClick事件
	 */
	private View.OnClickListener ivShareOnClickListener = new View.OnClickListener(){
		public void onClick(View v) {
			/* 关闭软键盘 */
			try{
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch(Exception e){}
			
			try{
				Bundle param=new Bundle();
				
				// The dialog is built once on the first click and reused. The empty Bundle is what
				// it receives as its parameter.
				if(dgShare==null){
					dgShare=new Share001Dialog(context, param, 50, R.style.self_other_style_dialog_001);
					dgShare.setCanceledOnTouchOutside(true);
				}
				dgShare.show();
				// The six share listeners are set again on every show. Each one shows the progress
				// dialog, starts its runnable, and hides this dialog.
				dgShare.setOnShareToWeiXinListener(ivShareToWeixinOnClickListener);
				dgShare.setOnShareToWeiXinFriendListener(ivShareToWeixinFriendOnClickListener);
				dgShare.setOnShareToWeiBoListener(ivShareToWeiBoOnClickListener);
				dgShare.setOnShareToQQListener(ivShareToQQOnClickListener);
				dgShare.setOnShareToQQZoneListener(ivShareToQQZoneOnClickListener);
				dgShare.setOnShareToClipboardListener(ivShareToClipboardOnClickListener);
				
				// The window width can only be set once the dialog is shown. Setting it to the
				// full screen width from SystemDAL stretches the dialog edge to edge.
				WindowManager.LayoutParams layoutParams=dgShare.getWindow().getAttributes();
				layoutParams.width=SystemDAL.getScreenWidth(context);
				dgShare.getWindow().setAttributes(layoutParams);
			}
			catch(Exception e){
				hdMain.sendMessage((new MyResult(InfoActivity.this,e)).toMessage());
			}
		}
	};
	
	/**
	 * ivShareToWeixin的OnClick事件
	 */
	private View.OnClickListener ivShareToWeixinOnClickListener = new View.OnClickListener(){
		public void onClick(View v) {
			try{
				// A new non-cancelable spinner replaces pdMain on each click, so the user cannot
				// dismiss it by tapping outside or pressing back. The runnable receives it.
				pdMain = new ProgressDialog(InfoActivity.this);
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pdMain.setTitle("提示");
				pdMain.setMessage("正在提交服务器，请稍后...");
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false);
				pdMain.show();
				
				// The share data is assembled in the runnable's deal override, which reads teacher
				// and mcImageList.
				new Thread(new shareToWeiXinRunnable(InfoActivity.this, hdMain, pdMain)).start();
				
				// hide keeps the dialog instance alive so the share button can show it again. The
				// same applies to the five sibling listeners below.
				dgShare.hide();
			}
			catch(Exception e){
				hdMain.sendMessage((new MyResult(InfoActivity.this,e)).toMessage());
			}
		}
	};
	
	/**
	 * ivShareToWeixinFriend的OnClick事件
	 */
	private View.OnClickListener ivShareToWeixinFriendOnClickListener = new View.OnClickListener(){
		public void onClick(View v) {
			try{
				pdMain = new ProgressDialog(InfoActivity.this);
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pdMain.setTitle("提示");
				pdMain.setMessage("正在提交服务器，请稍后...");
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false);
				pdMain.show();
				
				new Thread(new shareToWeiXinFriendRunnable(InfoActivity.this, hdMain, pdMain)).start();
				
				dgShare.hide();
			}
			catch(Exception e){
				hdMain.sendMessage((new MyResult(InfoActivity.this,e)).toMessage());
			}
		}
	};
	
	/**
	 * ivShareToWeiBo的OnClick事件
	 */
	private View.OnClickListener ivShareToWeiBoOnClickListener = new View.OnClickListener(){
		public void onClick(View v) {
			try{
				pdMain = new ProgressDialog(InfoActivity.this);
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pdMain.setTitle("提示");
				pdMain.setMessage("正在提交服务器，请稍后...");
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false);
				pdMain.show();
				
				new Thread(new shareToWeiBoRunnable(InfoActivity.this, hdMain, pdMain)).start();
				
				dgShare.hide();
			}
			catch(Exception e){
				hdMain.sendMessage((new MyResult(InfoActivity.this,e)).toMessage());
			}
		}
	};
	
	/**
	 * ivShareToQQ的OnClick事件
	 */
	private View.OnClickListener ivShareToQQOnClickListener = new View.OnClickListener(){
		public void onClick(View v) {
			try{
				pdMain = new ProgressDialog(InfoActivity.this);
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pdMain.setTitle("提示");
				pdMain.setMessage("正在提交服务器，请稍后...");
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false);
				pdMain.show();
				
				new Thread(new shareToQQRunnable(InfoActivity.this, hdMain, pdMain)).start();
				
				dgShare.hide();
			}
			catch(Exception e){
				hdMain.sendMessage((new MyResult(InfoActivity.this,e)).toMessage());
			}
		}
	};
	
	/**
	 * ivShareToQQZone的OnClick事件
	 */
	private View.OnClickListener ivShareToQQZoneOnClickListener = new View.OnClickListener(){
		public void onClick(View v) {
			try{
				pdMain = new ProgressDialog(InfoActivity.this);
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pdMain.setTitle("提示");
				pdMain.setMessage("正在提交服务器，请稍后...");
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false);
				pdMain.show();
				
				new Thread(new shareToQQZoneRunnable(InfoActivity.this, hdMain, pdMain)).start();
				
				dgShare.hide();
			}
			catch(Exception e){
				hdMain.sendMessage((new MyResult(InfoActivity.this,e)).toMessage());
			}
		}
	};
	
	/**
	 * ivShareToClipboard的OnClick事件
	 */
	private View.OnClickListener ivShareToClipboardOnClickListener = new View.OnClickListener(){
		public void onClick(View v) {
			try{
				pdMain = new ProgressDialog(InfoActivity.this);
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pdMain.setTitle("提示");
				pdMain.setMessage("正在提交服务器，请稍后...");
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false);
				pdMain.show();
				
				new Thread(new shareToClipboardRunnable(InfoActivity.this, hdMain, pdMain)).start();
				
				dgShare.hide();
			}
			catch(Exception e){
				hdMain.sendMessage((new MyResult(InfoActivity.this,e)).toMessage());
			}
		}
	};
	
	/**
	 * btnIntroduce的OnClick事件
	 */
	private View.OnClickListener btnIntroduceOnClickListener = new View.OnClickListener(){
		public void onClick(View v) {
			/* 关闭软键盘 */
			try{
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch(Exception e){}
			
			try{
				// Switches the flipper to the introduction tab. The task and student handlers
				// below work the same way for their own tabs.
				showIntroduceView();
			}
			catch(Exception e){
				hdMain.sendMessage((new MyResult(InfoActivity.this,e)).toMessage());
			}
		}
	};
	
	/**
	 * btnTaskList的OnClick事件
	 */
	private View.OnClickListener btnTaskListOnClickListener = new View.OnClickListener(){
		public void onClick(View v) {
			/* 关闭软键盘 */
			try{
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch(Exception e){}
			
			try{
				showTaskListView();
			}
			catch(Exception e){
				hdMain.sendMessage((new MyResult(InfoActivity.this,e)).toMessage());
			}
		}
	};
	
	/**
	 * btnStudentList的OnClick事件
	 */
	private View.OnClickListener btnStudentListOnClickListener = new View.OnClickListener(){
		public void onClick(View v) {
			/* 关闭软键盘 */
			try{
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch(Exception e){}
			
			try{
				showStudentListView();
			}
			catch(Exception e){
				hdMain.sendMessage((new MyResult(InfoActivity.this,e)).toMessage());
			}
		}
	};
	
	/**
	 * 获取老师信息
	 */
	public void bindTeacherInfo(){		
		try{
			// Passes the current pdMain, which may be null if no progress dialog has been created
			// yet. The loaded result is applied in the runnable's success override.
			new Thread(new bindTeacherInfoRunnable(this.context, this.hdMain, this.pdMain)).start();
		}
		catch(Exception e){
			this.hdMain.sendMessage((new MyResult(InfoActivity.this,e)).toMessage());
		}
	}
	
	/**
	 * 初始化简介界面
	 */
	private void initIntroduceView() throws Exception{
		try{
			/* 初始化视图 */
			this.vIntroduce=new IntroduceView(this.teacher, this.context, 50);
			
			/* 显示简介界面 */
			this.showIntroduceView();
		}
		catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * 显示简介界面
	 */
	private void showIntroduceView() throws Exception{
		try{
			/* 隐藏列表信息 */
			this.vfMain.removeAllViews();
			
			if(this.vIntroduce!=null){
				// vMain is the root view that IntroduceView exposes.
				this.vfMain.addView(this.vIntroduce.vMain);
			}
			
			/* 设置按钮 */
			this.btnIntroduce.setEnabled(false);
			// The button for the visible tab is disabled and the other two are enabled, so the
			// current tab cannot be pressed again.
			this.btnTaskList.setEnabled(true);
			this.btnStudentList.setEnabled(true);
		}
		catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * 初始化任务列表界面
	 */
	private void initTaskListView() throws Exception{
		// Builds the query string from teacher.id. For teacher id "7" it becomes
		// {teacher:'7',count:'1'}. teacher must be non-null here, which success ensures by calling
		// this after the teacher is loaded.
		try{
			/* 初始化 */
			this.vTaskList=new List006View("{teacher:'" + this.teacher.id + "',count:'1'}", this.context, 50);
		}
		catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * 显示任务列表界面
	 */
	private void showTaskListView() throws Exception{
		try{
			/* 隐藏列表信息 */
			this.vfMain.removeAllViews();
			
			if(this.vTaskList!=null){
				// Only the task list gets a top margin: 10 converted to pixels by UnitDAL.getPX,
				// at full width with height wrapping its content.
				LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				param.topMargin=UnitDAL.getPX(this.context, 10);
				
				this.vfMain.addView(this.vTaskList.vMain, param);
			}
			
			/* 设置按钮 */
			this.btnIntroduce.setEnabled(true);
			this.btnTaskList.setEnabled(false);
			this.btnStudentList.setEnabled(true);
		}
		catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * 初始化学生列表界面
	 */
	private void initStudentListView() throws Exception{
		// Same pattern as the task list but with count '12'. For id "7" the query is
		// {teacher:'7',count:'12'}.
		try{
			/* 初始化 */
			this.vStudentList=new List002View("{teacher:'" + this.teacher.id + "',count:'12'}", this.context, 50);
		}
		catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * 显示学生列表界面
	 */
	private void showStudentListView() throws Exception{
		try{
			/* 隐藏列表信息 */
			this.vfMain.removeAllViews();
			
			if(this.vStudentList!=null){
				// Added with no layout params, unlike the task list.
				this.vfMain.addView(this.vStudentList.vMain);
			}
			
			/* 设置按钮 */
			this.btnIntroduce.setEnabled(true);
			this.btnTaskList.setEnabled(true);
			this.btnStudentList.setEnabled(false);
		}
		catch(Exception e){
			throw e;
		}
	}
		
	/* 自定义后台线程 */
	/**
	 * 获取老师信息
	 */
	protected class bindTeacherInfoRunnable extends MyRunnable{
		/**
		 * Loads the teacher, then fills the header and the three tabs. The deal override returns
		 * the MyResult that the success override receives.
		 */
		public bindTeacherInfoRunnable(Context context, Handler hdMain){
			super(context, hdMain);
		}
		
		public bindTeacherInfoRunnable(Context context, Handler hdMain, ProgressDialog pdMain){
			super(context, hdMain, pdMain);
		}

		protected MyResult deal() throws Exception{
			try{
				// When a teacher was passed in, the server call is skipped and a stock success
				// result is returned. Otherwise STeacherDAL fetches by id.
				MyResult result_deal=null;
				
				/* 初始化 */
				if(InfoActivity.this.teacher==null){					
					/* 获取数据 */
					result_deal=STeacherDAL.getTeacherInfo(this.context, InfoActivity.this.id);
					// teacher is only replaced when State is true, so a failed fetch leaves it
					// null.
					if(result_deal.State==true){
						InfoActivity.this.teacher=(STeacher)result_deal.Data;
					}
				}
				else{
					// The MyResultDAL.success_3(1) result stands in for the fetch result when the
					// teacher object already exists.
					result_deal=MyResultDAL.success_3(1);
				}
				
				return result_deal;
			}
			catch(Exception e){
				throw e;
			}
		}
		
		protected void success(MyResult result_deal) throws Exception{
			try{							
				/* 绑定数据 */
				InfoActivity.this.tvTeacherName.setText(InfoActivity.this.teacher.name);

				// The avatar is requested at 60 by 60 in pixels as converted by UnitDAL.
				// teacher.face is both the source and the cache key that the share runnables look
				// up.
				InfoActivity.this.loadBitmap(InfoActivity.this.teacher.face, InfoActivity.this.ivTeacherFace, UnitDAL.getPX(this.context, 60), UnitDAL.getPX(this.context, 60));
				
				/* 初始化简介、任务列表、学生列表 */
				InfoActivity.this.initIntroduceView();
				
				// initIntroduceView runs first and also shows its tab, so the introduction tab is
				// what appears after loading. The task and student views are only built here and
				// are shown later by their buttons.
				InfoActivity.this.initTaskListView();
				
				InfoActivity.this.initStudentListView();
			}
			catch(Exception e){
				throw e;
			}
		}
	}
	
	/**
	 * 分享到微信
	 */
	protected class shareToWeiXinRunnable extends MyShareToWeiXinRunnable{
		public shareToWeiXinRunnable(Context context, Handler hdMain){
			super(context, hdMain);
		}
		
		public shareToWeiXinRunnable(Context context, Handler hdMain, ProgressDialog pdMain){
			super(context, hdMain, pdMain);
		}
		
		protected MyResult deal() throws Exception{
			try{
				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 stores 2 bytes per pixel with no alpha. This fallback image is only
				// decoded when the avatar is not in the cache.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
			    options.inPurgeable = true;
			    options.inInputShareable = true;
			    // A cache hit means loadBitmap has already stored the avatar under teacher.face.
			    // Otherwise the bundled share background is used as the thumbnail.
			    if(InfoActivity.this.mcImageList.get(InfoActivity.this.teacher.face)==null){
				    this.thumb = ImageDAL.getBitmap(this.context.getResources(), R.drawable.self_common_image_layout_share_weixin_bg, options);
			    }
			    else{
			    	// The cached avatar is scaled to 50 by 50 with filtering. createScaledBitmap
			    	// returns a new bitmap, so the cached entry itself is left unscaled.
			    	this.thumb = Bitmap.createScaledBitmap( InfoActivity.this.mcImageList.get(InfoActivity.this.teacher.face), 50, 50, true);
			    }
				
				StringBuilder sbSubject=new StringBuilder();
				// Joins subject names with "、" and adds the separator only once something has been
				// appended. Subjects "A" and "B" give "A、B". A subject whose name read throws is
				// skipped by the empty catch.
				for(SSubject subject : InfoActivity.this.teacher.subjects){
					try{
						if(sbSubject.toString().equals("")==false){
							sbSubject.append("、");
						}
						
						sbSubject.append(subject.name);
					}
					catch(Exception e){}
				}
				
				// title, description and webpageUrl are fields of the base share runnable that
				// carry the content.
				this.title=InfoActivity.this.teacher.name;
				this.description=InfoActivity.this.teacher.introduce;
				this.webpageUrl=InfoActivity.this.teacher.url;
				
				return MyResultDAL.success_2();
			}
			catch(Exception e){
				throw e;
			}
		}
		
		protected void success(MyResult result_deal) throws Exception{
			try{
				super.success(result_deal);

				// After the base success logic runs, a MobclickAgent event is logged with "id="
				// plus the id parameter. When the teacher arrived as a Parcelable without an id,
				// this logs just "id=".
				MobclickAgent.onEvent(this.context, "shareTeacherInfoByWeiXin","id="+InfoActivity.this.id);
			}
			catch(Exception e){
				throw e;
			}
		}
	}
	
	/**
	 * 分享到微信朋友圈
	 */
	protected class shareToWeiXinFriendRunnable extends MyShareToWeiXinFriendRunnable{
		public shareToWeiXinFriendRunnable(Context context, Handler hdMain){
			super(context, hdMain);
		}
		
		public shareToWeiXinFriendRunnable(Context context, Handler hdMain, ProgressDialog pdMain){
			super(context, hdMain, pdMain);
		}
		
		protected MyResult deal() throws Exception{
			// The thumbnail is chosen the same way as in shareToWeiXinRunnable.
			Bitmap cover=null;
			boolean isRecycled=false;
			
			try{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
			    options.inPurgeable = true;
			    options.inInputShareable = true;
			    if(InfoActivity.this.mcImageList.get(InfoActivity.this.teacher.face)==null){
				    this.thumb = ImageDAL.getBitmap(this.context.getResources(), R.drawable.self_common_image_layout_share_weixin_bg, options);
			    }
			    else{	    	
			    	this.thumb = Bitmap.createScaledBitmap( InfoActivity.this.mcImageList.get(InfoActivity.this.teacher.face), 50, 50, true);
			    }
				
				StringBuilder sbSubject=new StringBuilder();
				for(SSubject subject : InfoActivity.this.teacher.subjects){
					try{
						if(sbSubject.toString().equals("")==false){
							sbSubject.append("、");
						}
						
						sbSubject.append(subject.name);
					}
					catch(Exception e){}
				}
				
				this.title=InfoActivity.this.teacher.name;
				// Here the subject list goes into the title instead of a separate description.
				// Name "N", subjects "A" and "B", and introduce "X" give "N（A、B），X". With no
				// subjects it is "N，X".
				if(sbSubject.toString().equals("")==false){
					this.title+="（"+sbSubject.toString()+"）";
				}
				this.title+="，"+InfoActivity.this.teacher.introduce;
				this.webpageUrl=InfoActivity.this.teacher.url;
				
				// Returns success_3(1) where the other share runnables return success_2.
				return MyResultDAL.success_3(1);
			}
			catch(Exception e){
				throw e;
			}
			finally{
				if(isRecycled==true){
					cover.recycle();
				}
			}
		}
		
		protected void success(MyResult result_deal) throws Exception{
			try{
				super.success(result_deal);
				
				MobclickAgent.onEvent(this.context, "shareTeacherInfoByWeiXinFriend","id="+InfoActivity.this.id);
			}
			catch(Exception e){
				throw e;
			}
		}
	}
	
	/**
	 * 分享到微博
	 */
	protected class shareToWeiBoRunnable extends MyShareToWeiBoRunnable{
		public shareToWeiBoRunnable(Context context, Handler hdMain){
			super(context, hdMain);
		}
		
		public shareToWeiBoRunnable(Context context, Handler hdMain, ProgressDialog pdMain){
			super(context, hdMain, pdMain);
		}
		
		protected MyResult deal() throws Exception{
			try{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
			    options.inPurgeable = true;
			    options.inInputShareable = true;
			    if(InfoActivity.this.mcImageList.get(InfoActivity.this.teacher.face)==null){
				    this.thumb = ImageDAL.getBitmap(this.context.getResources(), R.drawable.self_common_image_layout_share_weixin_bg, options);
			    }
			    else{
			    	this.thumb = Bitmap.createScaledBitmap( InfoActivity.this.mcImageList.get(InfoActivity.this.teacher.face), 50, 50, true);
			    }
				
				StringBuilder sbSubject=new StringBuilder();
				for(SSubject subject : InfoActivity.this.teacher.subjects){
					try{
						if(sbSubject.toString().equals("")==false){
							sbSubject.append("、");
						}
						
						sbSubject.append(subject.name);
					}
					catch(Exception e){}
				}
				
				this.title=InfoActivity.this.teacher.name;
				this.description=InfoActivity.this.teacher.introduce;
				this.webpageUrl=InfoActivity.this.teacher.url;
				
				return MyResultDAL.success_2();
			}
			catch(Exception e){
				throw e;
			}
		}
		
		protected void success(MyResult result_deal) throws Exception{
			try{
				super.success(result_deal);

				// This runnable and the two QQ ones pass the activity itself to onEvent rather
				// than this.context.
				MobclickAgent.onEvent(InfoActivity.this, "shareTeacherInfoByWeiBo","id="+InfoActivity.this.id);
			}
			catch(Exception e){
				throw e;
			}
		}
	}
	
	/**
	 * 分享到QQ
	 */
	protected class shareToQQRunnable extends MyShareToQQRunnable{
		public shareToQQRunnable(Context context, Handler hdMain){
			super(context, hdMain);
		}
		
		public shareToQQRunnable(Context context, Handler hdMain, ProgressDialog pdMain){
			super(context, hdMain, pdMain);
		}
		
		protected MyResult deal() throws Exception{
			try{
				// No bitmap is built for this target. The base runnable's image field receives the
				// avatar URL string teacher.face directly.
				this.image=InfoActivity.this.teacher.face;
				
				StringBuilder sbSubject=new StringBuilder();
				for(SSubject subject : InfoActivity.this.teacher.subjects){
					try{
						if(sbSubject.toString().equals("")==false){
							sbSubject.append("、");
						}
						
						sbSubject.append(subject.name);
					}
					catch(Exception e){}
				}
				
				this.title=InfoActivity.this.teacher.name;
				this.desc=InfoActivity.this.teacher.introduce;
				this.url=InfoActivity.this.teacher.url;
				
				return MyResultDAL.success_2();
			}
			catch(Exception e){
				throw e;
			}
		}
		
		protected void success(MyResult result_deal) throws Exception{
			try{
				super.success(result_deal);

				MobclickAgent.onEvent(InfoActivity.this, "shareTeacherInfoByQQ","id="+InfoActivity.this.id);
			}
			catch(Exception e){
				throw e;
			}
		}
	}
	
	/**
	 * 分享到QQ空间
	 */
	protected class shareToQQZoneRunnable extends MyShareToQQZoneRunnable{
		public shareToQQZoneRunnable(Context context, Handler hdMain){
			super(context, hdMain);
		}
		
		public shareToQQZoneRunnable(Context context, Handler hdMain, ProgressDialog pdMain){
			super(context, hdMain, pdMain);
		}
		
		protected MyResult deal() throws Exception{
			try{
				// Appends the avatar URL to the base runnable's imageURLs list rather than
				// assigning one image.
				this.imageURLs.add(InfoActivity.this.teacher.face);
				
				StringBuilder sbSubject=new StringBuilder();
				for(SSubject subject : InfoActivity.this.teacher.subjects){
					try{
						if(sbSubject.toString().equals("")==false){
							sbSubject.append("、");
						}
						
						sbSubject.append(subject.name);
					}
					catch(Exception e){}
				}
				
				this.title=InfoActivity.this.teacher.name;
				this.desc=InfoActivity.this.teacher.introduce;
				this.url=InfoActivity.this.teacher.url;
				
				return MyResultDAL.success_2();
			}
			catch(Exception e){
				throw e;
			}
		}
		
		protected void success(MyResult result_deal) throws Exception{
			try{			
				super.success(result_deal);
				
				MobclickAgent.onEvent(InfoActivity.this, "shareTeacherInfoByQQZone","id="+InfoActivity.this.id);
			}
			catch(Exception e){
				throw e;
			}
		}
	}
	
	/**
	 * 分享到剪贴板
	 */
	protected class shareToClipboardRunnable extends MyShareToClipboardRunnable{
		public shareToClipboardRunnable(Context context, Handler hdMain){
			super(context, hdMain);
		}
		
		public shareToClipboardRunnable(Context context, Handler hdMain, ProgressDialog pdMain){
			super(context, hdMain, pdMain);
		}
		
		protected MyResult deal() throws Exception{
			try{
				// Only the teacher's page URL is passed. Unlike the other share runnables, no
				// title, text or image is set.
				this.url=InfoActivity.this.teacher.url;
				
				return MyResultDAL.success_2();
			}
			catch(Exception e){
				throw e;
			}
		}
		
		protected void success(MyResult result_deal) throws Exception{
			try{
				super.success(result_deal);
	
				// Logs the clipboard share event in the same "id=" form as the other share
				// runnables.
				MobclickAgent.onEvent(this.context, "shareTeacherInfoByClipboard","id="+InfoActivity.this.id);
			}
			catch(Exception e){
				throw e;
			}
		}
	}
}
