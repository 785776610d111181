/*
 * Shows one spot, either a task spot or a lesson spot passed in through the launch bundle, with
 * its first picture, voice clip, video cover, text, time, owner, praise count and fellow members,
 * and lets the viewer play the voice or video, praise the spot or delete it. bindParam fills id,
 * taskspot and lessonspot, and bindData closes the screen with an error code when all three are
 * empty. Otherwise bindData starts bindTaskSpotRunnable, whose success() fills the views found in
 * init, drawing taskspot when both spots are set. Praise and delete each show a spinner in pdMain
 * and start a MyRunnable thread that calls STaskDAL with the spot id, taking lessonspot first and
 * taskspot second. Voice playback is shared state in player: playvoice fetches the file through
 * MyFileObtainer and creates the player, and stopvoice (also run on completion and from onDestroy)
 * releases it.
 */
package com.galtedex.project.music.teacher.task;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap.Config;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cj5260.common.control.SinkingView;
import com.cj5260.common.dal.SystemDAL;
import com.cj5260.common.dal.UnitDAL;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.project.music.teacher.other.multimedia.PlayVideo001Activity;
import com.galtedex.project.music.teacher.other.multimedia.PlayVideo002Dialog;
import com.galtedex.project.musicforteacher.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.STaskDAL;
import lib.dal.business.test.AnimationUtils;
import lib.model.business.Customer;
import lib.model.business.extend.MyFileObtainer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SLessonSpot;
import lib.model.business.server.STaskMember;
import lib.model.business.server.STaskSpot;

public class SpotInfoActivity extends MyActivity {

	/**
	 * Spot id from the bundle; it stays "" when none was passed, and bindData treats a non-empty
	 * id as one of the three ways to have something to open.
	 */
	private String id = "";
	/**
	 * When set, this wins over taskspot for the voice, the video and the id sent to the server,
	 * but success() draws it only when taskspot is null.
	 */
	private SLessonSpot lessonspot = null;
	/**
	 * Drawn in full, with owner, praise, delete and member rows; a lesson spot hides all of those
	 * sections.
	 */
	private STaskSpot taskspot = null;
	
    private ImageView ivReturn = null;
    
    private SinkingView svPicture = null;
	private ImageView ivPicture = null;
	private ImageView ivVoice = null;
	/**
	 * Non-null only once a clip has been prepared and started; the voice button reads non-null as
	 * playing and stops instead of starting, and stopvoice puts it back to null.
	 */
	private MediaPlayer player = null;
	private SinkingView svVideoCover = null;
	private ImageView ivVideoCover = null;
	private ImageView ivVideoTip = null;
	/**
	 * Built on the first tap of a prefixed video and reused afterwards, with only its param
	 * swapped and its data refreshed.
	 */
	private PlayVideo002Dialog dgPlayVideo002 = null;
	private TextView tvTwitter = null;
	private TextView tvDateTime = null;
	
	private ImageView ivOwnerFace = null;
	private TextView tvOwnerName = null;
	private TextView tvViewCount = null;
	private LinearLayout llPraise = null;
	private ImageView ivPraise = null;
	private TextView tvPraiseCount = null;
	private TextView tvDelete = null;

	private LinearLayout llMember = null;
	/**
	 * Keeps member rows across binds; the member loop in success() compares against its child
	 * count so rows are appended only for indices past the rows already there.
	 */
	private LinearLayout llMemberList = null;
	
	/**
	 * Hands the layout id to MyActivity.onCreate; any exception becomes a MyResult message on
	 * hdMain instead of escaping the lifecycle call.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		try
		{
			super.onCreate(savedInstanceState, R.layout.self_ac_task_spotinfo);
		}
		catch(Exception ex)
		{
			this.hdMain.sendMessage(new MyResult(this,ex).toMessage());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean blnResult = false;
		try
		{
			// The back key goes through the base handler with the RETURN result code, the same
			// code the back arrow uses, so the list screen sees both exits alike.
			blnResult = super.onKeyDown(keyCode, event, lib.model.business.Config.ACTIVITY_TASK_SPOTLIST_RESULT_CODE_RETURN);
		}
		catch(Exception ex)
		{
			this.hdMain.sendMessage(new MyResult(this,ex).toMessage());
		}

		return blnResult;
	}

	/**
	 * Looks up every view this screen uses and gives it a fresh bitmap cache; bindListener and
	 * bindTaskSpotRunnable.success dereference these fields with no null checks, so this has to
	 * run before either of them.
	 */
	protected void init() throws Exception {
    	try
    	{
    		this.mcImageList = new MyLruCacheForBitmap();
    		this.ivReturn = (ImageView) this.findViewById(R.id.ivReturnForTaskSpotInfoAC);
        	
    		this.svPicture = (SinkingView) this.findViewById(R.id.svPictureForTaskSpotInfoAC);
        	this.ivPicture = (ImageView) this.findViewById(R.id.ivPictureForTaskSpotInfoAC);
        	this.ivVoice = (ImageView) this.findViewById(R.id.ivVoiceForTaskSpotInfoAC);
        	this.svVideoCover = (SinkingView) this.findViewById(R.id.svVideoCoverForTaskSpotInfoAC);
        	this.ivVideoCover = (ImageView) this.findViewById(R.id.ivVideoCoverForTaskSpotInfoAC);
        	this.ivVideoTip = (ImageView) this.findViewById(R.id.ivVideoTipForTaskSpotInfoAC);
        	this.tvTwitter = (TextView) this.findViewById(R.id.tvTwitterForTaskSpotInfoAC);
        	this.tvDateTime = (TextView) this.findViewById(R.id.tvDateTimeForTaskSpotInfoAC);
        	
        	this.ivOwnerFace = (ImageView) this.findViewById(R.id.ivOwnerFaceForTaskSpotInfoAC);
        	this.tvOwnerName = (TextView) this.findViewById(R.id.tvOwnerNameForTaskSpotInfoAC);
        	this.tvViewCount = (TextView) this.findViewById(R.id.tvViewCountForTaskSpotInfoAC);
        	this.llPraise = (LinearLayout) this.findViewById(R.id.llPraiseForTaskSpotInfoAC);
    		this.ivPraise = (ImageView) this.findViewById(R.id.ivPraiseForTaskSpotInfoAC);
    		this.tvPraiseCount = (TextView) this.findViewById(R.id.tvPraiseCountForTaskSpotInfoAC);
    		this.tvDelete = (TextView) this.findViewById(R.id.tvDeleteForTaskSpotInfoAC);

    		this.llMember = (LinearLayout) this.findViewById(R.id.llMemberForTaskSpotInfoAC);
    		this.llMemberList = (LinearLayout) this.findViewById(R.id.llMemberListForTaskSpotInfoAC);
    	}
    	catch(Exception ex)
    	{
    		throw ex;
    	}
	}

