/*
 * Builds a side-menu view that shows the logged-in customer's face, name, grade icon, prestige and
 * score, all read from static Customer fields, and opens other activities when its icons are
 * tapped. Each navigation tap hides the soft keyboard, calls parent.startActivityForResult with
 * this view's REQUEST_CODE and plays a slide transition. Logout shows a spinner that cannot be
 * cancelled and runs SCustomerDAL.logout on a new thread through logoutRunnable, whose success
 * hook closes the menu on MainActivity. Failures are wrapped in MyResult and posted to
 * parent.hdMain. refreshCustomerInfo adds the face ImageView to Customer.ivFaces as a weak
 * reference, and destroy removes it, so a maintainer must keep the two paired.
 */
package com.galtedex.project.music.teacher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.music.teacher.mine.DegreeInfoActivity;
import com.galtedex.project.music.teacher.mine.ExchangeScoreActivity;
import com.galtedex.project.music.teacher.mine.MessageListActivity;
import com.galtedex.project.music.teacher.mine.ScoreInfoActivity;
import com.galtedex.project.music.teacher.mine.SetActivity;
import com.galtedex.project.music.teacher.set.SetPreferenceActivity;
import com.galtedex.project.musicforteacher.R;

import java.lang.ref.WeakReference;

import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.server.SCustomerDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.Config;

public class MenuView extends MyView {
	private ImageView ivCustomerFace, ivCustomerGrade;
	/**
	 * Prestige and score each appear in two text views. Only the second copy of each is
	 * underlined, in refreshCustomerInfo, and all four open the score screen.
	 */
	private TextView tvCustomerName, tvCustomerPrestige1, tvCustomerPrestige2, tvCustomerScore1, tvCustomerScore2, tvMessageCount, tvSetWarn;
	private ImageView ivMessage, ivExchangeScore, ivDegree, ivNotify, ivSet, ivLogout;

