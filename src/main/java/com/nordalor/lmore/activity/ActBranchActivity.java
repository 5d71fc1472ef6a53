/*
 * Hosts two tabs, one running MajorBenefitActivity and one running ActActivity, under an area bar.
 * Tapping the bar opens a full-screen popup with areas in one column and shopping districts in
 * another. The tap posts a message to the handler; if nothing or only the "不限" placeholder is
 * loaded, the handler resets the list to that placeholder and fetches the city's areas with a
 * signed request. The area label is remembered separately for each tab in area_major and area_act,
 * and onResume drops the cached areas when the application flags them for reload.
 */
package com.nordalor.lmore.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordalor.lmore.R;
import com.nordalor.lmore.adapter.ActMyAdapter;
import com.nordalor.lmore.adapter.ActSubAdapter;
import com.nordalor.lmore.app.Constant;
import com.nordalor.lmore.app.MyApplication;
import com.nordalor.lmore.infos.CityAreaInfo;
import com.nordalor.lmore.infos.ShangquanInfo;
import com.nordalor.lmore.tools.CommonTool;
import com.nordalor.lmore.tools.HttpTool;
import com.nordalor.lmore.tools.MD5Tool;
import com.nordalor.lmore.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ActBranchActivity extends TabActivity implements View.OnClickListener{

	private TabHost tabHost;
	private LinearLayout ll_aear_act;
	public TextView tv_aear;
	
	public PopupWindow pw_aear;
	private View v_aear;
	private LinearLayout ll_arer_dissmiss;
	private ProgressBar bar;
	private MyListView listView;
	private MyListView subListView;
	private ActMyAdapter myAdapter;
	private ActSubAdapter subAdapter;
	
	/**
	 * Holds "major" while tab0 is selected and "act" while tab1 is selected; it is set by the
	 * tab-change listener.
	 */
	public String ara="major";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_branch_act);
		initView();
	}
	private void initView(){
		tabHost = getTabHost();
		ll_aear_act = (LinearLayout) findViewById(R.id.ll_aear_act);
		tv_aear = (TextView) findViewById(R.id.tv_area);
		
		ll_aear_act.setOnClickListener(this);
		
		View v0 = LayoutInflater.from(this).inflate(R.layout.main_tab_spec_left,null);  
		View v1 = LayoutInflater.from(this).inflate(R.layout.main_tab_spec_right,null);
		
        // The tags "tab0" and "tab1" are matched by string in the tab-change listener, so renaming
        // one means changing both places.
        tabHost.addTab(tabHost.newTabSpec("tab0").setIndicator(v0).setContent(new Intent(this, MajorBenefitActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(v1).setContent(new Intent(this, ActActivity.class)));
        
        v_aear = LayoutInflater.from(this).inflate(R.layout.house_pw_aear, null);
		ll_arer_dissmiss = (LinearLayout) v_aear.findViewById(R.id.ll_arer_dissmiss);
		bar = (ProgressBar) v_aear.findViewById(R.id.progressBar);
		
		ll_arer_dissmiss.setOnClickListener(this);
		listView = (MyListView) v_aear.findViewById(R.id.listView);
		subListView = (MyListView) v_aear.findViewById(R.id.subListView);
		subAdapter= new ActSubAdapter(this);
		subListView.setAdapter(subAdapter);
		// The popup covers the whole screen. A background drawable is set so that outside touches
		// can dismiss it.
		pw_aear = new PopupWindow(v_aear,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		pw_aear.setFocusable(true);
		pw_aear.setOutsideTouchable(true);
		pw_aear.setTouchable(true);
		pw_aear.setBackgroundDrawable(new BitmapDrawable());
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals("tab0")) {
					ara="major";
					// Restores the area label remembered for the tab being shown, then resets the
					// area column's selection to the first row.
					tv_aear.setText(area_major);
				}else if (tabId.equals("tab1")) {
					tv_aear.setText(area_act);
					ara="act";
				}
				if (myAdapter!=null) {
					myAdapter.setSelectedPosition(0);
					myAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		// When the application flags the areas as stale, the cached list is emptied and all labels
		// go back to "区域". The next tap on the bar then finds an empty list, so the handler
		// fetches again.
		if (MyApplication.getInstance().isAddArea()) {
			lists.clear();
			tv_aear.setText("区域");
			area_act="区域";
			area_major="区域";
		}
		super.onResume();
	}
	
	private List<CityAreaInfo> lists = new ArrayList<CityAreaInfo>();
	public String area_major="区域"; 
	public String area_act="区域";
	
	private RequestParams params;
	private void getAreaData() {
		bar.setVisibility(View.VISIBLE);
		params = new RequestParams();
		// sign = Md5(Md5(KEY + random) + uid), sent together with r and uid so the server can
		// recompute it from the same values. A fresh random value is drawn for every call.
		String random = CommonTool.getRandom();
		String uuid = MyApplication.getInstance().getMemberId();
		params.put("r", random);
		params.put("uid", uuid);
		params.put("ajax", "ajax");
		String key = MD5Tool.Md5(MD5Tool.Md5(Constant.KEY + random) + uuid);
		params.put("sign", key);
		params.put("cityId", MyApplication.getInstance().getCityID());
		HttpTool.post("http://api.housing.example/index.php/House/Api/areaListOfCity",params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				bar.setVisibility(View.GONE);
				// Clears the reload flag so a later onResume keeps this list.
				MyApplication.getInstance().setAddArea(false);
				String res = new String(responseBody);
				List<CityAreaInfo> list = CityAreaInfo.parse(res);
				lists.addAll(list);
				// lists already holds the placeholder at index 0, which has its own "不限" district,
				// so the loop starts at 1. Each server area gets a "不限" district with an empty id
				// at the front, carrying that area's name and id. Example: the placeholder plus 3
				// areas gives size 4, and the loop touches indices 1 to 3.
				for (int i = 1; i < lists.size(); i++) {
					ShangquanInfo info2 = new ShangquanInfo();
					info2.setShoppingDistrict("不限");
					info2.setShoppingDistrictId("");
					info2.setArea(lists.get(i).getArea());
					info2.setAreaId(lists.get(i).getAreaId());
					lists.get(i).getList().add(0, info2);
				}
				if (myAdapter==null) {
					myAdapter = new ActMyAdapter(ActBranchActivity.this, lists, subAdapter);
					listView.setAdapter(myAdapter);
				}else{
					myAdapter.notifyDataSetChanged();
				}
				// Shows the districts of row 0 (the placeholder) and selects that row.
				subAdapter.setList(lists.get(0).getList());
				myAdapter.setSelectedPosition(0);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				bar.setVisibility(View.GONE);
				Toast.makeText(ActBranchActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Fetches only when nothing or just the placeholder is loaded, so reopening the popup
			// after a successful load reuses the list.
			if (lists==null||lists.size()<=1) {
				addArea();
				getAreaData();
			}
		};
	};
	/**
	 * Builds a single "不限" area holding one "不限" district, both with empty ids, and binds a new
	 * adapter. The district column is emptied first and stays empty until the response arrives.
	 */
	private void addArea(){
		lists.clear();
		subAdapter.setList(null);
		CityAreaInfo info = new CityAreaInfo();
		info.setArea("不限");
		info.setAreaId("");
		List<ShangquanInfo> shangquanInfoList = new ArrayList<ShangquanInfo>();
		ShangquanInfo info2 = new ShangquanInfo();
		info2.setShoppingDistrict("不限");
		info2.setShoppingDistrictId("");
		info2.setAreaId("");
		info2.setArea("不限");
		shangquanInfoList.add(0, info2);
		info.setList(shangquanInfoList);
		lists.add(info);
		myAdapter = new ActMyAdapter(ActBranchActivity.this, lists, subAdapter);
		listView.setAdapter(myAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_aear_act:
			// The message is handled on a later pass of the main thread's queue, so the popup is
			// shown before the fetch begins.
			handler.sendEmptyMessage(0);
			pw_aear.showAsDropDown(v);
			popDiss(pw_aear);
			break;
		case R.id.ll_arer_dissmiss:
			if (pw_aear != null && pw_aear.isShowing()) {
				pw_aear.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	private void popDiss(PopupWindow pw){
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Hides the loading bar when the popup closes; a response arriving afterwards
				// still fills the lists.
				bar.setVisibility(View.GONE);
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Dismisses the popup before the activity is destroyed, so its window is not left attached
		// to a dead activity.
		if (pw_aear!=null) {
			pw_aear.dismiss();
		}
		super.onDestroy();
	}
	
}
