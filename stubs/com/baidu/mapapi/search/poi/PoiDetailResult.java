// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiDetailResult: the details of one
// place.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	private final String name;
	private final String address;

	PoiDetailResult(ERRORNO error, String name, String address) {
		super(error);
		this.name = name;
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
