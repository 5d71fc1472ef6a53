// Stand-in data for the Baidu geocoder: the city table (names and centres) the GeoCoder stand-in answers from.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

class Cities {

	static final String[] NAMES = { "郑州市", "开封市", "洛阳市", "北京市", "广州市", "深圳市" };
	static final LatLng[] CENTRES = {
			new LatLng(34.7466, 113.6253),
			new LatLng(34.7972, 114.3076),
			new LatLng(34.6197, 112.4540),
			new LatLng(39.9042, 116.4074),
			new LatLng(23.1291, 113.2644),
			new LatLng(22.5431, 114.0579) };

	/** Index of the city whose name (with or without 市) begins the address, or -1. */
	static int find(String address) {
		if (address == null) {
			return -1;
		}
		for (int i = 0; i < NAMES.length; i++) {
			if (address.trim().startsWith(NAMES[i].substring(0, NAMES[i].length() - 1))) {
				return i;
			}
		}
		return -1;
	}
}
