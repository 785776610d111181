/*
 * Shows a dialog for moving one lesson to a new date and time with a short note, then sends the
 * change to the server. The Bundle parameters decide how it starts: a given lesson, or an id with
 * a preset date-time, goes straight to the picker. An id alone first loads the lesson on a worker
 * thread, and that thread's success handler then fills the picker. Commit shows a spinner on the
 * parent, runs SSubjectDAL.adjust on a new thread, and on success refreshes the parent's lesson
 * list and hides the dialog. The fields lesson, id and datetime are shared between the UI code and
 * both runnables.
 */
package com.galtedex.project.music.teacher.subject;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cj5260.common.control.DateTimePicker;
import com.cj5260.common.dal.SystemDAL;
import com.galtedex.project.music.teacher.MainActivity;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lib.control.business.extend.MyDialog;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SLesson;

public class Adjust002Dialog extends MyDialog {
    /**
     * Lesson id, used when no lesson object is supplied. Empty means none; an empty id with no
     * lesson makes bindData hide the dialog.
     */
    private String id = "";
    private SLesson lesson;
    /**
     * Time shown in the picker. When null it is derived from the lesson's date and start time.
     */
    private Date datetime;

    private LinearLayout llDateTime;
    /**
     * Created by bindDateTime on first use and then kept, so the picker view is added to
     * llDateTime only once.
     */
    private DateTimePicker tpDateTime;
    private EditText etDesc;
    private Button btnCommit, btnCancel;

    public Adjust002Dialog(Context context, Bundle param, int REQUEST_CODE) {
        super(context, param, REQUEST_CODE);
    }

    public Adjust002Dialog(Context context, Bundle param, int REQUEST_CODE, int theme) {
        super(context, param, REQUEST_CODE, theme);
    }

