/*
 * Lists phone contacts for the attention screen. Contacts whose status equals
 * RegisterStatusRegistry.REGISTERED get an add button and all others get an invite button. The
 * constructor wires the DAOs on the session database, the MyyuleApi client and the progress
 * dialog. After that, the package-private fields are read and written by the click listeners,
 * AttentionAddTask and AttentionPhoneHandler, and AttentionAddTask sets currentContact and
 * inviteResult from its worker thread. Results come back as handler messages that dismiss the
 * dialog, show a toast and refresh the list.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class AttentionPhoneAdapter extends BaseAdapter {
    /**
     * A single field, so each add request replaces the contact set by the one before it.
     */
    AttentionBean currentContact;
    String inviteResult;
    Context context;
    ArrayList<AttentionPhoneBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    AttentionPersonDao personDao;
    AttentionPhoneDao phoneDao;
    MyyuleApi api;
    LoadingDialog progressDialog;
    /**
     * Created during construction, so the handler runs on the Looper of the thread that builds the
     * adapter.
     */
    Handler handler = new AttentionPhoneHandler(
            this);

    public AttentionPhoneAdapter(Context context, ArrayList<AttentionPhoneBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The passed list replaces the initial empty one, and setItems can swap it later. getCount
        // and getView read whichever list is current.
        this.items = items;
        this.personDao = new AttentionPersonDao(UserSession.getInstance().database);
        this.phoneDao = new AttentionPhoneDao(UserSession.getInstance().database);
        this.api = new MyyuleApi(this.context,
                new AttentionAddCallback(this));
        this.progressDialog = new LoadingDialog(this.context,
                com.ralreno.cqyd.R.style.NormalProgressDialog);
        this.progressDialog.setMessage(com.ralreno.cqyd.R.string.attention_adding);
    }

    public final void setItems(ArrayList<AttentionPhoneBean> items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled through the view holder kept in the tag. The listeners are created fresh
     * on every call, so a recycled row always acts on its current bean.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AttentionPhoneBean bean = this.items
                .get(position);
        AttentionPhoneViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(
                    com.ralreno.cqyd.R.layout.attention_phone_item, null);
            holder = new AttentionPhoneViewHolder();
            holder.addLayout = ((RelativeLayout) convertView
                    .findViewById(com.ralreno.cqyd.R.id.addLayout));
            holder.inviteLayout = ((RelativeLayout) convertView
                    .findViewById(com.ralreno.cqyd.R.id.inviteLayout));
            holder.nameView = ((TextView) convertView
                    .findViewById(com.ralreno.cqyd.R.id.name));
            convertView.findViewById(com.ralreno.cqyd.R.id.invite);
            convertView.findViewById(com.ralreno.cqyd.R.id.arrow);
            convertView.findViewById(com.ralreno.cqyd.R.id.addicon);
            convertView.setTag(holder);
        } else {
            holder = (AttentionPhoneViewHolder) convertView
                    .getTag();
        }
        holder.nameView.setText(bean
                .getNickName());
        AttentionAddClickListener addListener = new AttentionAddClickListener(
                this, bean);
        AttentionInviteClickListener inviteListener = new AttentionInviteClickListener(
                this, bean);
        // Only the layout that matches the row's status is visible, and only that layout gets a
        // listener for this bean.
        if (RegisterStatusRegistry.REGISTERED.equals(bean
                .getOnconStatus())) {
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.inviteLayout.setVisibility(View.GONE);
            holder.addLayout
                    .setOnClickListener(addListener);
        } else {
            holder.addLayout.setVisibility(View.GONE);
            holder.inviteLayout.setVisibility(View.VISIBLE);
            holder.inviteLayout
                    .setOnClickListener(inviteListener);
        }
        return convertView;
    }

    final class AttentionPhoneViewHolder {
        RelativeLayout addLayout;
        RelativeLayout inviteLayout;
        TextView nameView;
    }
}
