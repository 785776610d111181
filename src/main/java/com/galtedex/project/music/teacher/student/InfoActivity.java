/*
 * Shows one student's screen: a header with name and face image, three panels (introduction, task
 * list, social feed) switched inside a ViewFlipper by three tab buttons, and a share menu. The
 * student arrives either as a parcelled object or as an id from the Bundle read in bindParam.
 * bindData and refreshData close the screen when both are missing; otherwise they start
 * bindStudentInfoRunnable on a worker thread, and its success step fills the header and builds all
 * three panels. The share icon opens a reused Share001Dialog with six targets. Each target shows a
 * fresh progress dialog and runs a runnable that copies student fields into the share payload,
 * then logs an analytics event keyed by id. The fields id and student are shared state read by
 * every runnable, and onNewIntent resets both.
 */
package com.galtedex.project.music.teacher.student;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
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
import lib.dal.business.server.SStudentDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SStudent;
import lib.model.business.Config;

/** 
 * InfoActivity.java , Android应用的学生信息界面
 */
public class InfoActivity extends MyActivity {

	/**
	 * Stays "" unless bindParam finds an "id" key. An empty id together with a null student is the
	 * condition that closes the screen. It is also the lookup key for getStudentInfo and the value
	 * sent as "id=..." in every analytics event, so that value is "id=" when only a parcelled
	 * student was given.
	 */
	protected String id = "";
	/**
	 * Set from the Bundle or from the service result in bindStudentInfoRunnable.deal. Once it is
	 * non-null, deal skips the service call entirely. Every share runnable dereferences it, so
	 * sharing assumes a load has already succeeded.
	 */
	protected SStudent student = null;

	private ImageView ivReturn = null;
	private ImageView ivShare = null;

	private TextView tvStudentName = null;
	private ImageView ivStudentFace = null;

	private Button btnIntroduce = null;
	private Button btnTaskList = null;
	private Button btnSocial = null;
	private ViewFlipper vfMain = null;

	/**
	 * Created lazily on the first share click and reused by later clicks. It is dismissed and
	 * cleared in onDestroy.
	 */
	private Share001Dialog dgShare = null;
	
	/**
	 * Rebuilt on each successful load. Unlike the other two panels, it has no destroy call here.
	 */
	private IntroduceView vIntroduce = null;
	/**
	 * Replaced on each successful load after the previous instance is destroyed. Its vMain is
	 * added to the flipper only when the task-list tab is chosen.
	 */
	private List006View vTaskList = null;
	private SocialView vSocial = null;

