/*
 * Binds HouseListInfo entries into rows, each with a nested NoScrollListView of HouseInfo children
 * driven by ItemAdapter. Each entry's flag holds its expanded or collapsed state. The ll toggle
 * flips that flag and calls notifyDataSetChanged(), and the rebind then builds a new ItemAdapter
 * from the stored flag. Tapping ll_to_detail opens HouseDetailActivity with the entry id under
 * "loupanId". The context is a plain Context and is not finished.
 */
package com.nordalor.lmore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordalor.lmore.R;
import com.nordalor.lmore.activity.HouseDetailActivity;
import com.nordalor.lmore.infos.HouseInfo;
import com.nordalor.lmore.infos.HouseListInfo;
import com.nordalor.lmore.tools.CommonTool;
import com.nordalor.lmore.widget.NoScrollListView;

import java.util.List;

public class HuoseAdapter extends BaseAdapter {

	private List<HouseListInfo> list;
	private LayoutInflater inflater;
	Context context;

	public HuoseAdapter(Context context, List<HouseListInfo> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
		ViewHolder holder;
		// Unlike the other adapters here, views are looked up only when a row is first inflated,
		// and recycled rows reuse them through the holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_house_parent, null);
			holder.lv2 = (NoScrollListView) convertView.findViewById(R.id.lv2);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			holder.ll_to_detail = (LinearLayout) convertView
					.findViewById(R.id.ll_to_detail);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			holder.tv_house_parent_qian2 = (TextView) convertView
					.findViewById(R.id.tv_house_parent_qian2);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_sq = (TextView) convertView.findViewById(R.id.tv_sq);
			holder.tv_dj = (TextView) convertView.findViewById(R.id.tv_dj);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.iv_parent = (ImageView) convertView
					.findViewById(R.id.iv_parent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HouseListInfo listInfo = list.get(position);
		List<HouseInfo> houseList = listInfo.getList();
		// houseList must not be null here, since size() is called on it for the label. The arrow
		// icon and label both follow the entry's current flag.
		if (listInfo.isFlag()) {
			holder.iv.setImageResource(R.drawable.go_up);
			holder.tv.setText("收起全部" + houseList.size() + "个户型");
		} else {
			holder.iv.setImageResource(R.drawable.go_down_small);
			holder.tv.setText("查看全部" + houseList.size() + "个户型");
		}
		// The toggle bar appears only for more than two children. Three children show it; two or
		// fewer hide it.
		if (houseList != null && houseList.size() > 2) {
			holder.ll.setVisibility(View.VISIBLE);
		} else {
			holder.ll.setVisibility(View.GONE);
		}
		// flag is captured at bind time, and the click sets the opposite value. The stored entry
		// flag is what survives, because notifyDataSetChanged() rebinds the row and a new
		// ItemAdapter is built from it.
		final boolean flag=listInfo.isFlag();
		final ItemAdapter adapter = new ItemAdapter(context,
				listInfo.getList(), listInfo.isFlag());
		holder.lv2.setAdapter(adapter);
		holder.ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (flag) {
					adapter.setFlag(false);
					list.get(position).setFlag(false);
				} else {
					adapter.setFlag(true);
					list.get(position).setFlag(true);
				}
				notifyDataSetChanged();
			}
		});

		holder.ll_to_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Works from any Context here, but startActivity from a non-Activity context is
				// subject to Android's new-task rules.
				Intent intent = new Intent(context, HouseDetailActivity.class);
				intent.putExtra("loupanId", listInfo.getId());
				context.startActivity(intent);
			}
		});
		// With no image path, the row shows R.drawable.bbb. Otherwise the image is loaded from the
		// fixed server prefix plus the path, with bbb as the placeholder.
		if (listInfo.getImg()==null||"".equals(listInfo.getImg())) {
			holder.iv_parent.setImageResource(R.drawable.bbb);
		}else {
			holder.iv_parent.setTag(listInfo.getImg());
			ImageLoader.getInstance().displayImage("http://house-server.example/" + listInfo.getImg(), holder.iv_parent, CommonTool.getOptions(R.drawable.bbb),null);// imageListener 
		}
		holder.tv_name.setText(listInfo.getTitle());
		holder.tv_sq.setText(listInfo.getAear());
		// getAveragePrice() must not be null. Empty shows the placeholder text and hides the
		// trailing label, and a price sets the label visible again for recycled rows.
		if (listInfo.getAveragePrice().equals("")) {
		holder.tv_dj.setText("暂定");
			holder.tv_house_parent_qian2.setVisibility(View.GONE);
		}else {
			holder.tv_dj.setText(listInfo.getAveragePrice());
			holder.tv_house_parent_qian2.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public class ViewHolder {
		private NoScrollListView lv2;
		private LinearLayout ll,ll_to_detail;
		private TextView tv,tv_house_parent_qian2,tv_name,tv_sq,tv_dj;
		private ImageView iv,iv_parent;
	}

}
