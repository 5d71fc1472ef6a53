/*
 * Plain holder for one house entry. Every field is a String that is read and written only through
 * its getter and setter, and nothing in this file parses, converts or checks the values.
 */
package com.nordalor.lmore.infos;

public class HouseInfo {
	private String id;
	private String estateId;
	private String tag;
	/**
	 * isTeam and isShow are stored as strings, so any test on them is a text comparison rather
	 * than a boolean one.
	 */
	private String isTeam;
	private String isShow;
	private String houseStyle;
	private String roomStyle;
	private String rooms;
	private String squres;
	/**
	 * allPrice and houseNum stay as text, so arithmetic on them needs an explicit conversion
	 * first.
	 */
	private String allPrice;
	private String houseNum;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getEstateId() {
		return estateId;
	}

	public void setEstateId(String estateId) {
		this.estateId = estateId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsTeam() {
		return isTeam;
	}

	public void setIsTeam(String isTeam) {
		this.isTeam = isTeam;
	}

	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public String getHouseStyle() {
		return houseStyle;
	}

	public void setHouseStyle(String houseStyle) {
		this.houseStyle = houseStyle;
	}

	public String getRoomStyle() {
		return roomStyle;
	}

	public void setRoomStyle(String roomStyle) {
		this.roomStyle = roomStyle;
	}

	public String getRooms() {
		return rooms;
	}

	public void setRooms(String rooms) {
		this.rooms = rooms;
	}

	public String getSqures() {
		return squres;
	}

	public void setSqures(String squres) {
		this.squres = squres;
	}

	public String getAllPrice() {
		return allPrice;
	}

	public void setAllPrice(String allPrice) {
		this.allPrice = allPrice;
	}

	public String getHouseNum() {
		return houseNum;
	}

	public void setHouseNum(String houseNum) {
		this.houseNum = houseNum;

	}
}
