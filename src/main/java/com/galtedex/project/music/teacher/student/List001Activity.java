/*
 * Shows a teacher's students in a pull-to-refresh list that loads ten at a time, and opens a
 * student's task list when a row is tapped. A JSON filter from the launch extras picks the query,
 * and only a "teacher" filter fetches rows. Two background runnables share one row list and one
 * offset: the append path adds new students after the current ones, while the refresh path resets
 * the offset and replaces the list. The adapter reads the same row list instance, so each change
 * is shown by calling notifyDataSetChanged.
 */
package com.galtedex.project.music.teacher.student;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.control.WaterFallFlowListView;
import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SStudentDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SStudent;
import lib.model.business.Config;

import org.json.JSONObject;

public class List001Activity extends MyActivity {
	/**
	 * The activity itself, used as the Context for the adapter, for the runnables and for DAL
	 * calls, and cast to Activity in the click handlers.
	 */
	private Context context = List001Activity.this;
	
	/************ 组件对象变量定义 ************/
	private ImageView ivReturn = null;
	/**
	 * Loading bar made visible by bindStudentList and hidden again in the finish of both
	 * runnables.
	 */
	private RelativeLayout rlRefreshStudentList = null;
	/**
	 * Empty-list label, made visible only when a refresh returns Code <= 0 and hidden after any
	 * successful load.
	 */
	private TextView tvEmptyStudentList = null;
	private WaterFallFlowListView wfflStudentList = null;
	/**
	 * Wraps oStudents directly, so rows appear only after the list is changed and
	 * notifyDataSetChanged is called.
	 */
	private StudentSimpleAdapter fsaStudentList = null;
	
