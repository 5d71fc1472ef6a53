/*
 * Drives the total-price filter popup in HouseActivity, one label per row. Tapping a row dismisses
 * context.pw_price and maps the row position to a lower and upper bound held in price and
 * endPrice. It then relabels rb_all_price, writes the bounds into context.map_list as
 * "totalPriceFrom" and "totalPriceTo", and calls context.getListData() to reload. The bounds come
 * from the position, not from the label text, so the list order must match the mapping.
 */
package com.nordalor.lmore.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.activity.HouseActivity;

import java.util.List;

public class HousePriceAdapter extends BaseAdapter {

	private List<String> list;
	private LayoutInflater inflater;
	private HouseActivity context;
	/**
	 * Last selected range. An empty string means that side has no bound.
	 */
	private String price = "";
	private String endPrice = "";
	
	public HousePriceAdapter(HouseActivity context, List<String> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}
	public String getEndPrice() {
		return endPrice;
	}

	public void setEndPrice(String endPrice) {
		this.endPrice = endPrice;
	}
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_price_pw, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.textview);
		LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.colorlayout);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context.pw_price!=null) {
					context.pw_price.dismiss();
				}
				// Row 0 clears both bounds and restores the button's default label instead of
				// showing the row text.
				if (position==0) {
					setPrice("");
					setEndPrice("");
					context.rb_all_price.setText("总价");
				}else {
					// For rows 1 to 10, row n gives (n-1)*100 to n*100, so row 3 yields "200" to
					// "300". Row 11 yields "1000" with an empty upper bound. Rows above 11 leave
					// the previous bounds in place but still take their own label.
					if (position==1) {
						setPrice("0");
						setEndPrice("100");
					}
					if (position==2) {
						setPrice("100");
						setEndPrice("200");
					}
					if (position==3) {
						setPrice("200");
						setEndPrice("300");
					}
					if (position==4) {
						setPrice("300");
						setEndPrice("400");
					}if (position==5) {
						setPrice("400");
						setEndPrice("500");
					}
					if (position==6) {
						setPrice("500");
						setEndPrice("600");
					}
					if (position==7) {
						setPrice("600");
						setEndPrice("700");
					}
					if (position==8) {
						setPrice("700");
						setEndPrice("800");
					}
					if (position==9) {
						setPrice("800");
						setEndPrice("900");
					}
					if (position==10) {
						setPrice("900");
						setEndPrice("1000");
					}
					if (position==11) {
						setPrice("1000");
						setEndPrice("");
					}
					context.rb_all_price.setText(list.get(position));
				}
				// The map entries are written before getListData() so the reload reads the new
				// bounds.
				context.rb_all_price.setChecked(false);
				context.map_list.put("totalPriceFrom", getPrice());
				context.map_list.put("totalPriceTo", getEndPrice());
				context.getListData();
			}
		});
		tv.setText(list.get(position));
		return convertView;
	}

}
