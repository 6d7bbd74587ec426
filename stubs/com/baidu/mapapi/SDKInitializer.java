// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer. The map engine is not here,
// so there is nothing to initialise.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private SDKInitializer() {
	}

	public static void initialize(Context context) {
	}
}
