package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.barcode.core.CaptureActivity;

/**
 * Results of decoding a picked picture: 15 carries the Result, which is handled like a camera
 * scan; 16 means nothing could be read.
 */
public final class ResultMessageHandler extends Handler {
	private CaptureActivity activity;

	public ResultMessageHandler(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 15:
			CaptureActivity.processScanResult(activity, (Result) msg.obj);
			break;
		case 16:
			activity.hideProgress();
			activity.showToastRes(R.string.barcode_msg_fail);
			break;
		default:
			break;
		}
	}
}
