/*
 * Renders HouseInfo child rows inside a nested list. The flag chooses which rows' ll content is
 * visible: when true all are visible, and when false only children whose getIsShow() equals "true"
 * appear. Tapping ll opens HomeDetailActivity with the child id under "huxingId". setFlag switches
 * the mode and refreshes the list, and tag labels are capped at four views by addTagsUpToThree.
 */
package com.nordalor.lmore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.activity.HomeDetailActivity;
import com.nordalor.lmore.infos.HouseInfo;
import com.nordalor.lmore.tools.CommonTool;

import java.util.List;

public class ItemAdapter extends BaseAdapter {

	private List<HouseInfo> list;
	private LayoutInflater inflater;
	// 判断是否要展开
	private boolean flag;
	Context context;
	
	public ItemAdapter(Context context, List<HouseInfo> list, boolean flag) {
		this.context = context;
		this.list = list;
		this.flag = flag;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final HouseInfo info = list.get(position);
		ViewHolder holder;
		// The holder is created only with a new row, but its fields are refreshed from
		// findViewById on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_house_child_item,
					null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
		holder.ll_tag = (LinearLayout) convertView.findViewById(R.id.ll_tag);
		holder.tv_rooms = (TextView) convertView.findViewById(R.id.tv_rooms);
		holder.tv_squres = (TextView) convertView.findViewById(R.id.tv_squres);
		holder.tv_house_qian2 = (TextView) convertView
				.findViewById(R.id.tv_house_qian2);
		holder.iv_house_team = (ImageView) convertView
				.findViewById(R.id.iv_house_team);
		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.tv_zs = (TextView) convertView.findViewById(R.id.tv_zs);
		holder.tv_house_price = (TextView) convertView
				.findViewById(R.id.tv_house_price);
		if (flag) {
			holder.ll.setVisibility(View.VISIBLE);
		} else {
			// getIsShow() must not be null and must equal exactly "true" to stay visible in
			// collapsed mode.
			if (info.getIsShow().equals("true")) {
				holder.ll.setVisibility(View.VISIBLE);
			} else {
				holder.ll.setVisibility(View.GONE);
			}
		}
		holder.ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HomeDetailActivity.class);
				intent.putExtra("huxingId", info.getId());
				context.startActivity(intent);
			}
		});
		// The team icon shows only when getIsTeam() is exactly "1". Any other non-null value hides
		// it.
		if (info.getIsTeam().equals("1")) {
			holder.iv_house_team.setVisibility(View.VISIBLE);
		} else {
			holder.iv_house_team.setVisibility(View.GONE);
		}
		holder.tv_rooms
				.setText(info.getRooms() + "室");
		holder.tv_squres.setText(info.getSqures() + "平");
		holder.tv_name.setText(info.getHouseStyle());
		holder.tv_zs.setText("在售" + info.getHouseNum() + "套");
		// getAllPrice() must not be null. Empty shows the placeholder and hides tv_house_qian2,
		// and a price makes it visible again.
		if (info.getAllPrice().equals("")) {
			holder.tv_house_price.setText("暂定");
			holder.tv_house_qian2.setVisibility(View.GONE);
		}else {
			holder.tv_house_price.setText(info.getAllPrice());
			holder.tv_house_qian2.setVisibility(View.VISIBLE);
		}
		// getTag() must not be null. An empty tag string clears ll_tag, so a recycled row does not
		// keep old chips.
		String tag = info.getTag();
		if (!tag.equals("")) {
			String[] tags = CommonTool.getTags(tag);
			addTagsUpToThree(tags , holder.ll_tag);
		}else {
			holder.ll_tag.removeAllViews();
		}
		return convertView;
	}

	/**
	 * notifyDataSetChanged() makes every row rebind under the new visibility rule.
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
		notifyDataSetChanged();
	}

	/**
	 * Clears ll, then adds at most four views. Indexes 0 to 2 show their tag, index 3 shows "...",
	 * and later indexes are built but not added. Five tags give three tags plus "...". Exactly
	 * four tags also give three plus "...", with the fourth tag replaced.
	 */
	public void addTagsUpToThree(String[] tags , LinearLayout ll){
		 ll.removeAllViews();
		for (int i = 0; i<tags.length; i++) {
			TextView tv = new TextView( context);
			if (i!=3) {
				tv.setText(tags[i]);
			} else {
				tv.setText("...");
			}
			LayoutParams params = new LayoutParams( LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 10, 0);
			tv.setLayoutParams(params);
			tv.setTextColor(context.getResources().getColor(R.color.light_gray));
			tv.setGravity(Gravity.CENTER);
			if (i<4) {
				ll.addView(tv);
			}
		}
		
	}
	
	public class ViewHolder {
		private LinearLayout ll,ll_tag;
		private TextView tv_rooms, tv_squres, tv_house_qian2, tv_name, tv_zs,
				tv_house_price;
		private ImageView iv_house_team;
	}
}
