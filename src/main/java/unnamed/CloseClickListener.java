/*
 * Closes the given music display activity when the attached view is clicked. It only calls finish
 * and does not stop playback itself.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.music.ShowMusicActivity;

/**
 * 返回按钮事件
 */
public final class CloseClickListener implements View.OnClickListener {

    private ShowMusicActivity activity;

    public CloseClickListener(ShowMusicActivity activity) {
	this.activity = activity;
    }

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
	activity.finish();
    }

}