	/**
	 * 创建界面
	 * 	1.设置内容视图 R.layout.self_ac_student_info
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate receives the layout id. Any exception is turned into a MyResult
		// message posted to hdMain rather than propagated.
		try {
			super.onCreate(savedInstanceState,
					R.layout.self_ac_student_info);
		} catch (Exception ex) {
			this.hdMain.sendMessage(new MyResult(this,ex).toMessage());
		}
	}

	/**
	 * 重用界面
	 * 	1.重置本类中的属性值
	 * 	2.交由父类处理新的Intent super.onNewIntent(intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		try {
			// Both fields must be cleared before the base handles the new intent. deal only
			// queries the server when student is null, so a student left over from the previous
			// intent would be shown instead of fetching the new id.
			this.id = "";
			this.student = null;
			
			super.onNewIntent(intent);
		} catch (Exception ex) {
			this.hdMain.sendMessage(new MyResult(this,ex).toMessage());
		}
	}

	/**
	 * 销毁界面
	 * 	1.关闭分享对话框
	 * 	2.释放任务列表视图
	 * 	3.释放用户动态视图
	 */
	@Override
	protected void onDestroy() {
		try {
			// hide() is used elsewhere to keep the dialog reusable, so the final dismiss happens
			// here.
			if(this.dgShare!=null){this.dgShare.dismiss(); this.dgShare = null;}	// 关闭分享对话框
			
			// Both panels are destroyed and nulled so their resources are released with the
			// activity.
			if(this.vTaskList!=null){this.vTaskList.destroy();this.vTaskList=null;}	// 释放提供的ListView
			if(this.vSocial!=null){this.vSocial.destroy();this.vSocial=null;}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally{
			// The finally block guarantees the base onDestroy still runs even if releasing a panel
			// throws.
			super.onDestroy();
		}
	}

	/**
	 * 拦截按键事件,交由父类处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 本地变量
		boolean handled;	// 是否已处理

		try {
			// Delegates with this screen's return result code. If an exception occurs, it is
			// reported through hdMain and the key counts as unhandled (false).
			handled=super.onKeyDown(keyCode,event,Config.ACTIVITY_STUDENT_INFO_RESULT_CODE_RETURN);
		} catch (Exception ex) {
			this.hdMain.sendMessage(new MyResult(this,ex).toMessage());
			handled=false;
		}
		return handled;
	}

	/**
	 * 初始化界面中非资源的主控件
	 */
	@Override
	protected void init() throws Exception {
		// A fresh bitmap cache is created here. The WeiXin, friend-circle and WeiBo share
		// runnables look up the student's face in it to choose a thumbnail, so it must exist
		// before any share. The views found below are used by bindListener, the success step and
		// the show methods, so this must run before them or they dereference null.
		try {
			// 1.变量初始化,程序缓存图片
			this.mcImageList = new MyLruCacheForBitmap();
			
			// 2.获取界面控件
			this.ivReturn=(ImageView)this.findViewById(R.id.ivReturnForStudentInfoAC);
			this.ivShare=(ImageView)this.findViewById(R.id.ivShareForStudentInfoAC);

			this.tvStudentName=(TextView)this.findViewById(R.id.tvStudentNameForStudentInfoAC);
			this.ivStudentFace=(ImageView)this.findViewById(R.id.ivStudentFaceForStudentInfoAC);

			this.btnIntroduce=(Button)this.findViewById(R.id.btnIntroduceForStudentInfoAC);
			this.btnTaskList=(Button)this.findViewById(R.id.btnTaskListForStudentInfoAC);
			this.btnSocial=(Button)this.findViewById(R.id.btnSocialForStudentInfoAC);
			this.vfMain=(ViewFlipper)this.findViewById(R.id.vfMainForStudentInfoAC);
		} catch (Exception ex) {
			throw ex;
		}
	}

	// 根据Intent操作初始属性值
	/**
	 * 从Bundle参数获取Intent操作初始属性值
	 */
	@Override
	protected void bindParam(Bundle param) throws Exception {
		try {
			// A null Bundle, or one without either key, leaves id "" and student null, which
			// bindData treats as missing data and closes the screen. For example, a Bundle holding
			// only id "42" leaves student null, so the service is called with "42".
			if(param==null){return;}
			if(param.containsKey("id")){this.id=param.getString("id");}
			if(param.containsKey("student")){this.student=(SStudent)param.getParcelable("student");}
		} catch (Exception ex) {
			throw ex;
		}
	}

	// 设置监听事件
	/**
	 * 设置监听事件
	 */
	@Override
	protected void bindListener() throws Exception {
		try {
			// The listeners are instance fields initialised at construction, so they are already
			// non-null when attached here.
			this.ivReturn.setOnClickListener(this.ivReturnOnClickListener);
			this.ivShare.setOnClickListener(this.ivShareOnClickListener);
			
			this.btnIntroduce.setOnClickListener(this.btnIntroduceOnClickListener);
			this.btnTaskList.setOnClickListener(this.btnTaskListOnClickListener);
			this.btnSocial.setOnClickListener(this.btnSocialOnClickListener);
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 数据加载
	 * 	1.缺少学生ID和学生信息时关闭界面
	 * 	2.否则加载学生信息
	 */
	@Override
	protected void bindData() throws Exception {
		try {
			// The screen closes only when both sources are missing. With a parcelled student and
			// an empty id, the load still proceeds and deal returns success without a network
			// call.
			if((this.id.equals("")&&(this.student==null))){
				this.fallback(this,Config.ACTIVITY_STUDENT_INFO_RESULT_CODE_RETURN);		// 关闭当前界面
				// Must follow fallback so the exit uses the fade-zoom-out animation instead of the
				// default transition.
				this.overridePendingTransition(R.anim.com_cj5260_common_null_in,R.anim.com_cj5260_common_fade_zoom_out);// 设置动画
			}else{
				// The base class's data binding runs first, then the student load starts
				// asynchronously, so this method returns before the header is filled.
				super.bindData();
				
				this.bindStudentInfo();	// 显示学生信息
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 数据刷新
	 */
	@Override
	public void refreshData() throws Exception {
		try {
			// Same guard as bindData. Because a loaded student is kept, a refresh does not
			// re-query the server; it only rebuilds the header and the three panels from the
			// stored object.
			if((this.id.equals("")&&(this.student==null))){
				this.fallback(this,Config.ACTIVITY_STUDENT_INFO_RESULT_CODE_RETURN);		// 关闭当前界面
				this.overridePendingTransition(R.anim.com_cj5260_common_null_in,R.anim.com_cj5260_common_fade_zoom_out);// 设置动画
			}else{
				super.refreshData();
				
				this.bindStudentInfo();	// 显示学生信息
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////**加载学生基本信息**///////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 根据ID获取学生信息 bindStudentInfoRunnable
	 * 		a.lib.dal.business.server.SStudentDAL.getStudentInfo
	 */
	public void bindStudentInfo() {
		try {
			// Starts a new thread with the activity's current pdMain and returns at once. The
			// header and panels are filled later by the runnable's success step.
			new Thread(new bindStudentInfoRunnable(this, this.hdMain,this.pdMain)).start();		// ProgressDialog
		} catch (Exception ex) {
			this.hdMain.sendMessage(new MyResult(this,ex).toMessage());
		}
	}
	/**
	 * 服务获取学生信息
	 */
	protected class bindStudentInfoRunnable extends MyRunnable{

		// 构造方法
		public bindStudentInfoRunnable(Context context, Handler hdMain) {
			// Both constructors only forward to MyRunnable; the three-argument form also hands
			// over a progress dialog.
			super(context, hdMain);
		}
		// 构造方法
		public bindStudentInfoRunnable(Context context, Handler hdMain,ProgressDialog pdMain) {
			super(context, hdMain,pdMain);
		}
		
		/**
		 * When student is null it returns the server result and assigns student only if State is
		 * true, so a failed lookup leaves student null. When a student was already supplied it
		 * returns success_3(1) without a network call.
		 */
		@Override
		// 执行服务
		protected MyResult deal() throws Exception {
			// 本地变量
			MyResult mrMain=null;	// 返回结果
			try {
				if(InfoActivity.this.student==null){	// 调用服务
					mrMain=SStudentDAL.getStudentInfo(InfoActivity.this,InfoActivity.this.id);	// 服务
					
					// 执行成功(将查询结果取出显示在界面)
					if(mrMain.State){
						// Assumes the service puts an SStudent in Data on success; any other type
						// would fail this cast.
						InfoActivity.this.student=(SStudent)mrMain.Data;
					}
				}else{
					mrMain=MyResultDAL.success_3(1);
				}
			} catch (Exception ex) {
				throw ex;
			}
			return mrMain;
		}

		// 服务执行成功(显示界面内容)
		@Override
		protected void success(MyResult mr) throws Exception {
			// Requires student to be non-null and init to have run. The face is loaded into a
			// 60-unit square converted to pixels by UnitDAL.getPX. Building the introduction panel
			// last among the show calls makes it the selected tab, while the task-list and social
			// panels are only built.
			try {
				// 界面初始化
				InfoActivity.this.tvStudentName.setText(InfoActivity.this.student.name);
				InfoActivity.this.loadBitmap(InfoActivity.this.student.face,InfoActivity.this.ivStudentFace,UnitDAL.getPX(InfoActivity.this, 60f),UnitDAL.getPX(InfoActivity.this, 60f));
				
				InfoActivity.this.initIntroduceView();	// 加载学生介绍信息
				InfoActivity.this.initTaskListView();	// 初始化任务列表
				InfoActivity.this.initSocialView();	// 初始化用户动态
			} catch (Exception ex) {
				throw ex;
			}
		}
	}
	// ///////////////////////////////////////////////////////////////////////////////////////**分享到范围**///////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 选择分享方式事件
	 */
	private View.OnClickListener ivShareOnClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try{
				// 隐藏键盘
				try{
					// The empty catch lets the click continue when hiding fails, for example when
					// getCurrentFocus returns null because no view has focus.
					InfoActivity.this.immMain.hideSoftInputFromWindow(InfoActivity.this.getCurrentFocus().getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception ex){}
				
				// 创建分享对话框并显示
				Bundle param=new Bundle();
				// Built once with an empty Bundle, tap-outside-to-cancel enabled and the value 35;
				// later clicks reuse the same dialog.
				if(InfoActivity.this.dgShare==null){
					InfoActivity.this.dgShare=new Share001Dialog(InfoActivity.this, param,35,R.style.self_other_style_dialog_001);
					InfoActivity.this.dgShare.setCanceledOnTouchOutside(true);
				}
				InfoActivity.this.dgShare.show();

				// 添加事件
				InfoActivity.this.dgShare.setOnShareToWeiXinListener(InfoActivity.this.ivShareToWeixinOnClickListener);		// 微信
				InfoActivity.this.dgShare.setOnShareToWeiXinFriendListener(InfoActivity.this.ivShareToWeixinFriendOnClickListener);	// 朋友圈
				InfoActivity.this.dgShare.setOnShareToWeiBoListener(InfoActivity.this.ivShareToWeiBoOnClickListener);		// 微博
				InfoActivity.this.dgShare.setOnShareToQQListener(InfoActivity.this.ivShareToQQOnClickListener);			// QQ
				InfoActivity.this.dgShare.setOnShareToQQZoneListener(InfoActivity.this.ivShareToQQZoneOnClickListener);	// QQ空间
				InfoActivity.this.dgShare.setOnShareToClipboardListener(InfoActivity.this.ivShareToClipboardOnClickListener);		// 记事本

				// The width is applied after show, so the dialog spans the full screen width
				// reported by SystemDAL.
				WindowManager.LayoutParams lpMain=InfoActivity.this.dgShare.getWindow().getAttributes();
				lpMain.width=SystemDAL.getScreenWidth(InfoActivity.this);	// 宽度占满屏幕
				InfoActivity.this.dgShare.getWindow().setAttributes(lpMain);		// 设置布局参数
			}catch(Exception ex){
				InfoActivity.this.hdMain.sendMessage(new MyResult(InfoActivity.this,ex).toMessage());
			}
		}
	};
	/**
	 * 解码分享默认背景图
	 */
	private Bitmap decodeShareBackground(BitmapFactory.Options op) throws Exception {
		// The fallback thumbnail for WeiXin, friend-circle and WeiBo shares is decoded from a
		// drawable with the caller's decoding options.
		return ImageDAL.getBitmap(this.getResources(), R.drawable.self_common_image_layout_share_weixin_bg, op);
	}
	/**
	 * 微信分享线程
	 */
	protected class shareToWeiXinRunnable extends MyShareToWeiXinRunnable {

		// 构造方法
		public shareToWeiXinRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		// 构造方法
		public shareToWeiXinRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		/**
		 * The bitmap options are set for lower memory use. If the face is not in the image cache,
		 * the drawable background becomes the thumbnail; otherwise the cached face is scaled to
		 * 50x50 with filtering. Title and description are both the student's name, and the link is
		 * the student's url.
		 */
		@Override
		protected MyResult deal() throws Exception {
			// 本地变量
			// 待返回的结果
			MyResult mrMain = null;
			try {
				BitmapFactory.Options op = new BitmapFactory.Options();
				op.inPreferredConfig = Bitmap.Config.RGB_565;// 图片将不支持透明度
				op.inPurgeable = true;// 内存不足时可以回收
				op.inInputShareable = true;// 和PurgeAble同时使用，系统会根据当前系统内存来决定是否回收

				if (InfoActivity.this.mcImageList.get(InfoActivity.this.student.face) == null) {
					this.thumb = InfoActivity.this.decodeShareBackground(op);
				} else {
					this.thumb = Bitmap.createScaledBitmap(
							InfoActivity.this.mcImageList
									.get(InfoActivity.this.student.face), 50, 50,
							true);
				}
				this.title = InfoActivity.this.student.name;
				this.description = InfoActivity.this.student.name;
				this.webpageUrl = InfoActivity.this.student.url;
				mrMain = MyResultDAL.success_2();
			} catch (Exception ex) {
				throw ex;
			}
			return mrMain;
		}

		/**
		 * The base success handling runs first. The analytics event is logged only if that call
		 * does not throw.
		 */
		@Override
		protected void success(MyResult mr) throws Exception {
			try {
				super.success(mr);

				MobclickAgent.onEvent(InfoActivity.this,"shareStudentInfoByWeiXin","id="+InfoActivity.this.id);
			} catch (Exception ex) {
				throw ex;
			}
		}
	}
	/**
	 * 微信监听事件
	 */
	private View.OnClickListener ivShareToWeixinOnClickListener=new View.OnClickListener() {

		// A new non-cancelable progress dialog replaces pdMain on each click and is passed to the
		// runnable. The user cannot dismiss it while the share is being prepared.
		@Override
		public void onClick(View v) {
			try{
				// ProgressDialog
				InfoActivity.this.pdMain = new ProgressDialog(InfoActivity.this);
				InfoActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				InfoActivity.this.pdMain.setTitle("提示");
				InfoActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
				InfoActivity.this.pdMain.setCancelable(false);
				InfoActivity.this.pdMain.setCanceledOnTouchOutside(false);
				InfoActivity.this.pdMain.setIndeterminate(false);

				InfoActivity.this.pdMain.show();
				
				// The worker thread starts before the menu is hidden. hide() rather than dismiss()
				// keeps dgShare reusable for the next share.
				new Thread(new shareToWeiXinRunnable(InfoActivity.this, InfoActivity.this.hdMain,InfoActivity.this.pdMain)).start();
				
				// 隐藏分享对话框
				InfoActivity.this.dgShare.hide();
			}catch(Exception ex){
				InfoActivity.this.hdMain.sendMessage(new MyResult(InfoActivity.this,ex).toMessage());
			}
		}
	};
	/**
	 * 朋友圈分享线程
	 */
	protected class shareToWeiXinFriendRunnable extends MyShareToWeiXinFriendRunnable {

		// 构造方法
		public shareToWeiXinFriendRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		// 构造方法
		public shareToWeiXinFriendRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		/**
		 * Same thumbnail and link logic as the WeiXin runnable, but only a title is set and no
		 * description.
		 */
		@Override
		protected MyResult deal() throws Exception {
			// 本地变量
			// 待返回的结果
			MyResult mrMain = null;
			try {
				BitmapFactory.Options op = new BitmapFactory.Options();
				op.inPreferredConfig = Bitmap.Config.RGB_565;// 图片将不支持透明度
				op.inPurgeable = true;// 内存不足时可以回收
				op.inInputShareable = true;// 和PurgeAble同时使用，系统会根据当前系统内存来决定是否回收

				if (InfoActivity.this.mcImageList.get(InfoActivity.this.student.face) == null) {
					this.thumb = InfoActivity.this.decodeShareBackground(op);
				} else {
					this.thumb = Bitmap.createScaledBitmap(
							InfoActivity.this.mcImageList
									.get(InfoActivity.this.student.face), 50, 50,
							true);
				}
				this.title = InfoActivity.this.student.name;
				this.webpageUrl = InfoActivity.this.student.url;
				mrMain = MyResultDAL.success_2();
			} catch (Exception ex) {
				throw ex;
			}
			return mrMain;
		}

		@Override
		protected void success(MyResult mr) throws Exception {
			try {
				super.success(mr);

				// The event name separates friend-circle shares from plain WeiXin shares in
				// analytics.
				MobclickAgent.onEvent(InfoActivity.this,"shareStudentInfoByWeiXinFriend","id="+InfoActivity.this.id);
			} catch (Exception ex) {
				throw ex;
			}
		}
	}
	/**
	 * 朋友圈监听事件
	 */
	private View.OnClickListener ivShareToWeixinFriendOnClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try{
				// ProgressDialog
				InfoActivity.this.pdMain = new ProgressDialog(InfoActivity.this);
				InfoActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				InfoActivity.this.pdMain.setTitle("提示");
				InfoActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
				InfoActivity.this.pdMain.setCancelable(false);
				InfoActivity.this.pdMain.setCanceledOnTouchOutside(false);
				InfoActivity.this.pdMain.setIndeterminate(false);

				InfoActivity.this.pdMain.show();
				
				new Thread(new shareToWeiXinFriendRunnable(InfoActivity.this, InfoActivity.this.hdMain,InfoActivity.this.pdMain)).start();
				
				// 隐藏分享对话框
				InfoActivity.this.dgShare.hide();
			}catch(Exception ex){
				InfoActivity.this.hdMain.sendMessage(new MyResult(InfoActivity.this,ex).toMessage());
			}
		}
	};
	/**
	 * 微博分享线程
	 */
	protected class shareToWeiBoRunnable extends MyShareToWeiBoRunnable {

		// 构造方法
		public shareToWeiBoRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		// 构造方法
		public shareToWeiBoRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		/**
		 * Uses the same payload as the WeiXin runnable: a cached-face or background thumbnail, the
		 * name as title and description, and the url.
		 */
		@Override
		protected MyResult deal() throws Exception {
			// 本地变量
			// 待返回的结果
			MyResult mrMain = null;
			try {
				BitmapFactory.Options op = new BitmapFactory.Options();
				op.inPreferredConfig = Bitmap.Config.RGB_565;// 图片将不支持透明度
				op.inPurgeable = true;// 内存不足时可以回收
				op.inInputShareable = true;// 和PurgeAble同时使用，系统会根据当前系统内存来决定是否回收

				if (InfoActivity.this.mcImageList.get(InfoActivity.this.student.face) == null) {
					this.thumb = InfoActivity.this.decodeShareBackground(op);
				} else {
					this.thumb = Bitmap.createScaledBitmap(
							InfoActivity.this.mcImageList
									.get(InfoActivity.this.student.face), 50, 50,
							true);
				}
				this.title = InfoActivity.this.student.name;
				this.description = InfoActivity.this.student.name;
				this.webpageUrl = InfoActivity.this.student.url;

				mrMain = MyResultDAL.success_2();
			} catch (Exception ex) {
				throw ex;
			}
			return mrMain;
		}

		@Override
		protected void success(MyResult mr) throws Exception {
			try {

				super.success(mr);

				// Logs an analytics event under its own name for WeiBo shares, carrying the
				// student id.
				MobclickAgent.onEvent(InfoActivity.this,"shareStudentInfoByWeiBo","id="+InfoActivity.this.id);
			} catch (Exception ex) {
				throw ex;
			}
		}
	}
	/**
	 * 微博监听事件
	 */
	private View.OnClickListener ivShareToWeiBoOnClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try{	
				// ProgressDialog
				InfoActivity.this.pdMain = new ProgressDialog(InfoActivity.this);
				InfoActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				InfoActivity.this.pdMain.setTitle("提示");
				InfoActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
				InfoActivity.this.pdMain.setCancelable(false);
				InfoActivity.this.pdMain.setCanceledOnTouchOutside(false);
				InfoActivity.this.pdMain.setIndeterminate(false);

				InfoActivity.this.pdMain.show();
				
				// Like the other targets, this starts the WeiBo runnable with the new progress
				// dialog and then hides the menu.
				new Thread(new shareToWeiBoRunnable(InfoActivity.this, InfoActivity.this.hdMain,InfoActivity.this.pdMain)).start();
				
				// 隐藏分享对话框
				InfoActivity.this.dgShare.hide();
			}catch(Exception ex){
				InfoActivity.this.hdMain.sendMessage(new MyResult(InfoActivity.this,ex).toMessage());
			}
		}
	};
	/**
	 * QQ分享线程
	 */
	protected class shareToQQRunnable extends MyShareToQQRunnable {

		// 构造方法
		public shareToQQRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		// 构造方法
		public shareToQQRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		/**
		 * Passes the face value itself as image rather than a bitmap, so no cache lookup or
		 * scaling happens here. The name fills both title and description.
		 */
		@Override
		protected MyResult deal() throws Exception {
			// 本地变量
			// 待返回的结果
			MyResult mrMain = null;
			try {
				this.image = InfoActivity.this.student.face;
				this.title = InfoActivity.this.student.name;
				this.desc = InfoActivity.this.student.name;
				this.url = InfoActivity.this.student.url;

				mrMain = MyResultDAL.success_2();
			} catch (Exception ex) {
				throw ex;
			}
			return mrMain;
		}

		@Override
		protected void success(MyResult mr) throws Exception {
			try {
				super.success(mr);

				// Logs an analytics event under its own name for QQ shares.
				MobclickAgent.onEvent(InfoActivity.this,"shareStudentInfoByQQ","id="+InfoActivity.this.id);
			} catch (Exception ex) {
				throw ex;
			}
		}
	}
	/**
	 * QQ监听事件
	 */
	private View.OnClickListener ivShareToQQOnClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try{
				// ProgressDialog
				InfoActivity.this.pdMain = new ProgressDialog(InfoActivity.this);
				InfoActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				InfoActivity.this.pdMain.setTitle("提示");
				InfoActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
				InfoActivity.this.pdMain.setCancelable(false);
				InfoActivity.this.pdMain.setCanceledOnTouchOutside(false);
				InfoActivity.this.pdMain.setIndeterminate(false);

				InfoActivity.this.pdMain.show();
				
				// Starts the QQ runnable with the new progress dialog before hiding the menu.
				new Thread(new shareToQQRunnable(InfoActivity.this,InfoActivity.this.hdMain,InfoActivity.this.pdMain)).start();
				
				// 隐藏分享对话框
				InfoActivity.this.dgShare.hide();
			}catch(Exception ex){
				InfoActivity.this.hdMain.sendMessage(new MyResult(InfoActivity.this,ex).toMessage());
			}
		}
	};
	/**
	 * QQ空间分享线程
	 */
	protected class shareToQQZoneRunnable extends MyShareToQQZoneRunnable {

		// 构造方法
		public shareToQQZoneRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		// 构造方法
		public shareToQQZoneRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		/**
		 * The face is appended to imageURLs as the only entry this code adds. Title, description
		 * and link match the QQ share.
		 */
		@Override
		protected MyResult deal() throws Exception {
			// 本地变量
			// 待返回的结果
			MyResult mrMain = null;
			try {
				this.title = InfoActivity.this.student.name;
				this.desc = InfoActivity.this.student.name;
				this.url = InfoActivity.this.student.url;
				this.imageURLs.add(InfoActivity.this.student.face);

				mrMain = MyResultDAL.success_2();
			} catch (Exception ex) {
				throw ex;
			}
			return mrMain;
		}

		@Override
		protected void success(MyResult mr) throws Exception {
			try {
				super.success(mr);

				// Logs an analytics event under its own name for QQ Zone shares.
				MobclickAgent.onEvent(InfoActivity.this,"shareStudentInfoByQQZone","id="+InfoActivity.this.id);
			} catch (Exception ex) {
				throw ex;
			}
		}
	}
	/**
	 * QQ空间监听事件
	 */
	private View.OnClickListener ivShareToQQZoneOnClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try{
				// ProgressDialog
				InfoActivity.this.pdMain = new ProgressDialog(InfoActivity.this);
				InfoActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				InfoActivity.this.pdMain.setTitle("提示");
				InfoActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
				InfoActivity.this.pdMain.setCancelable(false);
				InfoActivity.this.pdMain.setCanceledOnTouchOutside(false);
				InfoActivity.this.pdMain.setIndeterminate(false);
	
				InfoActivity.this.pdMain.show();
				
				// Starts the QQ Zone runnable with the new progress dialog before hiding the menu.
				new Thread(new shareToQQZoneRunnable(InfoActivity.this, InfoActivity.this.hdMain,InfoActivity.this.pdMain)).start();
		
				// 隐藏分享对话框
				InfoActivity.this.dgShare.hide();
			}catch(Exception ex){
				InfoActivity.this.hdMain.sendMessage(new MyResult(InfoActivity.this,ex).toMessage());
			}
		}
	};
	/**
	 * 记事本分享线程
	 */
	protected class shareToClipboardRunnable extends MyShareToClipboardRunnable {

