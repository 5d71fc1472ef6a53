/*
 * Plain holder for one estate on the map, with every value kept as text. cityId, areaId and
 * location have setters but no getters, so once stored they can't be read back through this class.
 */
package com.nordalor.lmore.infos;

/**
 * One estate of the map reply: its id, name, number of houses and position, filled by
 * HouseMapInfo.parse.
 */
public class HouseNumInfo {
	private String id;
	private String name;
	private String num;
	private String cityId;
	private String latitude;
	/**
	 * The field and its accessors are named longtitude, so callers use getLongtitude and
	 * setLongtitude, while HouseSearchInfo names its field longitude.
	 */
	private String longtitude;
	private String areaId;
	private String location;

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

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
