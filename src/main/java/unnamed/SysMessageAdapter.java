package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 系统消息列表：时间和内容；点击打开详情。
 */
public final class SysMessageAdapter extends BaseAdapter {
    Context context;
    List<SIXmppMessage> messages;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private final ItemOpenListener openListener = new ItemOpenListener(this);

    public SysMessageAdapter(Context context, List<SIXmppMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 把消息的时间和内容填入一行 */
    final void setContent(SIXmppMessage message, View view) {
        LinearLayout row = (LinearLayout) view;
        ((TextView) row.getChildAt(0)).setText(format.format(new Date(message.time)));
        ((TextView) row.getChildAt(1)).setText(message.textContent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            TextView timeView = new TextView(context);
            timeView.setTextSize(12);
            row.addView(timeView);
            TextView textView = new TextView(context);
            textView.setMaxLines(3);
            row.addView(textView);
        }
        setContent(messages.get(position), row);
        row.setTag(R.id.tag_position, position);
        row.setOnClickListener(openListener);
        return row;
    }
}
