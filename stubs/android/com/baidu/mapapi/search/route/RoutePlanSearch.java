// Stand-in for the Baidu search SDK's RoutePlanSearch: computes a route between two points and answers on the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.util.ArrayList;
import java.util.Collections;

public class RoutePlanSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void drivingSearch(DrivingRoutePlanOption option) {
		// This stub works out one straight-line route locally and gives RESULT_NOT_FOUND only when
		// an end is missing, unlike the Baidu SDK, which asks its online service.
		final DrivingRouteResult result = missing(option.from) || missing(option.to)
				? new DrivingRouteResult(ERRORNO.RESULT_NOT_FOUND, new ArrayList<DrivingRouteLine>())
				: new DrivingRouteResult(ERRORNO.NO_ERROR,
						Collections.singletonList(new DrivingRouteLine(option.from.location, option.to.location)));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
	}

	public void transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = missing(option.from) || missing(option.to)
				? new TransitRouteResult(ERRORNO.RESULT_NOT_FOUND, new ArrayList<TransitRouteLine>())
				: new TransitRouteResult(ERRORNO.NO_ERROR,
						Collections.singletonList(new TransitRouteLine(option.from.location, option.to.location)));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
	}

	private static boolean missing(PlanNode node) {
		return node == null || node.location == null;
	}

	/** Drops the listener and any answer not yet delivered. */
	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
