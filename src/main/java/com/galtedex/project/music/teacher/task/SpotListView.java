/*
 * Shows one task's spots as a paged waterfall list under a header built from the task, and runs
 * every server call on a new thread through MyRunnable subclasses whose deal() does the request
 * and whose success(), defeat() and finish() update the views. Binding is chained: bindData()
 * starts bindTaskRunnable, which loads or refreshes the STask and rebuilds the header, and its
 * finish() starts bindSpotListRunnable, which appends a page of five spots. The list oTaskSpots is
 * both the adapter's data and the target of every append, clear and insert, and each of those
 * changes is made inside a block synchronized on that list. intSpotListBottom is the paging
 * offset: load-more advances it and refresh resets it to zero. The share runnables read task and
 * filter to build the title, description, image and link for each share target, while row clicks
 * start voice playback, video, the image pager, praise, privacy, modify and delete flows and
 * report exceptions to parent.hdMain as MyResult messages.
 */
package com.galtedex.project.music.teacher.task;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.cj5260.common.control.SinkingView;
import com.cj5260.common.control.WaterFallFlowListView;
import com.cj5260.common.dal.ImageDAL;
import com.cj5260.common.dal.SystemDAL;
import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.music.teacher.MainActivity;
import com.galtedex.project.music.teacher.other.Share001Dialog;
import com.galtedex.project.music.teacher.other.multimedia.Modify001Activity;
import com.galtedex.project.music.teacher.other.multimedia.PlayVideo001Activity;
import com.galtedex.project.music.teacher.other.multimedia.PlayVideo002Dialog;
import com.galtedex.project.music.teacher.other.multimedia.picture.ImagePagerActivity;
import com.galtedex.project.musicforteacher.R;
import com.umeng.analytics.MobclickAgent;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyShareToClipboardRunnable;
import lib.control.business.extend.MyShareToQQRunnable;
import lib.control.business.extend.MyShareToQQZoneRunnable;
import lib.control.business.extend.MyShareToWeiBoRunnable;
import lib.control.business.extend.MyShareToWeiXinFriendRunnable;
import lib.control.business.extend.MyShareToWeiXinRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.client.CTaskDAL;
import lib.dal.business.extend.MyImageDAL;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SBrandDAL;
import lib.dal.business.server.SStudentDAL;
import lib.dal.business.server.STaskDAL;
import lib.dal.business.server.STeacherDAL;
import lib.dal.table.MUCTaskSpotDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyFileObtainer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SBrand;
import lib.model.business.server.SOrg;
import lib.model.business.server.SStudent;
import lib.model.business.server.STask;
import lib.model.business.server.STaskMember;
import lib.model.business.server.STaskSpot;
import lib.model.business.server.STeacher;
import lib.model.table.MUCTaskSpot;

import org.json.JSONObject;

/**
 * Lists the spots of a task with pull-to-refresh and load-more paging. It plays their picture,
 * voice and video attachments and handles praise, modify, delete, privacy and share actions.
 * Errors are posted to the parent's handler as MyResult messages instead of being thrown.
 *
 * Shows the spots of one task in a waterfall list with a task header, appending pages on load-more
 * and replacing them on refresh.
 *
 * View for one task's spots, filtered by the JSON filter, with sharing of the task to QQ Zone.
 */
public class SpotListView extends MyView {

	//region 引用
	private TextView tvShare;
	/**
	 * Waterfall list that raises both paging gestures: its refresh listener reloads from offset
	 * zero and replaces the rows, and its more listener appends the next page. Each runnable ends
	 * the gesture in its finish() by calling doneRefresh() or doneMore().
	 */
	private WaterFallFlowListView wfflSpotList;
	/**
	 * Loading indicator. bindSpotList() and refreshSpotList() make it visible before starting
	 * their thread, and the finish() of both list runnables hides it again.
	 */
	private RelativeLayout rlRefreshSpotList;
	/**
	 * Empty-state text. Only a refresh whose result Code is not positive makes it visible;
	 * appending, inserting or replacing spots hides it.
	 */
	private TextView tvEmptySpotList;
	/**
	 * Adapter built over oTaskSpots itself rather than a copy, so every change to that list
	 * becomes visible on the next notifyDataSetChanged().
	 */
	private SpotSimpleAdapter fsaSpotList;
	//endregion 引用

	//region 私有变量
	//过滤参数
	// 任务筛选条件
	private JSONObject filter = new JSONObject();

	// 任务信息ID
	private String id = "";

	// 任务信息
	/**
	 * This stays null when the view is built from an id string rather than a task.
	 * deal() dereferences task without a null check, so this must be set before a share runs.
	 */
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
	 * Voice value now selected for playback, or "" when nothing is selected. The adapter compares
	 * it with each spot's voice to choose the pause or play icon, and the voice click listener
	 * compares it with the clicked tag to decide between stopping and switching.
	 */
	private String strVoiceNow = "";
	/**
	 * Created on the first click of a "youku:" video and kept afterwards; later clicks give it a
	 * new param and reload it instead of building another dialog. destroy() dismisses it if it
	 * exists.
	 */
	private PlayVideo002Dialog dgPlayVideo002 = null;
	/**
	 * Share chooser built on the first share click. The target buttons only hide it, so every
	 * later click on tvShare shows the same instance again.
	 */
	private Share001Dialog dgShare = null;
	//endregion 异步对象

