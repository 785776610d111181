/*
 * Reschedules a lesson. Five scroll pickers for year, month, day, hour and minute are seeded from
 * a date and time, and the commit button sends the chosen time and a trimmed note through
 * SSubjectDAL.adjust. The start value is a passed datetime, or is parsed from a passed lesson, or
 * from a lesson fetched by id on a background thread; with no lesson and an empty id the dialog
 * hides. Changing the year or month rebuilds the day list to that month's length. After a
 * successful commit the main activity's lesson list is refreshed, and errors go to the parent's
 * hdMain as MyResult messages.
 */
package com.galtedex.project.music.teacher.subject;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.cj5260.common.control.ScrollPicker;
import com.cj5260.common.control.ScrollPicker.DataItem;
import com.galtedex.project.music.teacher.MainActivity;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import lib.control.business.extend.MyDialog;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SLesson;

/**
 * 调课
 */
public class Adjust001Dialog extends MyDialog {
	/**
	 * 课程id
	 */
	private String id = "";
	/**
	 * 课程
	 */
	private SLesson lesson;
	/**
	 * 日期时间
	 */
	private Date datetime;

	/**
	 * 绑定控件属性
	 */
	private ScrollPicker spYear, spMonth, spDay, spHour, spMinute;
	private EditText etDesc;
	private Button btnCommit, btnCancel;

	/**
	 * 初始化
	 */
	public Adjust001Dialog(Context context, Bundle param, int REQUEST_CODE) {
		super(context, param, REQUEST_CODE);
	}

	/**
	 * 初始化
	 */
	public Adjust001Dialog(Context context, Bundle param, int REQUEST_CODE,
			int theme) {
		super(context, param, REQUEST_CODE, theme);
	}

	/**
	 * 初始化
	 */
	public Adjust001Dialog(Context context, Bundle param, int REQUEST_CODE,
			boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
		super(context, param, REQUEST_CODE, cancelable, onCancelListener);
	}

