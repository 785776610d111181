/*
 * Shows the teacher's curriculum as a swipeable pager of month views, with a badge counting
 * uncommented homework replies. The MyActivity hooks init, bindParam, bindListener and bindData
 * fill fields, read an optional "date" argument, wire listeners and build the first pages;
 * bindListener needs the views that init finds. The pages live in vCurriculumList, which the
 * adapter shares, and in vCurriculumByMonths, keyed by each month's first day. When the user
 * reaches either end of the pager, the neighbouring month is added so paging can go on. Errors are
 * sent to hdMain as MyResult messages.
 */
package com.galtedex.project.music.teacher.curriculum;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.project.music.teacher.mine.HomeworkReplyListActivity;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.Config;

public class MainActivity extends MyActivity {
	/**
	 * The activity itself, kept as a field so the anonymous listeners and the runnable can reach
	 * it.
	 */
	private Context context = this;
	/**
	 * Month to show first: the current time by default, replaced by the "date" argument or by the
	 * today action.
	 */
	private Date date = new Date();
	/**
	 * Formats the map keys. Pages are always built from a first-of-month time, so each month gets
	 * exactly one key.
	 */
	private SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Compares year and month only, so the today action finds the current month's page whatever
	 * the day.
	 */
	private SimpleDateFormat dfMonth = new SimpleDateFormat("yyyy-MM");

	private ImageView ivReturn;

	private RelativeLayout rlHomework;
	private TextView tvHomeworkCount;
	
	private LinearLayout llDate;
	private TextView tvYear;
	private TextView tvMonth;
	private ImageView ivPreMonth;

	private ImageView ivNextMonth;

	private ViewPager vpCurriculumList;
	private CurriculumPagerAdapter cpaCurriculumList;
	/**
	 * The same list instance is given to the adapter, so changing it changes what the pager shows.
	 * Listeners read each page's tag as its month's Date.
	 */
	private ArrayList<View> vCurriculumList = new ArrayList<View>();
	/**
	 * Stops a month from being built twice and lets refreshCurriculumList reach every page.
	 */
	private HashMap<String, CurriculumByMonthView> vCurriculumByMonths = new HashMap<String, CurriculumByMonthView>();

