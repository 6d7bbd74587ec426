package com.ralreno.oncon.app.getphoto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.ralreno.oncon.activity.BaseActivity;

import java.io.File;

import unnamed.DensityUtil;
import unnamed.ReturnPhotoTask;

/**
 * 为网页取照片：intent 的 "source" 为 "camera" 时拍照，否则从相册选取；
 * 取得的图片路径经 ReturnPhotoTask 交回 GetPhoto，未取得时交回空路径。
 */
public class GetPhotoActivity extends BaseActivity {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    private String cameraPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
            return;
        }
        if ("camera".equalsIgnoreCase(getIntent().getStringExtra("source"))) {
            File dir = getExternalFilesDir("photo");
            if (dir == null) {
                dir = getFilesDir();
            }
            dir.mkdirs();
            cameraPath = new File(dir, System.currentTimeMillis() + ".jpg").getPath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_ALBUM);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = "";
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA && cameraPath != null && new File(cameraPath).exists()) {
                path = cameraPath;
            } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
                String picked = DensityUtil.getPathFromUri(this, data.getData());
                path = picked == null ? "" : picked;
            }
        }
        new Thread(new ReturnPhotoTask(this, path)).start();
    }

    /** 路径已交回，界面随即关闭。 */
    public final void onPhotoReturned() {
        setResult(RESULT_OK);
    }
}
