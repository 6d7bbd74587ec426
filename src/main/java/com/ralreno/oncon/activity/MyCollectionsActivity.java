/*
 * Lists every collected entry of the current user and supports search, deleting one or all
 * entries, and saving new image entries from the gallery or camera. Entries are loaded from
 * MyCollectionDao into the items list behind a CollectionListAdapter. Listener and popup objects
 * created with this activity reach back through the static accessors and performItemAction, so
 * items, adapter and menuDialog are state they share with this class. Search refills items in
 * place and sets searchMode, which decides whether back restores the list or closes the screen. On
 * resume with ActivityRoutes.collectionChanged set, the list is emptied and a
 * CollectionsRefreshRunnable starts on a new thread; CollectionsHandler's message 1001 reloads the
 * list and clears that flag.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

import unnamed.AppUtils;
import unnamed.ActivityRoutes;
import unnamed.CollectionItem;
import unnamed.CollectionListAdapter;
import unnamed.CollectionItemClickListener;
import unnamed.CollectionItemLongClickListener;
import unnamed.CollectionMenuPopup;
import unnamed.CollectionsRefreshRunnable;
import unnamed.ConfirmPopupWindow;
import unnamed.ContactResolver;
import unnamed.DensityUtil;
import unnamed.ImageCompressor;
import unnamed.MyCollectionDao;
import unnamed.MyCollectionsMenuClickListener;
import unnamed.SearchTextWatcher;
import unnamed.UserSession;

/**
 * Implementing the editor-action listener lets the keyboard's search action on the search box run
 * the same search as the search button.
 */
