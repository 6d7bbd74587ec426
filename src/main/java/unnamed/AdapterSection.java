/*
 * Pairs a section title with the adapter whose rows appear under that title.
 */
package unnamed;

import android.widget.Adapter;

public final class AdapterSection
{
    String title;
    Adapter adapter;

    public AdapterSection(String title, Adapter adapter)
    {
        this.title = title;
        this.adapter = adapter;
    }
}
