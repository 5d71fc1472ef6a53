/*
 * Shows the user's questions in a list: each row binds one MyQuestion's title and time into a
 * reused item_my_quiz view. The list is kept by reference, so changes the caller makes appear only
 * when the list view rebinds.
 */
package com.nordalor.lmore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.infos.MyQuestion;

import java.util.List;

/**
 * The user's own questions, each row with the question and when it was asked.
 */
public class MyQuizAdapter extends BaseAdapter {
	private Context context;
	private List<MyQuestion> list;

	public MyQuizAdapter(Context context, List<MyQuestion> list) {
		this.context = context;
		this.list = list;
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
		// A recycled row already carries its ViewHolder as its tag, so the two findViewById
		// lookups run once per inflated row, not on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_quiz, null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_item_my_quiz);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_item_my_quiz_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyQuestion myQuestion = list.get(position);
		holder.tv_title.setText(myQuestion.getTitle());
		// getTime is shown as stored, because parseMyQuestionList has already formatted it.
		holder.tv_time.setText(myQuestion.getTime());
		return convertView;
	}

	public class ViewHolder {
		private TextView tv_title, tv_time;
	}
}
