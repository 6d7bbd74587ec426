package unnamed;

/**
 * 公众号变化（"LISTENER_PUBLIC_ACCOUNT_SYN"）：列表同步完成、某个公众号更新或删除。
 */
public interface PublicAccountListener {
    void onSynced(ApiResult result);

    void onAccountChanged(String accountId);

    void onAccountDeleted(String accountId);

    void onContactNotice(PublicAccount account);
}
