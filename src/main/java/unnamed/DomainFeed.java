/*
 * Holds one feed post as strings, together with its photos, comments and likes, and is
 * Serializable so whole feeds can be cached and reloaded, as DomainComparator.loadDomains does.
 * DomainComparator sorts feeds by createTime and copies operator into the page message.
 * DomainListAdapter reads shareTitle to choose between a share view and a normal feed view, and
 * feeds the share view from detail, the share fields and title. Several fields have setters but no
 * getters, so they can only be seen through toString.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public final class DomainFeed implements Serializable {
	private String id;
	private String resId;
	private String resType;
	private String title;
	private String userId;
	private String nickName;
	private String source;
	private String mobile;
	/**
	 * Newest-first ordering only matches real time when these strings share one fixed-width
	 * format, because DomainComparator compares them character by character.
	 */
	private String createTime;
	private ArrayList<DomainPhoto> photos;
	private ArrayList<DomainComment> comments;
	private ArrayList<DomainLike> likes;
	private String detail;
	private String likeNum;
	/**
	 * Set only through setCacheKey; there is no getter, so toString is the one place this value is
	 * read.
	 */
	private String cacheKey;
	/**
	 * Public and starts at "0"; within this class only toString reads it.
	 */
	public String states = "0";
	public String subType;
	public String postId;
	/**
	 * Read directly by DomainComparator.loadDomains, which copies the newest feed's value into the
	 * page message.
	 */
	public String operator;
	public String optime;
	private String shareSource;
	private String shareTime;
	private String sharePath;
	/**
	 * DomainListAdapter treats the value "2" as marking a shared item and renders it with
	 * Fc_shareToFriends; any other value, null included, gets the normal feed view.
	 */
	private String shareTitle;

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	/**
	 * Takes a string and stores nothing; setReservedTwo, setReservedThree and setReservedFour
	 * behave the same way.
	 */
	public void setReservedOne(String text) {
	}

	public void setReservedTwo(String text) {
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getResType() {
		return resType;
	}

	public void setResType(String resType) {
		this.resType = resType;
	}

	public String getMobile() {
		return mobile;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public ArrayList<DomainPhoto> getPhotos() {
		return photos;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public ArrayList<DomainLike> getLikes() {
		return likes;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getSharePath() {
		return sharePath;
	}

	public void setLikeNum(String likeNum) {
		this.likeNum = likeNum;
	}

	public String getShareSource() {
		return shareSource;
	}

	public String getShareTime() {
		return shareTime;
	}

	public void setReservedThree(String text) {
	}

	public void setSharePath(String sharePath) {
		this.sharePath = sharePath;
	}

	public void setShareSource(String shareSource) {
		this.shareSource = shareSource;
	}

	public void setShareTime(String shareTime) {
		this.shareTime = shareTime;
	}

	public void setReservedFour(String text) {
	}

	public void setPhotos(ArrayList<DomainPhoto> photos) {
		this.photos = photos;
	}

	public ArrayList<DomainComment> getComments() {
		return comments;
	}

	public void setComments(ArrayList<DomainComment> comments) {
		this.comments = comments;
	}

	public void setLikes(ArrayList<DomainLike> likes) {
		this.likes = likes;
	}

	/**
	 * Some labels differ from the field names: photos, comments and likes print as list_photo,
	 * list_comment and list_up, and subType and postId print as sub_type and post_id. Lists print
	 * through their elements' own toString, so each like shows as Source_Up [...]. The four share
	 * fields are left out.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Source_Dynamic [");
		builder.append("id=");
		builder.append(id);
		builder.append(", ");
		builder.append("resId=");
		builder.append(resId);
		builder.append(", ");
		builder.append("resType=");
		builder.append(resType);
		builder.append(", ");
		builder.append("title=");
		builder.append(title);
		builder.append(", ");
		builder.append("userId=");
		builder.append(userId);
		builder.append(", ");
		builder.append("nickName=");
		builder.append(nickName);
		builder.append(", ");
		builder.append("source=");
		builder.append(source);
		builder.append(", ");
		builder.append("mobile=");
		builder.append(mobile);
		builder.append(", ");
		builder.append("createTime=");
		builder.append(createTime);
		builder.append(", ");
		builder.append("list_photo=");
		builder.append(photos);
		builder.append(", ");
		builder.append("list_comment=");
		builder.append(comments);
		builder.append(", ");
		builder.append("list_up=");
		builder.append(likes);
		builder.append(", ");
		builder.append("detail=");
		builder.append(detail);
		builder.append(", ");
		builder.append("likeNum=");
		builder.append(likeNum);
		builder.append(", ");
		builder.append("cacheKey=");
		builder.append(cacheKey);
		builder.append(", ");
		builder.append("sub_type=");
		builder.append(subType);
		builder.append(", ");
		builder.append("post_id=");
		builder.append(postId);
		builder.append(", ");
		builder.append("operator=");
		builder.append(operator);
		builder.append(", ");
		builder.append("optime=");
		builder.append(optime);
		builder.append(", ");
		builder.append("states=");
		builder.append(states);
		builder.append("]");
		return builder.toString();
	}
}
