/*
 * Shows a read-only preview of a composed message, taking the title and body from the TITLE and
 * CONTENT extras. When FLAG is true, the picture shown is MMSActivity's static cached bitmap. The
 * close and send listeners receive this activity and read its fields through the static accessors,
 * and presenter is an MmsSender bound to this screen.
 */
package com.ralreno.mas.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.TitleView;

import unnamed.BaseToastActivity;
import unnamed.MmsPreviewCloseClickListener;
import unnamed.MmsPreviewSendClickListener;
import unnamed.MmsSender;
import unnamed.UserSession;

public class MMSPreviewActivity extends BaseActivity {
	private ImageView previewImage;
	private TitleView titleView;
	private TextView titleText;
	private TextView contentText;
	private TextView sendButton;
	private Bitmap bitmap;
	private UserSession mmsInfo;
	private Bundle extras;
	/**
	 * Read from the MOBILE_NUM extra, and it stays 0 when the intent has no extras.
	 */
	private int mobileNum;
	public BaseToastActivity presenter;
	private String title;
	private String content;
	
	public static void setMmsInfo(MMSPreviewActivity msi, UserSession mmsInfo) {
		msi.mmsInfo = mmsInfo;
	}
	
	public static UserSession getMmsInfo(MMSPreviewActivity msi){
		return msi.mmsInfo;
	}
	
	public static int getMobileNum (MMSPreviewActivity msi){
		return msi.mobileNum;
	}
	
	public static Bitmap getBitmap(MMSPreviewActivity msi){
		return msi.bitmap;
	}

	/**
	 * Sets the field to null whatever bitmap is passed, without recycling it.
	 */
	public static void clearBitmap(MMSPreviewActivity msi,Bitmap bp){
		msi.bitmap = null;		
	}
	
	public static String getTitle(MMSPreviewActivity msi){
		return msi.title;
	}
	
	public static String getContent(MMSPreviewActivity msi){
		return msi.content;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();
		this.presenter=new MmsSender(this);
		setContentView(R.layout.mas_mms_preview);
		titleView=(TitleView)findViewById(R.id.mas_mms_preview_titleview);
		previewImage=(ImageView)findViewById(R.id.mas_mms_image);
		titleText=(TextView)findViewById(R.id.mas_mms_preview_title);
		contentText=(TextView)findViewById(R.id.mas_mms_preview_content);
		sendButton=(TextView)findViewById(R.id.mas_mms_preview_button);
		
		if(extras!=null){
			title = extras.getString("TITLE");
			titleText.setText(title);	
			content = extras.getString("CONTENT");
			contentText.setText(content);
			// A false or absent FLAG hides the image and leaves bitmap null.
			if(extras.getBoolean("FLAG")){
				previewImage.setVisibility(View.VISIBLE);
				bitmap=MMSActivity.getCachedBitmap();
				previewImage.setImageBitmap(bitmap);
			}else{
				previewImage.setVisibility(View.GONE);
			}
			mobileNum = extras.getInt("MOBILE_NUM");
		}
		titleView.setLeftClickListener(new MmsPreviewCloseClickListener(this));
		sendButton.setOnClickListener(new MmsPreviewSendClickListener(this));	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				this.finish();
				// Only the reference is dropped; the same bitmap is still held by MMSActivity's
				// static cache, so it is not recycled here.
				if(bitmap != null && !bitmap.isRecycled()){
					bitmap = null;
				}
				break;
				
		}
		return super.onKeyDown(keyCode,event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
		// Drops the reference in the same way as the back key.
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap = null;
		}
	}

}
