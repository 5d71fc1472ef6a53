/*
 * A bottom popup offering take-photo, pick-photo and cancel rows. Both photo rows call the
 * listener the caller passes in, while cancel just dismisses the popup. The window spans the full
 * width, sizes to its content, takes focus, uses a transparent background and an animation style,
 * and its root view consumes all touches.
 */
package com.nordalor.lmore.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordalor.lmore.R;

public class MyPop extends PopupWindow{
	private View view;
	private TextView tv_take_photo,tv_pick_photo,tv_cancel;
	
	/**
	 * The same listener receives clicks from both photo rows, so it has to tell them apart by view
	 * id.
	 */
	public MyPop(Activity context,View.OnClickListener itemsOnClick){		
		super(context);
		// Inflated with no parent, so the layout's root size is replaced by the width and height
		// set below.
		view = LayoutInflater.from(context).inflate(R.layout.popwindow_add, null);				
		tv_take_photo = (TextView) view.findViewById(R.id.tv_take_pic);
		tv_pick_photo = (TextView) view.findViewById(R.id.tv_get_pic);
		tv_cancel = (TextView) view.findViewById(R.id.tv_pic_cancle);
		//取消按钮  
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//销毁弹出框
				dismiss();		
			}
		});
		tv_pick_photo.setOnClickListener(itemsOnClick);
		tv_take_photo.setOnClickListener(itemsOnClick);
		//设置弹出窗体的View
		this.setContentView(view);
		//设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置弹出窗体可点击
		this.setFocusable(true);
		//设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		//实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
		//设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//弹出框视图消费所有触摸事件
		view.setOnTouchListener(new View.OnTouchListener() {		
			@Override
			public boolean onTouch(View v, MotionEvent event) {			
				int height = view.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
				}
				// Returning true consumes every touch on the popup view, whatever the action, so
				// touches never pass through it.
				return true;
			}
		});

	}

}
