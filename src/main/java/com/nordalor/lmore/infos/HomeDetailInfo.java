/*
 * Holds the details of one listing together with fields of the estate it belongs to, and builds
 * one from a JSON response. parse reads the listing fields from the response's "data" object and
 * the estate fields from the "belongEstate" object nested inside it, storing every value as a
 * string. The id and cityId fields are not touched by parse and change only through their setters.
 */
package com.nordalor.lmore.infos;

import com.nordalor.lmore.tools.CommonTool;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDetailInfo {
	private String id;
	/**
	 * Filled from the "picUrls" key of data as a single string.
	 */
	private String picUrls;
	private String title;
	/**
	 * Read from the "houseArea" key of data; it is separate from area below.
	 */
	private String houseArea;
	private String isGroupbuy;
	private String totalPrice;
	/**
	 * Filled from the "shoppingDistrict" key of belongEstate, not from a key named area.
	 */
	private String area;
	private String tag;
	private String houseNum;
	/**
	 * Read from belongEstate, not from data, as are name, averagePrice and the fields from
	 * openTime through propertyCompany.
	 */
	private String visitNum;
	private String introduction;
	private String preferentialTag;
	private String name;
	private String estateId;
	/**
	 * Read from data, alongside houseNum.
	 */
	private String dealHouseNum;
	private String averagePrice;
	/**
	 * Latitude and longitude are kept as the text received; nothing here converts them to numbers.
	 */
	private String latitude;
	private String longitude;
	private String openTime;
	private String deliveryTime;
	private String location;
	//装修
	private String decoration;
	//年代
	private String years;
	//物业费
	private String propertyFee;
	//物业公司
	private String propertyCompany;
	/**
	 * Never set by parse.
	 */
	private String cityId;
	
	

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getHouseArea() {
		return houseArea;
	}

	public void setHouseArea(String houseArea) {
		this.houseArea = houseArea;
	}

	public String getIsGroupbuy() {
		return isGroupbuy;
	}

	public void setIsGroupbuy(String isGroupbuy) {
		this.isGroupbuy = isGroupbuy;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getHouseNum() {
		return houseNum;
	}

	public void setHouseNum(String houseNum) {
		this.houseNum = houseNum;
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

	public String getPreferentialTag() {
		return preferentialTag;
	}

	public void setPreferentialTag(String preferentialTag) {
		this.preferentialTag = preferentialTag;
	}

	public String getAveragePrice() {
		return averagePrice;
	}

	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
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

	public String getDecoration() {
		return decoration;
	}

	public void setDecoration(String decoration) {
		this.decoration = decoration;
	}

	public String getYears() {
		return years;
	}

	public void setYears(String years) {
		this.years = years;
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

	public String getEstateId() {
		return estateId;
	}

	public void setEstateId(String estateId) {
		this.estateId = estateId;
	}
	
	//解析楼盘详情
	public static HomeDetailInfo parse(String res){
		// The instance is created before the try, so after a JSONException it is still returned
		// with whichever fields were set before the failure; if res cannot be parsed at all, every
		// field stays null.
		HomeDetailInfo info =new HomeDetailInfo();
		try {
			JSONObject obj = new JSONObject(res);
			// The listing's own fields come from the "data" object.
			JSONObject obj1 = CommonTool.getJsonObj(obj, "data");
			info.setEstateId(CommonTool.getJsonString(obj1, "estateId"));
			info.setPicUrls(CommonTool.getJsonString(obj1, "picUrls"));
			info.setTitle(CommonTool.getJsonString(obj1, "title"));
			info.setHouseArea(CommonTool.getJsonString(obj1, "houseArea"));
			info.setTotalPrice(CommonTool.getJsonString(obj1, "totalPrice"));
			info.setIsGroupbuy(CommonTool.getJsonString(obj1, "isGroupbuy"));
			info.setHouseNum(CommonTool.getJsonString(obj1, "houseNum"));
			info.setDealHouseNum(CommonTool.getJsonString(obj1, "dealHouseNum"));
			info.setTag(CommonTool.getJsonString(obj1, "tag"));
			info.setIntroduction(CommonTool.getJsonString(obj1, "introduction"));
			info.setPreferentialTag(CommonTool.getJsonString(obj1, "preferentialTag"));
			
			// The estate fields come from the "belongEstate" object nested inside data, so they
			// depend on that nesting in the response.
			JSONObject obj2 = CommonTool.getJsonObj(obj1, "belongEstate");
			info.setName(CommonTool.getJsonString(obj2, "name"));
			info.setArea(CommonTool.getJsonString(obj2, "shoppingDistrict"));
			info.setVisitNum(CommonTool.getJsonString(obj2, "visitNum"));
			info.setAveragePrice(CommonTool.getJsonString(obj2, "averagePrice"));
			info.setOpenTime(CommonTool.getJsonString(obj2, "openTime"));
			info.setDeliveryTime(CommonTool.getJsonString(obj2, "deliveryTime"));
			info.setLocation(CommonTool.getJsonString(obj2, "location"));
			info.setLatitude(CommonTool.getJsonString(obj2, "latitude"));
			info.setLongitude(CommonTool.getJsonString(obj2, "longitude"));
			info.setDecoration(CommonTool.getJsonString(obj2, "decoration"));
			info.setYears(CommonTool.getJsonString(obj2, "years"));
			info.setPropertyFee(CommonTool.getJsonString(obj2, "propertyFee"));
			info.setPropertyCompany(CommonTool.getJsonString(obj2, "propertyCompany"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
