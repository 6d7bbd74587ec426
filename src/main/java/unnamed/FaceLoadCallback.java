/*
 * Merges the face items returned by the load that FaceItemClickListener starts into the face bar's
 * type list. It then posts the face bar's refresh runnable to its handler.
 */
package unnamed;

import java.util.ArrayList;

import unnamed.LoadingDialogTask.DialogResultCallback;

final class FaceLoadCallback implements DialogResultCallback {

    private FaceItemClickListener owner;

    FaceLoadCallback(FaceItemClickListener owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(ApiResult result) {
        // A null result changes nothing and schedules no refresh.
        if (result == null) {
            return;
        }
        ArrayList<FaceItem> items = (ArrayList<FaceItem>) result.getResult();
        int size = this.owner.faceBar.faceTypes.size();
        // The last entry is dropped, the new items are appended, and a new load-more entry is
        // added at the end. With 3 entries and 2 loaded items, the list becomes the 2 old entries,
        // the 2 new ones, then the load-more entry. When the list was empty, nothing is removed or
        // added back.
        if (size > 0 && items != null) {
            this.owner.faceBar.faceTypes.remove(size - 1);
        }
        if (items != null) {
            for (FaceItem item : items) {
                this.owner.faceBar.faceTypes.add(item);
            }
        }
        if (size > 0 && items != null) {
            FaceItem more = new FaceItem();
            more.isLoadMore = true;
            this.owner.faceBar.faceTypes.add(more);
        }
        // The adapter refresh runs later on the handler's thread, not inside this callback.
        this.owner.faceBar.handler.post(this.owner.faceBar.refreshRunnable);
    }

}
