/*
 * Builds an m1_network_get "request" message for one user and reads the status and network texts
 * from the XML reply. getResult returns the same value as getNetwork. Both values stay null until
 * response parses the matching element.
 */
package com.ralreno.oncon.api.core.sip.http;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.XmlElement;
import unnamed.XmlMessage;

public class NetworkGetManager extends XmlMessage {

	private static final String TYPE = "m1_network_get";

	/**
	 * 用户当前网络状态
	 */
	private String network;

	/**
	 * 状态
	 */
	private String status;

	public String getStatus() {
		return status;
	}

	public String getNetwork() {
		return network;
	}

	public NetworkGetManager(String userId) {
		buildRequest(userId);
	}

	private void buildRequest(String user) {
		// 设置版本
		params.addAttribute("version", "1.0.1");
		setId();
		// 设置类型
		setType(TYPE);
		// 设置action
		setAction("request");
		// 添加usreId
		setUserId(user);
	}

	private void setUserId(String user) {
		// 添加usreId
		params.addChild(new XmlElement("userid", user));
	}

	/**
	 * Each matching START_TAG overwrites its field, so when elements repeat, the last one wins. On
	 * a parse error, the values read before it are kept. A non-null stream is always closed.
	 */
	@Override
	public void response(InputStream is) {
		if (is != null) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(is, "utf-8");
				int eventType = parser.getEventType(); // 当前事件类型
				String eltName;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					eltName = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG: {
						if ("status".equals(eltName)) {
							status = parser.nextText();
						} else if ("network".equals(eltName)) {
							network = parser.nextText();
						}
						break;
					}
					case XmlPullParser.END_TAG: {
						break;
					}
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public Object getResult() {
		return network;
	}
}
