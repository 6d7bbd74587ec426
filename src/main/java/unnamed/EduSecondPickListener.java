/*
 * When an end entry is picked, stores endTimes[index] as the education activity's end time.
 */
package unnamed;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;

public final class EduSecondPickListener implements SelectItemListener {
    private EduExperienceDetailActivity activity;

    public EduSecondPickListener(EduExperienceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int index) {
        EduExperienceDetailActivity.setEndTime(this.activity, this.activity.endTimes[index]);
    }
}
