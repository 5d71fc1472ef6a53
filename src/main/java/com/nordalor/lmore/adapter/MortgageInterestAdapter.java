/*
 * Supplies the rows of a loan rate list: each row joins a label from one array with a rate from a
 * parallel double array, and getItem hands back the bare rate. The public constructor takes both
 * arrays from the activity, while the package-private one lets MortgageInterestAdapter1 pass a
 * different pair.
 */
package com.nordalor.lmore.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.activity.MortgageSingleActivity;

/**
 * Commercial loan rates: row n is context.str[n] with context.fl[n], e.g. "7折(3.78%)", the
 * same text MortgageSingleActivity shows for the picked row.
 */
public class MortgageInterestAdapter extends BaseAdapter {
	private MortgageSingleActivity context;
	private String[] str;
	private double[] fl;

	public MortgageInterestAdapter(MortgageSingleActivity context) {
		this(context, context.str, context.fl);
	}

	MortgageInterestAdapter(MortgageSingleActivity context, String[] str, double[] fl) {
		this.context = context;
		this.str = str;
		this.fl = fl;
	}

	@Override
	public int getCount() {
		// The count follows str only, so fl needs at least as many entries or getItem and getView
		// throw ArrayIndexOutOfBoundsException.
		return str.length;
	}

	@Override
	public Object getItem(int position) {
		return fl[position];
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
					R.layout.item_mortgage_interest, null);
			holder.tv_interest = (TextView) convertView
					.findViewById(R.id.tv_item_mortgage_interest);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The rate is a double, so Java prints 3.0 as "3.0" and the row reads "(3.0%)" rather than
		// "(3%)".
		holder.tv_interest.setText(str[position] + fl[position] + "%)");
		return convertView;
	}

	public class ViewHolder {
		private TextView tv_interest;
	}
}
