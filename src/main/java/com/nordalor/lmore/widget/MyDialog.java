/*
 * A filter dialog with two RangeSeekBar controls plus close, reset and confirm controls, all
 * handled by one click listener. The views are looked up only in onCreate, so onClick depends on
 * onCreate having run first.
 */
package com.nordalor.lmore.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordalor.lmore.R;

public class MyDialog extends Dialog implements View.OnClickListener {

	Context context;
	private RangeSeekBar seekBar_price,seekBar_squre;
	private TextView tv_close,tv_reset;
	private LinearLayout ll_ok;
	/**
	 * The theme id is passed straight to Dialog, and the context is kept in a field.
	 */
	public MyDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.range_price);
		seekBar_price = (RangeSeekBar)findViewById(R.id.seek_price);
		seekBar_squre = (RangeSeekBar)findViewById(R.id.seek_aear);	
		// Each unit string carries a %.0f placeholder, which formats the value with no decimal
		// places.
		seekBar_price.setUnit("￥%.0f");
		seekBar_squre.setUnit("%.0f平");
		tv_close = (TextView)findViewById(R.id.tv_close);
		tv_reset = (TextView)findViewById(R.id.tv_reset);
		ll_ok = (LinearLayout)findViewById(R.id.ll_ok);
		
		tv_close.setOnClickListener(this);
		tv_reset.setOnClickListener(this);
		ll_ok.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_close:
			dismiss();
			break;
		case R.id.tv_reset:
			// Reset resets both bars and leaves the dialog open.
			seekBar_price.reset();
			seekBar_squre.reset();
			break;
		// Confirm only dismisses, the same as close; the selected ranges are not read here.
		case R.id.ll_ok:
			dismiss();
			break;
		}
	}
}
