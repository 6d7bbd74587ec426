/*
 * Whatever the result, posts what 0 to the activity's handler with the result as obj. The work
 * experience given at construction goes in the message's data bundle under "workExperienceData",
 * so one message carries both the reply and the entry it concerns.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.ralreno.oncon.activity.WorkExperienceDetailActivity;

public final class WorkExperienceDataCallback implements
        LoadingDialogTask.DialogResultCallback {

    private WorkExperienceDetailActivity activity;
    private final WorkExperience workExperienceData;

    public WorkExperienceDataCallback(WorkExperienceDetailActivity activity,
            WorkExperience data) {
        this.activity = activity;
        this.workExperienceData = data;
    }

    @Override
    public final void onResult(ApiResult result) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = result;
        Bundle bundle = new Bundle();
        bundle.putSerializable("workExperienceData",
                this.workExperienceData);
        msg.setData(bundle);
        WorkExperienceDetailActivity.getHandler(this.activity)
                .sendMessage(msg);
    }

}
