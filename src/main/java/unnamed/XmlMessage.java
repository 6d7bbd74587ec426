/*
 * Base for request messages built as a "message" XmlElement tree whose text form is the request
 * body. Each setter appends one child, so the output lists elements in the order the setters ran,
 * and calling a setter twice adds a second element; subclasses supply getResult and parse replies
 * in response.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * 处理xml.
 */
public abstract class XmlMessage {

	public static final String ACTION_QUERY = "query";

	public static final String ACTION_MODIFY = "modify";

    public static final String ACTION_GET = "get";

	public static final String ACTION_REPORT = "report";

	public static final String ACTION_CONDITIONQUERY = "condition_query";

	public static final String ACTION_REQ = "request";

	public static final String ACTION_RES = "response";

	protected String id;

	protected String status;

	protected static final String VERSION = "1.0.1";
	protected static final String ATTRIB_VERSION = "version";

	/**
	 * 构造方法，生成XmlElement对象。
	 */
	public XmlMessage() {
		params = new XmlElement("message");
	}

	/**
	 * 参数内容。
	 */
	protected XmlElement params;

	/**
	 * 获得结果。
	 * 
	 * @return Object
	 */
	public abstract Object getResult();

	/**
	 * 处理响应。
	 * 
	 * @param data
	 *            响应数据。
	 */
	public abstract void response(InputStream data);

	/**
	 * 返回请求数据的字符串。
	 * 
	 * @return String 处理结果。 该方法将params中的内容生成字符串返回。
	 */
	@Override
	public String toString() {
		// params is null only after finalize, in which case the message renders as an empty
		// string.
		return (params == null) ? "" : params.toString();
	}

    /**
     * 获得6位随即数。
     * 
     * @return String
     */
    private String getRandomNum() {
        return String.valueOf(new Random().nextInt(900000) + 100000);// [100000,999999]
    }

    /**
     * id.
     */
    public void setId() {
        // Each call draws a new id, e.g. <id>483920</id>.
        params.addChild(new XmlElement("id", getRandomNum()));
    }

    public void setType(final String type) {
        params.addChild(new XmlElement("type", type));
    }

    public void setAction(final String action) {
        params.addChild(new XmlElement("action", action));
    }

    public void setExtension(final String sessionID) {
        params.addChild(new XmlElement("extension", sessionID));
    }

    public void setFrom() {
        // from is always written as "0".
        params.addChild(new XmlElement("from", "0"));
    }

    /**
     * Wraps each contact in its own element; an empty list still adds <contacts></contacts>.
     */
    public void setContacts(final ArrayList<String> contacts) {
        final XmlElement xe = new XmlElement("contacts");
        for (String contact : contacts) {
            xe.addChild(new XmlElement("contact", contact));
        }
        params.addChild(xe);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        params = null;
    }
}
