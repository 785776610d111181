/*
 * Lets a user pick students from a paged list loaded from the server, then returns the chosen ids
 * to the calling screen in an Intent extra. Launch extras set the query filter, the title, the
 * minimum and maximum count, the preselected ids and the ids to hide. The first filter key found
 * decides which server list is queried. Page loads, pull-to-refresh, select-all and invert each
 * start a MyRunnable on a new thread: its deal makes the query, and its success merges the
 * students into the shared oStudents rows or into the chosedstudentids list. The adapter draws
 * each checkbox from chosedstudentids, so every change to the selection ends with
 * notifyDataSetChanged and refreshStatus, and refreshStatus enables the commit button only once
 * mincount is reached.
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
import lib.dal.business.extend.MyMessageDAL;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SActivityDAL;
import lib.dal.business.server.SStudentDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SActivityMember;
import lib.model.business.server.SLessonMember;
import lib.model.business.server.SStudent;
import lib.model.business.Config;

import org.json.JSONObject;

public class ChoseActivity extends MyActivity {

	// 上下文
	private Context context = this;

	/**
	 * Query filter read from the launch extras. The runnables test its keys in a fixed order (org,
	 * teacher, student, parent, class, group, lesson, activity) and use the first one present.
	 * With the default empty object, every load takes the MyResultDAL.defeat path and makes no
	 * server call.
	 */
	private JSONObject filter = new JSONObject();
	/**
	 * Shown only when non-empty. An empty title extra leaves whatever text the layout gives
	 * tvTitle.
	 */
	private String title = "选择学员";
	/**
	 * Commit stays disabled until at least this many ids are chosen. With the default 1, an empty
	 * selection cannot be committed; a value of 0 allows it.
	 */
	private int mincount = 1;
	/**
	 * Upper bound on the selection. 0 means no limit and also shows the select-all button. 1
	 * switches to single-choice mode with hidden checkboxes. Any larger value is enforced by item
	 * taps and by invert.
	 */
	private int maxcount = 0;
	/**
	 * Selected student ids in the order they were tapped. This is the list returned on commit and
	 * the one the adapter reads to draw each checkbox; a list from the extras can replace it.
	 */
	private ArrayList<String> chosedstudentids = new ArrayList<String>();
	/**
	 * Ids that are never shown as rows and never added by select-all or invert. A list from the
	 * extras replaces this empty default.
	 */
	private ArrayList<String> removedstudentids = new ArrayList<String>();
	/**
	 * Server offset for the next page. It grows by one for each student handed to success, plus,
	 * for lesson and activity filters, the members skipped in deal, so it counts raw server rows.
	 * Pull-to-refresh resets it to 0.
	 */
	private int intStudentListBottom = 0;
	/**
	 * Rows backing the adapter. Each row is a map with the single key "student" holding an
	 * SStudent. The adapter holds this same list object, so changing it here and calling
	 * notifyDataSetChanged is how the list updates. Writes are done inside synchronized blocks on
	 * the list.
	 */
	private List<Map<String, Object>> oStudents = new ArrayList<Map<String, Object>>();

	// 界面控件
	private TextView tvTitle;
	private ImageView ivReturn;
	private TextView tvCommit;
	/**
	 * Loading overlay, shown while a page request runs and hidden in the runnables' finish.
	 */
	private RelativeLayout rlRefreshStudentList;
	/**
	 * Made visible only by a refresh that returns a non-positive Code; any page that adds rows
	 * hides it again.
	 */
	private TextView tvEmptyStudentList;
	private WaterFallFlowListView wfflStudentList;
	private StudentSimpleAdapter fsaStudentList;
	private TextView tvChoseAll;
	private TextView tvChoseReverse;
	private TextView tvChoseNone;

	/**
	 * Hands the layout to MyActivity's onCreate. Any exception becomes a MyResult message on
	 * hdMain instead of escaping the lifecycle call.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState, R.layout.self_ac_student_chose);
		} catch (Exception e) {
			super.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	/**
	 * Clears the rows under the same lock the runnables use. super.onDestroy sits in finally so it
	 * still runs if the clearing throws.
	 */
	@Override
	protected void onDestroy() {
		try {

			// 释放资源
			synchronized (oStudents) {
				oStudents.clear();
			}

		} catch (Exception e) {
			super.hdMain.sendMessage(new MyResult(this, e).toMessage());
		} finally {
			super.onDestroy();
		}
	}

	/**
	 * Delegates to MyActivity with the return result code, the same code the back arrow uses. If
	 * that throws, false is returned and the key counts as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		try {
			ret = super.onKeyDown(keyCode, event, Config.ACTIVITY_STUDENT_CHOSE_RESULT_CODE_RETURN);
		} catch (Exception e) {
			super.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
		return ret;
	}

	/**
	 * Finds every view, wires the list view's refresh and more listeners, and attaches the adapter
	 * over oStudents. bindListener and bindData dereference these fields, so this must have run
	 * before them.
	 */
	@Override
	protected void init() throws Exception {
		try {

			// 实例化缓存类
			super.mcImageList = new MyLruCacheForBitmap();

			// 实例化控件
			this.tvTitle = (TextView) super.findViewById(R.id.tvTitleForStudentChoseAC);
			this.ivReturn = (ImageView) super.findViewById(R.id.ivReturnForStudentChoseAC);
			this.tvCommit = (TextView) super.findViewById(R.id.tvCommitForStudentChoseAC);
			this.rlRefreshStudentList = (RelativeLayout) super.findViewById(R.id.rlRefreshStudentListForStudentChoseAC);
			this.tvEmptyStudentList = (TextView) super.findViewById(R.id.tvEmptyStudentListForStudentChoseAC);
			this.wfflStudentList = (WaterFallFlowListView) super.findViewById(R.id.wfflStudentListForStudentChoseAC);
			this.wfflStudentList.setDoMoreWhenBottom(false);
			this.wfflStudentList.setOnRefreshListener(this.wfflStudentListOnRefreshWaterFallFlowListViewListener);
			this.wfflStudentList.setOnMoreListener(this.wfflStudentListOnDoMoreWaterFallFlowListViewListener);
			// The adapter gets oStudents itself, which is why the runnables can update rows just
			// by changing that list.
			this.fsaStudentList = new StudentSimpleAdapter(this.oStudents);
			this.wfflStudentList.setAdapter(this.fsaStudentList);
			this.tvChoseAll = (TextView) super.findViewById(R.id.tvChoseAllForStudentChoseAC);
			this.tvChoseReverse = (TextView) super.findViewById(R.id.tvChoseReverseForStudentChoseAC);
			this.tvChoseNone = (TextView) super.findViewById(R.id.tvChoseNoneForStudentChoseAC);

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Overrides a default only for keys present in the extras, so a caller can pass any subset.
	 * The counts go through toString before parseInt, so 3 and "3" both give 3; a non-numeric
	 * value throws NumberFormatException out of this method.
	 */
	@Override
	protected void bindParam(Bundle param) throws Exception {
		if (param != null) {
			try {

				if (param.containsKey("filter"))
					this.filter = new JSONObject(param.getString("filter"));
				if (param.containsKey("title"))
					this.title = param.getString("title");
				if (param.containsKey("mincount"))
					this.mincount = Integer.parseInt(param.get("mincount").toString());
				if (param.containsKey("maxcount"))
					this.maxcount = Integer.parseInt(param.get("maxcount").toString());
				// A null value here is replaced with an empty list later by refreshStatus.
				if (param.containsKey("chosedstudentids"))
					this.chosedstudentids = (ArrayList<String>) param.get("chosedstudentids");
				if (param.containsKey("removedstudentids"))
					this.removedstudentids = (ArrayList<String>) param.get("removedstudentids");

			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * Only the fixed buttons are wired here. Each row gets its click listener in the
	 * StudentViewHolder constructor.
	 */
	@Override
	protected void bindListener() throws Exception {
		try {

			// 绑定控件组件监听器
			this.ivReturn.setOnClickListener(this.ivReturnOnClickListener);
			this.tvCommit.setOnClickListener(this.tvCommitOnClickListener);
			this.tvChoseAll.setOnClickListener(this.tvChoseAllOnClickListener);
			this.tvChoseReverse.setOnClickListener(this.tvChoseReverseOnClickListener);
			this.tvChoseNone.setOnClickListener(this.tvChoseNoneOnClickListener);

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Needs the views from init and the values from bindParam. It sets the select-all visibility,
	 * the title and the commit button, then starts the first page load at offset 0.
	 */
	@Override
	protected void bindData() throws Exception {
		try {
			super.bindData();

			// Select-all is offered only when there is no upper limit, so choseAllRunnable never
			// has to check maxcount.
			if (this.maxcount == 0)
				this.tvChoseAll.setVisibility(View.VISIBLE);
			else
				this.tvChoseAll.setVisibility(View.GONE);

			// 绑定标题
			if (!this.title.equals(""))
				this.tvTitle.setText(this.title);

			// 刷新状态
			this.refreshStatus();

			// 绑定学员列表
			this.bindStudentList();

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Shows the loading overlay and starts loading a page at the current intStudentListBottom. The
	 * overlay is hidden again in bindStudentListRunnable.finish.
	 */
	protected void bindStudentList() throws Exception {
		try {

			this.rlRefreshStudentList.setVisibility(View.VISIBLE);

			new Thread(new bindStudentListRunnable(this.context, this.hdMain, this.pdMain)).start();

		} catch (Exception e) {
			throw e;
		}
	}

	/** 刷新状态 */
	public void refreshStatus() throws Exception {
		try {

			// A null chosen list from the extras is replaced here, so later steps can rely on
			// having a list.
			if (this.chosedstudentids == null)
				this.chosedstudentids = new ArrayList<String>();

			// Commit is enabled, with the count shown, once the selection reaches mincount.
			// Example: mincount 2 with 3 ids chosen shows 3 and enables the button; with 1 id it
			// shows the plain label and disables it.
			if (this.chosedstudentids.size() >= this.mincount) {
				// 绑定按钮
				this.tvCommit.setText("完成（" + String.valueOf(this.chosedstudentids.size()) + "）");
				this.tvCommit.setEnabled(true);
			} else {
				// 绑定按钮
				this.tvCommit.setText("完成");
				this.tvCommit.setEnabled(false);
			}

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * The back arrow leaves through the base class's fallback with the return code, the same one
	 * onKeyDown passes, so the caller can tell a cancel from a commit.
	 */
	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Hiding the keyboard has its own try with an empty catch because getCurrentFocus can
			// return null. That failure must not stop the action below it; the other click
			// handlers use the same guard.
			try {
				immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}

			try {

				fallback(context, Config.ACTIVITY_STUDENT_CHOSE_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);

			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(ChoseActivity.this, e).toMessage());
			}

		}
	};

	/**
	 * Returns chosedstudentids in the "chosedstudentids" extra with the commit result code, then
	 * finishes. A disabled view fires no clicks, and refreshStatus disables this button below
	 * mincount, so any tap that reaches here already meets the minimum.
	 */
	private View.OnClickListener tvCommitOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			try {
				immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}

			try {

				Intent intent = new Intent();
				intent.putExtra("chosedstudentids", ChoseActivity.this.chosedstudentids);
				ChoseActivity.this.setResult(Config.ACTIVITY_STUDENT_CHOSE_RESULT_CODE_COMMIT, intent);
				ChoseActivity.this.finish();
				// The transition is set right after finish so that it applies to this activity's
				// exit.
				ChoseActivity.this.overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);

			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(ChoseActivity.this, e).toMessage());
			}

		}
	};

	/**
	 * Pull-to-refresh reloads from the start. The offset is zeroed before the thread starts so
	 * that refreshStudentListRunnable.deal reads 0, and its success then replaces every row.
	 */
	private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflStudentListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener() {
		@Override
		public boolean onRefresh() {

			try {

				ChoseActivity.this.intStudentListBottom = 0;

				new Thread(new refreshStudentListRunnable(ChoseActivity.this.context, ChoseActivity.this.hdMain,
						ChoseActivity.this.pdMain)).start();

			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(ChoseActivity.this, e).toMessage());
			}

			return false;
		}
	};

	/**
	 * Loads the next page from the current offset and appends it. The runnable's finish calls
	 * doneMore on the list view.
	 */
	private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflStudentListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener() {
		@Override
		public boolean onMore() {

			try {

				new Thread(new bindStudentListRunnable(ChoseActivity.this.context, ChoseActivity.this.hdMain,
						ChoseActivity.this.pdMain)).start();

			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(ChoseActivity.this, e).toMessage());
			}

			return false;
		}
	};

	// StudentList
	private View.OnClickListener StudentListItemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			try {
				immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}

			try {

				// Every row view carries its StudentViewHolder as its tag, and getView has already
				// stored the row's student in that holder.
				StudentViewHolder viewholder = (StudentViewHolder) v.getTag();

				// In single-choice mode the tapped id replaces whatever ids were passed in, and
				// the screen returns with result code 341 at once. No checkbox is toggled.
				if (ChoseActivity.this.maxcount == 1) {

					ChoseActivity.this.chosedstudentids.clear();
					ChoseActivity.this.chosedstudentids.add(viewholder.student.id);

					Intent intent = new Intent();
					intent.putExtra("chosedstudentids", ChoseActivity.this.chosedstudentids);
					ChoseActivity.this.setResult(Config.ACTIVITY_STUDENT_CHOSE_RESULT_CODE_COMMIT, intent);
					ChoseActivity.this.finish();
					ChoseActivity.this.overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
				} else {
					// Multi-choice toggles on the checkbox tag that getView set ("1" checked, "0"
					// unchecked), not on list membership. Checking is refused with a message once
					// maxcount is reached, for example maxcount 3 with 3 already chosen. A row
					// tagged "0" whose id is already chosen is left unchanged.
					if (viewholder.ivChosed.getTag().toString().equals("1")) {
						viewholder.ivChosed
								.setImageResource(R.drawable.self_common_image_ckeckbox_001_bg_checked_false);
						viewholder.ivChosed.setTag("0");
						if (ChoseActivity.this.chosedstudentids.contains(viewholder.student.id))
							ChoseActivity.this.chosedstudentids.remove(viewholder.student.id);
					} else if (!ChoseActivity.this.chosedstudentids.contains(viewholder.student.id)) {
						if (ChoseActivity.this.maxcount > 0 && ChoseActivity.this.chosedstudentids.size() >= ChoseActivity.this.maxcount) {
							ChoseActivity.this.hdMain.sendMessage(MyMessageDAL.toMessage(context, "最多只能选择" + String.valueOf(ChoseActivity.this.maxcount) + "人"));
						} else {
							viewholder.ivChosed
									.setImageResource(R.drawable.self_common_image_ckeckbox_001_bg_checked_true);
							viewholder.ivChosed.setTag("1");
							ChoseActivity.this.chosedstudentids.add(viewholder.student.id);
						}
					}
					// Runs after every toggle, refused or not, so the commit label and button
					// state always match the list size.
					ChoseActivity.this.refreshStatus();
				}

			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(ChoseActivity.this, e).toMessage());
			}

		}
	};

	/**
	 * Select-all shows a non-cancelable spinner and passes it to choseAllRunnable, which loads the
	 * whole filtered list in one request.
	 */
	private View.OnClickListener tvChoseAllOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			try {
				immMain.hideSoftInputFromWindow(ChoseActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}

			try {

				// 显示进度条
				ChoseActivity.this.pdMain = new ProgressDialog(context);
				ChoseActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置样式为圆形样式
				ChoseActivity.this.pdMain.setTitle("提示");
				ChoseActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
				ChoseActivity.this.pdMain.setCancelable(false);
				ChoseActivity.this.pdMain.setCanceledOnTouchOutside(false);
				ChoseActivity.this.pdMain.setIndeterminate(false);
				ChoseActivity.this.pdMain.show();

				new Thread(new choseAllRunnable(ChoseActivity.this.context, ChoseActivity.this.hdMain,
						ChoseActivity.this.pdMain)).start();

			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(ChoseActivity.this, e).toMessage());
			}

		}
	};

	/**
	 * Invert uses the same non-cancelable spinner. choseReverseRunnable works out the new
	 * selection from a full fetch.
	 */
	private View.OnClickListener tvChoseReverseOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			try {
				immMain.hideSoftInputFromWindow(ChoseActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}

			try {

				// 显示进度条
				ChoseActivity.this.pdMain = new ProgressDialog(context);
				ChoseActivity.this.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置样式为圆形样式
				ChoseActivity.this.pdMain.setTitle("提示");
				ChoseActivity.this.pdMain.setMessage("正在提交服务器，请稍后...");
				ChoseActivity.this.pdMain.setCancelable(false);
				ChoseActivity.this.pdMain.setCanceledOnTouchOutside(false);
				ChoseActivity.this.pdMain.setIndeterminate(false);
				ChoseActivity.this.pdMain.show();

				new Thread(new choseReverseRunnable(ChoseActivity.this.context, ChoseActivity.this.hdMain,
						ChoseActivity.this.pdMain)).start();

			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(ChoseActivity.this, e).toMessage());
			}

		}
	};

	/**
	 * Clearing needs no server call. Emptying the list and notifying the adapter makes getView
	 * redraw every visible checkbox unchecked; refreshStatus then disables commit whenever
	 * mincount is above 0.
	 */
	private View.OnClickListener tvChoseNoneOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			try {
				immMain.hideSoftInputFromWindow(ChoseActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}

			try {

				ChoseActivity.this.chosedstudentids.clear();
				// The notify is made while holding the lock that the runnables take when they
				// change oStudents.
				synchronized (ChoseActivity.this.oStudents) {
					ChoseActivity.this.fsaStudentList.notifyDataSetChanged();
				}

				ChoseActivity.this.refreshStatus();

			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(ChoseActivity.this, e).toMessage());
			}

		}
	};

	/**
	 * Loads one page of up to 10 students at intStudentListBottom and appends those not already
	 * listed or hidden. deal picks the server call from the filter and, for lesson and activity
	 * filters, turns members into SStudent objects. success casts Data to an ArrayList of
	 * SStudent.
	 */
	protected class bindStudentListRunnable extends MyRunnable {
		public bindStudentListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public bindStudentListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			try {

				final String strOrder = "";
				final int intStart = intStudentListBottom;
				final int intCount = 10;

				MyResult objResult = null;

				// The first filter key present wins, in this order. A filter holding both org and
				// teacher queries by org only.
				if (ChoseActivity.this.filter.has("org")) {
					String strOrgID = ChoseActivity.this.filter.getString("org");
					objResult = SStudentDAL.getStudentListByOrg(context, strOrgID, strOrder, intStart, intCount);
				} else if (ChoseActivity.this.filter.has("teacher")) {
					String strTeacherID = ChoseActivity.this.filter.getString("teacher");
					objResult = SStudentDAL.getStudentListByTeacher(context, strTeacherID, strOrder, intStart,
							intCount);
				} else if (ChoseActivity.this.filter.has("student")) {
					String strStudentID = ChoseActivity.this.filter.getString("student");
					objResult = SStudentDAL.getStudentListByStudent(context, strStudentID, strOrder, intStart, intCount);
				} else if (ChoseActivity.this.filter.has("parent")) {
					String strParentID = ChoseActivity.this.filter.getString("parent");
					objResult = SStudentDAL.getStudentListByParent(context, strParentID, strOrder, intStart, intCount);
				} else if (ChoseActivity.this.filter.has("class")) {
					String strClassID = ChoseActivity.this.filter.getString("class");
					objResult = SStudentDAL.getStudentListByClass(context, strClassID, strOrder, intStart, intCount);
				} else if (ChoseActivity.this.filter.has("group")) {
					String strGroupID = ChoseActivity.this.filter.getString("group");
					objResult = SStudentDAL.getStudentListByGroup(context, strGroupID, strOrder, intStart, intCount);
				} else if (ChoseActivity.this.filter.has("lesson")) {
					String strLessonID = ChoseActivity.this.filter.getString("lesson");
					String strStateID = "";
					// As in the other three runnables, the state filter accepts any stateid that
					// occurs inside the state string. For example, a state of "1,2" matches
					// stateid "2".
					if (filter.has("state"))
						strStateID = ChoseActivity.this.filter.getString("state");
					objResult = SSubjectDAL.getLessonMemberList(context, strLessonID, strOrder, intStart, intCount);
					// When State is false, the raw result is returned below without conversion.
					if (objResult.State) {
						ArrayList<SStudent> students = new ArrayList<SStudent>();
						ArrayList<SLessonMember> members = (ArrayList<SLessonMember>) objResult.Data;
						for (SLessonMember member : members) {
							try {
								// When strStateID is empty, the indexOf test is skipped, so
								// members with a null stateid still pass. Otherwise, a member that
								// throws here is dropped by the empty catch rather than failing
								// the whole page.
								if (member.student != null && (strStateID.equals("") || strStateID.indexOf(member.stateid) >= 0))
									students.add(member.student);
							} catch (Exception e) {
							}
						}
						// Skipped members are counted here and kept members in success, so the
						// offset moves by the full server page. Example: 10 members with 7
						// matching students adds 3 here and 7 in success, so the offset moves by
						// 10.
						ChoseActivity.this.intStudentListBottom += members.size() - students.size();
						return MyResultDAL.success_5(objResult.Code, "", students);
					}
				} else if (ChoseActivity.this.filter.has("activity")) {
					String strActivityID = ChoseActivity.this.filter.getString("activity");
					objResult = SActivityDAL.getMemberListByActivity(context, strActivityID, strOrder, intStart,
							intCount);
					if (objResult.State) {
						ArrayList<SStudent> students = new ArrayList<SStudent>();
						ArrayList<SActivityMember> members = (ArrayList<SActivityMember>) objResult.Data;
						for (SActivityMember member : members) {
							try {
								// Only members of type "student" whose model is an SStudent are
								// kept. A member with a null type throws and is skipped by the
								// catch.
								if (member.type.equals("student") && member.model != null
										&& member.model instanceof SStudent)
									students.add((SStudent) member.model);
							} catch (Exception e) {
							}
						}
						// Same offset bookkeeping as the lesson branch.
						ChoseActivity.this.intStudentListBottom += members.size() - students.size();
						return MyResultDAL.success_5(objResult.Code, "", students);
					}
				} else
					objResult = MyResultDAL.defeat(this, 1);

				// For the first six filter keys, the server result is returned as it is; for a
				// filter with no known key, the MyResultDAL.defeat result is returned.
				return objResult;

			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		protected void success(MyResult objResult) throws Exception {
			try {

				// Only a positive Code appends rows. Otherwise the existing rows and the empty
				// view are left as they were.
				if (objResult.Code > 0) {

					ArrayList<SStudent> students = (ArrayList<SStudent>) objResult.Data;

					List<HashMap<String, Object>> oStudentsTMP = new ArrayList<HashMap<String, Object>>();
					for (SStudent student : students) {
						try {

							// 去除掉已存在于oStudents中的数据和removedstudentids数据
							boolean flag = true;
							// Scans the existing rows by id, so a student already shown from an
							// earlier page is not added twice; rows without a "student" key are
							// ignored. Example: if page 2 repeats id X from page 1, X is skipped
							// but still counted in the offset.
							for (Map<String, Object> oStudent : ChoseActivity.this.oStudents) {
								try {
									if (!oStudent.containsKey("student"))
										continue;
									if (((SStudent) oStudent.get("student")).id.equals(student.id)) {
										flag = false;
										break;
									}
								} catch (Exception e) {
								}
							}
							if (flag)
								if (!ChoseActivity.this.removedstudentids.contains(student.id)) {
									HashMap<String, Object> oStudent = new HashMap<String, Object>();
									oStudent.put("student", student);
									oStudentsTMP.add(oStudent);
								}

							// Counted for every student received, listed or not, so the next page
							// starts after all of them.
							ChoseActivity.this.intStudentListBottom += 1;

						} catch (Exception e) {
						}
					}
					// New rows are built outside the lock and added in one step. Then the empty
					// view is hidden and the adapter notified.
					synchronized (ChoseActivity.this.oStudents) {
						ChoseActivity.this.oStudents.addAll(oStudentsTMP);
						ChoseActivity.this.tvEmptyStudentList.setVisibility(View.GONE);
						ChoseActivity.this.fsaStudentList.notifyDataSetChanged();
					}
				}

			} catch (Exception e) {
				throw e;
			}
		}

		/**
		 * Hides the loading overlay and tells the list view the load-more is done. super.finish is
		 * outside the try so it runs even if those calls throw.
		 */
		@Override
		protected void finish() {
			try {
				ChoseActivity.this.rlRefreshStudentList.setVisibility(View.GONE);
				ChoseActivity.this.wfflStudentList.doneMore();
			} catch (Exception e) {
				super.hdMain.sendMessage(new MyResult(this, e).toMessage());
			}
			super.finish();
		}
	}

	/**
	 * Fetches up to 10000 students from offset 0, using the same filter rules as a page load, then
	 * adds every fetched id that is neither chosen nor hidden. The offset and the rows are left
	 * alone; only the adapter is redrawn.
	 */
	protected class choseAllRunnable extends MyRunnable {
		public choseAllRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public choseAllRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			try {

				final String strOrder = "";
				final int intStart = 0;
				final int intCount = 10000;

				MyResult objResult = null;

				if (ChoseActivity.this.filter.has("org")) {
					String strOrgID = ChoseActivity.this.filter.getString("org");
					objResult = SStudentDAL.getStudentListByOrg(context, strOrgID, strOrder, intStart, intCount);
				} else if (ChoseActivity.this.filter.has("teacher")) {
					String strTeacherID = ChoseActivity.this.filter.getString("teacher");
					objResult = SStudentDAL.getStudentListByTeacher(context, strTeacherID, strOrder, intStart,
							intCount);
				} else if (ChoseActivity.this.filter.has("student")) {
					String strStudentID = ChoseActivity.this.filter.getString("student");
					objResult = SStudentDAL.getStudentListByStudent(context, strStudentID, strOrder, intStart, intCount);
				} else if (ChoseActivity.this.filter.has("parent")) {
					String strParentID = ChoseActivity.this.filter.getString("parent");
					objResult = SStudentDAL.getStudentListByParent(context, strParentID, strOrder, intStart, intCount);
				} else if (ChoseActivity.this.filter.has("class")) {
					String strClassID = ChoseActivity.this.filter.getString("class");
					objResult = SStudentDAL.getStudentListByClass(context, strClassID, strOrder, intStart, intCount);
				} else if (ChoseActivity.this.filter.has("group")) {
					String strGroupID = ChoseActivity.this.filter.getString("group");
					objResult = SStudentDAL.getStudentListByGroup(context, strGroupID, strOrder, intStart, intCount);
				} else if (ChoseActivity.this.filter.has("lesson")) {
					String strLessonID = ChoseActivity.this.filter.getString("lesson");
					String strStateID = "";
					if (filter.has("state"))
						strStateID = ChoseActivity.this.filter.getString("state");
					objResult = SSubjectDAL.getLessonMemberList(context, strLessonID, strOrder, intStart, intCount);
					if (objResult.State) {
						ArrayList<SStudent> students = new ArrayList<SStudent>();
						ArrayList<SLessonMember> members = (ArrayList<SLessonMember>) objResult.Data;
						for (SLessonMember member : members) {
							try {
								if (member.student != null && (strStateID.equals("") || strStateID.indexOf(member.stateid) >= 0))
									students.add(member.student);
							} catch (Exception e) {
							}
						}
						return MyResultDAL.success_5(objResult.Code, "", students);
					}
				} else if (ChoseActivity.this.filter.has("activity")) {
					String strActivityID = ChoseActivity.this.filter.getString("activity");
					objResult = SActivityDAL.getMemberListByActivity(context, strActivityID, strOrder, intStart,
							intCount);
					if (objResult.State) {
						ArrayList<SStudent> students = new ArrayList<SStudent>();
						ArrayList<SActivityMember> members = (ArrayList<SActivityMember>) objResult.Data;
						for (SActivityMember member : members) {
							try {
								if (member.type.equals("student") && member.model != null
										&& member.model instanceof SStudent)
									students.add((SStudent) member.model);
							} catch (Exception e) {
							}
						}
						return MyResultDAL.success_5(objResult.Code, "", students);
					}
				} else
					objResult = MyResultDAL.defeat(this, 1);

				return objResult;

			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		protected void success(MyResult objResult) throws Exception {
			try {

				if (objResult.Code > 0) {

					ArrayList<SStudent> students = (ArrayList<SStudent>) objResult.Data;

					for (SStudent student : students) {
						try {

							// Existing selections are kept and duplicates are skipped. Example:
							// with [A] chosen and A, B, C fetched where C is hidden, the selection
							// becomes [A, B].
							if (!ChoseActivity.this.chosedstudentids.contains(student.id)
									&& !ChoseActivity.this.removedstudentids.contains(student.id))
								ChoseActivity.this.chosedstudentids.add(student.id);

						} catch (Exception e) {
						}
					}
					// Redraws the visible checkboxes to show the new ids, then refreshes the
					// commit button.
					synchronized (ChoseActivity.this.oStudents) {
						ChoseActivity.this.fsaStudentList.notifyDataSetChanged();
					}

					ChoseActivity.this.refreshStatus();
				}

			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * Fetches up to 1000 students from offset 0. The selection is replaced by the fetched students
	 * that were not chosen and are not hidden, so chosen ids outside the fetched set are dropped
	 * as well.
	 */
	protected class choseReverseRunnable extends MyRunnable {
		public choseReverseRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public choseReverseRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			try {

				final String strOrder = "";
				final int intStart = 0;
				final int intCount = 1000;

				MyResult objResult = null;

				if (ChoseActivity.this.filter.has("org")) {
					String strOrgID = ChoseActivity.this.filter.getString("org");
					objResult = SStudentDAL.getStudentListByOrg(context, strOrgID, strOrder, intStart, intCount);
				} else if (ChoseActivity.this.filter.has("teacher")) {
					String strTeacherID = ChoseActivity.this.filter.getString("teacher");
					objResult = SStudentDAL.getStudentListByTeacher(context, strTeacherID, strOrder, intStart,
							intCount);
				} else if (ChoseActivity.this.filter.has("student")) {
					String strStudentID = ChoseActivity.this.filter.getString("student");
					objResult = SStudentDAL.getStudentListByStudent(context, strStudentID, strOrder, intStart, intCount);
				} else if (ChoseActivity.this.filter.has("parent")) {
					String strParentID = ChoseActivity.this.filter.getString("parent");
					objResult = SStudentDAL.getStudentListByParent(context, strParentID, strOrder, intStart, intCount);
				} else if (ChoseActivity.this.filter.has("class")) {
					String strClassID = ChoseActivity.this.filter.getString("class");
					objResult = SStudentDAL.getStudentListByClass(context, strClassID, strOrder, intStart, intCount);
				} else if (ChoseActivity.this.filter.has("group")) {
					String strGroupID = ChoseActivity.this.filter.getString("group");
					objResult = SStudentDAL.getStudentListByGroup(context, strGroupID, strOrder, intStart, intCount);
				} else if (ChoseActivity.this.filter.has("lesson")) {
					String strLessonID = ChoseActivity.this.filter.getString("lesson");
					String strStateID = "";
					if (filter.has("state"))
						strStateID = ChoseActivity.this.filter.getString("state");
					objResult = SSubjectDAL.getLessonMemberList(context, strLessonID, strOrder, intStart, intCount);
					if (objResult.State) {
						ArrayList<SStudent> students = new ArrayList<SStudent>();
						ArrayList<SLessonMember> members = (ArrayList<SLessonMember>) objResult.Data;
						for (SLessonMember member : members) {
							try {
								if (member.student != null && (strStateID.equals("") || strStateID.indexOf(member.stateid) >= 0))
									students.add(member.student);
							} catch (Exception e) {
							}
						}
						return MyResultDAL.success_5(objResult.Code, "", students);
					}
				} else if (ChoseActivity.this.filter.has("activity")) {
					String strActivityID = ChoseActivity.this.filter.getString("activity");
					objResult = SActivityDAL.getMemberListByActivity(context, strActivityID, strOrder, intStart,
							intCount);
					if (objResult.State) {
						ArrayList<SStudent> students = new ArrayList<SStudent>();
						ArrayList<SActivityMember> members = (ArrayList<SActivityMember>) objResult.Data;
						for (SActivityMember member : members) {
							try {
								if (member.type.equals("student") && member.model != null
										&& member.model instanceof SStudent)
									students.add((SStudent) member.model);
							} catch (Exception e) {
							}
						}
						return MyResultDAL.success_5(objResult.Code, "", students);
					}
				} else
					objResult = MyResultDAL.defeat(this, 1);

				return objResult;

			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		protected void success(MyResult objResult) throws Exception {
			try {

				if (objResult.Code > 0) {

					ArrayList<SStudent> students = (ArrayList<SStudent>) objResult.Data;

					ArrayList<String> studentidTMPs = new ArrayList<String>();
					for (SStudent student : students) {
						try {
							// Example: fetching A, B, C, D with A chosen and D hidden gives [B,
							// C].
							if (!ChoseActivity.this.chosedstudentids.contains(student.id)
									&& !ChoseActivity.this.removedstudentids.contains(student.id))
								studentidTMPs.add(student.id);
						} catch (Exception e) {
						}
					}

					// If the inverted set would exceed maxcount, a message is shown and the method
					// returns before the selection changes. Example: maxcount 2 with an inverted
					// set of [B, C, D] keeps the old selection.
					if (ChoseActivity.this.maxcount > 0 && studentidTMPs.size() > ChoseActivity.this.maxcount) {
						ChoseActivity.this.hdMain.sendMessage(MyMessageDAL.toMessage(ChoseActivity.this.context, "最多只能选择" + String.valueOf(ChoseActivity.this.maxcount) + "人"));
						return;
					}

					ChoseActivity.this.chosedstudentids.clear();
					ChoseActivity.this.chosedstudentids.addAll(studentidTMPs);

					synchronized (ChoseActivity.this.oStudents) {
						ChoseActivity.this.fsaStudentList.notifyDataSetChanged();
					}

					ChoseActivity.this.refreshStatus();
				}

			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * Loads the first page after a pull-to-refresh and replaces all rows with it. deal matches
	 * bindStudentListRunnable.deal, including the offset bookkeeping for lesson and activity
	 * filters; onRefresh zeroes the offset before this runs.
	 */
	protected class refreshStudentListRunnable extends MyRunnable {
		public refreshStudentListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public refreshStudentListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			try {

				final String strOrder = "";
				final int intStart = intStudentListBottom;
				final int intCount = 10;

				MyResult objResult = null;

				if (ChoseActivity.this.filter.has("org")) {
					String strOrgID = ChoseActivity.this.filter.getString("org");
					objResult = SStudentDAL.getStudentListByOrg(context, strOrgID, strOrder, intStart, intCount);
				} else if (ChoseActivity.this.filter.has("teacher")) {
					String strTeacherID = ChoseActivity.this.filter.getString("teacher");
					objResult = SStudentDAL.getStudentListByTeacher(context, strTeacherID, strOrder, intStart,
							intCount);
				} else if (ChoseActivity.this.filter.has("student")) {
					String strStudentID = ChoseActivity.this.filter.getString("student");
					objResult = SStudentDAL.getStudentListByStudent(context, strStudentID, strOrder, intStart, intCount);
				} else if (ChoseActivity.this.filter.has("parent")) {
					String strParentID = ChoseActivity.this.filter.getString("parent");
					objResult = SStudentDAL.getStudentListByParent(context, strParentID, strOrder, intStart, intCount);
				} else if (ChoseActivity.this.filter.has("class")) {
					String strClassID = ChoseActivity.this.filter.getString("class");
					objResult = SStudentDAL.getStudentListByClass(context, strClassID, strOrder, intStart, intCount);
				} else if (ChoseActivity.this.filter.has("group")) {
					String strGroupID = ChoseActivity.this.filter.getString("group");
					objResult = SStudentDAL.getStudentListByGroup(context, strGroupID, strOrder, intStart, intCount);
				} else if (ChoseActivity.this.filter.has("lesson")) {
					String strLessonID = ChoseActivity.this.filter.getString("lesson");
					String strStateID = "";
					if (filter.has("state"))
						strStateID = ChoseActivity.this.filter.getString("state");
					objResult = SSubjectDAL.getLessonMemberList(context, strLessonID, strOrder, intStart, intCount);
					if (objResult.State) {
						ArrayList<SStudent> students = new ArrayList<SStudent>();
						ArrayList<SLessonMember> members = (ArrayList<SLessonMember>) objResult.Data;
						for (SLessonMember member : members) {
							try {
								if (member.student != null && (strStateID.equals("") || strStateID.indexOf(member.stateid) >= 0))
									students.add(member.student);
							} catch (Exception e) {
							}
						}
						ChoseActivity.this.intStudentListBottom += members.size() - students.size();
						return MyResultDAL.success_5(objResult.Code, "", students);
					}
				} else if (ChoseActivity.this.filter.has("activity")) {
					String strActivityID = ChoseActivity.this.filter.getString("activity");
					objResult = SActivityDAL.getMemberListByActivity(context, strActivityID, strOrder, intStart,
							intCount);
					if (objResult.State) {
						ArrayList<SStudent> students = new ArrayList<SStudent>();
						ArrayList<SActivityMember> members = (ArrayList<SActivityMember>) objResult.Data;
						for (SActivityMember member : members) {
							try {
								if (member.type.equals("student") && member.model != null
										&& member.model instanceof SStudent)
									students.add((SStudent) member.model);
							} catch (Exception e) {
							}
						}
						ChoseActivity.this.intStudentListBottom += members.size() - students.size();
						return MyResultDAL.success_5(objResult.Code, "", students);
					}
				} else
					objResult = MyResultDAL.defeat(this, 1);

				return objResult;

			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		protected void success(MyResult objResult) throws Exception {
			try {

				if (objResult.Code > 0) {

					ArrayList<SStudent> students = (ArrayList<SStudent>) objResult.Data;

					List<HashMap<String, Object>> oStudentsTMP = new ArrayList<HashMap<String, Object>>();
					for (SStudent student : students) {
						// No duplicate check against existing rows is needed, since they are all
						// cleared below; hidden ids are still filtered out.
						try {

							// 去除掉removedstudentids数据
							if (!ChoseActivity.this.removedstudentids.contains(student.id)) {
								HashMap<String, Object> oStudent = new HashMap<String, Object>();
								oStudent.put("student", student);
								oStudentsTMP.add(oStudent);
							}

							// The offset is rebuilt from 0 here, so the next load-more continues
							// after this page.
							ChoseActivity.this.intStudentListBottom += 1;

						} catch (Exception e) {
						}
					}
					// Clearing and refilling happen in one locked block, followed by a single
					// notify.
					synchronized (ChoseActivity.this.oStudents) {
						ChoseActivity.this.oStudents.clear();
						ChoseActivity.this.oStudents.addAll(oStudentsTMP);
						ChoseActivity.this.tvEmptyStudentList.setVisibility(View.GONE);
						ChoseActivity.this.fsaStudentList.notifyDataSetChanged();
					}
				} else {
					// A non-positive Code empties the list and shows the empty message. A page
					// load, by contrast, leaves the rows untouched in that case.
					synchronized (ChoseActivity.this.oStudents) {
						ChoseActivity.this.oStudents.clear();
						ChoseActivity.this.tvEmptyStudentList.setVisibility(View.VISIBLE);
						ChoseActivity.this.fsaStudentList.notifyDataSetChanged();
					}
				}

			} catch (Exception e) {
				throw e;
			}
		}

		/**
		 * Same as the page loader's finish, except that it ends the list view's refresh state with
		 * doneRefresh.
		 */
		@Override
		protected void finish() {
			try {
				ChoseActivity.this.rlRefreshStudentList.setVisibility(View.GONE);
				ChoseActivity.this.wfflStudentList.doneRefresh();
			} catch (Exception e) {
				super.hdMain.sendMessage(new MyResult(this, e).toMessage());
			}
			super.finish();
		}
	}

	/**
	 * A SimpleAdapter that draws every row itself in getView, so this getView never uses the
	 * resource id 0 or the empty key mappings given to super. It keeps the shared oStudents list
	 * to read each row's student.
	 */
	private class StudentSimpleAdapter extends SimpleAdapter {
		private List<? extends Map<String, ?>> datas;

		public StudentSimpleAdapter(List<? extends Map<String, ?>> datas) {
			super(ChoseActivity.this.context, datas, 0, new String[] {}, new int[] {});
			this.datas = datas;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			StudentViewHolder viewholder = null;

			// New rows get a fresh StudentViewHolder; recycled rows get theirs back from the view
			// tag.
			if (convertView == null) {
				viewholder = new StudentViewHolder();
				convertView = viewholder.item;
			} else
				viewholder = (StudentViewHolder) convertView.getTag();

			viewholder.student = (SStudent) this.datas.get(position).get("student");

			// In single-choice mode the checkbox is hidden. Otherwise its image and tag follow
			// chosedstudentids, and the row click handler reads that tag to decide between
			// checking and unchecking.
			if (ChoseActivity.this.maxcount == 1) {
				viewholder.ivChosed.setVisibility(View.GONE);
			} else {
				viewholder.ivChosed.setVisibility(View.VISIBLE);
				if (ChoseActivity.this.chosedstudentids.contains(viewholder.student.id)) {
					viewholder.ivChosed
							.setImageResource(R.drawable.self_common_image_ckeckbox_001_bg_checked_true);
					viewholder.ivChosed.setTag("1");
				} else {
					viewholder.ivChosed
							.setImageResource(R.drawable.self_common_image_ckeckbox_001_bg_checked_false);
					viewholder.ivChosed.setTag("0");
				}
			}

			// 加载图像
			if (viewholder.ivStudentFace.getTag() == null
					|| !viewholder.ivStudentFace.getTag().toString().equals(viewholder.student.face)) {
				// The face string is kept as the image view's tag. The placeholder is set only
				// when the view last showed a different face, so a row redrawn for the same
				// student keeps its current picture.
				viewholder.ivStudentFace.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
				viewholder.ivStudentFace.setTag(viewholder.student.face);
			}
			// loadBitmap is called on every row draw, with a size taken from UnitDAL.getPX for 60.
			ChoseActivity.this.loadBitmap(viewholder.student.face,
					viewholder.ivStudentFace, UnitDAL.getPX(ChoseActivity.this.context, 60), 0);

			// 加载名字
			viewholder.tvStudentName.setText(viewholder.student.name);

			return convertView;
		}
	}

	/**
	 * Holder for a nested class-list row. Like StudentViewHolder, it inflates its layout without a
	 * parent and tags the root view with itself.
	 */
	private class StudentClassViewHolder {
		public View item = null;

		public TextView tvStudentSubjectName;
		public TextView tvStudentCourseName;

		@SuppressLint("InflateParams")
		public StudentClassViewHolder() {

			this.item = ChoseActivity.this.inflater.inflate(R.layout.self_vw_student_chose_studentlist_item_classeslist_item, null);

			this.tvStudentSubjectName = (TextView) item
					.findViewById(R.id.tvStudentSubjectNameForStudentChoseStudentListItemClassesListItemVW);
			this.tvStudentCourseName = (TextView) item
					.findViewById(R.id.tvStudentCourseNameForStudentChoseStudentListItemClassesListItemVW);

			item.setTag(this);

		}
	}

	/**
	 * Holds one student row's views and the SStudent it currently shows. getView sets student on
	 * each draw, and the row click handler reads it back through the root view's tag.
	 */
	private class StudentViewHolder {

		public View item = null;

		public SStudent student = null;

		public ImageView ivChosed;
		public ImageView ivStudentFace;
		public TextView tvStudentName;
		public TextView tvStudentAge;
		public LinearLayout llStudentClassesList;

		@SuppressLint("InflateParams")
		public StudentViewHolder() {

			// Inflated with a null parent, so no layout params from the list are applied at
			// inflation; the matching lint warning is suppressed.
			this.item = ChoseActivity.this.inflater.inflate(R.layout.self_vw_student_chose_studentlist_item, null);

			this.ivChosed = (ImageView) item
					.findViewById(R.id.ivChosedForStudentChoseStudentListItemVW);
			this.ivStudentFace = (ImageView) item
					.findViewById(R.id.ivStudentFaceForStudentChoseStudentListItemVW);
			this.tvStudentName = (TextView) item
					.findViewById(R.id.tvStudentNameForStudentChoseStudentListItemVW);
			this.tvStudentAge = (TextView) item
					.findViewById(R.id.tvStudentAgeForStudentChoseStudentListItemVW);
			this.llStudentClassesList = (LinearLayout) item
					.findViewById(R.id.llStudentClassesListForStudentChoseStudentListItemVW);

			// Tagging the root view with this holder is what lets getView reuse rows and lets the
			// click handler find the student.
			item.setTag(this);

			// All rows share one click listener, which tells them apart through the tag set above.
			item.setOnClickListener(ChoseActivity.this.StudentListItemOnClickListener);

		}

	}
}
