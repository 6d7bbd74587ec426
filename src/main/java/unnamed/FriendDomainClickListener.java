/*
 * Click handler that opens UI_MyDomainActivity and passes the activity's phoneNumber under
 * "domain_mobile", reading the number when the click happens.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.FriendDetailActivity;
import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

public final class FriendDomainClickListener implements View.OnClickListener {
    private FriendDetailActivity activity;

    public FriendDomainClickListener(FriendDetailActivity activity) {
        this.activity   = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent toDomain = new Intent(activity, UI_MyDomainActivity.class);
        toDomain.putExtra("domain_mobile", activity.phoneNumber);
        activity.startActivity(toDomain);
    }
}
