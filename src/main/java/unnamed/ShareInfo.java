package unnamed;

/**
 * An app's share or invite template: the text, the link and the image to go with it.
 */
public final class ShareInfo {
	public String text = "";
	public String href = "";
	public String image = "";
}
