/*
 * Final step of the teacher password reset: shows the phone number from the "phone" extra,
 * collects a new password twice, checks it locally, and sends the phone, the "code" extra and the
 * encoded password to SCustomerDAL.resetPWDForTeacher on a new thread. The commit button and the
 * Done action on the confirm box both go through commit, which stops at the first failing check
 * and posts a message to hdMain. commit shows a spinner that cannot be cancelled and starts
 * commitRunnable with that dialog. The runnable's success hook leaves with the commit result code
 * plus the phone and the plain password, while the back key and the return icon leave with the
 * RETURN code.
 */
package com.galtedex.project.music.teacher.forgetpwd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

import com.cj5260.common.dal.EnCodeDAL;
import com.galtedex.project.musicforteacher.R;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyMessageDAL;
import lib.dal.business.server.SCustomerDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.Config;

public class SetPWDActivity extends MyActivity {

	/**
	 * Self reference that the anonymous listeners and the runnable use as a Context, and cast back
	 * to Activity to find the focused view.
	 */
	private Context					context				= this;
	// 传入参数
	private String					phone				= "";
	/**
	 * Verification code from the previous screen, forwarded unchanged to the reset call; it stays
	 * empty if the extra is absent.
	 */
	private String					code				= "";

	private ImageView				ivReturn;
	private TextView				tvPhone;
	private EditText				etPWD;
	private EditText				etPWDConfirm;
	private Button					btnCommit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// The layout is handed to the base onCreate; an exception from it is turned into a
			// MyResult message on hdMain.
			super.onCreate(savedInstanceState, R.layout.self_ac_forgetpwd_setpwd);
		}
		catch (Exception ex) {
			this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bln = false;
		try {
			// Key handling is left to the base class, which is given the RETURN result code for
			// leaving this screen; false is returned if it throws.
			bln = super.onKeyDown(keyCode, event, Config.ACTIVITY_FORGETPWD_SETPWD_RESULT_CODE_RETURN);
		}
		catch (Exception ex) {
			this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
		return bln;
	}

	@Override
	protected void init() throws Exception {
		try {
			this.ivReturn = (ImageView) this.findViewById(R.id.ivReturnForForgetPWDSetPWDAC);
			this.tvPhone = (TextView) this.findViewById(R.id.tvPhoneForForgetPWDSetPWDAC);
			this.etPWD = (EditText) this.findViewById(R.id.etPWDForForgetPWDSetPWDAC);
			this.etPWDConfirm = (EditText) this.findViewById(R.id.etPWDConfirmForForgetPWDSetPWDAC);
			this.btnCommit = (Button) this.findViewById(R.id.btnCommitForForgetPWDSetPWDAC);
		}
		catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception {
		try {
			if (param != null) {
				// Each key is read only when present, so a missing one leaves the empty-string
				// default in place.
				if (param.containsKey("phone")) this.phone = param.getString("phone");
				if (param.containsKey("code")) this.code = param.getString("code");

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
			this.etPWDConfirm.setOnEditorActionListener(this.etPWDConfirmOnEditorActionListener);
			this.btnCommit.setOnClickListener(this.btnCommitOnClickListener);
		}
		catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	protected void bindData() throws Exception {
		try {
			// Shows the phone and clears both password boxes, so no earlier input is shown when
			// the screen is filled.
			this.tvPhone.setText(this.phone);
			this.etPWD.setText("");
			this.etPWDConfirm.setText("");
		}
		catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	public void refreshData() throws Exception {
		try {
			// Same steps as bindData: phone shown again, both password boxes emptied.
			this.tvPhone.setText(this.phone);
			this.etPWD.setText("");
			this.etPWDConfirm.setText("");
		}
		catch (Exception ex) {
			throw ex;
		}
	}

	private OnClickListener	ivReturnOnClickListener			= new OnClickListener() {
																@Override
																public void onClick(View v) {
																	try {
																		// getCurrentFocus returns null when no view has
																		// focus; the resulting exception is swallowed so a
																		// failed keyboard hide does not stop the return
																		// below.
																		SetPWDActivity.this.immMain.hideSoftInputFromWindow(((Activity) SetPWDActivity.this.context)
																				.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
																	}
																	catch (Exception ex) {
																	}
																	try {
																		// Leaves with the RETURN result code and no extras,
																		// then swaps the default transition for a fade-zoom
																		// exit.
																		SetPWDActivity.this.fallback(SetPWDActivity.this.context, Config.ACTIVITY_FORGETPWD_SETPWD_RESULT_CODE_RETURN);
																		SetPWDActivity.this.overridePendingTransition(R.anim.com_cj5260_common_null_in,
																				R.anim.com_cj5260_common_fade_zoom_out);
																	}
																	catch (Exception ex) {
																		SetPWDActivity.this.hdMain.sendMessage(new MyResult(SetPWDActivity.this,
																				ex).toMessage());
																	}
																}
															};

	private OnEditorActionListener	etPWDConfirmOnEditorActionListener	= new OnEditorActionListener() {
																				@Override
																				public boolean onEditorAction(
																					TextView v,
																					int actionId,
																					KeyEvent event) {
																					// Only the Done action submits; other actions return
																					// false so the editor keeps its default handling.
																					if (actionId == EditorInfo.IME_ACTION_DONE) {
																						try {
																							SetPWDActivity.this.immMain
																								.hideSoftInputFromWindow(
																									((Activity) SetPWDActivity.this.context)
																										.getCurrentFocus()
																										.getWindowToken(),
																									InputMethodManager.HIDE_NOT_ALWAYS);
																						}
																						catch (Exception ex) {
																						}
																						try {
																							SetPWDActivity.this
																								.commit();
																							// true is returned whenever commit returns normally,
																							// including when it stopped on a validation message;
																							// if commit throws, the error goes to hdMain and
																							// false is returned.
																							return true;
																						}
																						catch (Exception ex) {
																							SetPWDActivity.this.hdMain
																								.sendMessage(new MyResult(
																									SetPWDActivity.this,
																									ex).toMessage());
																						}
																					}
																					return false;
																				}
																			};

	private OnClickListener			btnCommitOnClickListener			= new OnClickListener() {

																			@Override
																			public void onClick(View v) {
																				try {
																					SetPWDActivity.this.immMain
																						.hideSoftInputFromWindow(
																							((Activity) SetPWDActivity.this.context)
																								.getCurrentFocus()
																								.getWindowToken(),
																							InputMethodManager.HIDE_NOT_ALWAYS);
																				}
																				catch (Exception ex) {
																				}
																				try {
																					// Same path as the Done action, so button and
																					// keyboard submits are checked identically.
																					SetPWDActivity.this.commit();
																				}
																				catch (Exception ex) {
																					SetPWDActivity.this.hdMain
																						.sendMessage(new MyResult(
																							SetPWDActivity.this, ex)
																								.toMessage());
																				}
																			}
																		};

	private void commit() throws Exception {
		try {
			// Checks run in order and stop at the first failure: both boxes blank, then mismatch,
			// then length. Blank means empty after trim, so one blank box and one filled box fall
			// through to the mismatch check.
			if (this.etPWD.getText().toString().trim().equals("") &&
				this.etPWDConfirm.getText().toString().trim().equals("")) {
				this.hdMain.sendMessage(MyMessageDAL.toMessage(this.context, "请输入新的密码！"));
				return;
			}
			if (!this.etPWD.getText().toString().trim()
				.equals(this.etPWDConfirm.getText().toString().trim())) {
				this.hdMain.sendMessage(MyMessageDAL.toMessage(this.context, "二次输入的密码不一致！"));
				return;
			}
			// Length is measured after trim: "12345" gets the too-short message, while " 123456 "
			// passes as six characters.
			if (this.etPWD.getText().toString().trim().length() < 6) {
				this.hdMain.sendMessage(MyMessageDAL.toMessage(this.context, "新密码不能少于六位！"));
				return;
			}
			try {
				// A new dialog replaces pdMain on each submit; back and outside touches cannot
				// cancel it.
				this.pdMain = new ProgressDialog(this.context);
				this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				this.pdMain.setTitle("提示");
				this.pdMain.setMessage("正在提交服务器，请稍后...");
				this.pdMain.setCancelable(false);
				this.pdMain.setCanceledOnTouchOutside(false);
				this.pdMain.setIndeterminate(false);
				this.pdMain.show();
				// The server call runs off the UI thread; the dialog is handed to MyRunnable
				// together with hdMain.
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

	/**
	 * Inner class so deal and success can read the activity's phone, code and current password
	 * text directly.
	 */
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
				// The password box is read again here, trimmed and passed through encryptByMD5;
				// only that value is sent, while phone and code go as received.
				return SCustomerDAL.resetPWDForTeacher(this.context,
					SetPWDActivity.this.phone,
					SetPWDActivity.this.code,
					EnCodeDAL.encryptByMD5(SetPWDActivity.this.etPWD.getText().toString().trim()));
			}
			catch (Exception ex) {
				throw ex;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// 新的手机号和密码交给登录界面自动登录
				Bundle extras = new Bundle();
				extras.putString("phone", SetPWDActivity.this.phone);
				// The plain trimmed password is passed back, not the encoded form sent to the
				// server.
				extras.putString("pwd", SetPWDActivity.this.etPWD.getText().toString().trim());
				// The COMMIT result code is what ValidateActivity checks before passing these
				// extras on to its own caller.
				SetPWDActivity.this.fallback(this.context, Config.ACTIVITY_FORGETPWD_SETPWD_RESULT_CODE_COMMIT, extras);
				SetPWDActivity.this.overridePendingTransition(R.anim.com_cj5260_common_null_in,
					R.anim.com_cj5260_common_fade_zoom_out);
			}
			catch (Exception ex) {
				throw ex;
			}
		}
	}

}
