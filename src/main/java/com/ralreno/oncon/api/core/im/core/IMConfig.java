/*
 * Holds the IM app key in a lazily created singleton; loadConfig reads it from the manifest's
 * application meta-data and throws a RuntimeException when the meta-data or a usable key is
 * missing.
 */
package com.ralreno.oncon.api.core.im.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ralreno.oncon.api.util.Log;

public class IMConfig {
	private static IMConfig instance = null;

	public String APPKEY = "";

	public static IMConfig getInstance() {
		if (instance == null) {
			instance = new IMConfig();
		}
		return instance;
	}

	boolean loadConfig(Context context) {
		ApplicationInfo appInfo;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("conf", e.getMessage());
			throw new RuntimeException("找不到ApplicationInfo");
		}

		Bundle bundle = appInfo.metaData;
		// 加载application节点以内所有配置项
		if (bundle == null) {
			throw new RuntimeException("请确认meta属性写在清单文件里的application节点以内");
		}

		// 加载自定义appkey, 以及appkey合法性验证
		String configAppkey = bundle.getString("ONCONIM_APPKEY");
		// Fails only when the manifest has no key and APPKEY is still null or empty, so a key set
		// beforehand survives a manifest without one.
		if (configAppkey == null && (APPKEY == null || APPKEY.length() == 0)) {
			Log.e("conf",
					"ONCONIM_APPKEY is not set in AndroidManifest file");
			throw new RuntimeException("必须在清单文件里填写正确的EASEMOB_APPKEY");
		}
		if (configAppkey != null) {
			APPKEY = configAppkey;
		}
		return true;
	}

}
