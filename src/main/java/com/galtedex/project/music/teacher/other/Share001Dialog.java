/*
 * Shows a share panel dialog with eight share-target rows and a return button, built on MyDialog's
 * init, bindParam and bindListener hooks. init looks up each target's row container and icon.
 * bindListener attaches a listener only to the return button, so share icons get their handlers
 * through the paired setDefaultOn...Listener and setOn...Listener methods. Those calls also decide
 * which rows are visible. A default share handler replaces the host's shared progress dialog
 * parent.pdMain with a blocking spinner, starts a background thread running the matching share
 * runnable with the host, its handler hdMain and that spinner, then hides this dialog. Exceptions
 * in the handlers and callbacks become MyResult messages posted to parent.hdMain.
 */
package com.galtedex.project.music.teacher.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.project.musicforteacher.R;

import lib.control.business.extend.MyDialog;
import lib.control.business.extend.MyShareToClipboardRunnable;
import lib.control.business.extend.MyShareToQQRunnable;
import lib.control.business.extend.MyShareToQQWeiBoRunnable;
import lib.control.business.extend.MyShareToQQZoneRunnable;
import lib.control.business.extend.MyShareToSMSRunnable;
import lib.control.business.extend.MyShareToWeiBoRunnable;
import lib.control.business.extend.MyShareToWeiXinFriendRunnable;
import lib.control.business.extend.MyShareToWeiXinRunnable;
import lib.model.business.extend.MyResult;

public class Share001Dialog extends MyDialog
{
	/**
	 * Row containers whose visibility the setters toggle, so a share target can be removed from
	 * the panel entirely. Each row is paired with the icon field of the same target below.
	 */
	private LinearLayout llShareToWeiXin;
	private LinearLayout llShareToWeiXinFriend;
	private LinearLayout llShareToWeiBo;
	private LinearLayout llShareToQQ;
	private LinearLayout llShareToQQZone;
	private LinearLayout llShareToQQWeiBo;
	private LinearLayout llShareToSMS;
	private LinearLayout llShareToClipboard;
	
	/**
	 * Icons inside the rows above. Click listeners are attached to these icons, while visibility
	 * is always changed on the enclosing row.
	 */
	private ImageView btnShareToWeiXin;
	private ImageView btnShareToWeiXinFriend;
	private ImageView btnShareToWeiBo;
	private ImageView btnShareToQQ;
	private ImageView btnShareToQQZone;
	private ImageView btnShareToQQWeiBo;
	private ImageView btnShareToSMS;
	private ImageView btnShareToClipboard;
	
	/**
	 * Return control; bindListener wires it to hide this dialog.
	 */
	private TextView btnReturn;
	/**
	 * Stays "" unless bindParam finds an "id" key in the parameter bundle.
	 */
	private String id="";
	
	/**
	 * Each constructor only forwards the context, parameter bundle, request code and any theme or
	 * cancel settings to MyDialog. The view fields stay null until init assigns them.
	 */
	public Share001Dialog(Context context, Bundle param, int REQUEST_CODE)
	{
		super(context, param, REQUEST_CODE);
	}
	
	public Share001Dialog(Context context, Bundle param, int REQUEST_CODE, int theme)
	{
		super(context, param, REQUEST_CODE, theme);
	}
	