public class MyCollectionsActivity extends BaseActivity implements
        TextView.OnEditorActionListener {

    /**列表*/
    private ListView  listView;
    /**数据库接口*/
    private MyCollectionDao store;
    /**消息实体对象*/
    private SIXmppMessage   	message;
    /**用户消息数据源*/
    private ArrayList<CollectionItem> items;
    /**索引*/
    private ArrayList<String> indexLabels;
    /**用户消息数据源适配器*/
    private CollectionListAdapter		adapter;
    /**成员管理*/
    private ContactResolver helper;
    //右上角更多菜单选项的点击事件监听
    private View.OnClickListener moreClickListener = new MyCollectionsMenuClickListener(this);
    //更多选项
    private CollectionMenuPopup moreMenu;
    //菜单窗口
    private ConfirmPopupWindow menuDialog;
    /**搜索框*/
    private EditText searchEdit;
    /**取消搜索*/
    private ImageView searchCancel;
    /**模式*/
    private int searchMode = 0;
    /**长按:需要显示的功能项*/
    public String[] menuItems;
    /**长按:需要显示的功能项*/
    private String[] mediaMenu;
    /**长按:AlertDialog*/
    public AlertDialog.Builder dialogBuilder ;

    //消息处理
    private CollectionsHandler handler = new CollectionsHandler(this);

    //获取取消搜索按钮
    public static ImageView getSearchCancel(MyCollectionsActivity myCollectionsActivity) {
        // items and adapter are replaced by reassignment after an image save and in message 1001,
        // so a reference fetched through these getters can go stale; callers should fetch again
        // rather than keep one.
        return myCollectionsActivity.searchCancel;
    }
    //获取右上角更多菜单
    public static CollectionMenuPopup getMoreMenu(MyCollectionsActivity myCollectionsActivity) {
        return myCollectionsActivity.moreMenu;
    }
    //设置菜单窗口
    public static void setMenuDialog(MyCollectionsActivity myCollectionsActivity, ConfirmPopupWindow menuDialog) {
            // The popup stores its dialog here so that getMenuDialog can return the same instance
            // later.
            myCollectionsActivity.menuDialog = menuDialog;
    }
    //获取菜单窗口
    public static ConfirmPopupWindow getMenuDialog(MyCollectionsActivity myCollectionsActivity) {
        return myCollectionsActivity.menuDialog;
    }
    //获取Adapter
    public static CollectionListAdapter getAdapter(MyCollectionsActivity myCollectionsActivity) {
        return myCollectionsActivity.adapter;
    }
    //获取存于ArrayList的收藏内容
    public static ArrayList<CollectionItem> getItems(MyCollectionsActivity myCollectionsActivity) {
        return myCollectionsActivity.items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collections);
        //存储我的收藏的数据库表
        store = new MyCollectionDao(UserSession.getInstance().userId);
        indexLabels = new ArrayList<String>();
        //加入数字索引
        for (int i = 0; i < 10; i++) {
            indexLabels.add(Integer.toString(i));
        }

        listView = (ListView) findViewById(R.id.mycoll_lv);
        //XmppMessage存储收藏消息类
        message = new SIXmppMessage();
        //弹出窗口
        dialogBuilder=new AlertDialog.Builder(this);
        //获取资源文件中的菜单项
        mediaMenu = getResources().getStringArray(R.array.msg_media_item_menu);
        //将资源文件中菜单加入长按列表进行使用
        menuItems = new String[]{mediaMenu[0], mediaMenu[1]};
        //把存储在数据库中的收藏数据取出放到items集合中
        items = store.getAllMessages();
        //items中有数据就执行
        if(items != null) {
            // When the store returns null, no adapter is attached and both items and adapter stay
            // null.
            adapter = new CollectionListAdapter(this, items);
            listView.setAdapter(adapter);
        }

        helper = new ContactResolver(this);
        searchEdit = (EditText) findViewById(R.id.search_word);
        searchEdit.setHint(R.string.search);
        searchCancel = (ImageView) findViewById(R.id.search_bar_cancel);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // SearchTextWatcher receives this activity and reacts to typing; the explicit search runs
        // from the search button or the keyboard action.
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(this);
        //短按listview事件监听
        listView.setOnItemClickListener(new CollectionItemClickListener(this));
        //长按listview事件监听
        listView.setOnItemLongClickListener(new CollectionItemLongClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only when collectionChanged is set: the list is emptied at once so old rows disappear,
        // and the refresh is started on a separate thread instead of here.
        if(ActivityRoutes.collectionChanged == true){
            // Removing a list from itself empties it while keeping the same list object the
            // adapter holds.
            items.removeAll(items);
            adapter.notifyDataSetChanged();
            new Thread(new CollectionsRefreshRunnable(this)).start();
        }
    }

    /**
     * 根据在长按列表中点击 “删除”or“清除”
     * @param action
     * @param position
     */
    public static void performItemAction(MyCollectionsActivity myCollectionsActivity, int action, int position, int dialog) {
        //获取用户点击的条目
        CollectionItem item = myCollectionsActivity.items.get(position);
        // The item at position is fetched before the switch for both actions, so position must be
        // a valid index of items even for clear-all. Action 0 deletes that one entry from store
        // and list, action 1 empties both, and any other value changes nothing.
        switch (action) {
            case 0:
                //删除该收藏数据库数据
                myCollectionsActivity.store.deleteMessage(item.id);
                //删除该收藏数据
                myCollectionsActivity.items.remove(position);
                //刷新listview
                myCollectionsActivity.adapter.notifyDataSetChanged();
                break;
            case 1:
                //清除所有数据库收藏数据
                myCollectionsActivity.store.deleteAllMessages();
                //清除收藏数组集合里的东西
                myCollectionsActivity.items.removeAll(myCollectionsActivity.items);
                //刷新listview
                myCollectionsActivity.adapter.notifyDataSetChanged();
                break;
        }
    }

    //选项卡事件监听
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left:
                this.finish();
                break;
            case R.id.common_title_TV_right:
                //显示更多按钮的中部菜单按钮
                moreMenu = new CollectionMenuPopup(this, moreClickListener);
                moreMenu.showAtLocation((View) MyCollectionsActivity.this.findViewById(R.id.common_title_TV_right),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.search_button:
                //执行搜索
                searchMessages();
                break;
            case R.id.search_bar_cancel:
                //清空findedit内容
                resetSearch();
                //取消iv显示
                searchCancel.setVisibility(View.GONE);
                //隐藏软键盘
                ((InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        searchEdit.getWindowToken(), 0);
                break;
        }
    }

    /**
     * 响应拍照或者图片选取，完成后执行收藏操作
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //获取手机版本号
        int currentapiVersion = Build.VERSION.SDK_INT;
        // 如果是本地图片
        if ((requestCode == 2 || requestCode == 1002) && data != null) {
            // Codes 2 and 1002 mean a picked image. A pick whose data is null fails this test and
            // also the camera test below, so only super runs.
            String imagePath = null;
            //根据手机版本进行相应的图片路径的获取
            if (currentapiVersion >= 19) {
                // On API 19 and later the URI is handed to DensityUtil.getPathFromUri; older
                // versions parse the URI string here.
                Uri returnUri = data.getData();
                imagePath = DensityUtil.getPathFromUri(this, returnUri);
            } else {
                Uri uri = data.getData();
                String uriStr = uri.toString();
                if (uriStr.startsWith("file:///")) {
                    imagePath = uri.toString().substring(7);
                } else if (uriStr
                        .startsWith("content://com.alensw.PicFolder")) {
                    imagePath = uri.toString().substring(43);
                }
                //      使用Cursor获得资源路径
                else if (uri != null) {// 通过Cursor进行转换多媒体地址
                    // Any other URI is resolved through the content resolver's DATA column; a null
                    // cursor or an empty result leaves imagePath null.
                    Cursor c = this.getContentResolver().query(uri,
                            new String[]{MediaStore.Images.Media.DATA}, null,
                            null, null);

                    if (c != null) {
                        if (c.moveToFirst()) {
                            imagePath = c.getString(0);
                        }
                        if (c != null) {
                            c.close();
                        }
                    }
                }
            }
            // A null path and a missing file end the same way: a toast and a return before
            // super.onActivityResult is called.
            if (imagePath == null) {
                this.showToast("获取图片失败");
                return;
            }
            File myFile = new File(imagePath);
            if (!myFile.exists()) {
                this.showToast("获取图片失败");
                return;
            }
            //对图片进行压缩，返回出压缩后的图片路径
            String compressedImagePath = ImageCompressor.getCompressedPath(imagePath);
            if (myFile.exists()) {
                // A .png result is renamed to .jpg in the path string only: "/x/a.png" has length
                // 8, so its first 4 characters "/x/a" are kept and the result is "/x/a.jpg".
                if (compressedImagePath.endsWith(".png")) {
                    compressedImagePath = compressedImagePath.substring(0,
                            compressedImagePath.length() - 4) + ".jpg";
                }
                //为图片生成缩略图 用来在收藏页面显示
                ThumbnailUtils.createImageThumbnail(compressedImagePath, imagePath, 1, true);
                //给xmppmessage类进行赋值
                message.id = UUID.randomUUID().toString();
                // The shared message object is overwritten field by field, so any field not set
                // here keeps its value from an earlier save in this activity.
                message.from = UserSession.getInstance().username;
                message.time = System.currentTimeMillis();
                message.contentType = SIXmppMessage.ContentType.TYPE_IMAGE;
                message.thumbnailFileId = compressedImagePath;
                message.imagePath = compressedImagePath;
                // imageFileId gets the extension with its dot, e.g. ".jpg" for "/x/a.jpg".
                message.imageFileId = compressedImagePath.substring(compressedImagePath.lastIndexOf("."));
                //调用insertMeaasge方法插入收藏信息
                store.insertMessage("", false, message);
                //刷新收藏列表
                items.removeAll(items);
                // The list and adapter are rebuilt from the store and re-attached, not refreshed
                // in place.
                items = store.getAllMessages();
                adapter = new CollectionListAdapter(MyCollectionsActivity.this, items);
                listView.setAdapter(adapter);
                this.showToastRes(R.string.coll_success);
            }
        }
        //拍照返回
        else if ((requestCode == 1 || requestCode == 1001)) {
            //从内存卡找sd拍照生成的图片
            String filePath = ImageCompressor.getCameraImagePath();
            // This branch ignores data and resultCode; it decides only by whether the file at the
            // camera image path exists.
            File myFile = new File(filePath);
            if (myFile.exists()) {
                //为拍照生成的图片生成缩略图
                ThumbnailUtils.createImageThumbnail(filePath, filePath, 1, true);
                //给xmppmessage类进行赋值
                message.id = UUID.randomUUID().toString();
                message.from = UserSession.getInstance().username;
                message.time = System.currentTimeMillis();
                message.contentType = SIXmppMessage.ContentType.TYPE_IMAGE;
                message.thumbnailFileId = filePath;
                message.imagePath = filePath;
                message.imageFileId = filePath.substring(filePath.lastIndexOf("."));
                //把对象插入收藏数据库
                store.insertMessage("", false, message);
                //刷新listview
                items.removeAll(items);
                items = store.getAllMessages();
                adapter = new CollectionListAdapter(MyCollectionsActivity.this, items);
                listView.setAdapter(adapter);
                this.showToastRes(R.string.coll_success);
            }
            // A missing camera file shows a toast and returns before super.onActivityResult is
            // called.
            if (!myFile.exists()) {
                this.showToast("您未拍照");
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action on the search box runs the search and is reported as handled, whatever
        // actionId is.
        boolean handled = false;
        //执行搜索
        if (v.getId() == R.id.search_word) {
            searchMessages();
            handled = true;
        }
        return handled;
    }

    /**
     * 执行搜索
     */
    private void searchMessages() {
        String word = AppUtils.removeWhitespace(searchEdit.getText().toString());
        if (!AppUtils.isBlank(word)) {
            //清空收藏列表筛选的聊天记录
            items.clear();
            //重新把数据库取出的数据添加到items中
            ArrayList<CollectionItem> messages = store.getAllMessages();
            // A null or empty result from the store leaves items empty, which leads to the no-data
            // toast below.
            if (messages != null && messages.size() > 0) {
                for (CollectionItem message : messages) {
                    String from = message.who;
                    String gname = helper.resolveName(message.who);
                    // Because && binds tighter than ||, an entry matches when its sender id or
                    // resolved name contains the word, or when it is a text entry whose textDetail
                    // contains it; an image entry therefore matches only on sender or name.
                    if (from.indexOf(word) >= 0
                            || gname.indexOf(word) >= 0
                            || (SIXmppMessage.ContentType.TYPE_TEXT.ordinal() + "").equals(message.msgType)
                            && message.textDetail.indexOf(word) >= 0) {
                        items.add(message);
                    }
                }
            }
            // searchMode becomes 1 even when nothing matched, so back then restores the full list
            // instead of closing the screen.
            searchMode = 1;
            adapter.notifyDataSetChanged();
            // The empty-result toast comes after notifyDataSetChanged, so the list is already
            // shown empty when the toast appears.
            if (items.size() <= 0) {
                this.showToastRes(R.string.no_search_data);
                return;
            }
        } else {
            this.showToastRes(R.string.no_search_word);
        }
    }

    /**
     * 重置搜索框
     */
    private void resetSearch() {
        // The full list is refilled into the same items object, so the attached adapter keeps
        // working without being replaced.
        searchMode = 0;
        searchEdit.setText("");
        //加入全部数据
        items.clear();
        items.addAll(store.getAllMessages());
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In search mode back restores the full list; in normal mode it finishes the screen. False
        // is returned for every key.
        switch (searchMode) {
            case 0: {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
            }
            break;
            case 1: {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    resetSearch();
                }
            }
            break;
        }
        return false;
    }

    /**获取消息处理的Handler*/
    public static CollectionsHandler getHandler(MyCollectionsActivity myCollectionsActivity) {
        return myCollectionsActivity.handler;
    }

    /**
     * 消息处理的Handler
     */
    public final static class CollectionsHandler extends Handler  {

        /**
         * The weak reference does not keep the activity alive while messages are queued; once it
         * is gone, handleMessage drops messages.
         */
        private WeakReference<MyCollectionsActivity> activityRef;

        CollectionsHandler(MyCollectionsActivity reference) {
            activityRef = new WeakReference<MyCollectionsActivity>(reference);
        }

        @Override
        public final void handleMessage(Message msg) {
            MyCollectionsActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {

                case 1000:
                    //更新搜索框文字
                    if (activity.searchEdit != null) {
                        // For 1000, msg.obj must be a String or the cast throws; the box is
                        // cleared and then set to that text.
                        String text = (String) msg.obj;
                        activity.searchEdit.setText("");
                        activity.searchEdit.setText(text);
                    }
                    break;
                case 1001:
                    //保存收藏后刷新收藏的页面
                    //获取数据库所有数据
                    activity.items = activity.store.getAllMessages();
                    //再一次进行更新适配器数据更新
                    activity.adapter = new CollectionListAdapter(activity, getItems(activity));
                    //更新listview
                    activity.listView.setAdapter(getAdapter(activity));
                    activity.showToastRes(R.string.coll_success);
                    // Clearing the flag keeps onResume from emptying and reloading the list again
                    // until something sets it once more.
                    ActivityRoutes.collectionChanged = false;
                    break;
                default:
                    break;
            }
        }
    }
}
