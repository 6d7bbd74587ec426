/*
 * Builds an m2d_get_offline_info "get" request for one user and parses the XML reply into a
 * missed-call sum, a lost-message value and a list of MissedCallInfo entries. The constructor
 * fills the inherited params. The getters and getResult return null until response has parsed the
 * matching elements.
 */
package com.ralreno.oncon.api.core.sip.http;

import com.ralreno.oncon.api.core.sip.data.MissedCallInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.XmlElement;
import unnamed.XmlMessage;

public class MissedcallManager extends XmlMessage {

	private static final String TYPE = "m2d_get_offline_info";
	private String lostcalls;
	private String lostmessages;
	private ArrayList<MissedCallInfo> missedCalls;

	public MissedcallManager(String userId) {
		buildRequest(userId);
	}

	private void buildRequest(String user) {
		// 设置版本
		params.addAttribute("version", "1.0.1");
		setId();
		// 设置类型
		setType(TYPE);
		// 设置action
		setAction("get");
		// 添加usreId
		setUserId(user);
	}

	private void setUserId(String user) {
		// 添加usreId
		params.addChild(new XmlElement("userid", user));
	}

	/**
	 * Each calltime is paired with the most recent caller's first attribute, whatever its name.
	 * For example, one caller followed by two calltime elements gives two entries for that caller.
	 * A calltime seen before lost_calls meets a null list, and parsing stops with the fields read
	 * so far.
	 */
	@Override
	public void response(InputStream is) {
		if (is != null) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(is, "utf-8");
				int eventType = parser.getEventType(); // 当前事件类型
				String eltName, szCaller = null, szCalltime;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					eltName = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG: {
						if ("id".equals(eltName)) {
							// Reads and discards the id text, which moves the parser past that
							// element.
							parser.nextText();
						} else if ("lost_calls".equals(eltName)) {
							missedCalls = new ArrayList<MissedCallInfo>();
						} else if ("sum".equals(eltName)) {
							lostcalls = parser.nextText();
						} else if ("caller".equals(eltName)) {
							szCaller = parser.getAttributeValue(0);
						} else if ("calltime".equals(eltName)) {
							szCalltime = parser.nextText();
							MissedCallInfo missedcall = new MissedCallInfo(szCaller, szCalltime);
							missedCalls.add(missedcall);
						} else if ("lost_messages".equals(eltName)) {
							lostmessages = parser.nextText();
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

	public String getLostcalls() {
		return lostcalls;
	}

	public String getLostmsgs() {
		return lostmessages;
	}

	@Override
	public Object getResult() {
		return missedCalls;
	}

}
