/*
 * Holds one estate found by a keyword search and builds a list of them from a server reply: parse
 * walks the reply's "data" array and copies five string fields from each element. It is
 * Serializable so a hit can travel in an Intent extra, and all its instance fields are Strings,
 * which serialize as they are.
 */
package com.nordalor.lmore.infos;

import com.nordalor.lmore.tools.CommonTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One estate found by keyword. It travels back to the map as the "searchInfo" extra.
 */
public class HouseSearchInfo implements Serializable {
	/**
	 * A fixed serialVersionUID stops Java from deriving one from the class shape, so adding a
	 * field does not by itself make earlier serialized bytes unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String latitude;
	private String longitude;
	private String houseNum;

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

	public String getHouseNum() {
		return houseNum;
	}

	public void setHouseNum(String houseNum) {
		this.houseNum = houseNum;
	}

	/**
	 * One entry per element of the "data" array. On a JSON error the entries read so far are
	 * returned, never null.
	 */
	public static List<HouseSearchInfo> parse(String res) {
		List<HouseSearchInfo> list = new ArrayList<HouseSearchInfo>();
		try {
			// Text that isn't JSON makes the JSONObject constructor throw, so the list comes back
			// empty.
			JSONArray array = CommonTool.getJsonArry(new JSONObject(res), "data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				HouseSearchInfo info = new HouseSearchInfo();
				info.setId(CommonTool.getJsonString(obj, "id"));
				info.setName(CommonTool.getJsonString(obj, "name"));
				info.setLatitude(CommonTool.getJsonString(obj, "latitude"));
				info.setLongitude(CommonTool.getJsonString(obj, "longitude"));
				info.setHouseNum(CommonTool.getJsonString(obj, "houseNum"));
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
