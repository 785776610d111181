/*
 * Plays one video inside a reusable dialog. The dialog is hidden rather than dismissed, and
 * setParam and refreshData let it load a new video. bindParam, and later setParam, store videourl
 * and videofile. bindData or refreshData then plays videofile, or first fetches it from videourl
 * with a MyFileObtainer while a progress bar shows. The play button's tag ("0" stopped, "1"
 * playing) is shared by playVideo, stopVideo and the listeners, and each change pairs with a begin
 * or end Umeng timed event. initMark sizes the mask bars once the player is prepared. Errors are
 * sent to the handler of the parent.
 */
package com.galtedex.project.music.teacher.other.multimedia;

import android.content.Context;
import android.content.DialogInterface;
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

import lib.control.business.extend.MyDialog;
import lib.model.business.extend.MyFileObtainer;
import lib.model.business.extend.MyResult;

public class PlayVideo001Dialog extends MyDialog {
	
	/* 界面中的控件们 */
	private ImageView ivReturn;
	private ProgressBar pbMain;
	private VideoView vvVideo;
	private Button btnPlay;
	private LinearLayout llMaskTop, llMaskBottom;
	
	/* 传入的参数，专用于行间传递数据 */
	private String videourl = "", videofile = "";
	
	// 内部使用的数据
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
				stopVideo();
				// The button is hidden so that playVideo, which needs it visible, cannot start
				// while the dialog is away. hide() keeps the dialog and its fields for its next
				// showing.
				btnPlay.setVisibility(View.GONE);
				hide();
			} catch (Exception err) {
				// Listener errors cannot be thrown out of the callback, so they go to the parent's
				// hdMain as a message.
				parent.hdMain.sendMessage(new MyResult(PlayVideo001Dialog.this, err).toMessage());
			}
		}
	};
	// 视频准备事件
	private MediaPlayer.OnPreparedListener vvVideoOnPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mediaPlayer) {
			try {
				// The video's size is only known after preparation. See initMark for how the mask
				// height is derived.
				initMark(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
			} catch (Exception err) {
				parent.hdMain.sendMessage(new MyResult(PlayVideo001Dialog.this, err).toMessage());
			}
		}
	};
	// 视频播放完成事件
	private MediaPlayer.OnCompletionListener vvVideoOnCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			try {
				// An end event is sent only if playVideo opened one (tag "1"), and the tag then
				// returns to "0" so the next click plays.
				if (btnPlay.getTag().toString().equals("1")) {
					MobclickAgent.onEventEnd(parent, "playVideo", videofile);
				}
				btnPlay.setTag("0");
			} catch (Exception err) {
				parent.hdMain.sendMessage(new MyResult(PlayVideo001Dialog.this, err).toMessage());
			}
		}
	};
	// 播放/停止按钮
	private View.OnClickListener btnPlayOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// The button must carry a tag before the first click; a tag other than "0" or "1"
				// makes the click do nothing.
				if (btnPlay.getTag().toString().equals("0")) {
					playVideo();
				} else if (btnPlay.getTag().toString().equals("1")) {
					stopVideo();
				}
			} catch (Exception err) {
				parent.hdMain.sendMessage(new MyResult(PlayVideo001Dialog.this, err).toMessage());
			}
		}
	};

	/* #region Constructors */

	public PlayVideo001Dialog(Context context, Bundle param, int REQUEST_CODE) {
		// Each constructor passes the context, the bundle and the request code unchanged to
		// MyDialog.
		super(context, param, REQUEST_CODE);
	}
	
	public PlayVideo001Dialog(Context context, Bundle param, int REQUEST_CODE, int theme) {
		super(context, param, REQUEST_CODE, theme);
	}
	
	public PlayVideo001Dialog(Context context, Bundle param, int REQUEST_CODE, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, param, REQUEST_CODE, cancelable, cancelListener);
	}

	/* #endregion */

	/* #region Override Method */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState, R.layout.self_dg_other_multimedia_playvideo_001);
		} catch (Exception err) {
			parent.hdMain.sendMessage(new MyResult(this, err).toMessage());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean boolResult = false;
		try {
			// Only the back key is consumed, and it does what the return button does. Every other
			// key returns false.
			if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击返回键
				stopVideo();
				btnPlay.setVisibility(View.GONE);
				hide();
				boolResult = true;
			}
		} catch (Exception err) {
			parent.hdMain.sendMessage(new MyResult(this, err).toMessage());
		}
		return boolResult;
	}

	@Override
	protected void init() throws Exception {
		try {
			ivReturn = (ImageView) findViewById(R.id.ivReturnForOtherMultiMediaPlayVideo001DG);
			pbMain = (ProgressBar) findViewById(R.id.pbMainForOtherMultiMediaPlayVideo001DG);
			vvVideo = (VideoView) findViewById(R.id.vvMainForOtherMultiMediaPlayVideo001DG);
			btnPlay = (Button) findViewById(R.id.btnPlayForOtherMultiMediaPlayVideo001DG);
			llMaskTop = (LinearLayout) findViewById(R.id.llMaskTopForOtherMultiMediaPlayVideo001DG);
			llMaskBottom = (LinearLayout) findViewById(R.id.llMaskBottomForOtherMultiMediaPlayVideo001DG);
		} catch (Exception err) {
			throw err;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception {
		// A null bundle or a missing key leaves the field unchanged, and an empty videofile leads
		// bindData to fetch from videourl.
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

	/** 将传入的参数设置到对话框内 */
	@Override
	public void setParam(Bundle param) throws Exception {
		// Only keys that are present replace the fields. A new videourl drops the file fetched for
		// the previous one, unless a videofile is passed with it.
		if (null != param) {
			try {
				// 获得影片文件路径
				if (param.containsKey("videourl")) {
					videourl = param.getString("videourl");
					videofile = "";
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
			// Playback starts only while the play button is shown, so every
			// caller sets it visible first.
			if (View.VISIBLE == btnPlay.getVisibility()) {
				// The URI is set again on every play, because stopPlayback in stopVideo releases
				// the player.
				vvVideo.setVideoURI(Uri.parse(videofile));
				vvVideo.start();
				btnPlay.setTag("1");
				// 友盟数据统计
				MobclickAgent.onEventBegin(parent, "playVideo", videofile);
			}
		} catch (Exception err) {
			throw err;
		}
	}
	
	// 停止播放影片
	private void stopVideo() throws Exception {
		try {
			// When nothing is playing this does nothing, so the back key, the return button and
			// the fetch-failure path may call it freely.
			if (btnPlay.getTag().toString().equals("1")) {
				// 友盟数据统计
				MobclickAgent.onEventEnd(parent, "playVideo", videofile);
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
			// The button is shown before playVideo, which does nothing while it is hidden.
			if (!videofile.equals("")) {
				pbMain.setVisibility(View.GONE);
				btnPlay.setVisibility(View.VISIBLE);
				playVideo();
			} else {
				btnPlay.setVisibility(View.GONE);
				pbMain.setVisibility(View.VISIBLE);
				MyFileObtainer obtainer = new MyFileObtainer(new WeakReference<Context>(parent)) {
					@Override
					protected void finish(String str) {
						try {
							// An empty result counts as a failed fetch, and the dialog closes the
							// same way the return button does.
							if (str.equals("")) {
								stopVideo();
								btnPlay.setVisibility(View.GONE);
								hide();
							} else {
								videofile = str;
								pbMain.setVisibility(View.GONE);
								// A dialog hidden while fetching keeps the file for its next showing
								// and does not play.
								btnPlay.setVisibility(getWindow().getDecorView().getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
								// 播放影片
								playVideo();
							}
							// Runs after either branch has updated the fields and views.
							super.finish(str);
						} catch (Exception err) {
							parent.hdMain.sendMessage(new MyResult(PlayVideo001Dialog.this, err).toMessage());
						}
					}
				};
				obtainer.execute(new String[] {videourl});
			}
		} catch (Exception err) {
			throw err;
		}
	}

	/* #endregion */
	
	// 根据视频宽高设置上下遮罩的高度
	private void initMark(int intWidth, int intHeight) throws Exception {
		try {
			if (0 == intScreenWidth) {
				// The screen width is read from parent once and cached; 0 means it has not been
				// read yet.
				intScreenWidth = SystemDAL.getScreenWidth(parent);
			}
			// This is the video's height when scaled to screen width, minus 0.8 of the width,
			// halved, and floored at 0. On a 1080 screen a 1080x1920 video gives (1920 - 864) / 2
			// = 528 for each mask, and a 1920x1080 video gives a negative value, so 0. A zero
			// width throws ArithmeticException.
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

	@Override
	public void refreshData() throws Exception {
		try {
			if (!videofile.equals("")) {
				pbMain.setVisibility(View.GONE);
				btnPlay.setVisibility(View.VISIBLE);
				playVideo();
			} else {
				btnPlay.setVisibility(View.GONE);
				pbMain.setVisibility(View.VISIBLE);
				MyFileObtainer obtainer = new MyFileObtainer(new WeakReference<Context>(parent)) {
					@Override
					protected void finish(String str) {
						try {
							// A failed fetch stops playback, hides the button and hides the
							// dialog, matching the return button.
							if (str.equals("")) {
								stopVideo();
								btnPlay.setVisibility(View.GONE);
								hide();
							} else {
								videofile = str;
								pbMain.setVisibility(View.GONE);
								// A dialog hidden while fetching keeps the file for its next showing
								// and does not play.
								btnPlay.setVisibility(getWindow().getDecorView().getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
								// 播放影片
								playVideo();
							}
							super.finish(str);
						} catch (Exception err) {
							parent.hdMain.sendMessage(new MyResult(PlayVideo001Dialog.this, err).toMessage());
						}
					}
				};
				obtainer.execute(new String[] {videourl});
			}
		} catch (Exception err) {
			throw err;
		}
	}

}
