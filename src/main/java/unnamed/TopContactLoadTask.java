/*
 * Runnable that reads one page of top contacts through the activity's model, using the page size
 * and page number fixed at construction. It hands the outcome to the activity's handler, so the
 * thread running it never touches views.
 */
package unnamed;

import com.ralreno.oncon.activity.TopContactActivity;

import java.util.ArrayList;

public final class TopContactLoadTask implements Runnable {
    private TopContactActivity activity;
    private final int pageSize;
    private final int page;


    /**
     * pageSize and page go unchanged to queryTopContacts. The load-more listener supplies the page
     * number it has already advanced.
     */
    public TopContactLoadTask(TopContactActivity activity, int pageSize, int page) {
        super();
        this.activity = activity;

        this.pageSize = pageSize;
        this.page = page;
    }

    @Override
    public final void run() {
        // Loads one page from the model. Null or empty posts 102 with no payload;
        // otherwise 101 carries the list.
        ArrayList<TopContact> list = TopContactActivity.getModel(this.activity).queryTopContacts(this.pageSize, this.page);
        if(list == null || list.size() <= 0) {
            TopContactActivity.getHandler(this.activity).obtainMessage(102).sendToTarget();
        }
        else {
            TopContactActivity.getHandler(this.activity).obtainMessage(101, list).sendToTarget();
        }
    }
}
