/*
 * Lists shopping districts for an area picker hosted by ActBranchActivity and applies a tapped
 * choice back to that activity. A tap closes pw_aear if it exists and updates the tv_aear label.
 * It also updates area_major or area_act, depending on whether ara is "major" or "act". Then it
 * broadcasts the row's area id and district id with ara as the intent action. Row 0 is the
 * whole-area entry and uses the area name, while other rows use their district name.
 */
package com.nordalor.lmore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.activity.ActBranchActivity;
import com.nordalor.lmore.infos.ShangquanInfo;

import java.util.ArrayList;
import java.util.List;

public class ActSubAdapter extends BaseAdapter {
	public int foodpoition;
	LayoutInflater layoutInflater;
	/**
	 * The adapter owns this list; setList clears and refills it, so a null argument leaves the
	 * picker empty.
	 */
	private List<ShangquanInfo> districts = new ArrayList<ShangquanInfo>();
	/**
	 * Holds the last chosen district name, or "" after row 0 is tapped.
	 */
	private String region = "";//商圈名称
	private ActBranchActivity context;

	public ActSubAdapter(ActBranchActivity context){
		this.context = context;
		// The inflater is fetched once from the activity and reused for every row.
		layoutInflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	public void setList(List<ShangquanInfo> c){
		districts.clear();
		if(c!=null){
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

	@Override
	public int getCount() {
		return districts.size();
	}

	@Override
	public Object getItem(int position) {
		return districts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.sublist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.textview1);
			viewHolder.ll_sub = (LinearLayout) convertView
					.findViewById(R.id.ll_sub);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A fresh listener is attached on every bind, so a recycled row always acts on the
		// position it currently shows.
		viewHolder.ll_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(context.pw_aear!=null){
					context.pw_aear.dismiss();
				}
				// Row 0 clears region. The label and the ara-selected field take the area name,
				// unless it is null, empty or the literal "不限"; in those cases both reset to "区域".
				if(position==0){
					setRegion("");
					String s2=districts.get(position).getArea();
					if(s2!=null&&!s2.equals("不限")&&!s2.equals("")){
						if (context.ara.equals("major")) {
							context.area_major=s2;
						}else {
							if (context.ara.equals("act")) {
								context.area_act=s2;
							}
						}
						context.tv_aear.setText(s2);
					}else {
						if (context.ara.equals("major")) {
							context.area_major="区域";
						}else {
							if (context.ara.equals("act")) {
								context.area_act="区域";
							}
						}
						context.tv_aear.setText("区域");
					}
				}else{
					// Other rows copy the district name into region, the label and the
					// ara-selected field. If ara is neither value, only the label and region
					// change.
					setRegion(districts.get(position).getShoppingDistrict());
					context.tv_aear.setText(getRegion());
					if (context.ara.equals("major")) {
						context.area_major=districts.get(position).getShoppingDistrict();
					}else {
						if (context.ara.equals("act")) {
							context.area_act=districts.get(position).getShoppingDistrict();
						}
					}
				}

				//获取选中的item id 并发送广播
				Intent intent=new Intent();
				// Both ids come from the tapped row, row 0 included. If ara matches neither value,
				// the intent is sent without an action.
				intent.putExtra("quyuId",districts.get(position).getAreaId());
				intent.putExtra("shangquanId",districts.get(position).getShoppingDistrictId());
				if (context.ara.equals("major")) {
					intent.setAction("major");
				}else {
					if (context.ara.equals("act")) {
						intent.setAction("act");
					}
				}
				context.sendBroadcast(intent);
			}
		});
		// The row text is always the district name, even on row 0, whose click uses the area name
		// instead.
		viewHolder.textView.setText(districts.get(position).getShoppingDistrict());

		return convertView;
	}

	public static class ViewHolder {
		public TextView textView;
		public LinearLayout ll_sub;
	}
}
