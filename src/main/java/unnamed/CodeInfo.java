package unnamed;

/**
 * A coded app-message id longer than its 44-character head: the first four characters give the
 * type ("0003" carries a message for an app), and what follows the head is the app id.
 */
final class CodeInfo {
	final String codeId;
	final String type;
	final String appId;

	CodeInfo(String codeId) {
		this.codeId = codeId;
		this.type = codeId.substring(0, 4);
		this.appId = codeId.substring(44);
	}
}
