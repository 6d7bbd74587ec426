/*
 * Picker callback that stores the chosen element of the activity's items array as the selected
 * item. It then sets the picker's current value to index plus one, so index 0 gives 1. index must
 * be within the items array.
 */
package unnamed;

import com.ralreno.oncon.activity.WorkExperienceDetailActivity;

public final class WorkExperienceSelectListener implements SelectItemListener {
    private WorkExperienceDetailActivity activity;

    public WorkExperienceSelectListener(WorkExperienceDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int index) {
        WorkExperienceDetailActivity.setSelectedItem(this.activity, this.activity.items[index]);
        WorkExperienceDetailActivity.getItemPicker(this.activity).setCurrent(index+1);
    }
}
