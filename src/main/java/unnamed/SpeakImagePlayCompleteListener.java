package unnamed;

import com.googlecode.androidilbc.IlbcPlayer;
import com.ralreno.oncon.activity.SpeakImageActivity;

/**
 * When playback finishes, stops playing in the activity the holder belongs to.
 */
public final class SpeakImagePlayCompleteListener implements IlbcPlayer.OnPlayCompleteListener {
    private SpeakImageActivity.PlayProgressHandler holder;

    public SpeakImagePlayCompleteListener(SpeakImageActivity.PlayProgressHandler holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onComplete() {
        SpeakImageActivity.getActivity(this.holder).stopPlaying();
    }
}
