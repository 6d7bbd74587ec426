/*
 * One like on a feed, stored as strings and kept Serializable so it can travel inside a
 * DomainFeed's likes list. Only userId, createTime and phone have getters. id, feedId and nickname
 * are write-only and appear only in toString.
 */
package unnamed;

import java.io.Serializable;

public final class DomainLike implements Serializable {
	private String id;
	private String userId;
	private String feedId;
	private String nickname;
	private String createTime;
	/**
	 * The field is public as well as having accessors, so callers can change it without going
	 * through setPhone.
	 */
	public String phone;

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public String getPhone() {
		return phone;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Prints with the label Source_Up, which is also how each like appears inside a DomainFeed's
	 * toString.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Source_Up [");
		builder.append("id=");
		builder.append(id);
		builder.append(", ");
		builder.append("userId=");
		builder.append(userId);
		builder.append(", ");
		builder.append("feedId=");
		builder.append(feedId);
		builder.append(", ");
		builder.append("nickname=");
		builder.append(nickname);
		builder.append(", ");
		builder.append("createTime=");
		builder.append(createTime);
		builder.append(", ");
		builder.append("phone=");
		builder.append(phone);
		builder.append("]");
		return builder.toString();
	}
}
