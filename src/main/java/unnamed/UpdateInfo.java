package unnamed;

/**
 * The newest version the update server offers: its number ("A.B.C"), download url and notes.
 */
public class UpdateInfo {
	public String version;
	public String url;
	public String content;

	@Override
	public String toString() {
		return "version=" + version + ", url=" + url + ", content=" + content;
	}
}