	/************ 数据对象变量定义 ************/
	private JSONObject filter = new JSONObject();
	/**
	 * Offset of the next page, counted as the number of students the server has returned so far,
	 * including duplicates that were skipped. After two pages of 10 it is 20, so the next request
	 * starts at 20; onRefresh sets it back to 0.
	 */
	private int intStudentListBottom = 0;
	/**
	 * Each row is a map with a single key "student" holding an SStudent, which is the key getView
	 * reads; clearing and appending are done under a lock on this list.
	 */
	private List<Map<String, Object>> oStudents = new ArrayList<Map<String, Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// The layout is passed to the base class; any exception is posted to hdMain as a
			// MyResult message instead of being thrown.
			super.onCreate(savedInstanceState, R.layout.self_ac_student_list_001);
		} catch (Exception ex) {
			// 自定义初始化错误
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// The list is cleared under the same lock the runnables use, and super.onDestroy sits
			// in finally so it runs even if clearing fails.
			synchronized (oStudents) {
				oStudents.clear();
			}
		} catch (Exception ex) {
			// 自定义资源销毁错误
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		} finally {
			super.onDestroy();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean blnResult = false;
		try {
			// Back-key handling is passed to the base class with the return result code; if the
			// base throws, the result stays false.
			blnResult = super.onKeyDown(keyCode, event, Config.ACTIVITY_STUDENT_LIST001_RESULT_CODE_RETURN);
		} catch (Exception ex) {
			// 自定义返回操作错误
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
		return blnResult;
	}
	
	@Override
	protected void init() throws Exception {
		try {
			// 初始化图像列表
			mcImageList = new MyLruCacheForBitmap();
			
			// 初始化UI组件对象
			ivReturn = (ImageView)findViewById(R.id.ivReturnForStudentList001AC);
			rlRefreshStudentList = (RelativeLayout)findViewById(R.id.rlRefreshStudentListForStudentList001AC);
			tvEmptyStudentList = (TextView)findViewById(R.id.tvEmptyStudentListForStudentList001AC);
			wfflStudentList = (WaterFallFlowListView)findViewById(R.id.wfflStudentListForStudentList001AC);
			// 设置是否在列表底部自动读取数据方式
			wfflStudentList.setDoMoreWhenBottom(false);
			// 设置列表刷新数据监听类
			wfflStudentList.setOnRefreshListener(wfflStudentListOnRefreshWaterFallFlowListViewListener);
			// 设置列表加载数据监听类
			wfflStudentList.setOnMoreListener(wfflStudentListOnDoMoreWaterFallFlowListViewListener);
			// The adapter gets the same oStudents instance the runnables change, not a copy.
			fsaStudentList = new StudentSimpleAdapter(oStudents);
			wfflStudentList.setAdapter(fsaStudentList);
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	@Override
	protected void bindParam(Bundle bdParam) throws Exception {
		try {
			// 获取传入参数
			if (bdParam != null) {
				// A missing extra or key leaves filter as an empty JSONObject, so deal ends in the
				// defeat branch; a malformed JSON string throws a JSONException, which goes up to
				// the caller.
				if (bdParam.containsKey("filter")) {
					filter = new JSONObject(bdParam.getString("filter"));
				}
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	protected void bindListener() throws Exception {
		try {
			ivReturn.setOnClickListener(ivReturnOnClickListener);
		} catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	protected void bindData() throws Exception {
		try {
			super.bindData();
			
			// The first load uses the append runnable; intStudentListBottom is still 0 here, so it
			// fetches the first page.
			bindStudentList();
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/************ 绑定显示定义 ************/
	protected void bindStudentList() throws Exception {
		try {
			rlRefreshStudentList.setVisibility(View.VISIBLE);
			// The network request runs on a new Thread so that it is off the calling thread.
			new Thread(new bindStudentListRunnable(context, hdMain, pdMain)).start();
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	// 绑定班级项内部类
	private class StudentClassViewHolder {
		/**
		 * Row view for one class inside a student item; the holder stores itself as the view's tag
		 * so getView can recover it when the view is reused.
		 */
		public View item = null;
		public TextView tvStudentSubjectName = null;
		public TextView tvStudentCourseName = null;
		
		@SuppressLint("InflateParams")
		public StudentClassViewHolder() {
			item = inflater.inflate(R.layout.self_vw_student_list_001_studentlist_item_classeslist_item, null);
			tvStudentSubjectName = (TextView)item.findViewById(R.id.tvStudentSubjectNameForStudentList001StudentListItemClassesListItemVW);
			tvStudentCourseName = (TextView)item.findViewById(R.id.tvStudentCourseNameForStudentList001StudentListItemClassesListItemVW);
			item.setTag(this);
		}
	}
	
	// 绑定列表项内部类
	private class StudentViewHolder {
		/**
		 * The click listener is attached once, when the view is inflated; the student field is
		 * overwritten in each getView, so a tap reads whichever student was bound last.
		 */
		public View item = null;
		public SStudent student = null;
		public ImageView ivStudentFace = null;
		public TextView tvStudentName = null;
		public TextView tvStudentAge = null;
		public LinearLayout llStudentClassesList = null;
		
		@SuppressLint("InflateParams")
		public StudentViewHolder() {
			item = inflater.inflate(R.layout.self_vw_student_list_001_studentlist_item, null);
			ivStudentFace = (ImageView)item.findViewById(R.id.ivStudentFaceForStudentList001StudentListItemVW);
			tvStudentName = (TextView)item.findViewById(R.id.tvStudentNameForStudentList001StudentListItemVW);
			tvStudentAge = (TextView)item.findViewById(R.id.tvStudentAgeForStudentList001StudentListItemVW);
			llStudentClassesList = (LinearLayout)item.findViewById(R.id.llStudentClassesListForStudentList001StudentListItemVW);
			item.setTag(this);
			item.setOnClickListener(StudentListItemOnClickListener);
		}
	}
	
	// 绑定列表项数据适配类
	private class StudentSimpleAdapter extends SimpleAdapter {
		/**
		 * Same list as oStudents; getView reads rows from here by position.
		 */
		private List<? extends Map<String, ?>> datas = null;
		
		public StudentSimpleAdapter(List<? extends Map<String, ?>> datas) {
			// Resource 0 and the empty from/to arrays are passed because getView is fully
			// overridden and builds each row itself.
			super(context, datas, 0, new String[]{}, new int[]{});
			this.datas = datas;
		}
		
		@Override
		public View getView(int position, View item, ViewGroup parent) {
			StudentViewHolder holder = null;
			// A null item means there is no view to recycle, so a new holder is inflated;
			// otherwise the holder comes back from the view's tag.
			if (item == null) {
				holder = new StudentViewHolder();
				item = holder.item;
			} else {
				holder = (StudentViewHolder)item.getTag();
			}
			holder.student = (SStudent)this.datas.get(position).get("student");
			
			// 显示学生头像图片
			if (holder.ivStudentFace.getTag() == null || !holder.ivStudentFace.getTag().toString().equals(holder.student.face)) {
				holder.ivStudentFace.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
				holder.ivStudentFace.setTag(holder.student.face);
			}
			// The image load is requested on every bind, with UnitDAL.getPX(context, 80) used for
			// both width and height.
			loadBitmap(holder.student.face, 
					holder.ivStudentFace, 
					UnitDAL.getPX(context, 80), 
					UnitDAL.getPX(context, 80));
			
			// 显示学生信息
			holder.tvStudentName.setText(holder.student.name);
			// An age of "0" or a blank age hides the label with INVISIBLE, so it keeps its layout
			// space; an age of "7" shows as "7岁".
			if (holder.student.age.equals("0") || holder.student.age.trim().equals("")) {
				holder.tvStudentAge.setVisibility(View.INVISIBLE);
			} else {
				holder.tvStudentAge.setVisibility(View.VISIBLE);
				holder.tvStudentAge.setText(holder.student.age + "岁");
			}
			
			// 显示学生班级，最多显示5个
			int intfor = 0;
			// With no classes the whole container is hidden, and any child rows left from a reused
			// view stay as they were.
			if (holder.student.classes == null || holder.student.classes.size() == 0) {
				holder.llStudentClassesList.setVisibility(View.GONE);
			} else {
				holder.llStudentClassesList.setVisibility(View.VISIBLE);
				// The loop covers both the student's classes and the existing children, so
				// leftover rows from a reused view are hidden. With 4 old children and 2 classes,
				// indexes 0–1 are filled and 2–3 are set GONE. With 7 classes, only 5 are shown.
				for (intfor = 0; intfor < 5 && (intfor < holder.student.classes.size()
						|| intfor < holder.llStudentClassesList.getChildCount()); intfor++) {
					try {
						// 列表中已有则复用，没有则新建
						View vClass = null;
						StudentClassViewHolder subholder = null;
						// Children are only ever appended in index order, so child i holds the row
						// for class i.
						if (intfor < holder.llStudentClassesList.getChildCount()) {
							vClass = holder.llStudentClassesList.getChildAt(intfor);
							subholder = (StudentClassViewHolder)vClass.getTag();
						} else {
							subholder = new StudentClassViewHolder();
							vClass = subholder.item;
						}
						
						// 如果有班级信息就设置为显示
						if (intfor < holder.student.classes.size()) {
							// 科目名与课程名互相包含时只显示其中一个
							if (holder.student.classes.get(intfor).coursename.indexOf(
									holder.student.classes.get(intfor).subjectname.trim()) >= 0) {
								subholder.tvStudentSubjectName.setVisibility(View.GONE);
								subholder.tvStudentCourseName.setVisibility(View.VISIBLE);
								subholder.tvStudentCourseName.setText(holder.student.classes.get(intfor).coursename);
							} else if (holder.student.classes.get(intfor).subjectname.indexOf(
									holder.student.classes.get(intfor).coursename.trim()) >= 0) {
								subholder.tvStudentSubjectName.setVisibility(View.VISIBLE);
								subholder.tvStudentSubjectName.setText(holder.student.classes.get(intfor).subjectname);
								subholder.tvStudentCourseName.setVisibility(View.GONE);
							} else {
								subholder.tvStudentSubjectName.setVisibility(View.VISIBLE);
								subholder.tvStudentSubjectName.setText(holder.student.classes.get(intfor).subjectname);
								subholder.tvStudentCourseName.setVisibility(View.VISIBLE);
								subholder.tvStudentCourseName.setText(holder.student.classes.get(intfor).coursename);
							}
							// 没有则加入列表
							if (intfor >= holder.llStudentClassesList.getChildCount()) {
								holder.llStudentClassesList.addView(vClass);
							}
							// 并设置显示
							vClass.setVisibility(View.VISIBLE);
						} else {
							// Rows past the student's class count are hidden rather than removed,
							// so they can be reused by a later bind.
							vClass.setVisibility(View.GONE);
						}
					} catch (Exception ex) {
					}
				}
			}
			
			return item;
		}
	}
	
	/************ 绑定事件操作定义 ************/
	// 点击返回按钮
	private OnClickListener ivReturnOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) { 
			// 隐藏软键盘
			try {
				// getCurrentFocus can return null when no view has focus; the resulting exception
				// is swallowed so the return still proceeds.
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), 
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception ex) {
			}

			try {
				// 执行返回动作
				fallback(context, Config.ACTIVITY_STUDENT_LIST001_RESULT_CODE_RETURN);
				// The transition is applied right after fallback so that it is used for this
				// activity's exit.
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			} catch (Exception ex) {
				// 显示返回按钮错误
				hdMain.sendMessage(new MyResult(List001Activity.this, ex).toMessage());
			}
		}};
	// 下拉刷新列表操作
	private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflStudentListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener() {
		@Override
		public boolean onRefresh() {
			try {
				// 加载最新列表数据
				intStudentListBottom = 0;
				// The offset is reset before the thread starts, so the refresh deal requests from
				// 0.
				new Thread(new refreshStudentListRunnable(context, hdMain, pdMain)).start();
			} catch (Exception ex) {
				// 显示学生列表错误
				hdMain.sendMessage(new MyResult(List001Activity.this, ex).toMessage());
			}
			
			return false;
		}};
	// 加载更多列表操作
	private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflStudentListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener() {
		@Override
		public boolean onMore() {
			// Load-more uses the append runnable, which reads intStudentListBottom when its deal
			// runs.
			try {
				// 加载更多数据
				new Thread(new bindStudentListRunnable(context, hdMain, pdMain)).start();
			} catch (Exception ex) {
				// 显示学生列表错误
				hdMain.sendMessage(new MyResult(List001Activity.this, ex).toMessage());
			}
			
			return false;
		}};
	// 点击列表项操作
	private OnClickListener StudentListItemOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 隐藏软键盘
			try {
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), 
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception ex) {
			}

			try {
				// The tag is the StudentViewHolder set in its constructor, so holder.student is
				// the student bound to this row.
				final StudentViewHolder holder = (StudentViewHolder)v.getTag();
				Intent itForTaskList = new Intent(context, TaskList001Activity.class);
				itForTaskList.putExtra("id", holder.student.id);
				itForTaskList.putExtra("url", holder.student.url);
				// The student's id and url are passed as extras, and the task list is started for
				// a result under the list's request code.
				startActivityForResult(itForTaskList, Config.ACTIVITY_STUDENT_LIST001_REQUEST_CODE);
				overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			} catch (Exception ex) {
				// 显示学生列表项错误
				hdMain.sendMessage(new MyResult(List001Activity.this, ex).toMessage());
			}
		}};
	
	/************ 数据后台操作定义 ************/
	// 加载学生列表数据
	protected class bindStudentListRunnable extends MyRunnable {
		public bindStudentListRunnable(Context context, Handler hdInvoker) {
			super(context, hdInvoker);
		}
		/**
		 * This is the three-argument form used in this activity, with pdMain passed as the
		 * progress dialog.
		 */
		public bindStudentListRunnable(Context context, Handler hdInvoker, ProgressDialog pdInvoker) {
			super(context, hdInvoker, pdInvoker);
		}
		
		/**
		 * Only a "teacher" key triggers a fetch, and it is checked first, so it wins when several
		 * keys are present; every other filter gives MyResultDAL.defeat(this, 1). Requests use an
		 * empty order string and a page size of 10.
		 */
		@Override
		protected MyResult deal() throws Exception {
			try {
				MyResult lmrResult = null;
				// 获取filter排序标识
				String strOrder = "";
				// 获取filter起始位数
				int intStart = intStudentListBottom;
				// 获取filter加载数量
				int intCount = 10;
				if (filter.has("teacher")) {
					// 按老师获取学生列表
					String strTeacherID = filter.getString("teacher");
					lmrResult = SStudentDAL.getStudentListByTeacher(context, strTeacherID, strOrder, intStart, intCount);
				} else if (filter.has("student")) {
					// 暂不支持按学生筛选
					lmrResult = MyResultDAL.defeat(this, 1);
				} else if (filter.has("parent")) {
					// 暂不支持按家长筛选
					lmrResult = MyResultDAL.defeat(this, 1);
				} else if (filter.has("class")) {
					// 暂不支持按班级筛选
					lmrResult = MyResultDAL.defeat(this, 1);
				} else {
					// 无筛选条件
					lmrResult = MyResultDAL.defeat(this, 1);
				}
				return lmrResult;
			} catch (Exception ex) {
				throw ex;
			}
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void success(MyResult lmrResult) throws Exception {
			try {
				// Code > 0 means success; any other code leaves the list and the empty label
				// unchanged.
				if (lmrResult.Code > 0) {
					// 数据成功，显示成功数据
					ArrayList<SStudent> oTemp = (ArrayList<SStudent>)lmrResult.Data;
					// New rows are collected in a temporary list first, so oStudents is locked
					// only for the final append.
					List<HashMap<String, Object>> oStudentsTMP = new ArrayList<HashMap<String, Object>>();
					for (SStudent stuTemp : oTemp) {
						try {
							// 查询是否已经存在列表中
							boolean blnAdd = true;
							// Duplicate check by id, scanning the current list once for each
							// returned student; any error on a row is ignored and that row counts
							// as not found.
							for (Map<String, Object> oStudentTemp : oStudents) {
								try {
									if (oStudentTemp.containsKey("student")
											&& ((SStudent)oStudentTemp.get("student")).id.equals(stuTemp.id)) {
										blnAdd = false;
										break;
									}
								} catch (Exception ex) {
								}
							}
							// 不存在则准备添加
							if (blnAdd) {
								HashMap<String, Object> item = new HashMap<String, Object>();
								item.put("student", stuTemp);
								oStudentsTMP.add(item);
							}
							// The offset is counted even for skipped duplicates, so it tracks
							// server rows. If the server returns 10 rows and 3 are already listed,
							// 7 are appended and the offset still grows by 10.
							++intStudentListBottom;
						} catch (Exception ex) {
						}
					}
					// Appending, hiding the empty label and notifying the adapter all happen
					// inside one lock on oStudents.
					synchronized (oStudents) {
						oStudents.addAll(oStudentsTMP);
						tvEmptyStudentList.setVisibility(View.GONE);
						fsaStudentList.notifyDataSetChanged();
					}
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
		
		@Override
		protected void finish() {
			try {
				rlRefreshStudentList.setVisibility(View.GONE);
				// Clears the list's load-more state; this path also runs for the initial load
				// started by bindStudentList.
				wfflStudentList.doneMore();
			} catch (Exception ex) {
				// 显示结束操作错误
				hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}
			super.finish();
		}
	}
	
	// 刷新学生列表数据
	protected class refreshStudentListRunnable extends MyRunnable {
		public refreshStudentListRunnable(Context context, Handler hdInvoker) {
			super(context, hdInvoker);
		}
		public refreshStudentListRunnable(Context context, Handler hdInvoker, ProgressDialog pdInvoker) {
			super(context, hdInvoker, pdInvoker);
		}
		
		/**
		 * Same query logic as the append runnable; after onRefresh the offset it reads is 0.
		 */
		@Override
		protected MyResult deal() throws Exception {
			try {
				MyResult lmrResult = null;
				// 获取filter排序标识
				String strOrder = "";
				// 获取filter起始位数
				int intStart = intStudentListBottom;
				// 获取filter加载数量
				int intCount = 10;
				if (filter.has("teacher")) {
					// 按老师获取学生列表
					String strTeacherID = filter.getString("teacher");
					lmrResult = SStudentDAL.getStudentListByTeacher(context, strTeacherID, strOrder, intStart, intCount);
				} else if (filter.has("student")) {
					// 暂不支持按学生筛选
					lmrResult = MyResultDAL.defeat(this, 1);
				} else if (filter.has("parent")) {
					// 暂不支持按家长筛选
					lmrResult = MyResultDAL.defeat(this, 1);
				} else if (filter.has("class")) {
					// 暂不支持按班级筛选
					lmrResult = MyResultDAL.defeat(this, 1);
				} else {
					// 无筛选条件
					lmrResult = MyResultDAL.defeat(this, 1);
				}
				return lmrResult;
			} catch (Exception ex) {
				throw ex;
			}
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void success(MyResult lmrResult) throws Exception {
			try {
				if (lmrResult.Code > 0) {
					// 数据成功，显示成功数据
					ArrayList<SStudent> oTemp = (ArrayList<SStudent>)lmrResult.Data;
					List<HashMap<String, Object>> oStudentsTMP = new ArrayList<HashMap<String, Object>>();
					// No duplicate check is needed here, because this result replaces the whole
					// list; the offset is recounted from 0 over the returned rows.
					for (SStudent stuTemp : oTemp) {
						try {
							HashMap<String, Object> item = new HashMap<String, Object>();
							item.put("student", stuTemp);
							oStudentsTMP.add(item);
							++intStudentListBottom;
						} catch (Exception ex) {
						}
					}
					synchronized (oStudents) {
						// Clearing and refilling happen in one synchronized block, so the adapter
						// is notified only once the new page is in place.
						oStudents.clear();
						oStudents.addAll(oStudentsTMP);
						tvEmptyStudentList.setVisibility(View.GONE);
						fsaStudentList.notifyDataSetChanged();
					}
				} else {
					// 数据错误，清空列表并显示空提示
					synchronized (oStudents) {
						// A failed refresh clears the list and shows the empty label, whereas a
						// failed append leaves the list as it is.
						oStudents.clear();
						tvEmptyStudentList.setVisibility(View.VISIBLE);
						fsaStudentList.notifyDataSetChanged();
					}
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
		
		@Override
		protected void finish() {
			try {
				rlRefreshStudentList.setVisibility(View.GONE);
				// Clears the list's pull-to-refresh state, where the append runnable calls
				// doneMore instead.
				wfflStudentList.doneRefresh();
			} catch (Exception ex) {
				// 显示结束操作错误
				hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}
			super.finish();
		}
	}
}
