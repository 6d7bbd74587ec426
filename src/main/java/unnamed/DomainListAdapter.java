/*
 * Adapts a list of DateGroup rows for a ListView: each row shows a date label and then one child
 * view for each feed in the group. The constructor stores the caller's list itself, so
 * DomainHandler can append groups to it and then call notifyDataSetChanged. getView reuses the row
 * layout through a ViewHolder, but it rebuilds every feed child view on each bind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.friendcircle.Fc_shareToFriends;
import com.ralreno.oncon.activity.friendcircle.MyDomainClassFromDateView;

import java.util.ArrayList;

public final class DomainListAdapter extends BaseAdapter {
	private ArrayList<DateGroup> items;
	private Context context;

	public DomainListAdapter(Context context, ArrayList<DateGroup> items) {
		this.context = context;
		this.items = items;
	}

	public final int getCount() {
		// A null list reports zero rows, so the list shows nothing instead of failing.
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}


	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its child views; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fc_activity_domain_item, null);

			holder = new ViewHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.mydomain_tv1);
			holder.dateLayout = (LinearLayout) convertView
					.findViewById(R.id.mydomain_ll);
			holder.dayText = (TextView) convertView
					.findViewById(R.id.mydomain_tv_daily);
			holder.monthText = (TextView) convertView
					.findViewById(R.id.mydomain_tv_month);
			convertView.findViewById(R.id.mydomain_list);
			holder.photosLayout = (LinearLayout) convertView
					.findViewById(R.id.mydomain_llayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DateGroup item = items.get(position);

		// A blank key, or a key that matches none of the cases below, leaves the date and title
		// views as the recycled row had them.
		if (!AppUtils.isBlank(item.getKey())) {

			if (item.getKey().trim()
					.equals(context.getResources().getString(R.string.fc_today))) {
				holder.dateLayout.setVisibility(View.GONE);
				holder.titleText.setVisibility(View.VISIBLE);
				holder.titleText.setText(item.getKey());

			} else if (item
					.getKey()
					.trim()
					.equals(
							context.getResources().getString(
									R.string.fc_yesterday))) {

				holder.dateLayout.setVisibility(View.GONE);
				holder.titleText.setVisibility(View.VISIBLE);
				holder.titleText.setText(item.getKey());

			} else {
				// Other keys are split on "-". "p-q-r" shows "q" plus the month suffix as the
				// month and "r" as the day, "p-q" shows only the month, and a key with no "-"
				// changes nothing.
				String[] split = item.getKey().split("-");
				if (split != null) {
					if (split.length > 1) {
						String mon = "";
						String da = "";

						if (split.length > 1) {
							mon = split[1];
							if (!AppUtils.isBlank(mon))
								mon += context.getResources().getString(
										R.string.fc_message_month);
						}

						if (split.length > 2)
							da = split[2];

						holder.dateLayout.setVisibility(View.VISIBLE);
						holder.titleText.setVisibility(View.GONE);

						holder.dayText.setText(AppUtils.nullToEmpty(da));
						holder.monthText.setText(AppUtils.nullToEmpty(mon));
					}
				}
			}
		}

		// Clearing first stops a recycled row from keeping the child views of the group it showed
		// before.
		holder.photosLayout.removeAllViews();

		// Requires getItems() to be non-null: DateGroup starts with an empty list, but after
		// setItems(null) this call would throw.
		for (int i = 0; i < item.getItems().size(); i++) {
			// shareTitle "2" selects a share view built from the feed's detail, share fields and
			// title; any other value gets a MyDomainClassFromDateView bound to the whole feed.
			if("2".equals(AppUtils.nullToEmpty((items.get(position).getItems().get(i)).getShareTitle()))){
				Fc_shareToFriends fc_shareToFriends =new Fc_shareToFriends(context);
				fc_shareToFriends.setShareData(items.get(position).getItems().get(i).getDetail(), items.get(position).getItems().get(i).getShareSource(), 
						items.get(position).getItems().get(i).getShareTime(), items.get(position).getItems().get(i).getSharePath(),
						items.get(position).getItems().get(i).getTitle()); 	
				holder.photosLayout.addView(fc_shareToFriends);
			}else{
				MyDomainClassFromDateView feedView = new MyDomainClassFromDateView(
						context);
				feedView.bind(item.getItems().get(i));
				holder.photosLayout.addView(feedView);
			}
			
		}



		return convertView;
	}

	static final class ViewHolder {
		TextView dayText;
		TextView monthText;
		TextView titleText;
		LinearLayout dateLayout;
		LinearLayout photosLayout;

	}
}
