/*
 * Composes a friend-circle post from text and pictures, keeping the chosen pictures in the static
 * SelectedImages lists that the picker screens share. onCreate fills the text from
 * SelectedImages.lastPath and, for an ACTION_SEND share of an image, resolves the image to a file
 * path. onResume rebuilds selectedList so the "plus" add-button entry sits last while below the
 * image limit. Sending with a non-empty list runs PhotoUploadTask, whose ImageListCallback stores
 * the path list as JSON and then calls sendDynamic. With an empty list sendDynamic is called
 * directly. Cancel and back clear both shared collections before finishing.
 */
package com.ralreno.oncon.activity.fc.selectimage;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.ApiResult;
import unnamed.AppUtils;
import unnamed.ImageCompressor;
import unnamed.PickedImageGridAdapter;
import unnamed.ImageItem;
import unnamed.MyyuleApi;
import unnamed.NetworkChecker;
import unnamed.PhotoUploadTask;
import unnamed.SelectedImages;
import unnamed.SendDynamicTask;
import unnamed.SendImgTxtGridClickListener;
import unnamed.SendImgTxtHandler;
import unnamed.SendImgTxtPresenter;

public class FriendCircleNewSendImgTxtActivity extends BaseActivity {

    private EditText contentEdit;
    private NetworkChecker networkChecker;
    private MyyuleApi api;
    private ApiResult sendResult;
    private PickedImageGridAdapter imageAdapter;

    /**
     * Both onResume and onActivityResult post refresh codes 5 and 6 to this handler.
     */
    public Handler uiHandler = new SendImgTxtHandler(this);

    /**
     * These static accessors expose private fields to code that holds a reference to the activity.
     */
    public static EditText getContentEdit(FriendCircleNewSendImgTxtActivity activity) {
        return activity.contentEdit;
    }

    public static NetworkChecker getNetworkChecker(FriendCircleNewSendImgTxtActivity activity) {
        return activity.networkChecker;
    }

    public static MyyuleApi getApi(FriendCircleNewSendImgTxtActivity activity) {
        return activity.api;
    }

    public static void setSendResult(FriendCircleNewSendImgTxtActivity activity, ApiResult result) {
        activity.sendResult = result;
    }

    public static ApiResult getSendResult(FriendCircleNewSendImgTxtActivity activity) {
        return activity.sendResult;
    }

