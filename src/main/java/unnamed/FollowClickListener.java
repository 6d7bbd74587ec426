/*
 * Sends a follow or unfollow request for one business row. A followed item ("1") requests "0" and
 * any other item requests "1". A ResponseCallback reports the outcome to the adapter's handler for
 * the same position.
 */
package unnamed;

import android.view.View;

final class FollowClickListener implements View.OnClickListener
{
    private BusinessListAdapter adapter;
    private final int position;

    FollowClickListener(BusinessListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view)
    {
        if ( "1".equals(adapter.items.get(position).followStatus) ) {
            new ApiTaskRunner(adapter.context, new ResponseCallback(adapter, position)).setAttentionCompany(adapter.items.get(position).enterCode, "0");
        } else {
            new ApiTaskRunner(adapter.context, new ResponseCallback(adapter, position)).setAttentionCompany(adapter.items.get(position).enterCode, "1");
        }
    }
}
