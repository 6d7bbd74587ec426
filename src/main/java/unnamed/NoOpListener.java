/*
 * Implements ApiConfig with no members and a constructor that ignores its activity argument.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

public final class NoOpListener
  implements ApiConfig
{
	public NoOpListener(FriendCircleActivity activity) { }
}
