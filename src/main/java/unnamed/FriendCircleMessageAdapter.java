package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

/**
 * 朋友圈消息：谁（operator）对哪条动态做了什么，动态内容和时间。
 */
public final class FriendCircleMessageAdapter extends ItemListAdapter<DomainFeed> {
    private ContactResolver resolver;

    public FriendCircleMessageAdapter(Context context, ArrayList<DomainFeed> messages) {
        super(context, messages);
        this.resolver = new ContactResolver(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (8 * density);
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            ImageView avatar = new ImageView(context);
            row.addView(avatar, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            TextView name = new TextView(context);
            name.setTextColor(Color.BLACK);
            texts.addView(name);
            TextView detail = new TextView(context);
            detail.setMaxLines(2);
            detail.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(detail);
            TextView time = new TextView(context);
            time.setTextSize(12);
            texts.addView(time);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        DomainFeed feed = items.get(position);
        ImageView avatar = (ImageView) row.getChildAt(0);
        LinearLayout texts = (LinearLayout) row.getChildAt(1);
        String who = feed.operator;
        Bitmap bitmap = who == null ? null : BitmapCache.getInstance().requestBitmap(who, false, null);
        if (bitmap != null) {
            avatar.setImageBitmap(bitmap);
        } else {
            avatar.setImageResource(R.drawable.qmen);
        }
        String name = who == null ? "" : resolver.resolveName(who);
        ((TextView) texts.getChildAt(0)).setText(TextUtils.isEmpty(name) ? AppUtils.nullToEmpty(who) : name);
        ((TextView) texts.getChildAt(1)).setText(AppUtils.nullToEmpty(feed.getDetail()));
        ((TextView) texts.getChildAt(2)).setText(AppUtils.nullToEmpty(
                TextUtils.isEmpty(feed.optime) ? feed.getCreateTime() : feed.optime));
        return row;
    }
}
