package unnamed;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;

public final class EduThirdPickListener implements EduPickListener {
    private EduExperienceDetailActivity activity;

    public EduThirdPickListener(EduExperienceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPick(int index) {
        // This only stores the degree. The label changes when the degree dialog is confirmed.
        EduExperienceDetailActivity.setDegree(this.activity, this.activity.degrees[index]);
    }
}
