package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.List;

/**
 * 消息中心的搜索结果：手机联系人（ContactAlias）和企业成员（AppCacheEntry）。
 * 点击切换选中：选中发 3009（obj 为该项），取消发 3010（obj 为号码）。
 */
public final class ChatListAdapter extends ItemListAdapter<Object> {
    private Handler handler;

    public ChatListAdapter(Context context, List items, Handler handler) {
        super(context, items);
        this.handler = handler;
    }

    static String idOf(Object item) {
        if (item instanceof ContactAlias) {
            return ((ContactAlias) item).number;
        } else if (item instanceof AppCacheEntry) {
            return ((AppCacheEntry) item).mobile;
        }
        return "";
    }

    private static String nameOf(Object item) {
        if (item instanceof ContactAlias) {
            return ((ContactAlias) item).name;
        } else if (item instanceof AppCacheEntry) {
            return ((AppCacheEntry) item).name;
        }
        return "";
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.choose_list_item, null);
        }
        view.findViewById(R.id.indexLayout).setVisibility(View.GONE);
        final Object item = items.get(position);
        final String id = idOf(item);
        ((TextView) view.findViewById(R.id.content)).setText(nameOf(item) + "  " + id);
        ImageView icon = (ImageView) view.findViewById(R.id.addgroup_icon);
        Bitmap bitmap = BitmapCache.getInstance().requestBitmap(id, false, null);
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
        } else {
            icon.setImageResource(R.drawable.qmen);
        }
        final ImageView chooser = (ImageView) view.findViewById(R.id.addgroup_chooser);
        chooser.setImageResource(PickedContacts.getInstance().containsKey(id) ? R.drawable.btn_check_on_normal
                : R.drawable.btn_check_off_normal);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = Message.obtain();
                if (PickedContacts.getInstance().containsKey(id)) {
                    msg.what = 3010;
                    msg.obj = id;
                } else {
                    msg.what = 3009;
                    msg.obj = item;
                }
                handler.sendMessage(msg);
            }
        });
        return view;
    }
}
