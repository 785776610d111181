/*
 * Shows a teacher's finance records month by month in a pull-to-refresh list, with a year header
 * row before each new year's months. Refresh and load-more each run on a new thread through a
 * MyRunnable subclass that calls SFinanceDAL.getFinanceListByTeacher. Each request asks for up to
 * 10 records, starting at the offset intFinanceMonthListBottom. Both success handlers change the
 * shared oFinanceMonthes list while holding its lock, then notify the adapter. The adapter draws
 * each map in that list as either a year header or a month row.
 */
package com.galtedex.project.music.teacher.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.control.WaterFallFlowListView;
import com.cj5260.common.dal.DateTimeDAL;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.server.SFinanceDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;

public class FinanceListView extends MyView
{
	/**
	 * Year of the last header row added by addMonthes. Refresh empties it so the rebuilt list
	 * starts with a new header. Load-more keeps it, so a page that continues the same year adds no
	 * second header.
	 */
	private String strYear = "";
	private View.OnClickListener clFinanceMonthListItem = null;
	private TextView tvEmptyFinanceMonthList = null;
	private RelativeLayout rlRefreshFinanceMonthList;
	private WaterFallFlowListView wfflFinanceMonthList;
	private FinanceMonthSimpleAdapter fsaFinanceMonthList;
	/**
	 * Number of server records loaded so far, not counting year headers. It is the offset for the
	 * next request.
	 */
	private int intFinanceMonthListBottom = 0;
	/**
	 * Rows the adapter shows: year header maps and month maps mixed in display order. The list is
	 * also the lock object for every change to it.
	 */
	private List<Map<String, Object>> oFinanceMonthes = new ArrayList<Map<String, Object>>();

	/**
	 * Adapter over oFinanceMonthes. It passes no layout and no field mappings to SimpleAdapter,
	 * because getView builds and fills each row itself.
	 */
	private class FinanceMonthSimpleAdapter extends SimpleAdapter
	{

		private List<? extends Map<String, ?>> datas;

		public FinanceMonthSimpleAdapter(List<? extends Map<String, ?>> datas)
		{
			super(parent, datas, 0, new String[] {}, new int[] {});
			this.datas = datas;
		}

		public View getView(int position, View item, ViewGroup parent)
		{
			FinanceMonthViewHolder holder;
			// A new row view creates a holder, which inflates the layout. A recycled row gets its
			// holder back from the view's tag.
			if (item == null)
			{
				holder = new FinanceMonthViewHolder();
				item = holder.item;
			}
			else
			{
				holder = (FinanceMonthViewHolder) item.getTag();
			}
			holder.data = (HashMap<String, String>) datas.get(position);
			// A map holding "year" is drawn as a header and its content area is hidden. Any other
			// map is drawn as a month row.
			if (holder.data.containsKey("year"))
			{
				holder.llYear.setVisibility(View.VISIBLE);
				holder.tvYear.setText(holder.data.get("year").toString());
				holder.llContent.setVisibility(View.GONE);
			}
			else
			{
				holder.llYear.setVisibility(View.GONE);
				holder.llContent.setVisibility(View.VISIBLE);
				if (holder.data.containsKey("month"))
				{
					// The month value is parsed as yyyy-MM and shown as the month string from
					// DateTimeDAL followed by "月". If parsing fails, the exception is ignored and
					// the month text is left as it was.
					SimpleDateFormat dfMonth = new SimpleDateFormat("yyyy-MM");
					try
					{
						holder.tvMonth.setText(DateTimeDAL.getMonthChinessString(dfMonth.parse(holder.data.get("month"))) + "月");
					}
					catch (Exception e)
					{

					}
				}
				// Only keys present in the map are copied. A missing key leaves the text that a
				// recycled view already had.
				if (holder.data.containsKey("count"))
				{
					holder.tvCount.setText(holder.data.get("count"));
				}
				if (holder.data.containsKey("income"))
				{
					holder.tvIncome.setText(holder.data.get("income"));
				}
				if (holder.data.containsKey("remuneration"))
				{
					holder.tvRemuneration.setText(holder.data.get("remuneration"));
				}
			}
			return item;
		}
	}

	/**
	 * Holds the child views of one row and the data map it last showed. The constructor inflates
	 * the row and stores the holder as the view's tag.
	 */
	public class FinanceMonthViewHolder
	{
		public View item = null;
		public HashMap<String, String> data = null;
		public LinearLayout llYear;
		public TextView tvYear;
		public LinearLayout llContent;
		public TextView tvMonth;
		public TextView tvCount;
		public TextView tvIncome;
		public TextView tvRemuneration;

