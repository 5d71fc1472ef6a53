// Stand-in for the Baidu map SDK's Overlay: anything added to the map with BaiduMap.addOverlay (a Marker or a Polyline).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
