package com.galtedex.project.music.teacher.task;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cj5260.common.control.WaterFallFlowListView;
import com.cj5260.common.dal.SystemDAL;
import com.galtedex.project.music.teacher.other.Share001Dialog;
import com.galtedex.project.music.teacher.other.multimedia.Modify001Activity;
import com.galtedex.project.music.teacher.other.multimedia.PlayVideo001Activity;
import com.galtedex.project.music.teacher.other.multimedia.PlayVideo002Dialog;
import com.galtedex.project.music.teacher.other.multimedia.picture.ImagePagerActivity;
import com.galtedex.project.musicforteacher.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import lib.control.business.extend.MyView;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STask;

import org.json.JSONObject;

/**
 * Lists the spots of a task with pull-to-refresh and load-more paging. It plays their picture,
 * voice and video attachments and handles praise, modify, delete, privacy and share actions.
 * Errors are posted to the parent's handler as MyResult messages instead of being thrown.
 */
public class SpotListView extends MyView {

	//region 引用
	private TextView tvShare;
	private WaterFallFlowListView wfflSpotList;
	private RelativeLayout rlRefreshSpotList;
	private TextView tvEmptySpotList;
	private SpotSimpleAdapter fsaSpotList;
	//endregion 引用

	//region 私有变量
	//过滤参数
	private JSONObject filter = new JSONObject();

	private String id = "";

	private STask task = null;

	//显示Header
	private View vSpotListHeader = null;

	//紀錄最後一次更新的
	private int intSpotListBottom = 0;
	//endregion 私有变量

	//region 数据共享
	private List<Map<String, Object>> oTaskSpots = new ArrayList<Map<String, Object>>();
	//endregion 数据共享

	//region 异步对象
	private MediaPlayer player = null;
	/**
	 * Tag of the voice clip now playing; the click and completion listeners compare against it.
	 */
	private String strVoiceNow = "";
	private PlayVideo002Dialog dgPlayVideo002 = null;
	private Share001Dialog dgShare = null;
	//endregion 异步对象

	//region ListView下拉重新整理
	private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflSpotListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener() {
		@Override
		public boolean onRefresh() {
			try {
				// Resetting the bottom marker before reloading makes paging start again from the
				// first page; load-more below leaves it alone so it continues from where the last
				// page ended.
				intSpotListBottom = 0;
				Thread oThread = new Thread(new refreshSpotListRunnable(parent, parent.hdMain, parent.pdMain));
				oThread.start();
			} catch (Exception ex) {
				// Failures to start the worker are reported through the handler and not thrown to
				// the list view.
				parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
			}
			return false;
		}
	};
	private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflSpotListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener() {
		@Override
		public boolean onMore() {
			try {
				// Load-more keeps the current bottom marker so the next page follows the rows
				// already shown.
				Thread oThread = new Thread(new bindSpotListRunnable(parent, parent.hdMain, parent.pdMain));
				oThread.start();
			} catch (Exception ex) {
				parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
			}
			return false;
		}
	};
	//endregion ListView下拉重新整理

