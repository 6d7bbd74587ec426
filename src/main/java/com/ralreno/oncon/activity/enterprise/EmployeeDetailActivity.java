/*
 * Shows one employee, taken from the intent under "employee_key": name, label, avatar, mobile
 * list, and a button that reads either chat or invite. The label is loaded asynchronously through
 * CustomerInfoLoader when the network is available, and read synchronously from appController when
 * it is not. The avatar and the registration status arrive both at startup and later through
 * callbacks, and all of them are turned into DetailHandler messages. What 0 carries a bitmap, 1 to
 * 3 encode a status, and 4 opens a menu from a "|"-separated string. This way every view update
 * runs on the handler's thread. Both the back key and the left title button open
 * EnterpriseEditTreeActivity with the selected enterprise and then finish this screen.
 */
package com.ralreno.oncon.activity.enterprise;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.HeadBigActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiTaskRunner;
import unnamed.AppUtils;
import unnamed.BitmapCache;
import unnamed.CustomerInfoLoader;
import unnamed.DefaultContactActionHelper;
import unnamed.Employee;
import unnamed.EmployeeDetailActionListener;
import unnamed.EmployeeDetailCallback;
import unnamed.EmployeeDetailEditClickListener;
import unnamed.EmployeeDetailResultCallback;
import unnamed.ImMessageUtils;
import unnamed.Logger;
import unnamed.MobileListAdapter;
import unnamed.NetworkChecker;
import unnamed.RegisterStatusRegistry;
import unnamed.UserSession;

/**
 * 员工的详情的展示页面
 **/
