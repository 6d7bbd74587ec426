/*
 * Click handler for the crop cancel button. It marks the result as cancelled and sets the static
 * cropCanceled flag, which PhotoResultHandler reads and resets. Then it closes the activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.ralreno.core.util.corpimage.CropImage;

/**
 * 图片裁剪时放弃裁剪事件监听
 *
 */
public final class CropCancelListener implements View.OnClickListener{

    private CropImage cropImage;
    public CropCancelListener(CropImage cropImage){
        this.cropImage=cropImage;
    }

    @Override
    public final void onClick(View v) {
        cropImage.setResult(Activity.RESULT_CANCELED);//很简单，setResult(RESULT_CANCELED)表示放弃你之前的操作所得到的结果
        CropImage.cropCanceled=true;//设置完这一标志后，在系统返回中不处理数据
        cropImage.finish();
    }
}
