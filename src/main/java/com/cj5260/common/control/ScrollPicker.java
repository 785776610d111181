/*
 * A wheel view built on two lists. The caller's list is kept in data, and rebuild derives items
 * from it, adding a leading blank item when empty is true. selected indexes items, and offset is
 * the drag distance of the selected row from the middle. onMeasure and onDraw lay out rows of
 * rowHeight around that index. onTouchEvent moves selected and offset during a gesture and then
 * resets offset to 0, so at rest every row sits on a whole-row position.
 */
package com.cj5260.common.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * 滚动选择器
 * <p>
 * A single-column wheel: the items scroll vertically under the finger and the one that settles
 * in the middle row is the selection. Tapping a row above or below the middle moves it there.
 * Changing the data or the default from code does not call the listener; only the user's
 * gesture does.
 * </p>
 */
public class ScrollPicker extends View {

	/**
	 * 数据项：text 显示，value 取值
	 */
	public static class DataItem implements Parcelable {

		public String text;
		public String value;

		public DataItem(String text, String value) {
			this.text = text;
			this.value = value;
		}

		public int describeContents() {
			return 0;
		}

		public void writeToParcel(Parcel out, int flags) {
			out.writeString(text);
			out.writeString(value);
		}

		/**
		 * createFromParcel reads text and then value, in the same order writeToParcel writes them;
		 * changing one order without the other swaps the two fields.
		 */
		public static final Parcelable.Creator<DataItem> CREATOR = new Parcelable.Creator<DataItem>() {
			public DataItem createFromParcel(Parcel in) {
				return new DataItem(in.readString(), in.readString());
			}

			public DataItem[] newArray(int size) {
				return new DataItem[size];
			}
		};
	}

	/**
	 * 选择监听器
	 */
	public interface OnSelectListener {
		/**
		 * 滚动中，中间项改变时
		 */
		void selecting(String id, String text);

		/**
		 * 滚动结束，选中项改变时
		 */
		void endSelect(String id, String text);
	}

	// Rows shown: the selection in the middle and two on each side.
	private static final int VISIBLE_ROWS = 5;

	/**
	 * Every index (selected, drawing, touch) refers to items, never to data, so rebuild must run
	 * whenever data or empty changes.
	 */
	private ArrayList<DataItem> data = new ArrayList<DataItem>();
	// data, led by a blank item when empty is allowed.
	private ArrayList<DataItem> items = new ArrayList<DataItem>();
	private boolean empty = false;
	/**
	 * This is -1 only while items is empty; each setter and gesture otherwise keeps it within
	 * 0..items.size()-1.
	 */
	private int selected = -1;

	private OnSelectListener onSelectListener = null;

	private final Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int rowHeight;
	private int touchSlop;

	// Gesture state: offset of the wheel from its rest position, in px.
	private float offset = 0f;
	private float lastY;
	private float downY;
	private boolean moved;
	private int selectedAtDown;

	public ScrollPicker(Context context) {
		super(context);
		init(context);
	}

