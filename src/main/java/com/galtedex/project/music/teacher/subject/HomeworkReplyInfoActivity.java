/*
 * Shows one student's homework reply to a teacher, with its lesson's teacher face, subject and
 * course names, lesson position and total, student face, optional picture, voice clip and video,
 * text, and score with the teacher's comment. bindData starts a thread running
 * bindHomeworkReplyInfoRunnable. Its deal() fetches whatever part of the reply is still missing,
 * and its success() then fills every view. The homeworkreply field is shared by bindParam, the
 * runnable and the click listeners, which read it when tapped. Voice playback state lives in
 * player and destroyed. A tap toggles play and stop, and both clip completion and onDestroy stop
 * it.
 */
package com.galtedex.project.music.teacher.subject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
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
import com.galtedex.project.music.teacher.MainActivity;
import com.galtedex.project.music.teacher.other.multimedia.PlayVideo001Activity;
import com.galtedex.project.musicforteacher.R;

import java.lang.ref.WeakReference;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyFileObtainer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SHomeworkReply;
import lib.model.business.server.SLesson;
import lib.model.business.server.SStudent;
import lib.model.business.Config;

public class HomeworkReplyInfoActivity extends MyActivity {
	/**
	 * Held as a field so the inner runnable, listeners and file obtainer can pass this activity as
	 * their Context.
	 */
	private Context context = this;
	private ImageView ivReturn; // 返回
	/**
	 * Stays empty unless the caller passes an "id" extra; bindData treats an empty id together
	 * with a null reply as nothing to show.
	 */
	protected String id = "";
	/**
	 * Either arrives as a parcelable in bindParam or is loaded by deal(); its lesson is filled in
	 * separately when absent.
	 */
	protected SHomeworkReply homeworkreply = null;
	protected class bindHomeworkReplyInfoRunnable extends MyRunnable {
		public bindHomeworkReplyInfoRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}
		public bindHomeworkReplyInfoRunnable(Context context, Handler hdMain,
				ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}
		@Override
		protected MyResult deal() throws Exception {
			try {
				MyResult result;
				if (homeworkreply == null) {
					result = SSubjectDAL.getHomeworkReplyInfo(context, id);
					if (!result.State)
						return result;
					homeworkreply = (SHomeworkReply) result.Data;
				}
				if (homeworkreply.lesson == null) {
					result = SSubjectDAL.getLessonInfo(context, homeworkreply.lessonid);
					if (!result.State)
						return result;
					homeworkreply.lesson = (SLesson) result.Data;
				}
				return MyResultDAL.success_3(1);
			} catch (Exception ex) {
				throw ex;
			}
		}
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// Uses only the lesson's first teacher; an empty teacher list or empty face string
				// falls back to the default face drawable.
				if (homeworkreply.lesson.teachers.size() == 0 || homeworkreply.lesson.teachers.get(0).face.equals(""))
					ivTeacherFace.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
				else {
					ivTeacherFace.setTag(homeworkreply.lesson.teachers.get(0).face);
					loadBitmap(homeworkreply.lesson.teachers.get(0).face, ivTeacherFace, Bitmap.Config.RGB_565
							, UnitDAL.getPX(context, 60.0F), UnitDAL.getPX(context, 60.0F));
				}
				// Avoids showing a name twice: course "Piano Basics" with subject "Piano" shows
				// only the course, subject "Piano Grade 1" with course "Piano" shows only the
				// subject, and unrelated names show both. Equal names take the first branch, and a
				// subject name that trims to empty also matches there, since indexOf("") is 0.
				if (homeworkreply.lesson._class.coursename.indexOf(homeworkreply.lesson._class.subjectname.trim()) >= 0) {
					tvSubjectName.setVisibility(View.GONE);
					tvCourseName.setVisibility(View.VISIBLE);
					tvCourseName.setText(homeworkreply.lesson._class.coursename);
				} else if (homeworkreply.lesson._class.subjectname.indexOf(homeworkreply.lesson._class.coursename.trim()) >= 0) {
					tvSubjectName.setVisibility(View.VISIBLE);
					tvSubjectName.setText(homeworkreply.lesson._class.subjectname);
					tvCourseName.setVisibility(View.GONE);
				} else {
					tvSubjectName.setVisibility(View.VISIBLE);
					tvSubjectName.setText(homeworkreply.lesson._class.subjectname);
					tvCourseName.setVisibility(View.VISIBLE);
					tvCourseName.setText(homeworkreply.lesson._class.coursename);
				}
				tvNowLesson.setText(homeworkreply.lesson.position);
				tvSumLesson.setText(homeworkreply.lesson._class.total);
				
