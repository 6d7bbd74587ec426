package com.ralreno.oncon.app.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 个人通讯录联系人列表（按字母索引定位用 setSelection）。
 */
public class IMPerContactListView extends ListView {
    public IMPerContactListView(Context context) {
        super(context);
    }

    public IMPerContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
