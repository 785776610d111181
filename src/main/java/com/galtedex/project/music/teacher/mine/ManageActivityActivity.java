/*
 * Shows one activity for management, identified by an id passed in the start bundle, with its
 * details on top and two tabs, spot and member list, held in a ViewFlipper below. bindData starts
 * a background runnable that loads the task id and the activity record, fills the header, and then
 * builds both tab views. refreshData and onActivityResult reload the same data through the views
 * that this load created. The share button opens a reused dialog whose six targets each start a
 * runnable; each builds title, image and link from the loaded activity, falls back from banner to
 * brand logo to a bundled drawable, and refuses when the activity has no url. Tab switching shares
 * two tag strings and the blAnimation flag, which drive the tab indicators and ignore taps while a
 * flip animation plays.
 */
package com.galtedex.project.music.teacher.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cj5260.common.dal.ImageDAL;
import com.cj5260.common.dal.SystemDAL;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.project.music.teacher.other.Share001Dialog;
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
import lib.dal.business.extend.MyImageDAL;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SActivityDAL;
import lib.dal.business.server.SBrandDAL;
import lib.dal.business.server.STaskDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SActivity;
import lib.model.business.server.SBrand;
import lib.model.business.server.SOrg;
import lib.model.business.Config;

/**管理活动*/
public class ManageActivityActivity extends MyActivity
{
	/**
	 * Passes the layout to the MyActivity overload; any exception is wrapped in a MyResult and
	 * posted to hdMain rather than thrown, so creation never crashes from here.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState, R.layout.self_ac_mine_manageactivity);
		}
		catch (Exception ex)
		{
			this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	/**
	 * Dismisses the share dialog, if one was ever built, and destroys both tab views. If the tab
	 * views were never created, the NullPointerException goes to the catch and is reported, and
	 * the finally still calls super.onDestroy so the platform teardown always runs.
	 */
	protected void onDestroy()
	{
		try
		{
			if (this.dgShare != null)
			{
				this.dgShare.dismiss();
			}
vSpot.destroy();
vMemberList.destroy();
		}
		catch(Exception ex)
		{
			this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
		finally
		{
			super.onDestroy();
		}
	}
	
	/**
	 * Delegates key handling to MyActivity with this screen's return result code; if that throws,
	 * the error is reported and false is returned, so the key is treated as unhandled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean blReturn = false;
		
		try
		{
			blReturn = super.onKeyDown(keyCode, event, Config.ACTIVITY_MINE_MANAGEACTIVITY_RESULT_CODE_RETURN);
		}
		catch(Exception ex)
		{
			this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
		
		return blReturn;
	}

	/**
	 * Reacts only to results for this screen's own request code. Each branch groups child result
	 * codes by their tens, and both tab lists are reloaded only when the code is that group's
	 * COMMIT code; other codes in the group, and codes outside every group, change nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == Config.ACTIVITY_MINE_MANAGEACTIVITY_REQUEST_CODE)
		{
			try
			{
				// Integer division drops the last digit, so the child's request code is recovered
				// from its result code: if a request code were 5, result codes 50 through 59 would
				// all enter this branch, and only the COMMIT one among them refreshes.
				if (resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_CAPTURE001_REQUEST_CODE)
				{
					if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_CAPTURE001_RESULT_CODE_COMMIT)
					{
						this.vSpot.refreshSpotList();
this.vMemberList.refreshMemberList();
					}
				}
				else if (resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_REQUEST_CODE)
				{
					if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_RESULT_CODE_COMMIT)
					{
						this.vSpot.refreshSpotList();
this.vMemberList.refreshMemberList();
					}
				}
				else if (resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_REQUEST_CODE)
				{
					if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_RESULT_CODE_COMMIT)
					{
						this.vSpot.refreshSpotList();
this.vMemberList.refreshMemberList();
					}
				}
				else if (resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_REQUEST_CODE)
				{
					if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_RESULT_CODE_COMMIT)
					{
						this.vSpot.refreshSpotList();
this.vMemberList.refreshMemberList();
					}
				}
				else if (resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_REQUEST_CODE)
				{
					if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_RESULT_CODE_COMMIT)
					{
						this.vSpot.refreshSpotList();
this.vMemberList.refreshMemberList();
					}
				}
				else if (resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_REQUEST_CODE)
				{
					if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_RESULT_CODE_COMMIT)
					{
						this.vSpot.refreshSpotList();
this.vMemberList.refreshMemberList();
					}
				}
			}
			catch (Exception ex)
			{
				this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}
		}
	}
	
	/**
	 * Creates the bitmap cache and looks up every header, tab and flipper view by id; exceptions
	 * are rethrown so the caller in MyActivity decides how to report them. The share runnables and
	 * tab methods use these fields, so they must not run before this.
	 */
	protected void init() throws Exception
	{
		try
		{
			this.mcImageList = new MyLruCacheForBitmap();
			
			this.ivReturn = (ImageView)findViewById(R.id.ivReturnForMineManageActivityAC);
			this.tvShare = (TextView)findViewById(R.id.tvShareForMineManageActivityAC);
			this.tvTitle = (TextView)findViewById(R.id.tvTitleForMineManageActivityAC);
			this.tvOrganizerName = (TextView)findViewById(R.id.tvOrganizerNameForMineManageActivityAC);
			this.tvStartTime = (TextView)findViewById(R.id.tvStartTimeForMineManageActivityAC);
			this.tvEndTime = (TextView)findViewById(R.id.tvEndTimeForMineManageActivityAC);
			this.tvOriented = (TextView)findViewById(R.id.tvOrientedForMineManageActivityAC);
			this.tvSpot = (TextView)findViewById(R.id.tvSpotForMineManageActivityAC);
			this.ivSpot = (ImageView)findViewById(R.id.ivSpotForMineManageActivityAC);
			this.tvMemberList = (TextView)findViewById(R.id.tvMemberListForMineManageActivityAC);
			this.ivMemberList = (ImageView)findViewById(R.id.ivMemberListForMineManageActivityAC);
			this.vfMain = (ViewFlipper)findViewById(R.id.vfMainForMineManageActivityAC);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	/**
	 * The activity itself, used wherever a Context is needed, including the casts to Activity in
	 * the click listeners.
	 */
	private Context context = ManageActivityActivity.this;
	private ImageView ivReturn, ivSpot, ivMemberList;
	private TextView tvShare, tvTitle, tvOrganizerName, tvStartTime, tvEndTime, tvOriented, tvSpot, tvMemberList;
	private ViewFlipper vfMain;
	/**
	 * Copies the "id" string from the start bundle. With a null bundle or no key, id stays at its
	 * initial empty string, which bindData treats as nothing to show.
	 */
	protected void bindParam(Bundle param) throws Exception
	{
		try
		{
			if (param != null)
			{
				if (param.containsKey("id"))
				{
					this.id = param.getString("id");
				}
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
    /**
     * Ends the tab-switch lock: the tab click listeners post message 99 here 500 ms after starting
     * a flip, and handling it clears blAnimation. The dispatchMessage and sendMessageAtTime
     * overrides only pass through to Handler.
     */
    private Handler hForAnimation = new Handler()
    {
    	public void dispatchMessage(Message msg)
		{
			super.dispatchMessage(msg);
		}
    	
        public void handleMessage(Message msg)
        {
    		try
			{
				// Any other message code is ignored, and exceptions here are swallowed so a late
				// message can never crash the UI thread.
				switch(msg.what)
				{
				case 99:
blAnimation = false;
					break;
				}
			}
        	catch(Exception ex)
    		{}
        }
        
		public boolean sendMessageAtTime(Message msg, long uptimeMillis)
		{
			return super.sendMessageAtTime(msg, uptimeMillis);
		}
    };
	/**
	 * True from a tab tap until hForAnimation receives message 99; while true, both tab listeners
	 * ignore taps, so a second flip cannot start mid-animation.
	 */
	boolean blAnimation = false;
	/**
	 * The listener objects are field initialisers, so they already exist by the time any method
	 * runs; only the views from init must be bound before this.
	 */
	protected void bindListener() throws Exception
	{
		try
		{
			this.ivReturn.setOnClickListener(ivReturnOnClickListener);
			this.tvShare.setOnClickListener(tvShareOnClickListener);
			this.tvSpot.setOnClickListener(tvSpotOnClickListener);
			this.tvMemberList.setOnClickListener(tvMemberListOnClickListener);

		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	/**
	 * Brings the spot view to the front with a slide from the left. The caller only does this when
	 * the spot tab's tag is "0", that is, when another view is current, so the spot view is not in
	 * the flipper and can be added again after the clean-up loop.
	 */
	private void showActivitySpot() throws Exception
	{
		try
		{
this.vfMain.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.com_cj5260_common_left_in));
this.vfMain.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.com_cj5260_common_right_out));
			// Walks backwards so that removing a child never shifts the indexes not yet visited.
			// Every child except the current one is dropped, leaving at most one view; a failed
			// removal is ignored so the loop always finishes.
			for (int index = this.vfMain.getChildCount() - 1; index >= 0; index--)
			{
				try
				{
					if (this.vfMain.getChildAt(index) != this.vfMain.getCurrentView())
					{
						this.vfMain.removeViewAt(index);
					}
				}
				catch (Exception ex)
				{
					;
				}
			}
			// With the current view at index 0 and the new view appended at index 1, showNext
			// moves to the new view and plays the in and out animations set above.
			this.vfMain.addView(this.vSpot.vMain);
			this.vfMain.showNext();
			
			// The tags record the selected tab as "1" and the other as "0"; refreshSpotTabStatus
			// and the tab listeners read them back.
			this.tvSpot.setTag("1");
			this.tvMemberList.setTag("0");
			this.refreshSpotTabStatus();
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	/**
	 * Same clean-up, append and showNext sequence as showActivitySpot, but for the member list
	 * view, and with the tags reversed.
	 */
	private void showMemberList() throws Exception
	{
		try
		{
			// The slide direction depends on the view being left: from the spot view the member
			// list enters from the right, and from any other view it enters from the left.
			if (this.vSpot.vMain == this.vfMain.getCurrentView())
			{
				this.vfMain.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.com_cj5260_common_right_in));
				this.vfMain.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.com_cj5260_common_left_out));
			}
			else
			{
				this.vfMain.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.com_cj5260_common_left_in));
				this.vfMain.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.com_cj5260_common_right_out));
			}
			for (int index = this.vfMain.getChildCount() - 1; index >= 0; index--)
			{
				try
				{
					if (this.vfMain.getChildAt(index) != this.vfMain.getCurrentView())
					{
						this.vfMain.removeViewAt(index);
					}
				}
				catch (Exception ex)
				{
					;
				}
			}
			this.vfMain.addView(this.vMemberList.vMain);
			this.vfMain.showNext();
			
