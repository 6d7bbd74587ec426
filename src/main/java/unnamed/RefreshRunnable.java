/*
 * Lets a FaceGridAdapter's handler run notifyDataSetChanged on the handler's thread.
 */
package unnamed;

final class RefreshRunnable implements Runnable {
    private FaceGridAdapter adapter;

    RefreshRunnable(FaceGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.notifyDataSetChanged();
    }
}
