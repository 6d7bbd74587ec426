/*
 * Supplies one page of an app center grid, showing up to four entries of a shared list starting at
 * index page times four. An entry may be an app, whose icon is loaded through ImageLoader from a
 * per-app cache file. It may also be a group of apps, shown as a folder view with up to four small
 * icons and a summed badge, or a text label shown as an add button. Each getView clears and
 * rebuilds the icon container and tags the view with its global position, page and in-page
 * position. It then applies edit-mode styling, marking the entry whose global position equals
 * AppCentreAdapter.selectedPosition.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 应用中心分页适配器类，用于管理某一页中显示的应用及应用组图标。
 */
public final class AppPagerAdapter extends BaseAdapter {

    /**
     * 应用图标呈现模板辅助类，便于View的复用及应用中心应用图标模板的管理。
     */
    static final class PageItemHolder {
        /** 包含图标View的LinearLayout */
        LinearLayout iconLayout;
        /** 用于显示应用组图标和通知数量的自定义View */
        BadgeGroupView folderView;
        /** 用于显示应用图标和通知数量的自定义View */
        BadgeIconView appView;
        /** 选中时显示的标志控件 */
        ImageView indicator;
    }

    /** 每页显示的应用数 */
    private static final int ITEM_COUNT_PER_PAGE = 4;

    /** 是否处于编辑模式中 */
    private boolean editMode;

    /** 用于加载应用图标 */
    private AppCenterManager iconLoader;

    /** 当前页码 */
    private int page;
    /** 应用中心分组列表数据源 */
    private List<Object> items;
    /** 应用ID及对应应用的通知数量分配表 */
    private HashMap<String, AppAttribute> badges;
    /** 上下文 */
    private Context context;

    /** 应用图标的缓存目录 */
    private String cacheDir;

    /**
     * The list is shared by all pages and page selects the slice. No method here changes page,
     * editMode or the badge map after construction, so a new adapter is needed to show different
     * values.
     */
    public AppPagerAdapter(Context context, List<Object> groups, int page,
            boolean isEditMode, HashMap<String, AppAttribute> attrs) {
        this.context = context;
        this.items = groups;
        this.page = page;
        this.editMode = isEditMode;
        this.badges = attrs;
        this.iconLoader = new AppCenterManager(context);
        // 初始化图标缓存目录：包名/pic/app/
        if (AppUtils2.isExternalStorageMounted()) {
            // With external storage mounted, the cache sits under the external storage root;
            // otherwise it sits under the app's files directory. Both paths end in package name,
            // pic, app and a trailing separator, so a file name can be appended directly.
            cacheDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + context.getPackageName()
                    + File.separator + "pic" + File.separator + "app" + File.separator;
        } else {
            cacheDir = MyApplication.getInstance().getApplicationContext()
                    .getFilesDir().getAbsolutePath()
                    + File.separator
                    + context.getPackageName()
                    + File.separator + "pic" + File.separator + "app" + File.separator;
        }

    }

    /**
     * 获取当前页中图标的个数
     */
    @Override
    public final int getCount() {
        // Page size is four: if items exist beyond this page it returns 4, otherwise the
        // remainder. For example, 10 items give 4 for page 0, 4 for page 1 and 2 for page 2 (10 -
        // 8).
        return items == null ? 0
                : items.size() > (page + 1) * ITEM_COUNT_PER_PAGE ? ITEM_COUNT_PER_PAGE
                        : items.size() - page * ITEM_COUNT_PER_PAGE;
    }

    /**
     * 获取当前页中的一项
     */
    @Override
    public final Object getItem(int p) {
        // Maps the in-page index onto the shared list, so p = 1 on page 2 reads item 9.
        return items == null ? null : items.get(page * ITEM_COUNT_PER_PAGE + p);
    }

    /**
     * 获取列表项的ID
     */
    @Override
    public final long getItemId(int p) {
        return p;
    }

