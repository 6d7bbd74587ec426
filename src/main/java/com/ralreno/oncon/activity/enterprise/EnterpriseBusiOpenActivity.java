/*
 * Lets the user choose which business items to open for the enterprise and submits that choice.
 * One map, checkStates, holds a "1" or "0" flag for each item code. The five ImageViews show the
 * 201 group and its four children, and onClick keeps the map and the images in step. After a child
 * changes, updateGroupCheck works out the group flag again. The confirm button sends only the
 * child flags through ApiTaskRunner. BusiOpenHandler acts on what-1 messages that carry an
 * ApiResult: on code "0" it records the opened flag and opens the edit-tree screen with a step
 * guide, and on any other code it shows a failure toast.
 */
package com.ralreno.oncon.activity.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import unnamed.ApiResult;
import unnamed.ApiTaskRunner;
import unnamed.Enterprise;
import unnamed.EnterpriseBusiOpenCallback;
import unnamed.UserSession;

public class EnterpriseBusiOpenActivity extends BaseActivity {

    /**
     * Check images for the 201 group and its four children. Only this group has views, so the 101
     * and 102 entries in checkStates never change after onCreate.
     */
    private ImageView busi201Image;
    private ImageView busi201001Image;
    private ImageView busi201002Image;
    private ImageView busi201003Image;
    private ImageView busi201004Image;

    /**
     * Constructed with the no-argument Handler constructor while the activity is being built, so
     * it handles messages on that thread's looper.
     */
    public static final class BusiOpenHandler extends Handler {
        /**
         * Held weakly so that a queued message doesn't keep a finished activity in memory;
         * handleMessage drops the message once the activity has been collected.
         */
        private WeakReference<EnterpriseBusiOpenActivity> activityRef;

        BusiOpenHandler(EnterpriseBusiOpenActivity activity) {
            activityRef = new WeakReference<EnterpriseBusiOpenActivity>(
                    activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            final EnterpriseBusiOpenActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Only what 1 is acted on; any other value matches no case and is ignored.
            switch (msg.what) {
                case 1:// 开通新业务
                    final ApiResult result = (ApiResult) msg.obj;
                    if (activity == null) {
                        // The screen is gone, so only the opened flag is recorded.
                        if ("0".equals(result.code)) {
                            MyApplication.getInstance().appController.setBusiOpened(true);
                        }
                        break;
                    }
                    // Code "0" means success. Codes "2" and "3" get their own failure texts, and
                    // anything else, a null code included, gets the generic failure toast.
                    if ("0".equals(result.code)) {
                        // The flag is recorded on the shared app controller, so it outlives this
                        // screen.
                        MyApplication.getInstance().appController.setBusiOpened(true);
                        activity.showToastRes(R.string.busi_open_success);

                        // The Enterprise is built from the name and code the app controller holds,
                        // not from anything on this screen, and is passed as enter_info with
                        // hasStepGuide true. This activity is not finished, so it stays behind the
                        // new screen.
                        Intent i = new Intent(activity, EnterpriseEditTreeActivity.class);
                        i.putExtra("hasStepGuide", true);
                        Enterprise enter_info = new Enterprise();
                        enter_info.name =  MyApplication.getInstance().appController.getEnterName();
                        enter_info.enterCode =  MyApplication.getInstance().appController.getEnterCode();
                        i.putExtra("enter_info", enter_info);
                        activity.startActivity(i);
                    } else if ("2".equals(result.code)) {
                        activity.showToastRes(R.string.busi_open_fail2);
                    } else if ("3".equals(result.code)) {
                        activity.showToastRes(R.string.busi_open_fail3);
                    } else {
                        activity.showToastRes(R.string.busi_open_fail);
                    }
                    break;
            }
        }
    }

    /**
     * Static accessor that gives code holding the activity its private handler, so results can be
     * posted to it.
     */
    public static BusiOpenHandler getHandler(EnterpriseBusiOpenActivity activity) {
        return activity.handler;
    }

    /**
     * Built during field initialization, so it exists before onCreate and is bound to this
     * instance.
     */
    private BusiOpenHandler handler = new BusiOpenHandler(this);

    /**
     * Maps each item code to "1" for checked or "0" for unchecked. The keys 101, 102 and 201 are
     * kept for screen state but removed before a request is sent.
     */
    private Map<String, String> checkStates = new HashMap<String, String>();

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.enter_busi_open);

