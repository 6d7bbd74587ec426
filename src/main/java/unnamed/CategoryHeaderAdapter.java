/*
 * Supplies the section header views for the fragment's sectioned directory list. It inflates a
 * title row only for a new view and caches its TextView in a holder stored as the view tag.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.ralreno.cqyd.R;

final class CategoryHeaderAdapter extends BaseSectionAdapter {
	
	private OrganizationFragment owner;

	CategoryHeaderAdapter(OrganizationFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected final View getSectionView(String title, View view) {
		CategoryViewHolder holder = null;
		if (view == null) {
			holder = new CategoryViewHolder();
			view = this.owner.getActivity().getLayoutInflater().inflate(
					R.layout.category_title, null);
			holder.titleView = ((TextView) view.findViewById(R.id.bigCategory));
			view.setTag(holder);
		} else {
			holder = (CategoryViewHolder) view.getTag();
		}

		// The "recommend_notitle" key hides the title. Both branches set visibility because a
		// recycled view may still carry the other state.
		if (title.equals("recommend_notitle")) {
			holder.titleView.setVisibility(View.GONE);
		} else {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(title);
		}
		return view;
	}

	final class CategoryViewHolder {
		TextView titleView;
	}
}
