package com.ralreno.oncon.api.core.im.data;

/**
 * IM核心常量，init时设为应用包名
 */
public class Constants {
	public static String LOG_TAG = "oncon_im";
	public static String PACKAGENAME = "";
}
