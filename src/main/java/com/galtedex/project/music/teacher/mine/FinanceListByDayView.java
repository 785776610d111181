/*
 * A view showing one day's finance summary (day, count, remuneration) above a paged list of lesson
 * rows loaded from the server. The summary values come from a Bundle through bindParam or
 * setParam, and refreshData formats the day, clears the list and starts a background MyRunnable
 * for the first page. Pull-to-refresh reloads from offset 0 and replaces the rows, while the
 * "more" listener appends the next page starting at intFinanceLessonListBottom. The backing list
 * oFinanceLessones is shared by the adapter and the runnables' callbacks, and those callbacks
 * clear or fill it while holding its monitor.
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

public class FinanceListByDayView extends MyView {
	/**
	 * Each constructor inflates the same layout, stores the row click listener and calls
	 * super.create(). Any exception is posted to parent.hdMain as a MyResult message instead of
	 * being thrown, so construction never fails outward.
	 */
	public FinanceListByDayView(View.OnClickListener FinanceLessonListItemOnClickListener, Context _context, int REQUEST_CODE) {
		super(_context, REQUEST_CODE);
		
		try {
			vMain = inflater.inflate(R.layout.self_vw_mine_financelistbyday, null);
			/** 接受参数 */
			this.FinanceLessonListItemOnClickListener = FinanceLessonListItemOnClickListener;	
			/** 初始化 */
			super.create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	/**
	 * Same steps as the first constructor, with attrs also passed to the super class.
	 */
	public FinanceListByDayView(View.OnClickListener FinanceLessonListItemOnClickListener, Context _context, int REQUEST_CODE, AttributeSet attrs) {
		super(_context, REQUEST_CODE, attrs);
		
		try {
			vMain = inflater.inflate(R.layout.self_vw_mine_financelistbyday, null);
			/** 接受参数 */
			this.FinanceLessonListItemOnClickListener = FinanceLessonListItemOnClickListener;	
			/** 初始化 */
			super.create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	/**
	 * Same steps as the first constructor, with attrs and defStyle also passed to the super class.
	 */
	public FinanceListByDayView(View.OnClickListener FinanceLessonListItemOnClickListener, Context _context, int REQUEST_CODE, AttributeSet attrs, int defStyle) {
		super(_context, REQUEST_CODE, attrs, defStyle);
		
		try {
			vMain = inflater.inflate(R.layout.self_vw_mine_financelistbyday, null);
			/** 接受参数 */
			this.FinanceLessonListItemOnClickListener = FinanceLessonListItemOnClickListener;	
			/** 初始化 */
			super.create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	/** 私有变量 */
	private View.OnClickListener FinanceLessonListItemOnClickListener = null;
	/** 界面元素 */
	private LinearLayout llDay = null;
	private TextView tvDay = null;
	private TextView tvCount = null;
	private TextView tvRemuneration = null;
	
	/**
	 * Loading overlay: refreshData shows it, and the finish of either runnable hides it.
	 */
	private RelativeLayout rlRefreshFinanceLessonList = null; 
	/**
	 * Shown only when a refresh returns a Code of 0 or less, and hidden again by any refresh with
	 * a positive Code.
	 */
	private TextView tvEmptyFinanceLessonList = null;
	private WaterFallFlowListView wfflFinanceLessonList = null; 
	/** 数据 */
	private String day = "";
	/**
	 * day is expected as yyyy-MM-dd, because refreshData parses it that way, and it is also passed
	 * unchanged to the server query; count and remuneration are displayed as given.
	 */
	private String count = "";
	private String remuneration = "";
	
	/** 其他 */
	private int intFinanceLessonListBottom = 0;
	private FinanceLessonSimpleAdapter fsaFinanceLessonList = null;
	/**
	 * Backing list for the adapter. After each load, intFinanceLessonListBottom is set to its size
	 * and becomes the start offset of the next page request.
	 */
	private List<Map<String, Object>> oFinanceLessones = new ArrayList<Map<String, Object>>();
	
	/** 重写抽象类 */
	/** 析构 */
	@Override
	public void destroy() throws Exception {
		try {
			// Cleared under the same lock the loaders use; the finally block runs super.destroy()
			// even if clearing throws.
			synchronized (oFinanceLessones) {
				oFinanceLessones.clear();
			}
		} catch (Exception e) {
			throw e;
		} finally {
			super.destroy();
		}
	}
	
	/** 初始化界面上的元素控件加载与事件绑定 */
	@Override
	protected void init() throws Exception {
		try {
			llDay = (LinearLayout) vMain.findViewById(R.id.llDayForMineFinanceListByDayVW);
			tvDay = (TextView) vMain.findViewById(R.id.tvDayForMineFinanceListByDayVW);
			tvCount = (TextView) vMain.findViewById(R.id.tvCountForMineFinanceListByDayVW);
			tvRemuneration = (TextView) vMain.findViewById(R.id.tvRemunerationForMineFinanceListByDayVW);
			
			rlRefreshFinanceLessonList = (RelativeLayout) vMain.findViewById(R.id.rlRefreshFinanceLessonListForMineFinanceListByDayVW);
			tvEmptyFinanceLessonList = (TextView) vMain.findViewById(R.id.tvEmptyFinanceLessonListForMineFinanceListByDayVW);
			wfflFinanceLessonList = (WaterFallFlowListView) vMain.findViewById(R.id.wfflFinanceLessonListForMineFinanceListByDayVW);
			wfflFinanceLessonList.setDoMoreWhenBottom(false);
			wfflFinanceLessonList.setOnRefreshListener(wfflFinanceLessonListOnRefreshWaterFallFlowListViewListener);
			wfflFinanceLessonList.setOnMoreListener(wfflFinanceLessonListOnDoMoreWaterFallFlowListViewListener);
			wfflFinanceLessonList.setRefreshStatus(" ", " ", " ");
			// The adapter holds this same list instance, so changing oFinanceLessones and then
			// calling notifyDataSetChanged is enough to update the rows.
			fsaFinanceLessonList = new FinanceLessonSimpleAdapter(oFinanceLessones);
			wfflFinanceLessonList.setAdapter(fsaFinanceLessonList);
		} catch (Exception e) {
			throw e;
		}
	}
	
	@Override
	protected void bindParam(Bundle param) throws Exception {
		// A null bundle is ignored, and a missing key keeps the field's previous value; setParam
		// applies exactly the same rules.
		if (param != null) {
			try {
				if (param.containsKey("day"))
					day = param.getString("day");
				if (param.containsKey("count"))
					count = param.getString("count");
				if (param.containsKey("remuneration"))
					remuneration = param.getString("remuneration");
			} catch (Exception e) {
				throw e;
			}
		}
	}
	
	@Override
	protected void setParam(Bundle param) throws Exception {
		if (param != null) {
			try {
				if (param.containsKey("day"))
					day = param.getString("day");
				if (param.containsKey("count"))
					count = param.getString("count");
				if (param.containsKey("remuneration"))
					remuneration = param.getString("remuneration");
			} catch (Exception e) {
				throw e;
			}
		}
	}
		
	@Override
	protected void bindListener() throws Exception {

	}
	
	/**
	 * Only valid after init has found llDay; before that llDay is null, and the resulting
	 * exception is rethrown to the caller.
	 */
	public void setOnClickDayListener(View.OnClickListener listener) throws Exception {
		try {
			llDay.setOnClickListener(listener);
		} catch (Exception e) {
			throw e;
		}
	}
	
	@Override
	protected void bindData() throws Exception {
		
	}

	@Override
	public void refreshData() throws Exception {
		try {
			/** 设置数据 */
			SimpleDateFormat dfDay1 = new SimpleDateFormat("yyyy-MM-dd");
			// A parsable day in yyyy-MM-dd form is shown in the shorter MM月dd日 form; if parsing
			// fails, the exception is swallowed and tvDay keeps its previous text while the rest
			// of the refresh continues.
			SimpleDateFormat dfDay2 = new SimpleDateFormat("MM月dd日");
			try {
				tvDay.setText(dfDay2.format(dfDay1.parse(day)));
			} catch (Exception e) {
				
			}
			tvCount.setText(count);
			tvRemuneration.setText(remuneration);
			/** 刷新列表 */
			synchronized (oFinanceLessones) {
				// Old rows are removed before the fetch starts, so the list is blank rather than
				// stale while the overlay shows.
				oFinanceLessones.clear();
				fsaFinanceLessonList.notifyDataSetChanged();
			}
			rlRefreshFinanceLessonList.setVisibility(View.VISIBLE);
			// The offset is reset so that the runnable's deal requests the first page, starting at
			// 0.
			intFinanceLessonListBottom = 0;
			new Thread(new refreshFinanceLessonListRunnable(parent, parent.hdMain, parent.pdMain)).start();
		} catch (Exception e) {
			throw e;
		}
	}
	
	public WaterFallFlowListView getListView() { return wfflFinanceLessonList;}

	/** 预备动画 */
	public void preAnimation() throws Exception {
		try {
			llDay.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			throw e;
		}
	}

	/** 结束动画 */
	public void finAnimation() throws Exception {
		try {
			llDay.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/** 私有方法 */
	private class FinanceLessonViewHolder {
		public View item = null;
		public HashMap<String, String> data = null;
		/** 界面上的元素 */
		public TextView tvClassName = null;
		public TextView tvRemuneration = null;
		public TextView tvPrice = null;
		
		public FinanceLessonViewHolder() {
			/** 加载布局文件，初始化界面上的元素 */
			item = inflater.inflate(R.layout.self_vw_mine_financelistbyday_lessonlist_item, null);
			tvClassName = (TextView) item.findViewById(R.id.tvClassNameForMineFinanceListByDayLessonListItemVW);
			tvRemuneration = (TextView) item.findViewById(R.id.tvRemunerationForMineFinanceListByDayLessonListItemVW);
			tvPrice = (TextView) item.findViewById(R.id.tvPriceForMineFinanceListByDayLessonListItemVW);
			// The holder is stored as the view's tag so a recycled view can be rebound, and every
			// row shares the same click listener, which can reach the row's data through getTag().
			item.setTag(this);
			item.setOnClickListener(FinanceLessonListItemOnClickListener);
		}
	}
	
	private class FinanceLessonSimpleAdapter extends SimpleAdapter { 
		/** 数据源 */
		private List<? extends Map<String, ?>> datas;

		public FinanceLessonSimpleAdapter(List<? extends Map<String, ?>> datas) {
			// Layout id 0 and empty mappings are passed because getView is overridden and binds
			// the fields itself; the superclass still counts rows from datas.
			super(parent, datas, 0, new String[] {}, new int[] {});
			this.datas = datas;
		}
      
		@Override
		public View getView(int position, View item, ViewGroup parent) {
			FinanceLessonViewHolder holder = null;
			// A null item means no recycled view, so a new holder inflates one; otherwise the
			// holder is taken from the recycled view's tag.
			if (item == null) {
				holder = new FinanceLessonViewHolder();
				item = holder.item;
			} else {
				holder = (FinanceLessonViewHolder) item.getTag();
			}
			holder.data = (HashMap<String, String>) datas.get(position);
			
			// Each field is set only when its key is present; for an absent key, the text left by
			// whatever row this recycled view showed before stays in place.
			if (holder.data.containsKey("classname"))
				holder.tvClassName.setText(holder.data.get("classname"));
			if (holder.data.containsKey("remuneration"))
				holder.tvRemuneration.setText(holder.data.get("remuneration"));
			if (holder.data.containsKey("price"))
				holder.tvPrice.setText(holder.data.get("price"));
			
			return item;
	    }
	}
	
	/** Handler */
	private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflFinanceLessonListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener() {
		@Override
		public boolean onRefresh() {
			try {
				// A refresh always starts again from offset 0, so the loaded page replaces all
				// current rows.
				intFinanceLessonListBottom = 0;
				new Thread(new refreshFinanceLessonListRunnable(parent, parent.hdMain, parent.pdMain)).start();
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(FinanceListByDayView.this, e).toMessage());
			}
			return false;
		}
	};
	/**
	 * Loads the first page and replaces the list; used both by refreshData and by pull-to-refresh.
	 */
	protected class refreshFinanceLessonListRunnable extends MyRunnable {

		public refreshFinanceLessonListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}
        
		public refreshFinanceLessonListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}
		
		@Override
		protected MyResult deal() throws Exception {
			try {
				String strOrder = "";
				// Requests up to 10 rows for Customer.strID and day, starting at
				// intFinanceLessonListBottom, which is 0 on every refresh path, so rows 0 to 9 are
				// asked for.
				int intStart = intFinanceLessonListBottom;
				int intCount = 10;
				return SFinanceDAL.getFinanceLessonListByTeacherAndDate(context,
						                                                 Customer.strID,
						                                                 day,
						                                                 strOrder,
						                                                 intStart,
						                                                 intCount);
			} catch (Exception e) {
				throw e;
			}
		}
		
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// A positive Code replaces the rows with result.Data and sets the offset to the
				// new size; for example, 10 returned rows make the next "more" request start at
				// 10.
				if (result.Code > 0) {
					ArrayList<HashMap<String, Object>> datas = (ArrayList<HashMap<String, Object>>) result.Data;
					synchronized (oFinanceLessones) {
						oFinanceLessones.clear();
						oFinanceLessones.addAll(datas);
						intFinanceLessonListBottom = oFinanceLessones.size();
						tvEmptyFinanceLessonList.setVisibility(View.GONE);
						fsaFinanceLessonList.notifyDataSetChanged();
					}
				} else {
					// A Code of 0 or less leaves the list empty and shows the empty-list text.
					synchronized (oFinanceLessones) {
						oFinanceLessones.clear();
						tvEmptyFinanceLessonList.setVisibility(View.VISIBLE);
						fsaFinanceLessonList.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				throw e;
			}
		}
		
		@Override
		protected void finish() {
			try {
				// Hides the overlay and ends the list's refresh state; an error here is posted to
				// hdMain, and super.finish() still runs afterward.
				rlRefreshFinanceLessonList.setVisibility(View.GONE);
				wfflFinanceLessonList.doneRefresh();
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(this, e).toMessage());
			}
			super.finish();
		}
	};
	
	private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflFinanceLessonListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener() {
		@Override
		public boolean onMore() {
			try {
				// Unlike onRefresh, this does not reset the offset, so the next page continues
				// from the current row count.
				new Thread(new bindFinanceLessonListRunnable(parent, parent.hdMain, parent.pdMain)).start();
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(FinanceListByDayView.this, e).toMessage());
			}
			return false;
		}
	};
	/**
	 * Loads the next page from the current offset and appends it to the list without clearing the
	 * existing rows.
	 */
	protected class bindFinanceLessonListRunnable extends MyRunnable {
        
		public bindFinanceLessonListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}
        
		public bindFinanceLessonListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}
		
		@Override
		protected MyResult deal() throws Exception {
			try {
				String strOrder = "";
				int intStart = intFinanceLessonListBottom;
				int intCount = 10;
				return SFinanceDAL.getFinanceLessonListByTeacherAndDate(context,
						                                                 Customer.strID,
						                                                 day,
						                                                 strOrder,
						                                                 intStart,
						                                                 intCount);
			} catch (Exception e) {
				throw e;
			}
		}
		
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// Rows are appended only when Code exceeds the current count; with 10 rows shown,
				// a Code of 15 appends result.Data, while a Code of 10 or less leaves the list and
				// the offset unchanged.
				if (result.Code > intFinanceLessonListBottom) {
					ArrayList<HashMap<String, Object>> datas = (ArrayList<HashMap<String, Object>>) result.Data;
					synchronized (oFinanceLessones) {
						oFinanceLessones.addAll(datas);
						intFinanceLessonListBottom = oFinanceLessones.size();
						fsaFinanceLessonList.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				throw e;
			}
		}
		
		@Override
		protected void finish() {
			try {
				rlRefreshFinanceLessonList.setVisibility(View.GONE);
				// Ends the list's load-more state, where the refresh runnable ends its refresh
				// state instead.
				wfflFinanceLessonList.doneMore();
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(this, e).toMessage());
			}
			super.finish();
		}
	};
	
}
