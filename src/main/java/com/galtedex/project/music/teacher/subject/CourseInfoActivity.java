/*
 * Shows one course's details (name, total, span, price, target and a grid of its teachers), lets
 * the user send a contact name and phone for that course, and lets them share the course through
 * several channels. The caller passes extras that bindParam copies into id, title and course;
 * bindData then rejects an empty id, sets the title and starts bindCourseInfo. All slow work runs
 * in MyRunnable subclasses on new threads, and each one's deal builds a MyResult. Teacher rows
 * live in the shared oTeachers list, which is only changed under its own lock and backs
 * TeacherSimpleAdapter directly. The share runnables read the course field that the load stored,
 * so sharing relies on that load having succeeded.
 */
package com.galtedex.project.music.teacher.subject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.dal.ImageDAL;
import com.cj5260.common.dal.SystemDAL;
import com.cj5260.common.dal.UnitDAL;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.project.music.teacher.other.Share001Dialog;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyShareToClipboardRunnable;
import lib.control.business.extend.MyShareToQQRunnable;
import lib.control.business.extend.MyShareToQQZoneRunnable;
import lib.control.business.extend.MyShareToWeiBoRunnable;
import lib.control.business.extend.MyShareToWeiXinFriendRunnable;
import lib.control.business.extend.MyShareToWeiXinRunnable;
import lib.dal.business.extend.MyImageDAL;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SBrandDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SCourse;
import lib.model.business.server.STeacher;
import lib.model.business.Config;

