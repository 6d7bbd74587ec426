/*
 * Starts a follow request for one contact row. It shows the adapter's progress dialog and then
 * runs AttentionAddTask on a new thread, and a later handler message dismisses the dialog.
 */
package unnamed;

import android.view.View;

final class AttentionAddClickListener implements View.OnClickListener {
    AttentionPhoneAdapter adapter;
    private final AttentionPhoneBean bean;

    AttentionAddClickListener(
            AttentionPhoneAdapter adapter, AttentionPhoneBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.progressDialog.show();
        new Thread(new AttentionAddTask(this, bean)).start();
    }
}
