package com.nordalor.lmore.adapter;

import android.content.Context;

import com.nordalor.lmore.R;
import com.nordalor.lmore.infos.HelpClassifyInfo;

import java.util.List;

/**
 * Grid of help categories on the help centre home, one cell per category showing its title.
 */
public class HelpCenterClassifyGvAdapter extends HelpClassifyAndHotAdapter {

	public HelpCenterClassifyGvAdapter(List<HelpClassifyInfo> list, Context context) {
		super(context, list, R.layout.item_help_center_classify_gv, R.id.tv_help_center_classify_gv);
	}
}
