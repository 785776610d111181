package com.cj5260.common.control;

import android.view.View;

import com.cj5260.common.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择器
 * <p>
 * Drives the five wheels (year, month, day, hour, minute) of the view inflated from layout
 * com_cj5260_common_control_vw_datetimepicker. Changing the year or month rebuilds the day wheel
 * for that month.
 * </p>
 */
public class DateTimePicker {

	// Years offered on either side of the initial one.
	private static final int YEAR_SPAN = 5;

	/**
	 * 屏幕高度（px），设置后按其决定文字大小
	 */
	public int screenheight = 0;

	private View view;
	private ScrollPicker wvYear;
	private ScrollPicker wvMonth;
	private ScrollPicker wvDay;
	private ScrollPicker wvHour;
	private ScrollPicker wvMinute;

	public DateTimePicker(View view) {
		this.view = view;
		wvYear = (ScrollPicker) view.findViewById(R.id.wvYearForComCj5260CommonControlDateTimePickerVW);
		wvMonth = (ScrollPicker) view.findViewById(R.id.wvMonthForComCj5260CommonControlDateTimePickerVW);
		wvDay = (ScrollPicker) view.findViewById(R.id.wvDayForComCj5260CommonControlDateTimePickerVW);
		wvHour = (ScrollPicker) view.findViewById(R.id.wvHourForComCj5260CommonControlDateTimePickerVW);
		wvMinute = (ScrollPicker) view.findViewById(R.id.wvMinuteForComCj5260CommonControlDateTimePickerVW);
	}

	public View getView() {
		return view;
	}

	/**
	 * 初始化
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月（0 起，同 Calendar.MONTH）
	 * @param day
	 *            日
	 * @param hour
	 *            时（0-23）
	 * @param minute
	 *            分
	 */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		if (screenheight > 0) {
			// 3 % of the screen height, e.g. 24 px on an 800 px screen.
			float textSize = screenheight / 100f * 3;
			wvYear.setTextSize(textSize);
			wvMonth.setTextSize(textSize);
			wvDay.setTextSize(textSize);
			wvHour.setTextSize(textSize);
			wvMinute.setTextSize(textSize);
		}

		ArrayList<ScrollPicker.DataItem> years = new ArrayList<ScrollPicker.DataItem>();
		for (int i = year - YEAR_SPAN; i <= year + YEAR_SPAN; i++) {
			years.add(new ScrollPicker.DataItem(String.valueOf(i), String.valueOf(i)));
		}
		wvYear.setData(years);
		wvYear.setDefault(String.valueOf(year));

		// Shown 1-12, valued 0-11 like Calendar.MONTH.
		ArrayList<ScrollPicker.DataItem> months = new ArrayList<ScrollPicker.DataItem>();
		for (int i = 0; i < 12; i++) {
			months.add(new ScrollPicker.DataItem(String.valueOf(i + 1), String.valueOf(i)));
		}
		wvMonth.setData(months);
		wvMonth.setDefault(String.valueOf(month));

		bindDay(day);

		wvHour.setData(numbers(0, 23));
		wvHour.setDefault(String.valueOf(hour));

		wvMinute.setData(numbers(0, 59));
		wvMinute.setDefault(String.valueOf(minute));

		ScrollPicker.OnSelectListener monthChanged = new ScrollPicker.OnSelectListener() {
			@Override
			public void selecting(String id, String text) {
			}

			@Override
			public void endSelect(String id, String text) {
				bindDay(Integer.parseInt(wvDay.getSelected()));
			}
		};
		wvYear.setOnSelectListener(monthChanged);
		wvMonth.setOnSelectListener(monthChanged);
	}

	/**
	 * @return 选中的时间，格式 yyyy-MM-dd HH:mm
	 */
	public String getTime() throws Exception {
		try {
			return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d",
					Integer.parseInt(wvYear.getSelected()),
					Integer.parseInt(wvMonth.getSelected()) + 1,
					Integer.parseInt(wvDay.getSelected()),
					Integer.parseInt(wvHour.getSelected()),
					Integer.parseInt(wvMinute.getSelected()));
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Fills the day wheel for the selected year and month, keeping the day or, past the month's
	 * end, its last day.
	 */
	private void bindDay(int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Integer.parseInt(wvYear.getSelected()), Integer.parseInt(wvMonth.getSelected()), 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		wvDay.setData(numbers(1, days));
		wvDay.setDefault(String.valueOf(Math.min(Math.max(day, 1), days)));
	}

	// Hours and minutes are shown two-digit ("09"), days as they are; values are plain numbers.
	private static ArrayList<ScrollPicker.DataItem> numbers(int from, int to) {
		ArrayList<ScrollPicker.DataItem> list = new ArrayList<ScrollPicker.DataItem>();
		for (int i = from; i <= to; i++) {
			list.add(new ScrollPicker.DataItem(from == 0 ? String.format(Locale.US, "%02d", i) : String.valueOf(i), String.valueOf(i)));
		}
		return list;
	}
}