	/**
	 * Copies only the keys that are present, so a missing key leaves its field at the default (""
	 * or null); a bundle carrying none of the three makes bindData close the screen with the error
	 * code.
	 */
	protected void bindParam(Bundle param) throws Exception {
    	try
    	{
    		if(param != null)
        	{
        		if(param.containsKey("id")) this.id = param.getString("id");

        		if(param.containsKey("taskspot")) this.taskspot = param.getParcelable("taskspot");

        		if(param.containsKey("lessonspot")) this.lessonspot = param.getParcelable("lessonspot");
        	}
    	}
    	catch(Exception ex)
    	{
    		throw ex;
    	}
	}

	/**
	 * Wires the five interactive views; member rows get their click listener inside
	 * SpotMemberViewHolder instead, because those rows are created later during binding.
	 */
	protected void bindListener() throws Exception {
    	try
    	{
    		this.ivReturn.setOnClickListener(ivReturnOnClickListener);
    		
    		this.ivVoice.setOnClickListener(ivVoiceOnClickListener);
    		this.ivVideoTip.setOnClickListener(ivVideoTipOnClickListener);
    		
    		this.llPraise.setOnClickListener(llPraiseOnClickListener);
    		this.tvDelete.setOnClickListener(tvDeleteOnClickListener);
    	}
    	catch(Exception ex)
    	{
    		throw ex;
    	}
	}

	/**
	 * Back arrow: closes the screen with the RETURN code and plays the fade-zoom-out exit.
	 */
	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() {
		public void onClick(View v)
		{
			try
			{
				// getCurrentFocus() returns null when no view holds focus, which makes this line
				// throw; the empty catch keeps that from blocking the close below.
				SpotInfoActivity.this.immMain.hideSoftInputFromWindow(SpotInfoActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch(Exception ex)
			{
				
			}
			
			try
			{
				SpotInfoActivity.this.fallback(SpotInfoActivity.this, lib.model.business.Config.ACTIVITY_TASK_SPOTLIST_RESULT_CODE_RETURN);
				// Called right after fallback so this exit uses these two animations instead of
				// the default transition.
				SpotInfoActivity.this.overridePendingTransition(R.anim.com_cj5260_common_null_in,R.anim.com_cj5260_common_fade_zoom_out);
			}
			catch(Exception ex)
			{
				SpotInfoActivity.this.hdMain.sendMessage(new MyResult(SpotInfoActivity.this,ex).toMessage());
			}
		}
	};

	/**
	 * Toggle: while player is non-null a tap stops the clip, otherwise it starts a fetch. player
	 * stays null until the download finishes and the clip starts, so a tap during the fetch starts
	 * another fetch instead of stopping.
	 */
	private View.OnClickListener ivVoiceOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try
			{
				// Same focus guard as the back arrow: with nothing focused the exception is
				// dropped and the toggle still runs.
				SpotInfoActivity.this.immMain.hideSoftInputFromWindow(SpotInfoActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch(Exception ex)
			{
				
			}
			
			try
			{
				if(SpotInfoActivity.this.player != null) stopvoice();
				else playvoice();
			}
			catch(Exception ex)
			{
				SpotInfoActivity.this.hdMain.sendMessage(new MyResult(SpotInfoActivity.this,ex).toMessage());
			}
		}
	};

	/**
	 * When the clip ends, stopvoice releases the player and sets it to null, so the next tap on
	 * the voice button plays the clip again instead of trying to stop it.
	 */
	private MediaPlayer.OnCompletionListener playerByVoiceOnCompletionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			try
			{
		    	SpotInfoActivity.this.stopvoice();
			}
			catch(Exception ex) {
				SpotInfoActivity.this.hdMain.sendMessage(new MyResult(SpotInfoActivity.this,ex).toMessage());
			}
		}
	};

