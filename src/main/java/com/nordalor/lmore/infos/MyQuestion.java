package com.nordalor.lmore.infos;

import com.nordalor.lmore.tools.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One question the user asked: its id, its title and when it was asked, as shown in the list.
 */
public class MyQuestion {
	private String id;
	private String title;
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * One entry per element of the array under key in object. The ask time ("questionTime") is
	 * turned into the same "yyyy-MM-dd  HH:mm" text MyQuizActivity gives a new question. A missing
	 * or empty array gives an empty list, never null.
	 */
	public static List<MyQuestion> parseMyQuestionList(JSONObject object, String key) {
		List<MyQuestion> myQuestionList = new ArrayList<MyQuestion>();
		JSONArray list = CommonTool.getJsonArry(object, key);
		try {
			if (list != null && list.length() > 0) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject obj = list.getJSONObject(i);
					MyQuestion myQuestion = new MyQuestion();
					myQuestion.setId(CommonTool.getJsonString(obj, "id"));
					myQuestion.setTitle(CommonTool.getJsonString(obj, "title"));
					myQuestion.setTime(CommonTool.getStringToDate(
							CommonTool.getJsonString(obj, "questionTime"), "yyyy-MM-dd  HH:mm"));
					myQuestionList.add(myQuestion);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return myQuestionList;
	}
}
