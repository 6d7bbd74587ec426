/*
 * Posted by ImageMatrixTask, it builds the single crop highlight over the current bitmap. The crop
 * rectangle is centred and sized from the smaller image side and any aspect ratio. The highlight
 * gets a copy of the captured image matrix, its paints and its handle drawables. It is then added
 * to the image view, and if it is the only highlight it becomes the focused crop.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralreno.core.util.corpimage.CropImage;
import com.ralreno.cqyd.R;

final class CropInitializer implements Runnable{
	private ImageMatrixTask task;
	CropInitializer(ImageMatrixTask task){
		this.task=task;
	}
	
	@Override
	public void run() {
		final CropHighlight highlight = new CropHighlight(CropImage.getImageView(task.cropImage));

		int width = CropImage.getBitmap(task.cropImage).getWidth();
		int height = CropImage.getBitmap(task.cropImage).getHeight();

		final Rect imageRect = new Rect(0, 0, width, height);

		// 裁剪框默认取宽高较小值的4/5
		int cropWidth=Math.min(width, height) * 4 / 5;
		// Starts square, for example 1000x800 gives min 800 times 4/5, so 640x640.
		int cropHeight=cropWidth;// 根据定义的宽高比进行设置
		
		// Both aspect values must be non-zero, or the crop stays square and free. The larger ratio
		// side keeps 640 and the other side shrinks, with integer division: 16:9 gives height
		// 640*9/16 = 360, and 3:4 gives width 640*3/4 = 480.
		if(CropImage.getAspectX(task.cropImage)!=0&&CropImage.getAspectY(task.cropImage)!=0){
			if(CropImage.getAspectX(task.cropImage)>CropImage.getAspectY(task.cropImage))
				cropHeight=cropWidth*CropImage.getAspectY(task.cropImage)/CropImage.getAspectX(task.cropImage);
			else
				cropWidth=cropHeight*CropImage.getAspectX(task.cropImage)/CropImage.getAspectY(task.cropImage);
			
		}
		
		// Centres the box: for 1000x800 with 640x360, x = 180 and y = 220.
		final int x = (width - cropWidth) / 2;
		final int y = (height - cropHeight) / 2;

		final RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
		boolean circleCrop = CropImage.isCircleCrop(task.cropImage);
		boolean fixedAspect = circleCrop || (CropImage.getAspectX(task.cropImage)!=0&&CropImage.getAspectY(task.cropImage)!=0);

		// Copied, so later changes to the view's matrix don't move the stored highlight.
		highlight.imageMatrix = new Matrix(task.imageMatrix);
		highlight.cropRect = cropRect;
		highlight.imageRect = new RectF(imageRect);
		highlight.fixedAspect = fixedAspect;
		highlight.circleCrop = circleCrop;
		// Taken from the final box, so 640/360 gives about 1.78, and the free square case gives
		// 1.0.
		highlight.aspectRatio = highlight.cropRect.width() / highlight.cropRect.height();
		// Must follow the imageMatrix and cropRect assignments, since computeDisplayRect maps
		// cropRect through imageMatrix.
		highlight.mappedRect = highlight.computeDisplayRect();
		highlight.overlayPaint.setARGB(125, 50, 50, 50);
		highlight.dimPaint.setARGB(125, 50, 50, 50);
		highlight.borderPaint.setStrokeWidth(3.0F);
		highlight.borderPaint.setStyle(Paint.Style.STROKE);
		highlight.borderPaint.setAntiAlias(true);
		highlight.mode = CropHighlight.CropMode.None;
		Resources resources = highlight.view.getResources();
		highlight.widthHandle = resources.getDrawable(R.drawable.camera_crop_width);
		highlight.heightHandle = resources.getDrawable(R.drawable.camera_crop_height);
		highlight.indicatorDrawable = resources.getDrawable(R.drawable.indicator_autocrop);

		CropImage.getImageView(task.cropImage).addHighlight(highlight);
		CropImage.getImageView(task.cropImage).invalidate();
		// Only when exactly one highlight exists does it become the activity's crop and gain
		// focus.
		if (CropImage.getImageView(task.cropImage).highlightViews.size() == 1) {
			task.cropImage.crop = CropImage.getImageView(task.cropImage).highlightViews.get(0);
			task.cropImage.crop.focused = true;
		}
	}
}
