/*
 * Drives a three-page drill-down of finance figures inside one ViewFlipper: a month list, a page
 * for one month's days, and a page for one day's entries. bindData builds the three page views in
 * that order, so showNext and showPrevious move between them by position. Clicking a row copies
 * its count and money figures into a header bar (llMonth or llDay), passes them in a Bundle to the
 * next page, refreshes that page, and slides the header from the row's screen position while the
 * flipper changes page. Clicking the header plays the same slide backwards and shows the row
 * again. Between the two clicks, the header's tag holds the row's holder.
 */
package com.galtedex.project.music.teacher.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cj5260.common.control.WaterFallFlowListView;
import com.cj5260.common.dal.DateTimeDAL;
import com.cj5260.common.dal.SystemDAL;
import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;

import lib.control.business.extend.MyActivity;
import lib.model.business.extend.MyResult;
import lib.model.business.Config;

/**
 * Errors in lifecycle calls and click handlers are wrapped in MyResult and posted to hdMain rather
 * than thrown out of callbacks.
 */
public class FinanceListActivity extends MyActivity{
	/**
	 * Kept as a field so the anonymous listeners can pass the activity as a Context and cast it to
	 * Activity.
	 */
	private Context context = this;
	
	private ImageView ivReturn;
	
	private ViewFlipper vfMain;
	
	/**
	 * Header bar for the chosen month. It is visible only while a slide runs, and its tag carries
	 * the month row's holder for the back click.
	 */
	private LinearLayout llMonth;
	private TextView tvMonth;
	private TextView tvCountByMonth;
	private TextView tvIncomeByMonth;
	private TextView tvRemunerationByMonth;
	
	/**
	 * Header bar for the chosen day, used the same way as the month header but over the month
	 * page's list.
	 */
	private LinearLayout llDay;
	private TextView tvDay;
	private TextView tvCountByDay;
	private TextView tvRemunerationByDay;

	/**
	 * These become the children of vfMain at positions 0, 1 and 2, in the order bindData creates
	 * them.
	 */
	private FinanceListView vFinanceList;
	private FinanceListByMonthView vFinanceListByMonth;
	private FinanceListByDayView vFinanceListByDay;
	