		// 构造方法
		public shareToClipboardRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		// 构造方法
		public shareToClipboardRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		/**
		 * Only the student's url is supplied; no title, image or description is set for this
		 * target.
		 */
		@Override
		protected MyResult deal() throws Exception {
			// 本地变量
			// 待返回的结果
			MyResult mrMain = null;
			try {
				this.url = InfoActivity.this.student.url;

				mrMain = MyResultDAL.success_2();
			} catch (Exception ex) {
				throw ex;
			}
			return mrMain;

		}

		@Override
		protected void success(MyResult mr) throws Exception {
			try {
				super.success(mr);
				
				// Uses the runnable's own context, which the listener sets to this activity,
				// whereas the other targets pass InfoActivity.this directly.
				MobclickAgent.onEvent(this.context,"shareStudentInfoByClipboard","id="+InfoActivity.this.id);
			} catch (Exception ex) {
				throw ex;
			}
		}
	}
	/**
	 * 记事本监听事件
	 */
	private View.OnClickListener ivShareToClipboardOnClickListener=new View.OnClickListener() {
	
		@Override
		public void onClick(View v) {
			try{
				// ProgressDialog
				InfoActivity.this.pdMain = new ProgressDialog(InfoActivity.this);
				InfoActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				InfoActivity.this.pdMain.setTitle("提示");
				InfoActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
				InfoActivity.this.pdMain.setCancelable(false);
				InfoActivity.this.pdMain.setCanceledOnTouchOutside(false);
				InfoActivity.this.pdMain.setIndeterminate(false);
	
				InfoActivity.this.pdMain.show();
				
				// Starts the clipboard runnable with the new progress dialog before hiding the
				// menu.
				new Thread(new shareToClipboardRunnable(InfoActivity.this, InfoActivity.this.hdMain,InfoActivity.this.pdMain)).start();//ProgressDialog
		
				// 隐藏分享对话框
				InfoActivity.this.dgShare.hide();
			}catch(Exception ex){
				InfoActivity.this.hdMain.sendMessage(new MyResult(InfoActivity.this,ex).toMessage());
			}
		}
	};
	// /////////////////////////////////////////////////////////////////////////////////////**学生介绍视图**/////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 加载学生介绍视图并显示
	 */
	private void initIntroduceView() throws Exception{
		try{
			// Builds the panel from the loaded student with the value 35 and shows it immediately,
			// so introduction is the default tab after every load.
			this.vIntroduce=new IntroduceView(this.student, InfoActivity.this, 35);

			this.showIntroduceView();
		}catch(Exception ex){
			throw ex;
		}
	}

