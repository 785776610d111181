/*
 * Shows the current day's lessons for the signed-in user in a list that supports pull-to-refresh
 * and load-more, and opens a screen chosen by lesson state when an item is tapped. bindData and
 * refreshData start loginRunnable, which checks the cached customer id. Its success handler
 * reloads the list from offset 0 through refreshLessonListRunnable, and its defeat handler opens
 * FlashActivity. Load-more uses bindLessonListRunnable to append the next page of 10 and skip ids
 * that are already listed. The runnables share two pieces of state: the oLessons backing list,
 * mutated under its own lock, and the paging offset intLessonListBottom. LessonListSimpleAdapter
 * renders oLessons through LessonViewHolder, which tags each item view with itself so the click
 * listener can read the row's lesson.
 */
package com.galtedex.project.music.teacher.notify;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.control.WaterFallFlowListView;
import com.galtedex.project.music.teacher.FlashActivity;
import com.galtedex.project.music.teacher.MainActivity;
import com.galtedex.project.music.teacher.subject.CallTheRollActivity;
import com.galtedex.project.music.teacher.subject.LessonInfoActivity;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SBaseDataDAL;
import lib.dal.business.server.SCustomerDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SLesson;
import lib.model.business.Config;

public class LessonActivity extends MyActivity
{	
	// XML对像声明
	private ImageView ivReturn;//　返回按钮对像
	/**
	 * Made visible before a full reload and hidden again in the finish handler of both list
	 * runnables.
	 */
	private RelativeLayout rlRefreshLessonList;//　刷新布局对像
	/**
	 * Shown only when a refresh returns Code <= 0, and hidden whenever lessons are put into the
	 * list.
	 */
	private TextView tvEmptyLessonList;//　空列表对像
	private WaterFallFlowListView wfflLessonList;
	
	// 属性常量声明
	private Context context = this;//　上下文对像
	
	// 属性变量声明
	private int intLessonListBottom = 0;//　数据量对像
	/**
	 * Each entry is a map with the single key "lesson" holding an SLesson, which is the key the
	 * adapter and the duplicate check read. Every mutation is synchronized on this list.
	 */
	private List<Map<String, Object>> oLessons = new ArrayList<Map<String, Object>>();//　列表集对像
	/**
	 * Wraps the same oLessons instance, so the runnables change the list in place and call
	 * notifyDataSetChanged instead of swapping adapters.
	 */
	private LessonListSimpleAdapter fsaLessonList;
	
