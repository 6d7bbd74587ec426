/*
 * Shows the details of a followed public account and acts on it through the receive-message
 * toggle, opening the chat, unfollowing and a popup menu. onCreate takes the account from the
 * intent, either as a serialized object or as an id looked up in the local store, shows it, and
 * starts a detail query whose callback gets this activity. The static accessors and the public
 * handler expose this activity's private state to the separate callback and listener classes, each
 * of which is given this instance. Each network action uses its own NetworkDialogTask with its own
 * callback class.
 */
package com.ralreno.oncon.activity.publicaccount;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.publicaccount.widget.RoundHeadImageView;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.application.MyApplication;

import unnamed.UserSession;
import unnamed.PublicAccount;
import unnamed.AllPublicAccountDao;
import unnamed.NetworkDialogTask;
import unnamed.NetworkChecker;
import unnamed.ConfirmPopupWindow;
import unnamed.AttentionHandler;
import unnamed.AttentionQueryCallback;
import unnamed.OpenMsgCenterListener;
import unnamed.ReportClickListener;
import unnamed.ClearHistoryListener;
import unnamed.AttentionOnCallback;
import unnamed.AttentionOffCallback;
import unnamed.UnfollowDialogListener;
import unnamed.PublicAccDismissListener;

/**
 * 我的订阅号详情页面
 *
 */
public class PublicAccAttentionActivity extends BaseActivity {

    /**
     * Its selected state decides which push-message value a click sends.
     */
    private ImageView receiveMsgToggle;// 是否接收消息开关
    private RelativeLayout receiveMsgLayout;
    private AlertDialog cancelDialog;// 取消关注提示框
    private ConfirmPopupWindow moreMenu;// 菜单
    private AllPublicAccountDao accountStore;
    private PublicAccount publicAccount;// 公众号信息
    /**
     * Set only when the intent carried an id instead of a serialized account; the detail query
     * uses it when no account id is known.
     */
    private String accountId;// 传递过来的id
    /**
     * Copied from a serialized account; it stays null when the account was loaded from the store
     * by id.
     */
    private String accountKey;
    private RoundHeadImageView headImage;// 头像
    private TextView nameView;// 名称
    private TextView detailNameView;// 名称(简介)
    private TextView descView;// 简介
    private ImageView yixinAuthIcon; // 翼信认证图标

    public Handler handler = new AttentionHandler(this);

    /**
     * Static accessors let the listener and callback classes read and replace private fields of a
     * given activity; setPublicAccount replaces the account that every click below reads.
     */
    public static ImageView getReceiveMsgToggle(PublicAccAttentionActivity activity) {
        return activity.receiveMsgToggle;
    }

    public static ConfirmPopupWindow getMoreMenu(PublicAccAttentionActivity activity) {
        return activity.moreMenu;
    }

    public static PublicAccount getPublicAccount(PublicAccAttentionActivity activity) {
        return activity.publicAccount;
    }

    public static void setPublicAccount(PublicAccAttentionActivity activity, PublicAccount publicAccount) {
        activity.publicAccount = publicAccount;
    }

    public static AllPublicAccountDao getAccountStore(PublicAccAttentionActivity activity) {
        return activity.accountStore;
    }

    public static String getAccountKey(PublicAccAttentionActivity activity) {
        return activity.accountKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_public_acc_attention);

        accountStore = new AllPublicAccountDao(UserSession.getInstance().account);
        headImage = (RoundHeadImageView) findViewById(R.id.mng_publicacc_IV_headpic);
        nameView = (TextView) findViewById(R.id.publicacc_name);
        detailNameView = (TextView)findViewById(R.id.detail_info_name);
        yixinAuthIcon = (ImageView) findViewById(R.id.yixinauth);
        descView = (TextView) findViewById(R.id.detail_info_desc);
        receiveMsgLayout = (RelativeLayout) findViewById(R.id.recive_msg);
        receiveMsgToggle = (ImageView) findViewById(R.id.togglebutton_recive_msg);
        // The receive-message row is shown only if the network is available when the page is
        // created; it is not checked again here.
        if (NetworkChecker.isNetworkAvailable(PublicAccAttentionActivity.this)) {
        	receiveMsgLayout.setVisibility(View.VISIBLE);
        } else {
        	receiveMsgLayout.setVisibility(View.GONE);
        }
        receiveMsgToggle.setOnClickListener(this);

