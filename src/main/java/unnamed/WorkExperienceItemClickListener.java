package unnamed;

import com.ralreno.oncon.activity.WorkExperienceDetailActivity;
import com.ralreno.oncon.activity.WorkExperienceDetailActivity.ItemClickListener;

/**
 * Opens the detail of the tapped entry; position indexes experienceItems directly, so it must lie
 * within that array.
 */
public final class WorkExperienceItemClickListener implements ItemClickListener {

    private WorkExperienceDetailActivity activity;

    public WorkExperienceItemClickListener(WorkExperienceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        WorkExperienceDetailActivity.showItemDetail(this.activity,
                this.activity.experienceItems[position]);
    }

}
