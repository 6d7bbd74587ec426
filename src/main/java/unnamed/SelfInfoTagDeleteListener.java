package unnamed;

import com.ralreno.mas.widget.CancleableTextView;
import com.ralreno.oncon.activity.MngSelfInfoActivity;

public final class SelfInfoTagDeleteListener implements CancleableTextView.OnDeleteListener {

    private MngSelfInfoActivity activity;
    private final com.ralreno.mas.widget.CancleableTextView editView;

    public SelfInfoTagDeleteListener(MngSelfInfoActivity activity, com.ralreno.mas.widget.CancleableTextView view) {
        this.activity = activity;
        editView = view;
    }

    /**
     * Deleting a tag asks the presenter to remove the label whose text the view shows right now.
     * The presenter must be a ContactManager.
     */
    @Override
    public final void onDelete() {
        ((ContactManager) activity.presenter).removeLabel(editView.getTextView().getText().toString());
    }
}
