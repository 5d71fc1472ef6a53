/*
 * Shows the details of one listing, identified by the "huxingId" Intent extra, and lets a
 * logged-in user book a viewing of it. initData sends the detail request. That request and the
 * later booking request both answer through the single processSuccessResult hook, and the method
 * field tells the hook which reply it is handling. A detail reply fills the text fields, the tag
 * row and an image pager whose pages open a full-screen viewer; a booking reply disables the
 * booking button. Coordinates and the estate id kept from the detail reply feed the route screen
 * and the booking request.
 */
package com.nordalor.lmore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.adapter.LoopViewPagerAdapter;
import com.nordalor.lmore.app.MyApplication;
import com.nordalor.lmore.infos.HomeDetailInfo;
import com.nordalor.lmore.tools.CommonTool;
import com.nordalor.lmore.tools.ImageLoaderTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//房源详情

public class HomeDetailActivity extends BaseActivity implements View.OnClickListener {

  private ViewPager vp_house_detail;
  private Button btn_back;
  private TextView tv_show,tv_all;
  private LoopViewPagerAdapter adapter;

  private ImageView iv_t,iv_t1;
  private TextView tv_bt,tv_mj,tv_sq,tv_zj;
  private LinearLayout ll_home_detail_tag;
  private TextView tv_js,tv_zs,tv_cj,tv_df,tv_yh;

  private TextView tv_lpmc,tv_junj,tv_lpdz,tv_kpsj,tv_jfsj,tv_zxqk,tv_cq,tv_wyf,tv_wygs;

  private List<ImageView> imageViews;
  private TextView tv_center_name;
  /**
   * Latitude and longitude strings from the detail reply, null until it arrives; passed to the
   * route screen when the address is tapped.
   */
  private String la;
  private String lo;

