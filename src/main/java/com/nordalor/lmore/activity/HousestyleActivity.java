/*
 * Shows one estate's house layouts: the estate id from the intent is sent to the server, and the
 * parsed reply fills both the layout list and a header with name, tags, visit count, average price
 * and image. The header is filled only after a reply arrives, because initDatas reads the parsed
 * info_house. Tapping the header opens the estate's detail screen and closes this one, while the
 * finish button and the back key both go back with a slide-down transition.
 */
package com.nordalor.lmore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordalor.lmore.R;
import com.nordalor.lmore.adapter.StyleItemAdapter;
import com.nordalor.lmore.infos.HouseStyleListInfo;
import com.nordalor.lmore.tools.CommonTool;

import java.util.HashMap;
import java.util.Map;

public class HousestyleActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_finish;
	private LinearLayout ll_house_style, ll_tag;
	private ListView lv_style;
	/**
	 * Estate id from the loupanId extra, sent as the id request parameter.
	 */
	private String id;
	private Map<String, String> map;
	private StyleItemAdapter adapter;
	private HouseStyleListInfo info_house;
	private TextView tv_mc, tv_dj, tv_df,tv_house_style_qian1, tv_house_style_qian2;
	private ImageView iv_house_style;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_home_style);
		id = getIntent().getStringExtra("loupanId");

		initView();
		initData();

	}

	private void initView() {
		lv_style = (ListView) findViewById(R.id.lv_style);
		ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
		ll_finish.setOnClickListener(this);
		ll_house_style = (LinearLayout) findViewById(R.id.ll_house_style);
		ll_tag = (LinearLayout) findViewById(R.id.ll_tag);
		tv_mc = (TextView) findViewById(R.id.tv_mc);
		tv_house_style_qian1=(TextView) findViewById(R.id.tv_house_style_qian1);
		tv_dj = (TextView) findViewById(R.id.tv_dj);
		tv_house_style_qian2=(TextView) findViewById(R.id.tv_house_style_qian2);
		tv_df = (TextView) findViewById(R.id.tv_df);
		iv_house_style = (ImageView) findViewById(R.id.iv_house_style);
	}

	/**
	 * Must run only after info_house is parsed, since every step reads it; processSuccessResult
	 * calls it.
	 */
	private void initDatas() {
		ll_house_style.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HousestyleActivity.this, HouseDetailActivity.class);
				intent.putExtra("loupanId", info_house.getId());
				startActivity(intent);
				finish();
				
			}
		});
		
		String tags = info_house.getTag();
		if (!tags.equals("")) {
			String[] tag = CommonTool.getTags(tags);
			addTags(tag, ll_tag);
		}
		String visitNum = info_house.getVisitNum();
		// An empty visit count shows as 0, so the line reads 0人去过售楼部.
		if (visitNum.equals("")) {
			visitNum = "0";
		}
		tv_df.setText(visitNum + "人去过售楼部");
		// Without an average price the two labels around it are hidden and the price reads 暂定;
		// with one they are made visible again.
		if(info_house.getAveragePrice().equals("")){
			tv_house_style_qian1.setVisibility(View.GONE);
			tv_house_style_qian2.setVisibility(View.GONE);
			tv_dj.setText("暂定");
		}else{
			tv_house_style_qian1.setVisibility(View.VISIBLE);
			tv_house_style_qian2.setVisibility(View.VISIBLE);
			tv_dj.setText(info_house.getAveragePrice());
		}
		
		tv_mc.setText(info_house.getTitle());
		// The path is stored as the view's tag and loaded relative to the API host with bbb as
		// placeholder; a null or empty path shows bbb directly.
		if (info_house.getImg() != null && !"".equals(info_house.getImg())) {
			iv_house_style.setTag(info_house.getImg());
			ImageLoader.getInstance().displayImage("http://api.example/" + info_house.getImg(),
					iv_house_style, CommonTool.getOptions(R.drawable.bbb), null);
		} else {
			iv_house_style.setImageResource(R.drawable.bbb);
		}
	}

	private void initData() {
		map = new HashMap<String, String>();
		map.put("id", id);
		getServer(map, "http://api.example/index.php/House/Api/estateDetailFullHouses", "get", true);
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		info_house = HouseStyleListInfo.parse(res);
		// A new adapter is built on every successful reply, replacing any earlier one.
		adapter = new StyleItemAdapter(this, info_house.getList(),true);
		lv_style.setAdapter(adapter);
		initDatas();
	}

	public class ViewHolder {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_finish:
			HousestyleActivity.this.onBackPressed();
			// Same exit as the back key: go back, then swap in the slide-down animations.
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is handled here; other keys (volume and the like) go on to the system.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			HousestyleActivity.this.onBackPressed();
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Replaces the layout's children with one text view per tag, so a repeated call does not stack
	 * duplicates.
	 */
	public void addTags(String[] tags, LinearLayout ll) {

		ll.removeAllViews();
		for (int i = 0; i < tags.length; i++) {
			TextView tv = new TextView(HousestyleActivity.this);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margin and padding values are raw pixels.
			params.setMargins(0, 0, 5, 0);
			tv.setLayoutParams(params);
			tv.setPadding(4, 2, 4, 2);
			tv.setText(tags[i]);
			tv.setGravity(Gravity.CENTER);
			// Colours cycle every three tags by index: five tags come out purple, orange, green,
			// purple, orange.
			if (i % 3 == 0) {
				tv.setTextColor(getResources().getColor(R.color.purple));
				tv.setBackgroundResource(R.drawable.purple_bg);
			} else if (i % 3 == 1) {
				tv.setTextColor(getResources().getColor(R.color.login_bac));
				tv.setBackgroundResource(R.drawable.orange_bg);
			} else if (i % 3 == 2) {
				tv.setTextColor(getResources().getColor(R.color.green));
				tv.setBackgroundResource(R.drawable.green_bg);
			}
			ll.addView(tv);
		}
	}

}
