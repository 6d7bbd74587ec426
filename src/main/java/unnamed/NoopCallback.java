/*
 * ApiConfig implementation with no members; the activity argument is ignored.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageDetailActivity;

public final class NoopCallback implements ApiConfig
{
    public NoopCallback(FriendCircleMessageDetailActivity activity) {
    }
}
