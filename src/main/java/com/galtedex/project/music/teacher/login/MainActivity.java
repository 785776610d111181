/*
 * Login screen that takes a phone number and password, checks that neither is blank after
 * trimming, and runs the teacher login on a background thread while a non-cancelable spinner is
 * shown. Login starts from the button or from the keyboard's Done action. A successful login
 * closes the screen with the login commit code. Register and forgot-password screens are both
 * opened with the same request code. When the forgot-password flow returns its commit code along
 * with phone and password extras, the fields are filled in and login starts automatically. The
 * back key needs two presses within two seconds to exit the app, timed by a shared Timer.
 */
package com.galtedex.project.music.teacher.login;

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
import android.widget.TextView;

import com.cj5260.common.dal.EnCodeDAL;
import com.galtedex.project.music.teacher.forgetpwd.ValidateActivity;
import com.galtedex.project.musicforteacher.R;

import java.util.Timer;
import java.util.TimerTask;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyApplication;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyMessageDAL;
import lib.dal.business.server.SCustomerDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.Config;

public class MainActivity extends MyActivity
{	
	/**
	 * Listeners and the login runnable use this reference instead of MainActivity.this.
	 */
	private Context context=this;

	private EditText etPhone;							//手机号
	private EditText etPWD;								//密码 

	private Button btnLogin;						//登录

	private TextView tvRegister;					//注册

	private TextView tvForgetPWD;					//忘记密码

	/**
	 * Set by the first back press and cleared by a timer task two seconds later. While it is true,
	 * a further back press exits the app.
	 */
	private Boolean isExit=false;
	/**
	 * Becomes true once ttExit has run. A TimerTask can be scheduled only once, so later first
	 * presses need a fresh task.
	 */
	private Boolean hasExitTask=false;

	/*
	 * onCreate
	 * 
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState,R.layout.self_ac_login_main,false);
			super.create();
		}
		catch(Exception e)
		{
			hdMain.sendMessage(new MyResult(this,e).toMessage());
		}


	}

	/*
	 * onKeyDown
	 * 
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int,android.view.KeyEvent)
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event) 
	{
		boolean result;

		try
		{
			// Back presses are reported as consumed. Only other keys return false.
			result=true;

			//拦截按键
			if(keyCode==KeyEvent.KEYCODE_BACK)
			{
				if(isExit==false)
				{
					isExit=true;

					///显示消息
					hdMain.sendMessage(MyMessageDAL.toMessage(context,"再按一次退出程序"));

					if(hasExitTask==false)
					{
						// Example: a press at 0 s shows the prompt and schedules a reset at 2 s. A
						// second press at 1.5 s exits, while a press at 2.5 s counts as a new
						// first press.
						tExit.schedule(ttExit,2000);
					}
					else
					{
						tExit.schedule(new TimerTask()
						{
							public void run()
							{
								isExit=false;
							}
						},2000);
					}
				}
				else
				{
					// Exits through the application object rather than just finishing this
					// activity.
					MyApplication.getInstance().exit();
				}
			}
			else
			{
				// Other keys return false, and super is not called for them.
				result=false;
			}
		}
		catch(Exception e)
		{
			result=false;
			hdMain.sendMessage(new MyResult(this,e).toMessage());
		}

		return result;
	}

	/*
	 * tExit
	 */
	Timer tExit=new Timer();

	/*
	 * ttExit
	 */
	TimerTask ttExit=new TimerTask()
	{
		public void run()
		{
			isExit=false;
			hasExitTask=true;
		}
	};

