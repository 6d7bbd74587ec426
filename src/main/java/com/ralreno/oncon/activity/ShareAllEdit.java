package com.ralreno.oncon.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;

import unnamed.ApiResult;
import unnamed.AppUtils;
import unnamed.ImApiClient;
import unnamed.LoadingDialogTask;
import unnamed.ShareAllEditCallback;
import unnamed.ShareInfo;

/**
 * Edits the text that tells friends about the app on Weibo (MESSAGE_TYPE 1005), prefilled from the
 * app's share template, then shares it with the template's image.
 */
public class ShareAllEdit extends BaseActivity {
	private EditText contentView;
	private ImageView adImageView;
	private ShareInfo shareInfo;
	private String shareText = "";
	private Bitmap adBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		contentView = new EditText(this);
		contentView.setMinLines(4);
		root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		adImageView = new ImageView(this);
		adImageView.setVisibility(View.GONE);
		root.addView(adImageView);
		Button shareButton = new Button(this);
		shareButton.setId(R.id.common_title_TV_right);
		shareButton.setText(R.string.share_to_weibo);
		shareButton.setOnClickListener(this);
		root.addView(shareButton);
		setContentView(root);

		LoadingDialogTask task = new LoadingDialogTask(this, new ShareAllEditCallback(this));
		task.execute(new TemplateTask());
	}

	private final class TemplateTask implements LoadingDialogTask.DialogTask {
		@Override
		public ApiResult call() {
			return new ImApiClient(ShareAllEdit.this).getAppTemplateInfo(
					MyApplication.getInstance().appController.getAppId(), 2);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_right) {
			SinaShareContent content = new SinaShareContent();
			content.setShareContent(contentView.getText().toString());
			if (adBitmap != null) {
				content.setShareImage(new UMImage(this, adBitmap));
			} else if (shareInfo != null && !TextUtils.isEmpty(shareInfo.image)) {
				content.setShareImage(new UMImage(this, shareInfo.image));
			}
			AppUtils.share(this, SHARE_MEDIA.SINA, content);
		}
	}

	public static void setShareInfo(ShareAllEdit editor, ShareInfo info) {
		editor.shareInfo = info;
	}

	public static ShareInfo getShareInfo(ShareAllEdit editor) {
		return editor.shareInfo;
	}

	public static void setShareText(ShareAllEdit editor, String text) {
		editor.shareText = text;
	}

	public static String getShareText(ShareAllEdit editor) {
		return editor.shareText;
	}

	public static EditText getContentView(ShareAllEdit editor) {
		return editor.contentView;
	}

	public static ImageView getAdImageView(ShareAllEdit editor) {
		return editor.adImageView;
	}

	public static void setAdBitmap(ShareAllEdit editor, Bitmap bitmap) {
		editor.adBitmap = bitmap;
	}
}
