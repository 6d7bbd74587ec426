/*
 * Feeds a horizontal strip of face categories, one FaceItem per cell, and tracks one selected
 * index whose cell gets a shaded background. A cell's icon comes from a drawable found by
 * FaceResolver for kind "0", or from GlideImageLoader with a remote URL and a local path under
 * faceDir for kind "1". Items flagged isAddButton get a fixed add icon instead. Cells are recycled
 * through a holder kept as the view's tag, so every bind sets the divider, background and icon
 * again, because a recycled view still shows the previous item's state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

public final class FaceClassAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FaceItem> items;
    /**
     * Index of the highlighted cell. It starts at 0, so the first category is highlighted until
     * setSelected is called.
     */
    private int selected;
    public FaceClassAdapter(Context context, ArrayList<FaceItem> items) {
        this.context = context;
        this.items = items;
        // The loader instance returned here is not kept.
        BusinessImageLoader.getInstance(UserSession.getInstance().account);
    }
    
    public final int getSelected() {
        return selected;
    }



    /**
     * This only records the index and does not call notifyDataSetChanged, so the caller has to
     * refresh the list for the highlight to move.
     */
    public final void setSelected(int selected) {
        this.selected = selected;
        System.out.println("点击第" + selected + "分类");
    }

    public final ArrayList<FaceItem> getItems() {
        return items;
    }


    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View mview = null;
        FaceClassViewHolder holder = null;

        if (convertView == null) {
            holder = new FaceClassViewHolder();
            mview = LayoutInflater.from(context).inflate(
                    R.layout.message_horizontial_listview_item, null);

            holder.classIcon = (ImageView) mview.findViewById(R.id.message_class_face);
            holder.faceLayout = (LinearLayout) mview.findViewById(R.id.face_ll);
            holder.divider = mview.findViewById(R.id.line);
            mview.setTag(holder);
        } else {
            mview = convertView;
            holder = (FaceClassViewHolder) mview.getTag();
        }
        FaceItem item = items.get(position);
        // The divider is hidden only on the last cell, so no line trails the end of the strip.
        if(position == items.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        if(item.isAddButton){
            holder.classIcon.setImageResource(R.drawable.icon_add);
            holder.faceLayout.setBackgroundColor(Color.TRANSPARENT);
        } else if(selected == position){
            holder.faceLayout.setBackgroundColor(Color.parseColor("#d9d9d9"));
            if(item != null) {
                String imageName = item.fileName;
                // The file name loses everything from its first dot: "smile.png" becomes "smile",
                // and the extension is rejoined later from item.extension.
                if(imageName.indexOf(".") != -1){
                    imageName = imageName.substring(0,imageName.indexOf("."));
                }
                if(item.kind != null && item.kind.equals("0")) {
                    try {
                        // FaceResolver.getResId gets the base name. If the lookup throws, the
                        // selected cell falls back to decoding the file under faceDir, while the
                        // unselected branch below falls back to the add icon.
                        int resId = FaceResolver.getResId(imageName);
                        holder.classIcon.setImageResource(resId);
                    } catch(Exception e) {
                        e.printStackTrace();
                        Bitmap faceBitmap = null;
                        String path = StoragePaths.faceDir + imageName.concat(".").concat(item.extension);
                        if(path != null){
                            faceBitmap = BitmapFactory.decodeFile(path);
                        }
                        holder.classIcon.setImageBitmap(faceBitmap);
                    }
                } else if(item.kind != null && item.kind.equals("1")) {
                    String fileName = imageName.concat(".").concat(item.extension);
                    // The name is rebuilt as base + "." + extension. It serves both as the suffix
                    // appended to urlPrefix for download and as the file name under faceDir for
                    // the local copy.
                    final String path = StoragePaths.faceDir
                            .concat(fileName);
                    final String url = item.urlPrefix.concat(fileName);
                    GlideImageLoader.display(context, url, path, R.drawable.default_image, holder.classIcon);
                }
            } else {
                String imageName = item.fileName;
                if(imageName.indexOf(".") != -1){
                    imageName = imageName.substring(0,imageName.indexOf("."));
                }
                String fileName = imageName.concat(".").concat(item.extension);
                final String path = StoragePaths.faceDir
                        .concat(fileName);
                final String url = item.urlPrefix.concat(fileName);
                GlideImageLoader.display(context, url, path, R.drawable.default_image, holder.classIcon);
            }
        } else{
            // Unselected cells clear any shading a recycled view may still carry from a previously
            // selected position.
            holder.faceLayout.setBackgroundColor(Color.TRANSPARENT);
            String imageName = item.fileName;
            if(imageName.indexOf(".") != -1){
                imageName = imageName.substring(0,imageName.indexOf("."));
            }
            if(item.kind != null && item.kind.equals("0")) {
                try {
                    int resId = FaceResolver.getResId(imageName);
                    holder.classIcon.setImageResource(resId);
                } catch(Exception e) {
                    e.printStackTrace();
                    holder.classIcon.setImageResource(R.drawable.icon_add);
                }
            } else if(item.kind != null && item.kind.equals("1")) {
                String fileName = imageName.concat(".").concat(item.extension);
                final String path = StoragePaths.faceDir
                        .concat(fileName);
                final String url = item.urlPrefix.concat(fileName);
                GlideImageLoader.display(context, url, path, R.drawable.default_image, holder.classIcon);
            }
        }
        return mview;
    }
    
    final class FaceClassViewHolder {
        public ImageView classIcon;
        public View divider;
        public LinearLayout faceLayout;
    }

}
