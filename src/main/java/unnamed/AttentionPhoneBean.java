/*
 * Carries one phone contact for the attention list: account, mobile, registration status,
 * nickname, sort index, and the enterprise, group and employee ids. It is Serializable and has
 * setters for every field. Equality depends on the mobile alone, and AttentionPhoneLoader relies
 * on this when it removes the registered beans from the rest.
 */
package unnamed;

import java.io.Serializable;

public final class AttentionPhoneBean implements Serializable {
    private String empId;
    private String groupId;
    private String onconStatus;
    private String account;
    private String enterId;
    private String mobile;
    private String index;
    private String nickName;

    public AttentionPhoneBean() {
    }

    public final String getEmpId() {
        return this.empId;
    }

    public final void setEmpId(String empId) {
        this.empId = empId;
    }

    public final String getGroupId() {
        return this.groupId;
    }

    public final void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public final String getOnconStatus() {
        return this.onconStatus;
    }

    public final void setOnconStatus(String onconStatus) {
        this.onconStatus = onconStatus;
    }

    public final String getEnterId() {
        return this.enterId;
    }

    public final void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final String getAccount() {
        return this.account;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final String getIndex() {
        return this.index;
    }

    public final void setIndex(String index) {
        this.index = index;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * The parameter order differs from the field order: account, mobile, onconStatus, nickName,
     * index, enterId, groupId, empId. AttentionPhoneLoader passes its arguments in this order.
     */
    public AttentionPhoneBean(String account, String mobile, String onconStatus,
            String nickName, String index, String enterId, String groupId,
            String empId) {
        this.mobile = mobile;
        this.onconStatus = onconStatus;
        this.nickName = nickName;
        this.index = index;
        this.account = account;
        this.groupId = groupId;
        this.enterId = enterId;
        this.empId = empId;
    }

    /**
     * The output uses the labels oncon_status, groupid, enterid and empid rather than the field
     * names.
     */
    @Override
    public final String toString() {
        return "AttentionPhoneBean [mobile=" + this.mobile + ", oncon_status="
                + this.onconStatus + ", nickName=" + this.nickName + ", index="
                + this.index + ", account=" + this.account + ", groupid="
                + this.groupId + ", enterid=" + this.enterId + ", empid=" + this.empId
                + "]";
    }

    /**
     * Two beans with the same mobile are equal whatever their other fields hold, so removeAll and
     * contains match on mobile alone. For example, beans with mobile "5551" and the names A and B
     * are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof AttentionPhoneBean) {
            if (((AttentionPhoneBean) obj).mobile.equals(this.mobile))
                return true;
        }
        return false;
    }
}
