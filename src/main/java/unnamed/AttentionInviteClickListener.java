/*
 * Sends an invitation for a row the adapter shows with the invite layout. On click it runs
 * ApiTaskRunner's sendInvitation with the session account, the bean's mobile and "1", and hands
 * the result to AttentionInviteCallback.
 */
package unnamed;

import android.view.View;

final class AttentionInviteClickListener implements View.OnClickListener {
    AttentionPhoneAdapter adapter;
    private final AttentionPhoneBean bean;

    AttentionInviteClickListener(AttentionPhoneAdapter adapter,
            AttentionPhoneBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        new ApiTaskRunner(this.adapter.context,
                new AttentionInviteCallback(this)).sendInvitation(UserSession.getInstance().account,
                this.bean.getMobile(), "1");
    }
}
