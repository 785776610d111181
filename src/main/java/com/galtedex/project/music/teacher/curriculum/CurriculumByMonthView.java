/*
 * Draws a Monday-first month calendar in a grid of 42 cells (6 rows of 7) for the month that
 * contains startdate, then marks which days have lessons or activities and makes those days
 * clickable. bindData and refreshData both call bindDate, which fills the cells with day items
 * tagged with their dates, and then refreshDay, which clears old marks and starts
 * refreshCalendarRunnable on a new thread. That runnable's deal queries the whole month by user
 * role, and success matches each cell's tagged date against the returned map. A click on a marked
 * day opens LessonListActivity filtered by that date, the user and classesid. The cells in rlDays,
 * startdate and classesid are shared by all of these steps, so bindDate must run before
 * refreshDay, because only cells that already hold a day item are ever marked.
 */
package com.galtedex.project.music.teacher.curriculum;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.project.music.teacher.subject.LessonListActivity;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.server.SCustomerDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;

/***
 * 日程 - 按月
 */
@SuppressLint("ViewConstructor")
public class CurriculumByMonthView extends MyView
{
	/**
	 * Wrapper for the first grid row; bindDate hides it when cell index 6, the Sunday of that row,
	 * got no day item.
	 */
	private LinearLayout llDayLine1;
	/**
	 * Wrapper for the sixth grid row; bindDate hides it when cell index 35, the first cell of that
	 * row, got no day item.
	 */
	private LinearLayout llDayLine6;
	/**
	 * Loading overlay, shown by refreshDay and hidden again in the runnable's finish.
	 */
	private RelativeLayout rlRefreshDayList;

	/**
	 * Course id, used only in the filter that the day click listener sends; refreshData(String)
	 * replaces it.
	 */
	private String classesid = "";
	/**
	 * Any date inside the month to show; bindDate and deal both move to day 1 themselves, so the
	 * day-of-month passed in does not matter.
	 */
	private Date startdate = new Date();
	/**
	 * The 42 cells in row-major order as init adds them: index 0 is the Monday of row 1 and index
	 * 41 the Sunday of row 6.
	 */
	private ArrayList<RelativeLayout> rlDays=new ArrayList<RelativeLayout>();

