/*
 * When a start entry is picked, stores startTimes[index] in the activity and shifts the end
 * picker's start index. For example, picking index 3 makes the end picker begin at 4.
 */
package unnamed;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;

public final class EduFirstPickListener implements SelectItemListener {
    private EduExperienceDetailActivity activity;

    public EduFirstPickListener(EduExperienceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int index) {
        EduExperienceDetailActivity.setStartTime(this.activity, this.activity.startTimes[index]);
        // the end picker only offers entries after the chosen start
        EduExperienceDetailActivity.getEndTimePicker(this.activity).setStartIndex(index + 1);
    }
}
