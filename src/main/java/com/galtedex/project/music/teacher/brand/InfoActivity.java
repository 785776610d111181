/*
 * Shows one brand's detail screen: a header with name, logo and contact line, and three panes
 * (introduction, course list, media list) that are swapped in and out of a single ViewFlipper. The
 * brand arrives either as a Parcelable in the start bundle or is fetched by id on a worker thread,
 * and that runnable's success callback fills the header and builds all three panes. The share icon
 * opens a reused dialog; each share target shows a blocking spinner and starts a runnable that
 * copies brand fields into the share payload and, on success, logs an analytics event. The id and
 * brand fields are shared by the UI code and every runnable, and are cleared whenever a new intent
 * arrives.
 */
package com.galtedex.project.music.teacher.brand;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cj5260.common.dal.ImageDAL;
import com.cj5260.common.dal.SystemDAL;
import com.cj5260.common.dal.UnitDAL;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.project.music.teacher.other.Share001Dialog;
import com.galtedex.project.music.teacher.subject.CourseListView;
import com.galtedex.project.musicforteacher.R;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyShareToClipboardRunnable;
import lib.control.business.extend.MyShareToQQRunnable;
import lib.control.business.extend.MyShareToQQZoneRunnable;
import lib.control.business.extend.MyShareToWeiBoRunnable;
import lib.control.business.extend.MyShareToWeiXinFriendRunnable;
import lib.control.business.extend.MyShareToWeiXinRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SBrandDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SBrand;
import lib.model.business.Config;

