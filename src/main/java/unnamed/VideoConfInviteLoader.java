/*
 * Fetches a video conference invite off the calling thread, saves it for the current user and
 * pushes it to a view. DownloadThread asks the API client for the invite at a URL. On code "0"
 * with a DownloadFileInfo result, it saves the info under the target and hands it to
 * ResultCallback. ResultCallback sets the info on the view and sends an empty message to the
 * view's handler.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class VideoConfInviteLoader extends BaseToastActivity {

  public VideoConfDao store;
  public ExecutorService executor = Executors.newFixedThreadPool(10);

  public VideoConfInviteLoader(Context context) {
    super(context);
  }

  @Override
  public final void init() {
    store = new VideoConfDao(UserSession.getInstance().username);
  }

  @Override
  public final void release() {
  }

  public static boolean containsTag(String text) {
    // True only for non-empty text that contains the fixed marker string anywhere.
    return !TextUtils.isEmpty(text) && text.indexOf("1b5764c3687efbdf") >= 0;
  }

  public final class DownloadThread extends Thread {

    private VideoConfInviteLoader outer;
    private ResultCallback listener;
    private String target;
    private String url;

    public DownloadThread(String target, String url, ResultCallback listener) {
      outer = VideoConfInviteLoader.this;
      this.listener = listener;
      this.target = target;
      this.url = url;
    }

    @Override
    public final void run() {
      ApiResult result = new ImApiClient(outer.context).getVideoConferenceInvite(url);
      if ("0".equals(result.code) && result.getResult() != null
          && result.getResult() instanceof DownloadFileInfo) {
        // A new DAO for the session's current username is built here instead of reusing store, so
        // the save does not depend on init having run.
        VideoConfDao dao = new VideoConfDao(UserSession.getInstance().username);
        dao.saveVideoConf((DownloadFileInfo) result.getResult(), target);
        if (listener != null) {
          listener.deliver((DownloadFileInfo) result.getResult());
        }
      }
    }

  }

  public static class ResultCallback {

    public final VideoConfView owner;

    public ResultCallback(VideoConfView owner) {
      this.owner = owner;
    }

    public void deliver(DownloadFileInfo info) {
      VideoConfView.setVideoConf(owner, info);
      VideoConfView.getHandler(owner).sendEmptyMessage(0);
    }

  }

}
