/*
 * Shows one day's lessons and activities, chosen by a JSON filter that arrives in the start
 * bundle. A refresh runs two background jobs in turn: refreshActivityListRunnable loads every
 * activity for the date into oActivitys, and its finish starts refreshLessonListRunnable. That job
 * rebuilds oLessons as those activities followed by the first ten lessons. Asking the list for
 * more runs bindLessonListRunnable, which appends the next ten lessons and skips any whose id is
 * already listed. All three jobs share the lesson offset intLessonListBottom, and
 * LessonSimpleAdapter draws each map in oLessons as a lesson row or an activity row; tapping a row
 * opens its detail screen.
 */
package com.galtedex.project.music.teacher.subject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.control.WaterFallFlowListView;
import com.cj5260.common.dal.DateTimeDAL;
import com.galtedex.project.music.teacher.MainActivity;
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
import lib.dal.business.server.SActivityDAL;
import lib.dal.business.server.SBaseDataDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SActivity;
import lib.model.business.server.SLesson;
import lib.model.business.server.SStudent;
import lib.model.business.Config;

import org.json.JSONObject;

/**
 * oLessons is both the adapter's data source and the list the background jobs rewrite. Each
 * rewrite holds its lock and then calls notifyDataSetChanged. Every row map holds either a
 * "lesson" key or an "activity" key, and activity maps are copied in from oActivitys on each
 * refresh.
 */
public class LessonListActivity extends MyActivity {

	/**
	 * 控件
	 */
	private ImageView ivReturn;
	private TextView tvTitle;
	/**
	 * Made visible when a load starts and hidden again in the finish of each lesson job.
	 */
	private RelativeLayout rlRefreshLessonList;
	/**
	 * Made visible only when a refresh ends with no activities and no lessons; appending a page
	 * hides it.
	 */
	private TextView tvEmptyLessonList;
	private WaterFallFlowListView wfflLessonList;

	/**
	 * 适配器
	 */
	private LessonSimpleAdapter fsaLessonList;

	/**
	 * 参数
	 */
	// 上下文
	private Context context = this;
	// 标题
	private String title = "";
	// 课程过滤器
	private JSONObject filter = new JSONObject();
	// 课程列表头
	private View vLessonListHeader = null;
	// 课程列表当前底部
	private int intLessonListBottom = 0;
	// 适配数据源
	private List<Map<String, Object>> oLessons = new ArrayList<Map<String, Object>>();
	// 活动列表
	List<HashMap<String, Object>> oActivitys = new ArrayList<HashMap<String, Object>>();

