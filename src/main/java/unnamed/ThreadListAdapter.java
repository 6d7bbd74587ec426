package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 会话列表的行：头像、名称、最后一条消息、时间和未读数。列表与名称表由会话列表界面原地刷新。
 */
public final class ThreadListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> threadNames;
    private HashMap<String, Conversation> threads;
    private ContactResolver resolver;

    public ThreadListAdapter(Context context, ArrayList<String> threadNames, HashMap<String, Conversation> threads) {
        this.context = context;
        this.threadNames = threadNames;
        this.threads = threads;
        this.resolver = new ContactResolver(context);
    }

    @Override
    public int getCount() {
        return threadNames.size();
    }

    @Override
    public Object getItem(int position) {
        return threads.get(threadNames.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static final class Holder {
        ImageView avatar;
        TextView name;
        TextView time;
        TextView summary;
        TextView unread;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (8 * density);
            LinearLayout row = new LinearLayout(context);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            holder.avatar = new ImageView(context);
            row.addView(holder.avatar, new LinearLayout.LayoutParams((int) (44 * density), (int) (44 * density)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            LinearLayout top = new LinearLayout(context);
            holder.name = new TextView(context);
            holder.name.setTextSize(16);
            holder.name.setTextColor(Color.BLACK);
            holder.name.setSingleLine(true);
            top.addView(holder.name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.time = new TextView(context);
            holder.time.setTextSize(12);
            top.addView(holder.time);
            texts.addView(top);
            holder.summary = new TextView(context);
            holder.summary.setSingleLine(true);
            holder.summary.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(holder.summary);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.unread = new TextView(context);
            holder.unread.setTextColor(Color.WHITE);
            holder.unread.setBackgroundColor(Color.RED);
            holder.unread.setPadding(pad / 2, 0, pad / 2, 0);
            row.addView(holder.unread);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }

        String id = threadNames.get(position);
        Conversation conversation = threads.get(id);
        String name = conversation == null ? null : conversation.getName();
        if (TextUtils.isEmpty(name)) {
            name = resolver.resolveName(id, conversation != null && conversation.getType() == Conversation.ChatType.GROUP);
        }
        holder.name.setText(TextUtils.isEmpty(name) ? id : name);

        Bitmap bitmap = BitmapCache.getInstance().requestBitmap(id, false, null);
        if (bitmap != null) {
            holder.avatar.setImageBitmap(bitmap);
        } else {
            holder.avatar.setImageResource(R.drawable.qmen);
        }

        SIXmppMessage last = null;
        if (conversation != null) {
            List<SIXmppMessage> messages = conversation.getMessages();
            if (!messages.isEmpty()) {
                last = messages.get(messages.size() - 1);
            }
        }
        if (last != null) {
            holder.summary.setText(ImMessageUtils.describeMessage(last, resolver,
                    conversation.getType() == Conversation.ChatType.GROUP));
            holder.time.setText(ImMessageUtils.formatSmartDate(last.time));
        } else {
            holder.summary.setText("");
            holder.time.setText("");
        }
        int unread = IMDataDB.getInstance().qryNewMsgCount(id);
        if (unread > 0) {
            holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            holder.unread.setVisibility(View.VISIBLE);
        } else {
            holder.unread.setVisibility(View.GONE);
        }
        return convertView;
    }
}