	// 监听对像声明
	private View.OnClickListener ivReturnOnClickListener =//　返回按钮单击监听对像
		new View.OnClickListener() {			
			@Override
			public void onClick(View v) 
			{
				try {
					// Hides the soft keyboard. Any failure is swallowed because getCurrentFocus
					// returns null when no view has focus, and that must not block navigation.
					immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
				}
				
				try {
					Intent intent = new Intent(context, MainActivity.class);
					// The return button starts MainActivity for a result rather than finishing
					// this activity.
					startActivityForResult(intent, Config.ACTIVITY_NOTIFY_LESSON_REQUEST_CODE);
					overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				} catch (Exception e) {
					hdMain.sendMessage(new MyResult(LessonActivity.this, e).toMessage());
				}
			}
		};
	private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflLessonListOnRefreshWaterFallFlowListViewListener =//　列表下拉刷新监听对像
			new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener() {			
				@Override
				public boolean onRefresh() 
				{
					try {
						// Resets the offset so the reload starts at the first page, because the
						// refresh runnable replaces the whole list.
						intLessonListBottom = 0;
						new Thread( new refreshLessonListRunnable(context, hdMain, pdMain) ).start();
					} catch (Exception e) {
						hdMain.sendMessage(new MyResult(LessonActivity.this, e).toMessage());
					}
					return false;
				}
			};//　END
	private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflLessonListOnDoMoreWaterFallFlowListViewListener =//　列表加载更多监听对像
			new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener() {			
				@Override
				public boolean onMore() 
				{
					try {
						// Does not reset the offset, so the query continues from
						// intLessonListBottom and the results are appended.
						new Thread( new bindLessonListRunnable(context, hdMain, pdMain) ).start();
					} catch (Exception e) {
						hdMain.sendMessage(new MyResult(LessonActivity.this, e).toMessage());
					}
					return false;
				}
			};//　END
	private View.OnClickListener LessonListItemOnClickListener =//　列表项单击监听对像, 按课程状态打开页面
	new View.OnClickListener() 
	{			
		@Override
		public void onClick(View v) 
		{
			try {
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
			
			try 
			{
				// The tag is the LessonViewHolder set in its constructor, and its lesson is
				// reassigned on every getView, so it matches the tapped row.
				LessonViewHolder o = (LessonViewHolder) v.getTag();
				// Routes by stateid. States "1" and "4" open CallTheRollActivity with id and
				// lesson, "2" and "3" open the subject MainActivity with id only, "5" and "6" open
				// LessonInfoActivity with id and lesson, and anything else opens the subject
				// MainActivity with id and lesson. A null stateid throws here and is reported
				// through hdMain.
				if( o.lesson.stateid.equals("1") )
				{
					Intent intent = new Intent(context, CallTheRollActivity.class);
					intent.putExtra("id", o.lesson.id);
					intent.putExtra("lesson", o.lesson);
					startActivityForResult(intent, Config.ACTIVITY_NOTIFY_LESSON_REQUEST_CODE);
					overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				}
				else if( o.lesson.stateid.equals("2") )
				{
					Intent intent = new Intent(context, com.galtedex.project.music.teacher.subject.MainActivity.class);
					intent.putExtra("id", o.lesson.id);
					startActivityForResult(intent, Config.ACTIVITY_NOTIFY_LESSON_REQUEST_CODE);
					overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				}
				else if(o.lesson.stateid.equals("3") )
				{
					Intent intent = new Intent(context, com.galtedex.project.music.teacher.subject.MainActivity.class);
					intent.putExtra("id", o.lesson.id);
					startActivityForResult(intent, Config.ACTIVITY_NOTIFY_LESSON_REQUEST_CODE);
					overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				}
				else if( o.lesson.stateid.equals("4") )
				{
					Intent intent = new Intent(context, CallTheRollActivity.class);
					intent.putExtra("id", o.lesson.id);
					intent.putExtra("lesson", o.lesson);
					startActivityForResult(intent, Config.ACTIVITY_NOTIFY_LESSON_REQUEST_CODE);
					overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				}
				else if( o.lesson.stateid.equals("5") )
				{
					Intent intent = new Intent(context, LessonInfoActivity.class);
					intent.putExtra("id", o.lesson.id);
					intent.putExtra("lesson", o.lesson);
					startActivityForResult(intent, Config.ACTIVITY_NOTIFY_LESSON_REQUEST_CODE);
					overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				}
				else if( o.lesson.stateid.equals("6") )
				{
					Intent intent = new Intent(context, LessonInfoActivity.class);
					intent.putExtra("id", o.lesson.id);
					intent.putExtra("lesson", o.lesson);
					startActivityForResult(intent, Config.ACTIVITY_NOTIFY_LESSON_REQUEST_CODE);
					overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				}
				else//默认
				{
					// Differs from the "2" and "3" branches only in also passing the lesson extra.
					Intent intent = new Intent(context, com.galtedex.project.music.teacher.subject.MainActivity.class);
					intent.putExtra("id", o.lesson.id);
					intent.putExtra("lesson", o.lesson);
					startActivityForResult(intent, Config.ACTIVITY_NOTIFY_LESSON_REQUEST_CODE);
					overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				}			
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(LessonActivity.this, e).toMessage());
			}
		}
	};
	// END
	
	
	// Activity生命周期处理
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		try {
			// Uses the base class overload that takes the layout resource. A failure is posted to
			// hdMain instead of being thrown.
			super.onCreate(savedInstanceState, R.layout.self_ac_notify_lesson);
		} catch (Exception e) {
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	@Override
	protected void onDestroy() {
		try {
			// Cleared under the same lock the runnables use when they fill the list.
			synchronized (oLessons) {
				oLessons.clear();
			}
		} catch (Exception e) {
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		} finally {
			// Placed in finally so the parent teardown runs even if clearing the list fails.
			super.onDestroy();//必须执行父类方法
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean booResult = false;
		
		try {
			// Delegates key handling to the base class, passing the result code for returning from
			// this screen.
			booResult = super.onKeyDown(keyCode, event, Config.ACTIVITY_NOTIFY_LESSON_RESULT_CODE_RETURN);
		} catch (Exception e) {
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
		
		return booResult;
	}
	// END
	
	
	// 基类的初始化方法
	@Override
	protected void init() throws Exception 
	{
		try 
		{
			this.ivReturn = (ImageView)this.findViewById(R.id.ivReturnForNotifyLessonAC);
			this.rlRefreshLessonList = (RelativeLayout)this.findViewById(R.id.rlRefreshLessonListForNotifyLessonAC);
			this.tvEmptyLessonList = (TextView)this.findViewById(R.id.tvEmptyLessonListForNotifyLessonAC);
			wfflLessonList = (WaterFallFlowListView)this.findViewById(R.id.wfflLessonListForNotifyLessonAC);
			// Configures the list widget and attaches the refresh and load-more listeners before
			// the adapter is bound.
			wfflLessonList.setDoMoreWhenBottom(false);
			wfflLessonList.setOnRefreshListener(wfflLessonListOnRefreshWaterFallFlowListViewListener);
			wfflLessonList.setOnMoreListener(wfflLessonListOnDoMoreWaterFallFlowListViewListener);
			fsaLessonList = new LessonListSimpleAdapter(oLessons);
			wfflLessonList.setAdapter(fsaLessonList);
		} catch (Exception e) {
			throw e;
		}
	}
	//  END
	
	// 绑定外部的参数方法
	@Override
	protected void bindParam(Bundle bundle) throws Exception
	{
	}
	// END
	
	// 控件事件监听设置方法
	@Override
	protected void bindListener() throws Exception
	{
		try {
			this.ivReturn.setOnClickListener(this.ivReturnOnClickListener);
		} catch (Exception e) {
			throw e;
		}
	}
	// END
	
	// 控件数据绑定方法
	@Override
	protected void bindData() throws Exception
	{
		try {
			// Loading always begins with the login check, so lessons are fetched only after
			// loginRunnable's success handler runs.
			new Thread( new loginRunnable(context, hdMain, pdMain) ).start();// 启动线程
		} catch (Exception e) {
			throw e;
		}
	}
	// END
	
	// 刷新数据方法
	@Override
	public void refreshData() throws Exception
	{
		try {
			// Same entry point as bindData, so an external refresh repeats the login check before
			// reloading.
			new Thread( new loginRunnable(context, hdMain, pdMain) ).start();// 启动线程 
		} catch (Exception e) {
			throw e;
		}
	}
	// END
	
	// 私有方法
	protected void refreshLessonList() throws Exception
	{		
		try {
			// Performs the same steps as loginRunnable's success handler, but skips the login
			// check.
			this.intLessonListBottom = 0;
			this.rlRefreshLessonList.setVisibility(View.VISIBLE);
			new Thread( new refreshLessonListRunnable(context, hdMain, pdMain) ).start();// 启动线程 
		} catch (Exception e) {
			throw e;
		}
	}
	// END

	// 后台线程
	protected class loginRunnable extends MyRunnable
	{
		public loginRunnable(Context context, Handler handler) {
			super(context, handler);
		}
		
		public loginRunnable(Context context, Handler handler, ProgressDialog progressDialog) {
			super(context, handler, progressDialog);
		}
		
		@Override
		protected MyResult deal() throws Exception
		{
			try {
				// There are three cases. An empty strID tries the stored credentials, "0" goes
				// straight to defeat code 1 without reading preferences, and any other id returns
				// success_2. A null strID throws here.
				if( Customer.strID.equals("") || Customer.strID.equals("0") )// 缓存查询
				{
				    if( Customer.strID.equals("") )
				    {
				    	SharedPreferences sharedPreferences = LessonActivity.this.getSharedPreferences("customer", Context.MODE_PRIVATE);
				    	
				    	String strCustomerID = sharedPreferences.getString("id", "");
				    	String strCustomerName = sharedPreferences.getString("name", "");
				    	String strCustomerPWD = sharedPreferences.getString("pwd", "");
						
						// All three stored values must be non-empty. For example, a stored id and
						// name with an empty password fall through to defeat.
						if( strCustomerID != null && !strCustomerID.equals("") && !strCustomerName.equals("") && !strCustomerPWD.equals("") )
					    {
							return SCustomerDAL.loginForTeacher(context, strCustomerName, strCustomerPWD);
					    }
				    }	
					
					return MyResultDAL.defeat(this, 1);
				}	
				else
				{
					return MyResultDAL.success_2();				
				}
			} catch (Exception e) {
				throw e;
			}
		}
		
		@Override
		protected void success(MyResult result) throws Exception
		{
			try {
					// After a confirmed login, resets the offset, shows the refresh indicator and
					// reloads the first page.
					intLessonListBottom = 0;
					rlRefreshLessonList.setVisibility(View.VISIBLE);
					new Thread( new refreshLessonListRunnable(context, hdMain, LessonActivity.this.pdMain) ).start();// 启动线程 
			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		protected void defeat(MyResult result) throws Exception
		{
			try {
				// When no user can be established, opens FlashActivity for a result, with the same
				// transition used elsewhere.
				Intent intent = new Intent(context, FlashActivity.class);
				startActivityForResult(intent, Config.ACTIVITY_NOTIFY_LESSON_REQUEST_CODE);
				overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			} catch (Exception e) {
				throw e;
			}
		}
	}
	
	protected class refreshLessonListRunnable extends MyRunnable 
	{
		public refreshLessonListRunnable(Context context, Handler handler) {
			super(context, handler);
		}
		
		public refreshLessonListRunnable(Context context, Handler handler, ProgressDialog progressDialog) {
			super(context, handler, progressDialog);
		}

		@Override
		protected MyResult deal() throws Exception 
		{
			try {
				// Uses the server's date when getDateTime reports State true, and falls back to
				// the device clock otherwise. The yyyy-MM-dd format means only the day is sent as
				// the filter.
				SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
				Date date = new Date();
				MyResult resultTMP = SBaseDataDAL.getDateTime(context);
		    	if( resultTMP.State )
		    	{
		    		date = (Date)resultTMP.Data;
		    	}
				String strOrder = "";
				
				// Requests a page of 10 starting at the current offset. Admins query by
				// organisation id, while teachers and every other type query by customer id.
				int intStart = intLessonListBottom;
				int intCount = 10;
				if(Customer.strType.equals("admin"))//后台用户
				{
					return SSubjectDAL.getLessonListByOrgAndDate(context, Customer.strOrgID, dfDate.format(date), strOrder, intStart, intCount);
				}
				else if(Customer.strType.equals("teacher"))//教师用户
				{
					return SSubjectDAL.getLessonListByTeacherAndDate(context, Customer.strID, dfDate.format(date), strOrder, intStart, intCount);
				}
				else//其它用户
				{
					return SSubjectDAL.getLessonListByTeacherAndDate(context, Customer.strID, dfDate.format(date), strOrder, intStart, intCount);
				}
			} catch (Exception e) {
				throw e;
			}
		}
		
		@Override
		protected void success(MyResult result) throws Exception 
		{
			try {
				// Code > 0 is taken to mean Data holds an ArrayList of SLesson. The cast is
				// unchecked.
				if( result.Code > 0 )
				{
					ArrayList<SLesson> lessons = (ArrayList<SLesson>)result.Data;
					
					List<HashMap<String, Object>> oLessonsTMP = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> oLesson; 
					for (SLesson lesson: lessons)
					{
						try 
						{
							oLesson = new HashMap<String, Object>();
							oLesson.put("lesson", lesson);
							oLessonsTMP.add(oLesson);
							
							// Counts each received lesson, so a refresh that returns 7 leaves the
							// offset at 7 for the next load-more.
							intLessonListBottom++;
						} catch (Exception e) {
						}
					}
					// The new page fully replaces the old contents, and the adapter is notified
					// inside the same lock.
					synchronized (oLessons) 
					{
						oLessons.clear();
						oLessons.addAll(oLessonsTMP);
						tvEmptyLessonList.setVisibility(View.GONE);
						fsaLessonList.notifyDataSetChanged();
					}
				}
				else
				{
					// With no rows, the list is emptied and the empty-state text is shown.
					synchronized (oLessons) 
					{
						oLessons.clear();
						tvEmptyLessonList.setVisibility(View.VISIBLE);
						fsaLessonList.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				throw e;
			}
		}
		
		@Override
		protected void finish() 
		{
			try {
				// Hides the refresh indicator and tells the list the pull-to-refresh has ended,
				// then lets the base class finish.
				rlRefreshLessonList.setVisibility(View.GONE);				
				wfflLessonList.doneRefresh();
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(this, e).toMessage());
			}
			
			super.finish();
		}
	}
	
	protected class bindLessonListRunnable extends MyRunnable 
	{
		public bindLessonListRunnable(Context context, Handler handler) {
			super(context, handler);
		}
		
		public bindLessonListRunnable(Context context, Handler handler, ProgressDialog progressDialog) {
			super(context, handler, progressDialog);
		}

		@Override
		protected MyResult deal() throws Exception 
		{
			try {
				SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
				Date date = new Date();
				MyResult resultTMP = SBaseDataDAL.getDateTime(context);
		    	if( resultTMP.State )
		    	{
		    		date = (Date)resultTMP.Data;
		    	}
				String strOrder = "";
				
				// Uses the same query as the refresh runnable. Only the success handling differs:
				// this one appends instead of replacing.
				int intStart = intLessonListBottom;
				int intCount = 10;
				if(Customer.strType.equals("admin"))//后台用户
				{
					return SSubjectDAL.getLessonListByOrgAndDate(context, Customer.strOrgID, dfDate.format(date), strOrder, intStart, intCount);
				}
				else if(Customer.strType.equals("teacher"))//教师用户
				{
					return SSubjectDAL.getLessonListByTeacherAndDate(context, Customer.strID, dfDate.format(date), strOrder, intStart, intCount);
				}
				else//其它用户
				{
					return SSubjectDAL.getLessonListByTeacherAndDate(context, Customer.strID, dfDate.format(date), strOrder, intStart, intCount);
				}			
			} catch (Exception e) {
				throw e;
			}
		}
		
		@Override
		protected void success(MyResult result) throws Exception 
		{
			try {
				if( result.Code > 0 )
				{
					ArrayList<SLesson> lessons = (ArrayList<SLesson>)result.Data;
					
					List<HashMap<String, Object>> oLessonsTMP = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> oLesson; 
					boolean flag;
					for (SLesson lesson: lessons)
					{
						try 
						{
							// 跳过列表中已存在的课程
							flag = true;
							try
							{
								// Linear scan of the current list for the same lesson id. Entries
								// without a "lesson" key are skipped, and errors during the scan
								// are ignored, which leaves flag true.
								for(Map<String, Object> oLessonTMP: oLessons)
								{
									try 
									{
										if( !oLessonTMP.containsKey("lesson") )
										{
											continue;
										}
										if( ((SLesson)oLessonTMP.get("lesson")).id.equals(lesson.id) )
										{
											flag = false;
											break;
										}
									} catch (Exception e) {
									}
								}
							} 
							catch (Exception e)
							{
							}
							
							// Only lessons whose id is not already listed are queued for
							// appending.
							if( flag )
							{
								oLesson = new HashMap<String, Object>();
								oLesson.put("lesson", lesson);
								oLessonsTMP.add(oLesson);
							}
							
							// Advanced even for skipped duplicates, so the offset tracks server
							// rows and not list size. If 10 rows arrive and 2 are already listed,
							// 8 are appended and the offset still grows by 10.
							intLessonListBottom++;
						} catch (Exception e) {
						}
					}
					synchronized (oLessons) 
					{
						// Appends only. When Code <= 0 the list is left unchanged and the
						// empty-state text is not shown.
						oLessons.addAll(oLessonsTMP);
						tvEmptyLessonList.setVisibility(View.GONE);
						fsaLessonList.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				throw e;
			}
		}
		
		@Override
		protected void finish() 
		{
			try {
				rlRefreshLessonList.setVisibility(View.GONE);				
				// Signals that the load-more has ended, where the refresh runnable calls
				// doneRefresh instead.
				wfflLessonList.doneMore();
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(this, e).toMessage());
			}
			
			super.finish();
		}
	}
	// END

	// 相关工具类
	private class LessonListSimpleAdapter extends SimpleAdapter
	{
		/**
		 * Holds the same list passed to the parent constructor, so getView reads the current row's
		 * map by position.
		 */
		private List<? extends Map<String, ?>> datas;
		
		public LessonListSimpleAdapter(List<? extends Map<String, ?>> datas) {
			// Passes resource 0 and empty from/to arrays because getView is overridden and builds
			// every row itself, so the parent's own binding is never used.
			super(context, datas, 0, new String[]{}, new int[]{});
			
			this.datas = datas;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{			
			LessonViewHolder holder;
	        // Recycles views. A null convertView gets a new holder that inflates its own item, and
	        // otherwise the holder is recovered from the view's tag.
	        if (convertView == null) {  
	        	holder = new LessonViewHolder();
	            convertView = holder.item;
	        } else {  
	            holder = (LessonViewHolder) convertView.getTag();
	        }  
	        
	        // Reassigned on every bind so a recycled view's click handler sees this row's lesson.
	        holder.lesson = (SLesson)datas.get(position).get("lesson");
	        
	        holder.tvState.setText(holder.lesson.state);
	        // The state label is enabled only for stateid "1" and disabled for all other states.
	        if( holder.lesson.stateid.equals("1") )
	        {
	        	holder.tvState.setEnabled(true);
	        }
	        else
	        {
	        	holder.tvState.setEnabled(false);
	        }
	        
			holder.tvStartTime.setText(holder.lesson.starttime);
			holder.tvEndTime.setText(holder.lesson.endtime);
			// A lesson without a shop shows an empty shop name instead of throwing.
			if( holder.lesson.shop == null )
			{
				holder.tvShopName.setText("");
			}
			else
			{
				holder.tvShopName.setText(holder.lesson.shop.name);
			}
			holder.tvClassRoomName.setText(holder.lesson.classroomname);
			
			holder.tvMemberName.setText(holder.lesson.membername);
			
	        return convertView;
		}
	}
	
	/**
	 * One holder per inflated row. It caches the child TextViews, stores itself as the row's tag
	 * and attaches the shared item click listener.
	 */
	private class LessonViewHolder 
	{
		public View item;	
		
		public SLesson lesson;
		
		public TextView tvState;
		public TextView tvStartTime;
		public TextView tvEndTime;
		public TextView tvShopName;
		public TextView tvClassRoomName;
		public TextView tvMemberName;

		public LessonViewHolder() 
		{
			// Inflated with a null parent, and the inflated view becomes the convertView returned
			// by getView.
			item = inflater.inflate( R.layout.self_vw_notify_lesson_lessonlist_item, null);
			this.lesson = null;
			this.tvState = (TextView)item.findViewById(R.id.tvStateForNotifyLessonLessonListItemVW);
			this.tvStartTime = (TextView)item.findViewById(R.id.tvStartTimeForNotifyLessonLessonListItemVW);
			this.tvEndTime = (TextView)item.findViewById(R.id.tvEndTimeForNotifyLessonLessonListItemVW);
			this.tvShopName = (TextView)item.findViewById(R.id.tvShopNameForNotifyLessonLessonListItemVW);
			this.tvClassRoomName = (TextView)item.findViewById(R.id.tvClassRoomNameForNotifyLessonLessonListItemVW);
			this.tvMemberName = (TextView)item.findViewById(R.id.tvMemberNameForNotifyLessonLessonListItemVW);
			
			item.setTag(this);
			item.setOnClickListener(LessonListItemOnClickListener);
		}
	}
	// END
}
