/*
 * Collects a phone number and country code for registration, confirms it in a dialog, and routes
 * asynchronous results to the next screen through a Handler. onCreate wires the views, builds the
 * confirmation dialog whose buttons get listener objects holding this activity, and registers the
 * activity as the ContactManager's status callback. Tapping the right title button shows the
 * dialog with the entered number, and picking a country goes through CountryCodeActivity and comes
 * back through onActivityResult. Status callbacks become Handler messages, and RegisterStepHandler
 * turns each message code into a toast, a dialog or a start of RegisterActivity2 or
 * RegisterActivity3.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import unnamed.AppUtils;
import unnamed.ApiResult;
import unnamed.BaseToastActivity;
import unnamed.ContactManager;
import unnamed.EventIds;
import unnamed.RegisterDialogDismissListener;
import unnamed.RegisterDismissListener1;
import unnamed.RegisterPhoneTextWatcher;
import unnamed.RegisterSendCodeDialogListener;
import unnamed.RegisterSendCodeListener;
import unnamed.StatsReporter;

/**
 * Implements ContactManager.SyncCallback so that onStatus receives status codes; onSyncResult is
 * left empty.
 */
public class RegisterActivity1 extends BaseActivity implements ContactManager.SyncCallback {
    boolean isChangeMobile; // 是否是修改号码
    private TextView countrySelText;
    public EditText mobileInput;
    public ImageView clearImage;
    private AlertDialog confirmDialog;
    boolean busy = false;
    /**
     * Starts true; handler case 3 reads it before enabling auto login in the app controller.
     */
    boolean autoLogin = true;
    /**
     * Read from the "third_party" intent extra; it switches the title and is forwarded to
     * RegisterActivity2.
     */
    private boolean thirdParty = false;
    public TextView countryCodeText;
    public BaseToastActivity presenter;

    public static boolean isThirdParty(RegisterActivity1 activity) {
        return activity.thirdParty;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // Must be read before the title check below, which depends on it.
        this.thirdParty = this.getIntent().getBooleanExtra("third_party", false);
        // The cast to ContactManager in setCallback below relies on presenter holding this exact
        // type.
        this.presenter = new ContactManager(this);
        this.setContentView(R.layout.register1);
        final TitleView titleView = (TitleView) this.findViewById(R.id.title);
        if (this.thirdParty) {
            titleView.setTitle(this.getString(R.string.weibo_bandphone));
        }
        this.mobileInput = (EditText) this.findViewById(R.id.mobile_ET);
        this.countryCodeText = (TextView) this.findViewById(R.id.coutry_TV);
        this.countrySelText = (TextView) this.findViewById(R.id.coutry_sel_TV);
        this.clearImage = (ImageView) this.findViewById(R.id.clear_IV);

        // Built once and reused; its message is replaced with the current number each time it is
        // shown.
        this.confirmDialog = new AlertDialog.Builder(this).setTitle(R.string.confirm_mobile).setPositiveButton(R.string.good, new RegisterSendCodeListener(this)).setNegativeButton(R.string.cancel, new RegisterDialogDismissListener(this)).create();

        // Forwarded unchanged to RegisterActivity2 when a code is sent successfully.
        this.isChangeMobile = this.getIntent().getBooleanExtra("isChangeMobile", false);
        ((ContactManager) this.presenter).setCallback(this);
        this.mobileInput.addTextChangedListener(new RegisterPhoneTextWatcher(this));
    }

    /**
     * A field initializer, so the handler exists as soon as the activity is constructed, before
     * onCreate or any callback can post to it.
     */
    private RegisterStepHandler stepHandler = new RegisterStepHandler(this);

    @Override
    public void onClick(final View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.common_title_TV_left: {
                StatsReporter.reportEvent(getApplicationContext(), EventIds.REGISTER_CANCEL, null, null);
                MobclickAgent.onEvent(RegisterActivity1.this, "oncon_register_cancel_sendvalcode");
                RegisterActivity1.this.finish();
                break;
            }
            case R.id.common_title_TV_right: {
                StatsReporter.reportEvent(getApplicationContext(), EventIds.REGISTER_NEXT, null, null);
                // Trimmed, so input made only of spaces counts as blank and stops here with a
                // toast and no dialog.
                final String mobile = RegisterActivity1.this.mobileInput.getText().toString().trim();
                if (AppUtils.isBlank(mobile)) {
                    RegisterActivity1.this.showToastRes(R.string.find_pwd_numberempty);
                    return;
                }
                final String countryCode = RegisterActivity1.this.countryCodeText.getText().toString().trim();
                // When the dialog is already visible, a repeated tap does nothing, so the shown
                // message is not overwritten.
                if (RegisterActivity1.this.confirmDialog != null && !RegisterActivity1.this.confirmDialog.isShowing()) {
                    // The format string receives the country code first and the mobile number
                    // second.
                    RegisterActivity1.this.confirmDialog.setMessage(RegisterActivity1.this.getString(R.string.we_will_send_verifycode_to, countryCode, mobile));
                    RegisterActivity1.this.confirmDialog.show();
                    break;
                }
                break;
            }
            case R.id.coutry_bg:
                // The request code 3018 is the value onActivityResult matches to recognise the
                // country picker's reply.
                RegisterActivity1.this.startActivityForResult(new Intent(RegisterActivity1.this, CountryCodeActivity.class), 3018);
                break;
            case R.id.clear_IV: {
                RegisterActivity1.this.mobileInput.setText("");
                RegisterActivity1.this.clearImage.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 3018: {
                // Any result other than RESULT_OK leaves the current country selection unchanged.
                if (resultCode != RESULT_OK) {
                    break;
                }
                final Bundle extras = intent.getExtras();
                // The display code and the selection label are updated only when the result
                // carries "key_country_code"; otherwise the fields keep their values.
                if (extras.containsKey("key_country_code")) {
                    this.countryCodeText.setText(extras.getString("key_country_code"));
                    this.countrySelText.setText(extras.getString("key_country_code2"));
                    StatsReporter.reportEvent(this.getApplicationContext(), EventIds.COUNTRY_CODE_SELECTED, null, extras.getString("key_country_code"));
                    return;
                }
                break;
            }
        }
    }

