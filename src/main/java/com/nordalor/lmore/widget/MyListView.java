/*
 * A NoScrollListView under another name: its constructors only forward, so it measures to the full
 * height of all its rows, just like its parent.
 */
package com.nordalor.lmore.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 描述: 弹出框里的列表, 高度按全部行测量 (同 NoScrollListView)
 */
public class MyListView extends NoScrollListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
