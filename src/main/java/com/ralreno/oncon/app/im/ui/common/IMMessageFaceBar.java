/*
 * Shows a face picker below a chat input. It has a horizontal bar of face categories and, for the
 * selected category, a ViewPager of grids with one dot per page. initView loads the current user's
 * categories from BusinessImageLoader and appends an add-button entry. loadFaces then splits the
 * selected category into pages and builds a FaceGridAdapter for each page, wired to the chat, the
 * shared message list and the input field. setChat must run before any loadFaces call, because
 * loadFaces reads the chat type, chat id and input field. The page and category listeners get this
 * bar and use its public fields and reloadFaces.
 */
package com.ralreno.oncon.app.im.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.widget.HorizontialListView;

import java.util.ArrayList;

import unnamed.FaceBarPageListener;
import unnamed.FaceItemClickListener;
import unnamed.FaceBarRefreshTask;
import unnamed.UserSession;
import unnamed.FaceItem;
import unnamed.BusinessImageLoader;
import unnamed.FaceGridAdapter;
import unnamed.FaceClassAdapter;
import unnamed.ViewPagerAdapter2;
import unnamed.Conversation;
import unnamed.XmppSession;

public class IMMessageFaceBar extends LinearLayout {


    private BusinessImageLoader faceManager;
    /**
     * Holds the categories for type "1" plus one trailing add-button item. Index 0 is the category
     * paged 20 at a time in 7 columns.
     */
    public ArrayList<FaceItem> faceTypes;
    // viewPager的页数
    public int pageCount;
    private FaceGridAdapter.OnFaceSentListener faceSelectListener;

    // viewpager布局填充
    private ViewPager viewPager;
    /**
     * Rebuilt together with pageViews on every load, so it always holds one dot per page.
     */
    public LinearLayout pointerContainer;
    private ArrayList<View> pageViews = new ArrayList<View>();
    private ViewPager.OnPageChangeListener pageChangeListener = new FaceBarPageListener(this);

    private HorizontialListView typeBar;
    public FaceClassAdapter typeAdapter;
    private FaceGridAdapter faceAdapter;
    private AdapterView.OnItemClickListener typeClickListener = new FaceItemClickListener(this);

    private Conversation.ChatType chatType;
    private String chatId;
    private EditText inputEditText;
    private ArrayList<SIXmppMessage> messages;

    public IMMessageFaceBar(Context context) {
        super(context);
        initView();
    }

