/*
 * Shows a paged list of homework replies fetched through SSubjectDAL, and opens
 * CommentHomeworkReplyActivity for the reply tapped. bindData and refreshData both start
 * loginRunnable first. It accepts an existing Customer.strID or logs in again with credentials
 * kept in shared preferences. On success it starts refreshHomeworkReplyListRunnable, which loads
 * the first page of 10 and replaces the list. Pulling the list down does the same refresh, and the
 * list's "more" callback runs bindHomeworkReplyListRunnable, which appends the next page. Both
 * runnables share intHomeworkReplyListBottom as the server offset and oHomeworkReplys as the
 * adapter's backing list; a failed login opens FlashActivity instead.
 */
package com.galtedex.project.music.teacher.notify;

import android.annotation.SuppressLint;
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
import com.cj5260.common.dal.DateTimeDAL;
import com.galtedex.project.music.teacher.FlashActivity;
import com.galtedex.project.music.teacher.mine.CommentHomeworkReplyActivity;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SCustomerDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SHomeworkReply;
import lib.model.business.server.SLesson;
import lib.model.business.Config;

public class HomeworkActivity extends MyActivity
{
	/**
	 * Kept as a field so the anonymous listeners and inner runnables can build intents, adapters
	 * and runnables against this activity.
	 */
	private Context 														context										= this;																					// 上下文

	// 控件
	private ImageView														ivReturn;
	/**
	 * Made visible before each fetch starts and hidden again in the runnables' finish, so it
	 * covers exactly the time a page request is running.
	 */
	private RelativeLayout 													rlRefreshHomeworkReplyList;
	private TextView 														tvEmptyHomeworkReplyList;
	private WaterFallFlowListView 											wfflHomeworkReplyList;

	// 适配器
	private HomeworkReplySimpleAdapter 										fsaHomeworkReplyList;

	// 参数
	private int 															intHomeworkReplyListBottom					= 0;

	// 数组
	private List<Map<String, Object>>										oHomeworkReplys								= new ArrayList<Map<String, Object>>();




	/**
	 * The layout id is handed to MyActivity's onCreate; any exception is posted to hdMain as a
	 * MyResult message rather than thrown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		try
		{
			super.onCreate(savedInstanceState, R.layout.self_ac_notify_homework);
		} 
		catch(Exception e) 
		{hdMain.sendMessage(new MyResult(this, e).toMessage());}
	}

	@Override
	protected void onDestroy() 
	{
		try
		{
			// Locked because the runnables' success methods also clear or extend this list inside
			// the same monitor.
			synchronized(oHomeworkReplys)
			{
				oHomeworkReplys.clear();
			}
		} 
		catch(Exception e) 
		{hdMain.sendMessage(new MyResult(this, e).toMessage());}
		
		finally
		{
			// In finally so the activity is torn down even if clearing the list fails.
			super.onDestroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean boolReturn = false;
		
		try 
		{
			// Uses the same result code as the on-screen return button, so the back key and that
			// button report the same result.
			boolReturn = super.onKeyDown(keyCode, event, Config.ACTIVITY_NOTIFY_HOMEWORK_RESULT_CODE_RETURN);
		} 
		catch (Exception e) 
		{hdMain.sendMessage(new MyResult(this, e).toMessage());}
		
		return boolReturn;
	}



	@Override
	protected void init() throws Exception 
	{
		try 
		{
			mcImageList = new MyLruCacheForBitmap();
			
			ivReturn = (ImageView)findViewById(R.id.ivReturnForNotifyHomeworkAC);
			rlRefreshHomeworkReplyList = (RelativeLayout)findViewById(R.id.rlRefreshHomeworkReplyListForNotifyHomeworkAC);
			tvEmptyHomeworkReplyList = (TextView)findViewById(R.id.tvEmptyHomeworkReplyListForNotifyHomeworkAC);
			wfflHomeworkReplyList = (WaterFallFlowListView)findViewById(R.id.wfflHomeworkReplyListForNotifyHomeworkAC);
			wfflHomeworkReplyList.setDoMoreWhenBottom(false);
			wfflHomeworkReplyList.setOnRefreshListener(wfflHomeworkReplyListOnRefreshWaterFallFlowListViewListener);
			wfflHomeworkReplyList.setOnMoreListener(wfflHomeworkReplyListOnDoMoreWaterFallFlowListViewListener);
			// The adapter wraps this exact list object, so the runnables change it in place and
			// call notifyDataSetChanged; replacing the field with a new list would detach it from
			// the adapter.
			fsaHomeworkReplyList = new HomeworkReplySimpleAdapter(oHomeworkReplys);
			wfflHomeworkReplyList.setAdapter(fsaHomeworkReplyList);
		} 
		catch(Exception e) 
		{throw e;}
	}

	@Override
	protected void bindParam(Bundle bParam) throws Exception 
	{}

	@Override
	protected void bindListener() throws Exception 
	{
		try 
		{
			ivReturn.setOnClickListener(ivReturnOnClickListener);
		} 
		catch(Exception e) 
		{throw e;}
	}

	@Override
	protected void bindData() throws Exception 
	{
		try 
		{
			// No list request is made here; the first page is loaded only from
			// loginRunnable.success once the session is confirmed.
			new Thread(new loginRunnable(context, hdMain, pdMain)).start();
		} 
		catch(Exception e) 
		{throw e;}
	}

	@Override
	public void refreshData() throws Exception
	{
		try
		{
			// Refreshing goes through the login check again, so an expired or empty session sends
			// the user to FlashActivity instead of fetching.
			new Thread(new loginRunnable(context, hdMain, pdMain)).start();
		}
		catch(Exception e)
		{throw e;}
	}
	


	/**
	 * Resets the offset to 0 before fetching, so the runnable requests the first page and then
	 * replaces the whole list.
	 */
	protected void refreshHomeworkReplyList() throws Exception
	{
		try
		{
			rlRefreshHomeworkReplyList.setVisibility(View.VISIBLE);
			
			intHomeworkReplyListBottom = 0;
			new Thread(new refreshHomeworkReplyListRunnable(context, hdMain, pdMain)).start();
		}
		catch (Exception e)
		{throw e;}
	}

