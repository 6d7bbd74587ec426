package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.app.mall.MallListActivity;

/**
 * Tapping a suggestion row copies that suggestion into the mall search box and hides the
 * suggestion list.
 */
public final class MallItemClickListener implements AdapterView.OnItemClickListener {

    private MallListActivity ctx;
    
    public MallItemClickListener(MallListActivity ctx) {
        this.ctx= ctx;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Positions at or past suggestions.size() are ignored. For example, with 3 suggestions, a
        // click at position 3 changes nothing.
        if (position < ctx.suggestions.size()) {
            ctx.searchBar.views.searchEdit.setText(ctx.suggestions
                    .get(position));
            MallListActivity.hideSuggestions(ctx);
        }
    }
}
