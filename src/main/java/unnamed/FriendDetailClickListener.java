/*
 * Click handler that opens FriendDetailActivity for one contact. It passes the name and mobile
 * given at construction, plus an isFriendCircle flag set to true.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.oncon.activity.FriendDetailActivity;

public final class FriendDetailClickListener implements View.OnClickListener {
  private Context context;
  private String mobile;
  private String name;

  public FriendDetailClickListener(Context context, String name, String mobile) {
    super();
    this.context = context;
    this.name = name;
    this.mobile = mobile;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(this.context, FriendDetailActivity.class);
    Bundle bundle = new Bundle();
    bundle.putBoolean("isFriendCircle", true);
    bundle.putString("mobile", this.mobile);
    bundle.putString("name", this.name);
    intent.putExtras(bundle);
    // No FLAG_ACTIVITY_NEW_TASK is added, so on Android the context needs to be an Activity for
    // this start to succeed.
    this.context.startActivity(intent);
  }
}