        // Menu items appear in addItem order (recommendation, report, clear history), each with
        // its own listener class given this activity.
        moreMenu = new ConfirmPopupWindow(this);
        moreMenu.addItem(R.string.Recommendation, new OpenMsgCenterListener(this));
        moreMenu.addItem(R.string.Reported, new ReportClickListener(this));
        moreMenu.addItem(R.string.clear_msg, new ClearHistoryListener(this));


        // A serialized account takes precedence over an id. With an id, the store is queried twice
        // and the returned account's id is overwritten with the requested one.
        if (getIntent().getSerializableExtra(
                "publicAccountData") != null) {
            publicAccount = (PublicAccount) getIntent().getSerializableExtra(
                    "publicAccountData");
            accountKey = publicAccount.key;
        } else if (getIntent().getStringExtra(
                "id") != null) {
            accountId = getIntent().getStringExtra(
                    "id");
            if (accountStore.getById(accountId) != null) {
                publicAccount = accountStore.getById(accountId);
                publicAccount.id = accountId;
            }
        }
        NetworkDialogTask query = new NetworkDialogTask(this, new AttentionQueryCallback(this));
        // Uses the account's own id and falls back to the raw intent id, so the query still runs
        // when the store had no entry for that id.
        query.fetchDetail(publicAccount == null || publicAccount.id == null ? accountId : publicAccount.id);
        // For a certified account (isAuth "1") the icon is shown and the description is prefixed
        // with the certification label and two spaces, then indented by six spaces.
        if (publicAccount != null) {
            headImage.loadImage(publicAccount.id);
            nameView.setText(publicAccount.name);
            detailNameView.setText(publicAccount.name);
            if("1".equals(publicAccount.isAuth)) {
                yixinAuthIcon.setVisibility(View.VISIBLE);
                String auth = MyApplication.getInstance().getString(R.string.yixin_auth);
                String PublicAccountDesc = auth + "  " + publicAccount.desc;
                descView.setText("      " + PublicAccountDesc);
            } else {
                yixinAuthIcon.setVisibility(View.GONE);
                descView.setText(publicAccount.desc);
            }
        } else {
            // Without an account only a toast is shown; the detail query above has already been
            // sent.
            showToastRes(R.string.networktimeout);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.common_title_TV_left:
            finish();
            break;
        // Clicks are ignored until an account is loaded. A selected toggle sends "0" with
        // AttentionOnCallback, otherwise "1" with AttentionOffCallback; this code does not change
        // the toggle's state.
        case R.id.togglebutton_recive_msg:
            if (publicAccount == null) {
                break;
            }
            if (receiveMsgToggle.isSelected()) {
                NetworkDialogTask on = new NetworkDialogTask(this, new AttentionOnCallback(this));
                on.setPushMessage(publicAccount.id, "0");
            } else {
                NetworkDialogTask off = new NetworkDialogTask(this, new AttentionOffCallback(this));
                off.setPushMessage(publicAccount.id, "1");
            }
            break;
        case R.id.add_attention:
            // The chat screen gets the account id and a display name, which falls back to the id
            // when the name is empty.
            Intent it = new Intent(this, IMMessageListActivity.class);
            it.putExtra("data", publicAccount.id);
            it.putExtra("key_contactinfo_name",
                    TextUtils.isEmpty(publicAccount.name) ? publicAccount.id : publicAccount.name);
            startActivity(it);
            break;
        case R.id.cancle_attention:
            String cancel = getResources().getString(R.string.cancel_attention);
            // The message is the cancel text, the account name in double quotes, then the
            // no-more-messages text; confirm goes to UnfollowDialogListener and cancel to
            // PublicAccDismissListener.
            cancelDialog = new AlertDialog.Builder(this).setTitle(R.string.cancel_attention)
            .setMessage(cancel + "\"" + publicAccount.name + "\""
                    + getResources().getString(R.string.cancel_attention_not_recive_msg))
                    .setPositiveButton(R.string.confirm, new UnfollowDialogListener(PublicAccAttentionActivity.this))
                    .setNegativeButton(R.string.cancel, new PublicAccDismissListener(PublicAccAttentionActivity.this)).create();
            if (!cancelDialog.isShowing()) {
                cancelDialog.show();
            }
            break;
        case R.id.common_title_TV_right:
            // Anchored to the right title button at bottom centre, and shown only when not already
            // showing.
            if (moreMenu != null && !moreMenu.isShowing()) {
                moreMenu.showAtLocation(findViewById(R.id.common_title_TV_right),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            break;
        default:
            break;
        }
    }

}
