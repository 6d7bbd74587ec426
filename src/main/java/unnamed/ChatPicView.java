/*
 * Shows an image message together with its audio duration label. For sent messages, setMessage
 * tries a local thumbnail, then a local full image, then a file in the temp directory named after
 * thumbnailFileId; other messages use only that temp file. When the chosen file exists,
 * layoutImage sizes the image view before ImageLoader fills it through one of three callbacks,
 * which read the shared imageView, density and resources fields. Finally the duration label is
 * set, and a missing audio file starts a download whose listener updates the label later.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.io.IOException;

public final class ChatPicView extends FrameLayout {
    ImageView imageView;
    /**
     * Display density, read once in the constructor; layoutImage and the image callbacks multiply
     * pixel sizes by it.
     */
    float density;
    TextView replayText;
    Resources resources;

    
    public ChatPicView(Context context) {
        super(context);
        // The layout must be inflated into this view before the two findViewById lookups, or they
        // would find nothing.
        LayoutInflater.from(getContext()).inflate(R.layout.message_talk_pic, this);
        imageView = (ImageView) findViewById(R.id.message_talkpic_image);
        replayText = (TextView) findViewById(R.id.talkpic_replay);
        MyApplication instance = MyApplication.getInstance();
        resources = instance.getResources();
        density = resources.getDisplayMetrics().density;
    }

    public final void setMessage(SIXmppMessage message) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        try
        {
            if (message.sourceType == com.ralreno.oncon.api.SIXmppMessage.SourceType.SEND_MESSAGE)
            {
                if ((!TextUtils.isEmpty(message.thumbnailPath)) && (new File(message.thumbnailPath).exists()))
                {
                    layoutImage(new File(message.thumbnailPath).getPath());
                    
                    imageLoader.loadImage(message.thumbnailPath, new ThumbnailPathCallback(this), 3015);
                }
                else
                {
                    if ((!TextUtils.isEmpty(message.imagePath)) && (new File(message.imagePath).exists()))
                    {
                        layoutImage(new File(message.imagePath).getPath());
                        
                        imageLoader.loadImage(message.imagePath, new ImagePathCallback(this), 3015);
                    }
                    else
                    {
                        // Stays empty when thumbnailFileId has 11 or fewer characters. Otherwise
                        // it is imBaseUrl followed by the id from its twelfth character on, so a
                        // 15-character id contributes its last 4.
                        String url = "";
                        if (message.thumbnailFileId.length() > 11) {
                            url = new StringBuilder(String.valueOf(ImApiClient.imBaseUrl)).append(message.thumbnailFileId.substring(11)).toString();
                        }
                        // The temp directory string and the full id are concatenated with no
                        // separator added between them.
                        String bigurl = IMDataDB.FILE_TEMP_DIC + message.thumbnailFileId;
                        if (new File(bigurl).exists()) {
                            layoutImage(new File(bigurl).getPath());
                        }
                        
                        // Only a path whose canonical form lies inside the temp directory is
                        // loaded, for example not an id whose .. segments resolve elsewhere. Any
                        // other path shows the default image through the callback's null branch.
                        if (isInTempDir(bigurl)) {
                            imageLoader.loadImage(url, bigurl, new BrokenThumbnailCallback(this));
                        } else {
                            new BrokenThumbnailCallback(this).onImageLoaded(null);
                        }
                    }
                }
            }
            else
            {
            	String url = "";
                if (message.thumbnailFileId.length() > 11) {
                    url = new StringBuilder(String.valueOf(ImApiClient.imBaseUrl)).append(message.thumbnailFileId.substring(11)).toString();
                }
                String bigurl = IMDataDB.FILE_TEMP_DIC + message.thumbnailFileId;
                if (new File(bigurl).exists()) {
                    layoutImage(new File(bigurl).getPath());
                }
                    
                if (isInTempDir(bigurl)) {
                    imageLoader.loadImage(url, bigurl, new BrokenThumbnailCallback(this));
                } else {
                    new BrokenThumbnailCallback(this).onImageLoaded(null);
                }
            }
        }
        catch (Exception e)
        {
            // ignored
        }
        
        // Runs even when the image code above threw, since that exception is caught and ignored.
        // Both branches set the label from the path; the missing-file branch also starts the audio
        // download.
        if (FileUtil.fileExists(message.audioPath)) {
        	replayText.setText(ImMessageUtils.getAudioDuration(message.audioPath) + "s");
        } else {
            replayText.setText(ImMessageUtils.getAudioDuration(message.audioPath) + "s");
            message.downloadFile(MyApplication.getInstance(), SIXmppMessage.DownloadType.TYPE_AUDIO, new ChatPicAudioDownloadListener(this));
        }
    }

    // Sizes the image view so the longer side lies between 80dp and 220dp, keeping the aspect ratio.
    private void layoutImage(String imagePath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Only the bounds are decoded, so outWidth and outHeight are filled without allocating
        // pixel memory.
        opt.inJustDecodeBounds = true;
        opt.inSampleSize = 1;
        BitmapFactory.decodeFile(imagePath, opt);
        // Image sizes are scaled by density before being compared with the dp limits converted to
        // pixels.
        int h = (int) (opt.outHeight * density);
        int w = (int) (opt.outWidth * density);
        Context context = MyApplication.getInstance();
        int min = AppUtils.dipToPx(context, 80);
        int max = AppUtils.dipToPx(context, 220);
        int chatPicHeight;
        int chatPicWidth;
        // Example at density 1 with limits 80 and 220: h=300, w=150 keeps 220, so height is 220
        // and width is 150*220/300=110. With h=50, w=40 the limit rises to 80, giving width
        // 40*80/50=64. Equal sides take the else branch.
        if (h > w) {
            if (h <= max) {
                if (h < min) {
                    max = min;
                } else {
                    max = h;
                }
            }
            chatPicHeight = max;
            chatPicWidth = (int) (w * (((double) max) / h));
        } else {
            if (w <= max) {
                if (w < min) {
                    max = min;
                } else {
                    max = w;
                }
            }
            chatPicHeight = (int) (h * (((double) max) / w));
            chatPicWidth = max;
        }
        LayoutParams lp = new LayoutParams(chatPicWidth, chatPicHeight);
        imageView.setLayoutParams(lp);
    }

    /**
     * Compares canonical paths, which resolve . and .. segments and symbolic links. A separator is
     * appended to the base so that a sibling such as temp2 does not match base temp. An
     * IOException from canonicalization counts as outside.
     */
    private static boolean isInTempDir(String path) {
        try {
            String base = new File(String.valueOf(IMDataDB.FILE_TEMP_DIC)).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
