/*
 * Shows one student's profile and class list inside a MyView. Each constructor stores the student
 * id (the SStudent variants also keep the given student), inflates the layout and then calls
 * super.create(). bindData starts a thread running bindStudentInfoRunnable. That runnable fetches
 * the student only when none was given, fills the name, birthday and sex fields, and then starts
 * bindStudentClassListRunnable on a second thread. That second runnable adds one row per class to
 * llClassList, and clicks on a row's course, branch or teacher open the matching screen using the
 * id stored as that view's tag.
 */
package com.galtedex.project.music.teacher.student;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.project.music.teacher.subject.CourseInfoActivity;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;

import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SStudentDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SClass;
import lib.model.business.server.SStudent;

public class IntroduceView extends MyView
{
	/**
	 * Stays empty until a constructor assigns it; both the student lookup and the class-list
	 * lookup use it as the key.
	 */
	private String id = "";
	private TextView tvStudentName;//学员名称
	private TextView tvStudentBirthday;//学员生日
	private TextView tvStudentSex;//学员性别
	private LinearLayout llClassList;//班级List
	
	public IntroduceView(String id, Context context, int REQUEST_CODE, AttributeSet attrs, int defStyle)
	{
		super(context, REQUEST_CODE, attrs, defStyle);
		try
		{
			// vMain is assigned before super.create() because init looks its widgets up in vMain.
			this.id = id;
			vMain = inflater.inflate(R.layout.self_vw_student_introduce, null);
			super.create();
		}
		catch (Exception e)
		{
			// A failure here is not rethrown; it is posted to the parent's handler as a MyResult
			// message.
			parent.hdMain.sendMessage(new MyResult(this, e) .toMessage());
		}
	}
	public IntroduceView(String id, Context context, int REQUEST_CODE, AttributeSet attrs)
	{
		super(context, REQUEST_CODE, attrs);
		try
		{
			this.id = id;
			vMain = inflater.inflate(R.layout.self_vw_student_introduce, null);
			super.create();
		}
		catch (Exception e)
		{
			parent.hdMain.sendMessage(new MyResult(this, e) .toMessage());
		}
	}
	public IntroduceView(String id, Context context, int REQUEST_CODE)
	{
		super(context, REQUEST_CODE);
		try
		{
			this.id = id;
			vMain = inflater.inflate(R.layout.self_vw_student_introduce, null);
			super.create();
		}
		catch (Exception e)
		{
			parent.hdMain.sendMessage(new MyResult(this, e) .toMessage());
		}
	}
	
	/**
	 * Null for the id-only constructors, which makes deal fetch the student; the SStudent
	 * constructors preset it so the fetch is skipped.
	 */
	protected SStudent student = null;
	public IntroduceView(SStudent student, Context context, int REQUEST_CODE, AttributeSet attrs, int defStyle)
	{
		super(context, REQUEST_CODE, attrs, defStyle);
		try
		{
			// Reading student.id first means a null student jumps straight to the catch block
			// before any field is set.
			this.id = student.id;
			this.student = student;
			vMain = inflater.inflate(R.layout.self_vw_student_introduce, null);
			super.create();
		}
		catch (Exception e)
		{
			parent.hdMain.sendMessage(new MyResult(this, e) .toMessage());
		}
	}
	public IntroduceView(SStudent student, Context context, int REQUEST_CODE, AttributeSet attrs)
	{
		super(context, REQUEST_CODE, attrs);
		try
		{
			this.id = student.id;
			this.student = student;
			vMain = inflater.inflate(R.layout.self_vw_student_introduce, null);
			super.create();
		}
		catch (Exception e)
		{
			parent.hdMain.sendMessage(new MyResult(this, e) .toMessage());
		}
	}
	public IntroduceView(SStudent student, Context context, int REQUEST_CODE)
	{
		super(context, REQUEST_CODE);
		try
		{
			this.id = student.id;
			this.student = student;
			vMain = inflater.inflate(R.layout.self_vw_student_introduce, null);
			super.create();
		}
		catch (Exception e)
		{
			parent.hdMain.sendMessage(new MyResult(this, e) .toMessage());
		}
	}
	
