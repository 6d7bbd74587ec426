/*
 * Backs the recommended-follow list. Each row shows a bean's nickname, source and avatar, plus
 * either a follow button or a followed label. The adapter also owns the state the follow flow
 * shares, reached through package-visible fields: three stores keyed by the session account, the
 * remote client, the progress dialog and the handler. A tap shows the dialog, a worker calls the
 * server and the stores, and the handler dismisses the dialog and redraws.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

public final class RecommendAttentionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    AttentionPhoneDao groupStore;
    private ArrayList<RecommendBean> items;
    LoadingDialog progressDialog;
    ImApiClient remoteService;
    AttentionRecommendDao attentionStore;
    String status;
    Context context;
    /**
     * The Handler binds to the looper of the thread that builds the adapter. The adapter must
     * therefore be built on the UI thread, so that toasts and redraws run there.
     */
    Handler handler = new AddAttentionHandler(this);
    AttentionPersonDao recommendStore;

    public RecommendAttentionAdapter(Context context, ArrayList<RecommendBean> items) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.recommendStore = new AttentionPersonDao(UserSession.getInstance().account);
        this.attentionStore = new AttentionRecommendDao(UserSession.getInstance().account);
        this.groupStore = new AttentionPhoneDao(UserSession.getInstance().account);
        this.remoteService = new ImApiClient(this.context);
        this.progressDialog = new LoadingDialog(this.context, R.style.NormalProgressDialog);
        this.progressDialog.setMessage(R.string.attention_adding);
    }

    /**
     * Replaces the list without notifying the view, so call notifyDataSetChanged afterwards. A
     * null list makes getCount return zero.
     */
    public final void setItems(ArrayList<RecommendBean> items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return RecommendAttentionAdapter.this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        RecommendBean item = this.items.get(position);
        // Only a new row inflates its views and caches them in a ViewHolder tag. A recycled row
        // reuses the tag, so every view below is reset on each bind.
        if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.recommend_attention_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nicknameView = ((TextView)convertView.findViewById(R.id.nickname));
            viewHolder.fromView = ((TextView)convertView.findViewById(R.id.from));
            viewHolder.focusedView = ((TextView)convertView.findViewById(R.id.isFocused));
            viewHolder.iconView = ((ImageView)convertView.findViewById(R.id.addgroup_icon));
            viewHolder.attentionButton = ((Button)convertView.findViewById(R.id.setAttention));
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.nicknameView.setText(item.getNickName());
        viewHolder.fromView.setText(item.getSource());
        // isFocused "0" means the account is already followed: the button is GONE and the
        // label is VISIBLE. A null flag throws here.
        if(item.isFocused.equals("0")) {
            viewHolder.attentionButton.setVisibility(View.GONE);
            viewHolder.focusedView.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.attentionButton.setVisibility(View.VISIBLE);
            viewHolder.focusedView.setVisibility(View.GONE);
        }

        // isNew "1" gives the new-attention background; any other value gives whitesmoke. A null
        // flag throws.
        if(item.getIsNew().equals("1")) {
            convertView.setBackgroundColor(this.context.getResources().getColor(R.color.new_attention_bg));
        }
        else {
            convertView.setBackgroundColor(this.context.getResources().getColor(R.color.whitesmoke));
        }

        // A fresh listener on each bind ties the button to this position's bean, so a recycled row
        // never follows its previous bean.
        viewHolder.attentionButton.setOnClickListener(new AddAttentionClickListener(this, item));
        // Looks up the avatar by followed account. A cache miss shows the default drawable, which
        // also replaces a recycled row's old image.
        Bitmap bitmap = BitmapCache.getInstance().requestBitmap(item.getAttentionAccount(), false, null);
        if(bitmap == null) {
            viewHolder.iconView.setImageResource(R.drawable.qmen);
        }
        else {
            viewHolder.iconView.setImageBitmap(bitmap);
        }

        return convertView;
    }

    public static final class ViewHolder {
        public TextView nicknameView;
        public TextView fromView;
        public TextView focusedView;
        public ImageView iconView;
        Button attentionButton;
    }
}
