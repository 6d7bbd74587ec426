/*
 * Click listener that finishes the guide activity it was built with, so any view it is set on
 * closes that screen when tapped.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.NewFuncGuideActivity;

public final class NewFuncGuideFinishListener implements View.OnClickListener {
    private NewFuncGuideActivity activity;

    public NewFuncGuideFinishListener(NewFuncGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
