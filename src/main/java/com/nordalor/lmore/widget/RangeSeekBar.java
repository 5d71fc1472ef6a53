/*
 * A horizontal slider with two thumbs over integer values MIN..MAX. xToValue maps touch positions
 * to values and valueToX maps values back, along a track inset by the thumb radius. onDraw paints
 * the track, the selected span, both thumbs and their labels from lower and upper. The dragging
 * field records which thumb owns a gesture, from ACTION_DOWN through each moveTo until the gesture
 * ends. The listener hears user changes and reset, but not getNums.
 */
package com.nordalor.lmore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述: 两个滑块的范围条, 取值 0..1000。滑块上方按 setUnit 的格式显示数值,
 * 例如 "￥%d万" 或 "%.0f平"。
 */
public class RangeSeekBar extends View {

	public static final int MIN = 0;
	public static final int MAX = 1000;

	/** 格式里的第一个转换符 */
	private static final Pattern CONVERSION = Pattern.compile("%[-#+ 0,(]*\\d*(?:\\.\\d+)?([a-zA-Z])");

	public interface OnRangeChangedListener {
		void onRangeChanged(int lowerRange, int upperRange);
	}

	private int lower = MIN;
	private int upper = MAX;
	private String unit = "%d";
	private boolean unitIsFloat = false;
	private OnRangeChangedListener listener;

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final float density;
	private final float thumbRadius;
	private final float trackHeight;

	/** 0 没有拖动, 1 拖动左滑块, 2 拖动右滑块 */
	private int dragging = 0;

	public RangeSeekBar(Context context) {
		this(context, null);
	}

	public RangeSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = context.getResources().getDisplayMetrics().density;
		thumbRadius = 12 * density;
		trackHeight = 3 * density;
		trackPaint.setColor(0xFFDDDDDD);
		trackPaint.setStrokeWidth(trackHeight);
		trackPaint.setStrokeCap(Paint.Cap.ROUND);
		rangePaint.setColor(0xFFFF7F24);
		rangePaint.setStrokeWidth(trackHeight);
		rangePaint.setStrokeCap(Paint.Cap.ROUND);
		thumbPaint.setColor(Color.WHITE);
		thumbBorderPaint.setColor(0xFFFF7F24);
		thumbBorderPaint.setStyle(Paint.Style.STROKE);
		thumbBorderPaint.setStrokeWidth(1.5f * density);
		textPaint.setColor(0xFF666666);
		textPaint.setTextSize(13 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 数值的显示格式 (String.format 的格式)。格式里是 %d 一类时按整数格式化,
	 * 是 %f 一类时按小数格式化。
	 */
	public void setUnit(String unit) {
		this.unit = unit;
		Matcher m = CONVERSION.matcher(unit);
		// Only the first conversion decides. "%.0f平" yields f, so values are passed as double,
		// because %f with an Integer argument throws IllegalFormatConversionException; "￥%d万"
		// stays integer. A format with no conversion counts as integer.
		unitIsFloat = m.find() && "eEfgGaA".indexOf(m.group(1).charAt(0)) >= 0;
		invalidate();
	}

	/** 按 setUnit 的格式显示一个数值 */
	public String format(int value) {
		if (unitIsFloat) {
			return String.format(unit, (double) value);
		}
		return String.format(unit, value);
	}

	/** 把两个滑块放到 lower、upper (不通知监听) */
	public void getNums(int lower, int upper) {
		this.lower = clamp(Math.min(lower, upper));
		// The arguments may come in either order and out of range: getNums(1200, 300) sets lower
		// to 300 and upper to 1000.
		this.upper = clamp(Math.max(lower, upper));
		invalidate();
	}

	/** 两个滑块回到两端 */
	public void reset() {
		lower = MIN;
		upper = MAX;
		invalidate();
		// Unlike getNums, reset tells the listener, so callers see the full range come back.
		notifyListener();
	}

	public void setOnRangeChangedListener(OnRangeChangedListener listener) {
		this.listener = listener;
	}

	private static int clamp(int value) {
		return Math.max(MIN, Math.min(MAX, value));
	}

	private void notifyListener() {
		if (listener != null) {
			listener.onRangeChanged(lower, upper);
		}
	}

	private float trackLeft() {
		// Insetting by the thumb radius plus 2dp keeps a thumb at either end wholly inside the
		// view.
		return getPaddingLeft() + thumbRadius + 2 * density;
	}

	private float trackRight() {
		return getWidth() - getPaddingRight() - thumbRadius - 2 * density;
	}

	private float valueToX(int value) {
		// Linear map: with the track at 26..326 px, value 500 lands at 26 + 300 * 500 / 1000 =
		// 176.
		return trackLeft() + (trackRight() - trackLeft()) * (value - MIN) / (MAX - MIN);
	}

	private int xToValue(float x) {
		float width = trackRight() - trackLeft();
		// A view narrower than the two insets has no usable track; returning MIN avoids dividing
		// by zero or by a negative width.
		if (width <= 0) {
			return MIN;
		}
		return clamp(Math.round(MIN + (x - trackLeft()) / width * (MAX - MIN)));
	}

	private float trackY() {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// The track sits below one text line, a 4dp gap and one thumb radius, so the labels above
		// the thumbs stay inside the view.
		return getPaddingTop() + (fm.descent - fm.ascent) + 4 * density + thumbRadius;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// The height holds the label line, a 4dp gap, a full thumb, 4dp below it and the padding;
		// resolveSize then respects an exact or at-most limit from the parent.
		int wanted = (int) Math.ceil(getPaddingTop() + (fm.descent - fm.ascent) + 4 * density
				+ 2 * thumbRadius + 4 * density + getPaddingBottom());
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// An unspecified width would give 0, so 200dp is used instead.
			width = (int) (200 * density);
		}
		setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = trackY();
		float xLower = valueToX(lower);
		float xUpper = valueToX(upper);
		canvas.drawLine(trackLeft(), y, trackRight(), y, trackPaint);
		canvas.drawLine(xLower, y, xUpper, y, rangePaint);
		drawThumb(canvas, xLower, y);
		drawThumb(canvas, xUpper, y);

		// textY is a baseline: subtracting the descent puts the bottom of the text 4dp above the
		// top of the thumb.
		float textY = y - thumbRadius - 4 * density - textPaint.getFontMetrics().descent;
		String lowerText = format(lower);
		String upperText = format(upper);
		float half = (textPaint.measureText(lowerText) + textPaint.measureText(upperText)) / 2 + 4 * density;
		// half is the mean label width plus 4dp: at density 1, labels 40 and 60 px wide are merged
		// once the thumbs are closer than 54 px.
		if (xUpper - xLower < half) {
			// 两个数值挨得太近时合成一行显示在中间
			canvas.drawText(lowerText + " - " + upperText, (xLower + xUpper) / 2, textY, textPaint);
		} else {
			canvas.drawText(lowerText, xLower, textY, textPaint);
			canvas.drawText(upperText, xUpper, textY, textPaint);
		}
	}

