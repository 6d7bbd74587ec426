/*
 * Grid adapter for the image picker. Each ImageItem is either a camera tile, which shows only the
 * camera layout, or a photo that loads through GlideImageLoader over a placeholder and shows a
 * check mark. Selection state is read from the shared SelectedImages.selectedMap, keyed by image
 * path, and copied into item.isSelected on each bind. Taps on the mark go to an
 * ImageCheckClickListener built from this adapter, the position and the holder.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

import java.util.List;

/**
 * 图像网格适配器
 */
public final class ImageGridAdapter extends BaseAdapter {
    private Context context;

    /** 默认显示按钮数量 */
    int maxCount;

    List<ImageItem> images;

    /** 数据变化监听 */
    Fc_PicPreviewOrSelectActivity.OnSelectListener listener = null;

    /**
     * imageBtnNum is stored as maxCount; the images list is kept by reference.
     */
    public ImageGridAdapter(Context context, List<ImageItem> images, int imageBtnNum) {
        this.context = context;
        this.images = images;
        this.maxCount = imageBtnNum;
    }

    public void setOnSelectListener(Fc_PicPreviewOrSelectActivity.OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The item is read before any inflation, so position must be within images.
        final ImageItem item = images.get(position);
        GridItemHolder holder;
        if (convertView == null) {
            holder = new GridItemHolder();
            convertView = View.inflate(context, R.layout.fc_item_image_grid, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.isSelected = (ImageView) convertView.findViewById(R.id.isselected);
            holder.cameraLayout = (LinearLayout) convertView.findViewById(R.id.view_camera);

            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }

            if (item.isCamera) {
                // Resource 0 clears any photo left in a recycled view that now shows the camera
                // tile.
                holder.image.setImageResource(0);
                holder.isSelected.setVisibility(View.GONE);
                holder.cameraLayout.setVisibility(View.VISIBLE);
            } else {

                // Hiding the camera layout here matters because a recycled view may have shown the
                // camera tile before.
                holder.cameraLayout.setVisibility(View.GONE);

                /** 显示所有已选标记 */
              holder.isSelected.setVisibility(View.VISIBLE);

                /** 设置默认图片 */
                holder.image.setImageResource(R.drawable.fc_select_defalt);

                // A blank path is normalized to an empty string before loading.
                String tmp=(AppUtils.isBlank(item.imagePath) ?"": item.imagePath);
                  GlideImageLoader.display(context,"", tmp, R.drawable.fc_select_defalt,holder.image);

                /** 如果选中，标记已选中 */
                if (SelectedImages.selectedMap.containsKey(AppUtils.nullToEmpty(item.imagePath))) {
                    // Selection is decided by the path key in the shared map, with a null path
                    // looked up as empty. item.isSelected is overwritten on every bind to match
                    // the map.
                    holder.isSelected.setImageResource(R.drawable.fc_select_image);
                    item.isSelected = true;
                } else {
                    holder.isSelected.setImageResource(R.drawable.fc_no_select_image);
                    item.isSelected = false;
                }

                /** 选择监听 */
                holder.isSelected.setOnClickListener(new ImageCheckClickListener(this, position, holder));
            }

        return convertView;
    }

    final class GridItemHolder {
        ImageView image;
        ImageView isSelected;
        LinearLayout  cameraLayout;
    }
}
