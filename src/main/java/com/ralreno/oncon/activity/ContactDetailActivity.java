/*
 * Shows one member's details, taken from the launching intent's "memberToDetail" extra, across a
 * three-page ViewPager. The pages hold contact numbers, the department chain and tags. onCreate
 * finds every view, fills in the fields it can show at once, and then starts threads, an AsyncTask
 * and callbacks for the slower data. Those all report back as numbered messages (what 1 to 17) to
 * ContactHandler, which changes the views on the main thread. accountInfo, regStatus and
 * topContact are shared between the handler and onClick. The views must be found and accountInfo
 * read before any message is handled, because the handler cases use them without checks.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.core.sip.http.NetworkGetManager;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.application.MyApplication;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;
import unnamed.DefaultContactActionHelper;
import unnamed.UserSession;
import unnamed.AppCacheEntry;
import unnamed.ContactRecord;
import unnamed.TopContact;
import unnamed.Department;
import unnamed.BitmapCache;
import unnamed.MemberDao;
import unnamed.ContactDao;
import unnamed.TopContactDao;
import unnamed.DepartmentDao;
import unnamed.AppConfig;
import unnamed.ImApiClient;
import unnamed.ApiResult;
import unnamed.ApiTaskRunner;
import unnamed.NetworkChecker;
import unnamed.PersonalMoreMenuPopup;
import unnamed.AppUtils;
import unnamed.Sender;
import unnamed.XmlSender;
import unnamed.Logger;
import unnamed.ContactActionClickListener;
import unnamed.ContactDetailCallback;
import unnamed.AvatarLoadListener;
import unnamed.LabelsFetchTask;
import unnamed.DomainClickListener;
import unnamed.LabelsMessageListener;
import unnamed.ContactLookupTask;
import unnamed.ContactSyncTask;
import unnamed.AvatarImageCallback;
import unnamed.ContactDialogClickListener;
import unnamed.DomainPhoto;
import unnamed.ViewPagerAdapter2;
import unnamed.RegisterStatusRegistry;
import unnamed.MyyuleApi;

/**
 * Acts as the pager's page listener, which moves the indicator image, and as the
 * registration-status callback, which switches the chat/invite controls.
 */
public class ContactDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        RegisterStatusRegistry.RegisterStatusCallback {

    /**
     * Consulted in onCreate to decide whether the tag and sync threads start; other classes reach
     * it through getNetworkChecker.
     */
    private NetworkChecker networkChecker = new NetworkChecker(this);
    /**
     * Each contact row has a matching "slip" separator. When the field is blank, the row and its
     * separator are hidden together.
     */
    private LinearLayout mobileLayout, officeLayout, homeLayout, emailLayout, faxLayout;
    private TextView mobileSlip, officeSlip, homeSlip, emailSlip, faxSlip;
    /**
     * The second to fourth department rows and their separators are hidden by message 12 when the
     * chain is shorter than four levels.
     */
    private LinearLayout secondDeptLayout, thirdDeptLayout, fourthDeptLayout;
    private TextView secondDeptSlip, thirdDeptSlip, fourthDeptSlip;
    private TextView fourthDeptTv;
    private TextView chatOrInviteTv;
    private TextView tagsTv;
    /**
     * Used by the mobile-dial button to place the call in-app when the member is registered.
     */
    public DefaultContactActionHelper groupMembers;
    
    private ImageView headPic;
    private TextView nameTv;
    private TextView sexTv;
    private TextView empIdTv;
    private TextView positionTv;
    private TextView networkTv;
    private ImageView sendMsgMobile;
    private ImageView addTopContactImage;
    private TextView firstDeptTv;
    private TextView secondDeptTv;
    private TextView thirdDeptTv;
    private TextView mobileTv, officeTv, homeTv, emailTv, faxTv;
    private DepartmentDao departmentDao;
    private ContactDao contactDao;
    private ViewPager viewPager;
    private ImageView pointerImage;
    /**
     * True when the member is marked as a top contact. Messages 16 and 17 set it, and onClick
     * reads it to choose priority "0" (clear) or "1" (set).
     */
    boolean topContact;
    /**
     * The member being shown. It is read by the handler and by outside helpers through
     * getAppCacheEntry, so it must be set before any message runs.
     */
    private AppCacheEntry accountInfo;
    /**
     * Given its title in onCreate and reused by message 4, which adds menu items and shows it.
     */
    AlertDialog.Builder builder;
    public PersonalMoreMenuPopup popupMenu;
    private TextView inviteTextTv;
    /**
     * Holds REGISTERED or UNREGISTERED only. Any other status is stored as UNREGISTERED. It picks
     * the flag passed to the "more" popup.
     */
    private String regStatus;
    /**
     * Set only in onCreate, and only when the member's mobile is not blank; otherwise it stays
     * null. Read through getMobile.
     */
    private String mobile;
    private MyyuleApi myyuleApi;
    private LinearLayout domainLayout;
    private ImageView domainPhoto1, domainPhoto2, domainPhoto3;
    /**
     * Given to the "more" popup so its item clicks come back to this activity.
     */
    private View.OnClickListener contactActionListener = new ContactActionClickListener(this);
    /**
     * Built while the activity's fields are set up, so it is bound to the main thread's looper.
     * Every view change from background work is routed through it.
     */
    private ContactHandler handler = new ContactHandler(this);
    TopContactDao topContactDao;

