/*
 * Shows the teacher's messages in a WaterFallFlowListView, loading them ten at a time from
 * SMessageDAL on new threads. Pull-to-refresh and refreshMessageList reset the offset and start a
 * refreshMessageListRunnable, which replaces the whole list. bindMessageList and the load-more
 * listener start a bindMessageListRunnable, which appends the next page and skips ids already
 * shown. Both runnables share oMessages, the offset intMessageListBottom and the version counter
 * intMessageListVersion; the counter lets a refresh void an append that began before it. Tapping a
 * row opens ReadMessageActivity for that message's id.
 */
package com.galtedex.project.music.teacher.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.control.WaterFallFlowListView;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.server.SMessageDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SMessage;
import lib.model.business.Config;

/**
 * 信息列表页面
 *
 */
public class MessageListActivity extends MyActivity
{
	// region Attribute

	// 内容视图
	private Context context = this;

	// 控件
	private ImageView ivReturn;
	private WaterFallFlowListView wfflMessageList;
	/**
	 * Progress overlay: made visible when a load is started from code and hidden again in each
	 * runnable's finish.
	 */
	private RelativeLayout rlRefreshMessageList;
	/**
	 * Shown only when a refresh gets no data (Code <= 0); hidden whenever a page of messages is
	 * applied.
	 */
	private TextView tvEmptyMessageList;

	private MessageSimpleAdapter fsaMessageList;

	/**
	 * Server offset of the next page to request. It is reset to 0 before each refresh and raised
	 * by one for every message received, duplicates included, so the next request starts past
	 * every row already fetched.
	 */
	private int intMessageListBottom = 0;

	/**
	 * Generation counter, raised on each refresh. A bindMessageListRunnable records it when built
	 * and applies its page only if the counter still matches, so a page requested before a refresh
	 * is dropped rather than appended to the new list.
	 */
	private int intMessageListVersion = 0;

	// 消息源
	@SuppressWarnings("rawtypes")
	private List<Map<String, Object>> oMessages = new ArrayList<Map<String, Object>>();

	// region Item ViewHolder

	private class MessageViewHolder
	{
		/**
		 * Row view inflated once per holder; the holder stores itself as the row's tag so the
		 * adapter and the click listener can get it back from the view.
		 */
		public View item = null;

		public TextView tvTime, tvOrg, tvState, tvTitle;

		/**
		 * Message the row currently shows; the adapter replaces it each time the row is reused,
		 * and the click listener reads its id.
		 */
		public SMessage message = null;

		public MessageViewHolder()
		{
			this.item = inflater.inflate(
					R.layout.self_vw_mine_messagelist_messagelist_item, null);
			this.tvTime = this.item
					.findViewById(R.id.tvTimeForMineMessageListMessageListItemVW);
			this.tvOrg = this.item
					.findViewById(R.id.tvOrgForMineMessageListMessageListItemVW);
			this.tvTime = this.item
					.findViewById(R.id.tvTimeForMineMessageListMessageListItemVW);
			this.tvState = this.item
					.findViewById(R.id.tvStateForMineMessageListMessageListItemVW);
			this.tvTitle = this.item
					.findViewById(R.id.tvTitleForMineMessageListMessageListItemVW);

			// The tag links view to holder: getView reuses convertView through it and
			// MessageListItemOnClickListener casts it back.
			this.item.setTag(this);

			// One shared listener serves every row and tells rows apart only by their tag.
			this.item.setOnClickListener(MessageListItemOnClickListener);
		}
	}

	// endregion

	// endregion Atrribute

