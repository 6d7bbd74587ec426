/*
 * Holds one search result as plain string fields and renders them all as text for logging.
 */
package unnamed;

public final class SearchUser {

	/**
	 * All fields are package-private strings, counts included, so only code in this package sets
	 * them and numbers arrive as text.
	 */
	String resId;
	String title;
	String type;
	String status;
	String tag;
	String userId;
	String nickName;
	String logo;
	String content;
	String createTime;
	String userType;
	String songCount;
	String songAlbumCount;
	String followerCount;

	@Override
	public final String toString() {
		// Each field value appears twice, once under its name and again under a getter-style
		// label, followed by the class, hash code and the inherited Object.toString() text.
		return "SearchUser [resId=" + this.resId + ", title=" + this.title
				+ ", type=" + this.type + ", status=" + this.status + ", tag="
				+ this.tag + ", userId=" + this.userId + ", nickName="
				+ this.nickName + ", logo=" + this.logo + ", content="
				+ this.content + ", createTime=" + this.createTime
				+ ", userType=" + this.userType + ", songCount="
				+ this.songCount + ", songAlbumCount=" + this.songAlbumCount
				+ ", followerCount=" + this.followerCount + ", getResId()="
				+ this.resId + ", getTitle()=" + this.title + ", getType()="
				+ this.type + ", getStatus()=" + this.status + ", getTag()="
				+ this.tag + ", getUserId()=" + this.userId
				+ ", getNickName()=" + this.nickName + ", getLogo()="
				+ this.logo + ", getContent()=" + this.content
				+ ", getCreateTime()=" + this.createTime + ", getUserType()="
				+ this.userType + ", getSongCount()=" + this.songCount
				+ ", getSongAlbumCount()=" + this.songAlbumCount
				+ ", getFollowerCount()=" + this.followerCount
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}
}
