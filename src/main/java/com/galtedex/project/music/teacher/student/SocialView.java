/*
 * Shows a student's social page as two lists, one of students and one of teachers, switching them
 * inside one ViewFlipper. The view is built either from an id or from an SStudent already in hand.
 * bindData starts bindStudentInfoRunnable, which fetches the student by id only when none was
 * given. Its success builds a List002View and a List001View, both filtered by the student's id
 * with a count of 12, and shows the student list first. The tab labels then swap the flipper's
 * single child and mark the active tab by disabling its labels.
 */
package com.galtedex.project.music.teacher.student;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galtedex.project.music.teacher.teacher.List001View;
import com.galtedex.project.musicforteacher.R;

import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SStudentDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SStudent;

public class SocialView extends MyView {
	/**
	 * Drives the lookup when student is null; the SStudent constructors copy it from student.id.
	 */
	private String id = "";
	/**
	 * Set either by a constructor or by deal after a successful fetch; both list filters are built
	 * from student.id.
	 */
	protected SStudent student = null;

	private List002View vStudentList = null;
	private List001View vTeacherList = null;

	private TextView tvStudentList;
	private TextView tvStudentListTip;
	private TextView tvTeacherList;
	private TextView tvTeacherListTip;
	private ViewFlipper vfMain;

