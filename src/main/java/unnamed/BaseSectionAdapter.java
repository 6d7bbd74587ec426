/*
 * Flattens several titled child adapters into one list, in which each section contributes a header
 * row followed by its child's rows. Every position-based method walks the sections in order and
 * subtracts each section's size, one plus the child count, until the position falls inside a
 * section. Position 0 within a section is its header. Headers use view type 0, and each child's
 * types are shifted past those of the headers and of earlier sections. Subclasses supply only the
 * header view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseSectionAdapter extends BaseAdapter
{
    private List<AdapterSection> sections;

    public BaseSectionAdapter()
    {
        sections = new ArrayList<AdapterSection>();
    }

    public final void addSection(String title, Adapter adapter)
    {
        sections.add(new AdapterSection(title, adapter));
    }

    public final void clearSections() {
        sections.clear();
    }

    public int getCount()
    {
        int totalCount = 0;
        AdapterSection section;
        // Example: sections with 2 and 3 child rows give 3 + 4 = 7 rows.
        for ( Iterator<AdapterSection> iterator = sections.iterator(); iterator.hasNext(); totalCount += 1 + section.adapter.getCount()) {
            section = iterator.next();
        }
        return totalCount;
    }

    public Object getItem(int i)
    {
        AdapterSection section;
        for ( Iterator<AdapterSection> iterator = sections.iterator(); iterator.hasNext();)
        {
            section = iterator.next();
            if ( i == 0 )
                return section;
            // Example: for sections of sizes 3 and 4, position 4 skips the first section (4 - 3 =
            // 1) and returns the second child's item 0. A header position returns the
            // AdapterSection itself.
            int desiredSectionSize = 1 + section.adapter.getCount();
            if ( i < desiredSectionSize )
                return section.adapter.getItem(i - 1);
            i -= desiredSectionSize;
        }
        return null;

    }

    public long getItemId(int i) {
        return (long) i;
    }

    public int getViewTypeCount()
    {
        // Starts at 1 to reserve type 0 for headers.
        int adapterViewTypeCount = 1;
        AdapterSection section;
        for ( Iterator<AdapterSection> section_iterator = sections.iterator(); section_iterator.hasNext();
                adapterViewTypeCount += section.adapter.getViewTypeCount()) {
            section = section_iterator.next();
        }
        return adapterViewTypeCount;
    }

    public int getItemViewType(int i)
    {
        int numTypes = 1;
        AdapterSection section;
        for ( Iterator<AdapterSection> section_iterator = sections.iterator(); section_iterator.hasNext();)
        {
            section = section_iterator.next();
            if ( i == 0 )
                return 0;
            int index = 1 + section.adapter.getCount();
            if ( i < index )
                return numTypes + section.adapter.getItemViewType(i - 1);
            // Example: if the first child has 2 types, the second child's type 0 maps to 1 + 2 =
            // 3.
            numTypes += section.adapter.getViewTypeCount();
            i -= index;
        }
        // Positions past the end give -1 here, and null from getItem and getView.
        return -1;
    }

    protected abstract View getSectionView(String s, View view);

    public View getView(int i, View convertView, ViewGroup viewgroup)
    {
        AdapterSection ads;
        int j;
        for ( Iterator<AdapterSection> iterator1 = sections.iterator(); iterator1.hasNext();)
        {
            ads = iterator1.next();
            if ( i == 0 )
                return getSectionView(ads.title, convertView);
            j = 1 + ads.adapter.getCount();
            if ( i < j )
                return ads.adapter.getView(i - 1, convertView, viewgroup);
            i -= j;
        }
        return null;

    }
}
