/*
 * Holds one followed person as plain String fields, each read and written through a final getter
 * and setter that store the value as given, so any field may be null until it is set. The class is
 * Serializable, so a whole bean can be put wherever serialized objects are passed. Equality is
 * decided by the mobile field alone, so two beans with different accounts or names but the same
 * mobile compare equal.
 */
package unnamed;

import java.io.Serializable;

/**
 * A followed person, one row of attention_person; each field and accessor is named for its
 * column.
 */
@SuppressWarnings("serial")
public final class AttentionBean implements Serializable {
	/**
	 * Like every field here, this stays null until its setter is called, because there is no
	 * constructor that fills fields in.
	 */
	private String account;
	private String attentionAccount;
	private String nickName;
	private String source;
	private String avatar;
	private String characterIndex;
	private String memoName;
	private String companyInfo;
	private String personalTag;
	private String mobile;
	private String email;
	private String zonelist;
	/**
	 * Kept as a String rather than a boolean; nothing here limits it to a set of values, and the
	 * getter returns whatever the setter received.
	 */
	private String isFocused;
	private String imgUrl;
	private String html5Url;
	
	private String enterid;
	private String groupid;
	private String empid;

	public final String getEmpid() {
		return empid;
	}

	public final void setEmpid(final String empid) {
		this.empid = empid;
	}

	public final String getEnterid() {
		return enterid;
	}

	public final void setEnterid(final String enterid) {
		this.enterid = enterid;
	}

	public final String getGroupid() {
		return groupid;
	}

	public final void setGroupid(final String groupid) {
		this.groupid = groupid;
	}

	public final String getIsFocused() {
		return isFocused;
	}

	public final void setIsFocused(final String isFocused) {
		this.isFocused = isFocused;
	}

	public final String getMemoName() {
		return memoName;
	}

	public final void setMemoName(final String memoName) {
		this.memoName = memoName;
	}

	public final String getCharacterIndex() {
		return characterIndex;
	}

	public final void setCharacterIndex(final String characterIndex) {
		this.characterIndex = characterIndex;
	}

	public final String getAccount() {
		return account;
	}

	public final void setAccount(final String account) {
		this.account = account;
	}

	public final String getAttentionAccount() {
		return attentionAccount;
	}

	public final void setAttentionAccount(final String attentionAccount) {
		this.attentionAccount = attentionAccount;
	}

	public final String getNickName() {
		return nickName;
	}

	public final void setNickName(final String nickName) {
		this.nickName = nickName;
	}

	public final String getSource() {
		return source;
	}

	public final void setSource(final String source) {
		this.source = source;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final void setAvatar(final String avatar) {
		this.avatar = avatar;
	}

	public final String getCompanyInfo() {
		return companyInfo;
	}

	public final void setCompanyInfo(final String companyInfo) {
		this.companyInfo = companyInfo;
	}

	public final String getMobile() {
		return mobile;
	}

	public final void setMobile(final String mobile) {
		this.mobile = mobile;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(final String email) {
		this.email = email;
	}

	public final String getZonelist() {
		return zonelist;
	}

	public final void setZonelist(final String zonelist) {
		this.zonelist = zonelist;
	}

	public final String getImgUrl() {
		return imgUrl;
	}

	public final void setImgUrl(final String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public final String getHtml5Url() {
		return html5Url;
	}

	public final void setHtml5Url(final String html5Url) {
		this.html5Url = html5Url;
	}

	public final String getPersonalTag() {
		return personalTag;
	}

	public final void setPersonalTag(final String personalTag) {
		this.personalTag = personalTag;
	}

	@Override
	public final String toString() {
		// Prints fields under their own names; several
		// fields are left out.
		return "AttentionBean [account=" + account 
				+ ", attention_account=" + attentionAccount
				+ ", nickName=" + nickName 
				+ ", mobile=" + mobile 
				+ ", email=" + email 
				+ ", characterIndex=" + characterIndex 
				+ ", isFocused=" + isFocused 
				+ ", enterid=" + enterid 
				+ ", groupid=" + groupid 
				+ ", empid=" + empid + "]";
	}

	/**
	 * Only mobile is compared. Any object that is not an AttentionBean gives false, and so does a
	 * null argument, since instanceof is false for null.
	 */
	@Override
	public final boolean equals(final Object other) {
		boolean equal = false;
		if (other instanceof AttentionBean) {
			// The other bean's mobile is dereferenced, so it must be non-null whenever other is an
			// AttentionBean. If this.mobile is null, the result is simply false.
			if (((AttentionBean) other).mobile.equals(this.mobile)) {
				equal = true;
			}
		}
		return equal;
	}

}
