/*
 * Immutable menu entry pairing display text with the click listener to run; id is always 0.
 */
package unnamed;

import android.view.View;

public final class PopMenuItem2 {

    public final View.OnClickListener listener;
    public final String text;
    public final int id;

    public PopMenuItem2(String item_title, View.OnClickListener listener) {
        id = 0;
        text = item_title;
        this.listener = listener;
    }
}