public class InfoActivity
extends MyActivity
{
	
	/**
	 * The activity itself, kept as a Context so the inner listeners and runnables can pass it
	 * without qualifying InfoActivity.this.
	 */
	private Context     context           = this;
	/**
	 * Empty string means no id was supplied; bindData treats an empty id together with a null
	 * brand as nothing to show.
	 */
	protected String    id                = "";
	/**
	 * Set from the start bundle or by bindBrandInfoRunnable.deal; every pane builder and share
	 * runnable dereferences it, so it must be non-null before they run.
	 */
	protected SBrand         brand             = null ;
	
	private ImageView         ivReturn          ;
	private ImageView         ivShare           ;
	/**
	 * Created on the first share tap and then reused, so it keeps its window between shows;
	 * onDestroy dismisses it.
	 */
	private Share001Dialog    dgShare           = null ;
	private TextView          tvBrandName       ;
	private ImageView         ivBrandLogo       ;
	private RelativeLayout    llBrandContact    ;
	private TextView          tvBrandContact    ;
	private Button       btnIntroduce      ;
	private Button       btnCourseList     ;
	private Button       btnMediaList      ;
	private ViewFlipper          vfMain            ;
	/**
	 * The three pane views stay null until the brand load succeeds; the show methods check for
	 * null and leave the flipper empty in that case.
	 */
	private IntroduceView vIntroduce        = null ;
	private CourseListView vCourseList       = null ;
	private MediaListView vMediaList        = null ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try 
		{
			// The base overload receives the layout id; any failure is reported through the main
			// handler rather than thrown.
			super.onCreate(savedInstanceState, R.layout.self_ac_brand_info) ;
		}
		catch (Exception e)
		{
			hdMain.sendMessage(new MyResult(this, e).toMessage()) ;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		try
		{
			// Clearing both fields matters because bindBrandInfoRunnable.deal skips the server
			// fetch whenever brand is non-null, so a stale brand would otherwise be shown again
			// for the new request.
			id = "" ;
			brand  = null ;
			super.onNewIntent(intent) ;
		}
		catch (Exception e) 
		{
			hdMain.sendMessage(new MyResult(this, e).toMessage()) ;
		}
	}
	
	@Override
	protected void onDestroy()
	{
		try
		{
			// Dismissing an open dialog before the activity goes away avoids Android's
			// leaked-window error; the base onDestroy still runs from finally even if this throws.
			if (dgShare != null)
			{
				dgShare.dismiss() ;
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace() ;
		}
		finally
		{
			super.onDestroy();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean bReturn = false ;
		
		try
		{
			// Delegates to the base overload with this screen's return result code; bReturn stays
			// false if that call throws.
			bReturn = super.onKeyDown(keyCode, event, Config.ACTIVITY_BRAND_INFO_RESULT_CODE_RETURN) ;
		}
		catch (Exception e) 
		{
			hdMain.sendMessage(new MyResult(this, e).toMessage()) ;
		}
		
		return bReturn ;
	}
	
	protected void init()
	throws Exception 
	{
		try 
		{
			// Bitmap cache that the share runnables consult by logo URL to build their thumbnail.
			mcImageList		= new MyLruCacheForBitmap() ;
			ivReturn		= (ImageView)findViewById(R.id.ivReturnForBrandInfoAC) ;
			ivShare			= (ImageView)findViewById(R.id.ivShareForBrandInfoAC) ;
			tvBrandName		= (TextView)findViewById(R.id.tvBrandNameForBrandInfoAC) ;
			ivBrandLogo		= (ImageView)findViewById(R.id.ivBrandLogoForBrandInfoAC) ;
			btnIntroduce	= (Button)findViewById(R.id.btnIntroduceForBrandInfoAC) ;
			btnCourseList	= (Button)findViewById(R.id.btnCourseListForBrandInfoAC) ;
			btnMediaList	= (Button)findViewById(R.id.btnMediaListForBrandInfoAC) ;
			vfMain			= (ViewFlipper)findViewById(R.id.vfMainForBrandInfoAC) ;
			llBrandContact	= (RelativeLayout)findViewById(R.id.llBrandContactForBrandInfoAC) ;
			tvBrandContact	= (TextView)findViewById(R.id.tvBrandContactForBrandInfoAC) ;
		}
		catch (Exception e) 
		{
			throw e ;
		}
	}
	
	/**
	 * Extras are optional; a missing key leaves the default "" or null in place, and a present
	 * brand takes precedence over fetching by id later in deal.
	 */
	protected void bindParam(Bundle bParam)
	throws Exception 
	{
		if (bParam != null)
		{
			try 
			{
				if (bParam.containsKey("id"))
				{
					this.id = bParam.getString("id"); 
				}
				
				if (bParam.containsKey("brand"))
				{
					this.brand = (SBrand)bParam.getParcelable("brand") ;
				}
			}
			catch (Exception e) 
			{
				throw e ;
			}
		}
	}
	
	protected void bindListener()
	throws Exception 
	{
		try 
		{
			ivReturn.setOnClickListener(ivReturnOnClickListener) ;
			ivShare.setOnClickListener(ivShareOnClickListener) ;
			btnIntroduce.setOnClickListener(btnIntroduceOnClickListener) ;
			btnCourseList.setOnClickListener(btnCourseListOnClickListener) ;
			btnMediaList.setOnClickListener(btnMediaListOnClickListener) ;
		}
		catch (Exception e) 
		{
			throw e ;
		}
	}
	
	protected void bindData()
	throws Exception 
	{
		try 
		{
			// With neither an id nor a brand there is nothing to load, so the screen closes at
			// once with the return result code and the same exit animation as the back icon.
			if (this.id.equals("") && this.brand == null)
			{
				this.fallback(context, Config.ACTIVITY_BRAND_INFO_RESULT_CODE_RETURN);
				this.overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out) ;
			}
			else
			{
				// Otherwise the base data binding runs before the brand load is started.
				super.bindData();
				bindBrandInfo() ;
			}
		}
		catch (Exception e) 
		{
			throw e ;
		}
	}
	
	public void bindBrandInfo()
	{
		try 
		{
			// The load runs off the UI thread; pdMain is passed so the runnable can tie its
			// progress display to the work.
			new Thread(new bindBrandInfoRunnable(context, hdMain, pdMain)).start() ;
		}
		catch (Exception e) 
		{
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	private void initIntroduceView()
	throws Exception
	{
		try 
		{
			// Building the introduction pane also displays it, making it the default pane once the
			// brand is loaded.
			vIntroduce = new IntroduceView(brand, context, 5) ;
			showIntroduceView() ;
		}
		catch (Exception e) 
		{
			throw e ;
		}
	}
	
	private void showIntroduceView()
	throws Exception
	{
		try 
		{
			// Clearing the flipper first keeps exactly one pane in it; without this, added panes
			// would pile up as children.
			vfMain.removeAllViews() ;
			
			if (vIntroduce != null)
			{
				vfMain.addView(vIntroduce.vMain) ;	
			}
			
			// The button of the active pane is disabled so it cannot be tapped again, and the
			// other two are re-enabled; the contact bar is visible only on this pane.
			btnIntroduce.setEnabled(false) ;
			btnCourseList.setEnabled(true) ;
			btnMediaList.setEnabled(true) ;
			llBrandContact.setVisibility(View.VISIBLE) ;
		}
		catch (Exception e) 
		{
			throw e ;
		}
	}
	
	private void initCourseListView()
	throws Exception
	{
		try 
		{
			// The course list receives a filter string built from the brand id; for example an id
			// of 42 gives {brand:'42'}.
			vCourseList = new CourseListView("{brand:'"+brand.id+"'}", context, 5) ;
		}
		catch (Exception e) 
		{
			throw e ;
		}
	}
	
	private void showCourseListView()
	throws Exception
	{
		try 
		{
			vfMain.removeAllViews() ;
			
			if (vCourseList != null)
			{
				vfMain.addView(vCourseList.vMain) ;
			}
			
			btnIntroduce.setEnabled(true) ;
			btnCourseList.setEnabled(false) ;
			btnMediaList.setEnabled(true) ;
			// The course and media panes hide the contact bar to leave the flipper more room.
			llBrandContact.setVisibility(View.GONE) ;
		}
		catch (Exception e) 
		{
			throw e ;
		}
	}
	
	private void initMediaListView()
	throws Exception
	{
		try 
		{
			// Unlike the course list, the media pane receives the whole brand object.
			vMediaList = new MediaListView(brand, context, 5) ;
		}
		catch (Exception e) 
		{
			throw e ;
		}
	}
	
	private void showMediaListView()
	throws Exception
	{
		try 
		{
			vfMain.removeAllViews() ;
			
			if (vMediaList != null)
			{
				vfMain.addView(vMediaList.vMain) ;
			}
			
			btnIntroduce.setEnabled(true) ;
			btnCourseList.setEnabled(true) ;
			btnMediaList.setEnabled(false) ;
			llBrandContact.setVisibility(View.GONE) ;
		}
		catch (Exception e) 
		{
			throw e ;
		}
	}
	
	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			try 
			{
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS) ;
			}
			catch (Exception e) 
			{
				//PS:防止没有焦点所引起的空指针异常，不做任何提示
			}

			try 
			{
				// Leaves the screen the same way bindData does when there is no brand to show.
				fallback(context, Config.ACTIVITY_BRAND_INFO_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out) ;
			}
			catch (Exception e)
			{
				hdMain.sendMessage(new MyResult(InfoActivity.this, e).toMessage()) ;
			}
		}
	};
	
	
	private View.OnClickListener ivShareOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			try 
			{
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS) ;
			}
			catch (Exception e) 
			{
				//PS:防止没有焦点所引起的空指针异常，不做任何提示
			}

			try 
			{
				Bundle bParam = new Bundle() ;
				
				// Only the first tap creates the dialog and sets outside-touch cancelling; later
				// taps reuse that instance.
				if(dgShare == null)
				{
					dgShare = new Share001Dialog(context, bParam, 5, R.style.self_other_style_dialog_001) ;
					dgShare.setCanceledOnTouchOutside(true) ;
				}
				
				dgShare.show() ;
				
				// All six share targets get their listeners again on every tap, after show().
				dgShare.setOnShareToWeiXinListener(ivShareToWeixinOnClickListener) ;
				dgShare.setOnShareToWeiXinFriendListener(ivShareToWeixinFriendOnClickListener) ;
				dgShare.setOnShareToWeiBoListener(ivShareToWeiBoOnClickListener) ;
				dgShare.setOnShareToQQListener(ivShareToQQOnClickListener) ;
				dgShare.setOnShareToQQZoneListener(ivShareToQQZoneOnClickListener) ;
				dgShare.setOnShareToClipboardListener(ivShareToClipboardOnClickListener) ;
				
				// Widening the window to the full screen width is applied after show() on every
				// tap, so the dialog always spans the screen.
				WindowManager.LayoutParams lpShare = dgShare.getWindow().getAttributes();
				lpShare.width = SystemDAL.getScreenWidth(context) ;  
				dgShare.getWindow().setAttributes(lpShare);
			}
			catch (Exception e) 
			{
				hdMain.sendMessage(new MyResult(InfoActivity.this, e).toMessage()) ;
			}
		}
	};
	
	
	private View.OnClickListener ivShareToWeixinOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			try 
			{
				// A new non-cancelable spinner replaces pdMain on each tap, and that same instance
				// is handed to the runnable, so the user cannot dismiss it while the share is
				// prepared.
				pdMain = new ProgressDialog(InfoActivity.this) ; 
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER) ; 
				pdMain.setTitle("提示") ; 
				pdMain.setMessage("正在提交服务器，请稍后...") ;
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false); 
				pdMain.show() ; 
				
				new Thread(new shareToWeiXinRunnable(InfoActivity.this, hdMain, pdMain)).start() ;
				
				// hide() rather than dismiss() keeps the dialog instance so the share icon can
				// show it again.
				dgShare.hide() ;
			}
			catch (Exception e) 
			{
				hdMain.sendMessage(new MyResult(InfoActivity.this, e).toMessage()) ;
			}
		}
	};
	
	
	private View.OnClickListener ivShareToWeixinFriendOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			try 
			{
				// Same flow as the WeChat target: blocking spinner, worker thread, then the share
				// dialog is hidden.
				pdMain = new ProgressDialog(InfoActivity.this) ; 
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER) ; 
				pdMain.setTitle("提示") ; 
				pdMain.setMessage("正在提交服务器，请稍后...") ;
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false); 
				pdMain.show() ; 
				
				new Thread(new shareToWeiXinFriendRunnable(InfoActivity.this, hdMain, pdMain)).start() ;
				
				dgShare.hide() ;
			}
			catch (Exception e) 
			{
				hdMain.sendMessage(new MyResult(InfoActivity.this, e).toMessage()) ;
			}
		}
	};
	
	
	private View.OnClickListener ivShareToWeiBoOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			try 
			{
				// Same flow as the other targets, using the Weibo runnable.
				pdMain = new ProgressDialog(InfoActivity.this) ; 
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER) ; 
				pdMain.setTitle("提示") ; 
				pdMain.setMessage("正在提交服务器，请稍后...") ;
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false); 
				pdMain.show() ; 
				
				new Thread(new shareToWeiBoRunnable(InfoActivity.this, hdMain, pdMain)).start() ;
				
				dgShare.hide() ;
			}
			catch (Exception e) 
			{
				hdMain.sendMessage(new MyResult(InfoActivity.this, e).toMessage()) ;
			}
		}
	};
	
	
	private View.OnClickListener ivShareToQQOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			try 
			{
				// Same flow as the other targets, using the QQ runnable.
				pdMain = new ProgressDialog(InfoActivity.this) ; 
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER) ; 
				pdMain.setTitle("提示") ; 
				pdMain.setMessage("正在提交服务器，请稍后...") ;
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false); 
				pdMain.show() ; 
				
				new Thread(new shareToQQRunnable(InfoActivity.this, hdMain, pdMain)).start() ;
				
				dgShare.hide() ;
			}
			catch (Exception e) 
			{
				hdMain.sendMessage(new MyResult(InfoActivity.this, e).toMessage()) ;
			}
		}
	};
	
	
	private View.OnClickListener ivShareToQQZoneOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			try 
			{
				// Same flow as the other targets, using the QQ Zone runnable.
				pdMain = new ProgressDialog(InfoActivity.this) ; 
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER) ; 
				pdMain.setTitle("提示") ; 
				pdMain.setMessage("正在提交服务器，请稍后...") ;
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false); 
				pdMain.show() ; 
				
				new Thread(new shareToQQZoneRunnable(InfoActivity.this, hdMain, pdMain)).start() ;
				
				dgShare.hide() ;
			}
			catch (Exception e) 
			{
				hdMain.sendMessage(new MyResult(InfoActivity.this, e).toMessage()) ;
			}
		}
	};
	
	
	private View.OnClickListener ivShareToClipboardOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			try 
			{
				// Even the clipboard target shows the spinner and uses a worker thread, matching
				// the other five.
				pdMain = new ProgressDialog(InfoActivity.this) ; 
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER) ; 
				pdMain.setTitle("提示") ; 
				pdMain.setMessage("正在提交服务器，请稍后...") ;
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false); 
				pdMain.show() ; 
				
				new Thread(new shareToClipboardRunnable(InfoActivity.this, hdMain, pdMain)).start() ;
				
				dgShare.hide() ;
			}
			catch (Exception e) 
			{
				hdMain.sendMessage(new MyResult(InfoActivity.this, e).toMessage()) ;
			}
		}
	};
	
	
	private View.OnClickListener btnIntroduceOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			try 
			{
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS) ;
			}
			catch (Exception e) 
			{
				//PS:防止没有焦点所引起的空指针异常，不做任何提示
			}

			try 
			{
				// Switching panes does not rebuild anything; it only swaps the already built view
				// into the flipper.
				showIntroduceView() ;
			}
			catch (Exception e) 
			{
				hdMain.sendMessage(new MyResult(InfoActivity.this, e).toMessage()) ;
			}
		}
	};
	
	
	private View.OnClickListener btnCourseListOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			try 
			{
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS) ;
			}
			catch (Exception e) 
			{
				//PS:防止没有焦点所引起的空指针异常，不做任何提示
			}

			try 
			{
				showCourseListView() ;
			}
			catch (Exception e) 
			{
				hdMain.sendMessage(new MyResult(InfoActivity.this, e).toMessage()) ;
			}
		}
	};
	
	
	private View.OnClickListener btnMediaListOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			try 
			{
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS) ;
			}
			catch (Exception e) 
			{
				//PS:防止没有焦点所引起的空指针异常，不做任何提示
			}

			try 
			{
				showMediaListView() ;
			}
			catch (Exception e) 
			{
				hdMain.sendMessage(new MyResult(InfoActivity.this, e).toMessage()) ;
			}
		}
	};
	
	
	////////////////////////////////////////////Thread类
	protected class bindBrandInfoRunnable
	extends MyRunnable
	{
		public bindBrandInfoRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain);
		}

		public bindBrandInfoRunnable(Context context,
				Handler hdMain, ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain);
		}

		/**
		 * When brand came from the start bundle no request is made; otherwise the brand is fetched
		 * by id and stored only when the result's State is true, and the result is returned either
		 * way so the base runnable can act on it.
		 */
		protected MyResult deal()
		throws Exception
		{
			try 
			{
				if (brand == null)
				{
					MyResult rData = SBrandDAL.getBrandInfo(context, id) ;
					
					if (rData.State)
					{
						brand = (SBrand)rData.Data ;
					}
					
					return rData ;
				}
				else
				{
					return MyResultDAL.success_3(1) ;
				}
			}
			catch (Exception e) 
			{
				throw e ;
			}
		}
		
		protected void success(MyResult rData)
		throws Exception
		{
			try 
			{
				// The header is filled from brand, and the contact text gets a fixed Chinese label
				// prefix before the number.
				tvBrandName.setText(brand.name) ;
				tvBrandContact.setText("VIP咨询热线："+brand.contact) ;
				
				// The logo is loaded at 60 by 60 density-independent units, converted to pixels
				// for the device.
				loadBitmap(brand.logo, ivBrandLogo, UnitDAL.getPX(context, 60), UnitDAL.getPX(context, 60)) ;
				
				// The introduction pane is built last of the header steps but first of the panes,
				// and it is the one shown; the other two are only built here and shown on a button
				// tap.
				initIntroduceView() ;
				initCourseListView() ;
				initMediaListView() ;
			}
			catch (Exception e) 
			{
				throw e ;
			}
		}
	}
	
	
	/**
	 * Fills the WeChat share payload from the current brand.
	 */
	protected class shareToWeiXinRunnable
	extends MyShareToWeiXinRunnable 
	{
		public shareToWeiXinRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain) ;
		}

		public shareToWeiXinRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain) ;
		}

		protected MyResult deal() throws Exception 
		{
			try 
			{
				// These options apply only to the fallback drawable decode: RGB_565 uses two bytes
				// per pixel instead of four.
				BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
		    	bfoOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		    	bfoOptions.inPurgeable = true;
		    	bfoOptions.inInputShareable = true;
		    	
		    	// A cached logo bitmap is scaled to a 50 by 50 thumbnail; without one the bundled
		    	// share background image is used instead.
		    	if (mcImageList.get(brand.logo) != null)
		    	{
		    		thumb = Bitmap.createScaledBitmap(mcImageList.get(brand.logo), 50, 50, true) ;
		    	}
		    	else
		    	{
		    		thumb = ImageDAL.getBitmap(context.getResources(), R.drawable.self_common_image_layout_share_weixin_bg, bfoOptions);
		    	}
		    	
		    	// The title, description and link come straight from the brand's name,
		    	// introduction and URL.
		    	title			= brand.name ;
		    	description		= brand.introduce ;
		    	webpageUrl		= brand.url ;
		    	
		    	return MyResultDAL.success_2() ;
			}
			catch (Exception e) 
			{
				throw e ;
			}
		}

		protected void success(MyResult rData) throws Exception 
		{
			try 
			{
				// The base success handling runs first, then the analytics event; if only a brand
				// and no id was passed in, id is "" and the event records just "id=".
				super.success(rData) ;
				
				MobclickAgent.onEvent(context, "shareBrandInfoByWeiXin", "id="+id) ;
			}
			catch (Exception e) 
			{
				throw e ;
			}
		}
	}
	

	/**
	 * Fills the WeChat friends share payload; the thumbnail logic matches the WeChat runnable.
	 */
	protected class shareToWeiXinFriendRunnable
	extends MyShareToWeiXinFriendRunnable 
	{
		public shareToWeiXinFriendRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain) ;
		}

		public shareToWeiXinFriendRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain) ;
		}

		protected MyResult deal() throws Exception 
		{
			try 
			{
				BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
		    	bfoOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		    	bfoOptions.inPurgeable = true;
		    	bfoOptions.inInputShareable = true;
		    	
		    	if (mcImageList.get(brand.logo) != null)
		    	{
		    		thumb = Bitmap.createScaledBitmap(mcImageList.get(brand.logo), 50, 50, true) ;
		    	}
		    	else
		    	{
		    		thumb = ImageDAL.getBitmap(context.getResources(), R.drawable.self_common_image_layout_share_weixin_bg, bfoOptions);
		    	}
		    	
		    	// With no separate description set, the title merges both texts; a name Alpha and
		    	// an introduction Lessons give "[Alpha]Lessons".
		    	title		= "["+brand.name+"]"+brand.introduce ;
		    	webpageUrl	= brand.url ;
		    	
		    	return MyResultDAL.success_2() ;
			}
			catch (Exception e)
			{
				throw e ;
			}
		}

		protected void success(MyResult rData) 
		throws Exception 
		{
			try 
			{
				super.success(rData) ;
				
				// Logged under its own event name so this target can be told apart from the plain
				// WeChat share.
				MobclickAgent.onEvent(context, "shareBrandInfoByWeiXinFriend", "id="+id) ;
			}
			catch (Exception e) 
			{
				throw e ;
			}
		}
	}
	
	
	/**
	 * Fills the Weibo share payload with the same thumbnail, title, description and link as the
	 * WeChat runnable.
	 */
	protected class shareToWeiBoRunnable
	extends MyShareToWeiBoRunnable 
	{
		public shareToWeiBoRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain) ;
		}

		public shareToWeiBoRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain) ;
		}

		protected MyResult deal() throws Exception 
		{
			try 
			{
				BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
		    	bfoOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		    	bfoOptions.inPurgeable = true;
		    	bfoOptions.inInputShareable = true;
		    	
		    	if (mcImageList.get(brand.logo) != null)
		    	{
		    		thumb = Bitmap.createScaledBitmap(mcImageList.get(brand.logo), 50, 50, true) ;
		    	}
		    	else
		    	{
		    		thumb = ImageDAL.getBitmap(context.getResources(), R.drawable.self_common_image_layout_share_weixin_bg, bfoOptions);
		    	}
		    	
		    	title			= brand.name ;
		    	description		= brand.introduce ;
		    	webpageUrl		= brand.url ;
		    	
		    	return MyResultDAL.success_2() ;
			}
			catch (Exception e) 
			{
				throw e ;
			}
		}

		protected void success(MyResult rData) throws Exception 
		{
			try 
			{
				super.success(rData) ;
				
				// Logs the Weibo share event after the base success handling.
				MobclickAgent.onEvent(InfoActivity.this, "shareBrandInfoByWeiBo", "id="+id) ;
			}
			catch (Exception e) 
			{
				throw e ;
			}
		}
	}
	
	
	/**
	 * The QQ payload takes the logo as a URL string, so no bitmap is decoded here.
	 */
	protected class shareToQQRunnable
	extends MyShareToQQRunnable
	{
		public shareToQQRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain) ;
		}

		public shareToQQRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain) ;
		}

		protected MyResult deal() throws Exception 
		{
			Bitmap cover = null ;
			
			try 
			{
		    	// The image, title, description and link fields are copied from the brand
		    	// unchanged.
		    	image		= brand.logo ;
		    	title		= brand.name ;
		    	desc		= brand.introduce ;
		    	url			= brand.url ;
		    	
		    	return MyResultDAL.success_2() ;
			}
			catch (Exception e) 
			{
				throw e ;
			}
			finally
			{
				if (cover != null)
				{
					cover.recycle() ;
				}
			}
		}

		protected void success(MyResult rData)
		throws Exception 
		{
			try 
			{
				super.success(rData) ;
				
				// Logs the QQ share event after the base success handling.
				MobclickAgent.onEvent(InfoActivity.this, "shareBrandInfoByQQ", "id="+id) ;
			}
			catch (Exception e) 
			{
				throw e ;
			}
		}
	}
	
	
	/**
	 * The QQ Zone payload also passes the logo by URL, but as an entry in a list of image URLs.
	 */
	protected class shareToQQZoneRunnable
	extends MyShareToQQZoneRunnable 
	{
		public shareToQQZoneRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain) ;
		}

		public shareToQQZoneRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain) ;
		}

		protected MyResult deal() throws Exception 
		{
			Bitmap cover = null ;
			
			try 
			{
		    	title		= brand.name ;
		    	desc		= brand.introduce ;
		    	url			= brand.url ;
		    	
		    	// Each tap builds a new runnable, so the logo is added to that instance's list.
		    	imageURLs.add(brand.logo) ;
		    	
		    	return MyResultDAL.success_2() ;
			}
			catch (Exception e) 
			{
				throw e ;
			}
			finally
			{
				if (cover != null)
				{
					cover.recycle();
				}
			}
		}

		protected void success(MyResult rData)
		throws Exception 
		{
			try 
			{
				super.success(rData) ;
				
				// Logs the QQ Zone share event after the base success handling.
				MobclickAgent.onEvent(InfoActivity.this, "shareBrandInfoByQQZone", "id="+id) ;
			}
			catch (Exception e) 
			{
				throw e ;
			}
		}
	}
	
	
	/**
	 * The clipboard share needs only the brand link.
	 */
	protected class shareToClipboardRunnable
	extends MyShareToClipboardRunnable 
	{
		public shareToClipboardRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain) ;
		}

		public shareToClipboardRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain) ;
		}

		protected MyResult deal() throws Exception 
		{
			try 
			{
		    	url			= brand.url ;
		    	return MyResultDAL.success_2() ;
			}
			catch (Exception e) 
			{
				throw e ;
			}
		}

		protected void success(MyResult rData) 
		throws Exception 
		{
			try 
			{
				super.success(rData) ;
				
				// Logs the clipboard share event after the base success handling.
				MobclickAgent.onEvent(context, "shareBrandInfoByClipboard", "id="+id) ;
			}
			catch (Exception e) 
			{
				throw e ;
			}
		}
	}
}
