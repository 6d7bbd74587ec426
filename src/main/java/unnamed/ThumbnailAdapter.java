/*
 * Supplies the thumbnail cells of one feed's photo grid. Each photo's local path names both a file
 * under the image cache directory and a path on the media host. If the file exists it is shown,
 * otherwise the remote image; both are loaded by GlideImageLoader with defaultpic as the
 * placeholder. Any exception shows defaultpic directly.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralreno.cqyd.R;

import java.io.File;
import java.util.ArrayList;

public final class ThumbnailAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DomainPhoto> list;

    public ThumbnailAdapter(final Context context, final ArrayList<DomainPhoto> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public final int getCount() {
        // A null list gives an empty grid.
        if (this.list == null) {
            return 0;
        }
        return this.list.size();
    }

    @Override
    public final Object getItem(final int position) {
        if (this.list == null) {
            return null;
        }
        return this.list.get(position);
    }

    @Override
    public final long getItemId(final int n) {
        return n;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        ThumbnailViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.friendcircle_item_gridview_item, null);
            holder = new ThumbnailViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.friendcircle_item_gridview_item_iv);
            convertView.setTag(holder);
        } else {
            holder = (ThumbnailViewHolder) convertView.getTag();
        }

        // prefer the cached local copy, fall back to the remote image
        final DomainPhoto feedImage = this.list.get(position);
        // The URL has a fixed non-empty prefix, so the isBlank checks on it always pass; with a
        // null local path Java string concatenation makes it end in "null".
        final String remoteUrl = "http://media2.example/" + feedImage.getLocalPath();
        final String localPath = AppConfig.imageCachePath + feedImage.getLocalPath();
        try {
            if (!AppUtils.isBlank(feedImage.getLocalPath())) {
                // The cache file is shown whenever it exists; only then is the remote URL skipped.
                if (new File(localPath).exists()) {
                    String localFile = "";
                    // localPath includes a non-blank file name here, so localFile always becomes
                    // localPath.
                    if (!AppUtils.isBlank(localPath)) {
                        localFile = localPath;
                    }
                    // GlideImageLoader gets either a URL or a local file, and the other
                    // argument is passed as "". defaultpic is the placeholder.
                    GlideImageLoader.display(this.context, "", localFile, R.drawable.defaultpic, holder.image);
                } else if (!AppUtils.isBlank(remoteUrl)) {
                    GlideImageLoader.display(this.context, remoteUrl, "", R.drawable.defaultpic, holder.image);
                }
            } else if (!AppUtils.isBlank(remoteUrl)) {
                GlideImageLoader.display(this.context, remoteUrl, "", R.drawable.defaultpic, holder.image);
            }
        } catch (Exception ex) {
            // The cause is logged and the cell falls back to the placeholder, so a failing photo
            // never leaves an empty or stale cell.
            Log.e("com.ralreno.cqyd", ex.getMessage(), ex);
            holder.image.setImageResource(R.drawable.defaultpic);
        }
        return convertView;
    }

    static final class ThumbnailViewHolder {
        ImageView image;
    }
}
