/*
 * Toggles a row in ShareTabSocialChooseActivity when tapped. It records the new checked state by
 * position in the adapter's shared map, refreshes the list, and adds that position to or removes
 * it from the activity's selected list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.ShareTabSocialChooseActivity;

public final class ShareSocialItemClickListener implements
		AdapterView.OnItemClickListener {
	private ShareTabSocialChooseActivity activity;

	public ShareSocialItemClickListener(
			ShareTabSocialChooseActivity shareTabSocialChooseActivity) {
		this.activity = shareTabSocialChooseActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int pos, long id) {
		// The row's tag must be a ViewHolder, or the cast throws.
		ShareTabSocialChooseActivity.ViewHolder holder = (ShareTabSocialChooseActivity.ViewHolder)view.getTag();
		holder.checkBox.toggle();
		// The state is stored before notifyDataSetChanged, so the redraw already sees the toggled
		// value.
		ShareTabSocialChooseActivity.SocialAdapter.getCheckedStates().put(pos, holder.checkBox.isChecked());
		ShareTabSocialChooseActivity.getAdapter(activity).notifyDataSetChanged();
		if (holder.checkBox.isChecked()) {
			ShareTabSocialChooseActivity.getSelectedPositions(activity).add(Integer.valueOf(pos));
		} else if (ShareTabSocialChooseActivity.getSelectedPositions(activity)!=null){
			// Unchecking removes entries whose int value equals pos; checking appends pos as a
			// boxed Integer.
			for(int i=0;i<ShareTabSocialChooseActivity.getSelectedPositions(activity).size();i++){
				if(((Integer) ShareTabSocialChooseActivity.getSelectedPositions(activity).get(i)).intValue() == pos){
					ShareTabSocialChooseActivity.getSelectedPositions(activity).remove(i);
				}
			}
			
		}
	}

}
