package unnamed;

/**
 * Result codes of the product's API replies: "0" is success.
 */
public final class ApiResultCodes {
	public static final String SUCCESS = "0";

	private ApiResultCodes() {
	}

	public static boolean isSuccess(String code) {
		return SUCCESS.equals(code);
	}
}
