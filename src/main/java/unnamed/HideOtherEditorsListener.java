/*
 * When a tag view's text is clicked, makes the delete button of every other CancleableTextView in
 * the activity's tag container invisible. The clicked view's own button is left as it was.
 */
package unnamed;

import android.view.View;

import com.ralreno.mas.widget.CancleableTextView;
import com.ralreno.oncon.activity.MngSelfInfoActivity;

public final class HideOtherEditorsListener implements CancleableTextView.OnTextClickListener {

    private MngSelfInfoActivity activity;
    private final com.ralreno.mas.widget.CancleableTextView editView;

    public HideOtherEditorsListener(MngSelfInfoActivity activity, com.ralreno.mas.widget.CancleableTextView view) {
        this.activity = activity;
        editView = view;
    }

    @Override
    public final void onTextClick() {
        // Hide the edit controls of every other tag view
        for (int i = 0; i < activity.tagContainer.getChildCount(); i++) {
            // Children of other types are skipped, so the container may hold mixed views.
            if (activity.tagContainer.getChildAt(i) instanceof com.ralreno.mas.widget.CancleableTextView) {
                com.ralreno.mas.widget.CancleableTextView childView = (com.ralreno.mas.widget.CancleableTextView) activity.tagContainer.getChildAt(i);
                // This is a reference comparison, so only the exact view this listener was built
                // with is left alone.
                if (childView != editView) {
                    // The hidden controls keep their space, so the tag layout does not shift.
                    CancleableTextView.getDeleteButton(childView).setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
