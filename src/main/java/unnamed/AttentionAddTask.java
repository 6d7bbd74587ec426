/*
 * Follows one phone contact on a worker thread and reports back through the adapter's handler. It
 * fills the adapter's shared currentContact from the bean and the session account, then calls
 * followUser. On result "0" it saves the contact through personDao, removes the matching phoneDao
 * row, reloads the phone rows for the bean's enterprise and group, and posts them into the
 * adapter's items. The handler gets 6 on success, 8 with the result string when the server
 * refuses, and 7 on a null reply or any exception.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;

import java.util.Collection;

import com.ralreno.oncon.application.MyApplication;

import org.json.JSONObject;

final class AttentionAddTask implements Runnable {
    private AttentionAddClickListener clickListener;
    private final AttentionPhoneBean bean;

    AttentionAddTask(AttentionAddClickListener clickListener,
            AttentionPhoneBean bean) {
        this.clickListener = clickListener;
        this.bean = bean;
    }

    @Override
    public final void run() {
        try {
            this.clickListener.adapter.currentContact = new AttentionBean();
            // account holds the session account and attentionAccount the contact's mobile. The delete
            // below keys on these values.
            this.clickListener.adapter.currentContact.setAccount(UserSession
                    .getInstance().account);
            this.clickListener.adapter.currentContact.setAttentionAccount(bean
                    .getMobile());
            this.clickListener.adapter.currentContact.setMobile(bean
                    .getMobile());
            this.clickListener.adapter.currentContact.setNickName(bean
                    .getNickName());
            JSONObject reply = this.clickListener.adapter.api.followUser(
                    UserSession.getInstance().account, this.clickListener.adapter.currentContact
                            .getMobile());
            if (reply != null) {
                JSONObject response = AppUtils.getJsonObject(reply,
                        "response");
                // A reply without "response" or "result" throws into the catch, which posts 7.
                this.clickListener.adapter.inviteResult = response.getString("result");
                // Only "0" counts as success. Any other result, including an empty string, goes to
                // the handler as message 8 with that string in obj.
                if ("0".equals(this.clickListener.adapter.inviteResult)) {
                    this.clickListener.adapter.currentContact.setIsFocused("0");
                    // characterIndex takes the pinyin of the nickname, which is the field
                    // MyAttentionAdapter reads to group rows under headers.
                    this.clickListener.adapter.currentContact
                            .setCharacterIndex(AppUtils
                                    .toPinyin(bean.getNickName()));
                    // groupid, enterid and empid take the contact's group, enterprise and employee ids.
                    this.clickListener.adapter.currentContact.setGroupid(bean
                            .getGroupId());
                    this.clickListener.adapter.currentContact.setEnterid(bean
                            .getEnterId());
                    this.clickListener.adapter.currentContact.setEmpid(bean
                            .getEmpId());
                    this.clickListener.adapter.personDao
                            .insert(this.clickListener.adapter.currentContact);
                    // The delete runs after the insert and keys on the session account and the
                    // mobile, so the contact leaves the phone table once it is in the person
                    // table.
                    this.clickListener.adapter.phoneDao.deleteByAccountMobile(
                            this.clickListener.adapter.currentContact.getAccount(),
                            this.clickListener.adapter.currentContact.getAttentionAccount());
                    final Collection rows = this.clickListener.adapter.phoneDao
                            .getByAccountEnterGroup(UserSession.getInstance().account,
                                    bean.getEnterId(), bean.getGroupId());
                    // items is changed only inside this posted Runnable, on the handler's thread,
                    // and never on the worker thread.
                    this.clickListener.adapter.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AttentionAddTask.this.clickListener.adapter.items.addAll(rows);
                        }
                    });
                    Intent intent = new Intent("ONCON_MYATTENTION_CHANGEED");
                    MyApplication.getInstance().sendBroadcast(intent);
                    // Message 6 is queued after the posted addAll on the same handler, so its
                    // notifyDataSetChanged already sees the added rows.
                    this.clickListener.adapter.handler.sendEmptyMessage(6);
                    return;
                } else {
                    Message message = new Message();
                    message.what = 8;
                    message.obj = this.clickListener.adapter.inviteResult;
                    this.clickListener.adapter.handler.sendMessage(message);
                    return;
                }
            }
            // Reached only when followUser returns null.
            this.clickListener.adapter.handler.sendEmptyMessage(7);
        } catch (Exception e) {
            // Exceptions are printed and reported as a failure.
            e.printStackTrace();
            this.clickListener.adapter.handler.sendEmptyMessage(7);
        }
    }
}
