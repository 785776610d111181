/*
 * Shows a dialog where the user picks students from a list fetched from the server, then hands the
 * chosen ids back through OnCommitListener. Parameters from a Bundle set the source filter, the
 * title, the lower and upper bounds on the selection, and the ids that start chosen or are
 * excluded. bindData starts the first page load, and the list view's refresh and more callbacks
 * start later loads. Each load is a MyRunnable subclass started on a new Thread: it queries by the
 * first filter key present, turns the result into SStudent objects and, in success, merges them
 * into oStudents, the list behind StudentSimpleAdapter. The selection lives in chosedstudentids,
 * which taps, select-all, invert and clear all edit, and refreshStatus follows each edit so the
 * commit button matches it.
 */
package com.galtedex.project.music.teacher.student;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import lib.control.business.extend.MyDialog;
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

import org.json.JSONObject;

public class ChoseDialog extends MyDialog {
	/**
	 * JSON object whose first present key among org, teacher, student, parent, class, group,
	 * lesson and activity picks the server query. state is read only alongside lesson. With none
	 * of these keys every load returns a failure result.
	 */
	private JSONObject filter = new JSONObject();
	private String title = "选择学员";
	/**
	 * Commit is enabled only once at least this many ids are chosen; 0 keeps it enabled even with
	 * nothing chosen.
	 */
	private int mincount = 1;
	/**
	 * 0 means no upper bound and shows select-all. 1 switches to single-choice mode, where a tap
	 * commits at once. Any larger value caps the selection.
	 */
	private int maxcount = 0;
	/**
	 * Ids currently chosen, in the order they were picked; this list, not the checkbox images, is
	 * what gets committed.
	 */
	private ArrayList<String> chosedstudentids = new ArrayList<String>();
	/**
	 * Ids kept out of the displayed list and never added by select-all or invert, so a tap can
	 * never pick them either.
	 */
	private ArrayList<String> removedstudentids = new ArrayList<String>();

	private TextView tvTitle,tvCommit,tvChoseAll,tvChoseReverse,tvChoseNone;
	private ImageView ivReturn;
	private RelativeLayout rlRefreshStudentList;
	private TextView tvEmptyStudentList;
	private WaterFallFlowListView wfflStudentList;

	/**
	 * Offset passed as the start of the next server query. It counts raw server items consumed,
	 * including members dropped by the lesson and activity filters, and is reset to 0 before a
	 * refresh.
	 */
	private int intStudentListBottom = 0;
	/**
	 * Row data behind the adapter, one map per row holding the SStudent under the key "student";
	 * each mutation together with its notifyDataSetChanged call runs inside synchronized on this
	 * list.
	 */
	private List<Map<String, Object>> oStudents = new ArrayList<Map<String, Object>>();
	private StudentSimpleAdapter fsaStudentList;

	public ChoseDialog(Context context, Bundle param, int REQUEST_CODE) {
		super(context, param, REQUEST_CODE);
	}

	public ChoseDialog(Context context, Bundle param, int REQUEST_CODE, int theme) {
		super(context, param, REQUEST_CODE, theme);
	}

