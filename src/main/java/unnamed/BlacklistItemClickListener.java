/*
 * Opens the entry tapped on the blacklist screen. A number passing isInBlackListDb opens through
 * ContactOpener. Otherwise, a number passing isInBlackList opens FriendDetailActivity. A number
 * matching neither check does nothing.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.BlackListActivity;
import com.ralreno.oncon.activity.FriendDetailActivity;
import com.ralreno.oncon.application.MyApplication;

public final class BlacklistItemClickListener implements
        AdapterView.OnItemClickListener {

    private BlackListActivity activity;

    public BlacklistItemClickListener(BlackListActivity blackListActivity) {
        activity = blackListActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {

        // The first check wins: a number that satisfies both isInBlackListDb and isInBlackList
        // goes to ContactOpener. The item at position is read again on each use and cast to
        // String, so a non-String entry would throw ClassCastException.
        if (BlackListActivity.isInBlackListDb((String) BlackListActivity.getBlackList(activity).get(position))) {
            // 本地联系人
            ContactOpener.openContact(activity,
                    (String) BlackListActivity.getBlackList(activity).get(position));
        } else if (BlackListActivity.isInBlackList((String) BlackListActivity.getBlackList(activity).get(position))) {
            // 陌生人
            Intent intent = new Intent(activity,
                    FriendDetailActivity.class);
            // Two string extras are attached: "mobile" with the raw number, and "name" from
            // ContactResolver.resolveName for that same number.
            Bundle bundle = new Bundle();
            bundle.putString("mobile",
                    (String) BlackListActivity.getBlackList(activity).get(position));
            ContactResolver resolver = new ContactResolver(
                    MyApplication.getInstance());
            bundle.putString("name", resolver
                    .resolveName((String) BlackListActivity.getBlackList(activity).get(position)));
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }

    }
}
