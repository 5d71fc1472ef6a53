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
import com.nordalor.lmore.infos.CityAreaInfo;
import com.nordalor.lmore.infos.ShangquanInfo;

import java.util.List;

/**
 * Area column of HouseActivity's area popup. Tapping an area marks it selected and shows its
 * shopping districts in the SubAdapter column beside it.
 */
public class MyAdapter extends BaseAdapter {
	private Context context;
	private List<CityAreaInfo> list;
	private SubAdapter subAdapter;
	private LayoutInflater layoutInflater;
	private int selectedPosition = 0;

	public MyAdapter(HouseActivity context, List<CityAreaInfo> list, SubAdapter subAdapter) {
		this(context, list);
		this.subAdapter = subAdapter;
	}

	MyAdapter(Context context, List<CityAreaInfo> list) {
		this.context = context;
		this.list = list;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** Shows the shopping districts of the tapped area in the column beside it. */
	void showDistricts(List<ShangquanInfo> districts) {
		subAdapter.setList(districts);
	}

	/**
	 * Only stores the position; the rows show it on their next bind.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_house_pw, null);
			viewHolder = new ViewHolder();
			viewHolder.textView = (TextView) convertView.findViewById(R.id.textview);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.colorlayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSelectedPosition(position);
				notifyDataSetChanged();
				showDistricts(list.get(position).getList());
			}
		});
		// The selected area is white with red text, the others keep the column's background.
		if (position == selectedPosition) {
			viewHolder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
			viewHolder.textView.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			viewHolder.layout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			viewHolder.textView.setTextColor(context.getResources().getColor(R.color.black));
		}
		viewHolder.textView.setText(list.get(position).getArea());
		return convertView;
	}

	public static class ViewHolder {
		public TextView textView;
		public LinearLayout layout;
	}
}