	public ChoseDialog(
			Context context, Bundle param, int REQUEST_CODE, boolean cancelable
			,DialogInterface.OnCancelListener cancelListener) {
		super(context, param, REQUEST_CODE, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Passing the layout lets MyDialog inflate it; any exception goes to the parent's
			// handler instead of leaving onCreate.
			super.onCreate(savedInstanceState, R.layout.self_ac_student_chose);
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean boolReturn = false;
		try {
			boolReturn = super.onKeyDown(keyCode, event);
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
		return boolReturn;
	}

	@Override
	public void destroy() throws Exception {
		try {
			// Cleared under the same lock the loaders take when they change the rows;
			// super.destroy runs in finally even if clearing throws.
			synchronized (oStudents) {
				oStudents.clear();
			}
		} catch (Exception e) {
			throw e;
		} finally {
			super.destroy();
		}
	}

	@Override
	protected void init() throws Exception {
		try {
			tvTitle = (TextView) findViewById(R.id.tvTitleForStudentChoseAC);
			ivReturn = (ImageView) findViewById(R.id.ivReturnForStudentChoseAC);
			tvCommit = (TextView) findViewById(R.id.tvCommitForStudentChoseAC);
			rlRefreshStudentList = (RelativeLayout) findViewById(R.id.rlRefreshStudentListForStudentChoseAC);
			tvEmptyStudentList = (TextView) findViewById(R.id.tvEmptyStudentListForStudentChoseAC);
			wfflStudentList = (WaterFallFlowListView) findViewById(R.id.wfflStudentListForStudentChoseAC);
			wfflStudentList.setDoMoreWhenBottom(false);
			wfflStudentList.setOnRefreshListener(wfflStudentListOnRefreshWaterFallFlowListViewListener);
			wfflStudentList.setOnMoreListener(wfflStudentListOnDoMoreWaterFallFlowListViewListener);
			// The adapter wraps oStudents itself, so the loaders change rows by mutating that list
			// and calling notifyDataSetChanged.
			fsaStudentList = new StudentSimpleAdapter(oStudents);
			wfflStudentList.setAdapter(fsaStudentList);
			tvChoseAll = (TextView) findViewById(R.id.tvChoseAllForStudentChoseAC);
			tvChoseReverse = (TextView) findViewById(R.id.tvChoseReverseForStudentChoseAC);
			tvChoseNone = (TextView) findViewById(R.id.tvChoseNoneForStudentChoseAC);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception {
		// Only keys that are present override the field initializers, so absent ones keep the
		// defaults (title "选择学员", mincount 1, maxcount 0, empty id lists). filter must hold a JSON
		// string, or the JSONObject constructor throws. A null Bundle changes nothing.
		if(param!=null){
			try {
				if(param.containsKey("filter")){
					filter = new JSONObject(param.getString("filter"));
				}
				if(param.containsKey("title")){
					title = param.getString("title");
				}
				if(param.containsKey("mincount")){
					mincount = param.getInt("mincount");
				}
				if(param.containsKey("maxcount")){
					maxcount = param.getInt("maxcount");
				}
				if(param.containsKey("chosedstudentids")){
					chosedstudentids = (ArrayList<String>) param.get("chosedstudentids");
				}
				if(param.containsKey("removedstudentids")){
					removedstudentids = (ArrayList<String>) param.get("removedstudentids");
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}

	@Override
	public void setParam(Bundle param) throws Exception {
		// Unlike bindParam, each absent key resets its field, so a dialog reused with a new Bundle
		// carries nothing over. A missing title becomes "", which bindData and refreshData treat
		// as "leave the title text as it is". A null Bundle changes nothing.
		try {
			if(param!=null){
				if(param.containsKey("filter")){
					filter = new JSONObject(param.getString("filter"));
				} else {
					filter = new JSONObject();
				}
				if(param.containsKey("title")){
					title = param.getString("title");
				} else {
					title = "";
				}
				if(param.containsKey("mincount")){
					mincount = param.getInt("mincount");
				} else {
					mincount = 1;
				}
				if(param.containsKey("maxcount")){
					maxcount = param.getInt("maxcount");
				} else {
					maxcount = 0;
				}
				if(param.containsKey("chosedstudentids")){
					chosedstudentids = (ArrayList<String>) param.get("chosedstudentids");
				} else {
					chosedstudentids = new ArrayList<String>();
				}
				if(param.containsKey("removedstudentids")){
					removedstudentids = (ArrayList<String>) param.get("removedstudentids");
				} else {
					removedstudentids = new ArrayList<String>();
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	protected void bindListener() throws Exception {
		try {
			ivReturn.setOnClickListener(ivReturnOnClickListener);
			tvCommit.setOnClickListener(tvCommitOnClickListener);
			tvChoseAll.setOnClickListener(tvChoseAllOnClickListener);
			tvChoseReverse.setOnClickListener(tvChoseReverseOnClickListener);
			tvChoseNone.setOnClickListener(tvChoseNoneOnClickListener);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Callback that receives a Bundle whose "chosedstudentids" string array list is the final
	 * selection.
	 */
	public interface OnCommitListener {
		public void commit(Bundle oResult);
	}

	private OnCommitListener onCommitListener;
	public void setOnCommitListener(OnCommitListener l) {
		onCommitListener = l;
	}

	// 返回事件
	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//隐藏软键盘
			try {
				// getCurrentFocus can return null, and the call then throws. The empty catch makes
				// hiding the keyboard best effort, so it never stops the close below.
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {}
			//关闭对话框
			try {
				// Closing this way calls no commit listener, so the caller gets no result for the
				// edits made.
				hide();
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(ChoseDialog.this, e).toMessage());
			}
		}
	};

	// 确定返回事件
	private View.OnClickListener tvCommitOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//隐藏软键盘
			try {
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {}
			//提交事件
			try {
				// The dialog hides first and then the listener gets the selection. The button is
				// enabled only while the count meets mincount (see refreshStatus).
				hide();
				if(onCommitListener!=null){
					Bundle oResult = new Bundle();
					oResult.putStringArrayList("chosedstudentids", chosedstudentids);
					onCommitListener.commit(oResult);
				}
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(ChoseDialog.this, e).toMessage());
			}
		}
	};

	// StudentListItem Refresh监听
	private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflStudentListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener() {
		@Override
		public boolean onRefresh() {
			try {
				// A refresh starts again from the first page, and refreshStudentListRunnable
				// replaces oStudents rather than appending to it.
				intStudentListBottom = 0;
				new Thread(new refreshStudentListRunnable(parent, parent.hdMain, parent.pdMain)).start();
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(ChoseDialog.this, e).toMessage());
			}
			// Both the refresh and the more callbacks return false after only starting the load;
			// the list view hears that the load ended through doneRefresh or doneMore in the
			// runnables' finish.
			return false;
		}
	};

	// StudentListItem DoMore监听
	private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflStudentListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener() {
		@Override
		public boolean onMore() {
			try {
				// No offset reset here: bindStudentListRunnable reads intStudentListBottom as it
				// stands, so this fetches the page after the items already counted.
				new Thread(new bindStudentListRunnable(parent, parent.hdMain, parent.pdMain)).start();
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(ChoseDialog.this, e).toMessage());
			}
			return false;
		}
	};

	// StudentListItem 点击事件
	private View.OnClickListener StudentListItemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//隐藏软键盘
			try {
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {}
			//学员点击事件
			try {
				// The tag is the StudentViewHolder that getView last bound to this row, so
				// holder.student is the student currently shown.
				StudentViewHolder holder = (StudentViewHolder) v.getTag();
				// Single-choice mode: a tap replaces the chosen ids with this one and commits at
				// once, with no toggling. The checkbox is hidden in this mode, so its tag is not
				// consulted.
				if(maxcount==1){
					chosedstudentids.clear();
					chosedstudentids.add(holder.student.id);
					hide();
					if(onCommitListener!=null){
						Bundle oResult = new Bundle();
						oResult.putStringArrayList("chosedstudentids", chosedstudentids);
						onCommitListener.commit(oResult);
					}
				} else {
					// The "1"/"0" tag set in getView mirrors membership in chosedstudentids at
					// bind time. Example with maxcount 3 and a, b, c chosen: tapping an unchecked
					// d finds size 3 ≥ 3, shows the limit message and leaves d unchecked; tapping
					// checked b removes it, and d can then be added.
					if(holder.ivChosed.getTag().toString().equals("1")){
						holder.ivChosed.setImageResource(R.drawable.self_common_image_ckeckbox_001_bg_checked_false);
						holder.ivChosed.setTag("0");
						if(chosedstudentids.contains(holder.student.id)){
							chosedstudentids.remove(holder.student.id);
						}
					} else {
						// If the tag says unchecked but the id is already chosen, nothing changes
						// here; the next rebind draws it checked.
						if(!chosedstudentids.contains(holder.student.id)){
							if(maxcount>0&&chosedstudentids.size()>=maxcount){
								parent.hdMain.sendMessage(MyMessageDAL.toMessage(parent, "最多只能选择"+String.valueOf(maxcount)+"人"));
							} else {
								holder.ivChosed.setImageResource(R.drawable.self_common_image_ckeckbox_001_bg_checked_true);
								holder.ivChosed.setTag("1");
								chosedstudentids.add(holder.student.id);
							}
						}
					}
					// Keeps the commit button's count and enabled state in step with the edit just
					// made.
					refreshStatus();
				}
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(ChoseDialog.this, e).toMessage());
			}
		}
	};

	// 全选事件
	private View.OnClickListener tvChoseAllOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//隐藏软键盘
			try {
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {}
			//全选
			try {
				// A new non-cancelable spinner replaces parent.pdMain and is handed to the
				// runnable, which fetches every student for the filter before selecting them. The
				// button that starts this is visible only when maxcount is 0.
				parent.pdMain = new ProgressDialog(parent);
				parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				parent.pdMain.setTitle("提示");
				parent.pdMain.setMessage("正在提交服务器，请稍后...");
				parent.pdMain.setCancelable(false);
				parent.pdMain.setCanceledOnTouchOutside(false);
				parent.pdMain.setIndeterminate(false);
				parent.pdMain.show();
				new Thread(new choseAllRunnable(parent, parent.hdMain, parent.pdMain)).start();
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(ChoseDialog.this, e).toMessage());
			}
		}
	};

	// 反选事件
	private View.OnClickListener tvChoseReverseOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//隐藏软键盘
			try {
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {}
			//反选
			try {
				// Same blocking spinner as select-all. choseReverseRunnable builds the inverted
				// set from a fresh server fetch, not from the rows already loaded.
				parent.pdMain = new ProgressDialog(parent);
				parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				parent.pdMain.setTitle("提示");
				parent.pdMain.setMessage("正在提交服务器，请稍后...");
				parent.pdMain.setCancelable(false);
				parent.pdMain.setCanceledOnTouchOutside(false);
				parent.pdMain.setIndeterminate(false);
				parent.pdMain.show();
				new Thread(new choseReverseRunnable(parent, parent.hdMain, parent.pdMain)).start();
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(ChoseDialog.this, e).toMessage());
			}
		}
	};

	// 清空事件
	private View.OnClickListener tvChoseNoneOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//隐藏软键盘
			try {
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {}
			//清空
			try {
				// Clearing the ids is enough to update the rows: notifyDataSetChanged makes
				// getView rebind each visible row, which reads chosedstudentids and draws its
				// checkbox unchecked.
				chosedstudentids.clear();
				synchronized (oStudents) {
					fsaStudentList.notifyDataSetChanged();
				}
				refreshStatus();
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(ChoseDialog.this, e).toMessage());
			}
		}
	};

	//自定义适配器
	private class StudentSimpleAdapter extends SimpleAdapter {
		/**
		 * Same list object as oStudents. SimpleAdapter gets no layout id and no from/to mappings
		 * because getView below builds each row itself.
		 */
		private List<? extends Map<String, ?>> datas;

		public StudentSimpleAdapter(List<? extends Map<String, ?>> datas) {
			super(ChoseDialog.this.parent, datas, 0, new String[] {}, new int[] {});
			this.datas = datas;
		}

		@Override
		public View getView(int position, View item, ViewGroup parent) {
			StudentViewHolder holder = null;
			// New rows get a fresh holder whose view carries the holder as its tag. Recycled rows
			// get their holder back from the tag, so rebinding changes only the contents.
			if (item == null) {
				holder = new StudentViewHolder();
				item = holder.item;
			} else {
				holder = (StudentViewHolder) item.getTag();
			}
			holder.student = (SStudent) (datas.get(position).get("student"));
			// In single-choice mode the checkbox is hidden and the tap handler commits directly.
			// Otherwise the image and the "1"/"0" tag are set from chosedstudentids on every bind,
			// since a recycled row may still show another student's state.
			if(maxcount==1){
				holder.ivChosed.setVisibility(View.GONE);
			} else {
				holder.ivChosed.setVisibility(View.VISIBLE);
				if(chosedstudentids.contains(holder.student.id)){
					holder.ivChosed.setImageResource(R.drawable.self_common_image_ckeckbox_001_bg_checked_true);
					holder.ivChosed.setTag("1");
				} else {
					holder.ivChosed.setImageResource(R.drawable.self_common_image_ckeckbox_001_bg_checked_false);
					holder.ivChosed.setTag("0");
				}
			}
			// The placeholder is drawn only when the row's face URL changes, so rebinding the same
			// student does not flash it. The tag remembers the URL last requested for this
			// ImageView.
			if(holder.ivStudentFace.getTag()==null||!holder.ivStudentFace.getTag().toString().equals(holder.student.face)){
				holder.ivStudentFace.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
				holder.ivStudentFace.setTag(holder.student.face);
			}
			// Requests the face image sized to 60 dp converted to pixels for this device.
			ChoseDialog.this.parent.loadBitmap(holder.student.face, holder.ivStudentFace, UnitDAL.getPX(ChoseDialog.this.parent, 60.0f), 0);
			holder.tvStudentName.setText(holder.student.name);
			// An age of "0" or blank hides the label with INVISIBLE, which keeps its space so the
			// row layout does not shift. Otherwise the label shows the age followed by 岁.
			if(holder.student.age.equals("0")||holder.student.age.trim().equals("")){
				holder.tvStudentAge.setVisibility(View.INVISIBLE);
			} else {
				holder.tvStudentAge.setVisibility(View.VISIBLE);
				holder.tvStudentAge.setText(holder.student.age+"岁");
			}
			// When classes is null or empty the whole container is hidden, but its old child views
			// stay and are reused the next time it is shown.
			if(holder.student.classes==null||holder.student.classes.size()==0){
				holder.llStudentClassesList.setVisibility(View.GONE);
			} else {
				holder.llStudentClassesList.setVisibility(View.VISIBLE);
				// Shows at most five classes, reusing child views the row already holds. The loop
				// runs while the index is below either the class count or the child count, so
				// children left from a previous student are hidden. Example: 2 classes on a row
				// that had 4 children shows children 0 and 1, hides 2 and 3, then stops at 4.
				for (int intfor = 0; intfor < 5; intfor++) {
					if(intfor < holder.student.classes.size()||intfor < holder.llStudentClassesList.getChildCount()){
						try {
							View vClass = null;
							StudentClassViewHolder subholder = null;
							if(intfor < holder.llStudentClassesList.getChildCount()){
								vClass = holder.llStudentClassesList.getChildAt(intfor);
								subholder = (StudentClassViewHolder) vClass.getTag();
							} else {
								subholder = new StudentClassViewHolder();
								vClass = subholder.item;
							}
							if(intfor < holder.student.classes.size()){
								// Avoids showing a name twice. If the course name contains the
								// subject name, only the course shows; if the subject name
								// contains the course name, only the subject shows; otherwise both
								// show. Example: subject "Piano" and course "Piano Grade 1" show
								// only the course. A blank subject name counts as contained, since
								// indexOf("") is 0.
								if(holder.student.classes.get(intfor).coursename.indexOf(holder.student.classes.get(intfor).subjectname.trim())>=0){
									subholder.tvStudentSubjectName.setVisibility(View.GONE);
									subholder.tvStudentCourseName.setVisibility(View.VISIBLE);
									subholder.tvStudentCourseName.setText(holder.student.classes.get(intfor).coursename);
								} else {
									if(holder.student.classes.get(intfor).subjectname.indexOf(holder.student.classes.get(intfor).coursename.trim())>=0) {
										subholder.tvStudentSubjectName.setVisibility(View.VISIBLE);
										subholder.tvStudentSubjectName.setText(holder.student.classes.get(intfor).subjectname);
										subholder.tvStudentCourseName.setVisibility(View.GONE);
									} else {
										subholder.tvStudentSubjectName.setVisibility(View.VISIBLE);
										subholder.tvStudentSubjectName.setText(holder.student.classes.get(intfor).subjectname);
										subholder.tvStudentCourseName.setVisibility(View.VISIBLE);
										subholder.tvStudentCourseName.setText(holder.student.classes.get(intfor).coursename);
									}
								}
								// Views created on this pass are appended in index order, so child
								// i always belongs to class i.
								if(intfor >= holder.llStudentClassesList.getChildCount()){
									holder.llStudentClassesList.addView(vClass);
								}
								vClass.setVisibility(View.VISIBLE);
							} else {
								vClass.setVisibility(View.GONE);
							}
						} catch (Exception e) {}
					} else {
						break;
					}
				}
			}
			return item;
		}
	}

	/**
	 * Holder for one class row: it inflates the item layout, keeps its two labels and stores
	 * itself as the view's tag so getView can reuse it.
	 */
	private class StudentClassViewHolder {
		public View item = null;
		public TextView tvStudentSubjectName,tvStudentCourseName;

		@SuppressLint("InflateParams")
		public StudentClassViewHolder() {
			item = inflater.inflate(R.layout.self_vw_student_chose_studentlist_item_classeslist_item, null);
			tvStudentSubjectName = (TextView) item.findViewById(R.id.tvStudentSubjectNameForStudentChoseStudentListItemClassesListItemVW);
			tvStudentCourseName = (TextView) item.findViewById(R.id.tvStudentCourseNameForStudentChoseStudentListItemClassesListItemVW);
			item.setTag(this);
		}
	}

	// 学员列表项
	private class StudentViewHolder {
		public View item = null;
		public ImageView ivChosed,ivStudentFace;
		public TextView tvStudentName,tvStudentAge;
		public LinearLayout llStudentClassesList;
		public SStudent student = null;
		@SuppressLint("InflateParams")
		public StudentViewHolder() {
			// Each row view gets its holder as tag plus the shared item click listener, which
			// reads the holder back from the tag; student is filled in later by getView.
			item = inflater.inflate(R.layout.self_vw_student_chose_studentlist_item, null);
			ivChosed = (ImageView) item.findViewById(R.id.ivChosedForStudentChoseStudentListItemVW);
			ivStudentFace = (ImageView) item.findViewById(R.id.ivStudentFaceForStudentChoseStudentListItemVW);
			tvStudentName = (TextView) item.findViewById(R.id.tvStudentNameForStudentChoseStudentListItemVW);
			tvStudentAge = (TextView) item.findViewById(R.id.tvStudentAgeForStudentChoseStudentListItemVW);
			llStudentClassesList = (LinearLayout) item.findViewById(R.id.llStudentClassesListForStudentChoseStudentListItemVW);
			item.setTag(this);
			item.setOnClickListener(StudentListItemOnClickListener);
		}
	}

	@Override
	protected void bindData() throws Exception {
		try {
			super.bindData();
			// Select-all adds ids without checking maxcount, so it is offered only when maxcount
			// is 0.
			if(maxcount==0){
				tvChoseAll.setVisibility(View.VISIBLE);
			} else {
				tvChoseAll.setVisibility(View.GONE);
			}
			if(!title.equals("")){
				tvTitle.setText(title);
			}
			// refreshStatus runs before the load so the commit button reflects preselected ids
			// right away; bindStudentList then appends from the current offset.
			refreshStatus();
			bindStudentList();
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public void refreshData() throws Exception {
		try {
			super.refreshData();
			// Differs from bindData by resetting the offset and starting a replacing refresh
			// instead of an appending load.
			if(maxcount==0){
				tvChoseAll.setVisibility(View.VISIBLE);
			} else {
				tvChoseAll.setVisibility(View.GONE);
			}
			if(!title.equals("")){
				tvTitle.setText(title);
			}
			refreshStatus();
			intStudentListBottom = 0;
			rlRefreshStudentList.setVisibility(View.VISIBLE);
			new Thread(new refreshStudentListRunnable(parent, parent.hdMain, parent.pdMain)).start();
		} catch (Exception e) {
			throw e;
		}
	}

	protected void bindStudentList() throws Exception {
		try {
			// The loading indicator shown here is hidden again in the runnable's finish.
			rlRefreshStudentList.setVisibility(View.VISIBLE);
			new Thread(new bindStudentListRunnable(parent, parent.hdMain, parent.pdMain)).start();
		} catch (Exception e) {
			throw e;
		}
	}

	public void refreshStatus() throws Exception {
		try {
			// A Bundle key holding null would leave the field null; an empty list takes its place
			// so the size check below works.
			if(chosedstudentids==null){
				chosedstudentids = new ArrayList<String>();
			}
			// Example: with mincount 2, one chosen id gives a disabled "完成", while two give an
			// enabled "完成（2）". With mincount 0 the button is enabled even when nothing is chosen.
			if(chosedstudentids.size()>=mincount){
				tvCommit.setText("完成（"+String.valueOf(chosedstudentids.size())+"）");
				tvCommit.setEnabled(true);
			} else {
				tvCommit.setText("完成");
				tvCommit.setEnabled(false);
			}
		}catch(Exception e){
			throw e;
		}
	}

	/**
	 * Appending page loader. deal queries 10 items starting at intStudentListBottom, and success
	 * adds only students that are not already in oStudents and not in removedstudentids.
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
				MyResult oMyResult = null;
				String strOrder = "";
				// The offset is read once here; success later advances it by one for each student
				// returned.
				int intStart = intStudentListBottom, intCount = 10;
				// Keys are tried in a fixed order and only the first one present is used. For
				// example, a filter holding both org and class queries by org.
				if(filter.has("org")){
					String strOrgID = filter.getString("org");
					oMyResult = SStudentDAL.getStudentListByOrg(context, strOrgID, strOrder, intStart, intCount);
				} else if(filter.has("teacher")){
					String strTeacherID = filter.getString("teacher");
					oMyResult = SStudentDAL.getStudentListByTeacher(context, strTeacherID, strOrder, intStart, intCount);
				} else if(filter.has("student")){
					String strStudentID = filter.getString("student");
					oMyResult = SStudentDAL.getStudentListByStudent(context, strStudentID, strOrder, intStart, intCount);
				} else if(filter.has("parent")){
					String strParentID = filter.getString("parent");
					oMyResult = SStudentDAL.getStudentListByParent(context, strParentID, strOrder, intStart, intCount);
				} else if(filter.has("class")){
					String strClassID = filter.getString("class");
					oMyResult = SStudentDAL.getStudentListByClass(context, strClassID, strOrder, intStart, intCount);
				} else if(filter.has("group")){
					String strGroupID = filter.getString("group");
					oMyResult = SStudentDAL.getStudentListByGroup(context, strGroupID, strOrder, intStart, intCount);
				} else if(filter.has("lesson")){
					String strLessonID = filter.getString("lesson");
					String strStateID = "";
					if(filter.has("state")){
						strStateID = filter.getString("state");
					}
					oMyResult = SSubjectDAL.getLessonMemberList(context, strLessonID, strOrder, intStart, intCount);
					if(oMyResult.State){
						ArrayList<SStudent> students = new ArrayList<SStudent>();
						ArrayList<SLessonMember> members = (ArrayList<SLessonMember>) oMyResult.Data;
						for(SLessonMember member:members){
							try {
								// A member is kept if it has a student and either no state filter
								// is set or its stateid occurs as a substring of the state value.
								// An exception on one member skips only that member.
								if(member.student!=null&&(strStateID.equals("")||strStateID.indexOf(member.stateid)>=0)){
									students.add(member.student);
								}
							} catch (Exception e) {}
						}
						// The server consumed members.size() items, but only the kept students
						// reach success, which adds one to the offset for each. Adding the dropped
						// count here makes the total match. Example: 10 members with 7 kept gives
						// +3 here and +7 in success, so the next page starts 10 further on.
						intStudentListBottom += members.size() - students.size();
						oMyResult = MyResultDAL.success_5(oMyResult.Code, "", students);
					}
				} else if(filter.has("activity")){
					String strActivityID = filter.getString("activity");
					oMyResult = SActivityDAL.getMemberListByActivity(context, strActivityID, strOrder, intStart, intCount);
					if(oMyResult.State){
						ArrayList<SStudent> students = new ArrayList<SStudent>();
						ArrayList<SActivityMember> members = (ArrayList<SActivityMember>) oMyResult.Data;
						for(SActivityMember member:members){
							try {
								// Only members typed "student" whose model is an SStudent are
								// kept; the rest count as dropped below.
								if(member.type.equals("student")&&member.model!=null&&member.model instanceof SStudent){
									students.add((SStudent) member.model);
								}
							} catch (Exception e) {}
						}
						intStudentListBottom += members.size() - students.size();
						oMyResult = MyResultDAL.success_5(oMyResult.Code, "", students);
					}
				} else {
					// With no known filter key, no query is made and MyResultDAL.defeat supplies
					// the failure result returned.
					oMyResult = MyResultDAL.defeat(this, 1);
				}
				return oMyResult;
			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		protected void success(MyResult oMyResult) throws Exception {
			try {
				// Only a result with Code above 0 is merged; any other result leaves oStudents as
				// it was.
				if(oMyResult.Code > 0) {
					ArrayList<SStudent> students = (ArrayList<SStudent>) oMyResult.Data;
					List<HashMap<String,Object>> oStudentsTMP = new ArrayList<HashMap<String,Object>>();
					for(SStudent student:students) {
						try {
							boolean flag = true;
							try {
								// A linear duplicate check against the rows already shown, so a
								// page overlapping earlier ones adds no second row; the cost grows
								// with rows times page size.
								for (Map<String,Object> oStudent:oStudents) {
									try {
										if(!oStudent.containsKey("student")){
											continue;
										}
										if(((SStudent) oStudent.get("student")).id.equals(student.id)) {
											flag = false;
											break;
										} else {
											continue;
										}
									} catch (Exception e) {
										continue;
									}
								}
								if(flag&&!removedstudentids.contains(student.id)) {
									HashMap<String, Object> oStudent = new HashMap<String, Object>();
									oStudent.put("student", student);
									oStudentsTMP.add(oStudent);
								}
								// Counted even when the student was skipped as a duplicate or a
								// removed id, since it still consumed a server item.
								intStudentListBottom ++;
							} catch (Exception e) {}
						} catch (Exception e) {}
					}

					// New rows are gathered in a temporary list first, so oStudents is locked only
					// for the single addAll and notify.
					synchronized (oStudents) {
						oStudents.addAll(oStudentsTMP);
						tvEmptyStudentList.setVisibility(View.GONE);
						fsaStudentList.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		protected void finish() {
			try {
				// Hides the loading indicator and tells the list view that the more-load ended,
				// then lets MyRunnable do its own finishing.
				rlRefreshStudentList.setVisibility(View.GONE);
				wfflStudentList.doneMore();
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(this, e).toMessage());
			}
			super.finish();
		}
	}

	/**
	 * Replacing loader: it runs the same query as bindStudentListRunnable from the offset the
	 * caller reset to 0, but success swaps the whole list for the new page.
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
				MyResult oMyResult = null;
				String strOrder = "";
				int intStart = intStudentListBottom, intCount = 10;
				if(filter.has("org")){
					String strOrgID = filter.getString("org");
					oMyResult = SStudentDAL.getStudentListByOrg(context, strOrgID, strOrder, intStart, intCount);
				} else if(filter.has("teacher")){
					String strTeacherID = filter.getString("teacher");
					oMyResult = SStudentDAL.getStudentListByTeacher(context, strTeacherID, strOrder, intStart, intCount);
				} else if(filter.has("student")){
					String strStudentID = filter.getString("student");
					oMyResult = SStudentDAL.getStudentListByStudent(context, strStudentID, strOrder, intStart, intCount);
				} else if(filter.has("parent")){
					String strParentID = filter.getString("parent");
					oMyResult = SStudentDAL.getStudentListByParent(context, strParentID, strOrder, intStart, intCount);
				} else if(filter.has("class")){
					String strClassID = filter.getString("class");
					oMyResult = SStudentDAL.getStudentListByClass(context, strClassID, strOrder, intStart, intCount);
				} else if(filter.has("group")){
					String strGroupID = filter.getString("group");
					oMyResult = SStudentDAL.getStudentListByGroup(context, strGroupID, strOrder, intStart, intCount);
				} else if(filter.has("lesson")){
					String strLessonID = filter.getString("lesson");
					String strStateID = "";
					if(filter.has("state")){
						strStateID = filter.getString("state");
					}
					oMyResult = SSubjectDAL.getLessonMemberList(context, strLessonID, strOrder, intStart, intCount);
					if(oMyResult.State){
						ArrayList<SStudent> students = new ArrayList<SStudent>();
						ArrayList<SLessonMember> members = (ArrayList<SLessonMember>) oMyResult.Data;
						for(SLessonMember member:members){
							try {
								if(member.student!=null&&(strStateID.equals("")||strStateID.indexOf(member.stateid)>=0)){
									students.add(member.student);
								}
							} catch (Exception e) {}
						}
						intStudentListBottom += members.size() - students.size();
						oMyResult = MyResultDAL.success_5(oMyResult.Code, "", students);
					}
				} else if(filter.has("activity")){
					String strActivityID = filter.getString("activity");
					oMyResult = SActivityDAL.getMemberListByActivity(context, strActivityID, strOrder, intStart, intCount);
					if(oMyResult.State){
						ArrayList<SStudent> students = new ArrayList<SStudent>();
						ArrayList<SActivityMember> members = (ArrayList<SActivityMember>) oMyResult.Data;
						for(SActivityMember member:members){
							try {
								if(member.type.equals("student")&&member.model!=null&&member.model instanceof SStudent){
									students.add((SStudent) member.model);
								}
							} catch (Exception e) {}
						}
						intStudentListBottom += members.size() - students.size();
						oMyResult = MyResultDAL.success_5(oMyResult.Code, "", students);
					}
				} else {
					oMyResult = MyResultDAL.defeat(this, 1);
				}
				return oMyResult;
			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		protected void success(MyResult oMyResult) throws Exception {
			try {
				if(oMyResult.Code > 0) {
					ArrayList<SStudent> students = (ArrayList<SStudent>) oMyResult.Data;
					List<HashMap<String,Object>> oStudentsTMP = new ArrayList<HashMap<String,Object>>();
					for(SStudent student:students) {
						try {
							// No duplicate check is needed because the old rows are cleared below.
							// Removed ids are still skipped and still counted in the offset.
							if(!removedstudentids.contains(student.id)) {
								HashMap<String, Object> oStudent = new HashMap<String, Object>();
								oStudent.put("student", student);
								oStudentsTMP.add(oStudent);
							}
							intStudentListBottom ++;
						} catch (Exception e) {}
					}
					synchronized (oStudents) {
						oStudents.clear();
						oStudents.addAll(oStudentsTMP);
						tvEmptyStudentList.setVisibility(View.GONE);
						fsaStudentList.notifyDataSetChanged();
					}
				} else {
					// A result whose Code is not above 0 empties the list and shows the empty-list
					// text.
					synchronized (oStudents) {
						oStudents.clear();
						tvEmptyStudentList.setVisibility(View.VISIBLE);
						fsaStudentList.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		protected void finish() {
			try {
				rlRefreshStudentList.setVisibility(View.GONE);
				// doneRefresh rather than doneMore ends the list view's refresh state.
				wfflStudentList.doneRefresh();
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(this, e).toMessage());
			}
			super.finish();
		}
	}

	/**
	 * Fetches the student set for the filter in one request and adds each id that is not yet
	 * chosen and not removed, keeping the existing choices.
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
				MyResult oMyResult = null;
				String strOrder = "";
				// Unlike the page loaders, this neither reads nor changes intStudentListBottom, so
				// select-all does not disturb paging. Only as many students as the server returns
				// for a count of 10000 get selected.
				int intStart = 0, intCount = 10000;
				if(filter.has("org")){
					String strOrgID = filter.getString("org");
					oMyResult = SStudentDAL.getStudentListByOrg(context, strOrgID, strOrder, intStart, intCount);
				} else if(filter.has("teacher")){
					String strTeacherID = filter.getString("teacher");
					oMyResult = SStudentDAL.getStudentListByTeacher(context, strTeacherID, strOrder, intStart, intCount);
				} else if(filter.has("student")){
					String strStudentID = filter.getString("student");
					oMyResult = SStudentDAL.getStudentListByStudent(context, strStudentID, strOrder, intStart, intCount);
				} else if(filter.has("parent")){
					String strParentID = filter.getString("parent");
					oMyResult = SStudentDAL.getStudentListByParent(context, strParentID, strOrder, intStart, intCount);
				} else if(filter.has("class")){
					String strClassID = filter.getString("class");
					oMyResult = SStudentDAL.getStudentListByClass(context, strClassID, strOrder, intStart, intCount);
				} else if(filter.has("group")){
					String strGroupID = filter.getString("group");
					oMyResult = SStudentDAL.getStudentListByGroup(context, strGroupID, strOrder, intStart, intCount);
				} else if(filter.has("lesson")){
					String strLessonID = filter.getString("lesson");
					String strStateID = "";
					if(filter.has("state")){
						strStateID = filter.getString("state");
					}
					oMyResult = SSubjectDAL.getLessonMemberList(context, strLessonID, strOrder, intStart, intCount);
					if(oMyResult.State){
						ArrayList<SStudent> students = new ArrayList<SStudent>();
						ArrayList<SLessonMember> members = (ArrayList<SLessonMember>) oMyResult.Data;
						for(SLessonMember member:members){
							try {
								if(member.student!=null&&(strStateID.equals("")||strStateID.indexOf(member.stateid)>=0)){
									students.add(member.student);
								}
							} catch (Exception e) {}
						}
						// No offset adjustment here, since this fetch is independent of paging.
						oMyResult = MyResultDAL.success_5(oMyResult.Code, "", students);
					}
				} else if(filter.has("activity")){
					String strActivityID = filter.getString("activity");
					oMyResult = SActivityDAL.getMemberListByActivity(context, strActivityID, strOrder, intStart, intCount);
					if(oMyResult.State){
						ArrayList<SStudent> students = new ArrayList<SStudent>();
						ArrayList<SActivityMember> members = (ArrayList<SActivityMember>) oMyResult.Data;
						for(SActivityMember member:members){
							try {
								if(member.type.equals("student")&&member.model!=null&&member.model instanceof SStudent){
									students.add((SStudent) member.model);
								}
							} catch (Exception e) {}
						}
						oMyResult = MyResultDAL.success_5(oMyResult.Code, "", students);
					}
				} else {
					oMyResult = MyResultDAL.defeat(this, 1);
				}
				return oMyResult;
			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		protected void success(MyResult oMyResult) throws Exception {
			try {
				if(oMyResult.Code > 0) {
					ArrayList<SStudent> students = (ArrayList<SStudent>) oMyResult.Data;
					for(SStudent student:students) {
						try {
							// Example: with a chosen, c removed and a, b, c, d returned by the
							// server, the result is [a, b, d].
							if(!chosedstudentids.contains(student.id)&&!removedstudentids.contains(student.id)){
								chosedstudentids.add(student.id);
							}
						} catch (Exception e) {}
					}
					// Rows are rebound so each checkbox reflects the new ids.
					synchronized (oStudents) {
						fsaStudentList.notifyDataSetChanged();
					}
					refreshStatus();
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * Inverts the selection against one fresh fetch of up to 1000 students, starting at 0 and
	 * leaving the paging offset alone.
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
				MyResult oMyResult = null;
				String strOrder = "";
				int intStart = 0, intCount = 1000;
				if(filter.has("org")){
					String strOrgID = filter.getString("org");
					oMyResult = SStudentDAL.getStudentListByOrg(context, strOrgID, strOrder, intStart, intCount);
				} else if(filter.has("teacher")){
					String strTeacherID = filter.getString("teacher");
					oMyResult = SStudentDAL.getStudentListByTeacher(context, strTeacherID, strOrder, intStart, intCount);
				} else if(filter.has("student")){
					String strStudentID = filter.getString("student");
					oMyResult = SStudentDAL.getStudentListByStudent(context, strStudentID, strOrder, intStart, intCount);
				} else if(filter.has("parent")){
					String strParentID = filter.getString("parent");
					oMyResult = SStudentDAL.getStudentListByParent(context, strParentID, strOrder, intStart, intCount);
				} else if(filter.has("class")){
					String strClassID = filter.getString("class");
					oMyResult = SStudentDAL.getStudentListByClass(context, strClassID, strOrder, intStart, intCount);
				} else if(filter.has("group")){
					String strGroupID = filter.getString("group");
					oMyResult = SStudentDAL.getStudentListByGroup(context, strGroupID, strOrder, intStart, intCount);
				} else if(filter.has("lesson")){
					String strLessonID = filter.getString("lesson");
					String strStateID = "";
					if(filter.has("state")){
						strStateID = filter.getString("state");
					}
					oMyResult = SSubjectDAL.getLessonMemberList(context, strLessonID, strOrder, intStart, intCount);
					if(oMyResult.State){
						ArrayList<SStudent> students = new ArrayList<SStudent>();
						ArrayList<SLessonMember> members = (ArrayList<SLessonMember>) oMyResult.Data;
						for(SLessonMember member:members){
							try {
								if(member.student!=null&&(strStateID.equals("")||strStateID.indexOf(member.stateid)>=0)){
									students.add(member.student);
								}
							} catch (Exception e) {}
						}
						oMyResult = MyResultDAL.success_5(oMyResult.Code, "", students);
					}
				} else if(filter.has("activity")){
					String strActivityID = filter.getString("activity");
					oMyResult = SActivityDAL.getMemberListByActivity(context, strActivityID, strOrder, intStart, intCount);
					if(oMyResult.State){
						ArrayList<SStudent> students = new ArrayList<SStudent>();
						ArrayList<SActivityMember> members = (ArrayList<SActivityMember>) oMyResult.Data;
						for(SActivityMember member:members){
							try {
								if(member.type.equals("student")&&member.model!=null&&member.model instanceof SStudent){
									students.add((SStudent) member.model);
								}
							} catch (Exception e) {}
						}
						oMyResult = MyResultDAL.success_5(oMyResult.Code, "", students);
					}
				} else {
					oMyResult = MyResultDAL.defeat(this, 1);
				}
				return oMyResult;
			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		protected void success(MyResult oMyResult) throws Exception {
			try {
				if(oMyResult.Code > 0) {
					ArrayList<SStudent> students = (ArrayList<SStudent>) oMyResult.Data;
					ArrayList<String> studentidTMPs = new ArrayList<String>();
					for(SStudent student:students) {
						try {
							// The new selection is each fetched id that was neither chosen nor
							// removed. Example: a, b, c, d fetched with a and b chosen and none
							// removed gives [c, d]. Chosen ids absent from the fetch are dropped
							// by the clear below.
							if(!chosedstudentids.contains(student.id)&&!removedstudentids.contains(student.id)){
								studentidTMPs.add(student.id);
							}
						} catch (Exception e) {}
					}
					// If the inverted set would exceed a positive maxcount, the limit message is
					// shown and the selection stays as it was; the return also skips the rebind
					// and the status update.
					if(maxcount>0&&studentidTMPs.size()>maxcount){
						parent.hdMain.sendMessage(MyMessageDAL.toMessage(parent, "最多只能选择"+String.valueOf(maxcount)+"人"));
						return;
					}
					// Cleared and refilled in place, so the same list object stays in use.
					chosedstudentids.clear();
					chosedstudentids.addAll(studentidTMPs);
					synchronized (oStudents) {
						fsaStudentList.notifyDataSetChanged();
					}
					refreshStatus();
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}
}
