package com.nordalor.lmore.adapter;

import com.nordalor.lmore.activity.MortgageSingleActivity;

/**
 * Provident-fund loan rates: row n is context.str_str[n] with context.fl1[n], e.g. "小于等于五年(3.0%)",
 * the same text MortgageSingleActivity shows for the picked row.
 */
public class MortgageInterestAdapter1 extends MortgageInterestAdapter {

	public MortgageInterestAdapter1(MortgageSingleActivity context) {
		super(context, context.str_str, context.fl1);
	}
}
