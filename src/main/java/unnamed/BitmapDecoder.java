/*
 * Decodes an image file into a downsampled Bitmap in two passes. The first pass decodes bounds
 * only to read the dimensions; the file is then reopened and decoded with a power-of-two sample
 * size chosen so that neither side exceeds the limit.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片解码类
 */
public final class BitmapDecoder {

    /** 图像尺寸限制值 */
    private static final int limit = 1024;

    private static List<String> imageList = new ArrayList<String>();

    /**
     * 获取缩略图（压缩后）
     * @param filePath
     * @return Bitmap
     */
    public static Bitmap decodeSampled(String filePath) throws IOException {
        /** 解压缩处理 */
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(filePath)));

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int i = 0;
        while(true) {
            // Each step halves both sides until both fit. For example, 3000x2000 is still
            // 1500x1000 at i=1, so the loop stops at i=2 with 750x500.
            if ((options.outWidth >> i <= limit) && (options.outHeight >> i <= limit)) {
                break;
            }
            i += 1;
        }

        /** 第一次读取的流已关闭，需要重新new一个 */
        in = new BufferedInputStream(new FileInputStream(new File(filePath)));
        // 2^i matches the shift count, so each side is scaled by the factor the loop tested (i=2
        // gives inSampleSize 4).
        options.inSampleSize = (int) Math.pow(2.0, i);
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }

        return  bitmap;
    }


}
