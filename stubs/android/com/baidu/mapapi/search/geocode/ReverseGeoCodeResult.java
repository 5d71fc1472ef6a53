// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the asked point and the name of the nearest known city.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	private final LatLng location;
	private final String address;

	ReverseGeoCodeResult(ERRORNO error, LatLng location, String address) {
		super(error);
		this.location = location;
		this.address = address;
	}

	public LatLng getLocation() {
		return location;
	}

	/** Name of the table city nearest to the point. */
	public String getAddress() {
		return address;
	}
}
