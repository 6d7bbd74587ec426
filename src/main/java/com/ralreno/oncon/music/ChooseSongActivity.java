package com.ralreno.oncon.music;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

/**
 * 选择要分享的歌曲（按歌曲编号），在分享界面确认后把歌曲信息返回给聊天界面。
 */
public class ChooseSongActivity extends BaseActivity {
    private static final int REQUEST_SEND = 1;
    private EditText songIdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        songIdEdit = new EditText(this);
        songIdEdit.setHint(R.string.music_song_id_hint);
        songIdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(songIdEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button choose = new Button(this);
        choose.setText(R.string.confirm);
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String songId = songIdEdit.getText().toString().trim();
                if (songId.length() == 0) {
                    return;
                }
                Intent intent = new Intent(ChooseSongActivity.this, SendMusicActivity.class);
                intent.putExtra("songId", songId);
                startActivityForResult(intent, REQUEST_SEND);
            }
        });
        root.addView(choose, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEND && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
