package com.nordalor.lmore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordalor.lmore.R;

/**
 * Loan terms of the mortgage calculator: row n (from 0) is n+1 years, shown as "n+1年" and
 * "(n+1)*12期", the same text MortgageSingleActivity shows for the picked row.
 */
public class MortgageTimeAdapter extends BaseAdapter {
	// 贷款年限 1 到 30 年
	private static final int YEARS = 30;
	private Context context;

	public MortgageTimeAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return YEARS;
	}

	@Override
	public Object getItem(int position) {
		return position + 1;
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
					R.layout.item_mortgage_time, null);
			holder.tv_year = (TextView) convertView
					.findViewById(R.id.tv_item_mortgage_time);
			holder.tv_month = (TextView) convertView
					.findViewById(R.id.tv_item_mortgage_time2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_year.setText((position + 1) + "年");
		holder.tv_month.setText((position + 1) * 12 + "期");
		return convertView;
	}

	public class ViewHolder {
		private TextView tv_year, tv_month;
	}
}
