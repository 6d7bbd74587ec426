package com.ralreno.oncon.app.im.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.SMSInviteActivity;
import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;

import java.util.ArrayList;

/**
 * 邀请朋友：先在通讯录中选人，再给所选的人发短信邀请。
 */
public class ChooseContactActivity extends BaseActivity {
    private static final int REQUEST_CHOOSE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, ContactChooseActivity.class), REQUEST_CHOOSE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> members = data.getStringArrayListExtra("members");
            if (members != null && !members.isEmpty()) {
                Intent intent = new Intent(this, SMSInviteActivity.class);
                intent.putExtra("mobile", TextUtils.join(",", members));
                startActivity(intent);
            }
        }
        finish();
    }
}