	/**
	 * Keyboard hiding fails quietly, for example when getCurrentFocus() returns null and the
	 * chained call throws, so the tab still switches.
	 */
	private View.OnClickListener tvStudentListOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// 隐藏软键盘
			try {
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {

			}

			try {
				showStudentListView();
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(SocialView.this, e)
						.toMessage());
			}
		}
	};

	/**
	 * Mirror of the student tab listener, for the teacher tab.
	 */
	private View.OnClickListener tvTeacherListOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// 隐藏软键盘
			try {
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {

			}

			try {
				showTeacherListView();
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(SocialView.this, e)
						.toMessage());
			}
		}
	};

	public SocialView(String id, Context context, int REQUEST_CODE) {
		super(context, REQUEST_CODE);
		try {
			this.id = id;
			// 初始化布局组件
			vMain = inflater.inflate(R.layout.self_vw_student_social, null);

			// 初始化
			super.create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	public SocialView(String id, Context context, int REQUEST_CODE,
			AttributeSet attrs) {
		super(context, REQUEST_CODE, attrs);
		try {
			this.id = id;
			// 初始化布局组件
			vMain = inflater.inflate(R.layout.self_vw_student_social, null);

			// 初始化
			super.create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	public SocialView(String id, Context context, int REQUEST_CODE,
			AttributeSet attrs, int defStyle) {
		super(context, REQUEST_CODE, attrs, defStyle);
		try {
			this.id = id;
			// 初始化布局组件
			vMain = inflater.inflate(R.layout.self_vw_student_social, null);

			// 初始化
			super.create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	/**
	 * Passing the SStudent up front lets deal skip the server request. A null student throws at
	 * student.id, and the error is caught and reported as a MyResult message.
	 */
	public SocialView(SStudent student, Context context, int REQUEST_CODE) {
		super(context, REQUEST_CODE);
		try {
			this.id = student.id;
			this.student = student;
			// 初始化布局组件
			vMain = inflater.inflate(R.layout.self_vw_student_social, null);

			// 初始化
			super.create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	public SocialView(SStudent student, Context context, int REQUEST_CODE,
			AttributeSet attrs) {
		super(context, REQUEST_CODE, attrs);
		try {
			this.id = student.id;
			this.student = student;
			// 初始化布局组件
			vMain = inflater.inflate(R.layout.self_vw_student_social, null);

			// 初始化
			super.create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	public SocialView(SStudent student, Context context, int REQUEST_CODE,
			AttributeSet attrs, int defStyle) {
		super(context, REQUEST_CODE, attrs, defStyle);
		try {
			this.id = student.id;
			this.student = student;
			// 初始化布局组件
			vMain = inflater.inflate(R.layout.self_vw_student_social, null);

			// 初始化
			super.create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	@Override
	protected void init() throws Exception {
		try {
			tvStudentList = (TextView) vMain
					.findViewById(R.id.tvStudentListForStudentSocialVW);
			tvStudentListTip = (TextView) vMain
					.findViewById(R.id.tvStudentListTipForStudentSocialVW);
			tvTeacherList = (TextView) vMain
					.findViewById(R.id.tvTeacherListForStudentSocialVW);
			tvTeacherListTip = (TextView) vMain
					.findViewById(R.id.tvTeacherListTipForStudentSocialVW);
			vfMain = (ViewFlipper) vMain
					.findViewById(R.id.vfMainForStudentSocialVW);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception {
		
	}

	@Override
	protected void bindListener() throws Exception {
		// Both the label and its tip text switch tabs, so either one can be tapped.
		try {
			tvStudentList.setOnClickListener(tvStudentListOnClickListener);
			tvStudentListTip.setOnClickListener(tvStudentListOnClickListener);
			tvTeacherList.setOnClickListener(tvTeacherListOnClickListener);
			tvTeacherListTip.setOnClickListener(tvTeacherListOnClickListener);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	protected void bindData() throws Exception {
		try {
			bindStudentInfo();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 获取学生信息
	 */
	public void bindStudentInfo() {
		try {
			// Runs the info request on a new thread with the activity's handler and progress
			// dialog.
			new Thread(new bindStudentInfoRunnable(parent, parent.hdMain,
					parent.pdMain)).start();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	private void initStudentListView() throws Exception {
		// The filter asks for up to 12 entries by this student's id; for example, id 42 gives
		// "{student:'42',count:'12'}". The student list is shown at once, which makes it the
		// default tab.
		try {
			//初始化学生列表视图
			vStudentList = new List002View("{student:'" + student.id + "',count:'12'}", parent, REQUEST_CODE);
			
			//显示学生列表视图
			showStudentListView();
		} catch (Exception e) {
			throw e;
		}
	}

	private void showStudentListView() throws Exception {
		try {
			// removeAllViews runs first so the flipper holds a single child, the list being added.
			// If that list was never built, the area stays empty while the labels still switch.
			vfMain.removeAllViews();
			if (vStudentList != null) {
				vfMain.addView(vStudentList.vMain);
			}

			// The disabled labels mark the current tab and stop their click listener from firing
			// until the other tab is chosen.
			tvStudentList.setEnabled(false);
			tvStudentListTip.setEnabled(false);
			tvTeacherList.setEnabled(true);
			tvTeacherListTip.setEnabled(true);
		} catch (Exception e) {
			throw e;
		}
	}

	private void initTeacherListView() throws Exception {
		// Built alongside the student list with the same filter, but not shown until the teacher
		// tab is tapped.
		try {
			//初始化教师列表视图
			vTeacherList = new List001View("{student:'" + student.id + "',count:'12'}", parent, REQUEST_CODE);
		} catch (Exception e) {
			throw e;
		}
	}

	private void showTeacherListView() throws Exception {
		try {
			vfMain.removeAllViews();
			if (vTeacherList != null) {
				vfMain.addView(vTeacherList.vMain);
			}
			
			tvStudentList.setEnabled(true);
			tvStudentListTip.setEnabled(true);
			tvTeacherList.setEnabled(false);
			tvTeacherListTip.setEnabled(false);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 请求获取学生详细信息数据线程
	 */
	protected class bindStudentInfoRunnable extends MyRunnable {

		public bindStudentInfoRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public bindStudentInfoRunnable(Context context, Handler hdMain,
				ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			MyResult mrtResult = null;
			try {
				// A student passed at construction skips the request, and MyResultDAL.success_3(1)
				// is returned instead. Otherwise the result's State decides whether Data is kept
				// as the student.
				if (student == null) {
					//如果没有传递学生信息，则通过id请求
					// 提交请求
					mrtResult = SStudentDAL.getStudentInfo(context, id);

					// 处理请求结果
					if (mrtResult.State) {
						// 请求成功
						student = (SStudent) mrtResult.Data;
					}
				} else {
					//本地已有学生信息
					mrtResult = MyResultDAL.success_3(1);
				}
			} catch (Exception e) {
				throw e;
			}
			return mrtResult;
		}

		@Override
		protected void success(MyResult result) throws Exception {
			// Both lists are built here, after the student is known, because their filters need
			// student.id.
			try {
				// 绑定列表
				initStudentListView();
				initTeacherListView();
			} catch (Exception e) {
				throw e;
			}
		}
	}

}