        busi201Image = (ImageView) findViewById(R.id.busi_201);
        busi201001Image = (ImageView) findViewById(R.id.busi_201001);
        busi201002Image = (ImageView) findViewById(R.id.busi_201002);
        busi201003Image = (ImageView) findViewById(R.id.busi_201003);
        busi201004Image = (ImageView) findViewById(R.id.busi_201004);
        // Every item starts checked: 13 entries in all, three group keys and ten six-digit child
        // keys.
        checkStates.put("101", "1");
        checkStates.put("101001", "1");
        checkStates.put("101002", "1");
        checkStates.put("102", "1");
        checkStates.put("102001", "1");
        checkStates.put("102002", "1");
        checkStates.put("102003", "1");
        checkStates.put("102004", "1");
        checkStates.put("201", "1");
        checkStates.put("201001", "1");
        checkStates.put("201002", "1");
        checkStates.put("201003", "1");
        checkStates.put("201004", "1");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left: // 返回
                finish();
                break;
            case R.id.common_title_TV_right: // 确定
                // Works on a copy so that removing the group keys doesn't change the screen's own
                // state. The request carries the 10 child entries; for example, with only 201001
                // unchecked it sends 201001=0 and the other nine as 1.
                final Map<String, String> map = new HashMap<String, String>();
                map.putAll(checkStates);
                map.remove("101");
                map.remove("102");
                map.remove("201");
                // Sends the flags to the session's server URL, with an EnterpriseBusiOpenCallback
                // bound to this activity; this method does not wait for a reply.
                final ApiTaskRunner task = new ApiTaskRunner(this, new EnterpriseBusiOpenCallback(this));
                task.putBusiOpen(UserSession.getInstance().serverUrl, map);
                break;
            case R.id.busi_201:
                // The group toggles as a whole: turning it off or on forces all four children to
                // the same flag and image, whatever they were before.
                if ("1".equals(checkStates.get("201"))) {
                    checkStates.put("201", "0");
                    busi201Image.setImageResource(R.drawable.btn_check_off_normal);
                    checkStates.put("201001", "0");
                    busi201001Image.setImageResource(R.drawable.btn_check_off_normal);
                    checkStates.put("201002", "0");
                    busi201002Image.setImageResource(R.drawable.btn_check_off_normal);
                    checkStates.put("201003", "0");
                    busi201003Image.setImageResource(R.drawable.btn_check_off_normal);
                    checkStates.put("201004", "0");
                    busi201004Image.setImageResource(R.drawable.btn_check_off_normal);
                } else {
                    checkStates.put("201", "1");
                    busi201Image.setImageResource(R.drawable.btn_check_on_normal);
                    checkStates.put("201001", "1");
                    busi201001Image.setImageResource(R.drawable.btn_check_on_normal);
                    checkStates.put("201002", "1");
                    busi201002Image.setImageResource(R.drawable.btn_check_on_normal);
                    checkStates.put("201003", "1");
                    busi201003Image.setImageResource(R.drawable.btn_check_on_normal);
                    checkStates.put("201004", "1");
                    busi201004Image.setImageResource(R.drawable.btn_check_on_normal);
                }
                break;
            case R.id.busi_201001:
                // Each child toggles only itself, then updateGroupCheck works out the 201 flag
                // again so it stays consistent with the children.
                if ("1".equals(checkStates.get("201001"))) {
                    checkStates.put("201001", "0");
                    busi201001Image.setImageResource(R.drawable.btn_check_off_normal);
                } else {
                    checkStates.put("201001", "1");
                    busi201001Image.setImageResource(R.drawable.btn_check_on_normal);
                }
                updateGroupCheck();
                break;
            case R.id.busi_201002:
                if ("1".equals(checkStates.get("201002"))) {
                    checkStates.put("201002", "0");
                    busi201002Image.setImageResource(R.drawable.btn_check_off_normal);
                } else {
                    checkStates.put("201002", "1");
                    busi201002Image.setImageResource(R.drawable.btn_check_on_normal);
                }
                updateGroupCheck();
                break;
            case R.id.busi_201003:
                if ("1".equals(checkStates.get("201003"))) {
                    checkStates.put("201003", "0");
                    busi201003Image.setImageResource(R.drawable.btn_check_off_normal);
                } else {
                    checkStates.put("201003", "1");
                    busi201003Image.setImageResource(R.drawable.btn_check_on_normal);
                }
                updateGroupCheck();
                break;
            case R.id.busi_201004:
                if ("1".equals(checkStates.get("201004"))) {
                    checkStates.put("201004", "0");
                    busi201004Image.setImageResource(R.drawable.btn_check_off_normal);
                } else {
                    checkStates.put("201004", "1");
                    busi201004Image.setImageResource(R.drawable.btn_check_on_normal);
                }
                updateGroupCheck();
                break;
        }
    }

    /**
     * 四个子项全部未选时取消201总项勾选，否则勾选总项
     */
    private void updateGroupCheck() {
        // The group is off only when all four children are "0", and one checked child is enough to
        // turn it on. For example, 201003=1 with the rest 0 gives 201=1. A missing key does not
        // equal "0", so it keeps the group on.
        if ("0".equals(checkStates.get("201001"))
                &&
                "0".equals(checkStates.get("201002"))
                &&
                "0".equals(checkStates.get("201003"))
                &&
                "0".equals(checkStates.get("201004"))) {
            checkStates.put("201", "0");
            busi201Image.setImageResource(R.drawable.btn_check_off_normal);
        } else {
            checkStates.put("201", "1");
            busi201Image.setImageResource(R.drawable.btn_check_on_normal);
        }
    }

}
