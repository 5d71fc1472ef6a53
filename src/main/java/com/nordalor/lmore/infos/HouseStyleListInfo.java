/*
 * Parses raw JSON text describing one estate into a single HouseStyleListInfo with its units. The
 * nested "data" object supplies the estate fields, and its "houses" array supplies HouseInfo
 * items, read with the same per-unit keys HouseListInfo uses. Unlike that list parser, every unit
 * here is marked as shown, and the area field is filled from "areaId". flag starts false, and only
 * setFlag changes it.
 */
package com.nordalor.lmore.infos;

import com.nordalor.lmore.tools.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseStyleListInfo {
	
	private String id;
	private String img;
	private String title;
	private String averagePrice;
	private String cityId;
	private String aearId;
	private String longtitude;
	private String latitude;
	private String tag;
	private String location;
	private String visitNum;
	private List<HouseInfo> list;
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
	public String getAearId() {
		return aearId;
	}
	public void setAearId(String aearId) {
		this.aearId = aearId;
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
	 * Takes the full response text rather than an already parsed object, and returns exactly one
	 * object even when parsing fails.
	 */
	public static HouseStyleListInfo parse(String res) {
		
		HouseStyleListInfo info = new HouseStyleListInfo();
		try {
			// All fields below are read from the nested "data" object, not the top level.
			JSONObject object = CommonTool.getJsonObj(new JSONObject(res), "data");
			List<HouseInfo> list2 = new ArrayList<HouseInfo>();
			info.setId(CommonTool.getJsonString(object, "id"));
			info.setImg(CommonTool.getJsonString(object, "firstPicUrl"));
			info.setTitle(CommonTool.getJsonString(object, "name"));
			info.setCityId(CommonTool.getJsonString(object, "cityId"));
			info.setAearId(CommonTool.getJsonString(object,"areaId"));
			info.setAveragePrice(CommonTool.getJsonString(object,"averagePrice"));
			info.setLocation(CommonTool.getJsonString(object, "location"));
			info.setLongtitude(CommonTool.getJsonString(object, "longitude"));
			info.setLatitude(CommonTool.getJsonString(object, "latitude"));
			info.setTag(CommonTool.getJsonString(object, "tag"));
			info.setVisitNum(CommonTool.getJsonString(object, "visitNum"));
			JSONArray array_houses = CommonTool.getJsonArry(object,"houses");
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
              // Every unit gets "true". For a 5-unit estate all 5 are shown, where HouseListInfo
              // would mark only the first two.
              info2.setIsShow("true");
				list2.add(info2);
			}
			// setList runs only after the loop finishes, so if any house entry throws, the
			// returned info keeps the estate fields already set but its list stays null.
			info.setList(list2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
