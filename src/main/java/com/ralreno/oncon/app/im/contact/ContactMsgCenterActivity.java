package com.ralreno.oncon.app.im.contact;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.CreateGroupActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.manager.MsgSender;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResult;
import unnamed.ContactAlias;
import unnamed.ContactHandler;
import unnamed.ContactManager2;
import unnamed.Conversation;
import unnamed.ChatListAdapter;
import unnamed.GroupChatInfo;
import unnamed.GroupListAdapter;
import unnamed.IndexedContactAdapter;
import unnamed.InitAdapterRunnable;
import unnamed.LoadListRunnable;
import unnamed.LoadSearchRunnable;
import unnamed.SmsInviteConfirmListener;
import unnamed.MsgCenterSearchListener;
import unnamed.SessionManager;
import unnamed.PickedContacts;

/**
 * 消息中心选人：从手机联系人（可搜索，也搜企业成员和会话）中选人，按 intent 的 "launch" 处理所选的人：
 * 1 邀请进群（"groupid"，无群号时同 2）；2 发起聊天（一人单聊，多人建群）；3、4、5 选好后返回
 * （短信、彩信、会议从 PickedContacts 读取）；8 短信邀请；16 推荐公众号（"id"、"name"）；
 * 20 把剪贴板中的图片发给所选的人；21 转发消息（"forward_body"、"forward_type"）；其他带 "title" 的为分享图文。
 */