public class CourseInfoActivity extends MyActivity {
	//变量
	//area:基本
	private Context context = this;
	//area:与调用方交互
	protected String title = "";
	/**
	 * Course id from the caller; bindData leaves the screen when it is still "", and the load, the
	 * contact commit and every analytics event use it.
	 */
	protected String id = "";
	/**
	 * Optional course passed in the intent; when it is set, the load reuses it instead of calling
	 * the server with id.
	 */
	protected SCourse course = null;
	//控件
	private ImageView ivReturn;
	private TextView tvTitle;
	private ImageView ivShare;
	private ScrollView svMain;
	private TextView tvCourseName;
	private TextView tvCourseTotal;
	private TextView tvCourseSpan;
	private TextView tvCoursePrice;
	private TextView tvCourseTarget;
	private GridView gvCourseTeacherList;
	private EditText etContactName;
	private EditText etContactPhone;
	private Button btnCommitContact;
	//绑定
	private Share001Dialog dgShare = null;
	//变量
	private TeacherSimpleAdapter tsaTeacherList;
	/**
	 * Backing list for the teacher grid, where each entry is a map holding one STeacher under the
	 * key "teacher". The adapter wraps this same list, so it is changed in place under
	 * synchronized(oTeachers) and then followed by notifyDataSetChanged.
	 */
	private List<Map<String,Object>> oTeachers = new ArrayList<Map<String,Object>>();
	//事件
	//area:基本
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			// Uses the base class overload that also takes the layout id. Any failure here, as in
			// the other catch blocks that post, becomes a MyResult message on hdMain instead of
			// crashing the activity.
			super.onCreate(savedInstanceState,R.layout.self_ac_subject_courseinfo);
		}
		catch(Exception ex){
			hdMain.sendMessage(new MyResult(this,ex).toMessage());
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		try{
			// Title, id and course are reset before the base class rebinds. bindParam only overwrites
			// keys the new intent carries, so an extra missing from the new intent falls back to ""
			// or null instead of keeping the old value.
			this.title = "";
			this.id = "";
			this.course = null;
			// Empties the grid at once, so the previous course's teachers are not shown while the
			// new one loads. It uses tsaTeacherList, which init creates, so init must already have
			// run.
			synchronized(oTeachers){
				oTeachers.clear();
				tsaTeacherList.notifyDataSetChanged();
			}
			// Reached only after the reset above, so that the new intent's extras land on cleared
			// fields.
			super.onNewIntent(intent);
		}
		catch(Exception ex){
			hdMain.sendMessage(new MyResult(this,ex).toMessage());
		}
	}
	@Override
	protected void onDestroy() {
		try{
			// The share dialog is created lazily on the first share tap, so it may still be null
			// here.
			if(this.dgShare!=null){
				this.dgShare.dismiss();
			}
			synchronized(oTeachers){
				oTeachers.clear();
			}
		}
		catch(Exception ex){
			hdMain.sendMessage(new MyResult(this,ex).toMessage());
		}
		finally{
			// Placed in finally so the base onDestroy runs even if dismissing the dialog or
			// clearing the list throws.
			super.onDestroy();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		try{
			// Delegates to the base overload with this screen's return result code. The result
			// stays false if that call throws.
			result = super.onKeyDown(keyCode,event,Config.ACTIVITY_SUBJECT_COURSEINFO_RESULT_CODE_RETURN);
		}
		catch(Exception ex){
			hdMain.sendMessage(new MyResult(this,ex).toMessage());
		}
		return result;
	}
	//area:继承
	@Override
	protected void init() throws Exception {
		try{
			// mcImageList is not declared in this class, so this fills a field inherited from the
			// base class with a new bitmap cache.
			mcImageList = new MyLruCacheForBitmap();
			//控件
			this.ivReturn = (ImageView)findViewById(R.id.ivReturnForSubjectCourseInfoAC);
			this.tvTitle = (TextView)findViewById(R.id.tvTitleForSubjectCourseInfoAC);
			this.ivShare = (ImageView)findViewById(R.id.ivShareForSubjectCourseInfoAC);
			this.svMain = (ScrollView)findViewById(R.id.svMainForSubjectCourseInfoAC);
			this.tvCourseName = (TextView)findViewById(R.id.tvCourseNameForSubjectCourseInfoAC);
			this.tvCourseTotal = (TextView)findViewById(R.id.tvCourseTotalForSubjectCourseInfoAC);
			this.tvCourseSpan = (TextView)findViewById(R.id.tvCourseSpanForSubjectCourseInfoAC);
			this.tvCoursePrice = (TextView)findViewById(R.id.tvCoursePriceForSubjectCourseInfoAC);
			this.tvCourseTarget = (TextView)findViewById(R.id.tvCourseTargetForSubjectCourseInfoAC);
			this.gvCourseTeacherList = (GridView)findViewById(R.id.gvCourseTeacherListForSubjectCourseInfoAC);
			this.gvCourseTeacherList.setSelector(new ColorDrawable(Color.TRANSPARENT));//去掉GridView的选中背景
			// The adapter holds oTeachers itself rather than a copy, so later in-place changes
			// show up after notifyDataSetChanged.
			tsaTeacherList = new TeacherSimpleAdapter(oTeachers);
			this.gvCourseTeacherList.setAdapter(tsaTeacherList);
			this.etContactName = (EditText)findViewById(R.id.etContactNameForSubjectCourseInfoAC);
			this.etContactPhone = (EditText)findViewById(R.id.etContactPhoneForSubjectCourseInfoAC);
			this.btnCommitContact = (Button)findViewById(R.id.btnCommitContactForSubjectCourseInfoAC);
		}
		catch(Exception ex){
			throw ex;
		}
	}
	@Override
	protected void bindParam(Bundle param) throws Exception {
		// A null bundle leaves id, title and course at their current values, and each key is
		// applied only when present.
		if(param!=null){
			try{
				//area:与调用方交互
				//id
				if(param.containsKey("id"))
				{
					this.id = param.getString("id");
				}
				//title
				if(param.containsKey("title"))
				{
					this.title = param.getString("title");
				}
				//course
				if(param.containsKey("course"))
				{
					// Read as a Parcelable; if it is present, bindCourseInfoRunnable.deal returns
					// it without a server call.
					this.course = param.getParcelable("course");
				}
			}
			catch(Exception ex){
				throw ex;
			}
		}
	}
	@Override
	protected void bindListener() throws Exception {
		try{
			//area:控件
			this.ivReturn.setOnClickListener(this.ivReturnOnClickListener);
			this.ivShare.setOnClickListener(this.ivShareOnClickListener);
			this.btnCommitContact.setOnClickListener(this.btnCommitContactOnClickListener);
		}
		catch(Exception ex){
			throw ex;
		}
	}
	@Override
	protected void bindData() throws Exception {
		try{
			// With no id the course cannot be loaded, so the screen exits with the return result
			// code and the same exit animation as the back arrow.
			if(this.id.equals("")){
				this.fallback(this.context,Config.ACTIVITY_SUBJECT_COURSEINFO_RESULT_CODE_RETURN);
				this.overridePendingTransition(R.anim.com_cj5260_common_null_in,R.anim.com_cj5260_common_fade_zoom_out);
			}
			else{
				super.bindData();
				// An empty title falls back to the app name string from the common library's
				// resources.
				if(this.title.equals("")){
					this.tvTitle.setText(this.getResources().getString(com.cj5260.common.R.string.app_name));
				}
				else{
					this.tvTitle.setText(this.title);
				}
				// Starts the asynchronous course load, which fills the text views and the teacher
				// grid.
				this.bindCourseInfo();
			}
		}
		catch(Exception ex){
			throw ex;
		}
	}
	//area:控件
	private OnClickListener ivReturnOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			try{
				// getCurrentFocus can return null when no view has focus, and the cast or call
				// would then throw. The failure is ignored on purpose so the click still goes
				// ahead.
				immMain.hideSoftInputFromWindow(((Activity)(context)).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//合理取消键盘
			}
			catch(Exception ex){
				;
			}
			try{
				fallback(context,Config.ACTIVITY_SUBJECT_COURSEINFO_RESULT_CODE_RETURN);
				CourseInfoActivity.this.overridePendingTransition(R.anim.com_cj5260_common_null_in,R.anim.com_cj5260_common_fade_zoom_out);
			}
			catch(Exception ex){
				hdMain.sendMessage(new MyResult(CourseInfoActivity.this,ex).toMessage());
			}
		}
	};
	private OnClickListener ivShareOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			try{
				immMain.hideSoftInputFromWindow(((Activity)(context)).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//合理取消键盘
			}
			catch(Exception ex){
				;
			}
			try{
				Bundle param = new Bundle();
				// The dialog is built once and kept. Its bundle is empty, and the number passed to
				// it is taken as given.
				if(CourseInfoActivity.this.dgShare==null){
					CourseInfoActivity.this.dgShare = new Share001Dialog(context,param,41,R.style.self_other_style_dialog_001);
					CourseInfoActivity.this.dgShare.setCanceledOnTouchOutside(true);
				}
				// The share listeners are set again on every show, after show is called. Each
				// points at a listener below that starts the matching share runnable.
				CourseInfoActivity.this.dgShare.show();//显示
				CourseInfoActivity.this.dgShare.setOnShareToWeiXinListener(CourseInfoActivity.this.ivShareToWeixinOnClickListener);
				CourseInfoActivity.this.dgShare.setOnShareToWeiXinFriendListener(CourseInfoActivity.this.ivShareToWeixinFriendOnClickListener);
				CourseInfoActivity.this.dgShare.setOnShareToWeiBoListener(CourseInfoActivity.this.ivShareToWeiBoOnClickListener);
				CourseInfoActivity.this.dgShare.setOnShareToQQListener(CourseInfoActivity.this.ivShareToQQOnClickListener);
				CourseInfoActivity.this.dgShare.setOnShareToQQZoneListener(CourseInfoActivity.this.ivShareToQQZoneOnClickListener);
				CourseInfoActivity.this.dgShare.setOnShareToClipboardListener(CourseInfoActivity.this.ivShareToClipboardOnClickListener);
				// The dialog window is widened to the full screen width each time it opens.
				WindowManager.LayoutParams params = CourseInfoActivity.this.dgShare.getWindow().getAttributes();//获得dialog的window属性
				params.width = SystemDAL.getScreenWidth(context);//设置dialog宽度为屏幕宽度
				CourseInfoActivity.this.dgShare.getWindow().setAttributes(params);
			}
			catch(Exception ex){
				hdMain.sendMessage(new MyResult(CourseInfoActivity.this,ex).toMessage());
			}
		}
	};
	private OnClickListener ivShareToWeixinOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			try{
				// Each share tap replaces pdMain with a new non-cancelable spinner and hands it to
				// the runnable's constructor. The same block is repeated in each share listener
				// below.
				CourseInfoActivity.this.pdMain = new ProgressDialog(CourseInfoActivity.this);
				CourseInfoActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				CourseInfoActivity.this.pdMain.setTitle("提示");
				CourseInfoActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
				CourseInfoActivity.this.pdMain.setCancelable(false);
				CourseInfoActivity.this.pdMain.setCanceledOnTouchOutside(false);
				CourseInfoActivity.this.pdMain.setIndeterminate(false);
				CourseInfoActivity.this.pdMain.show();
				// Posts the share to a new thread with hdMain for results. The share dialog is
				// then hidden rather than dismissed, so the next tap can show it again.
				new Thread(new shareToWeiXinRunnable(CourseInfoActivity.this,hdMain,CourseInfoActivity.this.pdMain)).start();
				dgShare.hide();
			}
			catch(Exception ex){
				hdMain.sendMessage(new MyResult(CourseInfoActivity.this,ex).toMessage());
			}
		}
	};
	private OnClickListener ivShareToWeixinFriendOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			try{
				CourseInfoActivity.this.pdMain = new ProgressDialog(CourseInfoActivity.this);
				CourseInfoActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				CourseInfoActivity.this.pdMain.setTitle("提示");
				CourseInfoActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
				CourseInfoActivity.this.pdMain.setCancelable(false);
				CourseInfoActivity.this.pdMain.setCanceledOnTouchOutside(false);
				CourseInfoActivity.this.pdMain.setIndeterminate(false);
				CourseInfoActivity.this.pdMain.show();
				new Thread(new shareToWeiXinFriendRunnable(CourseInfoActivity.this,hdMain,CourseInfoActivity.this.pdMain)).start();
				dgShare.hide();
			}
			catch(Exception ex){
				hdMain.sendMessage(new MyResult(CourseInfoActivity.this,ex).toMessage());
			}
		}
	};
	private OnClickListener ivShareToWeiBoOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			try{
				CourseInfoActivity.this.pdMain = new ProgressDialog(CourseInfoActivity.this);
				CourseInfoActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				CourseInfoActivity.this.pdMain.setTitle("提示");
				CourseInfoActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
				CourseInfoActivity.this.pdMain.setCancelable(false);
				CourseInfoActivity.this.pdMain.setCanceledOnTouchOutside(false);
				CourseInfoActivity.this.pdMain.setIndeterminate(false);
				CourseInfoActivity.this.pdMain.show();
				new Thread(new shareToWeiBoRunnable(CourseInfoActivity.this,hdMain,CourseInfoActivity.this.pdMain)).start();
				dgShare.hide();
			}
			catch(Exception ex){
				hdMain.sendMessage(new MyResult(CourseInfoActivity.this,ex).toMessage());
			}
		}
	};
	private OnClickListener ivShareToQQOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			try{
				CourseInfoActivity.this.pdMain = new ProgressDialog(CourseInfoActivity.this);
				CourseInfoActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				CourseInfoActivity.this.pdMain.setTitle("提示");
				CourseInfoActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
				CourseInfoActivity.this.pdMain.setCancelable(false);
				CourseInfoActivity.this.pdMain.setCanceledOnTouchOutside(false);
				CourseInfoActivity.this.pdMain.setIndeterminate(false);
				CourseInfoActivity.this.pdMain.show();
				new Thread(new shareToQQRunnable(CourseInfoActivity.this,hdMain,CourseInfoActivity.this.pdMain)).start();
				dgShare.hide();
			}
			catch(Exception ex){
				hdMain.sendMessage(new MyResult(CourseInfoActivity.this,ex).toMessage());
			}
		}
	};
	private OnClickListener ivShareToQQZoneOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			try{
				CourseInfoActivity.this.pdMain = new ProgressDialog(CourseInfoActivity.this);
				CourseInfoActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				CourseInfoActivity.this.pdMain.setTitle("提示");
				CourseInfoActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
				CourseInfoActivity.this.pdMain.setCancelable(false);
				CourseInfoActivity.this.pdMain.setCanceledOnTouchOutside(false);
				CourseInfoActivity.this.pdMain.setIndeterminate(false);
				CourseInfoActivity.this.pdMain.show();
				new Thread(new shareToQQZoneRunnable(CourseInfoActivity.this,hdMain,CourseInfoActivity.this.pdMain)).start();
				dgShare.hide();
			}
			catch(Exception ex){
				hdMain.sendMessage(new MyResult(CourseInfoActivity.this,ex).toMessage());
			}
		}
	};
	private OnClickListener ivShareToClipboardOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			try{
				CourseInfoActivity.this.pdMain = new ProgressDialog(CourseInfoActivity.this);
				CourseInfoActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				CourseInfoActivity.this.pdMain.setTitle("提示");
				CourseInfoActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
				CourseInfoActivity.this.pdMain.setCancelable(false);
				CourseInfoActivity.this.pdMain.setCanceledOnTouchOutside(false);
				CourseInfoActivity.this.pdMain.setIndeterminate(false);
				CourseInfoActivity.this.pdMain.show();
				new Thread(new shareToClipboardRunnable(CourseInfoActivity.this,hdMain,CourseInfoActivity.this.pdMain)).start();
				dgShare.hide();
			}
			catch(Exception ex){
				hdMain.sendMessage(new MyResult(CourseInfoActivity.this,ex).toMessage());
			}
		}
	};
	//area:TeacherItem
	private class TeacherSimpleAdapter extends SimpleAdapter{
		/**
		 * SimpleAdapter gives no access to the list it was built with, so the adapter keeps its
		 * own reference for getView.
		 */
		private List<? extends Map<String,?>> datas;
		public TeacherSimpleAdapter(List<? extends Map<String, ?>> datas){
			// Layout 0 and empty from/to arrays are passed because getView below builds and binds
			// every row itself and never calls the parent's binding.
			super(context,datas,0,new String[]{},new int[]{});
			this.datas = datas;
		}
		@Override
		public View getView(int position, View item, ViewGroup parent) {
			TeacherViewHolder holder;
			// A new row comes from TeacherViewHolder, whose constructor inflates the view and tags
			// it with the holder. A recycled row gets its holder back from that tag.
			if(item==null){
				holder = new TeacherViewHolder();
				item = holder.item;
			}
			else{
				holder = (TeacherViewHolder)item.getTag();
			}
			holder.teacher = (STeacher)(this.datas.get(position).get("teacher"));
			// The face view's tag records which face value it last showed. The bitmap is cleared
			// only when a recycled row moves to a different teacher, so the old teacher's picture
			// does not linger while the new one loads.
			if((holder.ivTeacherFace.getTag()==null)||(!holder.ivTeacherFace.getTag().toString().equals(holder.teacher.face))){
				holder.ivTeacherFace.setImageBitmap(null);
				holder.ivTeacherFace.setTag(holder.teacher.face);
			}
			// The image is requested through the inherited loadBitmap with the trimmed face value
			// and a size of 60dp converted to pixels.
			loadBitmap(holder.teacher.face.trim(),holder.ivTeacherFace,0,UnitDAL.getPX(context,60.0F));
			holder.tvTeacherName.setText(holder.teacher.name);
			return(item);
		}
	}
	private class TeacherViewHolder{
		public View item = null;
		public ImageView ivTeacherFace;
		public TextView tvTeacherName;
		public STeacher teacher = null;
		@SuppressLint("InflateParams")
		public TeacherViewHolder(){
			// Inflated with no parent. The holder is stored as the view's tag and is the only way
			// getView recovers it for a recycled row.
			this.item = inflater.inflate(R.layout.self_vw_subject_courseinfo_teacherlist_item,null);
			this.ivTeacherFace = (ImageView)this.item.findViewById(R.id.ivTeacherFaceForSubjectCourseInfoTeacherListItemVW);
			this.tvTeacherName = (TextView)this.item.findViewById(R.id.tvTeacherNameForSubjectCourseInfoTeacherListItemVW);
			this.item.setTag(this);
			this.item.setOnClickListener(TeacherListItemOnClickListener);
		}
	}
	private OnClickListener TeacherListItemOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v){
		}
	};
	//area:其他
	private OnClickListener btnCommitContactOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v){
			try{
				immMain.hideSoftInputFromWindow(((Activity)(context)).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//合理取消键盘
			}
			catch(Exception ex){
				;
			}
			try{
				// Both fields are trimmed before the check, so input of only spaces counts as
				// empty and the user gets a prompt instead of a server call.
				if(CourseInfoActivity.this.etContactName.getText().toString().trim().equals("") ||
				   CourseInfoActivity.this.etContactPhone.getText().toString().trim().equals("")
				){
					CourseInfoActivity.this.hdMain.sendMessage(MyResultDAL.success_4(1,"请输入称呼和联系方式！").toMessage(CourseInfoActivity.this));
				}
				else{
					CourseInfoActivity.this.pdMain = new ProgressDialog(CourseInfoActivity.this);
					CourseInfoActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					CourseInfoActivity.this.pdMain.setTitle("提示");
					CourseInfoActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
					CourseInfoActivity.this.pdMain.setCancelable(false);
					CourseInfoActivity.this.pdMain.setCanceledOnTouchOutside(false);
					CourseInfoActivity.this.pdMain.setIndeterminate(false);
					CourseInfoActivity.this.pdMain.show();
					// The background runnable reads both EditTexts and id again itself. The fields
					// are cleared only in its success method.
					new Thread(new commitContactRunnable(CourseInfoActivity.this,hdMain,CourseInfoActivity.this.pdMain)).start();
				}
			}
			catch(Exception ex){
				CourseInfoActivity.this.hdMain.sendMessage(new MyResult(CourseInfoActivity.this,ex).toMessage());
			}
		}
	};
	//异步
	//area:Course
	public void bindCourseInfo(){
		try{
			// Runs the load on a new thread. deal picks the data source, success fills the views
			// and list, and finish sizes the grid.
			new Thread(new bindCourseInfoRunnable(context,hdMain,pdMain)).start();
		}
		catch(Exception ex){
			hdMain.sendMessage(new MyResult(this,ex).toMessage());
		}
	}
	protected class bindCourseInfoRunnable extends MyRunnable{
		public bindCourseInfoRunnable(Context context,Handler hdMain){
			super(context,hdMain);
		}
		public bindCourseInfoRunnable(Context context,Handler hdMain,ProgressDialog pdMain){
			super(context,hdMain,pdMain);
		}
		@Override
		protected MyResult deal() throws Exception {
			try{
				// A course passed in the intent is wrapped as a success result without a network
				// call. Otherwise the course is fetched by id through SSubjectDAL.
				return(CourseInfoActivity.this.course==null ? SSubjectDAL.getCourseInfo(context,CourseInfoActivity.this.id) : MyResultDAL.success_5(1,"",CourseInfoActivity.this.course));
			}
			catch(Exception ex){
				throw ex;
			}
		}
		@Override
		protected void success(MyResult result) throws Exception{
			try{
				// Saves the loaded course back into the field, which the share runnables read
				// later.
				CourseInfoActivity.this.course = (SCourse)(result.Data);
				CourseInfoActivity.this.tvCourseName.setText(CourseInfoActivity.this.course.name);
				CourseInfoActivity.this.tvCourseTotal.setText(CourseInfoActivity.this.course.total);
				CourseInfoActivity.this.tvCourseSpan.setText(CourseInfoActivity.this.course.span);
				CourseInfoActivity.this.tvCoursePrice.setText(CourseInfoActivity.this.course.price);
				CourseInfoActivity.this.tvCourseTarget.setText(CourseInfoActivity.this.course.target);
				// Rows are built in a temporary list first, so the shared list is cleared and
				// refilled inside one synchronized block. A course with no teachers just empties
				// the grid.
				if(CourseInfoActivity.this.course.teachers.size()>0){
					List<HashMap<String,Object>> oTeachersTMP = new ArrayList<HashMap<String,Object>>();
					for(STeacher teacher : CourseInfoActivity.this.course.teachers){
						try{
							HashMap<String,Object> oTeacher = new HashMap<String,Object>();
							// The key "teacher" must match the one getView reads.
							oTeacher.put("teacher",teacher);
							oTeachersTMP.add(oTeacher);
						}
						catch(Exception ex){
							;
						}
					}
					synchronized(oTeachers){
						oTeachers.clear();
						oTeachers.addAll(oTeachersTMP);
						tsaTeacherList.notifyDataSetChanged();
					}
				}
				else{
					synchronized(oTeachers){
						oTeachers.clear();
						tsaTeacherList.notifyDataSetChanged();
					}
				}
			}
			catch(Exception ex){
				throw ex;
			}
		}
		@Override
		protected void finish(){
			try{
				// Row count is the teacher count divided by three, rounded up. For example, 7
				// teachers give 7/3 = 2 plus 1 for the remainder, so 3 rows.
				int rows = CourseInfoActivity.this.oTeachers.size()/3+(CourseInfoActivity.this.oTeachers.size()%3!=0 ? 1 : 0);
				// Each row is given 106dp in pixels, so 3 rows give 318dp. The grid gets this
				// fixed height, which lets the scroll view lay out every row instead of a clipped
				// grid.
				int height = rows*UnitDAL.getPX(context,106.0F);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
				CourseInfoActivity.this.gvCourseTeacherList.setLayoutParams(params);
				// After the grid is resized, the page scrolls back to its top.
				CourseInfoActivity.this.svMain.scrollTo(0, 0);
			}
			catch(Exception ex){
				hdMain.sendMessage(new MyResult(this,ex).toMessage());
			}
			// Called outside the try, so the base finish still runs when the resizing throws.
			super.finish();
		}
	}
	//area:其他
	protected class commitContactRunnable extends MyRunnable{
		public commitContactRunnable(Context context,Handler hdMain){
			super(context,hdMain);
		}
		public commitContactRunnable(Context context,Handler hdMain,ProgressDialog pdMain){
			super(context,hdMain,pdMain);
		}
		/**
		 * Sends the course id with the trimmed name and phone to SBrandDAL. The result becomes
		 * this runnable's result.
		 */
		@Override
		protected MyResult deal() throws Exception {
			try{
				return(SBrandDAL.commitContactForCourse(context,CourseInfoActivity.this.id,CourseInfoActivity.this.etContactName.getText().toString().trim(),CourseInfoActivity.this.etContactPhone.getText().toString().trim()));
			}
			catch(Exception ex){
				throw ex;
			}
		}
		@Override
		protected void success(MyResult result) throws Exception{
			try{
				// The fields are cleared only on success, so after a failed submit the user can
				// retry without typing again.
				CourseInfoActivity.this.etContactName.setText("");
				CourseInfoActivity.this.etContactPhone.setText("");
				// Posts the server's own result to hdMain so that its message reaches the user.
				hdMain.sendMessage(result.toMessage(this));
			}
			catch(Exception ex){
				throw ex;
			}
		}
	}
	//分享
	protected class shareToWeiXinRunnable extends MyShareToWeiXinRunnable{
		public shareToWeiXinRunnable(Context context,Handler hdMain){
			super(context,hdMain);
		}
		public shareToWeiXinRunnable(Context context,Handler hdMain,ProgressDialog pdMain){
			super(context,hdMain,pdMain);
		}
		/**
		 * Builds the share content into the parent's thumb, title, description and webpageUrl
		 * fields and reports success. The parent class then performs the send.
		 */
		@Override
		protected MyResult deal() throws Exception {
			Bitmap image = null;
			try{
				// Picks the thumbnail source in order: the course logo, then the brand logo if a
				// brand exists, at 50x50 in RGB_565.
				if(!CourseInfoActivity.this.course.logo.equals("")){
					image = MyImageDAL.getBitmap(context,CourseInfoActivity.this.course.logo,Bitmap.Config.RGB_565,50,50);
				}
				else if(CourseInfoActivity.this.course.brand!=null && !CourseInfoActivity.this.course.brand.logo.equals("")){
					image = MyImageDAL.getBitmap(context,CourseInfoActivity.this.course.brand.logo,Bitmap.Config.RGB_565,50,50);
				}
				// With no logo, or a fetch that returns null, a bundled share background drawable
				// is decoded as the thumbnail instead.
				if(image==null){
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;
					thumb = ImageDAL.getBitmap(CourseInfoActivity.this.getResources(), R.drawable.self_common_image_layout_share_weixin_bg, options);
				}
				else{
					// A mutable copy goes into thumb because the finally block recycles the
					// fetched bitmap.
					thumb = image.copy(Bitmap.Config.RGB_565,true);
				}
				// Title is the course name, prefixed with the brand name in brackets when a brand
				// exists. Brand "A" with course "Piano" gives "[A]Piano".
				title = CourseInfoActivity.this.course.name;
				if(CourseInfoActivity.this.course.brand!=null){
					title = "["+CourseInfoActivity.this.course.brand.name+"]"+CourseInfoActivity.this.course.name;
				}
				// The course target becomes the share description and the course URL becomes the
				// link.
				description = CourseInfoActivity.this.course.target;
				webpageUrl = CourseInfoActivity.this.course.url;
				return(MyResultDAL.success_2());
			}
			catch(Exception ex){
				throw ex;
			}
			finally{
				if(image!=null){
					image.recycle();
				}
			}
		}
		@Override
		protected void success(MyResult result) throws Exception{
			try{
				super.success(result);
				// The share is logged to analytics only after the parent's success handling,
				// tagged with the course id.
				MobclickAgent.onEvent(context,"shareCourseInfoByWeiXin","id="+CourseInfoActivity.this.id);
			}
			catch(Exception ex){
				throw ex;
			}
		}
	}
	protected class shareToWeiXinFriendRunnable extends MyShareToWeiXinFriendRunnable{
		public shareToWeiXinFriendRunnable(Context context,Handler hdMain){
			super(context,hdMain);
		}
		public shareToWeiXinFriendRunnable(Context context,Handler hdMain,ProgressDialog pdMain){
			super(context,hdMain,pdMain);
		}
		@Override
		protected MyResult deal() throws Exception {
			Bitmap image = null;
			try{
				if(!CourseInfoActivity.this.course.logo.equals("")){
					image = MyImageDAL.getBitmap(context,CourseInfoActivity.this.course.logo,Bitmap.Config.RGB_565,50,50);
				}
				else if(CourseInfoActivity.this.course.brand!=null && !CourseInfoActivity.this.course.brand.logo.equals("")){
					image = MyImageDAL.getBitmap(context,CourseInfoActivity.this.course.brand.logo,Bitmap.Config.RGB_565,50,50);
				}
				if(image==null){
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;
					thumb = ImageDAL.getBitmap(CourseInfoActivity.this.getResources(), R.drawable.self_common_image_layout_share_weixin_bg, options);
				}
				else{
					thumb = image.copy(Bitmap.Config.RGB_565,true);
				}
				// Title is "[name]target"; name "Piano" and target "Kids" give "[Piano]Kids".
				title = "["+CourseInfoActivity.this.course.name+"]"+CourseInfoActivity.this.course.target;
				webpageUrl = CourseInfoActivity.this.course.url;
				return(MyResultDAL.success_2());
			}
			catch(Exception ex){
				throw ex;
			}
			finally{
				if(image!=null){
					image.recycle();
				}
			}
		}
		@Override
		protected void success(MyResult result) throws Exception{
			try{
				super.success(result);
				MobclickAgent.onEvent(context,"shareCourseInfoByWeiXinFriend","id="+CourseInfoActivity.this.id);
			}
			catch(Exception ex){
				throw ex;
			}
		}
	}
	protected class shareToWeiBoRunnable extends MyShareToWeiBoRunnable{
		public shareToWeiBoRunnable(Context context,Handler hdMain){
			super(context,hdMain);
		}
		public shareToWeiBoRunnable(Context context,Handler hdMain,ProgressDialog pdMain){
			super(context,hdMain,pdMain);
		}
		@Override
		protected MyResult deal() throws Exception {
			Bitmap image = null;
			try{
				if(!CourseInfoActivity.this.course.logo.equals("")){
					image = MyImageDAL.getBitmap(context,CourseInfoActivity.this.course.logo,Bitmap.Config.RGB_565,50,50);
				}
				else if(CourseInfoActivity.this.course.brand!=null && !CourseInfoActivity.this.course.brand.logo.equals("")){
					image = MyImageDAL.getBitmap(context,CourseInfoActivity.this.course.brand.logo,Bitmap.Config.RGB_565,50,50);
				}
				if(image==null){
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;
					thumb = ImageDAL.getBitmap(CourseInfoActivity.this.getResources(), R.drawable.self_common_image_layout_share_weixin_bg, options);
				}
				else{
					thumb = image.copy(Bitmap.Config.RGB_565,true);
				}
				title = CourseInfoActivity.this.course.name;
				if(CourseInfoActivity.this.course.brand!=null){
					title = "["+CourseInfoActivity.this.course.brand.name+"]"+CourseInfoActivity.this.course.name;
				}
				description = CourseInfoActivity.this.course.target;
				webpageUrl = CourseInfoActivity.this.course.url;
				return(MyResultDAL.success_2());
			}
			catch(Exception ex){
				throw ex;
			}
			finally{
				if(image!=null){
					image.recycle();
				}
			}
		}
		@Override
		protected void success(MyResult result) throws Exception{
			try{
				super.success(result);
				// The analytics event here is passed the activity itself as the context.
				MobclickAgent.onEvent(CourseInfoActivity.this,"shareCourseInfoByWeiBo","id="+CourseInfoActivity.this.id);
			}
			catch(Exception ex){
				throw ex;
			}
		}
	}
	protected class shareToQQRunnable extends MyShareToQQRunnable{
		public shareToQQRunnable(Context context,Handler hdMain){
			super(context,hdMain);
		}
		public shareToQQRunnable(Context context,Handler hdMain,ProgressDialog pdMain){
			super(context,hdMain,pdMain);
		}
		@Override
		protected MyResult deal() throws Exception {
			try{
				if(!CourseInfoActivity.this.course.logo.equals("")){
					image = CourseInfoActivity.this.course.logo;
				}
				else if(CourseInfoActivity.this.course.brand!=null && !CourseInfoActivity.this.course.brand.logo.equals("")){
					image = CourseInfoActivity.this.course.brand.logo;
				}
				title = CourseInfoActivity.this.course.name;
				if(CourseInfoActivity.this.course.brand!=null){
					title = "["+CourseInfoActivity.this.course.brand.name+"]"+CourseInfoActivity.this.course.name;
				}
				desc = CourseInfoActivity.this.course.target;
				url = CourseInfoActivity.this.course.url;
				return(MyResultDAL.success_2());
			}
			catch(Exception ex){
				throw ex;
			}
		}
		@Override
		protected void success(MyResult result) throws Exception{
			try{
				super.success(result);
				MobclickAgent.onEvent(CourseInfoActivity.this,"shareCourseInfoByQQ","id="+CourseInfoActivity.this.id);
			}
			catch(Exception ex){
				throw ex;
			}
		}
	}
	protected class shareToQQZoneRunnable extends MyShareToQQZoneRunnable{
		public shareToQQZoneRunnable(Context context,Handler hdMain){
			super(context,hdMain);
		}
		public shareToQQZoneRunnable(Context context,Handler hdMain,ProgressDialog pdMain){
			super(context,hdMain,pdMain);
		}
		@Override
		protected MyResult deal() throws Exception {
			try{
				// At most one URL is added: the course logo, or else the brand logo.
				if(!CourseInfoActivity.this.course.logo.equals("")){
					imageURLs.add(CourseInfoActivity.this.course.logo);
				}
				else if(CourseInfoActivity.this.course.brand!=null && !CourseInfoActivity.this.course.brand.logo.equals("")){
					imageURLs.add(CourseInfoActivity.this.course.brand.logo);
				}
				title = CourseInfoActivity.this.course.name;
				if(CourseInfoActivity.this.course.brand!=null){
					title = "["+CourseInfoActivity.this.course.brand.name+"]"+CourseInfoActivity.this.course.name;
				}
				desc = CourseInfoActivity.this.course.target;
				url = CourseInfoActivity.this.course.url;
				return(MyResultDAL.success_2());
			}
			catch(Exception ex){
				throw ex;
			}
		}
		@Override
		protected void success(MyResult result) throws Exception{
			try{
				super.success(result);
				MobclickAgent.onEvent(CourseInfoActivity.this,"shareCourseInfoByQQZone","id="+CourseInfoActivity.this.id);
			}
			catch(Exception ex){
				throw ex;
			}
		}
	}
	protected class shareToClipboardRunnable extends MyShareToClipboardRunnable{
		public shareToClipboardRunnable(Context context,Handler hdMain){
			super(context,hdMain);
		}
		public shareToClipboardRunnable(Context context,Handler hdMain,ProgressDialog pdMain){
			super(context,hdMain,pdMain);
		}
		@Override
		protected MyResult deal() throws Exception {
			try{
				// Only the course URL is shared here; no title or image is set.
				url = CourseInfoActivity.this.course.url;
				return(MyResultDAL.success_2());
			}
			catch(Exception ex){
				throw ex;
			}
		}
		@Override
		protected void success(MyResult result) throws Exception{
			try{
				super.success(result);
				// The clipboard share is logged with the course id like the other channels.
				MobclickAgent.onEvent(context,"shareCourseInfoByClipboard","id="+CourseInfoActivity.this.id);
			}
			catch(Exception ex){
				throw ex;
			}
		}
	}
}
