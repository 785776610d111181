/*
 * Shows a teacher the homework replies that still await a comment, fetched ten at a time through
 * SSubjectDAL on new threads and shown in a WaterFallFlowListView. The two MyRunnable subclasses
 * share the offset intHomeworkReplyListBottom and the backing list oHomeworkReplys. The refresh
 * runnable resets the offset to 0 and replaces the list. The bind runnable asks for the page at
 * the current offset and appends only replies whose id is not already listed. Before returning,
 * each deal() looks up missing lesson details one reply at a time. Tapping a row opens
 * CommentHomeworkReplyActivity with that reply's id.
 */
package com.galtedex.project.music.teacher.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SHomeworkReply;
import lib.model.business.server.SLesson;
import lib.model.business.Config;

public class HomeworkReplyListActivity extends MyActivity {
	
	private Context context = this;
	private ImageView ivReturn;
	private RelativeLayout rlRefreshHomeworkReplyList;
	private TextView tvEmptyHomeworkReplyList;
	private WaterFallFlowListView wfflHomeworkReplyList;
	/**
	 * Start offset for the next page request. Each success() raises it by one for every reply
	 * received, including duplicates skipped by the bind runnable, and refreshing resets it to 0.
	 * After a refresh that returns 10 replies, the next load-more asks from 10.
	 */
	private int intHomeworkReplyListBottom = 0;
	private HomeworkReplySimpleAdapter fsaHomeworkReplyList;
	/**
	 * Backing list shared with the adapter. Each element is a map holding one SHomeworkReply under
	 * the key "homeworkreply". The success handlers and onDestroy change it while synchronized on
	 * this list.
	 */
	private List<Map<String, Object>> oHomeworkReplys = new ArrayList<Map<String, Object>>();
	