			this.tvSpot.setTag("0");
			this.tvMemberList.setTag("1");
			this.refreshSpotTabStatus();
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	/**
	 * Turns the tag strings into UI state. The selected tab ("1") shows its indicator image and is
	 * disabled so it cannot be tapped again; the other hides its indicator with INVISIBLE, which
	 * keeps its layout space, and stays enabled. Both tags must be set before this runs, because
	 * getTag().toString() throws on a null tag.
	 */
	private void refreshSpotTabStatus() throws Exception
	{
		try
		{
			if (this.tvSpot.getTag().toString().equals("1"))
			{
				this.ivSpot.setVisibility(View.VISIBLE);
				this.tvSpot.setEnabled(false);
			}
			else
			{
				this.ivSpot.setVisibility(View.INVISIBLE);
				this.tvSpot.setEnabled(true);
			}
			if (this.tvMemberList.getTag().toString().equals("1"))
			{
				this.ivMemberList.setVisibility(View.VISIBLE);
				this.tvMemberList.setEnabled(false);
			}
			else
			{
				this.ivMemberList.setVisibility(View.INVISIBLE);
				this.tvMemberList.setEnabled(true);
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	/**
	 * Runs MyActivity's own binding first, then either leaves the screen or starts the first load
	 * on a new thread, with hdMain and pdMain handed to the runnable.
	 */
	protected void bindData() throws Exception
	{
		try
		{
			super.bindData();
			
			// Only when there is no id and no loaded activity does the screen leave at once,
			// returning the standard return code and using the null-in and fade-zoom-out
			// transition.
			if (this.id.equals("") && this.activity == null)
			{
				this.fallback(this.context, Config.ACTIVITY_MINE_MANAGEACTIVITY_RESULT_CODE_RETURN);
this.overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			}
			else
			{
new Thread(new bindActivityInfoRunnable(this.context, this.hdMain, this.pdMain)).start();
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	/**
	 * Reloads the header and asks both tab views to reload. It depends on the tab views from the
	 * first load's finish, so calling it before that load completes makes
	 * refreshActivityInfoRunnable's finish report a NullPointerException.
	 */
	public void refreshData() throws Exception
	{
		try
		{
			super.refreshData();

new Thread(new refreshActivityInfoRunnable(this.context, this.hdMain, this.pdMain)).start();
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	/**
	 * The activity id from the start bundle; empty when none was given.
	 */
	protected String id = "";
	/**
	 * The loaded activity record; null until a load succeeds with a positive Code. The share
	 * runnables dereference it without a null check, so sharing relies on the header having
	 * loaded.
	 */
	protected SActivity activity = null;
	/**
	 * The task id linked to this activity, passed to both tab views; empty when the lookup
	 * returned no data.
	 */
	protected String taskid = "";
	/**
	 * First load: fetches the task id and the activity record in deal, fills the header in
	 * success, hides sharing in defeat, and in finish creates the two tab views and adds them to
	 * the flipper.
	 */
	protected class bindActivityInfoRunnable extends MyRunnable
    {
		public bindActivityInfoRunnable(Context context, Handler hdMain)
	    {
			super(context, hdMain);
	    }
		public bindActivityInfoRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
	    {
			super(context, hdMain, pdMain);
	    }
		protected MyResult deal() throws Exception
		{
			try
			{
				// The task lookup runs first because finish needs taskid to build the tab views.
				// If the lookup fails (State false), taskid keeps its previous value instead of
				// being cleared.
				MyResult resultTMP = STaskDAL.getTaskIDByActivityID(this.context, ManageActivityActivity.this.id);
				if (resultTMP.State)
				{
					if (resultTMP.Data == null)
					{
ManageActivityActivity.this.taskid = "";
					}
					else
					{
ManageActivityActivity.this.taskid = resultTMP.Data.toString();
					}
				}
				
				// The activity-info result is the one returned, so success and defeat see only
				// that result, not the task lookup.
				return SActivityDAL.getActivityInfo(this.context, ManageActivityActivity.this.id);
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
		/**
		 * Fills the header from the record. A non-positive Code is treated as "nothing loaded":
		 * the share button is hidden and the header fields are left as they were.
		 */
		protected void success(MyResult result) throws Exception
		{
			try
			{
				if (result.Code > 0)
				{
					ManageActivityActivity.this.activity = (SActivity)result.Data;
					// An activity with an empty url cannot be shared, so the share button is
					// removed with GONE; every share runnable also checks this before doing
					// anything.
					if (ManageActivityActivity.this.activity.url.equals(""))
					{
						ManageActivityActivity.this.tvShare.setVisibility(View.GONE);
					}
					else
					{
						ManageActivityActivity.this.tvShare.setVisibility(View.VISIBLE);
					}
					ManageActivityActivity.this.tvTitle.setText(ManageActivityActivity.this.activity.title);
					ManageActivityActivity.this.tvOrganizerName.setText(ManageActivityActivity.this.activity.organizername);
					// Keeps characters 5 to 15 of the timestamp, so a value shaped like yyyy-MM-dd
					// HH:mm:ss is shown as MM-dd HH:mm. A string shorter than 16 characters makes
					// substring throw, and the exception is rethrown.
					ManageActivityActivity.this.tvStartTime.setText(ManageActivityActivity.this.activity.startdatetime.substring(5, 16));
					ManageActivityActivity.this.tvEndTime.setText(ManageActivityActivity.this.activity.enddatetime.substring(5, 16));
					StringBuilder sbOriented = new StringBuilder();
					// oriented holds up to five flags separated by "|", which must be escaped
					// because split takes a regular expression. Each position that equals "1" adds
					// its fixed audience label, in position order; for example "1|0|1" gives the
					// first and third labels, and any flags past the fifth are ignored.
					String[] strOrienteds = ManageActivityActivity.this.activity.oriented.split("\\|");
					if (strOrienteds.length > 0)
					{
						if (strOrienteds[0].equals("1"))
						{
							sbOriented.append("在学学员");
						}
						if (strOrienteds.length > 1)
						{
							if (strOrienteds[1].equals("1"))
							{
								// The separator goes in only when something has already been
								// appended, so the text never starts with one; "0|1|0|0|1" gives
								// just the second and fifth labels joined by a single separator.
								if (!sbOriented.toString().equals(""))
								{
									sbOriented.append("、");
								}
								sbOriented.append("历史学员");
							}
							if (strOrienteds.length > 2)
							{
								if (strOrienteds[2].equals("1"))
								{
									if (!sbOriented.toString().equals(""))
									{
										sbOriented.append("、");
									}
									sbOriented.append("品牌内其他学员");
								}
								if (strOrienteds.length > 3)
								{
									if (strOrienteds[3].equals("1"))
									{
										if (!sbOriented.toString().equals(""))
										{
											sbOriented.append("、");
										}
										sbOriented.append("平台其他学员");
									}
									if (strOrienteds.length > 4)
									{
										if (strOrienteds[4].equals("1"))
										{
											if (!sbOriented.toString().equals(""))
											{
												sbOriented.append("、");
											}
											sbOriented.append("非平台学员");
										}
									}
								}
							}
						}
					}
					ManageActivityActivity.this.tvOriented.setText(sbOriented.toString());
				}
				else
				{
					// An unsuccessful Code hides the share button, matching defeat below.
					ManageActivityActivity.this.tvShare.setVisibility(View.GONE);
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
		/**
		 * When the load fails, only the share button is hidden; the header keeps whatever it
		 * showed before.
		 */
		protected void defeat(MyResult result) throws Exception
		{
			try
			{
				ManageActivityActivity.this.tvShare.setVisibility(View.GONE);
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
	    /**
	     * Builds and adds both tab views whether or not the record loaded, using the id and the
	     * taskid set in deal. Errors are reported rather than thrown so that super.finish always
	     * runs; the spot view is added first, so it is child 0 of the flipper.
	     */
	    protected void finish()
		{
			try
			{
ManageActivityActivity.this.vSpot = new ManageActivitySpotView(this.context, ManageActivityActivity.this.id, ManageActivityActivity.this.taskid, 17);
ManageActivityActivity.this.vfMain.addView(ManageActivityActivity.this.vSpot.vMain);
ManageActivityActivity.this.vMemberList = new ActivityMemberListView(this.context, ManageActivityActivity.this.id, ManageActivityActivity.this.taskid, 17);
ManageActivityActivity.this.vfMain.addView(ManageActivityActivity.this.vMemberList.vMain);
			}
			catch (Exception ex)
			{
				ManageActivityActivity.this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}
			
			super.finish();
		}
    }
	/**
	 * Reload used by refreshData. Its deal matches the first load, but success leaves the share
	 * button alone, there is no defeat override, and finish reloads the existing tab views instead
	 * of creating new ones.
	 */
	protected class refreshActivityInfoRunnable extends MyRunnable
    {
		public refreshActivityInfoRunnable(Context context, Handler hdMain)
	    {
			super(context, hdMain);
	    }
		public refreshActivityInfoRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
	    {
			super(context, hdMain, pdMain);
	    }
		protected MyResult deal() throws Exception
		{
			try
			{
				MyResult resultTMP = STaskDAL.getTaskIDByActivityID(this.context, ManageActivityActivity.this.id);
				if (resultTMP.State)
				{
					if (resultTMP.Data == null)
					{
ManageActivityActivity.this.taskid = "";
					}
					else
					{
ManageActivityActivity.this.taskid = resultTMP.Data.toString();
					}
				}

				return SActivityDAL.getActivityInfo(this.context, ManageActivityActivity.this.id);
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
		/**
		 * Rewrites the header the same way as the first load, including the substring and flag
		 * parsing; a non-positive Code leaves the header and the share button untouched.
		 */
		protected void success(MyResult result) throws Exception
		{
			try
			{
				if (result.Code > 0)
				{
					ManageActivityActivity.this.activity = (SActivity)result.Data;
					ManageActivityActivity.this.tvTitle.setText(ManageActivityActivity.this.activity.title);
					ManageActivityActivity.this.tvOrganizerName.setText(ManageActivityActivity.this.activity.organizername);
					ManageActivityActivity.this.tvStartTime.setText(ManageActivityActivity.this.activity.startdatetime.substring(5, 16));
					ManageActivityActivity.this.tvEndTime.setText(ManageActivityActivity.this.activity.enddatetime.substring(5, 16));
					StringBuilder sbOriented = new StringBuilder();
					String[] strOrienteds = ManageActivityActivity.this.activity.oriented.split("\\|");
					if (strOrienteds.length > 0)
					{
						if (strOrienteds[0].equals("1"))
						{
							sbOriented.append("在学学员");
						}
						if (strOrienteds.length > 1)
						{
							if (strOrienteds[1].equals("1"))
							{
								if (!sbOriented.toString().equals(""))
								{
									sbOriented.append("、");
								}
								sbOriented.append("历史学员");
							}
							if (strOrienteds.length > 2)
							{
								if (strOrienteds[2].equals("1"))
								{
									if (!sbOriented.toString().equals(""))
									{
										sbOriented.append("、");
									}
									sbOriented.append("品牌内其他学员");
								}
								if (strOrienteds.length > 3)
								{
									if (strOrienteds[3].equals("1"))
									{
										if (!sbOriented.toString().equals(""))
										{
											sbOriented.append("、");
										}
										sbOriented.append("平台其他学员");
									}
									if (strOrienteds.length > 4)
									{
										if (strOrienteds[4].equals("1"))
										{
											if (!sbOriented.toString().equals(""))
											{
												sbOriented.append("、");
											}
											sbOriented.append("非平台学员");
										}
									}
								}
							}
						}
					}
					ManageActivityActivity.this.tvOriented.setText(sbOriented.toString());
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
	    /**
	     * Needs vSpot and vMemberList from the first load's finish; any error, including a null
	     * view, is posted to hdMain, and super.finish still runs.
	     */
	    protected void finish()
		{
			try
			{
ManageActivityActivity.this.vSpot.refreshData();
ManageActivityActivity.this.vMemberList.refreshData();
			}
			catch (Exception ex)
			{
				ManageActivityActivity.this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}
			
			super.finish();
		}
    }

	/**
	 * Built on the first tap of the share button and reused afterwards; dismissed in onDestroy.
	 */
	private Share001Dialog dgShare = null;
	/**
	 * Prepares a share to the WeiXin target: a thumbnail bitmap, a title, a description and the
	 * web page url, all taken from the loaded activity.
	 */
	protected class shareToWeiXinRunnable extends MyShareToWeiXinRunnable
    {
		public shareToWeiXinRunnable(Context context, Handler hdMain)
	    {
			super(context, hdMain);
	    }
		public shareToWeiXinRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
	    {
			super(context, hdMain, pdMain);
	    }
		protected MyResult deal() throws Exception
		{
			Bitmap cover = null;
			try
			{
				// Refuses with code 1 and a message when the activity has no url, before any
				// network or image work.
				if (ManageActivityActivity.this.activity.url.equals(""))
				{
					return MyResultDAL.defeat(this, 1, "当前活动无法分享！");
				}
				else
				{
					// The image choice goes in order: the activity banner, then the logo of the
					// organizer's brand, then a bundled drawable. Remote images are fetched at 50
					// by 50 in RGB_565.
					if (!ManageActivityActivity.this.activity.banner.equals(""))
					{
						cover = MyImageDAL.getBitmap(this.context, ManageActivityActivity.this.activity.banner, Bitmap.Config.RGB_565, 50, 50);
					}
					else
					{
						String strBrandID = "";
						String strBrandLogo = "";
						// A brand organizer's id is itself the brand id. Any other organizer is
						// looked up as an organisation to read its brandid; if that lookup fails,
						// the brand id stays empty and the logo step is skipped.
						if (ManageActivityActivity.this.activity.organizertype.equals("brand"))
						{
							strBrandID = ManageActivityActivity.this.activity.organizerid;
						}
						else
						{
							MyResult result = SBrandDAL.getOrgInfo(this.context, ManageActivityActivity.this.activity.organizerid);
							if (result.State)
							{
								SOrg org = (SOrg)result.Data;
								strBrandID = org.brandid;
							}
						}
						if (!strBrandID.equals(""))
						{
							MyResult result = SBrandDAL.getBrandInfo(this.context, strBrandID);
							if (result.State)
							{
								SBrand brand = (SBrand)result.Data;
								strBrandLogo = brand.logo;
							}
						}
						if (!strBrandLogo.equals(""))
						{
							cover = MyImageDAL.getBitmap(this.context, strBrandLogo, Bitmap.Config.RGB_565, 50, 50);
						}
					}
					// A null cover means no banner, no brand or logo, or a failed download, so the
					// bundled share background is decoded in RGB_565 instead.
					if (cover == null)
					{
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						options.inPurgeable = true;
						options.inInputShareable = true;
						this.thumb = ImageDAL.getBitmap(ManageActivityActivity.this.getResources(), R.drawable.self_common_image_layout_share_weixin_bg, options);
					}
					else
					{
// The thumbnail is a mutable copy because the finally block recycles cover; handing over cover
// itself would leave the share with a recycled bitmap.
this.thumb = cover.copy(Bitmap.Config.RGB_565, true);
					}
					
					this.title = ManageActivityActivity.this.activity.title;
					// The title is the organizer name with a fixed suffix when a name exists,
					// otherwise the activity title; the description is always the activity title.
					if (!ManageActivityActivity.this.activity.organizername.equals(""))
					{
this.title = ManageActivityActivity.this.activity.organizername + "的活动";
					}
					this.description = ManageActivityActivity.this.activity.title;
					this.webpageUrl = ManageActivityActivity.this.activity.url;
					return MyResultDAL.success_2();
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}
			finally
			{
				// Runs on every exit, including the early refusal and thrown exceptions, and frees
				// the downloaded bitmap once it has been copied into thumb or is no longer needed.
				if (cover != null)
				{
					cover.recycle();
				}
			}
		}
		/**
		 * Lets the base share class finish its work first, then records a MobclickAgent analytics
		 * event tagged with the activity id.
		 */
		protected void success(MyResult result) throws Exception
		{
			try
			{
				super.success(result);
				MobclickAgent.onEvent(this.context, "shareActivityByWeiXin", "id=" + ManageActivityActivity.this.id);
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
    }
	/**
	 * Same image and url preparation as the WeiXin share, but the title comes from a template and
	 * no description is set.
	 */
	protected class shareToWeiXinFriendRunnable extends MyShareToWeiXinFriendRunnable
    {
		public shareToWeiXinFriendRunnable(Context context, Handler hdMain)
	    {
			super(context, hdMain);
	    }
		public shareToWeiXinFriendRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
	    {
			super(context, hdMain, pdMain);
	    }
		protected MyResult deal() throws Exception
		{
			Bitmap cover = null;
			try
			{
				if (ManageActivityActivity.this.activity.url.equals(""))
				{
					return MyResultDAL.defeat(this, 1, "当前活动无法分享！");
				}
				else
				{
					if (!ManageActivityActivity.this.activity.banner.equals(""))
					{
						cover = MyImageDAL.getBitmap(this.context, ManageActivityActivity.this.activity.banner, Bitmap.Config.RGB_565, 50, 50);
					}
					else
					{
						String strBrandID = "";
						String strBrandLogo = "";
						if (ManageActivityActivity.this.activity.organizertype.equals("brand"))
						{
							strBrandID = ManageActivityActivity.this.activity.organizerid;
						}
						else
						{
							MyResult result = SBrandDAL.getOrgInfo(this.context, ManageActivityActivity.this.activity.organizerid);
							if (result.State)
							{
								SOrg org = (SOrg)result.Data;
								strBrandID = org.brandid;
							}
						}
						if (!strBrandID.equals(""))
						{
							MyResult result = SBrandDAL.getBrandInfo(this.context, strBrandID);
							if (result.State)
							{
								SBrand brand = (SBrand)result.Data;
								strBrandLogo = brand.logo;
							}
						}
						if (!strBrandLogo.equals(""))
						{
							cover = MyImageDAL.getBitmap(this.context, strBrandLogo, Bitmap.Config.RGB_565, 50, 50);
						}
					}
					if (cover == null)
					{
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						options.inPurgeable = true;
						options.inInputShareable = true;
						this.thumb = ImageDAL.getBitmap(ManageActivityActivity.this.getResources(), R.drawable.self_common_image_layout_share_weixin_bg, options);
					}
					else
					{
this.thumb = cover.copy(Bitmap.Config.RGB_565, true);
					}
					
// The placeholder is replaced by the organizer name, or removed when the name is empty: with name
// N and title T the result is "[N活动]T", and with no name it is "[活动]T".
this.title = "[&&OrgName&&活动]" + ManageActivityActivity.this.activity.title;
					if (!ManageActivityActivity.this.activity.organizername.equals(""))
					{
this.title = this.title.replace("&&OrgName&&", ManageActivityActivity.this.activity.organizername);
					}
					else
					{
this.title = this.title.replace("&&OrgName&&", "");
					}
					this.webpageUrl = ManageActivityActivity.this.activity.url;
					return MyResultDAL.success_2();
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}
			finally
			{
				if (cover != null)
				{
					cover.recycle();
				}
			}
		}
		protected void success(MyResult result) throws Exception
		{
			try
			{
				super.success(result);
				MobclickAgent.onEvent(this.context, "shareActivityByWeiXinFriend", "id=" + ManageActivityActivity.this.id);
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
    }
	/**
	 * Same preparation as the WeiXin share (thumbnail, organizer-based title, description, url);
	 * only the base class and the analytics event name differ.
	 */
	protected class shareToWeiBoRunnable extends MyShareToWeiBoRunnable
    {
		public shareToWeiBoRunnable(Context context, Handler hdMain)
	    {
			super(context, hdMain);
	    }
		public shareToWeiBoRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
	    {
			super(context, hdMain, pdMain);
	    }
		protected MyResult deal() throws Exception
		{
			Bitmap cover = null;
			try
			{
				if (ManageActivityActivity.this.activity.url.equals(""))
				{
					return MyResultDAL.defeat(this, 1, "当前活动无法分享！");
				}
				else
				{
					if (!ManageActivityActivity.this.activity.banner.equals(""))
					{
						cover = MyImageDAL.getBitmap(this.context, ManageActivityActivity.this.activity.banner, Bitmap.Config.RGB_565, 50, 50);
					}
					else
					{
						String strBrandID = "";
						String strBrandLogo = "";
						if (ManageActivityActivity.this.activity.organizertype.equals("brand"))
						{
							strBrandID = ManageActivityActivity.this.activity.organizerid;
						}
						else
						{
							MyResult result = SBrandDAL.getOrgInfo(this.context, ManageActivityActivity.this.activity.organizerid);
							if (result.State)
							{
								SOrg org = (SOrg)result.Data;
								strBrandID = org.brandid;
							}
						}
						if (!strBrandID.equals(""))
						{
							MyResult result = SBrandDAL.getBrandInfo(this.context, strBrandID);
							if (result.State)
							{
								SBrand brand = (SBrand)result.Data;
								strBrandLogo = brand.logo;
							}
						}
						if (!strBrandLogo.equals(""))
						{
							cover = MyImageDAL.getBitmap(this.context, strBrandLogo, Bitmap.Config.RGB_565, 50, 50);
						}
					}
					if (cover == null)
					{
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						options.inPurgeable = true;
						options.inInputShareable = true;
						this.thumb = ImageDAL.getBitmap(ManageActivityActivity.this.getResources(), R.drawable.self_common_image_layout_share_weixin_bg, options);
					}
					else
					{
this.thumb = cover.copy(Bitmap.Config.RGB_565, true);
					}
					
					this.title = ManageActivityActivity.this.activity.title;
					if (!ManageActivityActivity.this.activity.organizername.equals(""))
					{
this.title = ManageActivityActivity.this.activity.organizername + "的活动";
					}
					this.description = ManageActivityActivity.this.activity.title;
					this.webpageUrl = ManageActivityActivity.this.activity.url;
					return MyResultDAL.success_2();
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}
			finally
			{
				if (cover != null)
				{
					cover.recycle();
				}
			}
		}
		protected void success(MyResult result) throws Exception
		{
			try
			{
				super.success(result);
				MobclickAgent.onEvent(ManageActivityActivity.this, "shareActivityByWeiBo", "id=" + ManageActivityActivity.this.id);
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
    }
	/**
	 * Chooses the image by the same banner, brand-logo order, but stores the URL string in image
	 * instead of downloading a bitmap, so nothing needs recycling. When no image is found, image
	 * keeps whatever value the base class gave it.
	 */
	protected class shareToQQRunnable extends MyShareToQQRunnable
    {
		public shareToQQRunnable(Context context, Handler hdMain)
	    {
			super(context, hdMain);
	    }
		public shareToQQRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
	    {
			super(context, hdMain, pdMain);
	    }
		protected MyResult deal() throws Exception
		{
			try
			{
				if (ManageActivityActivity.this.activity.url.equals(""))
				{
					return MyResultDAL.defeat(this, 1, "当前活动无法分享！");
				}
				else
				{
					if (!ManageActivityActivity.this.activity.banner.equals(""))
					{
this.image = ManageActivityActivity.this.activity.banner;
					}
					else
					{
						String strBrandID = "";
						String strBrandLogo = "";
						if (ManageActivityActivity.this.activity.organizertype.equals("brand"))
						{
							strBrandID = ManageActivityActivity.this.activity.organizerid;
						}
						else
						{
							MyResult result = SBrandDAL.getOrgInfo(this.context, ManageActivityActivity.this.activity.organizerid);
							if (result.State)
							{
								SOrg org = (SOrg)result.Data;
								strBrandID = org.brandid;
							}
						}
						if (!strBrandID.equals(""))
						{
							MyResult result = SBrandDAL.getBrandInfo(this.context, strBrandID);
							if (result.State)
							{
								SBrand brand = (SBrand)result.Data;
								strBrandLogo = brand.logo;
							}
						}
						if (!strBrandLogo.equals(""))
						{
this.image = strBrandLogo;
						}
					}
					
this.title = ManageActivityActivity.this.activity.title;
					if (!ManageActivityActivity.this.activity.organizername.equals(""))
					{
this.title = ManageActivityActivity.this.activity.organizername + "的活动";
					}
this.desc = ManageActivityActivity.this.activity.title;
this.url = ManageActivityActivity.this.activity.url;
					return MyResultDAL.success_2();
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
		protected void success(MyResult result) throws Exception
		{
			try
			{
				super.success(result);
				MobclickAgent.onEvent(ManageActivityActivity.this, "shareActivityByQQ", "id=" + ManageActivityActivity.this.id);
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
    }
	/**
	 * Same choice as the QQ share, but the chosen URL is appended to imageURLs; when neither a
	 * banner nor a logo is found, nothing is added.
	 */
	protected class shareToQQZoneRunnable extends MyShareToQQZoneRunnable
    {
		public shareToQQZoneRunnable(Context context, Handler hdMain)
	    {
			super(context, hdMain);
	    }
		public shareToQQZoneRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
	    {
			super(context, hdMain, pdMain);
	    }
		protected MyResult deal() throws Exception
		{
			try
			{
				if (ManageActivityActivity.this.activity.url.equals(""))
				{
					return MyResultDAL.defeat(this, 1, "当前活动无法分享！");
				}
				else
				{
					if (!ManageActivityActivity.this.activity.banner.equals(""))
					{
this.imageURLs.add(ManageActivityActivity.this.activity.banner);
					}
					else
					{
						String strBrandID = "";
						String strBrandLogo = "";
						if (ManageActivityActivity.this.activity.organizertype.equals("brand"))
						{
							strBrandID = ManageActivityActivity.this.activity.organizerid;
						}
						else
						{
							MyResult result = SBrandDAL.getOrgInfo(this.context, ManageActivityActivity.this.activity.organizerid);
							if (result.State)
							{
								SOrg org = (SOrg)result.Data;
								strBrandID = org.brandid;
							}
						}
						if (!strBrandID.equals(""))
						{
							MyResult result = SBrandDAL.getBrandInfo(this.context, strBrandID);
							if (result.State)
							{
								SBrand brand = (SBrand)result.Data;
								strBrandLogo = brand.logo;
							}
						}
						if (!strBrandLogo.equals(""))
						{
this.imageURLs.add(strBrandLogo);
						}
					}
					
this.title = ManageActivityActivity.this.activity.title;
					if (!ManageActivityActivity.this.activity.organizername.equals(""))
					{
this.title = ManageActivityActivity.this.activity.organizername + "的活动";
					}
this.desc = ManageActivityActivity.this.activity.title;
this.url = ManageActivityActivity.this.activity.url;
					return MyResultDAL.success_2();
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
		protected void success(MyResult result) throws Exception
		{
			try
			{
				super.success(result);
				MobclickAgent.onEvent(ManageActivityActivity.this, "shareActivityByQQZone", "id=" + ManageActivityActivity.this.id);
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
    }
	/**
	 * Only the url is needed here, so no image or organizer lookups are done.
	 */
	protected class shareToClipboardRunnable extends MyShareToClipboardRunnable
    {
		public shareToClipboardRunnable(Context context, Handler hdMain)
	    {
			super(context, hdMain);
	    }
		public shareToClipboardRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
	    {
			super(context, hdMain, pdMain);
	    }
		protected MyResult deal() throws Exception
		{
			try
			{
				if (ManageActivityActivity.this.activity.url.equals(""))
				{
					return MyResultDAL.defeat(this, 1, "当前活动无法分享！");
				}
				else
				{
this.url = ManageActivityActivity.this.activity.url;
					return MyResultDAL.success_2();
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
		protected void success(MyResult result) throws Exception
		{
			try
			{
				super.success(result);
				MobclickAgent.onEvent(this.context, "shareActivityByClipboard", "id=" + ManageActivityActivity.this.id);
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
    }
	/**
	 * Hides the soft keyboard first; getCurrentFocus can return null when nothing has focus, and
	 * that exception is swallowed so leaving still proceeds. The exit uses the same return code
	 * and transition as bindData's early exit.
	 */
	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
	        try
	        {
	            ManageActivityActivity.this.immMain.hideSoftInputFromWindow(((Activity)ManageActivityActivity.this.context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	        }
	    	catch (Exception ex)
	    	{}
			try
			{
				ManageActivityActivity.this.fallback(ManageActivityActivity.this.context, Config.ACTIVITY_MINE_MANAGEACTIVITY_RESULT_CODE_RETURN);
				ManageActivityActivity.this.overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			}
			catch(Exception ex)
			{
				ManageActivityActivity.this.hdMain.sendMessage(new MyResult(ManageActivityActivity.this, ex).toMessage());
			}
		}
	};
	/**
	 * Opens the share dialog at full screen width and wires its six targets to the listeners
	 * below.
	 */
	private View.OnClickListener tvShareOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
	        try
	        {
	            ManageActivityActivity.this.immMain.hideSoftInputFromWindow(((Activity)ManageActivityActivity.this.context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	        }
	    	catch (Exception ex)
	    	{}
			try
			{
				Bundle param = new Bundle();
				// The dialog is created once; the empty bundle and the style are only used on that
				// first build, and tapping outside closes it.
				if (ManageActivityActivity.this.dgShare == null)
				{
	ManageActivityActivity.this.dgShare = new Share001Dialog(ManageActivityActivity.this.context, param, 3, R.style.self_other_style_dialog_001);
	ManageActivityActivity.this.dgShare.setCanceledOnTouchOutside(true);
				}
ManageActivityActivity.this.dgShare.show();
// The six listeners are set again on every show; each refers to a fixed listener field, so
// repeating this is harmless.
ManageActivityActivity.this.dgShare.setOnShareToWeiXinListener(ManageActivityActivity.this.ivShareToWeixinOnClickListener);
ManageActivityActivity.this.dgShare.setOnShareToWeiXinFriendListener(ManageActivityActivity.this.ivShareToWeixinFriendOnClickListener);
ManageActivityActivity.this.dgShare.setOnShareToWeiBoListener(ManageActivityActivity.this.ivShareToWeiBoOnClickListener);
ManageActivityActivity.this.dgShare.setOnShareToQQListener(ManageActivityActivity.this.ivShareToQQOnClickListener);
ManageActivityActivity.this.dgShare.setOnShareToQQZoneListener(ManageActivityActivity.this.ivShareToQQZoneOnClickListener);
ManageActivityActivity.this.dgShare.setOnShareToClipboardListener(ManageActivityActivity.this.ivShareToClipboardOnClickListener);
				
				// The width is applied after show, taking the screen width from SystemDAL and
				// writing the changed attributes back to the dialog window.
				WindowManager.LayoutParams params = ManageActivityActivity.this.dgShare.getWindow().getAttributes();
				params.width = SystemDAL.getScreenWidth(ManageActivityActivity.this.context);
				ManageActivityActivity.this.dgShare.getWindow().setAttributes(params);
			}
			catch (Exception ex)
			{
				ManageActivityActivity.this.hdMain.sendMessage(new MyResult(ManageActivityActivity.this, ex).toMessage());
			}
		}
	};
	/**
	 * Each share target shows a new non-cancelable spinner, starts the matching runnable on a new
	 * thread with hdMain and that spinner, and hides the share dialog.
	 */
	private View.OnClickListener ivShareToWeixinOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			try
			{
// pdMain is replaced on each tap, so only the dialog created here is passed to the runnable just
// started.
ManageActivityActivity.this.pdMain = new ProgressDialog(ManageActivityActivity.this);
ManageActivityActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
ManageActivityActivity.this.pdMain.setTitle("提示");
ManageActivityActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
ManageActivityActivity.this.pdMain.setCancelable(false);
ManageActivityActivity.this.pdMain.setCanceledOnTouchOutside(false);
ManageActivityActivity.this.pdMain.setIndeterminate(false);
ManageActivityActivity.this.pdMain.show();

new Thread(new shareToWeiXinRunnable(ManageActivityActivity.this, ManageActivityActivity.this.hdMain, ManageActivityActivity.this.pdMain)).start();
// hide, not dismiss, keeps the dialog alive so the share button can show it again.
ManageActivityActivity.this.dgShare.hide();
			}
			catch(Exception ex)
			{
				ManageActivityActivity.this.hdMain.sendMessage(new MyResult(ManageActivityActivity.this, ex).toMessage());
			}
		}
	};
	/**
	 * Same sequence as the WeiXin target, starting the WeiXin friend runnable.
	 */
	private View.OnClickListener ivShareToWeixinFriendOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			try
			{
ManageActivityActivity.this.pdMain = new ProgressDialog(ManageActivityActivity.this);
ManageActivityActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
ManageActivityActivity.this.pdMain.setTitle("提示");
ManageActivityActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
ManageActivityActivity.this.pdMain.setCancelable(false);
ManageActivityActivity.this.pdMain.setCanceledOnTouchOutside(false);
ManageActivityActivity.this.pdMain.setIndeterminate(false);
ManageActivityActivity.this.pdMain.show();

new Thread(new shareToWeiXinFriendRunnable(ManageActivityActivity.this, ManageActivityActivity.this.hdMain, ManageActivityActivity.this.pdMain)).start();
ManageActivityActivity.this.dgShare.hide();
			}
			catch(Exception ex)
			{
				ManageActivityActivity.this.hdMain.sendMessage(new MyResult(ManageActivityActivity.this, ex).toMessage());
			}
		}
	};
	/**
	 * Same sequence, starting the WeiBo runnable.
	 */
	private View.OnClickListener ivShareToWeiBoOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			try
			{
ManageActivityActivity.this.pdMain = new ProgressDialog(ManageActivityActivity.this);
ManageActivityActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
ManageActivityActivity.this.pdMain.setTitle("提示");
ManageActivityActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
ManageActivityActivity.this.pdMain.setCancelable(false);
ManageActivityActivity.this.pdMain.setCanceledOnTouchOutside(false);
ManageActivityActivity.this.pdMain.setIndeterminate(false);
ManageActivityActivity.this.pdMain.show();

new Thread(new shareToWeiBoRunnable(ManageActivityActivity.this, ManageActivityActivity.this.hdMain, ManageActivityActivity.this.pdMain)).start();
ManageActivityActivity.this.dgShare.hide();
			}
			catch(Exception ex)
			{
				ManageActivityActivity.this.hdMain.sendMessage(new MyResult(ManageActivityActivity.this, ex).toMessage());
			}
		}
	};
	/**
	 * Same sequence, starting the QQ runnable.
	 */
	private View.OnClickListener ivShareToQQOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			try
			{
ManageActivityActivity.this.pdMain = new ProgressDialog(ManageActivityActivity.this);
ManageActivityActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
ManageActivityActivity.this.pdMain.setTitle("提示");
ManageActivityActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
ManageActivityActivity.this.pdMain.setCancelable(false);
ManageActivityActivity.this.pdMain.setCanceledOnTouchOutside(false);
ManageActivityActivity.this.pdMain.setIndeterminate(false);
ManageActivityActivity.this.pdMain.show();

new Thread(new shareToQQRunnable(ManageActivityActivity.this, ManageActivityActivity.this.hdMain, ManageActivityActivity.this.pdMain)).start();
ManageActivityActivity.this.dgShare.hide();
			}
			catch(Exception ex)
			{
				ManageActivityActivity.this.hdMain.sendMessage(new MyResult(ManageActivityActivity.this, ex).toMessage());
			}
		}
	};
	/**
	 * Same sequence, starting the QQ Zone runnable.
	 */
	private View.OnClickListener ivShareToQQZoneOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			try
			{
ManageActivityActivity.this.pdMain = new ProgressDialog(ManageActivityActivity.this);
ManageActivityActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
ManageActivityActivity.this.pdMain.setTitle("提示");
ManageActivityActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
ManageActivityActivity.this.pdMain.setCancelable(false);
ManageActivityActivity.this.pdMain.setCanceledOnTouchOutside(false);
ManageActivityActivity.this.pdMain.setIndeterminate(false);
ManageActivityActivity.this.pdMain.show();

new Thread(new shareToQQZoneRunnable(ManageActivityActivity.this, ManageActivityActivity.this.hdMain, ManageActivityActivity.this.pdMain)).start();
ManageActivityActivity.this.dgShare.hide();
			}
			catch(Exception ex)
			{
				ManageActivityActivity.this.hdMain.sendMessage(new MyResult(ManageActivityActivity.this, ex).toMessage());
			}
		}
	};
	/**
	 * Same sequence, starting the clipboard runnable.
	 */
	private View.OnClickListener ivShareToClipboardOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			try
			{
ManageActivityActivity.this.pdMain = new ProgressDialog(ManageActivityActivity.this);
ManageActivityActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
ManageActivityActivity.this.pdMain.setTitle("提示");
ManageActivityActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
ManageActivityActivity.this.pdMain.setCancelable(false);
ManageActivityActivity.this.pdMain.setCanceledOnTouchOutside(false);
ManageActivityActivity.this.pdMain.setIndeterminate(false);
ManageActivityActivity.this.pdMain.show();

new Thread(new shareToClipboardRunnable(ManageActivityActivity.this, ManageActivityActivity.this.hdMain, ManageActivityActivity.this.pdMain)).start();
ManageActivityActivity.this.dgShare.hide();
			}
			catch(Exception ex)
			{
				ManageActivityActivity.this.hdMain.sendMessage(new MyResult(ManageActivityActivity.this, ex).toMessage());
			}
		}
	};
	/**
	 * Switches to the spot tab. Taps are ignored while a flip is in progress or when the spot tab
	 * is already selected (tag "1").
	 */
	private View.OnClickListener tvSpotOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
	        try
	        {
	            ManageActivityActivity.this.immMain.hideSoftInputFromWindow(((Activity)ManageActivityActivity.this.context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	        }
	    	catch (Exception ex)
	    	{}
			try
			{
				if (!ManageActivityActivity.this.blAnimation)
				{
					if (ManageActivityActivity.this.tvSpot.getTag().toString().equals("0"))
					{
// The lock is taken before the flip starts, so a second tap arriving during the animation finds
// blAnimation true and does nothing.
ManageActivityActivity.this.blAnimation = true;
						try
						{
							ManageActivityActivity.this.showActivitySpot();
						}
						finally
						{
// Posted in a finally, so the lock is released about 500 ms later even if the flip throws; without
// it, both tabs would stay locked.
ManageActivityActivity.this.hForAnimation.sendEmptyMessageDelayed(99, 500);
						}
					}
				}
			}
			catch(Exception ex)
			{
				ManageActivityActivity.this.hdMain.sendMessage(new MyResult(ManageActivityActivity.this, ex).toMessage());
			}
		}
	};
	/**
	 * Switches to the member list tab, using the same lock, guard and 500 ms release as the spot
	 * tab.
	 */
	private View.OnClickListener tvMemberListOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
	        try
	        {
	            ManageActivityActivity.this.immMain.hideSoftInputFromWindow(((Activity)ManageActivityActivity.this.context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	        }
	    	catch (Exception ex)
	    	{}
			try
			{
				if (!ManageActivityActivity.this.blAnimation)
				{
					if (ManageActivityActivity.this.tvMemberList.getTag().toString().equals("0"))
					{
ManageActivityActivity.this.blAnimation = true;
						
						try
						{
							ManageActivityActivity.this.showMemberList();
						}
						finally
						{
ManageActivityActivity.this.hForAnimation.sendEmptyMessageDelayed(99, 500);
						}
					}
				}
			}
			catch(Exception ex)
			{
				ManageActivityActivity.this.hdMain.sendMessage(new MyResult(ManageActivityActivity.this, ex).toMessage());
			}
		}
	};
	
	/**
	 * Both tab views stay null until the first load's finish creates them; onDestroy,
	 * onActivityResult, refreshData and the tab switches all use them after that point.
	 */
	private ManageActivitySpotView vSpot = null;
	private ActivityMemberListView vMemberList = null;
}
