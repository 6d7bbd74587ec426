/*
 * Shows a list of AddressData entries, each row giving the name with an area label on one line and
 * phone plus address on the other. The list is held by reference and swapped through setData,
 * which redraws; rows are reused through a holder kept in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

public final class GoodsAddressAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AddressData> items;

    public GoodsAddressAdapter(Context context, ArrayList<AddressData> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Must not receive null, since getCount calls size on the list directly.
     */
    public final void setData(ArrayList<AddressData> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.res_goods_address_list_item, null);

            holder = new AddressViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.detailView = (TextView) convertView.findViewById(R.id.detail_address);

            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }

        // The label falls back from area to street to an empty string; for example an empty area
        // with street "S" gives the line "N, S" for name "N", and if both are empty the line ends
        // in ", ".
        String area = "";
        if (!TextUtils.isEmpty(this.items.get(position).area)) {
            area = this.items.get(position).area;
        }else if(!TextUtils.isEmpty(this.items.get(position).street)){
            area = this.items.get(position).street;
        }
        holder.nameView.setText(this.items.get(position).name + ", " + area);
        holder.detailView.setText(this.items.get(position).phone + "\n" + this.items.get(position).address);

        return convertView;
    }

    static final class AddressViewHolder {
        TextView nameView;// 姓名
        TextView detailView;// 电话，详细地址
    }

}