	// 回退
	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				try{
					// getCurrentFocus() returns null when no view has focus, and the exception
					// that follows is swallowed so that going back still happens.
					immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception ex){
					
				}
				// Leaves with the list's return result code; the exit animation is set right
				// after, so it applies to this close.
				fallback(context, Config.ACTIVITY_MINE_HOMEWORKREPLYLIST_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(HomeworkReplyListActivity.this, ex).toMessage());
			}
		}
	};
	// 刷新作业回复列表
	private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflHomeworkReplyListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener() {
		@Override
		public boolean onRefresh() {
			try {
				// Resets the offset before starting the thread so the refresh query begins at the
				// first reply.
				intHomeworkReplyListBottom = 0;
				new Thread(new refreshHomeworkReplyListRunnable(context, hdMain, pdMain)).start();
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(HomeworkReplyListActivity.this, ex).toMessage());
			}
			return false;
		}
	};
	// 加载更多作业回复列表
	private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflHomeworkReplyListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener() {
		@Override
		public boolean onMore() {
			try {
				// Unlike refresh, the offset is kept, so this requests the page after the replies
				// already received.
				new Thread(new bindHomeworkReplyListRunnable(context, hdMain, pdMain)).start();
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(HomeworkReplyListActivity.this, ex).toMessage());
			}
			return false;
		}
	};
	// 作业回复项 点击
	private View.OnClickListener HomeworkReplyListItemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				try{
					// Same keyboard hiding as the back button; any failure is ignored so the tap
					// still opens the reply.
					immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception ex){
					
				}
			} catch (Exception ex) {}
			try {
				// The tag is the holder set in its constructor; getView keeps holder.homeworkreply
				// pointing at the reply currently bound to this row.
				HomeworkReplyViewHolder holder = (HomeworkReplyViewHolder) view.getTag();
				Intent intent = new Intent(context, CommentHomeworkReplyActivity.class);
				intent.putExtra("id", holder.homeworkreply.id);
				startActivityForResult(intent, Config.ACTIVITY_MINE_HOMEWORKREPLYLIST_REQUEST_CODE);
				overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(HomeworkReplyListActivity.this, ex).toMessage());
			}
		}
	};
	
	/** Called when the activity is first created. */ 
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState, R.layout.self_ac_mine_homeworkreplylist);
		} catch (Exception ex) {
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Cleared under the same lock the runnables' success handlers use.
			synchronized (oHomeworkReplys) {
				oHomeworkReplys.clear();
			}
		} catch (Exception ex) {
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		} finally {
			super.onDestroy();
		}
	}

	// 返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		try {
			result = super.onKeyDown(keyCode, event, Config.ACTIVITY_MINE_HOMEWORKREPLYLIST_RESULT_CODE_RETURN);
		} catch (Exception ex) {
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
		return result;
	}

	// 初始化
	@Override
	protected void init() throws Exception {
		try {
			// A fresh bitmap cache is created each time init runs.
			mcImageList = new MyLruCacheForBitmap();
			ivReturn = (ImageView) findViewById(R.id.ivReturnForMineHomeworkReplyListAC);
			rlRefreshHomeworkReplyList = (RelativeLayout) findViewById(R.id.rlRefreshHomeworkReplyListForMineHomeworkReplyListAC);
			tvEmptyHomeworkReplyList = (TextView) findViewById(R.id.tvEmptyHomeworkReplyListForMineHomeworkReplyListAC);
			wfflHomeworkReplyList = (WaterFallFlowListView) findViewById(R.id.wfflHomeworkReplyListForMineHomeworkReplyListAC);
			wfflHomeworkReplyList.setDoMoreWhenBottom(false);
			wfflHomeworkReplyList.setOnRefreshListener(wfflHomeworkReplyListOnRefreshWaterFallFlowListViewListener);
			wfflHomeworkReplyList.setOnMoreListener(wfflHomeworkReplyListOnDoMoreWaterFallFlowListViewListener);
			// The adapter wraps the same list object, so success handlers change the list in place
			// and call notifyDataSetChanged; reassigning the field would leave the adapter on the
			// old list.
			fsaHomeworkReplyList = new HomeworkReplySimpleAdapter(oHomeworkReplys);
			wfflHomeworkReplyList.setAdapter(fsaHomeworkReplyList);
		} catch (Exception ex) {
			throw ex;
		}
	}

	// 绑定参数
	@Override
	protected void bindParam(Bundle param) throws Exception {
	}

	// 绑定事件
	@Override
	protected void bindListener() throws Exception {
		try {
			this.ivReturn.setOnClickListener(ivReturnOnClickListener);
		} catch (Exception ex) {
			throw ex;
		}
	}

	// 绑定数据
	@Override
	protected void bindData() throws Exception {
		try {
			super.bindData();
			// The first load goes through the append path, starting from offset 0 on an empty
			// list.
			bindHomeworkReplyList();
		} catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	public void refreshData() throws Exception {
		try {
			super.refreshData();
			refreshHomeworkReplyList();
		} catch (Exception ex) {
			throw ex;
		}
	}

	protected void refreshHomeworkReplyList() throws Exception {
		try {
			// Shows the loading indicator; the runnable's finish() hides it again.
			this.rlRefreshHomeworkReplyList.setVisibility(View.VISIBLE);
			// Reset here as well as in onRefresh, so both refresh paths start at the first reply.
			this.intHomeworkReplyListBottom = 0;
			new Thread(new refreshHomeworkReplyListRunnable(context, hdMain, pdMain)).start();
		} catch (Exception ex) {
			throw ex;
		}
	}

	protected void bindHomeworkReplyList() throws Exception {
		try {
			// Shows the indicator, then starts the append runnable at the current offset without
			// resetting it.
			this.rlRefreshHomeworkReplyList.setVisibility(View.VISIBLE);
			new Thread(new bindHomeworkReplyListRunnable(context, hdMain, pdMain)).start();
		} catch (Exception ex) {
			throw ex;
		}
	}

	private class HomeworkReplySimpleAdapter extends SimpleAdapter {
		private List<? extends Map<String, ?>> datas;

		public HomeworkReplySimpleAdapter(List<? extends Map<String, ?>> dataVW) {
			// Layout id 0 and empty from/to arrays because getView builds each row itself; the
			// list is kept in datas for that lookup.
			super(context, dataVW, 0, new String[] {}, new int[] {});
			datas = dataVW;
		}

		@Override
		public View getView(int intPosition, View view, ViewGroup viewGroup) {
			HomeworkReplyViewHolder holder;
			// A null view means a new row, so a new holder is inflated; otherwise the holder
			// stored as the view's tag is reused.
			if (view == null) {
				holder = new HomeworkReplyViewHolder();
				view = holder.item;
			}
			else {
				holder = (HomeworkReplyViewHolder) view.getTag();
			}
			// 绑定单项数据
			holder.homeworkreply = (SHomeworkReply) datas.get(intPosition).get("homeworkreply");
			// lesson is null when the reply had an empty lessonid or the lookup in deal() failed.
			// Date, week, time and names are then blanked, and the position shows "0".
			if(holder.homeworkreply.lesson==null){
				holder.tvDate.setText("");
				holder.tvWeek.setText("");
				holder.tvTime.setText("");
				holder.tvSubjectName.setText("");
				holder.tvCourseName.setText("");
			}else{
				SimpleDateFormat dtDate1 = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat dtDate2 = new SimpleDateFormat("yyyy年MM月dd日");
				SimpleDateFormat dtDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat dtTime = new SimpleDateFormat("HH:mm:ss");
				try {
					// lesson.date is parsed as yyyy-MM-dd and shown in the year/month/day pattern
					// with a weekday from DateTimeDAL. A parse failure blanks only the date and
					// the week.
					Date dtTMP = dtDate1.parse(holder.homeworkreply.lesson.date);
					holder.tvDate.setText(dtDate2.format(dtTMP));
					holder.tvWeek.setText(DateTimeDAL.getDayOfWeekChinessString(dtTMP));
				} catch (Exception ex) {
					holder.tvDate.setText("");
					holder.tvWeek.setText("");
				}
				try {
					// starttime is parsed as a full date-time and only its clock part is shown,
					// e.g. "... 09:30:00" becomes "09:30:00"; a failure blanks the time.
					holder.tvTime.setText(dtTime.format(dtDateTime.parse(holder.homeworkreply.lesson.starttime)));
				} catch (Exception ex) {
					holder.tvTime.setText("");
				}
				if(holder.homeworkreply.lesson==null){
					holder.tvSubjectName.setText("");
					holder.tvCourseName.setText("");
				}else{
					// Avoids showing a name twice. If the course name contains the subject name,
					// only the course is shown; if the subject contains the course, only the
					// subject is shown; otherwise both are shown. With subject "Piano" and course
					// "Piano Grade 1", only the course appears. Each branch sets both visibilities
					// because rows are recycled.
					if(holder.homeworkreply.lesson._class.coursename.indexOf(holder.homeworkreply.lesson._class.subjectname.trim())>=0){
						holder.tvSubjectName.setVisibility(View.GONE);
						holder.tvCourseName.setVisibility(View.VISIBLE);
						holder.tvCourseName.setText(holder.homeworkreply.lesson._class.coursename);
					}else if(holder.homeworkreply.lesson._class.subjectname.indexOf(holder.homeworkreply.lesson._class.coursename.trim())>=0){
						holder.tvSubjectName.setVisibility(View.VISIBLE);
						holder.tvSubjectName.setText(holder.homeworkreply.lesson._class.subjectname);
						holder.tvCourseName.setVisibility(View.GONE);
					}else{
						holder.tvSubjectName.setVisibility(View.VISIBLE);
						holder.tvSubjectName.setText(holder.homeworkreply.lesson._class.subjectname);
						holder.tvCourseName.setVisibility(View.VISIBLE);
						holder.tvCourseName.setText(holder.homeworkreply.lesson._class.coursename);
					}
					
				}
			}
			holder.tvStudentName.setText(holder.homeworkreply.student.name);
			if(holder.homeworkreply.lesson==null){
				// Without a lesson the position shows "0"; otherwise it shows lesson.position as
				// text.
				holder.tvLessonPosition.setText("0");
			}else{
				holder.tvLessonPosition.setText(String.valueOf(holder.homeworkreply.lesson.position));
			}
			return view;
		}
	}
	
	private class HomeworkReplyViewHolder {
		public View item = null;
		public TextView tvDate;
		public TextView tvWeek;
		public TextView tvTime;
		public TextView tvSubjectName;
		public TextView tvCourseName;
		public TextView tvStudentName;
		public TextView tvLessonPosition;
		public SHomeworkReply homeworkreply = null;

		public HomeworkReplyViewHolder() {
			// Inflated without a parent; the list view attaches the returned item.
			item = inflater.inflate(R.layout.self_vw_mine_homeworkreplylist_homeworkreplylist_item, null);
			this.tvDate = (TextView) this.item.findViewById(R.id.tvDateForMineHomeworkReplyListHomeworkReplyListItemVW);
			this.tvWeek = (TextView) this.item.findViewById(R.id.tvWeekForMineHomeworkReplyListHomeworkReplyListItemVW);
			this.tvTime = (TextView) this.item.findViewById(R.id.tvTimeForMineHomeworkReplyListHomeworkReplyListItemVW);
			this.tvSubjectName = (TextView) this.item.findViewById(R.id.tvSubjectNameForMineHomeworkReplyListHomeworkReplyListItemVW);
			this.tvCourseName = (TextView) this.item.findViewById(R.id.tvCourseNameForMineHomeworkReplyListHomeworkReplyListItemVW);
			this.tvStudentName = (TextView) this.item.findViewById(R.id.tvStudentNameForMineHomeworkReplyListHomeworkReplyListItemVW);
			this.tvLessonPosition = (TextView) this.item.findViewById(R.id.tvLessonPositionForMineHomeworkReplyListHomeworkReplyListItemVW);

			// The holder is stored as the tag so that recycled rows and the click listener can
			// find it.
			this.item.setTag(this);
			this.item.setOnClickListener(HomeworkReplyListItemOnClickListener);
		}
	}

	// 刷新作业回复列表
	protected class refreshHomeworkReplyListRunnable extends MyRunnable {

		public refreshHomeworkReplyListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public refreshHomeworkReplyListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			try {
				String strOrder = "";
				// Reads the offset that the caller has just reset to 0; pages are 10 replies, with
				// an empty order string.
				int intStart = intHomeworkReplyListBottom;
				int intCount = 10;
				MyResult result = SSubjectDAL.getUncommentHomeworkReplyListByTeacher(context, Customer.strID, strOrder, intStart, intCount);
				// Assumes Data is an ArrayList of replies; if it is null, the loop throws and
				// deal() rethrows.
				ArrayList<SHomeworkReply> homeworkreplys = (ArrayList<SHomeworkReply>)result.Data;
				for(SHomeworkReply homeworkreply:homeworkreplys){
					try{
						// At most one lesson request per reply, made only when a lessonid is
						// present and no lesson is attached. Failures are swallowed, leaving the
						// reply with a null lesson that getView shows as blanks.
						if(!homeworkreply.lessonid.equals("") && homeworkreply.lesson==null){
							MyResult resultTMP = SSubjectDAL.getLessonInfo(context, homeworkreply.lessonid);
							if(resultTMP.State){
								homeworkreply.lesson = (SLesson)resultTMP.Data;
							}
						}
					}catch(Exception ex){
						
					}
				}
				return result;
			} catch (Exception ex) {
				throw ex;
			}
		}
		
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// A Code above 0 is taken as having data; otherwise the list is emptied and the
				// empty-list text is shown.
				if (result.Code > 0) {
					ArrayList<SHomeworkReply> homeworkreplys = (ArrayList<SHomeworkReply>)result.Data;
					List<HashMap<String, Object>> oHomeworkReplysTMP = new ArrayList<HashMap<String, Object>>();
					for(SHomeworkReply homeworkreply:homeworkreplys){
						try{
							HashMap<String, Object> oHomeworkReply = new HashMap<String, Object>();
							oHomeworkReply.put("homeworkreply", homeworkreply);
							oHomeworkReplysTMP.add(oHomeworkReply);
							// After a refresh the offset equals the number of replies received,
							// e.g. 10 for a full page.
							++intHomeworkReplyListBottom;
						}catch(Exception ex){
							
						}
					}
					// Clear and refill happen under one lock, so the list is replaced in a single
					// step.
					synchronized (oHomeworkReplys) {
						oHomeworkReplys.clear();
						oHomeworkReplys.addAll(oHomeworkReplysTMP);
						tvEmptyHomeworkReplyList.setVisibility(View.GONE);
						fsaHomeworkReplyList.notifyDataSetChanged();
					}
				} else {
					synchronized (oHomeworkReplys) {
						oHomeworkReplys.clear();
						tvEmptyHomeworkReplyList.setVisibility(View.VISIBLE);
						fsaHomeworkReplyList.notifyDataSetChanged();
					}
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
		
		@Override
		protected void finish() {
			try {
				// Hides the indicator and ends the list's pull-to-refresh state before the base
				// class's own finish.
				rlRefreshHomeworkReplyList.setVisibility(View.GONE);
				wfflHomeworkReplyList.doneRefresh();
			} catch (Exception ex) {
				this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}
			super.finish();
		}
	}

	// 加载作业回复列表
	protected class bindHomeworkReplyListRunnable extends MyRunnable {

		public bindHomeworkReplyListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public bindHomeworkReplyListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			try {
				String strOrder = "";
				// Uses the offset left by earlier loads, so this requests the next page.
				int intStart = intHomeworkReplyListBottom;
				int intCount = 10;
				MyResult result = SSubjectDAL.getUncommentHomeworkReplyListByTeacher(context, Customer.strID, strOrder, intStart, intCount);
				ArrayList<SHomeworkReply> homeworkreplys = (ArrayList<SHomeworkReply>)result.Data;
				for(SHomeworkReply homeworkreply:homeworkreplys){
					try{
						if(!homeworkreply.lessonid.equals("") && homeworkreply.lesson==null){
							MyResult resultTMP = SSubjectDAL.getLessonInfo(context, homeworkreply.lessonid);
							if(resultTMP.State){
								homeworkreply.lesson = (SLesson)resultTMP.Data;
							}
						}
					}catch(Exception ex){
						
					}
				}
				return result;
			} catch (Exception ex) {
				throw ex;
			}
		}
		
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				if (result.Code > 0) {
					ArrayList<SHomeworkReply> homeworkreplys = (ArrayList<SHomeworkReply>)result.Data;
					List<HashMap<String, Object>> oHomeworkReplysTMP = new ArrayList<HashMap<String, Object>>();
					// isNew is reset for each reply before scanning the current list.
					boolean isNew = true;
					for(SHomeworkReply homeworkreply:homeworkreplys){
						try{
							isNew = true;
							// 跳过列表中已有的作业回复
							try{
								// Linear scan by id over the entries already shown; entries
								// lacking the key are skipped, and a failed comparison leaves the
								// reply counted as new.
								for(Map<String, Object> oHomeworkReply:oHomeworkReplys){
									try{
										if(!oHomeworkReply.containsKey("homeworkreply")){
											continue;
										}
										if(((SHomeworkReply)oHomeworkReply.get("homeworkreply")).id.equals(homeworkreply.id)){
											isNew = false;
											break;
										}
									}catch(Exception ex){
										
									}
								}
							}catch(Exception ex){
								
							}
							if(isNew){
								HashMap<String, Object> oHomeworkReply = new HashMap<String, Object>();
								oHomeworkReply.put("homeworkreply", homeworkreply);
								oHomeworkReplysTMP.add(oHomeworkReply);
							}
							// Counted even when skipped as a duplicate, so the next request starts
							// past every reply received. From offset 10, a page of 10 with 2
							// already listed appends 8 and moves the offset to 20.
							++intHomeworkReplyListBottom;
						}catch(Exception ex){
							
						}
					}
					// Append only. When Code is not above 0, nothing in the list or the empty-list
					// text changes.
					synchronized (oHomeworkReplys) {
						oHomeworkReplys.addAll(oHomeworkReplysTMP);
						tvEmptyHomeworkReplyList.setVisibility(View.GONE);
						fsaHomeworkReplyList.notifyDataSetChanged();
					}
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
		
		@Override
		protected void finish() {
			try {
				rlRefreshHomeworkReplyList.setVisibility(View.GONE);
				// Ends the list's load-more state instead of the refresh state that the refresh
				// runnable ends.
				wfflHomeworkReplyList.doneMore();
			} catch (Exception ex) {
				this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}
			super.finish();
		}
	}
}
