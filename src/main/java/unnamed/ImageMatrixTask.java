/*
 * Captures the crop view's current image matrix, then posts a CropInitializer to the crop
 * activity's handler. That initializer reads cropImage and imageMatrix from this task.
 */
package unnamed;

import android.graphics.Matrix;

import com.ralreno.core.util.corpimage.CropImage;

public final class ImageMatrixTask implements Runnable {

	final CropImage cropImage;
	Matrix imageMatrix;
	private float scale;

	public ImageMatrixTask(CropImage cropImage) {
		this.cropImage = cropImage;
		this.scale = 1.0f;
	}

	@Override
	public void run() {
		this.imageMatrix = CropImage.getImageView(cropImage).getImageMatrix();
		this.scale = 1 / this.scale;
		CropImage.getHandler(cropImage).post(new CropInitializer(this));
	}

}
