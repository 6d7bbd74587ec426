/*
 * Opens a detail screen for a tapped collection item, choosing the screen by the adapter's view
 * type at that position and copying the item's fields into intent extras. Each branch reads the
 * item from MyCollectionsActivity.getItems at the same position, so the list and the adapter must
 * stay in step. View types other than 0 to 3 do nothing.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ralreno.oncon.activity.LocationQueryActivity;
import com.ralreno.oncon.activity.MyCollTextActivity;
import com.ralreno.oncon.activity.MyCollVoiceActivity;
import com.ralreno.oncon.activity.MyCollectionsActivity;
import com.ralreno.oncon.app.im.ui.ImageShowActivity;

public final class CollectionItemClickListener implements
		OnItemClickListener {
	private MyCollectionsActivity activity;

	public CollectionItemClickListener(MyCollectionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent;
		Bundle args;
		// Example: a row of view type 1 takes the image branch and sends only its imagePath and
		// imageFileId.
		switch (MyCollectionsActivity.getAdapter(this.activity).getItemViewType(position)) {
		case 0:
			intent = new Intent(activity,
					MyCollTextActivity.class);
			args = new Bundle();
			args.putString("from", MyCollectionsActivity.getItems(activity).get(position).who);
			// groupname is only added when it is non-null and non-empty, so the text screen sees
			// no key rather than an empty value.
			if (MyCollectionsActivity.getItems(activity).get(position).groupName != null
					&& !"".equals(MyCollectionsActivity.getItems(activity).get(position).groupName)) {
				args.putString("groupname", MyCollectionsActivity.getItems(activity).get(
						position).groupName);
			}

			String title = MyCollectionsActivity.getItems(activity).get(position).title;
			// TextUtils.isEmpty covers both null and empty, so a missing title leaves the key out.
			if (!TextUtils.isEmpty(title)) {
				args.putString("title", title);
			}
			args.putString("textdetail", MyCollectionsActivity.getItems(activity).get(position).textDetail);
			// Concatenation with an empty string turns receiveTime into its string form whatever
			// its type.
			args.putString("time",
					MyCollectionsActivity.getItems(activity).get(position).receiveTime + "");
			// collectTime is passed as is, unlike receiveTime, which is converted.
			args.putString("colltime", MyCollectionsActivity.getItems(activity).get(position).collectTime);
			intent.putExtras(args);
			activity.startActivity(intent);

			break;
		case 1:
			intent = new Intent(activity,
					ImageShowActivity.class);
			args = new Bundle();
			args.putString("filepath", MyCollectionsActivity.getItems(activity).get(position).imagePath);
			args.putString("fileid", MyCollectionsActivity.getItems(activity).get(position).imageFileId);
			intent.putExtras(args);
			activity.startActivity(intent);
			break;
		case 2:
			// address, longitude, latitude
			String dataArray[] = ExtendMsgParser
					.parseLocation(MyCollectionsActivity.getItems(activity).get(position).textDetail);
			Intent locationIntent = new Intent(activity,
					LocationQueryActivity.class);
			// The parsed array must hold at least three entries, or the indexing here throws
			// ArrayIndexOutOfBoundsException.
			locationIntent.putExtra("LONGITUDE", dataArray[1]);
			locationIntent.putExtra("LATITUDE", dataArray[2]);
			locationIntent.putExtra("ADDRESS", dataArray[0]);
			activity.startActivity(locationIntent);
			break;
		case 3:
			intent = new Intent(activity, MyCollVoiceActivity.class);
			args = new Bundle();
			args.putString("from", MyCollectionsActivity.getItems(activity).get(position).who);
			// Unlike the text branch, groupname is put here even when it is null or empty.
			args.putString("groupname", MyCollectionsActivity.getItems(activity).get(
					position).groupName);
			args.putString("audiopath", MyCollectionsActivity.getItems(activity).get(
					position).voicePath);
			args.putString("audioFileId", MyCollectionsActivity.getItems(activity)
					.get(position).voiceFileId);
			args.putString("time",
					MyCollectionsActivity.getItems(activity).get(position).receiveTime + "");
			args.putString("colltime", MyCollectionsActivity.getItems(activity).get(
					position).collectTime);
			// The whole item is also passed.
			args.putSerializable("myCollData", MyCollectionsActivity.getItems(activity)
					.get(position));
			intent.putExtras(args);
			activity.startActivity(intent);
			break;

		default:
			break;
		}
	}
}
