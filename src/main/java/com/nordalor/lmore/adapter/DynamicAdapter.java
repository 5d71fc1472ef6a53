/*
 * Binds DynamicInfo entries to feed rows, each showing a round avatar, the status text with an
 * address, a name, a phone line and a relative time. Every bind sets each view, with a default
 * avatar or name when the data is missing, so recycled rows never show an earlier entry. The list
 * is held by reference and must not be null.
 */
package com.nordalor.lmore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.infos.DynamicInfo;
import com.nordalor.lmore.tools.CommonTool;
import com.nordalor.lmore.tools.ImageLoaderTool;
import com.nordalor.lmore.widget.CircleImageView;

import java.util.List;

public class DynamicAdapter extends BaseAdapter {
	private Context context;
	private List<DynamicInfo> list;
	private String type;


	public DynamicAdapter(Context context, List<DynamicInfo> list, String type) {
		this.context = context;
		this.list = list;
		this.type = type;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_trends, null);
			viewHolder.iv_headImg = (CircleImageView) convertView.findViewById(R.id.iv_dynamic_header_selfcenter);
			viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_dynamic_address);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_dynamic_name);
			viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_dynamic_phone);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_dynamic_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		DynamicInfo dynamic = list.get(position);
		// A null or empty avatar path uses the bundled default picture. Otherwise
		// ImageLoaderTool.LoadTopImg1 loads the path, appended to a fixed base address, with that
		// default as its placeholder.
		if (dynamic.getHeadImg()!=null && !dynamic.getHeadImg().equals("")){
			ImageLoaderTool.LoadTopImg1(context, "http://images.example/"+dynamic.getHeadImg(), viewHolder.iv_headImg, R.drawable.dynamic_headpic);
		}else {
			viewHolder.iv_headImg.setImageResource(R.drawable.dynamic_headpic);
		}
		// The status text and the address are joined by two tab characters.
		viewHolder.tv_address.setText(dynamic.getStatusContent()+"\t\t"+dynamic.getAddress());
		// A null or empty name falls back to the user string resource.
		if (dynamic.getName()!=null && !dynamic.getName().equals("")){
			viewHolder.tv_name.setText(dynamic.getName());
		}else {
			viewHolder.tv_name.setText(R.string.user);
		}
		// The phone text is shown as CommonTool.subString returns it.
		viewHolder.tv_phone.setText(CommonTool.subString(dynamic.getPhone()));
		// The number, its unit name and the suffix 前 are concatenated in that order, so a time of
		// 5 shows as 5 followed by the unit name and 前.
		viewHolder.tv_time.setText(dynamic.getTime()+dynamic.getTimeName()+"前");
		return convertView;
	}

	/**
	 * Caches the row's views on the row's tag, so they are looked up only when a row is inflated.
	 */
	public class ViewHolder {
		private CircleImageView iv_headImg;//发布动态头像
		private TextView tv_address,tv_name,tv_phone,tv_time;
	}


}
