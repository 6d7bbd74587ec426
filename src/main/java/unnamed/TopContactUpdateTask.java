/*
 * Runnable that saves the list it was built with through the activity's model. The list is not
 * copied, so edits made to it before run are saved too.
 */
package unnamed;

import com.ralreno.oncon.activity.TopContactActivity;

import java.util.ArrayList;

public final class TopContactUpdateTask implements Runnable {
    private TopContactActivity activity;
    private final ArrayList list;

    public TopContactUpdateTask(TopContactActivity activity, ArrayList list) {
        super();
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run() {
        TopContactActivity.getModel(this.activity).saveTopContacts(this.list);
    }
}
