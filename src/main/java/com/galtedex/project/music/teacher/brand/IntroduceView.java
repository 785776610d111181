/*
 * Shows a brand's introduction text and two grids, one of the brand's teachers and one of its
 * students. Each constructor stores the brand id (and the brand, if one is given), inflates the
 * layout into vMain and calls super.create(). init wires each grid to an adapter that wraps
 * oTeachers or oStudents directly. bindData starts bindBrandInfoRunnable on a new thread, and its
 * success starts one list runnable each for teachers and students. Each list runnable's success
 * appends its batch to the shared list under that list's lock and notifies the adapter; destroy
 * clears both lists under the same locks.
 */
package com.galtedex.project.music.teacher.brand;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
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
import lib.dal.business.server.SBrandDAL;
import lib.dal.business.server.SStudentDAL;
import lib.dal.business.server.STeacherDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SBrand;
import lib.model.business.server.SStudent;
import lib.model.business.server.SSubject;
import lib.model.business.server.STeacher;

/**
 * 品牌介绍界面类
 */
public class IntroduceView extends MyView {
	/** 品牌ID */
	private String id = "";
	/** 品牌 */
	protected SBrand brand = null;

	/** 品牌介绍 */
	private TextView tvBrandIntroduce;
	/** 品牌老师列表 */
	private GridView gvBrandTeacherList;
	/** 品牌老师列表集合 */
	private List<Map<String, Object>> oTeachers = new ArrayList<Map<String, Object>>();
	/** 品牌老师列表适配器 */
	private TeacherSimpleAdapter tsaTeacherList;
	/** 品牌学员列表 */
	private GridView gvBrandStudentList;
	/** 品牌学员列表集合 */
	private List<Map<String, Object>> oStudents = new ArrayList<Map<String, Object>>();
	/** 品牌学员列表适配器 */
	private StudentSimpleAdapter ssaStudentList;

