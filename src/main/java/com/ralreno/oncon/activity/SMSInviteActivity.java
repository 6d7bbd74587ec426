package com.ralreno.oncon.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.common.ContactBubbleView;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

import unnamed.ApiResult;
import unnamed.ContactBubbleRemoveListener;
import unnamed.ContactResolver;
import unnamed.ImApiClient;
import unnamed.LoadingDialogTask;
import unnamed.SMSInviteCallback;
import unnamed.SMSInviteScrollRunnable;
import unnamed.SmsInviter;
import unnamed.UserSession;

/**
 * 短信邀请：收件人为 intent 的 "mobile"（逗号分隔），邀请文字取服务器的模板（缓存一天），可修改后发送。
 * 长按收件人可删除。
 */
public class SMSInviteActivity extends BaseActivity {
    private static final long TEMPLATE_CACHE_MS = 24L * 60 * 60 * 1000;

    private ArrayList<String> selectedNumbers = new ArrayList<String>();
    private String inviteTemplate = "";
    private InviteContainer inviteContainer;
    private ReceiverView receiverView;
    private InputView inputView;

    public static InviteContainer getInviteContainer(SMSInviteActivity activity) {
        return activity.inviteContainer;
    }

    public static InviteContainer getBubbleContainer(SMSInviteActivity activity) {
        return activity.inviteContainer;
    }

    public static ReceiverView getReceiverView(SMSInviteActivity activity) {
        return activity.receiverView;
    }

    public static InputView getInputView(SMSInviteActivity activity) {
        return activity.inputView;
    }

    public static InputView getInviteView(SMSInviteActivity activity) {
        return activity.inputView;
    }

    public static ArrayList<String> getSelectedNumbers(SMSInviteActivity activity) {
        return activity.selectedNumbers;
    }

    public static String getInviteTemplate(SMSInviteActivity activity) {
        return activity.inviteTemplate;
    }

    public static void setInviteText(SMSInviteActivity activity, String text) {
        activity.inviteTemplate = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout root = new RelativeLayout(this);
        root.setId(R.id.root);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);

        receiverView = new ReceiverView(this);
        content.addView(receiverView);
        ScrollView scrollView = new ScrollView(this);
        inviteContainer = new InviteContainer(this);
        scrollView.addView(inviteContainer);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // SMSInviteScrollRunnable sizes the scroll view with these RelativeLayout params
        RelativeLayout scrollHolder = new RelativeLayout(this);
        scrollHolder.addView(scrollView, scrollParams);
        content.addView(scrollHolder);

        inputView = new InputView(this);
        inputView.setMinLines(3);
        content.addView(inputView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button send = new Button(this);
        send.setText(R.string.invite);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInvites();
            }
        });
        content.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(content, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // 收件人
        String mobiles = getIntent().getStringExtra("mobile");
        ContactResolver resolver = new ContactResolver(this);
        if (!TextUtils.isEmpty(mobiles)) {
            for (String mobile : mobiles.split(",")) {
                mobile = mobile.trim();
                if (mobile.length() == 0 || selectedNumbers.contains(mobile)) {
                    continue;
                }
                selectedNumbers.add(mobile);
                ContactBubbleView bubble = new ContactBubbleView(this);
                String name = resolver.resolveName(mobile);
                bubble.addBubble(mobile, TextUtils.isEmpty(name) ? mobile : name);
                bubble.setListener(new ContactBubbleRemoveListener(this, bubble));
                inviteContainer.addView(bubble);
            }
        }
        receiverView.setReceivers(TextUtils.join(",", selectedNumbers));
        scrollView.post(new SMSInviteScrollRunnable(this, scrollParams, scrollView));

        loadTemplate();
    }

    /** 一天内用缓存的模板，否则向服务器取。 */
    private void loadTemplate() {
        SharedPreferences preferences = MyApplication.getInstance().appController.preferences;
        String key = UserSession.getInstance().accountId + ":smsInviteTemplate";
        String cached = preferences.getString(key, null);
        long time = preferences.getLong(UserSession.getInstance().accountId + ":smsInviteTemplateTime", 0);
        if (!TextUtils.isEmpty(cached) && System.currentTimeMillis() - time < TEMPLATE_CACHE_MS) {
            inviteTemplate = cached;
            inputView.setText(cached);
            return;
        }
        new LoadingDialogTask(this, new SMSInviteCallback(this)).execute(new LoadingDialogTask.DialogTask() {
            @Override
            public ApiResult call() {
                return new ImApiClient(SMSInviteActivity.this)
                        .getAppTemplateInfo(MyApplication.getInstance().appController.getAppId(), 2);
            }
        });
    }

    private void sendInvites() {
        String text = inputView.getText().toString().trim();
        if (selectedNumbers.isEmpty() || text.length() == 0) {
            return;
        }
        SmsInviter inviter = new SmsInviter(this);
        inviter.listener = new SmsInviter.InviteResultListener(this);
        inviter.sendInvites(new ArrayList<String>(selectedNumbers), text);
    }

    /** 收件人气泡的容器 */
    public static final class InviteContainer extends LinearLayout {
        public InviteContainer(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        public InviteContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
        }

        /** 各行内容的总高度 */
        public final int getContentHeight() {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                height += getChildAt(i).getHeight();
            }
            return height;
        }
    }

    /** 显示收件人号码 */
    public static final class ReceiverView extends TextView {
        public ReceiverView(Context context) {
            super(context);
        }

        public ReceiverView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public final void setReceivers(String receivers) {
            setText(getContext().getString(R.string.sms_invite_receivers, receivers));
        }
    }

    /** 邀请文字 */
    public static final class InputView extends EditText {
        public InputView(Context context) {
            super(context);
        }

        public InputView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public final void setContent(String content) {
            setText(content);
        }
    }
}
