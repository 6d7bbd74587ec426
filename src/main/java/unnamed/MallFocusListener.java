package unnamed;

import android.view.View;

import com.ralreno.oncon.app.mall.MallListActivity;

/**
 * When the mall search box gains focus, filters the list by the box's current text with
 * surrounding whitespace trimmed. Losing focus does nothing.
 */
public final class MallFocusListener implements View.OnFocusChangeListener {
    private MallListActivity ctx;

    public MallFocusListener(MallListActivity ctx) {
        this.ctx = ctx;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            String input = ctx.searchBar.views.searchEdit.getText().toString()
                    .trim();
            MallListActivity.filterByKeyword(ctx, input);
        }
    }
}
