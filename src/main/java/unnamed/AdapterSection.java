package unnamed;

import android.widget.Adapter;

/**
 * Pairs a header title with the adapter that supplies the rows under it.
 */
public final class AdapterSection
{
    String title;
    Adapter adapter;

    public AdapterSection(String s, Adapter adapter1)
    {
        title = s;
        adapter = adapter1;
    }
}
