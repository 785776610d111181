/*
 * Shows one teacher's profile: name, brand, joined subject names, birthday, sex and introduction.
 * Every constructor stores an id, or a ready teacher object, inflates the layout and then calls
 * create. bindData starts a worker thread running bindTeacherInfoRunnable. Its deal step loads the
 * teacher from the server only when none was supplied. Its success step writes the fields into the
 * widgets. Tapping the brand label opens the brand's InfoActivity, using the brand id that success
 * left in the label's tag.
 */
package com.galtedex.project.music.teacher.teacher;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.galtedex.project.musicforteacher.R;

import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.STeacherDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SSubject;
import lib.model.business.server.STeacher;

public class IntroduceView extends MyView{
	/*变量*/
	private String id = "";
	/**
	 * Null until loaded. When it is null, deal fetches the teacher and stores it here, and success
	 * then reads it from this field rather than from result.Data.
	 */
	protected STeacher teacher = null;

	/*布局对象*/
	private TextView tvTeacherName;
	private TextView tvTeacherBrand;
	private TextView tvTeacherSubject;
	private TextView tvTeacherBirthday;
	private TextView tvTeacherSex;
	private TextView tvTeacherIntroduce;

	/*构造方法*/
	@SuppressLint("InflateParams")
	public IntroduceView(String id, Context context, int REQUEST_CODE) {
		super(context, REQUEST_CODE);
		try{
			// Only the id is known, so teacher stays null and the worker thread will fetch the
			// teacher by this id.
			this.id = id;
			/*绑定提交数据区布局*/
			vMain = inflater.inflate(R.layout.self_vw_teacher_introduce, null);

			// init looks up every widget inside vMain, so the layout is inflated before
			// super.create().
			super.create();
		}catch(Exception e){
			// Constructor failures are not thrown to the caller; they are wrapped in a MyResult
			// and posted to the parent's handler.
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	@SuppressLint("InflateParams")
	public IntroduceView(String id, Context context, int REQUEST_CODE, AttributeSet attrs) {
		super(context, REQUEST_CODE, attrs);
		try{
			this.id = id;
			/*绑定提交数据区布局*/
			vMain = inflater.inflate(R.layout.self_vw_teacher_introduce, null);
			
			super.create();
		}catch(Exception e){
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	@SuppressLint("InflateParams")
	public IntroduceView(String id, Context context, int REQUEST_CODE, AttributeSet attrs, int defStyle) {
		super(context, REQUEST_CODE, attrs, defStyle);
		try{
			this.id = id;
			/*绑定提交数据区布局*/
			vMain = inflater.inflate(R.layout.self_vw_teacher_introduce, null);
			
			super.create();
		}catch(Exception e){
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	@SuppressLint("InflateParams")
	public IntroduceView(STeacher teacher, Context context, int REQUEST_CODE) {
		super(context, REQUEST_CODE);
		try{
			// The id is copied from the supplied teacher, so a null teacher throws here and is
			// reported through hdMain. Because teacher is set, deal later skips the server call.
			this.id = teacher.id;
			this.teacher = teacher;
			/*绑定提交数据区布局*/
			vMain = inflater.inflate(R.layout.self_vw_teacher_introduce, null);

			super.create();
		}catch(Exception e){
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	@SuppressLint("InflateParams")
	public IntroduceView(STeacher teacher, Context context, int REQUEST_CODE, AttributeSet attrs) {
		super(context, REQUEST_CODE, attrs);
		try{
			this.id = teacher.id;
			this.teacher = teacher;
			/*绑定提交数据区布局*/
			vMain = inflater.inflate(R.layout.self_vw_teacher_introduce, null);
			
			super.create();
		}catch(Exception e){
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	@SuppressLint("InflateParams")
	public IntroduceView(STeacher teacher, Context context, int REQUEST_CODE, AttributeSet attrs, int defStyle) {
		super(context, REQUEST_CODE, attrs, defStyle);
		try{
			this.id = teacher.id;
			this.teacher = teacher;
			/*绑定提交数据区布局*/
			vMain = inflater.inflate(R.layout.self_vw_teacher_introduce, null);
			
			super.create();
		}catch(Exception e){
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	/*初始化方法*/
	@Override
	protected void init() throws Exception {
		try{
			/*实例化布局对象*/
			this.tvTeacherName = (TextView)this.vMain.findViewById(R.id.tvTeacherNameForTeacherIntroduceVW);
			this.tvTeacherBrand = (TextView)this.vMain.findViewById(R.id.tvTeacherBrandForTeacherIntroduceVW);
			this.tvTeacherSubject = (TextView)this.vMain.findViewById(R.id.tvTeacherSubjectForTeacherIntroduceVW);
			this.tvTeacherBirthday = (TextView)this.vMain.findViewById(R.id.tvTeacherBirthdayForTeacherIntroduceVW);
			this.tvTeacherSex = (TextView)this.vMain.findViewById(R.id.tvTeacherSexForTeacherIntroduceVW);
			this.tvTeacherIntroduce = (TextView)this.vMain.findViewById(R.id.tvTeacherIntroduceForTeacherIntroduceVW);
		}catch(Exception e){
			throw e;
		}
	}

	/*参数绑定方法*/
	@Override
	protected void bindParam(Bundle param) throws Exception {
		try{
		}catch(Exception e){
			throw e;
		}
	}

	/*事件绑定方法*/
	@Override
	protected void bindListener() throws Exception {
		try{
			// Only the brand label is clickable. Its tag, the brand id, is set in success.
			this.tvTeacherBrand.setOnClickListener(this.tvTeacherBrandOnClickListener);
		}catch(Exception e){
			throw e;
		}
	}

	/*数据绑定方法*/
	@Override
	protected void bindData() throws Exception {
		try{
			this.bindTeacherInfo();
		}catch(Exception e){
			throw e;
		}
	}

	/*绑定信息方法*/
	public void bindTeacherInfo(){
		try{
			// The worker thread gets the parent's handler and progress dialog. This method is
			// public, so it can be called again to reload.
			new Thread(new bindTeacherInfoRunnable(this.parent, this.parent.hdMain, this.parent.pdMain)).start();
		}catch(Exception e){
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	/*事件定义*/
	//分店单行文本框点击事件
	private View.OnClickListener tvTeacherBrandOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				// getCurrentFocus can return null. The empty catch makes hiding the keyboard
				// best-effort, so navigation below still runs.
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {}
			try {
				// The tag holds the brand id set in success. If the teacher had no brand, the tag
				// is null, toString throws, and the error is reported instead of opening the
				// activity.
				String strBrandID = view.getTag().toString();
				Intent infoIntent = new Intent(parent, com.galtedex.project.music.teacher.brand.InfoActivity.class);
				infoIntent.putExtra("id", strBrandID);
				// Started for a result with this view's REQUEST_CODE, so the hosting activity
				// receives the brand screen's result.
				parent.startActivityForResult(infoIntent, REQUEST_CODE);
				parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(IntroduceView.this, e).toMessage());
			}
		}
	};

	/*线程定义*/
	//绑定教师信息线程
	protected class bindTeacherInfoRunnable extends MyRunnable {
		public bindTeacherInfoRunnable(Context context, Handler hdMain) {super(context, hdMain);}
		public bindTeacherInfoRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {super(context, hdMain, pdMain);}
		@Override
		protected MyResult deal() throws Exception {
			// teacher is assigned only when the server result's State is true. When a teacher was
			// supplied, success_3(1) stands in for the fetch with no network call.
			try {
				MyResult result;
				
				//	获取教师信息
				if (teacher == null){
					//	从服务器取数据
					result = STeacherDAL.getTeacherInfo(this.context, id);
					if (result.State){
						//	取数据成功，保存教师数据
						teacher = (STeacher)result.Data;
					}
				}else{
					//	教师数据已经填写，直接读取
					result = MyResultDAL.success_3(1);
				}
				
				return result;
			} catch (Exception e) {
				throw e;
			}
		}
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// Reads the field teacher, which deal filled or the constructor supplied.
				tvTeacherName.setText(teacher.name);
				if (teacher.brand == null){
					tvTeacherBrand.setText("");
				}else{
					tvTeacherBrand.setText(teacher.brand.name);
					// Stores the brand id for tvTeacherBrandOnClickListener. When there is no
					// brand, the text is cleared and no tag is set.
					tvTeacherBrand.setTag(teacher.brand.id);
				}

				StringBuilder sbSubject = new StringBuilder();
				for (SSubject subject : teacher.subjects){
					// Each subject has its own try, so a failing entry is skipped and the rest are
					// still joined.
					try {
						// The separator goes before every name except the first. For subjects A, B
						// and C this yields A、B、C.
						if (!sbSubject.toString().equals("")) sbSubject.append("、");
						sbSubject.append(subject.name);
					} catch (Exception e) {}
				}
				tvTeacherSubject.setText(sbSubject.toString());
				
				tvTeacherBirthday.setText(teacher.birthday);
				// Only the value "2" selects the first label; any other string selects the second.
				tvTeacherSex.setText(teacher.sex.equals("2") ? "男" : "女");
				tvTeacherIntroduce.setText(teacher.introduce);
			} catch (Exception e) {
				throw e;
			}
		}
	}
}