	@SuppressLint("InflateParams")
	public CurriculumByMonthView(String classesid, Date startdate, Context context, int REQUEST_CODE)
	{
		super(context,REQUEST_CODE);

		try
		{
			this.classesid = classesid;
			this.startdate=startdate;
			// The root view is inflated with no parent and tagged with startdate, which the holder
			// can read back from the view.
			this.vMain= inflater.inflate(R.layout.self_vw_curriculum_main_curriculumbymonth, null);
			this.vMain.setTag(startdate);

			this.create();
		}
		catch (Exception ex)
		{
			// Errors during construction are posted as a message to the parent's main handler
			// instead of leaving the constructor.
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	@SuppressLint("InflateParams")
	public CurriculumByMonthView(String classesid, Date startdate, Context context, int REQUEST_CODE, AttributeSet attrs)
	{
		super(context,REQUEST_CODE, attrs);

		try
		{
			this.classesid = classesid;
			this.startdate=startdate;
			this.vMain = inflater.inflate(R.layout.self_vw_curriculum_main_curriculumbymonth, null);
			this.vMain.setTag(startdate);

			this.create();
		}
		catch (Exception ex)
		{
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	@SuppressLint("InflateParams")
	public CurriculumByMonthView(String classesid, Date startdate, Context context, int REQUEST_CODE, AttributeSet attrs, int defStyle)
	{
		super(context,REQUEST_CODE, attrs, defStyle);

		try
		{
			// Only this constructor assigns parent itself, and only when the context is a
			// MainActivity; any other context leaves parent unchanged here.
			if (context instanceof MainActivity) this.parent = (MainActivity)context;

			this.classesid = classesid;
			this.startdate=startdate;
			this.vMain = inflater.inflate(R.layout.self_vw_curriculum_main_curriculumbymonth, null);
			this.vMain.setTag(startdate);

			this.create();
		}
		catch (Exception ex)
		{
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	// <editor-fold desc="Base Function">
	@Override
	protected void init() throws Exception
	{
		try
		{
			// The order of the adds below fixes the index of each cell, and bindDate's weekday
			// arithmetic and its checks of indices 6 and 35 depend on exactly 42 cells in this
			// order.
			this.rlRefreshDayList = (RelativeLayout) this.vMain.findViewById(R.id.rlRefreshDayListForCurriculumMainCurriculumByMonthVW);
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay1ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay2ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay3ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay4ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay5ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay6ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay7ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay8ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay9ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay10ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay11ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay12ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay13ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay14ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay15ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay16ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay17ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay18ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay19ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay20ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay21ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay22ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay23ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay24ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay25ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay26ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay27ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay28ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay29ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay30ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay31ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay32ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay33ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay34ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay35ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay36ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay37ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay38ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay39ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay40ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay41ForCurriculumMainCurriculumByMonthVW));
			rlDays.add((RelativeLayout) this.vMain.findViewById(R.id.rlDay42ForCurriculumMainCurriculumByMonthVW));
			this.llDayLine1=(LinearLayout) this.vMain.findViewById(R.id.llDayLine1ForCurriculumMainCurriculumByMonthVW);
			this.llDayLine6=(LinearLayout) this.vMain.findViewById(R.id.llDayLine6ForCurriculumMainCurriculumByMonthVW);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	@Override
	protected void bindParam(Bundle param) throws Exception {}
	@Override
	protected void bindData() throws Exception
	{
		try
		{
			// bindDate must come before refreshDay, because refreshDay and success only touch
			// cells that already hold a day item.
			super.bindData();
			this.bindDate();
			this.refreshDay();
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	@Override
	protected void bindListener() throws Exception {}

	@Override
	public void refreshData() throws Exception
	{
		try
		{
			// Rebuilds the whole grid for the current startdate and then fetches its marks again,
			// the same steps bindData takes.
			super.refreshData();

			this.bindDate();
			this.refreshDay();
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	// </editor-fold>

	/** 绑定日期 */
	@SuppressLint("InflateParams")
	private void bindDate() throws Exception
	{
		try
		{
			// Captured once, so every cell is compared against the same instant.
			final Date dtNow=new Date();
			final Calendar calendar = Calendar.getInstance();
			calendar.setTime(startdate);
			// Moves back to day 1 of the month: for the 17th it adds 1 - 17 = -16 days; the time
			// of day from startdate is kept.
			calendar.add(Calendar.DATE, startdate.getDate()*-1+1);
			final Date dtFirst=calendar.getTime();

			// Every cell is emptied first so that days from a previously shown month do not
			// remain; a failure on one cell is ignored.
			for (int intfor=0; intfor<rlDays.size(); intfor++)
			{
				try
				{
					rlDays.get(intfor).removeAllViews();
				}
				catch (Exception ex){}
			}

			// getDay gives 0 for Sunday to 6 for Saturday, and (d+6)%7 maps this to Monday 0
			// through Sunday 6; a month starting on Sunday therefore starts at index 6. The loop
			// ends when the date leaves the month or the 42 cells run out.
			for (int intfor=(dtFirst.getDay()+6)%7; (intfor<rlDays.size() && (dtFirst.getMonth()==calendar.getTime().getMonth())); intfor++)
			{
				try
				{
					View vDay=LayoutInflater.from(parent).inflate(R.layout.self_vw_curriculum_main_curriculumbymonth_daylist_item, null);
					// The tag holds the cell's date; success and the click listener both format it
					// as yyyy-MM-dd.
					vDay.setTag(calendar.getTime());
					TextView tvDay=(TextView)vDay.findViewById(R.id.tvDayForCurriculumMainCurriculumByMonthDayListItemVW);
					ImageView ivToday=(ImageView)vDay.findViewById(R.id.ivTodayForCurriculumMainCurriculumByMonthDayListItemVW);

					tvDay.setText(String.valueOf(calendar.getTime().getDate()));

					// Today is matched on year, month and day, so the time of day does not matter,
					// and this check wins over the past test below.
					if (dtNow.getYear()==calendar.getTime().getYear() && dtNow.getMonth()==calendar.getTime().getMonth() && dtNow.getDate()==calendar.getTime().getDate())// 今天
					{
						tvDay.setBackgroundResource(R.drawable.self_common_selector_button_curriculum_day_style_003_bg);
						tvDay.setTextColor(parent.getResources().getColorStateList(R.color.self_common_selector_button_curriculum_day_style_003_text));
						ivToday.setVisibility(View.VISIBLE);
					}
					else if (dtNow.after(calendar.getTime()))// 之前
					{
						tvDay.setBackgroundResource(R.drawable.self_common_selector_button_curriculum_day_style_002_bg);
						tvDay.setTextColor(parent.getResources().getColorStateList(R.color.self_common_selector_button_curriculum_day_style_002_text));
						ivToday.setVisibility(View.GONE);
					}
					else// 之后
					{
						tvDay.setBackgroundResource(R.drawable.self_common_selector_button_curriculum_day_style_003_bg);
						tvDay.setTextColor(parent.getResources().getColorStateList(R.color.self_common_selector_button_curriculum_day_style_003_text));
						ivToday.setVisibility(View.GONE);
					}
					// Every day starts disabled; success enables the day number only for dates
					// whose data holds a lesson.
					tvDay.setEnabled(false);

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					rlDays.get(intfor).addView(vDay, params);
				}
				catch (Exception ex){}
				finally
				{
					// Placed in finally, so the date still advances after a failed cell and later
					// cells stay on the right weekday.
					calendar.add(Calendar.DATE, 1);
				}
			}

			if(rlDays.get(6).getChildCount()==0)
			{
				llDayLine1.setVisibility(View.GONE);
			}
			else
			{
				llDayLine1.setVisibility(View.VISIBLE);
			}

			// Index 35 is filled only when start index plus month length is above 35; for example,
			// a 31-day month starting on Saturday (index 5) fills indices 5 to 35, while a 30-day
			// month starting on Monday ends at index 29.
			if(rlDays.get(35).getChildCount()==0)
			{
				llDayLine6.setVisibility(View.GONE);
			}
			else
			{
				llDayLine6.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	public Date getDate()
	{
		// Returns startdate as given, not moved to day 1.
		return this.startdate;
	}

	public void refreshDay() throws Exception
	{
		try
		{
			// The overlay stays visible until the runnable's finish hides it.
			rlRefreshDayList.setVisibility(View.VISIBLE);

			// Clears click handlers, the enabled state of the day numbers and the activity icons,
			// so marks from an earlier fetch or month do not remain while the new data loads.
			for (int intfor=0; intfor<rlDays.size(); intfor++)
			{
				try
				{
						if(rlDays.get(intfor).getChildCount()>0)
						{
							View vDay = rlDays.get(intfor).getChildAt(0);
							vDay.setOnClickListener(null);
							TextView tvDay=(TextView)vDay.findViewById(R.id.tvDayForCurriculumMainCurriculumByMonthDayListItemVW);
							tvDay.setEnabled(false);
							ImageView ivActivity=(ImageView)vDay.findViewById(R.id.ivActivityForCurriculumMainCurriculumByMonthDayListItemVW);
							ivActivity.setVisibility(View.GONE);
						}
				}
				catch ( Exception ex){}
			}

			// The query is handed to refreshCalendarRunnable on a new thread, along with the
			// parent's handler and progress dialog.
			new Thread(new refreshCalendarRunnable(parent, parent.hdMain, parent.pdMain)).start();
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	/**
	 * Inner class, so it reads startdate and rlDays from the enclosing view at the moment it runs.
	 */
	protected class refreshCalendarRunnable extends MyRunnable
	{
		public refreshCalendarRunnable(Context context, Handler hdMain) { super(context, hdMain); }
		public refreshCalendarRunnable(Context context, Handler hdMain, ProgressDialog pdMain) { super(context, hdMain, pdMain); }

		protected MyResult deal() throws Exception
		{
			try
			{
				// Works out the first and last day of startdate's month as yyyy-MM-dd strings for
				// the query.
				SimpleDateFormat sdfDate=new SimpleDateFormat("yyyy-MM-dd");
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(startdate);
				calendar.add(Calendar.DATE, startdate.getDate()*-1+1);
				Date dtFirst= calendar.getTime();
				calendar.add(Calendar.MONTH, 1);
				// After the one-month step the calendar is on day 1 of the next month; subtracting
				// that day-of-month (1) steps back to the last day of the shown month, such as the
				// 30th of a 30-day month.
				calendar.add(Calendar.DATE, calendar.getTime().getDate()*-1);
				Date dtEnd= calendar.getTime();

				String strStartDate=sdfDate.format(dtFirst);
				String strEndDate=sdfDate.format(dtEnd);

				// Admins and any type other than teacher get the organisation calendar; teachers
				// get their own.
				return (Customer.strType.equals("admin")) ? SCustomerDAL.getCalendarForOrg(context, strStartDate, strEndDate)
						: (Customer.strType.equals("teacher")) ? SCustomerDAL.getCalendarForTeacher(context, strStartDate, strEndDate)
						: SCustomerDAL.getCalendarForOrg(context, strStartDate, strEndDate);
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
		protected void success(MyResult result) throws Exception
		{
			try
			{
				SimpleDateFormat sdfDate=new SimpleDateFormat("yyyy-MM-dd");
				@SuppressWarnings("unchecked")
				HashMap<String,HashMap> hmData=(HashMap<String,HashMap>)result.Data;
				for (int intfor=0; intfor<rlDays.size(); intfor++)
				{
					// Each cell has its own try, so a bad entry or cell is skipped without
					// stopping the rest.
					try
					{
						if(rlDays.get(intfor).getChildCount()>0)
						{
							View vDay = rlDays.get(intfor).getChildAt(0);
							TextView tvDay=(TextView)vDay.findViewById(R.id.tvDayForCurriculumMainCurriculumByMonthDayListItemVW);
							ImageView ivActivity=(ImageView)vDay.findViewById(R.id.ivActivityForCurriculumMainCurriculumByMonthDayListItemVW);

							// The key is built from the cell's tag in the same format that deal
							// used for the query range.
							String strDate=sdfDate.format((Date)vDay.getTag());

							if (hmData.containsKey(strDate))
							{
								// Only days present in the data become clickable.
								vDay.setOnClickListener(DayListItemOnClickListener);

								HashMap<String,HashMap>hmDate=(HashMap<String,HashMap>)hmData.get(strDate);
								// A "lesson" key lights up the day number; this is the only place
								// it is enabled.
								if(hmDate.containsKey("lesson"))
								{
									tvDay.setEnabled(true);
								}
								if (hmDate.containsKey("activity"))
								{
									HashMap<String,HashMap>hmActivity=(HashMap<String,HashMap>)hmDate.get("activity");
									// The status keys are tested in order 0 to 3 and the first
									// match wins; statuses 0 to 2 show an enabled icon, status 3 a
									// disabled one, and with none of them the icon stays hidden
									// from the reset.
									if (hmActivity.containsKey("status-0"))
									{
										ivActivity.setVisibility(View.VISIBLE);
										ivActivity.setEnabled(true);
									}
									else if (hmActivity.containsKey("status-1"))
									{
										ivActivity.setVisibility(View.VISIBLE);
										ivActivity.setEnabled(true);
									}
									else if (hmActivity.containsKey("status-2"))
									{
										ivActivity.setVisibility(View.VISIBLE);
										ivActivity.setEnabled(true);
									}
									else if (hmActivity.containsKey("status-3"))
									{
										ivActivity.setVisibility(View.VISIBLE);
										ivActivity.setEnabled(false);
									}
								}

							}
							else
							{
								// Days missing from the data are reset again, so they show no
								// mark.
								tvDay.setEnabled(false);
								ivActivity.setVisibility(View.GONE);
								ivActivity.setEnabled(false);
							}
						}
					}
					catch (Exception ex){}
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}

		protected void finish()
		{
			try
			{
				// A failure here is posted to the handler, and super.finish still runs after it.
				rlRefreshDayList.setVisibility(View.GONE);
			}
			catch (Exception ex)
			{
				this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}
			super.finish();
		}
	}

	// <editor-fold desc="Extend Function">
	/** 重载方法：刷新数据 */
	public void refreshData(String strClassID) throws Exception
	{
		try
		{
			// Unlike refreshData(), this skips bindDate: the grid stays as it is and only its
			// marks are fetched again. The new classesid affects only later clicks, since deal
			// does not use it.
			super.refreshData();

			this.classesid=strClassID;
			this.refreshDay();
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	// </editor-fold>

	// <editor-fold desc="Event Function">
	/** DayListItem - OnClickListener */
	private View.OnClickListener DayListItemOnClickListener = new View.OnClickListener()
	{
		// Opens the lesson list for the clicked day; it is attached only to days that success
		// found in the data.
		public void onClick(View v)
		{
			try
			{
				SimpleDateFormat dfDate2 = new SimpleDateFormat("yyyy-MM-dd");
				// The view's tag is the day's date, set in bindDate.
				Date dtTMP = (Date) v.getTag();

				Intent intent = new Intent(parent, LessonListActivity.class);
				intent.putExtra("title", "日程安排");
				// Admins filter by organisation id; teachers and any other type filter by their
				// own id, and classesid is always sent as the course.
				if(Customer.strType.equals("admin"))
				{
					intent.putExtra("filter", "{date:'" + dfDate2.format(dtTMP) + "',org:'" + Customer.strOrgID + "',course:'" + classesid + "'}");
				}
				else if(Customer.strType.equals("teacher"))
				{
					intent.putExtra("filter", "{date:'" + dfDate2.format(dtTMP) + "',teacher:'" + Customer.strID + "',course:'" + classesid + "'}");
				}
				else
				{
					intent.putExtra("filter", "{date:'" + dfDate2.format(dtTMP) + "',teacher:'" + Customer.strID + "',course:'" + classesid + "'}");
				}
				// Started with this view's REQUEST_CODE, so the result goes back to the parent
				// activity.
				parent.startActivityForResult(intent, REQUEST_CODE);
				parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			}
			catch (Exception ex)
			{
				parent.hdMain.sendMessage(new MyResult(CurriculumByMonthView.this, ex).toMessage());
			}
		}
	};
	// </editor-fold>
}
