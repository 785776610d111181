/*
 * A settings menu screen: each row opens one sub-screen, and a badge shows the count returned by
 * CTaskDAL.getUnuploadCTaskSpotCount. init looks up the views, and bindListener attaches one click
 * listener per row, so bindListener depends on init having run. bindData and refreshData both call
 * refreshUploadWarn, which starts refreshUploadWarnRunnable on a new thread; that runnable gets
 * the count in deal and then shows or hides the badge. Every sub-screen is started with the same
 * request code, so onActivityResult tells the results apart by result code, and only a commit
 * result from the cache-clearing screen triggers a recount.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.project.music.teacher.brand.InfoActivity;
import com.galtedex.project.music.teacher.set.ClearCacheActivity;
import com.galtedex.project.music.teacher.set.SetPWDActivity;
import com.galtedex.project.music.teacher.set.UploadListActivity;
import com.galtedex.project.musicforteacher.R;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.client.CTaskDAL;
import lib.dal.business.extend.MyResultDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.Config;

public class SetActivity extends MyActivity
{
    /**
     * Holds this activity; it is cast back to Activity for getCurrentFocus and passed to each
     * refresh runnable.
     */
    private Context context = this;
    private ImageView ivReturn;
    private LinearLayout llSetInfo;
    private LinearLayout llSetPWD;
    private LinearLayout llMyFinance;
    private LinearLayout llUpload;
    /**
     * A badge with the count; it is hidden when the count is zero or the lookup fails.
     */
    private TextView tvUploadCount;
    private LinearLayout llClearCache;
    private LinearLayout llAbout;
    /**
     * Leaves at once with the set screen's return result code, because this screen has no inner
     * history.
     */
    private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                try
                {
                    // getCurrentFocus() can be null, which throws here; the empty catch ignores
                    // that so the screen still closes.
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                catch (Exception ee)
                {
                }

                //222 正常返回(右向左)

                fallback(context, Config.ACTIVITY_MINE_SET_RESULT_CODE_RETURN);
                overridePendingTransition(R.anim.com_cj5260_common_left_in, R.anim.com_cj5260_common_right_out);
            }
            catch (Exception e)
            {
                hdMain.sendMessage(new MyResult(SetActivity.this, e).toMessage());
            }
        }
    };
    private View.OnClickListener llSetInfoOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                try
                {
                    immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                catch (Exception ee)
                {
                }

                // Every row starts its screen with ACTIVITY_MINE_SET_REQUEST_CODE, so the result
                // code is the only way onActivityResult can tell which screen answered.
                Intent it = new Intent(SetActivity.this, SetInfoActivity.class);
                startActivityForResult(it, Config.ACTIVITY_MINE_SET_REQUEST_CODE);
                // The right-in/left-out slide used for opening is mirrored by the
                // left-in/right-out slide used when returning.
                overridePendingTransition(R.anim.com_cj5260_common_right_in, R.anim.com_cj5260_common_left_out);
            }
            catch (Exception e)
            {
                hdMain.sendMessage(new MyResult(SetActivity.this, e).toMessage());
            }
        }
    };
    private View.OnClickListener llUploadOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                try
                {
                    immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                catch (Exception ee)
                {
                }

                Intent it = new Intent(SetActivity.this, UploadListActivity.class);
                startActivityForResult(it, Config.ACTIVITY_MINE_SET_REQUEST_CODE);
                overridePendingTransition(R.anim.com_cj5260_common_right_in, R.anim.com_cj5260_common_left_out);
            }
            catch (Exception e)
            {
                hdMain.sendMessage(new MyResult(SetActivity.this, e).toMessage());
            }
        }
    };
    private View.OnClickListener llMyFinanceOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                try
                {
                    immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                catch (Exception ee)
                {
                }

                Intent it = new Intent(SetActivity.this, FinanceListActivity.class);
                startActivityForResult(it, Config.ACTIVITY_MINE_SET_REQUEST_CODE);
                overridePendingTransition(R.anim.com_cj5260_common_right_in, R.anim.com_cj5260_common_left_out);
            }
            catch (Exception e)
            {
                hdMain.sendMessage(new MyResult(SetActivity.this, e).toMessage());
            }
        }
    };
    private View.OnClickListener llSetPWDOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                try
                {
                    immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                catch (Exception ee)
                {
                }

                Intent it = new Intent(SetActivity.this, SetPWDActivity.class);
                startActivityForResult(it, Config.ACTIVITY_MINE_SET_REQUEST_CODE);
                overridePendingTransition(R.anim.com_cj5260_common_right_in, R.anim.com_cj5260_common_left_out);
            }
            catch (Exception e)
            {
                hdMain.sendMessage(new MyResult(SetActivity.this, e).toMessage());
            }
        }
    };
    private View.OnClickListener llClearCacheOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                try
                {
                    immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                catch (Exception ee)
                {
                }

                Intent it = new Intent(SetActivity.this, ClearCacheActivity.class);
                startActivityForResult(it, Config.ACTIVITY_MINE_SET_REQUEST_CODE);
                overridePendingTransition(R.anim.com_cj5260_common_right_in, R.anim.com_cj5260_common_left_out);
            }
            catch (Exception e)
            {
                hdMain.sendMessage(new MyResult(SetActivity.this, e).toMessage());
            }
        }
    };
    private View.OnClickListener llAboutOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                try
                {
                    immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                catch (Exception ee)
                {
                }

                Intent it = new Intent(SetActivity.this, InfoActivity.class);
                // Sends the customer's brand ID as the "id" extra; this is the only row that
                // passes data to its screen.
                it.putExtra("id", Customer.strBrandID);
                startActivityForResult(it, Config.ACTIVITY_MINE_SET_REQUEST_CODE);
                overridePendingTransition(R.anim.com_cj5260_common_right_in, R.anim.com_cj5260_common_left_out);
            }
            catch (Exception e)
            {
                hdMain.sendMessage(new MyResult(SetActivity.this, e).toMessage());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState, R.layout.self_ac_mine_set);
        }
        catch (Exception e)
        {
            hdMain.sendMessage(new MyResult(this, e).toMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean r = false;

        try
        {
            //222 按下返回按钮

            r = super.onKeyDown(keyCode, event, Config.ACTIVITY_MINE_SET_RESULT_CODE_RETURN, R.anim.com_cj5260_common_left_in, R.anim.com_cj5260_common_right_out);
        }
        catch (Exception e)
        {
            hdMain.sendMessage(new MyResult(this, e).toMessage());
        }

        return r;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            // Results from any other request code are ignored.
            if (requestCode == Config.ACTIVITY_MINE_SET_REQUEST_CODE)
            {
                // Integer division groups result codes in tens, so request code N matches results
                // 10·N to 10·N+9. Java truncates toward zero, so RESULT_CANCELED (0) and RESULT_OK
                // (-1) both give 0.
                if (resultCode / 10 == Config.ACTIVITY_SET_CLEARCACHE_REQUEST_CODE)
                {
                    if (resultCode == Config.ACTIVITY_SET_CLEARCACHE_RESULT_CODE_COMMIT)
                    {
                        // Recounts so the badge shows the state after the commit.
                        refreshUploadWarn();
                    }
                }
            }
        }
        catch (Exception e)
        {
            hdMain.sendMessage(new MyResult(this, e).toMessage());
        }
    }

    @Override
    protected void init() throws Exception
    {
        try
        {
            // All eight views must be found here before bindListener attaches handlers and
            // refreshUploadWarn's callbacks write to tvUploadCount.
            ivReturn = findViewById(R.id.ivReturnForMineSetAC);
            llSetInfo = findViewById(R.id.llSetInfoForMineSetAC);
            llSetPWD = findViewById(R.id.llSetPWDForMineSetAC);
            llMyFinance = findViewById(R.id.llMyFinanceForMineSetAC);
            llUpload = findViewById(R.id.llUploadForMineSetAC);
            tvUploadCount = findViewById(R.id.tvUploadCountForMineSetAC);
            llClearCache = findViewById(R.id.llClearCacheForMineSetAC);
            llAbout = findViewById(R.id.llAboutForMineSetAC);
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    @Override
    protected void bindParam(Bundle paramsBundle) throws Exception
    {
    }

    @Override
    protected void bindListener() throws Exception
    {
        try
        {
            ivReturn.setOnClickListener(ivReturnOnClickListener);
            llSetInfo.setOnClickListener(llSetInfoOnClickListener);
            llSetPWD.setOnClickListener(llSetPWDOnClickListener);
            llMyFinance.setOnClickListener(llMyFinanceOnClickListener);
            llUpload.setOnClickListener(llUploadOnClickListener);
            llClearCache.setOnClickListener(llClearCacheOnClickListener);
            llAbout.setOnClickListener(llAboutOnClickListener);
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    @Override
    protected void bindData() throws Exception
    {
        try
        {
            super.bindData();
            // Fills the badge when the screen first binds its data.
            refreshUploadWarn();
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    @Override
    public void refreshData() throws Exception
    {
        try
        {
            super.refreshData();

            // Refreshing the screen also recounts the badge.
            refreshUploadWarn();
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    public void refreshUploadWarn() throws Exception
    {
        try
        {
            // Each call starts its own thread, so refreshes called close together run separate
            // counts that can finish in any order.
            new Thread(new refreshUploadWarnRunnable(context, hdMain, pdMain)).start();
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * Gets the count in deal, then applies it to tvUploadCount in success or hides the badge in
     * defeat.
     */
    protected class refreshUploadWarnRunnable extends MyRunnable
    {
        public refreshUploadWarnRunnable(Context context, Handler hdMain)
        {
            super(context, hdMain);
        }

        public refreshUploadWarnRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
        {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception
        {
            MyResult r;

            try
            {
                // An empty ID or "0" skips the count entirely; a null strID would throw before
                // either branch runs.
                if (!Customer.strID.equals("") && !Customer.strID.equals("0"))
                {
                    // The result's Code field carries the count, and success reads it from there.
                    r = CTaskDAL.getUnuploadCTaskSpotCount();
                }
                else
                {
                    // Without a usable ID, the method returns MyResultDAL.defeat's result in place
                    // of querying.
                    r = MyResultDAL.defeat(this, 1);
                }
            }
            catch (Exception e)
            {
                throw e;
            }

            return r;
        }

        @Override
        protected void success(MyResult r) throws Exception
        {
            try
            {
                // A Code of 3 shows the badge reading "3"; a Code of 0 or below hides it.
                if (r.Code > 0)
                {
                    tvUploadCount.setVisibility(View.VISIBLE);
                }
                else
                {
                    tvUploadCount.setVisibility(View.GONE);
                }

                // The text is set even when the badge is hidden, so after a zero count it holds
                // "0".
                tvUploadCount.setText(String.valueOf(r.Code));
            }
            catch (Exception e)
            {
                throw e;
            }
        }

        @Override
        protected void defeat(MyResult r) throws Exception
        {
            try
            {
                // Only hides the badge and leaves its previous text as it was.
                tvUploadCount.setVisibility(View.GONE);
            }
            catch (Exception e)
            {
                throw e;
            }
        }
    }
}
