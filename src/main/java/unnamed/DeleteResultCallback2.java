/*
 * Merges a page of faces loaded by DeleteClickListener into that listener's adapter list and
 * schedules a redraw.
 */
package unnamed;

import java.util.ArrayList;

final class DeleteResultCallback2 implements
        LoadingDialogTask.DialogResultCallback {
    private DeleteClickListener listener;

    DeleteResultCallback2(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(ApiResult result) {
        if (result != null) {
            ArrayList<FaceItem> results = (ArrayList<FaceItem>) result
                    .getResult();
            int listerSize = listener.adapter.faces.size();
            // The last entry is the button cell. It is dropped first and re-added after the new
            // faces, so it stays at the end. A null result leaves the list untouched.
            if (listerSize > 0 && results != null) {
                listener.adapter.faces.remove(listener.adapter.faces
                        .size() - 1);
            }
            if (results == null) {
                return;
            }
            for (FaceItem item : results) {
                listener.adapter.faces.add(item);
            }
            FaceItem deleteItem = new FaceItem();
            deleteItem.isAddButton = true;
            listener.adapter.faces.add(deleteItem);
            // Posting refreshRunnable makes notifyDataSetChanged run on the handler's thread.
            listener.adapter.handler.post(listener.adapter.refreshRunnable);
        }

    }
}
