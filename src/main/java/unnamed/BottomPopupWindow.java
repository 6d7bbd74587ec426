/*
 * A full-width popup that lists image folders through an ImageBucketAdapter. The constructor
 * inflates the layout and makes both the window and its content view focusable. It then attaches
 * touch and key listeners that dismiss the popup. updateAdapter fills or refreshes the list, and
 * showAboveView places the popup relative to an anchor view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralreno.cqyd.R;

import java.util.List;

/**
 * 底部弹出菜单
 */
public final class BottomPopupWindow extends PopupWindow {

	private ListView listView;
    private ImageBucketAdapter adapter;

    View contentView;

    public BottomPopupWindow(final Activity context) {
        super(context);

        /** 设置视图内容 */
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.fc_bottom_popwindow, null);

        listView = (ListView) contentView.findViewById(R.id.pop_listview_layout);

        contentView.findViewById(R.id.pop_title);

        setContentView(contentView);
        /** 设置宽高和动画样式 */
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus on the window and on its content view lets PopupKeyListener receive the back key.
        setFocusable(true);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(null);

        /** 监听触屏事件 */
        contentView.setOnTouchListener(new PopupTouchListener(this));

        /** 监听键盘事件 */
        contentView.setOnKeyListener(new PopupKeyListener(this));
    }

    /**
     * The adapter is created only on the first call. Later calls swap in the new list only when it
     * is non-empty, so a null or empty list keeps the previous folders but still triggers a
     * refresh. The item click listener is replaced on every call.
     */
    public void updateAdapter(final Context context, final List<ImageBucket> mData, final AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
        if(adapter == null) {
            adapter = new ImageBucketAdapter(context, mData);
            listView.setAdapter(adapter);
        }else{
        	  if (mData != null && mData.size() > 0) {
                  adapter.setBuckets(mData);
              }
            adapter.notifyDataSetChanged();
        }
    }

    public void showAboveView(View view, int x_offset, int y_offset){
        /** 获取视图在屏幕中的位置 */
        int[] view_loc = new int[2];
        view.getLocationOnScreen(view_loc);
        // x is moved left by half the anchor's width. y is later reduced by the
        // personal_menu_itemwidth dimension so that the popup is drawn above the anchor's top
        // edge.
        view_loc[0] = view_loc[0] - view.getWidth()/2;
        view_loc[1] = view_loc[1];

        /** 显示在视图上方 */
        super.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, view_loc[0],
                view_loc[1] - view.getContext().getResources().getDimensionPixelSize(R.dimen.personal_menu_itemwidth));

    }

}
