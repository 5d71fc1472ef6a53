/*
 * Binds a list of HouseInfo layouts into rows for HousestyleActivity, each showing rooms, floor
 * area, name, units on sale, total price, a team badge and tags. getView reuses a row through the
 * ViewHolder kept in the view's tag, then rebinds every field and the click listener from the
 * current item, so nothing from a recycled row carries over. A tap on a row starts
 * HomeDetailActivity with the item's id under "huxingId" and finishes the hosting activity. Tag
 * text is split by CommonTool.getTags and drawn by addTagsUpToThree.
 */
package com.nordalor.lmore.adapter;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.activity.HomeDetailActivity;
import com.nordalor.lmore.activity.HousestyleActivity;
import com.nordalor.lmore.infos.HouseInfo;
import com.nordalor.lmore.tools.CommonTool;

import java.util.List;

public class StyleItemAdapter extends BaseAdapter {

	private List<HouseInfo> list;
	private LayoutInflater inflater;
	private HousestyleActivity context;
	private boolean flag;

	public StyleItemAdapter(HousestyleActivity context,
			List<HouseInfo> list, boolean flag) {
		this.context = context;
		this.list = list;
		this.flag = flag;
		inflater = LayoutInflater.from(context);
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
		// Final so the click listener below captures this row's item; the listener is replaced on
		// every bind, so a recycled row always opens the item it currently shows.
		final HouseInfo info = list.get(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			// A new view gets an empty holder in its tag; the holder's fields are filled just
			// below on every call, whether the view is new or recycled.
			convertView = inflater.inflate(R.layout.item_house_child_item, null);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
		viewHolder.ll_tag = (LinearLayout) convertView
				.findViewById(R.id.ll_tag);
		viewHolder.tv_rooms = (TextView) convertView.findViewById(R.id.tv_rooms);
		viewHolder.tv_squres = (TextView) convertView
				.findViewById(R.id.tv_squres);
		viewHolder.iv_house_team = (ImageView) convertView
				.findViewById(R.id.iv_house_team);
		viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		viewHolder.tv_zs = (TextView) convertView.findViewById(R.id.tv_zs);
		viewHolder.tv_house_price = (TextView) convertView
				.findViewById(R.id.tv_house_price);
		viewHolder.tv_house_qian2 = (TextView) convertView
				.findViewById(R.id.tv_house_qian2);

		viewHolder.ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HomeDetailActivity.class);
				intent.putExtra("huxingId", info.getId());
				context.startActivity(intent);
				// Finishing the style screen takes it off the back stack, so pressing back on the
				// detail screen does not return to this list.
				context.finish();
			}
		});

		// Only the exact string "1" shows the team badge; any other value hides it with GONE,
		// which also frees its space in the layout.
		if (info.getIsTeam().equals("1")) {
			viewHolder.iv_house_team.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_house_team.setVisibility(View.GONE);
		}
		viewHolder.tv_rooms.setText(info.getRooms() + "室");
		viewHolder.tv_squres.setText(info.getSqures() + "平");
		viewHolder.tv_name.setText(info.getHouseStyle());
		viewHolder.tv_zs.setText("在售" + info.getHouseNum() + "套");
		// An empty or "0" total price shows a fixed placeholder text instead of a number and hides
		// tv_house_qian2; any other string is shown exactly as given.
		if (info.getAllPrice().equals("") || info.getAllPrice().equals("0")) {
			viewHolder.tv_house_price.setText("暂定");
			viewHolder.tv_house_qian2.setVisibility(View.GONE);
		} else {
			viewHolder.tv_house_qian2.setVisibility(View.VISIBLE);
			viewHolder.tv_house_price.setText(info.getAllPrice());
		}
		String tags = info.getTag();
		// With no tags the container is emptied, since a recycled row may still hold the tags of
		// the item it showed before.
		if (!tags.equals("")) {
			String[] tag = CommonTool.getTags(tags);
			addTagsUpToThree(tag, viewHolder.ll_tag);
		} else {
			viewHolder.ll_tag.removeAllViews();
		}

		return convertView;
	}
	
	public void setFlag(boolean flag){
		this.flag = flag;
	}


	// Shows at most three tags, followed by "..." when there are more
	public void addTagsUpToThree(String[] tags, LinearLayout ll) {
		// Clearing first keeps tags added on an earlier bind of this recycled row from piling up.
		ll.removeAllViews();
		// Each tag gets a light-gray centered TextView with a 10-pixel right margin; index 3 shows
		// "..." in place of its text, and views from index 4 on are built but not added. Example:
		// five tags a to e add "a", "b", "c", "..."; three tags add all three with no "...";
		// exactly four tags show "..." in place of the fourth.
		for (int i = 0; i < tags.length; i++) {
			TextView tv = new TextView(context);
			if (i != 3) {
				tv.setText(tags[i]);
			}else{
				tv.setText("...");
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 10, 0);
			tv.setLayoutParams(params);
			tv.setTextColor(context.getResources().getColor(R.color.light_gray));
			tv.setGravity(Gravity.CENTER);
			if (i < 4) {
				ll.addView(tv);
			}
		}
	}

	/**
	 * Holds the row's child views; its fields are looked up again on every getView call and are
	 * read only by this adapter.
	 */
	public class ViewHolder {
		private LinearLayout ll;
		private TextView tv_rooms;
		private TextView tv_squres;
		private ImageView iv_house_team;
		private TextView tv_name;
		private TextView tv_zs;
		private TextView tv_house_price;
		private TextView tv_house_qian2;
		private LinearLayout ll_tag;
	}

}
