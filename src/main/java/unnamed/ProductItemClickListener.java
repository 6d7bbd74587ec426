package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralreno.business.activity.MerchantDetailsActivity;

/**
 * A tap on a merchant menu cell: a button with sub-buttons opens them above the cell, a leaf
 * button acts at once, as on a public account's menu.
 */
public final class ProductItemClickListener implements AdapterView.OnItemClickListener {
	private BusiItem item;

	public ProductItemClickListener(MerchantDetailsActivity.MessageHandler handler, BusiItem item) {
		this.item = item;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		new PublicAccountManager(parent.getContext()).showSubMenu((GridView) parent,
				item.menuList.size(), view, item.menuList.get(position), item.enterCode);
	}
}
