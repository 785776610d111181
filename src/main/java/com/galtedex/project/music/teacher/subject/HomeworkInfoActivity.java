/*
 * Shows one homework item, taken either from a parcelable passed in or fetched by its id. bindData
 * either leaves at once or starts bindHomeworkInfoRunnable on a new thread. Its deal() fills in
 * the homework and its lesson where they are missing, and success() binds the teacher face, names,
 * picture, voice, video and text. The voice button shares one MediaPlayer field with the
 * completion listener and onDestroy, and the destroyed flag keeps a download that finishes late
 * from starting playback. Errors from callbacks are wrapped in MyResult messages and sent to
 * hdMain.
 */
package com.galtedex.project.music.teacher.subject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj5260.common.control.SinkingView;
import com.cj5260.common.dal.SystemDAL;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.project.music.teacher.other.multimedia.PlayVideo001Activity;
import com.galtedex.project.musicforteacher.R;

import java.lang.ref.WeakReference;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.extend.MyFileObtainer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SHomework;
import lib.model.business.server.SLesson;
import lib.model.business.Config;

public class HomeworkInfoActivity extends MyActivity
{
	/**
	 * The activity itself, so anonymous listeners and the runnable can use it without qualifying
	 * this.
	 */
	private Context context = this;
	
	////////////////组件定义
	private ImageView ivReturn,ivTeacherFace;
	private TextView tvSubjectName,tvCourseName,tvNowLesson,tvSumLesson,tvTwitter;
	public SinkingView svPicture;
	private ImageView ivPicture,ivVoice,ivVideoTip;
	public SinkingView svVideoCover;
	private ImageView ivVideoCover;
	
	////////////////参数定义
	protected String id = "";
	/**
	 * Stays null until passed in through bindParam or set by deal(); success() reads every field
	 * it shows from here.
	 */
	protected SHomework homework = null;
	
