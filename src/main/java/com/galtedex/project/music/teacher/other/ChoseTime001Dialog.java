/*
 * Shows a dialog with two scroll pickers, one for an hour (0 to 23) and one for a minute (0 to
 * 59), preset from a "time" string in the dialog's Bundle and read back as a Date. bindParam or
 * setParam parse that string into the time field, and bindData or refreshData then fill both
 * pickers and select its hour and minute. The caller attaches its own commit handler through
 * setOnCommitListener and can read the choice with getSelected, while cancel only hides the
 * dialog. Failures in the framework callbacks are not thrown but sent as a MyResult message to the
 * parent's handler.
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
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import lib.control.business.extend.MyDialog;
import lib.model.business.extend.MyResult;

@SuppressLint("SimpleDateFormat")
public class ChoseTime001Dialog extends MyDialog {

	private ScrollPicker spHours;
	private ScrollPicker spMinute;
	private Button btnCommit;
	private Button btnCancel;
	
	/**
	 * Parsed start time, of which only the hour and minute are used. It is null when the last
	 * param Bundle had no "time" key, and binding the pickers then throws.
	 */
	private Date time;
	
	private ScrollPicker.OnSelectListener spHoursOnSelectListener = new ScrollPicker.OnSelectListener() {
		
		@Override
		public void selecting(String id, String text) {
		}
		
		@Override
		public void endSelect(String id, String text) {
		}
	};
	private ScrollPicker.OnSelectListener spMinuteOnSelectListener = new ScrollPicker.OnSelectListener() {
		
		@Override
		public void selecting(String id, String text) {
		}
		
		@Override
		public void endSelect(String id, String text) {
		}
	};
	private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				try {
					// getCurrentFocus can be null when no view has focus, and the inner catch
					// swallows any failure to hide the keyboard so that hide() still runs.
					parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
				}
				hide();
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(ChoseTime001Dialog.this, e).toMessage());
			}
		}
	};

	public ChoseTime001Dialog(Context context, Bundle param, int REQUEST_CODE) {
		super(context, param, REQUEST_CODE);
	}
	
	public ChoseTime001Dialog(Context context, Bundle param, int REQUEST_CODE, int theme) {
		super(context, param, REQUEST_CODE, theme);
	}
	
	public ChoseTime001Dialog(Context context, Bundle param, int REQUEST_CODE, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, param, REQUEST_CODE, cancelable, cancelListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// The layout id is handed to the base class. An exception here is reported through the
			// parent's handler instead of escaping the callback.
			super.onCreate(savedInstanceState, R.layout.self_dg_other_chosetime_001);
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Falls back to false, meaning the key was not handled, if the base class throws.
		boolean blnResult = false;
		try {
			blnResult = super.onKeyDown(keyCode, event);
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
		return blnResult;
	}
	
	@Override
	protected void init() throws Exception {
		try {
			spHours = (ScrollPicker) findViewById(R.id.spHoursForOtherChoseDateTime001DG);
			spHours.setEmpty(false);
			spMinute = (ScrollPicker) findViewById(R.id.spMinuteForOtherChoseDateTime001DG);
			spMinute.setEmpty(false);
			btnCommit = (Button) findViewById(R.id.btnCommitForOtherChoseDateTime001DG);
			btnCancel = (Button) findViewById(R.id.btnCancelForOtherChoseDateTime001DG);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception {
		try {
			// A null Bundle keeps the current time, and a Bundle without "time" clears it to null.
			// A string that does not match "HH:mm" raises a ParseException out of this method.
			if(param != null) {
				SimpleDateFormat dfDate = new SimpleDateFormat("HH:mm");
				if(param.containsKey("time")) {
					this.time = dfDate.parse(param.getString("time"));
				} else
					this.time = null;
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	@Override
	public void setParam(Bundle param) throws Exception {
		try {
			if(param != null) {
				SimpleDateFormat dfDate = new SimpleDateFormat("HH:mm");
				if(param.containsKey("time")) {
					this.time = dfDate.parse(param.getString("time"));
				} else
					this.time = null;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	protected void bindListener() throws Exception {
		try {
			spHours.setOnSelectListener(spHoursOnSelectListener);
			spMinute.setOnSelectListener(spMinuteOnSelectListener);
			btnCancel.setOnClickListener(btnCancelOnClickListener);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * btnCommit is only assigned in init, so this must be called after init has run.
	 */
	public void setOnCommitListener(View.OnClickListener btnCommitOnClickListener) {
		btnCommit.setOnClickListener(btnCommitOnClickListener);
	}

	@Override
	protected void bindData() throws Exception {
		try {
			bindDate();
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Hours are bound before minutes, and a failure in the first stops the second.
	 */
	private void bindDate() throws Exception {
		try {
			bindHours();
			bindMinute();
		} catch (Exception e) {
			throw e;
		}
	}
	
	@Override
	public void refreshData() throws Exception {
		try {
			bindDate();
		} catch (Exception e) {
			throw e;
		}
	}
	
	private void bindHours() throws Exception {
		try {
			ArrayList<ScrollPicker.DataItem> datalist = new ArrayList<ScrollPicker.DataItem>();
			// Item id and text are both the unpadded number, from "0" to "23".
			for ( int i = 0; i< 24; i++) {
				try {
					ScrollPicker.DataItem dataitem = new ScrollPicker.DataItem(String.valueOf(i), String.valueOf(i));
					datalist.add(dataitem);
				} catch (Exception e) {
					
				}
			}
			spHours.setData(datalist);
			// Selects by the same unpadded form: a time parsed from "08:30" gives getHours() 8, so
			// item "8" is chosen. This throws if time is null.
			spHours.setDefault(String.valueOf(this.time.getHours()));
		} catch (Exception e) {
			throw e;
		}
	}
	
	private void bindMinute() throws Exception {
		try {
			ArrayList<ScrollPicker.DataItem> datalist = new ArrayList<ScrollPicker.DataItem>();
			for ( int i = 0; i< 60; i++) {
				try {
					ScrollPicker.DataItem dataitem = new ScrollPicker.DataItem(String.valueOf(i), String.valueOf(i));
					datalist.add(dataitem);
				} catch (Exception e) {
					
				}
			}
			spMinute.setData(datalist);
			// For "08:30", getMinutes() is 30, so item "30" is selected.
			spMinute.setDefault(String.valueOf(this.time.getMinutes()));
		} catch (Exception e) {
			throw e;
		}
	}
	
	public Date getSelected() throws Exception {
		Date datResult = null;
		try {
			Calendar calendar = Calendar.getInstance();
			// Only the hour and minute come from the pickers, parsed with Integer.valueOf from
			// their selected ids. A non-numeric selection throws NumberFormatException.
			calendar.set(1970, 1, 1, Integer.valueOf(spHours.getSelected()), Integer.valueOf(spMinute.getSelected()));
			datResult = calendar.getTime();
		} catch (Exception e) {
			throw e;
		}
		return datResult;
	}
}
