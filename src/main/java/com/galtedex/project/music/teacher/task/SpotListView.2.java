package com.galtedex.project.music.teacher.task;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cj5260.common.control.WaterFallFlowListView;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.project.music.teacher.other.Share001Dialog;
import com.galtedex.project.music.teacher.other.multimedia.PlayVideo002Dialog;
import com.galtedex.project.musicforteacher.R;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import lib.control.business.extend.MyShareToClipboardRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.client.CTaskDAL;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.table.MUCTaskSpotDAL;
import lib.model.business.extend.MyFileObtainer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STask;
import lib.model.business.server.STaskMember;
import lib.model.business.server.STaskSpot;
import lib.model.table.MUCTaskSpot;

import org.json.JSONObject;

/*
 * 知识点列表视图
 */
public class SpotListView extends MyView
{
	private JSONObject filter   = new JSONObject(); // 任务筛选条件
	private String     id       = ""; // 任务信息ID
	/**
	 * This stays null when the view is built from an id string rather than a task.
	 */
	private STask      task     = null; // 任务信息
	// 控件
	private RelativeLayout       rlRefreshSpotList;
	private TextView             tvEmptySpotList;
	private WaterFallFlowListView wfflSpotList;
	private SpotSimpleAdapter    fsaSpotList;
	private TextView             tvShare;
	// 数据
	private int intSpotListBottom = 0;
	/**
	 * The adapter is built on this same list instance, so changes here show after
	 * notifyDataSetChanged.
	 */
	private List<Map<String, Object>> oTaskSpots = new ArrayList<Map<String, Object>>();
	//语音播放
	private MediaPlayer player     = null;
	private String      strVoiceNow = "";
	//弹出控件
	private PlayVideo002Dialog dgPlayVideo002 = null;
	private Share001Dialog     dgShare        = null;

