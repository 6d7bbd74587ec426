package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;

/**
 * 版本检查: asks the update server for the newest version, sending the user, the device type and
 * "appVersion@osVersion". getResult is the offered UpdateInfo, or null without a version.
 */
public class UpdateRequest extends XmlMessage {

	private static final String TYPE = "m1_check_update";

	private UpdateInfo info;

	public UpdateRequest(String userId, String dtype, String version) {
		params.addAttribute(ATTRIB_VERSION, VERSION);
		setId();
		setType(TYPE);
		setAction(ACTION_REQ);
		params.addChild(new XmlElement("userid", userId));
		params.addChild(new XmlElement("dtype", dtype));
		params.addChild(new XmlElement("version", version));
	}

	@Override
	public Object getResult() {
		return info;
	}

	@Override
	public void response(InputStream is) {
		if (is == null) {
			return;
		}
		UpdateInfo parsed = new UpdateInfo();
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if ("status".equals(name)) {
						status = parser.nextText();
					} else if ("version".equals(name)) {
						parsed.version = parser.nextText();
					} else if ("url".equals(name)) {
						parsed.url = parser.nextText();
					} else if ("content".equals(name)) {
						parsed.content = parser.nextText();
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!AppUtils.isBlank(parsed.version) && !AppUtils.isBlank(parsed.url)) {
			info = parsed;
		}
	}
}
