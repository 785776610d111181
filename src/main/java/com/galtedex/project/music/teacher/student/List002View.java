/*
 * Shows a grid of students loaded from the server, chosen by a JSON filter passed in as a string,
 * and sizes the grid as if three cells fill each row. Each constructor parses the filter and
 * inflates the layout before calling super.create(). init wires a StudentSimpleAdapter over the
 * shared oStudents list, and bindData starts a bindStudentListRunnable on a new thread. That
 * runnable picks a request from the filter in deal, appends the returned students to oStudents in
 * success, and resizes the grid in finish. Tapping a cell opens InfoActivity for that student, and
 * destroy empties the list.
 */
package com.galtedex.project.music.teacher.student;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SStudentDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SStudent;

import org.json.JSONObject;

public class List002View extends MyView {

	private GridView gvStudentList;

	private StudentSimpleAdapter ssaStudentList;

	private JSONObject filter = new JSONObject();
	/**
	 * Rows for the adapter; each map holds one SStudent under the key "student", which getView
	 * reads back. Changes to the list are made while synchronized on the list itself.
	 */
	private List<Map<String, Object>> oStudents = new ArrayList<Map<String, Object>>();
	/**
	 * Each grid cell carries its StudentViewHolder as tag, so the clicked view leads straight to
	 * its student. The id travels as the "id" extra, and the result returns under this view's
	 * REQUEST_CODE; failures go to the activity handler as a MyResult message.
	 */
	private View.OnClickListener StudentListItemOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				Intent intent = new Intent(parent, InfoActivity.class);
				intent.putExtra("id", ((StudentViewHolder) v.getTag()).student.id);
				parent.startActivityForResult(intent, REQUEST_CODE);
				parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(List002View.this, e).toMessage());
			}
		}

	};

	public List002View(String filter, Context context, int REQUEST_CODE) {
		super(context, REQUEST_CODE);
		try {
			// 处理筛选条件
			if(filter.equals("")){
				// An empty filter string gives an empty object, which later sends deal to its
				// final defeat branch. Any other text must parse as JSON, such as the one
				// SocialView builds, or the exception lands in the catch below.
				this.filter = new JSONObject();
			}else {
				this.filter = new JSONObject(filter);
			}
			// 初始化布局组件
			vMain = inflater.inflate(R.layout.self_vw_student_list_002, null);

			// 初始化
			super.create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	/**
	 * Same steps as the first constructor, with attrs passed on to MyView.
	 */
	public List002View(String filter, Context context, int REQUEST_CODE,
			AttributeSet attrs) {
		super(context, REQUEST_CODE, attrs);
		try {
			// 处理筛选条件
			if(filter.equals("")){
				this.filter = new JSONObject();
			}else {
				this.filter = new JSONObject(filter);
			}
			// 初始化布局组件
			vMain = inflater.inflate(R.layout.self_vw_student_list_002, null);

			// 初始化
			super.create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	public List002View(String filter, Context context, int REQUEST_CODE,
			AttributeSet attrs, int defStyle) {
		super(context, REQUEST_CODE, attrs, defStyle);
		try {
			// 处理筛选条件
			if(filter.equals("")){
				this.filter = new JSONObject();
			}else {
				this.filter = new JSONObject(filter);
			}
			// 初始化布局组件
			vMain = inflater.inflate(R.layout.self_vw_student_list_002, null);

			// 初始化
			super.create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	@Override
	public void destroy() throws Exception {
		try {
			// Synchronized on the same list that success appends to, so clearing cannot interleave
			// with an append. super.destroy still runs in the finally if clearing fails.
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
			gvStudentList = (GridView) vMain
					.findViewById(R.id.gvStudentListForStudentList002VW);
			// A transparent selector keeps the grid from drawing its default highlight behind a
			// pressed cell.
			gvStudentList.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			// The adapter holds this same oStudents instance, so later appends followed by
			// notifyDataSetChanged show up without a new adapter.
			ssaStudentList = new StudentSimpleAdapter(oStudents);
			// 设置列表适配器
			gvStudentList.setAdapter(ssaStudentList);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception {

	}

	@Override
	protected void bindListener() throws Exception {

	}

	@Override
	protected void bindData() throws Exception {
		try {
			// The list request runs on a new thread, and parent's handler and progress dialog are
			// handed to the runnable.
			new Thread(new bindStudentListRunnable(parent, parent.hdMain,
					parent.pdMain)).start();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Empty from/to arrays and resource 0 leave SimpleAdapter's own binding unused; getView below
	 * builds every cell itself from the "student" entry.
	 */
	private class StudentSimpleAdapter extends SimpleAdapter {
		private List<? extends Map<String, ?>> datas;

		public StudentSimpleAdapter(List<? extends Map<String, ?>> data) {
			super(parent, data, 0, new String[] {}, new int[] {});
			this.datas = data;
		}

		@Override
		public View getView(int position, View item, ViewGroup parent) {
			StudentViewHolder holder = null;
			// A null item means there is no view to recycle, so a new holder inflates one;
			// otherwise the holder is recovered from the recycled view's tag.
			if (item == null) {
				holder = new StudentViewHolder();
				item = holder.item;
			} else {
				holder = (StudentViewHolder) item.getTag();
			}
			// The holder's student is replaced on every bind, so the click listener opens whoever
			// the cell shows now.
			holder.student = (SStudent) datas.get(position).get("student");
			// 设置头像
			if (holder.ivStudentFace.getTag() == null
					|| !holder.ivStudentFace.getTag().toString()
							.equals(holder.student.face)) {
				// The placeholder is reset and the tag updated only when the tag differs from this
				// student's face. A recycled cell that already shows the same face therefore keeps
				// its image.
				holder.ivStudentFace
						.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
				holder.ivStudentFace.setTag(holder.student.face);
			}
			// loadBitmap is called on every bind with the face value, the image view, and
			// UnitDAL.getPX(parent, 80) for both width and height.
			List002View.this.parent.loadBitmap(holder.student.face, holder.ivStudentFace,
					UnitDAL.getPX(List002View.this.parent, 80), UnitDAL.getPX(List002View.this.parent, 80));
			// 设置名称
			holder.tvStudentName.setText(holder.student.name);
			return item;
		}
	}

	/**
	 * One holder per inflated cell. The constructor inflates the item layout, tags the item with
	 * the holder, and attaches the shared click listener, which lets getView and onClick find the
	 * student again.
	 */
	private class StudentViewHolder {
		public View item = null;
		public SStudent student = null;

		/* 头像 */
		public ImageView ivStudentFace;
		/* 名称 */
		public TextView tvStudentName;

		public StudentViewHolder() {
			item = inflater.inflate(
					R.layout.self_vw_student_list_002_studentlist_item, null);
			ivStudentFace = (ImageView) item
					.findViewById(R.id.ivStudentFaceForStudentList002StudentListItemVW);
			tvStudentName = (TextView) item
					.findViewById(R.id.tvStudentNameForStudentList002StudentListItemVW);
			item.setTag(this);
			item.setOnClickListener(StudentListItemOnClickListener);
		}
	}

	/**
	 * 请求获取学生列表数据
	 */
	protected class bindStudentListRunnable extends MyRunnable {

		public bindStudentListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public bindStudentListRunnable(Context context, Handler hdMain,
				ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			MyResult mrtResult = null;
			try {
				// 获取参数
				 String strOrder = "";
				 int intStart = 0;
				// Defaults are start 0, five students and an empty order; the filter can override
				// only count.
				int intCount = 5;

				// teacher is tested before student, so a filter holding both queries by teacher.
				// parent, class or neither yields MyResultDAL.defeat(this, 1) without any request.
				if (filter.has("teacher")) {
					// 处理筛选条件
					String strTeacherID = filter.getString("teacher");
					if (filter.has("count")) {
						// count is read as a string and parsed, so "12" gives 12. A non-numeric
						// value throws NumberFormatException, which deal rethrows.
						intCount = Integer.valueOf(filter.getString("count"));
					}

					// 提交请求
					mrtResult = SStudentDAL.getStudentListByTeacher(context,
							strTeacherID, strOrder, intStart, intCount);
				} else if (filter.has("student")) {
					// 处理筛选条件
					String strStudentID = filter.getString("student");
					if (filter.has("count")) {
						intCount = Integer.valueOf(filter.getString("count"));
					}
					// 提交请求
					mrtResult = SStudentDAL.getStudentListByStudent(context,
							strStudentID, strOrder, intStart, intCount);
				} else if (filter.has("parent")) {
					// 暂不支持按家长查询
					mrtResult = MyResultDAL.defeat(this, 1);
				} else if (filter.has("class")) {
					// 暂不支持按班级查询
					mrtResult = MyResultDAL.defeat(this, 1);
				} else {
					// 不支持的查询
					mrtResult = MyResultDAL.defeat(this, 1);
				}
			} catch (Exception e) {
				throw e;
			}
			return mrtResult;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// A positive Code is taken to mean that Data holds an ArrayList of SStudent;
				// anything else only refreshes the grid.
				if (result.Code > 0) {
					// 获取数据成功
					ArrayList<SStudent> students = (ArrayList<SStudent>) result.Data;

					// 转换数据格式
					List<HashMap<String, Object>> oStudentsTMP = new ArrayList<HashMap<String, Object>>();
					for (SStudent student : students) {
						try {
							// Each student is wrapped under "student", the key getView reads.
							HashMap<String, Object> oStudent = new HashMap<String, Object>();
							oStudent.put("student", student);
							oStudentsTMP.add(oStudent);
						} catch (Exception e) {
						}
					}

					// 更新视图
					synchronized (oStudents) {
						// Rows are appended to what oStudents already holds; nothing is cleared
						// here.
						oStudents.addAll(oStudentsTMP);
						ssaStudentList.notifyDataSetChanged();
					}
				} else {
					// 当前没有学生数据
					synchronized (oStudents) {
						ssaStudentList.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		protected void finish() {
			try {
				// 当前Grid的行数（每行3项）
				int rowCount = oStudents.size() / 3;
				// Ceiling of size / 3. For example, 7 students give 7/3 = 2 full rows plus 1 for
				// the remainder, so 3 rows; 0 students give 0 rows and a zero-height grid.
				rowCount += (oStudents.size() % 3 == 0) ? 0 : 1;
				// Each row counts as UnitDAL.getPX(parent, 120), and the grid's height is set to
				// the total.
				int gvHeight = rowCount * (UnitDAL.getPX(parent, 120)  );
				// 当前Grid的新高度
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, gvHeight);
				gvStudentList.setLayoutParams(lParams);
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(this, e).toMessage());
			}
			// super.finish runs even when the resize failed, because that exception is caught and
			// reported first.
			super.finish();
		}

	}

}
