/*
 * Shows a video message as its thumbnail image. bind tries the sources in order and stops at the
 * first that applies. For sent messages it uses an existing thumbnail file, then an existing image
 * path. Otherwise it uses a file in the IM temp directory named after the thumbnail file id, and
 * failing that a remote url built from that id. Images are loaded through GlideImageLoader with a
 * default placeholder.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppMessage.SourceType;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;

public final class VideoMessageView extends FrameLayout {
    private ImageView imageView;
	public ImageView playIcon;
	public ImageView loadingIcon;
	
	private Resources resources;

    public VideoMessageView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.message_video, this);
        imageView = (ImageView) findViewById(R.id.message_image_image);
        playIcon = (ImageView) findViewById(R.id.message_play_image);
        loadingIcon = (ImageView) findViewById(R.id.camera_loading);
        resources = MyApplication.getInstance().getResources();
    }

    public final void bind(SIXmppMessage message) {
        // Any exception, for example from a null thumbnailFileId, is swallowed, and the image
        // keeps what it showed before.
        try {
            String thumpath = "";
            // Both sent-message checks need the file to exist on disk, so a deleted local file
            // falls through to the temp file and remote sources.
            if (message.sourceType == SourceType.SEND_MESSAGE
                    && !TextUtils.isEmpty(message.thumbnailPath) && new File(message.thumbnailPath).exists()) {
                if (!AppUtils.isBlank(message.thumbnailPath)) {
                    thumpath = message.thumbnailPath;
                }
                GlideImageLoader.display(MyApplication.getInstance(), "", thumpath, R.drawable.default_image, imageView);
                return;
            }
            if (message.sourceType == SourceType.SEND_MESSAGE
                    && !TextUtils.isEmpty(message.imagePath)
                    && new File(message.imagePath).exists()) {
                if (!AppUtils.isBlank(message.imagePath)) {
                    thumpath += message.imagePath;
                }
                GlideImageLoader.display(MyApplication.getInstance(), "", thumpath, R.drawable.default_image, imageView);
                return;
            }

            String thumburl = "";
            // Ids of 11 characters or fewer give no url; a 15-character id appends its last 4
            // characters to imBaseUrl.
            if (message.thumbnailFileId.length() > 11) {
                thumburl = ImApiClient.imBaseUrl + message.thumbnailFileId.substring(11);
            }
            String thumfilename = IMDataDB.FILE_TEMP_DIC + message.thumbnailFileId;
            new File(thumfilename).exists();

            // The local temp file takes priority over the url; the url is used only when that file
            // is missing.
            if (!AppUtils.isBlank(thumfilename)) {
                if (new File(thumfilename).exists()) {
                    if (!AppUtils.isBlank(thumfilename)) {
                        thumpath += thumfilename;
                    }
                    GlideImageLoader.display(MyApplication.getInstance(), "", thumpath, R.drawable.default_image, imageView);
                } else if (!AppUtils.isBlank(thumburl)) {
                    GlideImageLoader.display(MyApplication.getInstance(), thumburl, "", R.drawable.default_image, imageView);
                }
            } else if (!AppUtils.isBlank(thumburl)) {
                GlideImageLoader.display(MyApplication.getInstance(), thumburl, "", R.drawable.default_image, imageView);
            }
        } catch (Exception e) {
        }
    }
}
