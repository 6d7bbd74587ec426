package unnamed;

import com.ralreno.oncon.activity.TopContactActivity;

import java.util.ArrayList;

public final class TopContactLoadTask implements Runnable {
    private TopContactActivity activity;
    private final int start;
    private final int end;


    public TopContactLoadTask(TopContactActivity activity, int start, int end) {
        super();
        this.activity = activity;

        this.start = start;
        this.end = end;
    }

    @Override
    public final void run() {
        // Loads the start-to-end range from the model. Null or empty posts 102 with no payload;
        // otherwise 101 carries the list.
        ArrayList<TopContact> list = TopContactActivity.getModel(this.activity).queryTopContacts(this.start, this.end);
        if(list == null || list.size() <= 0) {
            TopContactActivity.getHandler(this.activity).obtainMessage(102).sendToTarget();
        }
        else {
            TopContactActivity.getHandler(this.activity).obtainMessage(101, list).sendToTarget();
        }
    }
}
