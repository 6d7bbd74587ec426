/*
 * On a successful send, passes the activity's current path to the GetVideo instance, clears the
 * album selection and closes the activity; a failed send does nothing.
 */
package unnamed;

import com.ralreno.camera.AlbumAty;
import com.ralreno.core.util.js.GetVideo;
import com.ralreno.oncon.api.SIXmppMessage;

public final class VideoSendFinishListener implements
SIXmppMessage.OnSendFileFinishListener {
private AlbumAty activity;

public VideoSendFinishListener(AlbumAty activity) {
this.activity = activity;
}


@Override
public final void onSendFileFinish(boolean success) {
if (success) {
GetVideo.getInstance(activity,
null)
.returnVideo(AlbumAty.getCurrentPath(activity));

activity.clearSelection();

activity.finish();
}

}

}