	public Share001Dialog(Context context, Bundle param, int REQUEST_CODE, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener)
	{
		super(context, param, REQUEST_CODE, cancelable, cancelListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The base onCreate receives this dialog's layout resource. Any exception during creation
		// is posted to the host's handler, tagged with this dialog, instead of propagating.
		try{
			super.onCreate(savedInstanceState, R.layout.self_dg_other_share_001);
		}
		catch(Exception ex){
			parent.hdMain.sendMessage(new MyResult(Share001Dialog.this, ex).toMessage());
        }
	}
	
	/**
	 * 事件为按键键盘时触发
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Starts as false, so if the base key handling throws, the key is reported as not consumed
		// and the error goes to the host's handler.
		boolean Return=false;
		
		try
		{
			Return=super.onKeyDown(keyCode, event);
		}
		catch(Exception ex)
		{
			parent.hdMain.sendMessage(new MyResult(Share001Dialog.this,ex).toMessage());
		}
		
		return Return;
	}
	
	/**
	 * 初始化内容
	 */
	@Override
	protected void init() throws Exception
	{
		// A view of the wrong type raises ClassCastException, which the catch rethrows unchanged.
		// An id missing from the layout leaves its field null, and that only fails later when a
		// setter dereferences it.
		try{
			llShareToWeiXin=(LinearLayout)findViewById(R.id.llShareToWeiXinForOtherShare001DG); btnShareToWeiXin=(ImageView)findViewById(R.id.btnShareToWeiXinForOtherShare001DG);
			llShareToWeiXinFriend=(LinearLayout)findViewById(R.id.llShareToWeiXinFriendForOtherShare001DG); btnShareToWeiXinFriend=(ImageView)findViewById(R.id.btnShareToWeiXinFriendForOtherShare001DG);
			llShareToWeiBo=(LinearLayout)findViewById(R.id.llShareToWeiBoForOtherShare001DG); btnShareToWeiBo=(ImageView)findViewById(R.id.btnShareToWeiBoForOtherShare001DG);
			llShareToQQ=(LinearLayout)findViewById(R.id.llShareToQQForOtherShare001DG); btnShareToQQ=(ImageView)findViewById(R.id.btnShareToQQForOtherShare001DG);
			llShareToQQZone=(LinearLayout)findViewById(R.id.llShareToQQZoneForOtherShare001DG); btnShareToQQZone=(ImageView)findViewById(R.id.btnShareToQQZoneForOtherShare001DG);
			llShareToQQWeiBo=(LinearLayout)findViewById(R.id.llShareToQQWeiBoForOtherShare001DG); btnShareToQQWeiBo=(ImageView)findViewById(R.id.btnShareToQQWeiBoForOtherShare001DG);
			llShareToSMS=(LinearLayout)findViewById(R.id.llShareToSMSForOtherShare001DG); btnShareToSMS=(ImageView)findViewById(R.id.btnShareToSMSForOtherShare001DG);
			llShareToClipboard=(LinearLayout)findViewById(R.id.llShareToClipboardForOtherShare001DG); btnShareToClipboard=(ImageView)findViewById(R.id.btnShareToClipboardForOtherShare001DG);
			
			btnReturn=(TextView)findViewById(R.id.btnReturnForOtherShare001DG);

		}
		catch(Exception ex){
            throw ex;
        }
	}

	/**
	 * 绑定数据
	 */
	@Override
	protected void bindData() throws Exception
	{
	}

	/**
	 * 绑定参数
	 */
	@Override
	protected void bindParam(Bundle param) throws Exception
	{
		try{
			// A null bundle leaves id at its default. A present key overwrites it, and
			// Bundle.getString yields null when the stored value is null or not a string.
			if(param!=null)
			{
				if(param.containsKey("id"))id=param.getString("id");
			}
		}
		catch(Exception ex){
            throw ex;
        }
	}

	/**
	 * 绑定监听
	 */
	@Override
	protected void bindListener() throws Exception
	{
		try{
			// Only the return button is wired here; share icons have no listener from this class
			// until a setter below runs.
			btnReturn.setOnClickListener(btnReturnOnClickListener);
		}
		catch(Exception ex){
            throw ex;
        }
	}
	
	/**
	 * Default WeiXin handler. The seven handlers after it repeat the same steps and differ only in
	 * which share runnable they start.
	 */
	private View.OnClickListener btnShareToWeiXinOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            try {
            	// Storing the spinner in the host's shared field, not a local, means the runnable
            	// and any other reader of parent.pdMain see the spinner now on screen. A spinner
            	// stored there earlier is overwritten without being dismissed here.
            	parent.pdMain = new ProgressDialog(parent);
            	parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            	parent.pdMain.setTitle("提示");
            	parent.pdMain.setMessage("正在提交服务器，请稍后...");
            	// Neither the back key nor an outside touch can close the spinner, so the user
            	// stays blocked while the share runs. Closing it is left to code holding
            	// parent.pdMain.
            	parent.pdMain.setCancelable(false);
            	parent.pdMain.setCanceledOnTouchOutside(false);
            	parent.pdMain.setIndeterminate(false); 
            	parent.pdMain.show();
            	// The runnable gets the host, its handler and the spinner just shown, and runs on
            	// a new thread so this click returns at once. The panel is hidden only after the
            	// thread has started.
            	new Thread(new MyShareToWeiXinRunnable(parent,parent.hdMain,parent.pdMain)).start();
            	hide();
            }
            catch(Exception ex){
                // Unlike the return handler, errors here are tagged with the host rather than this
                // dialog.
                parent.hdMain.sendMessage(new MyResult(parent,ex).toMessage());
            }
		}
	};
	
	/**
	 * Same steps as the WeiXin handler, starting MyShareToWeiXinFriendRunnable.
	 */
	private View.OnClickListener btnShareToWeiXinFriendOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            try {
            	parent.pdMain = new ProgressDialog(parent);
            	parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            	parent.pdMain.setTitle("提示");
            	parent.pdMain.setMessage("正在提交服务器，请稍后...");
            	parent.pdMain.setCancelable(false);
            	parent.pdMain.setCanceledOnTouchOutside(false);
            	parent.pdMain.setIndeterminate(false); 
            	parent.pdMain.show();
            	new Thread(new MyShareToWeiXinFriendRunnable(parent,parent.hdMain,parent.pdMain)).start();
            	hide();
            }
            catch(Exception ex){
                parent.hdMain.sendMessage(new MyResult(parent,ex).toMessage());
            }
		}
	};
	
	/**
	 * Same steps as the WeiXin handler, starting MyShareToWeiBoRunnable.
	 */
	private View.OnClickListener btnShareToWeiBoOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            try {
            	parent.pdMain = new ProgressDialog(parent);
            	parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            	parent.pdMain.setTitle("提示");
            	parent.pdMain.setMessage("正在提交服务器，请稍后...");
            	parent.pdMain.setCancelable(false);
            	parent.pdMain.setCanceledOnTouchOutside(false);
            	parent.pdMain.setIndeterminate(false); 
            	parent.pdMain.show();
            	new Thread(new MyShareToWeiBoRunnable(parent,parent.hdMain,parent.pdMain)).start();
            	hide();
            }
            catch(Exception ex){
                parent.hdMain.sendMessage(new MyResult(parent,ex).toMessage());
            }
		}
	};
	
	/**
	 * Same steps as the WeiXin handler, starting MyShareToQQRunnable.
	 */
	private View.OnClickListener btnShareToQQOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            try {
            	parent.pdMain = new ProgressDialog(parent);
            	parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            	parent.pdMain.setTitle("提示");
            	parent.pdMain.setMessage("正在提交服务器，请稍后...");
            	parent.pdMain.setCancelable(false);
            	parent.pdMain.setCanceledOnTouchOutside(false);
            	parent.pdMain.setIndeterminate(false); 
            	parent.pdMain.show();
            	new Thread(new MyShareToQQRunnable(parent,parent.hdMain,parent.pdMain)).start();
            	hide();
            }
            catch(Exception ex){
                parent.hdMain.sendMessage(new MyResult(parent,ex).toMessage());
            }
		}
	};
	
	/**
	 * Same steps as the WeiXin handler, starting MyShareToQQZoneRunnable.
	 */
	private View.OnClickListener btnShareToQQZoneOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            try {
            	parent.pdMain = new ProgressDialog(parent);
            	parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            	parent.pdMain.setTitle("提示");
            	parent.pdMain.setMessage("正在提交服务器，请稍后...");
            	parent.pdMain.setCancelable(false);
            	parent.pdMain.setCanceledOnTouchOutside(false);
            	parent.pdMain.setIndeterminate(false); 
            	parent.pdMain.show();
            	new Thread(new MyShareToQQZoneRunnable(parent,parent.hdMain,parent.pdMain)).start();
            	hide();
            }
            catch(Exception ex){
                parent.hdMain.sendMessage(new MyResult(parent,ex).toMessage());
            }
		}
	};
	
	/**
	 * Same steps as the WeiXin handler, starting MyShareToQQWeiBoRunnable.
	 */
	private View.OnClickListener btnShareToQQWeiBoOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            try {
            	parent.pdMain = new ProgressDialog(parent);
            	parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            	parent.pdMain.setTitle("提示");
            	parent.pdMain.setMessage("正在提交服务器，请稍后...");
            	parent.pdMain.setCancelable(false);
            	parent.pdMain.setCanceledOnTouchOutside(false);
            	parent.pdMain.setIndeterminate(false); 
            	parent.pdMain.show();
            	new Thread(new MyShareToQQWeiBoRunnable(parent,parent.hdMain,parent.pdMain)).start();
            	hide();
            }
            catch(Exception ex){
                parent.hdMain.sendMessage(new MyResult(parent,ex).toMessage());
            }
		}
	};
	
	/**
	 * Same steps as the WeiXin handler, starting MyShareToSMSRunnable.
	 */
	private View.OnClickListener btnShareToSMSOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            try {
            	parent.pdMain = new ProgressDialog(parent);
            	parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            	parent.pdMain.setTitle("提示");
            	parent.pdMain.setMessage("正在提交服务器，请稍后...");
            	parent.pdMain.setCancelable(false);
            	parent.pdMain.setCanceledOnTouchOutside(false);
            	parent.pdMain.setIndeterminate(false); 
            	parent.pdMain.show();
            	new Thread(new MyShareToSMSRunnable(parent,parent.hdMain,parent.pdMain)).start();
            	hide();
            }
            catch(Exception ex){
                parent.hdMain.sendMessage(new MyResult(parent,ex).toMessage());
            }
		}
	};
	
	/**
	 * Same steps as the WeiXin handler, starting MyShareToClipboardRunnable.
	 */
	private View.OnClickListener btnShareToClipboardOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            try {
            	parent.pdMain = new ProgressDialog(parent);
            	parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            	parent.pdMain.setTitle("提示");
            	parent.pdMain.setMessage("正在提交服务器，请稍后...");
            	parent.pdMain.setCancelable(false);
            	parent.pdMain.setCanceledOnTouchOutside(false);
            	parent.pdMain.setIndeterminate(false); 
            	parent.pdMain.show();
            	new Thread(new MyShareToClipboardRunnable(parent,parent.hdMain,parent.pdMain)).start();
            	hide();
            }
            catch(Exception ex){
                parent.hdMain.sendMessage(new MyResult(parent,ex).toMessage());
            }
		}
	};
	
	/**
	 * 点击返回按钮事件
	 */
	private View.OnClickListener btnReturnOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            try {
            	// hide rather than dismiss keeps this dialog instance, so the owner can show it
            	// again with its rows and listeners unchanged.
            	hide();
            }
            catch(Exception ex){
                parent.hdMain.sendMessage(new MyResult(Share001Dialog.this,ex).toMessage());
            }
		}
	};
	
	/**
	 * Installs the built-in handler for this target and always makes its row visible. Call it only
	 * after init, because it dereferences fields that init assigns.
	 */
	public void setDefaultOnShareToWeiXinListener(){
		btnShareToWeiXin.setOnClickListener(btnShareToWeiXinOnClickListener);
		llShareToWeiXin.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Installs a caller's handler. Passing null clears the click listener and sets the row GONE,
	 * so it takes no space in the layout. Any non-null listener makes the row visible again.
	 */
	public void setOnShareToWeiXinListener(View.OnClickListener listener){
		btnShareToWeiXin.setOnClickListener(listener);
		if(listener==null)llShareToWeiXin.setVisibility(View.GONE);
		else llShareToWeiXin.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Built-in WeiXinFriend handler; row made visible. Requires init to have run.
	 */
	public void setDefaultOnShareToWeiXinFriendListener(){
		btnShareToWeiXinFriend.setOnClickListener(btnShareToWeiXinFriendOnClickListener);
		llShareToWeiXinFriend.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Null hides the WeiXinFriend row; non-null shows it.
	 */
	public void setOnShareToWeiXinFriendListener(View.OnClickListener listener){
		btnShareToWeiXinFriend.setOnClickListener(listener);
		if(listener==null)llShareToWeiXinFriend.setVisibility(View.GONE);
		else llShareToWeiXinFriend.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Built-in WeiBo handler; row made visible. Requires init to have run.
	 */
	public void setDefaultOnShareToWeiBoListener(){
		btnShareToWeiBo.setOnClickListener(btnShareToWeiBoOnClickListener);
		llShareToWeiBo.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Null hides the WeiBo row; non-null shows it.
	 */
	public void setOnShareToWeiBoListener(View.OnClickListener listener){
		btnShareToWeiBo.setOnClickListener(listener);
		if(listener==null)llShareToWeiBo.setVisibility(View.GONE);
		else llShareToWeiBo.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Built-in QQ handler; row made visible. Requires init to have run.
	 */
	public void setDefaultOnShareToQQListener(){
		btnShareToQQ.setOnClickListener(btnShareToQQOnClickListener);
		llShareToQQ.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Null hides the QQ row; non-null shows it.
	 */
	public void setOnShareToQQListener(View.OnClickListener listener){
		btnShareToQQ.setOnClickListener(listener);
		if(listener==null)llShareToQQ.setVisibility(View.GONE);
		else llShareToQQ.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Built-in QQZone handler; row made visible. Requires init to have run.
	 */
	public void setDefaultOnShareToQQZoneListener(){
		btnShareToQQZone.setOnClickListener(btnShareToQQZoneOnClickListener);
		llShareToQQZone.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Null hides the QQZone row; non-null shows it.
	 */
	public void setOnShareToQQZoneListener(View.OnClickListener listener){
		btnShareToQQZone.setOnClickListener(listener);
		if(listener==null)llShareToQQZone.setVisibility(View.GONE);
		else llShareToQQZone.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Built-in QQWeiBo handler; row made visible. Requires init to have run.
	 */
	public void setDefaultOnShareToQQWeiBoListener(){
		btnShareToQQWeiBo.setOnClickListener(btnShareToQQWeiBoOnClickListener);
		llShareToQQWeiBo.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Null hides the QQWeiBo row; non-null shows it.
	 */
	public void setOnShareToQQWeiBoListener(View.OnClickListener listener){
		btnShareToQQWeiBo.setOnClickListener(listener);
		if(listener==null)llShareToQQWeiBo.setVisibility(View.GONE);
		else llShareToQQWeiBo.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Built-in SMS handler; row made visible. Requires init to have run.
	 */
	public void setDefaultOnShareToSMSListener(){
		btnShareToSMS.setOnClickListener(btnShareToSMSOnClickListener);
		llShareToSMS.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Null hides the SMS row; non-null shows it.
	 */
	public void setOnShareToSMSListener(View.OnClickListener listener){
		btnShareToSMS.setOnClickListener(listener);
		if(listener==null)llShareToSMS.setVisibility(View.GONE);
		else llShareToSMS.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Built-in clipboard handler; row made visible. Requires init to have run.
	 */
	public void setDefaultOnShareToClipboardListener(){
		btnShareToClipboard.setOnClickListener(btnShareToClipboardOnClickListener);
		llShareToClipboard.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Null hides the clipboard row; non-null shows it. A later call replaces whatever listener an
	 * earlier call set, including the default one.
	 */
	public void setOnShareToClipboardListener(View.OnClickListener listener){
		btnShareToClipboard.setOnClickListener(listener);
		if(listener==null)llShareToClipboard.setVisibility(View.GONE);
		else llShareToClipboard.setVisibility(View.VISIBLE);
	}
}