				if (homeworkreply.student.face.equals(""))
					ivHomeworkReplyStudentFace.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
				else {
					ivHomeworkReplyStudentFace.setTag(homeworkreply.student.face);
					loadBitmap(homeworkreply.student.face, ivHomeworkReplyStudentFace, Bitmap.Config.RGB_565
							, UnitDAL.getPX(context, 60.0F), UnitDAL.getPX(context, 60.0F));
				}
				// Cleared first so a refresh never leaves the previous bitmap behind a section
				// that is about to be hidden or reloaded.
				ivHomeworkReplyPicture.setImageBitmap(null);
				// Only the first picture of the list is shown.
				if (homeworkreply.pictures.size() == 0 || homeworkreply.pictures.get(0).trim().equals("")) {
					ivHomeworkReplyPicture.setVisibility(View.GONE);
					svHomeworkReplyPicture.setVisibility(View.GONE);
				} else {
					svHomeworkReplyPicture.clear();
					svHomeworkReplyPicture.setVisibility(View.VISIBLE);
					ivHomeworkReplyPicture.setVisibility(View.VISIBLE);
					if (homeworkreply.pictures.get(0).trim().equals("")
							|| !homeworkreply.pictures.get(0).trim().startsWith("http://")) {
						svHomeworkReplyPicture.setTag(homeworkreply.id.replace("C", ""));
						// The contains check keeps repeated renders from adding the same view to
						// svImages twice.
						if (!svImages.contains(svHomeworkReplyPicture))
							svImages.add(svHomeworkReplyPicture);
						// The loading placeholder is set only when the view's tag differs from
						// this path, so re-rendering the same picture does not flash the
						// placeholder.
						if (ivHomeworkReplyPicture.getTag() == null || !ivHomeworkReplyPicture.getTag().toString().equals(homeworkreply.pictures.get(0).trim())) {
							ivHomeworkReplyPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
							ivHomeworkReplyPicture.setTag(homeworkreply.pictures.get(0).trim());
						}
						try {
							// Loaded at screen width with height 0 in ARGB_8888; a load failure is
							// swallowed and the placeholder stays.
							loadBitmap(homeworkreply.pictures.get(0).trim(), ivHomeworkReplyPicture, Bitmap.Config.ARGB_8888
									, SystemDAL.getScreenWidth(context), 0);
						} catch (Exception ex) {
						}
					} else {
						svHomeworkReplyPicture.setTag("");
						if (ivHomeworkReplyPicture.getTag() == null || !ivHomeworkReplyPicture.getTag().toString().equals(homeworkreply.pictures.get(0).trim())) {
							ivHomeworkReplyPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
							ivHomeworkReplyPicture.setTag(homeworkreply.pictures.get(0).trim());
						}
						try {
							loadBitmap(homeworkreply.pictures.get(0).trim(), ivHomeworkReplyPicture, Bitmap.Config.ARGB_8888
									, SystemDAL.getScreenWidth(context), 0);
						} catch (Exception ex) {
						}
					}
				}
				// The voice URL is kept in the button's tag; an all-blank voice field hides the
				// button.
				if (homeworkreply.voice.trim().equals(""))
					ivHomeworkReplyVoice.setVisibility(View.GONE);
				else {
					ivHomeworkReplyVoice.setTag(homeworkreply.voice);
					ivHomeworkReplyVoice.setImageResource(R.drawable.self_task_spotlist_selector_button_playvoice_bg);
					ivHomeworkReplyVoice.setVisibility(View.VISIBLE);
					ivHomeworkReplyVoice.setOnClickListener(ivHomeworkReplyVoiceOnClickListener);
				}
				
