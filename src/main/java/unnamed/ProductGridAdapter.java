/*
 * Adapts a flat product list into list rows of two products each. Row p shows items 2p and 2p+1,
 * each as a new ProductView inside the row's recycled container. A tap on either product opens its
 * goods page in WebViewActivity.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ralreno.oncon.app.mall.widget.ProductView;

import java.util.ArrayList;

public final class ProductGridAdapter extends BaseAdapter {
    /**
     * context and appId are package-visible so the tap listeners can start the activity and build
     * the product URL.
     */
    Context context;
    /**
     * Handed to every ProductView; the row count does not use it and stays fixed at two per row.
     */
    private int columns;
    private LayoutInflater inflater;
    private ArrayList<ProductItem> items;
    String appId;

    public static final class ProductGridViewHolder {
        LinearLayout goodsContainer;
    }

    public ProductGridAdapter(Context context, ArrayList<ProductItem> items, int columns, String appId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.columns = columns;
        this.appId = appId;
    }

    // Two products are shown per row.
    @Override
    public final int getCount() {
        // Rounds up: 5 items give 5/2 + 1 = 3 rows, the last holding one product, and a null list
        // gives 0 rows.
        return this.items == null ? 0 : this.items.size() % 2 == 0 ? this.items.size() / 2 : (this.items.size() / 2) + 1;
    }

    @Override
    public final Object getItem(int i) {
        // Returns the row position itself, not a product.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // The bounds checks cover an odd last row: with 5 items, row 2 gets item 4 and null for
        // index 5.
        ProductItem item1 = position * 2 >= this.items.size() ? null : this.items.get(position * 2);
        ProductItem item2 = (position * 2) + 1 >= this.items.size() ? null : this.items.get((position * 2) + 1);
        ProductGridViewHolder holder;
        if (view == null) {
            holder = new ProductGridViewHolder();
            view = this.inflater.inflate(com.ralreno.cqyd.R.layout.app_mall_act_list_item, null);
            holder.goodsContainer = (LinearLayout) view.findViewById(com.ralreno.cqyd.R.id.goodsLL);
            view.setTag(holder);
        } else {
            holder = (ProductGridViewHolder) view.getTag();
        }
        // Clearing first keeps a recycled row from showing the products of an earlier position.
        holder.goodsContainer.removeAllViews();
        if (item1 != null) {
            ProductView productView = new ProductView(this.context);
            // The first product in a row gets true here and the second gets false.
            productView.setProduct(item1, this.columns, true);
            productView.setOnClickListener(new ProductTapListener(this, item1));
            holder.goodsContainer.addView(productView);
        }
        if (item2 != null) {
            ProductView productView = new ProductView(this.context);
            productView.setProduct(item2, this.columns, false);
            productView.setOnClickListener(new ProductTapAltListener(this, item2));
            holder.goodsContainer.addView(productView);
        }
        return view;
    }
}
