/*
 * Keyword search for housing estates in the current city, where each edit of the search field
 * either empties the results or sends a query with the trimmed text. The keyword stored in the
 * shared request map is also returned as the request tag, and the tag of each reply is kept so a
 * reply only updates the list when it still matches the field's text. Tapping a result returns it
 * to the caller with result code 10002 and closes the screen.
 */
package com.nordalor.lmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.app.MyApplication;
import com.nordalor.lmore.infos.HouseSearchInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseSearchActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_cancle;
	private EditText et_house_search; 
	private ListView lv_search; 
	private ImageView iv_back; 
	private SearchAdapter adapter; 
	private List<HouseSearchInfo> mList; 
	/**
	 * Request parameters, overwritten on every edit; its keyword entry is also read back as the
	 * request tag.
	 */
	private Map<String, String> map;
	/** The keyword of the request whose reply is handled. */
	private String replyKeyword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_search);
		initView();
		initData();
	}
	private void initView() {
		et_house_search = (EditText) findViewById(R.id.at_house_search);
		lv_search = (ListView) findViewById(R.id.lv_search);
		View view=findViewById(R.id.em_search);
		// The empty view shows whenever the list has no rows, including before any search.
		lv_search.setEmptyView(view);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}
	private void initData() {
		 map=new HashMap<String, String>();
		et_house_search.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				map.put("cityId", MyApplication.getInstance().getCityID());
				map.put("keyword", et_house_search.getText().toString().trim());
				// An emptied field sends no request; the old rows go by clearing mList in place,
				// which the adapter shares, so notifying it is enough.
				if(et_house_search.getText().toString().trim().equals("")){
					if(mList!=null&&mList.size()!=0){
						 mList.clear();
						 adapter.notifyDataSetChanged();
					}
				}else{
					getServer2(map, "http://api.example/index.php/House/Api/mapQueryEstateByKeyword","get");
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			public void afterTextChanged(Editable s) {

			}
		});
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mList, the same list the current adapter was built on.
				HouseSearchInfo info=mList.get(position);
				Intent intent=new Intent(HouseSearchActivity.this, HouseActivity.class);
				intent.putExtra("searchInfo", info);
				setResult(10002,intent);
				finish();
			}
		});
	}
	/**
	 * Lists result names, reusing a recycled row view when one is passed in.
	 */
	public class SearchAdapter extends BaseAdapter {
		private List<HouseSearchInfo> list; 
		Context context;
		public SearchAdapter(Context context,List<HouseSearchInfo> list){
			this.list=list; 
			this.context=context;
		}
		public int getCount() {
			return list.size();
		}
		public Object getItem(int position) {
			return list.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View v, ViewGroup parent) {
			HouseSearchInfo info=list.get(position);
			if(v==null){
				v=LayoutInflater.from(context).inflate(R.layout.item_search_list, null);
			}
			TextView tv=(TextView) v.findViewById(R.id.tv_search);
		    tv.setText(info.getName());
			return v;
		}

	}
	@Override
	protected String requestTag() {
		// Returns the keyword the watcher stored just before its most recent request.
		return map.get("keyword");
	}
	@Override
	protected void replyTo(String tag) {
		replyKeyword = tag;
	}
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		// A reply to an older keyword, or to a field cleared since, is dropped.
		if (!et_house_search.getText().toString().trim().equals(replyKeyword)) {
			return;
		}
		// Each accepted reply replaces both the list and the adapter, so a later clear acts on
		// this new list.
		mList=HouseSearchInfo.parse(res);
		adapter=new SearchAdapter(this,mList);
		lv_search.setAdapter(adapter);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_cancle:
			finish();
			break;
		}
	}
}
