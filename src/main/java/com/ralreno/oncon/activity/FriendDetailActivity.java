/*
 * Shows one phone contact's details: name, customer label, head picture, mobile list, a
 * chat-or-invite button, friend-circle photos and a pin toggle. onCreate reads the intent extras,
 * fills views from local caches, and starts background work: two Runnables on plain threads, a
 * ReportTask, a remark lookup and a bitmap request. Results come back as Messages to the one
 * ActivityHandler, where later view updates are made. The message codes tie the parts together: 0
 * for the head bitmap, 1 to 3 for register status, 10 for the network badge, 13 for domain photos,
 * 16 and 17 for pin results, and the others for invite and attention toasts. attentionState and
 * isTopContact are shared state that onClick reads to decide what the right title button and the
 * pin icon do.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.core.sip.http.NetworkGetManager;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppCacheEntry;
import unnamed.AppConfig;
import unnamed.ApiResult;
import unnamed.ApiTaskRunner;
import unnamed.AppUtils;
import unnamed.BitmapCache;
import unnamed.CustomerInfoLoader;
import unnamed.ContactResolver;
import unnamed.DefaultContactActionHelper;
import unnamed.FriendDomainClickListener;
import unnamed.DomainPhoto;
import unnamed.FriendAvatarListener;
import unnamed.MyyuleApi;
import unnamed.FriendDetailCallbackStub;
import unnamed.FriendDetailFetchTask;
import unnamed.FriendDetailLoader;
import unnamed.FriendDetailResultListener;
import unnamed.FriendRemarkListener;
import unnamed.ImageLoader;
import unnamed.MemberDao;
import unnamed.MobileListAdapter;
import unnamed.NetworkChecker;
import unnamed.RegisterStatusRegistry;
import unnamed.Sender;
import unnamed.TopContact;
import unnamed.TopContactDao;
import unnamed.UserSession;
import unnamed.XmlSender;

/**
 * 通讯录联系人详情
 */
public class FriendDetailActivity extends BaseActivity implements BitmapCache.OnBitmapLoaded, RegisterStatusRegistry.RegisterStatusCallback {
    private ImageView headPicView;
    private TextView nameView;
    public LinearLayout labelLayout;
    private TextView labelView;
    private TextView networkView;
    private TextView chatOrInviteView;
    private TextView inviteTextView;
    /**
     * Shown and hidden together with labelLayout, so the separator appears only when a label is
     * shown.
     */
    private View dividerView;

    private ListView mobileListView;
    private MobileListAdapter mobileAdapter;

    private TitleView titleView;
    /**
     * Created during field initialisation, which runs as the activity is constructed on the main
     * thread, so the no-argument Handler binds to the main looper and handleMessage may touch
     * views.
     */
    private ActivityHandler messageHandler = new ActivityHandler(this);

    /**
     * Holds REGISTERED or UNREGISTERED only: an unknown status is also stored as UNREGISTERED. The
     * right title button opens settings only when this is REGISTERED.
     */
    private String attentionState;
    private MemberDao contactDataManager;

    private LinearLayout personDomainLayout;

    private ImageView friendAvatar1;
    private ImageView friendAvatar2;
    private ImageView friendAvatar3;

    /**
     * Key used for the bitmap cache, remarks, register status, the report request and pin
     * operations. It is the raw extra for friend-circle entries and the normalized form otherwise,
     * so it can differ from mobile.
     */
    public String phoneNumber;
    /**
     * Raw "mobile" extra as received; used for the member lookup, the ContactResolver check and
     * the SMS invite, not the normalized number.
     */
    private String mobile;

    private CustomerInfoLoader attentionHelper;

    private TopContactDao topContactManager;//置顶联系人数据库操作对象
    private ImageView addTopContactView;
    /**
     * Set from the pin query result (message 17) and flipped only when a pin change succeeds
     * (message 16); onClick uses it to choose op code "0" or "1".
     */
    private boolean isTopContact;