	/**
	 * Leaves the offset alone, so the request continues after the rows already counted and the
	 * result is appended.
	 */
	protected void bindHomeworkReplyList() throws Exception
	{
		try
		{
			rlRefreshHomeworkReplyList.setVisibility(View.VISIBLE);
			
			new Thread(new bindHomeworkReplyListRunnable(context, hdMain, pdMain)).start();
		}
		catch (Exception e)
		{throw e;}
	}



	// 控件适配器
	private class HomeworkReplySimpleAdapter extends SimpleAdapter
	{
		/**
		 * The same list given to SimpleAdapter, read directly in getView to get each row's
		 * SHomeworkReply.
		 */
		private List<? extends Map<String, ?>> datas;
		
		public HomeworkReplySimpleAdapter(List<? extends Map<String, ?>> datas)
		{
			// Resource 0 and empty from/to arrays are passed because getView is overridden and
			// builds and fills every row itself; SimpleAdapter only supplies the count and items.
			super(context, datas, 0, new String[]{}, new int[]{});
			
			this.datas = datas;
		}
		
		@Override
		public View getView(int position, View item, ViewGroup parent)
		{
			HomeworkReplyViewHolder holder = null;
			
			// Rows are recycled: a new holder inflates its own view and tags it with itself, and a
			// reused view gives its holder back through getTag.
			if (item == null)
			{
				holder = new HomeworkReplyViewHolder();
				item = holder.item;
			}
			else
			{
				holder = (HomeworkReplyViewHolder)item.getTag();
			}

			// Each map holds one reply under the key "homeworkreply", the same key both runnables
			// use when they build rows; the holder keeps it so the click listener knows which
			// reply this row shows.
			holder.homeworkreply = (SHomeworkReply)datas.get(position).get("homeworkreply");
			if (holder.homeworkreply.lesson == null)
			{
				holder.tvDate.setText("");
				holder.tvWeek.setText("");
				holder.tvTime.setText("");
				holder.tvSubjectName.setText("");
				holder.tvCourseName.setText("");
			}
			else
			{
				// The lesson date is expected as "yyyy-MM-dd" and is reshown with Chinese year,
				// month and day markers, while starttime is parsed as a full date-time and only
				// its HH:mm:ss part is shown.
				SimpleDateFormat dtDate1 = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat dtDate2 = new SimpleDateFormat("yyyy年MM月dd日");
				SimpleDateFormat dtDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat dtTime = new SimpleDateFormat("HH:mm:ss");
				
				try
				{
					// A date that fails to parse blanks both the date and the weekday, and the row
					// still renders.
					Date dtTMP = dtDate1.parse(holder.homeworkreply.lesson.date);
					holder.tvDate.setText(dtDate2.format(dtTMP));
					holder.tvWeek.setText(DateTimeDAL.getDayOfWeekChinessString(dtTMP));
				}
				catch (Exception e1)
				{
					holder.tvDate.setText("");
					holder.tvWeek.setText("");
				}
				
				try
				{holder.tvTime.setText(dtTime.format(dtDateTime.parse(holder.homeworkreply.lesson.starttime)));}
				catch (Exception e1)
				{holder.tvTime.setText("");}
				
				if (holder.homeworkreply.lesson == null)
				{
					holder.tvSubjectName.setText("");
					holder.tvCourseName.setText("");
				}
				else
				{
					// Chooses which names to show. If the course name contains the trimmed subject
					// name, only the course is shown, so subject "Piano" with course "Piano Grade
					// 1" shows just "Piano Grade 1". If the subject contains the course, only the
					// subject is shown; otherwise both are. Each branch sets both visibilities
					// because the row view may be reused from another reply.
					if (holder.homeworkreply.lesson._class.coursename.indexOf(holder.homeworkreply.lesson._class.subjectname.trim()) >= 0)
					{
						holder.tvSubjectName.setVisibility(View.GONE);
						holder.tvCourseName.setVisibility(View.VISIBLE);
						holder.tvCourseName.setText(holder.homeworkreply.lesson._class.coursename);
					}
					else if (holder.homeworkreply.lesson._class.subjectname.indexOf(holder.homeworkreply.lesson._class.coursename.trim()) >= 0)
					{
						holder.tvSubjectName.setVisibility(View.VISIBLE);
						holder.tvSubjectName.setText(holder.homeworkreply.lesson._class.subjectname);
						holder.tvCourseName.setVisibility(View.GONE);
					}
					else
					{
						holder.tvSubjectName.setVisibility(View.VISIBLE);
						holder.tvSubjectName.setText(holder.homeworkreply.lesson._class.subjectname);
						holder.tvCourseName.setVisibility(View.VISIBLE);
						holder.tvCourseName.setText(holder.homeworkreply.lesson._class.coursename);
					}
				}
			}
			
			holder.tvStudentName.setText(holder.homeworkreply.student.name);
			// A reply without a loaded lesson shows position "0".
			if (holder.homeworkreply.lesson == null)
			{holder.tvLessonPosition.setText("0");}
			else
			{holder.tvLessonPosition.setText(String.valueOf(holder.homeworkreply.lesson.position));}

			return item;
		}
	}
	
