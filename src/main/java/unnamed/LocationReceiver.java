/*
 * Baidu location listener that stores each fix it receives on the manager, where
 * LocationReportTask reads it on its next run.
 */
package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

final class LocationReceiver implements BDLocationListener {

  private PublicAccountManager owner;

  LocationReceiver(PublicAccountManager owner) {
    this.owner = owner;
  }

  @Override
  public final void onReceiveLocation(BDLocation location) {
    owner.location = location;
  }

}
