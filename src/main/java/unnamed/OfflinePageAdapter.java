/*
 * Lists RegionInfo entries by name, one text row each. setPages swaps in a whole new list and
 * refreshes the view.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

public class OfflinePageAdapter extends BaseAdapter {
    private ArrayList<RegionInfo> pages;
    private Context context;
    public OfflinePageAdapter(Context context, ArrayList<RegionInfo> pages) {
        this.pages = pages;
        this.context = context;
    }
    
    public final void setPages(ArrayList<RegionInfo> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        // The count is logged on every call, and pages has to be non-null here and after each
        // setPages.
        Log.d(OfflinePageAdapter.class.getName(), "count " + pages.size());
        return pages.size();
    }

    @Override
    public Object getItem(int position) {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RegionInfo item = pages.get(position);
        // A new row is inflated on every call and convertView is ignored, so nothing carries over
        // from a recycled row.
        convertView = LayoutInflater.from(context).inflate(R.layout.loc_offline_page_listitem, null);
        TextView offlineLocView = (TextView) convertView.findViewById(R.id.loc_offline_page_item_loc);
        offlineLocView.setText(item.name);
        return convertView;
    }

}
