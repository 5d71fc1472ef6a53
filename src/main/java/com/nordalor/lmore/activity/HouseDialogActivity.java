/*
 * Filter dialog for house listings that edits a room count plus price and area ranges passed in by
 * the caller, shown on a radio group and two range bars. The received values stay fixed while the
 * fields ending in 1 follow the user's edits through the widget listeners and reset. On confirm
 * the two sets are compared, and only a difference returns the edited values with result code
 * 10003.
 */
package com.nordalor.lmore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.widget.RangeSeekBar;

public class HouseDialogActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_up, ll_down, ll_ok;
	private TextView tv_close, tv_reset;
	private RangeSeekBar seekBar_price, seekBar_squre;
	private RadioGroup rgp;
	private RadioButton rb1, rb2, rb3, rb4, rb5;

	/**
	 * Values received from the intent, where rooms -1 means no room count; they stay unchanged so
	 * confirm can tell whether anything was edited.
	 */
	private int rooms = -1, p_star = 0, p_end = 1000, s_star = 0, s_end = 1000;
	/**
	 * Working copies changed by the listeners and by reset; these are what gets returned.
	 */
	private int rooms1 = -1, p_star1 = 0, p_end1 = 1000, s_star1 = 0, s_end1 = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.range_price);
		// The defaults match the field defaults, so a caller passing no extras gets rooms -1 and
		// both ranges 0 to 1000.
		rooms = getIntent().getIntExtra("rooms", -1);
		p_star = getIntent().getIntExtra("p_star", 0);
		p_end = getIntent().getIntExtra("p_end", 1000);
		s_star = getIntent().getIntExtra("s_star", 0);
		s_end = getIntent().getIntExtra("s_end", 1000);
		initView();
		initData();
	}

	private void initView() {
		rgp = (RadioGroup) findViewById(R.id.rgp);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb3 = (RadioButton) findViewById(R.id.rb3);
		rb4 = (RadioButton) findViewById(R.id.rb4);
		rb5 = (RadioButton) findViewById(R.id.rb5);
		ll_up = (LinearLayout) findViewById(R.id.ll_up);
		ll_down = (LinearLayout) findViewById(R.id.ll_down);
		ll_ok = (LinearLayout) findViewById(R.id.ll_ok);
		seekBar_price = (RangeSeekBar) findViewById(R.id.seek_price);
		seekBar_squre = (RangeSeekBar) findViewById(R.id.seek_aear);
		seekBar_price.setUnit("￥%d万");
		seekBar_squre.setUnit("%d平");
		tv_close = (TextView) findViewById(R.id.tv_close);
		tv_reset = (TextView) findViewById(R.id.tv_reset);
		tv_close.setOnClickListener(this);
		tv_reset.setOnClickListener(this);
		ll_ok.setOnClickListener(this);
		ll_up.setOnClickListener(this);
		ll_down.setOnClickListener(this);
	}

	/**
	 * A rooms value outside 1 to 5, including -1, matches no case and leaves every button
	 * unchecked.
	 */
	private void getFirstData() {
		seekBar_price.getNums(p_star, p_end);
		seekBar_squre.getNums(s_star, s_end);
		p_star1 = p_star;
		p_end1 = p_end;
		s_star1 = s_star;
		s_end1 = s_end;
		rooms1 = rooms;
		if (rooms != -1) {
			switch (rooms) {
			case 1:
				rb1.setChecked(true);
				break;
			case 2:
				rb2.setChecked(true);
				break;
			case 3:
				rb3.setChecked(true);
				break;
			case 4:
				rb4.setChecked(true);
				break;
			case 5:
				rb5.setChecked(true);
				break;
			}
		}
	}

	private void initData() {
		// Runs before any listener is attached, so its setChecked calls never reach the room
		// listener; rooms1 is seeded directly instead.
		getFirstData();
		rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than the five buttons, such as the -1 a cleared group reports,
				// leaves rooms1 as it was.
				switch (checkedId) {
				case R.id.rb1:
					rooms1 = 1;
					break;
				case R.id.rb2:
					rooms1 = 2;
					break;
				case R.id.rb3:
					rooms1 = 3;
					break;
				case R.id.rb4:
					rooms1 = 4;
					break;
				case R.id.rb5:
					rooms1 = 5;
					break;
				}
			}
		});

		seekBar_price.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
			@Override
			public void onRangeChanged(int lowerRange, int upperRange) {
				p_star1 = lowerRange;
				p_end1 = upperRange;
			}
		});
		seekBar_squre.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
			@Override
			public void onRangeChanged(int lowerRange, int upperRange) {
				s_star1 = lowerRange;
				s_end1 = upperRange;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The up and down areas and the close text all finish without a result, discarding any
		// edits.
		case R.id.ll_up:
			finish();
			break;
		case R.id.tv_close:
			finish();
			break;
		case R.id.tv_reset:
			seekBar_price.reset();
			seekBar_squre.reset();
			// Cleared through the group, which else keeps the old id and unchecks that button
			// when it is tapped again.
			rgp.clearCheck();
			// clearCheck reports no button to the listener, which matches no case, so the room
			// count is cleared here by hand.
			rooms1 = -1;
			p_star1 = 0;
			p_end1 = 1000;
			s_star1 = 0;
			s_end1 = 1000;
			break;
		case R.id.ll_ok:
			// Opened with p_star 200, then reset and confirmed, p_star1 is 0, so the 0 to 1000
			// defaults are returned; with no change the screen finishes without setting a result.
			if (s_star != s_star1 || s_end != s_end1 || p_star != p_star1 || p_end != p_end1
					|| rooms != rooms1) {
				Intent intent = new Intent(this, HouseActivity.class);
				intent.putExtra("starPrice", p_star1);
				intent.putExtra("endPrice", p_end1);
				intent.putExtra("startSqure", s_star1);
				intent.putExtra("endSqure", s_end1);
				intent.putExtra("roomNum", rooms1);
				setResult(10003, intent);
			}
			finish();
			break;
		case R.id.ll_down:
			finish();
			break;
		}
	}

}
