/*
 * Opens MerchantDetailsActivity for the tapped business, passing its enterCode as "enter_code".
 * The position is looked up in the search list while the activity is searching and in the business
 * list otherwise. The chosen list must therefore match what the adapter currently shows, or the
 * index picks the wrong item or goes out of bounds.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.business.activity.MerchantDetailsActivity;
import com.ralreno.oncon.activity.BusiSquareActivity;

public final class BusiSquareItemClickListener implements
        AdapterView.OnItemClickListener {

    private BusiSquareActivity activity;

    public BusiSquareItemClickListener(BusiSquareActivity busiSquareActivity) {
        activity = busiSquareActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        Intent intent = new Intent(activity, MerchantDetailsActivity.class);
        if (BusiSquareActivity.isSearching(activity)) {
            intent.putExtra("enter_code", ((BusiItem) BusiSquareActivity.getSearchList(activity).get(position)).enterCode);
            activity.startActivity(intent);
        } else {
            intent.putExtra("enter_code", ((BusiItem) BusiSquareActivity.getBusiList(activity).get(position)).enterCode);
            activity.startActivity(intent);
        }
    }
}
