/*
 * First step of the teacher password reset: requests an SMS code for a phone number, checks the
 * entered code with the server, and on success opens SetPWDActivity to choose the new password.
 * Both server calls run in MyRunnable subclasses on new threads behind a spinner that cannot be
 * cancelled, with errors and validation messages posted to hdMain. A daemon Timer posts a tick
 * each second to hForCode, which counts secondsForCode down from 60 after a code is sent and
 * re-enables the get-code button at zero. When SetPWDActivity returns with its commit code this
 * screen returns too, forwarding the extras; other results reset the form. Static helpers let
 * other code fill in a received code or finish both screens through the application's activity
 * list.
 */
package com.galtedex.project.music.teacher.forgetpwd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.galtedex.project.musicforteacher.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyApplication;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyMessageDAL;
import lib.dal.business.server.SCustomerDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.Config;

public class ValidateActivity extends MyActivity {

	/**
	 * Self reference used as Context by listeners and runnables, and cast to Activity to find the
	 * focused view.
	 */
	private Context					context		= this;
	// 传入参数
	private String					phone		= "";
	// 临时数据
	// 验证码倒计时剩余秒数；-1 表示未开始
	private int						secondsForCode	= -1;
	/**
	 * Created with no Looper argument during activity construction, which Android does on the main
	 * thread, so timer ticks are handled there and the button is never touched from the timer
	 * thread.
	 */
	private Handler					hForCode			= new Handler() {
															@Override
															public void handleMessage(Message msg) {
																// Trace after a send: success sets 60, each tick
																// lowers it and shows 59 down to 0, and the next
																// tick sees 0 and re-enables the button, about 61
																// seconds in. At -1 ticks change nothing; at 0 every
																// tick repeats the reset until refreshData sets -1.
																switch (msg.what) {
																case 1:
																	// 这里是1秒钟的刷新
																	if (ValidateActivity.this.secondsForCode > 0) {
																		ValidateActivity.this.secondsForCode--;
																		ValidateActivity.this.btnGetCode
																			.setText("" +
																				ValidateActivity.this.secondsForCode +
																				"  秒后可重新获取验证码短信");
																	}
																	else if (ValidateActivity.this.secondsForCode == 0) {
																		ValidateActivity.this.btnGetCode
																			.setText("重新获取验证码短信");
																		ValidateActivity.this.btnGetCode
																			.setEnabled(true);
																	}
																	break;
																}
																super.handleMessage(msg);
															}
														};
	/**
	 * true makes the timer thread a daemon, so it does not keep the process alive; it runs from
	 * bindData until onDestroy cancels it.
	 */
	Timer							tForCode			= new Timer(true);
	/**
	 * Only posts message 1; all counting is done in hForCode. A TimerTask can be scheduled only
	 * once, so bindData must not run twice on the same instance.
	 */
	TimerTask						ttForCode			= new TimerTask() {
															@Override
															public void run() {
																Message msg = new Message();
																msg.what = 1;
																ValidateActivity.this.hForCode.sendMessage(msg);
															}
														};

