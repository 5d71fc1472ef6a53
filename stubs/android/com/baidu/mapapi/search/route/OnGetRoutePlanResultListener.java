// Stand-in for the Baidu search SDK's OnGetRoutePlanResultListener: receives driving and transit route answers.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
	void onGetDrivingRouteResult(DrivingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);
}
