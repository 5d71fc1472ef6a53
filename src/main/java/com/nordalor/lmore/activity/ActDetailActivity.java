/*
 * Shows one event's detail. It reads the event id from the "huodongId" extra, sends it as "id"
 * through the base class, and on success fills the title and content and builds an image pager.
 * Two text views show the current page (1-based) and the total image count. Tapping any image
 * opens PictureViewActivity at the pager's current page.
 */
package com.nordalor.lmore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.adapter.LoopViewPagerAdapter;
import com.nordalor.lmore.infos.ActDetailInfo;
import com.nordalor.lmore.tools.ImageLoaderTool;
import com.nordalor.lmore.tools.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActDetailActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_show;
	private TextView tv_all;
	private TextView tv_center_name;
	private Button bt_back;
	private String id;
	private Map<String, String> map;
	private TextView tv_title;
	private MyTextView tv_content;
	private ViewPager vp_house_detail;
	private List<ImageView> imageViews;
	private LoopViewPagerAdapter adapter;
	private String[] imgs; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act_detail);
		id = getIntent().getStringExtra("huodongId");
		initView();
		initData();
	}
	private void initView(){
		tv_show = (TextView) findViewById(R.id.tv_show);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_center_name = (TextView) findViewById(R.id.tv_center_title_bar);
		tv_center_name.setVisibility(View.VISIBLE);
		tv_center_name.setText("活动详情");
		bt_back = (Button) findViewById(R.id.btn_back_title_bar);
		bt_back.setVisibility(View.VISIBLE);
		bt_back.setOnClickListener(this);
		vp_house_detail = (ViewPager) findViewById(R.id.vp_house_detail);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (MyTextView) findViewById(R.id.tv_content);
	}
	
	private void initData(){
		map = new HashMap<String, String>();
		map.put("id", id);
		getServer(map, "http://api.housing.example/index.php/House/EventApi/eventDetail", "get",true);
		vp_house_detail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Pager positions start at 0, so page 0 is shown as "1".
				tv_show.setText((position+1)+"");
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		ActDetailInfo info = ActDetailInfo.parse(res);
		tv_title.setText(info.getTitle());
		tv_content.setText(info.getContent());
		
		String img = info.getPicUrl();

		// picUrl is a comma-separated list of relative paths. For example, "a.jpg,b.jpg" gives two
		// image views, each loaded from the host prefix plus its path. An empty string builds no
		// pager and leaves both counters as the layout set them.
		if (!img.equals("")) {
			imgs = img.split(",");
			imageViews = new ArrayList<ImageView>();
			for (int i = 0; i < imgs.length; i++) {
				ImageView imageView = new ImageView(this);
				// The drawable is shown until the loader replaces it, and the same id is passed to
				// the loader as its fallback image.
				imageView.setImageResource(R.drawable.aaa);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoaderTool.LoadTopImg(this, "http://api.housing.example/" + imgs[i], imageView,R.drawable.aaa);
				imageViews.add(imageView);
			}
			
			if (imageViews != null&&imageViews.size()!=0) {
				// Sets the total to the number of images and the current page to 1, matching the
				// setCurrentItem(0) below.
				tv_all.setText(""+imageViews.size());
				tv_show.setText("1");
			}else{
				tv_all.setText("0");
			}
			adapter = new LoopViewPagerAdapter(imageViews);
			vp_house_detail.setAdapter(adapter);
			vp_house_detail.setCurrentItem(0);
			for (int i = 0; i < imageViews.size(); i++) {
				ImageView iv = imageViews.get(i);
				iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ActDetailActivity.this, PictureViewActivity.class);
						// Sends the pager's current item rather than the loop index, along with
						// the full array of relative paths, under the keys "p" and "pics".
						intent.putExtra("p", vp_house_detail.getCurrentItem());
						intent.putExtra("pics", imgs);
						startActivity(intent);
					}
				});
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_title_bar:
			// The title-bar back button behaves like the system back key.
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