	private class HomeworkReplyViewHolder
	{
		/**
		 * The inflated row root; it carries this holder as its tag and gets the item click
		 * listener.
		 */
		public View item = null;
		
		public SHomeworkReply homeworkreply = null;
		public TextView tvDate;
		public TextView tvWeek;
		public TextView tvTime;
		public TextView tvSubjectName;
		public TextView tvCourseName;
		public TextView tvStudentName;
		public TextView tvLessonPosition;
		
		public HomeworkReplyViewHolder()
		{
			// Inflated with no parent; inflater comes from MyActivity.
			item = inflater.inflate(R.layout.self_vw_notify_homework_homeworkreplylist_item, null);

			tvDate = (TextView)item.findViewById(R.id.tvDateForNotifyHomeworkHomeworkReplyListItemVW);
			tvWeek = (TextView)item.findViewById(R.id.tvWeekForNotifyHomeworkHomeworkReplyListItemVW);
			tvTime = (TextView)item.findViewById(R.id.tvTimeForNotifyHomeworkHomeworkReplyListItemVW);
			tvSubjectName = (TextView)item.findViewById(R.id.tvSubjectNameForNotifyHomeworkHomeworkReplyListItemVW);
			tvCourseName = (TextView)item.findViewById(R.id.tvCourseNameForNotifyHomeworkHomeworkReplyListItemVW);
			tvStudentName = (TextView)item.findViewById(R.id.tvStudentNameForNotifyHomeworkHomeworkReplyListItemVW);
			tvLessonPosition = (TextView)item.findViewById(R.id.tvLessonPositionForNotifyHomeworkHomeworkReplyListItemVW);
			
			// The tag is how getView reuses the holder and how the click listener finds the reply
			// currently bound to this row.
			item.setTag(this);
			item.setOnClickListener(HomeworkReplyListItemOnClickListener);
		}
	}



	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				// Hiding the keyboard has its own empty catch, since getCurrentFocus can return
				// null; a failure here must not stop the return.
				try
				{immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}
				catch (Exception e)
				{}
				
