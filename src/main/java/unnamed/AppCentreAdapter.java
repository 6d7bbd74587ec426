/*
 * Backs an ExpandableListView in which each group row is a grid of up to four consecutive entries
 * from one flat item list, and a group has a single child row only when one of its entries is a
 * MenuResult. The constructor resolves the current enterprise code, employee id and matching
 * member, then prepares row heights. Shared click, long-click and touch listeners read this
 * adapter's package-private fields directly. GroupItemClickListener builds expandedView before
 * expanding a group, and getChildView returns it. The delete callbacks post their results to
 * AppHandler, which updates the stored app records and notifies stateListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.LineGridView;

import java.util.HashMap;
import java.util.List;

public final class AppCentreAdapter extends BaseExpandableListAdapter {

	String userName;
	String enterId;
    /**
     * Child row built by GroupItemClickListener for the last tapped MenuResult; getChildView
     * returns this same view for any group that has a child.
     */
    View expandedView;
	HashMap<String, AppAttribute> iconMap;
	AppCenterManager launcher;
	Activity activity;
	AppHandler handler;
	String enterCode;
	String empId;

	/**
	 * Flat list in display order, read directly by the listeners; entry i sits in group i / 4,
	 * e.g. entry 9 in group 2, and the listeners act on AppInfo, MenuResult and String entries.
	 */
	List<Object> items;
	ExpandableListView listView;
	private MemberDao memberDao;
	int expandedHeight;
	/**
	 * Static, so shared by every adapter instance; listeners set and clear it as groups open and
	 * close, and getGroupView passes it to each new AppPagerAdapter.
	 */
	public static boolean anyExpanded = false;
	public static int selectedPosition;

    /**
     * One params object shared by all expanded grids; GroupItemClickListener rewrites its height
     * before each use.
     */
    AbsListView.LayoutParams itemParams;

    private AbsListView.LayoutParams groupParams;
    private AbsListView.LayoutParams lastGroupParams;

	public AppCentreAdapter(Context context, List<Object> items, ExpandableListView listView,
			HashMap<String, AppAttribute> iconMap) {
		super();

		this.handler = new AppHandler();
		// context must be an Activity, because it is used here for inflation, dialogs and starting
		// screens.
		this.activity = ((Activity) context);
		this.items = items;
		this.listView = listView;
		this.iconMap = iconMap;
		this.memberDao = new MemberDao(UserSession.getInstance().database);
		launcher = new AppCenterManager(activity);

		enterCode = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getEnterCode());
		empId = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getEmpId());

		// When no member matches, userName and enterId stay null and are still passed to launchApp
		// later.
		AppCacheEntry contact = memberDao.findMemberByEnterAndEmpid(enterCode, empId);
		if (contact != null) {
			this.userName = contact.name;
			this.enterId = contact.enterId;
		}
        itemParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                AbsListView.LayoutParams.WRAP_CONTENT);

        // Every group row is 91 dp tall except the last one, which is 90 dp; getGroupView picks
        // between the two.
        groupParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AppUtils.dipToPx(activity, 91));
        lastGroupParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AppUtils.dipToPx(activity, 90));

        expandedHeight = AppUtils.dipToPx(activity, 210);
	}

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Children are synthetic "group|child" strings, e.g. group 2 child 0 gives "2|0";
        // getChildView does not read them.
        return new StringBuilder(String.valueOf(groupPosition)).append("|").append(childPosition)
                .toString();
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                   View convertView, ViewGroup parent) {

        if (getChildrenCount(groupPosition) == 0) {
            return null;
        }

        return expandedView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Checks at most the group's four entries and stops at the end of the list; e.g. with 10
        // items, group 2 checks only entries 8 and 9. One MenuResult is enough for a count of 1.
        boolean hasChildren = false;
        int i = 0;
        while (i < 4) {
            int itemPos = groupPosition * 4 + i;
            if (itemPos >= items.size()) {
                break;
            }
            if (items.get(itemPos) instanceof MenuResult) {
                hasChildren = true;
                break;
            }
            i++;
        }

        return hasChildren ? 1 : 0;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final int getGroupCount() {
		if (items == null) {
			return 0;
		} else {
			// Rounds size / 4 up: 8 items give 2 groups, 9 give 3.
			return items.size() % 4 == 0 ? items.size() / 4 : items.size() / 4 + 1;
		}
	}

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /* 数据组 */
    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GridHolder gridHolder;

        // The inflated row and its GridHolder are reused through the view tag, but data, height,
        // adapter and listeners are reset on every call.
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.activity_app_centre_item, null);
            gridHolder = new GridHolder();

            gridHolder.gridView = (LineGridView) convertView.findViewById(R.id.app_center_item_GV);
            convertView.setTag(gridHolder);
        } else {
            gridHolder = (GridHolder) convertView.getTag();
        }

        gridHolder.gridView.setData(items);
        gridHolder.gridView.groupCount = getGroupCount();

        if (getGroupCount() == groupPosition + 1) {
            gridHolder.gridView.setLayoutParams(lastGroupParams);
        } else {
            gridHolder.gridView.setLayoutParams(groupParams);
        }

        gridHolder.gridView.setAdapter(new AppPagerAdapter(activity, items, groupPosition,
                anyExpanded, iconMap));
        gridHolder.gridView.setOnItemClickListener(groupClickListener);
        gridHolder.gridView.setOnItemLongClickListener(groupLongClickListener);
        gridHolder.gridView.setOnTouchListener(groupTouchListener);

        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private AdapterView.OnItemClickListener groupClickListener  = new GroupItemClickListener(this);
	private AdapterView.OnItemLongClickListener groupLongClickListener  = new GroupItemLongClickListener(this);
	private View.OnTouchListener groupTouchListener  = new CollapseOnTouchListener(this);
	AdapterView.OnItemClickListener childClickListener  = new ChildItemClickListener(this);
	AdapterView.OnItemLongClickListener childLongClickListener  = new ChildItemLongClickListener(this);
	View.OnTouchListener childTouchListener  = new TouchInterceptListener(this);

	public interface StateListener {
		void onStateChanged(boolean state);
	}

	public StateListener stateListener;

	/**
	 * Built with the no-argument Handler constructor in the adapter's constructor, so it runs on
	 * the Looper of the thread that created the adapter; the delete callbacks post to it.
	 */
	final class AppHandler extends Handler {

		private AppHandler() {
			super();
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0: // 删除成功
				// what 0 carries the removed AppInfo: it is deleted from the launcher database,
				// its installStatus is set to "2" and saved through AppStore, then the listener
				// gets true.
				AppInfo app = (AppInfo) msg.obj;

				launcher.getDatabase().deleteApp(app.packageName,
						app.appId);

				app.installStatus = "2";
                AppStore appStore = new AppStore(UserSession.getInstance().database);
				appStore.updateAppStatus(app);
				if (stateListener != null) {
					stateListener.onStateChanged(true);
				}
				break;

			case 1: // 删除失败
				if (stateListener != null) {
					stateListener.onStateChanged(false);
				}
				break;

			default:
				break;
			}
		}
	}

    static final class GridHolder {
        LineGridView gridView;
    }
}
