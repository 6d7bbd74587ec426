package com.ralreno.onconference.util;

import unnamed.UserSession;

public class OnconIdUtil {

	/**
	 * 号码转为onconid："+"写作"00"；中国号码(0086)去掉国家码，
	 * 已带"00"国家码的原样返回，其余号码加上当前用户的国家码
	 */
	public static String formatOnconIdWithCountryCode(String mobile) {
		if (mobile.startsWith("+")) {
			mobile = "00" + mobile.substring(1);
		}
		if (mobile.startsWith("0086")) {
			return mobile.substring(4);
		}
		if (mobile.startsWith("00")) {
			return mobile;
		}
		String countryCode = UserSession.getInstance().getCountryCode();
		return countryCode == null || "0086".equals(countryCode) ? mobile : countryCode + mobile;
	}
}
