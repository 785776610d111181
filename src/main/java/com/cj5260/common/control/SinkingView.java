package com.cj5260.common.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * 下沉视图
 * <p>
 * Holds a picture or video cover (its children) and, while that file uploads, draws a dark cover
 * over it whose level sinks as the upload proceeds, with the percentage in the middle. Nothing is
 * drawn over the children until {@link #setPercent} or {@link #suspend} is called, and
 * {@link #clear} removes the cover again.
 * </p>
 */
public class SinkingView extends FrameLayout {

	// Below zero: no cover.
	private float percent = -1f;
	private boolean suspended = false;

	private final Paint paintCover = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SinkingView(Context context) {
		super(context);
		init(context);
	}

	public SinkingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SinkingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		paintCover.setColor(0x99000000);
		paintText.setColor(Color.WHITE);
		paintText.setTextAlign(Paint.Align.CENTER);
		paintText.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
	}

	/**
	 * 设置上传进度
	 * 
	 * @param percent
	 *            0..1
	 */
	public void setPercent(float percent) {
		this.percent = Math.max(0f, Math.min(1f, percent));
		this.suspended = false;
		invalidate();
	}

	/**
	 * 暂停（等待 WiFi）：保持当前水位并显示暂停
	 */
	public void suspend() {
		if (this.percent < 0f) {
			this.percent = 0f;
		}
		this.suspended = true;
		invalidate();
	}

	/**
	 * 清除遮罩
	 */
	public void clear() {
		this.percent = -1f;
		this.suspended = false;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (percent < 0f) {
			return;
		}

		// The cover fills the content area (inside the padding) from the bottom up to the part
		// not yet uploaded: at 0 it covers everything, at 1 nothing.
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getWidth() - getPaddingRight();
		int bottom = getHeight() - getPaddingBottom();
		if (right <= left || bottom <= top) {
			return;
		}
		float level = bottom - (bottom - top) * (1f - percent);
		canvas.drawRect(left, level, right, bottom, paintCover);

		String text = suspended ? "等待WiFi" : (int) (percent * 100) + "%";
		float y = (top + bottom) / 2f - (paintText.descent() + paintText.ascent()) / 2f;
		canvas.drawText(text, (left + right) / 2f, y, paintText);
	}
}