	/** 事件处理器 */
	// 返回按钮点击事件处理器
	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// getCurrentFocus returns null when no view has focus; the exception that follows is
			// swallowed so that leaving the screen still goes ahead.
			try {
				/*** 隐藏软键盘 */
				immMain.hideSoftInputFromWindow(((Activity) context)
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception ex) {

			}
			try {
				// Closes the screen with the list's return code, then swaps the exit animation for
				// the null_in and fade_zoom_out resources.
				fallback(context, Config.ACTIVITY_SUBJECT_LESSONLIST_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			} catch (Exception ex) {
				// Errors are sent to the main handler as a message rather than thrown out of the
				// click callback; the other handlers and finish methods follow the same pattern.
				hdMain.sendMessage(new MyResult(
						LessonListActivity.this, ex).toMessage());
			}
		}
	};
	// 课程列表刷新操作事件处理器
	private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflLessonListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener() {

		public boolean onRefresh() {
			try {
				// A pull refresh starts from lesson offset zero; the activity job resets the
				// offset again in its finish, just before the lesson page is requested.
				intLessonListBottom = 0;
				new Thread(new refreshActivityListRunnable(context,
						hdMain, pdMain)).start();
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(
						LessonListActivity.this, ex).toMessage());
			}
			return false;
		}

	};
	// 课程列表获取更多操作事件处理器
	private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflLessonListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener() {

		public boolean onMore() {
			try {
				// Loads the next ten lessons starting at the current offset; activities are not
				// reloaded on this path.
				new Thread(new bindLessonListRunnable(context,
						hdMain, pdMain)).start();
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(
						LessonListActivity.this, ex).toMessage());
			}
			return false;
		}

	};
	// 课程列表课程项点击事件处理器
	private View.OnClickListener LessonListItemOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				/*** 隐藏软键盘 */
				immMain.hideSoftInputFromWindow(((Activity) context)
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception ex) {

			}
			try {
				// The holder comes from the row's tag, set in the LessonViewHolder constructor. A
				// lesson takes precedence over an activity, and the same constant is passed to
				// both MainActivity calls.
				LessonViewHolder oLessonViewHolder = (LessonViewHolder) v.getTag();
				if (oLessonViewHolder.lesson != null) {
					MainActivity.showLessonInfo(LessonListActivity.this, context, 45, oLessonViewHolder.lesson);
				} else if (oLessonViewHolder.activity != null){
					MainActivity.showActivityInfo(LessonListActivity.this, context, 45, oLessonViewHolder.activity);
				}
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(
						LessonListActivity.this, ex).toMessage());
			}
		}
	};
	
	/*** 重写基函数 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// The layout id goes to the base class's two-argument onCreate instead of being set
			// here.
			super.onCreate(savedInstanceState,
					R.layout.self_ac_subject_lessonlist);
		} catch (Exception ex) {
			hdMain.sendMessage(new MyResult(
					LessonListActivity.this, ex).toMessage());
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// oLessons is locked here just as the background jobs lock it. super.onDestroy sits in
			// finally, so it runs even if clearing throws.
			synchronized (oLessons) {
				oLessons.clear();
			}
			synchronized (oActivitys) {
				oActivitys.clear();
			}
		} catch (Exception ex) {
			hdMain.sendMessage(new MyResult(
					LessonListActivity.this, ex).toMessage());
		} finally {
			super.onDestroy();
		}
	}

	// 按键操作事件处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false when the base handler throws; otherwise the base decides, using the same
		// return code as the back button.
		boolean Result = false;
		try {
			Result = super.onKeyDown(keyCode, event, Config.ACTIVITY_SUBJECT_LESSONLIST_RESULT_CODE_RETURN);
		} catch (Exception ex) {
			hdMain.sendMessage(new MyResult(
					LessonListActivity.this, ex).toMessage());
		}
		return Result;
	}

	/** 基函数 */
	// 初始化
	protected void init() throws Exception {
		try {
			ivReturn = (ImageView) findViewById(R.id.ivReturnForSubjectLessonListAC);
			tvTitle = (TextView) findViewById(R.id.tvTitleForSubjectLessonListAC);
			rlRefreshLessonList = (RelativeLayout) findViewById(R.id.rlRefreshLessonListForSubjectLessonListAC);
			tvEmptyLessonList = (TextView) findViewById(R.id.tvEmptyLessonListForSubjectLessonListAC);
			wfflLessonList = (WaterFallFlowListView) findViewById(R.id.wfflLessonListForSubjectLessonListAC);
			wfflLessonList.setDoMoreWhenBottom(false);
			wfflLessonList
					.setOnRefreshListener(wfflLessonListOnRefreshWaterFallFlowListViewListener);
			wfflLessonList
					.setOnMoreListener(wfflLessonListOnDoMoreWaterFallFlowListViewListener);
			// The adapter keeps the oLessons list itself, not a copy, so later changes to that
			// list appear once notifyDataSetChanged is called.
			fsaLessonList = new LessonSimpleAdapter(oLessons);
			wfflLessonList.setAdapter(fsaLessonList);
		} catch (Exception ex) {
			throw ex;
		}
	}

	// 绑定参数
	protected void bindParam(Bundle oBundle) throws Exception {
		// With no bundle the defaults stay: an empty title and an empty filter. With an empty
		// filter each job's deal returns MyResultDAL.defeat without querying the server.
		if (oBundle != null) {
			try {
				if (oBundle.containsKey("title")) {
					title = oBundle.getString("title");
				}
				if (oBundle.containsKey("filter")) {
					// The filter arrives as JSON text, and text that does not parse throws out of
					// bindParam. The keys read elsewhere are date, org, teacher, student, course
					// and child.
					filter = new JSONObject(oBundle
							.getString("filter"));
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
	}

	// 绑定事件处理器
	protected void bindListener() throws Exception {
		try {
			ivReturn.setOnClickListener(ivReturnOnClickListener);
		} catch (Exception ex) {
			throw ex;
		}
	}

	// 绑定数据
	protected void bindData() throws Exception {
		try {
			super.bindData();
			// The title and date header are bound first. The loading indicator is then shown, and
			// the activity job starts the load chain.
			bindTitle();
			bindDateTime();
			rlRefreshLessonList.setVisibility(View.VISIBLE);
			new Thread(new refreshActivityListRunnable(context,
					hdMain, pdMain)).start();
		} catch (Exception ex) {
			throw ex;
		}
	}

	// 刷新数据
	public void refreshData() throws Exception {
		try {
			// Same as bindData, except that the lesson offset is reset first so the reload starts
			// from the first page.
			super.refreshData();
			bindTitle();
			bindDateTime();
			intLessonListBottom = 0;
			rlRefreshLessonList.setVisibility(View.VISIBLE);
			new Thread(new refreshActivityListRunnable(
					context, hdMain, pdMain)).start();
		} catch (Exception ex) {
			throw ex;
		}
	}

	/** 扩展函数 */
	// 绑定日期时间
	protected void bindDateTime() throws Exception {
		try {
			// Any previous header is removed first, so repeated refreshes do not stack headers
			// above the list.
			if (vLessonListHeader != null) {
				wfflLessonList.removeHeaderView(vLessonListHeader);
				vLessonListHeader = null;
			}
			SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
			// Without a date no header is added. The date is parsed and then formatted back with
			// the same pattern, and its weekday text comes from DateTimeDAL. A malformed date
			// throws out of bindDateTime.
			if (filter.has("date")) {
				Date date = dfDate.parse(filter.getString("date"));
				vLessonListHeader = LayoutInflater.from(LessonListActivity.this)
						.inflate(
								R.layout.self_vw_subject_lessonlist_lessonlist_header,
								null);
				TextView tvDate = (TextView) vLessonListHeader
						.findViewById(R.id.tvDateForSubjectLessonListLessonListHeaderVW);
				tvDate.setText(dfDate.format(date));
				TextView tvWeek = (TextView) vLessonListHeader
						.findViewById(R.id.tvWeekForSubjectLessonListLessonListHeaderVW);
				tvWeek.setText(DateTimeDAL.getDayOfWeekChinessString(date));
				wfflLessonList.addHeaderView(vLessonListHeader);
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	// 绑定标题
	protected void bindTitle() throws Exception {
		try {
			// An empty title falls back to the fixed heading "课程列表".
			if (title.equals("")) {
				tvTitle.setText("课程列表");
			} else {
				tvTitle.setText(title);
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	/** 适配器 */
	// 适配器容器类
	private class LessonSimpleAdapter extends SimpleAdapter {

		private List<? extends Map<String, ?>> datas;

		public LessonSimpleAdapter(List<? extends Map<String, ?>> data) {
			// getView is overridden and never calls super, so SimpleAdapter gets no layout, keys
			// or view ids. It uses the list only for the item count and item lookup.
			super(LessonListActivity.this.context, data, 0, new String[0],
					new int[0]);
			this.datas = data;
		}

		@Override
		public View getView(int position, View vw, ViewGroup parent) {
			LessonViewHolder oLessonViewHolder = null;
			// A new holder inflates its own row, while a recycled view gives back its holder
			// through the tag. The code below must therefore overwrite whatever the previous
			// position left in that holder.
			if (vw == null) {
				oLessonViewHolder = new LessonViewHolder();
				vw = oLessonViewHolder.item;
			} else {
				oLessonViewHolder = (LessonViewHolder) vw.getTag();
			}
			// The row kind comes from the map key: "lesson" maps come from the lesson jobs and
			// "activity" maps from oActivitys.
			if (datas.get(position).containsKey("lesson")) {
				oLessonViewHolder.lesson = (SLesson) datas.get(position).get("lesson");
				oLessonViewHolder.activity = null;
				oLessonViewHolder.tvStartTime.setText(oLessonViewHolder.lesson.starttime);
				oLessonViewHolder.llLesson.setVisibility(View.VISIBLE);
				oLessonViewHolder.tvState.setText(oLessonViewHolder.lesson.state);
				// Only state id "1" leaves the state label enabled; any other id disables it.
				if (oLessonViewHolder.lesson.stateid.equals("1")) {
					oLessonViewHolder.tvState.setEnabled(true);
				} else {
					oLessonViewHolder.tvState.setEnabled(false);
				}
				oLessonViewHolder.tvEndTime.setText(oLessonViewHolder.lesson.endtime);
				// A lesson without a shop shows an empty shop name, so the name from a recycled
				// row is not left behind.
				if (oLessonViewHolder.lesson.shop == null) {
					oLessonViewHolder.tvShopName.setText("");
				} else {
					oLessonViewHolder.tvShopName.setText(oLessonViewHolder.lesson.shop.name);
				}
				oLessonViewHolder.tvClassRoomName.setText(oLessonViewHolder.lesson.classroomname);
				oLessonViewHolder.tvMemberName.setText(oLessonViewHolder.lesson.membername);
				if (oLessonViewHolder.lesson._class != null) {
					// Names that contain each other are shown once. If the course name contains
					// the trimmed subject name, only the course shows: subject "Piano" with course
					// "Piano Grade 1" shows just the course. If the subject contains the course
					// instead, only the subject shows; otherwise both show. An empty subject name
					// is contained in any course name, so it takes the first branch.
					if (oLessonViewHolder.lesson._class.coursename.indexOf(oLessonViewHolder.lesson._class.subjectname.trim()) >= 0) {
						oLessonViewHolder.tvSubjectName.setVisibility(View.GONE);
						oLessonViewHolder.tvCourseName.setVisibility(View.VISIBLE);
						oLessonViewHolder.tvCourseName.setText(oLessonViewHolder.lesson._class.coursename);
					} else if (oLessonViewHolder.lesson._class.subjectname.indexOf(oLessonViewHolder.lesson._class.coursename.trim()) >= 0)  {
						oLessonViewHolder.tvSubjectName.setVisibility(View.VISIBLE);
						oLessonViewHolder.tvSubjectName.setText(oLessonViewHolder.lesson._class.subjectname);
						oLessonViewHolder.tvCourseName.setVisibility(View.GONE);
					} else {
						oLessonViewHolder.tvSubjectName.setVisibility(View.VISIBLE);
						oLessonViewHolder.tvSubjectName.setText(oLessonViewHolder.lesson._class.subjectname);
						oLessonViewHolder.tvCourseName.setVisibility(View.VISIBLE);
						oLessonViewHolder.tvCourseName.setText(oLessonViewHolder.lesson._class.coursename);
					}
				} else {
					// A lesson without class data hides both name labels.
					oLessonViewHolder.tvSubjectName.setVisibility(View.GONE);
					oLessonViewHolder.tvCourseName.setVisibility(View.GONE);
				}
				oLessonViewHolder.llActivity.setVisibility(View.GONE);
			} else if (datas.get(position).containsKey("activity")) {
				try {
					// The reference day is the filter's date at midnight. If that is missing or
					// malformed, the time from SBaseDataDAL.getDateTime is used instead. If that
					// call fails too, the device's current time from new Date() is used.
					SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
					SimpleDateFormat dfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = new Date();
					try {
						date = dfDate.parse(filter
								.getString("date"));
					} catch (Exception exx) {
						MyResult recResult = SBaseDataDAL.getDateTime(context);
						if (recResult.State) {
							date = (Date) recResult.Data;
						}
					}
					oLessonViewHolder.lesson = null;
					oLessonViewHolder.activity = (SActivity) datas.get(position).get("activity");
					// An activity that starts before the reference moment shows 00:00. Otherwise,
					// if it starts on the reference day, characters 11 to 16 of its yyyy-MM-dd
					// HH:mm:ss string give HH:mm. If it starts on a later day, the start time text
					// is left as it was.
					if (dfDateTime.parse(oLessonViewHolder.activity.startdatetime).before(date)) {
						oLessonViewHolder.tvStartTime.setText("00:00");
					} else {
						// 开始日期
						if (oLessonViewHolder.activity.startdatetime.startsWith(dfDate.format(date))) {
							oLessonViewHolder.tvStartTime.setText(oLessonViewHolder.activity.startdatetime.substring(11, 16));
						}
					}
					oLessonViewHolder.llLesson.setVisibility(View.GONE);
					oLessonViewHolder.llActivity.setVisibility(View.VISIBLE);
					oLessonViewHolder.tvActivityState.setText(oLessonViewHolder.activity.state);
					// State id "3" disables the activity state label; every other id enables it.
					if (oLessonViewHolder.activity.stateid.equals("3")) {
						oLessonViewHolder.tvActivityState.setEnabled(false);
					} else {
						oLessonViewHolder.tvActivityState.setEnabled(true);
					}
					oLessonViewHolder.tvActivityTitle.setText(oLessonViewHolder.activity.title);
					oLessonViewHolder.tvActivityOrganizerName.setText(oLessonViewHolder.activity.organizername);
				} catch (Exception exx) {
					// A parse error or bad activity data hides both panels and leaves a blank row.
					oLessonViewHolder.llLesson.setVisibility(View.GONE);
					oLessonViewHolder.llActivity.setVisibility(View.GONE);
				}
			} else {
				// A map with neither key is drawn as a blank row.
				oLessonViewHolder.llLesson.setVisibility(View.GONE);
				oLessonViewHolder.llActivity.setVisibility(View.GONE);
			}
			return vw;
		}
	}

	// 适配数据容器类
	private class LessonViewHolder {
		// 课程项
		public View item = null;
		// 课程
		public SLesson lesson = null;
		// 活动
		public SActivity activity = null;
		// 开始时间
		public TextView tvStartTime;
		// 课程
		public LinearLayout llLesson;
		// 课程状态
		public TextView tvState;
		// 结束时间
		public TextView tvEndTime;
		// 门店名称
		public TextView tvShopName;
		// 教室名称
		public TextView tvClassRoomName;
		// 教师名称
		public TextView tvMemberName;
		// 科目名称
		public TextView tvSubjectName;
		// 课程名称
		public TextView tvCourseName;
		// 活动
		public LinearLayout llActivity;
		// 活动状态
		public TextView tvActivityState;
		// 活动标题
		public TextView tvActivityTitle;
		// 活动机构名称
		public TextView tvActivityOrganizerName;
		

		/**
		 * Inflates one row through the base class's inflater and looks up each child view once, so
		 * getView never searches the row again.
		 */
		public LessonViewHolder() {
			item = LessonListActivity.this.inflater.inflate(
					R.layout.self_vw_subject_lessonlist_lessonlist_item, null);
			tvStartTime = (TextView) item
					.findViewById(R.id.tvStartTimeForSubjectLessonListLessonListItemVW);
			llLesson = (LinearLayout) item
					.findViewById(R.id.llLessonForSubjectLessonListLessonListItemVW);
			tvState = (TextView) item
					.findViewById(R.id.tvStateForSubjectLessonListLessonListItemVW);
			tvEndTime = (TextView) item
					.findViewById(R.id.tvEndTimeForSubjectLessonListLessonListItemVW);
			tvShopName = (TextView) item
					.findViewById(R.id.tvShopNameForSubjectLessonListLessonListItemVW);
			tvClassRoomName = (TextView) item
					.findViewById(R.id.tvClassRoomNameForSubjectLessonListLessonListItemVW);
			tvMemberName = (TextView) item
					.findViewById(R.id.tvMemberNameForSubjectLessonListLessonListItemVW);
			tvSubjectName = (TextView) item
					.findViewById(R.id.tvSubjectNameForSubjectLessonListLessonListItemVW);
			tvCourseName = (TextView) item
					.findViewById(R.id.tvCourseNameForSubjectLessonListLessonListItemVW);
			llActivity = (LinearLayout) item
					.findViewById(R.id.llActivityForSubjectLessonListLessonListItemVW);
			tvActivityState = (TextView) item
					.findViewById(R.id.tvActivityStateForSubjectLessonListLessonListItemVW);
			tvActivityTitle = (TextView) item
					.findViewById(R.id.tvActivityTitleForSubjectLessonListLessonListItemVW);
			tvActivityOrganizerName = (TextView) item
					.findViewById(R.id.tvActivityOrganizerNameForSubjectLessonListLessonListItemVW);

			// The tag lets getView reuse this holder and lets the click listener find the lesson
			// or activity of the tapped row.
			item.setTag(this);
			item.setOnClickListener(LessonListItemOnClickListener);
		}
	}

	/** 线程 */
	// 绑定课程列表
	protected class bindLessonListRunnable extends MyRunnable {

		public bindLessonListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public bindLessonListRunnable(Context context, Handler hdMain,
				ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		/**
		 * The query is chosen by the first key present, checked in the order org, teacher,
		 * student. A course id narrows a student query and is empty when absent. Without a date,
		 * or without any of these keys, deal returns MyResultDAL.defeat and makes no server call,
		 * so a child-only filter loads activities but no lessons.
		 */
		@Override
		protected MyResult deal() throws Exception {
			try {
				MyResult recResult = null;
				if (filter.has("date")) {
					String strDate = filter.getString("date");
					String strOrder = "";
					// The offset counts lessons already received from the server, not rows,
					// because activity rows are not part of lesson paging. With 10 lessons listed,
					// the next request asks for 10 lessons starting at 10.
					int intStart = intLessonListBottom;
					int intCount = 10;
					if (filter.has("org")) {
						String strOrgID = filter.getString("org");
						recResult = SSubjectDAL.getLessonListByOrgAndDate(
								context, strOrgID, strDate, strOrder, intStart,
								intCount);
					} else if (filter.has("teacher")) {
						String strTeacherID = filter.getString("teacher");
						recResult = SSubjectDAL.getLessonListByTeacherAndDate(
								context, strTeacherID, strDate, strOrder,
								intStart, intCount);
					} else if (filter.has("student")) {
						String strStudentID = filter.getString("student");
						String strCourseID = "";
						if (filter.has("course")) {
							strCourseID = filter.getString("course");
						}
						recResult = SSubjectDAL.getLessonListByStudentAndDate(
								context, strStudentID, strCourseID, strDate,
								strOrder, intStart, intCount);
					} else {
						recResult = MyResultDAL.defeat(this, 1);
					}
				} else {
					recResult = MyResultDAL.defeat(this, 1);
				}
				return recResult;
			} catch (Exception ex) {
				throw ex;
			}
		}

		@Override
		protected void success(MyResult recResult) throws Exception {
			try {
				// A result code of zero or below appends nothing and leaves the list as it is.
				if (recResult.Code > 0) {
					List<SLesson> lstLesson = (ArrayList<SLesson>) recResult.Data;
					List<HashMap<String, Object>> oLessonsTMP = new ArrayList<HashMap<String, Object>>();
					for (SLesson lesson : lstLesson) {
						try {
							boolean blnNew = true;
							// Only lesson maps are compared; activity maps fail containsKey and
							// are passed over. A matching id marks the returned lesson as already
							// listed.
							for (Map<String, Object> map : oLessons) {
								try {
									if (map.containsKey("lesson")) {
										if (((SLesson) map.get("lesson")).id
												.equals(lesson.id)) {
											blnNew = false;
											break;
										}
									}
								} catch (Exception exx) {

								}
							}
							if (blnNew) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("lesson", lesson);
								oLessonsTMP.add(map);
							}
							// Every returned lesson is counted, new or duplicate, so the offset
							// keeps pace with the server: a page of 10 with 2 duplicates adds 8
							// rows but moves the offset by 10.
							intLessonListBottom++;
						} catch (Exception exx) {

						}
					}
					// New rows are appended in one step under the lock. The empty notice is hidden
					// even when every returned lesson was a duplicate.
					synchronized (oLessons) {
						oLessons.addAll(oLessonsTMP);
						tvEmptyLessonList.setVisibility(View.GONE);
						fsaLessonList.notifyDataSetChanged();
					}
				}
			} catch (Exception ex) {
				throw ex;
			}
		}

		@Override
		protected void finish() {
			try {
				rlRefreshLessonList.setVisibility(View.GONE);
				// Hides the loading indicator and calls doneMore on the list, ending the load
				// started by onMore.
				wfflLessonList.doneMore();
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(bindLessonListRunnable.this, ex).toMessage());
			}
			super.finish();
		}

	}
	// 刷新课程列表
	protected class refreshLessonListRunnable extends MyRunnable {

		public refreshLessonListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public refreshLessonListRunnable(Context context, Handler hdMain,
				ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			// Chooses the query the same way as bindLessonListRunnable. The activity job set the
			// offset to zero just before starting this job, so the first page is fetched.
			try {
				MyResult recResult = null;
				if (filter.has("date")) {
					String strDate = filter.getString("date");
					String strOrder = "";
					int intStart = intLessonListBottom;
					int intCount = 10;
					if (filter.has("org")) {
						String strOrgID = filter.getString("org");
						recResult = SSubjectDAL.getLessonListByOrgAndDate(
								context, strOrgID, strDate, strOrder, intStart,
								intCount);
					} else if (filter.has("teacher")) {
						String strTeacherID = filter.getString("teacher");
						recResult = SSubjectDAL.getLessonListByTeacherAndDate(
								context, strTeacherID, strDate, strOrder,
								intStart, intCount);
					} else if (filter.has("student")) {
						String strStudentID = filter.getString("student");
						String strCourseID = "";
						if (filter.has("course")) {
							strCourseID = filter.getString("course");
						}
						recResult = SSubjectDAL.getLessonListByStudentAndDate(
								context, strStudentID, strCourseID, strDate,
								strOrder, intStart, intCount);
					} else {
						recResult = MyResultDAL.defeat(this, 1);
					}
				} else {
					recResult = MyResultDAL.defeat(this, 1);
				}
				return recResult;
			} catch (Exception ex) {
				throw ex;
			}
		}

		@Override
		protected void success(MyResult recResult) throws Exception {
			try {
				if (recResult.Code > 0) {
					List<SLesson> lstLesson = (ArrayList<SLesson>) recResult.Data;
					List<HashMap<String, Object>> oLessonsTMP = new ArrayList<HashMap<String, Object>>();
					// No duplicate check is needed because the list is rebuilt from scratch below.
					// Each lesson still moves the offset forward, so a full first page leaves it
					// at 10.
					for (SLesson lesson : lstLesson) {
						try {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("lesson", lesson);
							oLessonsTMP.add(map);
							intLessonListBottom++;
						} catch (Exception exx) {

						}
					}
					synchronized (oLessons) {
						// Activities are placed before the lessons. Together with the two
						// fallbacks below, these are the only places where oActivitys enters the
						// adapter's list.
						oLessons.clear();
						oLessons.addAll(oActivitys);
						oLessons.addAll(oLessonsTMP);
						if (oLessons.size() == 0) {
							tvEmptyLessonList.setVisibility(View.VISIBLE);
						} else {
							tvEmptyLessonList.setVisibility(View.GONE);
						}
						fsaLessonList.notifyDataSetChanged();
					}
				} else {
					// When no lesson page comes back, the list is still rebuilt with the
					// activities alone, which drops lessons left over from an earlier load.
					synchronized (oLessons) {
						oLessons.clear();
						oLessons.addAll(oActivitys);
						if (oLessons.size() == 0) {
							tvEmptyLessonList.setVisibility(View.VISIBLE);
						} else {
							tvEmptyLessonList.setVisibility(View.GONE);
						}
						fsaLessonList.notifyDataSetChanged();
					}
				}
			} catch (Exception ex) {
				throw ex;
			}
		}

		@Override
		protected void defeat(MyResult recResult) throws Exception {
			try {
				// A failed lesson query is handled like an empty one: the activities alone are
				// shown, or the empty notice if there are none.
				synchronized (oLessons) {
					oLessons.clear();
					oLessons.addAll(oActivitys);
					if (oLessons.size() == 0) {
						tvEmptyLessonList.setVisibility(View.VISIBLE);
					} else {
						tvEmptyLessonList.setVisibility(View.GONE);
					}
					fsaLessonList.notifyDataSetChanged();
				}
			} catch (Exception ex) {
				throw ex;
			}
		}

		@Override
		protected void finish() {
			try {
				rlRefreshLessonList.setVisibility(View.GONE);
				// Hides the loading indicator and calls doneRefresh on the list. This closes the
				// chain started by bindData, refreshData or a pull refresh.
				wfflLessonList.doneRefresh();
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(refreshLessonListRunnable.this, ex).toMessage());
			}
			super.finish();
		}

	}
	// 刷新活动列表
	protected class refreshActivityListRunnable extends MyRunnable {

		public refreshActivityListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public refreshActivityListRunnable(Context context, Handler hdMain,
				ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			// Activities are requested all at once, starting at 0 with a limit of 10000, and are
			// never paged. Besides org, teacher and student, this job also handles a child filter,
			// which queries by the ids of the children in Customer.childs.
			try {
				MyResult recResult = null;
				if (filter.has("date")) {
					String strDate = filter.getString("date");
					String strOrder = "";
					int intStart = 0;
					int intCount = 10000;
					if (filter.has("org")) {
						String strOrgID = filter.getString("org");
						recResult = SActivityDAL.getActivityListByOrgAndDate(
								context, strOrgID, strDate, strOrder, intStart,
								intCount);
					} else if (filter.has("teacher")) {
						String strTeacherID = filter.getString("teacher");
						recResult = SActivityDAL
								.getActivityListByTeacherAndDate(context,
										strTeacherID, strDate, strOrder,
										intStart, intCount);
					} else if (filter.has("student")) {
						String strStudentID = filter.getString("student");
						String strCourseID = "";
						if (filter.has("course")) {
							strCourseID = filter.getString("course");
						}
						recResult = SActivityDAL
								.getActivityListByStudentAndDate(context,
										strStudentID, strCourseID, strDate,
										strOrder, intStart, intCount);
					} else if (filter.has("child")) {
						StringBuilder sbChilds = new StringBuilder();
						// Builds a comma-separated id list, so ids a, b and c become "a,b,c". A
						// comma is added only once the builder already holds text, and a child
						// that throws is left out.
						for (SStudent child : Customer.childs) {
							try {
								if (!sbChilds.toString().equals("")) {
									sbChilds.append(",");
								}
								sbChilds.append(child.id);
							} catch (Exception ex) {

							}
						}
						// The child query uses the overload that takes no course id.
						recResult = SActivityDAL
								.getActivityListByStudentAndDate(context,
										sbChilds.toString(), strDate, strOrder,
										intStart, intCount);
					} else {
						recResult = MyResultDAL.defeat(this, 1);
					}
				} else {
					recResult = MyResultDAL.defeat(this, 1);
				}
				return recResult;
			} catch (Exception ex) {
				throw ex;
			}
		}

		@Override
		protected void success(MyResult recResult) throws Exception {
			try {
				// The old activities are dropped on every refresh, so activities that no longer
				// exist are not shown again.
				oActivitys.clear();
				// A result code of zero or below leaves the activity list empty.
				if (recResult.Code > 0) {
					List<SActivity> lstActivity = (ArrayList<SActivity>) recResult.Data;
					for (SActivity activity : lstActivity) {
						try {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("activity", activity);
							oActivitys.add(map);
						} catch (Exception exx) {

						}
					}
				}
			} catch (Exception ex) {
				throw ex;
			}
		}

		@Override
		protected void defeat(MyResult recResult) throws Exception {
			// Clearing on failure keeps activities from an earlier filter out of the next rebuild
			// of oLessons.
			oActivitys.clear();
			super.defeat(recResult);
		}

		@Override
		protected void finish() {
			try {
				intLessonListBottom = 0;
				// The lesson job is started only here, so the two loads run one after the other
				// and activities are loaded first. Resetting the offset beforehand makes the
				// lesson job fetch the first page.
				new Thread(new refreshLessonListRunnable(
						context, hdMain, LessonListActivity.this.pdMain)).start();
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(refreshActivityListRunnable.this, ex).toMessage());
			}
			super.finish();
		}
		
	}

}
