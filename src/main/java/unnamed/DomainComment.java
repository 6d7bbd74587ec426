/*
 * Carries one comment as plain strings: its id, the author's id and nickname, the text, the
 * creation time and the user it answers. Being Serializable lets it be stored inside a
 * DomainFeed's comment list. The sixteen setReserved methods take a string and keep nothing, so
 * any value passed to them is lost.
 */
package unnamed;

import java.io.Serializable;

public final class DomainComment implements Serializable {
	private String nickName;

	private String userId;

	private String content;

	private String createTime;

	/**
	 * Id of the user this comment is addressed to; it stays null until setToUserId is called,
	 * since no constructor fills it.
	 */
	private String toUserId;

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	private String commentId;

	public void setReservedOne(String text) {
	}

	public void setReservedTwo(String text) {
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setReservedThree(String text) {
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setReservedFour(String text) {
	}

	/**
	 * The creation time is kept as an unparsed string, and nothing in this class checks its
	 * format.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setReservedFive(String text) {
	}

	public void setReservedSix(String text) {
	}

	public void setReservedSeven(String text) {
	}

	public void setReservedEight(String text) {
	}

	public void setReservedNine(String text) {
	}

	public void setReservedTen(String text) {
	}

	public void setReservedEleven(String text) {
	}

	public void setReservedTwelve(String text) {
	}

	public void setReservedThirteen(String text) {
	}

	public void setReservedFourteen(String text) {
	}

	public void setReservedFifteen(String text) {
	}

	public void setReservedSixteen(String text) {
	}
}
