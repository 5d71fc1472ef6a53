// Stand-in for the Baidu search SDK's TransitRouteLine: a public transport route at an average 20 km/h.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class TransitRouteLine extends RouteLine {

	TransitRouteLine(LatLng from, LatLng to) {
		super(from, to, 20);
	}
}
