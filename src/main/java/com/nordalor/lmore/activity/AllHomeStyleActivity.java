/*
 * Lists every floor plan of one property. The property id comes from the "loupanId" extra and is
 * sent to the server as eastateId through the base class. The success callback parses the response
 * into a list and binds a new adapter. Tapping a row opens HomeDetailActivity with that floor
 * plan's id under "huxingId".
 */
package com.nordalor.lmore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.adapter.AllHomeStyleAdpter;
import com.nordalor.lmore.infos.AllStyleInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllHomeStyleActivity extends BaseActivity implements View.OnClickListener{

	private ListView lv_all_home_style;
	private TextView tv_center_name;
	private Button bt_back;
	private String id;
	private Map<String, String> map;
	private AllHomeStyleAdpter adpter;
	private List<AllStyleInfo> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_home_styles);
		id = getIntent().getStringExtra("loupanId");
		initView();
		initData();
	}
	
	private void initView(){
		lv_all_home_style = (ListView) findViewById(R.id.lv_all_home_style);
		tv_center_name = (TextView) findViewById(R.id.tv_center_title_bar);
		tv_center_name.setVisibility(View.VISIBLE);
		tv_center_name.setText("全部户型");
		bt_back = (Button) findViewById(R.id.btn_back_title_bar);
		bt_back.setVisibility(View.VISIBLE);
		bt_back.setOnClickListener(this);
	}
	private void initData(){
		map = new HashMap<String, String>();
		// The request key is spelled "eastateId", and the server receives exactly this string.
		map.put("eastateId", id);
		getServer(map, "http://api.housing.example/index.php/House/Api/allHousesOfEstate", "get",true);
		lv_all_home_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(AllHomeStyleActivity.this,HomeDetailActivity.class);
				// A plain ListView has no header row, so the position maps straight to the list
				// index; ActActivity's pull-to-refresh list subtracts 1 instead.
				intent.putExtra("huxingId", list.get(position).getId());
				startActivity(intent);
			}
		});
	}
	
	
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		list = AllStyleInfo.parse(res);
		// Each response creates a new adapter, which replaces any previous one on the list view.
		adpter = new AllHomeStyleAdpter(this, list);
		lv_all_home_style.setAdapter(adpter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_title_bar:
			onBackPressed();
			break;
		default:
			break;
		}
	}

}