	private void drawThumb(Canvas canvas, float x, float y) {
		canvas.drawCircle(x, y, thumbRadius, thumbPaint);
		canvas.drawCircle(x, y, thumbRadius, thumbBorderPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float xLower = valueToX(lower);
			float xUpper = valueToX(upper);
			if (lower != upper) {
				// With different values the nearer thumb takes the gesture, and a tie goes to the
				// lower one. With equal values, a touch to the left or right picks the thumb that
				// can move that way.
				dragging = Math.abs(x - xLower) <= Math.abs(x - xUpper) ? 1 : 2;
			} else if (x < xLower) {
				dragging = 1;
			} else if (x > xUpper) {
				dragging = 2;
			} else {
				// 两个滑块重合: 看第一次移动的方向再决定
				dragging = 3;
			}
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the horizontal drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			setPressed(true);
			moveTo(x);
			return true;
		case MotionEvent.ACTION_MOVE:
			moveTo(x);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			moveTo(x);
			dragging = 0;
			setPressed(false);
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void moveTo(float x) {
		if (dragging == 0) {
			return;
		}
		int value = xToValue(x);
		// State 3, a touch exactly on stacked thumbs, is settled by the first value outside them;
		// until then, moves are ignored.
		if (dragging == 3) {
			if (value < lower) {
				dragging = 1;
			} else if (value > upper) {
				dragging = 2;
			} else {
				return;
			}
		}
		int newLower = lower;
		int newUpper = upper;
		if (dragging == 1) {
			// Each thumb stops at the other, so lower <= upper stays true.
			newLower = Math.min(value, upper);
		} else {
			newUpper = Math.max(value, lower);
		}
		// The listener fires only when a value really changes, so moves within one step stay
		// silent.
		if (newLower != lower || newUpper != upper) {
			lower = newLower;
			upper = newUpper;
			invalidate();
			notifyListener();
		}
	}
}