	/********************************************ClickListener********************************************/
	// 成员列表点击监听器
	private View.OnClickListener MemberListItemOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
		}
	};
	/********************************************ClickListener********************************************/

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
			// An empty filter string gives an empty JSONObject. A malformed string or a null
			// filter throws, and the error is sent to the parent's handler.
			if (filter.equals(""))
				this.filter = new JSONObject();
			else
				this.filter = new JSONObject(filter);
			this.id = id;
			// vMain is assigned before super.create(); init() finds every control through vMain.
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
	 */
	@SuppressLint("InflateParams")
	public SpotListView(String filter, String id, Context _context, int REQUEST_CODE, AttributeSet attrs)
	{
		super(_context, REQUEST_CODE, attrs);
		try
		{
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
			this.task = task;
			// The id is taken from the task, so a null task throws here and is reported through
			// the handler.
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
			// The player is released before the view goes away.
			stopvoice("");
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
			// The base class is destroyed even if stopping the voice or dismissing a dialog
			// throws.
			super.destroy();
		}
	}

	@Override
	protected void init() throws Exception
	{
		try
		{
			rlRefreshSpotList = (RelativeLayout)vMain.findViewById(R.id.rlRefreshSpotListForTaskSpotListVW);
			tvEmptySpotList = (TextView)vMain.findViewById(R.id.tvEmptySpotListForTaskSpotListVW);
			wfflSpotList = (WaterFallFlowListView)vMain.findViewById(R.id.wfflSpotListForTaskSpotListVW);
			// Automatic loading at the bottom is turned off; loading more goes through the "more"
			// listener.
			wfflSpotList.setDoMoreWhenBottom(false);
			wfflSpotList.setOnRefreshListener(wfflSpotListOnRefreshWaterFallFlowListViewListener);
			wfflSpotList.setOnMoreListener(wfflSpotListOnDoMoreWaterFallFlowListViewListener);
			// The adapter holds a reference to oTaskSpots, not a copy.
			fsaSpotList = new SpotSimpleAdapter(oTaskSpots);
			wfflSpotList.setAdapter(fsaSpotList);
			tvShare = (TextView)vMain.findViewById(R.id.tvShareForTaskSpotListVW);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception
	{
	}

	@Override
	protected void bindListener() throws Exception
	{
		try
		{
			tvShare.setOnClickListener(tvShareOnClickListener);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	/********************************************Share********************************************/
	// 新浪微博分享点击监听器
	private View.OnClickListener ivShareToWeiBoOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				// A new dialog replaces parent.pdMain on each click and is handed to the worker
				// thread. It cannot be cancelled by the user.
				parent.pdMain = new ProgressDialog(parent);
				parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				parent.pdMain.setTitle("提示");
				parent.pdMain.setMessage("正在提交服务器，请稍后...");
				parent.pdMain.setCancelable(false);
				parent.pdMain.setCanceledOnTouchOutside(false);
				parent.pdMain.setIndeterminate(false);
				parent.pdMain.show();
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
				// The shared URL comes from the task object, so this needs task to be set.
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
				// The analytics event records the task id and the filter JSON as its label.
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
				new Thread(new shareToClipboardRunnable(parent, parent.hdMain, parent.pdMain)).start();
				dgShare.hide();
			}
			catch (Exception ex)
			{
				parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
			}
		}
	};
	/********************************************Share********************************************/

	/********************************************Voice********************************************/
	// 播放知识点语音
	private void playvoice(String strVoiceFile) throws Exception
	{
		try
		{
			// Stopping first clears strVoiceNow, so a download from an earlier request that
			// finishes later fails the check in finish and is not played.
			stopvoice("");
			strVoiceNow = strVoiceFile;
			// The adapter reads the same list instance, so the refresh is done under the list's
			// lock.
			synchronized (oTaskSpots)
			{
				fsaSpotList.notifyDataSetChanged();
			}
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
							// A player exists only while a voice is playing; stopvoice stops and
							// releases it and sets the field back to null.
							player = new MediaPlayer();
							player.setDataSource(result);
							player.setOnCompletionListener(playerByVoiceOnCompletionListener);
							player.prepare();
							player.start();
						}
						super.finish(result);
					}
					catch (Exception ex)
					{
						parent.hdMain.sendMessage(new MyResult(SpotListView.this, ex).toMessage());
					}
				}
			};
			// The file is fetched asynchronously; playback starts in finish, not here.
			obtainer.execute(new String[] { strVoiceFile.toString() });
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
			MobclickAgent.onEventEnd(parent, "playVoice", strVoiceFile);
			// An empty strVoiceNow means no voice is current.
			strVoiceNow = "";
			// An empty argument skips the adapter refresh; playvoice and destroy pass an empty
			// string.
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
			// The task is loaded on a background thread; results come back through the parent's
			// handler.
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
			// The refresh indicator is shown before the background load starts.
			rlRefreshSpotList.setVisibility(View.VISIBLE);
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
			// Paging restarts from the top on every full refresh.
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
        // This resets paging and reloads the whole list, but unlike refreshSpotList it does not
        // show the refresh indicator.
        try {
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
			// A failure on one ID is swallowed by the inner catch, so the remaining IDs are still
			// processed.
			for (String strTaskID : strTaskIDs)
			{
				try
				{
					if (strTaskID.startsWith("C"))
					{
						// Only IDs starting with "C" are handled here; the rest are skipped, and
						// the remaining text is looked up as the local record ID.
						MUCTaskSpot cTaskSpot = MUCTaskSpotDAL.getByID(strTaskID.replace("C", ""));
						if (cTaskSpot == null)
						{
						}
						else
						{
							MyResult result = CTaskDAL.coverCTaskSpotToSTaskSpot(parent, cTaskSpot);
							if (result.State)
							{
								STaskSpot taskspot = (STaskSpot)result.Data;
								// A converted spot is added only if it belongs to the task this
								// view shows, matched by id.
								if (this.id.equals(taskspot.taskid))
								{
									// Stays true unless a spot with the same id is already in the
									// list, so re-delivered IDs never add duplicates.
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
											// New spots go to the top of the list, and the empty
											// hint is hidden because the list now has at least one
											// entry.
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

	/********************************************Adapter********************************************/
	private class SpotMemberViewHolder
	{
		public View      item     = null;
		public STaskMember member = null;
		public ImageView ivMemberFace;

		@SuppressLint("InflateParams")
		public SpotMemberViewHolder()
		{
			item = inflater.inflate(R.layout.self_vw_task_spotlist_spotlist_item_memberlist_item, null);
			ivMemberFace = (ImageView)item.findViewById(R.id.ivFaceForTaskSpotListSpotListItemMemberListItemVW);
			// The holder is stored as the item's tag so it can be recovered from the view.
			item.setTag(this);
			item.setOnClickListener(SpotListView.this.MemberListItemOnClickListener);
		}
	}
	/********************************************Adapter********************************************/
}
