/*
 * Drives the room-count filter popup in HouseActivity. Tapping a row dismisses context.pw_style
 * and unchecks rb_home_styles. Row 0 clears the filter and restores the default label, while any
 * other row stores its position as the room count, so row 3 gives "3". The value is then written
 * into context.map_list as "roomNum" and context.getListData() reloads.
 */
package com.nordalor.lmore.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.activity.HouseActivity;

import java.util.List;

public class HouseStylesAdapter extends BaseAdapter {

	private List<String> list;
	private LayoutInflater inflater;
	private HouseActivity context;
	/**
	 * Current room filter. Empty means no filter, which is what row 0 sets.
	 */
	private String rooms = "";
	public HouseStylesAdapter(HouseActivity context, List<String> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}
	public String getRooms() {
		return rooms;
	}

	public void setRooms(String rooms) {
		this.rooms = rooms;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_price_pw, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.textview);
		LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.colorlayout);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context.pw_style!=null) {
					context.pw_style.dismiss();
				}
				context.rb_home_styles.setChecked(false);
				if (position==0) {
					setRooms("");
					context.rb_home_styles.setText("户型");
				}else {
					setnum(position);
					context.rb_home_styles.setText(list.get(position));
				}
				context.map_list.put("roomNum", getRooms());
				context.getListData();
			}
		});
		tv.setText(list.get(position));
		return convertView;
	}

	/**
	 * The room number is the row position itself, so list entry n must describe n rooms.
	 */
	private void setnum(int position) {
		setRooms(String.valueOf(position));
	}

}
