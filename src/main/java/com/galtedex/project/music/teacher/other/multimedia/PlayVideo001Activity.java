/*
 * Plays one video on its own screen. bindParam reads videourl and videofile from the launch
 * bundle. bindData then either plays videofile at once, or first fetches it from videourl with a
 * MyFileObtainer while the progress bar shows. The play button's tag is the shared state: "0"
 * means stopped and "1" means playing. playVideo, stopVideo, the button click and the completion
 * listener all read or write it, and each change pairs with a begin or end of the Umeng timed
 * event "playVideo" for the same file. Once the player is prepared, initMark sizes two mask bars
 * around the visible band of video.
 */
package com.galtedex.project.music.teacher.other.multimedia;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.cj5260.common.dal.SystemDAL;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.project.musicforteacher.R;

import java.lang.ref.WeakReference;

import lib.control.business.extend.MyActivity;
import lib.model.business.extend.MyFileObtainer;
import lib.model.business.extend.MyResult;
import lib.model.business.Config;

public class PlayVideo001Activity extends MyActivity {
	/**
	 * Held so the anonymous listeners and the obtainer below can pass the activity as a Context.
	 */
	private Context context = this;
	public final int REQUEST_CODE_Album = 915;
	
	/* 界面中的控件们 */
	private ImageView ivReturn;
	private ProgressBar pbMain;
	private VideoView vvVideo;
	private Button btnPlay;
	private LinearLayout llMaskTop, llMaskBottom;
	
	/* 传入的参数，专用于行间传递数据 */
	private String videourl = "", videofile = "";
	
	/* 内部使用的数据 */
	private int intScreenWidth = 0;
	/**
	 * Height of the uncovered video band, as a fraction of the screen width, used by initMark.
	 */
	private float ftRateForVideoWH = 0.8f;
	
