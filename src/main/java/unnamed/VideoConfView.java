/*
 * Shows a video-conference invitation inside a chat as a title, a line of text and a thumbnail,
 * plus an enter button that starts the call. bind takes the room id from the message text and
 * looks up stored conference info by message id. When no info is stored, it queues a download on
 * the loader's executor with a callback bound to this view. Outside code can replace the info
 * through setVideoConf and trigger a redraw by sending what 0 to the handler returned by
 * getHandler.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.application.MyApplication;

public final class VideoConfView extends LinearLayout {

    private TextView titleView;

    private TextView enterView;

    private ImageView thumbView;

    private TextView contentView;

    private DownloadFileInfo videoConf;

    private LinearLayout rootLayout;

    String roomId;

    private String messageId;
    
    private VideoConfInviteLoader loader;

    static {
        Resources resources = MyApplication.getInstance().getResources();
        resources.getDimensionPixelSize(R.dimen.dp3);
        resources.getDimensionPixelSize(R.dimen.dp8);
        resources.getDimensionPixelSize(R.dimen.dp10);
    }

    /**
     * Only replaces the info; the views change on the next refreshView, for example after a what 0
     * message.
     */
    public static void setVideoConf(VideoConfView confView, DownloadFileInfo videoConf) {
        confView.videoConf = videoConf;
    }

    public VideoConfView(Context context) {
        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.message_videoconf, this);

        thumbView = (ImageView) findViewById(R.id.image);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        enterView = (TextView) findViewById(R.id.enter);
        rootLayout = (LinearLayout) findViewById(R.id.rootLL);
        
        loader = new VideoConfInviteLoader(context);
    }

    public final void bind(SIXmppMessage message, int position) {
        // Recreated on every bind and read by the enter listener at click time.
        actionHelper = new DefaultContactActionHelper(getContext());
        this.position = position;
        // Any exception in this block is swallowed, and the enter listener is then not attached by
        // this bind.
        try {
            messageId = message.id;
            String text = message.textContent;
            // The marker is 24 characters long, so the room id is all the text after it; an absent
            // marker gives a start index of -1 + 24 = 23.
            roomId = text.substring(text.indexOf("1b5764c3687efbdf?roomid=") + 24);

            VideoConfInviteLoader loader = this.loader;
            String messageId = message.id;
            String roomId = this.roomId;
            VideoConfInviteLoader.ResultCallback callback = new VideoConfInviteLoader.ResultCallback(this);
            DownloadFileInfo downloadFileInfo = loader.store.queryVideoConf(messageId);
            
            // Without stored info a download is queued, and refreshView below clears the views for
            // now, because the info is null.
            if (downloadFileInfo == null) {
            	VideoConfInviteLoader.DownloadThread downloadThread = loader.new DownloadThread(messageId, roomId, callback);
            	loader.executor.execute(downloadThread);
            }
            videoConf = downloadFileInfo;
            refreshView();
            enterView.setOnClickListener(new VideoConfEnterListener(this));

        } catch (Exception e) {

        }
    }

    private void refreshView() {
        // No info yet, so the views are cleared until it arrives.
        if (videoConf == null) {
            titleView.setText("");
            contentView.setText("");
            thumbView.setImageDrawable(null);
            return;
        }

        // The title comes from the path field and the text from the md5 field of the stored info.
        String title = videoConf.path;
        titleView.setText(title);
        String content = videoConf.md5;
        contentView.setText(content);

        String thumbUrl = videoConf.url;
        // No thumbnail is requested when the url is empty; the local path passed along joins the
        // news picture directory, the message id and the file name.
        if (!TextUtils.isEmpty(thumbUrl)) {
            String filename = "";
            if (!TextUtils.isEmpty(thumbUrl)) {
                filename = ImMessageUtils.getFileName(thumbUrl);
            }
            NewsMessageView.loadImageWithCallback(filename, thumbUrl, StoragePaths.picNewsDir + messageId + filename, thumbView, null);
        }
    }

    @Override
    public final void setOnLongClickListener(View.OnLongClickListener listener) {
        // Tags the layout with the position from the last bind, or 0 before any bind, so call bind
        // first.
        rootLayout.setTag(R.id.tag_position, position);
        rootLayout.setOnLongClickListener(listener);
    }

    private int position;

    private VideoConfHandler handler = new VideoConfHandler();

    public static VideoConfHandler getHandler(VideoConfView confView) {
        return confView.handler;
    }

    @SuppressLint("HandlerLeak")
    /* The type Video conf handler. */
    public final class VideoConfHandler extends Handler {

        private VideoConfView owner;

        private VideoConfHandler() {
            super();
            owner = VideoConfView.this;

        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 redraws the views; any other code is ignored.
            switch (msg.what) {
                case 0:
                    owner.refreshView();
                    break;
                default:
                    break;
            }
        }
    }

    DefaultContactActionHelper actionHelper;
}
