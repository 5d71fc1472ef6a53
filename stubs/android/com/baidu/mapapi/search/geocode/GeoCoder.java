// Stand-in for the Baidu search SDK's GeoCoder: answers on the main looper from the city table in Cities.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

public class GeoCoder {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Finds the city the address names (or, without an address, the city option). */
	public void geocode(GeoCodeOption option) {
		String address = option.address != null && option.address.trim().length() > 0 ? option.address : option.city;
		int i = Cities.find(address);
		final GeoCodeResult result = i < 0 ? new GeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null)
				: new GeoCodeResult(ERRORNO.NO_ERROR, Cities.CENTRES[i]);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = option.location == null
				? new ReverseGeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null)
				: new ReverseGeoCodeResult(ERRORNO.NO_ERROR, option.location);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	/** Drops the listener and any answer not yet delivered. */
	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
