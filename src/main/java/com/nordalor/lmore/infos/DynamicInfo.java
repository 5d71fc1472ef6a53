package com.nordalor.lmore.infos;

import com.nordalor.lmore.tools.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One look case of the dynamic tab: who, which estate, its status and how long ago (time in the
 * unit timeName, e.g. 3 and "小时").
 */
public class DynamicInfo {
	private String headImg;
	private String name;
	private String phone;
	private String statusContent;
	private String address;
	private String time;
	private String timeName;

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getStatusContent() {
		return statusContent;
	}

	public void setStatusContent(String statusContent) {
		this.statusContent = statusContent;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTimeName() {
		return timeName;
	}

	public void setTimeName(String timeName) {
		this.timeName = timeName;
	}

	/**
	 * New entries are appended to the given list, or to a new list if it is null, and that list
	 * is returned. A missing or empty array leaves the list unchanged.
	 */
	public static List<DynamicInfo> parseDynamicList(JSONObject object, String key, List<DynamicInfo> dynamicInfoList) {
		if (dynamicInfoList == null) {
			dynamicInfoList = new ArrayList<DynamicInfo>();
		}
		JSONArray list = CommonTool.getJsonArry(object, key);
		try {
			if (list != null && list.length() > 0) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject obj = list.getJSONObject(i);
					DynamicInfo info = new DynamicInfo();
					info.setHeadImg(CommonTool.getJsonString(obj, "imgUrl"));
					info.setName(CommonTool.getJsonString(obj, "name"));
					info.setPhone(CommonTool.getJsonString(obj, "phone"));
					info.setStatusContent(CommonTool.getJsonString(obj, "statusContent"));
					info.setAddress(CommonTool.getJsonString(obj, "address"));
					info.setTime(CommonTool.getJsonString(obj, "time"));
					info.setTimeName(CommonTool.getJsonString(obj, "timeName"));
					dynamicInfoList.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dynamicInfoList;
	}
}
