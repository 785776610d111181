/*
 * Shows dialogs for choosing a date or time and writes the choice back into an EditText as text. A
 * confirm dialog is also available. Each show method stores its target field, and optionally a
 * callback, in static fields before opening the dialog. The shared listeners read those fields
 * only when the user confirms, so only the most recent call's target and callback are used. The
 * overloads that take a callback use the listener that also forwards the formatted string to it.
 */
package com.cj5260.common.dal;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.cj5260.common.control.MyCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogDAL {

	/**
	 * Shows a two-button dialog at once and returns without waiting for a choice; the given
	 * listeners run when a button is pressed.
	 */
	public static void showConfirmDG(Context context, String strTitle,
			String strPositiveText,
			DialogInterface.OnClickListener PositiveOnClickListener,
			String strNegativeText,
			DialogInterface.OnClickListener NegativeOnClickListener)
			throws Exception {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					context);
			builder.setTitle(strTitle);
			builder.setPositiveButton(strPositiveText, PositiveOnClickListener);
			builder.setNegativeButton(strNegativeText, NegativeOnClickListener);
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * These fields are class-wide. Each showDateDG call overwrites them, and the listeners read
	 * them only when a date is picked. So if a second date dialog opens before the first is
	 * answered, the first one's result goes to the second call's field.
	 */
	private static EditText _etDate = null;
	private static MyCallBack _callbackDate = null;
	/**
	 * Writes the picked date into _etDate, padding the year to four digits and the month and day
	 * to two. For example, year 987, month index 2, day 4 becomes 0987-03-04.
	 */
	private static DatePickerDialog.OnDateSetListener DateDefaultOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String strValue = "";
			strValue = String.valueOf(year);
			while (strValue.length() < 4)
				strValue = "0" + strValue;
			strValue = strValue + "-";
			if (monthOfYear + 1 < 10)
				strValue = strValue + "0";
			strValue = strValue + String.valueOf(monthOfYear + 1);
			strValue = strValue + "-";
			if (dayOfMonth < 10)
				strValue = strValue + "0";
			strValue = strValue + String.valueOf(dayOfMonth);
			if (_etDate != null)
				_etDate.setText(strValue);
		}
	};

	/**
	 * Formats the date the same way as the default listener, then also passes the string to
	 * _callbackDate. The callback runs even when no EditText was given.
	 */
	private static DatePickerDialog.OnDateSetListener DateOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String strValue = "";
			strValue = String.valueOf(year);
			while (strValue.length() < 4)
				strValue = "0" + strValue;
			strValue = strValue + "-";
			if (monthOfYear + 1 < 10)
				strValue = strValue + "0";
			strValue = strValue + String.valueOf(monthOfYear + 1);
			strValue = strValue + "-";
			if (dayOfMonth < 10)
				strValue = strValue + "0";
			strValue = strValue + String.valueOf(dayOfMonth);
			if (_etDate != null)
				_etDate.setText(strValue);
			if (_callbackDate != null)
				_callbackDate.execute(strValue);
		}
	};
	
	public static void showDateDG(Context context, EditText etDate)
			throws Exception {
		try {
			Date dtTMP = new Date();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// The dialog opens on the field's current yyyy-MM-dd value. A null field, empty text
			// or unparseable text falls back to the current date.
			if (etDate == null) {
				dtTMP = new Date();
			} else {
				if (etDate.getText().toString().equals(""))
					dtTMP = new Date();
				else {
					try {
						dtTMP = df.parse(etDate.getText().toString());
					} catch (Exception e) {
						dtTMP = new Date();
					}
				}
			}
			// Stored before showing, because the listener fires later and needs to know where to
			// write.
			_etDate = etDate;
			// Date.getYear counts from 1900, and getMonth is 0-based like the dialog's month
			// argument; getDate is the day of the month.
			new DatePickerDialog(context, DateDefaultOnDateSetListener,
					dtTMP.getYear() + 1900, dtTMP.getMonth(), dtTMP.getDate())
					.show();
		} catch (Exception e) {
			throw e;
		}
	}

	public static void showDateDG(Context context, EditText etDate, MyCallBack callback)
			throws Exception {
		try {
			Date dtTMP = new Date();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			if (etDate == null) {
				dtTMP = new Date();
			} else {
				if (etDate.getText().toString().equals(""))
					dtTMP = new Date();
				else {
					try {
						dtTMP = df.parse(etDate.getText().toString());
					} catch (Exception e) {
						dtTMP = new Date();
					}
				}
			}
			_etDate = etDate;
			// Only this overload sets _callbackDate. The other overload uses the default listener,
			// which never reads it.
			_callbackDate = callback;
			new DatePickerDialog(context, DateOnDateSetListener,
					dtTMP.getYear() + 1900, dtTMP.getMonth(), dtTMP.getDate())
					.show();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Shared the same way as the date fields, so the last showTimeDG call decides the target.
	 */
	private static EditText _etTime = null;
	private static MyCallBack _callbackTime = null;
	/**
	 * Writes the zero-padded hour and minute with seconds fixed at 00; for example, 9 and 5 become
	 * 09:05:00.
	 */
	private static TimePickerDialog.OnTimeSetListener TimeDefaultOnTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			String strValue = "";
			if (String.valueOf(hourOfDay).length() == 1)
				strValue = strValue + "0";
			strValue = strValue + String.valueOf(hourOfDay);
			strValue = strValue + ":";
			if (String.valueOf(minute).length() == 1)
				strValue = strValue + "0";
			strValue = strValue + String.valueOf(minute);
			strValue = strValue + ":" + "00";
			if (_etTime != null)
				_etTime.setText(strValue);
		}
	};

	private static TimePickerDialog.OnTimeSetListener TimeOnTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			String strValue = "";
			if (String.valueOf(hourOfDay).length() == 1)
				strValue = strValue + "0";
			strValue = strValue + String.valueOf(hourOfDay);
			strValue = strValue + ":";
			if (String.valueOf(minute).length() == 1)
				strValue = strValue + "0";
			strValue = strValue + String.valueOf(minute);
			strValue = strValue + ":" + "00";
			if (_etTime != null)
				_etTime.setText(strValue);
			// Receives the same 24-hour string that was written to the field.
			if (_callbackTime != null)
				_callbackTime.execute(strValue);
		}
	};

	public static void showTimeDG(Context context, EditText etTime)
			throws Exception {
		try {
			Date dtTMP = new Date();
			// Parsing HH:mm:ss gives only a time of day. Only its hours and minutes seed the
			// dialog, so seconds typed in the field are replaced by 00 on the next pick.
			SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
			if (etTime == null) {
				dtTMP = new Date();
			} else {
				if (etTime.getText().toString().equals(""))
					dtTMP = new Date();
				else {
					try {
						dtTMP = df.parse(etTime.getText().toString());
					} catch (Exception e) {
						dtTMP = new Date();
					}
				}
			}
			_etTime = etTime;
			// false asks for a 12-hour display, but the value written back is always in 24-hour
			// form.
			new TimePickerDialog(context, TimeDefaultOnTimeSetListener,
					dtTMP.getHours(), dtTMP.getMinutes(), false).show();
		} catch (Exception e) {
			throw e;
		}
	}

	public static void showTimeDG(Context context, EditText etTime, MyCallBack callback)
			throws Exception {
		try {
			Date dtTMP = new Date();
			SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
			if (etTime == null) {
				dtTMP = new Date();
			} else {
				if (etTime.getText().toString().equals(""))
					dtTMP = new Date();
				else {
					try {
						dtTMP = df.parse(etTime.getText().toString());
					} catch (Exception e) {
						dtTMP = new Date();
					}
				}
			}
			_etTime = etTime;
			// Set only by this overload, because the default listener never calls a callback.
			_callbackTime = callback;
			new TimePickerDialog(context, TimeOnTimeSetListener,
					dtTMP.getHours(), dtTMP.getMinutes(), false).show();
		} catch (Exception e) {
			throw e;
		}
	}
}
