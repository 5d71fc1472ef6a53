/*
 * Lists events for the current city in a pull-to-refresh list, and a tap opens that event's detail
 * screen. Requests go through the base class's getServer or getServer2 with a shared parameter
 * map. The method field tells processSuccessResult which request a response belongs to, so it is
 * set just before each call. A broadcast with action "act" carries area and shopping-district
 * filters, which are merged into the map and trigger a reload.
 */
package com.nordalor.lmore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordalor.lmore.R;
import com.nordalor.lmore.adapter.ActAdapter;
import com.nordalor.lmore.app.MyApplication;
import com.nordalor.lmore.infos.ActInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActActivity extends BaseActivity{

	/**
	 * "list" makes the next successful response be parsed as the event list; "heart" marks the
	 * like request.
	 */
	public String method="list";
	private PullToRefreshListView lv_act;
	private List<ActInfo> list;
	private ActAdapter actAdapter;
	/**
	 * Query parameters for the list request: cityId is always put here, and the receiver adds
	 * areaId and shoppingDistrictId.
	 */
	private Map<String, String> map;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act);
		// The receiver is registered here because onDestroy unregisters it unconditionally;
		// creating the activity without this registration would make that call fail.
		receiver = new MyReciever();
		IntentFilter filter = new IntentFilter();
		filter.addAction("act");
		registerReceiver(receiver, filter);
		initView();
		initData();
	}
	private void initView(){
		lv_act = (PullToRefreshListView) findViewById(R.id.lv_act);
	}
	
	private void getData(){
    	method="list";
    	getServer(map, "http://api.housing.example/index.php/House/EventApi/eventList", "get", false);
    }
	/**
	 * The pull-down refresh goes through getServer2, while the first load and receiver-driven
	 * reloads use getServer.
	 */
	private void getData2(){
    	method="list";
    	getServer2(map, "http://api.housing.example/index.php/House/EventApi/eventList", "get");
    }
	/**
	 * Kept apart from map so the like request's parameters never mix with the list filters.
	 * getHeart sends whatever map2 holds at call time, and nothing in this class fills it.
	 */
	public Map<String, String> map2 = new HashMap<String, String>();
	public void getHeart() {
		method = "heart";
		getServer2(map2, "http://api.housing.example/index.php/House/EventApi/addLikeNum", "get");
	}
	
	private void initData(){
		map = new HashMap<String, String>();
		map.put("cityId", MyApplication.getInstance().getCityID());
		getData();
		lv_act.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ActActivity.this,ActDetailActivity.class);
				// The pull-to-refresh list counts its header as position 0, so the first event
				// arrives as position 1 and maps to list index 0.
				intent.putExtra("huodongId", list.get(position-1).getId());
				startActivity(intent);
			}
		});
		lv_act.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The area filter stays; a city change drops it.
				if (!MyApplication.getInstance().getCityID().equals(map.get("cityId"))) {
					// Example: if the city changed from A to B, the stored cityId A no longer
					// matches, so areaId and shoppingDistrictId are dropped and only cityId B is
					// put back. If the city is unchanged, the filters stay.
					map.clear();
				}
				map.put("cityId", MyApplication.getInstance().getCityID());
				getData2();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
	}
	
	@Override
	protected void processFalResult() {
		super.processFalResult();
		// Both the failure path and the raw-result path end the refresh, so the spinner stops
		// however a request finishes.
		lv_act.onRefreshComplete();
	}
	
	@Override
	protected void processResult(String res) {
		super.processResult(res);
		lv_act.onRefreshComplete();
	}
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		if (method.equals("list")) {
			list = ActInfo.parse(res);
			// The adapter is created once; later results are swapped into the same adapter, so the
			// list view keeps its adapter.
			if (actAdapter == null) {
				actAdapter = new ActAdapter(this, list);
				lv_act.setAdapter(actAdapter);
			}else{
				actAdapter.setList(list);
			}
			initList();
			// Only pulling from the top is enabled, which matches the empty onPullUpToRefresh.
			lv_act.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}else if(method.equals("heart")){
			
		}
	}
	
	private void initList(){
		// The flag pair (true, false) selects the header labels, and (false, true) selects the
		// footer labels.
		ILoadingLayout startLabels = lv_act.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
		
		ILoadingLayout endLabels = lv_act.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("");// 刚上拉时，显示的提示
		endLabels.setReleaseLabel("放开加载....");// 上拉达到一定距离时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
	}
	private BroadcastReceiver receiver;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	public class MyReciever extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent!=null) {
				// Each broadcast replaces both filters. An intent without those extras stores null
				// under the keys, because getStringExtra returns null for a missing extra.
				map.put("cityId", MyApplication.getInstance().getCityID());
				map.put("areaId", intent.getStringExtra("quyuId"));
				map.put("shoppingDistrictId", intent.getStringExtra("shangquanId"));
				getData();
			}
		}
	}
}