    private AlertDialog.Builder dialogBuilder;
    private String contactName;

    /**
     * Public so that the listener classes given this activity can check connectivity too.
     */
    public NetworkChecker networkChecker;

    public MyyuleApi avatarLoader;

    /**
     * When true, the back button starts the main screen instead of finishing, so a contact opened
     * from a scan does not return to the scanner.
     */
    private boolean fromQrCode;

    /**
     * Static accessors expose private views to code outside the class that holds an activity
     * reference.
     */
    public static TextView getLabelView(FriendDetailActivity activity) {
        return activity.labelView;
    }

    public static View getDividerView(FriendDetailActivity activity) {
        return activity.dividerView;
    }

    /**
     * Builds the screen, then fills it in two stages: synchronous reads from local caches and
     * databases right away, and asynchronous results that arrive later through messageHandler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new DefaultContactActionHelper(this);
        attentionHelper = new CustomerInfoLoader(this);
        networkChecker = new NetworkChecker(this);
        contactDataManager = new MemberDao(UserSession.getInstance().db);
        avatarLoader = new MyyuleApi(this, new FriendDetailCallbackStub(this));
        // Must run before the findViewById calls below, or they would all return null.
        setContentView(R.layout.friend_detail);

        titleView = (TitleView) findViewById(R.id.title);
        headPicView = (ImageView) findViewById(R.id.detail_headpic);
        nameView = (TextView) findViewById(R.id.detail_name);
        labelView = (TextView)findViewById(R.id.labelDetail);
        chatOrInviteView = (TextView) findViewById(R.id.friend_detail_TV_ChatOrInvite);//聊天、邀请按钮
        labelLayout = (LinearLayout) findViewById(R.id.labelLayout);
        inviteTextView = (TextView) findViewById(R.id.InviteText_TV);//邀请提示文案
        mobileListView = (ListView) findViewById(R.id.friend_detail_LV_mobile);
        dividerView = findViewById(R.id.drvier_view);
        personDomainLayout = (LinearLayout) findViewById(R.id.person_domain);
        friendAvatar1 = (ImageView) findViewById(R.id.fc_item_item1);
        friendAvatar2 = (ImageView) findViewById(R.id.fc_item_item2);
        friendAvatar3 = (ImageView) findViewById(R.id.fc_item_item3);
        addTopContactView = (ImageView) findViewById(R.id.friend_detail_add_Top_contact);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.sip_status_invalid);
        dialogBuilder.setCancelable(true);
        networkView = (TextView) findViewById(R.id.network);
        //置顶联系人处理逻辑
        topContactManager = new TopContactDao(UserSession.getInstance().db);
        //data
        mobile = getIntent().getStringExtra("mobile");
        // Friend-circle numbers are used as given; every other source goes through
        // normalizeMobileNumber before it becomes the lookup key.
        if (getIntent().getBooleanExtra("isFriendCircle",false))
        {
            phoneNumber = mobile;
        }else {
            phoneNumber = AppUtils.normalizeMobileNumber(mobile);
        }
        contactName = getIntent().getStringExtra("name");
        fromQrCode = getIntent().getBooleanExtra("isQRCode", false);
        nameView.setText(contactName);
        //客户标签
        {
            // Runs off the main thread with the normalized number, so it must not change views
            // directly.
            new Thread(new FriendDetailLoader(this,phoneNumber)).start();
        }

        //查询web客户标签 【综合管家的备注】
        if(networkChecker.isNetworkAvailable()){
            attentionHelper.load(phoneNumber, new FriendRemarkListener(this));
        }else{
            String remark = MyApplication.getInstance().appController.getCustomerLabel(phoneNumber);
            if("".equals(remark)){
                labelLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }else{
                labelView.setText(remark);
                labelLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
            }
        }
        // With a blank number, no adapter is set and the head picture keeps the layout's default.
        if (!AppUtils.isBlank(phoneNumber)) {
            List<String> mobileList = new ArrayList<String>();
            // The raw number is listed only if ContactResolver recognises it, so the adapter can
            // get an empty list.
            if (ContactResolver.isContact(mobile)){
                mobileList.add(mobile);
            }
            //head pic
            Bitmap bitmap = BitmapCache.getInstance().requestBitmap(phoneNumber, false, null);
            if (bitmap != null) {
                headPicView.setImageBitmap(bitmap);
            } else {
                headPicView.setImageResource(R.drawable.qmen);
            }
            BitmapCache.getInstance().requestBitmap(phoneNumber, true, FriendDetailActivity.this);
            //mobile
            mobileAdapter = new MobileListAdapter(this, mobileList, contactName);
            mobileListView.setAdapter(mobileAdapter);
        }

        //根据注册状态来显示
        RegisterStatusRegistry dataManager = new RegisterStatusRegistry(this, UserSession.getInstance().db);
        dataManager.setCallback(this);
        String status = dataManager.getRegisterStatus(phoneNumber);
        if (RegisterStatusRegistry.REGISTERED.equals(status)) {
            Message msg = new Message();
            msg.what = 1;
            messageHandler.sendMessage(msg);
            attentionState = RegisterStatusRegistry.REGISTERED;
        } else if (RegisterStatusRegistry.UNREGISTERED.equals(status)) {
            Message msg = new Message();
            msg.what = 2;
            messageHandler.sendMessage(msg);
            attentionState = RegisterStatusRegistry.UNREGISTERED;
        } else {
            Message msg = new Message();
            msg.what = 3;
            messageHandler.sendMessage(msg);
            attentionState = RegisterStatusRegistry.UNREGISTERED;
        }

        //查询本地联系人
        AppCacheEntry member = contactDataManager.findMemberByMobile(mobile);
        String name = null;
        String labels = null;
        String avatar = null;
        if (null != member) {
            name = member.name;
            labels = member.labels;
            avatar = member.avatar;
            String alias = member.alias;
            contactName = alias;
        }

        // Runs in the background; its only visible effect is message 10, which shows the network
        // badge.
        new ReportTask().execute();
        //查询好友属性
        {
            // Second background Runnable with the normalized number; like the loader above, it
            // runs on a plain thread.
            new Thread(new FriendDetailFetchTask(this,phoneNumber)).start();
        }
        /**跳转好友主页*/
        personDomainLayout.setOnClickListener(new FriendDomainClickListener(this));
    }

    @Override
    public final void onBatchResult(List<String[]> appList) {

    }

    /**
     * Sends the contact's number to the report URL. If the reply status is "200" and the network
     * is 3g, 4g or wifi in any letter case, it posts message 10. For example, status "200" with
     * network "WiFi" posts it; "2g" or status "500" does not. The return value is always "" and
     * onPostExecute is empty.
     */
    final class ReportTask extends AsyncTask {
        /**
         * Captured at construction so the background thread reads phoneNumber and the handler from
         * the activity that started the task.
         */
        final private FriendDetailActivity owner;

        @Override
        protected final void onProgressUpdate(Object... values) {
        }

        @Override
        protected final void onPostExecute(Object o) {
        }

        @Override
        protected final Object doInBackground(Object... params) {
            return fetchReport();
        }

        ReportTask() {
            super();
            owner = FriendDetailActivity.this;
        }

        private String fetchReport() {
            String result = "";
            try {
                String url = MyApplication.getInstance().getString(R.string.url_report_request);
                NetworkGetManager model = new NetworkGetManager(owner.phoneNumber);
                Sender sender = XmlSender.getInstance(url);
                // A 5000 ms timeout bounds how long the background thread waits; a null stream
                // skips parsing and posts nothing.
                sender.setTimeout(5000);
                InputStream is;
                if ((is = sender.send(model.toString())) != null) {
                    model.response(is);
                    String status = model.getStatus();
                    result = status;
                    // The network field is read only after the status check passes. result is then
                    // reused to hold the network value for the comparisons.
                    if (!TextUtils.isEmpty(result) && "200".equals(result)) {
                        String network = model.getNetwork();
                        result = network;
                        if ("3g".equalsIgnoreCase(network) || "4g".equalsIgnoreCase(result) || "wifi".equalsIgnoreCase(result))
                            FriendDetailActivity.messageHandler(owner).obtainMessage(10).sendToTarget();
                    }
                }
            } catch (Exception ex) {
                // Any failure is logged and swallowed, so the network badge simply stays hidden.
                Log.e("com.ralreno.cqyd", ex.getMessage(), ex);
            }

            return "";
        }
    }

    /**
     * Runs on the main looper and is the single place where asynchronous results change the views.
     * It keeps a weak reference, read for each message, and a strong owner. Cases 13 and 16 use
     * the outer activity's fields directly instead of the weak reference.
     */
    public final class ActivityHandler extends Handler {
        private WeakReference<FriendDetailActivity> activityRef;
        final private FriendDetailActivity owner;

        ActivityHandler(FriendDetailActivity activity) {
            super();
            owner = FriendDetailActivity.this;
            this.activityRef = new WeakReference<FriendDetailActivity>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            FriendDetailActivity activity = activityRef.get();
            switch (msg.what) {
                // A null payload means the load produced no bitmap: the cache is read again and
                // the qmen placeholder is used if it is still empty.
                case 0://其他联系人头像
                    if (msg.obj == null) {
                        Bitmap bitmap = BitmapCache.getInstance().requestBitmap(activity.phoneNumber, false, null);
                        if (bitmap != null) {
                            activity.headPicView.setImageBitmap(bitmap);
                        } else {
                            activity.headPicView.setImageResource(R.drawable.qmen);
                        }
                    } else {
                        activity.headPicView.setImageBitmap((Bitmap) msg.obj);
                    }
                    break;
                // The scan icon is put on the right title button only when the contact is not the
                // logged-in user's own number.
                case 1://已注册
                    activity.chatOrInviteView.setText(R.string.chat);
                    activity.chatOrInviteView.setClickable(true);
                    activity.inviteTextView.setVisibility(View.GONE);
                        if(!activity.phoneNumber.equals(UserSession.getInstance().userPhone)){
                            activity.titleView.setRightImage(R.drawable.ic_scan);
                    }
                    break;
                case 2://未注册，邀请
                    activity.chatOrInviteView.setText(R.string.invite);
                    activity.chatOrInviteView.setClickable(true);
                    activity.inviteTextView.setVisibility(View.VISIBLE);
                    break;
                // An unknown status gets the same invite state as an unregistered one.
                case 3://未注册，邀请
                    activity.chatOrInviteView.setText(R.string.invite);
                    activity.chatOrInviteView.setClickable(true);
                    activity.inviteTextView.setVisibility(View.VISIBLE);
                    break;
                case 5://邀请
                    ApiResult result = (ApiResult) msg.obj;
                    // Result code "0" means success; any other code, including null, shows the
                    // fail toast.
                    if ("0".equals(result.code)) {// 成功
                        activity.showToast(activity.getString(R.string.invite) + activity.getString(R.string.success));
                    } else {
                        activity.showToast(activity.getString(R.string.invite) + activity.getString(R.string.fail));
                    }
                    break;
                // Cases 6 to 9 end a progress display started elsewhere, and each hides it before
                // its toast.
                case 6:
                    activity.hideProgress();
                    activity.showToastRes(R.string.attention_add_suc);
                    break;

                case 7:
                    activity.hideProgress();
                    activity.showToastRes(R.string.attention_add_fail);
                    break;

                case 8:
                    activity.hideProgress();
                    activity.showToastRes(R.string.attention_cancel_suc);
                    break;

                case 9:
                    activity.hideProgress();
                    activity.showToast(activity.getString(R.string.cancel_attention) + activity.getString(R.string.fail));
                    break;

                case 10:
                    activity.networkView.setVisibility(View.VISIBLE);
                    break;

                // Both paths hide the progress and show the same add-failed toast, whether or not
                // an error code came with it.
                case 11:
                    String errorCode = (String) msg.obj;
                    if (!AppUtils.isBlank(errorCode)) {
                        activity.hideProgress();
                        activity.showToastRes(R.string.attention_add_fail);
                        break;
                    }

                    activity.hideProgress();
                    activity.showToastRes(R.string.attention_add_fail);
                    break;

                case 12:
                    String errorCode1 = (String) msg.obj;
                    if (!AppUtils.isBlank(errorCode1)) {
                        activity.hideProgress();
                        activity.showToast(activity.getString(R.string.cancel_attention)
                                + activity.getString(R.string.fail));
                        break;
                    }
                    activity.hideProgress();
                    activity.showToast(activity.getString(R.string.cancel_attention)
                            + activity.getString(R.string.fail));
                    break;
                // Shows up to three friend-circle thumbnails. Visibility is set for lists of 0 to
                // 3 items; a longer list leaves the visibility as it was but still loads only
                // indices 0 to 2. For example, a list of 2 shows slots 1 and 2, hides slot 3, and
                // loads entries 0 and 1. A null entry is skipped and its slot keeps its old image.
                // A null list hides all three.
                case 13:
                    List<DomainPhoto> list = (ArrayList<DomainPhoto>) msg.obj;


                    if (list != null) {
                        if (list.size() == 0){
                            friendAvatar1.setVisibility(View.GONE);
                            friendAvatar2.setVisibility(View.GONE);
                            friendAvatar3.setVisibility(View.GONE);
                        }

                        if (list.size() == 1){
                            friendAvatar1.setVisibility(View.VISIBLE);
                            friendAvatar2.setVisibility(View.GONE);
                            friendAvatar3.setVisibility(View.GONE);
                        }else if (list.size() == 2){
                            friendAvatar1.setVisibility(View.VISIBLE);
                            friendAvatar2.setVisibility(View.VISIBLE);
                            friendAvatar3.setVisibility(View.GONE);
                        }else if (list.size() == 3){
                            friendAvatar1.setVisibility(View.VISIBLE);
                            friendAvatar2.setVisibility(View.VISIBLE);
                            friendAvatar3.setVisibility(View.VISIBLE);
                        }

                        for (int i = 0; i < list.size(); i++) {
                            DomainPhoto domainPhoto = list.get(i);
                            if (domainPhoto != null) {
                                if (i == 0) {
                                    // iconUrl starts with a fixed prefix and so is never blank;
                                    // only a blank thumb path switches to defaultpic. iconPath is
                                    // the local cache file the loader uses.
                                    String iconUrl = "http://media2.example/" + domainPhoto.getThumb();

                                    String iconPath = AppConfig.IMAGE_CACHE_PATH
                                            + domainPhoto.getThumb();
                                    // Loader failures are swallowed, and the slot keeps whatever
                                    // image it had.
                                    try {
                                        ImageLoader imageLoader = ImageLoader.getInstance();
                                        if (AppUtils.isBlank(iconUrl) || AppUtils.isBlank(domainPhoto.getThumb())) {
                                            friendAvatar1.setImageResource(R.drawable.defaultpic);
                                        } else {
                                            FriendAvatarListener listener =  new FriendAvatarListener(owner,friendAvatar1);
                                            imageLoader.loadImage(iconUrl, iconPath,
                                                    listener);
                                        }

                                    }catch (Exception e){

                                    }


                                } else if (i == 1) {
                                    String iconUrl = "http://media2.example/" + domainPhoto.getThumb();

                                    String iconPath = AppConfig.IMAGE_CACHE_PATH
                                            + domainPhoto.getThumb();
                                    try {
                                        ImageLoader imageLoader = ImageLoader.getInstance();

                                        if (AppUtils.isBlank(iconUrl) || AppUtils.isBlank(domainPhoto.getThumb())) {
                                            friendAvatar2.setImageResource(R.drawable.defaultpic);
                                        } else {
                                            FriendAvatarListener listener1 =  new FriendAvatarListener(owner,friendAvatar2);
                                            imageLoader.loadImage(iconUrl, iconPath,
                                                    listener1);
                                        }
                                    }catch (Exception e){

                                    }

                                } else if (i == 2) {
                                    String iconUrl = "http://media2.example/" + domainPhoto.getThumb();

                                    String iconPath = AppConfig.IMAGE_CACHE_PATH
                                            + domainPhoto.getThumb();
                                    try {
                                        ImageLoader imageLoader = ImageLoader.getInstance();

                                        if (AppUtils.isBlank(iconUrl) || AppUtils.isBlank(domainPhoto.getThumb())) {
                                            friendAvatar3.setImageResource(R.drawable.defaultpic);
                                        } else {
                                            FriendAvatarListener listener2 =  new FriendAvatarListener(owner,friendAvatar3);
                                            imageLoader.loadImage(iconUrl, iconPath,
                                                    listener2);
                                        }
                                    }catch (Exception e){

                                    }


                                }


                            }

                        }

                    } else {
                        friendAvatar1.setVisibility(View.GONE);
                        friendAvatar2.setVisibility(View.GONE);
                        friendAvatar3.setVisibility(View.GONE);
                    }
                    break;
                // Result of a pin or unpin request. On code "0" with the contact pinned, it unpins
                // locally: the row is deleted and the icon becomes contact_add. Otherwise it saves
                // the returned contacts, but only if the list is non-empty, else it shows the
                // info-incomplete toast. The change broadcast is sent for every code "0" result.
                // Codes "1" to "3" show their toasts, and other codes are silent.
                case 16: {
                    ApiResult result1 = (ApiResult) msg.obj;
                    if ("0".equals(result1.code)) {//操作成功
                        if (isTopContact) {//将联系人取消
                            addTopContactView.setImageResource(R.drawable.contact_add);
                            isTopContact = false;
                            topContactManager.deleteTopContact(phoneNumber);
                            activity.showToastRes(R.string.cancel_top_contact_success);
                        } else {//有返回的置顶联系人则保存，否则提示信息不全
                            ArrayList<TopContact> topContacts = (ArrayList<TopContact>) result1.getResult();
                            if (topContacts != null && topContacts.size() > 0) {
                                addTopContactView.setImageResource(R.drawable.contact_cancel);
                                isTopContact = true;
                                topContactManager.saveTopContacts(topContacts);
                                activity.showToastRes(R.string.set_top_contact_success);
                            } else {
                                activity.showToastRes(R.string.top_contact_info_not_full);
                            }
                        }
                        //发送广播，置顶联系人改变
                        Intent topContactChanged = new Intent("ONCON_TOPCONTACT_CHANGEED");
                        MyApplication.getInstance().sendBroadcast(topContactChanged);
                    } else if ("1".equals(result1.code)) {
                        activity.showToastRes(R.string.fail);
                    } else if ("2".equals(result1.code)) {
                        activity.showToastRes(R.string.req_param_error);
                    } else if ("3".equals(result1.code)) {
                        activity.showToastRes(R.string.opt_type_error);
                    }
                    break;
                }

                // Result of the initial pin query. Any count other than "0", null included, marks
                // the contact as pinned. For example, "2" gives isTopContact true and the
                // contact_cancel icon.
                case 17: {
                    ApiResult appResult = (ApiResult) msg.obj;
                    if ("0".equals(appResult.code)) {//查询是否为置顶联系人
                        String count = (String) appResult.getResult();
                        isTopContact = !"0".equals(count);
                        if (isTopContact) {
                            addTopContactView.setImageResource(R.drawable.contact_cancel);
                        } else {
                            addTopContactView.setImageResource(R.drawable.contact_add);
                        }
                    } else if ("1".equals(appResult.code)) {
                        activity.showToastRes(R.string.fail);
                    } else if ("2".equals(appResult.code)) {
                        activity.showToastRes(R.string.req_param_error);
                    } else if ("3".equals(appResult.code)) {
                        activity.showToastRes(R.string.opt_type_error);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Sends a one-element list with only the phone set, together with the op code. The reply goes
     * to FriendDetailResultListener, and local state changes only when message 16 reports success.
     */
    private void changeAttention(String optCode) {
        ArrayList<TopContact> topContacts = new ArrayList<TopContact>();
        TopContact topContact = new TopContact();
        topContact.phone = phoneNumber;
        topContacts.add(topContact);
        ApiTaskRunner dao = new ApiTaskRunner(this, new FriendDetailResultListener(this));
        dao.setFrequentContacts(topContacts, optCode);
    }

    /**
     * Dispatches clicks by view id; the buttons read state that the handler sets.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            if (!fromQrCode) {
                finish();
            } else {
                startActivity(AppUtils.getMainIntent(this));
            }
        } else if (id == R.id.detail_headpic) {
            Intent intent = new Intent(this, HeadBigActivity.class);
            intent.putExtra("data", phoneNumber);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left_top, R.anim.slide_out_left);
        } else if (id == R.id.friend_detail_TV_ChatOrInvite) {
            // The action is chosen by comparing the button's current text with the chat and invite
            // strings, so it follows whichever status message ran last.
            if (((TextView) v).getText().equals(getString(R.string.chat))) {
                Intent intent = new Intent(this, IMMessageListActivity.class);
                intent.putExtra("data", phoneNumber);
                intent.putExtra("key_contactinfo_name", contactName);
                startActivity(intent);
            } else if (((TextView) v).getText().equals(getString(R.string.invite))) {
                Intent intent = new Intent(this, SMSInviteActivity.class);
                intent.putExtra("mobile", mobile);
                startActivity(intent);

            }
        } else if (id == R.id.common_title_TV_right) {
            // The settings screen opens only for registered contacts; for others the click does
            // nothing.
            if (RegisterStatusRegistry.REGISTERED.equals(attentionState)) {
                Intent intent = new Intent(this, ContactDetailRightSettingActivity.class);
                intent.putExtra("mobile", phoneNumber);
                startActivity(intent);
            }

		} else if (id == R.id.friend_detail_add_Top_contact) { // 添加或者取消星标联系人
			// "0" asks to unpin a pinned contact and "1" asks to pin; the icon and isTopContact
			// change only after the reply arrives.
			if (isTopContact) {
				changeAttention("0");
			} else {
				changeAttention("1");
			}
		}

    }


    /**
     * Forwarding through the handler means headPicView is updated on the main thread, whatever
     * thread the cache calls back on.
     */
    @Override
    public final void onBitmapLoaded(String key, Bitmap bitmap) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = bitmap;
        messageHandler.sendMessage(msg);
    }

    /**
     * Same status-to-message mapping as onCreate, so a later status change re-labels the button
     * and updates attentionState.
     */
    @Override
    public final void onStatusChanged(String status) {
        if (RegisterStatusRegistry.REGISTERED.equals(status)) {
            Message msg = new Message();
            msg.what = 1;
            messageHandler.sendMessage(msg);
            attentionState = RegisterStatusRegistry.REGISTERED;
        } else if (RegisterStatusRegistry.UNREGISTERED.equals(status)) {
            Message msg = new Message();
            msg.what = 2;
            messageHandler.sendMessage(msg);
            attentionState = RegisterStatusRegistry.UNREGISTERED;
        } else {
            Message msg = new Message();
            msg.what = 3;
            messageHandler.sendMessage(msg);
            attentionState = RegisterStatusRegistry.UNREGISTERED;
        }
    }

    /**
     * Static accessor that lets ReportTask post message 10 from its background thread.
     */
    public static ActivityHandler messageHandler(FriendDetailActivity activity) {
        return activity.messageHandler;
    }
}
