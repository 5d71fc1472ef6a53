package com.nordalor.lmore.infos;

import com.nordalor.lmore.tools.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A help category or a question of the help centre: its id and its title.
 */
public class HelpClassifyInfo {
	private String id;
	private String title;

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

	/**
	 * One entry per element of the array under key in object. A missing or empty array gives an
	 * empty list, never null.
	 */
	public static List<HelpClassifyInfo> parseHelpClassifyIfoList(JSONObject object, String key) {
		List<HelpClassifyInfo> helpClassifyInfoList = new ArrayList<HelpClassifyInfo>();
		JSONArray list = CommonTool.getJsonArry(object, key);
		try {
			if (list != null && list.length() > 0) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject obj = list.getJSONObject(i);
					HelpClassifyInfo info = new HelpClassifyInfo();
					info.setId(CommonTool.getJsonString(obj, "id"));
					info.setTitle(CommonTool.getJsonString(obj, "title"));
					helpClassifyInfoList.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return helpClassifyInfoList;
	}
}
