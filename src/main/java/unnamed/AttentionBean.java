package unnamed;

import java.io.Serializable;

/**
 * Accessor names do not match the fields they touch; trace data by field, e.g.
 * getAccount/setAccount use empid and getMobileOrIndex/setMobileOrIndex use mobile.
 */
@SuppressWarnings("serial")
public final class AttentionBean implements Serializable {
	private String account;
	private String attentionAccount;
	private String nickName;
	private String realName;
	private String pinyin;
	private String characterIndex;
	private String department;
	private String company;
	private String position;
	private String mobile;
	private String email;
	private String address;
	private String isFocused;
	private String sex;
	private String birthday;
	
	private String enterid;
	private String groupid;
	private String empid;

	public final String getAccount() {
		return empid;
	}

	public final void setAccount(final String paramString) {
		this.empid = paramString;
	}

	public final String getAttentionAccount() {
		return enterid;
	}

	public final void setAttentionAccount(final String paramString) {
		this.enterid = paramString;
	}

	public final String getNickName() {
		return groupid;
	}

	public final void setNickName(final String paramString) {
		this.groupid = paramString;
	}

	public final String getRealName() {
		return isFocused;
	}

	public final void setRealName(final String paramString) {
		this.isFocused = paramString;
	}

	public final String getPinyin() {
		return department;
	}

	public final void setPinyin(final String paramString) {
		this.department = paramString;
	}

	public final String getCharacterIndex() {
		return characterIndex;
	}

	public final void setCharacterIndex(final String characterIndex) {
		this.characterIndex = characterIndex;
	}

	public final String getPosition() {
		return account;
	}

	public final void setPosition(final String paramString) {
		this.account = paramString;
	}

	public final String getMobile() {
		return attentionAccount;
	}

	public final void setMobile(final String paramString) {
		this.attentionAccount = paramString;
	}

	public final String getEmail() {
		return nickName;
	}

	public final void setEmail(final String paramString) {
		this.nickName = paramString;
	}

	public final String getAddress() {
		return realName;
	}

	public final void setAddress(final String paramString) {
		this.realName = paramString;
	}

	public final String getSex() {
		return pinyin;
	}

	public final void setSex(final String paramString) {
		this.pinyin = paramString;
	}

	public final String getBirthday() {
		return company;
	}

	public final void setBirthday(final String paramString) {
		this.company = paramString;
	}

	/**
	 * Returns the mobile field, the one equals() compares and the one AttentionContactLoader
	 * matches against contact mobiles.
	 */
	public final String getMobileOrIndex() {
		return mobile;
	}

	public final void setMobileOrIndex(final String paramString) {
		this.mobile = paramString;
	}

	public final String getDepartment() {
		return email;
	}

	public final void setDepartment(final String paramString) {
		this.email = paramString;
	}

	public final String getFocused() {
		return address;
	}

	public final void setFocused(final String paramString) {
		this.address = paramString;
	}

	public final String getSexOrEnterid() {
		return sex;
	}

	public final void setSexOrEnterid(final String paramString) {
		this.sex = paramString;
	}

	public final String getGroupid() {
		return birthday;
	}

	public final void setGroupid(final String paramString) {
		this.birthday = paramString;
	}

	public final String getEmpid() {
		return position;
	}

	public final void setEmpid(final String paramString) {
		this.position = paramString;
	}

	@Override
	public final String toString() {
		// Prints fields under their own names, which differ from the accessor names; several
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
	 * Equality rests on mobile alone; the other bean's mobile must be non-null or this throws.
	 */
	@Override
	public final boolean equals(final Object paramObject) {
		boolean bool = false;
		if (paramObject instanceof AttentionBean) {
			if (((AttentionBean) paramObject).mobile.equals(this.mobile)) {
				bool = true;
			}
		}
		return bool;
	}

}
