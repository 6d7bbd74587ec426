/*
 * Empty ApiConfig implementer; its constructor ignores the DomainFollowNum passed in.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.DomainFollowNum;

public final class DomainFollowNumPresenter implements ApiConfig {
  public DomainFollowNumPresenter(DomainFollowNum owner) {
    super();
  }
}
