/*
 * Shows the images picked for a new post in a grid, decoding each one from its file path with
 * sampled decoding. An item whose path equals "plus" is drawn as the add icon instead, so the
 * caller can mark an add slot in the same list. Cells are recycled through ImageGridViewHolder.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

public final class PickedImageGridAdapter extends BaseAdapter {
    /**
     * Marker compared with each item's imagePath to choose the add icon.
     */
    private String addPath;
    private Context context;
    private ArrayList<ImageItem> imgList;

    public PickedImageGridAdapter(final Context context, final ArrayList<ImageItem> imgList) {
        this.addPath = "plus";
        this.context = context;
        this.imgList = imgList;
    }


    @Override
    public final int getCount() {
        // A null list gives an empty grid; getView reads the list only for positions below the
        // count.
        if (this.imgList == null) {
            return 0;
        }
        return this.imgList.size();
    }

    @Override
    public final Object getItem(final int i) {
        if (this.imgList == null) {
            return null;
        }
        return this.imgList.get(i);
    }

    @Override
    public final long getItemId(final int n) {
        return n;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup viewGroup) {
        ImageGridViewHolder imageGridViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.friendcircle_txtimg_gridview_item, null);
            imageGridViewHolder = new ImageGridViewHolder();
            imageGridViewHolder.image = (ImageView) convertView.findViewById(R.id.friendcircle_item_gridview_item_iv);
            convertView.setTag(imageGridViewHolder);
        } else {
            imageGridViewHolder = (ImageGridViewHolder) convertView.getTag();
        }
        // The null check comes first, so a null path never matches the marker; for a null path no
        // bitmap is set at all.
        if (this.imgList.get(position).imagePath != null && this.imgList.get(position).imagePath.equals(this.addPath)) {
            imageGridViewHolder.image.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_add));
        } else {
            try {
                if (this.imgList.get(position).imagePath != null) {
                    // Decode errors are caught and printed, and the cell keeps whatever image it
                    // already had.
                    imageGridViewHolder.image.setImageBitmap(BitmapDecoder.decodeSampled(this.imgList.get(position).imagePath));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return convertView;
    }

    static final class ImageGridViewHolder {
        ImageView image;
    }
}
