/*
 * Request for AsyncRequestRunner that sends a plain SMS push through the runner's SmsApiClient
 * when the worker thread calls perform.
 */
package unnamed;

final class SimpleSendRequest implements AsyncRequestRunner.AsyncRequest {
	private AsyncRequestRunner owner;
	private final String tag;
	private final String sendPhone;
	private final String acceptors;
	private final String content;

	SimpleSendRequest(AsyncRequestRunner owner, String tag, String sendPhone,String acceptors, String content) {
		this.owner = owner;
		this.tag = tag;
		this.sendPhone = sendPhone;
		this.acceptors = acceptors;
		this.content = content;
	}

	@Override
	public final SendResult perform() {
		// The sender, acceptors and content are passed through unchanged.
		return this.owner.smsClient.sendSmsPush(this.sendPhone, this.acceptors, this.content);
	}
}
