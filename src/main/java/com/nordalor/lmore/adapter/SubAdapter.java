/*
 * Shows the shopping districts of one area as rows in a pop-up list of HouseActivity and turns a
 * tap into a new search. setList copies the given items into the adapter's own list and refreshes
 * it. A tap closes the pop-up, sets the area button's label, writes "areaId" and
 * "shoppingDistrictId" into the activity's map_list and calls getListData, so those activity
 * fields must exist before any row is tapped.
 */
package com.nordalor.lmore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.activity.HouseActivity;
import com.nordalor.lmore.infos.ShangquanInfo;

import java.util.ArrayList;
import java.util.List;

public class SubAdapter extends BaseAdapter {
	private HouseActivity context;
	private List<ShangquanInfo> districts = new ArrayList<ShangquanInfo>();
	// 子项listview的内容

	LayoutInflater layoutInflater;
	public int foodpoition;
	private String region = "";

	public SubAdapter(HouseActivity context) {
		this.context = context;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setList(List<ShangquanInfo> c) {
		// The items are copied, so later changes to the caller's list show up only after another
		// setList call; a null list leaves the adapter empty.
		districts.clear();
		if (c != null) {
			districts.addAll(c);
		}
		notifyDataSetChanged();
	}

	public String getRegion() {
		return region;

	}

	public void setRegion(String region) {
		this.region = region;
	}

	public int getCount() {
		return districts.size();
	}

	public Object getItem(int position) {
		return districts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.sublist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.textview1);
			viewHolder.ll_sub = (LinearLayout) convertView.findViewById(R.id.ll_sub);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.ll_sub.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (context.pw_aear != null) {
					context.pw_aear.dismiss();
				}
				// Row 0 acts as the whole-area entry: the stored region is cleared and the button
				// shows the area name, or the label "区域" when that name is null, empty or "不限".
				if (position == 0) {
					setRegion("");
					String area = districts.get(position).getArea();
					if (area != null && !area.equals("不限") && !area.equals("")) {
						context.rb_aear.setText(area);
					} else {
						context.rb_aear.setText("区域");
					}
				} else {
					// Any other row stores its district name as the region and shows that name on
					// the button.
					setRegion(districts.get(position).getShoppingDistrict());
					context.rb_aear.setText(getRegion());
				}
				// The ids are written for both kinds of row, and only then is getListData called,
				// so the reload already sees the new filter.
				context.map_list.put("areaId",
						districts.get(position).getAreaId());
				context.map_list.put("shoppingDistrictId",
						districts.get(position).getShoppingDistrictId());
				context.getListData();
			}
		});
		viewHolder.textView.setText(districts.get(position)
				.getShoppingDistrict());

		return convertView;
	}

	public static class ViewHolder {
		public TextView textView;
		public LinearLayout ll_sub;
	}
}
