package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.friendcircle.FriendCircleListView;
import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

public final class OpenMessagesListener implements View.OnClickListener {
    private final Context context;
    private final ArrayList list;

    public OpenMessagesListener(final FriendCircleListView friendCircleListView, final Context context, final ArrayList list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(this.context, FriendCircleMessageActivity.class);
        // The new task is needed because the activity is started
        // from the application context. Every element of list must be Serializable to go into the
        // extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("list", this.list);
        MyApplication.getInstance().startActivity(intent);
    }
}
