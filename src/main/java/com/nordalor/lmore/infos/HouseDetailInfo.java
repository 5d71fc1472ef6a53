/*
 * Holds one estate's detail and builds it from a server reply. parse reads the reply's "data"
 * object key by key into the string fields, then turns each element of its "houses" array into an
 * AllStyleInfo and stores them as list. No value is converted, so prices, counts, dates,
 * coordinates and rates keep the server's text, and any caller that needs numbers must convert
 * them itself. Outside parse the class is plain getters and setters that store and return values
 * without checks.
 */
package com.nordalor.lmore.infos;

import com.nordalor.lmore.tools.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail of one estate with the house types its reply lists. All values are kept as the strings
 * received.
 */
public class HouseDetailInfo {
	private String id;
	private String name;
	private String area;
	private String averagePrice;
	/**
	 * Kept as the raw text of the "isGroupbuy" key, copied without being interpreted; each house
	 * type in list carries its own isGroupbuy as well.
	 */
	private String isGroupbuy;
	/**
	 * openTime and deliveryTime are stored as received, with no date parsing or formatting here,
	 * unlike MyQuestion's time.
	 */
	private String openTime;
	private String deliveryTime;
	private String tag;
	/**
	 * Filled from the "houseNum" key, not from one named houseNumber.
	 */
	private String houseNumber;
	private String dealHouseNum;
	private String visitNum;
	private String location;
	/**
	 * latitude and longitude are text, and converting them with Double.parseDouble throws
	 * NumberFormatException when the server sends an empty or non-numeric value.
	 */
	private String latitude;
	private String longitude;
	//交通出行
	private String jiaotongchuxing;
	//学区配套
	private String xuequpeitao;
	//生活配套
	private String shenghuopeitao;
	//开发商
	private String developer;
	//物业类型
	private String propertyType;
	//产权年限
	private String years;
	//装修
	private String decoration;
	//建筑面积
	private String buildArea;
	//容积率
	private String volumeRatio;
	//规划面积
	private String plannedArea;
	//规划户数
	private String plannedHouseNum;
	//车位数
	private String carpark;
	//绿化率
	private String greeningRate;
	//物业费
	private String propertyFee;
	//物业公司
	private String propertyCompany;
	//楼盘简介
	private String introduction;
	//图片，逗号分隔
	private String housePicUrls;
	//户型总数
	private String allNum;
	/**
	 * Null until parse finishes the houses loop; after a full parse it holds one entry per
	 * "houses" element, in server order.
	 */
	private List<AllStyleInfo> list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAveragePrice() {
		return averagePrice;
	}

	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}

	public String getIsGroupbuy() {
		return isGroupbuy;
	}

	public void setIsGroupbuy(String isGroupbuy) {
		this.isGroupbuy = isGroupbuy;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getHouseNumber() {
		return houseNumber;
	}

	public void setHouseNumber(String houseNumber) {
		this.houseNumber = houseNumber;
	}

	public String getDealHouseNum() {
		return dealHouseNum;
	}

	public void setDealHouseNum(String dealHouseNum) {
		this.dealHouseNum = dealHouseNum;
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

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getJiaotongchuxing() {
		return jiaotongchuxing;
	}

	public void setJiaotongchuxing(String jiaotongchuxing) {
		this.jiaotongchuxing = jiaotongchuxing;
	}

	public String getXuequpeitao() {
		return xuequpeitao;
	}

	public void setXuequpeitao(String xuequpeitao) {
		this.xuequpeitao = xuequpeitao;
	}

	public String getShenghuopeitao() {
		return shenghuopeitao;
	}

	public void setShenghuopeitao(String shenghuopeitao) {
		this.shenghuopeitao = shenghuopeitao;
	}

	public String getDeveloper() {
		return developer;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public String getYears() {
		return years;
	}

	public void setYears(String years) {
		this.years = years;
	}

	public String getDecoration() {
		return decoration;
	}

	public void setDecoration(String decoration) {
		this.decoration = decoration;
	}

	public String getBuildArea() {
		return buildArea;
	}

	public void setBuildArea(String buildArea) {
		this.buildArea = buildArea;
	}

	public String getVolumeRatio() {
		return volumeRatio;
	}

	public void setVolumeRatio(String volumeRatio) {
		this.volumeRatio = volumeRatio;
	}

	public String getPlannedArea() {
		return plannedArea;
	}

	public void setPlannedArea(String plannedArea) {
		this.plannedArea = plannedArea;
	}

	public String getPlannedHouseNum() {
		return plannedHouseNum;
	}

	public void setPlannedHouseNum(String plannedHouseNum) {
		this.plannedHouseNum = plannedHouseNum;
	}

	public String getCarpark() {
		return carpark;
	}

	public void setCarpark(String carpark) {
		this.carpark = carpark;
	}

	public String getGreeningRate() {
		return greeningRate;
	}

	public void setGreeningRate(String greeningRate) {
		this.greeningRate = greeningRate;
	}

	public String getPropertyFee() {
		return propertyFee;
	}

	public void setPropertyFee(String propertyFee) {
		this.propertyFee = propertyFee;
	}

	public String getPropertyCompany() {
		return propertyCompany;
	}

	public void setPropertyCompany(String propertyCompany) {
		this.propertyCompany = propertyCompany;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getHousePicUrls() {
		return housePicUrls;
	}

	public void setHousePicUrls(String housePicUrls) {
		this.housePicUrls = housePicUrls;
	}

	public String getAllNum() {
		return allNum;
	}

	public void setAllNum(String allNum) {
		this.allNum = allNum;
	}

	/**
	 * Returns the stored list itself, not a copy, and may be null after a failed parse.
	 */
	public List<AllStyleInfo> getList() {
		return list;
	}

	/**
	 * Stores the given list by reference, so later changes to it show through getList.
	 */
	public void setList(List<AllStyleInfo> list) {
		this.list = list;
	}

	/**
	 * The estate is the "data" object of the reply; its house types are the "houses" array, read
	 * with the keys of AllStyleInfo.parse, and "houseTypeNum" is how many house types it has in
	 * all. On a JSON error the partly filled info is returned; its list stays null when the
	 * failure came before setList.
	 */
	public static HouseDetailInfo parse(String res) {
		HouseDetailInfo info = new HouseDetailInfo();
		try {
			// If res is not valid JSON, the JSONObject constructor throws JSONException at once
			// and every field of the returned info stays null.
			JSONObject obj = CommonTool.getJsonObj(new JSONObject(res), "data");
			info.setId(CommonTool.getJsonString(obj, "id"));
			info.setName(CommonTool.getJsonString(obj, "name"));
			// area is filled from the estate's "shoppingDistrict" key.
			info.setArea(CommonTool.getJsonString(obj, "shoppingDistrict"));
			info.setAveragePrice(CommonTool.getJsonString(obj, "averagePrice"));
			info.setIsGroupbuy(CommonTool.getJsonString(obj, "isGroupbuy"));
			info.setOpenTime(CommonTool.getJsonString(obj, "openTime"));
			info.setDeliveryTime(CommonTool.getJsonString(obj, "deliveryTime"));
			info.setTag(CommonTool.getJsonString(obj, "tag"));
			info.setHouseNumber(CommonTool.getJsonString(obj, "houseNum"));
			info.setDealHouseNum(CommonTool.getJsonString(obj, "dealHouseNum"));
			info.setVisitNum(CommonTool.getJsonString(obj, "visitNum"));
			info.setLocation(CommonTool.getJsonString(obj, "location"));
			info.setLatitude(CommonTool.getJsonString(obj, "latitude"));
			info.setLongitude(CommonTool.getJsonString(obj, "longitude"));
			// The key strings are literals spelled like the fields, so renaming a field here does
			// not change which key is read.
			info.setJiaotongchuxing(CommonTool.getJsonString(obj, "jiaotongchuxing"));
			info.setXuequpeitao(CommonTool.getJsonString(obj, "xuequpeitao"));
			info.setShenghuopeitao(CommonTool.getJsonString(obj, "shenghuopeitao"));
			info.setDeveloper(CommonTool.getJsonString(obj, "developer"));
			info.setPropertyType(CommonTool.getJsonString(obj, "propertyType"));
			info.setYears(CommonTool.getJsonString(obj, "years"));
			info.setDecoration(CommonTool.getJsonString(obj, "decoration"));
			info.setBuildArea(CommonTool.getJsonString(obj, "buildArea"));
			info.setVolumeRatio(CommonTool.getJsonString(obj, "volumeRatio"));
			info.setPlannedArea(CommonTool.getJsonString(obj, "plannedArea"));
			info.setPlannedHouseNum(CommonTool.getJsonString(obj, "plannedHouseNum"));
			info.setCarpark(CommonTool.getJsonString(obj, "carpark"));
			info.setGreeningRate(CommonTool.getJsonString(obj, "greeningRate"));
			info.setPropertyFee(CommonTool.getJsonString(obj, "propertyFee"));
			info.setPropertyCompany(CommonTool.getJsonString(obj, "propertyCompany"));
			info.setIntroduction(CommonTool.getJsonString(obj, "introduction"));
			info.setHousePicUrls(CommonTool.getJsonString(obj, "housePicUrls"));
			// allNum is the server's own count of house types, not list.size(), and nothing here
			// keeps the two equal.
			info.setAllNum(CommonTool.getJsonString(obj, "houseTypeNum"));
			// The house types collect in a local list that is stored only after the loop, so a
			// JSONException partway through throws away the entries already built instead of
			// leaving a partial list.
			List<AllStyleInfo> list = new ArrayList<AllStyleInfo>();
			JSONArray array = CommonTool.getJsonArry(obj, "houses");
			// For an empty "houses" array the loop runs zero times and leaves an empty, non-null
			// list.
			for (int i = 0; i < array.length(); i++) {
				// getJSONObject throws JSONException when an element of "houses" is not an object,
				// and that ends the whole parse.
				JSONObject obj2 = array.getJSONObject(i);
				AllStyleInfo style = new AllStyleInfo();
				// The estate object also has "id", "isGroupbuy", "tag" and "houseNum" keys, so
				// these reads must use obj2, or every house type would get the estate's values.
				style.setId(CommonTool.getJsonString(obj2, "id"));
				style.setEstateId(CommonTool.getJsonString(obj2, "estateId"));
				// picUrls is filled from the "firstPicUrl" key, not from a key named picUrls.
				style.setPicUrls(CommonTool.getJsonString(obj2, "firstPicUrl"));
				style.setTitle(CommonTool.getJsonString(obj2, "title"));
				style.setIsGroupbuy(CommonTool.getJsonString(obj2, "isGroupbuy"));
				style.setTag(CommonTool.getJsonString(obj2, "tag"));
				style.setPreferentialTag(CommonTool.getJsonString(obj2, "preferentialTag"));
				style.setHouseNum(CommonTool.getJsonString(obj2, "houseNum"));
				// totalPrice is text like every other field, with no sum or conversion here.
				style.setTotalPrice(CommonTool.getJsonString(obj2, "totalPrice"));
				list.add(style);
			}
			info.setList(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// info is returned on success and on failure alike, so the caller always gets an object,
		// never null, and must check the fields to tell a failed parse.
		return info;
	}
}
