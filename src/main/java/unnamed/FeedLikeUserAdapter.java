package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

/**
 * The avatars of the users who liked a post, one 48dp cell each.
 */
public final class FeedLikeUserAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<DomainLike> users;

	public FeedLikeUserAdapter(Context context, ArrayList<DomainLike> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public final int getCount() {
		return users.size();
	}

	@Override
	public final Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		HeadImageView avatar = (HeadImageView) view;
		if (avatar == null) {
			avatar = new HeadImageView(context);
			int size = AppUtils.dipToPx(context, 40);
			avatar.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		avatar.setMobile(users.get(position).getPhone());
		return avatar;
	}
}
