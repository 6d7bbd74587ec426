package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;

/**
 * Runs each AsyncRequest on its own new thread and shows a progress dialog while it runs.
 * Cancelling the dialog calls SmsApiClient.cancelAll.
 */
public final class AsyncRequestRunner implements DialogInterface.OnCancelListener {
	/** 共用变量表开始 * */
	private Context context;
	ProgressDialog progressDialog;
	boolean showProgress = true;
	SmsApiClient smsClient;
	ResultReceiver listener;
	/**
	 * Handler is created with no looper argument, so the runner must be built on a thread that has
	 * a Looper, normally the main thread.
	 */
	MessageHandler messageHandler = new MessageHandler();
	/** 共用变量表结束 * */

	/**
	 * 构造函数:初始化所有的成员变量<br/>
	 * @param context 上下文
	 * @param listener 结果回调接口
	 */
	public AsyncRequestRunner(Context context, ResultReceiver listener) {
		this.context = context;
		this.listener = listener;
		this.smsClient = new SmsApiClient(this.context);
		this.progressDialog = new ProgressDialog(this.context);
		this.progressDialog.setMessage(this.context.getString(R.string.loading));
		this.progressDialog.setOnCancelListener(this);
	}

	/**
	 * 查询短信历史<br/>
	 * @param startTime
	 * @param endTime
	 * @param pageNum
	 * @param phoneNum
	 * @param endCode
	 */
	public final void queryHistory(String startTime, String endTime, int pageNum, String phoneNum, String endCode) {
		AsyncRequest request = new HistoryQueryRequest(this, startTime,endTime, pageNum, phoneNum, endCode);
		this.execute(request);
	}

	/**
	 * 刷新彩信历史记录<br/>
	 * @param startTime
	 * @param endTime
	 * @param pageNum
	 * @param phoneNum
	 * @param endCode
	 */
	public final void refreshHistory(String startTime, String endTime,int pageNum, String phoneNum, String endCode) {
		AsyncRequest request = new HistoryRefreshRequest(this, startTime,endTime, pageNum, phoneNum, endCode);
		this.execute(request);
	}
	
	
	/**
	 * 结果回调接口类
	 */
	public interface ResultReceiver {
		
		/**
		 * 显示结果<br/>
		 * @param peek 结果对象
		 */
		public void onResult(SendResult peek);
	}

	/**
	 * 消息处理类
	 */
	final class MessageHandler extends Handler {
		private MessageHandler() {
			
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}

	/**
	 * 异步请求接口类
	 */
	interface AsyncRequest {
		
		/**
		 * 执行<br/>
		 * @return SendResult 结果对象
		 */
		abstract SendResult perform();
	}

	/**
	 * 开启线程运行请求<br/>
	 * @param request
	 */
	void execute(AsyncRequest request) {
		// A null request is ignored and no dialog is shown. RequestTask dismisses the dialog when
		// the request finishes.
		if (request != null) {
			if (this.showProgress)
				this.progressDialog.show();
			// Every call starts a new thread, and concurrent calls share the one dialog and
			// listener.
			new Thread(new RequestTask(this, request)).start();
		}
	}

	/**
	 * 取消会话<br/>
	 * @param dialog
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		if (smsClient != null) {
			SmsApiClient.cancelAll();
		}
	}
}
