/*
 * Handles taps on the face type strip. The tapped entry is marked selected. The load-more entry
 * then starts a remote load of further face items, and any other entry reloads the face grid for
 * that type.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ralreno.oncon.app.im.ui.common.IMMessageFaceBar;

public final class FaceItemClickListener implements OnItemClickListener {

    /**
     * Package-private so that FaceLoadCallback can reach the face bar through this listener.
     */
    IMMessageFaceBar faceBar;

    @Override
    public void onItemClick(
            AdapterView<?> parent, View v, int position, long id) {
        this.faceBar.typeAdapter.setSelected(position);
        if (this.faceBar.typeAdapter.getItems().get(position).isLoadMore) {
            // No request is made when the session has no user number. Results arrive in
            // FaceLoadCallback.
            if (!AppUtils.isBlank(UserSession.getInstance().userNumber)) {
                ApiTaskRunner runner = new ApiTaskRunner(
                        this.faceBar.getContext(),
                        new FaceLoadCallback(this));
                runner.loadFaceItems(UserSession.getInstance().userNumber);
            }
        } else {
            IMMessageFaceBar.reloadFaces(this.faceBar);
            this.faceBar.typeAdapter.notifyDataSetChanged();
        }
    }

    public FaceItemClickListener(IMMessageFaceBar faceBar) {
        this.faceBar = faceBar;
    }

}
