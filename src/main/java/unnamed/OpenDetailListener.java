/*
 * Opens the friend detail screen for the signed-in user, passing their mobile and the name
 * resolved from contacts. The list view argument is ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.oncon.activity.FriendDetailActivity;
import com.ralreno.oncon.activity.friendcircle.FriendCircleListView;
import com.ralreno.oncon.application.MyApplication;

public final class OpenDetailListener implements View.OnClickListener {
    public OpenDetailListener(final FriendCircleListView friendCircleListView) {
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(MyApplication.getInstance(), FriendDetailActivity.class);
        // Required when starting from the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final Bundle bundle = new Bundle();
        bundle.putString("mobile", UserSession.getInstance().mobile);
        // The name is looked up from the same session mobile, so both extras describe the current
        // user.
        bundle.putString("name", new ContactResolver(MyApplication.getInstance()).resolveName(UserSession.getInstance().mobile, true));
        intent.putExtras(bundle);
        MyApplication.getInstance().startActivity(intent);
    }
}
