package com.nordalor.lmore.infos;

import com.nordalor.lmore.tools.CommonTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail of one event. picUrl holds the picture paths separated by commas.
 */
public class ActDetailInfo {
	private String title;
	private String content;
	private String picUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * The fields are read from the "data" object of the reply. On a JSON error the info is still
	 * returned, with the fields read so far.
	 */
	public static ActDetailInfo parse(String res) {
		ActDetailInfo info = new ActDetailInfo();
		try {
			JSONObject obj = CommonTool.getJsonObj(new JSONObject(res), "data");
			info.setTitle(CommonTool.getJsonString(obj, "title"));
			info.setContent(CommonTool.getJsonString(obj, "content"));
			info.setPicUrl(CommonTool.getJsonString(obj, "picUrl"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
