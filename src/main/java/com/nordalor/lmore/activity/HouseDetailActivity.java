/*
 * Shows the details of one housing estate and lets a logged-in user book a visit. onCreate takes
 * the estate id from the "loupanId" extra, looks up the views and sends the detail request.
 * processSuccessResult parses that reply into a HouseDetailInfo and fills the text views, the
 * colored tag row, the unit-type list and the image pager. The method field decides how a reply is
 * read: it starts in detail mode and switches to booking mode when the booking button sends its
 * request, so later replies take the booking branch. Values set by the detail reply, such as info,
 * imgs, list_three and the coordinates, are read later by the click handlers.
 */
package com.nordalor.lmore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.adapter.DetailAdpter;
import com.nordalor.lmore.adapter.LoopViewPagerAdapter;
import com.nordalor.lmore.app.MyApplication;
import com.nordalor.lmore.infos.AllStyleInfo;
import com.nordalor.lmore.infos.HouseDetailInfo;
import com.nordalor.lmore.tools.CommonTool;
import com.nordalor.lmore.tools.ImageLoaderTool;
import com.nordalor.lmore.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 楼盘详情 */
public class HouseDetailActivity extends BaseActivity implements
		OnClickListener {

	private String id;
	private TextView tv_center;
	private Button bt_back;
	private TextView tv_show;
	private TextView tv_all;
	private NoScrollListView lv_three;
	private LoopViewPagerAdapter ImgAdapter;
	private ViewPager vp_house_detail;
	private List<ImageView> imageViews;
	private LinearLayout ll_house_detail_tag;
	private ImageView iv_is_group;
	private LinearLayout ll_to_all_style;
	private TextView tv_all_home;
	private LinearLayout ll_go_to_see;

	private DetailAdpter adapter;
	/**
	 * Relative image paths from the detail reply; the pager loads them with the base address in
	 * front, while the picture viewer receives them unchanged.
	 */
	private String[] imgs;
	/**
	 * Request parameters, replaced by a new map when a booking is sent.
	 */
	private Map<String, String> map;
	/**
	 * Null until the detail reply arrives; the booking branch of onClick checks it before sending.
	 */
	private HouseDetailInfo info;
	private TextView tv_cq;
	private TextView tv_jzzx;
	private TextView tv_jzmj;
	private TextView tv_rjl;
	private TextView tv_ghmj;
	private TextView tv_ghhs;
	private TextView tv_cws;
	private TextView tv_lhl;
	private TextView tv_wyf;
	private TextView tv_wygs;
	private TextView tv_kfs;

	/**
	 * Reply mode: "xiangqing" reads replies as estate details and "yuyue" as a booking result, and
	 * both processResult and processSuccessResult branch on it.
	 */
	private String method = "xiangqing";
	private String userId;
	private TextView tv_wylx;
	private TextView tv_lpjj;
	private TextView tv_yykf;
	/**
	 * Unit types shown in lv_three; set only when the reply lists at least one, and indexed by row
	 * position when a row is tapped.
	 */
	private List<AllStyleInfo> list_three;
	private TextView tv_open_time1;
	private TextView tv_end_time1;
	private TextView tv_adress1;
	/**
	 * Coordinates copied from the detail reply and passed on to the route screen.
	 */
	private String latitude;
	private String longitude;

	private TextView tv_adress;
	private TextView tv_jt;
	private TextView tv_xq;
	private TextView tv_sh;
	private TextView tv_averange;
	private TextView tv_open_time;
	private TextView tv_end_time;
	private TextView tv_sq;
	private TextView tv_on_sale;
	private TextView tv_sale_ok;
	private TextView tv_visit;
	private TextView tv_house_detail_qian1;
	private TextView tv_house_detail_qian2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		// Read before initView and initData, because initData sends it as the estate id of the
		// detail request.
		id = getIntent().getStringExtra("loupanId");
		initView();
		initData();
	}

	private void initView() {
		tv_show = (TextView) findViewById(R.id.tv_show);
		tv_all = (TextView) findViewById(R.id.tv_all);
		lv_three = (NoScrollListView) findViewById(R.id.lv_three);
		lv_three.setFocusable(false);
		lv_three.setFocusableInTouchMode(false);

		tv_center = (TextView) findViewById(R.id.tv_center_title_bar);
		bt_back = (Button) findViewById(R.id.btn_back_title_bar);
		tv_center.setVisibility(View.VISIBLE);
		tv_center.setText("详情");

		bt_back.setVisibility(View.VISIBLE);
		bt_back.setOnClickListener(this);

		// 跳转全部户型
		ll_to_all_style = (LinearLayout) findViewById(R.id.ll_to_all_style);
		ll_to_all_style.setOnClickListener(this);
		ll_go_to_see = (LinearLayout) findViewById(R.id.ll_go_to_see);
		ll_go_to_see.setOnClickListener(this);

		vp_house_detail = (ViewPager) findViewById(R.id.vp_house_detail);

		tv_averange = (TextView) findViewById(R.id.tv_averange);
		tv_house_detail_qian1 = (TextView) findViewById(R.id.tv_house_detail_qian1);
		tv_house_detail_qian2 = (TextView) findViewById(R.id.tv_house_detail_qian2);
		iv_is_group = (ImageView) findViewById(R.id.iv_is_group);
		tv_open_time = (TextView) findViewById(R.id.tv_open_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);

		tv_sq = (TextView) findViewById(R.id.tv_sq);
		ll_house_detail_tag = (LinearLayout) findViewById(R.id.ll_house_detail);

		tv_on_sale = (TextView) findViewById(R.id.tv_on_sale);
		tv_sale_ok = (TextView) findViewById(R.id.tv_sale_ok);
		tv_visit = (TextView) findViewById(R.id.tv_visit);
		tv_adress = (TextView) findViewById(R.id.tv_adress);
		tv_jt = (TextView) findViewById(R.id.tv_jt);
		tv_xq = (TextView) findViewById(R.id.tv_xq);
		tv_sh = (TextView) findViewById(R.id.tv_sh);
		tv_all_home = (TextView) findViewById(R.id.tv_all_home);
		tv_adress1 = (TextView) findViewById(R.id.tv_adress1);
		tv_adress1.setOnClickListener(this);
		tv_kfs = (TextView) findViewById(R.id.tv_kfs);
		tv_open_time1 = (TextView) findViewById(R.id.tv_open_time1);
		tv_end_time1 = (TextView) findViewById(R.id.tv_end_time1);

		tv_wylx = (TextView) findViewById(R.id.tv_wylx);
		tv_cq = (TextView) findViewById(R.id.tv_cq);
		tv_jzzx = (TextView) findViewById(R.id.tv_jzzx);
		tv_jzmj = (TextView) findViewById(R.id.tv_jzmj);
		tv_rjl = (TextView) findViewById(R.id.tv_rjl);
		tv_ghmj = (TextView) findViewById(R.id.tv_ghmj);
		tv_ghhs = (TextView) findViewById(R.id.tv_ghhs);
		tv_cws = (TextView) findViewById(R.id.tv_cws);
		tv_lhl = (TextView) findViewById(R.id.tv_lhl);
		tv_wyf = (TextView) findViewById(R.id.tv_wyf);
		tv_wygs = (TextView) findViewById(R.id.tv_wygs);
		tv_lpjj = (TextView) findViewById(R.id.tv_lpjj);
		tv_yykf = (TextView) findViewById(R.id.tv_yykf);
		tv_yykf.setOnClickListener(this);
	}

	private void initData() {
		map = new HashMap<String, String>();
		map.put("id", id);
		getServer(map, "http://api.example/index.php/House/Api/estateDetail",
				"get", true);

		vp_house_detail
				.setOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Pager positions count from 0 and the counter counts from 1, so the third
						// image shows 3 next to the total in tv_all.
						tv_show.setText((position + 1) + "");
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});

		lv_three.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(HouseDetailActivity.this,
						HomeDetailActivity.class);
				String home_id = list_three.get(position).getId();
				intent.putExtra("huxingId", home_id);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processResult(String res) {
		// Each time processResult runs in booking mode, the booking button is made unclickable and
		// grey before the base handling, which blocks a second booking from this screen.
		if (method.equals("yuyue")) {
			tv_yykf.setClickable(false);
			tv_yykf.setBackgroundColor(getResources().getColor(
					R.color.light_gray));
		}
		super.processResult(res);
	}

	@Override
	protected void processSuccessResult(String res) {

		super.processSuccessResult(res);
		if (method.equals("xiangqing")) {
			info = HouseDetailInfo.parse(res);
			tv_center.setText(info.getName());
			tv_sq.setText(info.getArea());
			// An empty average price hides the two labels around the figure and shows the
			// placeholder text in their place.
			if (info.getAveragePrice().equals("")) {
				tv_house_detail_qian1.setVisibility(View.GONE);
				tv_house_detail_qian2.setVisibility(View.GONE);
				tv_averange.setText("暂定");
			} else {
				tv_house_detail_qian1.setVisibility(View.VISIBLE);
				tv_house_detail_qian2.setVisibility(View.VISIBLE);
				tv_averange.setText(info.getAveragePrice());
			}

			// The group-buy badge shows only when the flag is exactly "1".
			if (info.getIsGroupbuy().equals("1")) {
				iv_is_group.setVisibility(View.VISIBLE);
			} else {
				iv_is_group.setVisibility(View.GONE);
			}
			// The top line puts a label before the date, while the lower detail field shows the
			// bare date.
			tv_open_time.setText("开盘时间" + info.getOpenTime());
			tv_open_time1.setText(info.getOpenTime());
			tv_end_time.setText("交房时间" + info.getDeliveryTime());
			tv_end_time1.setText(info.getDeliveryTime());
			String tag = info.getTag();
			// Tags are built only when the string is non-empty; addTags clears the layout first, so a
			// reload does not duplicate them.
			if (!tag.equals("")){
				String[] tags = CommonTool.getTags(tag);
				addTags(tags, ll_house_detail_tag);
			}
			tv_on_sale.setText(info.getHouseNumber());
			tv_sale_ok.setText(info.getDealHouseNum());
			tv_visit.setText(info.getVisitNum());
			tv_adress.setText(info.getLocation());
			tv_adress1.setText(info.getLocation());

			latitude = info.getLatitude();
			longitude = info.getLongitude();

			// Trimmed so that whitespace around the server text does not pad these blocks.
			tv_jt.setText(info.getJiaotongchuxing().trim());
			tv_xq.setText(info.getXuequpeitao().trim());
			tv_sh.setText(info.getShenghuopeitao().trim());
			tv_kfs.setText(info.getDeveloper());

			tv_wylx.setText(info.getPropertyType());
			tv_cq.setText(info.getYears());
			tv_jzzx.setText(info.getDecoration());
			tv_jzmj.setText(info.getBuildArea());
			tv_rjl.setText(info.getVolumeRatio());
			tv_ghmj.setText(info.getPlannedArea());
			tv_ghhs.setText(info.getPlannedHouseNum());
			tv_cws.setText(info.getCarpark());
			tv_lhl.setText(info.getGreeningRate());
			tv_wyf.setText(info.getPropertyFee());
			tv_wygs.setText(info.getPropertyCompany());
			tv_lpjj.setText(info.getIntroduction());

			// 户型为空隐藏View
			if (info.getList().size() == 0) {
				ll_to_all_style.setVisibility(View.GONE);
			} else {
				ll_to_all_style.setVisibility(View.VISIBLE);
				// 生成详情listView
				list_three = info.getList();
				// The heading shows the total from getAllNum as given, not the size of the list
				// shown below it.
				tv_all_home.setText("全部" + info.getAllNum() + "种户型");
				adapter = new DetailAdpter(this, list_three);
				lv_three.setAdapter(adapter);
			}

			// 戴入滑动
			String img = info.getHousePicUrls();

			// With an empty image string, the pager and counters stay as the layout has them.
			if (!img.equals("")) {
				// A comma-separated string such as "a.jpg,b.jpg" gives two pages, and a single
				// path becomes a one-element array.
				if (img.contains(",")) {
					imgs = img.split(",");
				} else {
					imgs = new String[] { img };
				}

				imageViews = new ArrayList<ImageView>();

				for (int i = 0; i < imgs.length; i++) {
					ImageView imageView = new ImageView(this);
					// Each page shows the placeholder drawable until ImageLoaderTool replaces it
					// with the image from the base address plus the relative path.
					imageView.setImageResource(R.drawable.aaa);
					imageView.setScaleType(ScaleType.CENTER_CROP);
					ImageLoaderTool.LoadTopImg(this,
							"http://api.example/" + imgs[i], imageView,
							R.drawable.aaa);
					imageViews.add(imageView);
				}

				// The counters show the number of pages built; for example, 3 images give a total
				// of 3 with 1 shown first.
				if (imageViews == null || imageViews.size() == 0) {
					tv_all.setText("0");
				} else {
					tv_all.setText( imageViews.size()+"");
					tv_show.setText("1");
				}

				// A new adapter is built from the new views on each detail reply, and the pager
				// starts at item 0.
				ImgAdapter = new LoopViewPagerAdapter(imageViews);
				vp_house_detail.setAdapter(ImgAdapter);
				vp_house_detail.setCurrentItem(0);

				for (int i = 0; i < imageViews.size(); i++) {
					ImageView iv = imageViews.get(i);

					iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HouseDetailActivity.this,
									PictureViewActivity.class);
							// The viewer gets the current pager item under "p" and all the
							// relative paths under "pics".
							intent.putExtra("p", vp_house_detail.getCurrentItem());
							intent.putExtra("pics", imgs);
							startActivity(intent);
						}
					});

				}
			}
		} else if (method.equals("yuyue")) {
			// A booking reply only confirms with a toast and sets the application-wide dynamic
			// flag to true.
			showShortToast("预约成功");
			MyApplication.getInstance().setDynamic(true);
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_to_all_style:
			Intent intent = new Intent(this, AllHomeStyleActivity.class);
			// Passes the id from the parsed detail reply under the same "loupanId" key this screen
			// reads.
			intent.putExtra("loupanId", info.getId());
			startActivity(intent);
			break;

		case R.id.ll_go_to_see:
			// The go-to-see row and the address text open the route screen with the same extras;
			// the longitude goes under the key "longtitude", which the receiving screen must read
			// as spelled.
			Intent intent2=new Intent(this,RoutePlanActivity.class);
			intent2.putExtra("latitude", latitude);
			intent2.putExtra("longtitude", longitude);
			startActivity(intent2);
			break;

		case R.id.tv_adress1:
			Intent intent3=new Intent(this,RoutePlanActivity.class);
			intent3.putExtra("latitude", latitude);
			intent3.putExtra("longtitude", longitude);
			startActivity(intent3);
			break;

		case R.id.tv_yykf:
			// 判断是否登陆
			userId = MyApplication.getInstance().getMemberId();
			// A missing or empty member id sends the user to log in; no booking is sent and the
			// mode stays unchanged.
			if (userId == null || userId.equals("")) {
				startActivity(new Intent(this, LoginOrRegistActivity.class));
			} else if (info != null) {

				// The mode switches to "yuyue" only when the booking is sent, after the detail
				// reply, so that reply is never taken for a booking result.
				method = "yuyue";
				// 登陆请求网络
				String estateId = id;
				// The booking carries the user id and the estate id from the intent, sent with the
				// "upload" method.
				map = new HashMap<String, String>();
				map.put("uid", userId);
				map.put("estateId", estateId);
				getServer(map,
						"http://api.example/index.php/House/LookCaseApi/addLookHouseByEstateId",
						"upload", true);
			}
			break;
		case R.id.btn_back_title_bar:
			// The title-bar back button acts like the system back key.
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/** 添加标签 */
	public void addTags(String[] tags, LinearLayout layout) {
		layout.removeAllViews();

		for (int i = 0; i < tags.length; i++) {

			TextView tv = new TextView(this);

			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// Margins and padding are raw pixel values: 5 to the right of each tag, and 4 by 2
			// inside it.
			params.setMargins(0, 0, 5, 0);

			tv.setLayoutParams(params);
			tv.setPadding(4, 2, 4, 2);
			tv.setText(tags[i]);
			tv.setGravity(Gravity.CENTER);

			// Colors cycle in threes: with four tags, indexes 0 and 3 are purple, index 1 has the
			// orange background and index 2 is green.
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
			layout.addView(tv);
		}
	}

}