	/*
	 * onDestroy
	 * 
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		// Cancels any pending reset so the timer thread does not outlive the activity.
		tExit.cancel();
		super.onDestroy();
	}


	/*
	 * onActivityResult
	 * 
	 * (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int,int,android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) 
	{
		try
		{
			// Only the forgot-password commit code is handled. Results returning from the register
			// screen under the same request code are ignored.
			if(requestCode==Config.ACTIVITY_LOGIN_MAIN_REQUEST_CODE)
			{
				switch(resultCode)
				{
				//登陆
				case Config.ACTIVITY_FORGETPWD_VALIDATE_RESULT_CODE_COMMIT:
					//获取数据
					Bundle extras=data.getExtras();

					//获取数据
					this.etPhone.setText(extras.getString("phone"));
					this.etPWD.setText(extras.getString("pwd"));

					//判断数据是否存在
					if(this.etPhone.getText().toString().trim().equals("") || this.etPWD.getText().toString().trim().equals(""))
					{
						hdMain.sendMessage(MyMessageDAL.toMessage(this.context,"请输入用户名和密码！"));
					}
					else
					{
						//初始化进度条
						pdMain=new ProgressDialog(this.context);
						pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pdMain.setTitle("提示");
						pdMain.setMessage("正在提交服务器，请稍后...");     
						pdMain.setCancelable(false);     //点击进度条外的区域无效
						pdMain.setCanceledOnTouchOutside(false);
						pdMain.setIndeterminate(false);          
						pdMain.show();

						//登陆
						new Thread(new loginRunnable(this.context,this.hdMain,this.pdMain)).start();
					}

					break;
				}
			}

		}
		catch(Exception e)
		{
			hdMain.sendMessage(new MyResult(this,e).toMessage());
		}
	}

	/*
	 * init
	 * 
	 * (non-Javadoc)
	 * @see lib.control.business.extend.MyActivity#init()
	 */
	protected void init() throws Exception
	{
		try
		{
			//控件互动定义
			this.etPhone=(EditText)this.findViewById(R.id.etPhoneForLoginMainAC);
			this.etPWD=(EditText)this.findViewById(R.id.etPWDForLoginMainAC);

			this.btnLogin=(Button)this.findViewById(R.id.btnLoginForLoginMainAC);

			this.tvRegister=(TextView)this.findViewById(R.id.tvRegisterForLoginMainAC);

			this.tvForgetPWD=(TextView)this.findViewById(R.id.tvForgetPWDForLoginMainAC);

		}
		catch(Exception e)
		{
			throw e;
		}
	}



	/*
	 * bindParam
	 * 
	 * (non-Javadoc)
	 * @see lib.control.business.extend.MyActivity#bindParam(android.os.Bundle)
	 */
	protected void bindParam(Bundle param) throws Exception
	{
		try
		{

		}
		catch(Exception e)
		{
			throw e;
		}
	}

	/*
	 * bindListener
	 * 
	 * (non-Javadoc)
	 * @see lib.control.business.extend.MyActivity#bindListener()
	 */
	protected void bindListener() throws Exception
	{
		try
		{
			//控件事件绑定
			this.etPWD.setOnEditorActionListener(this.etPWDOnEditorActionListener);

			this.btnLogin.setOnClickListener(this.btnLoginOnClickListener);

			this.tvRegister.setOnClickListener(this.tvRegisterOnClickListener);

			this.tvForgetPWD.setOnClickListener(this.tvForgetPWDOnClickListener);

		}
		catch(Exception e)
		{
			throw e;
		}
	}

	/*
	 * etPWDOnEditorActionListener
	 * 
	 * (non-Javadoc)
	 */
	private TextView.OnEditorActionListener etPWDOnEditorActionListener=new TextView.OnEditorActionListener()
	{
		public boolean onEditorAction(TextView v,int actionId,KeyEvent event)
		{
			boolean result;

			result=false;

			// Returns true only for Done and only if login() did not throw. Every other action is
			// left to the default handling.
			if(actionId==EditorInfo.IME_ACTION_DONE)
			{
				//隐藏键盘
				try
				{
					// Best effort. If no view has focus, the exception is ignored and login still
					// proceeds.
					immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				}
				catch(Exception e)
				{

				}

				//提交登陆
				try
				{
					login();
					result=true;
				}
				catch(Exception e)
				{
					hdMain.sendMessage(new MyResult(MainActivity.this,e).toMessage());
				}
			}

			return result;
		}
	};

	/*
	 * btnLoginOnClickListener
	 * 
	 * (non-Javadoc)
	 */
	private View.OnClickListener btnLoginOnClickListener=new View.OnClickListener()																								
	{
		public void onClick(View view)
		{
			//隐藏键盘
			try
			{
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch(Exception e)
			{

			}

			try
			{
				login();
			}
			catch(Exception e)
			{
				hdMain.sendMessage(new MyResult(MainActivity.this,e).toMessage());
			}

		}
	};


	/*
	 * tvRegisterOnClickListener
	 * 
	 * (non-Javadoc)
	 */
	private View.OnClickListener tvRegisterOnClickListener=new View.OnClickListener()
	{
		public void onClick(View view)
		{
			try
			{ 			
				//注册

				Intent intentRegister=new Intent(context,com.galtedex.project.music.teacher.register.MainActivity.class);

				//转跳
				startActivityForResult(intentRegister,Config.ACTIVITY_LOGIN_MAIN_REQUEST_CODE);

				overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in,R.anim.com_cj5260_common_null_out);
			}
			catch(Exception e)
			{
				hdMain.sendMessage(new MyResult(MainActivity.this,e).toMessage());
			}
		}
	};