	/**
	 * 切换到学生介绍视图
	 */
	private void showIntroduceView() throws Exception{
		try{
			// Clearing first keeps the flipper holding exactly one panel at a time.
			this.vfMain.removeAllViews();	// 删除显示的子控件
			if(this.vIntroduce!=null){this.vfMain.addView(this.vIntroduce.vMain);}

			// 按钮控制
			this.btnIntroduce.setEnabled(false);
			this.btnTaskList.setEnabled(true);
			this.btnSocial.setEnabled(true);

			
		}catch(Exception ex){
			throw ex;
		}
	}
	// ///////////////////////////////////////////////////////////////////////////////////////**加载任务列表**///////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 加载任务列表
	 */
	private void initTaskListView() throws Exception{
		try{
			// ViewFlipper
			if(this.vTaskList!=null){this.vTaskList.destroy();}
			// Builds a single-quoted, JSON-like query holding the student id and count 1. For
			// example, student id 7 produces {student:'7',count:'1'}.
			this.vTaskList = new List006View("{student:'"+this.student.id+"',count:'"+1+"'}", this, 35);
		}catch(Exception ex){
			throw ex;
		}
	}
	/**
	 * Unlike the other two panels, the list is added with full width, wrapped height and a top
	 * margin of 10 converted by UnitDAL.getPX. If the list has not been built yet, the flipper is
	 * only emptied.
	 */
	private void showTaskListView() throws Exception{
		try{
			this.vfMain.removeAllViews();	// 删除显示的子控件
			if(this.vTaskList!=null){
				LinearLayout.LayoutParams lpMain=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				lpMain.topMargin=UnitDAL.getPX(this, 10f);
				
				this.vfMain.addView(this.vTaskList.vMain,lpMain);
			}

			// 按钮控制
			this.btnIntroduce.setEnabled(true);
			this.btnTaskList.setEnabled(false);
			this.btnSocial.setEnabled(true);
			
		}catch(Exception ex){
			throw ex;
		}
	}
	// ///////////////////////////////////////////////////////////////////////////////////////**加载动态信息**///////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 加载用户动态
	 */
	private void initSocialView() throws Exception{
		try{
			// ViewFlipper
			if(this.vSocial!=null){this.vSocial.destroy();}
			this.vSocial = new SocialView(this.student, this, 35);
		}catch(Exception ex){
			throw ex;
		}
	}
	/**
	 * If no student has loaded yet, vSocial is null, so the flipper is emptied while the buttons
	 * still switch state.
	 */
	private void showSocialView() throws Exception{
		try{
			this.vfMain.removeAllViews();	// 删除显示的子控件
			if(this.vSocial!=null){this.vfMain.addView(this.vSocial.vMain);}

			// 按钮控制
			this.btnIntroduce.setEnabled(true);
			this.btnTaskList.setEnabled(true);
			this.btnSocial.setEnabled(false);
		}catch(Exception ex){
			throw ex;
		}
	}
	
