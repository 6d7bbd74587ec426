/*
 * Outcome of a send or history request: a status code and error text.
 */
package unnamed;

public final class SendResult {
	/** 请求状态：0.成功；1.失败**/
	String status;
	/** 失败原因 **/
	String errorMessage;
}
