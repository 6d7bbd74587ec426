/*
 * Edits the signed-in user's profile form. onCreate binds the views, starts background work and
 * requests the account's base info. onResume summarises the tags held in UserSession and requests
 * the user's background. ConsummationInfoHandler receives ApiResult messages: what 0 fills the
 * form, what 1 stores the two experience lists and what 2 finishes after a successful save. Area
 * and profession pickers return through onActivityResult, and photo results go to
 * PhotoResultHandler. Saving in onClick checks five required fields, then posts an AccountBaseInfo
 * built from the form.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.RoundAngleImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.ApiResult;
import unnamed.ApiTaskRunner;
import unnamed.BaseToastActivity;
import unnamed.CancelMessageListener;
import unnamed.CameraFileHelper;
import unnamed.ConsummationInfoLoader;
import unnamed.ContactManager;
import unnamed.DescriptionChoiceListener;
import unnamed.EduExperience;
import unnamed.ErrorMessageListener;
import unnamed.ImageCache;
import unnamed.ImageRecycleCallback;
import unnamed.PhotoResultHandler;
import unnamed.ProgressUpdateTask;
import unnamed.AccountBaseInfo;
import unnamed.SuccessMessageListener;
import unnamed.UserSession;
import unnamed.WorkExperience;

/**
 * Class for write consummation info.
 */