    public IMMessageFaceBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    @SuppressLint("NewApi")
    public IMMessageFaceBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.app_im_message_facebar, this);
        faceManager = BusinessImageLoader.getInstance(UserSession.getInstance().userId);
        faceTypes = faceManager.getFaceTypes("1");
        // The add-button item is appended only when a list came back, and it always sits last.
        if (faceTypes != null) {
            FaceItem item = new FaceItem();
            item.isAddButton = true;
            faceTypes.add(item);
        }
        viewPager = (ViewPager) findViewById(R.id.vPager);
        pointerContainer = (LinearLayout) findViewById(R.id.vPager_pointer);

        typeBar = (HorizontialListView) findViewById(R.id.typeSearchBar_typeBar);
        if (typeAdapter == null) {
            typeAdapter = new FaceClassAdapter(getContext(), faceTypes);
        }
        // Category 0 starts selected, and it is the one the first loadFaces call pages.
        typeAdapter.setSelected(0);
        typeBar.setListAdapter(typeAdapter);
        typeBar.setOnItemClickListener(typeClickListener);
    }


    public final void setFaceSelectListener(FaceGridAdapter.OnFaceSentListener listener) {
        this.faceSelectListener = listener;
    }

    /**
     * Static entry point for the listener classes, which can't call the private loadFaces.
     */
    public static void reloadFaces(IMMessageFaceBar bar) {
        bar.loadFaces();
    }

    /**
     * faceAdapter holds the adapter of the last page built, so only that page is notified. It
     * stays null until faces have been loaded once.
     */
    public final void notifyFaceChanged() {
        faceAdapter.notifyDataSetChanged();
    }

    private void loadFaces() {
        // The id comes from the selected category item, and its faces are fetched again on every
        // call.
        String typeId = ((FaceItem) typeAdapter.getItem(typeAdapter.getSelected())).categoryId;
        ArrayList<FaceItem> faces = faceManager.getFacesByType(typeId);
        LayoutParams pointerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int backMarginLeft = 13;
        pointerParams.leftMargin = backMarginLeft;
        // Category 0 has no add button and 20 faces per page: 45 faces give 45/20 = 2 plus 1 for
        // the remainder of 5, so 3 pages. Other categories get an add-button item and 8 per page:
        // 10 faces become 11 items, 11/8 = 1 plus 1, so 2 pages.
        if (typeAdapter.getSelected() == 0) {
            pageCount = faces.size() / 20 + (faces.size() % 20 > 0 ? 1 : 0);
        } else {

            FaceItem item = new FaceItem();
            item.isAddButton = true;
            faces.add(item);
            pageCount = faces.size() / 8 + (faces.size() % 8 > 0 ? 1 : 0);

        }
        // Clearing both lists makes a reload replace the pages and dots instead of adding to them.
        pageViews.clear();
        pointerContainer.removeAllViews();

        for (int i = 0; i < pageCount; i++) {
            ArrayList<FaceItem> pageFaces = new ArrayList<FaceItem>();
            if (typeAdapter.getSelected() == 0) {
                int maxFaceItemSize = 20;
                // Full pages take 20 faces and the last page takes the rest. With 45 faces and i =
                // 2, 60 > 45, so rowsize = 45 - 40 = 5.
                int rowsize = (((i + 1) * maxFaceItemSize) > faces.size()) ? (faces.size() - (i * maxFaceItemSize)) : maxFaceItemSize;
                for (int j = 0; j < rowsize; j++) {
                    pageFaces.add(faces.get((i * maxFaceItemSize) + j));
                }
            } else {
                int maxFaceItemSize = 8;
                int rowsize = (((i + 1) * maxFaceItemSize) > faces.size()) ? (faces.size() - (i * maxFaceItemSize)) : maxFaceItemSize;
                for (int j = 0; j < rowsize; j++) {
                    pageFaces.add(faces.get((i * maxFaceItemSize) + j));
                }
            }
            GridView gridView = new GridView(getContext());
            //根据聊天类型，设置adapter
            if (SIXmppThreadInfo.Type.GROUP.ordinal() == chatType.ordinal()) {
                faceAdapter = new FaceGridAdapter(getContext(), typeId, pageFaces, messages, UserSession.getInstance().userName, SIXmppThreadInfo.Type.GROUP, typeAdapter.getSelected(), inputEditText, faceSelectListener);
                faceAdapter.setGroupChat(XmppSession.getInstance().connection.getGroupChatManager().createChat(chatId));
                faceAdapter.setThreadId(chatId);
            } else if (SIXmppThreadInfo.Type.P2P.ordinal() == chatType.ordinal()) {
                faceAdapter = new FaceGridAdapter(getContext(), typeId, pageFaces, messages, UserSession.getInstance().userName, SIXmppThreadInfo.Type.P2P, typeAdapter.getSelected(), inputEditText, faceSelectListener);
                faceAdapter.setChat(XmppSession.getInstance().connection.getChatManager().createChat(chatId));
                faceAdapter.setThreadId(chatId);
            } else if (SIXmppThreadInfo.Type.BATCH.ordinal() == chatType.ordinal()) {
                faceAdapter = new FaceGridAdapter(getContext(), typeId, pageFaces, messages, UserSession.getInstance().userName, SIXmppThreadInfo.Type.BATCH, typeAdapter.getSelected(), inputEditText, faceSelectListener);
                faceAdapter.setChat(XmppSession.getInstance().connection.getChatManager().createChat(chatId));
                faceAdapter.setThreadId(chatId);
            }
            gridView.setAdapter(faceAdapter);
            gridView.setCacheColorHint(Color.TRANSPARENT);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            if (typeAdapter.getSelected() == 0) {
                // Category 0 uses 7 columns for its 20 faces per page; other categories use 4
                // columns, so 8 faces fill two rows.
                gridView.setNumColumns(7);
            } else {
                gridView.setNumColumns(4);
            }
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);//设置为均分
            gridView.setVerticalSpacing(8);
            gridView.setVerticalFadingEdgeEnabled(false);
            gridView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            gridView.setGravity(Gravity.CENTER);
            gridView.setVerticalScrollBarEnabled(false);
            pageViews.add(gridView);
            ImageView imageView = new ImageView(getContext());
            int width = 4;
            int height = 4;
            // These 4x4 params are replaced just below by pointerParams, which all dots share, so
            // each dot ends up wrap-content with a 13-pixel left margin.
            LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            imageView.setLayoutParams(lp);
            // Only the first dot gets the selected image, matching setCurrentItem(0) below.
            if (i == 0) {
                imageView.setLayoutParams(pointerParams);
                imageView.setImageResource(R.drawable.ic_view_page_pointer_s);
            } else {
                imageView.setLayoutParams(pointerParams);
                imageView.setImageResource(R.drawable.ic_view_page_pointer_n);
            }
            pointerContainer.addView(imageView);
        }
        ViewPagerAdapter2 viewPagerAdapter = new ViewPagerAdapter2(pageViews);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);// 开始位置
        // 设置监听
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Public so other classes can post FaceBarRefreshTask on this handler.
     */
    public final Handler handler = new Handler();
    public final Runnable refreshRunnable = new FaceBarRefreshTask(this);

    /**
     * Stores the chat before loadFaces, which needs every one of these values. messages and
     * inputEditText are handed to each page's adapter.
     */
    public final void setChat(Conversation.ChatType chatType, String chatId,
                              ArrayList<SIXmppMessage> messages, EditText inputEditText) {
        this.chatType = chatType;
        this.chatId = chatId;
        this.messages = messages;
        this.inputEditText = inputEditText;
        loadFaces();
    }

}
