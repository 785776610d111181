/*
 * A dialog takes a pasted share link, sends it to a server lookup, and hands the returned video
 * URL and cover URL to a registered listener. After the views are found and the three buttons are
 * wired up, the parse button copies clipboard text into the field. The commit button checks the
 * field, shows a spinner on the parent and starts commitRunnable on a new thread. Its deal() sends
 * the trimmed field text to SMediaDAL, and success() reads the two map entries, hides the dialog
 * and calls the listener. Exceptions in UI callbacks are wrapped in MyResult and posted to the
 * parent's main handler instead of being rethrown.
 */
package com.galtedex.project.music.teacher.other.multimedia;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galtedex.project.musicforteacher.R;

import java.util.HashMap;

import lib.control.business.extend.MyDialog;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SMediaDAL;
import lib.model.business.extend.MyResult;

public class ChoseVideoFromMeiPai001Dialog extends MyDialog {

	private EditText etUrl;
	private TextView tvParse;
	private TextView tvCommit;
	private TextView tvCancel;

	/**
	 * Stays null until setOnCommitListener is called; success() skips the callback in that case,
	 * so a lookup can finish with no effect beyond hiding the dialog.
	 */
	private ChoseVideoFromMeiPai001Dialog.OnCommitListener commit;

	public ChoseVideoFromMeiPai001Dialog(Context context, Bundle param, int REQUEST_CODE) {
		super(context, param, REQUEST_CODE);
	}

	public ChoseVideoFromMeiPai001Dialog(Context context, Bundle param, int REQUEST_CODE, int theme) {
		super(context, param, REQUEST_CODE, theme);
	}

	public ChoseVideoFromMeiPai001Dialog(Context context, Bundle param, int REQUEST_CODE, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, param, REQUEST_CODE, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Any failure while building the dialog from this layout is reported through the
			// parent's handler, so the dialog is not torn down by the exception.
			super.onCreate(savedInstanceState, R.layout.self_dg_other_multimedia_chosevideofrommeipai_001);
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			return super.onKeyDown(keyCode, event);
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
			return false;
		}
	}

	@Override
	protected void init() throws Exception {
		try {
			// bindListener dereferences these four fields, so they must be assigned before it runs
			// or it fails with a NullPointerException.
			this.etUrl = (EditText) this.findViewById(R.id.etUrlForOtherMultiMediaChoseVideoFromMeiPai001DG);
			this.tvParse = (TextView) this.findViewById(R.id.tvParseForOtherMultiMediaChoseVideoFromMeiPai001DG);
			this.tvCommit = (TextView) this.findViewById(R.id.tvCommitForOtherMultiMediaChoseVideoFromMeiPai001DG);
			this.tvCancel = (TextView) this.findViewById(R.id.tvCancelForOtherMultiMediaChoseVideoFromMeiPai001DG);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception {

	}

	@Override
	protected void bindListener() throws Exception {
		try {
			this.tvParse.setOnClickListener(this.tvParseOnClickListener);
			this.tvCommit.setOnClickListener(this.tvCommitOnClickListener);
			this.tvCancel.setOnClickListener(this.tvCancelOnClickListener);
		} catch (Exception e) {
			throw e;
		}
	}

	// Pastes the clipboard text into the URL field
	private View.OnClickListener tvParseOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				ClipboardManager ct = (ClipboardManager) parent.getSystemService(Context.CLIPBOARD_SERVICE);
				// When the clipboard holds no text, the field keeps its current content.
				if (ct.hasText()) {
					etUrl.setText(ct.getText());
				}
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(ChoseVideoFromMeiPai001Dialog.this, e).toMessage());
			}
		}
	};

	private View.OnClickListener tvCommitOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Whitespace-only input counts as empty; no request is started and a message is
				// posted to the parent's handler instead.
				if (etUrl.getText().toString().trim().equals("")) {
					parent.hdMain.sendMessage(MyResultDAL.success_4(1, "请输入美拍的分享地址").toMessage(ChoseVideoFromMeiPai001Dialog.this));
				} else {
					// The spinner is stored on the parent and passed to the runnable together with
					// the handler; being non-cancelable, the user cannot dismiss it while the
					// request is pending.
					parent.pdMain = new ProgressDialog(parent);
					parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					parent.pdMain.setTitle("提示");
					parent.pdMain.setMessage("正在提交服务器，请稍后...");
					parent.pdMain.setCancelable(false);
					parent.pdMain.setCanceledOnTouchOutside(false);
					parent.pdMain.setIndeterminate(false);
					parent.pdMain.show();

					// Each valid tap starts a fresh thread, so repeated taps can run more than one
					// lookup.
					new Thread(new commitRunnable(parent, parent.hdMain, parent.pdMain)).start();
				}
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(ChoseVideoFromMeiPai001Dialog.this, e).toMessage());
			}
		}

	};

	private View.OnClickListener tvCancelOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// hide() keeps the dialog object, so the typed text remains until bindData or
				// refreshData clear it.
				hide();
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(ChoseVideoFromMeiPai001Dialog.this, e).toMessage());
			}
		}

	};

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
				// The field is read when deal() runs, not when commit was tapped, and is trimmed
				// the same way as in the empty check.
				return SMediaDAL.getVideoResourceFromMeiPai(context, etUrl.getText().toString().trim());
			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// Missing keys fall back to empty strings. For example, a map holding only
				// video_url yields that URL and an empty cover URL.
				HashMap<String, String> hmData = (HashMap<String, String>) result.Data;
				String strVideoUrl = "";
				if (hmData.containsKey("video_url")) {
					strVideoUrl = hmData.get("video_url");
				}
				String strVideoCoverUrl = "";
				if (hmData.containsKey("video_cover_url")) {
					strVideoCoverUrl = hmData.get("video_cover_url");
				}
				// The dialog is hidden before the listener runs, so the listener sees it already
				// closed.
				ChoseVideoFromMeiPai001Dialog.this.hide();
				if (ChoseVideoFromMeiPai001Dialog.this.commit != null) {
					ChoseVideoFromMeiPai001Dialog.this.commit.commit(strVideoUrl, strVideoCoverUrl);
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}

	public void setOnCommitListener(OnCommitListener commit) {
		this.commit = commit;
	}

	public interface OnCommitListener {
		void commit(String videoUrl, String videoCoverUrl);
	}

	@Override
	protected void bindData() throws Exception {
		try {
			super.bindData();
			// Clearing here and in refreshData makes each showing start with an empty URL field.
			this.etUrl.setText("");
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public void refreshData() throws Exception {
		try {
			super.refreshData();
			this.etUrl.setText("");
		} catch (Exception e) {
			throw e;
		}
	}
}