public class EmployeeDetailActivity extends BaseActivity implements BitmapCache.OnBitmapLoaded, RegisterStatusRegistry.RegisterStatusCallback{
    private String employeeName;// 成员名
    private ImageView headPic; // 头像
    private TitleView titleView;
    private TextView nameText;// 姓名
    String mobile; // 联系人手机
    public DefaultContactActionHelper loader;
    public Employee employee;
    private NetworkChecker networkChecker; // 网络是否可用
    private CustomerInfoLoader syncManager;
    private MobileListAdapter contactAdapter; //显示成员的手机号
    private ListView mobileList; // mobile的list组件
    private TextView labelText; // 标签
    private TextView chatOrInviteButton;// 聊天  邀请 按钮
    public LinearLayout labelLayout;
    /**
     * Holds the activity only through a WeakReference, so messages arriving after the activity is
     * collected are dropped.
     */
    private DetailHandler handler = new DetailHandler(this);
    AlertDialog.Builder dialogBuilder;// 邀请 提示框
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = new DefaultContactActionHelper(this);
        syncManager = new CustomerInfoLoader(this);
        networkChecker = new NetworkChecker(this);
        setContentView(R.layout.employee_detail);
        headPic = (ImageView) findViewById(R.id.detail_headpic);
        nameText = (TextView) findViewById(R.id.detail_name);
        labelText = (TextView) findViewById(R.id.labelDetail);
        chatOrInviteButton = (TextView) findViewById(R.id.friend_detail_TV_ChatOrInvite);
        labelLayout = (LinearLayout) findViewById(R.id.labelLayout);
        titleView=(TitleView) findViewById(R.id.edtail_title);
        mobileList = (ListView) findViewById(R.id.friend_detail_LV_mobile);
        // Built once here and reused by handler message 4, which fills in its items and shows it.
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.sip_status_invalid);
        dialogBuilder.setCancelable(true);
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            employee = (Employee) bd.getSerializable("employee_key");
            Logger.debug("robin", "emp is : " + employee);
        }
            // The intent must carry an Employee under "employee_key"; otherwise employee is null
            // and this line throws.
            mobile = employee.mobile;
            // The stripped number becomes the key used for the label lookup, the avatar cache, the
            // mobile list and the status query.
            mobile = ImMessageUtils.stripChinaPrefix(mobile);
            employeeName = employee.name;
            nameText.setText(employeeName);
            if (networkChecker.isNetworkAvailable()) {
                // 异步加载标签
                syncManager.load(mobile,
                        new EmployeeDetailCallback(this));
            } else {
                // 同步获取标签
                final String label = MyApplication.getInstance()
                        .appController.getLabel(mobile);
                // An empty label hides the row with INVISIBLE, which keeps its space in the
                // layout, instead of GONE.
                if("".equals(label)){
                    labelLayout.setVisibility(View.INVISIBLE);
                }else{
                    labelText.setText(label);
                    labelLayout.setVisibility(View.VISIBLE);
                }
            }
        
        // The avatar and the mobile list are set up only for a non-blank number.
        if(!AppUtils.isBlank(mobile)) {
            List<String> conMobiles = new ArrayList<String>();
            conMobiles.add(mobile);
            // The first request passes no listener and is used for an immediate image, with the
            // qmen placeholder if it returns null. The second request passes this activity, so a
            // later load reaches onBitmapLoaded.
            final Bitmap bitmap = BitmapCache.getInstance().requestBitmap(mobile,
                    false, null);
            if (bitmap != null) {
                headPic.setImageBitmap(bitmap);
            } else {
                headPic.setImageResource(R.drawable.qmen);
            }
            BitmapCache.getInstance().requestBitmap(mobile, true, this);
            contactAdapter = new MobileListAdapter(this, conMobiles,
                    employeeName);
            mobileList.setAdapter(contactAdapter);
        } 

        RegisterStatusRegistry sipServerHelper = new RegisterStatusRegistry(
                EmployeeDetailActivity.this, UserSession.getInstance()
                        .dataStore);
        sipServerHelper.setCallback(this);
        String u2UserStatus = "";
        // Example: "+8613800138000" and "008613800138000" both become "13800138000". Without those
        // prefixes, the number is used as is when the session country code is "0086" or the number
        // starts with "00". Otherwise the country code is prepended, so "0044" and "7700900123"
        // give "00447700900123".
        if (mobile.startsWith("+86")) {
            u2UserStatus = sipServerHelper
                    .getRegisterStatus(mobile.substring(3,
                            mobile.length()));
        } else if (mobile.startsWith("0086")) {
            u2UserStatus = sipServerHelper
                    .getRegisterStatus(mobile.substring(4,
                            mobile.length()));
        } else {
            if ("0086".equals(UserSession.getInstance()
                    .getCountryCode())) {
                u2UserStatus = sipServerHelper
                        .getRegisterStatus(mobile);
            } else if (mobile.startsWith("00")) {
                u2UserStatus = sipServerHelper.getRegisterStatus(mobile);
            } else {
                u2UserStatus = sipServerHelper
                        .getRegisterStatus(UserSession.getInstance()
                                .getCountryCode() + mobile);
            }

        }
        // The status is mapped to a message (1 registered, 2 unregistered, 3 anything else,
        // including ""), so the initial status and later onStatusChanged updates go through the
        // same handler path.
        if (RegisterStatusRegistry.REGISTERED
                .equals(u2UserStatus)) {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        } else if (RegisterStatusRegistry.UNREGISTERED
                .equals(u2UserStatus)) {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 3;
            handler.sendMessage(message);
        }
        titleView.setRightClickListener(new EmployeeDetailEditClickListener(this));
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.common_title_TV_left:
            // Relies on the static EnterpriseEditTreeActivity.selectedEnterprise, which is passed
            // on as "enter_info" before this screen finishes.
            Intent intent = new Intent(EmployeeDetailActivity.this, EnterpriseEditTreeActivity.class);
            intent.putExtra("enter_info", EnterpriseEditTreeActivity.selectedEnterprise);
            startActivity(intent);
            finish();
            break;
        case R.id.detail_headpic:
            Intent it = new Intent(EmployeeDetailActivity.this, HeadBigActivity.class);
            it.putExtra("data", mobile);
            startActivity(it);
            overridePendingTransition(R.anim.slide_in_left_top, R.anim.slide_out_left);
            break;
        case R.id.friend_detail_TV_ChatOrInvite:// 邀请或者发消息
            // The action is chosen by comparing the button's current text, which the handler sets
            // in cases 1 to 3.
            if (((TextView) v).getText().equals(getString(R.string.chat))) {
                Intent st = new Intent(EmployeeDetailActivity.this,
                        IMMessageListActivity.class);
                st.putExtra("data", mobile);
                st.putExtra("key_contactinfo_name", employeeName);
                startActivity(st);
            } else if (((TextView) v).getText().equals(getString(R.string.invite))) {
                // Sends an invitation from the session account to this mobile with the argument
                // "1"; EmployeeDetailResultCallback receives the result.
                new ApiTaskRunner(this, new EmployeeDetailResultCallback(this)).sendInvitation(UserSession
                        .getInstance().account, mobile, "1");
            }
            break;
        }
    }

    @Override
    public final void onBatchResult(List<String[]> arg0) {
    }

    @Override
    public final void onBitmapLoaded(String arg0, final Bitmap bitmap) {
        // The bitmap may be null; the handler then retries the cache.
        Message message = new Message();
        message.what = 0;
        message.obj = bitmap;
        handler.sendMessage(message);
    }

    @Override
    public final void onStatusChanged(String mobileStatus) {
        if (RegisterStatusRegistry.REGISTERED.equals(mobileStatus)) {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        } else if (RegisterStatusRegistry.UNREGISTERED.equals(mobileStatus)) {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 3;
            handler.sendMessage(message);
        }
    }

    public final static class DetailHandler extends Handler {
        private WeakReference<EmployeeDetailActivity> activityRef;
        DetailHandler(EmployeeDetailActivity activity) {
            activityRef = new WeakReference<EmployeeDetailActivity>(
                    activity);
        }
        @Override
        public final void handleMessage(Message msg) {
            // The activity may already be collected, in which case the message is ignored.
            EmployeeDetailActivity activevity = activityRef.get();
            if (activevity == null) {
                return;
            }
            switch (msg.what) {
            case 0:
                // A null bitmap triggers another cache-only lookup, with the qmen placeholder as
                // the fallback.
                if (msg.obj == null) {
                    final Bitmap bitmap = BitmapCache.getInstance()
                            .requestBitmap(activevity.mobile, false, null);
                    if (bitmap != null) {
                        activevity.headPic.setImageBitmap(bitmap);
                    } else {
                        activevity.headPic.setImageResource(R.drawable.qmen);
                    }
                } else {
                    activevity.headPic.setImageBitmap((Bitmap) msg.obj);
                }
                break;
            case 1:
                activevity.chatOrInviteButton.setText(R.string.chat);
                activevity.chatOrInviteButton.setBackgroundResource(R.drawable.btn_chat_or_invite);
                activevity.chatOrInviteButton.setClickable(true);
                break;
        // 邀请
            case 2:
                activevity.chatOrInviteButton.setText(R.string.invite);
                activevity.chatOrInviteButton.setBackgroundResource(R.drawable.btn_chat_or_invite);
                activevity.chatOrInviteButton.setClickable(true);
                break;
            // An unknown status is shown the same way as unregistered, as an invite button.
            case 3:
                activevity.chatOrInviteButton.setText(R.string.invite);
                activevity.chatOrInviteButton.setBackgroundResource(R.drawable.btn_chat_or_invite);
                activevity.chatOrInviteButton.setClickable(true);
                break;
       
            case 4:
                // msg.obj must be a String. The pipe is escaped because split takes a regex, in
                // which a bare "|" is alternation.
                final String users[] = ((String) msg.obj).split("\\|");
                activevity.dialogBuilder.setItems(R.array.sip_not_online_menu,
                      new EmployeeDetailActionListener(this , users , activevity));
                activevity.dialogBuilder.show();
                break;
            default:
                break;
            }
        }
    }

    /**
     * A static accessor for the private label view.
     */
    public static TextView getLabelText(EmployeeDetailActivity activity) {
        return activity.labelText;
    }

    /**
     * A static accessor for the private handler.
     */
    public static DetailHandler getHandler(EmployeeDetailActivity activity) {
        return activity.handler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            Intent intent = new Intent(EmployeeDetailActivity.this, EnterpriseEditTreeActivity.class);
            intent.putExtra("enter_info",EnterpriseEditTreeActivity.selectedEnterprise);
            startActivity(intent);
            finish();
            break;
        default:
            break;
        }
        // The back key is still passed to the superclass after the navigation and finish above.
        return super.onKeyDown(keyCode, event);
    } 
    
}
