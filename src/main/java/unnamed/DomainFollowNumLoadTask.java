/*
 * Background job that queries one user's follow numbers and reports to the DomainFollowNum
 * handler. Message 0 carries the DomainFollowInfo on success, 1 signals a null result or code "1",
 * and 2 signals that no network is available.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.DomainFollowNum;

public final class DomainFollowNumLoadTask implements Runnable {
  private DomainFollowNum owner;
  private final String userId;

  public DomainFollowNumLoadTask(DomainFollowNum owner, String userId) {
    super();
    this.owner = owner;
    this.userId = userId;
  }

  @Override
  public final void run() {
    ApiResult result;
    Message message;
    if(DomainFollowNum.getNetworkStatus(this.owner).isNetworkAvailable()) {
      result = DomainFollowNum.getNetInterface(this.owner).queryFollowNum(this.userId);
      if(result != null) {
        // A code other than "0" or "1" sends no message, so the handler hears nothing.
        if("0".equals(result.code)) {
          message = Message.obtain();
          message.obj = (DomainFollowInfo)result.getResult();
          message.what = 0;
          DomainFollowNum.getHandler(this.owner).sendMessage(message);
        }
        else if("1".equals(result.code)) {
          DomainFollowNum.getHandler(this.owner).sendEmptyMessage(1);
        }
      }
      else {
        DomainFollowNum.getHandler(this.owner).sendEmptyMessage(1);
      }
    }
    else {
      DomainFollowNum.getHandler(this.owner).sendEmptyMessage(2);
    }
  }
}
