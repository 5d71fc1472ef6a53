// Stand-in for the Baidu location SDK's LocationClient: reports the device position named by the system properties location.city, location.lat and location.lng.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	/** Delivers one fix to every listener, then the next one after the scan span while started. */
	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			BDLocation location = currentLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(fix);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	/** Position setting: location.city (default 郑州市; empty means the city is unknown), location.lat, location.lng. */
	private BDLocation currentLocation() {
		String city = System.getProperty("location.city", "郑州市");
		double lat = Double.parseDouble(System.getProperty("location.lat", "34.7466"));
		double lng = Double.parseDouble(System.getProperty("location.lng", "113.6253"));
		return new BDLocation(option.isNeedAddress ? city : null, lat, lng);
	}
}
