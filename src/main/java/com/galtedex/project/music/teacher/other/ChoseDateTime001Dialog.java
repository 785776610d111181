/*
 * A dialog for picking a date and time with five scroll pickers for year, month, day, hour and
 * minute, optionally kept between a start date and an end date. bindParam or setParam parse a
 * Bundle into datetime ("yyyy-MM-dd HH:mm") and the optional startdate and enddate ("yyyy-MM-dd").
 * init finds the views, bindListener wires the pickers and the cancel button, and bindData fills
 * every picker and preselects datetime. The year, month and day listeners rebuild the day list to
 * fit the month and pull the selection back inside the bounds. The caller attaches its own commit
 * handler and reads the result through getSelected; errors raised in callbacks are posted to
 * parent.hdMain.
 */
package com.galtedex.project.music.teacher.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.cj5260.common.control.ScrollPicker;
import com.cj5260.common.control.ScrollPicker.DataItem;
import com.cj5260.common.control.ScrollPicker.OnSelectListener;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import lib.control.business.extend.MyDialog;
import lib.model.business.extend.MyResult;

/**
 * 日期选择对话框001
 */
public class ChoseDateTime001Dialog extends MyDialog {

	//日期
	private Date datetime;
	//开始日期
	private Date startdate;
	//结束日期
	private Date enddate;
	
	//选择器年
	private ScrollPicker spYear;
	//选择器月
	private ScrollPicker spMonth;
	//选择器日
	private ScrollPicker spDay;
	//选择器时
	private ScrollPicker spHours;
	//选择器分
	private ScrollPicker spMinute;
	//确认按钮
	private Button btnCommit;
	//取消按钮
	private Button btnCancel;
	
