/*
 * List adapter for image folders, shown in the bottom popup. Position 0 is special: its count is
 * hidden, and its second image is used as the thumbnail when it has one. Other rows show a
 * formatted image count and their first image. Thumbnails load through GlideImageLoader over a
 * default placeholder. setBuckets only swaps the backing list, so callers trigger
 * notifyDataSetChanged themselves.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.List;

public final class ImageBucketAdapter extends BaseAdapter {
	

	private Context context;
	private List<ImageBucket> buckets;

	public ImageBucketAdapter(Context context,List<ImageBucket> buckets) {
		this.context = context;
		this.buckets=buckets;
		
	}

	public void setBuckets(List<ImageBucket> buckets){
		this.buckets=buckets;
	}

	public final int getCount() {
		return buckets!=null?buckets.size():0;
	}

	/**
	 * Always returns null, so item lookups through the adapter yield nothing; rows are read from
	 * buckets by position.
	 */
	public final Object getItem(int position) {
	 
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
        BucketItemHolder holder = null;
        if (convertView == null) {
            holder = new BucketItemHolder();
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.fc_popupwindow_image_list, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image_bucket);
            holder.name = (TextView) convertView.findViewById(R.id.image_list_name);
            holder.count = (TextView) convertView.findViewById(R.id.image_list_num);
            holder.isSelected = (ImageView) convertView.findViewById(R.id.isselected);

            convertView.setTag(holder);
        } else {
            holder = (BucketItemHolder) convertView.getTag();
        }

        final ImageBucket bucket = buckets.get(position);
        /** 显示所有图片按钮不需要数量 */
        if (position != 0) {
            // fc_piece is a format string filled with the folder's image count; a folder of 12
            // images formats with 12.
            String count = String.format(context.getString(R.string.fc_piece), bucket.imageList.size());
            holder.count.setText(count + "");
            holder.count.setVisibility(View.VISIBLE);
        }else{
        	holder.count.setVisibility(View.GONE);
        }
        /** 显示文件夹名称 */
        holder.name.setText(bucket.bucketName);
        /** 显示选择按钮 */
        holder.isSelected.setVisibility(View.GONE);

        /** 显示缩略图 */
        if (bucket.imageList != null && bucket.imageList.size() > 0) {
            String thumbPath;
            if (position != 0) {//相册里
                thumbPath = bucket.imageList.get(0).imagePath;
            } else {
            	// With two or more images, index 1 is used; with exactly one image, index 0 is
            	// used.
            	if(bucket.imageList.size()>=2){
            		 thumbPath = bucket.imageList.get(1).imagePath;
            	}else{
            		 thumbPath = bucket.imageList.get(0).imagePath;
            	}
               
            }

            // The placeholder is set before loading starts, so a recycled row does not keep the
            // previous folder's image while the new one loads.
            holder.image.setImageResource(R.drawable.fc_select_defalt);
            
            // Blank paths are normalized to an empty string before being handed to the loader.
            String tmp=(AppUtils.isBlank(thumbPath)?"":thumbPath);
            GlideImageLoader.display(context,"", tmp, R.drawable.fc_select_defalt,holder.image);
        } else {
            // An empty folder clears the image entirely instead of showing the placeholder.
            holder.image.setImageBitmap(null);
        }

        return convertView;
	}

	final class BucketItemHolder {
		ImageView image;
		TextView name;// 文件夹名称
		TextView count;
        ImageView isSelected; // 已选标记
	}
 

}
