/*
 * Shows a route on a map between the device's location and a fixed end point. onCreate parses the
 * end point from the intent extras, marks it, centres the map and starts a location client. The
 * first fix stores startLatLng, stops the client and runs searchRoute. searchRoute picks transit
 * or driving from the radio group, and the matching result callback hands the first route line to
 * showRoute, which redraws the marker, a line and a distance and time summary.
 */
package com.nordalor.lmore.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RouteLine;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.nordalor.lmore.R;
import com.nordalor.lmore.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Route from the user's position to an estate. The estate's coordinates come as the String
 * extras "latitude" and "longtitude"; driving or transit is chosen with the radio group.
 */
public class RoutePlanActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, OnGetRoutePlanResultListener {

	private Button bt_back;
	private TextView tv_title, tv_show;
	private RadioGroup rd_group;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocationClient;
	private RoutePlanSearch mSearch;
	/**
	 * 楼盘位置、我的位置
	 */
	private LatLng endLatLng, startLatLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_routeplan);
		String latitude = getIntent().getStringExtra("latitude");
		String longtitude = getIntent().getStringExtra("longtitude");
		// Missing or empty extras close the page before any view or client is set up, which leaves
		// mMapView null; the lifecycle methods below check for that. A non-numeric value makes
		// parseDouble throw.
		if (latitude == null || latitude.equals("") || longtitude == null || longtitude.equals("")) {
			showShortToast("没有该楼盘的位置");
			finish();
			return;
		}
		endLatLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longtitude));
		initView();
		initEvent();
		showEnd();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(endLatLng));
		//定位
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new MyLocationListener());
		LocationClientOption option = new LocationClientOption();
		// bd09ll asks for latitude and longitude in the map SDK's own coordinate system, so the
		// fix can go straight into PlanNode and the map.
		option.setCoorType("bd09ll");
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	private void initView() {
		bt_back = (Button) findViewById(R.id.btn_back_title_bar);
		bt_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_center_title_bar);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("路线规划");
		tv_show = (TextView) findViewById(R.id.tv_show);
		rd_group = (RadioGroup) findViewById(R.id.rd_group);
		mMapView = (MapView) findViewById(R.id.map);
		mBaiduMap = mMapView.getMap();
		mSearch = RoutePlanSearch.newInstance();
	}

	private void initEvent() {
		bt_back.setOnClickListener(this);
		rd_group.setOnCheckedChangeListener(this);
		mSearch.setOnGetRoutePlanResultListener(this);
	}

	//楼盘位置标注
	private void showEnd() {
		mBaiduMap.addOverlay(new MarkerOptions().position(endLatLng)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_position)));
	}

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

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any change of mode re-plans the route from the stored position.
		searchRoute();
	}

	//按选中的方式（驾车/公交）规划路线
	private void searchRoute() {
		// Before the first fix there is nothing to plan from. The listener calls this method again
		// once located, so a mode picked earlier still applies.
		if (startLatLng == null) {
			showShortToast("正在定位，请稍候");
			return;
		}
		PlanNode stNode = PlanNode.withLocation(startLatLng);
		PlanNode enNode = PlanNode.withLocation(endLatLng);
		// Only the transit button chooses transit; any other checked id, including none, means
		// driving. Transit search also needs the city name held by MyApplication.
		if (rd_group.getCheckedRadioButtonId() == R.id.transit) {
			mSearch.transitSearch(new TransitRoutePlanOption().from(stNode).to(enNode)
					.city(MyApplication.getInstance().getCityName()));
		} else {
			mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			tv_show.setText("未找到驾车路线");
			return;
		}
		// Only the first of the returned route lines is drawn.
		showRoute(result.getRouteLines().get(0));
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			tv_show.setText("未找到公交路线");
			return;
		}
		showRoute(result.getRouteLines().get(0));
	}

	/**
	 * 画出路线并显示距离(米)和时间(秒)
	 */
	private void showRoute(RouteLine line) {
		// clear removes every overlay, the end marker included, hence showEnd right after.
		mBaiduMap.clear();
		showEnd();
		List<LatLng> points = new ArrayList<LatLng>();
		// The line joins only the route's start and end points, not the steps between them.
		points.add(line.getStarting().getLocation());
		points.add(line.getTerminal().getLocation());
		mBaiduMap.addOverlay(new PolylineOptions().points(points).color(Color.RED).width(8));
		// Metres become kilometres to one decimal and seconds are rounded up to whole minutes:
		// 2500 m and 61 s give 2.5 km and 2 minutes, and 120 s stays 2 minutes.
		tv_show.setText(String.format("约%.1f公里，%d分钟", line.getDistance() / 1000.0, (line.getDuration() + 59) / 60));
	}

	/** 定位监听 **/
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopping after the first fix gives one position per visit; the route is not
			// re-planned as the device moves.
			mLocationClient.stop();
			startLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			searchRoute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mMapView and mSearch are both set up only after the extras check passes, so this one
		// null test covers them.
		if (mMapView != null) {
			if (mLocationClient != null) {
				mLocationClient.stop();
			}
			mSearch.destroy();
			mMapView.onDestroy();
		}
	}
}
