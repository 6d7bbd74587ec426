package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralreno.oncon.app.mall.MallListActivity;

/**
 * Filters the mall list by the trimmed search text after each edit, but only while the search box
 * has focus.
 */
public final class MallSearchWatcher implements TextWatcher {
    private MallListActivity ctx;

    public MallSearchWatcher(MallListActivity ctx) {
        this.ctx = ctx;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text set while the box is unfocused does not filter. MallFocusListener filters with the
        // current text once focus returns.
        if (ctx.searchBar.views.searchEdit.hasFocus()) {
            MallListActivity.filterByKeyword(ctx, s.toString().trim());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing
    }
}
