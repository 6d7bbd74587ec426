/*
 * Shows one saved text entry whose data arrives as string extras of the starting intent. onCreate
 * reads the extras, binds the views, then picks one of two header layouts. With a title it shows a
 * default avatar and the title; without one it resolves the sender's display name through
 * ContactResolver and shows avatar, name and received time. The body text, the formatted
 * collection time and an optional group name follow, and the back button is the only click
 * handled.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.MsgRoundAngleImageView;

import java.util.Date;

import unnamed.AppUtils2;
import unnamed.ContactResolver;

/**
 * 我的收藏-文字
 */
public class MyCollTextActivity extends BaseActivity {

    private MsgRoundAngleImageView avatarView;
    private TextView 	    nicknameView;
    private TextView        msgReceiveTimeView;
    private TextView   		textDetailView;
    private TextView        collTimeView;
    private TextView        lineView;
    private TextView        groupNameView;
    private TextView        titleView;

    private LinearLayout    infoLayout;

    private String from;
    private String groupName;
    private String title;
    private String textDetail;
    private String time;
    private String collTime;


    //解析人名
    private ContactResolver helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //收藏信息通过Intent传入并显示在我的收藏详情中
        setContentView(R.layout.mycoll_textdetail);
        //一层bundle
        Bundle bundle = this.getIntent().getExtras();
        from = bundle.getString("from");
        groupName = bundle.getString("groupname") != null ? bundle.getString("groupname") : null;
        // title stays null unless this extra is non-empty, and that choice selects the titled
        // header further down.
        if(!TextUtils.isEmpty(bundle.getString("title"))) {
            title = bundle.getString("title");
        }
        textDetail = bundle.getString("textdetail");
        time = bundle.getString("time");
        collTime = bundle.getString("colltime");
        helper = new ContactResolver(this);
        //初始化页面控件
        avatarView = (MsgRoundAngleImageView) findViewById(R.id.image);
        nicknameView = (TextView) findViewById(R.id.nickname);
        infoLayout = (LinearLayout) findViewById(R.id.info);
        titleView = (TextView) findViewById(R.id.title);
        msgReceiveTimeView = (TextView) findViewById(R.id.msg_receive_time);
        textDetailView = (TextView) findViewById(R.id.textdetail);
        collTimeView = (TextView) findViewById(R.id.coll_time);
        lineView = (TextView) findViewById(R.id.line);
        groupNameView = (TextView) findViewById(R.id.groupname);
        //有标题时显示默认头像和标题，并隐藏昵称和时间；
        //没有标题时显示发送者头像、昵称和发送消息时间
        if(!TextUtils.isEmpty(title)) {
            avatarView.setImageResource(R.drawable.qmen);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            infoLayout.setVisibility(View.GONE);
            msgReceiveTimeView.setVisibility(View.GONE);
        }
        else {
            titleView.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            msgReceiveTimeView.setVisibility(View.VISIBLE);
            // The same from value is resolved once for the avatar and again for the nickname text.
            avatarView.setHeadImage(from,helper.resolveName(from));
            String user = helper.resolveName(from);
            nicknameView.setText(user);
            msgReceiveTimeView.setText(time);
        }
        textDetailView.setText(textDetail);
        // colltime must be a decimal count of milliseconds since the epoch: "12345" parses, while
        // a missing or non-numeric extra makes Long.parseLong throw and stops onCreate.
        Date date = new Date(Long.parseLong(collTime));
        String collTimeText = AppUtils2.formatDateOf(date,"-");
        // An empty formatted string leaves the collection time view with whatever text the layout
        // gave it.
        if(!TextUtils.isEmpty(collTimeText)) {
            collTimeView.setText(collTimeText);
        }
        //判断有无群名字
        if(groupName != null) {
            groupNameView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            groupNameView.setText(groupName);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left:
                finish();
                break;
        }
    }
}
