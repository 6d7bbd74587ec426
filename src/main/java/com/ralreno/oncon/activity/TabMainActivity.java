package com.ralreno.oncon.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.IMListActivity;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.ralreno.oncon.receiver.ScreenOrHomeReceiver;
import com.ralreno.oncon.update.UpdateServiceReceiver;

import java.lang.reflect.Field;

import unnamed.ActivityRoutes;
import unnamed.AttentionRecommendDao;
import unnamed.AppUtils;
import unnamed.NotificationHelper;
import unnamed.TabMainInitTask;
import unnamed.TransitionHelper;
import unnamed.UserSession;

/**
 * ClassName: TabMainActivity
 * Function: 主页面
 */
public class TabMainActivity extends TabBaseActivity implements View.OnTouchListener, OnNotiReceiver.NotiListener {
    private TabHost tabHost;
    private RelativeLayout.LayoutParams wideMsgParams;
    private RelativeLayout.LayoutParams narrowMsgParams;
    /**
     * 通知消息;
     */
    private OnNotiReceiver notiReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            new Handler().postDelayed(new TabMainInitTask(this), 120 * 1000);
        } catch (Exception e) {
        }
        setContentView(R.layout.tab_main);
        new AttentionRecommendDao(UserSession.getInstance().accountId);

        tabHost = getTabHost();
        final TabWidget tabWidget = tabHost.getTabWidget();
        try {
            Field f = tabHost.getClass().getDeclaredField("mCurrentTab");
            f.setAccessible(true);
            f.setInt(tabHost, -2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**组织结构*/
        final Intent intentOne = new Intent(this, OrganizationActivity.class);
        final TabHost.TabSpec organizationTab = tabHost.newTabSpec("0")
                .setIndicator(createTabIndicator(R.string.tab_organization, R.drawable.home_radio_button_tab1))
                .setContent(intentOne);
        tabHost.addTab(organizationTab);

        /**message*/
        final Intent intentTwo = new Intent(this, IMListActivity.class);
        if (getIntent().hasExtra("encryptInfo")) {
            intentTwo.putExtra("encryptInfo", getIntent().getStringExtra("encryptInfo"));
        }
        if (getIntent().hasExtra("video_conf_roomid")) {
            intentTwo.putExtra("video_conf_roomid", getIntent().getStringExtra("video_conf_roomid"));
        }
        final TabHost.TabSpec messageTab = tabHost.newTabSpec("1")
                .setIndicator(createTabIndicator(R.string.message_center, R.drawable.home_radio_button_tab2))
                .setContent(intentTwo);
        tabHost.addTab(messageTab);

        /**应用*/
        final Intent intentThree = new Intent(this, AppCenterNewActivity.class);
        final TabHost.TabSpec appTab = tabHost.newTabSpec("2")
                .setIndicator(createTabIndicator(R.string.appcenter, R.drawable.home_radio_button_tab3))
                .setContent(intentThree);
        tabHost.addTab(appTab);

        /**我*/
        final Intent intentFour = new Intent(this, MoreActivity.class);
        final TabHost.TabSpec myTab = tabHost.newTabSpec("3")
                .setIndicator(createTabIndicator(R.string.my, R.drawable.home_radio_button_tab4))
                .setContent(intentFour);
        tabHost.addTab(myTab);

        /**
         * 触摸事件
         */
        int nCount = tabWidget.getChildCount();
        for (int nIndex = 0; nIndex < nCount; nIndex++) {
            tabWidget.getChildAt(nIndex).setOnTouchListener(this);
        }
        /**
         * 恢复当前标签页索引
         */
        try {
            Field f = tabHost.getClass().getDeclaredField("mCurrentTab");
            f.setAccessible(true);
            f.setInt(tabHost, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tabHost.setCurrentTab(1);

        int narrow = AppUtils.dipToPx(this, 20);
        int wide = AppUtils.dipToPx(this, 30);
        wideMsgParams = new RelativeLayout.LayoutParams(wide, narrow);
        narrowMsgParams = new RelativeLayout.LayoutParams(narrow, narrow);
        wideMsgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        wideMsgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        wideMsgParams.topMargin = AppUtils.dipToPx(this, 2);
        wideMsgParams.rightMargin = AppUtils.dipToPx(this, 10);
        narrowMsgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        narrowMsgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        narrowMsgParams.topMargin = AppUtils.dipToPx(this, 2);
        narrowMsgParams.rightMargin = AppUtils.dipToPx(this, 15);

        this.updateReceiver = new UpdateServiceReceiver(this);
        IntentFilter updatefilter = new IntentFilter("com.ralreno.cqyd.action.APPUPDATE");
        registerReceiver(this.updateReceiver, updatefilter);
        refreshMessageBadge();

        notiReceiver = new OnNotiReceiver();
        notiReceiver.addListener("ONCON_IM_RECVNEWMSG", this);
        IntentFilter msgFilter = new IntentFilter("ONCON_IM_RECVNEWMSG");
        registerReceiver(notiReceiver, msgFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (getIntent().hasExtra("menu_tag")) {
                menuTag = getIntent().getStringExtra("menu_tag");
            }
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(menuTag)) {
            int index = 0;
            if ("AB".equals(menuTag)) {
                index = 0;
            } else if ("MC".equals(menuTag)) {
                index = 1;
            } else if ("AC".equals(menuTag)) {
                index = 2;
            }
            tabHost.setCurrentTab(index);
        }
    }

    private UpdateServiceReceiver updateReceiver = null;
    private String menuTag;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
        if (notiReceiver != null) {
            unregisterReceiver(notiReceiver);
        }
    }

    @Override
    public final void onNotiReceived(final String channel) {
        if ("ONCON_IM_RECVNEWMSG".equals(channel)) {
            refreshMessageBadge();
        }
    }

    private View createTabIndicator(int labelRes, int iconRes) {
        View indicator = LayoutInflater.from(this).inflate(R.layout.tab_main_indicator, null);
        ((TextView) indicator.findViewById(R.id.tab_tv)).setText(labelRes);
        ((ImageView) indicator.findViewById(R.id.tab_iv)).setImageResource(iconRes);
        return indicator;
    }

    private void refreshMessageBadge() {
        final int unreadMsgCnt = NotificationHelper.getInstance().getTotalUnread();
        final View tabIndicator = tabHost.getTabWidget().getChildAt(1);
        final TextView msgBadge = (TextView) tabIndicator.findViewById(R.id.tab_msg_noti);
        if (unreadMsgCnt > 0) {
            msgBadge.setVisibility(View.VISIBLE);
            if (unreadMsgCnt <= 99) {
                msgBadge.setText(unreadMsgCnt + "");
                msgBadge.setBackgroundResource(R.drawable.ic_numbg_0);
                msgBadge.setLayoutParams(narrowMsgParams);
            } else {
                msgBadge.setText("99+");
                msgBadge.setBackgroundResource(R.drawable.ic_numbg_0);
                msgBadge.setLayoutParams(wideMsgParams);
            }
        } else {
            msgBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        try {
            if (getIntent().getExtras().get("ActivityWillSwitch") != null) {
                int currTab = 0;
                if (ActivityRoutes.Route.EnterAddressBook == getIntent().getExtras().get("ActivityWillSwitch")) {
                    currTab = 0;
                } else if (ActivityRoutes.Route.MessageCenter == getIntent().getExtras().get("ActivityWillSwitch")) {
                    currTab = 1;
                } else if (ActivityRoutes.Route.AppCentre == getIntent().getExtras().get("ActivityWillSwitch")) {
                    currTab = 2;
                } else if (ActivityRoutes.Route.More == getIntent().getExtras().get("ActivityWillSwitch")) {
                    currTab = 3;
                    tabHost.setBackgroundResource(getResources().getColor(R.color.gray));
                }
                tabHost.setCurrentTab(currTab);
                getIntent().getExtras().remove("ActivityWillSwitch");
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onPause() {
        TransitionHelper.setTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        if ((0 != TransitionHelper.enterAnim) && (0 != TransitionHelper.exitAnim)) {
            super.overridePendingTransition(TransitionHelper.enterAnim, TransitionHelper.exitAnim);
            TransitionHelper.clearTransition();
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
    }

    private float touchDownY = 0;
    private float touchUpY = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            touchDownY = event.getY();
        }
        if (MotionEvent.ACTION_UP == event.getAction()) {
            touchUpY = event.getY();
            if (touchDownY - touchUpY > 30) {
                if (1 == GestureLockSetActivity.getHandLockType()) {
                    ScreenOrHomeReceiver.isOpenLockSetFromHome = false;
                    startActivity(new Intent(this, LockPatternActivity.class));
                    return true;
                }
            }
        }
        return false;
    }

}
