package com.ralreno.oncon.app.im.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppThreadInfo;

import java.io.File;
import java.util.ArrayList;

import unnamed.Conversation;
import unnamed.ClassGridAdapter;
import unnamed.DefaultContactActionHelper;
import unnamed.ImageCompressor;
import unnamed.IntPair;
import unnamed.MoreBtnItemClickListener;
import unnamed.MoreBtnPageChangeListener;
import unnamed.ViewPagerAdapter2;

/**
 * 聊天输入栏的“更多”面板：按会话类型列出功能按钮，每页 8 个，可左右翻页。
 * 按钮的 id 即图标资源 id，由 MoreBtnItemClickListener 处理。
 */
public class IMMessageMoreBtnBar extends LinearLayout {
    private static final int PAGE_SIZE = 8;

    public int pageCount = 0;
    public LinearLayout pointerLayout;
    public ImageSender imageSender = new ImageSender();
    public DefaultContactActionHelper callHelper;
    /** 会话名称 */
    public String owner;
    public String chatId;
    /** 对讲使用的会话类型 */
    public Conversation.ChatType chatType;
    public IMMessageInputBar inputBar;

    private EditText editText;
    private TextView titleView;
    private ViewPager viewPager;

    public IMMessageMoreBtnBar(Context context) {
        super(context);
        init(context);
    }

    public IMMessageMoreBtnBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (180 * density)));
        pointerLayout = new LinearLayout(context);
        pointerLayout.setGravity(Gravity.CENTER);
        addView(pointerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (16 * density)));
    }

    public final void setEditText(EditText editText) {
        this.editText = editText;
    }

    public final void setInputBar(IMMessageInputBar inputBar) {
        this.inputBar = inputBar;
    }

    public final void setCallHelper(DefaultContactActionHelper helper) {
        this.callHelper = helper;
    }

    public final void setPanelTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
    }

    public final void setChat(Conversation.ChatType chatType, String chatId, String chatName) {
        this.chatId = chatId;
        this.owner = chatName;
        this.chatType = chatType;

        ArrayList<IntPair> buttons = new ArrayList<IntPair>();
        buttons.add(new IntPair(R.drawable.btn_im_face, R.string.im_more_face));
        // 群发只能发文字、表情和语音
        if (SIXmppThreadInfo.Type.BATCH.ordinal() != chatType.ordinal()) {
            buttons.add(new IntPair(R.drawable.btn_im_image, R.string.im_more_image));
            buttons.add(new IntPair(R.drawable.btn_im_photo, R.string.im_more_video));
            buttons.add(new IntPair(R.drawable.btn_im_location, R.string.im_more_location));
            buttons.add(new IntPair(R.drawable.btn_im_file, R.string.im_more_file));
            buttons.add(new IntPair(R.drawable.btn_im_flash, R.string.im_more_flash));
            buttons.add(new IntPair(R.drawable.btn_im_running_image, R.string.im_more_running_image));
            buttons.add(new IntPair(R.drawable.btn_im_music, R.string.im_music));
            buttons.add(new IntPair(R.drawable.btn_im_intercom, R.string.im_more_intercom));
        }
        if (SIXmppThreadInfo.Type.P2P.ordinal() == chatType.ordinal()) {
            buttons.add(new IntPair(R.drawable.btn_im_sip, R.string.im_more_sip));
        } else if (SIXmppThreadInfo.Type.GROUP.ordinal() == chatType.ordinal()) {
            buttons.add(new IntPair(R.drawable.btn_im_video_conf, R.string.im_more_video_conf));
            buttons.add(new IntPair(R.drawable.btn_im_blog, R.string.im_more_blog));
        }
        buildPages(buttons);
    }

    private void buildPages(ArrayList<IntPair> buttons) {
        pageCount = (buttons.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        ArrayList<View> pages = new ArrayList<View>();
        pointerLayout.removeAllViews();
        MoreBtnItemClickListener clickListener = new MoreBtnItemClickListener(this);
        for (int i = 0; i < pageCount; i++) {
            ArrayList<IntPair> pageItems = new ArrayList<IntPair>(
                    buttons.subList(i * PAGE_SIZE, Math.min(buttons.size(), (i + 1) * PAGE_SIZE)));
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(4);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setGravity(Gravity.CENTER);
            gridView.setAdapter(new ClassGridAdapter(getContext(), pageItems));
            gridView.setOnItemClickListener(clickListener);
            pages.add(gridView);

            ImageView pointer = new ImageView(getContext());
            pointer.setPadding(4, 0, 4, 0);
            pointer.setImageResource(i == 0 ? R.drawable.ic_view_page_pointer_s : R.drawable.ic_view_page_pointer_n);
            pointerLayout.addView(pointer);
        }
        viewPager.setAdapter(new ViewPagerAdapter2(pages));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MoreBtnPageChangeListener(this));
    }

    /**
     * 发送“说图”：先拍照（请求码 1001）或从相册选图（1002），聊天界面收到后再录制语音。
     */
    public final class ImageSender {
        public final void sendRunningImage() {
            final Activity activity = (Activity) getContext();
            String[] items = new String[] { activity.getString(R.string.im_more_take_photo),
                    activity.getString(R.string.im_more_pick_photo) };
            new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(ImageCompressor.getCameraImagePath())));
                        activity.startActivityForResult(intent, 1001);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        activity.startActivityForResult(intent, 1002);
                    }
                }
            }).show();
        }
    }
}
