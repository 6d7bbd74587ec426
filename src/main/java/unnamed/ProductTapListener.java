/*
 * Click listener for the first product in a grid row: it opens WebViewActivity with the
 * goods-by-id URL built from the product id and the adapter's app id.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.WebViewActivity;

final class ProductTapListener implements View.OnClickListener {
    private ProductGridAdapter adapter;
    private final ProductItem item;

    ProductTapListener(ProductGridAdapter productGridAdapter, ProductItem productItem) {
        this.adapter = productGridAdapter;
        this.item = productItem;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, WebViewActivity.class);
        // For id 42 and app id a1, "42&app_id=a1" is appended after the prefix's "&id=".
        intent.putExtra("url", MallApiClient.goodsIdUrl + this.item.productId + "&app_id=" + this.adapter.appId);
        this.adapter.context.startActivity(intent);
    }
}
