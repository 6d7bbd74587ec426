package unnamed;

/**
 * One sent-message record from the SMS status query.
 */
public final class GreetingItem {
	public String mobile;
	public String sendTime;
	public String content;
	/** "0" sending, "1" sent, "2" failed. */
	public String status;
	public String successCount;
	public String failCount;
	public String errorMessage;
}
