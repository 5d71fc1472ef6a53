/*
 * Binds ActInfo items to rows that show an image, a title, a like count and a heart button. A tap
 * on an enabled heart is applied to the item and the list first. Only then is the item's id
 * written into the hosting ActActivity's map2 and getHeart called, so the adapter relies on those
 * members of that activity.
 */
package com.nordalor.lmore.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordalor.lmore.R;
import com.nordalor.lmore.activity.ActActivity;
import com.nordalor.lmore.infos.ActInfo;
import com.nordalor.lmore.tools.CommonTool;

import java.util.List;

public class ActAdapter extends BaseAdapter {

	private ActActivity context;
	private List<ActInfo> list;//实体集合

	/**
	 * The list is kept by reference and must not be null, because getCount reads its size.
	 */
	public ActAdapter(ActActivity context, List<ActInfo> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the list reference without copying it, then redraws every visible row.
	 */
	public void setList(List<ActInfo> list) {
		this.list = list;
		notifyDataSetChanged();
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
		final ActInfo actInfo= list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_act, null);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.iv_activity);
			holder.iv_heart = (ImageView) convertView
					.findViewById(R.id.iv_heart);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_activity_content);
			holder.tv_like = (TextView) convertView
					.findViewById(R.id.tv_like);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null or empty image name falls back to the bundled placeholder. Otherwise the name is
		// appended to a fixed base address and loaded by ImageLoader, with the same placeholder
		// shown while loading.
		if(actInfo.getImg()!=null&&!"".equals(actInfo.getImg())){
			holder.iv.setTag(actInfo.getImg());
			ImageLoader.getInstance().displayImage(
					"http://images.example/"+actInfo.getImg(), 
					holder.iv, CommonTool.getOptions(R.drawable.aaa),
					null);
		}else {
			holder.iv.setImageResource(R.drawable.aaa);
		}

		holder.tv_content.setText(actInfo.getTitle());
		// num is captured when the row is bound, and a tap stores num + 1. For example, a row
		// bound with 7 likes stores 8.
		final int num=actInfo.getLikeNum();
		holder.tv_like.setText(num+"");

		// getClick must not be null. Only the exact text "true" enables the heart, so an item can
		// be liked once until its flag changes. A liked item shows the grey heart.
		if(actInfo.getClick().equals("true")){
			holder.iv_heart.setEnabled(true);
			holder.iv_heart.setImageResource(R.drawable.red_heart);
		}else {
			holder.iv_heart.setEnabled(false);
			holder.iv_heart.setImageResource(R.drawable.gray_heart);
		}

		holder.iv_heart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//去保存
				actInfo.setLikeNum(num+1);
				actInfo.setClick("false");
				notifyDataSetChanged();
				context.map2.put("id",actInfo.getId());
				context.getHeart();
			}
		});

		return convertView;
	}
	/**
	 * Holds the row's views on the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	public class ViewHolder {
		private ImageView iv,iv_heart;
		private TextView tv_content,tv_like;
	}

}
