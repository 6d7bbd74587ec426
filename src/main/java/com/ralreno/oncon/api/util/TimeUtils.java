package com.ralreno.oncon.api.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 消息时间换算
 */
public class TimeUtils {

	/**
	 * 消息发送时间；0表示消息没有时间戳，取当前时间
	 */
	public static long getStringByTime(long time) {
		return time == 0 ? System.currentTimeMillis() : time;
	}

	/**
	 * 把服务器时间串(yyyy-MM-dd HH:mm:ss)换算为毫秒；无法解析时取当前时间
	 */
	public static long getTimeMillis(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (ParseException e) {
			return System.currentTimeMillis();
		}
	}
}
