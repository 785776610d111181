/*
 * Edits the current customer's profile (name, nickname, birthday, sex, introduction), which is
 * held in the static Customer fields, and submits it to the server. bindData copies Customer into
 * the form and converts the stored birthday pattern to yyyy-MM-dd for display. The birthday and
 * sex rows open reusable picker dialogs whose commit listeners write back into the label and, for
 * sex, into the row's tag. The commit button checks the name, shows a blocking progress dialog and
 * starts commitRunnable on a new thread. Its success step copies the form back into Customer, asks
 * MainActivity to refresh, sets the commit result code and closes the activity. bindListener and
 * bindData dereference the views found in init, so init must have run first.
 */
package com.galtedex.project.music.teacher.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cj5260.common.control.ScrollPicker;
import com.cj5260.common.dal.SystemDAL;
import com.galtedex.project.music.teacher.MainActivity;
import com.galtedex.project.music.teacher.other.ChoseDate001Dialog;
import com.galtedex.project.music.teacher.other.ScrollPicker001Dialog;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyMessageDAL;
import lib.dal.business.server.SCustomerDAL;
import lib.dal.business.server.SStudentDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.Config;

public class SetInfoActivity extends MyActivity
{
    /**
     * The activity itself; listeners cast it to Activity or MyActivity and pass it to the dialogs
     * and DAL calls.
     */
    private Context context = SetInfoActivity.this;
    private ImageView ivReturn;
    private TextView tvCommit;
    private EditText etCustomerName;
    private EditText etCustomerNick;
    private LinearLayout llCustomerBirthday;
    private TextView tvCustomerBirthday;
    private LinearLayout llCustomerSex;
    private TextView tvCustomerSex;
    private EditText etCustomerIntroduce;
    /**
     * Created on first use and then reused with fresh parameters; both dialogs are dismissed in
     * onDestroy.
     */
    private ChoseDate001Dialog dgChoseDate = null;
    private ScrollPicker001Dialog dgScrollPicker = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState, R.layout.self_ac_mine_setinfo);
        }
        catch (Exception ex) {
            // Setup errors are caught and reported through hdMain instead of propagating out of
            // onCreate.
            hdMain.sendMessage(new MyResult(SetInfoActivity.this, ex).toMessage());
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Open dialogs are dismissed before the activity goes away; the finally block still
            // runs super.onDestroy if a dismiss throws.
            if (dgChoseDate != null) {dgChoseDate.dismiss();}
            if (dgScrollPicker != null) {dgScrollPicker.dismiss();}
        }
        catch (Exception ex) {
            hdMain.sendMessage(new MyResult(SetInfoActivity.this, ex).toMessage());
        }
        finally {
            super.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        try {
            // The back key goes to the base handler with the plain return result code and the same
            // slide-out animation as the return icon.
            flag = super.onKeyDown(keyCode, event, Config.ACTIVITY_MINE_SETINFO_RESULT_CODE_RETURN, R.anim.com_cj5260_common_left_in, R.anim.com_cj5260_common_right_out);
        }
        catch (Exception ex) {
            hdMain.sendMessage(new MyResult(SetInfoActivity.this, ex).toMessage());
        }
        return flag;
    }

    @Override
    protected void init() throws Exception {
        try {
            // Every view used by the listeners, bindData and commitRunnable is looked up here.
            ivReturn = (ImageView) findViewById(R.id.ivReturnForMineSetInfoAC);
            tvCommit = (TextView) findViewById(R.id.tvCommitForMineSetInfoAC);
            etCustomerName = (EditText) findViewById(R.id.etCustomerNameForMineSetInfoAC);
            etCustomerNick = (EditText) findViewById(R.id.etCustomerNickForMineSetInfoAC);
            llCustomerBirthday = (LinearLayout) findViewById(R.id.llCustomerBirthdayForMineSetInfoAC);
            tvCustomerBirthday = (TextView) findViewById(R.id.tvCustomerBirthdayForMineSetInfoAC);
            llCustomerSex = (LinearLayout) findViewById(R.id.llCustomerSexForMineSetInfoAC);
            tvCustomerSex = (TextView) findViewById(R.id.tvCustomerSexForMineSetInfoAC);
            etCustomerIntroduce = (EditText) findViewById(R.id.etCustomerIntroduceForMineSetInfoAC);
        }
        catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    protected void bindParam(Bundle param) throws Exception {
        try {
        }
        catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    protected void bindListener() throws Exception {
        try {
            ivReturn.setOnClickListener(ivReturnOnClickListener);
            tvCommit.setOnClickListener(tvCommitOnClickListener);
            llCustomerBirthday.setOnClickListener(llCustomerBirthdayOnClickListener);
            llCustomerSex.setOnClickListener(llCustomerSexOnClickListener);
        }
        catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    protected void bindData() throws Exception {
        try {
            super.bindData();

            // Customer fields must be non-null: strBirthday must match the dfDate2 pattern or
            // parse throws, and strSex.equals throws on null; any exception is rethrown to the
            // caller.
            etCustomerName.setText(Customer.strName);
            etCustomerNick.setText(Customer.strNick);
            etCustomerIntroduce.setText(Customer.strIntroduce);
            // dfDate2 is the storage form kept in Customer.strBirthday and dfDate1 the yyyy-MM-dd
            // display form; success reverses this conversion, so both places must use the same
            // pair of patterns.
            SimpleDateFormat dfDate1 = new SimpleDateFormat("yyyy-MM-dd"), dfDate2 = new SimpleDateFormat("yyyy年MM月dd日");
            tvCustomerBirthday.setText(dfDate1.format(dfDate2.parse(Customer.strBirthday)));
            // The tag carries the raw sex value that is sent to the server, while the label shows
            // its display text.
            llCustomerSex.setTag(Customer.strSex);
            // Any value other than the two known ones shows the first label but leaves the tag
            // unchanged, so it is still submitted as it was.
            if (Customer.strSex.equals("女")){tvCustomerSex.setText("女士");}
            else if (Customer.strSex.equals("男")){tvCustomerSex.setText("先生");}
            else {tvCustomerSex.setText("女士");}
        }
        catch (Exception ex) {
            throw ex;
        }
    }

    private OnClickListener ivReturnOnClickListener = new OnClickListener(){
        @Override
        public void onClick(View v) {
            try {
                // Hiding the keyboard is best-effort: any exception, such as getCurrentFocus
                // returning null when no view has focus, is swallowed so the navigation below
                // still runs.
                immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception ex) {
            }
            try {
                // fallback receives the return result code, which differs from the commit code set
                // in success, so the caller can tell leaving without saving from a save.
                fallback(context, Config.ACTIVITY_MINE_SETINFO_RESULT_CODE_RETURN);
                overridePendingTransition(R.anim.com_cj5260_common_left_in, R.anim.com_cj5260_common_right_out);
            }
            catch (Exception ex) {
                hdMain.sendMessage(new MyResult(SetInfoActivity.this, ex).toMessage());
            }
        }
    };

    private OnClickListener tvCommitOnClickListener = new OnClickListener(){
        @Override
        public void onClick(View v) {
            try {
                immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception ex) {
            }
            try {
                // Only the name is required; a name of just spaces trims to empty and is rejected
                // with a message instead of starting the upload.
                if (etCustomerName.getText().toString().trim().equals("")){
                    hdMain.sendMessage(MyMessageDAL.toMessage(context, "请输入您的姓名！"));
                }
                else {
                    try {
                        // A new spinner is built for each submit and handed to commitRunnable
                        // together with hdMain; back and outside touches cannot dismiss it while
                        // the request is pending.
                        pdMain = new ProgressDialog(context);
                        pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pdMain.setTitle("提示");
                        pdMain.setMessage("正在提交服务器，请稍后...");
                        pdMain.setCancelable(false);
                        pdMain.setCanceledOnTouchOutside(false);
                        pdMain.setIndeterminate(false);
                        pdMain.show();
                        new Thread(new commitRunnable(context, hdMain, pdMain)).start();
                    }
                    catch (Exception ex) {
                        hdMain.sendMessage(new MyResult(SetInfoActivity.this, ex).toMessage());
                    }
                }
            }
            catch (Exception ex) {
                hdMain.sendMessage(new MyResult(SetInfoActivity.this, ex).toMessage());
            }
        }
    };

    /**
     * Started on a new Thread by the commit listener: deal performs the server call and success
     * applies the saved values locally, and both read the form views directly.
     */
    protected class commitRunnable extends MyRunnable {
        public commitRunnable(Context context, Handler handler) {
            super(context, handler);
        }

        public commitRunnable(Context context, Handler handler, ProgressDialog pdMain) {
            super(context, handler, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                // All fields are trimmed; birthday is sent in the yyyy-MM-dd display form and sex
                // as the tag value, not the label text, e.g. the label "先生" sends the tag "男".
                return SCustomerDAL.setInfoForTeacher(context, etCustomerName.getText().toString().trim(), etCustomerNick.getText().toString().trim(),
                        tvCustomerBirthday.getText().toString().trim(), llCustomerSex.getTag().toString().trim(),
                        etCustomerIntroduce.getText().toString().trim());
            }
            catch (Exception ex) {
                throw ex;
            }
        }

        @Override
        protected void success(MyResult res) throws Exception {
            try {
                // The same trimmed values that were sent are copied into the static Customer
                // fields, so Customer matches what was just saved.
                Customer.strName = etCustomerName.getText().toString().trim();
                Customer.strNick = etCustomerNick.getText().toString().trim();

                SimpleDateFormat dfDate1 = new SimpleDateFormat("yyyy-MM-dd"), dfDate2 = new SimpleDateFormat("yyyy年MM月dd日");
                // Converts the display date back to the storage pattern and recomputes the age
                // from it, e.g. "1990-05-03" becomes the dfDate2 form of 3 May 1990 before getAge
                // parses it.
                Customer.strBirthday = dfDate2.format(dfDate1.parse(tvCustomerBirthday.getText().toString()));
                Customer.strAge = SStudentDAL.getAge(dfDate2.parse(Customer.strBirthday));

                Customer.strSex = llCustomerSex.getTag().toString();
                Customer.strIntroduce = etCustomerIntroduce.getText().toString().trim();
                // Called only after every Customer field has been updated, so any read of Customer
                // from here sees the new values.
                MainActivity.refreshCustomerInfo(SetInfoActivity.this, context, 23);

                Intent it = new Intent();
                // The commit result code, unlike the return code used on back, tells the caller
                // the profile changed; the activity then finishes with the same slide animation.
                SetInfoActivity.this.setResult(Config.ACTIVITY_MINE_SETINFO_RESULT_CODE_COMMIT, it);
                ((MyActivity)context).finish();
                ((MyActivity)context).overridePendingTransition(R.anim.com_cj5260_common_left_in, R.anim.com_cj5260_common_right_out);
            }
            catch (Exception ex) {
                throw ex;
            }
        }
    }

    private OnClickListener llCustomerBirthdayOnClickListener = new OnClickListener(){
        @Override
        public void onClick(View v) {
            try {
                immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception ex) {
            }
            try {
                // blFlag is never cleared, so refreshData runs after show for both a new and a
                // reused dialog.
                boolean blFlag = true;
                SimpleDateFormat dfDate1 = new SimpleDateFormat("yyyy-MM-dd");
                Date dtNow = new Date();
                Bundle param = new Bundle();
                param.putString("date", tvCustomerBirthday.getText().toString());
                // The selectable range runs from exactly 100 years before today up to today; the
                // dialog opens on the date currently in the label.
                Calendar ca = Calendar.getInstance();
                ca.add(Calendar.YEAR, -100);
                param.putString("startdate", dfDate1.format(ca.getTime()));
                param.putString("enddate", dfDate1.format(dtNow));
                // The first open builds the dialog; later opens reuse it and only replace its
                // parameters.
                if (dgChoseDate == null) {
                    dgChoseDate = new ChoseDate001Dialog(context, param, 23, R.style.self_other_style_dialog_001);
                }
                else {
                    dgChoseDate.setParam(param);
                }
                dgChoseDate.show();
                // The window width is set to the full screen width each time the dialog is shown.
                WindowManager.LayoutParams p = dgChoseDate.getWindow().getAttributes();
                p.width = SystemDAL.getScreenWidth(context);
                dgChoseDate.getWindow().setAttributes(p);
                if (blFlag) {dgChoseDate.refreshData();}
                // The commit listener is attached on every open; its handler writes the chosen
                // date into the label.
                dgChoseDate.setOnCommitListener(dgChoseDateCustomerBirthdayOnCommitListener);
            }
            catch (Exception ex) {
                hdMain.sendMessage(new MyResult(SetInfoActivity.this, ex).toMessage());
            }
        }
    };

    private OnClickListener dgChoseDateCustomerBirthdayOnCommitListener = new OnClickListener(){
        @Override
        public void onClick(View v) {
            try {
                SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                // The picked date is formatted as yyyy-MM-dd, the form that bindData writes and
                // deal sends; hide keeps the dialog for reuse, and onDestroy dismisses it.
                tvCustomerBirthday.setText(dfDate.format(dgChoseDate.getSelected()));
                dgChoseDate.hide();
            }
            catch (Exception ex) {
                hdMain.sendMessage(new MyResult(SetInfoActivity.this, ex).toMessage());
            }
        }
    };

    private OnClickListener llCustomerSexOnClickListener = new OnClickListener(){
        @Override
        public void onClick(View v) {
            try {
                immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception ex) {
            }
            try {
                boolean blFlag = false;
                Bundle param = new Bundle();
                // Each item pairs the label shown to the user with the value stored in the tag and
                // sent to the server.
                ArrayList<ScrollPicker.DataItem> dlData = new ArrayList<ScrollPicker.DataItem>();
                dlData.add(new ScrollPicker.DataItem("先生", "男"));
                dlData.add(new ScrollPicker.DataItem("女士", "女"));
                param.putParcelableArrayList("datalist", dlData);
                // The row's current tag is passed as the preselected value.
                param.putString("value", v.getTag().toString());
                param.putBoolean("empty", false);
                // Unlike the birthday dialog, refreshData is called only when an existing dialog
                // is reused with new parameters; a new one gets its parameters through the
                // constructor.
                if (dgScrollPicker == null) {
                    dgScrollPicker = new ScrollPicker001Dialog(context, param, 23, R.style.self_other_style_dialog_001);
                    dgScrollPicker.setCanceledOnTouchOutside(true);
                }
                else {
                    dgScrollPicker.setParam(param);
                    blFlag = true;
                }
                dgScrollPicker.show();
                WindowManager.LayoutParams p = dgScrollPicker.getWindow().getAttributes();
                p.width = SystemDAL.getScreenWidth(context);
                dgScrollPicker.getWindow().setAttributes(p);
                if (blFlag) {dgScrollPicker.refreshData();}
                dgScrollPicker.setOnCommitListener(dgScrollPickerCustomerSexOnCommitListener);
            }
            catch (Exception ex) {
                hdMain.sendMessage(new MyResult(SetInfoActivity.this, ex).toMessage());
            }
        }
    };

    private OnClickListener dgScrollPickerCustomerSexOnCommitListener = new OnClickListener(){
        @Override
        public void onClick(View v) {
            try {
                if (dgScrollPicker != null) {
                    // The tag and the label both come from the chosen item, so the value submitted
                    // and the text shown stay paired.
                    ScrollPicker.DataItem item = dgScrollPicker.getSelected();
                    llCustomerSex.setTag(item.value);
                    tvCustomerSex.setText(item.text);

                    dgScrollPicker.hide();
                }
            }
            catch (Exception ex) {
                hdMain.sendMessage(new MyResult(SetInfoActivity.this, ex).toMessage());
            }
        }
    };
}
