/*
 * Binds each HelpClassifyQuestionInfo to a row whose three TextViews are found once and kept in a
 * ViewHolder on the row's tag, so recycled rows skip findViewById. The constructor keeps the given
 * list object itself, and it must be non-null because getCount reads its size.
 */
package com.nordalor.lmore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.infos.HelpClassifyQuestionInfo;

import java.util.List;

/**
 * Questions of one help category, each row with its number, the question and its answer.
 */
public class HelpClassifyQuestionAdapter extends BaseAdapter {
	private List<HelpClassifyQuestionInfo> list;
	private Context context;

	public HelpClassifyQuestionAdapter(List<HelpClassifyQuestionInfo> list, Context context) {
		this.list = list;
		this.context = context;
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
		// Ids are just positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder, set when it was first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_help_classify_answer, null);
			holder.tv_number = (TextView) convertView
					.findViewById(R.id.tv_help_classify_question_number);
			holder.tv_question = (TextView) convertView
					.findViewById(R.id.tv_help_classify_question);
			holder.tv_answer = (TextView) convertView
					.findViewById(R.id.tv_help_classify_question_answer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HelpClassifyQuestionInfo info = list.get(position);
		// The number gets a trailing dot: 3 shows as "3.".
		holder.tv_number.setText(info.getNumber() + ".");
		// helpClassify holds the question text.
		holder.tv_question.setText(info.getHelpClassify());
		holder.tv_answer.setText(info.getAnswer());
		return convertView;
	}

	public class ViewHolder {
		private TextView tv_number, tv_question, tv_answer;
	}
}
