/*
 * Manages the user's own profile screen: avatar, bound phone number and tags. The avatar is
 * decoded from the per-user head file. Tapping it opens CameraFileHelper, and results for codes
 * 1001, 1002 and 2002 go to PhotoResultHandler along with headImage. Each onResume rebuilds the
 * tag area from the newline-separated tag string on UserSession, ending with an add-tag entry.
 * onCreate also starts FetchSignatureTask and PostRefreshTask on their own threads.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.AddTagTextView;
import com.ralreno.oncon.widget.AutoWrapViewGroup;
import com.ralreno.mas.widget.CancleableTextView;

import java.io.File;
import java.io.IOException;

import unnamed.ContactManager;
import unnamed.UserSession;
import unnamed.BaseToastActivity;
import unnamed.NicknameDao;
import unnamed.CameraFileHelper;
import unnamed.AppUtils;
import unnamed.ImageCache;
import unnamed.PhotoResultHandler;
import unnamed.SelfInfoRefreshTask;
import unnamed.OpenAddTagClickListener;
import unnamed.SelfInfoTagDeleteListener;
import unnamed.HideOtherEditorsListener;
import unnamed.FetchSignatureTask;
import unnamed.PostRefreshTask;
import unnamed.AvatarUpdateCallback;

/**
 * 我的界面：管理个人资料
 */
public class MngSelfInfoActivity extends BaseActivity {
	public ImageView headImage;
	private TextView mobileText;
	public AutoWrapViewGroup tagContainer;
	private Bitmap headBitmap;
	/**
	 * The presenter and avatarHelper are two separate ContactManager instances; avatarHelper is
	 * exposed through getAvatarHelper.
	 */
	public BaseToastActivity presenter;
	public Handler refreshHandler = new Handler();
	/**
	 * Public handler and runnable pair, left for other classes to schedule refreshes of this
	 * screen.
	 */
	public Runnable refreshTask = new SelfInfoRefreshTask(this);
	private AddTagTextView addTagView;
	/**
	 * Static, so every instance shares it and each onCreate replaces it for the current user id;
	 * getProfileData returns the latest one.
	 */
	private static NicknameDao profileData;
	private ContactManager avatarHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new ContactManager(this);
		setContentView(R.layout.mng_selfinfo);
		headImage = (ImageView) findViewById(R.id.mng_selfinfo_IV_headpic);
		mobileText = (TextView) findViewById(R.id.mng_selfinfo_TV_mobile_value);
		tagContainer = (AutoWrapViewGroup) findViewById(R.id.mng_selfinfo_AWVG_tag_value);
		// Created once and added back on each onResume after removeAllViews, so it always ends the
		// tag list.
		addTagView = new AddTagTextView(this);
		loadHeadPic();
		addTagView.setOnClickListener(new OpenAddTagClickListener(this));
		avatarHelper = new ContactManager(this);
		profileData = new NicknameDao(UserSession.getInstance().userId);
		new Thread(new FetchSignatureTask(this)).start();
		new Thread(new PostRefreshTask(this)).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		mobileText.setText(AppUtils.nullToEmpty(UserSession.getInstance().bindPhoneNumber));
		// Clears old chips before rebuilding, so returning to the screen does not duplicate tags.
		// For example "work\nfamily" gives two chips and then the add-tag view.
		tagContainer.removeAllViews();
		if (!AppUtils.isBlank(UserSession.getInstance().tag)) {
			String[] tags = UserSession.getInstance().tag.split("\n");
			if (tags != null && tags.length > 0) {
				for (String tag : tags) {
					CancleableTextView canneleableTextView = new CancleableTextView(this);
					canneleableTextView.setLabel(tag);
					canneleableTextView.setDeleteListener(new SelfInfoTagDeleteListener(this, canneleableTextView));
					canneleableTextView.setTextClickListener(new HideOtherEditorsListener(this, canneleableTextView));
					tagContainer.addView(canneleableTextView);
				}
			}

		}
		tagContainer.addView(addTagView);

	}

	public final void reloadHeadPic() {
		loadHeadPic();
	}

	public static void refreshHeadPicOf(MngSelfInfoActivity activity) {
		activity.loadHeadPic();
	}

	/**
	 * When no head file exists, the current image is left as it is. A file that decodes to null
	 * falls back to the default qmen drawable.
	 */
	private void loadHeadPic() {
		File file = ContactManager.getHeadFile(UserSession.getInstance().userId, ".png");
		if (file.exists()) {
			try {
				ImageCache.getInstance();
				headBitmap = ImageCache.decodeFile(file.getAbsolutePath());
				if (headBitmap == null) {
					headImage.setImageResource(R.drawable.qmen);
				} else {
					headImage.setImageBitmap(headBitmap);
				}
			} catch (IOException e) {
				Log.e("com.ralreno.cqyd", e.getMessage(), e);
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 1001:
		case 1002:
		case 2002:
			try {
				// resultCode is not checked here: all three request codes go to PhotoResultHandler
				// with a null second argument. The superclass still runs afterwards for every
				// code.
				PhotoResultHandler.getInstance(this).handleResult(requestCode, null, intent, headImage);
			} catch (Exception e) {
				Log.e("com.ralreno.cqyd", e.getMessage(), e);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the decoded avatar bitmap unless it is null or already recycled.
		if (headBitmap != null && !headBitmap.isRecycled()) {
			headBitmap.recycle();
		}
	}

	public static Bitmap getHeadBitmap(MngSelfInfoActivity activity) {
		return activity.headBitmap;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;
		case R.id.mng_selfinfo_IV_headpic:
			CameraFileHelper cameraHelper =new CameraFileHelper(this);
			cameraHelper.setOnSelectListener(new AvatarUpdateCallback(this));
			cameraHelper.show();
			break;
		case R.id.mng_selfinfo_TV_modifynick:
			startActivity(new Intent(this, ModifyNickActivity.class));
			break;
		}
	}

	public static NicknameDao getProfileData() {
		return profileData;
	}

	public static ContactManager getAvatarHelper(MngSelfInfoActivity activity) {
		return activity.avatarHelper;
	}
}
