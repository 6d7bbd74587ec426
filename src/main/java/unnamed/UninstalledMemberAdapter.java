/*
 * List adapter for members who have not installed the client. Each entry is a string that is shown
 * as the mobile line, resolved through ContactResolver for the name line, and used as the
 * BitmapCache key for the head image.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

public final class UninstalledMemberAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ContactResolver nameResolver;
	private ArrayList<String> names;

	static final class ViewHolder {
		public ImageView headView;
		public TextView nameView;
		public TextView mobileView;
	}

	public UninstalledMemberAdapter(Context context, ArrayList<String> names) {
		this.inflater = LayoutInflater.from(context);
		this.nameResolver = new ContactResolver(context);
		this.names = names;
	}

	public final int getCount() {
		// A null list counts as empty, so the list never asks getView for a row in that case.
		return this.names == null ? 0 : this.names.size();
	}

	public final Object getItem(int position) {
		return this.names == null ? null : this.names.get(position);
	}

	public final long getItemId(int position) {
		// Ids are just positions, so they change if the list is reordered.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated with a null parent, its three views are looked up once and kept
		// in a ViewHolder set as the tag, and recycled rows read that holder back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(
					R.layout.app_im_uninstalled_client_mem_listitem, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.im_uninstalled_client_mem_listitem_name);
			holder.mobileView = (TextView) convertView
					.findViewById(R.id.im_uninstalled_client_mem_listitem_mobile);
			holder.headView = (ImageView) convertView
					.findViewById(R.id.im_uninstalled_client_mem_listitem_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String name = this.names.get(position);
		String contactName = this.nameResolver.resolveName(name);
		Bitmap image = BitmapCache.getInstance().requestBitmap(name, false,
				null);
		// When the cache returns no bitmap, the default head drawable is set, so a recycled row
		// never keeps the previous member's image.
		if (image != null) {
			holder.headView.setImageBitmap(image);
		} else {
			holder.headView.setImageResource(R.drawable.qmen);
		}
		holder.nameView.setText(contactName);
		holder.mobileView.setText(name);
		return convertView;
	}
}
