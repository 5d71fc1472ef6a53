/*
 * Turns a parsed JSON response into a list of estate entries, each holding its own list of
 * HouseInfo units. The static parse method reads the "list" array and copies each element's string
 * fields into a new HouseListInfo through its setters. It then walks that element's "houses" array
 * and builds a HouseInfo for each unit, marking only the first two units of every estate as shown.
 * The flag field is not touched by parse, so only setFlag changes it.
 */
package com.nordalor.lmore.infos;

import com.nordalor.lmore.tools.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseListInfo {

	private String id;
	private String img;
	private String title;
	private String averagePrice;
	private String cityId;
	private String aear;
	private String longtitude;
	private String latitude;
	private String tag;
	private String location;
	private String visitNum;
	private List<HouseInfo> list;
	/**
	 * Starts false, so every entry returned by parse begins unflagged.
	 */
	private boolean flag = false;

	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getVisitNum() {
		return visitNum;
	}
	public void setVisitNum(String visitNum) {
		this.visitNum = visitNum;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getAear() {
		return aear;
	}
	public void setAear(String aear) {
		this.aear = aear;
	}
	public String getLongtitude() {
		return longtitude;
	}
	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAveragePrice() {
		return averagePrice;
	}
	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}
	public List<HouseInfo> getList() {
		return list;
	}
	public void setList(List<HouseInfo> list) {
		this.list = list;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * Only obj is read. The returned list is never null: on a JSON error, the entries added before
	 * the failing element are still returned.
	 */
	public static List<HouseListInfo> parse(JSONObject obj,String res) {
		List<HouseListInfo> list = new ArrayList<HouseListInfo>();
		try {
			JSONArray array1 = CommonTool.getJsonArry(obj, "list");
			for (int i = 0; i < array1.length(); i++) {
				JSONObject obj_arry = array1.getJSONObject(i);
				HouseListInfo info = new HouseListInfo();
				// A fresh unit list is made for each estate, so no two estates share one list.
				List<HouseInfo> list2 = new ArrayList<HouseInfo>();
				info.setId(CommonTool.getJsonString(obj_arry, "id"));
				info.setImg(CommonTool.getJsonString(obj_arry, "firstPicUrl"));
				info.setTitle(CommonTool.getJsonString(obj_arry, "name"));
				info.setCityId(CommonTool.getJsonString(obj_arry, "cityId"));
				// The "shoppingDistrict" value goes into the aear field, while HouseStyleListInfo
				// fills its matching field from "areaId".
				info.setAear(CommonTool.getJsonString(obj_arry,"shoppingDistrict"));
				info.setAveragePrice(CommonTool.getJsonString(obj_arry,"averagePrice"));
				info.setLocation(CommonTool.getJsonString(obj_arry, "location"));
				// The JSON key is spelled "longitude", while the field and its setter keep the
				// longtitude spelling.
				info.setLongtitude(CommonTool.getJsonString(obj_arry, "longitude"));
				info.setLatitude(CommonTool.getJsonString(obj_arry, "latitude"));
				info.setTag(CommonTool.getJsonString(obj_arry, "tag"));
				info.setVisitNum(CommonTool.getJsonString(obj_arry, "visitNum"));
				JSONArray array_houses = CommonTool.getJsonArry(obj_arry,"houses");
				for (int j = 0; j < array_houses.length(); j++) {
					JSONObject obj_house = array_houses.getJSONObject(j);
					HouseInfo info2 = new HouseInfo();
					info2.setId(CommonTool.getJsonString(obj_house, "id"));
					info2.setEstateId(CommonTool.getJsonString(obj_house,"estateId"));
					info2.setRooms(CommonTool.getJsonString(obj_house, "roomNum"));
					info2.setSqures(CommonTool.getJsonString(obj_house,"houseArea"));
					info2.setAllPrice(CommonTool.getJsonString(obj_house,"totalPrice"));
					info2.setIsTeam(CommonTool.getJsonString(obj_house,"isGroupbuy"));
					info2.setTag(CommonTool.getJsonString(obj_house, "tag"));
					info2.setHouseStyle(CommonTool.getJsonString(obj_house, "title"));
					info2.setHouseNum(CommonTool.getJsonString(obj_house, "houseNum"));
					info2.setRoomStyle(CommonTool.getJsonString(obj_house, "introduction"));
					// isShow is stored as the string "true" or "false", not as a boolean. For an
					// estate with 5 units, j=0 and j=1 get "true" and j=2 to 4 get "false".
					if (j < 2) {
						info2.setIsShow("true");
					} else {
						info2.setIsShow("false");
					}
                    list2.add(info2);
				}
				info.setList(list2);
				list.add(info);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