	public MenuView(Context context,int REQUEST_CODE) {
		super(context,REQUEST_CODE);
		try {
			// vMain is assigned before create() so that anything create reaches, such as init's
			// findViewById calls, sees the inflated menu layout.
			vMain = inflater.inflate(R.layout.self_vw_main_menu, null);
			create();
		} catch (Exception e) {
			// Constructor failures are not thrown to the caller; they are posted to the parent's
			// handler, which relies on super having already set parent.
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	public MenuView(Context context,int REQUEST_CODE, AttributeSet attrs) {
		super(context,REQUEST_CODE, attrs);
		try {
			vMain = inflater.inflate(R.layout.self_vw_main_menu, null);
			create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	public MenuView(Context context,int REQUEST_CODE,AttributeSet attrs, int defStyle) {
		super(context,REQUEST_CODE,attrs, defStyle);
		try {
			vMain = inflater.inflate(R.layout.self_vw_main_menu, null);
			create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	public void destroy()throws Exception{
		try{
			//释放用户头像弱引用
			WeakReference<ImageView> wrFace = Customer.findFaceRef(ivCustomerFace);
			// findFaceRef returns null when this ImageView was never registered, so removal only
			// happens for a view that refreshCustomerInfo added.
			if(wrFace!=null)
				Customer.ivFaces.remove(wrFace);
		}catch(Exception e){
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	protected void init () throws Exception{
		try {
			ivCustomerFace = (ImageView)vMain.findViewById(R.id.ivCustomerFaceForMainMenuVW);
			tvCustomerName = (TextView)vMain.findViewById(R.id.tvCustomerNameForMainMenuVW);
			ivCustomerGrade = (ImageView)vMain.findViewById(R.id.ivCustomerGradeForMainMenuVW);
			tvCustomerPrestige1 = (TextView)vMain.findViewById(R.id.tvCustomerPrestige1ForMainMenuVW);
			tvCustomerPrestige2 = (TextView)vMain.findViewById(R.id.tvCustomerPrestige2ForMainMenuVW);
			tvCustomerScore1 = (TextView)vMain.findViewById(R.id.tvCustomerScore1ForMainMenuVW);
			tvCustomerScore2 = (TextView)vMain.findViewById(R.id.tvCustomerScore2ForMainMenuVW);
			ivMessage = (ImageView)vMain.findViewById(R.id.ivMessageForMainMenuVW);
			tvMessageCount = (TextView)vMain.findViewById(R.id.tvMessageCountForMainMenuVW);
			ivExchangeScore = (ImageView)vMain.findViewById(R.id.ivExchangeScoreForMainMenuVW);
			ivDegree = (ImageView)vMain.findViewById(R.id.ivDegreeForMainMenuVW);
			ivNotify = (ImageView)vMain.findViewById(R.id.ivNotifyForMainMenuVW);
			ivSet = (ImageView)vMain.findViewById(R.id.ivSetForMainMenuVW);
			tvSetWarn = (TextView)vMain.findViewById(R.id.tvSetWarnForMainMenuVW);
			ivLogout = (ImageView)vMain.findViewById(R.id.ivLogoutForMainMenuVW);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * The menu takes no start parameters.
	 */
	protected void bindParam (Bundle param) throws Exception{}

	protected void bindListener () throws Exception{
		try {
			// The same listener is shared by both prestige and both score views, so every one of
			// them opens ScoreInfoActivity.
			tvCustomerPrestige1.setOnClickListener(tvScoreOnClickListener);
			tvCustomerPrestige2.setOnClickListener(tvScoreOnClickListener);
			tvCustomerScore1.setOnClickListener(tvScoreOnClickListener);
			tvCustomerScore2.setOnClickListener(tvScoreOnClickListener);
			ivMessage.setOnClickListener(ivMessageOnClickListener);
			ivExchangeScore.setOnClickListener(ivExchangeScoreOnClickListener);
			ivDegree.setOnClickListener(ivDegreeOnClickListener);
			ivNotify.setOnClickListener(ivNotifyOnClickListener);
			ivSet.setOnClickListener(ivSetOnClickListener);
			ivLogout.setOnClickListener(ivLogoutOnClickListener);
		} catch (Exception e) {
			throw e;
		}
	}

	protected void bindData () throws Exception{
		try {
			super.bindData();
			// The first bind and every later refresh both go through refreshCustomerInfo, so
			// display changes belong there.
			refreshCustomerInfo();
		} catch (Exception e) {
			throw e;
		}
	}

	public void refreshData() throws Exception{
		try {
			super.refreshData();
			refreshCustomerInfo();
		} catch (Exception e) {
			throw e;
		}
	}

	public void refreshCustomerInfo()  throws Exception{
		try{
			// An empty strID means nobody is logged in. In that case every view keeps its current
			// content rather than being cleared.
			if(!Customer.strID.equals("")){
				//加载用户头像
				if(Customer.bmpFace==null)
					ivCustomerFace.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
				else
					ivCustomerFace.setImageBitmap(Customer.bmpFace);
				// Without this check each refresh would add another weak reference for the same
				// ImageView to the shared list.
				if(Customer.findFaceRef(ivCustomerFace)==null)
					Customer.ivFaces.add(new WeakReference<ImageView>(ivCustomerFace));
				//加载用户名称
				tvCustomerName.setText(Customer.strName);
				//加载用户等级
				if(ivCustomerGrade.getTag()==null || !ivCustomerGrade.getTag().toString().equals(Customer.strGradeLogo.trim())){
					// The tag remembers the last grade logo key. The old bitmap is cleared only
					// when the key changes, so a tag of "a.png" and a logo of " a.png " compare
					// equal after trim and the icon is not blanked.
					ivCustomerGrade.setImageBitmap(null);
					ivCustomerGrade.setTag(Customer.strGradeLogo.trim());
				}
				// The loader is called on every refresh with the trimmed key, RGB_565 decoding and
				// a size of 30 dp converted to pixels for this screen.
				parent.loadBitmap(Customer.strGradeLogo.trim(), ivCustomerGrade, Bitmap.Config.RGB_565,0,UnitDAL.getPX(parent,30));
				//加载美德值
				tvCustomerPrestige1.setText(String.valueOf(Customer.intPrestige));
				tvCustomerPrestige2.setText(String.valueOf(Customer.intPrestige));
				// setFlags replaces every paint flag, which drops anti-aliasing, so the next line
				// turns it back on.
				tvCustomerPrestige2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				tvCustomerPrestige2.getPaint().setAntiAlias(true);
				//加载乐币
				tvCustomerScore1.setText(String.valueOf(Customer.intScore));
				tvCustomerScore2.setText(String.valueOf(Customer.intScore));
				tvCustomerScore2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				tvCustomerScore2.getPaint().setAntiAlias(true);
			}
		}catch(Exception e){
			throw e;
		}
	}

	private View.OnClickListener tvScoreOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				// getCurrentFocus can return null when nothing has focus. The inner catch swallows
				// that failure so navigation still goes ahead.
				try {parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);} catch (Exception e) {}
				Intent i = new Intent(parent,ScoreInfoActivity.class);
				// Every menu entry starts its activity with the same REQUEST_CODE, so the parent
				// cannot tell which screen returned from the request code alone.
				parent.startActivityForResult(i, REQUEST_CODE);
				parent.overridePendingTransition(R.anim.com_cj5260_common_right_in,R.anim.com_cj5260_common_left_out);
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(MenuView.this, e).toMessage());
			}
		}
	};

	private View.OnClickListener ivMessageOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				try {parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);} catch (Exception e) {}
				Intent i = new Intent(parent,MessageListActivity.class);
				parent.startActivityForResult(i, REQUEST_CODE);
				parent.overridePendingTransition(R.anim.com_cj5260_common_right_in,R.anim.com_cj5260_common_left_out);
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(MenuView.this, e).toMessage());
			}
		}
	};

