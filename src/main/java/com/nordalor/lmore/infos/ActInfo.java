package com.nordalor.lmore.infos;

import com.nordalor.lmore.tools.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event of the event list. click is "true" while the heart may still be tapped.
 */
public class ActInfo {
	private String id;
	private String title;
	private String img;
	private int likeNum;
	private String click;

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	/**
	 * One event per element of the "data" array; every parsed event starts with its heart
	 * enabled. On a JSON error the events read so far are returned, never null.
	 */
	public static List<ActInfo> parse(String res) {
		List<ActInfo> list = new ArrayList<ActInfo>();
		try {
			JSONArray array = CommonTool.getJsonArry(new JSONObject(res), "data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ActInfo info = new ActInfo();
				info.setId(CommonTool.getJsonString(obj, "id"));
				info.setTitle(CommonTool.getJsonString(obj, "title"));
				info.setImg(CommonTool.getJsonString(obj, "firstPicUrl"));
				info.setLikeNum(Integer.parseInt(CommonTool.getJsonString(obj, "likeNum")));
				info.setClick("true");
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
