/*
 * After a save request, sends the education activity's handler message 0. The message carries the
 * API result in obj and the saved experience in its data Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;

public final class EduSaveCallback implements LoadingDialogTask.DialogResultCallback {
    private EduExperienceDetailActivity activity;

    private final EduExperience eduExperienceData;

    public EduSaveCallback(EduExperienceDetailActivity activity, EduExperience eduExperienceData) {
        this.activity = activity;
        this.eduExperienceData = eduExperienceData;
    }

    @Override
    public final void onResult(ApiResult result) {
        Message message = Message.obtain();
        message.what = 0;
        message.obj = result;
        Bundle bundle = new Bundle();
        // Packing the experience under "eduExperienceData" lets the handler read both the result
        // and the saved record from one message. putSerializable needs EduExperience to be
        // Serializable.
        bundle.putSerializable("eduExperienceData", this.eduExperienceData);
        message.setData(bundle);
        EduExperienceDetailActivity.getHandler(this.activity).sendMessage(message);
    }
}
