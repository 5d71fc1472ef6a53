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
 * Rows of the help category list, the hot question list and the question search results: one
 * row per entry showing its title.
 */
public class HelpClassifyAndHotAdapter extends BaseAdapter {
	private Context context;
	private List<HelpClassifyInfo> list;
	private int layout;
	private int textId;

	public HelpClassifyAndHotAdapter(Context context, List<HelpClassifyInfo> list) {
		this(context, list, R.layout.item_help_classify_hot, R.id.tv_item_help_center_classify);
	}

	/** The same title rows in another row layout whose text view is textId. */
	HelpClassifyAndHotAdapter(Context context, List<HelpClassifyInfo> list, int layout, int textId) {
		this.context = context;
		this.list = list;
		this.layout = layout;
		this.textId = textId;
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
					layout, null);
			holder.tv_title = (TextView) convertView
					.findViewById(textId);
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