	// region Event

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			// MyActivity's two-argument onCreate takes this layout; any exception is reported
			// through hdMain rather than thrown.
			super.onCreate(savedInstanceState,
					R.layout.self_ac_mine_messagelist);
		}
		catch (Exception e)
		{
			hdMain.sendMessage(new MyResult(MessageListActivity.this, e)
					.toMessage());
		}
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			// Clears under the same lock that the runnables take when they change the list.
			synchronized (this.oMessages)
			{
				this.oMessages.clear();
			}
		}
		catch (Exception e)
		{
			hdMain.sendMessage(new MyResult(MessageListActivity.this, e)
					.toMessage());
		}
		finally
		{
			// In finally so the base teardown runs even if clearing fails.
			super.onDestroy();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;

		try
		{
			// The base class handles the key with this result code and the left-in/right-out
			// animation; the result stays false if it throws.
			result = super.onKeyDown(keyCode, event,
					Config.ACTIVITY_MINE_MESSAGELIST_RESULT_CODE_RETURN,
					R.anim.com_cj5260_common_left_in,
					R.anim.com_cj5260_common_right_out);
		}
		catch (Exception e)
		{
			hdMain.sendMessage(new MyResult(MessageListActivity.this, e)
					.toMessage());
		}

		return result;
	}

	// region Widget Event

	private OnClickListener ivReturnOnClickListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			try
			{
				// getCurrentFocus() returns null when no view has focus; the exception that
				// follows is swallowed so the return below still runs.
				immMain.hideSoftInputFromWindow(
						((Activity) context).getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch (Exception e)
			{
			}

			try
			{
				fallback(context,
						Config.ACTIVITY_MINE_MESSAGELIST_RESULT_CODE_RETURN);

				// 设置切换动画，从左边进入，右边退出
				overridePendingTransition(R.anim.com_cj5260_common_left_in,
						R.anim.com_cj5260_common_right_out);
			}
			catch (Exception e)
			{
				hdMain.sendMessage(new MyResult(MessageListActivity.this, e)
						.toMessage());
			}
		}
	};

	private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflMessageListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener()
	{
		public boolean onRefresh()
		{
			try
			{
				// Same reset as refreshMessageList but without showing the overlay: zeroing the
				// offset makes the fetch start at the first message, and raising the version voids
				// any append still in flight.
				intMessageListBottom = 0;

				intMessageListVersion++;

				(new Thread(new refreshMessageListRunnable(context, hdMain,
						pdMain))).start();
			}
			catch (Exception e)
			{
				hdMain.sendMessage(new MyResult(MessageListActivity.this, e)
						.toMessage());
			}

			return false;
		}
	};

	private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflMessageListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener()
	{
		public boolean onMore()
		{
			try
			{
				(new Thread(new bindMessageListRunnable(context, hdMain,
						pdMain))).start();
			}
			catch (Exception e)
			{
				hdMain.sendMessage(new MyResult(MessageListActivity.this, e)
						.toMessage());
			}

			return false;
		}
	};

	private OnClickListener MessageListItemOnClickListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			try
			{
				immMain.hideSoftInputFromWindow(
						((Activity) context).getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch (Exception e)
			{
			}

			try
			{
				// The row's tag is its MessageViewHolder, so the id comes from whatever message
				// the row shows at the moment of the tap.
				MessageViewHolder tag = (MessageViewHolder) v.getTag();

				Intent intent = new Intent(context, ReadMessageActivity.class);

				intent.putExtra("id", tag.message.id);

				startActivityForResult(intent,
						Config.ACTIVITY_MINE_MESSAGELIST_REQUEST_CODE);

				// 设置切换动画，渐变放大进入
				overridePendingTransition(
						R.anim.com_cj5260_common_fade_zoom_in,
						R.anim.com_cj5260_common_null_out);
			}
			catch (Exception e)
			{
				hdMain.sendMessage(new MyResult(MessageListActivity.this, e)
						.toMessage());
			}
		}
	};

	// endregion

	// endregion

	// region function

	@Override
	protected void init() throws Exception
	{
		try
		{
			// 缓存图片加载
			mcImageList = new MyLruCacheForBitmap();

			// 获取控件
			ivReturn = findViewById(R.id.ivReturnForMineMessageListAC);
			rlRefreshMessageList = findViewById(
					R.id.rlRefreshMessageListForMineMessageListAC);
			tvEmptyMessageList = findViewById(
					R.id.tvEmptyMessageListForMineMessageListAC);
			wfflMessageList = findViewById(
					R.id.wfflMessageListForMineMessageListAC);
			wfflMessageList.setDoMoreWhenBottom(false);
			wfflMessageList.setOnRefreshListener(
					wfflMessageListOnRefreshWaterFallFlowListViewListener);
			wfflMessageList.setOnMoreListener(
					wfflMessageListOnDoMoreWaterFallFlowListViewListener);

			// 绑定适配器
			fsaMessageList = new MessageSimpleAdapter(this.oMessages);
			// The adapter wraps the oMessages object itself, so the runnables change that list and
			// then call notifyDataSetChanged.
			wfflMessageList.setAdapter(fsaMessageList);
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	@Override
	protected void bindParam(Bundle bundleParam) throws Exception
	{
	}

	@Override
	protected void bindListener() throws Exception
	{
		try
		{
			// 控件监听设置
			ivReturn.setOnClickListener(ivReturnOnClickListener);
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	@Override
	protected void bindData() throws Exception
	{
		try
		{
			super.bindData();

			// First load appends to the empty list starting at offset 0.
			bindMessageList();
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	@Override
	public void refreshData() throws Exception
	{
		try
		{
			super.refreshData();

			// Goes through refreshMessageList so the overlay is shown while the list reloads.
			refreshMessageList();
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	/**
	 * 刷新信息列表
	 *
	 * @throws Exception
	 */
	public void refreshMessageList() throws Exception
	{
		try
		{
			rlRefreshMessageList.setVisibility(View.VISIBLE);

			// Back to offset 0 so the refresh asks for the first page; the version bump voids any
			// append in flight.
			intMessageListBottom = 0;

			intMessageListVersion++;

			(new Thread(
					new refreshMessageListRunnable(context, hdMain, pdMain)))
					.start();
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	/**
	 * 绑定信息列表
	 *
	 * @throws Exception
	 */
	protected void bindMessageList() throws Exception
	{
		try
		{
			// No offset reset or version bump: the load continues from the current offset.
			rlRefreshMessageList.setVisibility(View.VISIBLE);

			(new Thread(new bindMessageListRunnable(context, hdMain, pdMain)))
					.start();
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	// endregion

	// region internal class

	@SuppressWarnings("rawtypes")
	private class MessageSimpleAdapter extends SimpleAdapter
	{
		/**
		 * Same list passed to super; getView reads each row's "message" entry from it.
		 */
		private List<? extends Map<String, ?>> datas;

		// region Constructor

		public MessageSimpleAdapter(List<? extends Map<String, ?>> datas)
		{
			// Layout id 0 and empty from/to arrays: getView below builds and fills every row
			// itself, so SimpleAdapter's own binding is never used.
			super(context, datas, 0, new String[] {}, new int[] {});

			this.datas = datas;
		}

		// endregion Constructor

		@SuppressWarnings("deprecation")
		@SuppressLint("DefaultLocale")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			MessageViewHolder holder;

			// A new holder is made only when the list has no view to reuse; a reused view already
			// carries its holder as tag.
			if (convertView == null)
			{
				holder = new MessageViewHolder();
				convertView = holder.item;
			}
			else
			{
				holder = (MessageViewHolder) convertView.getTag();
			}

			// 赋值

			holder.message = (SMessage) datas.get(position).get("message");

			holder.tvOrg.setText(holder.message.org.name);

			try
			{
				// Server time text in yyyy-MM-dd HH:mm:ss form is parsed and shown in the
				// year/month/day form to the minute, dropping the seconds; any parse failure, a
				// null text included, leaves the time blank.
				SimpleDateFormat dtDateTime1 = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat dtDateTime2 = new SimpleDateFormat(
						"yyyy年MM月dd日 HH:mm");

				holder.tvTime.setText(
						dtDateTime2.format(dtDateTime1.parse(holder.message.datetime)));
			}
			catch (Exception e)
			{
				holder.tvTime.setText("");
			}

			// stateid picks the badge background: "0" unread, "1" read, and "2" or any other value
			// the overdue background; the badge text comes from state.
			if (holder.message.stateid.equals("0"))
			{
				holder.tvState.setBackgroundResource(
						R.drawable.self_common_selector_layout_message_state_unread_bg);
			}
			else if (holder.message.stateid.equals("1"))
			{
				holder.tvState.setBackgroundResource(
						R.drawable.self_common_selector_layout_message_state_readed_bg);
			}
			else if (holder.message.stateid.equals("2"))
			{
				holder.tvState.setBackgroundResource(
						R.drawable.self_common_selector_layout_message_state_overdue_bg);
			}
			else
			{
				holder.tvState.setBackgroundResource(
						R.drawable.self_common_selector_layout_message_state_overdue_bg);
			}
			holder.tvState.setText(holder.message.state);

			holder.tvTitle.setText(holder.message.title);

			// 返回视图
			return convertView;
		}
	}

	//endregion

	// region Operation

	protected class bindMessageListRunnable extends MyRunnable
	{
		/**
		 * Captured when the runnable is constructed, on the thread that starts the load, before
		 * deal runs.
		 */
		private int intVersion = intMessageListVersion;

		// region Constructor

		public bindMessageListRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain);
		}

		public bindMessageListRunnable(Context context, Handler hdMain,
									   ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain);
		}

		// endregion Constructor

		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				String strOrder = "";

				// Offset and page size: with the offset at 10 this asks for the next 10 messages
				// starting at position 10.
				int intStart = intMessageListBottom;

				int intCount = 10;

				return SMessageDAL.getMessageListByTeacher(context,
						Customer.strID, strOrder, intStart, intCount);
			}
			catch (Exception e)
			{
				throw e;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void success(MyResult result) throws Exception
		{
			try
			{
				// Code > 0 means a page arrived; otherwise, or when a refresh has raised the
				// version since construction, nothing changes. Example: built at version 3, the
				// user pulls to refresh (version 4) before this returns, so 3 != 4 and the page is
				// dropped.
				if (result.Code > 0 && intVersion == intMessageListVersion)
				{
					ArrayList<SMessage> messages = (ArrayList<SMessage>) result.Data;

					List<HashMap<String, Object>> oMessagesTMP = new ArrayList<HashMap<String, Object>>();

					for (SMessage message : messages)
					{
						try
						{
							// Linear scan of the shown rows by id; rows that have no "message" key
							// are passed over.
							boolean flag = true;

							// 跳过已在列表中的消息
							for (Map<String, Object> oMessage : oMessages)
							{
								try
								{
									if (!oMessage.containsKey("message"))
									{
										continue;
									}

									if (((SMessage) oMessage
											.get("message")).id.equals(
											message.id))
									{
										flag = false;

										break;
									}
								}
								catch (Exception e)
								{
								}
							}

							if (flag)
							{
								HashMap<String, Object> oMessage = new HashMap<String, Object>();

								oMessage.put("message", message);

								oMessagesTMP.add(oMessage);
							}

							// Counts every message received, skipped duplicates too: with the
							// offset at 10 and a page of 10 holding 2 ids already shown, 8 rows
							// are appended and the offset becomes 20.
							intMessageListBottom++;
						}
						catch (Exception e)
						{
						}
					}

					// New rows are gathered first, then added in one step under the lock, and the
					// adapter is told once.
					synchronized (oMessages)
					{
						oMessages.addAll(oMessagesTMP);

						tvEmptyMessageList.setVisibility(View.GONE);

						fsaMessageList.notifyDataSetChanged();
					}
				}
			}
			catch (Exception e)
			{
				throw e;
			}
		}

		@Override
		protected void finish()
		{
			try
			{
				// Hides the overlay and ends the list's load-more state, whether or not a page was
				// applied.
				rlRefreshMessageList.setVisibility(View.GONE);

				wfflMessageList.doneMore();
			}
			catch (Exception e)
			{
				hdMain.sendMessage(new MyResult(this, e).toMessage());
			}

			super.finish();
		}
	}

	protected class refreshMessageListRunnable extends MyRunnable
	{
		// region Constructor

		public refreshMessageListRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain);
		}

		public refreshMessageListRunnable(Context context, Handler hdMain,
										  ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain);
		}

		// endregion Constructor

		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				String strOrder = "";

				// Callers zero the offset before starting a refresh, so this asks for the first 10
				// messages.
				int intStart = intMessageListBottom;

				int intCount = 10;

				return SMessageDAL.getMessageListByTeacher(context,
						Customer.strID, strOrder, intStart, intCount);
			}
			catch (Exception e)
			{
				throw e;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void success(MyResult result) throws Exception
		{
			try
			{
				// No version check: the refresh that finishes last decides the list. Code > 0
				// replaces the list with the page; otherwise the list is cleared and the empty
				// text is shown.
				if (result.Code > 0)
				{
					ArrayList<SMessage> messages = (ArrayList<SMessage>) result.Data;

					List<HashMap<String, Object>> oMessagesTMP = new ArrayList<HashMap<String, Object>>();

					for (SMessage message : messages)
					{
						try
						{
							HashMap<String, Object> oMessage = new HashMap<String, Object>();

							oMessage.put("message", message);

							oMessagesTMP.add(oMessage);

							// Rebuilds the offset from zero: a page of 10 leaves it at 10, ready
							// for the next load-more.
							intMessageListBottom++;
						}
						catch (Exception e)
						{
						}
					}

					synchronized (oMessages)
					{
						// Clear and add happen under one lock, so code that takes the same lock
						// never sees a half-replaced list.
						oMessages.clear();

						oMessages.addAll(oMessagesTMP);

						tvEmptyMessageList.setVisibility(View.GONE);

						fsaMessageList.notifyDataSetChanged();
					}
				}
				else
				{
					// 无数据
					synchronized (oMessages)
					{
						oMessages.clear();

						tvEmptyMessageList.setVisibility(View.VISIBLE);

						fsaMessageList.notifyDataSetChanged();
					}
				}
			}
			catch (Exception e)
			{
				throw e;
			}
		}

		@Override
		protected void finish()
		{
			try
			{
				rlRefreshMessageList.setVisibility(View.GONE);

				// Hides the overlay and ends the list's pull-to-refresh state.
				wfflMessageList.doneRefresh();
			}
			catch (Exception e)
			{
				hdMain.sendMessage(new MyResult(this, e).toMessage());
			}

			super.finish();
		}
	}

	// endregion
}
