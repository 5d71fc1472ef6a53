/*
 * Shows new-home listings for the current city either as markers on a Baidu map or as a paged
 * pull-to-refresh list, and the title bar's left icon switches between the two inside a
 * ViewFlipper. A location fix at start-up stores the city in MyApplication and sends the first map
 * query. The city picker, the search screen and the filter dialog report back through
 * onActivityResult, which rewrites the map_map parameters and queries again. Map, list and area
 * requests all go through the base class's getServer or getServer2, and the method field tells
 * processSuccessResult how to parse each reply. The area, price and style filters open as
 * PopupWindows under the list view's radio buttons.
 */
package com.nordalor.lmore.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordalor.lmore.R;
import com.nordalor.lmore.adapter.HousePriceAdapter;
import com.nordalor.lmore.adapter.HouseStylesAdapter;
import com.nordalor.lmore.adapter.HuoseAdapter;
import com.nordalor.lmore.adapter.MyAdapter;
import com.nordalor.lmore.adapter.SubAdapter;
import com.nordalor.lmore.app.MyApplication;
import com.nordalor.lmore.db.DBManager;
import com.nordalor.lmore.infos.CityAreaInfo;
import com.nordalor.lmore.infos.CityInfo;
import com.nordalor.lmore.infos.HouseListInfo;
import com.nordalor.lmore.infos.HouseMapInfo;
import com.nordalor.lmore.infos.HouseNumInfo;
import com.nordalor.lmore.infos.HouseSearchInfo;
import com.nordalor.lmore.infos.ShangquanInfo;
import com.nordalor.lmore.tools.CommonTool;
import com.nordalor.lmore.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the title bar, the radio buttons, the popup backgrounds and
 * tv_select, and receives the geocoder's forward and reverse results.
 */
public class HouseActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener{
	private ViewFlipper flipper;
	private ImageView iv_center;
	private ImageView iv_change;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private View view_list;
	private View view_map;
	private ImageView iv_right;
	private TextView tv_center_name;
	private PullToRefreshListView lv_house;

	public RadioButton rb_aear;
	public RadioButton rb_all_price;
	public RadioButton rb_home_styles;

	private View v_aear;
	private View v_price;
	private View v_style;

	private ListView lv_house_price;

	private ListView lv_style;

	private HuoseAdapter adapter;
	private HousePriceAdapter priceAdapter;
	private HouseStylesAdapter styleAdapter;

	public ProgressBar bar;
	
	private MyAdapter myAdapter;
	private SubAdapter subAdapter;//区域二级目录
	private MyListView listView;//区域一级目录
	private MyListView subListView;//区域子列表
	
	public PopupWindow pw_aear;
	public PopupWindow pw_price;
	public PopupWindow pw_style;

	private LinearLayout ll_arer_dissmiss;
	private LinearLayout ll_price_dissmiss;
	private LinearLayout ll_styles_dissmiss;

	/**
	 * Query parameters for the map endpoint (map_map) and the list endpoint (map_list);
	 * backFirstMap empties both when a new city is picked.
	 */
	public Map<String, String> map_map = new HashMap<String, String>();
	public Map<String, String> map_list = new HashMap<String, String>();

	private LatLng latLng;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private LocationClient mLocationClient;
	public BDLocationListener myListener = new MyLocationListener();
	private GeoCoder mSearch = null;

	/**
	 * Set to the live activity in onCreate.
	 */
	public static HouseActivity instance;

	/**
	 * Tracks which flipper child is showing; it starts as "map" because initview displays child 1,
	 * the map view.
	 */
	private String pos = "map";
	/**
	 * True until a list reply arrives, and reset to true by backFirstMap, so switching to the list
	 * fetches only on the first switch after each city change.
	 */
	public boolean isLoading = true;

	/**
	 * One-based page number sent as "p". Pull-down, getListData and backFirstMap reset it to 1,
	 * and pull-up adds 1.
	 */
	private int page = 1;
	
	/**
	 * Entries for the area popup: index 0 is the "不限" placeholder that addArea adds, and areas
	 * from the server are appended after it.
	 */
	List<CityAreaInfo> lists = new ArrayList<CityAreaInfo>();