	public ChoseDateTime001Dialog(Context context,Bundle param,int REQUEST_CODE) {
		super(context,param,REQUEST_CODE);	
	}
	public ChoseDateTime001Dialog(Context context, Bundle param, int REQUEST_CODE,int theme) {
		super(context,param,REQUEST_CODE,theme);	
	}
	public ChoseDateTime001Dialog(Context context, Bundle param, int REQUEST_CODE,boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		super(context,param,REQUEST_CODE,cancelable,cancelListener);	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Exceptions are not rethrown here; they are posted as a MyResult message to
			// parent.hdMain, the same route the picker listeners use.
			super.onCreate(savedInstanceState, R.layout.self_dg_other_chosedatetime_001);	
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(ChoseDateTime001Dialog.this, e).toMessage());
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		try {
			// If the base handler throws, the error is posted and result stays false, so the key
			// counts as not handled.
			result = super.onKeyDown(keyCode, event);
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(ChoseDateTime001Dialog.this, e).toMessage());
		}
		return result;
	}
	
	@Override
	protected void init() throws Exception {
		try {
			this.spYear = (ScrollPicker)this.findViewById(R.id.spYearForOtherChoseDateTime001DG);
			this.spYear.setEmpty(false);
			this.spMonth = (ScrollPicker)this.findViewById(R.id.spMonthForOtherChoseDateTime001DG);
			this.spMonth.setEmpty(false);
			this.spDay = (ScrollPicker)this.findViewById(R.id.spDayForOtherChoseDateTime001DG);
			this.spDay.setEmpty(false);
			
			this.spHours = (ScrollPicker)this.findViewById(R.id.spHoursForOtherChoseDateTime001DG);
			this.spHours.setEmpty(false);
			this.spMinute = (ScrollPicker)this.findViewById(R.id.spMinuteForOtherChoseDateTime001DG);
			this.spMinute.setEmpty(false);
			
			// No listener is set on btnCommit here; the caller attaches one through
			// setOnCommitListener.
			this.btnCommit = (Button)this.findViewById(R.id.btnCommitForOtherChoseDateTime001DG);			
			this.btnCancel = (Button)this.findViewById(R.id.btnCancelForOtherChoseDateTime001DG);
		} catch (Exception e) {
			throw e;
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void bindParam(Bundle param) throws Exception {
		try {
			// A null Bundle leaves all three fields unchanged, while a Bundle that lacks a key
			// sets that field to null. A malformed string makes parse throw, and that exception
			// leaves this method.
			if (param != null) {
				// Only datetime carries hours and minutes; both bounds parse to midnight, which
				// the listeners' comparisons depend on.
				SimpleDateFormat dfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
				if (param.containsKey("datetime")) {
					this.datetime = dfDateTime.parse(param.getString("datetime"));
				} else {
					this.datetime = null;
				}			
				if (param.containsKey("startdate")) {
					this.startdate = dfDate.parse(param.getString("startdate"));
				} else {
					this.startdate = null;
				}
				if (param.containsKey("enddate")) {
					this.enddate = dfDate.parse(param.getString("enddate"));
				} else {
					this.enddate = null;
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public void setParam(Bundle param) throws Exception {
		try {
			// Same parsing as bindParam. The pickers read these fields only when bindDate runs, so
			// call refreshData afterwards to show the new values.
			if (param != null) {
				SimpleDateFormat dfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
				if (param.containsKey("datetime")) {
					this.datetime = dfDateTime.parse(param.getString("datetime"));
				} else {
					this.datetime = null;
				}			
				if (param.containsKey("startdate")) {
					this.startdate = dfDate.parse(param.getString("startdate"));
				} else {
					this.startdate = null;
				}
				if (param.containsKey("enddate")) {
					this.enddate = dfDate.parse(param.getString("enddate"));
				} else {
					this.enddate = null;
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	@Override
	protected void bindListener() throws Exception {
		try {
			this.spYear.setOnSelectListener(this.spYearOnSelectListener);
			this.spMonth.setOnSelectListener(this.spMonthOnSelectListener);
			this.spDay.setOnSelectListener(this.spDayOnSelectListener);
			this.spHours.setOnSelectListener(this.spHoursOnSelectListener);
			this.spMinute.setOnSelectListener(this.spMinuteOnSelectListener);
			// The hour and minute listeners are empty; only year, month and day changes trigger
			// range checks.
			this.btnCancel.setOnClickListener(this.btnCancelOnClickListener);
		} catch (Exception e) {
			throw e;
		}
	}
	/**
	 * 设置提交按钮事件
	 * @param btnCommitOnClickListener 点击事件
	 */
	public void setOnCommitListener(View.OnClickListener btnCommitOnClickListener){
		// btnCommit is assigned only in init, so this must be called after the dialog has been
		// created, or it throws NullPointerException.
		this.btnCommit.setOnClickListener(btnCommitOnClickListener);
	}
	
	@Override
	protected void bindData() throws Exception {
		try {
			this.bindDate();
		} catch (Exception e) {
			throw e;
		}
	}
	
	private void bindDate() throws Exception{
		try {
			this.bindYear();
			this.bindMonth();
			// bindDay builds the days from datetime's year and month, not from the pickers, so the
			// two stay consistent only because both come from the same field.
			this.bindDay();
			this.bindHours();
			this.bindMinute();
		} catch (Exception e) {
			throw e;
		}
	}
	
	@Override
	public void refreshData() throws Exception {
		try {
			this.bindDate();
		} catch (Exception e) {
			throw e;
		}
		
	}
	
	@SuppressWarnings("deprecation")
	private void bindYear() throws Exception{
		try {
			ArrayList<DataItem> datalist = new ArrayList<>();
			Calendar calendar = Calendar.getInstance();
			int i=0;
			// Without startdate the list starts two years before datetime. For example, datetime
			// 2020-05-10 10:30 starts the calendar at 2018-05-10 10:30.
			if(this.startdate == null){
				calendar.setTime(this.datetime);
				calendar.add(Calendar.YEAR, -2);
			}else{
				calendar.setTime(this.startdate);
			};
			// 无结束日期时只列出有限的年份，否则列到结束日期为止
			while(this.enddate == null ? i<3 : !calendar.getTime().after(enddate)){
				try {
					// Date.getYear counts from 1900, so 1900 is added; key and value are both the
					// four-digit year.
					DataItem dataitem = new DataItem(String.valueOf(calendar.getTime().getYear() + 1900), String.valueOf(calendar.getTime().getYear() + 1900));
					datalist.add(dataitem);
					if(calendar.getTime().after(datetime)){
						i++;
					}
				} catch (Exception e) {
					continue;
				}finally{
					// The finally block advances the year even when an entry throws and continue
					// runs, so the loop cannot stall on one year.
					calendar.add(Calendar.YEAR, 1);
				}
			};
			this.spYear.setData(datalist);
			this.spYear.setDefault(String.valueOf(this.datetime.getYear() + 1900));
		} catch (Exception e) {
			throw e;
		}
		
	}
	
	@SuppressWarnings("deprecation")
	private void bindMonth() throws Exception{
		try {
			ArrayList<DataItem> datalist = new ArrayList<>();
			DataItem dataitem;
			for(int i=0;i<12;i++){
				try {
					// The label shows months 1 to 12, while the value is the zero-based month 0 to
					// 11. This matches Date.getMonth below and the month argument of Calendar.set
					// in getSelected and the listeners.
					dataitem = new DataItem(String.valueOf(i + 1), String.valueOf(i));
					datalist.add(dataitem);
				} catch (Exception e) {
					continue;
				}
			}
			this.spMonth.setData(datalist);
			this.spMonth.setDefault(String.valueOf(this.datetime.getMonth()));
		} catch (Exception e) {
			throw e;
		}
	}
	
	@SuppressWarnings("deprecation")
	private void bindDay() throws Exception{
		try {
			ArrayList<DataItem> datalist = new ArrayList<>();
			Calendar calendar = Calendar.getInstance();
			// The calendar starts on day 1 of datetime's month and keeps the current time of day.
			// The loop stops when adding a day rolls into the next month; February 2020 gives days
			// 1 to 29.
			calendar.set(this.datetime.getYear() + 1900, this.datetime.getMonth(), 1);
			while(calendar.getTime().getMonth() == this.datetime.getMonth()){
				try {
					DataItem dataitem = new DataItem(String.valueOf(calendar.getTime().getDate()),String.valueOf(calendar.getTime().getDate()));
					datalist.add(dataitem);
				} catch (Exception e) {
					continue;
				}finally{
					calendar.add(Calendar.DATE, 1);
				}
			};
			this.spDay.setData(datalist);
			this.spDay.setDefault(String.valueOf(this.datetime.getDate()));
		} catch (Exception e) {
			throw e;
		}
	}
	
	@SuppressWarnings("deprecation")
	private void bindHours() throws Exception{
		try {
			ArrayList<DataItem> datalist = new ArrayList<>();
			DataItem dataitem;
			for(int i=0;i<24;i++){
				try {
					dataitem = new DataItem(String.valueOf(i), String.valueOf(i));
					datalist.add(dataitem);
				} catch (Exception e) {
					continue;
				}
			}
			this.spHours.setData(datalist);
			// Date.getHours is 0 to 23, the same range as the entries, so the default always
			// matches one of them.
			this.spHours.setDefault(String.valueOf(this.datetime.getHours()));
		} catch (Exception e) {
			throw e;
		}
		
	}
	
	@SuppressWarnings("deprecation")
	private void bindMinute() throws Exception{
		try {
			ArrayList<DataItem> datalist = new ArrayList<>();
			DataItem dataitem;
			for(int i=0;i<60;i++){
				try {
					dataitem = new DataItem(String.valueOf(i), String.valueOf(i));
					datalist.add(dataitem);
				} catch (Exception e) {
					continue;
				}
			}
			this.spMinute.setData(datalist);
			this.spMinute.setDefault(String.valueOf(this.datetime.getMinutes()));
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * 获取结果日期
	 * @return 选择的日期
	 * @throws Exception 异常处理
	 */
	@SuppressWarnings("deprecation")
	public Date getSelected() throws Exception{
		try {
			Calendar calendar = Calendar.getInstance();
			// The month is the picker's zero-based value and seconds are forced to 0. An empty or
			// non-numeric selection makes parsing throw, and that exception leaves this method.
			calendar.set(Integer.parseInt(this.spYear.getSelected()), 
						Integer.parseInt(this.spMonth.getSelected()), 
						Integer.parseInt(this.spDay.getSelected()), 
						Integer.valueOf(this.spHours.getSelected()), 
						Integer.valueOf(this.spMinute.getSelected()), 
						0);
			return calendar.getTime();
		} catch (Exception e) {
			throw e;
		}
	}
	
	// 年控件事件监听函数
	private OnSelectListener spYearOnSelectListener = new OnSelectListener() {
		@Override
		public void selecting(String strKey, String strValue) {
			// 处理Selecting事件 
		}
		@SuppressWarnings("deprecation")
		@Override
		public void endSelect(String strKey, String strValue) {
			// 处理EndSelect事件
			try{
				ArrayList<DataItem> datalist = new ArrayList<>();
				DataItem dataitem;
				Calendar calendar = Calendar.getInstance();
				// The day list is rebuilt for the newly selected year and month, so its length
				// follows that month, including February in leap years.
				calendar.set(Integer.valueOf(spYear.getSelected()), Integer.valueOf(spMonth.getSelected()), 1);
				while(calendar.getTime().getMonth() == Integer.valueOf(spMonth.getSelected())){
					try {
						dataitem = new DataItem(String.valueOf(calendar.getTime().getDate()),String.valueOf(calendar.getTime().getDate()));
						datalist.add(dataitem);
					} catch (Exception e) {
					}
					calendar.add(Calendar.DATE, 1);
				};
				// The previous day is kept if it still exists. If it does not end up selected, for
				// example 31 after switching to February 2021, which lists only 1 to 28, the last
				// day of the month is chosen instead.
				String strDay = spDay.getSelected();
				spDay.setData(datalist);
				spDay.setDefault(strDay);
				//设置当前选中日期
				if(!strDay.equals(spDay.getSelected())){
					spDay.setDefault(datalist.get(datalist.size() - 1).value);
				};
				//界面控制，不可选择小于起始时间的日期
				if(startdate != null){
					// The calendar keeps the current time of day while startdate is at midnight. A
					// date on startdate's own day therefore does not count as earlier; only
					// earlier days move all three pickers to startdate.
					calendar.set(Integer.parseInt(spYear.getSelected()), 
							Integer.parseInt(spMonth.getSelected()), 
							Integer.parseInt(spDay.getSelected()));
					if(startdate.after(calendar.getTime())){
						spYear.setDefault(String.valueOf(startdate.getYear() + 1900));
						spMonth.setDefault(String.valueOf(startdate.getMonth()));
						spDay.setDefault(String.valueOf(startdate.getDate()));
					};
				};
				//界面控制，不可选择大于结束时间的日期
				if(enddate != null){
					calendar.set(Integer.parseInt(spYear.getSelected()), 
							Integer.parseInt(spMonth.getSelected()), 
							Integer.parseInt(spDay.getSelected()));
					// A date after enddate moves the year, month and day pickers to enddate's
					// values. The day list still belongs to the month selected before the reset.
					if(enddate.before(calendar.getTime())){
						spYear.setDefault(String.valueOf(enddate.getYear() + 1900));
						spMonth.setDefault(String.valueOf(enddate.getMonth()));
						spDay.setDefault(String.valueOf(enddate.getDate()));
					};
				}
			}catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(ChoseDateTime001Dialog.this, e).toMessage());
			}
		}
	};
	// 月控件事件监听函数
	private OnSelectListener spMonthOnSelectListener = new OnSelectListener() {

		@Override
		public void selecting(String strKey, String strValue) {
			// 处理Selecting事件
		}

		@SuppressWarnings("deprecation")
		@Override
		public void endSelect(String strKey, String strValue) {
			// 处理EndSelect事件
			try{
				ArrayList<DataItem> datalist = new ArrayList<>();
				DataItem dataitem;
				Calendar calendar = Calendar.getInstance();
				calendar.set(Integer.valueOf(spYear.getSelected()), Integer.valueOf(spMonth.getSelected()), 1);
				while(calendar.getTime().getMonth() == Integer.valueOf(spMonth.getSelected())){
					try {
						dataitem = new DataItem(String.valueOf(calendar.getTime().getDate()),String.valueOf(calendar.getTime().getDate()));
						datalist.add(dataitem);
					} catch (Exception e) {
					}
					calendar.add(Calendar.DATE, 1);
				};
				String strDay = spDay.getSelected();
				spDay.setData(datalist);
				spDay.setDefault(strDay);
				//设置当前选中日期
				if(!strDay.equals(spDay.getSelected())){
					spDay.setDefault(datalist.get(datalist.size() - 1).value);
				};
				
				//界面控制，不可选择小于起始时间的日期
				if(startdate != null){
					calendar.set(Integer.parseInt(spYear.getSelected()), 
							Integer.parseInt(spMonth.getSelected()), 
							Integer.parseInt(spDay.getSelected()));
					// Unlike the year listener, this rebuilds the day list for startdate's month
					// before selecting its day, so that day is present in the picker. The year
					// picker is left as it is.
					if(startdate.after(calendar.getTime())){
						spMonth.setDefault(String.valueOf(startdate.getMonth()));
						datalist.clear();
						calendar.set(startdate.getYear() + 1900, startdate.getMonth(), 1);
						while(calendar.getTime().getMonth() == startdate.getMonth()){
							datalist.add(new DataItem(String.valueOf(calendar.getTime().getDate()), String.valueOf(calendar.getTime().getDate())));
							calendar.add(Calendar.DATE, 1);
						};
						spDay.setData(datalist);
						spDay.setDefault(String.valueOf(startdate.getDate()));
					};
				};
				//界面控制，不可选择大于结束时间的日期
				if(enddate != null){
					calendar.set(Integer.parseInt(spYear.getSelected()), 
							Integer.parseInt(spMonth.getSelected()), 
							Integer.parseInt(spDay.getSelected()));
					// Only the month and day are reset to enddate; the year picker keeps its
					// value.
					if(enddate.before(calendar.getTime())){
						spMonth.setDefault(String.valueOf(enddate.getMonth()));
						spDay.setDefault(String.valueOf(enddate.getDate()));
					};
				};
			}catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(ChoseDateTime001Dialog.this, e).toMessage());
			}
		}
	};
	// 日控件事件监听函数
	private OnSelectListener spDayOnSelectListener = new OnSelectListener() {

		@Override
		public void selecting(String strKey, String strValue) {
			// 处理Selecting事件
		}

		@SuppressWarnings("deprecation")
		@Override
		public void endSelect(String strKey, String strValue) {
			// 处理EndSelect事件
			try{
				//界面控制，不可选择小于起始时间的日期
				if(startdate != null){
					// Only the day is reset here, because changing the day cannot move the month
					// or the year.
					Calendar calendar = Calendar.getInstance();
					calendar.set(Integer.parseInt(spYear.getSelected()), 
							Integer.parseInt(spMonth.getSelected()), 
							Integer.parseInt(spDay.getSelected()));
					if(startdate.after(calendar.getTime())){
						spDay.setDefault(String.valueOf(startdate.getDate()));
					}
				}
				//界面控制，不可选择大于结束时间的日期
				if(enddate != null){
					Calendar calendar = Calendar.getInstance();
					calendar.set(Integer.parseInt(spYear.getSelected()), 
							Integer.parseInt(spMonth.getSelected()), 
							Integer.parseInt(spDay.getSelected()));
					if(enddate.before(calendar.getTime())){
						spDay.setDefault(String.valueOf(enddate.getDate()));
					}
				}
			}catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(ChoseDateTime001Dialog.this, e).toMessage());
			}
		}
	};
	// 时控件事件监听函数
	private OnSelectListener spHoursOnSelectListener = new OnSelectListener() {

		@Override
		public void selecting(String strKey, String strValue) {
			// 处理Selecting事件
		}

		@Override
		public void endSelect(String strKey, String strValue) {
			// 处理EndSelect事件
			
		}
	};
	// 分控件事件监听函数
	private OnSelectListener spMinuteOnSelectListener = new OnSelectListener() {

		@Override
		public void selecting(String strKey, String strValue) {
			// 处理Selecting事件
		}

		@Override
		public void endSelect(String strKey, String strValue) {
			// 处理EndSelect事件
			
		}
	};
	
	// 取消按钮响应函数
	private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Hiding the soft keyboard is best effort; any failure, such as having no focused
				// view, is ignored so the dialog still closes.
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}catch (Exception e) {

			}
			try {
				// Errors from hiding the dialog are posted to parent.hdMain like every other
				// callback error.
				ChoseDateTime001Dialog.this.hide();
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(ChoseDateTime001Dialog.this, e).toMessage());
			}
		}
	};
}
