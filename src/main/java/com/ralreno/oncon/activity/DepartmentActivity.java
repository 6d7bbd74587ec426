/*
 * Shows an enterprise's department tree one level at a time, drilling down when an item is tapped
 * and stepping back through the back key, the title arrow, a go-back button or the popup menu.
 * Each level's list is cached in levelMap and that level's department id in depIdPath, both keyed
 * by the level number as a string, so going up rebuilds the screen from the cache. refreshList
 * builds the shown list, putting a synthetic self entry named "zs" first when the department has
 * direct members; selfEntryHidden records whether that entry was left out, so tap positions map
 * back to the cached list. Departments without children, and the self entry, open MemberActivity.
 * A title button resolves the department's chat room through groupLookup or a network request, and
 * the message handler reacts to room results.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiTaskRunner;
import unnamed.AppUtils;
import unnamed.DeptRoomRelationDao;
import unnamed.Department;
import unnamed.DepartmentAdapter;
import unnamed.DepartmentDao;
import unnamed.DepartmentItemClickListener;
import unnamed.DepartmentLoadCallback;
import unnamed.AppCacheEntry;
import unnamed.GuideFlags;
import unnamed.MemberDao;
import unnamed.NoticeDialog;
import unnamed.PopMenuItem;
import unnamed.StatsReporter;
import unnamed.EventIds;
import unnamed.SessionManager;
import unnamed.TopCenterPopup;
import unnamed.UserSession;

/**
 * 部门的显示页面，以列表形式显示各层级的子部门
 * 
 * 
 */
