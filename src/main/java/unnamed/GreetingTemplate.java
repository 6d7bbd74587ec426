package unnamed;

/**
 * One MMS greeting template: title, message text and the image file name under assets/mms.
 */
public final class GreetingTemplate {
	public String title;
	public String text;
	public String imgName;
}
