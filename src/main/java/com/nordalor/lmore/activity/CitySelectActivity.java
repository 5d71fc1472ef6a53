/*
 * City picker that lists every city from DBManager with a letter header over each group. A Sidebar
 * letter index scrolls the list and shows a floating overlay letter, added directly to the
 * WindowManager. Tapping a list row or the located-city button stores the city id and name in
 * MyApplication, sets the add-area flag and returns result code 10001 with a "city" extra. citys
 * is the list the adapter shows. It starts as a copy of allCitys, and searchCity refills it.
 */
package com.nordalor.lmore.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.app.MyApplication;
import com.nordalor.lmore.db.DBManager;
import com.nordalor.lmore.infos.CityInfo;
import com.nordalor.lmore.widget.Sidebar;

import java.util.ArrayList;
import java.util.List;

public class CitySelectActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_back,btn_locate;
	private TextView tv_title;// 二级界面标题
	private List<CityInfo> allCitys = new ArrayList<CityInfo>();// 所有的城市
	private List<CityInfo> citys = new ArrayList<CityInfo>();// 显示的城市
	private String search = "";
	private ListView lv;
	private MyAdapters adapter;// 适配器
	private Sidebar indexBar;// 字母索引
	private TextView txtOverlay;
	private WindowManager mWindowManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_city);
		// If the activity's own service lookup throws, the parent activity's WindowManager is used
		// instead.
		try {
			mWindowManager = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
			mWindowManager = (WindowManager) this.getParent().getSystemService(
					Context.WINDOW_SERVICE);
		}
		initView();
	}
	
	private void initView() {
		btn_back=(Button) findViewById(R.id.btn_back_title_bar);
		btn_locate = (Button) findViewById(R.id.btn_locate_location_city);
		tv_title=(TextView) findViewById(R.id.tv_center_title_bar);
		tv_title.setVisibility(View.VISIBLE);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("选择城市");
		btn_back.setOnClickListener(this);
        lv=(ListView)findViewById(R.id.lv_city);
        indexBar=(Sidebar)findViewById(R.id.sideBar);
        txtOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.item_list_position, null);
		try {
			indexBar.setListView(lv);
			txtOverlay.setVisibility(View.INVISIBLE);
			// Wrap-content, neither focusable nor touchable, and translucent, so the overlay
			// letter never takes input from the list beneath it.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			// Added straight to the window manager, so it must be removed in onDestroy.
			mWindowManager.addView(txtOverlay, lp);
			indexBar.setTextView(txtOverlay);
		} catch (Exception e) {
			e.printStackTrace();
		}
		btn_locate.setText(MyApplication.getInstance().getLocalCityName());
		//获取所有城市
        allCitys=DBManager.getInstance(this).getCityByInitial();
        citys.addAll(allCitys);
        adapter = new MyAdapters(CitySelectActivity.this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads from citys, the list the adapter shows, so the position matches even after
				// searchCity filters it.
				String city=citys.get(position).getName();
				String cityID=citys.get(position).getId();
				MyApplication.getInstance().setCityID(cityID);
				MyApplication.getInstance().setCityName(city);
				MyApplication.getInstance().setAddArea(true);
				Intent intent=new Intent(CitySelectActivity.this,MainActivity.class);
				intent.putExtra("city", city);
				// Callers look for result code 10001 and the "city" extra.
				setResult(10001, intent);
				finish();
			}     	
        });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_title_bar:
			finish();
			break;
		}
	}

	/**
	 * 定位城市
	 */
	public void toLocate(View view) {
		// Uses the clicked Button's own text. When it still shows the placeholder "城市", no city is
		// chosen and only a toast appears.
		String city=((Button)view).getText().toString().trim();
		if ("城市".equals(city)) {
			showShortToast("请选择城市！");
		}else{
			MyApplication.getInstance().setAddArea(true);
			// Looks up the id by display name, so the button text must match a stored city name
			// exactly.
			CityInfo info=DBManager.getInstance(this).getCityByName(city);
			MyApplication.getInstance().setCityID(info.getId());
			MyApplication.getInstance().setCityName(city);
			//回到首页
			Intent intent=new Intent(this,MainActivity.class);
			intent.putExtra("city", city);
			setResult(10001, intent);
			finish();
		}
	}
	
	/**
	 * @param search
	 *            模糊查询
	 */
	private void searchCity(String search) {
		// Substring match on the name. Null or empty restores every city, and for example "an"
		// keeps every name containing "an".
		citys.clear();
		if ((search == null) || (search.equals(""))) {
			citys.addAll(allCitys);
		} else {
			for (CityInfo cl : allCitys) {
				if (cl.getName().indexOf(search) >= 0) {
					citys.add(cl);
				}
			}
		}
		// Needed because the adapter reads citys directly on each call.
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onDestroy() {
		if (mWindowManager != null) {
			mWindowManager.removeView(txtOverlay);
		}
		super.onDestroy();
	}

	
	/**
	 * Reads the outer citys list directly instead of holding its own copy.
	 */
	class MyAdapters extends BaseAdapter implements SectionIndexer {
		Context context;
		private LayoutInflater inflater;

		public MyAdapters(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return citys.size();
		}

		@Override
		public Object getItem(int position) {
			return citys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.item_location_city, null);
			    holder.initialText = (TextView) convertView.findViewById(R.id.tv_initial);
			    holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			    convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			CityInfo city = citys.get(position);
			String initial = city.getInitial();
			// A header shows on the first row and wherever the initial changes from the previous
			// row. For initials A, A, B, rows 0 and 2 get headers and row 1 hides its header.
			if (position == 0) {
				holder.initialText.setVisibility(View.VISIBLE);
				holder.initialText.setText(initial);
			} else {
				// Recycled rows carry the old header state, so every branch sets visibility
				// explicitly.
				String oldInitial = citys.get(position - 1).getInitial();
				if (oldInitial.equals(initial)) {
					holder.initialText.setVisibility(View.GONE);
				} else {
					holder.initialText.setVisibility(View.VISIBLE);
					holder.initialText.setText(initial);
				}
			}
			holder.nameText.setText(city.getName());
			return convertView;
		}

		@Override
		public int getPositionForSection(int section) {
			for (int i = 0; i < citys.size(); i++) {
				char firstChar = citys.get(i).getInitial().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			return null;
		}

	}
	
	/**
	 * Caches a row's two TextViews in the row's tag, so recycled rows skip findViewById.
	 */
	public class Holder {
		/** 首字母 **/
		TextView initialText;
		/** 城市名 **/
		TextView nameText;
	}
}