	/*
	 * tvForgetPWDOnClickListener
	 * 
	 * (non-Javadoc)
	 */
	private View.OnClickListener tvForgetPWDOnClickListener=new View.OnClickListener()
	{
		public void onClick(View view)
		{
			try
			{ 			
				//忘记密码
				Intent intentForgetPWD=new Intent(context,ValidateActivity.class);

				//传递参数
				intentForgetPWD.putExtra("phone",etPhone.getText().toString().trim());

				//转跳
				startActivityForResult(intentForgetPWD,Config.ACTIVITY_LOGIN_MAIN_REQUEST_CODE);

				overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in,R.anim.com_cj5260_common_null_out);
			}
			catch(Exception e)
			{
				hdMain.sendMessage(new MyResult(MainActivity.this,e).toMessage());
			}
		}
	};

	/*
	 * bindData
	 * 
	 * (non-Javadoc)
	 * @see lib.control.business.extend.MyActivity#bindData()
	 */
	public void bindData() throws Exception
	{
		try
		{

		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	/*
	 * refreshData
	 * (non-Javadoc)
	 * @see lib.control.business.extend.MyActivity#refreshData()
	 */
	public void refreshData() throws Exception
	{
		try
		{
			// Clears both fields so no earlier phone or password stays on screen.
			this.etPhone.setText("");
			this.etPWD.setText("");
			
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	/*
	 * 登陆
	 * 
	 * (non-Javadoc)
	 * @see lib.dal.business.server.SCustomerDAL.loginForTeacher()
	 */
	private void login() throws Exception
	{
		try
		{
			//判断数据是否存在
			if(this.etPhone.getText().toString().trim().equals("") || this.etPWD.getText().toString().trim().equals(""))
			{
				hdMain.sendMessage(MyMessageDAL.toMessage(this.context,"请输入手机号和密码！"));
			}
			else
			{
				//初始化进度条
				pdMain=new ProgressDialog(this.context);
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pdMain.setTitle("提示");
				pdMain.setMessage("正在提交服务器，请稍后...");     
				pdMain.setCancelable(false);     //点击进度条外的区域无效
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false);          
				pdMain.show();

				//登陆
				new Thread(new loginRunnable(this.context,this.hdMain,this.pdMain)).start();
			}
		}
		catch(Exception e)
		{
			throw e;
		}
	}

	/*
	 * 登陆类
	 * 
	 * (non-Javadoc)
	 * @see lib.control.business.extend.MyRunnable
	 */
	protected class loginRunnable extends MyRunnable
	{

		/**
		 * Only the three-argument constructor, which includes the progress dialog, is used in this
		 * class.
		 */
		public loginRunnable(Context _context,Handler _hdMain)
		{
			super(_context,_hdMain);
		}

		public loginRunnable(Context _context,Handler _hdMain,ProgressDialog _pdMain)
		{
			super(_context,_hdMain,_pdMain);
		}


		/*
		 * 处理
		 * (non-Javadoc)
		 * @see lib.control.business.extend.MyRunnable.deal()
		 */
		protected lib.model.business.extend.MyResult deal() throws Exception
		{
			try
			{
				// Reads both fields when deal runs. Both values are trimmed, and the password is
				// MD5-hashed before it is sent, so " abc " is sent as the hash of "abc".
				return SCustomerDAL.loginForTeacher(context,etPhone.getText().toString().trim(),EnCodeDAL.encryptByMD5(etPWD.getText().toString().trim()));
			}
			catch(Exception e)
			{
				throw e;
			}
		}

		/*
		 * 处理成功
		 * (non-Javadoc)
		 * @see lib.control.business.extend.MyRunnable.success()
		 */
		protected void success(MyResult result) throws Exception
		{
			try
			{
				// Closes the login screen with the login commit code and no transition animation.
				fallback(context,Config.ACTIVITY_LOGIN_MAIN_RESULT_CODE_COMMIT);
				overridePendingTransition(R.anim.com_cj5260_common_null_in,R.anim.com_cj5260_common_null_out);
			}
			catch(Exception e)
			{
				throw e;
			}
		}
	}

}