	//region View单击事件
    private View.OnClickListener SpotListItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
            	// getCurrentFocus() returns null when no view has focus, so this can throw; the
            	// empty catch keeps that from stopping the click's real action below.
            	parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
        }
    };

	private View.OnClickListener SpotListPictureItemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
			try {
				// The pager is given a one-element array holding just the tapped image's URL, so
				// it opens at index 0.
				String[] strUrls = new String[1];
				strUrls[0] = v.getTag().toString();

				//从第几张图片开始
				Intent oIntent = new Intent(parent, ImagePagerActivity.class);
				oIntent.putExtra("image_urls", strUrls);
				oIntent.putExtra("image_index", 0);
				parent.startActivity(oIntent);
			} catch (Exception ex) {
				parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
			}
		}
	};

	private View.OnClickListener SpotListVoiceItemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
			try {
				//播放声音
				String strVoice = v.getTag().toString();
				// A tap on the clip that is already playing stops it; a tap on any other clip
				// starts that clip instead.
				if (strVoiceNow.equals(strVoice)) {
					stopvoice(strVoice);
				} else {
					playvoice(strVoice);
				}
			} catch (Exception ex) {
				parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
			}
		}
	};

	private MediaPlayer.OnCompletionListener playerByVoiceOnCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer player) {
			try {
				// Reaching the end of a clip goes through the same stop path as a second tap on
				// it.
				stopvoice(strVoiceNow);
			} catch (Exception ex) {
				parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
			}
		}
	};

	private View.OnClickListener SpotListVideoItemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
			try {
				String strVideoUrl = v.getTag().toString();
				// Tags starting with "youku:" carry a video key that is shown in the reusable
				// dialog; every other tag is treated as a playable URL and opened in its own
				// activity.
				if (strVideoUrl.startsWith("youku:")) {
					Bundle param = new Bundle();
					param.putString("videokey", strVideoUrl.replace("youku:", ""));
					// The dialog is created on first use only; later taps swap in the new key and
					// refresh it instead of building another one.
					if (dgPlayVideo002 == null) {
						dgPlayVideo002 = new PlayVideo002Dialog(parent, param, REQUEST_CODE, R.style.self_other_multimedia_style_dialog_chosetag001);
					} else {
						dgPlayVideo002.setParam(param);
						dgPlayVideo002.refreshData();
					}
					dgPlayVideo002.show();
				} else {
					//播放影片
					Intent oIntent = new Intent(parent, PlayVideo001Activity.class);
					oIntent.putExtra("videourl", strVideoUrl);
					// The result comes back to the parent activity under REQUEST_CODE.
					parent.startActivityForResult(oIntent, REQUEST_CODE);
					parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				}
			} catch (Exception ex) {
				parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
			}
		}
	};

	private View.OnClickListener MemberListItemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	private View.OnClickListener SpotListItemPraiseOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
			try {
				// The praise view's tag must hold the item's SpotViewHolder; any other tag throws
				// a ClassCastException, which is reported through the handler.
				SpotViewHolder fvh = (SpotViewHolder) v.getTag();

				// A new non-cancelable progress dialog is stored on the parent and given to the
				// worker thread, so the user cannot leave it while the request runs.
				parent.pdMain = new ProgressDialog(parent);
				parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				parent.pdMain.setTitle("提示");
				parent.pdMain.setMessage("正在提交服务器，请稍后...");
				parent.pdMain.setCancelable(false);
				parent.pdMain.setCanceledOnTouchOutside(false);
				parent.pdMain.setIndeterminate(false);
				parent.pdMain.show();
				Thread oThread = new Thread(new praiseRunnable(fvh, parent, parent.hdMain, parent.pdMain));
				oThread.start();
			} catch (Exception ex) {
				parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
			}
		}
	};
	//endregion View单击事件

	private View.OnClickListener TaskListItemModifyOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
			try {
				SpotViewHolder fvh = (SpotViewHolder) v.getTag();

				Intent oIntent = new Intent(parent, Modify001Activity.class);
				// The whole spot object is passed to the edit screen, and the result returns under
				// REQUEST_CODE.
				oIntent.putExtra("spot", fvh.spot);
				parent.startActivityForResult(oIntent, REQUEST_CODE);
				parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);

			} catch (Exception ex) {
				parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
			}
		}
	};

	private View.OnClickListener TaskListItemDeleteOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
			try {
				// Declared final so the confirm button's callback can reach the item after this
				// method returns.
				final SpotViewHolder fvh = (SpotViewHolder) v.getTag();

				AlertDialog.Builder dgAlter = new AlertDialog.Builder(parent);
				dgAlter.setMessage("确定删除吗？");
				dgAlter.setTitle("提示");
				dgAlter.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							parent.pdMain = new ProgressDialog(parent);
							parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							parent.pdMain.setTitle("提示");
							parent.pdMain.setMessage("正在提交服务器，请稍后...");
							parent.pdMain.setCancelable(false);
							parent.pdMain.setCanceledOnTouchOutside(false);
							parent.pdMain.setIndeterminate(false);
							parent.pdMain.show();
							// The delete request sends only the spot's id.
							Thread oThread = new Thread(new deleteTaskRunnable(parent, fvh.spot.id, parent.hdMain, parent.pdMain));
							oThread.start();
						} catch (Exception ex) {
							parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
						}
					}
				});
				dgAlter.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				dgAlter.show();
			} catch (Exception ex) {
				parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
			}
		}
	};

	private View.OnClickListener TaskListItemPrivacyOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
			try {
				SpotViewHolder fvh = (SpotViewHolder) v.getTag();

				parent.pdMain = new ProgressDialog(parent);
				parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				parent.pdMain.setTitle("提示");
				parent.pdMain.setMessage("正在提交服务器，请稍后...");
				parent.pdMain.setCancelable(false);
				parent.pdMain.setCanceledOnTouchOutside(false);
				parent.pdMain.setIndeterminate(false);
				parent.pdMain.show();
				Thread oThread = new Thread(new setPrivacyRunnable(fvh, parent, parent.hdMain, parent.pdMain));
				oThread.start();
			} catch (Exception ex) {
				parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
			}
		}
	};

	private View.OnClickListener tvShareOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
			try {
				Bundle param = new Bundle();
				// The share dialog is built once and reused. Its listeners and full-screen width
				// are applied again after every show().
				if (dgShare == null) {
					dgShare = new Share001Dialog(parent, param, REQUEST_CODE, R.style.self_other_style_dialog_001);
					dgShare.setCanceledOnTouchOutside(true);
				}
				dgShare.show();
				dgShare.setOnShareToWeiXinListener(ivShareToWeixinOnClickListener);
				dgShare.setOnShareToWeiXinFriendListener(ivShareToWeixinFriendOnClickListener);
				dgShare.setOnShareToWeiBoListener(ivShareToWeiBoOnClickListener);
				dgShare.setOnShareToQQListener(ivShareToQQOnClickListener);
				dgShare.setOnShareToQQZoneListener(ivShareToQQZoneOnClickListener);
				dgShare.setOnShareToClipboardListener(ivShareToClipboardOnClickListener);
				WindowManager.LayoutParams p = dgShare.getWindow().getAttributes();
				// Stretches the dialog window to the full screen width.
				p.width = SystemDAL.getScreenWidth(parent);
				dgShare.getWindow().setAttributes(p);

			} catch (Exception ex) {
				parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
			}

		}
	};

	private View.OnClickListener ivShareToWeixinOnClickListener = new View.OnClickListener() {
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
				Thread oThread = new Thread(new shareToWeiXinRunnable(parent, parent.hdMain, parent.pdMain));
				oThread.start();
				// hide() rather than dismiss() keeps the dialog instance intact so the share
				// button can show it again.
				dgShare.hide();
			} catch (Exception ex) {
				parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
			}
		}
	};
	private View.OnClickListener ivShareToWeixinFriendOnClickListener = new View.OnClickListener() {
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
				Thread oThread = new Thread(new shareToWeiXinFriendRunnable(parent, parent.hdMain, parent.pdMain));
				oThread.start();
				// hide() keeps the same instance for the next share.
				dgShare.hide();
			} catch (Exception ex) {
				parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
			}
		}
	};
}
