/*
 * A progress dialog whose content is a layout with a title text view. The constructor inflates the
 * layout, sets it as the content and sizes the window, and the setMessage overloads then replace
 * the title text at any time.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

public final class LoadingDialog extends Dialog {

    private Context context;
    private RelativeLayout root;
    private TextView titleView;

    public LoadingDialog(Context context) {
        this(context, R.style.NormalProgressDialog);
    }

    /**
     * The window is sized after setContentView, so the dialog's window already holds the inflated
     * layout when its width is fixed.
     */
    public LoadingDialog(Context context, int theme) {
        super(context, R.style.NormalProgressDialog);
        this.context = context;
        LayoutInflater mLayoutInflater = LayoutInflater.from(this.context);
        root = (RelativeLayout) mLayoutInflater.inflate(
                R.layout.normalprogressdialog, null);
        titleView = (TextView) root
                .findViewById(R.id.pdtitle);
        super.setContentView(root);

        // The width is read in pixels from the default display. On a 1080-pixel-wide display the
        // dialog gets 540 pixels, and the int cast truncates, so a 1081-pixel display also gives
        // 540.
        int screenWidth = getWindow().getWindowManager().getDefaultDisplay()
                .getWidth();

        // Half the screen width, height wraps the content
        getWindow().setLayout((int) (0.5D * screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public final void setMessage(String title) {
        titleView.setText(title);
    }

    public final void setMessage(CharSequence title) {
        // Converts with toString, which drops any styling spans and throws NullPointerException on
        // a null argument.
        titleView.setText(title.toString());
    }

    /**
     * Takes a string resource id through TextView.setText(int); an id with no such resource throws
     * Resources.NotFoundException.
     */
    public final void setMessage(int title) {
        titleView.setText(title);
    }

}