	public ScrollPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics());
		paintText.setTextSize(textSize);
		paintText.setTextAlign(Paint.Align.CENTER);
		paintLine.setColor(Color.LTGRAY);
		paintLine.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
		// The row is twice the text size, e.g. 18 sp at density 2 gives 36 px text and 72 px rows,
		// so the measured height is 360 px plus padding.
		rowHeight = (int) (textSize * 2);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 设置数据；选中第一项
	 */
	public void setData(ArrayList<DataItem> data) {
		// The list is copied, so a later add or remove on the caller's list does not change the
		// wheel.
		this.data = data == null ? new ArrayList<DataItem>() : new ArrayList<DataItem>(data);
		rebuild();
		selected = items.size() > 0 ? 0 : -1;
		offset = 0f;
		requestLayout();
		invalidate();
	}

	/**
	 * 选中取值为 value 的项；没有该项时选中项不变
	 */
	public void setDefault(String value) {
		for (int i = 0; i < items.size(); i++) {
			// Null values are skipped and the first match wins. A value that is not found leaves
			// both selection and offset as they were.
			if (items.get(i).value != null && items.get(i).value.equals(value)) {
				selected = i;
				offset = 0f;
				invalidate();
				return;
			}
		}
	}

	/**
	 * 是否允许空选择（true 时列表前加一个空项）；当前选中项保持不变
	 */
	public void setEmpty(boolean empty) {
		if (this.empty == empty) {
			return;
		}
		// The selected object is looked up again after rebuild. Since DataItem keeps Object
		// equality, index 3 becomes 4 once the blank item is added. If the blank item itself was
		// selected when empty turns off, it is gone and the selection falls back to 0.
		DataItem current = selected >= 0 ? items.get(selected) : null;
		this.empty = empty;
		rebuild();
		selected = current != null && items.contains(current) ? items.indexOf(current) : (items.size() > 0 ? 0 : -1);
		invalidate();
	}

	/**
	 * @return 选中项的 value；无选中项时为 ""
	 */
	public String getSelected() {
		// "" is returned both with no selection and for the blank item, so a caller cannot tell
		// these apart.
		return selected >= 0 ? items.get(selected).value : "";
	}

	/**
	 * @return 选中项的 text；无选中项时为 ""
	 */
	public String getSelectedText() {
		return selected >= 0 ? items.get(selected).text : "";
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.onSelectListener = listener;
	}

	/**
	 * 设置文字大小（px）；行高随之改变
	 */
	void setTextSize(float px) {
		paintText.setTextSize(px);
		// requestLayout is needed because onMeasure derives both width and height from rowHeight.
		rowHeight = (int) (px * 2);
		requestLayout();
		invalidate();
	}

	private void rebuild() {
		items = new ArrayList<DataItem>();
		if (empty) {
			items.add(new DataItem("", ""));
		}
		items.addAll(data);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = 0f;
		for (DataItem item : items) {
			if (item.text != null) {
				textWidth = Math.max(textWidth, paintText.measureText(item.text));
			}
		}
		// The width is the widest text plus one row height as side room, e.g. 60 px text and 72 px
		// rows give 132 px plus padding; resolveSize lets the parent's spec limit it.
		int width = (int) textWidth + rowHeight + getPaddingLeft() + getPaddingRight();
		int height = rowHeight * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;

		canvas.drawLine(getPaddingLeft(), centerY - rowHeight / 2f, getWidth() - getPaddingRight(), centerY - rowHeight / 2f, paintLine);
		canvas.drawLine(getPaddingLeft(), centerY + rowHeight / 2f, getWidth() - getPaddingRight(), centerY + rowHeight / 2f, paintLine);

		// Ascent is negative and descent positive, so this shift puts the text's vertical middle
		// on the row's y.
		float baseline = -(paintText.descent() + paintText.ascent()) / 2f;
		for (int i = 0; i < items.size(); i++) {
			// For example, with selected 4, rowHeight 72 and offset 10, item 2 is drawn at centerY
			// - 134.
			float y = centerY + (i - selected) * rowHeight + offset;
			// Rows more than one row height outside the view are not drawn.
			if (y < -rowHeight || y > getHeight() + rowHeight) {
				continue;
			}
			// The middle row is dark, the others fade with their distance from it.
			float distance = Math.min(1f, Math.abs(y - centerY) / (rowHeight * (VISIBLE_ROWS / 2 + 1)));
			// The divisor is three rows because VISIBLE_ROWS / 2 is integer division. A row 72 px
			// off centre with 72 px rows gets distance 1/3 and alpha 255 × 2/3 × 0.6 = 102.
			paintText.setColor(i == selected ? Color.BLACK : Color.argb((int) (255 * (1f - distance) * 0.6f), 0, 0, 0));
			String text = items.get(i).text == null ? "" : items.get(i).text;
			canvas.drawText(text, centerX, y + baseline, paintText);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (items.size() == 0) {
			return super.onTouchEvent(event);
		}
		float y = event.getY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// This keeps a scrolling parent from taking over the vertical drag until the
				// gesture ends, when this is released again.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			lastY = y;
			downY = y;
			moved = false;
			selectedAtDown = selected;
			return true;
		case MotionEvent.ACTION_MOVE:
			// moved stays true for the rest of the gesture. Before it is set, lastY still follows
			// the finger, so the first touch-slop distance does not move the wheel.
			if (Math.abs(y - downY) > touchSlop) {
				moved = true;
			}
			if (moved) {
				offset += y - lastY;
				int before = selected;
				// Each half row dragged past the middle moves the selection by one item.
				while (offset > rowHeight / 2f && selected > 0) {
					selected--;
					offset -= rowHeight;
				}
				while (offset < -rowHeight / 2f && selected < items.size() - 1) {
					selected++;
					offset += rowHeight;
				}
				// At the first or last item the loops stop, so the wheel can be dragged at most
				// half a row past the end. For example, offset +100 at selected 2 with 72 px rows
				// becomes selected 1 with offset 28.
				offset = Math.max(-rowHeight / 2f, Math.min(rowHeight / 2f, offset));
				if (before != selected && onSelectListener != null) {
					onSelectListener.selecting(getSelected(), getSelectedText());
				}
				invalidate();
			}
			lastY = y;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!moved && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
				// A tap picks the row under the finger.
				float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
				// For example, a tap 80 px below centre with 72 px rows rounds to 1 row, selecting
				// the next item, clamped at both ends.
				int rows = Math.round((y - centerY) / rowHeight);
				selected = Math.max(0, Math.min(items.size() - 1, selected + rows));
			}
			offset = 0f;
			invalidate();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			// The comparison is with the selection at the down event, so a drag that comes back to
			// its starting item calls selecting but not endSelect.
			if (selected != selectedAtDown && onSelectListener != null) {
				onSelectListener.endSelect(getSelected(), getSelectedText());
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