		public FinanceMonthViewHolder()
		{
			item = inflater.inflate(R.layout.self_vw_mine_financelist_monthlist_item, null);

			llYear = (LinearLayout) item.findViewById(R.id.llYearForMineFinanceListMonthListItemVW);
			tvYear = (TextView) item.findViewById(R.id.tvYearForMineFinanceListMonthListItemVW);
			llContent = (LinearLayout) item.findViewById(R.id.llContentForMineFinanceListMonthListItemVW);
			tvMonth = (TextView) item.findViewById(R.id.tvMonthForMineFinanceListMonthListItemVW);
			tvCount = (TextView) item.findViewById(R.id.tvCountForMineFinanceListMonthListItemVW);
			tvIncome = (TextView) item.findViewById(R.id.tvIncomeForMineFinanceListMonthListItemVW);
			tvRemuneration = (TextView) item.findViewById(R.id.tvRemunerationForMineFinanceListMonthListItemVW);

			item.setTag(this);
			// Each row view gets the listener passed to this view's constructor.
			item.setOnClickListener(clFinanceMonthListItem);

		}
	}

	/**
	 * The three constructors differ only in the superclass constructor they call. Each inflates
	 * the main layout, stores the click listener, then calls create(). Any exception is sent to
	 * the parent's handler as a MyResult message instead of being thrown.
	 */
	public FinanceListView(View.OnClickListener clFinanceMonthListItem_, Context context_, int REQUEST_CODE)
	{
		super(context_, REQUEST_CODE);
		try
		{
			vMain = inflater.inflate(R.layout.self_vw_mine_financelist, null);
			clFinanceMonthListItem = clFinanceMonthListItem_;

			create();
		}
		catch (Exception e)
		{
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	public FinanceListView(View.OnClickListener clFinanceMonthListItem_, Context context_, int REQUEST_CODE, AttributeSet attrs)
	{
		super(context_, REQUEST_CODE, attrs);
		try
		{
			vMain = inflater.inflate(R.layout.self_vw_mine_financelist, null);
			clFinanceMonthListItem = clFinanceMonthListItem_;

			create();
		}
		catch (Exception e)
		{
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	public FinanceListView(View.OnClickListener clFinanceMonthListItem_, Context context_, int REQUEST_CODE, AttributeSet attrs, int defStyle)
	{
		super(context_, REQUEST_CODE, attrs, defStyle);
		try
		{
			vMain = inflater.inflate(R.layout.self_vw_mine_financelist, null);
			clFinanceMonthListItem = clFinanceMonthListItem_;

			create();
		}
		catch (Exception e)
		{
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	/**
	 * Empties the row list under its lock. The finally block makes sure super.destroy() runs even
	 * if clearing fails.
	 */
	@Override
	public void destroy() throws Exception
	{
		try
		{
			synchronized (oFinanceMonthes)
			{
				oFinanceMonthes.clear();
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			super.destroy();
		}
	}

	@Override
	protected void init() throws Exception
	{
		try
		{
			rlRefreshFinanceMonthList = (RelativeLayout) vMain.findViewById(R.id.rlRefreshFinanceMonthListForMineFinanceListVW);
			tvEmptyFinanceMonthList = (TextView) vMain.findViewById(R.id.tvEmptyFinanceMonthListForMineFinanceListVW);
			wfflFinanceMonthList = (WaterFallFlowListView) vMain.findViewById(R.id.wfflFinanceMonthListForMineFinanceListVW);

			// Load-more is not started automatically at the bottom of the list. Refresh and more
			// each have their own listener, defined below.
			wfflFinanceMonthList.setDoMoreWhenBottom(false);
			wfflFinanceMonthList.setOnRefreshListener(wfflFinanceMonthListOnRefreshWaterFallFlowListViewListener);
			wfflFinanceMonthList.setOnMoreListener(wfflFinanceMonthListOnDoMoreWaterFallFlowListViewListener);
			wfflFinanceMonthList.setRefreshStatus(" ", " ", " ");
			// The adapter wraps oFinanceMonthes itself, so later changes to that list appear after
			// notifyDataSetChanged().
			fsaFinanceMonthList = new FinanceMonthSimpleAdapter(oFinanceMonthes);
			wfflFinanceMonthList.setAdapter(fsaFinanceMonthList);
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	@Override
	protected void bindParam(Bundle bndParam) throws Exception
	{

	}

	@Override
	protected void bindListener() throws Exception
	{

	}

	@Override
	protected void bindData() throws Exception
	{
		try
		{
			// The first load reuses the refresh runnable. It starts from the initial offset of 0.
			new Thread(new refreshFinanceMonthListRunnable(parent, parent.hdMain, parent.pdMain)).start();
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflFinanceMonthListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener()
	{
		@Override
		public boolean onRefresh()
		{
			try
			{
				// The offset is reset before the thread starts, so deal() asks for the first page.
				intFinanceMonthListBottom = 0;
				new Thread(new refreshFinanceMonthListRunnable(parent, parent.hdMain, parent.pdMain)).start();
			}
			catch (Exception e)
			{
				parent.hdMain.sendMessage(new MyResult(FinanceListView.this, e).toMessage());
			}
			return false;
		}
	};

	protected class refreshFinanceMonthListRunnable extends MyRunnable
	{
		public refreshFinanceMonthListRunnable(Context context_, Handler hdMain_)
		{
			super(context_, hdMain_);
		}

		public refreshFinanceMonthListRunnable(Context context_, Handler hdMain_, ProgressDialog pdMain_)
		{
			super(context_, hdMain_, pdMain_);
		}

		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				// Emptying strYear here makes addMonthes add a header before the first month of
				// the new list.
				strYear = "";
				return SFinanceDAL.getFinanceListByTeacher(context, Customer.strID, "", intFinanceMonthListBottom, 10);
			}
			catch (Exception e)
			{
				throw e;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception
		{
			try
			{
				// A positive Code is treated as data. The list is rebuilt from this page, and the
				// offset becomes the number of records received, not counting headers. For
				// example, 10 records across two years give 12 rows and an offset of 10.
				if (result.Code > 0)
				{
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, Object>> myDatas = (ArrayList<HashMap<String, Object>>) result.Data;
					synchronized (oFinanceMonthes)
					{
						oFinanceMonthes.clear();

						addMonthes(myDatas);

						intFinanceMonthListBottom = myDatas.size();
						tvEmptyFinanceMonthList.setVisibility(View.GONE);
						fsaFinanceMonthList.notifyDataSetChanged();
					}
				}
				else
				{
					// A Code of zero or less empties the list and shows the empty-list message.
					synchronized (oFinanceMonthes)
					{
						oFinanceMonthes.clear();
						tvEmptyFinanceMonthList.setVisibility(View.VISIBLE);
						fsaFinanceMonthList.notifyDataSetChanged();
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
				// Hides the refresh indicator and ends the list's refresh state, then calls
				// super.finish() even if that step failed.
				rlRefreshFinanceMonthList.setVisibility(View.GONE);
				wfflFinanceMonthList.doneRefresh();
			}
			catch (Exception e)
			{
				hdMain.sendMessage(new MyResult(this, e).toMessage());
			}
			super.finish();
		}
	}

	private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflFinanceMonthListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener()
	{
		@Override
		public boolean onMore()
		{
			try
			{
				// Fetches the next page, starting at the current offset. Unlike refresh, it resets
				// neither the offset nor strYear.
				new Thread(new bindFinanceMonthListRunnable(parent, parent.hdMain, parent.pdMain)).start();
			}
			catch (Exception e)
			{
				parent.hdMain.sendMessage(new MyResult(FinanceListView.this, e).toMessage());
			}
			return false;
		}
	};

	protected class bindFinanceMonthListRunnable extends MyRunnable
	{
		public bindFinanceMonthListRunnable(Context context_, Handler hdMain_)
		{
			super(context_, hdMain_);
		}

		public bindFinanceMonthListRunnable(Context context_, Handler hdMain_, ProgressDialog pdMain_)
		{
			super(context_, hdMain_, pdMain_);
		}

		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				return SFinanceDAL.getFinanceListByTeacher(context, Customer.strID, "", intFinanceMonthListBottom, 10);
			}
			catch (Exception e)
			{
				throw e;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception
		{
			try
			{
				// The page is appended only when result.Code is greater than the number of records
				// already loaded. Otherwise the list stays as it is. For example, with 20 loaded,
				// a Code of 20 adds nothing.
				if (result.Code > intFinanceMonthListBottom)
				{
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, Object>> myDatas = (ArrayList<HashMap<String, Object>>) result.Data;
					synchronized (oFinanceMonthes)
					{
						// Load-more appends the page after the existing rows.
						addMonthes(myDatas);
						// The offset grows by the number of records received, so the next request
						// continues after them.
						intFinanceMonthListBottom += myDatas.size();
						fsaFinanceMonthList.notifyDataSetChanged();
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
				rlRefreshFinanceMonthList.setVisibility(View.GONE);
				// Ends the list's load-more state after every attempt, whether or not rows were
				// added.
				wfflFinanceMonthList.doneMore();
			}
			catch (Exception e)
			{
				hdMain.sendMessage(new MyResult(this, e).toMessage());
			}
			super.finish();
		}
	}

	/**
	 * Appends the months in their order, with a year header row before the first month of each
	 * new year. The caller holds the oFinanceMonthes lock.
	 */
	private void addMonthes(ArrayList<HashMap<String, Object>> myDatas)
	{
		for (HashMap<String, Object> data : myDatas)
		{
			// An exception while building the header is swallowed. The finally block still adds
			// the month row, so a record is never dropped.
			try
			{
				// insert a year header row before the first month of each new year
				if (strYear.equals("") || (data.containsKey("month") && !data.get("month").toString().startsWith(strYear)))
				{
					HashMap<String, Object> oYear = new HashMap<String, Object>();
					// The header year is the first four characters of the month value. The next
					// month that starts with different characters begins a new header.
					strYear = data.get("month").toString().substring(0, 4);
					oYear.put("year", strYear);
					oFinanceMonthes.add(oYear);
				}
			}
			catch (Exception e)
			{

			}
			finally
			{
				oFinanceMonthes.add(data);
			}
		}
	}

	/**
	 * Gives the host direct access to the list control, for example to handle row clicks.
	 */
	public WaterFallFlowListView getListView()
	{
		return wfflFinanceMonthList;
	}

}