	/**
	 * @param filter
	 * @param id
	 * @param _context
	 * @param REQUEST_CODE
	 */
	@SuppressLint("InflateParams")
	public SpotListView(String filter, String id, Context _context, int REQUEST_CODE)
	{
		super(_context, REQUEST_CODE);
		try
		{
			// An empty filter string gives an empty JSONObject. Any other text must parse as JSON;
			// if it does not, the exception is posted below, the field keeps its initial empty
			// object, and the id and layout are not set.
			if (filter.equals(""))
				this.filter = new JSONObject();
			else
				this.filter = new JSONObject(filter);
			// The id-string constructors leave task null; bindTaskRunnable later fetches the full
			// task with this id before the header or any share can use it.
			this.id = id;
			// init() looks all its widgets up in vMain, so the layout has to be inflated before
			// create() is called.
			vMain = inflater.inflate(R.layout.self_vw_task_spotlist, null);
			super.create();
		}
		catch (Exception ex)
		{
			// Construction errors are posted to the parent's handler as a MyResult instead of
			// being thrown, so the constructor returns even when parsing or inflating fails.
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	/**
	 * @param filter
	 * @param id
	 * @param _context
	 * @param REQUEST_CODE
	 * @param attrs
	 */
	@SuppressLint("InflateParams")
	public SpotListView(String filter, String id, Context _context, int REQUEST_CODE, AttributeSet attrs)
	{
		super(_context, REQUEST_CODE, attrs);
		try
		{
			// Same steps as the id constructor above; attrs is only passed on to MyView.
			if (filter.equals(""))
				this.filter = new JSONObject();
			else
				this.filter = new JSONObject(filter);
			this.id = id;
			vMain = inflater.inflate(R.layout.self_vw_task_spotlist, null);
			super.create();
		}
		catch (Exception ex)
		{
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	/**
	 * @param filter
	 * @param id
	 * @param _context
	 * @param REQUEST_CODE
	 * @param attrs
	 * @param defStyle
	 */
	@SuppressLint("InflateParams")
	public SpotListView(String filter, String id, Context _context, int REQUEST_CODE, AttributeSet attrs, int defStyle)
	{
		super(_context, REQUEST_CODE, attrs, defStyle);
		try
		{
			// Same steps as the id constructor above; attrs and defStyle are only passed on to
			// MyView.
			if (filter.equals(""))
				this.filter = new JSONObject();
			else
				this.filter = new JSONObject(filter);
			this.id = id;
			vMain = inflater.inflate(R.layout.self_vw_task_spotlist, null);
			super.create();
		}
		catch (Exception ex)
		{
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	/**
	 * @param filter
	 * @param task
	 * @param _context
	 * @param REQUEST_CODE
	 */
	@SuppressLint("InflateParams")
	public SpotListView(String filter, STask task, Context _context, int REQUEST_CODE)
	{
		super(_context, REQUEST_CODE);
		try
		{
			if (filter.equals(""))
				this.filter = new JSONObject();
			else
				this.filter = new JSONObject(filter);
			// Keeping the given task lets bindTaskRunnable skip the full info request and only
			// refresh the task's statistics, unless the task id starts with "C".
			this.task = task;
			// The view id is taken from the task, so a null task throws here and the error goes to
			// the handler like any other construction failure.
			this.id = task.id;
			vMain = inflater.inflate(R.layout.self_vw_task_spotlist, null);
			super.create();
		}
		catch (Exception ex)
		{
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	/**
	 * @param filter
	 * @param task
	 * @param _context
	 * @param REQUEST_CODE
	 * @param attrs
	 */
	@SuppressLint("InflateParams")
	public SpotListView(String filter, STask task, Context _context, int REQUEST_CODE, AttributeSet attrs)
	{
		super(_context, REQUEST_CODE, attrs);
		try
		{
			if (filter.equals(""))
				this.filter = new JSONObject();
			else
				this.filter = new JSONObject(filter);
			this.task = task;
			// As in the first task constructor, the view id comes from task.id.
			this.id = task.id;
			vMain = inflater.inflate(R.layout.self_vw_task_spotlist, null);
			super.create();
		}
		catch (Exception ex)
		{
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	/**
	 * @param filter
	 * @param task
	 * @param _context
	 * @param REQUEST_CODE
	 * @param attrs
	 * @param defStyle
	 */
	@SuppressLint("InflateParams")
	public SpotListView(String filter, STask task, Context _context, int REQUEST_CODE, AttributeSet attrs, int defStyle)
	{
		super(_context, REQUEST_CODE, attrs, defStyle);
		try
		{
			if (filter.equals(""))
				this.filter = new JSONObject();
			else
				this.filter = new JSONObject(filter);
			this.task = task;
			// As in the first task constructor, the view id comes from task.id.
			this.id = task.id;
			vMain = inflater.inflate(R.layout.self_vw_task_spotlist, null);
			super.create();
		}
		catch (Exception ex)
		{
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	@Override
	public void destroy() throws Exception
	{
		try
		{
			// Passing "" releases the MediaPlayer and ends the playVoice analytics event without
			// refreshing the list, because an empty argument skips notifyDataSetChanged().
			stopvoice("");
			// Each dialog is dismissed only if it was ever created; both are built lazily by their
			// click listeners.
			if (dgPlayVideo002 != null)
			{
				dgPlayVideo002.dismiss();
			}
			if (dgShare != null)
			{
				dgShare.dismiss();
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			// super.destroy() sits in finally, so MyView's own teardown still runs when stopping
			// the player or dismissing a dialog throws.
			super.destroy();
		}
	}

	@Override
	protected void init() throws Exception
	{
		try
		{
			// All three list widgets come from the inflated vMain; a layout without these ids
			// would make the later calls on them fail.
			rlRefreshSpotList = (RelativeLayout)vMain.findViewById(R.id.rlRefreshSpotListForTaskSpotListVW);
			tvEmptySpotList = (TextView)vMain.findViewById(R.id.tvEmptySpotListForTaskSpotListVW);
			wfflSpotList = (WaterFallFlowListView)vMain.findViewById(R.id.wfflSpotListForTaskSpotListVW);
			wfflSpotList.setDoMoreWhenBottom(false);
			// Both gesture listeners only start threads; the list learns that a gesture ended
			// through doneRefresh() or doneMore() in the runnables' finish().
			wfflSpotList.setOnRefreshListener(wfflSpotListOnRefreshWaterFallFlowListViewListener);
			wfflSpotList.setOnMoreListener(wfflSpotListOnDoMoreWaterFallFlowListViewListener);
			// The adapter receives oTaskSpots itself, so any code that changes that list must call
			// notifyDataSetChanged() afterwards, which every mutation here does inside its
			// synchronized block.
			fsaSpotList = new SpotSimpleAdapter(oTaskSpots);
			wfflSpotList.setAdapter(fsaSpotList);
			// tvShare is only looked up here; bindListener() attaches its click handler and
			// bindTaskRunnable decides its visibility.
			tvShare = (TextView)vMain.findViewById(R.id.tvShareForTaskSpotListVW);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	/**
	 * No Bundle parameters are read; filter and id come only from the constructors.
	 */
	@Override
	protected void bindParam(Bundle param) throws Exception
	{
	}

	@Override
	protected void bindListener() throws Exception
	{
		try
		{
			// The share button opens the share chooser; its visibility is set later from the
			// task's privacy and id.
			tvShare.setOnClickListener(tvShareOnClickListener);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	/********************************************ClickListener********************************************/
	//region ListView下拉重新整理
	private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflSpotListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener() {
		@Override
		public boolean onRefresh() {
			try {
				// The offset is reset before the thread starts, so refreshSpotListRunnable.deal()
				// asks for the first five spots and its success() replaces the whole list.
				intSpotListBottom = 0;
				Thread oThread = new Thread(new refreshSpotListRunnable(parent, parent.hdMain, parent.pdMain));
				oThread.start();
			} catch (Exception ex) {
				parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
			}
			// Returns false; the list is told the refresh is over later, through doneRefresh() in
			// refreshSpotListRunnable.finish().
			return false;
		}
	};
	private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflSpotListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener() {
		@Override
		public boolean onMore() {
			try {
				// Load-more keeps the current offset, so the request continues after the server
				// spots already counted; bindSpotListRunnable also drops ids the list already
				// holds.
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
            	// Only hides the soft keyboard. When nothing has focus, getCurrentFocus() returns
            	// null and the resulting exception is swallowed, which is why every listener here
            	// wraps this call in its own empty catch before doing its real work.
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
				String[] strUrls = new String[1];
				// The tag is the trimmed first picture URL that getView() stored on ivPicture, so
				// the pager always opens exactly one image at index 0.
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
				// Natural completion ends playback through the same path as a manual stop;
				// strVoiceNow is still non-empty here, so stopvoice() refreshes the list and the
				// icon returns to play.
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
				// The tag on ivVideoTip is spot.video. A value starting with "youku:" goes to the
				// dialog player with that prefix removed as "videokey"; any other value is passed
				// whole as "videourl" to PlayVideo001Activity.
				String strVideoUrl = v.getTag().toString();
				if (strVideoUrl.startsWith("youku:")) {
					Bundle param = new Bundle();
					param.putString("videokey", strVideoUrl.replace("youku:", ""));
					// The dialog is created only once; later clicks push the new param into it and
					// call refreshData() before showing it again.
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
					// The player activity is started for a result under this view's REQUEST_CODE,
					// with the shared fade-zoom transition applied right after.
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
				// tvPraise carries its own SpotViewHolder as tag, set in the holder's constructor,
				// so the runnable can update holder.spot in place once the server answers.
				SpotViewHolder fvh = (SpotViewHolder) v.getTag();

				// A new non-cancelable ProgressDialog replaces parent.pdMain and is handed to the
				// runnable together with the handler; privacy, delete and every share target
				// repeat the same setup.
				parent.pdMain = new ProgressDialog(parent);
				parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				parent.pdMain.setTitle("提示");
				parent.pdMain.setMessage("正在提交服务器，请稍后...");
				parent.pdMain.setCancelable(false);
				parent.pdMain.setCanceledOnTouchOutside(false);
				parent.pdMain.setIndeterminate(false);
				parent.pdMain.show();
				// praiseRunnable sends only the spot id; the new count and praise flag come back
				// in the result and are written onto holder.spot.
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
				// The holder gives the row's current spot, which is passed whole as the "spot"
				// extra; the edit result comes back to the parent under REQUEST_CODE.
				SpotViewHolder fvh = (SpotViewHolder) v.getTag();

				Intent oIntent = new Intent(parent, Modify001Activity.class);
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
				// Declared final so the positive-button callback can still reach the holder after
				// this listener has returned.
				final SpotViewHolder fvh = (SpotViewHolder) v.getTag();

				AlertDialog.Builder dgAlter = new AlertDialog.Builder(parent);
				dgAlter.setMessage("确定删除吗？");
				dgAlter.setTitle("提示");
				// The server call happens only after the user confirms with the positive button.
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
							// Only the spot id is sent; deleteTaskRunnable decides from the
							// server's Detail whether to leave the screen, switch to another task
							// or refresh.
							Thread oThread = new Thread(new deleteTaskRunnable(parent, fvh.spot.id, parent.hdMain, parent.pdMain));
							oThread.start();
						} catch (Exception ex) {
							parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
						}
					}
				});
				// The negative button does nothing beyond closing the dialog.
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
				// setPrivacyRunnable reads holder.spot.privacy to choose the value it sends and
				// flips the local flag only after the server succeeds.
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
				// The chooser and its empty param Bundle are made once; touching outside it closes
				// it.
				if (dgShare == null) {
					dgShare = new Share001Dialog(parent, param, REQUEST_CODE, R.style.self_other_style_dialog_001);
					dgShare.setCanceledOnTouchOutside(true);
				}
				dgShare.show();
				// The target listeners are attached again on every show, after show() has been
				// called.
				dgShare.setOnShareToWeiXinListener(ivShareToWeixinOnClickListener);
				dgShare.setOnShareToWeiXinFriendListener(ivShareToWeixinFriendOnClickListener);
				dgShare.setOnShareToWeiBoListener(ivShareToWeiBoOnClickListener);
				dgShare.setOnShareToQQListener(ivShareToQQOnClickListener);
				dgShare.setOnShareToQQZoneListener(ivShareToQQZoneOnClickListener);
				dgShare.setOnShareToClipboardListener(ivShareToClipboardOnClickListener);
				// After show(), the dialog window is widened to the screen width reported by
				// SystemDAL and the changed attributes are applied back.
				WindowManager.LayoutParams p = dgShare.getWindow().getAttributes();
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
				// Hiding instead of dismissing keeps dgShare usable, so tvShareOnClickListener can
				// show the same instance on the next click.
				Thread oThread = new Thread(new shareToWeiXinRunnable(parent, parent.hdMain, parent.pdMain));
				oThread.start();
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
				// Same flow as the first WeiXin target; only the runnable class differs.
				Thread oThread = new Thread(new shareToWeiXinFriendRunnable(parent, parent.hdMain, parent.pdMain));
				oThread.start();
				dgShare.hide();
			} catch (Exception ex) {
				parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
			}
		}
	};
	/********************************************ClickListener********************************************/

	/********************************************Share********************************************/
	// 新浪微博分享点击监听器
	private View.OnClickListener ivShareToWeiBoOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				parent.pdMain = new ProgressDialog(parent);
				parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				parent.pdMain.setTitle("提示");
				parent.pdMain.setMessage("正在提交服务器，请稍后...");
				parent.pdMain.setCancelable(false);
				parent.pdMain.setCanceledOnTouchOutside(false);
				parent.pdMain.setIndeterminate(false);
				parent.pdMain.show();
				// Same flow as the other targets: progress dialog first, then the thread, then the
				// chooser is hidden.
				new Thread(new shareToWeiBoRunnable(parent, parent.hdMain, parent.pdMain)).start();
				dgShare.hide();
			}
			catch (Exception ex)
			{
				parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
			}
		}
	};

	// QQ分享点击监听器
	private View.OnClickListener ivShareToQQOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				parent.pdMain = new ProgressDialog(parent);
				parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				parent.pdMain.setTitle("提示");
				parent.pdMain.setMessage("正在提交服务器，请稍后...");
				parent.pdMain.setCancelable(false);
				parent.pdMain.setCanceledOnTouchOutside(false);
				parent.pdMain.setIndeterminate(false);
				parent.pdMain.show();
				// Same flow as the other targets, with shareToQQRunnable building the title, desc,
				// image and url.
				new Thread(new shareToQQRunnable(parent, parent.hdMain, parent.pdMain)).start();
				dgShare.hide();
			}
			catch (Exception ex)
			{
				parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
			}
		}
	};

	// QQ空间分享点击监听器
	private View.OnClickListener ivShareToQQZoneOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				parent.pdMain = new ProgressDialog(parent);
				parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				parent.pdMain.setTitle("提示");
				parent.pdMain.setMessage("正在提交服务器，请稍后...");
				parent.pdMain.setCancelable(false);
				parent.pdMain.setCanceledOnTouchOutside(false);
				parent.pdMain.setIndeterminate(false);
				parent.pdMain.show();
				// Same flow as the other targets, with shareToQQZoneRunnable filling imageURLs
				// instead of a single image.
				new Thread(new shareToQQZoneRunnable(parent, parent.hdMain, parent.pdMain)).start();
				dgShare.hide();
			}
			catch (Exception ex)
			{
				parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
			}
		}
	};

	//剪切板分享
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

		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				// Only the link is set for the clipboard: task.url as it is, with none of the
				// owner parameters or name placeholders the other targets add.
				this.url = SpotListView.this.task.url;
				return MyResultDAL.success_2();
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception
		{
			try
			{
				super.success(result);
				// Records the view id and the filter's JSON text, e.g. id "17" and filter
				// {"teacher":"T1"} give "id=17&filter={"teacher":"T1"}".
				MobclickAgent.onEvent(SpotListView.this.parent, "shareTaskByClipboard", "id=" + SpotListView.this.id + "&filter=" + String.valueOf(SpotListView.this.filter));
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
	}

	// 剪切板分享点击监听器
	private View.OnClickListener ivShareToClipboardOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				parent.pdMain = new ProgressDialog(parent);
				parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				parent.pdMain.setTitle("提示");
				parent.pdMain.setMessage("正在提交服务器，请稍后...");
				parent.pdMain.setCancelable(false);
				parent.pdMain.setCanceledOnTouchOutside(false);
				parent.pdMain.setIndeterminate(false);
				parent.pdMain.show();
				// The clipboard runnable only needs task.url, so it is the cheapest of the share
				// targets.
				new Thread(new shareToClipboardRunnable(parent, parent.hdMain, parent.pdMain)).start();
				dgShare.hide();
			}
			catch (Exception ex)
			{
				parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
			}
		}
	};

	protected class shareToQQRunnable extends MyShareToQQRunnable {
		public shareToQQRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public shareToQQRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			Bitmap cover = null;
					
			try {
				// Title and desc carry "&&Nick&&" and "&&Name&&" placeholders that the branch
				// chosen below replaces; e.g. tag title "Piano" gives " [Piano] &&Nick&&的故事"
				// before substitution.
				title = " [" + task.tag.title + "] &&Nick&&的故事";
				// substring(0, 10) needs startdatetime to have at least ten characters, e.g. the
				// date part of a "yyyy-MM-dd HH:mm:ss" value; a shorter string throws and the
				// share fails.
				desc = "艺术人生分享-" + parent.getString(com.cj5260.common.R.string.app_name) + "(" + task.startdatetime.substring(0, 10) + ")";

				// Description priority: the first twitter text when present; otherwise, if the
				// task has a non-empty first cover, first picture or first video cover and the
				// customer is one of its members, a fixed invitation line; otherwise the dated
				// default stays.
				if (!task.firsttwitter.equals("")) {
					desc = task.firsttwitter;
				}
				else if ((task.covers != null && task.covers.size() > 0 && !task.covers.get(0).equals("")) || !task.firstpicture.equals("") || !task.firstvideocover.equals("")) {
					// A member whose type or id is null throws inside the inner try and is
					// skipped; the loop stops at the first member matching the customer's type and
					// id.
					for (STaskMember mbTMP : task.members) {
						try {
							if (mbTMP.type.equals(Customer.strType) && mbTMP.id.equals(Customer.strID)) {
								desc = "时光流逝，一起和老师来记录孩子的艺术人生吧~";
							
								break;
							}
						} catch (Exception ex) {}
					}
				}
			
				// url starts as task.url; the teacher, student and parent branches and the
				// matching customer types append owner_type and owner_id to it below.
				url = task.url;
			
				//{定封面图标}
				if (task.covers != null && task.covers.size() > 0)
					image = task.covers.get(0).startsWith("C") ? task.covers.get(0).substring(task.covers.get(0).indexOf("_") + 1) : task.covers.get(0);
			
				//分享热点
				if (filter.has("brand")) {
					// Branch order sets the naming: brand, org, teacher, student and parent filter
					// keys are tried first, then the customer's own type, and only the first match
					// applies. Brand and org replace both placeholders with the same name and add
					// no owner parameters.
					String strBrandID = filter.getString("brand");
					MyResult resultTMP = SBrandDAL.getBrandInfo(context, strBrandID);
					// When a lookup fails (State false) the placeholders are left in the title and
					// desc unchanged.
					if (resultTMP.State) {
						SBrand brand = (SBrand)resultTMP.Data;
	    				title = title.replace("&&Nick&&", brand.name);
	    				title = title.replace("&&Name&&", brand.name);
	    				desc = desc.replace("&&Nick&&", brand.name);
	    				desc = desc.replace("&&Name&&", brand.name);
	                }
				}
				else if (filter.has("org")) {
					String strOrgID = filter.getString("org");
					MyResult resultTMP = SBrandDAL.getOrgInfo(context, strOrgID);
					if (resultTMP.State) {
						SOrg org = (SOrg)resultTMP.Data;
	    				title = title.replace("&&Nick&&", org.name);
	    				title = title.replace("&&Name&&", org.name);
	    				desc = desc.replace("&&Nick&&", org.name);
	    				desc = desc.replace("&&Name&&", org.name);
	                }
				}
				else if (filter.has("teacher")) {
					String strTeacherID = filter.getString("teacher");
					MyResult resultTMP = STeacherDAL.getTeacherInfo(context, strTeacherID);
					if (resultTMP.State) {
						STeacher teacher = (STeacher)resultTMP.Data;
	    				// Nick falls back to the teacher's name when the teacher's nick is empty;
	    				// Name always uses the name.
	    				title = title.replace("&&Nick&&", teacher.nick.equals("") ? teacher.name : teacher.nick);
	    				title = title.replace("&&Name&&", teacher.name);
	    				desc = desc.replace("&&Nick&&", teacher.nick.equals("") ? teacher.name : teacher.nick);
	    				desc = desc.replace("&&Name&&", teacher.name);
	                }
            	
	            	if (url.indexOf("?") >= 0) {
	            		url += "&";
	            	}
	            	else {
	            		url += "?";
	            	}
	            	url += "owner_type=1";
	            	url += "&owner_id=" + strTeacherID;
				}
				else if (filter.has("student")) {
					String strStudentID = filter.getString("student");
					HashMap<String, SStudent> students = new HashMap<String, SStudent>();
					// The filter's student is first searched among the customer's children; only
					// when it is not one of them is the server asked for that student.
					for (SStudent studentTMP : Customer.childs) {
						try {
							if (studentTMP.id.equals(strStudentID)) {
								students.put(studentTMP.id, studentTMP);
							}
						} catch (Exception ex) {}
					}
				
					if (students.size() == 0) {
						MyResult resultTMP = SStudentDAL.getStudentInfo(context, strStudentID);
						if (resultTMP.State) {
							SStudent student = (SStudent)resultTMP.Data;
		    				title = title.replace("&&Nick&&", "艺趣宝贝" + student.nick);
		    				title = title.replace("&&Name&&", "艺趣宝贝" + student.name);
		    				desc = desc.replace("&&Nick&&", "艺趣宝贝" + student.nick);
		    				desc = desc.replace("&&Name&&", "艺趣宝贝" + student.name);
		                }
					}
					else {
						//{取本次参与的孩子}
						if (Customer.childs.size() > 1 && task.members != null && task.members.size() > 0) {
							for (SStudent childTMP : Customer.childs) {
								try {
									if (!childTMP.id.equals(strStudentID) && !students.containsKey(childTMP.id)) {
			        					for (STaskMember member : task.members) {
			        						try {
			        							if (member.type.equals("student") && member.id.equals(childTMP.id)) {
			        								students.put(childTMP.id, childTMP);
			        							}
			        						} catch (Exception ex) {}
			        					}
									}
								} catch (Exception ex) {}
		        			}
						}
					
						// success_5 wraps the map as Data; the loop then joins the values' nicks
						// and names with "、". The instanceof branches also accept brands, orgs and
						// teachers, although only SStudent values are put into this map.
						MyResult resultTMP = MyResultDAL.success_5(students.size(), "", students);
						if (resultTMP.State) {
							StringBuilder sbName = new StringBuilder();
							StringBuilder sbNick = new StringBuilder();
						
							//{姓名}
							for (Object obj : ((HashMap)resultTMP.Data).values()) {
								try {
									if (!sbNick.toString().equals("")) {
										sbNick.append("、");
									}
									if (!sbName.toString().equals("")) {
										sbName.append("、");
									}
								
									if (obj instanceof SBrand) {
		                    			sbNick.append(((SBrand)obj).name);
		                    			sbName.append(((SBrand)obj).name);
			                    	}
									else if (obj instanceof SOrg) {
		                    			sbNick.append(((SOrg)obj).name);
		                    			sbName.append(((SOrg)obj).name);
			                    	}
			                    	else if (obj instanceof STeacher) {
		                    			sbNick.append(((STeacher)obj).nick.equals("") ? ((STeacher)obj).name : ((STeacher)obj).nick);
		                    			sbName.append(((STeacher)obj).name);
			                    	}
			                    	else if (obj instanceof SStudent) {
		                    			sbNick.append(((SStudent)obj).nick);
		                    			sbName.append(((SStudent)obj).name);
			                    	}
				                } catch (Exception ex) {}
			                }
						
							//{去除重复及末尾的顿号}
							while (sbNick.toString().indexOf("、、") >= 0) {
								sbNick.replace(sbNick.toString().indexOf("、、"), sbNick.toString().indexOf("、、") + 2, "、");
	                        }
							if (sbNick.toString().endsWith("、")) {
								sbNick.replace(sbNick.toString().length() - 1, sbNick.toString().length(), "");
	                        }

							title = title.replace("&&Nick&&", "艺趣宝贝" + sbNick.toString());
							title = title.replace("&&Name&&", "艺趣宝贝" + sbName.toString());
							desc = desc.replace("&&Nick&&", "艺趣宝贝" + sbNick.toString());
							desc = desc.replace("&&Name&&", "艺趣宝贝" + sbName.toString());
		                }
					}
            	
	            	if (url.indexOf("?") >= 0) {
	            		url += "&";
	            	}
	            	else {
	            		url += "?";
	            	}
	            	url += "owner_type=2";
	            	// The filter's student id is used as owner_id whether it came from the
	            	// children list or from the server.
	            	url += "&owner_id=" + strStudentID;
				}
				else if (filter.has("parent")) {
					// The value stored under the "parent" key is not read; the customer's own id
					// is used both for the student lookup and as owner_id with owner_type=3.
					String strParentID = Customer.strID;
					MyResult resultTMP = SStudentDAL.getStudentInfo(context, strParentID);
					if (resultTMP.State) {
						SStudent student = (SStudent)resultTMP.Data;
	    				title = title.replace("&&Nick&&", "艺趣宝贝" + student.nick);
	    				title = title.replace("&&Name&&", "艺趣宝贝" + student.name);
	    				desc = desc.replace("&&Nick&&", "艺趣宝贝" + student.nick);
	    				desc = desc.replace("&&Name&&", "艺趣宝贝" + student.name);
	                }
				
	            	if (url.indexOf("?") >= 0) {
	            		url += "&";
	            	}
	            	else {
	            		url += "?";
	            	}
	            	url += "owner_type=3";
	            	url += "&owner_id=" + strParentID;
				}
				else if (Customer.strType.equals("admin")) {
					MyResult resultTMP = SBrandDAL.getBrandInfo(context, Customer.strBrandID);
					if (resultTMP.State) {
						SBrand brand = (SBrand)resultTMP.Data;
	    				title = title.replace("&&Nick&&", brand.name);
	    				title = title.replace("&&Name&&", brand.name);
	    				desc = desc.replace("&&Nick&&", brand.name);
	    				desc = desc.replace("&&Name&&", brand.name);
	                }
				}
				else if (Customer.strType.equals("teacher")) {
					String strTeacherID = Customer.strID;
					MyResult resultTMP = STeacherDAL.getTeacherInfo(context, strTeacherID);
					if (resultTMP.State) {
						STeacher teacher = (STeacher)resultTMP.Data;
	    				title = title.replace("&&Nick&&", teacher.nick.equals("") ? teacher.name : teacher.nick);
	    				title = title.replace("&&Name&&", teacher.name);
	    				desc = desc.replace("&&Nick&&", teacher.nick.equals("") ? teacher.name : teacher.nick);
	    				desc = desc.replace("&&Name&&", teacher.name);
	                }
            	
	            	if (url.indexOf("?") >= 0) {
	            		url += "&";
	            	}
	            	else {
	            		url += "?";
	            	}
	            	url += "owner_type=1";
	            	url += "&owner_id=" + strTeacherID;
				}
				else if (Customer.strType.equals("student")) {
					// A student customer is represented by Customer.strChildID, both for the
					// lookup and as owner_id.
					String strStudentID = Customer.strChildID;
					MyResult resultTMP = SStudentDAL.getStudentInfo(context, strStudentID);
					if (resultTMP.State) {
						SStudent student = (SStudent)resultTMP.Data;
	    				title = title.replace("&&Nick&&", "艺趣宝贝" + student.nick);
	    				title = title.replace("&&Name&&", "艺趣宝贝" + student.name);
	    				desc = desc.replace("&&Nick&&", "艺趣宝贝" + student.nick);
	    				desc = desc.replace("&&Name&&", "艺趣宝贝" + student.name);
	                }
            	
	            	if (url.indexOf("?") >= 0) {
	            		url += "&";
	            	}
	            	else {
	            		url += "?";
	            	}
	            	url += "owner_type=2";
	            	url += "&owner_id=" + strStudentID;
				}
				else if (Customer.strType.equals("parent")) {
					// A parent customer is named after the current child, while the link's
					// owner_id is the parent's own id with owner_type=3.
					String strStudentID = Customer.strChildID;
					String strParentID = Customer.strID;
					MyResult resultTMP = SStudentDAL.getStudentInfo(context, strStudentID);
					if (resultTMP.State) {
						SStudent student = (SStudent)resultTMP.Data;
	    				title = title.replace("&&Nick&&", "艺趣宝贝" + student.nick);
	    				title = title.replace("&&Name&&", "艺趣宝贝" + student.name);
	    				desc = desc.replace("&&Nick&&", "艺趣宝贝" + student.nick);
	    				desc = desc.replace("&&Name&&", "艺趣宝贝" + student.name);
	                }
            	
	            	if (url.indexOf("?") >= 0) {
	            		url += "&";
	            	}
	            	else {
	            		url += "?";
	            	}
	            	url += "owner_type=3";
	            	url += "&owner_id=" + strParentID;
				}
				else {
					// Any other customer type just removes the placeholders, e.g. " [Piano]
					// &&Nick&&的故事" becomes " [Piano] 的故事".
					title = title.replace("&&Nick&&", "");
					title = title.replace("&&Name&&", "");
					desc = desc.replace("&&Nick&&", "");
					desc = desc.replace("&&Name&&", "");
				}

				// deal() only fills the title, desc, image and url fields inherited from
				// MyShareToQQRunnable and reports success through success_2().
				return MyResultDAL.success_2();
			} catch (Exception e) {
				throw e;
			} finally {
				if (cover != null) {
					cover.recycle();
	            }
	        }
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try {
				super.success(result);
			
				// Analytics event tagged with the view id and the filter JSON, as in the clipboard
				// share.
				MobclickAgent.onEvent(parent, "shareTaskByQQ", "id=" + id + "&filter=" + String.valueOf(filter));
			} catch (Exception e) {
				throw e;
	        }
		}
	}

	protected class shareToQQZoneRunnable extends MyShareToQQZoneRunnable {

		public shareToQQZoneRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public shareToQQZoneRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			Bitmap bitmap = null;
			try {
				// &&Nick&& / &&Name&& are placeholders filled in below according to the filter or the current user
				title = " [" + task.tag.title + "] &&Nick&&的故事";
				desc = "艺术人生分享-"
						+ SpotListView.this.parent.getString(com.cj5260.common.R.string.app_name) + "("
						+ task.startdatetime.substring(0, 10) + ")";
				// Same description priority as the QQ share, written with the empty-twitter case
				// first: the invitation line needs a cover, picture or video cover and the
				// customer among the members.
				if (task.firsttwitter.equals("")) {
					if ((task.covers != null && task.covers.size() > 0 && !(task.covers.get(0).equals("")))
							|| (!task.firstpicture.equals(""))
							|| (!task.firstvideocover.equals(""))) {
						for (STaskMember member : task.members) {
							try {
								if ((member.type.equals(Customer.strType))
										&& (member.id.equals(Customer.strID))) {
									desc = "时光流逝，一起和老师来记录孩子的艺术人生吧~";
									break;
								}
							} catch (Exception ex) {
							}
						}
					}
				} else {
					desc = task.firsttwitter;
				}

				// The link starts as task.url; the owner parameters are appended below with the
				// same "?" or "&" rule as in the QQ share.
				url = task.url;

				// A cover starting with "C" is trimmed to the text after its first "_":
				// "C12_a.jpg" becomes "a.jpg"; with no "_", indexOf gives -1 and substring(0)
				// keeps the whole value. Only this one URL is added to imageURLs.
				if (task.covers != null && task.covers.size() > 0)
					imageURLs.add(((task.covers.get(0).startsWith("C")) ? (task.covers.get(0).substring(task.covers.get(0).indexOf("_") + 1)) : (task.covers.get(0))));
				// Filter lookups follow the QQ share: brand and org set names only, while teacher,
				// student and parent also extend the url.
				if (filter.has("brand")) {
					MyResult resultTMP = SBrandDAL.getBrandInfo(context,filter.getString("brand"));
					if (resultTMP.State) {
						SBrand brand = (SBrand) resultTMP.Data;
						title = title.replace("&&Nick&&", brand.name);
						title = title.replace("&&Name&&", brand.name);
						desc = desc.replace("&&Nick&&", brand.name);
						desc = desc.replace("&&Name&&", brand.name);
					}
				} else if (filter.has("org")) {
					MyResult resultTMP = SBrandDAL.getOrgInfo(context,filter.getString("org"));
					if (resultTMP.State) {
						SOrg org = (SOrg) resultTMP.Data;
						title = title.replace("&&Nick&&", org.name);
						title = title.replace("&&Name&&", org.name);
						desc = desc.replace("&&Nick&&", org.name);
						desc = desc.replace("&&Name&&", org.name);
					}
				} else if (filter.has("teacher")) {
					MyResult resultTMP = STeacherDAL.getTeacherInfo(context,filter.getString("teacher"));
					if (resultTMP.State) {
						STeacher teacher = (STeacher) resultTMP.Data;
						title = title.replace("&&Nick&&",(teacher.nick.equals("") ? teacher.name : teacher.nick));
						title = title.replace("&&Name&&", teacher.name);
						desc = desc.replace("&&Nick&&",(teacher.nick.equals("") ? teacher.name : teacher.nick));
						desc = desc.replace("&&Name&&", teacher.name);
					}
					// The teacher filter always gets owner parameters with the filter's teacher
					// id, even when the teacher lookup failed.
					url += ((url.indexOf("?") >= 0) ? ("&") : ("?"));
					url += "owner_type=1";
					url += "&owner_id=" + filter.getString("teacher");
				} else if (filter.has("student")) {
					// The filter's student is looked up among the customer's children first; the
					// server is asked only when none matches.
					HashMap<String, SStudent> students = new HashMap<String, SStudent>();
					for (SStudent child : Customer.childs) {
						try {
							if (child.id.equals(filter.getString("student"))) {
								students.put(child.id, child);
							}
						} catch (Exception ex) {
						}
					}
					if (students.size() == 0) {
						MyResult resultTMP = SStudentDAL.getStudentInfo(context,filter.getString("student"));
						if (resultTMP.State) {
							SStudent student = (SStudent) resultTMP.Data;
							title = title.replace("&&Nick&&", "艺趣宝贝"+ student.nick);
							title = title.replace("&&Name&&", "艺趣宝贝"+ student.name);
							desc = desc.replace("&&Nick&&", "艺趣宝贝"+ student.nick);
							desc = desc.replace("&&Name&&", "艺趣宝贝"+ student.name);
						}
					} else {
						// also name the user's other children who are members of the task
						if (Customer.childs.size() > 1) {
							if (task.members != null && task.members.size() > 0) {
								for (SStudent child : Customer.childs) {
									try {
										if (!(child.id.equals(filter.getString("student")))) {
											if (!students.containsKey(child.id)) {
												for (STaskMember member : task.members) {
													try {
														if ((member.type.equals("student"))
																&& (member.id.equals(child.id))) {
															students.put(child.id,child);
														}
													} catch (Exception ex) {
													}
												}
											}
										}
									} catch (Exception ex) {
									}
								}
							}
						}
						// As in the QQ share, the collected children are joined with "、" and the
						// nick list is cleaned of doubled and trailing separators.
						MyResult resultTMP = MyResultDAL.success_5(students.size(), "", students);
						if (resultTMP.State) {
							StringBuilder sbName = new StringBuilder();
							StringBuilder sbNick = new StringBuilder();
							for (Object obj : ((HashMap<?, ?>) resultTMP.Data).values()) {
								try {
									if (!sbNick.toString().equals("")) {
										sbNick.append("、");
									}
									if (!sbName.toString().equals("")) {
										sbName.append("、");
									}
									if (obj instanceof SBrand) {
										sbNick.append(((SBrand) obj).name);
										sbName.append(((SBrand) obj).name);
									} else if (obj instanceof SOrg) {
										sbNick.append(((SOrg) obj).name);
										sbName.append(((SOrg) obj).name);
									} else if (obj instanceof STeacher) {
										sbNick.append((((STeacher) obj).nick.equals("") ? ((STeacher) obj).name : ((STeacher) obj).nick));
										sbName.append(((STeacher) obj).name);
									} else if (obj instanceof SStudent) {
										sbNick.append(((SStudent) obj).nick);
										sbName.append(((SStudent) obj).name);
									}
								} catch (Exception ex) {
								}
							}
							// Collapses "、、" to "、" until none is left, then drops a trailing "、",
							// e.g. "A、、B、" ends as "A、B".
							while (sbNick.toString().indexOf("、、") >= 0) {
								sbNick.replace(sbNick.toString().indexOf("、、"),
										sbNick.toString().indexOf("、、") + 2,
										"、");
							}
							if (sbNick.toString().endsWith("、")) {
								sbNick.replace(sbNick.toString().length() - 1,sbNick.toString().length(), "");
							}

							title = title.replace("&&Nick&&", "艺趣宝贝"+ sbNick.toString());
							title = title.replace("&&Name&&", "艺趣宝贝"+ sbName.toString());
							desc = desc.replace("&&Nick&&", "艺趣宝贝"+ sbNick.toString());
							desc = desc.replace("&&Name&&", "艺趣宝贝"+ sbName.toString());
						}
					}
					// The owner is the filter's student with owner_type=2, regardless of how many
					// children were named.
					url += ((url.indexOf("?") >= 0) ? ("&") : ("?"));
					url += "owner_type=2";
					url += "&owner_id=" + filter.getString("student");
				} else if (filter.has("parent")) {
					// As in the QQ share, the customer's own id is used for both the lookup and
					// owner_id with owner_type=3.
					MyResult resultTMP = SStudentDAL.getStudentInfo(context,Customer.strID);
					if (resultTMP.State) {
						SStudent student = (SStudent) resultTMP.Data;
						title = title.replace("&&Nick&&","艺趣宝贝"+student.nick);
						title = title.replace("&&Name&&","艺趣宝贝"+ student.name);
						desc = desc.replace("&&Nick&&","艺趣宝贝"+student.nick);
						desc = desc.replace("&&Name&&","艺趣宝贝"+ student.name);
					}
					url += ((url.indexOf("?") >= 0) ? ("&") : ("?"));
					url += "owner_type=3";
					url += "&owner_id=" + Customer.strID;
				} else {
					// Fallback to the customer's own type, nested in the final else; same mapping
					// and owner parameters as the QQ share's chain.
					if (Customer.strType.equals("admin")) {
						MyResult resultTMP = SBrandDAL.getBrandInfo(context,Customer.strBrandID);
						if (resultTMP.State) {
							SBrand brand = (SBrand) resultTMP.Data;
							title = title.replace("&&Nick&&", brand.name);
							title = title.replace("&&Name&&", brand.name);
							desc = desc.replace("&&Nick&&", brand.name);
							desc = desc.replace("&&Name&&", brand.name);
						}
					} else if (Customer.strType.equals("teacher")) {
						MyResult resultTMP = STeacherDAL.getTeacherInfo(context,Customer.strID);
						if (resultTMP.State) {
							STeacher teacher = (STeacher) resultTMP.Data;
							title = title.replace("&&Nick&&",(teacher.nick.equals("") ? teacher.name : teacher.nick));
							title = title.replace("&&Name&&", teacher.name);
							desc = desc.replace("&&Nick&&",(teacher.nick.equals("") ? teacher.name : teacher.nick));
							desc = desc.replace("&&Name&&", teacher.name);
						}
						url += ((url.indexOf("?") >= 0) ? ("&") : ("?"));
						url += "owner_type=1";
						url += "&owner_id=" + Customer.strID;
					} else if (Customer.strType.equals("student")) {
						MyResult resultTMP = SStudentDAL.getStudentInfo(context,Customer.strChildID);
						if (resultTMP.State) {
							SStudent student = (SStudent) resultTMP.Data;
							title = title.replace("&&Nick&&", "艺趣宝贝"+ student.nick);
							title = title.replace("&&Name&&", "艺趣宝贝"+ student.name);
							desc = desc.replace("&&Nick&&", "艺趣宝贝"+ student.nick);
							desc = desc.replace("&&Name&&", "艺趣宝贝"+ student.name);
						}
						url += ((url.indexOf("?") >= 0) ? ("&") : ("?"));
						url += "owner_type=2";
						url += "&owner_id=" + Customer.strChildID;
					} else if (Customer.strType.equals("parent")) {
						MyResult resultTMP = SStudentDAL.getStudentInfo(context,Customer.strChildID);
						if (resultTMP.State) {
							SStudent student = (SStudent) resultTMP.Data;
							title = title.replace("&&Nick&&", "艺趣宝贝"+ student.nick);
							title = title.replace("&&Name&&", "艺趣宝贝"+ student.name);
							desc = desc.replace("&&Nick&&", "艺趣宝贝"+ student.nick);
							desc = desc.replace("&&Name&&", "艺趣宝贝"+ student.name);
						}
						url += ((url.indexOf("?") >= 0) ? ("&") : ("?"));
						url += "owner_type=3";
						url += "&owner_id=" + Customer.strID;
					} else {
						title = title.replace("&&Nick&&", "");
						title = title.replace("&&Name&&", "");
						desc = desc.replace("&&Nick&&", "");
						desc = desc.replace("&&Name&&", "");
					}
				}
				// Only the inherited title, desc, url and imageURLs are prepared here; success_2()
				// reports the preparation as successful.
				return MyResultDAL.success_2();
			} catch (Exception ex) {
				throw ex;
			} finally {
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			super.success(result);
			// Analytics event tagged with the view id and the filter's JSON text.
			MobclickAgent.onEvent(SpotListView.this.parent, "shareTaskByQQZone","id=" + SpotListView.this.id+ "&filter=" + SpotListView.this.filter);
		}
	}

    protected class shareToWeiBoRunnable extends MyShareToWeiBoRunnable {

        public shareToWeiBoRunnable(Context myContext, Handler hdMain) {
            super(myContext, hdMain);
        }

        public shareToWeiBoRunnable(Context myContext, Handler hdMain, ProgressDialog pdMain) {
            super(myContext, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            // Stays null when the task has no cover, first picture or first video cover, or when
            // loading the image gives nothing.
            Bitmap bm = null;

            // Thumbnail source order is the first cover, then the first picture, then the first
            // video cover, each loaded at 50x50 in RGB_565; a value starting with "C" is trimmed
            // to the part after its first "_".
            try {
                //获取分享的缩略信息 //分享小图
                if (task.covers != null && task.covers.size() > 0 && !task.covers.get(0).equals(""))
                    bm = MyImageDAL.getBitmap(context, task.covers.get(0).startsWith("C") ? task.covers.get(0).substring(task.covers.get(0).indexOf("_") + 1) : task.covers.get(0), Bitmap.Config.RGB_565, 50, 50);
                else if (!task.firstpicture.equals(""))
                    bm = MyImageDAL.getBitmap(context, task.firstpicture.startsWith("C") ? task.firstpicture.substring(task.firstpicture.indexOf("_") + 1) : task.firstpicture, Bitmap.Config.RGB_565, 50, 50);
                else if (!task.firstvideocover.equals(""))
                    bm = MyImageDAL.getBitmap(context, task.firstvideocover.startsWith("C") ? task.firstvideocover.substring(task.firstvideocover.indexOf("_") + 1) : task.firstvideocover, Bitmap.Config.RGB_565, 50, 50);

                // With no source bitmap, the bundled share background drawable is decoded instead
                // with RGB_565 and purgeable, input-shareable options.
                if (bm == null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    thumb = ImageDAL.getBitmap(parent.getResources(), R.drawable.self_common_image_layout_share_weixin_bg, options);
                } else
                    thumb = bm.copy(Bitmap.Config.RGB_565, true);

                //获取分享的内容
                title = " [" + task.tag.title + "] &&Nick&&的故事";
                // Unlike the QQ texts, the default description starts with "&&Nick&&", so the
                // chosen name also leads the description.
                description = "&&Nick&&艺术人生分享-" + parent.getString(com.cj5260.common.R.string.app_name) + "(" + task.startdatetime.substring(0, 10) + ")";
                // A first twitter text wins; otherwise the first non-empty source among cover,
                // picture and video cover selects a branch, and all three branches run the same
                // membership check.
                if (!task.firsttwitter.equals(""))
                    description = task.firsttwitter;
                else if (task.covers != null && task.covers.size() > 0 && !task.covers.get(0).equals(""))
                    for (STaskMember tmTMP : task.members)
                        try {
                            // A member with a null type or id throws and is skipped; the first
                            // member matching the customer's type and id sets the invitation line.
                            if (tmTMP.type.equals(Customer.strType) && tmTMP.id.equals(Customer.strID)) {
                                description = "时光流逝，一起和老师来记录孩子的艺术人生吧~";
                                break;
                            }
                        } catch (Exception e) {
                        }
                else if (!task.firstpicture.equals(""))
                    for (STaskMember tmTMP : task.members)
                        try {
                            if (tmTMP.type.equals(Customer.strType) && tmTMP.id.equals(Customer.strID)) {
                                description = "时光流逝，一起和老师来记录孩子的艺术人生吧~";
                                break;
                            }
                        } catch (Exception e) {
                        }
                else if (!task.firstvideocover.equals(""))
                    for (STaskMember tmTMP : task.members)
                        try {
                            if (tmTMP.type.equals(Customer.strType) && tmTMP.id.equals(Customer.strID)) {
                                description = "时光流逝，一起和老师来记录孩子的艺术人生吧~";
                                break;
                            }
                        } catch (Exception e) {
                        }

                // webpageUrl is the link passed on; owner parameters are appended to it below with
                // the same "?" or "&" rule as the QQ share.
                webpageUrl = task.url;

                // Brand and org set names only; teacher, student and parent also extend
                // webpageUrl.
                if (filter.has("brand")) {
                    String strBrandID = filter.getString("brand");

                    MyResult result_brand_tmp = SBrandDAL.getBrandInfo(context, strBrandID);
                    if (result_brand_tmp.State) {
                        SBrand b = (SBrand) result_brand_tmp.Data;

                        title = title.replace("&&Nick&&", b.name);
                        title = title.replace("&&Name&&", b.name);

                        description = description.replace("&&Nick&&", b.name);
                        description = description.replace("&&Name&&", b.name);
                    }
                } else if (filter.has("org")) {
                    String strOrgID = filter.getString("org");

                    MyResult result_org_tmp = SBrandDAL.getOrgInfo(context, strOrgID);
                    if (result_org_tmp.State) {
                        SOrg o = (SOrg) result_org_tmp.Data;

                        title = title.replace("&&Nick&&", o.name);
                        title = title.replace("&&Name&&", o.name);

                        description = description.replace("&&Nick&&", o.name);
                        description = description.replace("&&Name&&", o.name);
                    }
                } else if (filter.has("teacher")) {
                    String strTeacherID = filter.getString("teacher");

                    MyResult result_teacher_tmp = STeacherDAL.getTeacherInfo(context, strTeacherID);
                    if (result_teacher_tmp.State) {
                        STeacher t = (STeacher) result_teacher_tmp.Data;

                        title = title.replace("&&Nick&&", t.nick.equals("") ? t.name : t.nick);
                        title = title.replace("&&Name&&", t.name);

                        description = description.replace("&&Nick&&", t.nick.equals("") ? t.name : t.nick);
                        description = description.replace("&&Name&&", t.name);
                    }

                    // "?" when webpageUrl has no query yet, "&" otherwise, followed by
                    // owner_type=1 and the filter's teacher id.
                    if (webpageUrl.indexOf("?") >= 0)
                        webpageUrl += "&";
                    else
                        webpageUrl += "?";

                    webpageUrl += "owner_type=1";
                    webpageUrl += "&owner_id=" + strTeacherID;
                } else if (filter.has("student")) {
                    String strStudentID = filter.getString("student");
                    HashMap<String, SStudent> studentTMP = new HashMap<String, SStudent>();

                    for (SStudent sTMP : Customer.childs)
                        try {
                            if (sTMP.id.equals(strStudentID))
                                studentTMP.put(sTMP.id, sTMP);
                        } catch (Exception e) {
                        }

                    // No matching child of the customer: the server is asked for the student and
                    // only that student's nick and name are used.
                    if (studentTMP.size() == 0) {
                        MyResult result_student_tmp = SStudentDAL.getStudentInfo(context, strStudentID);
                        if (result_student_tmp.State) {
                            SStudent s = (SStudent) result_student_tmp.Data;

                            title = title.replace("&&Nick&&", "艺趣宝贝" + s.nick);
                            title = title.replace("&&Name&&", "艺趣宝贝" + s.name);

                            description = description.replace("&&Nick&&", "艺趣宝贝" + s.nick);
                            description = description.replace("&&Name&&", "艺趣宝贝" + s.name);
                        }
                    } else {
                        // Other children of the customer who are "student" members of the task are
                        // added; those already in the map are skipped.
                        if (Customer.childs.size() > 1 && task.members != null && task.members.size() > 0)
                            for (SStudent sTMP : Customer.childs) {
                                try {
                                    if (!sTMP.id.equals(strStudentID) && !studentTMP.containsKey(sTMP.id))
                                        for (STaskMember tmTMP : task.members)
                                            try {
                                                if (tmTMP.type.equals("student") && tmTMP.id.equals(sTMP.id))
                                                    studentTMP.put(sTMP.id, sTMP);
                                            } catch (Exception e) {
                                            }
                                } catch (Exception e) {
                                }
                            }

                        MyResult result_student_tmp = MyResultDAL.success_5(studentTMP.size(), "", studentTMP);
                        if (result_student_tmp.State) {
                            HashMap<String, SStudent> map = (HashMap<String, SStudent>) result_student_tmp.Data;
                            StringBuilder sbName = new StringBuilder(), sbNick = new StringBuilder();

                            for (Object o : map.values())
                                try {
                                    if (!sbNick.toString().equals(""))
                                        sbNick.append("、");
                                    if (!sbName.toString().equals(""))
                                        sbName.append("、");

                                    if (o instanceof SBrand) {
                                        sbNick.append(((SBrand) o).name);
                                        sbName.append(((SBrand) o).name);
                                    } else if (o instanceof SOrg) {
                                        sbNick.append(((SOrg) o).name);
                                        sbName.append(((SOrg) o).name);
                                    } else if (o instanceof STeacher) {
                                        sbNick.append(((STeacher) o).nick.equals("") ? ((STeacher) o).name : ((STeacher) o).nick);
                                        sbName.append(((STeacher) o).name);
                                    } else if (o instanceof SStudent) {
                                        sbNick.append(((SStudent) o).nick);
                                        sbName.append(((SStudent) o).name);
                                    }
                                } catch (Exception e) {
                                }

                            // Same cleanup as the other targets: doubled separators collapse and a
                            // trailing one is removed, so empty nicks leave no gaps.
                            while (sbNick.toString().indexOf("、、") >= 0)
                                sbNick.replace(sbNick.toString().indexOf("、、"), sbNick.toString().indexOf("、、") + 2, "、");

                            if (sbNick.toString().endsWith("、"))
                                sbNick.replace(sbNick.toString().length() - 1, sbNick.toString().length(), "");

                            title = title.replace("&&Nick&&", "艺趣宝贝" + sbNick.toString());
                            title = title.replace("&&Name&&", "艺趣宝贝" + sbName.toString());

                            description = description.replace("&&Nick&&", "艺趣宝贝" + sbNick.toString());
                            description = description.replace("&&Name&&", "艺趣宝贝" + sbName.toString());
                        }
                    }

                    if (webpageUrl.indexOf("?") >= 0)
                        webpageUrl += "&";
                    else
                        webpageUrl += "?";

                    webpageUrl += "owner_type=2";
                    webpageUrl += "&owner_id=" + strStudentID;
                } else if (filter.has("parent")) {
                    // The parent filter uses the customer's own id for both the lookup and
                    // owner_id, with owner_type=3.
                    String strParentID = Customer.strID;

                    MyResult result_student_tmp = SStudentDAL.getStudentInfo(context, strParentID);
                    if (result_student_tmp.State) {
                        SStudent s = (SStudent) result_student_tmp.Data;

                        title = title.replace("&&Nick&&", "艺趣宝贝" + s.nick);
                        title = title.replace("&&Name&&", "艺趣宝贝" + s.name);

                        description = description.replace("&&Nick&&", "艺趣宝贝" + s.nick);
                        description = description.replace("&&Name&&", "艺趣宝贝" + s.name);
                    }

                    if (webpageUrl.indexOf("?") >= 0)
                        webpageUrl += "&";
                    else
                        webpageUrl += "?";

                    webpageUrl += "owner_type=3";
                    webpageUrl += "&owner_id=" + strParentID;
                } else {
                    // No filter key matched: the customer's own type picks the name and, except
                    // for admin, the owner parameters.
                    if (Customer.strType.equals("admin")) {
                        MyResult result_brand_tmp = SBrandDAL.getBrandInfo(context, Customer.strBrandID);
                        if (result_brand_tmp.State) {
                            SBrand b = (SBrand) result_brand_tmp.Data;

                            title = title.replace("&&Nick&&", b.name);
                            title = title.replace("&&Name&&", b.name);

                            description = description.replace("&&Nick&&", b.name);
                            description = description.replace("&&Name&&", b.name);
                        }
                    } else if (Customer.strType.equals("teacher")) {
                        String strTeacherID = Customer.strID;

                        MyResult result_teacher_tmp = STeacherDAL.getTeacherInfo(context, strTeacherID);
                        if (result_teacher_tmp.State) {
                            STeacher t = (STeacher) result_teacher_tmp.Data;

                            title = title.replace("&&Nick&&", t.nick.equals("") ? t.name : t.nick);
                            title = title.replace("&&Name&&", t.name);

                            description = description.replace("&&Nick&&", t.nick.equals("") ? t.name : t.nick);
                            description = description.replace("&&Name&&", t.name);
                        }

                        if (webpageUrl.indexOf("?") >= 0)
                            webpageUrl += "&";
                        else
                            webpageUrl += "?";

                        webpageUrl += "owner_type=1";
                        webpageUrl += "&owner_id=" + strTeacherID;
                    } else if (Customer.strType.equals("student")) {
                        String strStudentID = Customer.strChildID;

                        MyResult result_student_tmp = SStudentDAL.getStudentInfo(context, strStudentID);
                        if (result_student_tmp.State) {
                            SStudent s = (SStudent) result_student_tmp.Data;

                            title = title.replace("&&Nick&&", "艺趣宝贝" + s.nick);
                            title = title.replace("&&Name&&", "艺趣宝贝" + s.name);

                            description = description.replace("&&Nick&&", "艺趣宝贝" + s.nick);
                            description = description.replace("&&Name&&", "艺趣宝贝" + s.name);
                        }

                        if (webpageUrl.indexOf("?") >= 0)
                            webpageUrl += "&";
                        else
                            webpageUrl += "?";

                        webpageUrl += "owner_type=2";
                        webpageUrl += "&owner_id=" + strStudentID;
                    } else if (Customer.strType.equals("parent")) {
                        String strStudentID = Customer.strChildID;
                        String strParentID = Customer.strID;

                        MyResult result_student_tmp = SStudentDAL.getStudentInfo(context, strStudentID);
                        if (result_student_tmp.State) {
                            SStudent s = (SStudent) result_student_tmp.Data;

                            title = title.replace("&&Nick&&", "艺趣宝贝" + s.nick);
                            title = title.replace("&&Name&&", "艺趣宝贝" + s.name);

                            description = description.replace("&&Nick&&", "艺趣宝贝" + s.nick);
                            description = description.replace("&&Name&&", "艺趣宝贝" + s.name);
                        }

                        if (webpageUrl.indexOf("?") >= 0)
                            webpageUrl += "&";
                        else
                            webpageUrl += "?";

                        webpageUrl += "owner_type=3";
                        webpageUrl += "&owner_id=" + strParentID;
                    } else {
                        title = title.replace("&&Nick&&", "");
                        title = title.replace("&&Name&&", "");
                        description = description.replace("&&Nick&&", "");
                        description = description.replace("&&Name&&", "");
                    }
                }

                // Only thumb, title, description and webpageUrl are prepared; success_2() reports
                // them ready.
                return MyResultDAL.success_2();
            } catch (Exception e) {
                throw e;
            } finally {
                // thumb is a separate copy or the bundled drawable, so recycling bm here leaves
                // thumb intact.
                if (bm != null)
                    bm.recycle();
            }
        }

        @Override
        protected void success(MyResult result) throws Exception {
            try {
                super.success(result);

                //记录日志
                MobclickAgent.onEvent(parent, "shareTaskByWeiBo", "id=" + id + "&filter=" + filter);
            } catch (Exception e) {
                throw e;
            }
        }
    }

	/**
	 * Shares the current task to a WeChat friend.
	 */
	protected class shareToWeiXinFriendRunnable extends MyShareToWeiXinFriendRunnable {

		public shareToWeiXinFriendRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public shareToWeiXinFriendRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			MyResult resultTMP = null;
			Bitmap src = null;
			InputStream is = null;
			BitmapFactory.Options options = null;

			try {
				// thumbnail: cover, then first picture, then first video cover
				if (task.covers != null && task.covers.size() > 0 && !task.covers.get(0).equals("")) {
					src = MyImageDAL.getBitmap(
							context,
							task.covers.get(0).startsWith("C") ? task.covers.get(0).substring(
									task.covers.get(0).indexOf("_") + 1) : task.covers.get(0),
							Bitmap.Config.RGB_565, 50, 50);
				} else if (!task.firstpicture.equals("")) {
					src = MyImageDAL.getBitmap(
							context,
							task.firstpicture.startsWith("C") ? task.firstpicture.substring(task.firstpicture
									.indexOf("_") + 1) : task.firstpicture, Bitmap.Config.RGB_565, 50, 50);
				} else if (!task.firstvideocover.equals("")) {
					src = MyImageDAL.getBitmap(
							context,
							task.firstvideocover.startsWith("C") ? task.firstvideocover.substring(task.firstvideocover
									.indexOf("_") + 1) : task.firstvideocover, Bitmap.Config.RGB_565, 50, 50);
				}
				// With no source bitmap, the bundled share background drawable is decoded with
				// RGB_565 and purgeable, input-shareable options.
				if (src == null) {
					options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;

					thumb = ImageDAL.getBitmap(parent.getResources(), R.drawable.self_common_image_layout_share_weixin_bg, options);
				} else {
					// src is recycled in finally, so the thumbnail has to be an independent
					// RGB_565 copy.
					thumb = src.copy(Bitmap.Config.RGB_565, true);
				}

				// The title ends with "：" because the chosen description is appended to it below.
				title = " [" + task.tag.title + "] " + "&&Nick&&" + "的故事：";

				// Same dated default as the other targets; substring(0, 10) throws if
				// startdatetime is shorter than ten characters.
				String description = "艺术人生分享-"
						+ parent.getString(com.cj5260.common.R.string.app_name) + "("
						+ task.startdatetime.substring(0, 10) + ")";

				// Priority: a first twitter text; else the invitation line when a cover exists and
				// the customer is a member; else the same check when a first picture or video
				// cover exists. Both member loops are identical.
				if (!task.firsttwitter.equals("")) {
					// 第一条评论
					description = task.firsttwitter;
				} else if (task.covers != null && task.covers.size() > 0
						&& !task.covers.get(0).equals("")) {
					// 没有评论但有封面
					boolean IsMember = false;
					// A member with a null type or id throws and is skipped with continue; the
					// first match ends the search.
					for (STaskMember taskMember : task.members) {
						try {
							if (taskMember.type.equals(Customer.strType)
									&& taskMember.id.equals(Customer.strID)) {
								IsMember = true;
								break;
							}
						} catch (Exception e) {
							continue;
						}
					}
					if (IsMember) {
						description = "时光流逝，一起和老师来记录孩子的艺术人生吧~";
					}
				} else if (!task.firstpicture.equals("") || !task.firstvideocover.equals("")) {
					// 没有封面但有图片或视频
					boolean IsMember = false;
					for (STaskMember taskMember : task.members) {
						try {
							if (taskMember.type.equals(Customer.strType)
									&& taskMember.id.equals(Customer.strID)) {
								IsMember = true;
								break;
							}
						} catch (Exception e) {
							continue;
						}
					}
					if (IsMember) {
						description = "时光流逝，一起和老师来记录孩子的艺术人生吧~";
					}
				}

				// String.replace changes every occurrence, so a placeholder inside the appended
				// description text is also filled by the replacements below.
				title += description;

				// webpageUrl starts as task.url and receives owner parameters in the teacher,
				// student and parent cases.
				webpageUrl = task.url;

				// filter
				if (filter.has("brand")) {
					String strBrandID = filter.getString("brand");

					// resultTMP is reused by every branch; only the branch that ran reads it.
					resultTMP = SBrandDAL.getBrandInfo(context, strBrandID);
					if (resultTMP.State) {
						SBrand oBrand = (SBrand) resultTMP.Data;

						title = title.replace("&&Nick&&", oBrand.name);
						title = title.replace("&&Name&&", oBrand.name);
						description = description.replace("&&Nick&&", oBrand.name);
						description = description.replace("&&Name&&", oBrand.name);
					}
				} else if (filter.has("org")) {
					String strOrgID = filter.getString("org");

					resultTMP = SBrandDAL.getOrgInfo(context, strOrgID);
					if (resultTMP.State) {
						SOrg oOrg = (SOrg) resultTMP.Data;

						title = title.replace("&&Nick&&", oOrg.name);
						title = title.replace("&&Name&&", oOrg.name);
						description = description.replace("&&Nick&&", oOrg.name);
						description = description.replace("&&Name&&", oOrg.name);
					}
				} else if (filter.has("teacher")) {
					String strTeacherID = filter.getString("teacher");

					resultTMP = STeacherDAL.getTeacherInfo(context, strTeacherID);
					if (resultTMP.State) {
						STeacher oTeacher = (STeacher) resultTMP.Data;

						title = title.replace("&&Nick&&",
								(oTeacher.nick.equals("") ? oTeacher.name : oTeacher.nick));
						title = title.replace("&&Name&&", oTeacher.name);
						description = description.replace("&&Nick&&",
								(oTeacher.nick.equals("") ? oTeacher.name : oTeacher.nick));
						description = description.replace("&&Name&&", oTeacher.name);
					}

					// rel
					webpageUrl += (webpageUrl.indexOf("?") >= 0 ? "&" : "?");
					// Appended after the "?" or "&" chosen just above, together with the filter's
					// teacher id as owner_id.
					webpageUrl += "owner_type=1";
					webpageUrl += "&owner_id=" + strTeacherID;
				} else if (filter.has("student")) {
					String strStudentID = filter.getString("student");

					// 先从当前用户的子女中查找
					HashMap<String, SStudent> hmStudent = new HashMap<String, SStudent>();
					for (SStudent oStudentTMP : Customer.childs) {
						try {
							if (oStudentTMP.id.equals(strStudentID)) {
								hmStudent.put(oStudentTMP.id, oStudentTMP);
							}
						} catch (Exception e) {
							continue;
						}
					}
					// No match among the customer's children: the server is asked and that single
					// student names the share.
					if (hmStudent.size() == 0) {
						// 从服务器获取学生信息
						resultTMP = SStudentDAL.getStudentInfo(context, strStudentID);
						if (resultTMP.State) {
							SStudent oStudent = (SStudent) resultTMP.Data;

							title = title.replace("&&Nick&&", "艺趣宝贝" + oStudent.nick);
							title = title.replace("&&Name&&", "艺趣宝贝" + oStudent.name);
							description = description.replace("&&Nick&&", "艺趣宝贝" + oStudent.nick);
							description = description.replace("&&Name&&", "艺趣宝贝" + oStudent.name);
						}
					} else {
						// 加入同为任务成员的其他子女，不重复
						if (Customer.childs.size() > 1
								&& task.members != null
								&& task.members.size() > 0) {
							for (SStudent oStudentTMP : Customer.childs) {
								try {
									if (!oStudentTMP.id.equals(strStudentID)
											&& !hmStudent.containsKey(oStudentTMP.id)) {
										for (STaskMember taskMember : task.members) {
											try {
												if (taskMember.type.equals("student")
														&& taskMember.id.equals(oStudentTMP.id)) {
													hmStudent.put(oStudentTMP.id, oStudentTMP);
												}
											} catch (Exception e) {
												continue;
											}
										}
									}
								} catch (Exception e) {
									continue;
								}
							}
						}

						// The collected children are wrapped with success_5 and their nicks and
						// names joined with "、".
						resultTMP = MyResultDAL.success_5(hmStudent.size(), "", hmStudent);
						if (resultTMP.State) {
							StringBuilder stringBuilderName = new StringBuilder();
							StringBuilder stringBuilderNick = new StringBuilder();

							for (Object objTmp : ((HashMap<String, Object>) resultTMP.Data).values()) {
								try {
									if (!stringBuilderNick.toString().equals("")) {
										stringBuilderNick.append("、");
									}
									if (!stringBuilderName.toString().equals("")) {
										stringBuilderName.append("、");
									}

									if (objTmp instanceof SBrand) {
										stringBuilderNick.append(((SBrand) objTmp).name);
										stringBuilderName.append(((SBrand) objTmp).name);
									} else if (objTmp instanceof SOrg) {
										stringBuilderNick.append(((SOrg) objTmp).name);
										stringBuilderName.append(((SOrg) objTmp).name);
									} else if (objTmp instanceof STeacher) {
										stringBuilderNick.append((((STeacher) objTmp).nick
												.equals("") ? ((STeacher) objTmp).name
												: ((STeacher) objTmp).nick));
										stringBuilderName.append(((STeacher) objTmp).name);
									} else if (objTmp instanceof SStudent) {
										stringBuilderNick.append(((SStudent) objTmp).nick);
										stringBuilderName.append(((SStudent) objTmp).name);
									}
								} catch (Exception e) {
									continue;
								}
							}

							// Uses "、、".length() (2) and "、".length() (1), the same offsets the
							// other share classes write as numbers; e.g. "A、、B、" ends as "A、B".
							while (stringBuilderNick.toString().indexOf("、、") >= 0) {
								stringBuilderNick
										.replace(
												stringBuilderNick.toString().indexOf("、、"),
												stringBuilderNick.toString().indexOf("、、") + "、、".length(),
												"、");
							}
							if (stringBuilderNick.toString().endsWith("、")) {
								stringBuilderNick
										.replace(
												stringBuilderNick.toString().length() - "、".length(),
												stringBuilderNick.toString().length(),
												"");
							}

							title = title.replace("&&Nick&&", "艺趣宝贝"
									+ stringBuilderNick.toString());
							title = title.replace("&&Name&&", "艺趣宝贝"
									+ stringBuilderName.toString());
							description = description.replace("&&Nick&&", "艺趣宝贝"
									+ stringBuilderNick.toString());
							description = description.replace("&&Name&&", "艺趣宝贝"
									+ stringBuilderName.toString());
						}
					}

					// rel
					webpageUrl += (webpageUrl.indexOf("?") >= 0 ? "&" : "?");
					// owner_type=2 with the filter's student id, whichever children were named.
					webpageUrl += "owner_type=2";
					webpageUrl += "&owner_id=" + strStudentID;
				} else if (filter.has("parent")) {
					// The parent filter uses the customer's own id for both the lookup and
					// owner_id.
					String strParentID = Customer.strID;

					resultTMP = SStudentDAL.getStudentInfo(context, strParentID);
					if (resultTMP.State) {
						SStudent oStudent = (SStudent) resultTMP.Data;

						title = title.replace("&&Nick&&", "艺趣宝贝" + oStudent.nick);
						title = title.replace("&&Name&&", "艺趣宝贝" + oStudent.name);
						description = description.replace("&&Nick&&", "艺趣宝贝" + oStudent.nick);
						description = description.replace("&&Name&&", "艺趣宝贝" + oStudent.name);
					}

					// rel
					webpageUrl += (webpageUrl.indexOf("?") >= 0 ? "&" : "?");
					webpageUrl += "owner_type=3";
					webpageUrl += "&owner_id=" + strParentID;
				} else {
					// No filter key matched: the customer's own type picks the name and, except
					// for admin, the owner parameters.
					if (Customer.strType.equals("admin")) {
						resultTMP = SBrandDAL.getBrandInfo(context, Customer.strBrandID);
						if (resultTMP.State) {
							SBrand oBrand = (SBrand) resultTMP.Data;

							title = title.replace("&&Nick&&", oBrand.name);
							title = title.replace("&&Name&&", oBrand.name);
							description = description.replace("&&Nick&&", oBrand.name);
							description = description.replace("&&Name&&", oBrand.name);
						}
					} else if (Customer.strType.equals("teacher")) {
						String strTeacherID = Customer.strID;

						resultTMP = STeacherDAL.getTeacherInfo(context, strTeacherID);
						if (resultTMP.State) {
							STeacher oTeacher = (STeacher) resultTMP.Data;

							title = title.replace("&&Nick&&",
									(oTeacher.nick.equals("") ? oTeacher.name : oTeacher.nick));
							title = title.replace("&&Name&&", oTeacher.name);
							description = description.replace("&&Nick&&",
									(oTeacher.nick.equals("") ? oTeacher.name : oTeacher.nick));
							description = description.replace("&&Name&&", oTeacher.name);
						}

						// rel
						webpageUrl += (webpageUrl.indexOf("?") >= 0 ? "&" : "?");
						webpageUrl += "owner_type=1";
						webpageUrl += "&owner_id=" + strTeacherID;
					} else if (Customer.strType.equals("student")) {
						String strStudentID = Customer.strChildID;

						resultTMP = SStudentDAL.getStudentInfo(context, strStudentID);
						if (resultTMP.State) {
							SStudent oStudent = (SStudent) resultTMP.Data;

							title = title.replace("&&Nick&&", "艺趣宝贝" + oStudent.nick);
							title = title.replace("&&Name&&", "艺趣宝贝" + oStudent.name);
							description = description.replace("&&Nick&&", "艺趣宝贝" + oStudent.nick);
							description = description.replace("&&Name&&", "艺趣宝贝" + oStudent.name);
						}

						// rel
						webpageUrl += (webpageUrl.indexOf("?") >= 0 ? "&" : "?");
						webpageUrl += "owner_type=2";
						webpageUrl += "&owner_id=" + strStudentID;
					} else if (Customer.strType.equals("parent")) {
						String strStudentID = Customer.strChildID;
						String strParentID = Customer.strID;

						resultTMP = SStudentDAL.getStudentInfo(context, strStudentID);
						if (resultTMP.State) {
							SStudent oStudent = (SStudent) resultTMP.Data;

							title = title.replace("&&Nick&&", "艺趣宝贝" + oStudent.nick);
							title = title.replace("&&Name&&", "艺趣宝贝" + oStudent.name);
							description = description.replace("&&Nick&&", "艺趣宝贝" + oStudent.nick);
							description = description.replace("&&Name&&", "艺趣宝贝" + oStudent.name);
						}

						// rel
						webpageUrl += (webpageUrl.indexOf("?") >= 0 ? "&" : "?");
						webpageUrl += "owner_type=3";
						webpageUrl += "&owner_id=" + strParentID;
					} else {
						title = title.replace("&&Nick&&", "");
						title = title.replace("&&Name&&", "");
						description = description.replace("&&Name&&", "");
					}
				}

				// Only thumb, title and webpageUrl are prepared here; success_2() reports them
				// ready.
				return MyResultDAL.success_2();
			} catch (Exception e) {
				throw e;
			} finally {
				// recycle
				if (src != null) {
					// thumb was copied from src, so recycling the source here does not affect the
					// thumbnail.
					src.recycle();
				}

				// null
				is = null;
				options = null;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try {
				super.success(result);

				// Analytics event tagged with the view id and the filter's JSON text.
				MobclickAgent.onEvent(parent, "shareTaskByWeiXinFriend", "id=" + id + "&filter="
						+ String.valueOf(filter));
			} catch (Exception e) {
				throw e;
			}
		}
	}

	// ==================================================
	protected class shareToWeiXinRunnable extends MyShareToWeiXinRunnable {
		public shareToWeiXinRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public shareToWeiXinRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			// Holds the 50x50 source image loaded from the first cover, first picture or first
			// video cover; it is recycled in finally.
			Bitmap coverBitmap = null ;
			try {
				// A value starting with "C" is trimmed to the text after its first "_" before
				// loading, e.g. "C12_a.jpg" loads "a.jpg".
				if(task.covers != null && task.covers.size() > 0 && !task.covers.get(0).equals("")) {
					coverBitmap = MyImageDAL.getBitmap(context, task.covers.get(0).startsWith("C") ? task.covers.get(0).substring(task.covers.get(0).indexOf("_") + 1) : task.covers.get(0), Bitmap.Config.RGB_565, 50, 50) ;
				} else if(!task.firstpicture.equals("")) {
					coverBitmap = MyImageDAL.getBitmap(context, task.firstpicture.startsWith("C") ? task.firstpicture.substring(task.firstpicture.indexOf("_") + 1) : task.firstpicture, Bitmap.Config.RGB_565, 50, 50) ;
				} else if(!task.firstvideocover.equals("")) {
					coverBitmap = MyImageDAL.getBitmap(context, task.firstvideocover.startsWith("C") ? task.firstvideocover.substring(task.firstvideocover.indexOf("_") + 1) : task.firstvideocover, Bitmap.Config.RGB_565, 50, 50) ;
				}
				if(coverBitmap == null) {
					// no cover available: fall back to the bundled share background
					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565; 
			        bitmapOptions.inPurgeable = true;
			        bitmapOptions.inInputShareable = true;
		            thumb = ImageDAL.getBitmap(parent.getResources(), R.drawable.self_common_image_layout_share_weixin_bg, bitmapOptions);
				} else {
					// The copy survives the recycle of coverBitmap in finally.
					thumb = coverBitmap.copy(Bitmap.Config.RGB_565, true);
				}
				//====================
				title = " [" + task.tag.title + "] &&Nick&&的故事" ;
				//====================
				description = "&&Nick&&艺术人生分享-" + parent.getString(com.cj5260.common.R.string.app_name) + "(" + task.startdatetime.substring(0, 10) + ")" ;
				// Same priority as the QQ share: a first twitter text, else the invitation line
				// when a cover, picture or video cover exists and the customer is a member.
				if(!task.firsttwitter.equals("")) {
					description = task.firsttwitter ;
				} else if((task.covers != null && task.covers.size() > 0 && !task.covers.get(0).equals("")) || !task.firstpicture.equals("") || !task.firstvideocover.equals("")) {
					//====================
					boolean isMember = false ;
					// A member with a null type or id throws and is skipped; break stops at the
					// first match.
					for(STaskMember member : task.members) {
						try {
							if(member.type.equals(Customer.strType) && member.id.equals(Customer.strID)) {
								isMember = true ;
								break ;
							}
						} catch(Exception e) {
							;
						}
					}
					if(isMember) {
						description = "时光流逝，一起和老师来记录孩子的艺术人生吧~" ;
					}
					//====================
				}
				//====================
				webpageUrl = task.url ;
				//====================
				boolean hasFound = false ;
				// hasFound records whether a filter key matched; it replaces the final else of the
				// other share classes, so the customer fallback after this chain runs only when no
				// key matched.
				if(filter.has("brand")) {
					hasFound = true ;
					String strBrandID = filter.getString("brand") ;
					MyResult resultTMP = SBrandDAL.getBrandInfo(context, strBrandID) ;
					if(resultTMP.State) {
						SBrand brand = (SBrand)resultTMP.Data ;
						title = title.replace("&&Nick&&", brand.name) ;
						title = title.replace("&&Name&&", brand.name) ;
						description = description.replace("&&Nick&&", brand.name) ;
						description = description.replace("&&Name&&", brand.name) ;
					}
				} else if(filter.has("org")) {
					hasFound = true ;
					String strOrgID = filter.getString("org") ;
					MyResult resultTMP = SBrandDAL.getOrgInfo(context, strOrgID) ;
					if(resultTMP.State) {
						SOrg org = (SOrg)resultTMP.Data ;
						title = title.replace("&&Nick&&", org.name) ;
						title = title.replace("&&Name&&", org.name) ;
						description = description.replace("&&Nick&&", org.name) ;
						description = description.replace("&&Name&&", org.name) ;
					}
				} else if(filter.has("teacher")) {
					hasFound = true ;
					String strTeacherID = filter.getString("teacher") ;
					MyResult resultTMP = STeacherDAL.getTeacherInfo(context, strTeacherID) ;
					if(resultTMP.State) {
						STeacher teacher = (STeacher)resultTMP.Data ;
						title = title.replace("&&Nick&&", teacher.nick.equals("") ? teacher.name : teacher.nick) ;
						title = title.replace("&&Name&&", teacher.name) ;
						description = description.replace("&&Nick&&", teacher.nick.equals("") ? teacher.name : teacher.nick) ;
						description = description.replace("&&Name&&", teacher.name) ;
					}
					{
						// "?" when webpageUrl has no query yet, "&" otherwise, then owner_type=1
						// with the filter's teacher id.
						if(webpageUrl.indexOf("?") >= 0) {
							webpageUrl += "&" ;
						} else {
							webpageUrl += "?" ;
						}
						webpageUrl += "owner_type=1" ;
						//==========
						webpageUrl += "&owner_id=" + strTeacherID ;
					}
				} else if(filter.has("student")) {
					hasFound = true ;
					//==========
					String strStudentID = filter.getString("student") ;
					//==========
					HashMap<String, SStudent> studentsTMP = new HashMap<String, SStudent>() ;
					for(SStudent child : Customer.childs) {
						try {
							if(child.id.equals(strStudentID)) {
								studentsTMP.put(child.id, child) ;
							}
						} catch(Exception e) {
							;
						}
					}
					//==========
					if(studentsTMP.size() == 0) {
						MyResult resultTMP = SStudentDAL.getStudentInfo(context, strStudentID) ;
						if(resultTMP.State) {
							SStudent student = (SStudent)resultTMP.Data ;
							title = title.replace("&&Nick&&", "艺趣宝贝" + student.nick) ;
							title = title.replace("&&Name&&", "艺趣宝贝" + student.name) ;
							description = description.replace("&&Nick&&", "艺趣宝贝" + student.nick) ;
							description = description.replace("&&Name&&", "艺趣宝贝" + student.name) ;
						}
					} else {
						//==========
						if(Customer.childs.size() > 1 && task.members != null && task.members.size() > 0) {
							for(SStudent child : Customer.childs) {
								try {
									// Children that are the filter's student or already collected
									// are skipped; the inner loop stops at the first member record
									// matching the child.
									if(child.id.equals(strStudentID) || studentsTMP.containsKey(child.id)) {
										;
									} else {
										for(STaskMember member : task.members) {
											try {
												if(member.type.equals("student") && member.id.equals(child.id)) {
													studentsTMP.put(child.id, child) ;
													break ;
												}
											} catch(Exception e) {
												;
											}
										}
									}
								} catch(Exception e) {
									;
								}
							}
						}
						//==========
						MyResult resultTMP = MyResultDAL.success_5(studentsTMP.size(), "", studentsTMP) ;
						if(resultTMP.State) {
							StringBuilder sbName = new StringBuilder() ;
							StringBuilder sbNick = new StringBuilder() ;
							for(Object data : ((HashMap<String, Object>)resultTMP.Data).values()) {
								try {
									if(!sbNick.toString().equals("")) {
										sbNick.append("、") ;
									}
									if(!sbName.toString().equals("")) {
										sbName.append("、") ;
									}
									if(data instanceof SBrand) {
										sbNick.append(((SBrand)data).name) ;
										sbName.append(((SBrand)data).name) ;
									} else if(data instanceof SOrg) {
										sbNick.append(((SOrg)data).name) ;
										sbName.append(((SOrg)data).name) ;
									} else if(data instanceof STeacher) {
										sbNick.append(((STeacher)data).nick.equals("") ? ((STeacher)data).name : ((STeacher)data).nick) ;
										sbName.append(((STeacher)data).name) ;
									} else if(data instanceof SStudent) {
										sbNick.append(((SStudent)data).nick) ;
										sbName.append(((SStudent)data).name) ;
									}
								} catch(Exception e) {
									;
								}
							}
							// Doubled separators from empty nicks collapse to one and a trailing
							// one is dropped.
							while(sbNick.toString().indexOf("、、") >= 0) {
								sbNick.replace(sbNick.toString().indexOf("、、"), sbNick.toString().indexOf("、、") + 2, "、") ;
							}
							if(sbNick.toString().endsWith("、")) {
								sbNick.replace(sbNick.toString().length() - 1, sbNick.toString().length(), "") ;
							}
							title = title.replace("&&Nick&&", "艺趣宝贝" + sbNick.toString()) ;
							title = title.replace("&&Name&&", "艺趣宝贝" + sbName.toString()) ;
							description = description.replace("&&Nick&&", "艺趣宝贝" + sbNick.toString()) ;
							description = description.replace("&&Name&&", "艺趣宝贝" + sbName.toString()) ;
						}
					}
					{
						if(webpageUrl.indexOf("?") >= 0) {
							webpageUrl += "&" ;
						} else {
							webpageUrl += "?" ;
						}
						webpageUrl += "owner_type=2" ;
						//==========
						webpageUrl += "&owner_id=" + strStudentID ;
					}
				} else if(filter.has("parent")) {
					hasFound = true ;
					//==========
					String strParentID = Customer.strID ;
					//==========
					MyResult resultTMP = SStudentDAL.getStudentInfo(context, strParentID) ;
					if(resultTMP.State) {
						SStudent student = (SStudent)resultTMP.Data ;
						title = title.replace("&&Nick&&", "艺趣宝贝" + student.nick) ;
						title = title.replace("&&Name&&", "艺趣宝贝" + student.name) ;
						description = description.replace("&&Nick&&", "艺趣宝贝" + student.nick) ;
						description = description.replace("&&Name&&", "艺趣宝贝" + student.name) ;
					}
					{
						if(webpageUrl.indexOf("?") >= 0) {
							webpageUrl += "&" ;
						} else {
							webpageUrl += "?" ;
						}
						webpageUrl += "owner_type=3" ;
						//==========
						webpageUrl += "&owner_id=" + strParentID ;
					}
				}
				//====================
				// no filter matched: name the share after the logged-in customer
				if(!hasFound) {
					// Same mapping as the other targets: admin names by brand without owner
					// parameters, teacher by self, student and parent by the current child.
					if(Customer.strType.equals("admin")) {
						MyResult resultTMP = SBrandDAL.getBrandInfo(context, Customer.strBrandID) ;
						if(resultTMP.State) {
							SBrand brand = (SBrand)resultTMP.Data ;
							title = title.replace("&&Nick&&", brand.name) ;
							title = title.replace("&&Name&&", brand.name) ;
							description = description.replace("&&Nick&&", brand.name) ;
							description = description.replace("&&Name&&", brand.name) ;
						}
					} else if(Customer.strType.equals("teacher")) {
						String strTeacherID = Customer.strID ;
						MyResult resultTMP = STeacherDAL.getTeacherInfo(context, strTeacherID) ;
						if(resultTMP.State) {
							STeacher teacher = (STeacher)resultTMP.Data ;
							title = title.replace("&&Nick&&", teacher.nick.equals("") ? teacher.name : teacher.nick) ;
							title = title.replace("&&Name&&", teacher.name) ;
							description = description.replace("&&Nick&&", teacher.nick.equals("") ? teacher.name : teacher.nick) ;
							description = description.replace("&&Name&&", teacher.name) ;
						}
						{
							if(webpageUrl.indexOf("?") >= 0) {
								webpageUrl += "&" ;
							} else {
								webpageUrl += "?" ;
							}
							webpageUrl += "owner_type=1" ;
							//==========
							webpageUrl += "&owner_id=" + strTeacherID ;
						}
					} else if(Customer.strType.equals("student")) {
						String strStudentID = Customer.strChildID ;
						MyResult resultTMP = SStudentDAL.getStudentInfo(context, strStudentID) ;
						if(resultTMP.State) {
							SStudent student = (SStudent)resultTMP.Data ;
							title = title.replace("&&Nick&&", "艺趣宝贝" + student.nick) ;
							title = title.replace("&&Name&&", "艺趣宝贝" + student.name) ;
							description = description.replace("&&Nick&&", "艺趣宝贝" + student.nick) ;
							description = description.replace("&&Name&&", "艺趣宝贝" + student.name) ;
						}
						{
							if(webpageUrl.indexOf("?") >= 0) {
								webpageUrl += "&" ;
							} else {
								webpageUrl += "?" ;
							}
							webpageUrl += "owner_type=2" ;
							//==========
							webpageUrl += "&owner_id=" + strStudentID ;
						}
					} else if(Customer.strType.equals("parent")) {
						String strStudentID = Customer.strChildID ;
						String strParentID = Customer.strID ;
						MyResult resultTMP = SStudentDAL.getStudentInfo(context, strStudentID) ;
						if(resultTMP.State) {
							SStudent student = (SStudent)resultTMP.Data ;
							title = title.replace("&&Nick&&", "艺趣宝贝" + student.nick) ;
							title = title.replace("&&Name&&", "艺趣宝贝" + student.name) ;
							description = description.replace("&&Nick&&", "艺趣宝贝" + student.nick) ;
							description = description.replace("&&Name&&", "艺趣宝贝" + student.name) ;
						}
						{
							if(webpageUrl.indexOf("?") >= 0) {
								webpageUrl += "&" ;
							} else {
								webpageUrl += "?" ;
							}
							webpageUrl += "owner_type=3" ;
							//==========
							webpageUrl += "&owner_id=" + strParentID ;
						}
					} else {
						title = title.replace("&&Nick&&", "") ;
						title = title.replace("&&Name&&", "") ;
						description = description.replace("&&Nick&&", "") ;
						description = description.replace("&&Name&&", "") ;
					}
					//====================
				}
				//====================
				return MyResultDAL.success_2() ;
			} catch(Exception e) {
				throw e ;
			} finally {
				// thumb is a copy or the bundled drawable, so the source can be recycled here.
				if(coverBitmap != null) {
					coverBitmap.recycle();
				}
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try {
				super.success(result) ;
				//==========
				MobclickAgent.onEvent(parent, "shareTaskByWeiXin", "id=" + id + "&filter=" + String.valueOf(filter)) ;
			} catch(Exception e) {
				throw e ;
			}
		}
	}
	// ==================================================
	/********************************************Share********************************************/

	/********************************************Voice********************************************/
	// 播放知识点语音
	private void playvoice(String strVoiceFile) throws Exception
	{
		try
		{
			// Stopping with "" releases any earlier player without a list refresh; the refresh
			// just below updates both the old and the new row icons at once.
			stopvoice("");
			// strVoiceNow is set before the download starts, so the adapter shows the pause icon
			// right away and finish() can check that this voice is still the one wanted.
			strVoiceNow = strVoiceFile;
			synchronized (oTaskSpots)
			{
				// The refresh is done under the list lock, like every other notifyDataSetChanged()
				// on this adapter.
				fsaSpotList.notifyDataSetChanged();
			}
			// The obtainer holds the parent only through a WeakReference and delivers the obtained
			// file to finish(); an empty result is treated as nothing to play.
			MyFileObtainer obtainer = new MyFileObtainer(new WeakReference<Context>(parent))
			{
				@Override
				protected void finish(String result)
				{
					try
					{
						// 仅当下载完成的文件仍是当前要播放的语音时才播放
						if (!result.equals("") && strVoiceNow.equals(strFile))
						{
							// A new player is made for each playback; stopvoice() stops, releases
							// and nulls the previous one, so only one player is kept at a time.
							player = new MediaPlayer();
							player.setDataSource(result);
							player.setOnCompletionListener(playerByVoiceOnCompletionListener);
							player.prepare();
							player.start();
						}
						// super.finish() runs after playback starts, or right away when the result
						// is empty or another voice was chosen meanwhile.
						super.finish(result);
					}
					catch (Exception ex)
					{
						// On a setup error the half-prepared player is released and nulled, so a
						// later stopvoice() finds nothing to stop.
						if (player != null) { player.release(); player = null; }
						parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
					}
				}
			};
			obtainer.execute(strVoiceFile);
			// Begins the playVoice analytics event; stopvoice() ends an event of the same name
			// with the value it is given.
			MobclickAgent.onEventBegin(parent, "playVoice", strVoiceFile);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	// 停止播放知识点语音
	private void stopvoice(String strVoiceFile) throws Exception
	{
		try
		{
			// The analytics event is ended on every call, including calls with "" from playvoice()
			// and destroy().
			MobclickAgent.onEventEnd(parent, "playVoice", strVoiceFile);
			strVoiceNow = "";
			// Only a non-empty argument refreshes the list; playvoice() passes "" because it
			// refreshes right afterwards itself.
			if (!strVoiceFile.equals(""))
			{
				synchronized (oTaskSpots)
				{
					fsaSpotList.notifyDataSetChanged();
				}
			}
			if (player != null)
			{
				try
				{
					// stop() and release() run only when a player exists, and the field is nulled
					// so the next play starts fresh.
					player.stop();
					player.release();
					player = null;
				}
				catch (Exception ex)
				{
					throw ex;
				}
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	/********************************************Voice********************************************/

	/********************************************Bind********************************************/
	@Override
	protected void bindData() throws Exception
	{
		try
		{
			// Starts the load chain: the task and its header first, then bindTaskRunnable.finish()
			// calls bindSpotList().
			bindTask();
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	public void bindTask() throws Exception
	{
		try
		{
			// No progress dialog is passed, so loading the task shows none; only the list
			// indicator appears later.
			new Thread(new bindTaskRunnable(parent, parent.hdMain)).start();
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	protected void bindSpotList() throws Exception
	{
		try
		{
			// The indicator is shown before the thread starts and hidden in
			// bindSpotListRunnable.finish().
			rlRefreshSpotList.setVisibility(View.VISIBLE);
			// Uses the current intSpotListBottom, so a second call appends the next page rather
			// than the first again.
			new Thread(new bindSpotListRunnable(parent, parent.hdMain, parent.pdMain)).start();
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	/********************************************Refresh********************************************/
	public void refreshSpotList() throws Exception
	{
		try
		{
			// Resetting the offset makes the refresh read the first page; its success() then
			// replaces the whole list.
			this.intSpotListBottom = 0;
			rlRefreshSpotList.setVisibility(View.VISIBLE);
			new Thread(new refreshSpotListRunnable(parent, parent.hdMain, parent.pdMain)).start();
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	public void refreshTaskSpotListForModifyTaskSpot(ArrayList<String> strTaskIDs) throws Exception {
        try {
            // Resets the offset and reloads from the start, like refreshSpotList() but without
            // showing the loading indicator.
            this.intSpotListBottom = 0;
            new Thread(new refreshSpotListRunnable(this.parent, this.parent.hdMain, this.parent.pdMain)).start();
        } catch (Exception e) {
            throw e;
        }
    }

	/********************************************CallBack********************************************/
	// 新增知识点后刷新列表
	public void refreshTaskSpotListForAppendTaskSpot(ArrayList<String> strTaskIDs) throws Exception
	{
		try
		{
			// Each id is handled in its own try, so one failed lookup or conversion does not stop
			// the rest; ids not starting with "C" are ignored.
			for (String strTaskID : strTaskIDs)
			{
				try
				{
					if (strTaskID.startsWith("C"))
					{
						// replace removes every "C" in the id, not only the first: "C12" becomes
						// "12". A null result skips the id.
						MUCTaskSpot cTaskSpot = MUCTaskSpotDAL.getByID(strTaskID.replace("C", ""));
						if (cTaskSpot == null)
						{
						}
						else
						{
							// The stored record is converted to an STaskSpot; only a successful
							// conversion is considered further.
							MyResult result = CTaskDAL.coverCTaskSpotToSTaskSpot(parent, cTaskSpot);
							if (result.State)
							{
								STaskSpot taskspot = (STaskSpot)result.Data;
								// Spots belonging to another task are dropped.
								if (this.id.equals(taskspot.taskid))
								{
									// flag turns false when a row already holds a spot with the
									// same id, so repeated callbacks do not add a spot twice.
									boolean flag = true;
									// 过滤重复
									for (Map<String, Object> oTaskSpot : oTaskSpots)
									{
										try
										{
											if (oTaskSpot.containsKey("taskspot"))
											{
												if (((STaskSpot)oTaskSpot.get("taskspot")).id.equals(taskspot.id))
												{
													flag = false;
													break;
												}
											}
										}
										catch (Exception ex)
										{

										}
									}

									if (flag)
									{
										synchronized (oTaskSpots)
										{
											Map<String, Object> oTaskSpot = new HashMap<String, Object>();
											oTaskSpot.put("taskspot", taskspot);
											// New spots go to the top of the list;
											// intSpotListBottom is left unchanged.
											oTaskSpots.add(0, oTaskSpot);
											tvEmptySpotList.setVisibility(View.GONE);
											fsaSpotList.notifyDataSetChanged();
										}
									}
								}
							}
						}
					}
				}
				catch (Exception ex)
				{

				}
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

    protected class bindSpotListRunnable extends MyRunnable {

        public bindSpotListRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public bindSpotListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        /**
         * deal() only queries, on the thread started by the caller; all list changes happen in
         * success().
         */
        protected MyResult deal() throws Exception {
            try {
                String strPrivacy;
                // Privacy defaults to "0" when the filter has no "privacy" key.
                if (SpotListView.this.filter.has("privacy")) {
                    strPrivacy = SpotListView.this.filter.getString("privacy");
                } else {
                    strPrivacy = "0";
                }
                String strOrder = "";
                int intStart = SpotListView.this.intSpotListBottom;
                // Page size is five; with intSpotListBottom at 10 the request asks for five spots
                // starting at offset 10.
                int intCount = 5;
                MyResult result;
                // The narrowed query needs "filter" true plus a teacher or student key; getBoolean
                // throws if "filter" is not a boolean. Teacher is tested first, so with both keys
                // the teacher id is used.
                if (SpotListView.this.filter.has("filter") && SpotListView.this.filter.getBoolean("filter")
                        && SpotListView.this.filter.has("teacher")) {
                    String strTeacherID = SpotListView.this.filter.getString("teacher");

                    result = STaskDAL.getTaskSpotListByTask(context, SpotListView.this.id, strTeacherID, "", "",
                            strPrivacy, strOrder, intStart, intCount);
                } else {
                    if (SpotListView.this.filter.has("filter") && SpotListView.this.filter.getBoolean("filter")
                            && SpotListView.this.filter.has("student")) {
                        String strStudentID = SpotListView.this.filter.getString("student");

                        result = STaskDAL.getTaskSpotListByTask(context, SpotListView.this.id, "", "", strStudentID,
                                strPrivacy, strOrder, intStart, intCount);
                    } else {
                        // Without a narrowing filter, the shorter overload lists the task's spots
                        // by privacy and order only.
                        result = STaskDAL.getTaskSpotListByTask(context, SpotListView.this.id, strPrivacy, strOrder,
                                intStart, intCount);
                    }
                }

                return result;
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void success(MyResult result) throws Exception {
            try {
                // A Code of zero or less leaves the list as it is, unlike refresh, which clears
                // it.
                if (result.Code > 0) {
                    @SuppressWarnings("unchecked")
                    ArrayList<STaskSpot> taskspots = (ArrayList<STaskSpot>) result.Data;

                    List<HashMap<String, Object>> oTaskSpotsTMP = new ArrayList<HashMap<String, Object>>();
                    for (STaskSpot taskspot : taskspots) {
                        try {
                            // flag stays true only when no row already holds a spot with this id.
                            boolean flag = true;
                            for (Map<String, Object> oTaskSpot : SpotListView.this.oTaskSpots) {
                                try {
                                    if (oTaskSpot.containsKey("taskspot")) {
                                        STaskSpot existing = (STaskSpot) oTaskSpot.get("taskspot");

                                        if (existing.id.equals(taskspot.id)) {
                                            flag = false;
                                            break;
                                        }
                                    }
                                } catch (Exception ex) {}
                            }
                            if (flag) {
                                HashMap<String, Object> oTaskSpot = new HashMap<String, Object>();

                                oTaskSpot.put("taskspot", taskspot);

                                oTaskSpotsTMP.add(oTaskSpot);
                            }

                            // Every non-"C" spot in the page advances the offset, including
                            // duplicates that were not added: 5 returned with 2 duplicates move
                            // the offset by 5 and add 3 rows.
                            if (!taskspot.id.startsWith("C")) {
                            	SpotListView.this.intSpotListBottom++;
                            }
                        } catch (Exception ex) {}
                    }

                    // The whole page is added in one locked block, followed by one notification.
                    synchronized (SpotListView.this.oTaskSpots) {
                    	SpotListView.this.oTaskSpots.addAll(oTaskSpotsTMP);
                        SpotListView.this.tvEmptySpotList.setVisibility(View.GONE);
                        SpotListView.this.fsaSpotList.notifyDataSetChanged();
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void finish() {
            try {
            	// Hides the indicator and ends the more gesture; an exception here is posted
            	// rather than thrown so super.finish() still runs.
            	SpotListView.this.rlRefreshSpotList.setVisibility(View.GONE);
                SpotListView.this.wfflSpotList.doneMore();
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(this, ex).toMessage());
            }

            super.finish();
        }
    }

    protected class bindTaskRunnable extends MyRunnable {

        public bindTaskRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public bindTaskRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        protected MyResult deal() throws Exception {
            try {
                MyResult result;

                // The full task is fetched when none was given or its id starts with "C";
                // otherwise only its statistics are refreshed on the existing object.
                if (SpotListView.this.task == null || SpotListView.this.task.id.startsWith("C")) {
                    result = STaskDAL.getTaskInfo(context, SpotListView.this.id);
                    if (result.State) {
                        SpotListView.this.task = (STask) result.Data;
                    }

                    // Statistics are fetched only for a loaded task whose id does not start with
                    // "C"; in this branch the info request's result decides success.
                    if (SpotListView.this.task != null && !SpotListView.this.task.id.startsWith("C")) {
                        result = STaskDAL.getTaskStatInfo(context, SpotListView.this.id);
                        if (result.State) {
                            // Only the counters and first-item fields are copied from the
                            // statistics; the rest of the task object stays as it was.
                            SpotListView.this.task.spotcount = ((STask) result.Data).spotcount;
                            SpotListView.this.task.twittercount = ((STask) result.Data).twittercount;
                            SpotListView.this.task.picturecount = ((STask) result.Data).picturecount;
                            SpotListView.this.task.voicecount = ((STask) result.Data).voicecount;
                            SpotListView.this.task.videocount = ((STask) result.Data).videocount;

                            SpotListView.this.task.firsttwitter = ((STask) result.Data).firsttwitter;
                            SpotListView.this.task.firstpicture = ((STask) result.Data).firstpicture;
                            SpotListView.this.task.firstvoice = ((STask) result.Data).firstvoice;
                            SpotListView.this.task.firstvideo = ((STask) result.Data).firstvideo;
                            SpotListView.this.task.firstvideocover = ((STask) result.Data).firstvideocover;
                        }
                    }
                } else {
                    result = STaskDAL.getTaskStatInfo(context, SpotListView.this.id);
                    if (result.State) {
                        SpotListView.this.task.spotcount = ((STask) result.Data).spotcount;
                        SpotListView.this.task.twittercount = ((STask) result.Data).twittercount;
                        SpotListView.this.task.picturecount = ((STask) result.Data).picturecount;
                        SpotListView.this.task.voicecount = ((STask) result.Data).voicecount;
                        SpotListView.this.task.videocount = ((STask) result.Data).videocount;

                        SpotListView.this.task.firsttwitter = ((STask) result.Data).firsttwitter;
                        SpotListView.this.task.firstpicture = ((STask) result.Data).firstpicture;
                        SpotListView.this.task.firstvoice = ((STask) result.Data).firstvoice;
                        SpotListView.this.task.firstvideo = ((STask) result.Data).firstvideo;
                        SpotListView.this.task.firstvideocover = ((STask) result.Data).firstvideocover;
                    }

                    // In this branch success_3(1) is returned whatever the statistics request
                    // gave, so the header is rebuilt from the task passed in even when the
                    // statistics failed.
                    result = MyResultDAL.success_3(1);
                }

                return result;
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void success(MyResult result) throws Exception {
            try {
                // The previous header is removed before a new one is added, so repeated binds keep
                // a single header.
                if (SpotListView.this.vSpotListHeader != null) {
                    SpotListView.this.wfflSpotList.removeHeaderView(SpotListView.this.vSpotListHeader);
                    SpotListView.this.vSpotListHeader = null;
                }
                SpotListView.this.vSpotListHeader = LayoutInflater.from(SpotListView.this.parent)
                        .inflate(R.layout.self_vw_task_spotlist_spotlist_header, null);
                SpotListView.this.wfflSpotList.addHeaderView(SpotListView.this.vSpotListHeader);

                @SuppressWarnings("deprecation")
				TextView tvTag = (TextView) SpotListView.this.vSpotListHeader.findViewById(R.id.tvTagForTaskSpotListSpotListHeaderVW);
                tvTag.setText(SpotListView.this.task.tag.title);
                // Text size shrinks with tag length: two characters or fewer use 12dip, exactly
                // three use 9dip, longer tags 6dip; e.g. a four-character tag gets 6dip.
                if (tvTag.getText().toString().length() <= 2) {
                    tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                } else {
                    if (tvTag.getText().toString().length() == 3) {
                        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                    } else {
                        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6);
                    }
                }

                // nextInt(6) yields 0 to 5, so each bind picks one of six tag backgrounds at
                // random; default maps to the first.
                int intRandom = new Random().nextInt(6);
                switch (intRandom) {
                    case 0:
                        tvTag.setBackgroundResource(R.drawable.self_common_selector_layout_tag_common_201_bg);
                        break;
                    case 1:
                        tvTag.setBackgroundResource(R.drawable.self_common_selector_layout_tag_common_202_bg);
                        break;
                    case 2:
                        tvTag.setBackgroundResource(R.drawable.self_common_selector_layout_tag_common_203_bg);
                        break;
                    case 3:
                        tvTag.setBackgroundResource(R.drawable.self_common_selector_layout_tag_common_204_bg);
                        break;
                    case 4:
                        tvTag.setBackgroundResource(R.drawable.self_common_selector_layout_tag_common_205_bg);
                        break;
                    case 5:
                        tvTag.setBackgroundResource(R.drawable.self_common_selector_layout_tag_common_206_bg);
                        break;
                    default:
                        tvTag.setBackgroundResource(R.drawable.self_common_selector_layout_tag_common_201_bg);
                }
                // Share is shown only for a task that is not "private" and whose id does not start
                // with "C".
                if (SpotListView.this.task.privacy.equals("private")) {
                    SpotListView.this.tvShare.setVisibility(View.GONE);
                } else {
                    if (!SpotListView.this.task.id.startsWith("C")) {
                        SpotListView.this.tvShare.setVisibility(View.VISIBLE);
                    } else {
                        SpotListView.this.tvShare.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void defeat(MyResult result) throws Exception {
            try {
            	// A failed task load hides the share button, since every share runnable reads
            	// task.
            	SpotListView.this.tvShare.setVisibility(View.GONE);

                super.defeat(result);
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void finish() {
            try {
                // Called from finish() so the spot list starts loading after the task step; an
                // error here is posted rather than thrown so super.finish() still runs.
                SpotListView.this.bindSpotList();
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(this, ex).toMessage());
            }

            super.finish();
        }
    }

    protected class refreshSpotListRunnable extends MyRunnable {

        public refreshSpotListRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public refreshSpotListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        /**
         * Same query as bindSpotListRunnable; callers reset intSpotListBottom to 0 first, so it
         * reads the first five spots.
         */
        protected MyResult deal() throws Exception {
            try {
                String strPrivacy;
                if (SpotListView.this.filter.has("privacy")) {
                    strPrivacy = SpotListView.this.filter.getString("privacy");
                } else {
                    strPrivacy = "0";
                }
                String strOrder = "";
                int intStart = SpotListView.this.intSpotListBottom;
                int intCount = 5;
                MyResult result;
                if (SpotListView.this.filter.has("filter") && SpotListView.this.filter.getBoolean("filter")
                        && SpotListView.this.filter.has("teacher")) {
                    String strTeacherID = SpotListView.this.filter.getString("teacher");
                    result = STaskDAL.getTaskSpotListByTask(context, SpotListView.this.id, strTeacherID, "", "",
                            strPrivacy, strOrder, intStart, intCount);
                } else {
                    if (SpotListView.this.filter.has("filter") && SpotListView.this.filter.getBoolean("filter")
                            && SpotListView.this.filter.has("student")) {
                        String strStudentID = SpotListView.this.filter.getString("student");

                        result = STaskDAL.getTaskSpotListByTask(context, SpotListView.this.id, "", "", strStudentID,
                                strPrivacy, strOrder, intStart, intCount);
                    } else {
                        result = STaskDAL.getTaskSpotListByTask(context, SpotListView.this.id, strPrivacy, strOrder,
                                intStart, intCount);
                    }
                }

                return result;
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void success(MyResult result) throws Exception {
            try {
                if (result.Code > 0) {
                    @SuppressWarnings("unchecked")
                    ArrayList<STaskSpot> taskspots = (ArrayList<STaskSpot>) result.Data;

                    List<HashMap<String, Object>> oTaskSpotsTMP = new ArrayList<HashMap<String, Object>>();
                    for (STaskSpot taskspot : taskspots) {
                        try {
                            // No duplicate check: this page replaces the list completely.
                            HashMap<String, Object> oTaskSpot = new HashMap<String, Object>();

                            oTaskSpot.put("taskspot", taskspot);

                            oTaskSpotsTMP.add(oTaskSpot);

                            // Non-"C" spots advance the offset again from zero, so the next
                            // load-more continues after this page.
                            if (!taskspot.id.startsWith("C")) {
                            	SpotListView.this.intSpotListBottom++;
                            }
                        } catch (Exception ex) {}
                    }

                    synchronized (SpotListView.this.oTaskSpots) {

                    	// Clearing and adding happen in one locked block, so one notification
                    	// covers the whole replacement.
                    	SpotListView.this.oTaskSpots.clear();
                    	SpotListView.this.oTaskSpots.addAll(oTaskSpotsTMP);
                        SpotListView.this.tvEmptySpotList.setVisibility(View.GONE);
                        SpotListView.this.fsaSpotList.notifyDataSetChanged();
                    }

                } else {
                    // A non-positive Code empties the list and shows the empty-state text.
                    synchronized (SpotListView.this.oTaskSpots) {
                    	SpotListView.this.oTaskSpots.clear();
                        SpotListView.this.tvEmptySpotList.setVisibility(View.VISIBLE);
                        SpotListView.this.fsaSpotList.notifyDataSetChanged();
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void finish() {
            try {
            	SpotListView.this.rlRefreshSpotList.setVisibility(View.GONE);
                // Ends the refresh gesture; an exception here is posted so super.finish() still
                // runs.
                SpotListView.this.wfflSpotList.doneRefresh();
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(this, ex).toMessage());
            }

            super.finish();
        }
    }

    protected class deleteTaskRunnable extends MyRunnable {

        String taskspotid = "";

        public deleteTaskRunnable(Context context, String taskspotid, Handler hdMain) {
            super(context, hdMain);

            this.taskspotid = taskspotid;
        }

        public deleteTaskRunnable(Context context, String taskspotid, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);

            this.taskspotid = taskspotid;
        }

        protected MyResult deal() throws Exception {
            try {
                // The server's MyResult is passed through; its Detail drives success() below.
                return STaskDAL.deleteTaskSpot(context, this.taskspotid);
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void success(MyResult result) throws Exception {
            try {
                // The main task list is refreshed first, whatever Detail says.
                MainActivity.refreshTaskList(SpotListView.this.parent, context, SpotListView.this.REQUEST_CODE);

                // Detail "0" leaves this screen through parent.fallback(); any other value is
                // taken as a task id: a different id switches the view to that task, the same id
                // just refreshes.
                if (result.Detail.equals("0")) {
                    SpotListView.this.parent.fallback(context, SpotListView.this.REQUEST_CODE);
                    SpotListView.this.parent.overridePendingTransition(R.anim.com_cj5260_common_null_in,
                            R.anim.com_cj5260_common_fade_zoom_out);
                } else {
                    if (!result.Detail.equals(SpotListView.this.id)) {
                    	SpotListView.this.id = result.Detail;
                    	// task is cleared so bindTaskRunnable fetches the new task's full info;
                    	// the offset and rows are reset before rebinding.
                    	SpotListView.this.task = null;
                    	SpotListView.this.intSpotListBottom = 0;
                        synchronized (SpotListView.this.oTaskSpots) {
                        	SpotListView.this.oTaskSpots.clear();
                        }

                        SpotListView.this.bindTask();
                    } else {
                    	SpotListView.this.refreshSpotList();
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
        }
    }

    protected class setPrivacyRunnable extends MyRunnable {

        private SpotViewHolder holder = null;

        public setPrivacyRunnable(SpotViewHolder holder, Context context, Handler hdMain) {
            super(context, hdMain);

            this.holder = holder;
        }

        public setPrivacyRunnable(SpotViewHolder holder, Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);

            this.holder = holder;
        }

        protected MyResult deal() throws Exception {
            try {
                // A spot now "private" sends "0"; any other value sends "1".
                return STaskDAL.setPrivacyByTaskSpot(context, this.holder.spot.id,
                        this.holder.spot.privacy.equals("private") ? "0" : "1");
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void success(MyResult result) throws Exception {
            try {
                synchronized (SpotListView.this.oTaskSpots) {

                	// The local flag flips only after the server succeeds: "private" becomes
                	// "public", any other value becomes "private".
                	this.holder.spot.privacy = this.holder.spot.privacy.equals("private") ? "public" : "private";

                    SpotListView.this.fsaSpotList.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void defeat(MyResult result) throws Exception {
            try {
                synchronized (SpotListView.this.oTaskSpots) {

                	// On failure the data is unchanged; the notification only redraws the rows.
                	SpotListView.this.fsaSpotList.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                throw ex;
            }
        }
    }

    protected class praiseRunnable extends MyRunnable {

        private SpotViewHolder holder = null;

        public praiseRunnable(SpotViewHolder holder, Context context, Handler hdMain) {
            super(context, hdMain);

            this.holder = holder;
        }

        public praiseRunnable(SpotViewHolder holder, Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);

            this.holder = holder;
        }

        protected MyResult deal() throws Exception {
            try {
                // Only the spot id is sent; the server's result carries the new count and the
                // action taken.
                return STaskDAL.praiseTaskSpot(context, this.holder.spot.id);
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void success(MyResult result) throws Exception {
            try {
                synchronized (SpotListView.this.oTaskSpots) {

                    @SuppressWarnings("unchecked")
                    HashMap<String, String> hmData = (HashMap<String, String>) result.Data;

                    // The count string from the result replaces the spot's praise count shown in
                    // tvPraiseCount.
                    this.holder.spot.praisecount = hmData.get("count");
                    // The action field sets the praise flag: "add" stores "0", "sub" stores "1",
                    // any other action leaves the flag as it was.
                    if (hmData.get("action").equals("add")) {
                        this.holder.spot.praise = "0";
                    } else {
                        if (hmData.get("action").equals("sub")) {
                            this.holder.spot.praise = "1";
                        }
                    }

                    SpotListView.this.fsaSpotList.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                throw ex;
            }
        }
    }

	/********************************************Adapter********************************************/
    //动态列表数据适配器
	private class SpotSimpleAdapter extends SimpleAdapter
	{
	    private Context context = null;
	    private List<? extends Map<String, ?>> datas = null;

	    /**
	     * SimpleAdapter gets layout 0 and empty mappings because getView() builds every row
	     * itself; datas is the same list object as oTaskSpots.
	     */
	    public SpotSimpleAdapter(List<? extends Map<String, ?>> data)
	    {
	        super(SpotListView.this.parent, data, 0, new String[]{}, new int[]{});
	        context = SpotListView.this.parent;
			datas = data;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	SpotViewHolder holder = null;
	    	View viewItem = convertView;
	    	// A new row builds its holder, which inflates the item and wires its listeners once;
	    	// recycled rows get their holder back from the item's tag.
	    	if (viewItem == null) {
	    		holder = new SpotViewHolder();
	    		viewItem = holder.item;
	    	}
	    	else {
				holder = (SpotViewHolder)viewItem.getTag();
	    	}

	    	// Each row map must hold an STaskSpot under "taskspot"; a missing entry throws on the
	    	// next line.
	    	holder.spot = (STaskSpot)datas.get(position).get("taskspot"); //网络的数据

			// Modify, delete and privacy controls appear only on spots owned by the current
			// customer; delete also needs spot.delete "1", and privacy is hidden for ids starting
			// with "C".
			if (holder.spot.owner.type.equals(Customer.strType) && holder.spot.owner.id.equals(Customer.strID)) {
				holder.tvModify.setVisibility(View.VISIBLE);
				if (holder.spot.delete.equals("1")) holder.tvDelete.setVisibility(View.VISIBLE);
				else holder.tvDelete.setVisibility(View.GONE);

				if (holder.spot.id.startsWith("C")) {
					holder.tvPrivacy.setVisibility(View.GONE);
				}
				else {
					holder.tvPrivacy.setVisibility(View.VISIBLE);
					holder.tvPrivacy.setText((holder.spot.privacy.equals("private") ? "不公开" : "公开"));
				}
			}
			else {
				holder.tvModify.setVisibility(View.GONE);
				holder.tvDelete.setVisibility(View.GONE);
				holder.tvPrivacy.setVisibility(View.GONE);
			}

	    	// Clearing the bitmap first keeps a recycled row from showing the previous spot's
	    	// picture.
	    	holder.ivPicture.setImageBitmap(null);
	    	// No pictures, or a blank first picture, hides both the image and its SinkingView.
	    	if (holder.spot.pictures.size() == 0 || holder.spot.pictures.get(0).trim().equals("")) {
	    		holder.ivPicture.setVisibility(View.GONE);
				holder.svPicture.setVisibility(View.GONE);
	    	}
	    	else {
				holder.svPicture.clear();
				holder.svPicture.setVisibility(View.VISIBLE);
				holder.ivPicture.setVisibility(View.VISIBLE);
	    		if (holder.spot.pictures.get(0).trim().equals("") || !holder.spot.pictures.get(0).trim().startsWith("http://")) {
	    			holder.svPicture.setTag(holder.spot.id.replace("C", ""));
					if (!SpotListView.this.parent.svImages.contains(holder.svPicture)) {
						SpotListView.this.parent.svImages.add(holder.svPicture);
					}
	    			// The tag remembers the URL, so the loading placeholder and tag are set only
	    			// when the row's picture changed.
	    			if (holder.ivPicture.getTag() == null || !holder.ivPicture.getTag().toString().equals(holder.spot.pictures.get(0).trim())) {
	    				holder.ivPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
		    			holder.ivPicture.setTag(holder.spot.pictures.get(0).trim());
	    			}
		    		// loadBitmap is asked for screen width and height 0 in RGB_565; its failures
		    		// are ignored and the placeholder stays.
		    		try
		    		{((MyActivity)context).loadBitmap(holder.spot.pictures.get(0).trim(), holder.ivPicture, Bitmap.Config.RGB_565, SystemDAL.getScreenWidth(context), 0);} //RGB_565较省内存
		    		catch (Exception ex) { ; }
	    		}
	    		else {
		    		holder.svPicture.setTag("");
		    		if (holder.ivPicture.getTag() == null || !holder.ivPicture.getTag().toString().equals(holder.spot.pictures.get(0).trim())) {
	    				holder.ivPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
		    			holder.ivPicture.setTag(holder.spot.pictures.get(0).trim());
	    			}
		    		try
		    		{((MyActivity)context).loadBitmap(holder.spot.pictures.get(0).trim(), holder.ivPicture, Bitmap.Config.RGB_565, SystemDAL.getScreenWidth(context), 0);} //RGB_565较省内存
		    		catch (Exception ex) { ; }
	    		}
	    	}

			// A blank voice hides the voice button and removes the picture's bottom padding.
			if (holder.spot.voice.trim().equals("")) {
				holder.svPicture.setPadding(0, 0, 0, 0);
				holder.ivVoice.setVisibility(View.GONE);
			}
			else {
				// A voice button adds 25dp of bottom padding to the picture area.
				holder.svPicture.setPadding(0, 0, 0, UnitDAL.getPX(context, 25));
				holder.ivVoice.setTag(holder.spot.voice);
				if (strVoiceNow.equals(holder.spot.voice)) { //语音当前正在播放的,将显示成"语音暂停"图标,点击时将暂停播放
					holder.ivVoice.setImageResource(R.drawable.self_task_spotlist_selector_button_pausevoice_bg);
				}
				else {
					holder.ivVoice.setImageResource(R.drawable.self_task_spotlist_selector_button_playvoice_bg);
				}
				holder.ivVoice.setVisibility(View.VISIBLE);
			}

			holder.ivVideoCover.setImageBitmap(null);
			// The video cover follows the same tag and svImages rules as the picture; ivVideoTip
			// is tagged with spot.video for the video click listener.
			if (holder.spot.video.trim().equals("")) {
				holder.svVideoCover.setVisibility(View.GONE);
				holder.ivVideoCover.setVisibility(View.GONE);
				holder.ivVideoTip.setVisibility(View.GONE);
			}
			else {
				holder.svVideoCover.clear();
				holder.svVideoCover.setVisibility(View.VISIBLE);
				holder.ivVideoCover.setVisibility(View.VISIBLE);
				if (holder.spot.videocover.trim().equals("") || !holder.spot.videocover.trim().startsWith("http://")) {
					holder.svVideoCover.setTag(holder.spot.id.replace("C", ""));
					if (!SpotListView.this.parent.svImages.contains(holder.svVideoCover)) {
						SpotListView.this.parent.svImages.add(holder.svVideoCover);
					}
					if (holder.ivVideoCover.getTag() == null || !holder.ivVideoCover.getTag().toString().equals(holder.spot.videocover.trim())) {
						holder.ivVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
						holder.ivVideoCover.setTag(holder.spot.videocover.trim());
					}
					try
					{((MyActivity)context).loadBitmap(holder.spot.videocover.trim(), holder.ivVideoCover, Bitmap.Config.RGB_565, SystemDAL.getScreenWidth(context), 0);} //RGB_565较省内存
					catch (Exception ex) { ; }
				}
				else {
					holder.svVideoCover.setTag("");
					if (holder.ivVideoCover.getTag() == null || !holder.ivVideoCover.getTag().toString().equals(holder.spot.videocover.trim())) {
						holder.ivVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
						holder.ivVideoCover.setTag(holder.spot.videocover.trim());
					}
					try
					{((MyActivity)context).loadBitmap(holder.spot.videocover.trim(), holder.ivVideoCover, Bitmap.Config.RGB_565, SystemDAL.getScreenWidth(context), 0);} //RGB_565较省内存
					catch (Exception ex) { ; }
				}
				holder.ivVideoTip.setTag(holder.spot.video);
				holder.ivVideoTip.setVisibility(View.VISIBLE);
			}

			if (holder.spot.twitter.equals("")) {
				holder.tvTwitter.setVisibility(View.GONE);
			}
			else {
				holder.tvTwitter.setVisibility(View.VISIBLE);
				holder.tvTwitter.setText(holder.spot.twitter);
			}

	    	SimpleDateFormat dfDateTime1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat dfDateTime2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			// Values longer than 15 characters are parsed as "yyyy-MM-dd HH:mm:ss" and shown in
			// year-month-day form without seconds; a parse failure shows nothing and shorter
			// values are shown as they are.
			if (holder.spot.datetime.length() > 15) {
				try
				{
					holder.tvDateTime.setText(dfDateTime2.format(dfDateTime1.parse(holder.spot.datetime)));
				}
				catch (Exception ex) {
					holder.tvDateTime.setText("");
				}
			}
			else {
				holder.tvDateTime.setText(holder.spot.datetime);
			}

			// The face tag and blank image are reset only when the face URL changed; loadBitmap
			// runs on every bind at 30dp square.
			if (holder.ivOwnerFace.getTag() == null || !holder.ivOwnerFace.getTag().toString().equals(holder.spot.owner.face.trim())) {
	    		holder.ivOwnerFace.setImageBitmap(null);
	    		holder.ivOwnerFace.setTag(holder.spot.owner.face.trim());
			}
    		((MyActivity)context).loadBitmap(holder.spot.owner.face.trim(), holder.ivOwnerFace, UnitDAL.getPX(context, 30), UnitDAL.getPX(context, 30));

	    	holder.tvOwnerName.setText(holder.spot.owner.name); //发布者

	    	holder.tvPraiseCount.setText(holder.spot.praisecount); //点赞数

	    	// Praise is re-enabled on every bind, so a recycled row never keeps a disabled state.
	    	holder.tvPraise.setEnabled(true);
	    	if (holder.spot.praise.equals("1")) { //当前用户点过赞,显示高亮色
				holder.tvPraise.setTextColor(0xFF08A37D);
	    	}
	    	else {
				holder.tvPraise.setTextColor(0xFF909090);
	    	}

			// The member strip appears only with more than one member.
			if (holder.spot.members != null && holder.spot.members.size() > 1) { //参与者头像
				holder.llMember.setVisibility(View.VISIBLE);
				for (int m = 0; m < 5; m++) { //显示5条参与记录
					// Stops once m is past both the member count and the existing child views;
					// leftover child views are hidden rather than removed. E.g. 3 members and 5
					// old children: slots 0 to 2 are bound, 3 and 4 hidden.
					if (m >= holder.spot.members.size() && m >= holder.llMemberList.getChildCount()) break;
					try
					{
						SpotMemberViewHolder subholder = null;
						View viewMember = null;
						// Existing child views are reused through their holder tag; a new holder
						// is inflated only past the current children.
						if (m < holder.llMemberList.getChildCount()) { //有现有的视图继续使用
							viewMember = holder.llMemberList.getChildAt(m);
							subholder = (SpotMemberViewHolder)viewMember.getTag();
						}
						else { //没有现有的视图新增后使用
							subholder = new SpotMemberViewHolder();
							viewMember = subholder.item;
						}

						//跳过动态发布者项
						if (m >= holder.spot.members.size() || (holder.spot.owner.type.equals(holder.spot.members.get(m).type) && holder.spot.owner.id.equals(holder.spot.members.get(m).id))) {
							// An empty slot or the owner's own entry is hidden but keeps its place
							// in llMemberList.
							subholder.member = null;
							viewMember.setVisibility(View.GONE);
							continue;
						}

						subholder.member = holder.spot.members.get(m);

						if (subholder.ivMemberFace.getTag() == null || !subholder.ivMemberFace.getTag().equals(subholder.member.face)) {
							subholder.ivMemberFace.setImageBitmap(null);
			    			subholder.ivMemberFace.setTag(subholder.member.face.trim());
						}
						((MyActivity)context).loadBitmap(subholder.member.face.trim(), subholder.ivMemberFace, Bitmap.Config.RGB_565, UnitDAL.getPX(context, 30), UnitDAL.getPX(context, 30));

						// New views are added only past the current children, so the strip grows
						// to at most five views and is reused afterwards.
						if (m >= holder.llMemberList.getChildCount()) holder.llMemberList.addView(viewMember); //添加到头像列表中
						viewMember.setVisibility(View.VISIBLE);
					}
					catch (Exception ex) { ; }
				}
				// The count text appears only above six members, e.g. 8 members show "等8人".
				if (holder.spot.members.size() > 6) {
					holder.tvParticipantsCount.setText("等" + String.valueOf(holder.spot.members.size()) + "人");
					holder.tvParticipantsCount.setVisibility(View.VISIBLE);
				}
				else {
					holder.tvParticipantsCount.setVisibility(View.GONE);
				}
			}
			else { //没有参与者所以不显示空间
				// With one member or none, both the strip and the count are hidden.
				holder.llMember.setVisibility(View.GONE);
				holder.tvParticipantsCount.setVisibility(View.GONE);
			}

	    	return viewItem;
	    }
	}

	//动态列表参与者项视图控制器
	private class SpotMemberViewHolder
	{
        public View item = null;
        public STaskMember member = null;

        public ImageView ivMemberFace;

        @SuppressLint("InflateParams")
		public SpotMemberViewHolder()
        {
	        // Each member view carries this holder as tag, which getView() reads back when reusing
	        // llMemberList children.
	        item = inflater.inflate(R.layout.self_vw_task_spotlist_spotlist_item_memberlist_item, null);
	        ivMemberFace = (ImageView)item.findViewById(R.id.ivFaceForTaskSpotListSpotListItemMemberListItemVW);
	        item.setTag(this);
	        item.setOnClickListener(MemberListItemOnClickListener);
        }
	}
	//动态列表项视图控制器(支持点赞、修改、删除、隐私设置响应事件)
	private class SpotViewHolder
	{
        public View item = null;
        public STaskSpot spot = null;

        public SinkingView svPicture;
        public ImageView ivPicture;
        public ImageView ivVoice;
		public SinkingView svVideoCover;
        public ImageView ivVideoCover;
        public ImageView ivVideoTip;
		public TextView tvTwitter;
        public TextView tvDateTime;
        public ImageView ivOwnerFace;
        public TextView tvOwnerName;
        public TextView tvViewCount; //浏览次数
        public TextView tvPraiseCount;
        public TextView tvPraise;
		public TextView tvModify;
		public TextView tvDelete;
		public TextView tvPrivacy;

		public LinearLayout llMember;
		public LinearLayout llMemberList;
		public TextView tvParticipantsCount;

		@SuppressLint("InflateParams")
		public SpotViewHolder()
        {
	        // Listeners are attached once per inflated row; the spot controls carry this holder as
	        // tag so their listeners read whichever spot getView() last bound.
	        item = inflater.inflate(R.layout.self_vw_task_spotlist_spotlist_item, null);

	        svPicture = (SinkingView)item.findViewById(R.id.svPictureForTaskSpotListSpotListItemVW);
	        ivPicture = (ImageView)item.findViewById(R.id.ivPictureForTaskSpotListSpotListItemVW);
	        // ivPicture's tag is set to the picture URL in getView(), and the picture listener
	        // opens that URL.
	        ivPicture.setOnClickListener(SpotListPictureItemOnClickListener);

	        ivVoice = (ImageView)item.findViewById(R.id.ivVoiceForTaskSpotListSpotListItemVW);
	        ivVoice.setOnClickListener(SpotListVoiceItemOnClickListener);

			svVideoCover = (SinkingView)item.findViewById(R.id.svVideoCoverForTaskSpotListSpotListItemVW);
			ivVideoCover = (ImageView)item.findViewById(R.id.ivVideoCoverForTaskSpotListSpotListItemVW);
	        ivVideoTip = (ImageView)item.findViewById(R.id.ivVideoTipForTaskSpotListSpotListItemVW);
	        ivVideoTip.setOnClickListener(SpotListVideoItemOnClickListener);

			tvTwitter = (TextView)item.findViewById(R.id.tvTwitterForTaskSpotListSpotListItemVW);

	        tvDateTime = (TextView)item.findViewById(R.id.tvDateTimeForTaskSpotListSpotListItemVW);

	        ivOwnerFace = (ImageView)item.findViewById(R.id.ivOwnerFaceForTaskSpotListSpotListItemVW);
	        tvOwnerName = (TextView)item.findViewById(R.id.tvOwnerNameForTaskSpotListSpotListItemVW);
	        tvViewCount = (TextView)item.findViewById(R.id.tvViewCountForTaskSpotListSpotListItemVW);
	        tvPraiseCount = (TextView)item.findViewById(R.id.tvPraiseCountForTaskSpotListSpotListItemVW);
	        tvPraise = (TextView)item.findViewById(R.id.tvPraiseForTaskSpotListSpotListItemVW);
	        // The praise, modify, delete and privacy views share this holder as tag, so their
	        // listeners act on holder.spot.
	        tvPraise.setTag(this);
	        tvPraise.setOnClickListener(SpotListItemPraiseOnClickListener);

			tvModify = (TextView)item.findViewById(R.id.tvModifyForTaskSpotListSpotListItemVW);
			tvModify.setTag(this);
			tvModify.setOnClickListener(TaskListItemModifyOnClickListener);

			tvDelete = (TextView)item.findViewById(R.id.tvDeleteForTaskSpotListSpotListItemVW);
			tvDelete.setTag(this);
			tvDelete.setOnClickListener(TaskListItemDeleteOnClickListener);

			tvPrivacy = (TextView)item.findViewById(R.id.tvPrivacyForTaskSpotListSpotListItemVW);
			tvPrivacy.setTag(this);
			tvPrivacy.setOnClickListener(TaskListItemPrivacyOnClickListener);

			llMember = (LinearLayout)item.findViewById(R.id.llMemberForTaskSpotListSpotListItemVW);
			llMemberList = (LinearLayout)item.findViewById(R.id.llMemberListForTaskSpotListSpotListItemVW);
			tvParticipantsCount = (TextView)item.findViewById(R.id.tvParticipantsCountForTaskSpotListSpotListItemVW);

	        // The item itself also carries the holder, which is how getView() recovers it for a
	        // recycled row.
	        item.setTag(this);
	        item.setOnClickListener(SpotListItemOnClickListener);
        }
	}
	/********************************************Adapter********************************************/
}
