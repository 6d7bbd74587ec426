/*
 * Implements ApiConfig with no members of its own; its constructor keeps nothing.
 */
package unnamed;

import com.ralreno.oncon.activity.FriendDetailActivity;

public final class FriendDetailCallbackStub implements ApiConfig {
    public FriendDetailCallbackStub(FriendDetailActivity activity)  {}
}
