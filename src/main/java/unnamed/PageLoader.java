package unnamed;

/**
 * 分页数据加载
 *
 * @param <T>
 * 	页面显示的数据类型
 */
public interface PageLoader<T> {
	/**
	 * Key that identifies this loader; implementations choose its value.
	 */
	public String getKey();

	/**
	 * 加载一页数据
	 * 
	 * @param current		当前数据分页
	 * 
	 * @param pageNum		当前页号
	 * 
	 * @param pageSize		每页大小
	 */
	public PageResult<T> loadPage(PageResult<T> current, int pageNum, int pageSize);
}
