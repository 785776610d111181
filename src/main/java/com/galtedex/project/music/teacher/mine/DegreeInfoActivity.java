/*
 * Shows the customer's prestige score page from the server inside a WebView, and lets web history
 * take priority over leaving the screen. init fetches the return button and WebView, and sets up
 * zoom, layout and link handling. bindListener wires the return button. bindData and refreshData
 * build the same URL from the app's version name and the static Customer fields, then load it.
 * Both the hardware back key and the return button step back through the page history first. Only
 * when no history is left do they close the activity with the degree-info return code.
 */
package com.galtedex.project.music.teacher.mine;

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

/** 积分信息 */
public class DegreeInfoActivity extends MyActivity
{
	/**
	 * Hands the layout to the base class. Any exception is packed into a MyResult message and
	 * posted to hdMain instead of escaping onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState, R.layout.self_ac_mine_degreeinfo);
		}
		catch (Exception e)
		{
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	/**
	 * The back key is consumed here while the WebView has pages to go back to. Any other key, or
	 * back on the first page, goes to the base class with this screen's return code and the
	 * slide-out animations. If an exception occurs, the method still returns false after posting
	 * the error to hdMain.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bReturn = false;
		try
		{
			if (keyCode == KeyEvent.KEYCODE_BACK && wvMain.canGoBack())
			{
				wvMain.goBack();
				bReturn = true;
			}
			else
			{
				bReturn = super.onKeyDown(keyCode, event, Config.ACTIVITY_MINE_DEGREEINFO_RESULT_CODE_RETURN, R.anim.com_cj5260_common_left_in, R.anim.com_cj5260_common_right_out);
			}
		}
		catch (Exception e)
		{
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
		return bReturn;
	}

	/**
	 * Captured when the instance is constructed, so it always refers to this activity; the
	 * listener below casts it to Activity.
	 */
	private Context context = DegreeInfoActivity.this;

	private ImageView ivReturn;// 返回
	/**
	 * Set in init and used by onKeyDown, bindData, refreshData and the return listener, so init
	 * must run before any of them.
	 */
	private WebView wvMain;

	@Override
	protected void init() throws Exception
	{
		try
		{
			// 获取控件
			ivReturn = (ImageView) this.findViewById(R.id.ivReturnForMineDegreeInfoAC);
			wvMain = (WebView) this.findViewById(R.id.wvMainForMineDegreeInfoAC);

			// 设置显示参数-自适应屏幕
			wvMain.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			wvMain.getSettings().setUseWideViewPort(true);
			// The later NARROW_COLUMNS call in this method replaces this SINGLE_COLUMN setting, so
			// only NARROW_COLUMNS is in effect.
			wvMain.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			wvMain.getSettings().setDisplayZoomControls(false);
			wvMain.getSettings().setJavaScriptEnabled(true);// 支持js
			wvMain.getSettings().setAllowFileAccess(false);// 不允许访问本地文件
			wvMain.getSettings().setBuiltInZoomControls(true);
			wvMain.getSettings().setSupportZoom(true);// 支持缩放
			wvMain.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Picks a default zoom from the exact screen density bucket. HIGH, XHIGH and TV use
			// FAR, MEDIUM uses MEDIUM, and LOW uses CLOSE. Any other value, such as DENSITY_XXHIGH
			// (480), falls to the final else and gets MEDIUM.
			int mDensity = metrics.densityDpi;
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
			/* 设置显示参数-自适应屏幕 */
			wvMain.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			/* 设置显示参数-将图片调整到适合webview的大小 */
			wvMain.getSettings().setUseWideViewPort(true);
			/* 设置显示参数-解决中文页面无法显示 */
			wvMain.getSettings().setDefaultTextEncodingName("UTF-8");
			wvMain.setVisibility(View.VISIBLE);
			wvMain.setWebChromeClient(new WebChromeClient()
			{

			});
			wvMain.setWebViewClient(new WebViewClient()
			{
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					// Loading the link in this same view and returning true keeps navigation
					// inside the WebView. Each page is added to its history, which is what
					// canGoBack checks.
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

	/**
	 * This screen takes no input from the starting intent.
	 */
	@Override
	protected void bindParam(Bundle bdIn) throws Exception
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

			// The base path depends on the installed version name. A name containing "beta"
			// anywhere selects the test admin script; every other name selects the normal one.
			StringBuilder sbUrl = new StringBuilder();
			if (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.indexOf("beta") >= 0)
			{
				sbUrl.append("https://www.musicapp.example/admintest.php/");
			}
			else
			{
				sbUrl.append("https://www.musicapp.example/admin.php/");
			}
			sbUrl.append("score/prestige");
			sbUrl.append("?owner_type=");
			// Maps the customer type to owner_type: teacher 1, student 2, parent 3, and any other
			// value 1. strType must be non-null because equals is called on it. For example, type
			// "parent" with ID "42" ends in score/prestige?owner_type=3&owner_id=42.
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
			// strID is appended as is, with no URL encoding, so a null ID becomes the text "null".
			sbUrl.append("&owner_id=" + Customer.strID);
			wvMain.loadUrl(sbUrl.toString());
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	/**
	 * Builds the same URL as bindData and loads it again, which reloads the page from the first
	 * entry.
	 */
	@Override
	public void refreshData() throws Exception
	{
		try
		{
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
			sbUrl.append("score/prestige");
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

	/** 返回键 */
	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Hiding the keyboard sits in its own try whose errors are ignored. If nothing has
			// focus, getCurrentFocus can return null, and that failure must not stop the
			// navigation below.
			try
			{
				// 关闭键盘
				immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch (Exception e_ToVoid)
			{
			}
			try
			{
				// This mirrors onKeyDown: go back a page when possible, otherwise close.
				if (wvMain.canGoBack())
				{
					wvMain.goBack();
				}
				else
				{
					// Leaves with the degree-info return code, then applies the same
					// left-in/right-out animation as the back key.
					fallback(context, Config.ACTIVITY_MINE_DEGREEINFO_RESULT_CODE_RETURN);
					overridePendingTransition(R.anim.com_cj5260_common_left_in, R.anim.com_cj5260_common_right_out);
				}
			}
			catch (Exception e_Handler)
			{
				hdMain.sendMessage(new MyResult(DegreeInfoActivity.this, e_Handler).toMessage());
			}
		}
	};

}