	/**
	 * Added to 46 and passed to UnitDAL.getPX to offset the header slide. bindData replaces the
	 * starting value with 0x3F before the pages, and so their row listeners, exist, so a click
	 * never sees the starting value.
	 */
	private int status = 0x17;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			// The base class receives the layout; any failure is reported through hdMain instead
			// of escaping onCreate.
			super.onCreate(savedInstanceState, R.layout.self_ac_mine_financelist);
		}catch(Exception exp){
			this.hdMain.sendMessage(new MyResult(this, exp).toMessage());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean blnResult = false;
		try{
			// The base class handles the key with this screen's return result code. If it throws,
			// the error is posted and false is returned.
			blnResult = super.onKeyDown(keyCode, event, Config.ACTIVITY_MINE_FINANCELIST_RESULT_CODE_RETURN);
		}catch(Exception exp){
			this.hdMain.sendMessage(new MyResult(this, exp).toMessage());
		}
		return blnResult;
	}

	@Override
	protected void init() throws Exception{
		try{
			// Only looks up views here; the three flipper pages are created later in bindData.
			ivReturn  = (ImageView) findViewById(R.id.ivReturnForMineFinanceListAC);
			vfMain    = (ViewFlipper)findViewById(R.id.vfMainForMineFinanceListAC);

			llMonth   = (LinearLayout)findViewById(R.id.llMonthForMineFinanceListAC);
			tvMonth   = (TextView)    findViewById(R.id.tvMonthForMineFinanceListAC);
			tvCountByMonth  = (TextView)    findViewById(R.id.tvCountByMonthForMineFinanceListAC);
			tvIncomeByMonth = (TextView)    findViewById(R.id.tvIncomeByMonthForMineFinanceListAC);
			tvRemunerationByMonth = (TextView)    findViewById(R.id.tvRemunerationByMonthForMineFinanceListAC);

			llDay     = (LinearLayout)findViewById(R.id.llDayForMineFinanceListAC);
			tvDay     = (TextView)    findViewById(R.id.tvDayForMineFinanceListAC);
			tvCountByDay  = (TextView)    findViewById(R.id.tvCountByDayForMineFinanceListAC);
			tvRemunerationByDay    = (TextView)    findViewById(R.id.tvRemunerationByDayForMineFinanceListAC);
		}catch(Exception exp){
			throw exp;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception{
		// The incoming Bundle is not read; this screen takes no launch parameters.
		try{
		}catch(Exception exp){
			throw exp;
		}
	}

	@Override
	protected void bindListener() throws Exception{
		try{
			ivReturn.setOnClickListener(ivReturnOnClickListener);
		}catch(Exception exp){
			throw exp;
		}
	}

	@Override
	protected void bindData() throws Exception {
		try{
			// super.bindData runs first. status is set before any page is built. Pages are then
			// added in month, month-detail, day-detail order, which the showNext and showPrevious
			// calls rely on.
			super.bindData();
			status = 0x3F;
			initFinanceList();
			initFinanceListByMonth();
			initFinanceListByDay();
		}catch(Exception exp){
			throw exp;
		}
	}

	private void initFinanceList() throws Exception {
		try{
			// Month rows report clicks to FinanceMonthListItemOnClickListener. All three pages
			// receive the same 15.
			vFinanceList = new FinanceListView(FinanceMonthListItemOnClickListener, context, 15);
			vfMain.addView(vFinanceList.vMain);
		}catch(Exception exp){
			throw exp;
		}
	}
	
	private void initFinanceListByMonth() throws Exception {
		try{
			vFinanceListByMonth = new FinanceListByMonthView(FinanceDayListItemOnClickListener, context, 15);
			// Registers the reverse-slide handler that takes this page back to the month list.
			vFinanceListByMonth.setOnClickMonthListener(FinanceMonthOnClickListener);
			vfMain.addView(vFinanceListByMonth.vMain);
		}catch(Exception exp){
			throw exp;
		}
	}

	private void initFinanceListByDay() throws Exception {
		try{
			vFinanceListByDay = new FinanceListByDayView(FinanceLessonListItemOnClickListener, context, 15);
			// Registers the reverse-slide handler that takes this page back to the month page.
			vFinanceListByDay.setOnClickDayListener(FinanceDayOnClickListener);
			vfMain.addView(vFinanceListByDay.vMain);
		}catch(Exception exp){
			throw exp;
		}
	}

//	***********************************************
//	*********          事件定义          **********
//	***********************************************
	private OnClickListener ivReturnOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			try{
				try{
					// Hiding the keyboard fails when nothing has focus, because getCurrentFocus
					// then gives null. That failure is ignored so the return still happens.
					immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception exp){
				}
				try{
					// Leaves with the return result code, then replaces the exit transition with a
					// zoom-out.
					fallback(context, Config.ACTIVITY_MINE_FINANCELIST_RESULT_CODE_RETURN);
					FinanceListActivity.this.overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
				}catch(Exception exp){
					hdMain.sendMessage(new MyResult(FinanceListActivity.this, exp).toMessage());
				}
			}catch(Exception exp){
				hdMain.sendMessage(new MyResult(FinanceListActivity.this, exp).toMessage());
			}
		}};
		
	/**
	 * Estimates list scroll from the first child, assuming equal row heights. With first visible
	 * position 3, child top -20 and height 100 it returns 20 + (3 - 1) * 100 = 220. An empty list
	 * gives 0.
	 */
	public int getScrollY(WaterFallFlowListView vListView) throws Exception{
		try{
			View c = vListView.getChildAt(0);
			if (c == null)
				return(0);
			int firstVisiblePosition = vListView.getFirstVisiblePosition();
			int top = c.getTop();
			return(-top + (firstVisiblePosition - 1) * c.getHeight());
		}catch(Exception exp){
			throw exp;
		}
	}

	private OnClickListener FinanceMonthListItemOnClickListener = new OnClickListener(){
		@SuppressLint("SimpleDateFormat")
		@Override
		public void onClick(View v) {
			try {
				try {
					immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception exp) {
				}
				// The row's holder travels as the clicked view's tag. Rows whose data has no month
				// key are ignored.
				FinanceListView.FinanceMonthViewHolder holder = (FinanceListView.FinanceMonthViewHolder) v.getTag();
				
				if (!holder.data.containsKey("month"))
					return;
				// Looks for the clicked row among the visible children. An exception on one child
				// is swallowed and the search continues. If no visible child matches, the click
				// does nothing.
				for (int index = 0; index < vFinanceList.getListView().getChildCount(); index++) {
					try {
						if (vFinanceList.getListView().getChildAt(index) == holder.item) {
							Integer intItemHeight = v.getHeight();
							int intFirstChildTop = vFinanceList.getListView().getChildAt(0).getTop();
							// Row position in the list, counting one extra row once the list has
							// scrolled. First child top -30, index 2, first visible position 4 and
							// height 100 give -30 + (2 + 1) * 100 = 270.
							int intListItemY = intFirstChildTop
									+ (index + (vFinanceList.getListView().getFirstVisiblePosition() > 0 ? 1 : 0))
									* intItemHeight;
							// These four values become the month page's parameters for
							// refreshData.
							Bundle param = new Bundle();
							param.putString("month", holder.data.get("month"));
							param.putString("count", holder.data.get("count"));
							param.putString("income", holder.data.get("income"));
							param.putString("remuneration", holder.data.get("remuneration"));

							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
							try{
								// Month text is expected as yyyy-MM. If parsing fails, the header
								// keeps its previous month text.
								tvMonth.setText(DateTimeDAL.getMonthChinessString(df.parse(holder.data.get("month"))) + "月");
							}catch(Exception exp){
							}

							tvCountByMonth.setText(holder.data.get("count"));
							tvIncomeByMonth.setText(holder.data.get("income"));
							tvRemunerationByMonth.setText(holder.data.get("remuneration"));

							// Saved so the header click can find this same row later and restore
							// it.
							llMonth.setTag(holder);
							vFinanceListByMonth.setParam(param);
							vFinanceListByMonth.refreshData();

							// Going forward, the new page enters from the right and the old page
							// leaves to the left.
							vfMain.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.com_cj5260_common_right_in));
							vfMain.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.com_cj5260_common_left_out));

							// The header starts at the row's offset and slides to its own place.
							// With Y 270, screen height 1920 and getPX returning 300, it starts at
							// 270 - 1920 + 300 = -1350 pixels.
							TranslateAnimation taTMP = new TranslateAnimation(0, 0, intListItemY
									- SystemDAL.getScreenHeight(context) + UnitDAL.getPX(context, status + 46),
									0);
							taTMP.setDuration(500);
							taTMP.setAnimationListener(new AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
									// The page is prepared and the flipper advanced when the slide
									// starts, so the page change runs alongside the 500 ms header
									// move.
									try {
										vFinanceListByMonth.preAnimation();
									} catch (Exception exp) {
										hdMain.sendMessage(new MyResult(FinanceListActivity.this, exp).toMessage());
									}
									vfMain.showNext();
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {

									// Once the slide ends, the header is hidden again. The row
									// stays invisible until the back click restores it.
									llMonth.setVisibility(View.GONE);
									try {
										vFinanceListByMonth.finAnimation();
									} catch (Exception exp) {
										hdMain.sendMessage(new MyResult(FinanceListActivity.this, exp).toMessage());
									}
									llMonth.clearAnimation();
								}
							});
							// Hiding the row before the slide makes the header appear to lift out
							// of it.
							holder.item.setVisibility(View.INVISIBLE);
							llMonth.setVisibility(View.VISIBLE);
							llMonth.startAnimation(taTMP);
							// Stops after the matching row so only one animation starts per click.
							return;
						}
					} catch (Exception exp) {

					}
				}
			} catch (Exception exp) {
				hdMain.sendMessage(new MyResult(FinanceListActivity.this, exp).toMessage());
			}
		}
	};
		
		
	private OnClickListener FinanceMonthOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			try {
				try {
					immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception exp) {
				}
				// Holder saved by the earlier month row click. The reverse slide targets that
				// row's current place in the month list.
				final FinanceListView.FinanceMonthViewHolder holder = (FinanceListView.FinanceMonthViewHolder)llMonth.getTag();

				for (int index = 0; index < vFinanceList.getListView().getChildCount(); index++) {
					try {
						if (vFinanceList.getListView().getChildAt(index) == holder.item) {

							// The clicked view's height stands in for the row height in the same
							// position formula as the forward slide.
							Integer intItemHeight = v.getHeight();
							int intFirstChildTop = vFinanceList.getListView().getChildAt(0).getTop();
							int intListItemY = intFirstChildTop
									+ (index + (vFinanceList.getListView().getFirstVisiblePosition() > 0 ? 1 : 0))
											* intItemHeight;

							// Going back, the previous page enters from the left and the current
							// one leaves to the right.
							vfMain.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.com_cj5260_common_left_in));
							vfMain.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.com_cj5260_common_right_out));
							

							// Mirror of the forward slide: it runs from the header's own place
							// down to the row's offset.
							TranslateAnimation taTMP = new TranslateAnimation(0, 0, 0, intListItemY
									- SystemDAL.getScreenHeight(context) + UnitDAL.getPX(context, status + 46));
							taTMP.setDuration(500);
							taTMP.setAnimationListener(new AnimationListener(){
								@Override
								public void onAnimationStart(Animation animation) {
									try {
										vFinanceListByMonth.preAnimation();
									} catch (Exception exp) {
										hdMain.sendMessage(new MyResult(FinanceListActivity.this, exp).toMessage());
									}
									vfMain.showPrevious();
								}
								@Override
								public void onAnimationRepeat(Animation animation) {
								}
								@Override
								public void onAnimationEnd(Animation animation) {
									llMonth.setVisibility(View.GONE);
									// The row is shown again only after the header has landed on
									// it, so the two never appear together.
									holder.item.setVisibility(View.VISIBLE);
									try {
										vFinanceListByMonth.finAnimation();
									} catch (Exception exp) {
										hdMain.sendMessage(new MyResult(FinanceListActivity.this, exp).toMessage());
									}
									llMonth.clearAnimation();
								}
							});
							holder.item.setVisibility(View.INVISIBLE);
							llMonth.setVisibility(View.VISIBLE);
							llMonth.startAnimation(taTMP);
							return;

						}
					} catch (Exception exp) {

					}
				}
			} catch (Exception exp) {
				hdMain.sendMessage(new MyResult(FinanceListActivity.this, exp).toMessage());
			}
		}};
		
		
	private OnClickListener FinanceDayListItemOnClickListener = new OnClickListener(){
		@SuppressLint("SimpleDateFormat")
		@Override
		public void onClick(View v) {
			try {
				try {
					immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception exp) {
				}
				// Day rows carry a FinanceDayViewHolder. Unlike month rows, they are used without
				// a key check.
				FinanceListByMonthView.FinanceDayViewHolder holder = (FinanceListByMonthView.FinanceDayViewHolder) v.getTag();
				
				for (int index = 0; index < vFinanceListByMonth.getListView().getChildCount(); index++) {
					try {
						if (vFinanceListByMonth.getListView().getChildAt(index) == holder.item) {
							Integer intItemHeight = v.getHeight();
							int intFirstChildTop = vFinanceListByMonth.getListView().getChildAt(0).getTop();
							int intListItemY = intFirstChildTop
									+ (index + (vFinanceListByMonth.getListView().getFirstVisiblePosition() > 0 ? 1 : 0))
									* intItemHeight;
							Bundle param = new Bundle();
							// The day page receives day, count and remuneration; no income figure
							// is passed at this level.
							param.putString("day", holder.data.get("day"));
							param.putString("count", holder.data.get("count"));
							param.putString("remuneration", holder.data.get("remuneration"));

							SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
							// Reformats a yyyy-MM-dd day as month and day with Chinese unit
							// characters. If parsing fails, the old header text stays.
							SimpleDateFormat df2 = new SimpleDateFormat("MM月dd日");
							try{
								tvDay.setText(df2.format(df1.parse(holder.data.get("day"))));
							}catch(Exception exp){
							}

							tvCountByDay.setText(holder.data.get("count"));
							tvRemunerationByDay.setText(holder.data.get("remuneration"));

							// Saved so the day header click can find this row in the month page's
							// list.
							llDay.setTag(holder);
							vFinanceListByDay.setParam(param);
							vFinanceListByDay.refreshData();

							vfMain.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.com_cj5260_common_right_in));
							vfMain.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.com_cj5260_common_left_out));

							// Same offset formula as the month slide, with the row position taken
							// from the month page's list.
							TranslateAnimation taTMP = new TranslateAnimation(0, 0, intListItemY
									- SystemDAL.getScreenHeight(context) + UnitDAL.getPX(context, status + 46),
									0);
							taTMP.setDuration(500);
							taTMP.setAnimationListener(new AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
									try {
										vFinanceListByDay.preAnimation();
									} catch (Exception exp) {
										hdMain.sendMessage(new MyResult(FinanceListActivity.this, exp).toMessage());
									}
									// Advances from the month page to the day page while the
									// header slides.
									vfMain.showNext();
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {

									// The day row stays invisible until the day header click
									// restores it.
									llDay.setVisibility(View.GONE);
									try {
										vFinanceListByDay.finAnimation();
									} catch (Exception exp) {
										hdMain.sendMessage(new MyResult(FinanceListActivity.this, exp).toMessage());
									}
									llDay.clearAnimation();
								}
							});
							holder.item.setVisibility(View.INVISIBLE);
							llDay.setVisibility(View.VISIBLE);
							llDay.startAnimation(taTMP);
							return;
						}
					} catch (Exception exp) {

					}
				}
			} catch (Exception exp) {
				hdMain.sendMessage(new MyResult(FinanceListActivity.this, exp).toMessage());
			}
		}
	};
		
	private OnClickListener FinanceDayOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			try {
				try {
					immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception exp) {
				}
				// Holder saved by the earlier day row click. The reverse slide is searched in the
				// month page's list.
				final FinanceListByMonthView.FinanceDayViewHolder holder = (FinanceListByMonthView.FinanceDayViewHolder)llDay.getTag();

				for (int index = 0; index < vFinanceListByMonth.getListView().getChildCount(); index++) {
					try {
						if (vFinanceListByMonth.getListView().getChildAt(index) == holder.item) {

							Integer intItemHeight = v.getHeight();
							int intFirstChildTop = vFinanceListByMonth.getListView().getChildAt(0).getTop();
							int intListItemY = intFirstChildTop
									+ (index + (vFinanceListByMonth.getListView().getFirstVisiblePosition() > 0 ? 1 : 0))
											* intItemHeight;

							vfMain.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.com_cj5260_common_left_in));
							vfMain.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.com_cj5260_common_right_out));
							

							// Slides the day header back from its place to the day row's offset on
							// the month page.
							TranslateAnimation taTMP = new TranslateAnimation(0, 0, 0, intListItemY
									- SystemDAL.getScreenHeight(context) + UnitDAL.getPX(context, status + 46));
							taTMP.setDuration(500);
							taTMP.setAnimationListener(new AnimationListener(){
								@Override
								public void onAnimationStart(Animation animation) {
									try {
										vFinanceListByDay.preAnimation();
									} catch (Exception exp) {
										hdMain.sendMessage(new MyResult(FinanceListActivity.this, exp).toMessage());
									}
									// Steps back from the day page to the month page.
									vfMain.showPrevious();
								}
								@Override
								public void onAnimationRepeat(Animation animation) {
								}
								@Override
								public void onAnimationEnd(Animation animation) {
									llDay.setVisibility(View.GONE);
									// The day row becomes visible again only after the header has
									// landed on it.
									holder.item.setVisibility(View.VISIBLE);
									try {
										vFinanceListByDay.finAnimation();
									} catch (Exception exp) {
										hdMain.sendMessage(new MyResult(FinanceListActivity.this, exp).toMessage());
									}
									llDay.clearAnimation();
								}
							});
							holder.item.setVisibility(View.INVISIBLE);
							llDay.setVisibility(View.VISIBLE);
							llDay.startAnimation(taTMP);
							return;

						}
					} catch (Exception exp) {

					}
				}
			} catch (Exception exp) {
				hdMain.sendMessage(new MyResult(FinanceListActivity.this, exp).toMessage());
			}
		}};
		
		
	/**
	 * Rows of the day page only dismiss the keyboard; no further page opens from here.
	 */
	private OnClickListener FinanceLessonListItemOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			try{
				try{
					immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception exp){
				}
			}catch(Exception exp){
				hdMain.sendMessage(new MyResult(FinanceListActivity.this, exp).toMessage());
			}
		}};
}
