/*
 * Waits about two seconds, then mutes the microphone through CallManager. A failed sleep is
 * ignored so the mute still happens, and a failed mute is only logged.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.app.im.ui.IMIntercomActivity;

/**
 * 延迟后将麦克风静音
 * 
 */
public final class MicMuteThread extends Thread {
    public MicMuteThread(IMIntercomActivity.MicStateListener micStateListener) {
        super();
    }

    @Override
    public final void run() {
		try {
			sleep(2000);
		} catch (Exception e) {}
		try {
			// Mic静音
			CallManager.getInstance().muteMic(true);
		} catch (Exception e) {
			Log.e("com.example.app", e.getMessage(), e);
		}
    }
}