				// Leaves through MyActivity's fallback with the return result code, then plays the
				// exit animation.
				fallback(context, Config.ACTIVITY_NOTIFY_HOMEWORK_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			}
			catch(Exception e)
			{hdMain.sendMessage(new MyResult(HomeworkActivity.this, e).toMessage());}
		}
	};

	private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflHomeworkReplyListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener()
	{
		@Override
		public boolean onRefresh()
		{
			try
			{
				// Pull-to-refresh resets the offset the same way refreshHomeworkReplyList does, so
				// the first page is fetched again and replaces the list.
				intHomeworkReplyListBottom = 0;
				new Thread(new refreshHomeworkReplyListRunnable(context, hdMain, pdMain)).start();
			}
			catch(Exception e)
			{hdMain.sendMessage(new MyResult(HomeworkActivity.this, e).toMessage());}
			
			return false;
		}
	};

	private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflHomeworkReplyListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener()
	{
		@Override
		public boolean onMore()
		{
			// The offset is not reset here, so the next page starts where the previous pages
			// ended.
			try
			{new Thread(new bindHomeworkReplyListRunnable(context, hdMain, pdMain)).start();}
			catch(Exception e)
			{hdMain.sendMessage(new MyResult(HomeworkActivity.this, e).toMessage());}
			
			return false;
		}
	};

	private View.OnClickListener HomeworkReplyListItemOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				try
				{immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}
				catch (Exception e)
				{}
				
				HomeworkReplyViewHolder holder = (HomeworkReplyViewHolder)v.getTag();
				
				Intent intent = new Intent(context, CommentHomeworkReplyActivity.class);
				// The reply id is the only data passed; the request code is the same one used when
				// defeat opens FlashActivity.
				intent.putExtra("id", holder.homeworkreply.id);
				startActivityForResult(intent, Config.ACTIVITY_NOTIFY_HOMEWORK_REQUEST_CODE);
				overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			}
			catch(Exception e)
			{hdMain.sendMessage(new MyResult(HomeworkActivity.this, e).toMessage());}
		}
	};



	@SuppressLint("HandlerLeak")
	protected class loginRunnable extends MyRunnable 
	{
		
		public loginRunnable(Context context, Handler handler)
		{super(context, handler);}

		public loginRunnable(Context context, Handler handler, ProgressDialog pDialog)
		{super(context, handler, pDialog);}

		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				MyResult mrReturn = null;

				// A non-empty id other than "0" counts as logged in, and nothing is requested. An
				// id of "0" falls through to defeat without trying the stored credentials; an
				// empty id tries them first.
				if (!Customer.strID.equals("") && !Customer.strID.equals("0"))
				{mrReturn = MyResultDAL.success_2();}
				else
				{
					if (Customer.strID.equals(""))
					{
						SharedPreferences spCustomer = getSharedPreferences("customer", Context.MODE_PRIVATE);
						String strCustomerID = spCustomer.getString("id", "");
						String strCustomerName = spCustomer.getString("name", "");
						String strCustomerPWD = spCustomer.getString("pwd", "");
						
						// The stored id, name and password must all be non-empty. The teacher
						// login result is returned as-is, so whether success or defeat follows
						// depends on that call's result.
						if ((strCustomerID != null) && !strCustomerID.equals("") && !strCustomerName.equals("") && !strCustomerPWD.equals(""))
						{return SCustomerDAL.loginForTeacher(context, strCustomerName, strCustomerPWD);}
					}
					
					// Reached when no usable session or stored credentials exist.
					mrReturn = MyResultDAL.defeat(this, 1);
				}
				
				return mrReturn;
			} 
			catch(Exception e) 
			{throw e;}
		}

		@Override
		protected void success(MyResult mrResult) throws Exception
		{
			try
			{
				// Same steps as refreshHomeworkReplyList: show the indicator, reset the offset to
				// 0 and load the first page.
				rlRefreshHomeworkReplyList.setVisibility(View.VISIBLE);
				
				intHomeworkReplyListBottom = 0;
				new Thread(new refreshHomeworkReplyListRunnable(context, hdMain, HomeworkActivity.this.pdMain)).start();
			}
			catch(Exception e)
			{throw e;}
		}

		@Override
		protected void defeat(MyResult mrResult) throws Exception
		{
			try
			{
				// Opens FlashActivity for this activity's request code when the session cannot be
				// confirmed.
				Intent intent = new Intent(context, FlashActivity.class);
				startActivityForResult(intent, Config.ACTIVITY_NOTIFY_HOMEWORK_REQUEST_CODE);
				overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			}
			catch(Exception e)
			{throw e;}
		}
	}
	
	
	
	@SuppressLint("HandlerLeak")
	protected class refreshHomeworkReplyListRunnable extends MyRunnable
	{
		public refreshHomeworkReplyListRunnable(Context context, Handler handler)
		{super(context, handler);}

		public refreshHomeworkReplyListRunnable(Context context, Handler handler, ProgressDialog pDialog)
		{super(context, handler, pDialog);}

		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				MyResult mrReturn = null;
				
				// Requests 10 replies starting at the current offset. Admins are queried by
				// organisation id, while teachers and any other type are queried by customer id.
				if (Customer.strType.equals("admin"))
				{mrReturn = SSubjectDAL.getUncommentHomeworkReplyListByOrg(context, Customer.strOrgID, "", intHomeworkReplyListBottom, 10);}
				else if (Customer.strType.equals("teacher"))
				{mrReturn = SSubjectDAL.getUncommentHomeworkReplyListByTeacher(context, Customer.strID, "", intHomeworkReplyListBottom, 10);}
				else
				{mrReturn = SSubjectDAL.getUncommentHomeworkReplyListByTeacher(context, Customer.strID, "", intHomeworkReplyListBottom, 10);}
				
				@SuppressWarnings("unchecked")
				ArrayList<SHomeworkReply> oHomeworkReplys = (ArrayList<SHomeworkReply>)mrReturn.Data;
				// The local list here shadows the activity field and is the fetched page. Each
				// reply with a lesson id but no lesson gets its lesson loaded one request at a
				// time. Failures are swallowed per reply, so one bad lookup leaves only that
				// lesson null, and getView then shows blank date and names.
				for (SHomeworkReply homeworkreply : oHomeworkReplys)
				{
					try
					{
						if (!homeworkreply.lessonid.equals("") &&
								(homeworkreply.lesson == null))
						{
							MyResult replyTMP = SSubjectDAL.getLessonInfo(context, homeworkreply.lessonid);
							if (replyTMP.State)
							{
								homeworkreply.lesson = (SLesson)replyTMP.Data;
							}
						}
					}
					catch (Exception e)
					{}
				}
				
				return mrReturn;
			} 
			catch(Exception e)
			{throw e;}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void success(MyResult mrResult) throws Exception
		{
			try
			{
				// Any Code above 0 is treated as a page of rows; otherwise the list is emptied and
				// the empty label is shown.
				if (mrResult.Code > 0)
				{
					ArrayList<SHomeworkReply> homeworkreplys = (ArrayList<SHomeworkReply>)mrResult.Data;
					List<HashMap<String, Object>> oHomeworkReplysTMP = new ArrayList<HashMap<String,Object>>();					
					
					for (SHomeworkReply homeworkreply : homeworkreplys)
					{
						try
						{
							HashMap<String, Object> oHomeworkReply = new HashMap<String, Object>();
							oHomeworkReply.put("homeworkreply", homeworkreply);
							oHomeworkReplysTMP.add(oHomeworkReply);
							
							// The offset counts every row placed, so after a full page it is 10
							// and the next "more" request starts at 10.
							intHomeworkReplyListBottom++;
						}
						catch (Exception e)
						{}
					}
					
					synchronized(oHomeworkReplys)
					{
						// Clear and addAll happen in one locked step, so the adapter's list is
						// replaced as a whole before notifyDataSetChanged.
						oHomeworkReplys.clear();
						oHomeworkReplys.addAll(oHomeworkReplysTMP);
						tvEmptyHomeworkReplyList.setVisibility(View.GONE);
						fsaHomeworkReplyList.notifyDataSetChanged();
					}
				}
				else
				{
					synchronized(oHomeworkReplys)
					{
						oHomeworkReplys.clear();
						tvEmptyHomeworkReplyList.setVisibility(View.VISIBLE);
						fsaHomeworkReplyList.notifyDataSetChanged();
					}
				}
			}
			catch(Exception e)
			{throw e;}
		}

		@Override
		protected void finish()
		{
			try
			{
				// Hides the indicator and ends the list's pull-refresh state whether the fetch
				// succeeded or not; errors here are posted to hdMain, not thrown.
				rlRefreshHomeworkReplyList.setVisibility(View.GONE);
				wfflHomeworkReplyList.doneRefresh();
			}
			catch(Exception e)
			{hdMain.sendMessage(new MyResult(this, e).toMessage());}
			
			super.finish();
		}
	}
	
	protected class bindHomeworkReplyListRunnable extends MyRunnable
	{
		public bindHomeworkReplyListRunnable(Context context, Handler handler)
		{super(context, handler);}

		public bindHomeworkReplyListRunnable(Context context, Handler handler, ProgressDialog pDialog)
		{super(context, handler, pDialog);}

		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				MyResult mrReturn = null;
				
				// Same request as the refresh runnable. Because the offset is not reset, it
				// fetches the page after the rows already counted.
				if (Customer.strType.equals("admin"))
				{mrReturn = SSubjectDAL.getUncommentHomeworkReplyListByOrg(context, Customer.strOrgID, "", intHomeworkReplyListBottom, 10);}
				else if (Customer.strType.equals("teacher"))
				{mrReturn = SSubjectDAL.getUncommentHomeworkReplyListByTeacher(context, Customer.strID, "", intHomeworkReplyListBottom, 10);}
				else
				{mrReturn = SSubjectDAL.getUncommentHomeworkReplyListByTeacher(context, Customer.strID, "", intHomeworkReplyListBottom, 10);}
				
				@SuppressWarnings("unchecked")
				ArrayList<SHomeworkReply> oHomeworkReplys = (ArrayList<SHomeworkReply>)mrReturn.Data;
				for (SHomeworkReply homeworkreply : oHomeworkReplys)
				{
					try
					{
						if (!homeworkreply.lessonid.equals("") &&
								(homeworkreply.lesson == null))
						{
							MyResult replyTMP = SSubjectDAL.getLessonInfo(context, homeworkreply.lessonid);
							if (replyTMP.State)
							{
								homeworkreply.lesson = (SLesson)replyTMP.Data;
							}
						}
					}
					catch (Exception e)
					{}
				}
				
				return mrReturn;
			} 
			catch(Exception e)
			{throw e;}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void success(MyResult mrResult) throws Exception
		{
			try
			{
				// There is no else branch: an empty or failed page leaves the current list and the
				// empty label unchanged.
				if (mrResult.Code > 0)
				{
					ArrayList<SHomeworkReply> homeworkreplys = (ArrayList<SHomeworkReply>)mrResult.Data;
					List<HashMap<String, Object>> oHomeworkReplysTMP = new ArrayList<HashMap<String,Object>>();					
					
					for (SHomeworkReply homeworkreply : homeworkreplys)
					{
						try
						{
							// Set to false when a row with the same reply id is already displayed.
							// This can happen when the server's list shifts between page requests.
							boolean boolAdd = true;
							
							// skip replies already shown in the list
							try
							{
								for (Map<String, Object> oHomeworkReply : oHomeworkReplys)
								{
									try
									{
										if (oHomeworkReply.containsKey("homeworkreply") &&
												((SHomeworkReply)oHomeworkReply.get("homeworkreply")).id.equals(homeworkreply.id))
										{
											boolAdd = false;
											break;
										}
									}
									catch (Exception e)
									{}
								}
							}
							catch (Exception e)
							{}
							
							if (boolAdd)
							{
								HashMap<String, Object> oHomeworkReply = new HashMap<String, Object>();
								oHomeworkReply.put("homeworkreply", homeworkreply);
								oHomeworkReplysTMP.add(oHomeworkReply);
							}
							
							// Counted even for skipped duplicates because the offset tracks rows
							// returned by the server, not rows shown. A page of 10 with 2 already
							// listed adds 8 rows but moves the offset by 10.
							intHomeworkReplyListBottom++;
						}
						catch (Exception e)
						{}
					}
					
					synchronized(oHomeworkReplys)
					{
						// Appended, not replaced, so earlier pages stay visible.
						oHomeworkReplys.addAll(oHomeworkReplysTMP);
						tvEmptyHomeworkReplyList.setVisibility(View.GONE);
						fsaHomeworkReplyList.notifyDataSetChanged();
					}
				}
			}
			catch(Exception e)
			{throw e;}
		}

		@Override
		protected void finish()
		{
			try
			{
				rlRefreshHomeworkReplyList.setVisibility(View.GONE);
				// Ends the list's load-more state rather than its refresh state, matching how this
				// runnable is started from onMore.
				wfflHomeworkReplyList.doneMore();
			}
			catch(Exception e)
			{hdMain.sendMessage(new MyResult(this, e).toMessage());}
			
			super.finish();
		}
	}
}
