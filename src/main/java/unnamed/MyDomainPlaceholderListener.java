/*
 * Implements ApiConfig with no members of its own, and its constructor ignores the activity.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

public final class MyDomainPlaceholderListener implements ApiConfig {
    public MyDomainPlaceholderListener(final UI_MyDomainActivity activity) {
    }

}
