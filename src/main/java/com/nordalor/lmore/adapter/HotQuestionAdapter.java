package com.nordalor.lmore.adapter;

import android.content.Context;

import com.nordalor.lmore.R;
import com.nordalor.lmore.infos.HelpClassifyInfo;

import java.util.List;

/**
 * Hot questions on the help centre home, one row per question showing its title.
 */
public class HotQuestionAdapter extends HelpClassifyAndHotAdapter {

	public HotQuestionAdapter(Context context, List<HelpClassifyInfo> list) {
		super(context, list, R.layout.item_hot_qusetion, R.id.tv_item_hot_question);
	}
}
