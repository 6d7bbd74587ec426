/*
 * When a degree entry is picked, stores degrees[index] as the education activity's degree.
 */
package unnamed;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;

public final class EduThirdPickListener implements SelectItemListener {
    private EduExperienceDetailActivity activity;

    public EduThirdPickListener(EduExperienceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int index) {
        EduExperienceDetailActivity.setDegree(this.activity, this.activity.degrees[index]);
    }
}
