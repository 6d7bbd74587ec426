/*
 * Adapter that draws one head image per intercom member id. It keeps the caller's list by
 * reference, so changes to that list show on the next redraw. Heads come from the bitmap cache,
 * with a default drawable when nothing is cached.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 对讲成员的列表等头像显示
 * 
 */
public final class IntercomMemberAdapter extends BaseAdapter {
	private LayoutInflater inflater;
    /**
     * Kept by reference, not copied; a null list gives a count of zero.
     */
    private ArrayList<String> members;

	public IntercomMemberAdapter(Context context, ArrayList<String> members) {
		inflater = LayoutInflater.from(context);
		this.members = members;
	}

	@Override
	public final int getCount() {
		return members == null ? 0 : members.size();
	}

	@Override
	public final Object getItem(int position) {
		// Positions past the end return null instead of throwing.
		if (members != null && position < members.size()) {
			return members.get(position);
		}
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        IntercomViewHolder holder;
		// A view is inflated and tagged with a holder only when there is no recycled view to
		// reuse.
		if (convertView == null) {
			holder = new IntercomViewHolder();
			convertView = inflater.inflate(com.ralreno.cqyd.R.layout.app_im_intercom_item, null);
			holder.headView = (ImageView) convertView.findViewById(com.ralreno.cqyd.R.id.intercom_item_ImageView_head);
			convertView.setTag(holder);
		} else {
			holder = (IntercomViewHolder) convertView.getTag();
		}

		// Positions at or beyond members.size() draw the bg_intercom_mem_item drawable instead of
		// a head.
		if (position < members.size()) {
		    // requestBitmap is called with false and null. A null result shows the qmen drawable,
		    // and the cached bitmap is used on a later redraw.
		    Bitmap bmp = BitmapCache.getInstance().requestBitmap(members.get(position), false, null);
			if (bmp != null) {
				holder.headView.setImageBitmap(bmp);
			} else {
				holder.headView.setImageResource(com.ralreno.cqyd.R.drawable.qmen);
			}
		} else {
			holder.headView.setImageResource(com.ralreno.cqyd.R.drawable.bg_intercom_mem_item);
		}

		return convertView;
	}

	static final class IntercomViewHolder {
		public ImageView headView;
	}
}
