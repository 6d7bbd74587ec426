/*
 * Deletes each selected album file together with its full image, found by swapping the thumbnail
 * string resource for the image one in the path, then reloads the album's .jpg files.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.ralreno.camera.AlbumAty;

import java.io.File;

public final class DeleteAlbumClickListener implements
		DialogInterface.OnClickListener {
	private AlbumAty activity;

	public DeleteAlbumClickListener(AlbumAty activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		for (String filePath : AlbumAty.getAlbumView(activity)
				.getSelectedPaths()) {
			Context context = activity;
			File file = new File(filePath);
			boolean ret;
			if (!file.exists()) {
				ret = false;
			} else {
				ret = file.delete();
				// 同时删除缩略图对应的原图
				String imagePath = filePath.replace(
						context.getString(com.linj.cameralibrary.R.string.Thumbnail),
						context.getString(com.linj.cameralibrary.R.string.Image));
				File imageFile = new File(imagePath);
				if (imageFile.exists()) {
					// When the full image exists, ret takes its delete result, so the log line
					// below reflects that deletion rather than the thumbnail's; a missing file is
					// logged as well.
					ret = imageFile.delete();
				}
			}
			if (ret == false)
				Log.i("AlbumAty", filePath);
		}

		AlbumAty.getAlbumView(activity).reloadFiles(
				AlbumAty.getFolderName(activity),
				".jpg");

	}

}
