/*
 * Builds a title-less dialog offering a camera shot, a gallery pick and a list of greeting
 * templates with preview images read from the app's assets. The constructor wires everything, so a
 * caller only needs show(); each button dismisses the dialog and starts the capture or pick, whose
 * results go back to the owning BaseActivity, while list taps go to a PictureItemClickListener
 * given this object. A Handler can be attached with setHandler and read back through the static
 * getHandler.
 */
package com.ralreno.mas.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import unnamed.GreetingTemplate;
import unnamed.GreetingTemplates;
import unnamed.ImageCompressor;
import unnamed.PictureItemClickListener;

public class MMSPictureList implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Adapter over the GreetingTemplates singleton; count and items come straight from it, and an
	 * item's id is its position.
	 */
	final class ModelAdapter extends BaseAdapter {
		private MMSPictureList owner;

		ModelAdapter() {
			owner = MMSPictureList.this;
		}

		@Override
		public final int getCount() {
			return owner.modelList.getTemplateCount();
		}

		@Override
		public final Object getItem(int position) {
			return owner.modelList.getTemplate(position);
		}

		@Override
		public final long getItemId(int position) {
			return (long) position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a new row; if reading the template or inflating fails, the
			// convertView passed in is returned unchanged.
			ViewHolder holder = new ViewHolder();
			GreetingTemplate template;
			Exception error;
			View result;
			try {
				result = convertView;
				template = owner.modelList.getTemplate(position);
				convertView = LayoutInflater.from(owner.activity).inflate(R.layout.mms_model_listitem, (ViewGroup) null);
			} catch (Exception e) {
				result = convertView;
				error = e;
				error.printStackTrace();
				return result;
			}

			try {
				holder.title = (TextView) convertView.findViewById(R.id.mms_model_title);
				holder.text = (TextView) convertView.findViewById(R.id.mms_model_text);
				holder.image = (ImageView) convertView.findViewById(R.id.mms_model_img);
				holder.title.setText(template.title);
				holder.text.setText(template.text);
				// Preview images live under the mms/ asset folder; the finally block closes the
				// stream even if decoding throws.
				InputStream in = owner.assets.open("mms/" + template.imgName);
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
				holder.image.setImageBitmap(bitmap);
				return convertView;
			} catch (Exception e) {
				error = e;
				result = convertView;
			}

			error.printStackTrace();
			return result;
		}

		final class ViewHolder {
			ImageView image;
			TextView title;
			TextView text;
		}
	}

	private BaseActivity activity;
	private GreetingTemplates modelList;
	private Handler handler;
	private Dialog dialog;
	private AssetManager assets;
	private ListView listView = null;
	private Button photoButton;
	private Button localPictureButton;

	public static Dialog getDialog(MMSPictureList list) {
		return list.dialog;
	}

	public MMSPictureList(BaseActivity activity) {
		this.activity = activity;
		this.assets = this.activity.getAssets();
		this.dialog = new Dialog(this.activity, android.R.style.Theme_Dialog);
		View contentView = LayoutInflater.from(this.activity).inflate(R.layout.mas_mms_list, (ViewGroup) null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Margins are raw pixel values: 45 on the sides, 120 above and 60 below.
		params.setMargins(45, 120, 45, 60);
		// The title feature has to be turned off before setContentView, because the window rejects
		// feature requests once content is added.
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialog.setContentView(contentView, params);
		this.photoButton = (Button) contentView.findViewById(R.id.mas_photo_button);
		this.localPictureButton = (Button) contentView.findViewById(R.id.mas_local_picture_button);
		this.listView = (ListView) contentView.findViewById(R.id.im_thread_list__list);
		PictureItemClickListener listener = new PictureItemClickListener(this);
		this.listView.setOnItemClickListener(listener);
		this.modelList = GreetingTemplates.getInstance();
		this.photoButton.setOnClickListener(this);
		this.localPictureButton.setOnClickListener(this);
		this.listView.setAdapter(new ModelAdapter());
	}

	public static Handler getHandler(MMSPictureList list) {
		return list.handler;
	}

	/**
	 * Reports false when the dialog has no owner activity; the constructor here does not set one.
	 */
	public final boolean isOwnerFinishing() {
		Activity owner = this.dialog.getOwnerActivity();
		boolean finishing;
		if (owner == null) {
			finishing = false;
		} else {
			finishing = owner.isFinishing();
		}

		return finishing;
	}

	public final void show() {
		this.dialog.show();
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.mas_photo_button:
			// The dialog is closed before control passes to the camera helper.
			this.dialog.dismiss();
			this.dialog.cancel();
			ImageCompressor.takePhoto(this.activity, 1);
			return;
		case R.id.mas_local_picture_button:
			this.dialog.dismiss();
			this.dialog.cancel();
			// Gallery results return to the owning activity's onActivityResult with request code
			// 1002.
			intent = new Intent("android.intent.action.GET_CONTENT", null);
			intent.setType("image/*");
			this.activity.startActivityForResult(intent, 1002);
			return;
		default:
		}
	}

}
