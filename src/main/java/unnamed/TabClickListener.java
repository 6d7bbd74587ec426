/*
 * A click listener made for one tab of an IndicatorView, given the number of tabs and its own
 * index. A click restyles the first count tab views: the selected one gets the selected text
 * color, the selected background and fake bold text, and every other tab gets the normal color and
 * background. It then reports the index to the indicator's tab-selected listener if one is set.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.IndicatorView;

public final class TabClickListener implements View.OnClickListener {

    private IndicatorView indicator;
    private final int count;
    private final int selectedIndex;

    public TabClickListener(IndicatorView indicatorView, int count, int selectedIndex) {
        indicator = indicatorView;
        this.count = count;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final void onClick(View view) {
        // count must not exceed the size of tabViews, or get throws. With count 3 and
        // selectedIndex 1, tabs 0 and 2 get the normal style and tab 1 the selected one.
        for (int i = 0; i < count; i++) {
            View tabView = indicator.tabViews.get(i);
            TextView textview = (TextView) tabView.findViewById(R.id.tab_tv);
            if (i == selectedIndex) {
                textview.setTextColor(IndicatorView.getSelectedColor(indicator));
                textview.setBackgroundColor(indicator.getResources().getColor(R.color.publicacc_sel_bg));
                textview.getPaint().setFakeBoldText(true);
            } else {
                textview.setTextColor(IndicatorView.getNormalColor(indicator));
                textview.setBackgroundColor(indicator.getResources().getColor(R.color.gray_publicaccount));
                textview.getPaint().setFakeBoldText(false);
            }
        }

        // The restyling above runs even when no tab-selected listener is set; only the callback is
        // skipped.
        if (indicator.tabSelectedListener != null) {
            indicator.tabSelectedListener.onTabSelected(selectedIndex);
        }
    }

}