	// 返回按钮
	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Stops first so the open Umeng timed event is ended before fallback leaves with
				// the playback return code.
				stopVideo();
				fallback(context, Config.ACTIVITY_OTHER_MULTIMEDIA_PLAYVIDEO_RESULT_CODE_RETURN);
				overridePendingTransition(
						R.anim.com_cj5260_common_null_in,
						R.anim.com_cj5260_common_fade_zoom_out);
			} catch (Exception err) {
				hdMain.sendMessage(new MyResult(PlayVideo001Activity.this, err).toMessage());
			}
		}
	};
	// 视频准备事件
	private MediaPlayer.OnPreparedListener vvVideoOnPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mediaPlayer) {
			try {
				// The video's size is known only once the player is prepared, so the mask heights
				// are set here rather than in bindData.
				initMark(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
			} catch (Exception err) {
				hdMain.sendMessage(new MyResult(PlayVideo001Activity.this, err).toMessage());
			}
		}
	};
	// 视频播放完成事件
	private MediaPlayer.OnCompletionListener vvVideoOnCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			try {
				// Only a run started by playVideo (tag "1") has an open timed event to end;
				// resetting to "0" makes the next click play again.
				if (btnPlay.getTag().toString().equals("1")) {
					// 友盟数据统计
					MobclickAgent.onEventEnd(context, "playVideo", videofile);
				}
				btnPlay.setTag("0");
			} catch (Exception err) {
				hdMain.sendMessage(new MyResult(PlayVideo001Activity.this, err).toMessage());
			}
		}
	};
	// 播放/停止按钮
	private View.OnClickListener btnPlayOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// getTag().toString() needs the button to carry a tag before the first click; a
				// tag other than "0" or "1" makes the click do nothing.
				if (btnPlay.getTag().toString().equals("0")) {
					playVideo();
				} else if (btnPlay.getTag().toString().equals("1")) {
					stopVideo();
				}
			} catch (Exception err) {
				hdMain.sendMessage(new MyResult(PlayVideo001Activity.this, err).toMessage());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState, R.layout.self_ac_other_multimedia_playvideo_001);
		} catch (Exception err) {
			hdMain.sendMessage(new MyResult(this, err).toMessage());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean boolResult = false;
		try {
			// The key is handed to the base class with the same return code the return button
			// uses.
			boolResult = super.onKeyDown(keyCode, event, Config.ACTIVITY_OTHER_MULTIMEDIA_PLAYVIDEO_RESULT_CODE_RETURN);
		} catch (Exception err) {
			hdMain.sendMessage(new MyResult(this, err).toMessage());
		}
		return boolResult;
	}

	@Override
	protected void init() throws Exception {
		try {
			ivReturn = (ImageView) findViewById(R.id.ivReturnForOtherMultiMediaPlayVideo001AC);
			pbMain = (ProgressBar) findViewById(R.id.pbMainForOtherMultiMediaPlayVideo001AC);
			vvVideo = (VideoView) findViewById(R.id.vvMainForOtherMultiMediaPlayVideo001AC);
			btnPlay = (Button) findViewById(R.id.btnPlayForOtherMultiMediaPlayVideo001AC);
			llMaskTop = (LinearLayout) findViewById(R.id.llMaskTopForOtherMultiMediaPlayVideo001AC);
			llMaskBottom = (LinearLayout) findViewById(R.id.llMaskBottomForOtherMultiMediaPlayVideo001AC);
		} catch (Exception err) {
			throw err;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception {
		// A null bundle or a missing key leaves the field at "", and an empty videofile makes
		// bindData fetch from videourl.
		if (null != param) {
			try {
				// 获得影片文件路径
				if (param.containsKey("videourl")) {
					videourl = param.getString("videourl");
				}
				if (param.containsKey("videofile")) {
					videofile = param.getString("videofile");
				}
			} catch (Exception err) {
				throw err;
			}
		}
	}

	@Override
	protected void bindListener() throws Exception {
		try {
			// Needs init to have run first, because each listener is attached to a view that init
			// looked up.
			ivReturn.setOnClickListener(ivReturnOnClickListener);
			vvVideo.setOnPreparedListener(vvVideoOnPreparedListener);
			vvVideo.setOnCompletionListener(vvVideoOnCompletionListener);
			btnPlay.setOnClickListener(btnPlayOnClickListener);
		} catch (Exception err) {
			throw err;
		}
	}
	
	// 播放影片
	private void playVideo() throws Exception {
		try {
			// Playback starts only while the play button is shown, so callers
			// must make it visible before calling this.
			if (View.VISIBLE == btnPlay.getVisibility()) {
				// The URI is set again on every play, because stopVideo's stopPlayback releases
				// the player.
				vvVideo.setVideoURI(Uri.parse(videofile));
				vvVideo.start();
				btnPlay.setTag("1");
				// 友盟数据统计
				MobclickAgent.onEventBegin(context, "playVideo", videofile);
			}
		} catch (Exception err) {
			throw err;
		}
	}
	
	// 停止播放影片
	private void stopVideo() throws Exception {
		try {
			// When nothing is playing this does nothing, so the return button and the
			// fetch-failure path can call it at any time.
			if (btnPlay.getTag().toString().equals("1")) {
				// 友盟数据统计
				MobclickAgent.onEventEnd(context, "playVideo", videofile);
				vvVideo.stopPlayback();
				btnPlay.setTag("0");
			}
		} catch (Exception err) {
			throw err;
		}
	}

	@Override
	protected void bindData() throws Exception {
		try {
			// The button is made visible before playVideo, which does nothing while it is hidden.
			if (!videofile.equals("")) {
				pbMain.setVisibility(View.GONE);
				btnPlay.setVisibility(View.VISIBLE);
				playVideo();
			} else {
				btnPlay.setVisibility(View.GONE);
				pbMain.setVisibility(View.VISIBLE);
				MyFileObtainer obtainer = new MyFileObtainer(new WeakReference<Context>(context)) {
					@Override
					protected void finish(String str) {
						try {
							// An empty result is treated as a failed fetch and closes the screen
							// with the return code. Any other string becomes videofile and is
							// played.
							if (str.equals("")) {
								stopVideo();
								PlayVideo001Activity.this.fallback(PlayVideo001Activity.this, Config.ACTIVITY_OTHER_MULTIMEDIA_PLAYVIDEO_RESULT_CODE_RETURN);
								PlayVideo001Activity.this.overridePendingTransition(
										R.anim.com_cj5260_common_null_in,
										R.anim.com_cj5260_common_fade_zoom_out);
							} else {
								super.finish(str);
								videofile = str;
								pbMain.setVisibility(View.GONE);
								btnPlay.setVisibility(View.VISIBLE);
								// 播放影片
								playVideo();
							}
						} catch (Exception err) {
							hdMain.sendMessage(new MyResult(PlayVideo001Activity.this, err).toMessage());
						}
					}
				};
				obtainer.execute(new String[] {videourl});
			}
		} catch (Exception err) {
			throw err;
		}
	}
	
	// 根据视频宽高设置上下遮罩的高度
	private void initMark(int intWidth, int intHeight) throws Exception {
		try {
			if (0 == intScreenWidth) {
				// The screen width is read once and cached; 0 means it has not been read yet.
				intScreenWidth = SystemDAL.getScreenWidth(context);
			}
			// This is the video's height when scaled to screen width, minus 0.8 of the width,
			// halved, and floored at 0. For example, on a 1080 screen a 1080x1920 video gives 1920
			// - 864 = 1056, so each mask is 528. A 1920x1080 video gives 607 - 864, which is
			// negative, so the masks are 0. A zero width throws ArithmeticException, which the
			// prepared listener sends to hdMain.
			int intMarkHeight = Math.max(0, (int) (intScreenWidth * intHeight /intWidth - intScreenWidth * ftRateForVideoWH) / 2);
			RelativeLayout.LayoutParams params_llMaskTop = (RelativeLayout.LayoutParams) llMaskTop.getLayoutParams();
			params_llMaskTop.height = intMarkHeight;
			llMaskTop.setLayoutParams(params_llMaskTop);
			RelativeLayout.LayoutParams params_llMaskBottom = (RelativeLayout.LayoutParams) llMaskBottom.getLayoutParams();
			params_llMaskBottom.height = intMarkHeight;
			llMaskBottom.setLayoutParams(params_llMaskBottom);
		} catch (Exception err) {
			throw err;
		}
	}

}
