/*
 * Click listener that creates a CameraFileHelper for the friend circle activity and shows it on
 * each click.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

public final class ShowPublishClickListener
  implements View.OnClickListener
{
  private FriendCircleActivity activity;

  public ShowPublishClickListener(FriendCircleActivity dynamicActivity)
  {
	  activity = dynamicActivity;
  }

  @Override
  public final void onClick(View view) {
    new CameraFileHelper(activity).show();
  }
}
