/*
 * Handles a tap on one banner image. It reports a click event, then opens the item's third string
 * as a URL in a web view, or shows a loading toast when that string is blank.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.WebViewActivity;

final class BannerClickListener implements View.OnClickListener
{
    private final FourStrings item;

    private BannerPagerAdapter adapter;

    BannerClickListener(BannerPagerAdapter bpa, FourStrings fourStrings) {
        adapter = bpa;
        item = fourStrings;
    }

    public final void onClick(View view)
    {
        StatsReporter.report(adapter.context, EventIds.BANNER_CLICK, null, null);
        // A blank URL falls back to a toast, and the cast requires the adapter's context to be a
        // BaseActivity.
        if ( !AppUtils.isBlank(item.third) )
        {
            Intent intent = new Intent(adapter.context, WebViewActivity.class);
            intent.putExtra("launch", 14);
            intent.putExtra("url", item.third);
            adapter.context.startActivity(intent);
        } else {
            ((BaseActivity) adapter.context).showToast(adapter.context.getResources().getString(com.ralreno.cqyd.R.string.adloading));
        }
    }
}
