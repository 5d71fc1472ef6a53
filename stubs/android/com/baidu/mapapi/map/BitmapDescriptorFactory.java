// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes a marker picture from a view or a drawable.
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(view);
	}

	public static BitmapDescriptor fromResource(int resId) {
		ImageView view = new ImageView(SDKInitializer.getContext());
		view.setImageResource(resId);
		return new BitmapDescriptor(view);
	}
}
