/*
 * One feed photo: its id, a local file path, a full image url and a thumbnail. url and thumb are
 * public as well as having accessors.
 */
package unnamed;

import java.io.Serializable;

public final class DomainPhoto implements Serializable {
	public String photoId;

	private String localPath;

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String thumb;

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
