/*
 * First-run guide in which five full-screen pictures are paged through a looping adapter above a
 * row of five dots, the first starting red and the rest white. Tapping the fifth picture records a
 * loading flag in the config preferences, opens the main screen and closes the guide.
 */
package com.nordalor.lmore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordalor.lmore.R;
import com.nordalor.lmore.adapter.LoopPageChangeListener;
import com.nordalor.lmore.adapter.LoopViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LeaderActivity extends BaseActivity  {
	private ImageView [] dots;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private	LoopViewPagerAdapter adapter;
	private LoopPageChangeListener listener;
	private ViewPager vp_house_detail;
	private List<ImageView> imageViews;
	private ViewGroup  ll_shopdots;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leader);
		preferences = getSharedPreferences("config", MODE_PRIVATE);
		initView();
		initData();
	}
	private void initView() {
		vp_house_detail = (ViewPager) findViewById(R.id.vp_house_detail);
		ll_shopdots = (ViewGroup) findViewById(R.id.ll_shopdots);
		
	}
	private void initData() {
		imageViews = new ArrayList<ImageView>();
	
		// Pictures go in the order a, b, d, c, e; index 4 gets the click handler below.
		for (int i = 0; i < 5; i++) {
			ImageView imageView = new ImageView(LeaderActivity.this);
			if(i==0){
				imageView.setImageResource(R.drawable.a);
			}else if(i==1){
				imageView.setImageResource(R.drawable.b);
			}else if(i==2){
				imageView.setImageResource(R.drawable.d);
			}else if(i==3){
				imageView.setImageResource(R.drawable.c);
			}else if(i==4){
				imageView.setImageResource(R.drawable.e);
			}
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);
		}
		// As many dots as pictures, five each, and the same array is handed to the page listener.
		dots = new ImageView[5];
		for (int i = 0; i < dots.length; i++) {
			ImageView imageView = new ImageView(LeaderActivity.this);
			// Each dot is 15 by 15 pixels with 5 pixels on each side.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
			lp.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(lp);
			dots[i] = imageView;
			ll_shopdots.addView(imageView);
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.red);
			} else {
				dots[i].setBackgroundResource(R.drawable.white);
			}
		}
		adapter = new LoopViewPagerAdapter(imageViews);
		listener = new LoopPageChangeListener(this, 1, dots);
		vp_house_detail.setAdapter(adapter);
		vp_house_detail.setOnPageChangeListener(listener);
		vp_house_detail.setCurrentItem(0);
		   // Only the last picture leaves the guide; the other four have no click handler.
		   ImageView iv=imageViews.get(4);
		   iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// commit writes the flag before returning, so it is stored before MainActivity
				// starts; its boolean result is ignored.
				editor = preferences.edit();
				editor.putString("loading", "loading");
				editor.commit();
				Intent intent=new Intent(LeaderActivity.this, MainActivity.class);
				startActivity(intent);
				finish();	
			}
		});
		
	}

}
