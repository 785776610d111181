package com.cj5260.common.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cj5260.common.dal.UnitDAL;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 瀑布流列表
 * <p>
 * A ListView with its own pull-down refresh header (always position 0, before any header the
 * app adds) and a pull-up "more" at the bottom. The list is its own OnScrollListener; a screen
 * that installs another one forwards onScroll to {@link #scroll}.
 * </p>
 */
public class WaterFallFlowListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 刷新监听器
	 */
	public interface OnRefreshWaterFallFlowListViewListener {
		/**
		 * 当位于顶部并且拉动释放时执行此方法
		 * 
		 * @return 如果监听器已自行完成刷新的操作，则为 true；否则为 false，此时列表保持刷新状态直到 doneRefresh
		 */
		boolean onRefresh();
	}

	/**
	 * 更多监听器
	 */
	public interface OnDoMoreWaterFallFlowListViewListener {
		/**
		 * 当位于底部并且需要显示更多列表项时执行此方法
		 * 
		 * @return 如果监听器已自行完成的操作，则为 true；否则为 false，此时不再触发更多直到 doneMore
		 */
		boolean onMore();
	}

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	// Finger distance is divided by this, so the header follows at half speed.
	private static final int RATIO = 2;

	private OnRefreshWaterFallFlowListViewListener refreshListener = null;
	private OnDoMoreWaterFallFlowListViewListener moreListener = null;

	private boolean doMoreWhenBottom = true;

	private int state = STATE_DONE;
	private boolean moring = false;

	// Touch tracking: a start of -1 means no pull is being recorded.
	private float startY = -1;
	private float bottomStartY = -1;
	private boolean pulling = false;

	private String hintPull = "下拉可以刷新";
	private String hintRelease = "松开即可刷新";
	private String hintRefreshing = "正在刷新...";

	private int headerHeight;
	private LinearLayout llRefresh;
	private ProgressBar pbMain;
	private TextView tvHint;
	private TextView tvTime;

	public WaterFallFlowListView(Context context) {
		super(context);
		init(context);
	}

	public WaterFallFlowListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WaterFallFlowListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headerHeight = UnitDAL.getPX(context, 50);

		// The header shows its bottom part first, so its content slides in as it grows.
		llRefresh = new LinearLayout(context);
		llRefresh.setOrientation(LinearLayout.HORIZONTAL);
		llRefresh.setGravity(Gravity.CENTER_HORIZONTAL);

		pbMain = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		pbMain.setVisibility(View.GONE);
		LinearLayout.LayoutParams lpProgress = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpProgress.gravity = Gravity.CENTER_VERTICAL;
		lpProgress.rightMargin = UnitDAL.getPX(context, 10);
		llRefresh.addView(pbMain, lpProgress);

		LinearLayout llText = new LinearLayout(context);
		llText.setOrientation(LinearLayout.VERTICAL);
		llText.setGravity(Gravity.CENTER_HORIZONTAL);
		tvHint = new TextView(context);
		tvHint.setText(hintPull);
		tvHint.setGravity(Gravity.CENTER);
		llText.addView(tvHint);
		tvTime = new TextView(context);
		tvTime.setTextSize(12);
		tvTime.setGravity(Gravity.CENTER);
		tvTime.setVisibility(View.GONE);
		llText.addView(tvTime);
		LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, headerHeight);
		llText.setGravity(Gravity.CENTER);
		llRefresh.addView(llText, lpText);

		llRefresh.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		setHeaderHeight(0);
		addHeaderView(llRefresh, null, false);

		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshWaterFallFlowListViewListener listener) {
		this.refreshListener = listener;
	}

	public void setOnMoreListener(OnDoMoreWaterFallFlowListViewListener listener) {
		this.moreListener = listener;
	}

	/**
	 * @param doMoreWhenBottom
	 *            true：滚动到底部时自动触发更多；false：只有在底部继续上拉时才触发
	 */
	public void setDoMoreWhenBottom(boolean doMoreWhenBottom) {
		this.doMoreWhenBottom = doMoreWhenBottom;
	}

	/**
	 * 设置刷新头的提示文字
	 * 
	 * @param pull
	 *            下拉时
	 * @param release
	 *            可释放时
	 * @param refreshing
	 *            刷新中
	 */
	public void setRefreshStatus(String pull, String release, String refreshing) {
		this.hintPull = pull;
		this.hintRelease = release;
		this.hintRefreshing = refreshing;
		showState();
	}

	/**
	 * 刷新完成：收起刷新头并记录刷新时间
	 */
	public void doneRefresh() {
		state = STATE_DONE;
		tvTime.setText("更新于:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		tvTime.setVisibility(View.VISIBLE);
		setHeaderHeight(0);
		showState();
	}

	/**
	 * 更多完成：允许再次触发更多
	 */
	public void doneMore() {
		moring = false;
	}

	/**
	 * 滚动处理（列表自己的 OnScrollListener 调用；另设监听器的界面需转发 onScroll）
	 */
	public void scroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Auto "more" only when asked for, once the last row has come into view and the list
		// holds rows beyond its headers.
		if (doMoreWhenBottom && visibleItemCount > 0 && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			doMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		scroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			startY = atTop() ? ev.getY() : -1;
			bottomStartY = atBottom() ? ev.getY() : -1;
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE: {
			float y = ev.getY();
			// Rows take the down event, so a pull may first be seen on a move.
			if (startY < 0 && atTop()) {
				startY = y;
			}
			if (state != STATE_REFRESHING && startY >= 0) {
				int distance = (int) ((y - startY) / RATIO);
				if (distance > 0 && atTop()) {
					pulling = true;
					setHeaderHeight(distance);
					state = distance >= headerHeight ? STATE_RELEASE : STATE_PULL;
					showState();
					setSelection(0);
					return true;
				} else if (pulling) {
					pulling = false;
					setHeaderHeight(0);
					state = STATE_DONE;
					showState();
				}
			}
			// Pulled up by the header height while the last row sits at the bottom: more.
			if (!doMoreWhenBottom && atBottom()) {
				if (bottomStartY < 0) {
					bottomStartY = y;
				} else if ((bottomStartY - y) / RATIO >= headerHeight) {
					doMore();
					bottomStartY = y;
				}
			} else {
				bottomStartY = -1;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				if (state == STATE_RELEASE && (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
					doRefresh();
				} else {
					state = STATE_DONE;
					setHeaderHeight(0);
					showState();
				}
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			startY = -1;
			bottomStartY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void doRefresh() {
		state = STATE_REFRESHING;
		setHeaderHeight(headerHeight);
		showState();
		boolean handled = false;
		if (refreshListener != null) {
			handled = refreshListener.onRefresh();
		}
		// Without a listener, or when the listener finished it itself, nothing will call
		// doneRefresh.
		if (refreshListener == null || handled) {
			doneRefresh();
		}
	}

	private void doMore() {
		if (moring || moreListener == null) {
			return;
		}
		moring = true;
		if (moreListener.onMore()) {
			moring = false;
		}
	}

	private boolean atTop() {
		if (getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = getChildAt(0);
		return first == null || first.getTop() >= getPaddingTop();
	}

	private boolean atBottom() {
		int count = getCount();
		if (count <= getHeaderViewsCount() + getFooterViewsCount()) {
			return false;
		}
		if (getLastVisiblePosition() != count - 1) {
			return false;
		}
		View last = getChildAt(getChildCount() - 1);
		return last != null && last.getBottom() <= getHeight() - getPaddingBottom();
	}

	/**
	 * The header's content is headerHeight tall; a negative top padding hides its upper part, so
	 * the header measures exactly height (a ListView would measure a 0 height as wrap_content).
	 */
	private void setHeaderHeight(int height) {
		llRefresh.setPadding(0, height - headerHeight, 0, 0);
	}

	private void showState() {
		switch (state) {
		case STATE_PULL:
			pbMain.setVisibility(View.GONE);
			tvHint.setText(hintPull);
			break;
		case STATE_RELEASE:
			pbMain.setVisibility(View.GONE);
			tvHint.setText(hintRelease);
			break;
		case STATE_REFRESHING:
			pbMain.setVisibility(View.VISIBLE);
			tvHint.setText(hintRefreshing);
			break;
		default:
			pbMain.setVisibility(View.GONE);
			tvHint.setText(hintPull);
			break;
		}
	}
}