public class ConsummationInfoActivity extends BaseActivity {
	/**
	 * RoundAngleImageView of personal headPic
	 */
    private RoundAngleImageView headPicView;
    /**
	 * EditText of personal nickname
	 */
    private EditText nameEdit;
    /**
	 * TextView of personal sex
	 */
    private TextView sexValueView;
    /**
	 * TextView of profession
	 */
    private TextView professionValueView;
    /**
	 * EditText of company
	 */
    private EditText companyEdit;
    /**
	 * EditText of positionTitle
	 */
    private EditText positionTitleEdit;
    /**
	 * TextView of personalLabel
	 */
    private TextView personalLabelView;
    /**
	 * TextView of workExperience
	 */
    private TextView workExperienceView;
    /**
	 * TextView of eduExperience
	 */
    private TextView eduExperienceView;
    /**
	 * TextView of workPosition
	 */
    private TextView workPositionView;
    /**
	 * EditText of email
	 */
    private EditText emailEdit;
    /**
	 * EditText of wechat
	 */
    private EditText wechatEdit;
    /**
	 * EditText of QQ
	 */
    private EditText qqEdit;
    /**
    * Selected area info
    */
    private String areaInfo;
    /**
    * Selected area code
    */
    private String areaCode;
    /**
    * Selected profession
    */
    private String professionInfo;
    /**
    * Text shown for empty info
    */
    private String nullInfoText;
    /**
    * Placeholder text of required input
    */
    private String mustInputText;
    /**
	 * workExperienceList
	 */
    private ArrayList<WorkExperience> workExperienceList = new ArrayList<WorkExperience>();
    /**
	 * eduExperienceList
	 */
    private ArrayList<EduExperience> eduExperienceList = new ArrayList<EduExperience>();
    /**
     * A ContactManager created in onCreate and held as a BaseToastActivity; it is exposed only
     * through getPresenter.
     */
    private BaseToastActivity presenter;
    /**
     * This builder serves only the sex picker in onClick. setItems replaces its
     * items before every show.
     */
    private AlertDialog.Builder sexDialog;
    /**
	 * Used Sex Options
	 */
    private String[] sexOptions;
    /**
     * Built with this activity during field initialisation, before onCreate has bound any view; it
     * is public so other code can schedule it.
     */
    public Runnable loadHeadPicTask = new ConsummationInfoLoader(this);
    /**
     * Handler to process query and update results
     */
    private ConsummationInfoHandler infoHandler = new ConsummationInfoHandler(this);
    /**
     * initial method
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consummation_info);
        headPicView = (RoundAngleImageView) findViewById(R.id.mng_selfinfo_IV_headpic);
        nameEdit = (EditText) findViewById(R.id.name_ET);
        sexValueView = (TextView) findViewById(R.id.sex_value);
        professionValueView = (TextView) findViewById(R.id.profession_value);
        companyEdit = (EditText) findViewById(R.id.company_ET);
        positionTitleEdit = (EditText) findViewById(R.id.position_title_ET);
        personalLabelView = (TextView) findViewById(R.id.personal_label_value);
        workExperienceView = (TextView) findViewById(R.id.work_experience_value);
        eduExperienceView = (TextView) findViewById(R.id.edu_experience_value);
        workPositionView = (TextView) findViewById(R.id.work_position_value);
        emailEdit = (EditText) findViewById(R.id.email_ET);
        wechatEdit = (EditText) findViewById(R.id.wechat_ET);
        qqEdit = (EditText) findViewById(R.id.qq_ET);
        // Created once per activity instance, after the views are bound.
        presenter = new ContactManager(this);
        // One builder is reused for every sex picker; onClick calls setItems before each show.
        sexDialog = new AlertDialog.Builder(this);
        // Index 0 maps to sex code "1" and any other entry maps to "2", both when saving and when
        // loading.
        sexOptions = getResources().getStringArray(R.array.Sex);
        // Saving compares the work position view with this text to tell that no area was chosen.
        nullInfoText = getResources().getString(R.string.null_info);
        getResources().getString(R.string.must_choise);
        // A field whose text equals this placeholder counts as empty when validating and is sent
        // as "" when saving.
        mustInputText = getResources().getString(R.string.must_input);
        new Thread(new ProgressUpdateTask(this)).start();
        // Requests the account's base info; the listener passed here receives the outcome.
        new ApiTaskRunner(this, new SuccessMessageListener(this)).getAccountBaseInfo();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Tags are held as one newline-separated string; for "a\nb\nc" the label shows
        // tag_synopsis formatted with "a" and 3.
        if(!AppUtils.isBlank(UserSession.getInstance().tags)){
            String[] tag = UserSession.getInstance().tags.split("\n");
            if(tag != null && tag.length > 1){
                personalLabelView.setText(getResources().getString(R.string.tag_synopsis, tag[0], tag.length));
            } else if(tag != null && tag.length == 1){
            	personalLabelView.setText(tag[0]);
            } else{
                // String.split drops trailing empty strings, so a value made only of newlines
                // gives a zero-length array and lands here.
                personalLabelView.setText(getResources().getString(R.string.null_info));
            }
        } else{
            personalLabelView.setText(getResources().getString(R.string.null_info));
        }
        // Runs on every resume, so the background is requested again after returning from another
        // screen.
        new ApiTaskRunner(this, new ErrorMessageListener(this)).getAccountBackground();
    }
    /**
     * Load user headPic and set to showView.
     */
    public static void loadHeadPic(ConsummationInfoActivity activity) {
        // Looks for the current account's head image stored as a .png file. The method sets views,
        // so it must run on the main thread.
        File headFile = ContactManager.getHeadFile(UserSession.getInstance().account, ".png");
        if (headFile.exists()) {
			try {
				// The loaded bitmap is kept in avatarBitmap so onDestroy can recycle it; a null
				// load falls back to the default drawable.
				activity.avatarBitmap = ImageCache.getInstance().loadBitmap(headFile.getAbsolutePath());
				if(activity.avatarBitmap == null){
					activity.headPicView.setImageResource(R.drawable.qmen);
				} else{
					activity.headPicView.setImageBitmap(activity.avatarBitmap);
				}
			} catch (IOException e) {
				// On IOException the head view keeps whatever image it already showed.
				Log.e("com.ralreno.cqyd", e.getMessage(), e);
			}
        } else {
        	activity.headPicView.setImageResource(R.drawable.qmen);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // resultCode is never checked, so a cancelled picker that still returns data is
            // applied.
            switch (requestCode) {
                case 1001:
                case 1002:
                case 2002:
                    // Codes 1001, 1002 and 2002 are all photo results; PhotoResultHandler updates
                    // headPicView itself.
                    PhotoResultHandler.getInstance(this).handleResult(requestCode, null, data, headPicView);
                    break;
                // Matches the area picker started from onClick. areaCode is kept for saving, while
                // areaInfo is only displayed.
                case 10000:
                    if(data != null){
                    	areaInfo = data.getStringExtra("areaInfo");
                    	areaCode = data.getStringExtra("areaCode");
                    	workPositionView.setText(areaInfo);
                    }
                    break;
                // Matches the profession picker started from onClick; only the display text is
                // kept.
                case 10002:
                    if(data != null){
                    	professionInfo = data.getStringExtra("Info");
                    	data.getStringExtra("ID");
                    	professionValueView.setText(professionInfo);
                    }
                    break;
            }
        } catch (Exception e) {
            // Exceptions are caught and logged, so super.onActivityResult is still reached.
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Get ConsummationInfoHandler
     */
    public static ConsummationInfoHandler getHandler(ConsummationInfoActivity activity) {
        return activity.infoHandler;
    }
    /**
     * Listen to click
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left:
                finish();
                break;
            case R.id.info_head:
                // The ImageRecycleCallback receives this activity and is set before show.
                CameraFileHelper helper = new CameraFileHelper(this);
                helper.setOnSelectListener(new ImageRecycleCallback(this));
                helper.show();
                break;
            case R.id.mng_selfinfo_IV_headpic:
                Intent headbigi = new Intent(this, HeadBigActivity.class);
                // The big-head screen receives the session mobile number, passed through
                // AppUtils.cleanPhoneNumber, under the key "data".
                headbigi.putExtra("data", AppUtils.cleanPhoneNumber(UserSession.getInstance().mobile));
                startActivity(headbigi);
                overridePendingTransition(R.anim.slide_in_left_top, R.anim.slide_out_left);
                break;
            case R.id.info_sex:
                // setItems is called on each click so the shared builder always lists sexOptions
                // with a fresh listener.
                sexDialog.setItems(sexOptions, new DescriptionChoiceListener(this));
                sexDialog.show();
                break;
            case R.id.info_profession:
            	startActivityForResult( new Intent(ConsummationInfoActivity.this,ProfessionInfoActivity.class) ,10002);
                break;
            case R.id.info_personal_label:
            	Intent tagIntent = new Intent(this, ShowTagActivity.class);
                startActivity(tagIntent);
                break;
            case R.id.info_work_experience:
            	Intent workIntent = new Intent(this, ExperienceActivity.class);
                workIntent.putExtra("experience_type", "work_ex");
                // The current work list goes to the editor under "work_list"; handler case 1
                // replaces this list when new data arrives.
                workIntent.putExtra("work_list", workExperienceList);
                startActivity(workIntent);
                break;
            case R.id.info_edu_experience:
                Intent eduIntent = new Intent(this, ExperienceActivity.class);
                eduIntent.putExtra("experience_type", "edu_ex");
                eduIntent.putExtra("edu_list", eduExperienceList);
                startActivity(eduIntent);
                break;
            case R.id.info_work_position:
            	Intent areaIntent = new Intent(this, SettingAreaActivity.class);
            	startActivityForResult(areaIntent,10000);
                break;
            case R.id.confirm:
            case R.id.common_title_TV_right:
                // Name, sex, profession, company and position title must each be non-empty and
                // differ from the placeholder; email, WeChat and QQ are optional.
                if(!TextUtils.isEmpty(nameEdit.getText().toString()) && !mustInputText.equals(nameEdit.getText().toString())
                        && !TextUtils.isEmpty(sexValueView.getText().toString()) && !mustInputText.equals(sexValueView.getText().toString())
                        && !TextUtils.isEmpty(professionValueView.getText().toString()) && !mustInputText.equals(professionValueView.getText().toString())
                        && !TextUtils.isEmpty(companyEdit.getText().toString()) && !mustInputText.equals(companyEdit.getText().toString())
                        && !TextUtils.isEmpty(positionTitleEdit.getText().toString()) && !mustInputText.equals(positionTitleEdit.getText().toString()))
                {
                	// Sex becomes "1" only when the text equals sexOptions[0]. The area field is
                	// "" when the view shows nullInfoText or areaCode is empty; otherwise it is
                	// areaCode, for example "123". Optional fields equal to the placeholder are
                	// sent as "".
                	AccountBaseInfo selfInfo = new AccountBaseInfo(nameEdit.getText().toString(),
                    		sexOptions[0].equals(sexValueView.getText().toString()) ? "1" : "2", 
                    		professionValueView.getText().toString(), 
                    		companyEdit.getText().toString(), 
                    		positionTitleEdit.getText().toString(),
                    		nullInfoText.equals(workPositionView.getText().toString()) ?  "" : (TextUtils.isEmpty(areaCode) ? "" : areaCode), 
                    		mustInputText.equals(emailEdit.getText().toString()) ? "" : emailEdit.getText().toString(), 
                    		mustInputText.equals(wechatEdit.getText().toString()) ? "" : wechatEdit.getText().toString(), 
                    		mustInputText.equals(qqEdit.getText().toString()) ? "" : qqEdit.getText().toString());
                	// The form stays open; handler case 2 finishes the activity only when the save
                	// reports code "0".
                	new ApiTaskRunner(this, new CancelMessageListener(this)).postAccountBaseInfo(selfInfo);
                }
                else{
                	showToastRes(R.string.must_input_info_not_null);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Handler to process message
     */
    public static final class ConsummationInfoHandler extends Handler {
    	/**
    	 * A weak reference keeps a queued message from holding a destroyed activity; such messages
    	 * are dropped.
    	 */
    	private WeakReference<ConsummationInfoActivity> activityRef;
    	ConsummationInfoHandler(ConsummationInfoActivity activity) {
    		activityRef = new WeakReference<ConsummationInfoActivity>(activity);
    	}
    	@Override
    	public final void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		ConsummationInfoActivity activity = activityRef.get();
    		if (activity == null) {
    			return;
    		}
    		// msg.obj is cast to ApiResult for every code. A null result or a code other than "0"
    		// shows the fail toast.
    		ApiResult atr = (ApiResult) msg.obj;
    		switch (msg.what) {
    			case 0:
    				if (atr != null) {
    	            	if("0".equals(atr.code)){
    	            		AccountBaseInfo selfInfo = (AccountBaseInfo) atr.getResult();
    	            		if(selfInfo != null){
    	            			// Each field is overwritten only when the server value is
    	            			// non-empty, so empty values leave the current text in place.
    	            			if(!TextUtils.isEmpty(selfInfo.name)){
    	            				activity.nameEdit.setText(selfInfo.name);
    	            			}
    	            			if(!TextUtils.isEmpty(selfInfo.sex)){
    	            				// Server sex "1" shows sexOptions[0]; any other non-empty
    	            				// value shows sexOptions[1].
    	            				ConsummationInfoActivity.getSexValueView(activity).setText("1".equals(selfInfo.sex) ? ConsummationInfoActivity.getSexOptions(activity)[0] : ConsummationInfoActivity.getSexOptions(activity)[1]);
    	            			}
    	            			if(!TextUtils.isEmpty(selfInfo.direction)){
    	            				activity.professionValueView.setText(selfInfo.direction);
    	            			}
    	            			if(!TextUtils.isEmpty(selfInfo.company)){
    	            				activity.companyEdit.setText(selfInfo.company);
    	            			}
    	            			if(!TextUtils.isEmpty(selfInfo.jobTitle)){
    	            				activity.positionTitleEdit.setText(selfInfo.jobTitle);
    	            			}
    	            			if(!TextUtils.isEmpty(selfInfo.workAddress)){
    	            				// workAddress is expected as "name|code" and split on a
    	            				// literal pipe; "Area|123" shows "Area" and sets areaCode to
    	            				// "123". Any other part count leaves both untouched.
    	            				String[] area = selfInfo.workAddress.split("\\|");
    	            				if(2 == area.length){
	            						activity.workPositionView.setText(area[0]);
	            						activity.areaCode = area[1];
    	            				}
    	            			}
    	            			if(!TextUtils.isEmpty(selfInfo.email)){
    	            				activity.emailEdit.setText(selfInfo.email);
    	            			}
    	            			if(!TextUtils.isEmpty(selfInfo.wechat)){
    	            				activity.wechatEdit.setText(selfInfo.wechat);
    	            			}
    	            			if(!TextUtils.isEmpty(selfInfo.qq)){
    	            				activity.qqEdit.setText(selfInfo.qq);
    	            			}
    	            		}
    	            	} else{
    	            		activity.showToast(activity.getString(R.string.fail));
    	            	}
    				} else{
    					activity.showToast(activity.getString(R.string.fail));
    				}
    				break;
    			case 1:
    				if (atr != null) {
    	            	if("0".equals(atr.code)){
    	            		// The result must be an Object[] of exactly two lists, work then
    	            		// education; any other shape is ignored without a toast.
    	            		Object[] experienceLists = (Object[]) atr.getResult();
    	            		if(experienceLists != null && 2 == experienceLists.length){
    	            			activity.workExperienceList = (ArrayList<WorkExperience>) experienceLists[0];
    	            			activity.eduExperienceList = (ArrayList<EduExperience>) experienceLists[1];
    	            			if(activity.workExperienceList != null && activity.workExperienceList.size() > 0){
    	            				// Each summary shows the first entry's title, or null_info
    	            				// when its list is null or empty.
    	            				activity.workExperienceView.setText(activity.workExperienceList.get(0).title);
    	            			} else{
    	            				activity.workExperienceView.setText(activity.getString(R.string.null_info));
    	            			}
    	            			if(activity.eduExperienceList != null && activity.eduExperienceList.size() > 0){
    	            				activity.eduExperienceView.setText(activity.eduExperienceList.get(0).title);
    	            			} else{
    	            				activity.eduExperienceView.setText(activity.getString(R.string.null_info));
    	            			}
    	            		}
    	            	} else{
    	            		activity.showToast(activity.getString(R.string.fail));
    	            	}
    				} else{
    					activity.showToast(activity.getString(R.string.fail));
    				}
    				break;
    	        case 2:
    	        	if (atr != null) {
    	            	if("0".equals(atr.code)){
		    	            	// Only a successful save closes the screen.
		    	            	activity.showToast(activity.getString(R.string.success));
		    	                activity.finish();
    	            	} else{
    	            		activity.showToast(activity.getString(R.string.fail));
    	            	}
    	        	} else{
    	        		activity.showToast(activity.getString(R.string.fail));
    	        	}
    	            break;
    	        default:
    	        	break;
			}
    	}
    }
    
    /**
     * Returns the bitmap set by loadHeadPic, which may be null.
     */
    public static Bitmap getAvatarBitmap(ConsummationInfoActivity activity)
    {
        return activity.avatarBitmap;
    }
    private Bitmap avatarBitmap;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check avoids recycling twice; after this the bitmap must not be drawn.
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
        }
    }


	/**
	 * These static accessors expose private views, options and the presenter to code outside the
	 * class.
	 */
	public static RoundAngleImageView getHeadPicView(ConsummationInfoActivity activity) {
		return activity.headPicView;
	}


	public static BaseToastActivity getPresenter(ConsummationInfoActivity activity) {
		return activity.presenter;
	}

	public static TextView getSexValueView(ConsummationInfoActivity activity) {
		return activity.sexValueView;
	}
	public static String[] getSexOptions(ConsummationInfoActivity activity) {
		return activity.sexOptions;
	}
}
