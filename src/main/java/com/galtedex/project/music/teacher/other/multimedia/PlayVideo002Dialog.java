/*
 * Shows a video in a WebView inside a dialog. The page is either a direct URL or a frame page
 * built from a key, and both come from a Bundle. bindParam and setParam copy the "videourl" and
 * "videokey" entries into fields, and bindData or refreshData choose which one to load, with the
 * URL winning when both are set. The back key and the return image both blank the page so playback
 * stops, and the return image also hides the dialog.
 */
package com.galtedex.project.music.teacher.other.multimedia;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.galtedex.project.musicforteacher.R;

import lib.control.business.extend.MyDialog;
import lib.model.business.extend.MyResult;

public class PlayVideo002Dialog extends MyDialog{
	private WebView wvMain = null;
	private ImageView ivReturn = null;
	/**
	 * An empty string means unset, and the load methods test for "" rather than null.
	 */
	private String videourl = "";
	private String videokey = "";
	
	public PlayVideo002Dialog(Context context, Bundle param,int REQUEST_CODE) {
		super(context, param,REQUEST_CODE);
	}

	public PlayVideo002Dialog(Context context, Bundle param, int REQUEST_CODE,
			int theme) {
		super(context, param, REQUEST_CODE, theme);
	}

	public PlayVideo002Dialog(Context context, Bundle param, int REQUEST_CODE,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, param, REQUEST_CODE, cancelable, cancelListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A failure here is posted to the parent's handler as a MyResult message instead of
		// leaving the lifecycle callback.
		try{
			super.onCreate(savedInstanceState, R.layout.self_dg_other_multimedia_playvideo_002);
		}catch(Exception ex){
			this.parent.hdMain.sendMessage(new MyResult(this,ex).toMessage());
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean result = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			try{
				// Loading about:blank stops any playing media before the view is cleared.
				// Returning true marks the back press as handled, while other keys return false
				// without reaching super.
				this.wvMain.loadUrl("about:blank"); 
				this.wvMain.clearView();
				result = true;
			}catch(Exception ex){
				this.parent.hdMain.sendMessage(new MyResult(this,ex).toMessage());
			}
		}
		return result;
	}

	@Override
	protected void init() throws Exception {
		try{
			this.ivReturn = (ImageView)this.findViewById(R.id.ivReturnForOtherMultiMediaPlayVideo002DG);
			this.wvMain = (WebView)this.findViewById(R.id.wvMainForOtherMultiMediaPlayVideo002DG);
			// Plugins, JavaScript and automatic window opening are turned on so a player embedded
			// in the loaded page can run.
			this.wvMain.getSettings().setPluginState(WebSettings.PluginState.ON);
			this.wvMain.getSettings().setJavaScriptEnabled(true);
			this.wvMain.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			this.wvMain.getSettings().setAllowFileAccess(true);
			this.wvMain.getSettings().setDefaultTextEncodingName("UTF-8");
			this.wvMain.setVisibility(View.VISIBLE);
			this.wvMain.setWebChromeClient(new WebChromeClient(){});
			this.wvMain.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url){
					// Links open inside this same WebView, and returning true says the load was
					// already handled here.
					view.loadUrl(url);
					return true;
				}
			});
		}catch(Exception ex){
			throw ex;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception {
		try{
			if(param!=null){
				if(param.containsKey("videourl")){
					this.videourl = param.getString("videourl");
				}
				if(param.containsKey("videokey")){
					this.videokey = param.getString("videokey");
				}
			}
		}catch(Exception ex){
			throw ex;
		}
	}	
	@Override
	public void setParam(Bundle param) throws Exception {
		try{
			if(param!=null){
				if(param.containsKey("videourl")){
					this.videourl = param.getString("videourl");
				}
				if(param.containsKey("videokey")){
					this.videokey = param.getString("videokey");
				}
			}
		}catch(Exception ex){
			throw ex;
		}
	}

	@Override
	protected void bindListener() throws Exception {
		try{
			this.ivReturn.setOnClickListener(this.ivReturnOnClickListener);
		}catch(Exception ex){
			throw ex;
		}
	}

	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			try{
				wvMain.loadUrl("about:blank"); 
				wvMain.clearView();
				// hide() keeps the dialog object, so it can be shown again and reloaded through
				// refreshData.
				PlayVideo002Dialog.this.hide();
			}catch(Exception ex){
				PlayVideo002Dialog.this.parent.hdMain.sendMessage(new MyResult(PlayVideo002Dialog.this,ex).toMessage());
			}
		}
	};
	
	@Override
	protected void bindData() throws Exception {
		try{
			// videourl has priority. For example, videourl "" with videokey "abc" loads the frame
			// URL with "abc" appended, and when both are empty nothing loads and the current page
			// stays.
			if(!this.videourl.equals(""))this.wvMain.loadUrl(this.videourl);
			else if(!this.videokey.equals(""))this.wvMain.loadUrl("http://www.videoframe.example/index.php/index/youku_frame_page/youku_key/" + this.videokey);
		}catch(Exception ex){
			throw ex;
		}
	}

	@Override
	public void refreshData() throws Exception {
		try{
			if(!this.videourl.equals(""))this.wvMain.loadUrl(this.videourl);
			else if(!this.videokey.equals(""))this.wvMain.loadUrl("http://www.videoframe.example/index.php/index/youku_frame_page/youku_key/" + this.videokey);
		}catch(Exception ex){
			throw ex;
		}
	}	
}
