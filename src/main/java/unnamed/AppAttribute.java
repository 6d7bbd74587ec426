package unnamed;

/**
 * The notice count shown as a badge on one app.
 */
public final class AppAttribute {
	public String appId;
	public int notiNum;

	/**
	 * content is the count as text; text that is not a number counts as 0.
	 */
	public static AppAttribute create(String appId, String content) {
		AppAttribute attribute = new AppAttribute();
		attribute.appId = appId;
		try {
			attribute.notiNum = Integer.parseInt(content.trim());
		} catch (Exception e) {
			attribute.notiNum = 0;
		}
		return attribute;
	}
}
