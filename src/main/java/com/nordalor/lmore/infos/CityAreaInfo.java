/*
 * Represents one area together with its list of shopping districts, and builds such a list from a
 * JSON response. parse walks the top-level "data" array and, inside each element, the
 * "shoppingDistrictList" array, turning each inner object into a ShangquanInfo.
 */
package com.nordalor.lmore.infos;

import com.nordalor.lmore.tools.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityAreaInfo {
	private String areaId;
	private String area;
	private List<ShangquanInfo> list;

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

	public List<ShangquanInfo> getList() {
		return list;
	}

	public void setList(List<ShangquanInfo> list) {
		this.list = list;
	}

	/**
	 * 解析商圈方法
	 * 
	 * @param res
	 * @return
	 */
	public static List<CityAreaInfo> parse(String res) {
		List<CityAreaInfo> list = new ArrayList<CityAreaInfo>();
		try {
			JSONObject obj = new JSONObject(res);
			JSONArray array = CommonTool.getJsonArry(obj, "data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj1 = array.getJSONObject(i);
				CityAreaInfo info = new CityAreaInfo();
				List<ShangquanInfo> list2 = new ArrayList<ShangquanInfo>();
				String area = CommonTool.getJsonString(obj1, "area");
				info.setArea(area);
				String areaId = CommonTool.getJsonString(obj1, "areaId");
				info.setAreaId(areaId);
				JSONArray array2 = CommonTool.getJsonArry(obj1,
						"shoppingDistrictList");
				for (int j = 0; j < array2.length(); j++) {
					ShangquanInfo info2 = new ShangquanInfo();
					JSONObject obj2 = array2.getJSONObject(j);
					info2.setShoppingDistrict(CommonTool.getJsonString(obj2,
							"shoppingDistrict"));
					// Each district copies its parent's areaId and area, so a district still
					// carries its area when used apart from its CityAreaInfo.
					info2.setAreaId(areaId);
					info2.setArea(area);
					info2.setShoppingDistrictId(CommonTool.getJsonString(obj2,
							"shoppingDistrictId"));
					list2.add(info2);
				}
				info.setList(list2);
				list.add(info);
			}
		} catch (JSONException e) {
			// Areas added before the JSONException are returned. The area being built when it
			// failed is dropped, because info is added only after its district loop finishes.
			e.printStackTrace();
		}
		return list;
	}
}
