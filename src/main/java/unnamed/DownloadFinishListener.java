/*
 * Passes the result of a Fastdfs download to the image viewer's handler as an empty message: 1 on
 * success, 2 on failure. Any view work then happens wherever that handler runs.
 */
package unnamed;

import com.ralreno.oncon.api.core.util.fastdfs.Fastdfs;
import com.ralreno.oncon.app.im.ui.ImageShowActivity;

/**
 * fastdfs下载完成事件
 * 
 */
public final class DownloadFinishListener implements Fastdfs.OnDownloadFinishLisener {
    private ImageShowActivity activity;
    
    public DownloadFinishListener(ImageShowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
	public final void onDownloadFinish(boolean isSuc) {
		if (isSuc) {
			ImageShowActivity.getHandler(activity).sendEmptyMessage(1);
		} else {
			ImageShowActivity.getHandler(activity).sendEmptyMessage(2);
		}
	}

}
