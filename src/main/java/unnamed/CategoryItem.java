/*
 * Holds the id and name of one category parsed by MallApiClient.fetchCategories.
 */
package unnamed;

public final class CategoryItem {
    public String categoryId;
    public String categoryName;
}
