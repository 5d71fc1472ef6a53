/*
 * Full-screen viewer for a set of pictures that can be swiped through and zoomed. onCreate reads
 * the starting index under "p" and the relative image paths under "pics" from the launching intent
 * before initView and initData run. initData builds one GestureImageView per path, loads each
 * image from the backend base URL, and hands the views to a LoopViewPagerAdapter.
 */
package com.nordalor.lmore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.adapter.LoopViewPagerAdapter;
import com.nordalor.lmore.tools.ImageLoaderTool;
import com.polites.android.GestureImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图显示
 * 
 * @Description <p>
 *              浏览大图，可滑动，可缩放
 *              </p>
 * 
 */
public class PictureViewActivity extends Activity implements View.OnClickListener {

	/************************************************************
	 * 变量
	 *************************************************************/
	private int position;
	/**
	 * Relative image paths; each one is added after the backend base URL when loaded.
	 */
	private String[] img;
	private ViewPager vp_house_detail;
	private TextView tv_center_name;
	private Button btn_back;
	private LoopViewPagerAdapter adapter;
	private List<ImageView> imageViews;

	/*************************************************************
	 * main 方法
	 **************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_show);
		// 获取前页面传过来的值
		position = getIntent().getIntExtra("p", 0);
		img = getIntent().getStringArrayExtra("pics");
		// 初始化View
		initView();
		// 初始化数据
		initData();
	}

	/*************************************************************
	 * Init Method
	 **************************************************************/

	private void initView() {
		vp_house_detail = (ViewPager) findViewById(R.id.vp_house_detail);
		tv_center_name = (TextView) findViewById(R.id.tv_center_title_bar);
		btn_back = (Button) findViewById(R.id.btn_back_title_bar);
		btn_back.setVisibility(View.VISIBLE);
		tv_center_name.setVisibility(View.VISIBLE);
		tv_center_name.setText("图片预览");
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		
		// Without paths the pager gets no adapter, and only the title bar is shown.
		if (img==null || img.equals("")) {
			return;
		}

		imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < img.length; i++) {

			final GestureImageView iv_icon = new GestureImageView(this);// 新建一个添加展示的ImageView对象

			iv_icon.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the touch unconsumed, so the GestureImageView's own
					// zoom and pan handling still receives it.
					return false;

				}
			});

			// Each relative path is prefixed with the backend base URL, and R.drawable.aaa is
			// passed to the loader with it.
			ImageLoaderTool.LoadTopImg1(this, "http://backend.example/" + img[i],
					iv_icon, R.drawable.aaa);

			imageViews.add(iv_icon);
		}
		adapter = new LoopViewPagerAdapter(imageViews);
		vp_house_detail.setAdapter(adapter);
		// This must come after setAdapter, because the pager has no pages to select before that.
		// Index 0 is used when "p" is missing.
		vp_house_detail.setCurrentItem(position);

	}

	/*************************************************************
	 * Click Event
	 **************************************************************/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_title_bar:
			finish();
			break;

		default:
			break;
		}

	}

}
