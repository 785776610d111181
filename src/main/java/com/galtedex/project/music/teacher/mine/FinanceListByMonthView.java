/*
 * Shows one month's teaching finance: a header with the month, lesson count, income and
 * remuneration strings taken from a Bundle, and a paged list of per-day rows fetched through
 * SFinanceDAL. refreshData fills the header, clears the list and starts
 * refreshFinanceDayListRunnable on a new thread, which replaces the rows with the first page. The
 * list's more listener starts bindFinanceDayListRunnable, which appends the next page using the
 * current row count as the start offset. Every write to oFinanceDayes is synchronized on that
 * list. The adapter renders from that same list, so notifyDataSetChanged follows each change.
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

/**
 * 月流水列表
 */
public class FinanceListByMonthView extends MyView
{
	/**
	 * Parsed with the pattern "yyyy-MM" in refreshData. While it is still the empty default,
	 * parsing fails and the month label is left unchanged.
	 */
	private String month="";//月份(2000-01)
	private LinearLayout llMonth;//月份
	private TextView tvMonth;
	private String count="";//课时
	private TextView tvCount;
	private String income="";//收入
	private TextView tvIncome;
	private String remuneration="";//全部课酬
	private TextView tvRemuneration;
	private RelativeLayout rlRefreshFinanceDayList;//加载数据中
	private TextView tvEmptyFinanceDayList;//数据为空
	private WaterFallFlowListView wfflFinanceDayList;//日课酬列表
	private FinanceDaySimpleAdapter fsaFinanceDayList;
	/**
	 * Start offset for refresh fetches. In this class only onRefresh assigns it, always to 0, so
	 * every refresh asks for rows from offset 0.
	 */
	private int intFinanceDayListBottom=0;//日课酬列表滚动底部数目
	/**
	 * Backing list shared by the adapter and both runnables. Writers lock on the list itself
	 * before clearing or adding.
	 */
	private List<Map<String, Object>> oFinanceDayes=new ArrayList<Map<String, Object>>();//日课酬
	
	public FinanceListByMonthView(View.OnClickListener FinanceDayListItemOnClickListener,Context _context, int REQUEST_CODE) 
	{
		super(_context, REQUEST_CODE);
		try
		{
			this.vMain=inflater.inflate(R.layout.self_vw_mine_financelistbymonth,null);
			// The field initializer at its declaration runs right after the super call returns and
			// before this body, so the listener assigned here is the value that row holders read
			// later.
			this.FinanceDayListItemOnClickListener=FinanceDayListItemOnClickListener;
			super.create();
		}
		catch(Exception e)
		{
			// Construction errors are sent as a message to the parent's handler rather than
			// thrown, so the caller still gets a view object.
			parent.hdMain.sendMessage(new MyResult(this,e).toMessage());
		}
	}
	
	public FinanceListByMonthView(View.OnClickListener FinanceDayListItemOnClickListener,Context _context, int REQUEST_CODE, AttributeSet attrs,int defStyle) 
	{
		super(_context, REQUEST_CODE, attrs, defStyle);
		try
		{
			this.vMain=inflater.inflate(R.layout.self_vw_mine_financelistbymonth,null);
			this.FinanceDayListItemOnClickListener=FinanceDayListItemOnClickListener;
			super.create();
		}
		catch(Exception e)
		{
			parent.hdMain.sendMessage(new MyResult(this,e).toMessage());
		}
	}