    public static PickedImageGridAdapter getImageAdapter(FriendCircleNewSendImgTxtActivity activity) {
        return activity.imageAdapter;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish only schedules the close, so the rest of onCreate still runs for a logged-out
        // user.
        if (!MyApplication.getInstance().appController.isLoggedIn()) {
            this.finish();
        }
        setContentView(R.layout.fc_activity_friendcircle_sendimgtxt);
        networkChecker = new NetworkChecker(this);
        api = new MyyuleApi(this, new SendImgTxtPresenter(this));
        sendResult = new ApiResult();
        contentEdit = (EditText) findViewById(R.id.friendcircle_sendtxt_content);
        imageGrid = (GridView) findViewById(R.id.friendcircle_sendtxt_gridview);
        String text = SelectedImages.lastPath;
        if (!AppUtils.isBlank(text)) {
            contentEdit.setText(text);
        }
        ImageItem shareImg = null;
		/* add some images to SelectedImages.selectedList if it is shared from another app. */
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String type = intent.getType();
            String action = intent.getAction();
            // Only a share with ACTION_SEND, an EXTRA_STREAM extra and an "image/" MIME type
            // creates an ImageItem.
            if (Intent.ACTION_SEND.equals(action) && bundle.containsKey(Intent.EXTRA_STREAM)) {
                Uri sourceUri = (Uri) bundle.getParcelable(Intent.EXTRA_STREAM);
                if (!TextUtils.isEmpty(type) && type.startsWith("image/")) {
                    shareImg = new ImageItem();
                    String imagePath = null;
                    if (sourceUri != null) {
                        String scheme = sourceUri.getScheme();
                        // A URI with no scheme or with the file scheme is read as a plain path. A
                        // content URI is looked up in MediaStore's DATA column. Any other scheme,
                        // a null cursor, an empty cursor or a missing column leaves imagePath
                        // null.
                        if (scheme == null) {
                            imagePath = sourceUri.getPath();
                        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                            imagePath = sourceUri.getPath();
                        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                            Cursor cursor = getContentResolver().query(sourceUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                            if (null != cursor) {
                                if (cursor.moveToFirst()) {
                                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                    if (index >= 0) {
                                        imagePath = cursor.getString(index);
                                    }
                                }
                                cursor.close();
                            }
                        }
                    }
                    // Paths inside this app's own data directory are discarded. The ImageItem is
                    // still added below, but with a null imagePath.
                    if (imagePath != null && isInAppDataDir(imagePath)) {
                        imagePath = null;
                    }
                    shareImg.imagePath = imagePath;
                }
            }
        }
        if (null != shareImg)
            SelectedImages.selectedList.add(shareImg);
        // The adapter is given the shared selectedList itself, so later edits to that list show
        // after a notify.
        imageAdapter = new PickedImageGridAdapter(FriendCircleNewSendImgTxtActivity.this, SelectedImages.selectedList);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new SendImgTxtGridClickListener(this));
    }

    @Override
    protected void onResume() {
        // Drops a trailing "plus" entry before merging new picks, so exactly one placeholder ends
        // up last. Without this step each resume would add another one.
        super.onResume();
        // 如果加号在列表，先去除，然后添加新的tag
        if (SelectedImages.selectedList.size() > 0 && SelectedImages.selectedList.get(SelectedImages.selectedList.size() - 1) != null && addButtonTag.equals(SelectedImages.selectedList.get(SelectedImages.selectedList.size() - 1).imagePath)) {
            SelectedImages.selectedList.remove(SelectedImages.selectedList.size() - 1);
        }
        // 如果选择了图片
        if (SelectedImages.selectedMap.size() > 0) {
            // Picks collected in selectedMap are handed to collectSelected together with the list,
            // and the map is cleared afterwards, so each pick is processed once.
            SelectedImages.collectSelected(SelectedImages.selectedList);
        }
        // 在列表末尾添加+tag
        if (SelectedImages.selectedList.size() < FriendCicleSelectImageActivity.maxImageCount) {
            // The placeholder is added only while fewer than maxImageCount entries are present. At
            // the limit the grid has no add cell.
            ImageItem tagImage = new ImageItem();
            tagImage.imagePath = addButtonTag;
            tagImage.isCamera = true;
            SelectedImages.selectedList.add(tagImage);
        }
        SelectedImages.selectedMap.clear();
        uiHandler.sendEmptyMessage(6);
    }

    public String addButtonTag = "plus";

    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.common_title_TV_left:
                // 重置所有共享变量
                clearAndFinish();
                break;
            case R.id.common_title_TV_right:

                // Before the upload branch starts, sends message 0 with the root layout id to the
                // handler inherited from BaseActivity.
                final Message msg = handler.obtainMessage(0,
                        Integer.valueOf(R.id.friendcircle_sendtxt_root));
                msg.sendToTarget();
                int count = SelectedImages.selectedList.size();
                // 如果没有图片，调用直接发表
                if (count > 0) {
                    // Upload runs on a new thread, and sendDynamic is called from the callback
                    // once the path list is ready.
                    ImageListCallback imageListCallback = new ImageListCallback(
                            this);
                    new Thread(new PhotoUploadTask(this, imageListCallback)).start();

                } else {
                    sendDynamic();
                }
                break;

        }
    }

    public static class ImageListCallback {

        final FriendCircleNewSendImgTxtActivity activity;

        ImageListCallback(FriendCircleNewSendImgTxtActivity activity) {
            this.activity = activity;
        }

        /**
         * For a non-empty list it stores the raw list and a JSON array string; for example
         * ["a.jpg","b.jpg"] becomes the text ["a.jpg","b.jpg"]. For a null or empty list the
         * previous values stay, with imagePathsJson starting as "". The post is sent in either
         * case.
         */
        public void onImagesSelected(ArrayList<String> imageList) {
            // 封装请求参数
            // 有图片选择
            if (imageList != null && imageList.size() > 0) {
                JSONArray paths = new JSONArray();
                for (int i = 0; i < imageList.size(); i++) {
                    paths.put(imageList.get(i));
                    Log.d("com.ralreno.cqyd", "imagepath(" + i + ")="
                            + imageList.get(i));
                }
                activity.selectedImagePaths = imageList;
                activity.imagePathsJson = paths.toString();
            }
            // 发表动态
            activity.sendDynamic();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The shared selections are cleared, and super still receives the key.
            clearAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the JSON text built in ImageListCallback; it starts as "" and stays that way when no
     * list arrives.
     */
    public String imagePathsJson = "";
    private ArrayList<String> selectedImagePaths = null;
    public ArrayList<String> imagePaths = new ArrayList<String>();
    private GridView imageGrid;

    /**
     * 发表动态
     */
    public final void sendDynamic() {
        // Each call starts a new thread, so calling it twice runs SendDynamicTask twice.
        Thread sendDynamicThread = new Thread(new SendDynamicTask(this));
        sendDynamicThread.start();
    }

    public static ArrayList getSelectedImagePaths(FriendCircleNewSendImgTxtActivity activity) {
        return activity.selectedImagePaths;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) { // 拍照
                // If the camera file exists, a thumbnail is written over the same path, so the
                // source and target are one file. Existence is checked again afterwards, and a
                // missing file shows the camera-failure toast.
                String path = ImageCompressor.getCameraImagePath();
                File file = new File(path);
                if (file.exists()) {
                    ThumbnailUtils.createImageThumbnail(path, path, 1,
                            false);
                }
                if (!file.exists()) {
                    showToast(getString(R.string.camera) + getString(R.string.fail));
                } else {
                    ImageItem item = new ImageItem();
                    item.fromCamera = true;
                    item.imagePath = path;
                    // The new photo goes in front of the "plus" entry so the placeholder stays
                    // last. For example [a, plus] gives last = 1, and inserting at 1 yields [a,
                    // photo, plus]; without a placeholder it is appended.
                    int last = SelectedImages.selectedList.size() - 1;
                    if (last >= 0 && SelectedImages.selectedList.get(last) != null && addButtonTag.equals(SelectedImages.selectedList.get(last).imagePath)) {
                        SelectedImages.selectedList.add(last, item);
                    } else {
                        SelectedImages.selectedList.add(item);
                    }
                    uiHandler.sendEmptyMessage(5);
                }
            }
            // Request code 200100 only refreshes the adapter and posts 5; the picks themselves are
            // merged from selectedMap in onResume.
            if (requestCode == 200100) { // 选择照片
                imageAdapter.notifyDataSetChanged();
                uiHandler.sendEmptyMessage(5);
            }
        }
    }

    /**
     * 取消所有并清除已选内容
     */
    private void clearAndFinish() {
        // Both shared collections are static, so without clearing them the picks would reappear
        // the next time this screen opens.
        SelectedImages.selectedMap.clear();
        SelectedImages.selectedList.clear();
        finish();
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before comparing. Requiring a
     * separator after the directory keeps a sibling folder whose name only starts the same from
     * matching. For example "<dataDir>2/x.jpg" is outside, while "<dataDir>/files/x.jpg" is
     * inside.
     */
    private boolean isInAppDataDir(String path) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // When a path cannot be resolved it is treated as inside the data directory, so the
            // caller discards it.
            return true;
        }
    }

}
