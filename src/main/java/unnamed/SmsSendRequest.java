package unnamed;

/**
 * 彩信发送线程请求
 */

final class SmsSendRequest implements AsyncRequestRunner.AsyncRequest {
	/** 共用变量表开始 * */
	private AsyncRequestRunner owner;
	private final String enterCode;
	private final String sendPhone;
	private final String acceptors;
	private final String subject;
	private final String content;
	private final String image;
	/** 共用变量表结束 * */

	/**
	 * 构造函数:初始化所有的成员变量<br/>
	 * @param owner 所在外部类
	 * @param enterCode 集团编码
	 * @param sendPhone 发送号码
	 * @param acceptors 接收方号码
	 * @param subject 主题
	 * @param content 内容
	 * @param image 图片路径
	 */
	SmsSendRequest(AsyncRequestRunner owner, String enterCode, String sendPhone,String acceptors, String subject, String content, String image) {
		this.owner = owner;
		this.enterCode = enterCode;
		this.sendPhone = sendPhone;
		this.acceptors = acceptors;
		this.subject = subject;
		this.content = content;
		this.image = image;
	}

	/**
	 * 执行彩信发送<br/>
	 * @return SendResult 结果对象
	 */
	@Override
	public final SendResult perform() {
		// Runs on the worker thread. enterCode is sent as enter_code in the MMS request.
		return this.owner.smsClient.sendMms(this.enterCode, this.sendPhone, this.acceptors, this.subject, this.content, this.image);
	}
}
