package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Shows a picture in an ImageView through Glide, which caches it in memory and on disk: the local
 * file when path names one that exists, else the URL, with the placeholder until it arrives.
 */
public final class GlideImageLoader {

    public static void display(final Context context, final String url, final String path, final int placeholder,
            final ImageView view) {
        // Glide binds to views on the main thread only.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    display(context, url, path, placeholder, view);
                }
            });
            return;
        }
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (file != null && file.exists()) {
            Glide.with(context).load(file).placeholder(placeholder).into(view);
        } else if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).placeholder(placeholder).into(view);
        } else {
            view.setImageResource(placeholder);
        }
    }
}
