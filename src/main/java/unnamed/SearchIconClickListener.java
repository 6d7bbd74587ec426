/*
 * On a tap, reads the activity's search box text with whitespace removed. It returns that text as
 * the "keywords" extra with result code 1001 and finishes the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.publicaccount.PublicAccountSubSearchActivity;

public final class SearchIconClickListener implements View.OnClickListener
{
    private PublicAccountSubSearchActivity activity;

    public SearchIconClickListener(PublicAccountSubSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        String keywords = AppUtils.removeWhitespace(PublicAccountSubSearchActivity.getSearchBar(activity).searchInput.getText().toString());
        Intent intent = new Intent();
        intent.putExtra("keywords", keywords);
        activity.setResult(1001, intent);
        activity.finish();
    }
}
