/*
 * Opens the detail screen for a tapped experience row, chosen by the list activity's experience
 * type.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;
import com.ralreno.oncon.activity.ExperienceActivity;
import com.ralreno.oncon.activity.WorkExperienceDetailActivity;

public final class ExperienceItemClickListener implements AdapterView.OnItemClickListener {
    private ExperienceActivity activity;

    public ExperienceItemClickListener(ExperienceActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        // "work_ex" opens the work detail screen with request code 1, and "edu_ex" opens the
        // education detail screen with request code 2. Any other type does nothing. The row
        // position indexes the matching list directly, so the list must be in row order. The
        // chosen entry travels as the "detail_data" extra.
        if ("work_ex".equals(ExperienceActivity.getExperienceType(this.activity))) {
            intent = new Intent(this.activity, WorkExperienceDetailActivity.class);
            intent.putExtra("detail_data", ExperienceActivity.getWorkExperienceList(this.activity).get(position));
            this.activity.startActivityForResult(intent, 1);
        } else if ("edu_ex".equals(ExperienceActivity.getExperienceType(this.activity))) {
            intent = new Intent(this.activity, EduExperienceDetailActivity.class);
            intent.putExtra("detail_data", ExperienceActivity.getEduExperienceList(this.activity).get(position));
            this.activity.startActivityForResult(intent, 2);
        }

    }
}