public class ContactMsgCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public enum Mode {
        /** 手机联系人 */
        LOCAL,
        /** 搜索结果 */
        SEARCH,
        /** 群组（不搜索） */
        GLOBAL
    }

    /** 已选栏的滚动高度基准 */
    public static int viewHeight = 0;
    private static final int DIALOG_INVITE = 1;

    public Mode mode = Mode.LOCAL;
    public Mode lastMode = Mode.LOCAL;
    public String filterText = "";
    public ContactHandler handler;
    public IndexedContactAdapter contactAdapter;
    public ChatListAdapter searchAdapter;
    public GroupListAdapter groupAdapter;
    public ArrayList<SIXmppGroupInfo> groups = new ArrayList<SIXmppGroupInfo>();
    public int groupCount = 0;
    public List<ContactAlias> msgList = new ArrayList<ContactAlias>();
    public TitleView titleBar;

    private int launch;
    private List<ContactAlias> contactList = new ArrayList<ContactAlias>();
    private ArrayList searchList;
    private boolean limitWarned = false;
    private String inviteContent = "";
    private SearchBar searchBar;
    private ListView contactListView;
    private ListView searchListView;
    private FrameLayout contactLayout;
    private FrameLayout searchLayout;
    private ChooserSelectedListView selector;
    private SearchHelper searchHelper = new SearchHelper();

    public static ChooserSelectedListView getSelector(ContactMsgCenterActivity a) {
        return a.selector;
    }

    public static ListView getContactListView(ContactMsgCenterActivity a) {
        return a.contactListView;
    }

    public static ListView getSearchListView(ContactMsgCenterActivity a) {
        return a.searchListView;
    }

    public static View getContactLayout(ContactMsgCenterActivity a) {
        return a.contactLayout;
    }

    public static View getSearchLayout(ContactMsgCenterActivity a) {
        return a.searchLayout;
    }

    public static IndexedContactAdapter getAdapter(ContactMsgCenterActivity a) {
        return a.contactAdapter;
    }

    public static List<ContactAlias> getContactList(ContactMsgCenterActivity a) {
        return a.contactList;
    }

    public static void setContactList(ContactMsgCenterActivity a, List<ContactAlias> list) {
        a.contactList = list;
    }

    public static ArrayList getSearchList(ContactMsgCenterActivity a) {
        return a.searchList;
    }

    public static void setSearchList(ContactMsgCenterActivity a, ArrayList list) {
        a.searchList = list;
    }

    public static SearchHelper getSearchHelper(ContactMsgCenterActivity a) {
        return a.searchHelper;
    }

    public static boolean isLimitWarned(ContactMsgCenterActivity a) {
        return a.limitWarned;
    }

    public static void setLimitWarned(ContactMsgCenterActivity a, boolean warned) {
        a.limitWarned = warned;
    }

    public static void setInviteContent(ContactMsgCenterActivity a, String content) {
        a.inviteContent = content;
    }

    /** 已选的号码，以 separator 连接 */
    public static String getSelectedIds(ContactMsgCenterActivity a, String separator) {
        return TextUtils.join(separator, a.selector.getSelectedIds());
    }

    /** 按姓名或号码筛选手机联系人；空关键字为全部 */
    public static List<ContactAlias> filterContacts(ContactMsgCenterActivity a, String keyword) {
        ArrayList<ContactAlias> contacts = ContactManager2.getInstance(a).searchContacts(keyword == null ? "" : keyword);
        ArrayList<ContactAlias> result = new ArrayList<ContactAlias>();
        for (ContactAlias contact : contacts) {
            if (!TextUtils.isEmpty(contact.sortKey)) {
                result.add(contact);
            }
        }
        return result;
    }

    /** 退出搜索，重新显示联系人列表 */
    public static void refreshList(ContactMsgCenterActivity a) {
        a.searchLayout.setVisibility(View.GONE);
        a.contactLayout.setVisibility(View.VISIBLE);
        a.titleBar.setRightButtonVisible(false);
        if (a.contactAdapter != null) {
            a.showProgress(R.string.loading, true);
            new Thread(new LoadListRunnable(a, a.filterText)).start();
        }
    }

    public final void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public final void startSearch() {
        String keyword = searchBar.searchEdit.getText().toString().trim();
        if (keyword.length() == 0) {
            return;
        }
        if (mode != Mode.SEARCH) {
            lastMode = mode;
        }
        mode = Mode.SEARCH;
        showProgress(R.string.loading, true);
        new Thread(new LoadSearchRunnable(this, keyword)).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launch = getIntent().getIntExtra("launch", 2);
        handler = new ContactHandler(this);
        inviteContent = getString(R.string.group_invite_sms_content);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleView(this);
        titleBar.setTitle(getString(R.string.message_center));
        titleBar.setRightButtonVisible(false);
        root.addView(titleBar);
        searchBar = new SearchBar(this);
        searchBar.searchListener = new MsgCenterSearchListener(this);
        root.addView(searchBar);

        contactLayout = new FrameLayout(this);
        contactListView = new ListView(this);
        contactLayout.addView(contactListView);
        root.addView(contactLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        searchLayout = new FrameLayout(this);
        searchListView = new ListView(this);
        searchLayout.addView(searchListView);
        searchLayout.setVisibility(View.GONE);
        root.addView(searchLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        if (launch == 2) {
            // 发起聊天时也可以直接进入已有的群
            ListView groupListView = new ListView(this);
            groups = SessionManager.getInstance().getContactGroups();
            groupCount = groups.size();
            groupAdapter = new GroupListAdapter(this, groups);
            groupListView.setAdapter(groupAdapter);
            groupListView.setOnItemClickListener(this);
            root.addView(groupListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        selector = new ChooserSelectedListView(this);
        selector.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        root.addView(selector, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        viewHeight = getResources().getDisplayMetrics().heightPixels;

        // 调用的界面已选的人（如短信收件人）先显示为已选
        for (java.util.Map.Entry<String, Object> entry : new ArrayList<java.util.Map.Entry<String, Object>>(
                PickedContacts.getInstance().getEntries().entrySet())) {
            selector.addItem(entry.getKey(), entry.getValue(), null);
        }
        showProgress(R.string.loading, true);
        new Thread(new InitAdapterRunnable(this)).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, IMGroupMessageListActivity.class);
        intent.putExtra("data", groups.get(position).groupid);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.sendEmptyMessage(3013);
    }

    private void confirm() {
        final ArrayList<String> ids = selector.getSelectedIds();
        if (ids.isEmpty()) {
            return;
        }
        final String groupId = getIntent().getStringExtra("groupid");
        if (launch == 1 && !TextUtils.isEmpty(groupId)) {
            inviteToGroup(groupId, ids);
        } else if (launch == 1 || launch == 2) {
            if (ids.size() == 1) {
                Intent intent = new Intent(this, IMMessageListActivity.class);
                intent.putExtra("data", ids.get(0));
                startActivity(intent);
                PickedContacts.getInstance().clear();
            } else {
                // 建群界面读取 PickedContacts 中的人并加入新群
                Intent intent = new Intent(this, CreateGroupActivity.class);
                intent.putExtra("launch", 1);
                startActivity(intent);
            }
            finish();
        } else if (launch == 8) {
            handler.sendEmptyMessage(3026);
        } else if (launch == 16) {
            sendToSelected(ids);
        } else if (launch == 20 || launch == 21) {
            sendToSelected(ids);
        } else if (getIntent().hasExtra("title")) {
            sendToSelected(ids);
        } else {
            // 短信、彩信、会议等：所选的人留在 PickedContacts 中，由调用的界面读取
            finish();
        }
    }

    private void inviteToGroup(final String groupId, final ArrayList<String> ids) {
        showProgress(R.string.loading, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                GroupChatInfo group = SessionManager.getInstance().getGroup(groupId);
                final boolean invited = group != null && group.inviteMembers(ids);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        PickedContacts.getInstance().clear();
                        if (!invited) {
                            showToastRes(R.string.im_invite_fail);
                            return;
                        }
                        String next = getIntent().getStringExtra("nextactivity");
                        if (!TextUtils.isEmpty(next)) {
                            Intent intent = new Intent();
                            intent.setClassName(ContactMsgCenterActivity.this, next);
                            intent.putExtra("data", groupId);
                            startActivity(intent);
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    /** 推荐公众号、转发图片或消息、分享图文给所选的人，结果以 3025 交给 handler。 */
    private void sendToSelected(final ArrayList<String> ids) {
        final Intent extras = getIntent();
        String clip = null;
        if (launch == 20) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clip = clipboard.getText() == null ? null : clipboard.getText().toString();
        }
        final String imagePath = clip;
        showProgress(R.string.loading, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                OnconIMCore core = OnconIMCore.getInstance();
                SIXmppThreadInfo.Type p2p = SIXmppThreadInfo.Type.P2P;
                boolean sent = true;
                for (String to : ids) {
                    Object message;
                    if (launch == 16) {
                        message = core.sendPublicAccountNameCardMessage(to, extras.getStringExtra("name"),
                                extras.getStringExtra("id"), p2p);
                    } else if (launch == 20) {
                        message = imagePath == null ? null : core.sendImageMessage(to, imagePath, false, p2p);
                    } else if (launch == 21) {
                        message = MsgSender.getInstance().forwardMessage(extras.getStringExtra("forward_body"), to, p2p,
                                (SIXmppMessage.ContentType) extras.getSerializableExtra("forward_type"));
                    } else {
                        // the core hands these on in MsgSender's order: image, detail url, public account, author
                        message = core.sendImageTextMessage(to, extras.getStringExtra("title"),
                                extras.getStringExtra("brief"), extras.getStringExtra("image_url"),
                                extras.getStringExtra("detail_url"), extras.getStringExtra("pub_account"),
                                extras.getStringExtra("author"), p2p);
                        String text = extras.getStringExtra("share_text");
                        if (message != null && !TextUtils.isEmpty(text)) {
                            core.sendTextMessage(to, text, p2p);
                        }
                    }
                    sent = sent && message != null;
                }
                ApiResult result = new ApiResult();
                result.code = sent ? "0" : "1";
                Message msg = handler.obtainMessage(3025, result);
                handler.sendMessage(msg);
                handler.sendEmptyMessage(9999);
            }
        }).start();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_INVITE) {
            return new AlertDialog.Builder(this).setTitle(R.string.im_sms_invite_title).setMessage(inviteContent)
                    .setPositiveButton(R.string.confirm, new SmsInviteConfirmListener(this))
                    .setNegativeButton(R.string.cancel, null).create();
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (id == DIALOG_INVITE) {
            ((AlertDialog) dialog).setMessage(inviteContent);
        }
    }

    /** 搜索最近会话中名称或号码匹配的单聊对象。 */
    public final class SearchHelper {
        public final List<ContactAlias> search(String keyword) {
            ArrayList<ContactAlias> result = new ArrayList<ContactAlias>();
            for (Conversation conversation : new ArrayList<Conversation>(SessionManager.getInstance().getSessions().values())) {
                if (conversation.getType() != Conversation.ChatType.P2P) {
                    continue;
                }
                String name = conversation.getName() == null ? "" : conversation.getName();
                if (name.contains(keyword) || conversation.getId().contains(keyword)) {
                    ContactAlias alias = new ContactAlias();
                    alias.name = name;
                    alias.number = conversation.getId();
                    alias.sortKey = name.length() > 0 ? name.substring(0, 1) : "#";
                    result.add(alias);
                }
            }
            return result;
        }
    }
}
