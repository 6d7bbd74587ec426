package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.ralreno.core.util.corpimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Photos from the camera and the gallery: where the camera writes, where a picture's compressed
 * copy goes (ThumbnailUtils writes it there), and the crop screen for a picked photo.
 */
public final class ImageCompressor {
    /** Request code the crop screen answers to. */
    public static final int REQUEST_CROP = 2002;

    /** The file the camera was last asked to write; callers set it to null once it is used. */
    public static String imagePath;

    /**
     * The camera file, a new one under the image folder when none is pending.
     */
    public static String getCameraImagePath() {
        if (imagePath == null) {
            File dir = new File(AppConfig.imageDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            imagePath = AppConfig.imageDir + "IMG_" + System.currentTimeMillis() + ".jpg";
        }
        return imagePath;
    }

    /**
     * Starts the camera on a new file, which the result is then read from.
     */
    public static void takePhoto(Activity activity, int requestCode) {
        imagePath = null;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getCameraImagePath())));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Where the compressed copy of the picture at srcPath goes: the image folder, same file name.
     */
    public static String getCompressedPath(String srcPath) {
        File dir = new File(AppConfig.imageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return AppConfig.imageDir + new File(srcPath).getName();
    }

    /**
     * Opens the crop screen on the bitmap with an aspectX:aspectY box, for a picture of outputX by
     * outputY; the cropped picture comes back to REQUEST_CROP.
     */
    public static void compressBitmap(Activity activity, Bitmap bitmap, int aspectX, int aspectY, int outputX,
            int outputY) {
        if (bitmap == null) {
            return;
        }
        Intent intent = new Intent(activity, CropImage.class);
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // The photo goes by file, an Intent cannot carry a camera-sized bitmap.
        File source = new File(AppConfig.dataDir + "crop_source.jpg");
        FileOutputStream out = null;
        try {
            source.getParentFile().mkdirs();
            out = new FileOutputStream(source);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            intent.setData(Uri.fromFile(source));
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Crops a head picture: a square box.
     */
    public static void startCrop(Activity activity, Bitmap bitmap) {
        compressBitmap(activity, bitmap, 1, 1, 300, 300);
    }
}
