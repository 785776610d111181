package com.cj5260.common.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cj5260.common.dal.UnitDAL;

/**
 * 下拉刷新、上拉加载视图
 * <p>
 * A vertical container around one content view (a GridView in the layouts): pulling the content
 * down while it is at its top opens a header and, when released far enough, calls the header
 * listener; pulling it up while it is at its bottom does the same with a footer. Header and
 * footer stay open until onHeaderRefreshComplete / onFooterRefreshComplete. The content fills
 * the space the open header and footer leave.
 * </p>
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * 下拉刷新监听器
	 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	/**
	 * 上拉加载监听器
	 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private static final int MODE_NONE = 0;
	private static final int MODE_HEADER = 1;
	private static final int MODE_FOOTER = 2;

	// Finger distance is divided by this.
	private static final int RATIO = 2;

	private OnHeaderRefreshListener onHeaderRefreshListener = null;
	private OnFooterRefreshListener onFooterRefreshListener = null;

	private int threshold;
	private int touchSlop;

	private LinearLayout llHeader;
	private ProgressBar pbHeader;
	private TextView tvHeaderHint;
	private TextView tvUpdatedAt;

	private LinearLayout llFooter;
	private ProgressBar pbFooter;
	private TextView tvFooterHint;

	private View content = null;

	private boolean headerRefreshing = false;
	private boolean footerRefreshing = false;

	private int mode = MODE_NONE;
	private float downY;

	public PullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		threshold = UnitDAL.getPX(context, 60);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// Header: its inner row keeps the full height and sits at the bottom, so it slides in
		// from above as the header opens.
		llHeader = new LinearLayout(context);
		llHeader.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		LinearLayout llHeaderRow = newRow(context);
		pbHeader = newProgress(context);
		llHeaderRow.addView(pbHeader);
		LinearLayout llHeaderText = new LinearLayout(context);
		llHeaderText.setOrientation(LinearLayout.VERTICAL);
		llHeaderText.setGravity(Gravity.CENTER_HORIZONTAL);
		tvHeaderHint = new TextView(context);
		tvHeaderHint.setText("下拉可以刷新");
		llHeaderText.addView(tvHeaderHint);
		tvUpdatedAt = new TextView(context);
		tvUpdatedAt.setTextSize(12);
		tvUpdatedAt.setVisibility(View.GONE);
		llHeaderText.addView(tvUpdatedAt);
		llHeaderRow.addView(llHeaderText);
		llHeader.addView(llHeaderRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, threshold));

		// Footer: the same, sliding in from below.
		llFooter = new LinearLayout(context);
		llFooter.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		LinearLayout llFooterRow = newRow(context);
		pbFooter = newProgress(context);
		llFooterRow.addView(pbFooter);
		tvFooterHint = new TextView(context);
		tvFooterHint.setText("上拉加载更多");
		llFooterRow.addView(tvFooterHint);
		llFooter.addView(llFooterRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, threshold));
	}

	private LinearLayout newRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		return row;
	}

	private ProgressBar newProgress(Context context) {
		ProgressBar pb = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		pb.setVisibility(View.GONE);
		pb.setPadding(0, 0, UnitDAL.getPX(context, 10), 0);
		return pb;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The child from the layout is the content; it takes what header and footer leave.
		if (getChildCount() > 0) {
			content = getChildAt(0);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
			lp.height = 0;
			lp.weight = 1;
			content.setLayoutParams(lp);
		}
		addView(llHeader, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addView(llFooter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.onHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		this.onFooterRefreshListener = listener;
	}

	/**
	 * 设置刷新头上显示的更新时间文字（原样显示）
	 */
	public void setLastUpdated(String lastUpdated) {
		if (lastUpdated == null || lastUpdated.equals("")) {
			tvUpdatedAt.setVisibility(View.GONE);
		} else {
			tvUpdatedAt.setText(lastUpdated);
			tvUpdatedAt.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 下拉刷新完成：收起刷新头并显示更新时间文字
	 */
	public void onHeaderRefreshComplete(String lastUpdated) {
		setLastUpdated(lastUpdated);
		headerRefreshing = false;
		pbHeader.setVisibility(View.GONE);
		tvHeaderHint.setText("下拉可以刷新");
		setOpen(llHeader, 0);
	}

	/**
	 * 上拉加载完成：收起加载脚
	 */
	public void onFooterRefreshComplete() {
		footerRefreshing = false;
		pbFooter.setVisibility(View.GONE);
		tvFooterHint.setText("上拉加载更多");
		setOpen(llFooter, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			mode = MODE_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			return startPull(ev);
		}
		return false;
	}

	/**
	 * Starts a pull once the finger has moved past the touch slop towards an edge the content has
	 * reached; the pull is measured from that point.
	 */
	private boolean startPull(MotionEvent ev) {
		float dy = ev.getY() - downY;
		if (headerRefreshing || footerRefreshing) {
			return false;
		}
		if (dy > touchSlop && contentAtTop()) {
			mode = MODE_HEADER;
		} else if (dy < -touchSlop && contentAtBottom()) {
			mode = MODE_FOOTER;
		} else {
			return false;
		}
		downY = ev.getY();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mode == MODE_NONE) {
			// Reached when no child took the gesture (e.g. a touch beside the content): keep it,
			// so a pull can still start here.
			int action = ev.getAction() & MotionEvent.ACTION_MASK;
			if (action == MotionEvent.ACTION_DOWN) {
				downY = ev.getY();
				return true;
			}
			if (action != MotionEvent.ACTION_MOVE || !startPull(ev)) {
				return true;
			}
		}
		int distance = (int) Math.abs((ev.getY() - downY) / RATIO);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_HEADER) {
				distance = ev.getY() > downY ? distance : 0;
				setOpen(llHeader, distance);
				tvHeaderHint.setText(distance >= threshold ? "松开即可刷新" : "下拉可以刷新");
			} else {
				distance = ev.getY() < downY ? distance : 0;
				setOpen(llFooter, distance);
				tvFooterHint.setText(distance >= threshold ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean release = (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP;
			if (mode == MODE_HEADER) {
				if (release && ev.getY() > downY && distance >= threshold) {
					headerRefreshing = true;
					setOpen(llHeader, threshold);
					pbHeader.setVisibility(View.VISIBLE);
					tvHeaderHint.setText("正在刷新...");
					if (onHeaderRefreshListener != null) {
						onHeaderRefreshListener.onHeaderRefresh(this);
					}
				} else {
					setOpen(llHeader, 0);
					tvHeaderHint.setText("下拉可以刷新");
				}
			} else {
				if (release && ev.getY() < downY && distance >= threshold) {
					footerRefreshing = true;
					setOpen(llFooter, threshold);
					pbFooter.setVisibility(View.VISIBLE);
					tvFooterHint.setText("正在加载...");
					if (onFooterRefreshListener != null) {
						onFooterRefreshListener.onFooterRefresh(this);
					}
				} else {
					setOpen(llFooter, 0);
					tvFooterHint.setText("上拉加载更多");
				}
			}
			mode = MODE_NONE;
			return true;
		}
		return true;
	}

	private boolean contentAtTop() {
		return content != null && !content.canScrollVertically(-1);
	}

	private boolean contentAtBottom() {
		return content != null && !content.canScrollVertically(1);
	}

	private void setOpen(View view, int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.height = height;
		view.setLayoutParams(lp);
	}
}
