/*
 * Draws A to Z evenly down its padded height and turns a touch into one letter. While the finger
 * is down, each change of letter highlights it, shows it in the optional overlay TextView and
 * scrolls the optional ListView through the adapter's SectionIndexer. Lifting the finger clears
 * the highlight and hides the overlay, but leaves the list where it is.
 */
package com.nordalor.lmore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 描述: 右侧字母索引。按住字母时列表跳到该字母的第一行 (适配器的 SectionIndexer,
 * section 为字母本身), 并在浮层 TextView 里显示这个字母。
 */
public class Sidebar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private ListView listView;
	private TextView textView;
	/**
	 * Index of the highlighted letter, or -1 for none.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public Sidebar(Context context) {
		this(context, null);
	}

	public Sidebar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Sidebar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = context.getResources().getDisplayMetrics().density;
		paint.setTextSize(12 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/** 显示当前字母的浮层 */
	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float itemHeight = (float) height / LETTERS.length;
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? 0xFFFF7F24 : 0xFF666666);
			paint.setFakeBoldText(i == choose);
			// ascent is negative, so (itemHeight - ascent - descent)/2 puts the middle of the
			// glyph at the middle of its cell.
			float y = getPaddingTop() + itemHeight * i + (itemHeight - fm.ascent - fm.descent) / 2;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// A touch's y maps to a cell: a height of 520 gives 20 px per letter, so y 45 is index 2,
		// "C"; positions past either end clamp to A or Z.
		int index = height <= 0 ? 0 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Only a change of letter redraws and scrolls again, so small moves inside one cell do
			// nothing.
			if (index != choose) {
				choose = index;
				showLetter(LETTERS[index]);
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void showLetter(String letter) {
		if (textView != null) {
			textView.setText(letter);
			textView.setVisibility(View.VISIBLE);
		}
		if (listView == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof SectionIndexer) {
			// The char widens to its code, so the adapter receives 65 for A and must map sections
			// by that code; a result of -1 leaves the list alone.
			int position = ((SectionIndexer) adapter).getPositionForSection(letter.charAt(0));
			if (position != -1) {
				listView.setSelection(position);
			}
		}
	}
}
