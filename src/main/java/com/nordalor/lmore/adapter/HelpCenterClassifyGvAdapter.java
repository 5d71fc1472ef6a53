package com.nordalor.lmore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.infos.HelpClassifyInfo;

import java.util.List;

/**
 * Grid of help categories on the help centre home, one cell per category showing its title.
 */
public class HelpCenterClassifyGvAdapter extends BaseAdapter {
	private List<HelpClassifyInfo> list;
	private Context context;

	public HelpCenterClassifyGvAdapter(List<HelpClassifyInfo> list, Context context) {
		this.list = list;
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_help_center_classify_gv, null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_help_center_classify_gv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(list.get(position).getTitle());
		return convertView;
	}

	public class ViewHolder {
		private TextView tv_title;
	}
}