	@Override
	/**
	 * 类初始化
	 */
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState,
					R.layout.self_dg_subject_adjust_001);
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(Adjust001Dialog.this, e)
					.toMessage());
		}
	}

	@Override
	/**
	 * 按下物理键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean blResult = false;

		try {
			blResult = super.onKeyDown(keyCode, event);
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(Adjust001Dialog.this, e)
					.toMessage());
		}

		return blResult;
	}

	@Override
	/**
	 * 绑定全局对象
	 */
	protected void init() throws Exception {
		try {
			/**
			 * 绑定页面控件
			 */
			spYear = (ScrollPicker) findViewById(R.id.spYearForSubjectAdjust001DG);
			spYear.setEmpty(false);
			spMonth = (ScrollPicker) findViewById(R.id.spMonthForSubjectAdjust001DG);
			spMonth.setEmpty(false);
			spDay = (ScrollPicker) findViewById(R.id.spDayForSubjectAdjust001DG);
			spDay.setEmpty(false);
			spHour = (ScrollPicker) findViewById(R.id.spHourForSubjectAdjust001DG);
			spHour.setEmpty(false);
			spMinute = (ScrollPicker) findViewById(R.id.spMinuteForSubjectAdjust001DG);
			spMinute.setEmpty(false);
			etDesc = (EditText) findViewById(R.id.etDescForSubjectAdjust001DG);
			btnCommit = (Button) findViewById(R.id.btnCommitForSubjectAdjust001DG);
			btnCancel = (Button) findViewById(R.id.btnCancelForSubjectAdjust001DG);
		} catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	/**
	 * 绑定参数
	 * 
	 * @param bParam
	 *            参数
	 */
	protected void bindParam(Bundle bParam) throws Exception {
		/**
		 * 绑定初始变量 id、lesson、datetime
		 */
		try {
			// Unlike setParam, a missing id or lesson keeps its current value here, while a
			// missing datetime is reset to null; a null bundle changes nothing.
			if (bParam != null) {
				if (bParam.containsKey("id")) {
					this.id = bParam.getString("id");
				}
				if (bParam.containsKey("lesson")) {
					this.lesson = bParam.getParcelable("lesson");
				}
				if (bParam.containsKey("datetime")) {
					this.datetime = (Date) bParam.getSerializable("datetime");
				} else {
					this.datetime = null;
				}
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	/**
	 * 设置参数
	 * 
	 * @param bParam
	 *            参数
	 */
	public void setParam(Bundle bParam) throws Exception {
		/**
		 * 绑定初始变量 id、lesson、datetime
		 */
		try {
			// Each of the three values is replaced, or cleared to empty or null when its key is
			// missing, so reuse for another lesson carries nothing over; a null bundle keeps all
			// three.
			if (bParam != null) {
				if (bParam.containsKey("id")) {
					this.id = bParam.getString("id");
				} else {
					this.id = "";
				}
				if (bParam.containsKey("lesson")) {
					this.lesson = bParam.getParcelable("lesson");
				} else {
					this.lesson = null;
				}
				if (bParam.containsKey("datetime")) {
					this.datetime = (Date) bParam.getSerializable("datetime");
				} else {
					this.datetime = null;
				}
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	protected void bindListener() throws Exception {
		try {
			/**
			 * 绑定事件
			 */
			this.spYear.setOnSelectListener(spYearOnSelectListener);
			this.spMonth.setOnSelectListener(spMonthOnSelectListener);
			this.spDay.setOnSelectListener(spDayOnSelectListener);
			this.spHour.setOnSelectListener(spHourOnSelectListener);
			this.spMinute.setOnSelectListener(spMinuteOnSelectListener);
			this.btnCommit.setOnClickListener(btnCommitOnClickListener);
			this.btnCancel.setOnClickListener(btnCancelOnClickListener);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	/**
	 * 绑定页面数据
	 */
	protected void bindData() throws Exception {
		try {
			// A lesson takes priority over id: its start time fills datetime unless a datetime was
			// passed, and then the pickers are filled. With only an id, a known datetime fills the
			// pickers at once, while a missing one starts a lesson fetch that fills them on
			// success. No lesson and an empty id hides the dialog.
			if (this.lesson != null) {
				this.bindLessonDateTime();
				// 绑定日期时间
				this.bindDateTime();
			} else {
				if (!id.equals("")) {
					if (this.datetime == null) {
						// 绑定课程
						this.bindLesson();
					} else {
						// 绑定日期时间
						this.bindDateTime();
					}
				} else {
					this.hide();
				}
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	/**
	 * 刷新页面数据
	 */
	public void refreshData() throws Exception {
		// Takes the same branches as bindData.
		try {
			if (this.lesson != null) {
				this.bindLessonDateTime();
				// 绑定日期时间
				this.bindDateTime();
			} else {
				if (!id.equals("")) {
					if (this.datetime == null) {
						// 绑定课程
						this.bindLesson();
					} else {
						// 绑定日期时间
						this.bindDateTime();
					}
				} else {
					this.hide();
				}
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 绑定课程
	 */
	private void bindLesson() throws Exception {
		try {
			// The fetch uses the parent activity as context, with its handler and progress dialog.
			new Thread(new bindLessonRunnable(parent, parent.hdMain,
					parent.pdMain)).start();
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 由课程取日期时间
	 */
	@SuppressLint("SimpleDateFormat")
	private void bindLessonDateTime() throws Exception {
		// A passed datetime is kept. Otherwise the lesson's date and start time are joined and
		// parsed as yyyy-MM-dd HH:mm, e.g. 2024-03-05 and 09:30 give 09:30 on 5 March 2024. Text
		// in any other shape makes parse throw ParseException.
		if (this.datetime == null) {
			SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			this.datetime = sdfTime.parse(this.lesson.date + " "
					+ this.lesson.starttime);
		}
	}

	/**
	 * 绑定日期时间
	 */
	private void bindDateTime() throws Exception {
		// All five pickers are seeded from datetime alone, so it must be non-null here; the day
		// list follows datetime's year and month, not the picker selections.
		try {
			// 绑定年
			this.bindYear();
			// 绑定月
			this.bindMonth();
			// 绑定日
			this.bindDay();
			// 绑定时
			this.bindHour();
			// 绑定分
			this.bindMinute();
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 绑定年
	 */
	private void bindYear() throws Exception {
		try {
			ArrayList<DataItem> datalist = new ArrayList<DataItem>();
			// Date.getYear counts from 1900, so 1900 is added. i runs from -2 to 2, giving five
			// years around the current one, e.g. 2024 yields 2022 to 2026, with key and label
			// equal.
			for (int i = -2; i < 3; i++) {
				try {
					DataItem dataitem = new DataItem(String.valueOf(datetime
							.getYear()
							+ 1900 + i), String.valueOf(datetime.getYear()
							+ 1900 + i));
					datalist.add(dataitem);
				} catch (Exception ex) {
				}
			}
			this.spYear.setData(datalist);
			this.spYear.setDefault(String.valueOf(datetime.getYear() + 1900));
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 绑定月
	 */
	private void bindMonth() throws Exception {
		try {
			ArrayList<DataItem> datalist = new ArrayList<DataItem>();
			// Labels run 1 to 12 while keys run 0 to 11, matching the zero-based months of
			// Date.getMonth and Calendar; March shows 3 with key 2. This is why the default comes
			// straight from getMonth and the year and month listeners pass the key directly to
			// Calendar.set.
			for (int i = 0; i < 12; i++) {
				try {
					DataItem dataitem = new DataItem(String.valueOf(i + 1),
							String.valueOf(i));
					datalist.add(dataitem);
				} catch (Exception ex) {
				}
			}
			this.spMonth.setData(datalist);
			this.spMonth.setDefault(String.valueOf(datetime.getMonth()));
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 绑定日
	 */
	@SuppressWarnings("deprecation")
	private void bindDay() throws Exception {
		try {
			ArrayList<DataItem> datalist = new ArrayList<DataItem>();
			// The calendar starts on day 1 of datetime's month and moves on a day at a time until
			// the month changes. The list therefore holds exactly that month's days, e.g. 29 for
			// February 2024 and 30 for April.
			Calendar calendar = Calendar.getInstance();
			calendar.set(datetime.getYear() + 1900, datetime.getMonth(), 1);
			while (calendar.getTime().getMonth() == datetime.getMonth()) {
				try {
					DataItem dataitem = new DataItem(String.valueOf(calendar
							.getTime().getDate()), String.valueOf(calendar
							.getTime().getDate()));
					datalist.add(dataitem);
				} catch (Exception ex) {
				}
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
			this.spDay.setData(datalist);
			this.spDay.setDefault(String.valueOf(datetime.getDate()));
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 绑定时
	 */
	@SuppressWarnings("deprecation")
	private void bindHour() throws Exception {
		try {
			ArrayList<DataItem> datalist = new ArrayList<DataItem>();
			for (int i = 0; i < 24; i++) {
				try {
					DataItem dataitem = new DataItem(String.valueOf(i),
							String.valueOf(i));
					datalist.add(dataitem);
				} catch (Exception ex) {
				}
			}
			this.spHour.setData(datalist);
			// Hours 0 to 23 line up with Date.getHours, so the default needs no conversion;
			// minutes below work the same way with getMinutes.
			this.spHour.setDefault(String.valueOf(datetime.getHours()));
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 绑定分
	 */
	@SuppressWarnings("deprecation")
	private void bindMinute() throws Exception {
		try {
			ArrayList<DataItem> datalist = new ArrayList<DataItem>();
			for (int i = 0; i < 60; i++) {
				try {
					DataItem dataitem = new DataItem(String.valueOf(i),
							String.valueOf(i));
					datalist.add(dataitem);
				} catch (Exception ex) {
				}
			}
			this.spMinute.setData(datalist);
			this.spMinute.setDefault(String.valueOf(datetime.getMinutes()));
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 事件 日历选择年
	 */
	private ScrollPicker.OnSelectListener spYearOnSelectListener = new ScrollPicker.OnSelectListener() {
		public void selecting(String id, String text) {
		}

		public void endSelect(String id, String text) {
			// Rebuilds the day list for the newly selected year and month, passing the zero-based
			// month key straight to Calendar.set.
			try {
				// 日列表
				ArrayList<DataItem> datalist = new ArrayList<DataItem>();
				// 日历
				Calendar calendar = Calendar.getInstance();
				// 遍历日列表
				calendar.set(Integer.valueOf(spYear.getSelected()), Integer
						.valueOf(spMonth.getSelected()), 1);
				while (calendar.getTime().getMonth() == Integer.valueOf(spMonth
						.getSelected())) {
					try {
						DataItem dataitem = new DataItem(String
								.valueOf(calendar.getTime().getDate()), String
								.valueOf(calendar.getTime().getDate()));
						datalist.add(dataitem);
					} catch (Exception ex) {
					}
					calendar.add(Calendar.DAY_OF_MONTH, 1);
				}
				// 日
				String strTMP = spDay.getSelected();
				spDay.setData(datalist);
				spDay.setDefault(strTMP);
				if (!strTMP.equals(spDay.getSelected())) {
					spDay.setDefault(datalist.get(datalist.size() - 1).value);
				}
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(Adjust001Dialog.this, e)
						.toMessage());
			}
		}
	};

	/**
	 * 事件 日历选择月
	 */
	private ScrollPicker.OnSelectListener spMonthOnSelectListener = new ScrollPicker.OnSelectListener() {
		public void selecting(String id, String text) {
		}

		public void endSelect(String id, String text) {
			// Same rebuild as the year listener, since a month change can alter the number of
			// days.
			try {
				// 日列表
				ArrayList<DataItem> datalist = new ArrayList<DataItem>();
				// 日历
				Calendar calendar = Calendar.getInstance();
				// 遍历日列表
				calendar.set(Integer.valueOf(spYear.getSelected()), Integer
						.valueOf(spMonth.getSelected()), 1);
				while (calendar.getTime().getMonth() == Integer.valueOf(spMonth
						.getSelected())) {
					try {
						DataItem dataitem = new DataItem(String
								.valueOf(calendar.getTime().getDate()), String
								.valueOf(calendar.getTime().getDate()));
						datalist.add(dataitem);
					} catch (Exception ex) {
					}
					calendar.add(Calendar.DAY_OF_MONTH, 1);
				}
				// 日
				String strTMP = spDay.getSelected();
				spDay.setData(datalist);
				spDay.setDefault(strTMP);
				if (!strTMP.equals(spDay.getSelected())) {
					spDay.setDefault(datalist.get(datalist.size() - 1).value);
				}
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(Adjust001Dialog.this, e)
						.toMessage());
			}
		}
	};

	/**
	 * 事件 日历选择日
	 */
	private ScrollPicker.OnSelectListener spDayOnSelectListener = new ScrollPicker.OnSelectListener() {
		// Day, hour and minute changes affect no other picker's range, so these listeners do
		// nothing.
		public void selecting(String id, String text) {
		}

		public void endSelect(String id, String text) {
		}
	};

	/**
	 * 事件 日历选择时
	 */
	private ScrollPicker.OnSelectListener spHourOnSelectListener = new ScrollPicker.OnSelectListener() {
		public void selecting(String id, String text) {
		}

		public void endSelect(String id, String text) {
		}
	};

	/**
	 * 事件 日历选择分
	 */
	private ScrollPicker.OnSelectListener spMinuteOnSelectListener = new ScrollPicker.OnSelectListener() {
		public void selecting(String id, String text) {
		}

		public void endSelect(String id, String text) {
		}
	};

	/**
	 * 事件 提交
	 */
	private View.OnClickListener btnCommitOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				try {
					// Keyboard hiding is best effort: getCurrentFocus may be null, and any error
					// is dropped.
					parent.immMain.hideSoftInputFromWindow(parent
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
				}

				// A new ProgressDialog replaces parent.pdMain, is shown before the thread starts
				// and is handed to commitRunnable. The dialog then hides at once while the request
				// runs, and deal reads the pickers and note from that thread.
				parent.pdMain = new ProgressDialog(parent);
				parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
				parent.pdMain.setTitle("提示");
				parent.pdMain.setMessage("正在提交服务器，请稍后...");
				parent.pdMain.setCancelable(false);// 设置是否可以通过点击Back键取消
				parent.pdMain.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
				parent.pdMain.setIndeterminate(false);// 设置进度条是否为不明确
				parent.pdMain.show();
				new Thread(new commitRunnable(parent, parent.hdMain,
						parent.pdMain)).start();

				Adjust001Dialog.super.hide();
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(Adjust001Dialog.this, e)
						.toMessage());
			}
		}
	};

	/**
	 * 事件 取消
	 */
	private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				try {
					parent.immMain.hideSoftInputFromWindow(parent
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
				}

				Adjust001Dialog.this.hide();
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(Adjust001Dialog.this, e)
						.toMessage());
			}
		}
	};

	/**
	 * 异步提交接口
	 */
	protected class commitRunnable extends MyRunnable {
		public commitRunnable(Context cParent, Handler hdParent) {
			super(cParent, hdParent);
		}

		public commitRunnable(Context cParent, Handler hdParent,
				ProgressDialog pgParent) {
			super(cParent, hdParent, pgParent);
		}

		@Override
		protected MyResult deal() throws Exception {
			try {
				// The parts are not zero-padded. Year 2024, month 3, day 5, hour 9 and minute 7
				// give "2024-3-5 9:7". A dialog given only a lesson adjusts that lesson's id.
				return SSubjectDAL.adjust(context, lesson != null ? lesson.id : id, spYear
						.getSelectedText()
						+ "-"
						+ spMonth.getSelectedText()
						+ "-"
						+ spDay.getSelectedText()
						+ " "
						+ spHour.getSelectedText()
						+ ":"
						+ spMinute.getSelectedText(), etDesc.getText()
						.toString().trim());
			} catch (Exception ex) {
				throw ex;
			}
		}

		@Override
		protected void success(MyResult mr) throws Exception {
			try {
				// The main activity's lesson list is refreshed with this dialog's request code,
				// then the dialog is hidden again.
				MainActivity.refreshLessonList(parent, context, REQUEST_CODE);

				Adjust001Dialog.super.hide();
			} catch (Exception ex) {
				throw ex;
			}
		}
	}

	/**
	 * 异步绑定课程接口
	 */
	protected class bindLessonRunnable extends MyRunnable {
		public bindLessonRunnable(Context cParent, Handler hdParent) {
			super(cParent, hdParent);
		}

		public bindLessonRunnable(Context cParent, Handler hdParent,
				ProgressDialog pgParent) {
			super(cParent, hdParent, pgParent);
		}

		@Override
		protected MyResult deal() throws Exception {
			try {
				// Reached only through bindLesson, i.e. when no lesson was held, id is non-empty
				// and datetime is null.
				return SSubjectDAL.getLessonInfo(context, id);
			} catch (Exception ex) {
				throw ex;
			}
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void success(MyResult mr) throws Exception {
			try {
				// Only a positive Code is taken as a lesson; otherwise nothing is bound. On this
				// path datetime was null when the fetch started, so it is normally filled from the
				// fetched lesson's date and start time, parsed as in bindLessonDateTime.
				if (mr.Code > 0) {
					lesson = (SLesson) mr.Data;

					// 绑定日期时间
					if (datetime == null) {
						// 时间格式
						SimpleDateFormat sdfTime = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");
						// 日期时间
						datetime = sdfTime.parse(lesson.date + " "
								+ lesson.starttime);
					}
					bindDateTime();
				}
			} catch (Exception ex) {
				throw ex;
			}
		}

		@Override
		protected void defeat(MyResult mr) throws Exception {
			try {
				// The failed result is forwarded when a handler exists, and the dialog hides
				// because there is no time to show.
				if (hdMain != null) {
					hdMain.sendMessage(mr.toMessage());
				}

				Adjust001Dialog.this.hide();
			} catch (Exception ex) {
				throw ex;
			}
		}
	}
}
