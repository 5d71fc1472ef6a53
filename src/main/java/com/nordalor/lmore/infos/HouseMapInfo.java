/*
 * Parses raw JSON text into one summary object: two totals taken from the "data" object, plus a
 * list of HouseNumInfo entries built from its "list" array. For each array element, the id, name,
 * house count, city, coordinates, area id and location are copied as strings.
 */
package com.nordalor.lmore.infos;

import com.nordalor.lmore.tools.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseMapInfo {

	private String totalNum;
	private String totalHouseNum;
	private List<HouseNumInfo> list;
	
	public String getTotalHouseNum() {
		return totalHouseNum;
	}
	public void setTotalHouseNum(String totalHouseNum) {
		this.totalHouseNum = totalHouseNum;
	}
	public List<HouseNumInfo> getList() {
		return list;
	}
	public void setList(List<HouseNumInfo> list) {
		this.list = list;
	}
	public String getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	/**
	 * The text is parsed inside the try, so a malformed string yields an info with no fields set,
	 * never null.
	 */
	public static HouseMapInfo parse(String res) {
		HouseMapInfo info = new HouseMapInfo();
		try {
			JSONObject obj = CommonTool.getJsonObj(new JSONObject(res), "data");
			info.setTotalNum(CommonTool.getJsonString(obj, "total"));
			info.setTotalHouseNum(CommonTool.getJsonString(obj, "totalHouseNum"));
			List<HouseNumInfo> list = new ArrayList<HouseNumInfo>();
			JSONArray array = CommonTool.getJsonArry(obj, "list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object2 = array.getJSONObject(i);
				HouseNumInfo info2 = new HouseNumInfo();
				info2.setId(CommonTool.getJsonString(object2, "id"));
				info2.setName(CommonTool.getJsonString(object2, "name"));
				// The per-entry count comes from the "houseNum" key and is stored through setNum.
				info2.setNum(CommonTool.getJsonString(object2, "houseNum"));
				info2.setCityId(CommonTool.getJsonString(object2, "cityId"));
				info2.setLatitude(CommonTool.getJsonString(object2, "latitude"));
				info2.setLongtitude(CommonTool.getJsonString(object2, "longitude"));
				info2.setAreaId(CommonTool.getJsonString(object2, "areaId"));
				info2.setLocation(CommonTool.getJsonString(object2, "location"));
				list.add(info2);
			}
			info.setList(list);
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