	private View.OnClickListener ivExchangeScoreOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				try {parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);} catch (Exception e) {}
				Intent i = new Intent(parent,ExchangeScoreActivity.class);
				parent.startActivityForResult(i, REQUEST_CODE);
				parent.overridePendingTransition(R.anim.com_cj5260_common_right_in,R.anim.com_cj5260_common_left_out);
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(MenuView.this, e).toMessage());
			}
		}
	};

	private View.OnClickListener ivDegreeOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				try {parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);} catch (Exception e) {}
				Intent i = new Intent(parent,DegreeInfoActivity.class);
				parent.startActivityForResult(i, REQUEST_CODE);
				parent.overridePendingTransition(R.anim.com_cj5260_common_right_in,R.anim.com_cj5260_common_left_out);
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(MenuView.this, e).toMessage());
			}
		}
	};

	private View.OnClickListener ivNotifyOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				try {parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);} catch (Exception e) {}
				// The notify icon opens the preference settings screen rather than a separate
				// notification screen.
				Intent i = new Intent(parent,SetPreferenceActivity.class);
				parent.startActivityForResult(i, REQUEST_CODE);
				parent.overridePendingTransition(R.anim.com_cj5260_common_right_in,R.anim.com_cj5260_common_left_out);
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(MenuView.this, e).toMessage());
			}
		}
	};

	private View.OnClickListener ivSetOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				try {parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);} catch (Exception e) {}
				Intent i = new Intent(parent,SetActivity.class);
				parent.startActivityForResult(i, REQUEST_CODE);
				parent.overridePendingTransition(R.anim.com_cj5260_common_right_in,R.anim.com_cj5260_common_left_out);
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(MenuView.this, e).toMessage());
			}
		}
	};

	private View.OnClickListener ivLogoutOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				try {parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);} catch (Exception e) {}
				// The dialog is stored on the parent and also handed to the runnable, so the
				// background work can reach the same instance.
				parent.pdMain = new ProgressDialog(parent);
				parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				parent.pdMain.setTitle("提示");
				parent.pdMain.setMessage("正在提交服务器，请稍后...");
				// Making it non-cancellable by back press or outside touch keeps the user on this
				// screen while the logout request is pending.
				parent.pdMain.setCancelable(false);
				parent.pdMain.setCanceledOnTouchOutside(false);
				parent.pdMain.setIndeterminate(false);
				parent.pdMain.show();
				// The network logout runs off the UI thread, and its outcome is reported through
				// parent.hdMain.
				new Thread(new logoutRunnable(parent, parent.hdMain, parent.pdMain)).start();
			} catch (Exception e) {
				try {
					parent.hdMain.sendMessage(new MyResult(MenuView.this, e).toMessage());
				} catch (Exception ex) {
					parent.hdMain.sendMessage(new MyResult(MenuView.this, ex).toMessage());
				}
			}
		}
	};

	/**
	 * deal performs the server logout and returns its MyResult. success receives a MyResult,
	 * closes the menu and backs out of the parent.
	 */
	protected class logoutRunnable extends MyRunnable{
		public logoutRunnable(Context Context_Father,Handler EMR){
			super(Context_Father,EMR);
		}

		public logoutRunnable(Context Context_Father,Handler EMR,ProgressDialog PD){
			super(Context_Father,EMR,PD);
		}

		protected MyResult deal()  throws Exception{
			try{
				// The outer instance's parent is passed as the context, not the Context_Father
				// given to the constructor.
				return SCustomerDAL.logout(MenuView.this.parent);
			}catch(Exception e){
				throw e;
			}
		}

		protected void success(MyResult mr) throws Exception{
			try{
				((MainActivity)MenuView.this.parent).hideMenu();
				// The commit result code goes back with the fallback, and the null animations that
				// follow make the exit instant.
				MenuView.this.parent.fallback(context, Config.ACTIVITY_MAIN_RESULT_CODE_COMMIT);
				MenuView.this.parent.overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_null_out);
			}catch(Exception e){
				throw e;
			}
		}
	}

	/**
	 * The menu defines no click behaviour for the face, so the host supplies it. Call this only
	 * after init has looked up ivCustomerFace.
	 */
	public void setOnClickCustomerFaceListener(View.OnClickListener ivCustomerFaceOnClickListener){
		try{
			ivCustomerFace.setOnClickListener(ivCustomerFaceOnClickListener);
		}catch(Exception e){
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	public void setMessageCount(int intCount)  throws Exception{
		try{
			// A positive count shows the badge with its number; for example, 3 shows "3". Zero or
			// a negative count hides the badge and keeps no space for it.
			if(intCount>0){
				tvMessageCount.setText(String.valueOf(intCount));
				tvMessageCount.setVisibility(View.VISIBLE);
			}else
				tvMessageCount.setVisibility(View.GONE);
		}catch(Exception e){
			throw e;
		}
	}

	public void setUploadCount(int intCount)  throws Exception{
		try{
			if(intCount>0){
				// The warning is a plain marker with empty text, so the upload count itself is
				// never displayed; only whether it is above zero matters.
				tvSetWarn.setText("");
				tvSetWarn.setVisibility(View.VISIBLE);
			}else
				tvSetWarn.setVisibility(View.GONE);
		}catch(Exception e){
			throw e;
		}
	}
}
