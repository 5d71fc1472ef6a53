/*
 * A plain TextView subclass: all three constructors only forward, so it measures and draws exactly
 * like TextView.
 */
package com.nordalor.lmore.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描述: 活动详情正文用的 TextView
 */
public class MyTextView extends TextView {

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
