/*
 * Turns camera, gallery and crop results into actions. Codes 1001 and 1002 decode an image file
 * and start cropping. Code 2002 reads the cropped bitmap, shows it in headImage and uploads it
 * through ContactManager. When the intent is null, only codes 1001 and 2002 without a cancelled
 * crop decode the camera file and start cropping. Exceptions in every branch are logged, not
 * thrown. One shared instance keeps the latest context and the last shown bitmap.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralreno.core.util.corpimage.CropImage;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.io.InputStream;

/**
 * 处理启动系统拍照或本地相册中选取照片后，返回的结果。
 * 该类依赖于裁剪类CropImage。
 */
public final class PhotoResultHandler {

    /**
     * Lazy singleton. The context is replaced whenever a different one is passed in.
     */
    private static PhotoResultHandler instance;

    /**
     * Used as the 2002 result when the returned intent carries no Uri.
     */
    public static Bitmap pendingBitmap;

    /**
     * Typed as BaseToastActivity, but getInstance only ever stores a ContactManager, and the 2002
     * branch casts it back to ContactManager.
     */
    private BaseToastActivity resultHandler;

    private Context context;

    /**
     * The bitmap last shown in headImage; it is recycled when a newer result replaces it.
     */
    private Bitmap lastBitmap;


    private PhotoResultHandler(Context context) {
        this.context = context;
    }

    /**
     * Compares contexts by reference. A new ContactManager is built only when a different context
     * arrives; repeated calls with the same one reuse it.
     */
    public static PhotoResultHandler getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoResultHandler(context);
            // Created with the current context, and cast back to ContactManager for the upload.
            instance.resultHandler = new ContactManager(context);
        } else {
            if (instance.context != context) {
                instance.context = context;
                instance.resultHandler = new ContactManager(context);
            }
        }
        return instance;
    }

    public final void handleResult(int resultCode, Bitmap data, Intent attachData, ImageView headImage) {
        // A non-null intent selects by resultCode. Any code other than 1001, 1002 or 2002 is
        // ignored.
        if (attachData != null) {
            switch (resultCode) {
                case 1001:
                    try {
                        // The passed bitmap is released before a full image is decoded from the
                        // camera path.
                        if (data != null && !data.isRecycled())
                            data.recycle();
                        Bitmap bitmap = AppUtils.decodeImageFile(ImageCompressor.getCameraImagePath(), true);
                        ImageCompressor.startCrop((BaseActivity) context, bitmap);// 裁剪
                        // Cleared only after startCrop returns. An exception leaves imagePath
                        // set.
                        ImageCompressor.imagePath = null;
                    } catch (Exception e) {
                        Log.e("com.ralreno.cqyd", e.getMessage(), e);
                    }
                    break;
                case 1002:
                    try {
                        String path = "";
                        // From KitKat on, the Uri is resolved directly. On older versions
                        // getPathFromIntent takes its pre-KitKat branch.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Uri uri = attachData.getData();
                            path = DensityUtil.getPathFromUri((BaseActivity) context, uri);
                        } else {
                            if (data != null && !data.isRecycled())
                                data.recycle();
                            path = getPathFromIntent(attachData);
                        }
                        Bitmap bitmap = AppUtils.decodeImageFile(path, true);
                        ImageCompressor.startCrop((BaseActivity) context, bitmap);// 裁剪
                    } catch (Exception e) {
                        Log.e("com.ralreno.cqyd", e.getMessage(), e);
                    }
                    break;
                case 2002:
                    try {
                        if (data != null && !data.isRecycled())
                            data.recycle();

                        Bitmap bitmap = null;
                        Uri uri = attachData.getData();
                        // With no Uri, the bitmap comes from the static pendingBitmap.
                        if (null == uri) {
                            bitmap = PhotoResultHandler.pendingBitmap;
                        } else {
                            ContentResolver cr = context.getContentResolver();
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inJustDecodeBounds = false;
                            InputStream inputStream = cr.openInputStream(uri);
                            try {
                                bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
                            } finally {
                                if (inputStream != null)
                                    inputStream.close();
                            }
                        }

                        if (lastBitmap != null && !lastBitmap.isRecycled())
                            lastBitmap.recycle();

                        // A null decode result still replaces lastBitmap and reaches the upload as
                        // null.
                        lastBitmap = bitmap;

                        if (headImage != null)
                            headImage.setImageBitmap(lastBitmap);
                    } catch (Exception e) {
                        // After a read failure the upload below is skipped.
                        try {
                            Log.e("com.ralreno.cqyd", e.getMessage(), e);
                            Toast.makeText(context, context.getResources().getString(R.string.read_photo_fail),
                                    Toast.LENGTH_LONG).show();
                            break;
                        } catch (Exception e2) {
                            Log.e("com.ralreno.cqyd", e2.getMessage(), e2);
                            break;
                        }
                    }
                    try {
                        // 上传头像
                        ((ContactManager) this.resultHandler).uploadAvatar(lastBitmap);
                    } catch (Exception e) {
                        Log.e("com.ralreno.cqyd", e.getMessage(), e);
                    }
                    break;

            }
        } else {
            try {
                // 请求码不符或裁剪已取消时不处理返回数据
                if (resultCode != 1001 && resultCode != 2002 || CropImage.cropCanceled) {
                    CropImage.cropCanceled = false;
                    return;
                }
                if (data != null && !data.isRecycled())
                    data.recycle();

                // Uses CameraFileHelper's path, not the ImageCompressor path that the 1001 intent
                // branch decodes.
                Bitmap bitmap = AppUtils.decodeImageFile(CameraFileHelper.getFilePath(), true);
                ImageCompressor.startCrop((BaseActivity) context, bitmap);
            } catch (Exception e) {
                Log.e("com.ralreno.cqyd", e.getMessage(), e);
            }
        }
    }

    public final String getPathFromIntent(Intent intent) {
        String path = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Uri uri = intent.getData();
            path = DensityUtil.getPathFromUri(context, uri);
        } else {
            Uri uri = intent.getData();
            if (uri.toString().startsWith("file:///"))
                path = uri.toString().substring(7);
            else if (uri.toString().startsWith("content://com.alensw.PicFolder"))
                path = uri.toString().substring(43);
            else
                path = ImMessageUtils.getFilePathFromUri(uri);
        }
        return path;
    }
}
