/*
 * Base fragment that creates a loading dialog in onCreate and offers subclasses centered toast
 * helpers, a language code and a way to close the loading dialog. The click and notification
 * callbacks are empty, so subclasses override them as needed.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.receiver.OnNotiReceiver;

public class BaseFragment extends Fragment implements View.OnClickListener, OnNotiReceiver.NotiListener {

    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built from getActivity(), so it exists only after onCreate. dismissLoading
        // called before then sees null and does nothing.
        loadingDialog = new LoadingDialog(getActivity());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNotiReceived(String uid) {
    }

    public final void showToastById(int id) {
        AppUtils
                .makeResultToast(getActivity(), getString(id), Gravity.CENTER, 0, 0, 0)
                .show();
    }

    public final void showToast(String name) {
        AppUtils
                .makeResultToast(getActivity(), name, Gravity.CENTER, 0, 0, 0)
                .show();
    }

    /**
     * Static and based on the application's locale, not the fragment's: it returns "zh" for a
     * Chinese locale and "en" for any other.
     */
    public static String getLanguageCode() {
        if (AppUtils2.isChineseLocale(MyApplication.getInstance())) {
            return "zh";
        } else {
            return "en";
        }
    }

    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
