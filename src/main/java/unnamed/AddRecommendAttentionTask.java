/*
 * Worker-thread body of the follow action. It calls the remote addFocus with the current user's
 * mobile and the row's account. On status "0" it updates the local stores and then posts message 6
 * to the adapter's handler. A null response, any other status or any exception posts 7 instead, so
 * the handler still dismisses the dialog that the click listener showed.
 */
package unnamed;

import org.json.JSONObject;

final class AddRecommendAttentionTask implements Runnable {
    private final RecommendBean bean;
    private AddAttentionClickListener listener;

    AddRecommendAttentionTask(AddAttentionClickListener listener, RecommendBean bean) {
        super();
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public final void run() {
        try {
            JSONObject result = this.listener.adapter.remoteService.addFocus(UserSession.getInstance().mobile, this.bean.getAttentionAccount());
            if(result != null) {
                // getString throws when "status" is absent, and the catch below turns that into
                // message 7.
                this.listener.adapter.status = result.getString("status");
                if("0".equals(this.listener.adapter.status)) {
                    this.bean.setIsFocused("0");
                    this.listener.adapter.attentionStore.update(this.bean);

                    // Builds a followed-contact record from the bean. Its mobile and its attention
                    // account are both the followed account, and its character index is the pinyin
                    // of the nickname.
                    AttentionBean attentionbBean = new AttentionBean();
                    attentionbBean.setAccount(UserSession.getInstance().mobile);
                    attentionbBean.setAttentionAccount(this.bean.getAttentionAccount());
                    attentionbBean.setNickName(this.bean.getNickName());
                    attentionbBean.setMobile(this.bean.getAttentionAccount());
                    attentionbBean.setIsFocused("0");
                    attentionbBean.setCharacterIndex(AppUtils.toPinyin(this.bean.getNickName()));
                    this.listener.adapter.recommendStore.insert(attentionbBean);

                    // Removes the followed account from the group store for the session account
                    // before the success message is posted.
                    this.listener.adapter.groupStore.deleteByAccountMobile(UserSession.getInstance().account, this.bean.getAttentionAccount());

                    this.listener.adapter.handler.sendEmptyMessage(6);
                }
                else {
                    this.listener.adapter.handler.sendEmptyMessage(7);
                }
            }
            else {
                this.listener.adapter.handler.sendEmptyMessage(7);
            }
        }
        catch(Exception e) {
            this.listener.adapter.handler.sendEmptyMessage(7);
        }
    }
}