	// 控件
	private ImageView				ivReturn;
	/**
	 * Prefilled from the phone extra but editable; both server calls read this box, not the phone
	 * field.
	 */
	private EditText				etPhone;
	private Button					btnGetCode;
	private EditText				etCode;
	private Button					btnCommit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState, R.layout.self_ac_forgetpwd_validate);
		}
		catch (Exception ex) {
			this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bln = false;
		try {
			bln = super.onKeyDown(keyCode, event, Config.ACTIVITY_FORGETPWD_VALIDATE_RESULT_CODE_RETURN);
		}
		catch (Exception ex) {
			this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
		return bln;
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer and dropping queued ticks keeps hForCode from updating the button
		// after the activity is gone.
		this.tForCode.cancel();
		this.hForCode.removeMessages(1);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only the request made when launching SetPWDActivity is handled; results for any other
		// request code are ignored.
		case Config.ACTIVITY_FORGETPWD_VALIDATE_REQUEST_CODE:
			try {
				// Integer division drops the last digit, grouping result codes under their request
				// code: 52 and 57 would both give 5. This case takes every result from the
				// set-password screen.
				switch (resultCode / 10) {
				case Config.ACTIVITY_FORGETPWD_SETPWD_REQUEST_CODE:
					// Any other result in the set-password group leaves this screen unchanged.
					if (resultCode == Config.ACTIVITY_FORGETPWD_SETPWD_RESULT_CODE_COMMIT) {
						// Forwards the phone and password extras from SetPWDActivity to this
						// screen's own caller under the validate COMMIT code.
						this.fallback(this.context, Config.ACTIVITY_FORGETPWD_VALIDATE_RESULT_CODE_COMMIT, data.getExtras());
						this.overridePendingTransition(R.anim.com_cj5260_common_null_in,
							R.anim.com_cj5260_common_fade_zoom_out);
					}
					break;
				default:
					// Results outside that group clear the code box and restore the get-code
					// button, dropping any running countdown.
					this.refreshData();
					break;
				}
			}
			catch (Exception ex) {
				this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}
			break;
		}
	}

	@Override
	protected void init() throws Exception {
		try {
			this.ivReturn = (ImageView) this.findViewById(R.id.ivReturnForForgetPWDValidateAC);
			this.etPhone = (EditText) this.findViewById(R.id.etPhoneForForgetPWDValidateAC);
			this.btnGetCode = (Button) this.findViewById(R.id.btnGetCodeForForgetPWDValidateAC);
			this.etCode = (EditText) this.findViewById(R.id.etCodeForForgetPWDValidateAC);
			this.btnCommit = (Button) this.findViewById(R.id.btnCommitForForgetPWDValidateAC);
		}
		catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception {
		try {
			if (param != null) {
				// Without a phone extra the field keeps its empty default.
				if (param.containsKey("phone"))
					this.phone = param.getString("phone");
			}
		}
		catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	protected void bindListener() throws Exception {
		try {
			this.ivReturn.setOnClickListener(this.ivReturnOnClickListener);
			this.etPhone.setOnEditorActionListener(this.etPhoneOnEditorActionListener);
			this.etCode.setOnEditorActionListener(this.etCodeOnEditorActionListener);
			this.btnGetCode.setOnClickListener(this.btnGetCodeOnClickListener);
			this.btnCommit.setOnClickListener(this.btnCommitOnClickListener);
		}
		catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	protected void bindData() throws Exception {
		try {
			this.etPhone.setText(this.phone);
			this.etCode.setText("");
			// First tick after one second, then one each second.
			this.tForCode.schedule(this.ttForCode, 1000, 1000);
		}
		catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	public void refreshData() throws Exception {
		try {
			this.etPhone.setText(this.phone);
			this.etCode.setText("");
			// -1 is the idle state: the handler stops changing the button and getCode accepts
			// requests again.
			this.secondsForCode = -1;
			this.btnGetCode.setText("获取验证码短信");
			this.btnGetCode.setEnabled(true);
		}
		catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Fills the code box and submits as if commit had been pressed; true is returned even when
	 * commit stops on a validation message, and only a thrown exception prevents it.
	 */
	public boolean setCode(String code) throws Exception {
		try {
			this.etCode.setText(code);
			this.commit();
			return true;
		}
		catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 关闭当前类实例和SetPWDActivity类实例
	 */
	public static void removeActivitys() throws Exception {
		try {
			// Walks the application's weak references; null or cleared entries are skipped and an
			// exception on one entry does not stop the loop, so each live instance of either
			// screen is finished.
			for (WeakReference<MyActivity> activity : MyApplication.getInstance().activitys) {
				if (activity == null) continue;	
				try {
					if (activity.get() == null) continue;
					if (activity.get() instanceof ValidateActivity || activity.get() instanceof SetPWDActivity) {
						activity.get().finish();
						continue;
					}
				}
				catch (Exception ex) {
					// do nothing
				}
			}
		}
		catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 向已打开的ValidateActivity填入验证码并提交
	 * @param phone 手机号（未使用）
	 * @param code 验证码
	 * @return 找到实例并提交时为true，否则为false
	 */
	public static boolean setCode(String phone, String code) throws Exception {
		try {
			// The first live ValidateActivity in the list takes the code and its result is
			// returned at once; entries that throw are skipped, and false means no instance took
			// the code.
			for (WeakReference<MyActivity> activity : MyApplication.getInstance().activitys) {
				if (activity == null) continue;				
				try {
					if (activity.get() == null) continue;
					if (activity.get() instanceof ValidateActivity) {
						return ((ValidateActivity) activity.get()).setCode(code);
					}
				}
				catch (Exception ex) {
					continue;
				}
			}
			return false;
		}
		catch (Exception ex) {
			throw ex;
		}
	}

	private OnClickListener		ivReturnOnClickListener			= new OnClickListener() {

																		@Override
																		public void onClick(View v) {
																			try {
																				ValidateActivity.this.immMain
																					.hideSoftInputFromWindow(
																						((Activity) ValidateActivity.this.context)
																							.getCurrentFocus()
																							.getWindowToken(),
																						InputMethodManager.HIDE_NOT_ALWAYS);
																			}
																			catch (Exception ex) {
																			}
																			try {
																				// Leaves with the validate RETURN code and no
																				// extras, then uses the fade-zoom exit.
																				ValidateActivity.this
																					.fallback(
																						ValidateActivity.this.context,
																						Config.ACTIVITY_FORGETPWD_VALIDATE_RESULT_CODE_RETURN);
																				ValidateActivity.this
																					.overridePendingTransition(
																						R.anim.com_cj5260_common_null_in,
																						R.anim.com_cj5260_common_fade_zoom_out);
																			}
																			catch (Exception ex) {
																				ValidateActivity.this.hdMain
																					.sendMessage(new MyResult(
																						ValidateActivity.this, ex)
																							.toMessage());
																			}
																		}
																	};

	private OnEditorActionListener	etPhoneOnEditorActionListener	= new OnEditorActionListener() {
																		@Override
																		public boolean onEditorAction(
																			TextView v,
																			int actionId,
																			KeyEvent event) {
																			// Next on the phone box requests a code instead of
																			// moving focus; true is returned when getCode does
																			// not throw.
																			if (actionId == EditorInfo.IME_ACTION_NEXT) {
																				try {
																					ValidateActivity.this.immMain
																						.hideSoftInputFromWindow(
																							((Activity) ValidateActivity.this.context)
																								.getCurrentFocus()
																								.getWindowToken(),
																							InputMethodManager.HIDE_NOT_ALWAYS);
																				}
																				catch (Exception ex) {
																				}
																				try {
																					ValidateActivity.this
																						.getCode();
																					return true;
																				}
																				catch (Exception ex) {
																					ValidateActivity.this.hdMain
																						.sendMessage(new MyResult(
																							ValidateActivity.this,
																							ex).toMessage());
																				}
																			}
																			return false;
																		}
																	};

	private OnEditorActionListener	etCodeOnEditorActionListener	= new OnEditorActionListener() {
																		@Override
																		public boolean onEditorAction(
																			TextView v,
																			int actionId,
																			KeyEvent event) {
																			// Done on the code box submits, the same path as the
																			// commit button.
																			if (actionId == EditorInfo.IME_ACTION_DONE) {
																				try {
																					ValidateActivity.this.immMain
																						.hideSoftInputFromWindow(
																							((Activity) ValidateActivity.this.context)
																								.getCurrentFocus()
																								.getWindowToken(),
																							InputMethodManager.HIDE_NOT_ALWAYS);
																				}
																				catch (Exception ex) {
																				}
																				try {
																					ValidateActivity.this
																						.commit();
																					return true;
																				}
																				catch (Exception ex) {
																					ValidateActivity.this.hdMain
																						.sendMessage(new MyResult(
																							ValidateActivity.this,
																							ex).toMessage());
																				}
																			}
																			return false;
																		}
																	};

	private OnClickListener			btnGetCodeOnClickListener		= new OnClickListener() {

																		@Override
																		public void onClick(View v) {
																			try {
																				ValidateActivity.this.immMain
																					.hideSoftInputFromWindow(
																						((Activity) ValidateActivity.this.context)
																							.getCurrentFocus()
																							.getWindowToken(),
																						InputMethodManager.HIDE_NOT_ALWAYS);
																			}
																			catch (Exception ex) {
																			}
																			try {
																				// The keyboard hide above may fail with no effect;
																				// the request still goes through getCode's own
																				// checks.
																				ValidateActivity.this.getCode();
																			}
																			catch (Exception ex) {
																				ValidateActivity.this.hdMain
																					.sendMessage(new MyResult(
																						ValidateActivity.this, ex)
																							.toMessage());
																			}
																		}
																	};

	private OnClickListener			btnCommitOnClickListener		= new OnClickListener() {

																		@Override
																		public void onClick(View v) {
																			try {
																				ValidateActivity.this.immMain
																					.hideSoftInputFromWindow(
																						((Activity) ValidateActivity.this.context)
																							.getCurrentFocus()
																							.getWindowToken(),
																						InputMethodManager.HIDE_NOT_ALWAYS);
																			}
																			catch (Exception ex) {
																			}
																			try {
																				ValidateActivity.this.commit();
																			}
																			catch (Exception ex) {
																				ValidateActivity.this.hdMain
																					.sendMessage(new MyResult(
																						ValidateActivity.this, ex)
																							.toMessage());
																			}
																		}
																	};

	private void getCode() throws Exception {
		try {
			// While a countdown runs (above 0) a request does nothing and shows no message; -1 and
			// 0 both allow a new request.
			if (this.secondsForCode <= 0) {
				if (this.etPhone.getText().toString().trim().equals("")) {
					this.hdMain.sendMessage(MyMessageDAL.toMessage(this.context, "请输入手机号！"));
					return;
				}
				this.pdMain = new ProgressDialog(this.context);
				this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				this.pdMain.setTitle("提示");
				this.pdMain.setMessage("正在提交服务器，请稍后...");
				this.pdMain.setCancelable(false);
				this.pdMain.setCanceledOnTouchOutside(false);
				this.pdMain.setIndeterminate(false);
				this.pdMain.show();
				// deal reads the phone box itself on the worker thread rather than a value
				// captured here.
				new Thread(new getCodeRunnable(this.context, this.hdMain, this.pdMain)).start();
			}
		}
		catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Inner class so deal can read the phone box and success can lock the get-code button.
	 */
	protected class getCodeRunnable extends MyRunnable {
		public getCodeRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public getCodeRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			try {
				return SCustomerDAL.getCodeForTeacherForgetPWD(this.context,
					ValidateActivity.this.etPhone.getText().toString().trim());
			}
			catch (Exception ex) {
				throw ex;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// Hides the keyboard again after the request; a missing focused view only skips
				// this step.
				ValidateActivity.this.immMain.hideSoftInputFromWindow(((Activity) this.context).getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch (Exception ex) {
			}
			try {
				// The button is disabled and labelled with 60, matching the starting count; from
				// the next tick on, hForCode updates the label.
				ValidateActivity.this.btnGetCode.setEnabled(false);
				ValidateActivity.this.btnGetCode.setText("60  秒后可重新获取验证码短信");
				// 这里是60秒钟的刷新
				ValidateActivity.this.secondsForCode = 60;
			}
			catch (Exception ex) {
				throw ex;
			}
		}
	}

	private void commit() throws Exception {
		try {
			// Checks the phone before the code and stops at the first blank one; blank means empty
			// after trim.
			if (this.etPhone.getText().toString().trim().equals("")) {
				this.hdMain.sendMessage(MyMessageDAL.toMessage(this.context, "请输入手机号！"));
				return;
			}
			if (this.etCode.getText().toString().trim().equals("")) {
				this.hdMain.sendMessage(MyMessageDAL.toMessage(this.context, "请输入验证码！"));
				return;
			}
			try {
				this.pdMain = new ProgressDialog(this.context);
				this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				this.pdMain.setTitle("提示");
				this.pdMain.setMessage("正在提交服务器，请稍后...");
				this.pdMain.setCancelable(false);
				this.pdMain.setCanceledOnTouchOutside(false);
				this.pdMain.setIndeterminate(false);
				this.pdMain.show();
				// deal reads both boxes on the worker thread, and success reads them again to pass
				// them on.
				new Thread(new commitRunnable(this.context, this.hdMain, this.pdMain)).start();
			}
			catch (Exception ex) {
				this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}
		}
		catch (Exception ex) {
			throw ex;
		}
	}

	protected class commitRunnable extends MyRunnable {
		public commitRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public commitRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			try {
				// Sends the trimmed phone and code; success forwards the same trimmed values to
				// SetPWDActivity, which uses them in its reset call.
				return SCustomerDAL.validateCodeForTeacherForgetPWD(this.context,
					ValidateActivity.this.etPhone.getText().toString().trim(),
					ValidateActivity.this.etCode.getText().toString().trim());
			}
			catch (Exception ex) {
				throw ex;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try {
				Intent it = new Intent(this.context, SetPWDActivity.class);
				it.putExtra("phone", ValidateActivity.this.etPhone.getText().toString().trim());
				it.putExtra("code", ValidateActivity.this.etCode.getText().toString().trim());
				// Uses the validate request code, the one onActivityResult checks, so the
				// set-password result is handled there.
				ValidateActivity.this.startActivityForResult(it, Config.ACTIVITY_FORGETPWD_VALIDATE_REQUEST_CODE);
				ValidateActivity.this.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in,
					R.anim.com_cj5260_common_null_out);
			}
			catch (Exception ex) {
				throw ex;
			}
		}
	}

}