	// =================================================================
	// 重写基类(MyView)方法
	// =================================================================
	/**
	 * 【公有.构造函数】
	 */
	@SuppressLint("InflateParams")
	public IntroduceView(String id, Context context, int REQUEST_CODE) {
		// Brand stays null here, so the info runnable later fetches it from the server by id. Any
		// exception is sent to the parent's handler as a message rather than thrown, so the
		// constructor always returns.
		super(context, REQUEST_CODE);
		try {
			this.id = id;

			// The layout is assigned to vMain before super.create(), because init looks up every
			// child view through vMain.
			vMain = inflater.inflate(R.layout.self_vw_brand_introduce, null);

			super.create();
		} catch (Exception ex) {
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	/**
	 * 【公有.构造函数】
	 */
	@SuppressLint("InflateParams")
	public IntroduceView(String id, Context context, int REQUEST_CODE,
			AttributeSet attrs) {
		super(context, REQUEST_CODE, attrs);
		try {
			this.id = id;

			vMain = inflater.inflate(R.layout.self_vw_brand_introduce, null);

			super.create();
		} catch (Exception ex) {
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	/**
	 * 【公有.构造函数】
	 */
	@SuppressLint("InflateParams")
	public IntroduceView(String id, Context context, int REQUEST_CODE,
			AttributeSet attrs, int defStyle) {
		super(context, REQUEST_CODE, attrs, defStyle);
		try {
			this.id = id;
			
			vMain = inflater.inflate(R.layout.self_vw_brand_introduce, null);
			
			super.create();
		} catch (Exception ex) {
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	/**
	 * 【公有.构造函数】
	 */
	@SuppressLint("InflateParams")
	public IntroduceView(SBrand brand, Context context, int REQUEST_CODE) {
		super(context, REQUEST_CODE);
		try {
			// Passing a brand lets the info runnable skip the server lookup. A null brand throws
			// here after super() has already run, and the catch below reports it through the
			// handler.
			this.id = brand.id;
			this.brand = brand;

			vMain = inflater.inflate(R.layout.self_vw_brand_introduce, null);

			super.create();
		} catch (Exception ex) {
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	/**
	 * 【公有.构造函数】
	 */
	@SuppressLint("InflateParams")
	public IntroduceView(SBrand brand, Context context, int REQUEST_CODE,
			AttributeSet attrs) {
		super(context, REQUEST_CODE, attrs);
		try {
			this.id = brand.id;
			this.brand = brand;

			vMain = inflater.inflate(R.layout.self_vw_brand_introduce, null);

			super.create();
		} catch (Exception ex) {
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	/**
	 * 【公有.构造函数】
	 */
	@SuppressLint("InflateParams")
	public IntroduceView(SBrand brand, Context context, int REQUEST_CODE,
			AttributeSet attrs, int defStyle) {
		super(context, REQUEST_CODE, attrs, defStyle);
		try {
			this.id = brand.id;
			this.brand = brand;

			vMain = inflater.inflate(R.layout.self_vw_brand_introduce, null);

			super.create();
		} catch (Exception ex) {
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	@Override
	public void destroy() throws Exception {
		// Each list is cleared while holding the same lock the success methods take for addAll, so
		// a clear cannot interleave with an append. super.destroy() is in finally, so it runs even
		// if clearing throws. The adapters are not notified of the clear.
		try {
			// 释放品牌老师列表集合
			synchronized (this.oTeachers) {
				this.oTeachers.clear();
			}
			// 释放品牌学员列表集合
			synchronized (this.oStudents) {
				this.oStudents.clear();
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			super.destroy();
		}
	}

	// =================================================================
	// 重写基类(MyView)抽象方法
	// =================================================================
	@Override
	protected void init() throws Exception {
		try {
			// 品牌介绍
			tvBrandIntroduce = (TextView) vMain
					.findViewById(R.id.tvBrandIntroduceForBrandIntroduceVW);

			// 品牌老师列表
			gvBrandTeacherList = (GridView) vMain
					.findViewById(R.id.gvBrandTeacherListForBrandIntroduceVW);
			// A transparent selector removes the grid's default highlight on touch.
			ColorDrawable cdTransparent = new ColorDrawable(Color.TRANSPARENT);
			gvBrandTeacherList.setSelector(cdTransparent);
			// The adapter holds the same oTeachers instance, so a later addAll followed by
			// notifyDataSetChanged shows new items without creating a new adapter.
			tsaTeacherList = new TeacherSimpleAdapter(oTeachers);
			gvBrandTeacherList.setAdapter(tsaTeacherList);

			// 品牌学员列表
			gvBrandStudentList = (GridView) vMain
					.findViewById(R.id.gvBrandStudentListForBrandIntroduceVW);
			ColorDrawable cdTransparent2 = new ColorDrawable(Color.TRANSPARENT);
			gvBrandStudentList.setSelector(cdTransparent2);
			ssaStudentList = new StudentSimpleAdapter(oStudents);
			gvBrandStudentList.setAdapter(ssaStudentList);
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Nothing to read from params; the body only rethrows.
	 */
	@Override
	protected void bindParam(Bundle params) throws Exception {
		try {
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * No view-level listeners are set here; item click listeners are attached inside each view
	 * holder's constructor.
	 */
	@Override
	protected void bindListener() throws Exception {
		try {
		} catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	protected void bindData() throws Exception {
		try {
			// 绑定品牌信息
			this.bindBrandInfo();
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 【公有.绑定品牌信息】
	 */
	public void bindBrandInfo() {
		try {
			// Runs on a new thread and returns at once. The list successes append without
			// clearing, so every call adds another batch to whatever the lists already hold.
			new Thread(new bindBrandInfoRunnable(parent, parent.hdMain,
					parent.pdMain)).start();
		} catch (Exception ex) {
			this.parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	/**
	 * 【保护类.绑定品牌信息】
	 */
	protected class bindBrandInfoRunnable extends MyRunnable {
		public bindBrandInfoRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public bindBrandInfoRunnable(Context context, Handler hdMain,
				ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			try {
				MyResult ms_rtn;
				// The server is queried only when no brand was supplied. brand is replaced only
				// when State is true; otherwise it stays null and the result is returned as is.
				if (brand == null) {
					ms_rtn = SBrandDAL.getBrandInfo(context, id);
					if (ms_rtn.State) {
						brand = (SBrand) ms_rtn.Data;
					}
				} else {
					// With a brand already known, a result is built through
					// MyResultDAL.success_3(1) without any server call.
					ms_rtn = MyResultDAL.success_3(1);
				}
				return ms_rtn;
			} catch (Exception ex) {
				throw ex;
			}
		}

		@Override
		protected void success(MyResult ms_rtn) throws Exception {
			// The intro text is set first. The teacher and student lists then load on two
			// independent threads, so either grid may fill first.
			try {
				// 绑定品牌简介数据
				tvBrandIntroduce.setText(brand.introduce);
				// 绑定品牌老师数据
				new Thread(new bindBrandTeacherListRunnable(parent,
						parent.hdMain, parent.pdMain)).start();
				// 绑定品牌学员数据
				new Thread(new bindBrandStudentListRunnable(parent,
						parent.hdMain, parent.pdMain)).start();
			} catch (Exception ex) {
				throw ex;
			}
		}
	}

	/**
	 * 【保护类.绑定品牌老师列表】
	 */
	protected class bindBrandTeacherListRunnable extends MyRunnable {
		public bindBrandTeacherListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public bindBrandTeacherListRunnable(Context context, Handler hdMain,
				ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			try {
				// An empty order string, start at 0, and at most six teachers: enough for five
				// faces plus a possible "more" tile.
				String strOrder = "";
				int intStart = 0;
				int intCount = 6;
				return STeacherDAL.getTeacherListByBrand(context, id, strOrder,
						intStart, intCount);
			} catch (Exception ex) {
				throw ex;
			}
		}

		@Override
		protected void success(MyResult ms_rtn) throws Exception {
			try {
				// A Code of zero or below leaves oTeachers unchanged and only refreshes the grid.
				if (ms_rtn.Code > 0) {
					// 获取老师数组
					@SuppressWarnings("unchecked")
					ArrayList<STeacher> teachers = (ArrayList<STeacher>) ms_rtn.Data;
					// 品牌老师列表数据暂存区
					List<HashMap<String, Object>> oTeachersTMP = new ArrayList<HashMap<String, Object>>();
					// 遍历老师列表，超出5个时第6项作为“更多”项
					for (STeacher teacher : teachers) {
						try {
							HashMap<String, Object> oTeacher = new HashMap<String, Object>();
							// An entry keeps its teacher while fewer than five are collected, or
							// whenever Code is 6 or less. Example with six teachers returned and
							// Code 9: entries 0–4 hold a teacher and entry 5 gets an empty map,
							// which getView draws as the "more" tile. With Code 6, all six keep
							// their teacher.
							if (oTeachersTMP.size() < 5 || ms_rtn.Code <= 6) {
								oTeacher.put("teacher", teacher);
							}
							// Empty maps are still added, because the adapter treats a map without
							// the "teacher" key as the "more" tile.
							oTeachersTMP.add(oTeacher);
						} catch (Exception ex) {
						}
					}
					// 绑定数据
					synchronized (oTeachers) {
						// The batch is built off to the side and added in one addAll, so the
						// adapter never sees a half-filled list.
						oTeachers.addAll(oTeachersTMP);
						tsaTeacherList.notifyDataSetChanged();
					}
				} else {
					// 暂未找到老师数据
					synchronized (oTeachers) {
						tsaTeacherList.notifyDataSetChanged();
					}
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
	}

	/**
	 * 【保护类.绑定品牌老师列表的适配器】
	 */
	private class TeacherSimpleAdapter extends SimpleAdapter {
		/** 品牌老师列表数据 */
		private List<? extends Map<String, ?>> datas;

		public TeacherSimpleAdapter(List<? extends Map<String, ?>> datas) {
			// Layout 0 and empty from/to arrays are passed because getView is overridden and never
			// uses SimpleAdapter's own binding. The base class still supplies the count and items
			// from datas.
			super(parent, datas, 0, new String[] {}, new int[] {});
			this.datas = datas;
		}

		@Override
		public View getView(int position, View vwContentView, ViewGroup parent) {
			TeacherViewHolder th = null;
			// A new holder inflates a new item view. A recycled view gets its holder back from the
			// tag set in the holder's constructor.
			if (vwContentView == null) {
				th = new TeacherViewHolder();
				vwContentView = th.item;
			} else {
				th = (TeacherViewHolder) vwContentView.getTag();
			}
			// Whether the "teacher" key is present decides between a teacher tile and the "more"
			// tile.
			if (datas.get(position)
					.containsKey("teacher")) {
				th.teacher = (STeacher) (datas.get(position))
						.get("teacher");
				// 检查老师头像状态是否发生改变
				if (th.ivTeacherFace.getTag() == null
						|| !th.ivTeacherFace.getTag().toString()
								.equals(th.teacher.face)) {
					// A recycled view may still show another teacher's face. It is blanked, and
					// the tag is set to the new face string, so the old image does not linger
					// while loading. When the face is unchanged, the image already shown is kept.
					th.ivTeacherFace.setImageBitmap(null);
					th.ivTeacherFace.setTag(th.teacher.face);
				}
				// 绑定老师头像
				IntroduceView.this.parent.loadBitmap(th.teacher.face.trim(),
						th.ivTeacherFace, Bitmap.Config.RGB_565, 0,
						UnitDAL.getPX(IntroduceView.this.parent, 60.0F));
				// Visibility is reset because a recycled view may last have been a "more" tile
				// with the face hidden.
				th.ivTeacherFace.setVisibility(View.VISIBLE);
				// 绑定老师姓名
				th.tvTeacherName.setText(th.teacher.name);
				th.tvTeacherName.setVisibility(View.VISIBLE);
				// 绑定老师科目
				if (th.teacher.subjects.size() > 0) {
					// Subject names are joined with "、"; for subjects A and B the text becomes
					// "A、B". The separator is added only after the builder has content, so the
					// text never starts with it.
					StringBuilder sbSubject = new StringBuilder();
					for (SSubject subject : th.teacher.subjects) {
						try {
							if (!sbSubject.toString().equals("")) {
								sbSubject.append("、");
							}
							sbSubject.append(subject.name);
						} catch (Exception ex) {
						}
					}
					th.tvTeacherSubject.setText(sbSubject.toString());
					th.tvTeacherSubject.setVisibility(View.VISIBLE);
				} else {
					// With no subjects, the line is hidden instead of showing empty text.
					th.tvTeacherSubject.setVisibility(View.GONE);
				}
				// 更多状态
				th.tvMore.setVisibility(View.GONE);
			} else {
				// The teacher is cleared so a recycled holder does not keep a stale teacher from
				// its earlier binding.
				th.teacher = null;
				// 老师头像
				th.ivTeacherFace.setVisibility(View.GONE);
				// 老师姓名
				th.tvTeacherName.setVisibility(View.GONE);
				// 老师科目
				th.tvTeacherSubject.setVisibility(View.GONE);
				// 更多状态
				th.tvMore.setVisibility(View.VISIBLE);
			}
			return vwContentView;
		}
	}

	/** 品牌老师列表项点击监听器 */
	private View.OnClickListener TeacherListItemOnClickListener = new View.OnClickListener() {
		// Taps on a teacher tile reach this listener, which does nothing.
		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * 【保护类.品牌老师列表项对应的视图容器】
	 */
	private class TeacherViewHolder {
		/**
		 * Each holder inflates its own item view and stores itself as that view's tag, which is
		 * how getView recovers it on reuse.
		 */
		public View item = null;

		/** 品牌老师 */
		public STeacher teacher = null;

		/** 老师头像 */
		public ImageView ivTeacherFace;
		/** 老师姓名 */
		public TextView tvTeacherName;
		/** 老师科目 */
		public TextView tvTeacherSubject;
		/** 更多状态 */
		public TextView tvMore;

		/**
		 * 【构造函数】
		 */
		@SuppressLint("InflateParams")
		public TeacherViewHolder() {
			// 关联视图文件
			this.item = inflater.inflate(
					R.layout.self_vw_brand_introduce_teacherlist_item, null);

			// 绑定视图
			this.ivTeacherFace = (ImageView) item
					.findViewById(R.id.ivTeacherFaceForBrandIntroduceTeacherListItemVW);
			this.tvTeacherName = (TextView) item
					.findViewById(R.id.tvTeacherNameForBrandIntroduceTeacherListItemVW);
			this.tvTeacherSubject = (TextView) item
					.findViewById(R.id.tvTeacherSubjectForBrandIntroduceTeacherListItemVW);
			this.tvMore = (TextView) item
					.findViewById(R.id.tvMoreForBrandIntroduceTeacherListItemVW);

			// 绑定数据
			item.setTag(this);

			// 绑定监听器
			item.setOnClickListener(TeacherListItemOnClickListener);
		}
	}

	/**
	 * 【保护类.绑定品牌学员列表】
	 */
	protected class bindBrandStudentListRunnable extends MyRunnable {
		public bindBrandStudentListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public bindBrandStudentListRunnable(Context context, Handler hdMain,
				ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			try {
				String strOrder = "";
				int intStart = 0;
				// The same query shape as the teacher list: no order string, start 0, at most six
				// students.
				int intCount = 6;
				return SStudentDAL.getStudentListByBrand(context, id, strOrder,
						intStart, intCount);
			} catch (Exception ex) {
				throw ex;
			}
		}

		@Override
		protected void success(MyResult ms_rtn) throws Exception {
			try {
				// A Code of zero or below leaves oStudents unchanged and only refreshes the grid.
				if (ms_rtn.Code > 0) {
					// 获取学员数组
					@SuppressWarnings("unchecked")
					ArrayList<SStudent> students = (ArrayList<SStudent>) ms_rtn.Data;
					// 品牌学员列表数据暂存区
					List<HashMap<String, Object>> oStudentsTMP = new ArrayList<HashMap<String, Object>>();
					// 遍历学员列表，超出5个时第6项作为“更多”项
					for (SStudent student : students) {
						try {
							HashMap<String, Object> oStudent = new HashMap<String, Object>();
							// Same rule as for teachers: with Code above 6, entries from index 5
							// on get no "student" key and render as the "more" tile.
							if (oStudentsTMP.size() < 5 || ms_rtn.Code <= 6) {
								oStudent.put("student", student);
							}
							oStudentsTMP.add(oStudent);
						} catch (Exception ex) {
						}
					}
					// 绑定数据
					synchronized (oStudents) {
						// The lock is shared with destroy's clear, and the batch is added in one
						// step before the grid is notified.
						oStudents.addAll(oStudentsTMP);
						ssaStudentList.notifyDataSetChanged();
					}
				} else {
					// 暂未找到学员数据
					synchronized (oStudents) {
						ssaStudentList.notifyDataSetChanged();
					}
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
	}

	/**
	 * 【保护类.绑定品牌学员列表的适配器】
	 */
	private class StudentSimpleAdapter extends SimpleAdapter {
		/** 品牌学员列表数据 */
		private List<? extends Map<String, ?>> datas;

		public StudentSimpleAdapter(List<? extends Map<String, ?>> datas) {
			// Layout 0 and empty mappings are passed because getView does all of the binding
			// itself.
			super(parent, datas, 0, new String[] {}, new int[] {});
			this.datas = datas;
		}

		@Override
		public View getView(int position, View vwContentView, ViewGroup parent) {
			StudentViewHolder lh = null;
			if (vwContentView == null) {
				lh = new StudentViewHolder();
				vwContentView = lh.item;
			} else {
				lh = (StudentViewHolder) vwContentView.getTag();
			}
			// The "student" key decides between a student tile and the "more" tile.
			if (datas.get(position)
					.containsKey("student")) {
				lh.student = (SStudent) (datas.get(position))
						.get("student");
				// 检查学员头像状态是否发生改变
				if (lh.ivStudentFace.getTag() == null
						|| !lh.ivStudentFace.getTag().toString()
								.equals(lh.student.face)) {
					// The image is blanked only when this recycled view last showed a different
					// face string.
					lh.ivStudentFace.setImageBitmap(null);
					lh.ivStudentFace.setTag(lh.student.face);
				}
				// 绑定学员头像
				IntroduceView.this.parent.loadBitmap(lh.student.face.trim(),
						lh.ivStudentFace, Bitmap.Config.RGB_565, 0,
						UnitDAL.getPX(IntroduceView.this.parent, 60.0F));
				lh.ivStudentFace.setVisibility(View.VISIBLE);
				// 绑定学员姓名
				lh.tvStudentName.setText(lh.student.name);
				lh.tvStudentName.setVisibility(View.VISIBLE);
				// 绑定学员科目
				if (lh.student.subjects.size() > 0) {
					StringBuilder sbSubject = new StringBuilder();
					// Joins subject names with "、", adding the separator only after the first
					// name.
					for (SSubject subject : lh.student.subjects) {
						try {
							if (!sbSubject.toString().equals("")) {
								sbSubject.append("、");
							}
							sbSubject.append(subject.name);
						} catch (Exception ex) {
						}
					}
					lh.tvStudentSubject.setText(sbSubject.toString());
					lh.tvStudentSubject.setVisibility(View.VISIBLE);
				} else {
					lh.tvStudentSubject.setVisibility(View.GONE);
				}
				// 更多状态
				lh.tvMore.setVisibility(View.GONE);
			} else {
				// The student is cleared so the holder drops any stale student before showing the
				// "more" tile.
				lh.student = null;
				// 学员头像
				lh.ivStudentFace.setVisibility(View.GONE);
				// 学员姓名
				lh.tvStudentName.setVisibility(View.GONE);
				// 学员科目
				lh.tvStudentSubject.setVisibility(View.GONE);
				// 更多状态
				lh.tvMore.setVisibility(View.VISIBLE);
			}
			return vwContentView;
		}
	}

	/** 品牌学员列表项点击监听器 */
	private View.OnClickListener StudentListItemOnClickListener = new View.OnClickListener() {
		// Student tile taps currently have no effect.
		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * 【保护类.品牌学员列表项对应的视图容器】
	 */
	private class StudentViewHolder {
		/**
		 * The holder owns its inflated item view and is stored as that view's tag for reuse in
		 * getView.
		 */
		public View item = null;

		/** 品牌学员 */
		public SStudent student = null;

		/** 学员头像 */
		public ImageView ivStudentFace;
		/** 学员姓名 */
		public TextView tvStudentName;
		/** 学员科目 */
		public TextView tvStudentSubject;
		/** 更多状态 */
		public TextView tvMore;

		/**
		 * 【构造函数】
		 */
		@SuppressLint("InflateParams")
		public StudentViewHolder() {
			// 关联视图文件
			this.item = inflater.inflate(
					R.layout.self_vw_brand_introduce_studentlist_item, null);

			// 绑定视图
			this.ivStudentFace = (ImageView) item
					.findViewById(R.id.ivStudentFaceForBrandIntroduceStudentListItemVW);
			this.tvStudentName = (TextView) item
					.findViewById(R.id.tvStudentNameForBrandIntroduceStudentListItemVW);
			this.tvStudentSubject = (TextView) item
					.findViewById(R.id.tvStudentSubjectForBrandIntroduceStudentListItemVW);
			this.tvMore = (TextView) item
					.findViewById(R.id.tvMoreForBrandIntroduceStudentListItemVW);

			// 绑定数据
			item.setTag(this);

			// 绑定监听器
			item.setOnClickListener(StudentListItemOnClickListener);
		}
	}
}