public class DepartmentActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private TitleView titleView;
    private ListView listView;
    private String enterCode,enterName;
    private DepartmentDao departmentDao;
    /**
     * Child departments of the current level. refreshList fills this from the database when
     * reloadData is true; otherwise onItemClick or goUp sets it before calling refreshList.
     */
    private ArrayList<Department> cachedDepts; //从数据库中查出的该层下的部门
    private DepartmentAdapter adapter;//适配器
    private ArrayList<Department> depList;//列表显示的数据
    private String title="";//当前标题栏标题
    /**
     * Maps a level string such as "0" or "1" to the ArrayList<Department> built for that level,
     * which may start with the "zs" self entry; onItemClick indexes into these lists.
     */
    private HashMap<String, Object> levelMap = new HashMap<String, Object>();//存储不同层级的部门数据，key表示level
    private TopCenterPopup popMenu;
    /**
     * Depth in the tree: 0 is the enterprise root, incremented on drill-down and decremented when
     * going up.
     */
    private int level = 0;//处于那层
    /**
     * "0" is the root department id; the title's left arrow is hidden while it is current.
     */
    private String currentDepId = "0";//当前部门id
    private MemberDao memberDao;
    private ArrayList<AppCacheEntry> members;
    private ArrayList<Department> childDepts;
    private ArrayList<Department> list;
    /**
     * When true, refreshList queries both DAOs for currentDepId. onItemClick sets it false because
     * it has already loaded cachedDepts and members, and refreshList sets it back to true once it
     * has rebuilt the list.
     */
    private boolean reloadData = true;
    /**
     * When true, refreshList builds this level's list and stores it in levelMap and depIdPath;
     * goUp and the go-back button set it false so the stored list is reused unchanged.
     */
    private boolean goup =true;
    private ArrayList<AppCacheEntry> directMembers;
    /**
     * Level string to department id, so going up can restore currentDepId for the parent level.
     */
    private HashMap<String, String> depIdPath = new HashMap<String, String>();
    private Department self;
    /**
     * True when the cached level list starts with the self entry but depList omits it, so tapped
     * position p maps to cached index p + 1.
     */
    private boolean selfEntryHidden=true;
    private DeptRoomRelationDao groupLookup;

    /**
     * Listener for the popup menu built in onCreate, not for the department list, which this
     * activity handles itself.
     */
    private AdapterView.OnItemClickListener itemClickListener = new DepartmentItemClickListener(this);

    /**
     * Created during construction, so it uses the main thread's looper and handleMessage runs on
     * the UI thread.
     */
    private DepartmentMessageHandler messageHandler = new DepartmentMessageHandler();

    /**
     * Static accessors expose private members and goUp to code that holds a reference to this
     * activity.
     */
    public static DepartmentMessageHandler getHandler(DepartmentActivity activity) {
        return activity.messageHandler;
    }

    /**
     * Inner (non-static) handler: what 1 shows a toast, and what 0 expects a room id String in obj
     * and either offers a dialog, opens the group chat or shows a no-room dialog. Other codes are
     * ignored.
     */
    public final class DepartmentMessageHandler extends Handler {
        private DepartmentActivity activity;

        private DepartmentMessageHandler() {
            activity = DepartmentActivity.this;
        }
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
                
                case 1:
                    showToastRes(R.string.dep_circle);
                    break;
                
                case 0: // '\0'
                    String roomId = (String)msg.obj;
                    // A blank id means no room is linked to the department; the dialog receives
                    // the blank id and mode 1.
                    if(AppUtils.isBlank(roomId)) {
                        (new NoticeDialog(activity, getResources().getString(R.string.no_circle_or_create), 1, R.style.CircleSpaceDialog, roomId, UserSession.getInstance().userId)).show();
                    } else if(SessionManager.getInstance().hasGroup(roomId)) {
                        Intent intent = new Intent(activity, IMGroupMessageListActivity.class);
                        intent.putExtra("data", roomId);
                        startActivity(intent);
                    } else {
                        (new NoticeDialog(activity, getResources().getString(R.string.no_exit_room), 0, R.style.CircleSpaceDialog, roomId, UserSession.getInstance().userId)).show();
                    }
                    break;
            }
        }
    }

    public static TopCenterPopup getPopMenu(DepartmentActivity activity) {
        return activity.popMenu;
    }

    public static DeptRoomRelationDao getGroupLookup(DepartmentActivity activity) {
        return activity.groupLookup;
    }

    public static void goUpFrom(DepartmentActivity acti) {
        acti.goUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_department);

        // 获得对象
        listView = (ListView) findViewById(R.id.dep_listview);
        titleView = (TitleView) findViewById(R.id.department_title);
        titleView.setLeftArrowVisible(false);
        // getExtras returns null when the intent carries no extras, so the caller must supply
        // org_enter_code and org_enter_name.
        Bundle bundle = getIntent().getExtras();
        enterCode = bundle.getString("org_enter_code");
        enterName = bundle.getString("org_enter_name");
        titleView.setTitle(enterName);
        groupLookup = new DeptRoomRelationDao(UserSession.getInstance().database);
        // 加载显示列表
        refreshList();

        listView.setOnItemClickListener(this);

        // The item order (go up first, then organization) fixes the positions that
        // itemClickListener receives.
        ArrayList<PopMenuItem> items = new ArrayList<>();
        PopMenuItem item = new PopMenuItem();
        item.title = this.getResources().getString(R.string.org_go_up);
        items.add(item);
        item = new PopMenuItem();
        item.title = this.getResources().getString(R.string.tab_organization);
        items.add(item);

        popMenu = new TopCenterPopup(this);
        popMenu.addItems(items);

        // Makes the centre title image visible; that title area opens popMenu in onClick.
        ImageView img =(ImageView)findViewById(R.id.common_title_IV_center);
        img.setVisibility(View.VISIBLE);
        popMenu.setOnItemClickListener(this.itemClickListener);
    }

    /**
     * Works in three phases: optionally load child departments and members for currentDepId; when
     * goup is set, build this level's list and store it under the level key; then copy the stored
     * list for the current level into depList, dropping the self entry when the department has no
     * direct members.
     */
    private void refreshList() {
        if (reloadData) {
            if (departmentDao == null) {
                departmentDao = new DepartmentDao(UserSession.getInstance().database);
            }
            if (memberDao == null) {
                memberDao = new MemberDao(UserSession.getInstance().database);
            }
            // Either query may return null when nothing is found; the code below treats null as
            // none.
            cachedDepts = departmentDao.findChildDepartmentList(enterCode, currentDepId);
            members = memberDao.findMembersByEnterAndDept(enterCode, currentDepId);//查找下面的员工信息
        }
        if(goup) {
            if(members != null) {//member表有部门下的人员信息
                depIdPath.put(String.valueOf(level), currentDepId);
                self = new Department();
                self.deptId = depIdPath.get(String.valueOf(level));
                // "zs" is the marker that refreshList and onItemClick check to tell the self entry
                // apart from real child departments.
                self.deptName = "zs";
                self.enterCode = enterCode;
                // Stored as text, for example 3 members gives "3".
                self.memNum = members.size() + "";
                list = new ArrayList<Department>();
                list.add(self);//存放该层级本身信息和子部门信息
                if(cachedDepts != null) {
                    list.addAll(cachedDepts);

                } else {
                    // Members exist but there are no child departments, so the member list opens
                    // directly and this screen finishes.
                    Intent intent = new Intent();
                    intent.setClass(this, MemberActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("dep_enter_code", enterCode);
                    bundle.putString("dep_dep_id", currentDepId);
                    bundle.putString("parent", currentDepId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }

            } else {//没有人员 直接显示子部门列表
                // With no members the level list is just the child departments, with no self
                // entry.
                if (cachedDepts != null) {
                    list = cachedDepts;
                    depIdPath.put(String.valueOf(level), currentDepId);
                }
            }

            if (list != null) {//添加本层级的数据到map
                levelMap.put(String.valueOf(level), list);
            }
        }

        if (levelMap != null && levelMap.size() > 0) {
            reloadData = true;
            // depList is cleared and refilled in place because the adapter holds this same list;
            // notifyDataSetChanged then redraws it.
            if (depList == null) {
                depList = new ArrayList<Department>();
            } else {
                depList.clear();
            }
            ArrayList<Department> list = (ArrayList<Department>) levelMap.get(level + "");
            Department selfDep = list.get(0);//取出本层级的选择者
            // Direct members are queried again here. Example: the cached list is [self, A, B] and
            // the query returns null, so depList becomes [A, B] and selfEntryHidden is true, which
            // makes a tap at position 0 resolve to A at cached index 1.
            if ("zs".equals(selfDep.deptName)) {//判断是否要显示选择者包含的员工列表
                memberDao = new MemberDao(UserSession.getInstance().database);
                directMembers = memberDao.findMembersByEnterAndDept(enterCode, selfDep.deptId);//查询部门员工信息并保存，方便后面查看
                if(directMembers == null) {
                    for (int i = 1; i < list.size(); i++) {//不加入选择者自身，加入部门列表
                        depList.add(list.get(i));
                        selfEntryHidden=true;
                    }
                } else {
                    depList.addAll(list);//将选择者自身和子部门信息都放入list
                    selfEntryHidden=false;
                }
            } else {
                depList.addAll(list);
                selfEntryHidden=false;
            }
            
            // The adapter is created once, on the first build; later builds only notify it of the
            // changed contents.
            if (adapter == null) {
                adapter = new DepartmentAdapter(this, depList);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }

    
    @Override
    protected void onResume() {
        super.onResume();
        // Restores the title that onItemClick saved before opening MemberActivity, because
        // onItemClick has already replaced it with the tapped department's name.
        if (!AppUtils.isBlank(title)) {
            titleView.setTitle(title);
        }
    }

    // 清空各层级缓存的数据
    public final void clearLevelCaches() {
        if (levelMap != null) {
            levelMap.clear();
        }
        if (depIdPath != null) {
            depIdPath.clear();
        }
        if (cachedDepts != null) {
            cachedDepts.clear();
        }
        if (childDepts != null) {
            childDepts.clear();
        }
        if (list != null) {
            list.clear();
        }
        if(members != null) {
            members.clear();
        }
        if(directMembers != null) {
            directMembers.clear();
        }
    }

    /**
     * At level 0 this finishes the activity; otherwise it restores the parent level's cached list
     * and id with goup false, so refreshList displays the stored list without overwriting it. The
     * title becomes that department's name, or the enterprise name when there is no match.
     */
    private void goUp() {
        if (level == 0) {
            this.finish();
            levelMap.clear();
            depIdPath.clear();
        } else {
            level--;
            goup=false;
            cachedDepts = (ArrayList<Department>) levelMap.get(level + "");
            currentDepId = depIdPath.get(level + "");
            if (!"0".equals(currentDepId)) {
                titleView.setLeftArrowVisible(true);
            } else {
                titleView.setLeftArrowVisible(false);
            }
            refreshList();
            // departmentDao exists here because the first refreshList call from onCreate created
            // it.
            Department dept = departmentDao.findDepartment(enterCode, currentDepId);
            if(dept != null && !AppUtils.isBlank(dept.deptName)) {
                titleView.setTitle(dept.deptName);
            } else {
                titleView.setTitle(enterName);
            }
        }
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left: {
                goUp();
                break;
            }
            // Same level step as goUp, but leaves the title and arrow unchanged.
            case R.id.dep_go_back: {
                if (level == 0) {
                    this.finish();
                    levelMap.clear();
                    depIdPath.clear();
                } else {
                    level--;
                    this.goup=false;
                    cachedDepts = (ArrayList<Department>) levelMap.get(level + "");
                    currentDepId = depIdPath.get(level + "");
                    refreshList();
                }
                break;
            }
            // Clears every level cache before finishing, so no stale levels remain.
            case R.id.dep_go_home: {
                StatsReporter.report(getApplicationContext(), EventIds.EVENT_GO_HOME, null, null);
                clearLevelCaches();
                finish();
                break;
            }
            // Looks up the chat room linked to the current department. A blank id triggers a
            // network request answered through DepartmentLoadCallback; a known group opens its
            // chat; otherwise a dialog is shown. Exceptions from the request are only printed.
            case R.id.common_title_TV_right: {
                final String depId = currentDepId;
                String roomId = groupLookup.getRoomId(depId, enterCode);
                if (AppUtils.isBlank(roomId)) {
                    final String enterCodeCopy = enterCode;
                    try {
                        new ApiTaskRunner(this, new DepartmentLoadCallback(this, enterCodeCopy)).getDepRoomRelation(enterCodeCopy, UserSession.getInstance().userId,
                                "0", depId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (SessionManager.getInstance().hasGroup(roomId)) {
                    Intent intent=new Intent(this,IMGroupMessageListActivity.class);
                    intent.putExtra("data", roomId);
                    startActivity(intent);
                }else{
                    new NoticeDialog(this,getResources().getString(R.string.no_exit_room),0,R.style.CircleSpaceDialog,roomId,UserSession.getInstance().userId).show();
                }
                break;
            }
            // Shows the menu below the tapped title with a 10-pixel x offset and a y offset read
            // from resources; update applies the focus and outside-touch settings to the popup
            // that is already showing.
            case R.id.common_title_TV_center_linear: {
                popMenu.popupWindow.showAsDropDown(v, 10, popMenu.context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
                popMenu.popupWindow.setFocusable(true);
                popMenu.popupWindow.setOutsideTouchable(true);
                popMenu.popupWindow.update();
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always moves up one level and is consumed; at level 0 goUp finishes the
        // activity.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            goUp();
            return true;
        }
        return false;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        Department selfDept;
        switch (parent.getId()) {
            default:
                break;
            case R.id.dep_listview: {
                Department selectDept = new Department();
                // Converts the adapter position to the cached list index, skipping the hidden self
                // entry.
                if (selfEntryHidden) {
                    selfDept = (Department) ((ArrayList<?>) levelMap.get(level + "")).get(position + 1);
                } else {
                    selfDept = (Department) ((ArrayList<?>) levelMap.get(level + "")).get(position);
                }

                // enterCode is replaced with the tapped entry's code, and later queries on this
                // screen use it.
                enterCode = selfDept.enterCode;
                String depId = selfDept.deptId;
                if (departmentDao == null) {
                    departmentDao = new DepartmentDao(UserSession.getInstance().database);
                }

                if (memberDao == null) {
                    memberDao = new MemberDao(UserSession.getInstance().database);
                }
                if("zs".equals(selfDept.deptName)) {
                    directMembers = memberDao.findMembersByEnterAndDept(enterCode, selfDept.deptId);
                    if(directMembers == null) {
                        showToastRes(R.string.department_no_directly_person);
                        break;
                    } else {
                        title = titleView.getTitle();
                        Intent intent = new Intent();
                        intent.setClass(DepartmentActivity.this, MemberActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("dep_enter_code", enterCode);
                        bundle.putString("dep_dep_id", depId);
                        // The self entry passes "0" as parent, while a department without children
                        // passes its own id at the other MemberActivity launch.
                        bundle.putString("parent", "0");
                        bundle.putString("dep_name",selfDept.deptName);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    childDepts = departmentDao.findChildDepartments(enterCode, depId);//查该部门下的子部门
                    if (childDepts != null) { // 有子部门
                        cachedDepts = childDepts;
                        currentDepId = depId;
                        // members is replaced only when direct members exist; refreshList uses it
                        // to decide whether to add a self entry.
                        directMembers = memberDao.findMembersByEnterAndDept(enterCode,currentDepId);
                        if(directMembers != null)
                            members=directMembers;

                        // level must be incremented before refreshList so the new list is stored
                        // under the child's key. reloadData false keeps the data just loaded, and
                        // goup true makes refreshList store it.
                        level++;
                        reloadData = false;
                        goup =true;
                        refreshList();
                        if(!"0".equals(currentDepId)) {//设置标题显示左箭头
                            titleView.setLeftArrowVisible(true);

                            // The feature guide opens once: the flag is cleared before the guide
                            // activity starts.
                            if(GuideFlags.getInstance().shouldShowGuide()){
                                GuideFlags.getInstance().setShowGuide(false);
                                Intent intent = new Intent(this,NewFuncGuideActivity.class);
                                intent.putExtra("from", 1);
                                startActivity(intent);
                            }
                        }
                    } else {//没有子部门
                        directMembers = memberDao.findMembersByEnterAndDept(enterCode, selfDept.deptId);//查员工
                        if(directMembers == null) {
                            showToastRes(R.string.department_no_person);
                            break;
                        } else {
                            title = titleView.getTitle();
                            Intent intent = new Intent();
                            intent.setClass(DepartmentActivity.this, MemberActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("dep_enter_code", enterCode);
                            bundle.putString("dep_dep_id", depId);
                            bundle.putString("parent", depId);
                            bundle.putString("dep_name",selfDept.deptName);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }
                // Reached only when no toast branch broke out early; onResume later restores the
                // saved title if MemberActivity was opened.
                titleView.setTitle(selfDept.deptName);
                break;
            }
        }//end switch
    }//end onItemClick

}