	/**
	 * Each widget is looked up once here and kept in a field, so the runnables can reach the views
	 * without searching the layout again.
	 */
	@Override
	protected void init() throws Exception
	{
		try
		{
			tvStudentName = (TextView)vMain.findViewById(R.id.tvStudentNameForStudentIntroduceVW);
			tvStudentBirthday = (TextView)vMain.findViewById(R.id.tvStudentBirthdayForStudentIntroduceVW);
			tvStudentSex = (TextView)vMain.findViewById(R.id.tvStudentSexForStudentIntroduceVW);
			llClassList = (LinearLayout)vMain.findViewById(R.id.llClassListForStudentIntroduceVW);
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	@Override
	protected void bindParam(Bundle param) throws Exception
	{}
	@Override
	protected void bindListener() throws Exception
	{}
	@Override
	protected void bindData() throws Exception
	{
		try
		{
			bindStudentInfo();
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
	/*
	 * 绑定学员信息
	 */
	public void bindStudentInfo()
	{
		try
		{
			// The handler and progress dialog from parent are passed on to the runnable, and the
			// class list is loaded only later, from this runnable's success.
			new Thread(new IntroduceView.bindStudentInfoRunnable(parent, parent.hdMain, parent.pdMain)).start();
		}
		catch (Exception e)
		{
			parent.hdMain.sendMessage(new MyResult(this, e) .toMessage());
		}
	}
	protected class bindStudentInfoRunnable extends MyRunnable//获取学员信息
	{
		public bindStudentInfoRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain);
		}

		public bindStudentInfoRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				MyResult result;
				// A server call is made only when no student was supplied; if it reports State
				// false, student stays null.
				if (student == null)
				{
					result = SStudentDAL.getStudentInfo(context, id);
					if (result .State)
					{
						student = (SStudent)result .Data;
					}
				}
				else
				{
					// A student was already supplied, so an in-memory success result is built
					// instead of a request.
					result = MyResultDAL.success_3(1);
				}
				return result;
			}
			catch (Exception e)
			{
				throw e;
			}
		}
		@Override
		protected void success(MyResult result) throws Exception
		{
			try
			{
				// This reads the student field rather than the result argument, so it relies on
				// student being non-null at this point.
				tvStudentName.setText(student.name);
				tvStudentBirthday.setText(student.birthday);
				// Only the code "2" shows 男; any other value, for example "1", shows 女.
				tvStudentSex.setText(student.sex.equals("2") ? "男" : "女");
				// Started only from here, so the class list is never requested when the student
				// lookup fails.
				new Thread(new IntroduceView.bindStudentClassListRunnable(parent, parent.hdMain, parent.pdMain)) .start();
			}
			catch (Exception e)
			{
				throw e;
			}
		}
	}
	/*
	 * 绑定学员班级列表
	 */
	protected class bindStudentClassListRunnable extends MyRunnable//获取学员班级信息
	{
		public bindStudentClassListRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain);
		}

		public bindStudentClassListRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				// Asks for the classes starting at offset 0, with a count of 6 and an empty order
				// string.
				int intStart = 0;
				int intCount = 6;
				String strOrder = "";
				return SSubjectDAL.getClassListByStudent(context, id, strOrder, intStart, intCount);
			}
			catch (Exception e)
			{
				throw e;
			}
		}
		@Override
		protected void success(MyResult result) throws Exception
		{
			try
			{
				// Rows are built only when Code is positive; otherwise the list is left as it is.
				if (result .Code > 0)
				{
					View vClass;
					SClass _class;
					TextView tvCourseName;
					ImageView ivCourse;
					TextView tvBrandName;
					TextView tvTeacherName;
					TextView tvClassState;
					TextView tvClassTotal;
					@SuppressWarnings("unchecked")
					ArrayList<SClass> classes = (ArrayList<SClass>)result .Data;
					for (SClass class_ : classes)
					{
						try
						{
							vClass = LayoutInflater.from(parent)
									.inflate(R.layout.self_vw_student_introduce_classlist_item, null);
							// The whole SClass is kept as the row's tag, while the clickable
							// children carry only the ids their listeners need.
							vClass .setTag(class_);
							_class = class_;
							tvCourseName = (TextView)vClass.findViewById(R.id.tvCourseNameForStudentIntroduceVW);
							tvCourseName .setText(_class .coursename);
							ivCourse = (ImageView)vClass.findViewById(R.id.ivCourseForStudentIntroduceVW);
							ivCourse .setTag(_class .courseid);
							ivCourse .setOnClickListener(ClassListCourseItemOnClickListener);
							tvBrandName = (TextView)vClass.findViewById(R.id.tvBrandNameForStudentIntroduceVW);
							tvBrandName .setText(_class .brandname);
							tvBrandName .setTag(_class .brandid);
							tvBrandName .setOnClickListener(ClassListBrandItemOnClickListener);
							// Only the first teacher is shown; with no teachers, the teacher view
							// keeps its layout text and has no click listener.
							if (_class .teachers .size() > 0)//判断老师是否存在
							{
								tvTeacherName = (TextView)vClass.findViewById(R.id.tvTeacherNameForStudentIntroduceVW);
								tvTeacherName .setText(_class .teachers .get(0) .name);
								tvTeacherName .setTag(_class .teachers .get(0) .id);
								tvTeacherName .setOnClickListener(ClassListTeacherItemOnClickListener);
							}
							tvClassState = (TextView)vClass.findViewById(R.id.tvClassStateForStudentIntroduceVW);
							tvClassState .setText(_class .state);
							tvClassTotal = (TextView)vClass.findViewById(R.id.tvClassTotalForStudentIntroduceVW);
							tvClassTotal .setText(_class .total);
							llClassList .addView(vClass);
						}
						catch (Exception e)
						{}
					}
				}
			}
			catch (Exception e)
			{
				throw e;
			}
		}
	}
	/**
	 * Starts CourseInfoActivity with the course id from the clicked view's tag as the "id" extra,
	 * for a result under this view's REQUEST_CODE.
	 */
	private View.OnClickListener ClassListCourseItemOnClickListener = new View.OnClickListener()//班级信息-课程
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				parent.immMain
						.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);//隐藏软键盘
			}
			catch (Exception e)
			{}
			// Hiding the keyboard has its own try, so a failure there, such as no focused view,
			// does not stop the navigation below.
			try
			{
				String strCourseID = v .getTag() .toString();
				Intent intent = new Intent(parent, CourseInfoActivity.class);
				intent.putExtra("id", strCourseID);
				parent .startActivityForResult(intent, REQUEST_CODE);
				parent .overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			}
			catch (Exception e)
			{
				parent.hdMain.sendMessage(new MyResult(IntroduceView.this, e) .toMessage());
			}
		}
	};
	/**
	 * Opens the brand InfoActivity with the branch id tag in the same way as the course listener.
	 */
	private View.OnClickListener ClassListBrandItemOnClickListener = new View.OnClickListener()//班级信息-分校
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				parent.immMain
						.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);//隐藏软键盘
			}
			catch (Exception e)
			{}
			try
			{
				String strBrandID = v .getTag() .toString();
				Intent intent = new Intent(parent, com.galtedex.project.music.teacher.brand.InfoActivity.class);
				intent.putExtra("id", strBrandID);
				parent .startActivityForResult(intent, REQUEST_CODE);
				parent .overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			}
			catch (Exception e)
			{
				parent.hdMain.sendMessage(new MyResult(IntroduceView.this, e) .toMessage());
			}
		}
	};
	/**
	 * Unlike the other two listeners, this one does not hide the soft keyboard before it opens the
	 * teacher InfoActivity.
	 */
	private View.OnClickListener ClassListTeacherItemOnClickListener = new View.OnClickListener()//班级信息-老师
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				Intent intent = new Intent(parent, com.galtedex.project.music.teacher.teacher.InfoActivity.class);
				intent.putExtra("id", v .getTag() .toString());
				parent .startActivityForResult(intent, REQUEST_CODE);
				parent .overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			}
			catch (Exception e)
			{
				parent.hdMain.sendMessage(new MyResult(IntroduceView.this, e) .toMessage());
			}
		}
	};
}
