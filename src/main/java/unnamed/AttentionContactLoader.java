/*
 * Builds the phone contact list for the attention screen as a Runnable. It loads the account's
 * followed people and its contacts from the activity's databases, drops contacts whose mobile
 * already matches a followed person, and asks the contact API for the status of the remaining
 * mobiles. Contacts reported in the returned user list go first, and each group is sorted with the
 * activity's comparator. The results are added to the activity's items and list adapter, and the
 * outcome goes to the activity's handler as what 1 for success or what 2 for failure.
 */
package unnamed;

import com.ralreno.oncon.activity.attention.AttentionPhoneActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询数据库，获取手机联系人
 * 
 * @see AttentionPhoneActivity
 */
public final class AttentionContactLoader implements Runnable {

    private AttentionPhoneActivity activity;

    public AttentionContactLoader(AttentionPhoneActivity attentionphoneactivity) {
        activity = attentionphoneactivity;
    }

    @Override
    public final void run() {
        ArrayList<String> phoneNumList = new ArrayList<String>();
        ArrayList<String> userList = new ArrayList<String>();
        ArrayList<AttentionBean> attentionBeans = activity.attentionDb
                .getByAccount(activity.account);
        ArrayList<AttentionPhoneBean> existingPhoneContacts = new ArrayList<AttentionPhoneBean>();
        ArrayList<AttentionPhoneBean> oconUserList = new ArrayList<AttentionPhoneBean>();
        ArrayList<AttentionPhoneBean> oconContacts = activity.contactDb
                .getByAccountEnterGroup(activity.account, activity.queryType, activity.queryGroup);

        // 查询联系人是否存在
        for (AttentionPhoneBean attentionPhoneBean : oconContacts) {

            // Each contact gets a pinyin index of its nick name and the current account before
            // matching, so even contacts dropped later have these set.
            attentionPhoneBean.setIndex(AppUtils
                    .toPinyin(attentionPhoneBean.getNickName()));
            attentionPhoneBean.setAccount(activity.account);

            // 判断contact是否在attentionBeans中存在
            for (AttentionBean attentionBean : attentionBeans) {
                if (attentionPhoneBean.getMobile().equals(
                        attentionBean.getMobile())) {
                    existingPhoneContacts.add(attentionPhoneBean);
                }
            }

        }
        if (existingPhoneContacts.size() > 0) {
            oconContacts.removeAll(existingPhoneContacts);
        }

        // 查询号码是否为ONCON号
        for (AttentionPhoneBean oconPhoneContact : oconContacts) {
            phoneNumList.add(oconPhoneContact.getMobile());
        }

        JSONObject jsonObject = activity.contactApi
                .queryImRegStatus(phoneNumList);
        // A null reply skips all parsing and sends what 2, leaving items untouched.
        if (jsonObject != null) {
            String status = null;
            try {
                status = jsonObject.getString("status");
                // Only status "0" counts as success. Any other status sends what 2 and returns at
                // once. A JSONException is only printed; after that the lists built so far are
                // still merged and what 1 is sent.
                if ("0".equals(status)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("userlist");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        userList.add(jsonArray.getString(i));
                    }
                } else {
                    activity.handler.sendEmptyMessage(2);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // For each returned mobile, only the first contact with that mobile is marked with
            // status "0" and moved to the registered list. Because of the break, a second contact
            // sharing the mobile stays with the unregistered ones.
            for (String account : userList) {
                for (AttentionPhoneBean contact : oconContacts) {
                    if (account.equals(contact.getMobile())) {
                        contact.setOnconStatus("0");
                        oconUserList.add(contact);

                        break;
                    }
                }
            }
            oconContacts.removeAll(oconUserList);

            Collections.sort(oconUserList,
                    activity.new ContactComparator());
            Collections.sort(oconContacts,
                    activity.new ContactComparator());

            // Registered contacts are appended before the rest, after whatever items already
            // holds.
            activity.items.addAll(oconUserList);
            activity.items.addAll(oconContacts);
            
            activity.listAdapter.setItems(activity.items);
            activity.handler.sendEmptyMessage(1);
        } else
            activity.handler.sendEmptyMessage(2);
    }
}
