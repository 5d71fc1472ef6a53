package com.nordalor.lmore.infos;

/**
 * One shopping district (商圈) together with the id and name of the area it belongs to.
 */
public class ShangquanInfo {
	private String areaId;
	private String area;
	private String shoppingDistrictId;
	private String shoppingDistrict;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getShoppingDistrictId() {
		return shoppingDistrictId;
	}

	public void setShoppingDistrictId(String shoppingDistrictId) {
		this.shoppingDistrictId = shoppingDistrictId;
	}

	public String getShoppingDistrict() {
		return shoppingDistrict;
	}

	public void setShoppingDistrict(String shoppingDistrict) {
		this.shoppingDistrict = shoppingDistrict;
	}
}