	// /////////////////////////////////////////////////////////////////////////////////////**点击事件**/////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 返回按钮事件
	 */
	private View.OnClickListener ivReturnOnClickListener=new View.OnClickListener() {
	
		@Override
		public void onClick(View v) {
			try{
				// 隐藏键盘
				try{
					// Hiding the keyboard is best effort; any failure is ignored so the screen can
					// still close.
					InfoActivity.this.immMain.hideSoftInputFromWindow(InfoActivity.this.getCurrentFocus().getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception ex){}
				
				// 切换界面
				InfoActivity.this.fallback(InfoActivity.this,Config.ACTIVITY_STUDENT_INFO_RESULT_CODE_RETURN);
				InfoActivity.this.overridePendingTransition(
						R.anim.com_cj5260_common_null_in,
						R.anim.com_cj5260_common_fade_zoom_out);
			}catch(Exception ex){
				InfoActivity.this.hdMain.sendMessage(new MyResult(InfoActivity.this,ex).toMessage());
			}
		}
	};
	/**
	 * 个人介绍按钮事件
	 */
	private View.OnClickListener btnIntroduceOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
				// 隐藏键盘
				try{
					InfoActivity.this.immMain.hideSoftInputFromWindow(InfoActivity.this.getCurrentFocus().getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception ex){}
				
				// Re-adds the existing introduction panel without rebuilding it.
				InfoActivity.this.showIntroduceView();
			}catch(Exception ex){
				InfoActivity.this.hdMain.sendMessage(new MyResult(InfoActivity.this,ex).toMessage());
			}
		}
	};
	/**
	 * 任务列表按钮事件
	 */
	private View.OnClickListener btnTaskListOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
				// 隐藏键盘
				try{
					InfoActivity.this.immMain.hideSoftInputFromWindow(InfoActivity.this.getCurrentFocus().getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception ex){}
				
				// Before the student finishes loading, vTaskList is null, so this only empties the
				// flipper and toggles the buttons.
				InfoActivity.this.showTaskListView();
			}catch(Exception ex){
				InfoActivity.this.hdMain.sendMessage(new MyResult(InfoActivity.this,ex).toMessage());
			}
		}
	};
	/**
	 * 用户动态按钮事件
	 */
	private View.OnClickListener btnSocialOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
				// 隐藏键盘
				try{
					InfoActivity.this.immMain.hideSoftInputFromWindow(InfoActivity.this.getCurrentFocus().getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception ex){}
				
				// Shows the social panel built during the last successful load, or an empty
				// flipper if none exists yet.
				InfoActivity.this.showSocialView();
			}catch(Exception ex){
				InfoActivity.this.hdMain.sendMessage(new MyResult(InfoActivity.this,ex).toMessage());
			}
		}
	};
}
