package com.ralreno.oncon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;

import java.io.File;

import unnamed.NetImageLoadListener;

/**
 * ImageView for a file kept on the file server. A local copy is shown at once; otherwise the file
 * is downloaded to that path and shown when the download reports (1 done, 2 failed).
 */
public class NetImageView extends ImageView {
	private String filePath;
	private LoadHandler loadHandler = new LoadHandler();

	public NetImageView(Context context) {
		super(context);
	}

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static Handler getLoadHandler(NetImageView view) {
		return view.loadHandler;
	}

	public final void loadImage(String fileId, String filePath) {
		this.filePath = filePath;
		File file = new File(filePath);
		if (file.exists() && file.length() > 0) {
			loadHandler.sendEmptyMessage(1);
		} else if (fileId != null) {
			setImageResource(R.drawable.default_image);
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			FastdfsFactory.create(getContext(), FastdfsFactory.NetworkType.HTTP)
					.download(fileId, filePath, new NetImageLoadListener(this));
		}
	}

	final class LoadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Bitmap bitmap = msg.what == 1 ? BitmapFactory.decodeFile(filePath) : null;
			if (bitmap != null) {
				setImageBitmap(bitmap);
			} else {
				setImageResource(R.drawable.default_image_crack);
			}
		}
	}
}
