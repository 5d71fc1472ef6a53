/*
 * Holds one listing entry as plain text fields and builds lists of these entries from a JSON
 * response. parse reads the response's "data" array and copies each element's keys into a new
 * instance through the setters, keeping every value as the string it read.
 */
package com.nordalor.lmore.infos;

import com.nordalor.lmore.tools.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllStyleInfo {
	private String id;
	private String estateId;
	/**
	 * Filled from the "firstPicUrl" key, so it holds one URL string as it was received.
	 */
	private String picUrls;
	private String title;
	private String isGroupbuy;
	private String tag;
	private String preferentialTag;
	private String houseNum;
	private String totalPrice;

	
	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getEstateId() {
		return estateId;
	}


	public void setEstateId(String estateId) {
		this.estateId = estateId;
	}


	public String getPicUrls() {
		return picUrls;
	}


	public void setPicUrls(String picUrls) {
		this.picUrls = picUrls;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getIsGroupbuy() {
		return isGroupbuy;
	}


	public void setIsGroupbuy(String isGroupbuy) {
		this.isGroupbuy = isGroupbuy;
	}


	public String getTag() {
		return tag;
	}


	public void setTag(String tag) {
		this.tag = tag;
	}


	public String getPreferentialTag() {
		return preferentialTag;
	}


	public void setPreferentialTag(String preferentialTag) {
		this.preferentialTag = preferentialTag;
	}


	public String getHouseNum() {
		return houseNum;
	}


	public void setHouseNum(String houseNum) {
		this.houseNum = houseNum;
	}


	public String getTotalPrice() {
		return totalPrice;
	}


	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}


	/**
	 * 解析户型方法
	 * 
	 * @param res
	 * @return
	 */
	public static List<AllStyleInfo> parse(String res) {
		// A JSONException ends parsing and returns the entries added so far; if res itself cannot
		// be parsed, that is an empty list.
		List<AllStyleInfo> list = new ArrayList<AllStyleInfo>();
		try {
			JSONObject obj = new JSONObject(res);
			JSONArray arry = CommonTool.getJsonArry(obj, "data");
			for (int i=0;i<arry.length();i++) {
				JSONObject obj2 =arry.getJSONObject(i);
				AllStyleInfo style = new AllStyleInfo();
				style.setId(CommonTool.getJsonString(obj2,"id"));
				style.setEstateId(CommonTool.getJsonString(obj2, "estateId"));
				style.setPicUrls(CommonTool.getJsonString(obj2,"firstPicUrl"));
				style.setTitle(CommonTool.getJsonString(obj2, "title"));
				style.setIsGroupbuy(CommonTool.getJsonString(obj2,"isGroupbuy"));
				style.setTag(CommonTool.getJsonString(obj2, "tag"));
				style.setPreferentialTag(CommonTool.getJsonString(obj2,"preferentialTag"));
				style.setHouseNum(CommonTool.getJsonString(obj2, "houseNum"));
				// JSON key names match the field names except firstPicUrl, so a new key needs both
				// a field and a line here.
				style.setTotalPrice(CommonTool.getJsonString(obj2,"totalPrice"));
				list.add(style);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