	private LinearLayout llTodayTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Uses MyActivity's overload that also takes the layout. A failure is posted to hdMain
			// instead of thrown.
			super.onCreate(savedInstanceState, R.layout.self_ac_curriculum_main);
		} catch (Exception ex) {
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean blReturn = false;

		try {
			// Hands the result code and exit animations to MyActivity's key handling. If it
			// throws, the method returns false.
			blReturn = super.onKeyDown(keyCode, event, Config.ACTIVITY_CURRICULUM_MAIN_RESULT_CODE_RETURN, R.anim.com_cj5260_common_right_in, R.anim.com_cj5260_common_left_out);
		} catch (Exception ex) {
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}

		return blReturn;
	}

	@Override
	protected void init() throws Exception {
		try {
			ivReturn = (ImageView) findViewById(R.id.ivReturnForCurriculumMainAC);

			rlHomework = (RelativeLayout) findViewById(R.id.rlHomeworkForCurriculumMainAC);
			tvHomeworkCount = (TextView) findViewById(R.id.tvHomeworkCountForCurriculumMainAC);
			rlHomework = (RelativeLayout) findViewById(R.id.rlHomeworkForCurriculumMainAC);

			llDate = (LinearLayout) findViewById(R.id.llDateForCurriculumMainAC);
			tvYear = (TextView) findViewById(R.id.tvYearForCurriculumMainAC);
			tvMonth = (TextView) findViewById(R.id.tvMonthForCurriculumMainAC);
			ivPreMonth = (ImageView) findViewById(R.id.ivPreMonthForCurriculumMainAC);
			ivNextMonth = (ImageView) findViewById(R.id.ivNextMonthForCurriculumMainAC);

			vpCurriculumList = (ViewPager) findViewById(R.id.vpCurriculumListForCurriculumMainAC);
			// The adapter wraps the shared list but is attached to the pager only in
			// initCurriculumList.
			cpaCurriculumList = new CurriculumPagerAdapter(vCurriculumList);

			llTodayTip = (LinearLayout) findViewById(R.id.llTodayTipForCurriculumMainAC);
		} catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	protected void bindParam(Bundle bParam) throws Exception {
		try {
			if (bParam != null) {
				if (bParam.containsKey("date")) {
					// The value must be a Date. Any other type fails the cast, and the error is
					// rethrown.
					this.date = (Date) bParam.get("date");
				}
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	protected void bindListener() throws Exception {
		try {
			ivReturn.setOnClickListener(ivReturnOnClickListener);
			
			rlHomework.setOnClickListener(rlHomeworkOnClickListener);
			
			// The date bar and the today tip share one listener, so both jump to the current
			// month.
			llDate.setOnClickListener(llTodayOnClickListener);
			ivPreMonth.setOnClickListener(ivPreMonthOnClickListener);
			ivNextMonth.setOnClickListener(ivNextMonthOnClickListener);
			vpCurriculumList.setOnPageChangeListener(vpCurriculumListOnPageChangeListener);

			llTodayTip.setOnClickListener(llTodayOnClickListener);
		} catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	protected void bindData() throws Exception {
		try {
			super.bindData();

			// The count query runs on its own thread, so bindDate does not wait for it.
			refreshHomework();
			
			bindDate();
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	@Override
	public void refreshData() throws Exception {
		try {
			super.refreshData();

			refreshHomework();

			// Reloads the month views already built rather than rebuilding the pager.
			refreshCurriculumList();
		} catch (Exception ex) {
			throw ex;
		}
	}

	public void refreshHomework() throws Exception {
		try {
			// Each call starts a new thread, so repeated refreshes can overlap.
			new Thread(new refreshHomeworkRunnable(context, hdMain, pdMain)).start();
		} catch (Exception ex) {
			throw ex;
		}
	}

	private void bindDate() throws Exception {
		try {
			// Date.getYear counts from 1900 and getMonth starts at 0, hence the +1900 and +1.
			tvYear.setText(String.valueOf(this.date.getYear() + 1900));
			tvMonth.setText(String.valueOf(this.date.getMonth() + 1));

			initCurriculumList(this.date);
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	private void initCurriculumList(Date dtDate) throws Exception {
		try {
			// Both collections are emptied, so this always rebuilds the pages from nothing around
			// dtDate.
			this.vCurriculumByMonths.clear();
			this.vCurriculumList.clear();
			Calendar c = Calendar.getInstance();
			c.setTime(dtDate);
			// Steps back to day 1. For example, on day 17 this adds -16. Starting from day 1 keeps
			// the later month additions from being clamped in short months.
			c.add(Calendar.DATE, -1 * (dtDate.getDate()) + 1);//第几日,本月第一天
			c.add(Calendar.MONTH, -1);//上个月;
			
			// previous, current and next month
			for (int i = 0; i < 3; i++) {
				try {
					if (!this.vCurriculumByMonths.containsKey(dfDate.format(c.getTime()))) {
						CurriculumByMonthView cbmvNew = new CurriculumByMonthView("", c.getTime(), context, 6);
						this.vCurriculumByMonths.put(dfDate.format(c.getTime()), cbmvNew);
						this.vCurriculumList.add(cbmvNew.vMain);
					}
				} catch (Exception ex) {
				} finally {
					// Runs in finally, so a month whose view fails to build is skipped while the
					// following months keep their place.
					c.add(Calendar.MONTH, 1);//+1
				}
			}

			// Setting the adapter again makes the pager re-read the rebuilt list. Index 1 is the
			// requested month when all three pages were built.
			this.vpCurriculumList.setAdapter(cpaCurriculumList);
			this.vpCurriculumList.setCurrentItem(1);
		} catch (Exception ex) {
			throw ex;
		}
	}
	public void refreshCurriculumList() throws Exception {
		try {
			// HashMap order is arbitrary. A failure in one month is swallowed so the others still
			// refresh.
			for(String key : this.vCurriculumByMonths.keySet()){
				try{
					CurriculumByMonthView cbmvNew = this.vCurriculumByMonths.get(key);
					cbmvNew.refreshData();
				} catch (Exception ex) {
				} 
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				// getCurrentFocus can return null. The catch absorbs that, so hiding the keyboard
				// never blocks the return.
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception ex) {
			}
			try {
				fallback(context, Config.ACTIVITY_CURRICULUM_MAIN_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_out, R.anim.com_cj5260_common_fade_zoom_out);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(MainActivity.this, ex).toMessage());
			}
		}
	};
	private View.OnClickListener ivPreMonthOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				// Only moves the pager. Growing the list at the ends happens in onPageSelected.
				vpCurriculumList.setCurrentItem(vpCurriculumList.getCurrentItem() - 1);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(MainActivity.this, ex).toMessage());
			}
		}
	};

	private View.OnClickListener ivNextMonthOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				vpCurriculumList.setCurrentItem(vpCurriculumList.getCurrentItem() + 1);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(MainActivity.this, ex).toMessage());
			}
		}
	};

	private ViewPager.OnPageChangeListener vpCurriculumListOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			try {
				// The header follows the selected page's own month rather than a counter.
				Date dtDate = ((Date) (vCurriculumList.get(position)).getTag());
				tvYear.setText(String.valueOf(dtDate.getYear() + 1900));
				tvMonth.setText(String.valueOf(dtDate.getMonth() + 1));
				// At the first page, the previous month is put in front. Inserting at 0 shifts
				// every index: with pages A, B, C and B's predecessor X added, the list becomes X,
				// A, B, C. So the adapter is reset and index 1 is selected, which keeps A on
				// screen.
				if (position == 0) {
					// Both ends lock on the shared list while they change it.
					synchronized (vCurriculumList) {
						Calendar c = Calendar.getInstance();
						c.setTime(dtDate);
						c.add(Calendar.MONTH, -1);
						if (!vCurriculumByMonths.containsKey(dfDate.format(c.getTime()))) {
							CurriculumByMonthView cbmvNew = new CurriculumByMonthView("", c.getTime(), context, 6);
							vCurriculumByMonths.put(dfDate.format(c.getTime()), cbmvNew);
							vCurriculumList.add(0, cbmvNew.vMain);
						}
						vpCurriculumList.setAdapter(cpaCurriculumList);
						vpCurriculumList.setCurrentItem(1);
					}
				} else if (position == vCurriculumList.size() - 1) {
					synchronized (vCurriculumList) {
						Calendar c = Calendar.getInstance();
						c.setTime(dtDate);
						c.add(Calendar.MONTH, 1);
						if (!vCurriculumByMonths.containsKey(dfDate.format(c.getTime()))) {
							CurriculumByMonthView cbmvNew = new CurriculumByMonthView("", c.getTime(), context, 6);
							vCurriculumByMonths.put(dfDate.format(c.getTime()), cbmvNew);
							vCurriculumList.add(cbmvNew.vMain);
							cpaCurriculumList.notifyDataSetChanged();
						}
					}
				}
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(MainActivity.this, ex).toMessage());
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	private View.OnClickListener llTodayOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				Date dtNow = new Date();
				boolean blGo = true;
				for (int i = 0; i < vCurriculumList.size(); i++) {
					try {
						// A page whose tag is not a Date throws here. The inner catch skips it and
						// goes on.
						if (dfMonth.format(dtNow).equals(dfMonth.format((Date) vCurriculumList.get(i).getTag()))) {
							vpCurriculumList.setCurrentItem(i);
							blGo = false;
							break;
						}
					} catch (Exception ex) {
					}
				}
				// No loaded page holds the current month, so the pages are rebuilt around now.
				if (blGo) {
					MainActivity.this.date = dtNow;
					bindDate();
				}
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(MainActivity.this, ex).toMessage());
			}
		}
	};
	private View.OnClickListener rlHomeworkOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception ex) {
			}
			try {
				Intent intentHomeworkList = new Intent(context, HomeworkReplyListActivity.class);

				// Opens the homework reply list with this screen's request code.
				startActivityForResult(intentHomeworkList, Config.ACTIVITY_CURRICULUM_MAIN_REQUEST_CODE);

				overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(MainActivity.this, ex).toMessage());
			}
		}
	};

	/**
	 * Each page object is the stored view itself, which is why isViewFromObject compares identity.
	 */
	public class CurriculumPagerAdapter extends PagerAdapter {

		private ArrayList<View> datas;

		public CurriculumPagerAdapter(ArrayList<View> datas) {
			try {
				this.datas = datas;
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(MainActivity.this, ex).toMessage());
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			try {
				// Removes whatever view is at this position in the shared list now.
				container.removeView(datas.get(position));
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(MainActivity.this, ex).toMessage());
			}
		}

		// 这个方法用来实例化页卡
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			try {
				// Adds the stored view to the container and returns it as the page key. On
				// failure, null is returned.
				container.addView(datas.get(position), 0);
				return datas.get(position);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(MainActivity.this, ex).toMessage());
				return null;
			}
		}

		@Override
		public int getCount() {
			try {
				return datas.size();
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(MainActivity.this, ex).toMessage());
				return 0;
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Fetches the uncommented reply count in deal and shows it on the badge in success.
	 */
	protected class refreshHomeworkRunnable extends MyRunnable {
		public refreshHomeworkRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public refreshHomeworkRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}
		
		protected MyResult deal() throws Exception {
			try {
				MyResult mrResult = null;

				// "admin" counts across the whole organisation. "teacher" and every other type
				// count by the user's own ID. A null strType throws and is rethrown.
				if (Customer.strType.equals("admin")) {
					mrResult = SSubjectDAL.getUncommentHomeworkReplyCountByOrg(context, Customer.strOrgID);
				} else if (Customer.strType.equals("teacher")) {
					mrResult = SSubjectDAL.getUncommentHomeworkReplyCountByTeacher(context, Customer.strID);
				} else {
					mrResult = SSubjectDAL.getUncommentHomeworkReplyCountByTeacher(context, Customer.strID);
				}

				return mrResult;
			} catch (Exception ex) {
				throw ex;
			}
		}

		protected void success(MyResult mrResult) throws Exception {
			try {
				// Code holds the count. For example, 3 shows the badge reading "3", while 0 or
				// less hides it.
				if (mrResult.Code > 0) {
					tvHomeworkCount.setVisibility(View.VISIBLE);
					tvHomeworkCount.setText(String.valueOf(mrResult.Code));
				} else {
					tvHomeworkCount.setVisibility(View.GONE);
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
	}
}
