/*
 * Shows a dialog where a reason is entered and a leave request is submitted for one student in one
 * lesson. Both id and studentid must be non-empty, otherwise bindData or refreshData hides the
 * dialog. Commit shows a non-cancelable spinner on the parent and calls SSubjectDAL.askForLeave
 * with the trimmed reason on a new thread. On success it refreshes the parent's lesson list and
 * hides the dialog.
 */
package com.galtedex.project.music.teacher.subject;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.galtedex.project.music.teacher.MainActivity;
import com.galtedex.project.musicforteacher.R;

import lib.control.business.extend.MyDialog;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.extend.MyResult;

public class AskForLeave001Dialog extends MyDialog {
    /**
     * Lesson id; empty means unset.
     */
    private String id = "";
    /**
     * Student the leave is for; empty means unset.
     */
    private String studentid = "";

    private EditText etDesc;
    private Button btnCommit, btnCancel;

    public AskForLeave001Dialog(Context context, Bundle param, int REQUEST_CODE) {
        super(context, param, REQUEST_CODE);
    }

    public AskForLeave001Dialog(Context context, Bundle param, int REQUEST_CODE, int theme) {
        super(context, param, REQUEST_CODE, theme);
    }

    public AskForLeave001Dialog(Context context, Bundle param, int REQUEST_CODE, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, param, REQUEST_CODE, cancelable, cancelListener);
    }

    /**
     * Dialog.onCreate cannot throw checked exceptions, so errors are posted to the parent's
     * handler as a MyResult message.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState, R.layout.self_dg_subject_askforleave_001);
        } catch (Exception ex) {
            parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
    }

    /**
     * Returns false, meaning the key was not handled, when the base handling throws; the error is
     * posted instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bFlag = false;

        try {
            bFlag = super.onKeyDown(keyCode, event);
        } catch (Exception ex) {
            parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }

        return bFlag;
    }

    @Override
    protected void init() throws Exception {
        try {
            etDesc = (EditText)this.findViewById(R.id.etDescForSubjectAskForLeave001DG);

            btnCommit = (Button) this.findViewById(R.id.btnCommitForSubjectAskForLeave001DG);
            btnCancel = (Button) this.findViewById(R.id.btnCancelForSubjectAskForLeave001DG);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Missing keys keep the current value, and a null Bundle changes nothing.
     */
    @Override
    protected void bindParam(Bundle param) throws Exception {
        try {
            if (param != null) {
                if (param.containsKey("id")) {
                    this.id = param.getString("id");
                }

                if (param.containsKey("studentid")) {
                    this.studentid = param.getString("studentid");
                }
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Each missing key resets its field to empty so values from an earlier use are dropped. A null
     * Bundle leaves both fields as they were.
     */
    @Override
    public void setParam(Bundle param) throws Exception {
        try {
            if (param != null) {
                if (param.containsKey("id")) {
                    this.id = param.getString("id");
                }
                else {
                    this.id = "";
                }

                if (param.containsKey("studentid")) {
                    this.studentid = param.getString("studentid");
                }
                else {
                    this.studentid = "";
                }
            }

        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    protected void bindListener() throws Exception {
        try {
            btnCommit.setOnClickListener(btnCommitOnClickListener);
            btnCancel.setOnClickListener(btnCancelOnClickListener);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * No data is loaded here. The check only hides a dialog opened without both ids, for example
     * one given a studentid but an empty id.
     */
    @Override
    protected void bindData() throws Exception {
        try {
            if (this.id.equals("") || this.studentid.equals("")) {
                this.hide();
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Same check as bindData, applied to the current fields.
     */
    @Override
    public void refreshData() throws Exception {
        try {
            if (this.id.equals("") || this.studentid.equals("")) {
                this.hide();
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    //region 自定义事件
    private View.OnClickListener btnCommitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Failures here, such as having no focused view, are ignored so the submit still
                // runs.
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception ex) { }

            // The new spinner replaces parent.pdMain and is passed to the runnable. Because it is
            // non-cancelable, it cannot be dismissed while the request runs.
            try {
                parent.pdMain = new ProgressDialog(parent);

                parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                parent.pdMain.setTitle("提示");
                parent.pdMain.setMessage("正在提交服务器，请稍后...");
                parent.pdMain.setCancelable(false);
                parent.pdMain.setCanceledOnTouchOutside(false);
                parent.pdMain.setIndeterminate(false);
                parent.pdMain.show();

                Thread dealThread = new Thread(new commitRunnable(parent, parent.hdMain, parent.pdMain));
                dealThread.start();

                // Hides right after starting the thread, and the worker reads etDesc afterwards.
                hide();
            } catch (Exception ex) {
                parent.hdMain.sendMessage(new MyResult(AskForLeave001Dialog.this, ex).toMessage());
            }
        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Best-effort keyboard hiding; errors such as having no focused view are
                // swallowed.
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception ex) { }

            // Cancel submits nothing and only hides the dialog.
            try {
                hide();
            } catch (Exception ex) {
                parent.hdMain.sendMessage(new MyResult(AskForLeave001Dialog.this, ex).toMessage());
            }
        }
    };
    //endregion

    //region 内部类
    protected class commitRunnable extends MyRunnable {
        public commitRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public commitRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        /**
         * Sends the lesson id, the student id and the trimmed reason; the text is read on the
         * worker thread.
         */
        @Override
        protected MyResult deal() throws Exception {
            try {
                return SSubjectDAL.askForLeave(this.context, id, studentid, etDesc.getText().toString().trim());
            } catch (Exception ex) {
                throw ex;
            }
        }

        /**
         * Refreshes the parent's lesson list with this dialog's REQUEST_CODE, then hides the
         * dialog.
         */
        @Override
        protected void success(MyResult result) throws Exception {
            try {
                MainActivity.refreshLessonList(parent, this.context, REQUEST_CODE);

                hide();
            } catch (Exception ex) {
                throw ex;
            }
        }
    }
    //endregion
}
