/*
 * Shows a score goods web page for the current customer inside a WebView, and walks back through
 * the page history before leaving the screen. init finds the return icon and the WebView and
 * configures the WebView. bindListener attaches the return handler, so it needs init's fields to
 * be set first. bindData and refreshData each build the same page address from the app's version
 * name and the static Customer type and ID, then load it. The return icon and the hardware back
 * key both go back a page first, and leave the activity only when there is no history left;
 * failures in callbacks and handlers are posted to hdMain as a MyResult message.
 */
package com.galtedex.project.music.teacher.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.galtedex.project.musicforteacher.R;

import lib.control.business.extend.MyActivity;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.Config;

public class ScoreRuleActivity extends MyActivity
{
    /**
     * Holds this activity, so the click listener can cast it back to Activity to call
     * getCurrentFocus.
     */
    private Context context = this;
    private ImageView ivReturn;

    private WebView wvMain;

    private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                try
                {
                    // getCurrentFocus() returns null when no view has focus, and then this line
                    // throws a NullPointerException; the empty catch lets the navigation below run
                    // anyway.
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                catch (Exception ee)
                {
                }

                // History is used up before leaving. After visiting two pages, the first tap
                // returns to the first page and only a second tap leaves the screen.
                if (wvMain.canGoBack())
                {
                    wvMain.goBack();
                }
                else
                {
                    //202 正常返回(右向左)

                    fallback(context, Config.ACTIVITY_MINE_SCOREINFO_RESULT_CODE_RETURN);
                    // Asks for the left-in/right-out slide, which is the reverse of the
                    // right-in/left-out pair used when screens are opened.
                    overridePendingTransition(R.anim.com_cj5260_common_left_in, R.anim.com_cj5260_common_right_out);
                }
            }
            catch (Exception e)
            {
                // Errors are wrapped in a MyResult and sent through hdMain rather than thrown out
                // of the click callback.
                hdMain.sendMessage(new MyResult(ScoreRuleActivity.this, e).toMessage());
            }
        }
    };

    @SuppressLint ("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            // Passes the layout to the base class's two-argument onCreate; a failure is posted to
            // hdMain instead of escaping onCreate.
            super.onCreate(savedInstanceState, R.layout.self_ac_mine_scorerule);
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
            // Only the back key with history is handled here, and returning true consumes it. Any
            // other key, and back with no history, goes to the base class along with the return
            // result code and the exit animations.
            if (keyCode == KeyEvent.KEYCODE_BACK && wvMain.canGoBack())
            {
                wvMain.goBack();

                r = true;
            }
            else
            {
                //212 按下返回按钮

                r = super.onKeyDown(keyCode, event, Config.ACTIVITY_MINE_SCORERULE_RESULT_CODE_RETURN, R.anim.com_cj5260_common_left_in, R.anim.com_cj5260_common_right_out);
            }
        }
        catch (Exception e)
        {
            hdMain.sendMessage(new MyResult(this, e).toMessage());
        }

        return r;
    }

    @SuppressLint ({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void init() throws Exception
    {
        try
        {
            // Both fields must be assigned before bindListener and bindData run, since both
            // dereference them.
            ivReturn = findViewById(R.id.ivReturnForMineScoreRuleAC);
            wvMain = findViewById(R.id.wvMainForMineScoreRuleAC);
            wvMain.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持JavaScript点击新窗口
            wvMain.getSettings().setUseWideViewPort(true);
            // The NARROW_COLUMNS call further down replaces this value, so NARROW_COLUMNS is the
            // layout that ends up in effect.
            wvMain.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 使用特定的列排列布局
            wvMain.getSettings().setDisplayZoomControls(false); // 不显示内置控件
            wvMain.getSettings().setJavaScriptEnabled(true);
            // Turns off file access from inside the WebView.
            wvMain.getSettings().setAllowFileAccess(false); // 文件访问
            wvMain.getSettings().setBuiltInZoomControls(true); // 显示放大缩小控件
            wvMain.getSettings().setSupportZoom(true); // 支持缩放
            wvMain.getSettings().setLoadWithOverviewMode(true); // 加载时缩小到屏幕尺寸。

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int mDensity = metrics.densityDpi;
            // Maps screen density to a default zoom: high, extra-high and TV give FAR, low gives
            // CLOSE, and medium or any other density (for example 480 dpi) gives MEDIUM.
            if (mDensity == DisplayMetrics.DENSITY_HIGH) // 按屏幕密度设置默认缩放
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
            wvMain.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 排列
            wvMain.getSettings().setUseWideViewPort(true); // 扩大比例的缩放
            wvMain.getSettings().setDefaultTextEncodingName("UTF-8"); // 设置编码
            wvMain.setVisibility(View.VISIBLE);
            wvMain.setWebChromeClient(new WebChromeClient());
            wvMain.setWebViewClient(new WebViewClient()
            {
                // Every link the page follows is loaded into this same WebView, and returning true
                // stops the system from handling it elsewhere; each followed link therefore adds a
                // history entry that back navigation will walk through.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    view.loadUrl(url);

                    return true;
                }
            });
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

            // A version name that contains "beta" anywhere, such as "2.1beta", selects the test
            // base address. The check is case-sensitive, so "Beta" falls through to the regular
            // address, and a null versionName would throw.
            if (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.indexOf("beta") >= 0)
            {
                sbUrl.append("https://www.musicapp.example/admintest.php/");
            }
            else
            {
                sbUrl.append("https://www.musicapp.example/admin.php/");
            }

            sbUrl.append("score/goods_list");
            sbUrl.append("?owner_type=");
            // Maps the customer type to owner_type: teacher gives 1, student gives 2, parent gives
            // 3, and any other value also gives 1. A null strType throws a NullPointerException
            // here.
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
            else
            {
                sbUrl.append("1");
            }
            // The ID is appended as it is, with no URL encoding.
            sbUrl.append("&owner_id=" + Customer.strID);

            wvMain.loadUrl(sbUrl.toString());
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
            // Rebuilds the address from the current Customer values, so a refresh picks up any
            // change to the type or ID before loading the page again.
            super.refreshData();

            StringBuilder sbUrl = new StringBuilder();

            if (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.indexOf("beta") >= 0)
            {
                sbUrl.append("https://www.musicapp.example/admintest.php/");
            }
            else
            {
                sbUrl.append("https://www.musicapp.example/admin.php/");
            }

            sbUrl.append("score/goods_list");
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
            else
            {
                sbUrl.append("1");
            }
            sbUrl.append("&owner_id=" + Customer.strID);

            wvMain.loadUrl(sbUrl.toString());
        }
        catch (Exception e)
        {
            throw e;
        }
    }
}
