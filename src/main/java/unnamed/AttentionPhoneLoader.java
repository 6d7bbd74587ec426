/*
 * Builds the phone-contact list for AttentionPhoneActivity. It reads all device contacts and the
 * account's existing attentions, drops contacts that are already followed, and asks the server
 * which of the remaining mobiles are registered. It then appends to the activity's phoneList the
 * registered contacts with status "0", followed by the unregistered ones with status "1", each
 * group sorted by name. It sends 1 to the activity's handler when done or when there are no
 * contacts, and 2 when the registration query returns null.
 */
package unnamed;

import com.ralreno.oncon.activity.attention.AttentionPhoneActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AttentionPhoneLoader implements Runnable {
    private AttentionPhoneActivity activity;

    public AttentionPhoneLoader(AttentionPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ArrayList<AttentionBean> attended = new ArrayList<>();
        ArrayList<AttentionPhoneBean> registered = new ArrayList<>();
        ArrayList<AttentionPhoneBean> phoneBeans = new ArrayList<>();
        ArrayList<String> mobiles = new ArrayList<>();
        ArrayList<String> registeredMobiles = new ArrayList<>();
        ArrayList<AttentionBean> contacts = activity.contactHelper.searchContactNames("");
        ArrayList<AttentionBean> attentions = activity.attentionDao.getByAccount(activity.account);
        // With no contacts at all, the handler gets 1 for the empty list.
        if (contacts.size() > 0) {
            for (AttentionBean contact : contacts) {
                if (attentions.contains(contact)) {
                    attended.add(contact);
                    continue;
                }
                mobiles.add(contact.getMobile());
            }
            // All non-followed mobiles go to the server in a single query.
            JSONObject result = activity.attentionApi.queryImRegStatus(mobiles);
            if (result != null) {
                try {
                    JSONArray userList = result.getJSONArray("userlist");
                    for (int i = 0; i < userList.length(); i++) {
                        registeredMobiles.add(userList.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                contacts.removeAll(attended);
                for (AttentionBean contact : contacts) {
                    String pinyin = AppUtils.toPinyin(contact.getNickName());
                    // Every bean starts as unregistered, with a lowercased pinyin index and fixed
                    // enterprise, group and employee id strings.
                    phoneBeans.add(new AttentionPhoneBean(activity.account,
                            contact.getMobile(),
                            "1", contact.getNickName(),
                            pinyin.toLowerCase(),
                            "phoneenterid", "phonegroupid",
                            "phoneempid"));
                }
                // Mark the contacts whose mobile is already registered
                for (String mobile : registeredMobiles) {
                    // Each registered mobile marks only the first bean with that mobile, but the
                    // removeAll below drops every bean whose mobile is equal. For example,
                    // contacts A, B and C, with A followed and only B registered, give a phoneList
                    // of B then C.
                    for (AttentionPhoneBean bean : phoneBeans) {
                        if (mobile.equals(bean.getMobile())) {
                            bean.setOnconStatus("0");
                            registered.add(bean);
                            break;
                        }
                    }
                }
                phoneBeans.removeAll(registered);
                Collections.sort(registered, this.activity.new NameComparator());
                Collections.sort(phoneBeans, this.activity.new NameComparator());
                this.activity.phoneList.addAll(registered);
                this.activity.phoneList.addAll(phoneBeans);
                if (this.activity.adapter != null) {
                    this.activity.adapter.setItems(this.activity.phoneList);
                }
                this.activity.handler.sendEmptyMessage(1);
                return;
            }
            this.activity.handler.sendEmptyMessage(2);
            return;
        }
        this.activity.handler.sendEmptyMessage(1);
    }
}
