package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import unnamed.JoinGroupTask;

/**
 * 申请加入群组（intent 的 "groupid"，可带 "groupname"）：填写理由后发送申请，服务端返回 0 表示已发送。
 */
public class JoinGroupActivity extends BaseActivity {
    private String groupId;
    private EditText reasonEdit;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                hideProgress();
                if (msg.arg1 == 0) {
                    showToastRes(R.string.im_join_group_sent);
                    finish();
                } else {
                    showToastRes(R.string.im_join_group_fail);
                }
            }
        }
    };

    public static String getGroupId(JoinGroupActivity activity) {
        return activity.groupId;
    }

    public static EditText getReasonEdit(JoinGroupActivity activity) {
        return activity.reasonEdit;
    }

    public static Handler getHandler(JoinGroupActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("groupid");
        String groupName = getIntent().getStringExtra("groupname");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView nameView = new TextView(this);
        nameView.setText(groupName == null ? groupId : groupName);
        nameView.setTextSize(18);
        root.addView(nameView);
        reasonEdit = new EditText(this);
        reasonEdit.setHint(R.string.im_join_group_reason);
        root.addView(reasonEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button send = new Button(this);
        send.setText(R.string.im_join_group_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(R.string.loading, false);
                new Thread(joinTask()).start();
            }
        });
        root.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** 发送申请的任务。 */
    Runnable joinTask() {
        return new JoinGroupTask(this);
    }
}