	public FinanceListByMonthView(View.OnClickListener FinanceDayListItemOnClickListener,Context _context, int REQUEST_CODE, AttributeSet attrs)
	{
		super(_context, REQUEST_CODE, attrs);
		try 
		{
			this.vMain=inflater.inflate(R.layout.self_vw_mine_financelistbymonth,null);
			this.FinanceDayListItemOnClickListener=FinanceDayListItemOnClickListener;
			super.create();
		}
		catch (Exception e)
		{
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	/**
	 * 释放资源
	 */
	@Override
	public void destroy()throws Exception
	{
		try 
		{
			// The background runnables also lock this list, so clearing here cannot interleave
			// with a page being added.
			synchronized (oFinanceDayes) 
			{
				oFinanceDayes.clear();
			}
		}
		catch (Exception e) 
		{
			throw e;
		}
		finally
		{
			// Runs even if clearing throws, so the base class always gets its own cleanup.
			super.destroy();
		}
	}
	
	@Override
	protected void init() throws Exception 
	{
		try
		{
			//初始化日期
			llMonth=(LinearLayout)vMain.findViewById(R.id.llMonthForMineFinanceListByMonthVW);
			tvMonth=(TextView)vMain.findViewById(R.id.tvMonthForMineFinanceListByMonthVW);
			tvCount=(TextView)vMain.findViewById(R.id.tvCountForMineFinanceListByMonthVW);
			tvIncome=(TextView)vMain.findViewById(R.id.tvIncomeForMineFinanceListByMonthVW);
			tvRemuneration=(TextView)vMain.findViewById(R.id.tvRemunerationForMineFinanceListByMonthVW);
			//初始化日课酬列表
			rlRefreshFinanceDayList=(RelativeLayout)vMain.findViewById(R.id.rlRefreshFinanceDayListForMineFinanceListByMonthVW);
			tvEmptyFinanceDayList=(TextView)vMain.findViewById(R.id.tvEmptyFinanceDayListForMineFinanceListByMonthVW);
			wfflFinanceDayList=(WaterFallFlowListView)vMain.findViewById(R.id.wfflFinanceDayListForMineFinanceListByMonthVW);
			wfflFinanceDayList.setDoMoreWhenBottom(false);
			// Refresh reloads from offset 0, while "more" appends from the current row count.
			wfflFinanceDayList.setOnRefreshListener(wfflFinanceDayListOnRefreshWaterFallFlowListViewListener);
			wfflFinanceDayList.setOnMoreListener(wfflFinanceDayListOnDoMoreWaterFallFlowListViewListener);
			wfflFinanceDayList.setRefreshStatus(" ", " ", " ");
			// The adapter holds the same list instance as oFinanceDayes, so any change to that
			// list must be followed by notifyDataSetChanged.
			fsaFinanceDayList=new FinanceDaySimpleAdapter(oFinanceDayes);
			wfflFinanceDayList.setAdapter(fsaFinanceDayList);
		}
		catch(Exception e)
		{
			throw e;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception 
	{
		if(param!=null)
		{
			try
			{
				// Only keys present in the Bundle overwrite a field; absent keys keep their
				// earlier value. setParam below applies the same rules.
				if(param.containsKey("month")) this.month=param.getString("month");
				if(param.containsKey("count")) this.count=param.getString("count");
				if(param.containsKey("income")) this.income=param.getString("income");
				if(param.containsKey("remuneration")) this.remuneration=param.getString("remuneration");
			}
			catch (Exception e) 
			{
				throw e;
			}
		}
	}
	
	@Override
	protected void setParam(Bundle param) throws Exception 
	{
		if(param!=null)
		{
			try
			{
				if(param.containsKey("month")) this.month=param.getString("month");
				if(param.containsKey("count")) this.count=param.getString("count");
				if(param.containsKey("income")) this.income=param.getString("income");
				if(param.containsKey("remuneration")) this.remuneration=param.getString("remuneration");
			}
			catch (Exception e) 
			{
				throw e;
			}
		}
	}
	
	@Override
	protected void bindListener() throws Exception 
	{
		;
	}
	
	private View.OnClickListener FinanceDayListItemOnClickListener=null;
	public void setOnClickMonthListener(View.OnClickListener listener)throws Exception
	{
		try
		{
			// The month row gets the argument passed here. Item rows keep the listener given to the
			// constructor.
			llMonth.setOnClickListener(listener);
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	@Override
	protected void bindData() throws Exception 
	{
		;
	}

	@Override
	public void refreshData() throws Exception
	{
		try
		{
			//初始化日期
			SimpleDateFormat dfMonth=new SimpleDateFormat("yyyy-MM");
			try
			{
				// A month that does not match yyyy-MM makes parse throw; the exception is
				// swallowed, and the three text fields below are still set.
				tvMonth.setText(DateTimeDAL.getMonthChinessString(dfMonth.parse(month))+"月");
			}
			catch(Exception ex)
			{
				;
			}
			tvCount.setText(count);
			tvIncome.setText(income);
			tvRemuneration.setText(remuneration);
			//初始化日课酬列表
			synchronized (oFinanceDayes)
			{
				// Old rows are dropped and the adapter is told before the fetch starts, so a
				// previous month's rows are not shown while loading.
				oFinanceDayes.clear();
				fsaFinanceDayList.notifyDataSetChanged();
			}
			rlRefreshFinanceDayList.setVisibility(View.VISIBLE);
			// The fetch runs off the UI thread using the parent's handler and progress dialog; the
			// loading panel made visible above is hidden again in the runnable's finish.
			new Thread(new refreshFinanceDayListRunnable(parent, parent.hdMain,parent.pdMain)).start();
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	/**
	 * 返回日流水列表
	 */
	public WaterFallFlowListView getListView()
	{
		return this.wfflFinanceDayList;
	}
	
	public void preAnimation() throws Exception 
	{
		try
		{
			llMonth.setVisibility(View.INVISIBLE);
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	public void finAnimation() throws Exception 
	{
		try
		{
			llMonth.setVisibility(View.VISIBLE);
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	/**
	 * 刷新日课酬列表
	 *
	 */
	protected class refreshFinanceDayListRunnable extends MyRunnable
	{
		public refreshFinanceDayListRunnable(Context context,Handler hdMain)
		{
			super(context, hdMain);
		}
		
		public refreshFinanceDayListRunnable(Context context,Handler hdMain,ProgressDialog pdMain)
		{
			super(context,hdMain,pdMain);
		}
		
		@Override
		protected MyResult deal()throws Exception
		{
			try
			{
				//日课酬
				String strOrder = "";
				// Pages hold 10 rows. Because refresh always starts at intFinanceDayListBottom, it
				// requests rows 0 to 9.
				int intStart=intFinanceDayListBottom;
				int intCount=10;
				return SFinanceDAL.getFinanceListByTeacherAndMonth(context,Customer.strID,month,strOrder,intStart,intCount);
			}
			catch(Exception e)
			{
				throw e;
			}
		}
		
		@Override
		protected void success(MyResult result)throws Exception
		{
			try
			{
				// A positive Code replaces all rows with the returned data and hides the empty
				// label. Zero or a negative Code clears the list and shows the empty label
				// instead.
				if(result.Code>0)
				{
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, Object>> datas=(ArrayList<HashMap<String, Object>>)result.Data;
					synchronized(oFinanceDayes)
					{
						//清空数据
						oFinanceDayes.clear();
						//添加数据
						oFinanceDayes.addAll(datas);
						tvEmptyFinanceDayList.setVisibility(View.GONE);
						fsaFinanceDayList.notifyDataSetChanged();
					}
				}
				else
				{
					synchronized(oFinanceDayes)
					{
						//清空数据
						oFinanceDayes.clear();
						tvEmptyFinanceDayList.setVisibility(View.VISIBLE);
						fsaFinanceDayList.notifyDataSetChanged();
					}
				}
			}
			catch(Exception e)
			{
				throw e;
			}
		}
		
		@Override
		protected void finish() 
		{
			try
			{
				// Runs after either branch above, hiding the loading panel and ending the list's
				// refresh state. Errors go to the handler so that super.finish still runs.
				rlRefreshFinanceDayList.setVisibility(View.GONE);
				wfflFinanceDayList.doneRefresh();
			}
			catch(Exception e)
			{
				hdMain.sendMessage(new MyResult(this,e).toMessage());
			}
			super.finish();
		}
	}
	private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflFinanceDayListOnRefreshWaterFallFlowListViewListener=new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener()
	{
		@Override
		public boolean onRefresh() 
		{
			try
			{
				// The offset is reset before starting the runnable, which reads it in deal.
				intFinanceDayListBottom=0;
				new Thread(new refreshFinanceDayListRunnable(parent,parent.hdMain,parent.pdMain)).start();
			}
			catch(Exception e)
			{
				parent.hdMain.sendMessage(new MyResult(FinanceListByMonthView.this,e).toMessage());
			}
			// Both list listeners return false after starting their thread.
			return false;
		}
	};
	/**
	 * 绑定日课酬
	 *
	 */
	protected class bindFinanceDayListRunnable extends MyRunnable
	{
		public bindFinanceDayListRunnable(Context context,Handler hdMain)
		{
			super(context, hdMain);
		}
		
		public bindFinanceDayListRunnable(Context context,Handler hdMain,ProgressDialog pdMain)
		{
			super(context,hdMain,pdMain);
		}
		
		@Override
		protected MyResult deal()throws Exception
		{
			try
			{
				String strOrder = "";
				// The offset is the number of rows already held. For example, with 10 rows loaded
				// this requests rows 10 to 19.
				int intStart=oFinanceDayes.size();
				int intCount=10;
				return SFinanceDAL.getFinanceListByTeacherAndMonth(context,Customer.strID,month,strOrder,intStart,intCount);
			}
			catch(Exception e)
			{
				throw e;
			}
		}
		
		@Override
		protected void success(MyResult result)throws Exception
		{
			try
			{
				// Rows are appended only when Code exceeds the current row count. With 20 rows
				// held, a Code of 20 adds nothing, while a Code of 25 appends the returned data.
				if(result.Code>oFinanceDayes.size())
				{
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, Object>> datas=(ArrayList<HashMap<String, Object>>)result.Data;
					synchronized(oFinanceDayes)
					{
						//添加数据
						oFinanceDayes.addAll(datas);
						fsaFinanceDayList.notifyDataSetChanged();
					}
				}
			}
			catch(Exception e)
			{
				throw e;
			}
		}
		
		@Override
		protected void finish() 
		{
			try
			{
				rlRefreshFinanceDayList.setVisibility(View.GONE);
				// Ends the list's load-more state instead of its refresh state; otherwise it
				// mirrors the refresh runnable's finish.
				wfflFinanceDayList.doneMore();
			}
			catch(Exception e)
			{
				hdMain.sendMessage(new MyResult(this,e).toMessage());
			}
			super.finish();
		}
	}
	private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflFinanceDayListOnDoMoreWaterFallFlowListViewListener=new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener()
	{
		@Override
		public boolean onMore() 
		{
			try
			{
				// No offset is passed here; the runnable takes its offset from the list size when
				// deal runs.
				new Thread(new bindFinanceDayListRunnable(parent,parent.hdMain,parent.pdMain)).start();
			}
			catch(Exception e)
			{
				parent.hdMain.sendMessage(new MyResult(FinanceListByMonthView.this,e).toMessage());
			}
			return false;
		}
	};
	/**
	 * 日课酬列表项
	 *
	 */
	public class FinanceDayViewHolder
	{
		public View item=null;
		public HashMap<String, String> data=null;
		public TextView tvDay;
		public TextView tvCount;
		public TextView tvRemuneration;
		
		public FinanceDayViewHolder()
		{
			// Each holder inflates its own row and stores itself as the row's tag, so getView can
			// recover it from a recycled view. A click listener can also read the tag to get the
			// row's data.
			item=inflater.inflate(R.layout.self_vw_mine_financelistbymonth_daylist_item,null);
			tvDay=(TextView)item.findViewById(R.id.tvDayForMineFinanceListByMonthDayListItemVW);
			tvCount=(TextView)item.findViewById(R.id.tvCountForMineFinanceListByMonthDayListItemVW);
			tvRemuneration=(TextView)item.findViewById(R.id.tvRemunerationForMineFinanceListByMonthDayListItemVW);
			item.setTag(this);
			// Every row gets the listener passed to the constructor, which may be null.
			item.setOnClickListener(FinanceDayListItemOnClickListener);
		}
	}
	private class FinanceDaySimpleAdapter extends SimpleAdapter
	{
		private List<? extends Map<String, ?>> datas;
		
		public FinanceDaySimpleAdapter(List<? extends Map<String, ?>> datas)
		{
			// Layout id 0 and the empty from and to arrays leave SimpleAdapter's own binding
			// unused; getView below does all binding. The base class still derives the row count
			// from the list passed in.
			super(parent,datas,0,new String[] {},new int[] {});
			this.datas=datas;
		}

		@Override
		public View getView(int position, View item, ViewGroup parent) 
		{
			FinanceDayViewHolder holder=null;
			if(item==null)
			{
				holder=new FinanceDayViewHolder();
				item=holder.item;
			}
			else
			{
				// A recycled row already carries its holder as its tag, so no new inflation is
				// needed.
				holder=(FinanceDayViewHolder)item.getTag();				
			}
			//绑定数据
			holder.data=(HashMap<String, String>)this.datas.get(position);
			//日期
			if(holder.data.containsKey("day"))
			{
				try
				{
					// Assumes a "yyyy-MM-dd" value: for "2000-01-05" substring(8) gives "05". A
					// value shorter than nine characters throws, and the catch leaves tvDay with
					// its previous text.
					holder.tvDay.setText(holder.data.get("day").substring(8));//截取最后两个数字
				}
				catch(Exception ex)
				{
					;
				}
				// Drops one leading zero, so "05" becomes "5", while "10" and "20" stay unchanged.
				if(holder.tvDay.getText().toString().startsWith("0")) holder.tvDay.setText(holder.tvDay.getText().toString().substring(1));//去掉开始的“0”
			}
			//课时
			if(holder.data.containsKey("count")) holder.tvCount.setText(holder.data.get("count"));
			//课酬
			if(holder.data.containsKey("remuneration")) holder.tvRemuneration.setText(holder.data.get("remuneration"));
			// Count and remuneration are set only when their keys exist; otherwise a recycled row
			// keeps its earlier values.
			return item;
		}
	}
}
