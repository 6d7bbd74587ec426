package com.ralreno.oncon.app.im.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import unnamed.PickedContacts;

/**
 * 消息中心等选人界面底部的已选联系人栏，即 {@link com.ralreno.oncon.app.contactchoose.ChooserSelectedListView}；
 * 另外把选择同步到 PickedContacts（列表据此显示勾选状态）。
 */
public class ChooserSelectedListView extends com.ralreno.oncon.app.contactchoose.ChooserSelectedListView {
    /** 添加按钮的 id，点击它不删除任何人 */
    public static int ignoredViewId = viewId;
    public HorizontalScrollView mHScrollView;

    public ChooserSelectedListView(Context context) {
        super(context);
        mHScrollView = scrollView;
    }

    public ChooserSelectedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHScrollView = scrollView;
    }

    /** 选中：记入 PickedContacts 并加到已选栏。 */
    public final void select(String id, Object item, BaseAdapter adapter) {
        if (id == null || id.length() == 0) {
            return;
        }
        PickedContacts.getInstance().getEntries().put(id, item);
        addItem(id, item, adapter);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** 取消选中。 */
    public final void unselect(String id, BaseAdapter adapter) {
        PickedContacts.getInstance().getEntries().remove(id);
        removeItem(id, adapter);
    }

    /** 清空所有选择。 */
    public final void clear() {
        for (String id : new ArrayList<String>(getSelectedIds())) {
            removeItem(id, null);
        }
        PickedContacts.getInstance().clear();
    }
}
