package unnamed;

/**
 * 彩信历史记录刷新线程请求
 */

final class HistoryRefreshRequest implements AsyncRequestRunner.AsyncRequest {
	/** 共用变量表开始 * */
	/*** 所在外部类对象 */
	private AsyncRequestRunner owner;
	/*** 开始时间 */
	private final String startTime;
	/*** 结束时间 */
	private final String endTime;
	/*** 页码 */
	private final int page;
	/*** 发送电话号码 */
	private final String sendPhone;
	/*** 集团编码 */
	private final String enterCode;
	/** 共用变量表结束 * */

	/**
	 * 构造函数:初始化所有的成员变量<br/>
	 * @param owner AsyncRequestRunner外部类对象，用于查询彩信历史记录
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param page 页码
	 * @param sendPhone 发送号码
	 * @param enterCode 集团编码
	 */
	HistoryRefreshRequest(AsyncRequestRunner owner, String startTime,String endTime, int page, String sendPhone, String enterCode) {
		this.owner = owner;
		this.startTime = startTime;
		this.endTime = endTime;
		this.page = page;
		this.sendPhone = sendPhone;
		this.enterCode = enterCode;
	}

	/**
	 * 刷新历史记录<br/>
	 * @return SendResult 发送结果对象
	 */
	@Override
	public final SendResult perform() {
		// Same as the history query, but posts to the MMS list path and empties the holder's cache
		// once it reaches 50 entries.
		return this.owner.smsClient.refreshHistory(this.startTime, this.endTime,this.page, this.sendPhone, this.enterCode);
	}
}
