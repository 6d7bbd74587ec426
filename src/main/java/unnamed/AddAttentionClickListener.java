/*
 * Handles a tap on a recommendation row's follow button. It shows the adapter's progress dialog,
 * then runs the follow request for that row's bean on a new background thread.
 */
package unnamed;

import android.view.View;

final class AddAttentionClickListener implements View.OnClickListener {
    private final RecommendBean bean;
    RecommendAttentionAdapter adapter;

    AddAttentionClickListener(RecommendAttentionAdapter adapter, RecommendBean bean) {
        super();
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.progressDialog.show();
        new Thread(new AddRecommendAttentionTask(this, this.bean)).start();
    }
}
