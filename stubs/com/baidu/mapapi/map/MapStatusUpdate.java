// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate: a change of zoom level or
// of map centre (see MapStatusUpdateFactory).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final Float zoom;
	final LatLng target;

	MapStatusUpdate(Float zoom, LatLng target) {
		this.zoom = zoom;
		this.target = target;
	}
}
