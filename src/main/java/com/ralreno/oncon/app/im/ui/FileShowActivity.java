package com.ralreno.oncon.app.im.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.core.util.fastdfs.Fastdfs;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;

import java.io.File;

/**
 * 文件消息：显示文件名和大小；本地没有时按 "url"（文件 id）下载到 "path"，然后用系统应用打开。
 */
public class FileShowActivity extends BaseActivity {
    private String path;
    private String fileId;
    private TextView infoView;
    private Button actionButton;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("path");
        fileId = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");
        if (TextUtils.isEmpty(name) && path != null) {
            name = new File(path).getName();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView nameView = new TextView(this);
        nameView.setTextSize(18);
        nameView.setText(name);
        root.addView(nameView);
        infoView = new TextView(this);
        root.addView(infoView);
        actionButton = new Button(this);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exists()) {
                    open();
                } else {
                    download();
                }
            }
        });
        root.addView(actionButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateState();
    }

    private boolean exists() {
        return path != null && new File(path).exists();
    }

    private void updateState() {
        if (exists()) {
            infoView.setText(android.text.format.Formatter.formatFileSize(this, new File(path).length()));
            actionButton.setText(R.string.im_file_open);
        } else {
            infoView.setText("");
            actionButton.setText(R.string.im_file_download);
        }
        actionButton.setEnabled(exists() || !TextUtils.isEmpty(fileId));
    }

    private void download() {
        if (TextUtils.isEmpty(fileId) || path == null) {
            return;
        }
        new File(path).getParentFile().mkdirs();
        actionButton.setEnabled(false);
        showProgress(R.string.loading, false);
        FastdfsFactory.create(this, FastdfsFactory.NetworkType.HTTP).download(fileId, path,
                new Fastdfs.OnDownloadFinishLisener() {
                    @Override
                    public void onDownloadFinish(final boolean isSuccess) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                if (!isSuccess) {
                                    showToastRes(R.string.im_imageshow_error);
                                }
                                updateState();
                            }
                        });
                    }
                });
    }

    private void open() {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        String type = extension == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToastRes(R.string.im_file_no_app);
        }
    }
}
