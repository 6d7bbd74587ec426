package unnamed;

/**
 * 短信历史记录查询线程请求
 */

final class HistoryQueryRequest implements AsyncRequestRunner.AsyncRequest {
	/** 共用变量表开始 * */
	private AsyncRequestRunner owner;
	private final String startTime;
	private final String endTime;
	private final int page;
	private final String sendPhone;
	private final String enterCode;
	/** 共用变量表结束 * */

	/**
	 * 构造函数:初始化所有的成员变量<br/>
	 * @param owner 所在外部类对象
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param page 页码
	 * @param sendPhone 发送号码
	 * @param enterCode 集团编码
	 */
	HistoryQueryRequest(AsyncRequestRunner owner, String startTime,String endTime, int page, String sendPhone, String enterCode) {
		this.owner = owner;
		this.startTime = startTime;
		this.endTime = endTime;
		this.page = page;
		this.sendPhone = sendPhone;
		this.enterCode = enterCode;
	}

	/**
	 * 查询历史记录<br/>
	 * @return SendResult 发送结果对象
	 */
	@Override
	public final SendResult perform() {
		// Runs on the worker thread. queryHistory fills the shared SelectionHolder, so read the
		// holder only after onResult.
		return this.owner.smsClient.queryHistory(this.startTime, this.endTime,this.page, this.sendPhone, this.enterCode);
	}
}