    public static RegisterStepHandler getHandler(RegisterActivity1 activity) {
        return activity.stepHandler;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsReporter.reportPage(EventIds.REGISTER_PAGE);
        StatsReporter.reportEvent(getApplicationContext(), EventIds.REGISTER_RESUME, null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsReporter.reportEvent(getApplicationContext(), EventIds.REGISTER_PAUSE, null, null);
    }

    // Maps the returned status code to a handler message: "0" success, "-1" skip, otherwise failure.
    @Override
    public final void onStatus(final String status, final String message) {
        // Message.obtain takes a message from the system pool rather than allocating a new one
        // each time.
        final Message msg = Message.obtain();
        if ("0".equals(status)) {
            msg.what = 3;
        } else if ("-1".equals(status)) {
            msg.what = 5;
        } else {
            msg.what = 4;
            msg.obj = message;
        }
        // The handler was created on the thread that constructed the activity, so handleMessage
        // runs on that thread's looper whichever thread calls onStatus, and it may touch views.
        // For example onStatus("2", "busy") posts code 4 with obj "busy", which becomes a toast
        // reading "busy".
        this.stepHandler.sendMessage(msg);
    }

    @Override
    public final void onSyncResult(final String status, final String sendNum, final String filesize, final String filedir) {
    }

    /**
     * Dispatches on message.what: 1 carries an ApiResult, 3 and 5 come from onStatus success and
     * skip, 4 carries an error text, and 6 and 7 show fixed error strings.
     */
    public static final class RegisterStepHandler extends Handler {
        private WeakReference<RegisterActivity1> activityRef;
        /**
         * handleMessage reads views through activityRef but uses this reference for the
         * application context and the third-party flag.
         */
        final RegisterActivity1 outerActivity;

        public static RegisterActivity1 getActivity(RegisterStepHandler handler) {
            return handler.outerActivity;
        }

        RegisterStepHandler(final RegisterActivity1 activity) {
            super();
            this.outerActivity = activity;
            this.activityRef = new WeakReference<RegisterActivity1>(activity);
        }

        @Override
        public final void handleMessage(final Message message) {
            final RegisterActivity1 activity = this.activityRef.get();
            switch (message.what) {
                case 1: {
                    final ApiResult apiResult = (ApiResult) message.obj;
                    // Code "0" opens RegisterActivity2 with the trimmed country code and mobile
                    // plus both intent flags read in onCreate.
                    if ("0".equals(apiResult.code)) {
                        StatsReporter.reportEvent(this.outerActivity.getApplicationContext(), EventIds.SEND_CODE_SUCCESS, null, null);
                        final String countryCode = activity.countryCodeText.getText().toString().trim();
                        final String mobile = activity.mobileInput.getText().toString().trim();
                        final Intent intent = new Intent(activity, RegisterActivity2.class);
                        intent.putExtra("coutryCode", countryCode);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("isChangeMobile", activity.isChangeMobile);
                        intent.putExtra("third_party", RegisterActivity1.isThirdParty(this.outerActivity));
                        activity.startActivity(intent);
                        return;
                    }
                    // Code "4" offers an alternative registration dialog; its buttons get listener
                    // objects holding this handler and the activity.
                    if ("4".equals(apiResult.code)) {
                        new AlertDialog.Builder(activity).setTitle(R.string.onekey_register).setMessage(R.string.onekey_register_tip).setPositiveButton(R.string.good, new RegisterSendCodeDialogListener(this, activity)).setNegativeButton(R.string.cancel, new RegisterDismissListener1(this)).create().show();
                        return;
                    }
                    // Any other code shows the server's message text as a toast.
                    activity.showToast(apiResult.message);
                    return;
                }
                case 3: {
                    // Code 3 sets auto login only while autoLogin is true, then opens
                    // RegisterActivity3.
                    if (activity.autoLogin) {
                        MyApplication.getInstance().appController.setAutoLogin(true);
                    }
                    activity.startActivity(new Intent(activity, RegisterActivity3.class));
                    return;
                }
                case 4: {
                    final String text = (String) message.obj;
                    // A blank or null text falls back to the login string, a space and the fail
                    // string joined together, so the user never sees an empty toast.
                    activity.showToast(AppUtils.isBlank(text) ? (String.valueOf(activity.getString(R.string.login)) + " " + activity.getString(R.string.fail)) : text);
                    return;
                }
                case 5: {
                    // Code 5, mapped from status "-1", opens RegisterActivity3 without touching
                    // the auto-login setting.
                    activity.startActivity(new Intent(activity, RegisterActivity3.class));
                    return;
                }
                // Codes outside those listed reach no case and are ignored.
                case 6: {
                    activity.showToast(activity.getString(R.string.one_login_socket_exception));
                    return;
                }
                case 7: {
                    activity.showToast(activity.getString(R.string.onekey_register_fail));
                    return;
                }
            }
        }
    }
}
