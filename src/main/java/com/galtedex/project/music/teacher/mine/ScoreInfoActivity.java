/*
 * Shows the signed-in customer's score history in a WebView and opens ScoreRuleActivity when the
 * rule text is tapped. bindData and refreshData build the same address: the base depends on
 * whether the app's versionName contains "beta", and the query carries an owner type taken from
 * Customer.strType and the owner id Customer.strID. init sets up the WebView that both of them
 * load into. Going back, by the back key or by the return image, first steps through the WebView's
 * history and leaves the activity only when there is none.
 */
package com.galtedex.project.music.teacher.mine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.project.musicforteacher.R;

import lib.control.business.extend.MyActivity;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.Config;

public class ScoreInfoActivity extends MyActivity
{
    // region Atrribute

    // 内容视图
    private Context context = this;

    // 控件
    private ImageView ivReturn;
    /**
     * Tapping it opens the score rule page.
     */
    private TextView tvScoreRule;
    /**
     * Holds the score history page; its history decides whether going back stays in the page or
     * leaves the activity.
     */
    private WebView wvMain;

    // endregion Atrribute

    // region Event

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            // MyActivity's two-argument onCreate takes this layout; any exception is reported
            // through hdMain.
            super.onCreate(savedInstanceState, R.layout.self_ac_mine_scoreinfo);
        }
        catch (Exception e)
        {
            hdMain.sendMessage(new MyResult(ScoreInfoActivity.this, e).toMessage());
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;

        try
        {
            // Back key with WebView history: step back one page and return true so the activity
            // stays. Otherwise the key, and any other key, goes to the base class with the return
            // result code and the left-in/right-out animation.
            if(keyCode == KeyEvent.KEYCODE_BACK && wvMain.canGoBack()){
                wvMain.goBack();

                result = true;
            }else{

                result = super.onKeyDown(keyCode, event, Config.ACTIVITY_MINE_SCOREINFO_RESULT_CODE_RETURN,
                        R.anim.com_cj5260_common_left_in,
                        R.anim.com_cj5260_common_right_out);
            }
        }
        catch (Exception e)
        {
            hdMain.sendMessage(new MyResult(ScoreInfoActivity.this, e).toMessage());
        }

        return result;
    }

    // region Widget Event

    private OnClickListener ivReturnOnClickListener = new OnClickListener()
    {
        public void onClick(View v)
        {
            try
            {
                // getCurrentFocus() returns null when nothing has focus; that exception is
                // swallowed so navigation still runs.
                immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception e)
            {
            }

            try
            {
                // Same rule as the back key: step back in the page while it has history, and leave
                // the activity only after that.
                if (wvMain.canGoBack())
                {
                    wvMain.goBack();
                }
                else
                {
                    fallback(context, Config.ACTIVITY_MINE_SCOREINFO_RESULT_CODE_RETURN);

                    // 设置切换动画，从左边进入，右边退出
                    overridePendingTransition(R.anim.com_cj5260_common_left_in,
                            R.anim.com_cj5260_common_right_out);
                }
            }
            catch (Exception e)
            {
                hdMain.sendMessage(new MyResult(ScoreInfoActivity.this, e).toMessage());
            }
        }
    };
    private OnClickListener tvScoreRuleOnClickListener = new OnClickListener()
    {
        public void onClick(View v)
        {
            try
            {
                immMain.hideSoftInputFromWindow(ScoreInfoActivity.this.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception e)
            {
            }

            try
            {
                // Opens the rule page for a result, sliding in from the right, the reverse of the
                // return animation.
                Intent intent = new Intent(ScoreInfoActivity.this, ScoreRuleActivity.class);

                startActivityForResult(intent, Config.ACTIVITY_MINE_SCOREINFO_REQUEST_CODE);

                // 设置切换动画，从右边进入，左边退出
                overridePendingTransition(R.anim.com_cj5260_common_right_in,
                        R.anim.com_cj5260_common_left_out);
            }
            catch (Exception e)
            {
                hdMain.sendMessage(new MyResult(ScoreInfoActivity.this, e).toMessage());
            }
        }
    };

    // endregion

    // endregion

    // region function

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void init() throws Exception
    {
        try
        {
            //region 获取控件

            ivReturn = (ImageView) findViewById(R.id.ivReturnForMineScoreInfoAC);
            // The cast is redundant on newer SDKs but harmless, since findViewById returns the
            // view type declared in the layout.
            tvScoreRule = (TextView) findViewById(R.id.tvScoreRuleForMineScoreInfoAC);
            wvMain = (WebView) findViewById(R.id.wvMainForMineScoreInfoAC);

            //endregion

            //region 处理WebView

            wvMain.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            wvMain.getSettings().setUseWideViewPort(true);
            wvMain.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // Pinch zoom works through the built-in controls while their on-screen buttons stay
            // hidden.
            wvMain.getSettings().setDisplayZoomControls(false);
            // JavaScript is on and may open windows without a user gesture; file access is turned
            // off below.
            wvMain.getSettings().setJavaScriptEnabled(true);
            wvMain.getSettings().setAllowFileAccess(false);
            wvMain.getSettings().setBuiltInZoomControls(true);
            wvMain.getSettings().setSupportZoom(true);
            wvMain.getSettings().setLoadWithOverviewMode(true);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Screen density picks the first zoom level: high, xhigh and tv use FAR, low uses
            // CLOSE, and medium or any other density uses MEDIUM.
            int mDensity = dm.densityDpi;

            if (mDensity == DisplayMetrics.DENSITY_HIGH)
            {
                wvMain.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            }
            else if (mDensity == DisplayMetrics.DENSITY_MEDIUM)
            {
                wvMain.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }
            else if (mDensity == DisplayMetrics.DENSITY_LOW)
            {
                wvMain.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            }
            else if (mDensity == DisplayMetrics.DENSITY_XHIGH)
            {
                wvMain.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            }
            else if (mDensity == DisplayMetrics.DENSITY_TV)
            {
                wvMain.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            }
            else
            {
                wvMain.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }

            // Set after the earlier SINGLE_COLUMN call, so NARROW_COLUMNS is the layout algorithm
            // that takes effect.
            wvMain.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            wvMain.getSettings().setUseWideViewPort(true);

            wvMain.getSettings().setDefaultTextEncodingName("UTF-8");

            wvMain.setVisibility(View.VISIBLE);

            // An empty WebChromeClient subclass, so only the default behaviour applies.
            wvMain.setWebChromeClient(new WebChromeClient(){

            });

            // Loads every link into this same WebView and returns true, so navigation stays inside
            // the activity and builds the history that back uses.
            wvMain.setWebViewClient(new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    view.loadUrl(url);

                    return true;
                }
            });

            //endregion
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    @Override
    protected void bindParam(Bundle bundleParam) throws Exception
    {
    }

    @Override
    protected void bindListener() throws Exception
    {
        try
        {
            ivReturn.setOnClickListener(ivReturnOnClickListener);

            tvScoreRule.setOnClickListener(tvScoreRuleOnClickListener);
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

            StringBuilder sbUrl = new StringBuilder();

            // indexOf(...) >= 0 is true when versionName contains "beta" anywhere, case-sensitive;
            // those builds get the test base address.
            if (getPackageManager().getPackageInfo(getPackageName(), 0).versionName.indexOf("beta") >= 0)
            {
                sbUrl.append( "https://www.scoreserver.example/admintest.php/");
            }
            else
            {
                sbUrl.append( "https://www.scoreserver.example/admin.php/");
            }

            sbUrl.append("score/score_history");

            sbUrl.append("?owner_type=");

            // owner_type codes: teacher 1, student 2, parent 3, and any other type falls back to
            // 1. Example: strType "parent" with strID "42" gives ?owner_type=3&owner_id=42.
            if (Customer.strType.equals("teacher"))
            {
                sbUrl.append("1");
            }
            else if (Customer.strType.equals("parent"))
            {
                sbUrl.append("3");
            }
            else if (Customer.strType.equals("student"))
            {
                sbUrl.append("2");
            }
            else{
                sbUrl.append("1");
            }

            // The id is appended as is, with no URL encoding.
            sbUrl.append("&owner_id="+Customer.strID);

            wvMain.loadUrl( sbUrl.toString() );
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

            // Builds the same address as bindData and loads it again, so a refresh fetches the
            // history anew.
            StringBuilder sbUrl = new StringBuilder();

            if (getPackageManager().getPackageInfo(getPackageName(), 0).versionName.indexOf("beta") >= 0)
            {
                sbUrl.append( "https://www.scoreserver.example/admintest.php/");
            }
            else
            {
                sbUrl.append( "https://www.scoreserver.example/admin.php/");
            }

            sbUrl.append("score/score_history");

            sbUrl.append("?owner_type=");

            if (Customer.strType.equals("teacher"))
            {
                sbUrl.append("1");
            }
            else if (Customer.strType.equals("parent"))
            {
                sbUrl.append("3");
            }
            else if (Customer.strType.equals("student"))
            {
                sbUrl.append("2");
            }
            else{
                sbUrl.append("1");
            }

            sbUrl.append("&owner_id="+Customer.strID);

            wvMain.loadUrl( sbUrl.toString() );
        }
        catch (Exception e)
        {
            throw e;
        }
    }



    // endregion
}
