package com.ralreno.oncon.api.core.util.network;

public class StringUtils {

	public static String repNull(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 去掉XML 1.0中不允许出现的字符（除制表、换行、回车外的控制字符及\uFFFE、\uFFFF），
	 * 以免破坏XMPP流
	 */
	public static String checkXmlChar(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 0x20 && c != 0xFFFE && c != 0xFFFF) || c == '\t' || c == '\n' || c == '\r') {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
