/*
 * Shows one saved voice entry and lets the user play it. onCreate adds a MiniIlbcPlayerView to the
 * voice container and reads the sender, times, audio path and serialized CollectionItem from the
 * intent. It fills the header, builds a message from the item, binds it to the player and
 * registers the player in playerMap under the audio path. The click listener receives this
 * activity and can reach the map and path through the static getters. When the screen pauses,
 * onPause finds the player the same way to stop playback.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;
import com.ralreno.oncon.widget.MsgRoundAngleImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import unnamed.CollectionItem;
import unnamed.ContactResolver;
import unnamed.MessageAdapter;
import unnamed.VoicePlayClickListener;

/**
 * 我的收藏-语音
 */
public class MyCollVoiceActivity extends BaseActivity {

    private MsgRoundAngleImageView avatarView;
    private TextView 	    nicknameView;
    private TextView        msgReceiveTimeView;
    private TextView        collTimeView;
    private TextView        lineView;
    private TextView        groupNameView;
    private LinearLayout    voiceLayout;

    private String from;
    private String groupName;
    private String time;
    private String collTime;
    private String audioPath;
    private MiniIlbcPlayerView audioPlayer;

    //解析人名
    private ContactResolver helper;
    //缓存操控语音播放控件的类的实例HashMap
    private Map<String, MiniIlbcPlayerView> playerMap = Collections.synchronizedMap(new WeakHashMap<String, MiniIlbcPlayerView>());
    //获取语音播放控件缓存的HashMap
    public static Map<String, MiniIlbcPlayerView> getPlayerMap(MyCollVoiceActivity myCollVoiceActivity) {
        // These static accessors hand the private map and path to classes outside this activity,
        // such as the playback listener, which is given only the activity.
        return myCollVoiceActivity.playerMap;
    }
    //获取语音文件路径
    public static String getAudioPath(MyCollVoiceActivity myCollVoiceActivity) {
        return myCollVoiceActivity.audioPath;
    }
    //声明初始化语音实体对象
    private CollectionItem collData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //收藏信息通过Intent传入并显示在我的收藏详情中
        setContentView(R.layout.mycoll_voicedetail);
        //初始化控件
        avatarView = (MsgRoundAngleImageView) findViewById(R.id.image);
        nicknameView = (TextView) findViewById(R.id.nickname);
        msgReceiveTimeView = (TextView) findViewById(R.id.msg_receive_time);
        collTimeView = (TextView) findViewById(R.id.coll_time);
        lineView = (TextView) findViewById(R.id.line);
        groupNameView = (TextView) findViewById(R.id.groupname);
        voiceLayout = (LinearLayout)findViewById(R.id.voiceLL);
        //初始化语音播放控件
        audioPlayer = new MiniIlbcPlayerView(this);
        // The player view is built in code rather than looked up, then placed inside the voiceLL
        // container before any message is bound to it.
        voiceLayout.addView(audioPlayer);
        //一层bundle
        Bundle bundle = this.getIntent().getExtras();
        from = bundle.getString("from");
        groupName = bundle.getString("groupname") != null ? bundle.getString("groupname") : null;
        //初始化显示该语音数据
        audioPath = bundle.getString("audiopath");
        bundle.getString("audioFileId");
        time = bundle.getString("time");
        collTime = bundle.getString("colltime");
        // myCollData must hold a CollectionItem or the cast throws; buildMessage later turns this
        // item into the playable message.
        collData = (CollectionItem) bundle.getSerializable("myCollData");

        helper = new ContactResolver(this);
        avatarView.setHeadImage(from,helper.resolveName(from));
        String user = helper.resolveName(from);
        nicknameView.setText(user);
        msgReceiveTimeView.setText(time);
        // Unlike the text detail screen, the collection time is shown exactly as passed, without
        // parsing or date formatting.
        collTimeView.setText(collTime);
        if(groupName != null) {
            groupNameView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            groupNameView.setText(groupName);
        }
        //把语音实体对象放入消息实体中
        SIXmppMessage message = audioPlayer.buildMessage(collData);
        //把需要播放的语音和语音播放实例进行绑定
        audioPlayer.setMessage(message);
        //将语音播放实例缓存起来
        playerMap.put(audioPath, audioPlayer);
        //播放语音事件监听
        audioPlayer.setOnClickListener(new VoicePlayClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping is attempted only when MessageAdapter.defaultText is not the empty string; the
        // player is found by the current audio path.
        if(!"".equals(MessageAdapter.defaultText)) {
            //语音播放器实例
            MiniIlbcPlayerView playerView = playerMap.get(audioPath);
            if (playerView != null) {
                // Any exception from stop is swallowed so that onPause always completes.
                try {
                    //停止播放收藏的语音
                    playerView.stop();
                } catch (Exception e) {
                }
            }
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
