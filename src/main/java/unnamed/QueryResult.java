package unnamed;

/**
 * Result of querySmsStatus. data holds an ItemGroup only when status is "0".
 */
public final class QueryResult {
	/** 请求状态：0.成功；1.失败**/
	String status;
	/** 失败原因 **/
	String errorMessage;
	/** 短信状态查询返回的数据 **/
	Object data;
}
