/*
 * Runnable that asks the face bar's type adapter to redraw its list, and does nothing while that
 * adapter is still null.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.common.IMMessageFaceBar;

/**
 * 表情面板刷新任务.
 */
public final class FaceBarRefreshTask implements Runnable {

    private IMMessageFaceBar faceBar;

    public FaceBarRefreshTask(IMMessageFaceBar faceBar) {
        this.faceBar = faceBar;
    }

    @Override
    public void run() {
        if (this.faceBar.typeAdapter != null) {
            this.faceBar.typeAdapter.notifyDataSetChanged();
        }
    }

}
