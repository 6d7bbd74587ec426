/*
 * Implements ApiConfig with no members of its own; its constructor takes a detail activity and
 * ignores it.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainTextDetailActivity;

public final class MyDomainTextDetailPlaceholder implements ApiConfig {
    public MyDomainTextDetailPlaceholder(final UI_MyDomainTextDetailActivity activity) {
    }

}
