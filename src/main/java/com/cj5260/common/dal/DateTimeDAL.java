/*
 * Formats dates for display. A DatePicker value becomes a zero-padded year-month-day string. A
 * Date, or a yyyy-MM-dd string parsed into one, is mapped to a Chinese month numeral or to a long
 * or short weekday name. The String overloads only parse and delegate, so a malformed string
 * surfaces as the parser's ParseException.
 */
package com.cj5260.common.dal;

import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeDAL {

	public static String getDate(DatePicker datePicker) throws Exception {
		try {
			String strTMP = "";
			strTMP = String.valueOf(datePicker.getYear());
			strTMP = strTMP + "-";
			// DatePicker months are 0-based, hence the +1. Single-digit months and days get a
			// leading zero, so month index 0 and day 5 give "-01-05" after the year, which itself
			// is not padded.
			if (String.valueOf(datePicker.getMonth() + 1).length() == 1)
				strTMP = strTMP + "0";
			strTMP = strTMP + String.valueOf(datePicker.getMonth() + 1);
			strTMP = strTMP + "-";
			if (String.valueOf(datePicker.getDayOfMonth()).length() == 1)
				strTMP = strTMP + "0";
			strTMP = strTMP + String.valueOf(datePicker.getDayOfMonth());
			return strTMP;
		} catch (Exception e) {
			throw e;
		}
	}

	public static String getMonthChinessString(String strDate) throws Exception {
		try {
			// A fresh SimpleDateFormat is lenient by default and uses the default time zone, so
			// out-of-range fields such as month 13 roll over into the following year instead of
			// failing.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			return getMonthChinessString(df.parse(strDate));
		} catch (Exception e) {
			throw e;
		}
	}
	
	public static String getMonthChinessString(Date date) throws Exception {
		try {
			// Date.getMonth is 0-based in the default time zone, so 0 maps to the first numeral
			// and 11 to the twelfth; any other value returns an empty string.
			if (date.getMonth()==0)
				return "一";
			else if (date.getMonth()==1)
				return "二";
			else if (date.getMonth()==2)
				return "三";
			else if (date.getMonth()==3)
				return "四";
			else if (date.getMonth()==4)
				return "五";
			else if (date.getMonth()==5)
				return "六";
			else if (date.getMonth()==6)
				return "七";
			else if (date.getMonth()==7)
				return "八";
			else if (date.getMonth()==8)
				return "九";
			else if (date.getMonth()==9)
				return "十";
			else if (date.getMonth()==10)
				return "十一";
			else if (date.getMonth()==11)
				return "十二";
			else 
				return "";
		} catch (Exception e) {
			throw e;
		}
	}

	public static String getDayOfWeekChinessString(String strDate) throws Exception {
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			return getDayOfWeekChinessString(df.parse(strDate));
		} catch (Exception e) {
			throw e;
		}
	}
	
	public static String getDayOfWeekChinessString(Date date) throws Exception {
		try {
			// Date.getDay counts from 0 for Sunday through 6 for Saturday, and each value maps to
			// a full 星期 weekday name. Any other value returns an empty string.
			if (date.getDay()==0)
				return "星期日";
			else if (date.getDay()==1)
				return "星期一";
			else if (date.getDay()==2)
				return "星期二";
			else if (date.getDay()==3)
				return "星期三";
			else if (date.getDay()==4)
				return "星期四";
			else if (date.getDay()==5)
				return "星期五";
			else if (date.getDay()==6)
				return "星期六";
			else 
				return "";
		} catch (Exception e) {
			throw e;
		}
	}

	public static String getDayOfWeekSimpleChinessString(String strDate) throws Exception {
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			return getDayOfWeekSimpleChinessString(df.parse(strDate));
		} catch (Exception e) {
			throw e;
		}
	}
	
	public static String getDayOfWeekSimpleChinessString(Date date) throws Exception {
		try {
			// Uses the same Sunday-is-0 numbering as the long form but returns only the single
			// weekday character.
			if (date.getDay()==0)
				return "日";
			else if (date.getDay()==1)
				return "一";
			else if (date.getDay()==2)
				return "二";
			else if (date.getDay()==3)
				return "三";
			else if (date.getDay()==4)
				return "四";
			else if (date.getDay()==5)
				return "五";
			else if (date.getDay()==6)
				return "六";
			else 
				return "";
		} catch (Exception e) {
			throw e;
		}
	}
}