    /**
     * Runs each view update on the main thread, chosen by msg.what. Both the weak reference and
     * outer point at the same activity here, because the field initialiser passes this. Cases 15
     * to 17 use outer and the rest use activity.
     */
    public final class ContactHandler extends Handler {
        private WeakReference<ContactDetailActivity> activityRef;

        ContactHandler(ContactDetailActivity activity) {
            // Keeps a direct reference to the enclosing activity. Cases 15, 16 and 17 use it.
            outer = ContactDetailActivity.this;
            activityRef = new WeakReference<ContactDetailActivity>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            ContactDetailActivity activity = activityRef.get();
            switch (msg.what) {
            // Registered member: the button becomes "chat", and the SMS icon and invite hint are
            // hidden.
            case 1:
                activity.chatOrInviteTv.setText(R.string.chat);
                activity.chatOrInviteTv.setClickable(true);
                activity.sendMsgMobile.setVisibility(View.GONE);
                activity.inviteTextTv.setVisibility(View.GONE);
                break;
            // Unregistered member: the button becomes "invite" and the SMS icon and invite hint
            // are shown.
            case 2:
                activity.chatOrInviteTv.setText(R.string.invite);
                activity.chatOrInviteTv.setClickable(true);
                activity.sendMsgMobile.setVisibility(View.VISIBLE);
                activity.inviteTextTv.setVisibility(View.VISIBLE);
                break;
            // An unknown status is posted as 3. It produces exactly the same view state as case 2.
            case 3:
                activity.chatOrInviteTv.setText(R.string.invite);
                activity.chatOrInviteTv.setClickable(true);
                activity.sendMsgMobile.setVisibility(View.VISIBLE);
                activity.inviteTextTv.setVisibility(View.VISIBLE);
                break;
            case 4: {
                // msg.obj must be a String. split takes a regex, so the pipe is escaped; for
                // example "a|b" gives ["a", "b"]. The pieces are handed to the dialog listener
                // together with the menu.
                String[] array = ((String) msg.obj).split("\\|");
                DialogInterface.OnClickListener dialogListener = new ContactDialogClickListener(
                        this, array, activity);
                activity.builder.setItems(R.array.sip_not_online_menu, dialogListener);
                activity.builder.show();
                break;
            }
            case 5:
                activity.showToastRes(R.string.detail_transfer_wrong);
                break;
            // New tags text. A blank value is ignored, so stored tags are never replaced with
            // nothing. Otherwise the text is shown and saved to per_info, keyed on the member's
            // mobile.
            case 6:
                String text = (String) msg.obj;
                if (!AppUtils.isBlank(text)) {
                    activity.tagsTv.setText(text);
                    String tmpMobile = getAppCacheEntry(activity).mobile;
                    activity.contactDao = new ContactDao(UserSession.getInstance().database);
                    boolean isExit = false;
                    // Checks whether a per_info row exists for this mobile. The cursor is closed
                    // on both paths once it is non-null.
                    Cursor cursor = activity.contactDao.db.rawQuery("select * from per_info where mobile = ?",
                            new String[] {tmpMobile});
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            isExit = true;
                            cursor.close();
                        } else {
                            cursor.close();
                        }
                    }
                    // An existing row gets its tags updated in place. Without a row, addPhotoPath
                    // inserts one with the tags and an empty third value.
                    if (isExit) {
                        activity.contactDao.db.execSQL("update per_info set tags = ? where mobile = ?", new Object[] {
                                text, tmpMobile });
                    } else {
                        activity.contactDao.addPhotoPath(tmpMobile, text, "");
                    }
                }
                break;
            case 7:
                // A null obj means no new bitmap arrived. The code then falls back to the cached
                // avatar (the false flag requests no load) and, failing that, the default image.
                if (msg.obj == null) {
                    Bitmap currentAvatar = null;
                    if (getAppCacheEntry(activity) != null && getAppCacheEntry(activity).mobile != null) {
                        currentAvatar = BitmapCache.getInstance().requestBitmap(getAppCacheEntry(activity).mobile, false,
                                null);
                    }
                    if (currentAvatar == null) {
                        activity.headPic.setImageResource(R.drawable.qmen);
                    } else {
                        activity.headPic.setImageBitmap(currentAvatar);
                    }
                } else {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    activity.headPic.setImageBitmap(bitmap);
                }
                break;
            // Result of adding an attention: 8 is success. Case 9 adds the error code to the
            // failure toast only when one is present.
            case 8:
                activity.hideProgress();
                activity.showToastRes(R.string.attention_add_suc);
                break;
            case 9: {
                activity.hideProgress();
                String errCode = (String) msg.obj;
                if (TextUtils.isEmpty(errCode)) {
                    activity.showToastRes(R.string.attention_add_fail);
                } else {
                    String fail = activity.getString(R.string.attention_add_fail);
                    activity.showToast(fail + " Error Code：" + errCode);
                }
                break;
            }
            // A successful cancel also closes this screen, because the shown relationship no
            // longer applies.
            case 10:
                activity.hideProgress();
                activity.showToastRes(R.string.attention_cancel_suc);
                activity.finish();
                break;
            // Both branches build the same "cancel attention" plus "fail" text. The error code is
            // appended only when it is not empty.
            case 11: {
                activity.hideProgress();
                String errCode = (String) msg.obj;
                if (TextUtils.isEmpty(errCode)) {
                    String fail = activity.getString(R.string.cancel_attention)
                            + activity.getString(R.string.fail);
                    activity.showToast(fail);
                } else {
                    String fail = activity.getString(R.string.cancel_attention)
                            + activity.getString(R.string.fail);
                    activity.showToast(fail + " Error Code：" + errCode);
                }
                break;
            }
            // Fills the department page. Nothing happens unless both deptId and parentId are
            // non-null.
            case 12: {
                String deptId = getAppCacheEntry(activity).deptId;
                if (deptId != null) {
                    String parentDeptId = getAppCacheEntry(activity).parentId;
                    if (parentDeptId != null) {
                        String directFlag = getAppCacheEntry(activity).directFlag;
                        List<String> deptList = new ArrayList<String>();
                        boolean finish = false;
                        Department department = new Department();
                        // Any directFlag other than "0" walks up the chain. "0" takes the direct
                        // branch, which shows a fixed label and hides rows two to four.
                        if (!"0".equals(directFlag)) {
                            // walk up the parent chain; a missing department leaves finish false
                            boolean more = true;
                            while (more) {
                                activity.departmentDao = new DepartmentDao(UserSession.getInstance().database);
                                // Each lookup passes the fixed deptId together with the current
                                // parentDeptId. Only parentDeptId moves up the chain.
                                department = activity.departmentDao.findDepartment(deptId, parentDeptId);
                                if (department == null) {
                                    break;
                                }
                                deptList.add(department.deptName);
                                parentDeptId = department.parentId;
                                // The walk finishes cleanly when a parent id is "0" or blank. A
                                // lookup that returns null breaks out with finish still false, and
                                // then no department view is changed.
                                if ("0".equals(parentDeptId) || AppUtils.isBlank(parentDeptId)) {
                                    more = false;
                                    finish = true;
                                }
                            }
                        } else {// 直属
                            activity.firstDeptTv.setText(R.string.detail_directly_department);
                            activity.secondDeptLayout.setVisibility(View.GONE);
                            activity.thirdDeptLayout.setVisibility(View.GONE);
                            activity.fourthDeptLayout.setVisibility(View.GONE);

                            activity.secondDeptSlip.setVisibility(View.GONE);
                            activity.thirdDeptSlip.setVisibility(View.GONE);
                            activity.fourthDeptSlip.setVisibility(View.GONE);
                            finish = true;
                        }
                        if (finish) {
                            // deptList is built nearest-first, so the display reverses it. For
                            // example, [Team, Division, Company] has size 3, so first shows
                            // Company, second Division, third Team, and the fourth row is hidden.
                            // In the direct branch the list is empty, so no size branch matches. A
                            // size of 0 or above 4 leaves the views as they are.
                            int size = deptList.size();
                            if (size == 1) {
                                activity.firstDeptTv.setText(deptList.get(0));
                                activity.secondDeptLayout.setVisibility(View.GONE);
                                activity.thirdDeptLayout.setVisibility(View.GONE);
                                activity.fourthDeptLayout.setVisibility(View.GONE);

                                activity.secondDeptSlip.setVisibility(View.GONE);
                                activity.thirdDeptSlip.setVisibility(View.GONE);
                                activity.fourthDeptSlip.setVisibility(View.GONE);
                            } else if (size == 2) {
                                activity.firstDeptTv.setText(deptList.get(1));
                                activity.secondDeptTv.setText(deptList.get(0));
                                activity.thirdDeptLayout.setVisibility(View.GONE);
                                activity.fourthDeptLayout.setVisibility(View.GONE);

                                activity.thirdDeptSlip.setVisibility(View.GONE);
                                activity.fourthDeptSlip.setVisibility(View.GONE);
                            } else if (size == 3) {
                                activity.firstDeptTv.setText(deptList.get(2));
                                activity.secondDeptTv.setText(deptList.get(1));
                                activity.thirdDeptTv.setText(deptList.get(0));
                                activity.fourthDeptLayout.setVisibility(View.GONE);

                                activity.fourthDeptSlip.setVisibility(View.GONE);
                            } else if (size == 4) {
                                activity.firstDeptTv.setText(deptList.get(3));
                                activity.secondDeptTv.setText(deptList.get(2));
                                activity.thirdDeptTv.setText(deptList.get(1));
                                activity.fourthDeptTv.setText(deptList.get(0));
                            }
                        }
                    }
                }
                break;
            }
            // Invite result: only code "0" counts as success. Every other code, including null,
            // shows the failure toast.
            case 13:
                ApiResult apiResult = (ApiResult) msg.obj;
                if ("0".equals(apiResult.code)) {
                    String result = activity.getString(R.string.invite)
                            + activity.getString(R.string.success);
                    activity.showToast(result);
                } else {
                    String result = activity.getString(R.string.invite)
                            + activity.getString(R.string.fail);
                    activity.showToast(result);
                }
                break;
            // Posted by ReportTask when the reported network is 3g, 4g or wifi.
            case 14:
                activity.networkTv.setVisibility(View.VISIBLE);
                break;
            case 15:
                // Shows up to three thumbnails. Sizes 0 to 3 set the visibility of each image. A
                // larger list matches no visibility branch, and the loop below loads only indices
                // 0 to 2. A null list hides all three.
                ArrayList<DomainPhoto> photos = (ArrayList<DomainPhoto>) msg.obj;
                if (photos != null) {
                    if (photos.size() == 0) {
                        outer.domainPhoto1.setVisibility(View.GONE);
                        outer.domainPhoto2.setVisibility(View.GONE);
                        outer.domainPhoto3.setVisibility(View.GONE);
                    } else if (photos.size() == 1) {
                        outer.domainPhoto1.setVisibility(View.VISIBLE);
                        outer.domainPhoto2.setVisibility(View.GONE);
                        outer.domainPhoto3.setVisibility(View.GONE);
                    } else if (photos.size() == 2) {
                        outer.domainPhoto1.setVisibility(View.VISIBLE);
                        outer.domainPhoto2.setVisibility(View.VISIBLE);
                        outer.domainPhoto3.setVisibility(View.GONE);
                    } else if (photos.size() == 3) {
                        outer.domainPhoto1.setVisibility(View.VISIBLE);
                        outer.domainPhoto2.setVisibility(View.VISIBLE);
                        outer.domainPhoto3.setVisibility(View.VISIBLE);
                    }
                    // Each thumbnail URL is a fixed prefix plus the thumb name, cached at
                    // AppConfig.imageDir plus the same name. A blank thumb shows the default
                    // picture, and any load exception is swallowed so one bad photo does not stop
                    // the others. Null entries are skipped, which leaves that image as it was.
                    for (int i = 0; i < photos.size(); i++) {
                        DomainPhoto photo = photos.get(i);
                        if (photo != null) {
                            if (i == 0) {
                                String imageUrl = "http://media.example/" + photo.getThumb();
                                String imagePath = AppConfig.imageDir + photo.getThumb();
                                try {
                                    ImageLoader imageLoader = ImageLoader.getInstance();
                                    if (!AppUtils.isBlank(imageUrl)
                                            && !AppUtils.isBlank(photo.getThumb())) {
                                        imageLoader.loadImage(imageUrl, imagePath, new AvatarImageCallback(
                                                outer, outer.domainPhoto1));
                                    } else {
                                        outer.domainPhoto1
                                                .setImageResource(R.drawable.defaultpic);
                                    }
                                } catch (Exception e) {
                                }
                            } else if (i == 1) {
                                String imageUrl = "http://media.example/" + photo.getThumb();
                                String imagePath = AppConfig.imageDir + photo.getThumb();
                                try {
                                    ImageLoader imageLoader = ImageLoader.getInstance();
                                    if (!AppUtils.isBlank(imageUrl)
                                            && !AppUtils.isBlank(photo.getThumb())) {
                                        imageLoader.loadImage(imageUrl, imagePath, new AvatarImageCallback(
                                                outer, outer.domainPhoto2));
                                    } else {
                                        outer.domainPhoto2
                                                .setImageResource(R.drawable.defaultpic);
                                    }
                                } catch (Exception e) {
                                }
                            } else if (i == 2) {
                                String imageUrl = "http://media.example/" + photo.getThumb();
                                String imagePath = AppConfig.imageDir + photo.getThumb();
                                try {
                                    ImageLoader imageLoader = ImageLoader.getInstance();
                                    if (!AppUtils.isBlank(imageUrl)
                                            && !AppUtils.isBlank(photo.getThumb())) {
                                        imageLoader.loadImage(imageUrl, imagePath, new AvatarImageCallback(
                                                outer, outer.domainPhoto3));
                                    } else {
                                        outer.domainPhoto3
                                                .setImageResource(R.drawable.defaultpic);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                } else {
                    outer.domainPhoto1.setVisibility(View.GONE);
                    outer.domainPhoto2.setVisibility(View.GONE);
                    outer.domainPhoto3.setVisibility(View.GONE);
                }
                break;
            case 16:
                // Result of setting or clearing the top contact. On code "0", the current
                // topContact value decides which way it went. If it was set, the icon, the flag
                // and the stored row are cleared. If it was not set, a non-empty returned list is
                // required before the flag is set and the list is saved.
                ApiResult setResult = (ApiResult) msg.obj;
                if ("0".equals(setResult.code)) {
                    if (outer.topContact) {
                        outer.addTopContactImage.setImageResource(R.drawable.contact_add);
                        outer.topContact = false;
                        outer.topContactDao.deleteTopContact(getAppCacheEntry(outer).mobile);
                        activity.showToastRes(R.string.cancel_top_contact_success);
                    } else {
                        ArrayList<TopContact> list = (ArrayList<TopContact>) setResult
                                .getResult();
                        if (list != null && list.size() > 0) {
                            outer.addTopContactImage.setImageResource(R.drawable.contact_cancel);
                            outer.topContact = true;
                            outer.topContactDao.saveTopContacts(list);
                            activity.showToastRes(R.string.set_top_contact_success);
                        } else {
                            activity.showToastRes(R.string.top_contact_info_not_full);
                        }
                    }
                    // The change broadcast goes out for every code "0" result, including the "info
                    // not full" case where the flag did not change.
                    Intent intent = new Intent("ONCON_TOPCONTACT_CHANGEED");
                    MyApplication.getInstance().sendBroadcast(intent);
                } else if ("1".equals(setResult.code)) {
                    activity.showToastRes(R.string.fail);
                } else if ("2".equals(setResult.code)) {
                    activity.showToastRes(R.string.req_param_error);
                } else if ("3".equals(setResult.code)) {
                    activity.showToastRes(R.string.opt_type_error);
                }
                break;
            case 17:
                // Query of the current top-contact state. A priority of "0" means not top. Any
                // other value, null included, sets topContact to true.
                ApiResult getResult = (ApiResult) msg.obj;
                if ("0".equals(getResult.code)) {
                    String piority = (String) getResult.getResult();
                    outer.topContact = "0".equals(piority) ? false : true;
                    if (outer.topContact) {
                        outer.addTopContactImage.setImageResource(R.drawable.contact_cancel);
                    } else {
                        outer.addTopContactImage.setImageResource(R.drawable.contact_add);
                    }
                } else if ("1".equals(getResult.code)) {
                    activity.showToastRes(R.string.fail);
                } else if ("2".equals(getResult.code)) {
                    activity.showToastRes(R.string.req_param_error);
                } else if ("3".equals(getResult.code)) {
                    activity.showToastRes(R.string.opt_type_error);
                }
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }

        /**
         * Set in the constructor to the enclosing activity.
         */
        private ContactDetailActivity outer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupMembers = new DefaultContactActionHelper(ContactDetailActivity.this);
        new MemberDao(UserSession.getInstance().database);
        new ImApiClient(ContactDetailActivity.this);
        // myyuleApi reports through ContactDetailCallback. Other classes reach it through
        // getMyyuleApi.
        myyuleApi = new MyyuleApi(this, new ContactDetailCallback(this));
        setContentView(R.layout.activity_per_detail);

        headPic = (ImageView) findViewById(R.id.detail_headpic);
        nameTv = (TextView) findViewById(R.id.detail_name);
        sexTv = (TextView) findViewById(R.id.detail_sex);
        empIdTv = (TextView) findViewById(R.id.detail_empid);
        positionTv = (TextView) findViewById(R.id.detail_position);
        pointerImage = (ImageView) findViewById(R.id.per_detail_pointer);
        addTopContactImage = (ImageView) findViewById(R.id.per_detail_add_Top_contact);
        // 用java代码添加页面。
        viewPager = (ViewPager) findViewById(R.id.vPager);
        // The pages are added in order contact, department, tags, so they sit at pager positions
        // 0, 1 and 2. onPageSelected relies on that order for its indicator images.
        ArrayList<View> listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        View contact = mInflater.inflate(R.layout.activity_per_detail_contact, null);
        View department = mInflater.inflate(R.layout.activity_per_detail_deptmt, null);
        View tags = mInflater.inflate(R.layout.activity_per_detail_tag, null);

        mobileTv = (TextView) contact.findViewById(R.id.detail_mobile_tv);
        officeTv = (TextView) contact.findViewById(R.id.detail_office_tv);
        homeTv = (TextView) contact.findViewById(R.id.detail_home_tv);
        emailTv = (TextView) contact.findViewById(R.id.detail_email_tv);
        faxTv = (TextView) contact.findViewById(R.id.detail_fax_tv);
        sendMsgMobile = (ImageView) contact.findViewById(R.id.detail_sendmsg_mobile);
        chatOrInviteTv = (TextView) contact.findViewById(R.id.per_detail_TV_ChatOrInvite);
        inviteTextTv = (TextView) contact.findViewById(R.id.InviteText_TV);
        domainLayout = (LinearLayout) contact.findViewById(R.id.person_domain);
        domainPhoto1 = (ImageView) contact.findViewById(R.id.fc_item_item1);
        domainPhoto2 = (ImageView) contact.findViewById(R.id.fc_item_item2);
        domainPhoto3 = (ImageView) contact.findViewById(R.id.fc_item_item3);

        firstDeptTv = (TextView) department.findViewById(R.id.detail_first_tv);
        secondDeptTv = (TextView) department.findViewById(R.id.detail_second_tv);
        thirdDeptTv = (TextView) department.findViewById(R.id.detail_third_tv);
        fourthDeptTv = (TextView) department.findViewById(R.id.detail_fourth_tv);
        tagsTv = (TextView) tags.findViewById(R.id.detail_tags_tv);

        mobileLayout = (LinearLayout) contact.findViewById(R.id.ll_mobile);
        emailLayout = (LinearLayout) contact.findViewById(R.id.ll_email);
        officeLayout = (LinearLayout) contact.findViewById(R.id.ll_office);
        homeLayout = (LinearLayout) contact.findViewById(R.id.ll_home);
        faxLayout = (LinearLayout) contact.findViewById(R.id.ll_fax);

        secondDeptLayout = (LinearLayout) department.findViewById(R.id.ll_second_dptmt);
        thirdDeptLayout = (LinearLayout) department.findViewById(R.id.ll_third_dptmt);
        fourthDeptLayout = (LinearLayout) department.findViewById(R.id.ll_fourth_dptmt);

        mobileSlip = (TextView) contact.findViewById(R.id.slip_mobile);
        emailSlip = (TextView) contact.findViewById(R.id.slip_email);
        officeSlip = (TextView) contact.findViewById(R.id.slip_office);
        homeSlip = (TextView) contact.findViewById(R.id.slip_home);
        faxSlip = (TextView) contact.findViewById(R.id.slip_fax);

        secondDeptSlip = (TextView) department.findViewById(R.id.slip_second_dptmt);
        thirdDeptSlip = (TextView) department.findViewById(R.id.slip_third_dptmt);
        fourthDeptSlip = (TextView) department.findViewById(R.id.slip_fourth_dptmt);
        listViews.add(contact);
        listViews.add(department);
        listViews.add(tags);

        viewPager.setAdapter(new ViewPagerAdapter2(listViews));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);

        builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.sip_status_invalid);

        networkTv = (TextView) findViewById(R.id.network);
        topContactDao = new TopContactDao(UserSession.getInstance().database);

        // onCreate dereferences this extra right away, so the screen needs a serialised
        // AppCacheEntry under "memberToDetail".
        accountInfo = (AppCacheEntry) getIntent().getSerializableExtra("memberToDetail");
        nameTv.setText(accountInfo.name);

        // Sex codes: "0" is woman, "1" is man, and anything else, including null, shows empty
        // text.
        if ("0".equals(accountInfo.sex)) {
            sexTv.setText(R.string.detail_woman);
        } else if ("1".equals(accountInfo.sex)) {
            sexTv.setText(R.string.detail_man);
        } else {
            String sex = "";
            sexTv.setText(sex);
        }

        empIdTv.setText(accountInfo.empId);
        positionTv.setText(accountInfo.position);
        // A blank value for each contact field hides both its row and its separator, so no empty
        // line is left on the contact page.
        if (AppUtils.isBlank(accountInfo.mobile)) {
            mobileLayout.setVisibility(View.GONE);
            mobileSlip.setVisibility(View.GONE);
        } else {
            mobile = accountInfo.mobile;
            mobileTv.setText(accountInfo.mobile);
        }

        if (AppUtils.isBlank(accountInfo.office)) {
            officeLayout.setVisibility(View.GONE);
            officeSlip.setVisibility(View.GONE);
        } else {
            officeTv.setText(accountInfo.office);
        }

        if (AppUtils.isBlank(accountInfo.getHomePhone())) {
            homeLayout.setVisibility(View.GONE);
            homeSlip.setVisibility(View.GONE);
        } else {
            homeTv.setText(accountInfo.getHomePhone());
        }

        if (AppUtils.isBlank(accountInfo.email)) {
            emailLayout.setVisibility(View.GONE);
            emailSlip.setVisibility(View.GONE);
        } else {
            emailTv.setText(accountInfo.email);
        }

        if (AppUtils.isBlank(accountInfo.fax)) {
            faxLayout.setVisibility(View.GONE);
            faxSlip.setVisibility(View.GONE);
        } else {
            faxTv.setText(accountInfo.fax);
        }
        // Queued rather than run directly. It is handled after onCreate returns, when every view
        // it touches already exists.
        handler.obtainMessage(12).sendToTarget();

        // The locally stored tags are shown first in either case. Only when a network is reported,
        // by either check, do the label-fetch and sync threads start; they may later post newer
        // tags.
        if (!AppUtils.isBlank(accountInfo.mobile)) {
            if (networkChecker.isNetworkAvailable() || networkChecker.isMobileNetwork()) {
                contactDao = new ContactDao(UserSession.getInstance().database);
                ContactRecord record = contactDao.findByMobile(accountInfo.mobile);
                if (record != null) {
                    String tag = record.tags;
                    if (!AppUtils.isBlank(tag)) {
                        tagsTv.setText(tag);
                    } else {
                        tagsTv.setText("");
                    }
                }
                new Thread(new LabelsFetchTask(this)).start();
                String mobile = accountInfo.mobile;
                new Thread(new ContactSyncTask(this, mobile)).start();
            } else {
                contactDao = new ContactDao(UserSession.getInstance().database);
                ContactRecord record = contactDao.findByMobile(accountInfo.mobile);
                if (record != null) {
                    String tag = record.tags;
                    if (!AppUtils.isBlank(tag)) {
                        tagsTv.setText(tag);
                    } else {
                        tagsTv.setText("");
                    }
                }
            }
        }

        if (!AppUtils.isBlank(accountInfo.mobile)) {
            // The cached avatar is shown at once, or the default image if there is none. The
            // second request, with true and a listener, fetches the image in the background.
            Bitmap currentAvatar = BitmapCache.getInstance().requestBitmap(
                    accountInfo.mobile, false, null);
            if (currentAvatar == null) {
                headPic.setImageResource(R.drawable.qmen);
            } else {
                headPic.setImageBitmap(currentAvatar);
            }
            BitmapCache.getInstance().requestBitmap(accountInfo.mobile, true,
                    new AvatarLoadListener(this));
        }

        // Registering the callback lets onStatusChanged update the screen later. The stored status
        // posts message 1, 2 or 3 now, and regStatus keeps only REGISTERED or UNREGISTERED.
        RegisterStatusRegistry statusRegistry =
                new RegisterStatusRegistry(this, UserSession.getInstance().database);
        statusRegistry.setCallback(this);
        String mobile = accountInfo.mobile;
        String regStatus = statusRegistry.getRegisterStatus(mobile);
        if (RegisterStatusRegistry.REGISTERED.equals(regStatus)) {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
            this.regStatus = RegisterStatusRegistry.REGISTERED;
        } else if (RegisterStatusRegistry.UNREGISTERED.equals(regStatus)) {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
            this.regStatus = RegisterStatusRegistry.UNREGISTERED;
        } else {
            Message message = new Message();
            message.what = 3;
            handler.sendMessage(message);
            this.regStatus = RegisterStatusRegistry.UNREGISTERED;
        }

        // The report and the contact lookup run off the main thread. This assignment updates the
        // local mobile declared above, not the field.
        new ReportTask().execute(new String[0]);
        mobile = accountInfo.mobile;
        new Thread(new ContactLookupTask(this, mobile)).start();
        domainLayout.setOnClickListener(new DomainClickListener(this));
    }

    /**
     * Sends a report request for the member's mobile off the main thread. It posts message 14 when
     * the server answers status "200" with a 3g, 4g or wifi network, compared without regard to
     * case. Any exception is logged and the task still returns "". onProgressUpdate and
     * onPostExecute do nothing.
     */
    final class ReportTask extends AsyncTask {
        private ContactDetailActivity outer;

        @Override
        protected final Object doInBackground(Object... params) {
            return requestReport();
        }

        private String requestReport() {
            try {
                String url = MyApplication.getInstance().getString(R.string.url_report_request);
                String deviceId = getAppCacheEntry(outer).mobile;
                NetworkGetManager getManager = new NetworkGetManager(deviceId);
                Sender post = XmlSender.getInstance(url);
                // The sender's timeout is set to 5 * 1000, which is 5000.
                post.setTimeout(5 * 1000);
                InputStream responseStream = post.send(getManager.toString());
                // A null response stream skips parsing entirely, so no message is posted.
                if (responseStream != null) {
                    getManager.response(responseStream);
                    String status = getManager.getStatus();
                    if (!TextUtils.isEmpty(status) && "200".equals(status)) {
                        String network = getManager.getNetwork();
                        if ("3g".equalsIgnoreCase(network) || "4g".equalsIgnoreCase(network)
                                || "wifi".equalsIgnoreCase(network)) {
                            getHandler(outer).obtainMessage(14).sendToTarget();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error("com.ralreno.cqyd", e.getMessage(), e);
            }
            return "";
        }

        @Override
        protected final void onProgressUpdate(Object... values) {
        }

        @Override
        protected final void onPostExecute(Object result) {
        }

        /**
         * Captures the enclosing activity so requestReport can read its member and handler.
         */
        ReportTask() {
            outer = ContactDetailActivity.this;
        }
    }

    /**
     * These static accessors let separate helper classes built with this activity, such as
     * listeners and tasks, reach its private handler, member, mobile, network checker and API
     * object.
     */
    public static ContactHandler getHandler(ContactDetailActivity activity) {
        return activity.handler;
    }

    public static AppCacheEntry getAppCacheEntry(ContactDetailActivity activity) {
        return activity.accountInfo;
    }

    public static String getMobile(ContactDetailActivity activity) {
        return activity.mobile;
    }

    public static NetworkChecker getNetworkChecker(ContactDetailActivity activity) {
        return activity.networkChecker;
    }

    public static MyyuleApi getMyyuleApi(ContactDetailActivity activity) {
        return activity.myyuleApi;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        case R.id.common_title_TV_left:
            finish();
            break;
        case R.id.detail_headpic: {
            Intent intent = new Intent(ContactDetailActivity.this, HeadBigActivity.class);
            // The big-avatar screen receives the member's mobile as "data".
            intent.putExtra("data", accountInfo.mobile);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left_top, R.anim.slide_out_left);
            break;
        }
        // This toggles the top-contact state: "0" clears it when it is set and "1" sets it
        // otherwise. topContact itself changes only when a result message arrives.
        case R.id.per_detail_add_Top_contact:
            if (topContact) {
                setTopContact("0");
            } else {
                setTopContact("1");
            }
            break;
        case R.id.per_detail_TV_ChatOrInvite:
            // Chooses the action by comparing the button's current text with the chat and invite
            // strings. That text is set by messages 1 to 3.
            if (((TextView) view).getText().equals(getString(R.string.chat))) {
                Intent intent = new Intent(ContactDetailActivity.this, IMMessageListActivity.class);
                intent.putExtra("data", accountInfo.mobile);
                startActivity(intent);
            } else if (((TextView) view).getText().equals(getString(R.string.invite))) {
                Intent intent = new Intent(ContactDetailActivity.this, SMSInviteActivity.class);
                intent.putExtra("mobile", accountInfo.mobile);
                startActivity(intent);
            }
            break;
        case R.id.detail_dial_mobile:
            if (AppUtils.isBlank(accountInfo.mobile)) {
                showToastRes(R.string.detail_no_phone_number);
                break;
            } else {
                // Looks up the registration status fresh instead of using regStatus. A registered
                // member is called through groupMembers; anyone else gets the system dialer with a
                // tel URI, and a failure there shows a toast.
                RegisterStatusRegistry registry =
                        new RegisterStatusRegistry(this,
                                UserSession.getInstance().database);
                String mobile = accountInfo.mobile;
                if (RegisterStatusRegistry.REGISTERED.equals(registry
                        .getRegisterStatus(mobile))) {
                    groupMembers.dial(accountInfo.name, accountInfo.mobile);
                    break;
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.DIAL");
                        intent.setData(Uri.fromParts("tel", accountInfo.mobile, null));
                        startActivity(intent);
                    } catch (Exception e) {
                        showToastRes(R.string.no_right_tel);
                    }
                }
                break;
            }
        case R.id.detail_sendmsg_mobile:
            if (AppUtils.isBlank(accountInfo.mobile)) {
                showToastRes(R.string.detail_no_phone_number);
            } else {
                // Opens the SMS composer for the member's mobile with an empty body.
                String mobile = accountInfo.mobile;
                String content = "";
                AppUtils.sendSmsWithBody(this, mobile, content);
            }
            break;
        case R.id.detail_dial_office:
            if (AppUtils.isBlank(accountInfo.office)) {
                showToastRes(R.string.detail_no_office_number);
                break;
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.DIAL");
                    // Anything from "ext" onward is dropped before dialling. For example,
                    // "12345ext67" gives idx 5 and dials "12345". A number that starts with "ext"
                    // gives an empty number.
                    int idx = accountInfo.office.indexOf("ext");
                    if (idx >= 0) {
                        String num = accountInfo.office;
                        String realNum = num.substring(0, idx);
                        intent.setData(Uri.fromParts("tel", realNum, null));
                    } else {
                        intent.setData(Uri.fromParts("tel", accountInfo.office, null));
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    showToastRes(R.string.no_right_tel);
                }
                break;
            }
        case R.id.detail_dial_home:
            if (AppUtils.isBlank(accountInfo.getHomePhone())) {
                showToastRes(R.string.detail_no_home_number);
                break;
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.DIAL");
                    // Trims the extension the same way as the office number; for example,
                    // "5550ext1" dials "5550".
                    int idx = accountInfo.getHomePhone().indexOf("ext");
                    if (idx >= 0) {
                        String num = accountInfo.getHomePhone();
                        String realNum = num.substring(0, idx);
                        intent.setData(Uri.fromParts("tel", realNum, null));
                    } else {
                        intent.setData(Uri.fromParts("tel", accountInfo.getHomePhone(), null));
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    showToastRes(R.string.no_right_tel);
                }
                break;
            }
        case R.id.detail_send_email:
            // There is no blank check here, so the mailto URI is built from whatever email holds.
            // A failure to start the mail app shows a toast.
            try {
                Uri uri = Uri.parse("mailto:" + accountInfo.email);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(intent);
            } catch (Exception e) {
                showToastRes(R.string.send_mail_fail);
            }
            break;
        // 更 多
        case R.id.common_title_TV_right:
            Log.d("jdoe", "regStatus :" + regStatus);
            // The popup's last flag is true for the user's own profile or an unregistered member,
            // and false only for a registered member. The own profile is detected by the member's
            // mobile equalling the session mobile.
            if (accountInfo.mobile != null && accountInfo.mobile.equals(UserSession.getInstance().mobile)) {
                popupMenu =
                        new PersonalMoreMenuPopup(ContactDetailActivity.this,
                                contactActionListener, "favorite", true);
            } else {
                if (RegisterStatusRegistry.REGISTERED.equals(regStatus)) {
                    popupMenu =
                            new PersonalMoreMenuPopup(this, contactActionListener, "favorite",
                                    false);
                } else {
                    popupMenu =
                            new PersonalMoreMenuPopup(this, contactActionListener, "favorite",
                                    true);
                }
            }
            // The popup is anchored to the title's right button at bottom centre.
            popupMenu.showAtLocation((View) findViewById(R.id.common_title_TV_right),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;
        }
    }

    /**
     * 实现ViewPager接口
     * 
     * @param position
     *            position
     */
    @Override
    public void onPageSelected(int position) {
        // Positions 0 to 2 map to the three indicator images. Any other position leaves the
        // indicator unchanged.
        if (position == 0) {
            pointerImage.setImageDrawable(getResources().getDrawable(R.drawable.slip_1));
        } else if (position == 1) {
            pointerImage.setImageDrawable(getResources().getDrawable(R.drawable.slip_2));
        } else if (position == 2) {
            pointerImage.setImageDrawable(getResources().getDrawable(R.drawable.slip_3));
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Sends a one-element list holding only the member's phone, with priority "1" to set the top
     * contact or "0" to clear it. The outcome comes back through the LabelsMessageListener.
     */
    private void setTopContact(String priority) {
        ArrayList<TopContact> params = new ArrayList<TopContact>();
        TopContact contact = new TopContact();
        contact.phone = accountInfo.mobile;
        params.add(contact);
        ApiTaskRunner apiTaskRunner =
                new ApiTaskRunner(ContactDetailActivity.this, new LabelsMessageListener(this));
        apiTaskRunner.setFrequentContacts(params, priority);
    }

    @Override
    public final void onStatusChanged(String status) {
        if (RegisterStatusRegistry.REGISTERED.equals(status)) {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
            regStatus = RegisterStatusRegistry.REGISTERED;
        } else if (RegisterStatusRegistry.UNREGISTERED.equals(status)) {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
            regStatus = RegisterStatusRegistry.UNREGISTERED;
        } else {
            Message message = new Message();
            message.what = 3;
            handler.sendMessage(message);
            regStatus = RegisterStatusRegistry.UNREGISTERED;
        }
    }

    /**
     * Batch status results are not used on this screen; only single status changes update it.
     */
    @Override
    public final void onBatchResult(List<String[]> results) {}
}
