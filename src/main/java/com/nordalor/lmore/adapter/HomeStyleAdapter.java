/*
 * Binds house-style entries into list rows for HousestyleActivity. Each row shows one
 * HouseStyleListInfo: its title, a visit count, the average price or a placeholder, an image,
 * coloured tag chips, and a nested ListView fed by a fresh StyleItemAdapter. Tapping the row's
 * ll_house_style area opens HouseDetailActivity for that entry and then finishes the hosting
 * activity. Row views are looked up again on every bind, so the ViewHolder only carries references
 * and caches nothing between calls.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordalor.lmore.R;
import com.nordalor.lmore.activity.HouseDetailActivity;
import com.nordalor.lmore.activity.HousestyleActivity;
import com.nordalor.lmore.infos.HouseStyleListInfo;
import com.nordalor.lmore.tools.CommonTool;

import java.util.List;

public class HomeStyleAdapter extends BaseAdapter {

	private List<HouseStyleListInfo> list;
	private LayoutInflater inflater;
	/**
	 * Typed as HousestyleActivity rather than Context so the row click can call finish() on it.
	 */
	HousestyleActivity context;
	
	public HomeStyleAdapter(HousestyleActivity context, List<HouseStyleListInfo> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final HouseStyleListInfo listInfo = list.get(position);
		ViewHolder holder;
		// The holder is created only with a newly inflated row, but all of its fields are
		// reassigned below on every call, recycled rows included.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_house_style_parent, null);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.ll_house_style = (LinearLayout) convertView.findViewById(R.id.ll_house_style);
		holder.ll_tag = (LinearLayout) convertView.findViewById(R.id.ll_tag);
		holder.tv_mc = (TextView) convertView.findViewById(R.id.tv_mc);
		holder.tv_house_style_qian1 = (TextView) convertView.findViewById(R.id.tv_house_style_qian1);
		holder.tv_dj = (TextView) convertView.findViewById(R.id.tv_dj);
		holder.tv_house_style_qian2 = (TextView) convertView.findViewById(R.id.tv_house_style_qian2);
		holder.tv_df = (TextView) convertView.findViewById(R.id.tv_df);
		holder.iv_house_style = (ImageView) convertView.findViewById(R.id.iv_house_style);
		
		holder.lv2 = (ListView) convertView.findViewById(R.id.lv2);
		// A new adapter is built on each bind from the current entry's child list, so a recycled
		// row's nested list never shows the previous entry's children.
		StyleItemAdapter adapter = new StyleItemAdapter(context, listInfo.getList(), true);
		holder.lv2.setAdapter(adapter);
		// The listener is replaced on every bind so it captures the current listInfo. finish()
		// after startActivity removes this screen from the back stack.
		holder.ll_house_style.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HouseDetailActivity.class);
				intent.putExtra("loupanId", listInfo.getId());
				context.startActivity(intent);
				context.finish();
			}
		});
		String tags = listInfo.getTag();
		// getTag() must not be null, since equals is called on it. An empty string clears ll_tag, so
		// a recycled row does not keep the previous row's tags.
		if (!tags.equals("")) {
			String[] tag = CommonTool.getTags(tags);
			addTags(tag, holder.ll_tag);
		} else {
			holder.ll_tag.removeAllViews();
		}
		// getVisitNum() must not be null. An empty value is shown as "0", so "" yields the text
		// "0人去过售楼部".
		String visitNum = listInfo.getVisitNum();
		if (visitNum.equals("")) {
			visitNum = "0";
		}
		holder.tv_df.setText(visitNum+"人去过售楼部");
		// getAveragePrice() must not be null. Both branches set the visibility of the two price
		// labels, because a recycled row may still carry the hidden state from an earlier entry.
		if (listInfo.getAveragePrice().equals("")) {
			holder.tv_house_style_qian1.setVisibility(View.GONE);
			holder.tv_house_style_qian2.setVisibility(View.GONE);
			holder.tv_dj.setText("暂定");
		}else {
			holder.tv_house_style_qian1.setVisibility(View.VISIBLE);
			holder.tv_house_style_qian2.setVisibility(View.VISIBLE);
			holder.tv_dj.setText(listInfo.getAveragePrice());
		}
		holder.tv_mc.setText(listInfo.getTitle());
		// With no image path, the row shows R.drawable.bbb. Otherwise the path is stored as the
		// view's tag and ImageLoader loads it from the fixed server prefix plus the path, with bbb
		// as the placeholder through CommonTool.getOptions.
		if (listInfo.getImg()==null||"".equals(listInfo.getImg())) {
			holder.iv_house_style.setImageResource(R.drawable.bbb);
		}else {
			holder.iv_house_style.setTag(listInfo.getImg());
			ImageLoader.getInstance().displayImage("http://house-server.example/" + listInfo.getImg(), holder.iv_house_style, CommonTool.getOptions(R.drawable.bbb),null);// imageListener 
		}
		return convertView;
	}
	
	/**
	 * Clears ll first so repeated binds do not stack chips. Each tag becomes a TextView with a
	 * 5-pixel right margin, and colours cycle by index modulo 3. For four tags, indexes 0 to 3
	 * come out purple, orange background with login_bac text, green, then purple again.
	 */
	public void addTags(String[] tags , LinearLayout ll){
		ll.removeAllViews();
		for (int i = 0; i<tags.length; i++) {
			TextView tv = new TextView( context);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 5, 0);
			tv.setLayoutParams(params);
			tv.setPadding(4, 2, 4, 2);
			tv.setText(tags[i]);
			tv.setGravity(Gravity.CENTER);
			if (i%3==0) {
				tv.setTextColor(context.getResources().getColor(R.color.purple));
				tv.setBackgroundResource(R.drawable.purple_bg);
			}else if (i%3==1) {
				tv.setTextColor(context.getResources().getColor(R.color.login_bac));
				tv.setBackgroundResource(R.drawable.orange_bg);
			}else if (i%3==2) {
				tv.setTextColor(context.getResources().getColor(R.color.green));
				tv.setBackgroundResource(R.drawable.green_bg);
			}
			ll.addView(tv);
		}
		
	}
	
	public class  ViewHolder{
		private LinearLayout ll_house_style,ll_tag;
		private ImageView iv_house_style;
		private TextView tv_mc,tv_house_style_qian1,tv_dj,tv_house_style_qian2,tv_df;
		private ListView lv2;
	}

}