    public Adjust002Dialog(Context context, Bundle param, int REQUEST_CODE, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, param, REQUEST_CODE, cancelable, cancelListener);
    }

    /**
     * Dialog.onCreate declares no checked exceptions, so failures are posted to the parent's
     * handler as a MyResult message instead of being thrown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState, R.layout.self_dg_subject_adjust_002);
        } catch (Exception ex) {
            parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
    }

    /**
     * If the base handling throws, the error is posted and the key is reported as not handled
     * (false).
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
            llDateTime = (LinearLayout)this.findViewById(R.id.llDateTimeForSubjectAdjust002DG);
            etDesc = (EditText)this.findViewById(R.id.etDescForSubjectAdjust002DG);

            btnCommit = (Button) this.findViewById(R.id.btnCommitForSubjectAdjust002DG);
            btnCancel = (Button) this.findViewById(R.id.btnCancelForSubjectAdjust002DG);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Missing keys leave id and lesson unchanged, but datetime is cleared whenever its key is
     * absent. A null Bundle changes nothing.
     */
    @Override
    protected void bindParam(Bundle param) throws Exception {
        try {
            if (param != null) {
                if (param.containsKey("id")) {
                    this.id = param.getString("id");
                }

                if (param.containsKey("lesson")) {
                    this.lesson = param.getParcelable("lesson");
                }

                if (param.containsKey("datetime")) {
                    this.datetime = (Date) param.getSerializable("datetime");
                }
                else {
                    this.datetime = null;
                }
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Unlike bindParam, each missing key resets its field to the default (empty id, null lesson,
     * null datetime), so values from an earlier use do not carry over. A null Bundle still changes
     * nothing.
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

                if (param.containsKey("lesson")) {
                    this.lesson = param.getParcelable("lesson");
                }
                else {
                    this.lesson = null;
                }

                if (param.containsKey("datetime")) {
                    this.datetime = (Date) param.getSerializable("datetime");
                }
                else {
                    this.datetime = null;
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
     * Chooses the start path. A lesson object, or an id with a preset datetime, goes straight to
     * the picker, and an id with no datetime first fetches the lesson. With neither a lesson nor
     * an id there is nothing to adjust, so the dialog hides.
     */
    @Override
    protected void bindData() throws Exception {
        try {
            if (this.lesson != null) {
                this.bindDateTime();
            }
            else if (!this.id.equals("")) {
                if (this.datetime == null) {
                    this.bindLesson();
                }
                else {
                    this.bindDateTime();
                }
            }
            else {
                this.hide();
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Same branching as bindData, applied to the current field values.
     */
    @Override
    public void refreshData() throws Exception {
        try {
            if (this.lesson != null) {
                this.bindDateTime();
            }
            else if (!this.id.equals("")) {
                if (this.datetime == null) {
                    this.bindLesson();
                }
                else {
                    this.bindDateTime();
                }
            }
            else {
                this.hide();
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * The fetch runs on its own thread, so the picker is not filled when this method returns;
     * bindLessonRunnable.success fills it later.
     */
    private void bindLesson() throws Exception {
        try {
            Thread dealThread = new Thread(new bindLessonRunnable(this.parent, this.parent.hdMain, this.parent.pdMain));
            dealThread.start();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Needs datetime or lesson to be set; with both null the parse below dereferences a null
     * lesson.
     */
    private void bindDateTime() throws Exception {
        try {
            // This guard keeps repeated calls from inflating and adding a second picker view.
            if (this.tpDateTime == null) {
                View timepickerview = LayoutInflater.from(this.parent).inflate(R.layout.com_cj5260_common_control_vw_datetimepicker, null);

                this.tpDateTime = new DateTimePicker(timepickerview);
                this.tpDateTime.screenheight = SystemDAL.getScreenHeight(this.parent);

                this.llDateTime.addView(this.tpDateTime.getView());
            }

            // The date and start time are joined with a space and must together match yyyy-MM-dd
            // HH:mm, or parse throws a ParseException.
            if (this.datetime == null) {
                this.datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(this.lesson.date + " " + this.lesson.starttime);
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(this.datetime);

            // Calendar.MONTH is zero-based, so a March date passes 2 to the picker.
            this.tpDateTime.initDateTimePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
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
                // goes ahead.
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception ex) { }

            try {
                // A new non-cancelable spinner is stored on parent.pdMain and handed to
                // the runnable, so the user cannot dismiss it while the request is pending.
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

                // The dialog hides right after the thread starts, while the worker still reads the
                // picker and note fields afterwards.
                hide();
            } catch (Exception ex) {
                parent.hdMain.sendMessage(new MyResult(Adjust002Dialog.this, ex).toMessage());
            }
        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same best-effort keyboard hiding as commit, with errors swallowed.
            try {
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception ex) { }

            try {
                // Cancel sends nothing to the server and only hides the dialog.
                hide();
            } catch (Exception ex) {
                parent.hdMain.sendMessage(new MyResult(Adjust002Dialog.this, ex).toMessage());
            }
        }
    };
    //endregion

    //region 内部类
    protected class bindLessonRunnable extends MyRunnable {
        public bindLessonRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public bindLessonRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        /**
         * Asks the server for the lesson matching id; this runs on the thread started by
         * bindLesson.
         */
        @Override
        protected MyResult deal() throws Exception {
            try {
                return SSubjectDAL.getLessonInfo(this.context, id);
            } catch (Exception ex) {
                throw ex;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception {
            try {
                // A positive Code means the lesson came back. Any other code leaves lesson unset
                // and the picker unfilled.
                if (result.Code > 0) {
                    lesson = (SLesson) result.Data;

                    // A preset datetime is kept; one is derived from the lesson only when none was
                    // given.
                    if (datetime == null) {
                        SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                        datetime = sdfDateTime.parse(lesson.date + " " + lesson.starttime);
                    }

                    bindDateTime();
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        /**
         * Forwards the failed result to the parent's handler, if there is one, and closes the
         * dialog, since there is no lesson to adjust.
         */
        @Override
        protected void defeat(MyResult result) throws Exception {
            try {
                if (this.hdMain != null) { this.hdMain.sendMessage(result.toMessage()); }

                hide();
            } catch (Exception ex) {
                throw ex;
            }
        }
    }

    protected class commitRunnable extends MyRunnable {
        public commitRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public commitRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        /**
         * Sends the picked time and the trimmed note; a blank note goes as an empty string.
         */
        @Override
        protected MyResult deal() throws Exception {
            try {
                // The picker and note are read on this worker thread. tpDateTime exists only after
                // bindDateTime has run. A dialog given only a lesson adjusts that lesson's id.
                return SSubjectDAL.adjust(this.context, lesson != null ? lesson.id : id, tpDateTime.getTime(), etDesc.getText().toString().trim());
            } catch (Exception ex) {
                throw ex;
            }
        }

        /**
         * After a successful adjust, the parent's lesson list is reloaded with this dialog's
         * REQUEST_CODE, then the dialog hides.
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
