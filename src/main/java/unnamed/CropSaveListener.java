/*
 * Click handler for the crop save button. It passes the crop activity it was built with to
 * CropImage.onSaveClicked.
 */
package unnamed;

import android.view.View;

import com.ralreno.core.util.corpimage.CropImage;

/**
 * 图片裁剪时保存裁剪结果事件监听
 *
 */
public final class CropSaveListener implements View.OnClickListener{
    private CropImage cropImage;

    public CropSaveListener(CropImage cropImage){
        this.cropImage=cropImage;
    }
    @Override
    public void onClick(View v) {
        CropImage.onSaveClicked(cropImage);
    }
}
