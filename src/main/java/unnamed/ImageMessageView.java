/*
 * Renders an image chat message as a sized thumbnail with a kilobyte label beneath it. The
 * constructor inflates the layout and caches the display density that resizeImage needs. bind
 * picks an image source: for sent messages, a local thumbnail and then the full local image;
 * otherwise a cached temp file, and failing that a remote address built from the thumbnail file
 * id. Before each display from a local file, resizeImage reads only the file's bounds and sets the
 * ImageView's layout params, so the bubble gets its size before GlideImageLoader fills it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;

public final class ImageMessageView extends LinearLayout {
    private ImageView imageView;
    private TextView sizeText;
    /**
     * Screen density read once in the constructor; resizeImage multiplies raw bitmap pixels by it.
     */
    private float density;
    private Resources resources;

    public ImageMessageView(Context context) {
        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.message_image, this);

        imageView = (ImageView) this.findViewById(R.id.message_image_image);
        sizeText = (TextView) this.findViewById(R.id.message_image_text);
        resources = MyApplication.getInstance().getResources();
        density = resources.getDisplayMetrics().density;
    }

    /**
     * Every path that shows an image returns or falls through to the size label, so the label is
     * set even when image loading throws.
     */
    public void bind(SIXmppMessage message) {
        try {
            // Only outgoing messages look at local files first, and a hit returns at once, so the
            // remote branch below never runs for them. Incoming messages skip straight to the
            // cached-file and remote lookup.
            if (message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {
                if (!TextUtils.isEmpty(message.thumbnailPath)) {
                    File imageFile = new File(message.thumbnailPath);

                    if (imageFile.exists()) {
                        resizeImage(imageFile.getPath());
                        String failUrl = "";
                        String localPath = !AppUtils.isBlank(message.thumbnailPath) ? message.thumbnailPath : "";
                        GlideImageLoader.display(MyApplication.getInstance(), failUrl, localPath, R.drawable.default_image, imageView);
                        return;
                    }
                }

                if (!TextUtils.isEmpty(message.imagePath)) {
                    File imageFile = new File(message.imagePath);

                    if (imageFile.exists()) {
                        resizeImage(imageFile.getPath());
                        String localPath = !AppUtils.isBlank(message.imagePath) ? message.imagePath : "";
                        String failUrl = "";
                        GlideImageLoader.display(MyApplication.getInstance(), failUrl, localPath, R.drawable.default_image, imageView);
                        return;
                    }
                }
            }

            String url = "";
            // The remote address drops the first 11 characters of the id. For example, a
            // 15-character id appends only its last 4 characters to imBaseUrl. Ids of 11
            // characters or fewer leave url empty, so nothing remote is tried. A null id throws
            // here, and the outer catch leaves the image unset.
            if (message.thumbnailFileId.length() > 11) {
                url = ImApiClient.imBaseUrl + message.thumbnailFileId.substring(11);
            }

            String path = IMDataDB.FILE_TEMP_DIC + message.thumbnailFileId;
            File file = new File(path);


            // Layout params are recomputed only when the cached file exists. When only the remote
            // address is available, the view keeps whatever size it already had.
            if (file.exists()) {
                resizeImage(file.getPath());
            }

            if (!AppUtils.isBlank(path)) {
                // A cached file wins over the network. The remote address is used only when the
                // file is absent and url is non-blank.
                if (new File(path).exists()) {
                    String failUrl = "";
                    String localPath = AppUtils.isBlank(path) ? "" : path;
                    GlideImageLoader.display(MyApplication.getInstance(), failUrl, localPath, R.drawable.default_image, imageView);
                } else {
                    if (!AppUtils.isBlank(url)) {
                        GlideImageLoader.display(MyApplication.getInstance(), url, "", R.drawable.default_image, imageView);
                    }
                }
            } else {
                if (!AppUtils.isBlank(url)) {
                    GlideImageLoader.display(MyApplication.getInstance(), url, "", R.drawable.default_image, imageView);
                }
            }

        } catch(Exception e) {
        }
        // Kept in its own try so that a failure in image handling above still lets the size label
        // update. The size is divided by 1024 to show kilobytes.
        try {
            sizeText.setText(" " + (message.imageFileSize / 1024) + "KB");
        } catch (Exception e) {
        }
    }

    /**
     * Sets the ImageView's size from the image's aspect ratio. The longer side is clamped between
     * 80dp and 220dp, and the shorter side is scaled by the same factor.
     */
    private void resizeImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile only fills outWidth and outHeight and allocates no
        // pixels, so this is cheap to call before every display.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(path, options);
        int imgHeight = (int) (options.outHeight * density);
        int imgWidth = (int) (options.outWidth * density);
        //计算出图片的宽高
        int width = 0;
        int height = 0;
        //获取图标的最大宽度
        int maxSize = AppUtils.dipToPx(MyApplication.getInstance(), 220);
        //最小显示尺寸
        int minSize = AppUtils.dipToPx(MyApplication.getInstance(), 80);
        //跟进长宽 动态计算图片的大小
        if (imgHeight > imgWidth) {
            if (imgHeight > maxSize) {
                height = maxSize;
            } else if (imgHeight < minSize) {
                height = minSize;
            } else {
                height = imgHeight;
            }
            width = (int) (imgWidth * ((double) height / imgHeight));
        } else {
            if (imgWidth > maxSize) {
                width = maxSize;
            } else if (imgWidth < minSize) {
                width = minSize;
            } else {
                width = imgWidth;
            }
            height = (int) (imgHeight * ((double) width / imgWidth));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        imageView.setLayoutParams(params);
    }
}
