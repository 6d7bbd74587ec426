package unnamed;

/**
 * One page of T results, as a PageLoader or a Decoder hands it back. Its callers read nothing from
 * it.
 *
 * @param <T> the type of the items on the page
 */
public class PageResult<T> {
}
