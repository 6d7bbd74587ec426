package com.ralreno.oncon.api.core.im.data;

/**
 * 服务端离线消息记录：消息id、收发方、发送时间（yyyy-MM-dd HH:mm:ss）与消息体
 */
public class MessageForTxtFile {
	public String messageId;
	public String from;
	public String to;
	public String time;
	public String body;

	public void setTime(String time) {
		this.time = time == null ? null : time.trim();
	}
}
