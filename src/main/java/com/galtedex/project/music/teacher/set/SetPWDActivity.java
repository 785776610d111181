/*
 * Lets the user change the password by entering the old password and the new one twice. The Done
 * key on the confirm field and the commit button both hide the keyboard and call commit. commit
 * checks the three fields in a fixed order and posts the first failing message to hdMain. Once
 * every check passes, it shows a spinner and starts commitRunnable. That runnable sends the old
 * and new passwords through EnCodeDAL.encryptByMD5 to SCustomerDAL.setPWDForStudent, and on
 * success it reports success, sets the commit result and closes the screen.
 */
package com.galtedex.project.music.teacher.set;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
     * The activity kept as a Context for the keyboard casts, MyMessageDAL messages, the progress
     * dialog and commitRunnable.
     */
    private Context        context = this;
    /* 布局相关 */
    private ImageView      ivReturn;
    /**
     * The three EditText fields are read again, trimmed, both in commit and in
     * commitRunnable.deal, so the values sent are the ones present when the background thread
     * reads them.
     */
    private EditText       etOldPWD;
    private EditText       etNewPWD;
    private EditText       etNewPWDConfirm;
    private Button         btnCommit;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState, R.layout.self_ac_set_setpwd);
        } catch (Exception e) {
            hdMain.sendMessage(new MyResult(SetPWDActivity.this, e).toMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bReturn = false;
        try {
            // Delegates the key to the base handler with the return result code and the
            // left-in/right-out animations; if the base throws, false is returned.
            bReturn = super.onKeyDown(keyCode, event, Config.ACTIVITY_SET_SETPWD_RESULT_CODE_RETURN, R.anim.com_cj5260_common_left_in,
                    R.anim.com_cj5260_common_right_out);
        } catch (Exception e) {
            hdMain.sendMessage(new MyResult(SetPWDActivity.this, e).toMessage());
        }
        return bReturn;
    }

    @Override
    protected void init() throws Exception {
        try {
            ivReturn = (ImageView) this.findViewById(R.id.ivReturnForSetSetPWDAC);
            etOldPWD = (EditText) this.findViewById(R.id.etOldPWDForSetSetPWDAC);
            etNewPWD = (EditText) this.findViewById(R.id.etNewPWDForSetSetPWDAC);
            etNewPWDConfirm = (EditText) this.findViewById(R.id.etNewPWDConfirmForSetSetPWDAC);
            btnCommit = (Button) this.findViewById(R.id.btnCommitForSetSetPWDAC);
        } catch (Exception e) {
            throw e;
        }
    }



    @Override
    protected void bindParam(Bundle param) throws Exception {
        ;
    }

    @Override
    protected void bindListener() throws Exception {
        try {
            ivReturn.setOnClickListener(ivReturnOnClickListener);

            // Only the confirm field reacts to the editor action, so pressing Done there submits
            // the form just as the button does.
            etNewPWDConfirm.setOnEditorActionListener(etNewPWDConfirmOnEditorActionListener);

            btnCommit.setOnClickListener(btnCommitOnClickListener);
        } catch (Exception e) {
            throw e;
        }
    }

    private View.OnClickListener    ivReturnOnClickListener            = new View.OnClickListener() {
                                                                           @Override
                                                                           public void onClick(View view) {
                                                                               try {
                                                                                   // Hides the keyboard; getCurrentFocus can be null,
                                                                                   // and the empty catch lets the return below run
                                                                                   // anyway.
                                                                                   immMain.hideSoftInputFromWindow(
                                                                                           ((Activity) context)
                                                                                                   .getCurrentFocus()
                                                                                                   .getWindowToken(),
                                                                                           InputMethodManager.HIDE_NOT_ALWAYS);
                                                                               } catch (Exception e) {

                                                                               }
                                                                               try {
                                                                                   // Leaves with the return result code, which is
                                                                                   // different from
                                                                                   // ACTIVITY_SET_SETPWD_RESULT_CODE_COMMIT set after a
                                                                                   // successful change.
                                                                                   fallback(context, Config.ACTIVITY_SET_SETPWD_RESULT_CODE_RETURN);

                                                                                   overridePendingTransition(
                                                                                           R.anim.com_cj5260_common_left_in,
                                                                                           R.anim.com_cj5260_common_right_out);
                                                                               } catch (Exception e) {
                                                                                   hdMain.sendMessage(new MyResult(
                                                                                           SetPWDActivity.this, e).toMessage());
                                                                               }
                                                                           }
                                                                       };

    private TextView.OnEditorActionListener etNewPWDConfirmOnEditorActionListener = new TextView.OnEditorActionListener() {
                                                                           @Override
                                                                           public boolean onEditorAction(TextView v,
                                                                                   int actionId, KeyEvent event) {
                                                                               // Only IME_ACTION_DONE is handled; other actions
                                                                               // fall through to return false so the default editor
                                                                               // handling still runs.
                                                                               if (actionId == EditorInfo.IME_ACTION_DONE) {
                                                                                   try {
                                                                                       immMain.hideSoftInputFromWindow(
                                                                                               ((Activity) context)
                                                                                                       .getCurrentFocus()
                                                                                                       .getWindowToken(),
                                                                                               InputMethodManager.HIDE_NOT_ALWAYS);
                                                                                   } catch (Exception e) {

                                                                                   }
                                                                                   try {
                                                                                       commit();
                                                                                       // Reports the action as consumed only when commit
                                                                                       // did not throw; a thrown exception is posted to
                                                                                       // hdMain and the method then returns false.
                                                                                       return true;
                                                                                   } catch (Exception e) {
                                                                                       hdMain.sendMessage(new MyResult(
                                                                                               SetPWDActivity.this,
                                                                                               e).toMessage());
                                                                                   }
                                                                               }

                                                                               return false;
                                                                           }
                                                                       };

    private View.OnClickListener    btnCommitOnClickListener           = new View.OnClickListener() {
                                                                           @Override
                                                                           public void onClick(View view) {
                                                                               try {
                                                                                   immMain.hideSoftInputFromWindow(
                                                                                           ((Activity) context)
                                                                                                   .getCurrentFocus()
                                                                                                   .getWindowToken(),
                                                                                           InputMethodManager.HIDE_NOT_ALWAYS);
                                                                               } catch (Exception e) {

                                                                               }
                                                                               try {
                                                                                   // Validation failures inside commit are posted as
                                                                                   // messages rather than thrown, so this catch sees
                                                                                   // only unexpected exceptions.
                                                                                   commit();
                                                                               } catch (Exception e) {
                                                                                   hdMain.sendMessage(new MyResult(
                                                                                           SetPWDActivity.this, e).toMessage());
                                                                               }
                                                                           }
                                                                       };



    /**
     * Runs the checks in order and stops at the first failure, so each press shows at most one
     * message; a new request is started only when every check passes.
     */
    protected void commit() throws Exception {
        try {
            // An old password that is blank after trimming, such as "   ", is rejected first with
            // "please enter the old password".
            if (etOldPWD.getText().toString().trim().equals("")) {
                hdMain.sendMessage(MyMessageDAL.toMessage(context, "请输入旧的密码！"));
            } else {
                // Fails only when both new fields are blank; if just one is blank, control moves
                // on to the mismatch check below and reports a mismatch instead.
                if (etNewPWD.getText().toString().trim().equals("")
                        && etNewPWDConfirm.getText().toString().trim().equals("")) {
                    hdMain.sendMessage(MyMessageDAL.toMessage(context, "请输入新的密码！"));
                } else {
                    // Compares the trimmed values, so "abc123 " and "abc123" count as the same
                    // entry.
                    if (etNewPWD.getText().toString().trim().equals(etNewPWDConfirm.getText().toString().trim()) == false) {
                        hdMain.sendMessage(MyMessageDAL.toMessage(context, "二次输入的密码不一致！"));
                    } else {
                        // A new password equal to the old one after trimming is rejected even when
                        // it matches the confirm field.
                        if (etOldPWD.getText().toString().trim().equals(etNewPWD.getText().toString().trim()) == true) {
                            hdMain.sendMessage(MyMessageDAL.toMessage(context, "新的密码不能与旧密码相同！"));
                        } else {
                            // The length is measured after trimming, so "abc12" (5 characters) or
                            // "  abc12 " is rejected, while "abc123" passes.
                            if (etNewPWD.getText().toString().trim().length() < 6) {
                                hdMain.sendMessage(MyMessageDAL.toMessage(context, "新密码不能少于六位！"));
                            } else {
                                try {
                                    // The non-cancelable spinner is created and shown before the
                                    // thread starts, so it is already visible and ready to be
                                    // closed when the request ends.
                                    pdMain = new ProgressDialog(context);
                                    pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    pdMain.setTitle("提示");
                                    pdMain.setMessage("正在提交服务器，请稍后...");
                                    pdMain.setCancelable(false);
                                    pdMain.setCanceledOnTouchOutside(false);
                                    pdMain.setIndeterminate(false);
                                    pdMain.show();

                                    new Thread(new commitRunnable(context, hdMain, pdMain)).start();
                                } catch (Exception e) {
                                    // Errors from creating the dialog or starting the thread are
                                    // posted to hdMain and not passed on to the caller.
                                    hdMain.sendMessage(new MyResult(SetPWDActivity.this, e).toMessage());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Sends the password change off the UI thread, using the MyRunnable hooks for the work and for
     * the success follow-up.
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
                // Both passwords are trimmed and passed through EnCodeDAL.encryptByMD5 before the
                // call; the MyResult from setPWDForStudent is returned unchanged for the base
                // runnable to handle.
                return SCustomerDAL.setPWDForStudent(context, EnCodeDAL.encryptByMD5(etOldPWD.getText().toString()
                        .trim()), EnCodeDAL.encryptByMD5(etNewPWD.getText().toString().trim()));
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception {
            try {
                // The success message is posted before the screen closes, so it is sent even
                // though the activity is finishing.
                hdMain.sendMessage(MyMessageDAL.toMessage(context, "密码修改成功！"));

                Intent intent = new Intent();
                // Sets the commit result code with an empty Intent before finishing, so the caller
                // receives that code and no extras; the activity is then finished with the
                // left-in/right-out transition.
                setResult(Config.ACTIVITY_SET_SETPWD_RESULT_CODE_COMMIT, intent);
                ((MyActivity) context).finish();

                ((MyActivity) context).overridePendingTransition(R.anim.com_cj5260_common_left_in,
                        R.anim.com_cj5260_common_right_out);
            } catch (Exception e) {
                throw e;
            }
        }
    }
}
