// Stand-in for the Baidu search SDK's RouteLine: a found route's ends, length and travel time.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class RouteLine {

	private final RouteNode starting;
	private final RouteNode terminal;
	private final int distance;
	private final int duration;

	/** Road length is the great-circle distance times 1.3; the time follows from the average speed. */
	RouteLine(LatLng from, LatLng to, double kilometresPerHour) {
		starting = new RouteNode(from);
		terminal = new RouteNode(to);
		double metres = from.distanceTo(to) * 1.3;
		distance = (int) Math.round(metres);
		duration = (int) Math.round(metres / (kilometresPerHour / 3.6));
	}

	public RouteNode getStarting() {
		return starting;
	}

	public RouteNode getTerminal() {
		return terminal;
	}

	/** Metres. */
	public int getDistance() {
		return distance;
	}

	/** Seconds. */
	public int getDuration() {
		return duration;
	}
}
