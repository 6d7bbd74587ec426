/*
 * Fragment for the audio-call screen that inflates R.layout.audio and links itself to its host.
 * onAttach casts the host to IncallActivity, which throws ClassCastException for any other
 * activity, and registers this fragment through attachAudioFragment. Each onStart then calls
 * initAudioView, so the audio view is set up again every time the fragment starts.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * 音频通话界面Fragment
 */
public final class IncallAudioFragment extends Fragment {
    private IncallActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.audio, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = (IncallActivity) activity;
        if (this.activity != null) {
            this.activity.attachAudioFragment(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (activity != null) {
            activity.initAudioView();
        }
    }
}
