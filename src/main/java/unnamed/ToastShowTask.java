/*
 * Runnable that shows a centred toast with a custom layout carrying the given message.
 */
package unnamed;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * 显示自定义布局的Toast
 */
public final class ToastShowTask implements Runnable {
    private IncallActivity activity;
    private final String message;
    private final int duration;

    public ToastShowTask(IncallActivity activity, String message, int duration) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        // The layout is inflated with the activity's inflater and R.id.toastRoot as parent, and
        // the message is written into R.id.toastMessage.
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) activity.findViewById(R.id.toastRoot));
        TextView text = (TextView) layout.findViewById(R.id.toastMessage);
        text.setText(message);
        // Toast needs a thread with a Looper, so this task should run on the UI thread.
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        // duration is passed straight to setDuration, which takes Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }
}
