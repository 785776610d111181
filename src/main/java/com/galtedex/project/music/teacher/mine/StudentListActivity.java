/*
 * Shows the student list by creating a StudentListView, adding its root view to a container layout
 * and refreshing it when data is bound. A captured student face reported through onActivityResult
 * triggers another refresh, and onDestroy releases the list view. init creates a bitmap cache
 * before the list view. The back key and the return icon both leave with the plain return result
 * code.
 */
package com.galtedex.project.music.teacher.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtedex.project.music.teacher.other.multimedia.ChoseTag002Dialog;
import com.galtedex.project.musicforteacher.R;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.model.business.extend.MyResult;
import lib.model.business.Config;

public class StudentListActivity extends MyActivity {
    /**
     * The activity itself, passed to the list view and cast to Activity when hiding the keyboard.
     */
    private Context context = this;
    private ImageView ivReturn;
    private LinearLayout llStudentList;
    private StudentListView vStudentList;
    public ChoseTag002Dialog dgChoseTag = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState, R.layout.self_ac_mine_studentlist);
        }
        catch (Exception ex) {
            hdMain.sendMessage(new MyResult(StudentListActivity.this, ex).toMessage());
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // The null check covers destruction before init has created the list view.
            if (vStudentList != null){vStudentList.destroy();}
        }
        catch (Exception ex) {
            hdMain.sendMessage(new MyResult(StudentListActivity.this, ex).toMessage());
        }
        finally {
            super.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        try {
            flag = super.onKeyDown(keyCode, event, Config.ACTIVITY_MINE_STUDENTLIST_RESULT_CODE_RETURN);
        }
        catch (Exception ex) {
            hdMain.sendMessage(new MyResult(StudentListActivity.this, ex).toMessage());
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            // Result codes are grouped so that integer division by ten gives the request code of
            // the screen that produced them, e.g. a result of 53 would fall in group 5; only the
            // capture-face group is handled here.
            if (requestCode == Config.ACTIVITY_MINE_STUDENTLIST_REQUEST_CODE) {
                switch (resultCode / 10) {
                    case Config.ACTIVITY_OTHER_CAPTUREFACE_REQUEST_CODE:
                        switch (resultCode) {
                            case Config.ACTIVITY_OTHER_CAPTUREFACE_RESULT_CODE_COMMIT:
                                // Only a commit whose extras carry type "studentface" refreshes
                                // the list; a null intent or missing type throws, and the error is
                                // reported through hdMain.
                                Bundle bd = intent.getExtras();
                                String strType = bd.getString("type");
                                if (strType.equals("studentface")) {
                                    vStudentList.refreshData();
                                }
                                break;
                        }
                        break;
                }
            }
        }
        catch (Exception ex) {
            hdMain.sendMessage(new MyResult(StudentListActivity.this, ex).toMessage());
        }
    }

    @Override
    protected void init() throws Exception {
        try {
            // The inherited image cache gets a new instance before the list view is created.
            mcImageList = new MyLruCacheForBitmap();
            ivReturn = (ImageView) findViewById(R.id.ivReturnForMineStudentListAC);
            llStudentList = (LinearLayout) findViewById(R.id.llStudentListForMineStudentListAC);
            initStudentList();
        }
        catch (Exception ex) {
            throw ex;
        }
    }

    private void initStudentList() throws Exception {
        try {
            // The list view is built in code and its vMain root is appended to the container;
            // vStudentList must exist before bindData calls refreshStudentList.
            vStudentList = new StudentListView(context, 24);
            llStudentList.addView(vStudentList.vMain);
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
        }
        catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    protected void bindData() throws Exception {
        try {
            super.bindData();
            refreshStudentList();
        }
        catch (Exception ex) {
            throw ex;
        }
    }

    private OnClickListener ivReturnOnClickListener = new OnClickListener(){
        @Override
        public void onClick(View v) {
            try {
                // Keyboard hiding is best-effort; failures such as no focused view are ignored so
                // leaving still happens.
                immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception ex) {
            }
            try {
                fallback(context, Config.ACTIVITY_MINE_STUDENTLIST_RESULT_CODE_RETURN);
                // This exit uses a fade-zoom animation, unlike the key handler, which passes no
                // animation to the base.
                overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
            }
            catch (Exception ex) {
                hdMain.sendMessage(new MyResult(StudentListActivity.this, ex).toMessage());
            }
        }
    };

    /**
     * Reloads the list through StudentListView.refreshData; called from bindData, and any failure
     * is rethrown.
     */
    public void refreshStudentList() throws Exception {
        try {
            vStudentList.refreshData();
        }
        catch (Exception ex) {
            throw ex;
        }
    }
}