    /**
     * 组装呈现应用组图标的布局项（或从缓存中获得该项）
     */
    @Override
    public final View getView(int p, View view, ViewGroup parent) {
        View contentView = view;
        final Object item = items.get(page * ITEM_COUNT_PER_PAGE + p);
        PageItemHolder holder = null;
        if (contentView == null) {
            // 当前布局项未缓存时加载应用组布局项
            LayoutInflater factory = LayoutInflater.from(context);
            contentView = factory.inflate(R.layout.my_appcentre_item, null);
            holder = new PageItemHolder();
            holder.iconLayout = (LinearLayout) contentView
                    .findViewById(R.id.my_app_item_icon);
            holder.indicator = (ImageView) contentView
                    .findViewById(R.id.my_app_item_groupindicator);
            contentView.setTag(holder);
        } else {
            holder = (PageItemHolder) contentView.getTag();
        }
        // 在View中记录全局位置、页码及页内位置
        int position = page * ITEM_COUNT_PER_PAGE + p;
        // These three tags let click handlers recover the entry without asking the adapter: the
        // global index, the page number and the index within the page.
        contentView.setTag(R.id.tag_position, position);
        contentView.setTag(R.id.tag_parent_position, page);
        contentView.setTag(R.id.tag_child_position, p);

        // The same recycled cell may now show a different kind of entry, so old icon views are
        // removed and both holder references cleared; stale references would otherwise be styled
        // below.
        holder.iconLayout.removeAllViews();
        holder.appView = null;
        holder.folderView = null;
        // 向当前布局项的图标布局容器中添加一个iconView，并往该iconView中设置数据
        if (item instanceof AppInfo) {
            holder.appView = new BadgeIconView(context);
            holder.appView.setName(((AppInfo) item).name);
            holder.iconLayout.addView(holder.appView);

            // 由应用ID和图标URL的文件名拼出本地缓存路径并加载图标
            AppInfo temp = ((AppInfo) item);
            String url = temp.iconUrl;
            // The icon file name is the last path segment of iconUrl prefixed with the app id. For
            // example, a URL ending in /a.png for app 12 gives cacheDir + "12_a.png". ImageLoader
            // receives both this local path and the URL.
            String[] split = url.split("/");
            String iconName = split[split.length - 1];
            String fileName = cacheDir + temp.appId + "_" + iconName;
            ImageLoader.getInstance().loadImage(fileName, url, holder.appView.icon, false);

            // 设置应用通知Badge
            if (badges.containsKey(((AppInfo) item).appId)) {
                // The badge is set only when the app has an entry in the map; otherwise no count
                // is set on the new view.
                holder.appView.setNotiNum(String
                        .valueOf(badges.get(((AppInfo) item).appId).notiNum));
            }
        } else if (item instanceof MenuResult) {// 如果是组，则加载组布局
            holder.folderView = new BadgeGroupView(context);
            ((TextView) holder.folderView.findViewById(R.id.name)).setText(((MenuResult) item).title);
            holder.iconLayout.addView(holder.folderView);
            // The folder always has four slots: the first four member apps get their icon or the
            // default drawable, and empty slots get a null bitmap. For example, a group of 2 fills
            // slots 0 and 1 and clears slots 2 and 3.
            for (int loop = 0; loop < 4; ++loop) {
                if (loop < ((MenuResult) item).items.size()) {
                    Bitmap bitmap = iconLoader
                            .loadIcon(((MenuResult) item).items.get(loop));
                    if (bitmap != null) {
                        holder.folderView.setIconBitmap(loop, bitmap);
                    } else {
                        holder.folderView
                                .setDefaultIcon(loop, R.drawable.baidu);
                    }
                } else {
                    holder.folderView.setIconBitmap(loop, null);
                }
            }
            // The group badge sums the counts of all members, not just the four shown. For
            // example, members with counts 3 and 5 plus one unlisted member give 8.
            int noti = 0;
            for (int j = 0; j < ((MenuResult) item).items.size(); ++j) {
                if (badges.containsKey(((MenuResult) item).items.get(j).appId)) {
                    noti += badges.get(((MenuResult) item).items.get(j).appId).notiNum;
                }
            }
            holder.folderView.setNotiNum(String.valueOf(noti));
        } else if (item != null) {
            holder.appView = new BadgeIconView(context);
            holder.appView.setName((String) item);
            holder.iconLayout.addView(holder.appView);
            // 设置应用图标为“加”按钮
            holder.appView.setIconRes(R.drawable.moreapp_add);
        }

        // 如果处于编辑模式中
        if (editMode) {
            // In edit mode only the selected entry is set to normal, with its name hidden and the
            // indicator shown. Every other entry is disabled, with its name shown.
            if (position == AppCentreAdapter.selectedPosition) {
                // 当前布局应该为选中布局
                recycleHolder(holder);
                if (holder.appView != null) {
                    holder.appView.hideName();
                }
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                if (holder.appView != null) {
                    holder.appView.setDisabled();
                }
                if (holder.folderView != null) {
                    holder.folderView.setDisabled();
                }
                if (holder.appView != null) {
                    holder.appView.showName();
                }
                holder.indicator.setVisibility(View.GONE);
            }
        } else {
            // 如果当前不处于编辑模式中，则恢复图标状态且不显示选中标志控件
            recycleHolder(holder);
            // The indicator belongs to the reused layout, so outside edit mode it is hidden to
            // keep a previously selected cell from showing it.
            if (holder.appView != null) {
                holder.appView.showName();
            }
            holder.indicator.setVisibility(View.GONE);
        }

        return contentView;
    }

    /**
     * 重置当前相应holder中所持有的应用业务视图的状态
     * 
     * @param holder View的holder
     */
    private static void recycleHolder(PageItemHolder holder) {
        // Only the view present for the current entry is reset: apps and labels use appView,
        // groups use folderView.
        if (holder.appView != null) {
            holder.appView.setNormal();
        }
        if (holder.folderView != null) {
            holder.folderView.setNormal();
        }
    }
}