  private String userId;
  private TextView tv_yuykf;
  private TextView tv_home_detail_qian1;
  private String id;
  /**
   * Selects how processSuccessResult reads a reply: "xiangqing" for the detail reply, "yuyue" for
   * the booking reply. It starts as the former, and onClick switches it just before the booking
   * request.
   */
  private String method="xiangqing";
  private HomeDetailInfo info;
  /**
   * Replaced by a fresh map for each request, so the booking parameters don't carry over the
   * detail request's id.
   */
  private Map<String,String> map;
  /**
   * Image paths from the detail reply, split on commas; the whole array is also passed to the
   * picture viewer.
   */
  private String[] imgs;//ViewPager的数据
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home_detail);
    // Must be read before initData, which puts it into the detail request.
    id = getIntent().getStringExtra("huxingId");
    initView();
    initData();
  }


  private void initView() {
    this.tv_show = (TextView) findViewById(R.id.tv_show);
    this.tv_all = (TextView) findViewById(R.id.tv_all);

    this.tv_center_name = (TextView) findViewById(R.id.tv_center_title_bar);
    tv_center_name.setVisibility(View.VISIBLE);
    tv_center_name.setText("户型详情");
    tv_center_name.setOnClickListener(this);



    this.btn_back = (Button) findViewById(R.id.btn_back_title_bar);
    btn_back.setVisibility(View.VISIBLE);
    btn_back.setOnClickListener(this);
    this.vp_house_detail = (ViewPager) findViewById(R.id.vp_house_detail);

    this.iv_t = (ImageView) findViewById(R.id.iv_t);
    this.iv_t1 = (ImageView) findViewById(R.id.iv_t1);
    this.tv_bt = (TextView) findViewById(R.id.tv_bt);
    this.tv_mj = (TextView) findViewById(R.id.tv_mj);
    this.tv_sq = (TextView) findViewById(R.id.tv_sq);
    this.tv_zj = (TextView) findViewById(R.id.tv_zj);
    this.ll_home_detail_tag = (LinearLayout) findViewById(R.id.ll_home_detail_tag);

    this.tv_js = (TextView) findViewById(R.id.tv_js);
    this.tv_zs = (TextView) findViewById(R.id.tv_zs);
    this.tv_cj = (TextView) findViewById(R.id.tv_cj);
    this.tv_df = (TextView) findViewById(R.id.tv_df);
    this.tv_yh = (TextView) findViewById(R.id.tv_yh);

    this.tv_lpmc = (TextView) findViewById(R.id.tv_lpmc);
    this.tv_junj = (TextView) findViewById(R.id.tv_junj);
    this.tv_lpdz = (TextView) findViewById(R.id.tv_lpdz);
    tv_lpdz.setOnClickListener(this);
    this.tv_kpsj = (TextView) findViewById(R.id.tv_kpsj);
    this.tv_jfsj = (TextView) findViewById(R.id.tv_jfsj);
    this.tv_zxqk = (TextView) findViewById(R.id.tv_zxqk);
    this.tv_cq = (TextView) findViewById(R.id.tv_cq);
    this.tv_wyf = (TextView) findViewById(R.id.tv_wyf);
    this.tv_wygs = (TextView) findViewById(R.id.tv_wygs);

    this.tv_home_detail_qian1 = (TextView) findViewById(R.id.tv_home_detail_qian1);
    this.tv_yuykf = (TextView) findViewById(R.id.tv_yuykf);
    tv_yuykf.setOnClickListener(this);

  }

  private void initData() {


    map = new HashMap<String, String>();
    map.put("id",id);
    getServer(map,"http://app.example/index.php/House/Api/houseDetail", "get", true);

    vp_house_detail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i2) {
      }

      @Override
      public void onPageSelected(int i) {
        // Pager positions are 0-based but the counter is 1-based, so page 0 shows "1".
        tv_show.setText((i + 1) + "");
      }

      @Override
      public void onPageScrollStateChanged(int i) {
      }
    });
  }


  @Override
  protected void processSuccessResult(String res) {
    super.processSuccessResult(res);

    if (method.equals("xiangqing")){

      // The code below calls equals directly on getter results, so each of those fields must be
      // non-null; an empty string is what marks a value as absent.
      info = HomeDetailInfo.parse(res);
      //标题
      tv_center_name.setText(info.getName());
      //商圈
      tv_sq.setText(info.getArea());

      //是否是团购T
      String isGroupbuy = info.getIsGroupbuy();
      // Both T badges follow the same flag, and only "1" shows them.
      if (isGroupbuy.equals("1")) {
        iv_t.setVisibility(View.VISIBLE);
        iv_t1.setVisibility(View.VISIBLE);
      } else {
        iv_t.setVisibility(View.GONE);
        iv_t1.setVisibility(View.GONE);
      }

      //标题
      tv_bt.setText(info.getTitle());
      //房屋面积
      tv_mj.setText("约" + info.getHouseArea() + "平米");
//      价格
      String totalPrice = info.getTotalPrice();
      // An empty total price shows placeholder text and hides tv_home_detail_qian1; otherwise the
      // price is shown with a unit suffix appended.
      if (totalPrice.equals("")){
        tv_zj.setText("暂定");
        tv_home_detail_qian1.setVisibility(View.GONE);
      }else{
        tv_home_detail_qian1.setVisibility(View.VISIBLE);
        tv_zj.setText(info.getTotalPrice() + "万");
      }
      //标签
      String tag = info.getTag();
      // An empty tag string leaves the tag row untouched, so tags from an earlier reply would
      // stay.
      if (!tag.equals("")){
        String[] tags = CommonTool.getTags(tag);
        addTags(tags,ll_home_detail_tag);
      }

     //楼盘介绍
      tv_js.setText(info.getIntroduction());
//      总数
      tv_zs.setText(info.getHouseNum());
//      成交
      tv_cj.setText(info.getDealHouseNum());
//      带访
      tv_df.setText(info.getVisitNum());
//      优惠
      tv_yh.setText(info.getPreferentialTag());
//      楼盘名称
      tv_lpmc.setText(info.getName());
//      楼盘均价
      if (info.getAveragePrice().equals("")){
        tv_junj.setText("暂定");
      }else {
        tv_junj.setText(info.getAveragePrice());
      }
//      楼盘地址
      tv_lpdz.setText(info.getLocation());
      la = info.getLatitude();
      lo = info.getLongitude();
//      开盘时间
      tv_kpsj.setText(info.getOpenTime());
//      交房时间
      tv_jfsj.setText(info.getDeliveryTime());
//      装修情况
      tv_zxqk.setText(info.getDecoration());
//      产权
      tv_cq.setText(info.getYears());
//      物业费
      tv_wyf.setText(info.getPropertyFee());
//      物业公司
      tv_wygs.setText(info.getPropertyCompany());
      String img = info.getPicUrls();

      // With no image paths, the pager gets no adapter and the counters keep their layout values.
      if (!img.equals("")) {
        // A single path without commas becomes a one-element array; for example, "a.jpg,b.jpg"
        // gives two pages, and the counters read "1" of "2".
        if (img.contains(",")) {
          imgs = img.split(",");
        } else {
          imgs = new String[] {img};
        }
        imageViews = new ArrayList<>();
        for (int i = 0; i < imgs.length; i++) {
          ImageView imageView =new ImageView(this);
          // Each page shows the placeholder drawable until the loader replaces it; the relative
          // path from the reply is prefixed with the server base before loading.
          imageView.setImageResource(R.drawable.aaa);
          ImageLoaderTool.LoadTopImg(this, "http://app.example/" + imgs[i], imageView, R.drawable.aaa);
          imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
          imageViews.add(imageView);
        }

        //viewpager显示的数量
        if (imageViews != null && imageViews.size() != 0) {
          //一共的数量
          tv_all.setText("" + imageViews.size());
          tv_show.setText("1");
        } else {
          tv_all.setText("0");
        }

        adapter = new LoopViewPagerAdapter(imageViews);
        vp_house_detail.setAdapter(adapter);

        // Starts on the first image, matching the "1" written to tv_show.
        vp_house_detail.setCurrentItem(0);

          for (int i = 0; i < imageViews.size(); i++) {
            ImageView iv = imageViews.get(i);
            // Each listener reads the pager's current item at click time rather than its own
            // index, and the viewer receives that index as "p" along with the full imgs array.
            iv.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Intent intent = new Intent(HomeDetailActivity.this, PictureViewActivity.class);
                intent.putExtra("p", vp_house_detail.getCurrentItem());
                intent.putExtra("pics", imgs);
                startActivity(intent);
              }
            });
          }

        }

    } else if (method.equals("yuyue")){

      // After a successful booking, the button stops responding to clicks and turns grey.
      tv_yuykf.setClickable(false);
      tv_yuykf.setBackgroundColor(getResources().getColor(R.color.light_gray));

      showShortToast("预约成功");
      // Sets the application-wide dynamic flag to true after each successful booking.
      MyApplication.getInstance().setDynamic(true);
    }

  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_lpdz:
        // Extras are keyed "latitude" and "longtitude" as spelled here; both hold null if the
        // detail reply has not arrived.
        Intent intent3 = new Intent(this, RoutePlanActivity.class);
        intent3.putExtra("latitude",la);
        intent3.putExtra("longtitude",lo);
        startActivity(intent3);
        break;

      case R.id.tv_yuykf:

        userId = MyApplication.getInstance().getMemberId();

        // A missing or empty member id means no one is logged in, so the tap opens the login
        // screen instead of booking.
        if (userId == null || userId.equals("")) {
          Intent intent = new Intent(this, LoginOrRegistActivity.class);
          startActivity(intent);
        } else if (info != null) {

          // Switched only when the booking is sent, so that its success response is treated as a
          // booking result. The estate id comes from the loaded detail, so a tap before the detail
          // response has arrived sends nothing.
          method = "yuyue";
          String estateId = info.getEstateId();

          map = new HashMap<>();
          map.put("uid",userId);
          map.put("estateId",estateId);

          getServer(map , "http://app.example/index.php/House/LookCaseApi/addLookHouseByEstateId","upload",true);
        }

        break;

      case R.id.btn_back_title_bar:
        this.onBackPressed();
        break;
    }
  }

  /** 为每个标签创建TextView并添加到布局中
   * @param tags 标签
   * @param ll 存放标签的布局
   */
  public void addTags(String[] tags, LinearLayout ll) {
    // Clears earlier tags first, so calling this again replaces the row instead of appending to
    // it.
    ll.removeAllViews();
    for (int i = 0; i < tags.length; i++) {
      TextView tv = new TextView(this);

      LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
      p.setMargins(0, 0, 5, 0);
      tv.setLayoutParams(p);
      tv.setPadding(4, 2, 4, 2);
      tv.setText(tags[i]);
      tv.setGravity(Gravity.CENTER);
      // Styles cycle by index modulo 3: for four tags they use the purple, orange and green
      // backgrounds, then purple again.
      if (i % 3 == 0){
        tv.setTextColor(getResources().getColor(R.color.purple));
        tv.setBackgroundResource(R.drawable.purple_bg);
      } else if (i %3 == 1){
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