	private HouseMapInfo map_house;

	private List<HouseListInfo> list_all_houses = new ArrayList<HouseListInfo>();
	private TextView tv_all_houses;

	private List<String> list_price = getPriceList();
	private List<String> list_styles = getStyleList();

	/**
	 * Price and floor-area bounds plus the room count, received from the filter dialog and passed
	 * back to it. An upper bound of 1000 means no limit and is sent as an empty string.
	 */
	private int p_star = 0;
	private int p_end = 1000;
	private int s_star = 0;
	private int s_end = 1000;
	
	/**
	 * -1 means any room count and is sent as an empty "roomNum".
	 */
	private int rooms = -1;
	/**
	 * Set just before each request; each reply brings back the value its request was sent with
	 * (requestTag, replyTo). It decides whether processSuccessResult parses map markers, list rows
	 * or areas.
	 */
	private String method = "map";
	private TextView tv_select;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house);
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener( myListener );
		instance = this;
		// Order matters: the location listener and initData use views and the map that initview
		// creates, so initview runs first.
		initview();
		InitLocation();
		initData();
	};

	private void initview() {

		flipper = (ViewFlipper) findViewById(R.id.house_fliper);

		tv_center_name = (TextView) findViewById(R.id.tv_center_title_bar);
		tv_center_name.setVisibility(View.VISIBLE);
		tv_center_name.setOnClickListener(this);

		iv_change = (ImageView) findViewById(R.id.iv_left);
		iv_change.setImageResource(R.drawable.house_list);
		iv_change.setVisibility(View.VISIBLE);
		iv_change.setOnClickListener(this);

		iv_right = (ImageView) findViewById(R.id.iv_title_right);
		iv_right.setImageResource(R.drawable.serch_red);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setOnClickListener(this);

		iv_center = (ImageView) findViewById(R.id.iv_center_bar);
		iv_center.setVisibility(View.VISIBLE);
		iv_center.setOnClickListener(this);

		view_map = LayoutInflater.from(this).inflate(R.layout.house_map, null);
		view_list = LayoutInflater.from(this).inflate(R.layout.house_list, null);

		// The list is child 0 and the map is child 1. With two children, showPrevious in onClick
		// swaps between them.
		flipper.addView(view_list);
		flipper.addView(view_map);
		
		flipper.setDisplayedChild(1);

		//地图初始化
		mMapView = (MapView) view_map.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		//创建一个GeoCoder对象
		mSearch = GeoCoder.newInstance();
		// Geocode results arrive in onGetGeoCodeResult and onGetReverseGeoCodeResult below.
		mSearch.setOnGetGeoCodeResultListener(this);

		tv_select = (TextView) view_map.findViewById(R.id.tv_select);
		tv_select.setOnClickListener(this);
		tv_all_houses = (TextView) view_map.findViewById(R.id.tv_all_houses);

		lv_house = (PullToRefreshListView) view_list.findViewById(R.id.lv_house);
		//列表为空时显示的视图
		View v = view_list.findViewById(R.id.empty);
		lv_house.setEmptyView(v);

		rb_aear = (RadioButton) view_list.findViewById(R.id.rb_aear);
		rb_aear.setOnClickListener(this);

		rb_all_price = (RadioButton) view_list.findViewById(R.id.rb_all_price);
		rb_all_price.setOnClickListener(this);

		rb_home_styles = (RadioButton) view_list.findViewById(R.id.rb_home_styles);
		rb_home_styles.setOnClickListener(this);

		//创建视图
		v_aear = LayoutInflater.from(this).inflate(R.layout.house_pw_aear,null);
		// Spinner inside the area popup. getAreaData shows it, and any reply or a dismiss of the
		// popup hides it.
		bar = (ProgressBar) v_aear.findViewById(R.id.progressBar);
		//初始化区域控件
		listView = (MyListView) v_aear.findViewById(R.id.listView);
		subListView = (MyListView) v_aear.findViewById(R.id.subListView);
		//创建窗口
		pw_aear = new PopupWindow(v_aear, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		//从PopupWindow消失
		ll_arer_dissmiss = (LinearLayout) v_aear.findViewById(R.id.ll_arer_dissmiss);
		ll_arer_dissmiss.setOnClickListener(this);
		//为当前窗口设置属性
		setPop(pw_aear);

		//创建视图
		v_price = LayoutInflater.from(this).inflate(R.layout.house_pw_price,null);
		lv_house_price = (ListView) v_price.findViewById(R.id.lv_house_price);
		priceAdapter = new HousePriceAdapter(this, list_price);
		lv_house_price.setAdapter(priceAdapter);

		//创建窗口
		pw_price = new PopupWindow(v_price, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		ll_price_dissmiss = (LinearLayout) v_price.findViewById(R.id.ll_price_dissmiss);
		ll_price_dissmiss.setOnClickListener(this);

		//为当前窗口设置属性
		setPop(pw_price);

		//创建视图
		v_style = LayoutInflater.from(this).inflate(R.layout.house_pw_house_style,null);
		lv_style = (ListView) v_style.findViewById(R.id.lv_style);
		styleAdapter = new HouseStylesAdapter(this, list_styles);
		lv_style.setAdapter(styleAdapter);
		//创建窗口
		pw_style = new PopupWindow(v_style, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		//从PopupWindow消失
		ll_styles_dissmiss = (LinearLayout) v_style.findViewById(R.id.ll_styles_dissmiss);
		ll_styles_dissmiss.setOnClickListener(this);
		//为当前窗口设置属性
		setPop(pw_style);

		//定义地图状态  
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(mBaiduMap.getMaxZoomLevel() - 8);  
		// The zoom level is set relative to the map's own maximum, eight steps below it.
		mBaiduMap.animateMapStatus(u); // 改变地图状态，地图就会显示设置的级别 

		// Created here so it exists before addArea or an area reply hands lists to it.
		subAdapter = new SubAdapter(this);
		subListView.setAdapter(subAdapter);
	}
	/**
	 * Queries markers with the current map_map filters. The reply is drawn by the "map" branch of
	 * processSuccessResult.
	 */
	public void getMapData() {
		method="map";
		getServer(map_map, "http://house.example/index.php/House/Api/mapQueryEstate", "get", true);
	}
	/**
	 * Always restarts at page 1. getListData2 sends map_list unchanged, so the pull-to-refresh
	 * callbacks set "p" themselves before calling it.
	 */
	public void getListData(){
		method="list";
		page = 1;
		map_list.put("p", page + "");
		getServer(map_list, "http://house.example/index.php/House/Api/ListQueryEstate", "get", true);
	}

	public void getListData2(){
		method="list";
		getServer2(map_list, "http://house.example/index.php/House/Api/ListQueryEstate", "get");
	}
	/**
	 * Resets the area list to the placeholder before requesting, so a failed request leaves one
	 * entry and the handler fetches again on the next open.
	 */
	public void getAreaData(){
		method="area";
		bar.setVisibility(View.VISIBLE);
		addArea();
		String cityId = MyApplication.getInstance().getCityID();
		
		Map<String,String> map = new HashMap<String, String>();
		map.put("cityId", cityId);

		getServer2(map, "http://house.example/index.php/House/Api/areaListOfCity", "get");
	}
	private void initData() {
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// The estate id comes from the extra bundle that addPoint attached to the marker.
				Intent intent = new Intent(HouseActivity.this,HousestyleActivity.class);
				intent.putExtra("loupanId", marker.getExtraInfo().getString("loupanId"));
				startActivity(intent);
				return false;
			}
		});
		// Choosing a price or style row only closes its popup.
		lv_house_price.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (pw_price != null && pw_price.isShowing()) {
					pw_price.dismiss();
				}
			}
		});
		lv_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (pw_style != null && pw_style.isShowing()) {
					pw_style.dismiss();
				}
			}
		});
		lv_house.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down returns to page 1 and sends the city again. A reply for page 1
				// replaces the rows instead of appending to them.
				page = 1;
				map_list.put("cityId", MyApplication.getInstance().getCityID());
				map_list.put("p", page + "");
				getListData2();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page += 1;
				map_list.put("p", page + "");
				getListData2();
			}
		});
	}
	/**
	 * Sets the pull-to-refresh labels at both ends. It runs after each list reply.
	 */
	private void initList(){
		ILoadingLayout startLabels = lv_house.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

		ILoadingLayout endLabels = lv_house.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("");// 刚上拉时，显示的提示
		endLabels.setReleaseLabel("放开加载....");// 上拉达到一定距离时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
	}
	/**
	 * Draws one marker whose icon shows the estate name and its count. Nothing is drawn if either
	 * value is null or empty.
	 */
	private void addPoint(double la,double lo,String name, String num,String id) {
		View v_locat = LayoutInflater.from(this).inflate(R.layout.local_text, null);
		TextView tv = (TextView) v_locat.findViewById(R.id.map_text);
		TextView tv_map_num = (TextView) v_locat.findViewById(R.id.tv_map_num);

		if (name == null || num == null || name.equals("") || num.equals("")) {
			return ;
		}
		tv.setText(name);
		tv_map_num.setText(num);

		LatLng point = new LatLng(la, lo);
		// The inflated view is rendered into the marker bitmap, so the text is fixed once the
		// marker has been added.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(v_locat);
		Bundle bundle = new Bundle();  
		bundle.putString("loupanId", id);  
		//构建MarkerOption，用于在地图上添加Marker  
		OverlayOptions option = new MarkerOptions()  
		.position(point)  
		.icon(bitmap)  
		.extraInfo(bundle);  

		//在地图上添加Marker，并显示  
		mBaiduMap.addOverlay(option);
	}
	/**
	 * Returns the filters, labels and paging to their defaults when a city is picked. Because
	 * isLoading becomes true again, the next switch to the list fetches for the new city.
	 */
	private void backFirstMap() {
		tv_all_houses.setText("");
		isLoading = true;
		rb_aear.setText("区域");
		rb_all_price.setText("总价");
		rb_home_styles.setText("户型");
		page = 1;
		map_map.clear();
		map_list.clear();
		lists.clear();
	}

	/**
	 * Builds the "不限" area, whose single "不限" district has empty ids, and attaches a new MyAdapter
	 * over it.
	 */
	private void addArea() {
		lists.clear();
		subAdapter.setList(null);
		
		CityAreaInfo info = new CityAreaInfo();
		info.setArea("不限");
		info.setAreaId("");
		List<ShangquanInfo>shangquanInfoList = new ArrayList<ShangquanInfo>();
		ShangquanInfo info2 = new ShangquanInfo();
		info2.setShoppingDistrict("不限");
		info2.setShoppingDistrictId("");
		info2.setAreaId("");
		info2.setArea("不限");
		shangquanInfoList.add(0, info2);
		info.setList(shangquanInfoList);
		lists.add(info);
		
		myAdapter = new MyAdapter(HouseActivity.this,lists,subAdapter);
		listView.setAdapter(myAdapter);
	}
	/**
	 * Branches on resultCode, not requestCode: 10003 is the filter dialog, 10001 the city picker
	 * and 10002 the search screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null){
			if(resultCode == 10003){
				p_star = data.getIntExtra("starPrice", 0);
				p_end = data.getIntExtra("endPrice", 1000);
				s_star = data.getIntExtra("startSqure", 0);
				s_end = data.getIntExtra("endSqure", 1000);
				rooms = data.getIntExtra("roomNum",-1);
				
				map_map.put("totalPriceFrom", p_star+"");
				map_map.put("houseAreaFrom", s_star+"");
				// The value 1000 stands for no upper bound. For example, endPrice 1000 sends
				// totalPriceTo as "", while endPrice 500 sends "500". The floor-area bound works
				// the same way.
				if(p_end == 1000){
					map_map.put("totalPriceTo", "");
				}else{
					map_map.put("totalPriceTo", p_end+"");
				}
				if(s_end == 1000){
					map_map.put("houseAreaTo", "");
				}else{
					map_map.put("houseAreaTo", s_end+"");
				}
				
				if(rooms == -1){
					map_map.put("roomNum","");
				}else{
					map_map.put("roomNum", rooms+"");
				}
				getMapData();

			}else if(resultCode == 10001){
				String citys = data.getStringExtra("city");
				// Old markers are cleared at once. The geocode runs asynchronously and recentres
				// the map later, while getMapData loads the new city's markers.
				mBaiduMap.clear();
				mSearch.geocode(new GeoCodeOption().city(citys).address(citys));
				backFirstMap();
				// The city id is read from MyApplication, not from the returned intent.
				map_map.put("cityId", MyApplication.getInstance().getCityID());
				tv_center_name.setText(citys);
				getMapData();
			}else if(resultCode == 10002){
				// Shows the single searched estate and reverse-geocodes its coordinates to
				// recentre the map. If the coordinates are missing, a toast appears and the map
				// stays empty.
				HouseSearchInfo info = (HouseSearchInfo) data.getSerializableExtra("searchInfo");
				mBaiduMap.clear();
				String la = info.getLatitude();
				String lo = info.getLongitude();
				if(la == null || lo == null || la.equals("") || lo.equals("")){
					showShortToast("抱歉，未能找到结果");
				}else{
					addPoint(Double.parseDouble(la),Double.parseDouble(lo),info.getName(),
							info.getHouseNum(),info.getId());
					mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(Double.parseDouble(la), Double.parseDouble(lo))));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Defers area loading to the next message-loop turn and fetches only while lists holds no more
	 * than the "不限" entry of addArea (nothing fetched yet, or the fetch failed). Areas are therefore
	 * fetched once per city, until backFirstMap clears them.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(lists == null || lists.size() <= 1){
				getAreaData();
			}
		}
	};
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rb_aear:
			// The area check is queued to the handler, while the popup opens immediately with
			// whatever lists holds.
			handler.sendEmptyMessage(0);
			rb_aear.setSelected(true);
			pw_aear.showAsDropDown(rb_aear);
			// Registers the listener that resets this button when the popup closes.
			popDiss(pw_aear,rb_aear);
			break;
		case R.id.rb_all_price:
			rb_all_price.setSelected(true);
			pw_price.showAsDropDown(rb_all_price);
			popDiss(pw_price,rb_all_price);
			break;
		case R.id.rb_home_styles:
			rb_home_styles.setSelected(true);
			pw_style.showAsDropDown(rb_home_styles);
			popDiss(pw_style,rb_home_styles);
			break;
		case R.id.tv_select:
			// The filter dialog gets the current bounds so it can open with them already set.
			Intent intent3 = new Intent(HouseActivity.this,HouseDialogActivity.class);
			intent3.putExtra("p_star", p_star);
			intent3.putExtra("p_end", p_end);
			intent3.putExtra("s_star", s_star);
			intent3.putExtra("s_end", s_end);
			intent3.putExtra("rooms", rooms);
			startActivityForResult(intent3, 10003);
			break;
		case R.id.ll_arer_dissmiss:
			if (pw_aear != null && pw_aear.isShowing()) {
				pw_aear.dismiss();
			}
			break;
		case R.id.ll_styles_dissmiss:
			if (pw_style != null && pw_style.isShowing()) {
				pw_style.dismiss();
			}
			break;
		case R.id.ll_price_dissmiss:
			if (pw_price != null && pw_price.isShowing()) {
				pw_price.dismiss();
			}
			break;
		case R.id.iv_left:

			flipper.showPrevious();
			if (pos.equals("map")) {
				pos = "list";
				iv_right.setVisibility(View.GONE);
				iv_change.setImageResource(R.drawable.icon_position_small);
				tv_center_name.setText("新房");
				tv_center_name.setEnabled(false);
				iv_center.setVisibility(View.GONE);
				// Fetches the list only when none has been loaded for this city, and passes the
				// current page and city.
				if(isLoading){
					map_list.put("p", page+"");
					map_list.put("cityId", MyApplication.getInstance().getCityID());
					getListData();
				}
			}else if(pos.equals("list") || pos.equals("area")){
				// Returning to the map restores the search icon and re-enables the city title.
				pos = "map";
				iv_right.setVisibility(View.VISIBLE);
				tv_center_name.setText(MyApplication.getInstance().getCityName());
				iv_change.setImageResource(R.drawable.house_list);
				iv_center.setVisibility(View.VISIBLE);
				tv_center_name.setEnabled(true);
			}
			break;
		case R.id.tv_center_title_bar:
			Intent intent = new Intent(HouseActivity.this,CitySelectActivity.class);
			startActivityForResult(intent, 10001);
			break;
		case R.id.iv_center_bar:
			Intent intent1 = new Intent(HouseActivity.this,CitySelectActivity.class);
			startActivityForResult(intent1, 10001);
			break;
		case R.id.iv_title_right:
			Intent intent2 = new Intent(HouseActivity.this,HouseSearchActivity.class);
			// Tells the search screen it was opened from this activity. Its result returns with
			// code 10002.
			intent2.putExtra("where", "houseA");
			startActivityForResult(intent2, 10002);
			break;		
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The geocoder, map view and location client are released with the activity. Popups are
		// dismissed so no window outlives it.
		mSearch.destroy();
		mMapView.onDestroy();
		mLocationClient.stop();
		if (pw_aear != null) {
			pw_aear.dismiss();
		}
		if (pw_price != null) {
			pw_price.dismiss();
		}
		if (pw_style != null) {
			pw_style.dismiss();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	/**
	 * Setting a background drawable together with outside touch lets a tap outside the window
	 * close it. Focusable is false.
	 */
	private void setPop(PopupWindow pw_aear) {
		pw_aear.setOutsideTouchable(true);
		pw_aear.setTouchable(true);
		pw_aear.setBackgroundDrawable(new BitmapDrawable());
		pw_aear.setFocusable(false);
	}
	/**
	 * Display labels only. Choosing a row sends no query.
	 */
	private List<String> getPriceList(){
		List<String> list = new ArrayList<String>();
		list.add("不限");
		list.add("100万以下");
		list.add("100万--200万");
		list.add("200万--300万");
		list.add("300万--400万");
		list.add("400万--500万");
		list.add("500万--600万");
		list.add("600万--700万");
		list.add("700万--800万");
		list.add("800万--900万");
		list.add("900万--1000万");
		list.add("1000万以上");
		return list;
	}
	private List<String> getStyleList(){
		List<String> list = new ArrayList<String>();
		list.add("不限");
		list.add("一室");
		list.add("二室");
		list.add("三室");
		list.add("四室");
		list.add("五室");
		list.add("五室以上");
		return list;
	}
	/**
	 * Bd09ll coordinates match the Baidu map, so a fix can be passed to it directly. The address
	 * option is needed for getCity to return a name.
	 */
	private void InitLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);//设置定位模式
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
		// A fix is requested every 6000 ms until a city name resolves. The client is stopped on
		// success or when the screen goes, so a failure toast repeats every 6 seconds till then.
		option.setScanSpan(6000);//设置发起定位请求的间隔时间为6000ms
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	/**定位监听**/
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			String cityName = location.getCity();
			// latLng is updated on every fix, including fixes without a city name.
			latLng = new LatLng(location.getLatitude(),location.getLongitude());

			if(cityName == null || "".equals(cityName)){
				showShortToast("定位失败,请检查网络");
			}else{
				mLocationClient.stop();
				// The city name is looked up in the local database to get its id. It is stored
				// both as the located city and as the current city.
				CityInfo city = DBManager.getInstance(HouseActivity.this).getCityByName(cityName);
				MyApplication.getInstance().setLocalCityID(city.getId());
				MyApplication.getInstance().setLocalCityName(cityName);
				MyApplication.getInstance().setCityID(city.getId());
				MyApplication.getInstance().setCityName(cityName);
				tv_center_name.setText(MyApplication.getInstance().getCityName());
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
				// The first map query runs only after a city has been resolved.
				map_map.put("cityId",MyApplication.getInstance().getCityID());
				getMapData();
			}
		}
	}
	@Override
	protected String requestTag() {
		return method;
	}
	@Override
	protected void replyTo(String tag) {
		method = tag;
	}
	/**
	 * Stops the pull-to-refresh indicator and the area spinner on every reply before the base
	 * class handles it. processFalResult does the same after the base class handles a failure.
	 */
	@Override
	protected void processResult(String res) {
		lv_house.onRefreshComplete();
		bar.setVisibility(View.GONE);
		super.processResult(res);
	}
	@Override
	protected void processFalResult() {
		super.processFalResult();
		lv_house.onRefreshComplete();
		bar.setVisibility(View.GONE);
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		if (method.equals("map")) {
			map_house = HouseMapInfo.parse(res);
			String houseNum = map_house.getTotalHouseNum();
			// An empty total is shown as "0". The header is written only while it is empty, that
			// is, on the first map reply after backFirstMap, so later filtered queries keep the
			// whole-city figure. For example, a total of "128" shows "全城共128套房".
			if (houseNum.equals("")) {
				houseNum = "0";
			}
			if (tv_all_houses.getText().equals("")) {
				tv_all_houses.setText("全城共"+houseNum+"套房");
			}
			
			// Markers are redrawn from scratch each time. Entries with a missing latitude or
			// longitude are skipped silently.
			mBaiduMap.clear();
			List<HouseNumInfo> list = map_house.getList();
			if(list.size() == 0){
				showShortToast("没有匹配的房源");
			}
			for (int i = 0; i < list.size(); i++) {
				HouseNumInfo info = list.get(i);
				String la = info.getLatitude();
				String lo = info.getLongtitude();
				if (la == null || la.equals("") || lo == null || lo.equals("")) {
				}else{
					addPoint(Double.parseDouble(la),Double.parseDouble(lo),
							info.getName(),info.getNum(),info.getId());
				}
			}
		}else if (method.equals("list")) {
			// Clearing isLoading stops view switches from fetching again. Page 1 replaces the
			// rows, and an empty later page only shows a toast.
			isLoading = false;
			try {
				JSONObject object = new JSONObject(res);
				JSONObject obj = CommonTool.getJsonObj(object, "data");
				List<HouseListInfo> list_house = HouseListInfo.parse(obj, res);
				if (page == 1) {
					list_all_houses.clear();
				}
				if(list_house.size() == 0 && page != 1){
					showShortToast("没有数据可加载");
				}
				list_all_houses.addAll(list_house);
				// The adapter wraps list_all_houses itself, so later replies change that list in
				// place and then notify.
				if (adapter == null) {
					adapter = new HuoseAdapter(this, list_all_houses);
					lv_house.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				// Pull-up paging is turned on only once 5 or more rows are loaded. For example, 3
				// rows allow only pull-down, and 12 allow both.
				if (list_all_houses.size() < 5) {
					lv_house.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else if (list_all_houses.size() >= 5) {
					lv_house.setMode(PullToRefreshBase.Mode.BOTH);
				}
				initList();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(method.equals("area")){
			// Server areas are appended after the placeholder. Each one, starting at index 1, gets
			// its own "不限" district first, carrying its area name and id. Index 0 is skipped
			// because addArea already gave it one.
			List<CityAreaInfo> list = CityAreaInfo.parse(res);
			lists.addAll(list);
			for (int i = 1; i < lists.size(); i++) {
				//在区域控件第一个列表位置添加一个不限的数据
				ShangquanInfo info = new ShangquanInfo();
				info.setShoppingDistrict("不限");
				info.setShoppingDistrictId("");
				info.setArea(lists.get(i).getArea());
				info.setAreaId(lists.get(i).getAreaId());
				
				lists.get(i).getList().add(0,info);
			}
			if (myAdapter == null) {
				myAdapter = new MyAdapter(HouseActivity.this,lists,subAdapter);
				listView.setAdapter(myAdapter);
			} else {
				myAdapter.notifyDataSetChanged();
			}
			// The district column starts on the placeholder's districts, with the first area
			// selected.
			subAdapter.setList(lists.get(0).getList());
			myAdapter.setSelectedPosition(0);
		}
	}

	/**
	 * When the popup closes for any reason, the button is unchecked and the spinner hidden.
	 */
	private void popDiss(final PopupWindow pw,final RadioButton rb) {
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				rb.setSelected(false);
				rb.setChecked(false);
				bar.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * A successful geocode centres the map on the city. The old city's markers were cleared when
	 * it was picked, and getMapData draws the new ones whenever its response arrives.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			showShortToast("抱歉，未能找到结果");
			return;
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory 
				.newLatLng(result.getLocation())); 
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			showShortToast("抱歉，未能找到结果");
			return;
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
	}
}
