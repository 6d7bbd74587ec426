/*
 * Serializable record of one follow recommendation, with every field held as a string. It holds
 * the owner account, the recommended account, its nickname and source, flags for followed and new,
 * and an insert date. The adapter treats isFocused "0" as followed and isNew "1" as new.
 */
package unnamed;

import java.io.Serializable;

public final class RecommendBean implements Serializable {
    private String account;
    private String attentionAccount;
    private String insertDate;
    /**
     * Package-visible so RecommendAttentionAdapter reads it directly. AddRecommendAttentionTask
     * sets it to "0" after a successful follow.
     */
    String isFocused;
    private String isNew;
    private String nickName;
    private String source;

    public RecommendBean() {
        super();
    }

    public final String getInsertDate() {
        return this.insertDate;
    }

    public final void setInsertDate(String insertDate) {
        this.insertDate = insertDate;
    }

    public final String getIsNew() {
        return this.isNew;
    }

    public final void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public final String getAccount() {
        return this.account;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final String getAttentionAccount() {
        return this.attentionAccount;
    }

    public final void setAttentionAccount(String attentionAccount) {
        this.attentionAccount = attentionAccount;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final String getSource() {
        return this.source;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final String getIsFocused() {
        return this.isFocused;
    }

    public final void setIsFocused(String isFocused) {
        this.isFocused = isFocused;
    }

    @Override
    public final String toString() {
        // Lists every field in a fixed order, and null fields print as "null".
        return "RecommendBean [account=" + this.account + ", attention_account=" + this.attentionAccount + ", nickName=" + this.nickName + ", source=" + this.source + ", is_focused=" + this.isFocused + ", is_new=" + this.isNew + ", insertDate=" + this.insertDate + "]";
    }
}
