package com.ralreno.oncon.transferm;

import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import unnamed.FilePair;
import unnamed.TransferSwitchListener;
import unnamed.TransformDao;
import unnamed.UserSession;

/**
 * 消息转发设置：打开开关时把输入的手机号存入 transform 表，关闭时删除。
 */
public class TransferMessageActivity extends BaseActivity {
    public TransformDao transferDbHelper;
    public EditText phoneNumEdit;
    public CheckBox transferSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transferDbHelper = new TransformDao(UserSession.getInstance().dbName);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(R.string.message_transfer_title);
        root.addView(title);
        phoneNumEdit = new EditText(this);
        phoneNumEdit.setHint(R.string.message_transfer_hint);
        phoneNumEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(phoneNumEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        transferSwitch = new CheckBox(this);
        root.addView(transferSwitch);
        setContentView(root);

        // 已设置的转发号码：显示出来，开关打开，号码不可编辑
        FilePair current = transferDbHelper.db == null ? null : transferDbHelper.queryTransform();
        if (current != null) {
            phoneNumEdit.setText(current.key);
            phoneNumEdit.setEnabled(false);
            transferSwitch.setChecked(true);
        }
        transferSwitch.setOnCheckedChangeListener(new TransferSwitchListener(this));
    }
}
