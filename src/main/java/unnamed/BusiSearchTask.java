package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.BusiSquareActivity;

/**
 * Asks for one page of merchants of the business square. A keyword (busiAbstract) searches by
 * name and answers with what=28, browsing answers with what=27; obj is the ApiResult.
 */
public final class BusiSearchTask implements Runnable {
	private BusiSquareActivity activity;
	private String classId;
	private String likeClassId;
	private String selectDate;
	private String busiAbstract;
	private String fields;
	private String areaCode;
	private String busiStatus;
	private String regionCode;
	private String busiPage;

	public BusiSearchTask(BusiSquareActivity activity, String classId, String likeClassId,
			String selectDate, String busiAbstract, String fields, String areaCode,
			String busiStatus, String regionCode, String busiPage) {
		this.activity = activity;
		this.classId = classId;
		this.likeClassId = likeClassId;
		this.selectDate = selectDate;
		this.busiAbstract = busiAbstract;
		this.fields = fields;
		this.areaCode = areaCode;
		this.busiStatus = busiStatus;
		this.regionCode = regionCode;
		this.busiPage = busiPage;
	}

	@Override
	public final void run() {
		ApiResult result = new ImApiClient(activity).getCompanyAll("", classId, regionCode,
				busiAbstract, "", "", "", "15", busiPage);
		Message msg = Message.obtain();
		msg.what = AppUtils.isBlank(busiAbstract) ? 27 : 28;
		msg.obj = result;
		BusiSquareActivity.getHandler(activity).sendMessage(msg);
	}
}
