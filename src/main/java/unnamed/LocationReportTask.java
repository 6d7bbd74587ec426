/*
 * Timer task that sends the manager's current location to a chat user as an extended text message
 * without storing it. If no GPS or network fix is held yet, it configures and starts the location
 * client and returns, so a later run can send once LocationReceiver has stored a fix. After a
 * send, a non-repeating owner stops the client and cancels the timer, while a repeating owner
 * keeps both running. Any exception ends the run quietly.
 */
package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;

import java.util.TimerTask;

final class LocationReportTask extends TimerTask {

  private PublicAccountManager owner;
  private final String toUser;

  LocationReportTask(PublicAccountManager owner, String toUser) {
    this.owner = owner;
    this.toUser = toUser;
  }

  @Override
  public final void run() {
    try {
      // A fix of any other location type is treated the same as having no fix at all.
      if (owner.location == null
          || (owner.location.getLocType() != BDLocation.TypeGpsLocation && owner.location
          .getLocType() != BDLocation.TypeNetWorkLocation)) {
        // 尚无有效定位，启动定位
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setAddrType("all");
        option.setCoorType("bd09ll");
        option.setPriority(1);
        option.setProdName("oncon");
        option.setScanSpan(5000);
        option.disableCache(true);
        owner.locationClient.setLocOption(option);
        owner.locationClient.registerLocationListener(owner.locationListener);
        if (!owner.locationClient.isStarted()) {
          owner.locationClient.start();
        }
        return;
      }

      // Fields follow the header, joined by "|||", e.g.
      // type=2|||coor=bd09ll|||long=116.4|||lat=39.9; a null address becomes an empty loc value.
      String content =
          new StringBuffer()
              .append("m1_extend_msg@@@example-im@@@v1.0")
              .append("|||type=2")
              .append("|||coor=bd09ll")
              .append("|||long=")
              .append(owner.location.getLongitude())
              .append("|||lat=")
              .append(owner.location.getLatitude())
              .append("|||loc=")
              .append(AppUtils.nullToEmpty(owner.location.getAddrStr()))
              .append("|||subtype=1").toString();

      // 不保存
      XmppSession.getInstance().connection.getChatManager().createChat(toUser)
          .sendTextMessageNoDB(content);
      if (!owner.repeating) {
        if (owner.locationClient.isStarted()) {
          owner.locationClient.stop();
        }
        owner.timer.cancel();
      }
    } catch (Exception e) {
    }
  }

}
