package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.friendcircle.DomianListView;

/**
 * The circle owner's avatar opens the owner's details.
 */
public final class AvatarClickListener implements View.OnClickListener {
	private DomianListView view;
	private String mobile;

	public AvatarClickListener(DomianListView view, String mobile) {
		this.view = view;
		this.mobile = mobile;
	}

	@Override
	public final void onClick(View v) {
		new FriendDetailClickListener(view.getContext(),
				new ContactResolver(view.getContext()).resolveName(mobile, true), mobile).onClick(v);
	}
}