				// Mirrors the picture logic, but the section is shown only when a video URL
				// exists, and the cover path decides tagging and loading.
				ivHomeworkReplyVideoCover.setImageBitmap(null);
				if (homeworkreply.video.trim().equals("")) {
					svHomeworkReplyVideoCover.setVisibility(View.GONE);
					ivHomeworkReplyVideoCover.setVisibility(View.GONE);
					ivHomeworkReplyVideoTip.setVisibility(View.GONE);
				} else {
					svHomeworkReplyVideoCover.clear();
					svHomeworkReplyVideoCover.setVisibility(View.VISIBLE);
					ivHomeworkReplyVideoCover.setVisibility(View.VISIBLE);
					
					if (homeworkreply.videocover.trim().equals("")
							|| !homeworkreply.videocover.trim().startsWith("http://")) {
						svHomeworkReplyVideoCover.setTag(homeworkreply.id.replace("C", ""));
						if (!svImages.contains(svHomeworkReplyVideoCover))
							svImages.add(svHomeworkReplyVideoCover);
						if (ivHomeworkReplyVideoCover.getTag() == null || !ivHomeworkReplyVideoCover.getTag().toString().equals(homeworkreply.videocover.trim())) {
							ivHomeworkReplyVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
							ivHomeworkReplyVideoCover.setTag(homeworkreply.videocover.trim());
						}
						try {
							loadBitmap(homeworkreply.videocover.trim(), ivHomeworkReplyVideoCover, Bitmap.Config.ARGB_8888
									, SystemDAL.getScreenWidth(context), 0);
						} catch (Exception ex) {
						}
					} else {
						svHomeworkReplyVideoCover.setTag("");
						if (ivHomeworkReplyVideoCover.getTag() == null || !ivHomeworkReplyVideoCover.getTag().toString().equals(homeworkreply.videocover.trim())) {
							ivHomeworkReplyVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
							ivHomeworkReplyVideoCover.setTag(homeworkreply.videocover.trim());
						}
						try {
							loadBitmap(homeworkreply.videocover.trim(), ivHomeworkReplyVideoCover, Bitmap.Config.ARGB_8888
									, SystemDAL.getScreenWidth(context), 0);
						} catch (Exception ex) {
						}
					}
					// The play tip carries the video URL as its tag and is rebound to the listener
					// on each render.
					ivHomeworkReplyVideoTip.setTag(homeworkreply.video);
					ivHomeworkReplyVideoTip.setVisibility(View.VISIBLE);
					ivHomeworkReplyVideoTip.setOnClickListener(ivHomeworkReplyVideoTipOnClickListener);
				}
				
				// Unlike voice and video, the text is compared untrimmed, so whitespace-only text
				// is still shown.
				if (homeworkreply.twitter.equals(""))
					tvHomeworkReplyTwitter.setVisibility(View.GONE);
				else {
					tvHomeworkReplyTwitter.setVisibility(View.VISIBLE);
					tvHomeworkReplyTwitter.setText(homeworkreply.twitter);
				}
				
