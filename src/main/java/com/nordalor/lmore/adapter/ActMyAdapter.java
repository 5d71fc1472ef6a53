package com.nordalor.lmore.adapter;

import com.nordalor.lmore.activity.ActBranchActivity;
import com.nordalor.lmore.infos.CityAreaInfo;
import com.nordalor.lmore.infos.ShangquanInfo;

import java.util.List;

/**
 * Area column of ActBranchActivity's area popup. Tapping an area marks it selected and shows its
 * shopping districts in the ActSubAdapter column beside it.
 */
public class ActMyAdapter extends MyAdapter {
	private ActSubAdapter subAdapter;

	public ActMyAdapter(ActBranchActivity context, List<CityAreaInfo> list, ActSubAdapter subAdapter) {
		super(context, list);
		this.subAdapter = subAdapter;
	}

	@Override
	void showDistricts(List<ShangquanInfo> districts) {
		subAdapter.setList(districts);
	}
}
