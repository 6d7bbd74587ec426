package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

/**
 * The avatars of the users who liked a post, one 48dp cell each.
 */
public final class FeedLikeUserAdapter extends ItemListAdapter<DomainLike> {
	public FeedLikeUserAdapter(Context context, ArrayList<DomainLike> users) {
		super(context, users);
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		HeadImageView avatar = (HeadImageView) view;
		if (avatar == null) {
			avatar = new HeadImageView(context);
			int size = AppUtils.dipToPx(context, 40);
			avatar.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		avatar.setHeadImage(items.get(position).getPhone());
		return avatar;
	}
}
