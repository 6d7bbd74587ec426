/*
 * Applies a top padding, sent in a message with what 0, to the list view's header; posting such
 * messages is how the header gets moved.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.FriendCircleListView;

public final class ListPaddingHandler extends Handler {
    private FriendCircleListView listView;

    public ListPaddingHandler(final FriendCircleListView listView) {
        this.listView = listView;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 0: {
                // obj must be an Integer; a null or another type throws when it is cast or
                // unboxed.
                final int intValue = (Integer) message.obj;
                FriendCircleListView.getHeaderView(this.listView).setPadding(0, intValue, 0, 0);
                if (intValue == 0) {
                    FriendCircleListView.getHeaderView(this.listView).setPadding(0, 0, 0, 0);
                    break;
                }
                break;
            }
        }
    }
}