				// A negative score means the reply has not been rated yet: it shows "未评" and hides
				// the whole comment block.
				if (homeworkreply.score < 0) {
					tvHomeworkReplyScore.setText("未评");
					llHomeworkReplyComment.setVisibility(View.GONE);
				} else {
					tvHomeworkReplyScore.setText(String.valueOf(homeworkreply.score));
					llHomeworkReplyComment.setVisibility(View.VISIBLE);
					if (homeworkreply.teacher.face.equals(""))
						ivHomeworkReplyTeacherFace.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
					else {
						ivHomeworkReplyTeacherFace.setTag(homeworkreply.teacher.face);
						loadBitmap(homeworkreply.teacher.face, ivHomeworkReplyTeacherFace, Bitmap.Config.RGB_565
								, UnitDAL.getPX(context, 60.0F), UnitDAL.getPX(context, 60.0F));
					}
					tvHomeworkReplyComment.setText(homeworkreply.comment);
					
					// For an unread comment, the first entry in Customer.childs whose id matches
					// the reply's student triggers readHomworkReply with this activity's id field.
					// The return ends success() after that one match, so the call is made at most
					// once. Errors for a single student are swallowed and the loop continues.
					if (homeworkreply.readcomment.equals("0")) {
						for (SStudent student : Customer.childs) {
							try {
								if (student.id.equals(homeworkreply.studentid)) {
									result = SSubjectDAL.readHomworkReply(context, id);
									if (result.State) {
										// On success the main screen's reply list is told to
										// refresh, using this screen's request code.
										MainActivity.refreshHomeworkReplyList(HomeworkReplyInfoActivity.this, context, Config.ACTIVITY_SUBJECT_HOMEWORKREPLYINFO_REQUEST_CODE);
									}
									return;
								}
							} catch (Exception ex) {
							}
						}
					}
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
		@Override
		protected void finish() {
			super.finish();
		}
	}
	private TextView tvSubjectName;
	private TextView tvCourseName;
	private TextView tvNowLesson;
	private TextView tvSumLesson;
	private ImageView ivHomeworkReplyStudentFace;
	private SinkingView svHomeworkReplyPicture;
	private ImageView ivHomeworkReplyPicture;
	private ImageView ivHomeworkReplyVoice;
	private SinkingView svHomeworkReplyVideoCover;
	private ImageView ivHomeworkReplyVideoCover;
	private ImageView ivHomeworkReplyVideoTip;
	/**
	 * Hides the keyboard first, ignoring failures such as having no focused view. It then leaves
	 * with the return result code and a fade-zoom-out transition, and any other error is posted to
	 * hdMain.
	 */
	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				try {
					immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception ex) {
				}
				fallback(context, Config.ACTIVITY_SUBJECT_HOMEWORKREPLYINFO_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_in
						, R.anim.com_cj5260_common_fade_zoom_out);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(HomeworkReplyInfoActivity.this, ex).toMessage());
			}
		}
	};
	private TextView tvHomeworkReplyTwitter;
	private LinearLayout llHomeworkReplyComment;
	private TextView tvHomeworkReplyScore;
	private ImageView ivHomeworkReplyTeacherFace;
	private TextView tvHomeworkReplyComment;
	private ImageView ivTeacherFace;
	/**
	 * Null whenever nothing is playing; the voice button uses this as its play-or-stop flag.
	 */
	private MediaPlayer player = null;
	/**
	 * Set in onDestroy so a voice download that finishes after the screen closes does not start
	 * playback.
	 */
	private boolean destroyed = false;
	private View.OnClickListener ivHomeworkReplyVoiceOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				try {
					// Same keyboard hiding as the return button; a failure here must not block the
					// toggle.
					immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception ex) {
				}
				if (player != null)
					stopvoice();
				else
					playvoice();
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(HomeworkReplyInfoActivity.this, ex).toMessage());
			}
		}
	};
	private void playvoice() throws Exception {
		try {
			// The obtainer resolves the voice URL to a local path asynchronously and calls
			// finish(path) when done. Playback starts only for a non-empty path while no player
			// exists. So if two quick taps start two downloads, the first to finish plays and the
			// second is skipped.
			MyFileObtainer obtainer = new MyFileObtainer(new WeakReference<Context>(context)) {
				@Override
				protected void finish(String path) {
					try {
						if (!path.equals("") && player == null && !destroyed) {
							player = new MediaPlayer();
							player.setDataSource(path);
							player.setOnCompletionListener(playerByVoiceOnCompletionListener);
							// prepare() is synchronous and must finish before start().
							player.prepare();
							player.start();
			                ivHomeworkReplyVoice.setImageResource(R.drawable.self_task_spotlist_selector_button_pausevoice_bg);
						}
						super.finish(path);
					} catch (Exception ex) {
						// A player that failed partway is released and cleared, so the next tap
						// tries a fresh download instead of calling stop.
						if (player != null) {
							player.release();
							player = null;
						}
						hdMain.sendMessage(new MyResult(HomeworkReplyInfoActivity.this, ex).toMessage());
					}
				}
			};
			obtainer.execute(new String[] { homeworkreply.voice });
			// The analytics event begins when the download starts, not when the audio does.
			MobclickAgent.onEventBegin(context, "playVoice", this.homeworkreply.voice);
		} catch (Exception ex) {
			throw ex;
		}
	}
	/**
	 * Ends the analytics event, then stops and releases any player and clears it. With no player
	 * it only resets the icon, which is why onDestroy can call it unconditionally. The finally
	 * resets the button to its play icon even when stop or release throws.
	 */
	private void stopvoice() throws Exception {
		try {
			if (this.homeworkreply != null)
				MobclickAgent.onEventEnd(context, "playVoice", this.homeworkreply.voice);
			if (player != null) {
				try {
					player.stop();
					player.release();
					player = null;
				} catch (Exception ex) {
					throw ex;
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			ivHomeworkReplyVoice.setImageResource(R.drawable.self_task_spotlist_selector_button_playvoice_bg);
		}
	}
	/**
	 * At the end of the clip the player is released and the icon reset, so the next tap plays from
	 * the start.
	 */
	private MediaPlayer.OnCompletionListener playerByVoiceOnCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			try {
				stopvoice();
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(HomeworkReplyInfoActivity.this, ex).toMessage());
			}
		}
	};
	/**
	 * Opens the video screen with the URL in the "videourl" extra, using this screen's request
	 * code, with a fade-zoom-in transition.
	 */
	private View.OnClickListener ivHomeworkReplyVideoTipOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				try {
					immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception ex) {
				}
				Intent intent = new Intent(context, PlayVideo001Activity.class);
				intent.putExtra("videourl", homeworkreply.video);
				startActivityForResult(intent, Config.ACTIVITY_SUBJECT_HOMEWORKREPLYINFO_REQUEST_CODE);
				overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in
						, R.anim.com_cj5260_common_null_out);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(HomeworkReplyInfoActivity.this, ex).toMessage());
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState, R.layout.self_ac_subject_homeworkreplyinfo);
		} catch (Exception ex) {
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	@Override
	protected void onDestroy() {
		try {
			destroyed = true;
			stopvoice();
		} catch (Exception ex) {
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		} finally {
			super.onDestroy();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		try {
			result = super.onKeyDown(keyCode, event, Config.ACTIVITY_SUBJECT_HOMEWORKREPLYINFO_RESULT_CODE_RETURN);
		} catch (Exception ex) {
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
			result = false;
		}
		return result;
	}
	
	@Override
	protected void init() throws Exception {
		try {
			mcImageList = new MyLruCacheForBitmap();
			ivReturn = (ImageView) findViewById(R.id.ivReturnForSubjectHomeworkReplyInfoAC);
			ivTeacherFace = (ImageView) findViewById(R.id.ivTeacherFaceForSubjectHomeworkReplyInfoAC);
	
			tvSubjectName = (TextView) findViewById(R.id.tvSubjectNameForSubjectHomeworkReplyInfoAC);
			tvCourseName = (TextView) findViewById(R.id.tvCourseNameForSubjectHomeworkReplyInfoAC);
	
			tvNowLesson = (TextView) findViewById(R.id.tvNowLessonForSubjectHomeworkReplyInfoAC);
			tvSumLesson = (TextView) findViewById(R.id.tvSumLessonForSubjectHomeworkReplyInfoAC);
			
			ivHomeworkReplyStudentFace = (ImageView) findViewById(R.id.ivHomeworkReplyStudentFaceForSubjectHomeworkReplyInfoAC);
			
			svHomeworkReplyPicture = (SinkingView) findViewById(R.id.svHomeworkReplyPictureForSubjectHomeworkReplyInfoAC);
			ivHomeworkReplyPicture = (ImageView) findViewById(R.id.ivHomeworkReplyPictureForSubjectHomeworkReplyInfoAC);
			
			ivHomeworkReplyVoice = (ImageView) findViewById(R.id.ivHomeworkReplyVoiceForSubjectHomeworkReplyInfoAC);
			
			svHomeworkReplyVideoCover = (SinkingView) findViewById(R.id.svHomeworkReplyVideoCoverForSubjectHomeworkReplyInfoAC);
			ivHomeworkReplyVideoCover = (ImageView) findViewById(R.id.ivHomeworkReplyVideoCoverForSubjectHomeworkReplyInfoAC);
			ivHomeworkReplyVideoTip = (ImageView) findViewById(R.id.ivHomeworkReplyVideoTipForSubjectHomeworkReplyInfoAC);
			
			tvHomeworkReplyTwitter = (TextView) findViewById(R.id.tvHomeworkReplyTwitterForSubjectHomeworkReplyInfoAC);
			
			llHomeworkReplyComment = (LinearLayout) findViewById(R.id.llHomeworkReplyCommentForSubjectHomeworkReplyInfoAC);
			
			tvHomeworkReplyScore = (TextView) findViewById(R.id.tvHomeworkReplyScoreForSubjectHomeworkReplyInfoAC);
			ivHomeworkReplyTeacherFace = (ImageView) findViewById(R.id.ivHomeworkReplyTeacherFaceForSubjectHomeworkReplyInfoAC);
			tvHomeworkReplyComment = (TextView) findViewById(R.id.tvHomeworkReplyCommentForSubjectHomeworkReplyInfoAC);
		} catch (Exception ex) {
			throw ex;
		}
	}
	@Override
	protected void bindParam(Bundle param) throws Exception {
		if (param != null) {
			try {
				if (param.containsKey("id"))
					id = param.getString("id");
				if (param.containsKey("homeworkreply"))
					homeworkreply = (SHomeworkReply) param.getParcelable("homeworkreply");
			} catch (Exception ex) {
				throw ex;
			}
		}
	}
	@Override
	protected void bindListener() throws Exception {
		 try {
			 ivReturn.setOnClickListener(ivReturnOnClickListener);
			 ivHomeworkReplyVoice.setOnClickListener(ivHomeworkReplyVoiceOnClickListener);
			 ivHomeworkReplyVideoTip.setOnClickListener(ivHomeworkReplyVideoTipOnClickListener);
		 } catch (Exception ex) {
			 throw ex;
		 }
	}
	@Override
	protected void bindData() throws Exception {
		try {
			if (id.equals("") && homeworkreply == null) {
				fallback(context, Config.ACTIVITY_SUBJECT_HOMEWORKREPLYINFO_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_in
						, R.anim.com_cj5260_common_fade_zoom_out);
			} else {
				super.bindData();
				// Loading runs on a new thread, with pdMain handed to the runnable.
				new Thread(
						new bindHomeworkReplyInfoRunnable(this.context, this.hdMain, this.pdMain)).start();
			}
		} catch (Exception ex) {
			throw ex;
		}
	}
	@Override
	public void refreshData() throws Exception {
		try {
			super.refreshData();
			new Thread(
					new bindHomeworkReplyInfoRunnable(this.context, this.hdMain, this.pdMain)).start();
		} catch (Exception ex) {
			throw ex;
		}
	}
}
