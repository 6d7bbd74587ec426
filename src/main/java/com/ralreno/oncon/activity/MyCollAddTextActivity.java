/*
 * Lets the user type text and save it as a text-type entry in the current user's collection store.
 * onCreate reads the intent's "isJs" flag; in that mode it reveals a title field and may prefill
 * it. The right title button then fills one reusable message object and inserts it. In JS mode
 * both title and text are required, and the caller is told of success through CollText before the
 * screen closes; otherwise only text is required, and the collection list is opened after saving.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.core.util.js.CollText;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;

import java.util.UUID;

import unnamed.MyCollectionDao;
import unnamed.UserSession;

public class MyCollAddTextActivity extends BaseActivity {

    //收藏标题
    private TextView 		titleInput;
    //要收藏的文字
    private TextView		textInput;
    //收藏工具类
    private MyCollectionDao store;
    //要收藏的消息实体对象
    private SIXmppMessage	message;

    //是否由JS调用的收藏
    private boolean 		jsMode;
    //JS传入的收藏标题和文字
    private String 			text;
    private String 			title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycoll_add_text);
        //初始化控件
        textInput = (TextView) findViewById(R.id.text_coll);
        // titleInput is assigned only inside this branch, so every later read of it must stay
        // guarded by jsMode or it will be null.
        jsMode = this.getIntent().getBooleanExtra("isJs", false);
        if (jsMode) {
            titleInput = (TextView) findViewById(R.id.text_coll_title);
            titleInput.setVisibility(View.VISIBLE);
            text = this.getIntent().getStringExtra("text");
            title = this.getIntent().getStringExtra("title");
            // The title is copied only together with a non-empty text; a title passed with an
            // empty text is not shown.
            if (!TextUtils.isEmpty(text)) {
                textInput.setText(text);
                titleInput.setText(title);
            }
        }
        // Entries are read and written per user, keyed by the session's user id at the time this
        // screen is created.
        store = new MyCollectionDao(UserSession.getInstance().userId);
        message = new SIXmppMessage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left:
                finish();
                break;
            case R.id.common_title_TV_right:
                String collText = this.textInput.getText().toString();
                // Each press builds a new random id, but nothing is stored until validation
                // passes, so a press after a warning toast still produces one fresh entry.
                message.id = UUID.randomUUID().toString();
                message.from = UserSession.getInstance().username;
                message.contentType = SIXmppMessage.ContentType.TYPE_TEXT;
                message.time = System.currentTimeMillis();
                if(jsMode) {
                    //JS调用的收藏需要获取标题和内容
                    String collTitle = titleInput.getText().toString();
                    if (!TextUtils.isEmpty(collTitle) && !TextUtils.isEmpty(collText)) {
                        //把标题和内容放入消息对象
                        message.textContent = collText;
                        // In JS mode the title travels in the message's nickname field; plain text
                        // saves leave that field as it was.
                        message.nickname = collTitle;
                        //插入收藏对象
                        store.insertMessage("", false, message);
                        //通知JS收藏结果为“true”
                        CollText.getInstance(this, null).returnColl(true);
                        finish();
                    }
                    else {
                        //未输入标题或内容提示
                        Toast.makeText(this, getResources().getString(R.string.coll_titleanddetail_null), Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    // An empty text only shows a toast and keeps the screen open for another try.
                    if (TextUtils.isEmpty(collText)) {
                        Toast.makeText(this, getResources().getString(R.string.coll_detail_null), Toast.LENGTH_LONG).show();
                    } else {
                        message.textContent = collText;
                        store.insertMessage("", false, message);
                        // After a plain save the full collection list is opened and this screen is
                        // finished, so back from the list does not return to the editor.
                        Intent i = new Intent(this, MyCollectionsActivity.class);
                        startActivity(i);
                        Toast.makeText(this, getResources().getString(R.string.coll_success), Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
        }
    }
}