	////////////////通用方法
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			// Any failure is turned into a MyResult message on hdMain instead of escaping the
			// lifecycle call.
			super.onCreate(savedInstanceState, R.layout.self_ac_subject_homeworkinfo);
			
		}catch(Exception e)
		{
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	@Override
	protected void onDestroy()
	{
		try
		{
			// Set before stopvoice so a voice download that finishes later sees destroyed and
			// skips creating a player; super.onDestroy sits in finally so it runs even if stopping
			// fails.
			destroyed = true;
			stopvoice();
		}catch(Exception e)
		{
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		}finally
		{
			super.onDestroy();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		try
		{
			// The return result code is passed along with the key; if that throws, false reports
			// the key as unhandled.
			result = super.onKeyDown(keyCode, event, Config.ACTIVITY_SUBJECT_HOMEWORKINFO_RESULT_CODE_RETURN);
		}catch(Exception e)
		{
			hdMain.sendMessage(new MyResult(this, e).toMessage());
			result = false;
		}
		return result;
	}
	
	@Override
	protected void init()throws Exception
	{
		try
		{
			// A fresh bitmap cache is created for every init call.
			mcImageList = new MyLruCacheForBitmap();
			
			ivReturn = (ImageView)findViewById(R.id.ivReturnForSubjectHomeworkInfoAC);
			ivTeacherFace = (ImageView)findViewById(R.id.ivTeacherFaceForSubjectHomeworkInfoAC);
			tvSubjectName = (TextView)findViewById(R.id.tvSubjectNameForSubjectHomeworkInfoAC);
			tvCourseName = (TextView)findViewById(R.id.tvCourseNameForSubjectHomeworkInfoAC);
			tvNowLesson = (TextView)findViewById(R.id.tvNowLessonForSubjectHomeworkInfoAC);
			tvSumLesson = (TextView)findViewById(R.id.tvSumLessonForSubjectHomeworkInfoAC);
			svPicture = (SinkingView)findViewById(R.id.svPictureForSubjectHomeworkInfoAC);
			ivPicture = (ImageView)findViewById(R.id.ivPictureForSubjectHomeworkInfoAC);
			ivVoice = (ImageView)findViewById(R.id.ivVoiceForSubjectHomeworkInfoAC);
			svVideoCover = (SinkingView)findViewById(R.id.svVideoCoverForSubjectHomeworkInfoAC);
			ivVideoCover = (ImageView)findViewById(R.id.ivVideoCoverForSubjectHomeworkInfoAC);
			ivVideoTip = (ImageView)findViewById(R.id.ivVideoTipForSubjectHomeworkInfoAC);
			tvTwitter = (TextView)findViewById(R.id.tvTwitterForSubjectHomeworkInfoAC);
			
		}catch(Exception e)
		{
			throw e;
		}
	}
	
	@Override
	protected void bindParam(Bundle param)throws Exception
	{
		if(param != null)
		{
			try
			{
				// id keeps its default of "" when the key is absent, which bindData relies on.
				if(param.containsKey("id"))id = param.getString("id");
				// A homework passed this way lets deal() skip the lookup by id.
				if(param.containsKey("homework"))homework = (SHomework)param.getParcelable("homework");
				
			}catch(Exception e)
			{
				throw e;
			}
		}
	}
	
	@Override
	protected void bindListener()throws Exception
	{
		try
		{
			ivReturn.setOnClickListener(ivReturnOnClickListener);
			ivVoice.setOnClickListener(ivVoiceOnClickListener);
			ivVideoTip.setOnClickListener(ivVideoTipOnClickListener);
			
		}catch(Exception e)
		{
			throw e;
		}
	}
	
	@Override
	protected void bindData()throws Exception
	{
		try
		{
			// With no id and no homework there is nothing to load. For example, id "" with
			// homework null leaves the screen, while id "42" with homework null starts a fetch.
			if(id.equals("") && homework == null)
			{
				fallback(context, Config.ACTIVITY_SUBJECT_HOMEWORKINFO_RESULT_CODE_RETURN);
				this.overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			}else
			{
				super.bindData();
				// The load runs on a new thread with the progress dialog handed to the runnable.
				new Thread(new bindHomeworkInfoRunnable(context, hdMain, pdMain)).start();
			}
			
		}catch(Exception e)
		{
			throw e;
		}
	}
	
	@Override
	public void refreshData()throws Exception
	{
		try
		{
			super.refreshData();
			// On a refresh after a successful load, homework and its lesson are both set, so
			// deal() fetches nothing and only success() rebinds the views.
			new Thread(new bindHomeworkInfoRunnable(context, hdMain, pdMain)).start();
			
		}catch(Exception e)
		{
			throw e;
		}
	}
	
	////////////////功能方法
	private OnClickListener ivReturnOnClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				try
				{
					// Hiding the keyboard is best effort; any failure, such as no focused view, is
					// ignored so the return still happens.
					immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception e)
				{
					
				}
				
				try
				{
					// Leaves with the same return code as the back key, then swaps in the closing
					// animation.
					fallback(context, Config.ACTIVITY_SUBJECT_HOMEWORKINFO_RESULT_CODE_RETURN);
					HomeworkInfoActivity.this.overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
				}catch(Exception e)
				{
					hdMain.sendMessage(new MyResult(HomeworkInfoActivity.this, e).toMessage());
				}
				
			}catch(Exception e)
			{
				hdMain.sendMessage(new MyResult(HomeworkInfoActivity.this, e).toMessage());
			}
		}
	};
	
	/**
	 * A non-null player means a clip was created and started; the voice button uses this to choose
	 * between stop and play.
	 */
	private MediaPlayer player = null;
	private boolean destroyed = false;
	private OnClickListener ivVoiceOnClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				try
				{
					immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception e)
				{
					
				}
				
				try
				{
					// A second tap stops playback. While a download is still running, player is
					// null, so another tap starts a second download; finish() only lets the first
					// one to arrive start playing.
					if(player != null)
					{
						stopvoice();
					}else
					{
						playvoice();
					}
					
				}catch(Exception e)
				{
					hdMain.sendMessage(new MyResult(HomeworkInfoActivity.this, e).toMessage());
				}
				
			}catch(Exception e)
			{
				hdMain.sendMessage(new MyResult(HomeworkInfoActivity.this, e).toMessage());
			}
		}
	};
	
	/**
	 * When a clip ends on its own, stopvoice releases the player and resets the icon, so the next
	 * tap plays the clip from the start.
	 */
	private OnCompletionListener playerByVoiceOnCompletionListener = new OnCompletionListener()
	{
		@Override
		public void onCompletion(MediaPlayer mp)
		{
			try
			{
				stopvoice();
				
			}catch(Exception e)
			{
				hdMain.sendMessage(new MyResult(HomeworkInfoActivity.this, e).toMessage());
			}
		}
	};
	
	private OnClickListener ivVideoTipOnClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				try
				{
					immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception e)
				{
					
				}
				
				try
				{
					Intent intent = new Intent(context, PlayVideo001Activity.class);
					// The video URL goes under the "videourl" extra, and the activity is started
					// for a result with this screen's request code.
					intent.putExtra("videourl", homework.video);
					HomeworkInfoActivity.this.startActivityForResult(intent, Config.ACTIVITY_SUBJECT_HOMEWORKINFO_REQUEST_CODE);
					HomeworkInfoActivity.this.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				}catch(Exception e)
				{
					hdMain.sendMessage(new MyResult(HomeworkInfoActivity.this, e).toMessage());
				}
				
			}catch(Exception e)
			{
				hdMain.sendMessage(new MyResult(HomeworkInfoActivity.this, e).toMessage());
			}
		}
	};
	
	private void playvoice()throws Exception
	{
		try
		{
			// finish() receives a string that is used as the player's data source, and playback
			// starts inside that callback.
			MyFileObtainer fo = new MyFileObtainer(new WeakReference<Context>(context))
			{
				@Override
				protected void finish(String result)
				{
					try
					{
						// An empty result skips playback. An existing player means another
						// download already started, and destroyed means the activity is gone.
						if(!result.equals("") && player == null && !destroyed)
						{
							player = new MediaPlayer();
							player.setDataSource(result);
							player.setOnCompletionListener(playerByVoiceOnCompletionListener);
							player.prepare();
							player.start();
							ivVoice.setImageResource(R.drawable.self_task_spotlist_selector_button_pausevoice_bg);
						}
						
						super.finish(result);
					}catch(Exception e)
					{
						// A partly built player is released so the field goes back to null and the
						// next tap can retry.
						if(player != null){player.release(); player = null;}
						hdMain.sendMessage(new MyResult(HomeworkInfoActivity.this, e).toMessage());
					}
				}
			};
			fo.execute(homework.voice);
			
			// Starts an analytics event keyed on the voice value; stopvoice ends the same event.
			MobclickAgent.onEventBegin(context, "playVoice", homework.voice);
			
		}catch(Exception e)
		{
			throw e;
		}
	}
	
	private void stopvoice()throws Exception
	{
		try
		{
			// The end event is sent even when no player exists, for example from onDestroy. The
			// null check covers the case where bindData left early without a homework.
			if(homework != null) MobclickAgent.onEventEnd(context, "playVoice", homework.voice);
			
			if(player != null)
			{
				try
				{
					player.stop();
					player.release();
					player = null;
					
				}catch(Exception e)
				{
					throw e;
				}
			}
			
		}catch(Exception e)
		{
			throw e;
		}finally
		{
			// The play icon is restored in finally, even if stop or release throws.
			ivVoice.setImageResource(R.drawable.self_task_spotlist_selector_button_playvoice_bg);
		}
	}
	
	////////////////多线程方法
	protected class bindHomeworkInfoRunnable extends MyRunnable
	{
		public bindHomeworkInfoRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain);
		}
		
		public bindHomeworkInfoRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain);
		}
		
		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				MyResult result;
				// Fetches by id only when no homework was passed in; a failed result is returned
				// unchanged in place of the success result.
				if(homework == null)
				{
					result = SSubjectDAL.getHomeworkInfo(context, id);
					if(result.State)
					{
						homework = (SHomework)result.Data;
					}else
					{
						return result;
					}
				}
				
				// A homework can arrive without its lesson; in that case the lesson is fetched by
				// lessonid.
				if(homework.lesson == null)
				{
					result = SSubjectDAL.getLessonInfo(context, homework.lessonid);
					if(result.State)
					{
						homework.lesson = (SLesson)result.Data;
					}else
					{
						return result;
					}
				}
				
				// success() reads the homework fields directly, not the data of this result.
				return MyResultDAL.success_3(1);
				
			}catch(Exception e)
			{
				throw e;
			}
		}
		
		@Override
		protected void success(MyResult result) throws Exception
		{
			try
			{
				// Only the first teacher's face is shown; its URL is stored as the view's tag
				// before loading. An empty list or an empty face falls back to the default image.
				if(homework.lesson.teachers.size() != 0 && !homework.lesson.teachers.get(0).face.equals(""))
				{
					ivTeacherFace.setTag(homework.lesson.teachers.get(0).face);
					loadBitmap(homework.lesson.teachers.get(0).face, ivTeacherFace);
				}else
				{
					ivTeacherFace.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
				}
				
				// Avoids showing a name twice. Course "Piano Grade 1" contains subject "Piano", so
				// only the course is shown; subject "Piano Theory" contains course "Piano", so
				// only the subject is shown. Otherwise both are shown. A subject name that is
				// blank after trimming matches at index 0 and takes the first branch.
				if(homework.lesson._class.coursename.indexOf(homework.lesson._class.subjectname.trim()) >= 0)
				{
					tvSubjectName.setVisibility(View.GONE);
					
					tvCourseName.setVisibility(View.VISIBLE);
					tvCourseName.setText(homework.lesson._class.coursename);
				}else if(homework.lesson._class.subjectname.indexOf(homework.lesson._class.coursename.trim()) >= 0)
				{
					tvSubjectName.setVisibility(View.VISIBLE);
					tvSubjectName.setText(homework.lesson._class.subjectname);
					
					tvCourseName.setVisibility(View.GONE);
				}else
				{
					tvSubjectName.setVisibility(View.VISIBLE);
					tvSubjectName.setText(homework.lesson._class.subjectname);
					
					tvCourseName.setVisibility(View.VISIBLE);
					tvCourseName.setText(homework.lesson._class.coursename);
				}
				tvNowLesson.setText(homework.lesson.position);
				tvSumLesson.setText(homework.lesson._class.total);
				
				// Clears the previous bitmap so a refresh never shows a stale picture while the
				// new one loads.
				ivPicture.setImageBitmap(null);
				if(homework.pictures.size() != 0 && !homework.pictures.get(0).trim().equals(""))
				{
					svPicture.clear();
					svPicture.setVisibility(View.VISIBLE);
					ivPicture.setVisibility(View.VISIBLE);
					
					if(!homework.pictures.get(0).trim().equals("") && (homework.pictures.get(0).trim().startsWith("http://")))
					{
						svPicture.setTag("");
						// The loading placeholder is set only when the URL differs from the
						// current tag, so rebinding the same picture does not flash it.
						if(ivPicture.getTag() == null || !ivPicture.getTag().toString().equals(homework.pictures.get(0).trim()))
						{
							ivPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
							ivPicture.setTag(homework.pictures.get(0).trim());
						}
						
						try
						{
							// Decoded against the screen width; load failures are ignored and the
							// placeholder stays.
							loadBitmap(homework.pictures.get(0).trim(), ivPicture, Bitmap.Config.ARGB_8888, SystemDAL.getScreenWidth(context), 0);
						}catch(Exception e)
						{
							
						}
						
					}else
					{
						svPicture.setTag(homework.id.replace("C", ""));
						if(!svImages.contains(svPicture))svImages.add(svPicture);
						if(ivPicture.getTag() == null || !ivPicture.getTag().toString().equals(homework.pictures.get(0).trim()))
						{
							ivPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
							ivPicture.setTag(homework.pictures.get(0).trim());
						}
						
						try
						{
							loadBitmap(homework.pictures.get(0).trim(), ivPicture, Bitmap.Config.ARGB_8888, SystemDAL.getScreenWidth(context), 0);
						}catch(Exception e)
						{
							
						}
					}
				}else
				{
					svPicture.setVisibility(View.GONE);
					ivPicture.setVisibility(View.GONE);
				}
				
				// The voice button is hidden when the trimmed value is empty; otherwise it is
				// reset to the play icon and its listener is attached again.
				if(homework.voice.trim().equals(""))
				{
					ivVoice.setVisibility(View.GONE);
				}else
				{
					ivVoice.setTag(homework.voice);
					ivVoice.setImageResource(R.drawable.self_task_spotlist_selector_button_playvoice_bg);
					ivVoice.setVisibility(View.VISIBLE);
					ivVoice.setOnClickListener(ivVoiceOnClickListener);
				}
				
				ivVideoCover.setImageBitmap(null);
				// The cover follows the same http and tag rules as the picture, but is shown only
				// when a video exists.
				if(homework.video.trim().equals(""))
				{
					svVideoCover.setVisibility(View.GONE);
					
					ivVideoCover.setVisibility(View.GONE);
					ivVideoTip.setVisibility(View.GONE);
				}else
				{
					svVideoCover.clear();
					svVideoCover.setVisibility(View.VISIBLE);
					ivVideoCover.setVisibility(View.VISIBLE);
					
					if(!homework.videocover.trim().equals("") && (homework.videocover.trim().startsWith("http://")))
					{
						svVideoCover.setTag("");
						if(ivVideoCover.getTag() == null || !ivVideoCover.getTag().toString().equals(homework.videocover.trim()))
						{
							ivVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
							ivVideoCover.setTag(homework.videocover.trim());
						}
						
						try
						{
							loadBitmap(homework.videocover.trim(), ivVideoCover, Bitmap.Config.ARGB_8888, SystemDAL.getScreenWidth(context), 0);
						}catch(Exception e)
						{
							
						}
						
					}else
					{
						svVideoCover.setTag(homework.id.replace("C", ""));
						if(!svImages.contains(svVideoCover))svImages.add(svVideoCover);
						if(ivVideoCover.getTag() == null || !ivVideoCover.getTag().toString().equals(homework.videocover.trim()))
						{
							ivVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
							ivVideoCover.setTag(homework.videocover.trim());
						}
						
						try
						{
							loadBitmap(homework.videocover.trim(), ivVideoCover, Bitmap.Config.ARGB_8888, SystemDAL.getScreenWidth(context), 0);
						}catch(Exception e)
						{
							
						}
					}
					
					// The tip view carries the video URL, and its listener opens the player
					// activity.
					ivVideoTip.setTag(homework.video);
					ivVideoTip.setVisibility(View.VISIBLE);
					ivVideoTip.setOnClickListener(ivVideoTipOnClickListener);
				}
				
				// Unlike voice and video, this value is not trimmed, so text made only of spaces
				// is still shown.
				if(homework.twitter.equals(""))
				{
					tvTwitter.setVisibility(View.GONE);
				}else
				{
					tvTwitter.setVisibility(View.VISIBLE);
					tvTwitter.setText(homework.twitter);
				}
				
			}catch(Exception e)
			{
				throw e;
			}
		}
		
		@Override
		protected void finish()
		{
			// Adds nothing to the base finish step.
			super.finish();
		}
	}
}
