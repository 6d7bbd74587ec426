/*
 * Supplies a grid with one badge icon per app in a list, showing each app's name, its notification
 * count looked up by app id, and its icon. Views are reused through a holder stored in the view's
 * tag, and the badge view is created once per inflated layout and then only updated. Icons come
 * from an AppCenterManager built in the constructor, with a default drawable when none is
 * returned.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ralreno.cqyd.R;

import java.util.HashMap;
import java.util.List;

/**
 * 应用中心适配器类，用于管理应用图标。
 */
public final class AppGridAdapter extends BaseAdapter {

    /**
     * 应用图标呈现模板辅助类，便于View的复用及应用中心应用图标模板的管理。
     */
    static final class AppItemHolder {
        /** 包含图标View的LinearLayout */
        LinearLayout iconLayout;
        /** 用于显示应用图标和通知数量的自定义View */
        BadgeIconView badgeView;
    }

    /** 用于加载应用图标 */
    private AppCenterManager iconLoader;

    /** 应用列表数据源 */
    private List<AppInfo> items;
    /** 应用ID及对应应用的通知数量分配表 */
    private HashMap<String, AppAttribute> badges;
    /** 上下文 */
    private Context context;

    public AppGridAdapter(Context context, List<AppInfo> infos,
            HashMap<String, AppAttribute> attrs) {
        this.context = context;
        this.items = infos;
        this.badges = attrs;
        this.iconLoader = new AppCenterManager(context);
    }

    /**
     * 获取应用图标的个数
     */
    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 获取指定位置的应用
     */
    @Override
    public final Object getItem(int p) {
        // Returns null for a position at or past the end of the list, or when there is no list at
        // all.
        return items != null && p < items.size() ? items.get(p) : null;
    }

    /**
     * 获取列表项的ID
     */
    @Override
    public final long getItemId(int p) {
        return p;
    }

    /**
     * 组装呈现应用图标的布局项（或从缓存中获得该项）
     */
    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View contentView = view;
        // Indexes the list directly, relying on the position being below getCount.
        final AppInfo info = items.get(position);

        AppItemHolder holder = null;
        if (contentView == null) {
            // 当前布局项未缓存时加载布局项
            LayoutInflater factory = LayoutInflater.from(context);
            contentView = factory.inflate(R.layout.my_appcentre_item, null);
            holder = new AppItemHolder();
            holder.iconLayout = (LinearLayout) contentView
                    .findViewById(R.id.my_app_item_icon);
            contentView.setTag(holder);
        } else {
            holder = (AppItemHolder) contentView.getTag();
        }
        // 在View中记录位置
        contentView.setTag(R.id.tag_position, position);

        // 向当前布局项的图标布局容器中添加一个iconView，并往该iconView中设置数据
        if (holder.badgeView == null) {
            // A recycled layout keeps its badge view, so one is created and added only the first
            // time; adding on every bind would stack several icons in the same container.
            holder.badgeView = new BadgeIconView(context);
            holder.iconLayout.addView(holder.badgeView);
        }
        holder.badgeView.setName(info.name);

        // 设置应用通知Badge
        int number = 0;
        // Apps missing from the badge map show a count of 0, and the count is always passed as
        // text.
        if (badges.containsKey(info.appId)) {
            number = badges.get(info.appId).notiNum;
        }
        holder.badgeView.setNotiNum(String.valueOf(number));

        // A null from loadIcon falls back to the default drawable, so a recycled view never keeps
        // the previous app's bitmap.
        Bitmap bitmap = iconLoader.loadIcon(info);
        if (bitmap == null) {
            holder.badgeView
                    .setDefaultIcon(com.ralreno.cqyd.R.drawable.baidu);
        } else {
            holder.badgeView.setIconBitmap(bitmap);
        }

        return contentView;
    }
}
