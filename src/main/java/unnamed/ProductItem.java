/*
 * Holds the id, name, price and image URL of one mall product, all as strings.
 */
package unnamed;

public final class ProductItem {
    public String imageUrl;
    public String price;
    public String productId;
    public String productName;
}