	/**
	 * Picks the player from the video string: a value starting with the prefix tested below goes
	 * to the in-screen dialog as a key, and any other value opens PlayVideo001Activity as a URL.
	 */
	private View.OnClickListener ivVideoTipOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try
			{
				SpotInfoActivity.this.immMain.hideSoftInputFromWindow(SpotInfoActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch(Exception ex)
			{
				
			}
			
			try
			{
				// Same source order as the other actions: lessonspot, then taskspot, then "" when
				// neither is set; "" does not carry the prefix and falls into the else branch.
				String video = SpotInfoActivity.this.lessonspot != null ? SpotInfoActivity.this.lessonspot.video : (SpotInfoActivity.this.taskspot != null ? SpotInfoActivity.this.taskspot.video : "");
				if(video.startsWith("youku:"))
				{
					Bundle param = new Bundle();
					// replace removes every occurrence of the prefix, so the dialog receives only
					// the rest of the string as its key.
					param.putString("videokey", video.replace("youku:", ""));
					// The dialog is built once; later taps reuse it, pushing the new key with
					// setParam before refreshData so it reloads for this spot.
					if(SpotInfoActivity.this.dgPlayVideo002 == null)
					{
						SpotInfoActivity.this.dgPlayVideo002 = new PlayVideo002Dialog(
								SpotInfoActivity.this,
								param,
								49,
								R.style.self_other_multimedia_style_dialog_chosetag001);
					}
					else
					{
						SpotInfoActivity.this.dgPlayVideo002.setParam(param);
						SpotInfoActivity.this.dgPlayVideo002.refreshData();
					}
					SpotInfoActivity.this.dgPlayVideo002.show();
				}
				else
				{
					Intent intent = new Intent(SpotInfoActivity.this,PlayVideo001Activity.class);
					video = SpotInfoActivity.this.lessonspot != null ? SpotInfoActivity.this.lessonspot.video : (SpotInfoActivity.this.taskspot != null ? SpotInfoActivity.this.taskspot.video : "");
					intent.putExtra("videourl", video);
					// Opened for a result under the task spot list request code, with the raw
					// video string as "videourl".
					SpotInfoActivity.this.startActivityForResult(intent,lib.model.business.Config.ACTIVITY_TASK_SPOTLIST_REQUEST_CODE);
					SpotInfoActivity.this.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in,R.anim.com_cj5260_common_null_out);
				}
			}
			catch(Exception ex)
			{
				SpotInfoActivity.this.hdMain.sendMessage(new MyResult(SpotInfoActivity.this,ex).toMessage());
			}
		}
	};

	private View.OnClickListener MemberListItemOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
		}
	};

	/**
	 * One inflated member row; the holder tags itself onto its view, so anything handed the view
	 * can reach the holder and its member through getTag().
	 */
	@SuppressLint("InflateParams")
	private class SpotMemberViewHolder
	{
		public View item = null;

		public ImageView ivMemberFace;

		public STaskMember member = null;

		@SuppressLint("InflateParams")
		public SpotMemberViewHolder()
		{
			super();
			// Inflated with a null parent, which is what the InflateParams suppression covers; the
			// row gets its layout params only when success() adds it to llMemberList.
			this.item = inflater.inflate(R.layout.self_vw_task_spotinfo_memberlist_item, null);

			this.ivMemberFace = (ImageView) item.findViewById(R.id.ivFaceForTaskSpotInfoMemberListItemVW);

			this.item.setTag(this);
			
			this.item.setOnClickListener(MemberListItemOnClickListener);
		}
	}
	
	/**
	 * Stops any current clip, then fetches the spot's voice file through MyFileObtainer and builds
	 * a new MediaPlayer only when the fetch hands back a non-empty result. The analytics event
	 * begins as soon as the fetch starts and is paired with onEventEnd in stopvoice under the same
	 * label.
	 */
	private void playvoice() throws Exception
	{
		try
		{
			this.stopvoice();
			
			MyFileObtainer obtainer = new MyFileObtainer(new WeakReference<Context>(SpotInfoActivity.this))
			{
				@Override
				protected void finish(String result)
				{
			    	try
			    	{
			    		// Plays only if the result is non-empty and the spot's current voice value
			    		// still equals this obtainer's strFile; a fetch that no longer matches
			    		// still reaches super.finish but starts nothing.
			    		if(!result.equals("") && (lessonspot != null ? lessonspot.voice : (taskspot != null ? taskspot.voice : "")).equals(this.strFile))
			    		{
			    			// Releases any player left by an earlier fetch before the reference is
			    			// replaced, so two fetches finishing one after another leave one live
			    			// player.
			    			if(SpotInfoActivity.this.player != null) SpotInfoActivity.this.player.release();
			    			SpotInfoActivity.this.player = new MediaPlayer();
			            	SpotInfoActivity.this.player.setDataSource(result);
			            	SpotInfoActivity.this.player.setOnCompletionListener(SpotInfoActivity.this.playerByVoiceOnCompletionListener);
			            	// prepare() blocks until the player is ready, so start() can follow at
			            	// once without a prepared listener.
			            	SpotInfoActivity.this.player.prepare();
			            	SpotInfoActivity.this.player.start();
			    		}
			        	
			        	super.finish(result);
			    	}
			    	catch(Exception ex) {
			    		// On any failure the half-built player is released and cleared, so the
			    		// toggle sees nothing playing and the next tap tries again.
			    		if(SpotInfoActivity.this.player != null){SpotInfoActivity.this.player.release(); SpotInfoActivity.this.player = null;}
			    		SpotInfoActivity.this.hdMain.sendMessage(new MyResult(SpotInfoActivity.this,ex).toMessage());
			    	}
				}
			};
			
			obtainer.execute((lessonspot != null ? lessonspot.voice : (taskspot != null ? taskspot.voice : "")));
			
			MobclickAgent.onEventBegin(this,"playVoice",(lessonspot != null ? lessonspot.voice : (taskspot != null ? taskspot.voice : "")));
		}
		catch(Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * Can run with no player at all: it still ends the analytics event and then does nothing more.
	 * Setting player to null after release is what the voice toggle reads as stopped.
	 */
	private void stopvoice() throws Exception
	{
		try
		{
			MobclickAgent.onEventEnd(this,"playVoice",(lessonspot != null ? lessonspot.voice : (taskspot != null ? taskspot.voice : "")));
			if(this.player != null)
	    	{
	    		try
	    		{
	    			this.player.stop();
	            	this.player.release();
	            	this.player = null;
	    		}
	    		catch(Exception ex) {
	    			throw ex;
	    		}
	    	}
		}
		catch(Exception ex) {
			throw ex;
		}
	}

	/**
	 * Releases the player and ends the analytics event; exceptions are dropped so that
	 * super.onDestroy() is always reached.
	 */
	@Override
	protected void onDestroy() {
		try
		{
			this.stopvoice();
		}
		catch(Exception ex) {
			
		}
		super.onDestroy();
	}

	/**
	 * Needs at least one source: a non-empty id or either spot. With none it closes the screen
	 * with the ERROR code; otherwise it calls the base bindData and starts bindTaskSpotRunnable on
	 * a new thread with hdMain and pdMain.
	 */
	protected void bindData() throws Exception {
    	try
    	{
    		if(!this.id.equals("") || this.lessonspot != null || this.taskspot != null)
    		{
    			super.bindData();

    			new Thread(new bindTaskSpotRunnable(this,this.hdMain,this.pdMain)).start();
    		}
    		else
        	{
        		this.fallback(this,lib.model.business.Config.ACTIVITY_TASK_SPOTLIST_RESULT_CODE_ERROR);
        		this.overridePendingTransition(R.anim.com_cj5260_common_null_in,R.anim.com_cj5260_common_fade_zoom_out);
        	}
    	}
    	catch(Exception ex)
    	{
    		throw ex;
    	}
	}
	
	/**
	 * Fetches nothing from the server: deal() returns success_3(1) on both paths, and success()
	 * draws whichever spot the fields already hold.
	 */
	protected class bindTaskSpotRunnable extends MyRunnable
	{
		public bindTaskSpotRunnable(Context context, Handler hdMain)
    	{
    		super(context, hdMain);
    	}
		
		public bindTaskSpotRunnable(Context context, Handler hdMain,ProgressDialog pdMain)
    	{
    		super(context, hdMain,pdMain);
    	}
		
		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				if(SpotInfoActivity.this.lessonspot != null || SpotInfoActivity.this.taskspot != null) return MyResultDAL.success_3(1);
				return MyResultDAL.success_3(1);
			}
			catch(Exception ex)
			{
				throw ex;
			}
		}

		/**
		 * Draws taskspot when set, else lessonspot, and changes nothing when both are null. A task
		 * spot fills every section; a lesson spot shows its media, text and time and hides delete,
		 * owner, praise and members.
		 */
		@Override
		protected void success(MyResult result) throws Exception
		{
			try
			{
				if(SpotInfoActivity.this.taskspot != null)
				{
					// Delete shows only when the spot's delete flag is "1" and its owner type and
					// id both equal Customer.strType and Customer.strID.
					if(SpotInfoActivity.this.taskspot.delete.equals("1") && SpotInfoActivity.this.taskspot.owner.type.equals(Customer.strType) && SpotInfoActivity.this.taskspot.owner.id.equals(Customer.strID))
					{
						SpotInfoActivity.this.tvDelete.setVisibility(View.VISIBLE);
					}
					else
					{
						SpotInfoActivity.this.tvDelete.setVisibility(View.GONE);
					}
					
					// The old bitmap is dropped first, so a previous spot's picture is not left
					// behind whether the branch below hides the view or loads a new one.
					SpotInfoActivity.this.ivPicture.setImageBitmap(null);
					// Only the first picture is used; an empty list or a blank first entry hides
					// both the picture and its SinkingView.
					if(SpotInfoActivity.this.taskspot.pictures.size() != 0 && !SpotInfoActivity.this.taskspot.pictures.get(0).trim().equals(""))
					{
						SpotInfoActivity.this.svPicture.clear();
						SpotInfoActivity.this.svPicture.setVisibility(View.VISIBLE);
						SpotInfoActivity.this.ivPicture.setVisibility(View.VISIBLE);
						if(!SpotInfoActivity.this.taskspot.pictures.get(0).trim().equals("") && SpotInfoActivity.this.taskspot.pictures.get(0).trim().startsWith("http://"))
						{
							SpotInfoActivity.this.svPicture.setTag("");
							// The tag records which picture the view holds; the loading background
							// and new tag go in only when it differs, as on a first bind where the
							// tag is null.
							if(SpotInfoActivity.this.ivPicture.getTag() == null || !SpotInfoActivity.this.ivPicture.getTag().toString().equals(SpotInfoActivity.this.taskspot.pictures.get(0).trim()))
							{
								SpotInfoActivity.this.ivPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
								SpotInfoActivity.this.ivPicture.setTag(SpotInfoActivity.this.taskspot.pictures.get(0).trim());
							}
							try
							{
								// Loaded at screen width with height 0; a failure here is dropped
								// so the rest of the spot still draws.
								SpotInfoActivity.this.loadBitmap(SpotInfoActivity.this.taskspot.pictures.get(0).trim(), SpotInfoActivity.this.ivPicture,Config.ARGB_8888,SystemDAL.getScreenWidth(context), 0);
							}
							catch(Exception ex) {
								
							}
						}
						else
						{
							// The spot id with every "C" removed becomes the tag, e.g. "C123"
							// gives "123"; the contains() check keeps a second bind from adding
							// the view to svImages twice.
							SpotInfoActivity.this.svPicture.setTag(SpotInfoActivity.this.taskspot.id.replace("C", ""));
							if(!SpotInfoActivity.this.svImages.contains(SpotInfoActivity.this.svPicture)) {
								SpotInfoActivity.this.svImages.add(SpotInfoActivity.this.svPicture);
							}
							if(SpotInfoActivity.this.ivPicture.getTag() == null || !SpotInfoActivity.this.ivPicture.getTag().toString().equals(SpotInfoActivity.this.taskspot.pictures.get(0).trim()))
							{
								SpotInfoActivity.this.ivPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
								SpotInfoActivity.this.ivPicture.setTag(SpotInfoActivity.this.taskspot.pictures.get(0).trim());
							}
							try
							{
								SpotInfoActivity.this.loadBitmap(SpotInfoActivity.this.taskspot.pictures.get(0).trim(), SpotInfoActivity.this.ivPicture,Config.ARGB_8888,SystemDAL.getScreenWidth(context), 0);
							}
							catch(Exception ex) {
								
							}
						}
					}
					else
					{
						SpotInfoActivity.this.ivPicture.setVisibility(View.GONE);
						SpotInfoActivity.this.svPicture.setVisibility(View.GONE);
					}
					if(SpotInfoActivity.this.taskspot.voice.trim().equals(""))
					{
						SpotInfoActivity.this.ivVoice.setVisibility(View.GONE);
					}
					else
					{
						// The tag keeps the untrimmed voice value, while the visibility test above
						// uses the trimmed one.
						SpotInfoActivity.this.ivVoice.setTag(SpotInfoActivity.this.taskspot.voice);
						SpotInfoActivity.this.ivVoice.setImageResource(R.drawable.self_task_spotlist_selector_button_playvoice_bg);
						SpotInfoActivity.this.ivVoice.setVisibility(View.VISIBLE);
					}
					
					SpotInfoActivity.this.ivVideoCover.setImageBitmap(null);
					// Whether the video section shows depends on video, not on videocover: a video
					// with a blank cover still shows the cover views and play tip, with the cover
					// going through the non-URL branch.
					if(SpotInfoActivity.this.taskspot.video.trim().equals(""))
					{
						SpotInfoActivity.this.svVideoCover.setVisibility(View.GONE);
						SpotInfoActivity.this.ivVideoCover.setVisibility(View.GONE);
						SpotInfoActivity.this.ivVideoTip.setVisibility(View.GONE);
					}
					else
					{
						SpotInfoActivity.this.svVideoCover.clear();
						SpotInfoActivity.this.svVideoCover.setVisibility(View.VISIBLE);
						SpotInfoActivity.this.ivVideoCover.setVisibility(View.VISIBLE);
						if(!SpotInfoActivity.this.taskspot.videocover.trim().equals("") && SpotInfoActivity.this.taskspot.videocover.trim().startsWith("http://"))
						{
							SpotInfoActivity.this.svVideoCover.setTag("");
							if(SpotInfoActivity.this.ivVideoCover.getTag() == null || !SpotInfoActivity.this.ivVideoCover.getTag().toString().equals(SpotInfoActivity.this.taskspot.videocover.trim()))
							{
								SpotInfoActivity.this.ivVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
								SpotInfoActivity.this.ivVideoCover.setTag(SpotInfoActivity.this.taskspot.videocover.trim());
							}
							try
							{
								SpotInfoActivity.this.loadBitmap(SpotInfoActivity.this.taskspot.videocover.trim(), SpotInfoActivity.this.ivVideoCover,Config.ARGB_8888,SystemDAL.getScreenWidth(context), 0);
							}
							catch(Exception ex) {
								
							}
						}
						else
						{
							SpotInfoActivity.this.svVideoCover.setTag(SpotInfoActivity.this.taskspot.id.replace("C", ""));
							if(!SpotInfoActivity.this.svImages.contains(SpotInfoActivity.this.svVideoCover)) {
								SpotInfoActivity.this.svImages.add(SpotInfoActivity.this.svVideoCover);
							}
							if(SpotInfoActivity.this.ivVideoCover.getTag() == null || !SpotInfoActivity.this.ivVideoCover.getTag().toString().equals(SpotInfoActivity.this.taskspot.videocover.trim()))
							{
								SpotInfoActivity.this.ivVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
								SpotInfoActivity.this.ivVideoCover.setTag(SpotInfoActivity.this.taskspot.videocover.trim());
							}
							try
							{
								SpotInfoActivity.this.loadBitmap(SpotInfoActivity.this.taskspot.videocover.trim(), SpotInfoActivity.this.ivVideoCover,Config.ARGB_8888,SystemDAL.getScreenWidth(context), 0);
							}
							catch(Exception ex) {
								
							}
						}
						SpotInfoActivity.this.ivVideoTip.setVisibility(View.VISIBLE);
					}
					
					if(SpotInfoActivity.this.taskspot.twitter.equals(""))
					{
						SpotInfoActivity.this.tvTwitter.setVisibility(View.GONE);
					}
					else
					{
						SpotInfoActivity.this.tvTwitter.setVisibility(View.VISIBLE);
						SpotInfoActivity.this.tvTwitter.setText(SpotInfoActivity.this.taskspot.twitter);
					}
					
					SimpleDateFormat dfDateTime1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					SimpleDateFormat dfDateTime2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
					// Only values longer than 15 characters are parsed, so shorter ones leave the
					// previous text in place. The parse wants "yyyy-MM-dd HH:mm:ss"; a
					// 19-character value in that form shows as year年month月day日 hour:minute without
					// seconds, and a 16-character value lacking seconds fails to parse and empties
					// the text.
					if(SpotInfoActivity.this.taskspot.datetime.length() > 15)
	            	{
	            		try
	            		{
	            			SpotInfoActivity.this.tvDateTime.setText(dfDateTime2.format(dfDateTime1.parse(SpotInfoActivity.this.taskspot.datetime)));
	            		}
	            		catch(Exception ex)
	            		{
	            			SpotInfoActivity.this.tvDateTime.setText("");
	            		}
	            	}
					
					SpotInfoActivity.this.ivOwnerFace.setImageBitmap(null);
					SpotInfoActivity.this.ivOwnerFace.setTag(SpotInfoActivity.this.taskspot.owner.face.trim());
					// The owner face is tagged with its trimmed address and loaded at 30 by 30
					// converted through UnitDAL.getPX; this call sits outside any inner try, so a
					// failure here ends success() early.
					SpotInfoActivity.this.loadBitmap(SpotInfoActivity.this.taskspot.owner.face.trim(), SpotInfoActivity.this.ivOwnerFace, UnitDAL.getPX(context, 30), UnitDAL.getPX(context, 30));
					SpotInfoActivity.this.tvOwnerName.setText(SpotInfoActivity.this.taskspot.owner.name);

					// Ids starting with "C" get no praise block; any other id shows the count,
					// re-enables the block and picks its background from the praise flag.
					if(SpotInfoActivity.this.taskspot.id.startsWith("C"))
					{
						SpotInfoActivity.this.llPraise.setVisibility(View.GONE);
					}
					else
					{
						SpotInfoActivity.this.llPraise.setVisibility(View.VISIBLE);
						SpotInfoActivity.this.tvPraiseCount.setText(SpotInfoActivity.this.taskspot.praisecount);
						SpotInfoActivity.this.llPraise.setEnabled(true);
						// A praise flag of "1" selects the praise background and any other value
						// selects the praised one.
						if(SpotInfoActivity.this.taskspot.praise.equals("1"))
					    {
					    	SpotInfoActivity.this.llPraise.setBackgroundResource(R.drawable.self_task_spotlist_selector_button_praise_bg);
					    }
					    else
					    {
					    	SpotInfoActivity.this.llPraise.setBackgroundResource(R.drawable.self_task_spotlist_selector_button_praised_bg);
					    }
					}
					
					// The member section needs at least two members; a null list or a single entry
					// hides it.
					if(SpotInfoActivity.this.taskspot.members != null && SpotInfoActivity.this.taskspot.members.size() > 1)
					{
						SpotInfoActivity.this.llMember.setVisibility(View.VISIBLE);
						// Runs to the larger of the member count and the existing row count, e.g.
						// 3 members with 5 rows already present gives 5 passes; each pass inflates
						// a fresh holder.
						for(int i=0;i<SpotInfoActivity.this.taskspot.members.size() || i<SpotInfoActivity.this.llMemberList.getChildCount();i++)
						{
							try
							{
								SpotMemberViewHolder subholder = new SpotMemberViewHolder();
								View vMember = subholder.item;
								// A member equal to the owner on both type and id is skipped, so
								// the owner gets no face row here; indices past the member list
								// also fall to the else branch.
								if(i < SpotInfoActivity.this.taskspot.members.size() && (
										!SpotInfoActivity.this.taskspot.owner.type.equals(SpotInfoActivity.this.taskspot.members.get(i).type) ||
										!SpotInfoActivity.this.taskspot.owner.id.equals(SpotInfoActivity.this.taskspot.members.get(i).id)
										))
								{
									subholder.member = SpotInfoActivity.this.taskspot.members.get(i);
									
									if(subholder.ivMemberFace.getTag() == null ||
											!subholder.ivMemberFace.getTag().toString().equals(subholder.member.face.trim()))
							    	{
										subholder.ivMemberFace.setImageBitmap(null);
										subholder.ivMemberFace.setTag(subholder.member.face.trim());
							    	}
									SpotInfoActivity.this.loadBitmap(subholder.member.face.trim(), subholder.ivMemberFace,Config.RGB_565, UnitDAL.getPX(context, 30), UnitDAL.getPX(context, 30));
									// Rows are appended only at indices at or past the current
									// child count, which keeps the list from growing by a full set
									// on every rebind.
									if(i >= SpotInfoActivity.this.llMemberList.getChildCount())
									{
										SpotInfoActivity.this.llMemberList.addView(vMember);
									}
									vMember.setVisibility(View.VISIBLE);
								}
								else
								{
									// Rows for the owner or for indices beyond the members are
									// hidden and carry no member.
									subholder.member = null;
									vMember.setVisibility(View.GONE);
								}
							}
							catch(Exception ex) {
								
							}
						}
					}
					else
					{
						SpotInfoActivity.this.llMember.setVisibility(View.GONE);
					}
				}
				else if(SpotInfoActivity.this.lessonspot != null)
				{
					// Lesson spots offer no delete here, so the delete text is hidden whatever its
					// last state was.
					SpotInfoActivity.this.tvDelete.setVisibility(View.GONE);
					
					SpotInfoActivity.this.ivPicture.setImageBitmap(null);
					if(SpotInfoActivity.this.lessonspot.pictures.size() != 0 && !SpotInfoActivity.this.lessonspot.pictures.get(0).trim().equals(""))
					{
						SpotInfoActivity.this.svPicture.clear();
						SpotInfoActivity.this.svPicture.setVisibility(View.VISIBLE);
						SpotInfoActivity.this.ivPicture.setVisibility(View.VISIBLE);
						if(!SpotInfoActivity.this.lessonspot.pictures.get(0).trim().equals("") && SpotInfoActivity.this.lessonspot.pictures.get(0).trim().startsWith("http://"))
						{
							SpotInfoActivity.this.svPicture.setTag("");
							if(SpotInfoActivity.this.ivPicture.getTag() == null || !SpotInfoActivity.this.ivPicture.getTag().toString().equals(SpotInfoActivity.this.lessonspot.pictures.get(0).trim()))
							{
								SpotInfoActivity.this.ivPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
								SpotInfoActivity.this.ivPicture.setTag(SpotInfoActivity.this.lessonspot.pictures.get(0).trim());
							}
							try
							{
								SpotInfoActivity.this.loadBitmap(SpotInfoActivity.this.lessonspot.pictures.get(0).trim(), SpotInfoActivity.this.ivPicture,Config.ARGB_8888,SystemDAL.getScreenWidth(context), 0);
							}
							catch(Exception ex) {
								
							}
						}
						else
						{
							SpotInfoActivity.this.svPicture.setTag(SpotInfoActivity.this.lessonspot.id.replace("C", ""));
							if(!SpotInfoActivity.this.svImages.contains(SpotInfoActivity.this.svPicture)) {
								SpotInfoActivity.this.svImages.add(SpotInfoActivity.this.svPicture);
							}
							if(SpotInfoActivity.this.ivPicture.getTag() == null || !SpotInfoActivity.this.ivPicture.getTag().toString().equals(SpotInfoActivity.this.lessonspot.pictures.get(0).trim()))
							{
								SpotInfoActivity.this.ivPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
								SpotInfoActivity.this.ivPicture.setTag(SpotInfoActivity.this.lessonspot.pictures.get(0).trim());
							}
							try
							{
								SpotInfoActivity.this.loadBitmap(SpotInfoActivity.this.lessonspot.pictures.get(0).trim(), SpotInfoActivity.this.ivPicture,Config.ARGB_8888,SystemDAL.getScreenWidth(context), 0);
							}
							catch(Exception ex) {
								
							}
						}
					}
					else
					{
						SpotInfoActivity.this.ivPicture.setVisibility(View.GONE);
						SpotInfoActivity.this.svPicture.setVisibility(View.GONE);
					}
					if(SpotInfoActivity.this.lessonspot.voice.trim().equals(""))
					{
						SpotInfoActivity.this.ivVoice.setVisibility(View.GONE);
					}
					else
					{
						SpotInfoActivity.this.ivVoice.setTag(SpotInfoActivity.this.lessonspot.voice);
						SpotInfoActivity.this.ivVoice.setImageResource(R.drawable.self_task_spotlist_selector_button_playvoice_bg);
						SpotInfoActivity.this.ivVoice.setVisibility(View.VISIBLE);
					}
					
					SpotInfoActivity.this.ivVideoCover.setImageBitmap(null);
					if(SpotInfoActivity.this.lessonspot.video.trim().equals(""))
					{
						SpotInfoActivity.this.svVideoCover.setVisibility(View.GONE);
						SpotInfoActivity.this.ivVideoCover.setVisibility(View.GONE);
						SpotInfoActivity.this.ivVideoTip.setVisibility(View.GONE);
					}
					else
					{
						SpotInfoActivity.this.svVideoCover.clear();
						SpotInfoActivity.this.svVideoCover.setVisibility(View.VISIBLE);
						SpotInfoActivity.this.ivVideoCover.setVisibility(View.VISIBLE);
						if(!SpotInfoActivity.this.lessonspot.videocover.trim().equals("") && SpotInfoActivity.this.lessonspot.videocover.trim().startsWith("http://"))
						{
							SpotInfoActivity.this.svVideoCover.setTag("");
							if(SpotInfoActivity.this.ivVideoCover.getTag() == null || !SpotInfoActivity.this.ivVideoCover.getTag().toString().equals(SpotInfoActivity.this.lessonspot.videocover.trim()))
							{
								SpotInfoActivity.this.ivVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
								SpotInfoActivity.this.ivVideoCover.setTag(SpotInfoActivity.this.lessonspot.videocover.trim());
							}
							try
							{
								SpotInfoActivity.this.loadBitmap(SpotInfoActivity.this.lessonspot.videocover.trim(), SpotInfoActivity.this.ivVideoCover,Config.ARGB_8888,SystemDAL.getScreenWidth(context), 0);
							}
							catch(Exception ex) {
								
							}
						}
						else
						{
							SpotInfoActivity.this.svVideoCover.setTag(SpotInfoActivity.this.lessonspot.id.replace("C", ""));
							if(!SpotInfoActivity.this.svImages.contains(SpotInfoActivity.this.svVideoCover)) {
								SpotInfoActivity.this.svImages.add(SpotInfoActivity.this.svVideoCover);
							}
							if(SpotInfoActivity.this.ivVideoCover.getTag() == null || !SpotInfoActivity.this.ivVideoCover.getTag().toString().equals(SpotInfoActivity.this.lessonspot.videocover.trim()))
							{
								SpotInfoActivity.this.ivVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
								SpotInfoActivity.this.ivVideoCover.setTag(SpotInfoActivity.this.lessonspot.videocover.trim());
							}
							try
							{
								SpotInfoActivity.this.loadBitmap(SpotInfoActivity.this.lessonspot.videocover.trim(), SpotInfoActivity.this.ivVideoCover,Config.ARGB_8888,SystemDAL.getScreenWidth(context), 0);
							}
							catch(Exception ex) {
								
							}
						}
						SpotInfoActivity.this.ivVideoTip.setVisibility(View.VISIBLE);
					}
					
					if(SpotInfoActivity.this.lessonspot.twitter.equals(""))
					{
						SpotInfoActivity.this.tvTwitter.setVisibility(View.GONE);
					}
					else
					{
						SpotInfoActivity.this.tvTwitter.setVisibility(View.VISIBLE);
						SpotInfoActivity.this.tvTwitter.setText(SpotInfoActivity.this.lessonspot.twitter);
					}
					
					SimpleDateFormat dfDateTime1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					SimpleDateFormat dfDateTime2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
					if(SpotInfoActivity.this.lessonspot.datetime.length() > 15)
	            	{
	            		try
	            		{
	            			SpotInfoActivity.this.tvDateTime.setText(dfDateTime2.format(dfDateTime1.parse(SpotInfoActivity.this.lessonspot.datetime)));
	            		}
	            		catch(Exception ex)
	            		{
	            			SpotInfoActivity.this.tvDateTime.setText("");
	            		}
	            	}
					
					// A lesson spot has no owner, praise or member section on this screen, so all
					// four are hidden rather than filled.
					SpotInfoActivity.this.ivOwnerFace.setVisibility(View.GONE);
					SpotInfoActivity.this.tvOwnerName.setVisibility(View.GONE);
					SpotInfoActivity.this.llPraise.setVisibility(View.GONE);
					SpotInfoActivity.this.llMember.setVisibility(View.GONE);
				}
			}
			catch(Exception ex)
			{
				throw ex;
			}
		}
	}                                                                        
	
	/**
	 * Praise tap: shows a spinner titled "提示" (notice) saying it is submitting to the server, then
	 * starts praiseRunnable; the spinner cannot be dismissed by back or by an outside touch.
	 */
	private View.OnClickListener llPraiseOnClickListener = new View.OnClickListener() {
		public void onClick(View v)
		{
			try
			{
				SpotInfoActivity.this.immMain.hideSoftInputFromWindow(SpotInfoActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch(Exception ex)
			{
				
			}
			
			try
			{
				SpotInfoActivity.this.pdMain = new ProgressDialog(SpotInfoActivity.this);
				SpotInfoActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				SpotInfoActivity.this.pdMain.setTitle("提示");
				SpotInfoActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
				SpotInfoActivity.this.pdMain.setCancelable(false);
				SpotInfoActivity.this.pdMain.setCanceledOnTouchOutside(false);
				SpotInfoActivity.this.pdMain.setIndeterminate(false);
				
				SpotInfoActivity.this.pdMain.show();
				new Thread(new praiseRunnable(SpotInfoActivity.this,SpotInfoActivity.this.hdMain,SpotInfoActivity.this.pdMain)).start();
			}
			catch(Exception ex)
			{
				SpotInfoActivity.this.hdMain.sendMessage(new MyResult(SpotInfoActivity.this,ex).toMessage());
			}
		}
	};
	
	/**
	 * Sends the praise request and then updates the count and background from what the server
	 * returns.
	 */
	protected class praiseRunnable extends MyRunnable
	{
		public praiseRunnable(Context context, Handler hdMain)
    	{
    		super(context, hdMain);
    	}
		
		public praiseRunnable(Context context, Handler hdMain,ProgressDialog pdMain)
    	{
    		super(context, hdMain,pdMain);
    	}
		
		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				// The id comes from lessonspot first, then taskspot, else ""; success() expects
				// the reply to say whether a praise was added ("add") or removed ("sub").
				return STaskDAL.praiseTaskSpot(context, SpotInfoActivity.this.lessonspot != null ? SpotInfoActivity.this.lessonspot.id : (SpotInfoActivity.this.taskspot != null ? SpotInfoActivity.this.taskspot.id : ""));
			}
			catch(Exception ex)
			{
				throw ex;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void success(MyResult result) throws Exception
		{
			try
			{
				// Data is cast to a String map where "count" is the new total and "action" names
				// the change; a reply without "action" throws NullPointerException from equals,
				// and any other action value leaves the background unchanged.
				HashMap<String, String> hmData = (HashMap<String, String>) result.Data;
				
				SpotInfoActivity.this.tvPraiseCount.setText(hmData.get("count"));
				if(hmData.get("action").equals("add"))
			    {
			    	SpotInfoActivity.this.llPraise.setBackgroundResource(R.drawable.self_task_spotlist_selector_button_praised_bg);
			    }
				else if(hmData.get("action").equals("sub"))
			    {
			    	SpotInfoActivity.this.llPraise.setBackgroundResource(R.drawable.self_task_spotlist_selector_button_praise_bg);
			    }
				
				// ObjectAnimator exists only from API 11 (HONEYCOMB), so older devices get the new
				// count and background without the animation.
				if(SpotInfoActivity.this.ivPraise != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){  
					ObjectAnimator animator = AnimationUtils.tada(SpotInfoActivity.this.ivPraise,10);
			        animator.start();
		        }
			}
			catch(Exception ex)
			{
				throw ex;
			}
		}
	}
	
	/**
	 * Delete tap: asks for confirmation; "是" (yes) starts deleteTaskRunnable behind a spinner, and
	 * "否" (no) only closes the dialog.
	 */
	private View.OnClickListener tvDeleteOnClickListener = new View.OnClickListener() {
		public void onClick(View v)
		{
			try
			{
				SpotInfoActivity.this.immMain.hideSoftInputFromWindow(SpotInfoActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch(Exception ex)
			{
				
			}
			
			try
			{
				AlertDialog.Builder dgAlter = new AlertDialog.Builder(SpotInfoActivity.this);
				dgAlter.setMessage("确定删除吗？");
				dgAlter.setTitle("提示");
				
				dgAlter.setPositiveButton("是",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try
    					{
    						// Each confirmation builds a new ProgressDialog into pdMain, and that
    						// same instance is handed to the runnable.
    						SpotInfoActivity.this.pdMain = new ProgressDialog(SpotInfoActivity.this);
    						SpotInfoActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    						SpotInfoActivity.this.pdMain.setTitle("提示");
    						SpotInfoActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
    						SpotInfoActivity.this.pdMain.setCancelable(false);
    						SpotInfoActivity.this.pdMain.setCanceledOnTouchOutside(false);
    						SpotInfoActivity.this.pdMain.setIndeterminate(false);
    						
    						SpotInfoActivity.this.pdMain.show();
    						new Thread(new deleteTaskRunnable(SpotInfoActivity.this,SpotInfoActivity.this.hdMain,SpotInfoActivity.this.pdMain)).start();
    					}
				    	catch(Exception ex)
				    	{
				    		SpotInfoActivity.this.hdMain.sendMessage(new MyResult(SpotInfoActivity.this,ex).toMessage());
				    	}
					}
				});
				
				dgAlter.setNegativeButton("否",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				dgAlter.show();
			}
			catch(Exception ex)
			{
				SpotInfoActivity.this.hdMain.sendMessage(new MyResult(SpotInfoActivity.this,ex).toMessage());
			}
		}
	};

	/**
	 * deal() asks STaskDAL.deleteTaskSpot to remove the spot by id, and success() ends the screen.
	 */
	protected class deleteTaskRunnable extends MyRunnable
	{
		public deleteTaskRunnable(Context context, Handler hdMain)
    	{
    		super(context, hdMain);
    	}
		
		public deleteTaskRunnable(Context context, Handler hdMain,ProgressDialog pdMain)
    	{
    		super(context, hdMain,pdMain);
    	}
		
		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				// Same id order as praise: lessonspot's id first, then taskspot's, else "".
				return STaskDAL.deleteTaskSpot(context, SpotInfoActivity.this.lessonspot != null ? SpotInfoActivity.this.lessonspot.id : (SpotInfoActivity.this.taskspot != null ? SpotInfoActivity.this.taskspot.id : ""));
			}
			catch(Exception ex)
			{
				throw ex;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception
		{
			try
			{
				// The post is gone, so the screen closes with 491, the code of a change
				SpotInfoActivity.this.fallback(SpotInfoActivity.this, lib.model.business.Config.ACTIVITY_TASK_SPOTLIST_RESULT_CODE_COMMIT);
				// Set right after fallback, as the back arrow does, so the delete exit uses the
				// same fade-zoom-out.
				SpotInfoActivity.this.overridePendingTransition(R.anim.com_cj5260_common_null_in,R.anim.com_cj5260_common_fade_zoom_out);
			}
			catch(Exception ex)
			{
				throw ex;
			}
		}
	}
}
