/*
 * Shows two toggles for the contact whose mobile number arrives in the intent: hide user circle
 * and blacklist. onCreate creates the MyyuleApi with a ContactRightSettingStub, shows progress and
 * starts ContactDetailLoadThread. ContactDetailHandler receives the results by message code. Each
 * toggle is made visible, given its state and only then given its change listener once its query
 * succeeds. Failed changes flip the toggle back with the listener detached, so the revert does not
 * re-enter the listener.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ToggleButton;

import com.ralreno.cqyd.R;

import java.lang.ref.WeakReference;

import unnamed.ApiResult;
import unnamed.AttentionCheckListener;
import unnamed.BlacklistCheckListener;
import unnamed.ContactDetailLoadThread;
import unnamed.ContactRightSettingStub;
import unnamed.MyyuleApi;

public class ContactDetailRightSettingActivity extends BaseActivity {
    private ToggleButton hideUserCircleToggle;
    private ToggleButton addBlackUserToggle;
    public String sourceName;
    public String displayName;
    /**
     * Created before setContentView and exposed through getSettings.
     */
    private MyyuleApi settings;
    private String mobile;
    /**
	 * Initial method
	*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new MyyuleApi(this, new ContactRightSettingStub(this));
        setContentView(R.layout.contact_detail_right_setting);
        hideUserCircleToggle = (ToggleButton) findViewById(R.id.togglebutton_hideusercircle);
        addBlackUserToggle = (ToggleButton) findViewById(R.id.togglebutton_addblackuser);
        // May be null if the intent lacks the "mobile" extra; it is exposed through getMobile.
        mobile = getIntent().getStringExtra("mobile");
        // The progress shown here is hidden by the handler's query and result cases.
        showProgress(R.string.query_setting, false);
        new ContactDetailLoadThread(this).start();
    }
	/**
	 * listen to click
	*/
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.common_title_TV_left:
                finish();
                break;
        }
    }
    
    public static void setDisplayNameState(ContactDetailRightSettingActivity activity,String displayName) {
        
    }
    
    /**
	 * Get handler
	*/
    public static ContactDetailHandler getHandler(ContactDetailRightSettingActivity activity) {
        return activity.detailHandler;
    }
    
    /**
     * Handler use to process message
    */
    public static final class ContactDetailHandler extends Handler {
    	/**
    	 * Weak reference so queued messages do not keep a finished activity alive; they are
    	 * dropped once it is gone.
    	 */
    	private WeakReference<ContactDetailRightSettingActivity> activityRef;
        ContactDetailHandler(ContactDetailRightSettingActivity activity) {
        	activityRef = new WeakReference<ContactDetailRightSettingActivity>(activity);
		}
		@Override
        public final void handleMessage(Message msg) {
        	ContactDetailRightSettingActivity activity = activityRef.get();
        	if (activity == null) {
        		return;
        	}
            switch (msg.what) {
                case 1:
                    activity.hideProgress();
                    // Blacklist query result: code "0" with result "1" checks the toggle. Any
                    // exception, such as a null result, is logged and the toggle is left unbound.
                    ApiResult atr = (ApiResult) msg.obj;
                    try {
                        if ("0".equals(atr.code)) {
                        	activity.addBlackUserToggle.setVisibility(View.VISIBLE);
                            String isBlackUser = (String) atr.getResult();
                            if ("1".equals(isBlackUser)) {// black 
                            	activity.addBlackUserToggle.setChecked(true);
                            } else {
                            	activity.addBlackUserToggle.setChecked(false);
                            }
                            // Attached after setChecked so that setting the initial state does not
                            // fire a change request.
                            activity.addBlackUserToggle.setOnCheckedChangeListener(new BlacklistCheckListener(activity));
                        }
                    } catch (Exception e) {
                        Log.e("com.ralreno.cqyd", e.getMessage(), e);
                    }
                    break;
                case 2:
                    ApiResult newat = (ApiResult) msg.obj;
                    // A blacklist change that does not return "0" is undone. The listener is
                    // removed around setChecked so the revert sends no new request.
                    if (!"0".equals(newat.code)) {
                    	activity.addBlackUserToggle.setOnCheckedChangeListener(null);
                    	activity.addBlackUserToggle.setChecked(!activity.addBlackUserToggle.isChecked());
                    	activity.addBlackUserToggle.setOnCheckedChangeListener(new BlacklistCheckListener(activity));
                    }
                    activity.hideProgress();
                    break;
                case 3:
                    activity.hideProgress();
                    // Attention query: result "0" checks the hide toggle and any other value
                    // unchecks it, the reverse of the blacklist mapping.
                    ApiResult attentionat = (ApiResult) msg.obj;
                    try {
                        if ("0".equals(attentionat.code)) {
                        	activity.hideUserCircleToggle.setVisibility(View.VISIBLE);
                            String isAttention = (String) attentionat.getResult();
                            if ("0".equals(isAttention)) {
                            	activity.hideUserCircleToggle.setChecked(true);
                            } else {
                            	activity.hideUserCircleToggle.setChecked(false);
                            }
                            activity.hideUserCircleToggle.setOnCheckedChangeListener(new AttentionCheckListener(activity));
                        }
                    } catch (Exception e) {
                        Log.e("com.ralreno.cqyd", e.getMessage(), e);
                    }
                    break;
                case 8:
                    // Codes 8 and 10 only hide the progress.
                    activity.hideProgress();
                    break;
                case 9:
                	activity.hideUserCircleToggle.setOnCheckedChangeListener(null);
                	// The conditional equals !isChecked(), so this flips the toggle back after a
                	// failed hide-circle change.
                	activity.hideUserCircleToggle.setChecked(!activity.hideUserCircleToggle.isChecked() ? true : false);
                	activity.hideUserCircleToggle.setOnCheckedChangeListener(new AttentionCheckListener(activity));
                    activity.hideProgress();
                    // For codes 9 and 11, msg.obj is the error code as a String; a non-empty code
                    // is shown in a toast.
                    String errorCode2 = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorCode2)) {
                        activity.showToast("Error Code：" + errorCode2);
                    }
                    break;
                case 10:
                    activity.hideProgress();
                    break;
                case 11:
                	activity.hideUserCircleToggle.setOnCheckedChangeListener(null);
                	activity.hideUserCircleToggle.setChecked(!activity.hideUserCircleToggle.isChecked() ? true : false);
                	activity.hideUserCircleToggle.setOnCheckedChangeListener(new AttentionCheckListener(activity));
                    activity.hideProgress();
                    String errorCode = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorCode)) {
                        activity.showToast("Error Code：" + errorCode);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Initialised with the instance, so getHandler can return it as soon as the activity object
     * exists.
     */
    private ContactDetailHandler detailHandler = new ContactDetailHandler(this);


	public static MyyuleApi getSettings(ContactDetailRightSettingActivity activity) {
		return activity.settings;
	}

	public static String getMobile(ContactDetailRightSettingActivity activity) {
		return activity.mobile;
	}
}
