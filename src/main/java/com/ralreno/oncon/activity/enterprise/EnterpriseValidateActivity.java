/*
 * Collects an enterprise registration on one screen: name, a two-level type choice, an area, a
 * password entered twice and a licence photo, and sends it to the server. onCreate loads the
 * option arrays from resources, wires the spinners and listeners, and refills the form from
 * preferences keyed by the user's phone number. Submitting runs validateAndSubmit, which checks
 * the inputs in a fixed order before starting RegisterTask. The task compresses, saves and
 * Base64-encodes the photo, encrypts the password and calls createCompany off the UI thread, then
 * shows a success or failure dialog. onActivityResult swaps in a newly picked photo, and onDestroy
 * recycles both bitmaps.
 */
package com.ralreno.oncon.activity.enterprise;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AddressBookApi;
import unnamed.AppUtils;
import unnamed.Base64Codec;
import unnamed.LoginCipher;
import unnamed.DesHexUtil;
import unnamed.ContactManager;
import unnamed.Enterprise;
import unnamed.PhotoResultHandler;
import unnamed.UserSession;
import unnamed.EnterpriseValidateRetryListener;
import unnamed.EnterpriseValidateWifiListener;
import unnamed.EnterpriseValidateDismissListener;
import unnamed.EnterpriseValidateEditorActionListener;
import unnamed.EnterpriseValidateSpinnerListener;
import unnamed.EnterpriseValidateItemSelectedListener;
import unnamed.EnterpriseValidateIndexSelectedListener;
import unnamed.EnterpriseValidateBackClickListener;
import unnamed.EnterpriseValidatePhotoChooserListener;
import unnamed.EnterpriseValidateChatDialogListener;
import unnamed.EnterpriseValidateChangedDialogListener;

/**
 * Most state is public or package-private so the listener objects built with this activity, and
 * the nested RegisterTask, can read and write it directly.
 */
public class EnterpriseValidateActivity extends BaseActivity {
    /**
     * areaNames and areaCodes are parallel resource arrays: the name at index i maps to the code
     * at index i, and areaCodeOf relies on that pairing.
     */
    public String[] areaNames;
    private String[] areaCodes;
    String phoneNumber;
    public String areaName;
    String areaCode;
    private String[] photoTypes;

    String enterpriseName;
    String password;
    String confirmPassword;
    //编辑框
    private EditText nameEdit;
    private EditText pwdEdit;
    private EditText cpwdEdit;
    //消息提示框
    private TextView nameLabel;

    private TextView pwdLabel;
    private TextView cpwdLabel;

    private Button submitButton;
    private Button choosePicButton;
    private ImageView licenceView;
    private TitleView titleView;

    private ArrayAdapter areaAdapter;

    private AlertDialog.Builder dialogBuilder;

    public int mode;
    public String contact;
    public String enterpriseType;
    public String[] firstTypes;
    public String[] noTypes;

    public String[] secondTypes1;
    public String[] secondTypes2;
    public String[] secondTypes3;
    public String[] secondTypes4;
    public String[] secondTypes5;
    public String[] secondTypes6;
    public String[] secondTypes7;
    public String[] secondTypes8;
    public String[] secondTypes9;
    public String[] secondTypes10;

    /**
     * type2Items starts as noTypes and is the array type2Adapter is built over.
     */
    public String[] type2Items;
    Spinner typeSpinner;
    public Spinner type2Spinner;
    private ArrayAdapter typeAdapter;
    public ArrayAdapter type2Adapter;
    Spinner placeSpinner;
    private TextView typeLabel;
    private TextView placeLabel;
    /**
     * Defaults to an empty string and is passed unchanged to createCompany.
     */
    String extraInfo = "";
    /**
     * 照片的扩展名
     */
    String picExtension;

    /**
     * Built only after a successful registration, from the values that were submitted.
     */
    Enterprise enterprise;
    /**
     * A picked gallery photo sets this to its source path, and submitRegistration then overwrites
     * it with the saved copy's path. That saved path is what gets persisted as the licence key.
     */
    String picPath;
    /**
     * Read from preferences in onCreate with an empty-string default, so it is never null; empty
     * means no licence was saved before.
     */
    String licencePath;
    /**
     * Preview-size decode of the photo, at roughly 200x200 or larger.
     */
    Bitmap scaledBitmap;
    /**
     * JPEG re-encode of scaledBitmap, kept at or near 100 KB. This is the image that is uploaded.
     */
    Bitmap compressedBitmap;
    String picBase64;
    /**
     * Stays null until a server reply is parsed, so a request that throws leaves it null and
     * onPostExecute takes the failure branch.
     */
    String status = null;
    String respDesc;
    String enterCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //进入界面时不弹出键盘
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.enter_validate);

        dialogBuilder = new AlertDialog.Builder(this);

        // The api field is declared at the end of the class and is used by RegisterTask for the
        // createCompany call.
        api = new AddressBookApi(this);
        areaNames = getResources().getStringArray(R.array.enterprise_validate_area);
		areaCodes = getResources().getStringArray(R.array.enterprise_validate_areacode);
		
		photoTypes = getResources().getStringArray(R.array.take_photo_type);
        firstTypes = getResources().getStringArray(R.array.enter_first_type);
        noTypes = getResources().getStringArray(R.array.enter_no_type);

        secondTypes1 = getResources().getStringArray(R.array.enter_second_1);
        secondTypes2 = getResources().getStringArray(R.array.enter_second_2);
        secondTypes3 = getResources().getStringArray(R.array.enter_second_3);
        secondTypes4 = getResources().getStringArray(R.array.enter_second_4);
        secondTypes5 = getResources().getStringArray(R.array.enter_second_5);
        secondTypes6 = getResources().getStringArray(R.array.enter_second_6);
        secondTypes7 = getResources().getStringArray(R.array.enter_second_7);
        secondTypes8 = getResources().getStringArray(R.array.enter_second_8);
        secondTypes9 = getResources().getStringArray(R.array.enter_second_9);
        secondTypes10 = getResources().getStringArray(R.array.enter_second_10);

        nameLabel = (TextView) this.findViewById(R.id.nameTV);
        typeLabel = (TextView) this.findViewById(R.id.typeTV);
        placeLabel = (TextView) this.findViewById(R.id.placeTV);
        pwdLabel = (TextView) this.findViewById(R.id.pwdTV);
        cpwdLabel = (TextView) this.findViewById(R.id.cpwdTV);
        this.findViewById(R.id.emailTV);
        typeSpinner = (Spinner) findViewById(R.id.typeSpinner);
        type2Spinner = (Spinner) findViewById(R.id.type2Spinner);
        placeSpinner = (Spinner) findViewById(R.id.placeSpinner);

        nameEdit = (EditText) this.findViewById(R.id.nameEdit);

        pwdEdit = (EditText) this.findViewById(R.id.pwdEdit);
        cpwdEdit = (EditText) this.findViewById(R.id.cpwdEdit);

        submitButton = (Button) this.findViewById(R.id.submit);
        choosePicButton = (Button) this.findViewById(R.id.choosePic);
        submitButton.setOnClickListener(this);
        choosePicButton.setOnClickListener(this);
        licenceView = (ImageView) findViewById(R.id.licencePic);
        titleView = (TitleView) findViewById(R.id.validate_title);

        // firstTypes index 0 acts as the "no type chosen" entry; validateAndSubmit rejects it.
        typeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, firstTypes);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);

        type2Items = noTypes;
        type2Adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, type2Items);
        type2Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        type2Spinner.setAdapter(type2Adapter);

        areaAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, areaNames);
        areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        placeSpinner.setAdapter(areaAdapter);



        // The label strings are parsed as HTML, so any markup inside the resources is rendered
        // rather than shown literally.
        Spanned visitorTip = Html.fromHtml(getResources().getString(R.string.enterprise_validate_name));
        nameLabel.setText(visitorTip);

        visitorTip = Html.fromHtml(getResources().getString(R.string.enterprise_validate_type));
        typeLabel.setText(visitorTip);

        visitorTip = Html.fromHtml(getResources().getString(R.string.enterprise_validate_place));
        placeLabel.setText(visitorTip);

        visitorTip = Html.fromHtml(getResources().getString(R.string.enterprise_validate_pwd));
        pwdLabel.setText(visitorTip);

        visitorTip = Html.fromHtml(getResources().getString(R.string.enterprise_validate_cpwd));
        cpwdLabel.setText(visitorTip);

        // Every preference key used here has the phone number appended, so saved form data is kept
        // per user.
        phoneNumber = UserSession.getInstance().phoneNumber;
        nameEdit.setText(MyApplication.getInstance().appController.prefs.getString("key_ValidateEName" + phoneNumber, ""));

        // Both password fields get the same saved value, so a restored form passes the match check
        // without retyping.
        pwdEdit.setText(MyApplication.getInstance().appController.getSavedPassword(phoneNumber));
        cpwdEdit.setText(MyApplication.getInstance().appController.getSavedPassword(phoneNumber));

        // Type and area are stored as the string form of the selected item id. With ArrayAdapter
        // the id equals the position, so "3" restores the fourth entry, and the default "0"
        // selects the first.
        typeSpinner.setSelection(Integer.parseInt(MyApplication.getInstance().appController.prefs.getString("key_ValidateEType" + phoneNumber, "0")));
        placeSpinner.setSelection(Integer.parseInt(MyApplication.getInstance().appController.prefs.getString("key_ValidateEArea" + phoneNumber, "0")));

        licencePath = MyApplication.getInstance().appController.prefs.getString("key_ValidateELicence" + phoneNumber, "");
		Log.d("tester",  "sh save path:" + licencePath);
        // A stored licence shows only as a preview; compressedBitmap stays null until submit or a
        // new pick, and the photo check accepts the non-empty licencePath instead.
        if (!"".equals(licencePath)) {
            scaledBitmap = decodeScaledBitmap(licencePath, 200, 200);
            licenceView.setImageBitmap(scaledBitmap);
        } else {
            licenceView.setImageResource(R.drawable.validate_logo_small);
        }
        //添加编辑事件
        cpwdEdit.setOnEditorActionListener(new EnterpriseValidateEditorActionListener(this));
        typeSpinner.setOnItemSelectedListener(new EnterpriseValidateSpinnerListener(this));
        type2Spinner.setOnItemSelectedListener(new EnterpriseValidateItemSelectedListener(this));
        placeSpinner.setOnItemSelectedListener(new EnterpriseValidateIndexSelectedListener(this));
        titleView.setLeftClickListener(new EnterpriseValidateBackClickListener(this));
    }

    /**
     * Linear search by name equality; an area not in areaNames returns "unknown". Example: if
     * areaName equals areaNames[2], the result is areaCodes[2]. areaName must be non-null or
     * equals throws.
     */
    public final String areaCodeOf(String areaName) {
        for (int i = 0; i < areaNames.length; i++) {
            if (areaName.equals(areaNames[i])) {
                return areaCodes[i];
            }
        }
        return "unknown";
    }


    /**
     * Only the first failing check shows a toast, in this order: photo, name, type, empty
     * passwords, mismatch, length. Values are trimmed first, so "  abc12 " becomes "abc12", length
     * 5, and gets the too-short toast. Only when all checks pass does it log the analytics event
     * and call startRegister.
     */
    public final void validateAndSubmit() {
        enterpriseName = nameEdit.getText().toString().trim();
        password = pwdEdit.getText().toString().trim();
        confirmPassword = cpwdEdit.getText().toString().trim();
        //判断营业执照照片是否为空
        if ("".equals(licencePath) && null == compressedBitmap) {
            showToast(getString(R.string.enterprise_validate_picempty));
        } else if ("".equals(enterpriseName)
                || "".equals(password)
                || "".equals(confirmPassword)||enterpriseType.equals(firstTypes[0])) {
            if ("".equals(enterpriseName)) {
                showToast(getString(R.string.enterprise_validate_nameempty));
            }else if(enterpriseType.equals(firstTypes[0])){
                showToastRes(R.string.enter_validate_notype);
            }
            else if ("".equals(password) || "".equals(confirmPassword)) {
                showToast(getString(R.string.enterprise_validate_pwdempty));
            }
        } else if (!confirmPassword.equals(password)) {
            showToast(getString(R.string.enterprise_validate_pwdconflict));
        } else if (password.length() < 6) {
            showToast(getString(R.string.enterprise_validate_pwdshort));
        } else {
            //友盟
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("用户名", UserSession.getInstance().userName);
            map.put("用户电话号码", UserSession.getInstance().phoneNumber);
            MobclickAgent.onEvent(EnterpriseValidateActivity.this,"enter_register_submit",map);
            startRegister();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the two buttons of this screen are
        // dispatched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit:
                validateAndSubmit();
                break;
            case R.id.choosePic:
                // The same builder is reused for every click; setItems replaces the photo-source
                // list each time before showing it.
                dialogBuilder.setItems(photoTypes, new EnterpriseValidatePhotoChooserListener(this));
                dialogBuilder.show();
                break;
        }
    }

    /**
     * Puts up the upload progress and starts a new RegisterTask. Its return value is always false.
     */
    public final boolean startRegister() {
        showProgress(R.string.enterprise_validate_uploadingtip, false);
        new RegisterTask().execute(new Void[0]);
        return false;
    }

    /** The screen a registration task reports to. */
    public static EnterpriseValidateActivity getActivity(RegisterTask task) {
        return task.activity;
    }

    /**
     * Raw AsyncTask: doInBackground runs submitRegistration off the UI thread, and its String
     * status becomes the result handed to onPostExecute on the UI thread.
     */
    public final class RegisterTask extends AsyncTask {
        /**
         * Holds the outer activity; all reads and writes in the task go through this reference.
         */
        private EnterpriseValidateActivity activity = EnterpriseValidateActivity.this;

        @Override
        protected final Object doInBackground(Object... params) {
            return submitRegistration();
        }

        @Override
        protected final void onPostExecute(Object result) {
            // This local shadows the activity's status field but holds the same value returned
            // from the background step.
            final String status = (String) result;

            activity.hideProgress();

            // Only the status "0" counts as success; null or any other code goes to the failure
            // dialog.
            if ("0".equals(status)) {
                //友盟
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("用户名", UserSession.getInstance().userName);
                map.put("用户电话号码", UserSession.getInstance().phoneNumber);
                MobclickAgent.onEvent(activity,"enter_register_success",map);

                activity.enterprise = new Enterprise();
                activity.enterprise.enterCode = activity.enterCode;
                activity.enterprise.name = activity.enterpriseName;
                activity.enterprise.password = activity.password;

                //保存验证信息
                SharedPreferences.Editor nameEditor = MyApplication.getInstance().appController.prefs.edit();
                nameEditor.putString("key_ValidateEName" + activity.phoneNumber, activity.enterpriseName);
                nameEditor.commit();
                SharedPreferences.Editor pwdEditor = MyApplication.getInstance().appController.prefs.edit();
                pwdEditor.putString("key_ValidateEPwd" + activity.phoneNumber, activity.confirmPassword);
                pwdEditor.commit();
                Log.d("tester", "picPath:"+activity.picPath);
                SharedPreferences.Editor licenceEditor = MyApplication.getInstance().appController.prefs.edit();
                // picPath here is the timestamped file written by submitRegistration, so the next
                // onCreate previews that saved copy.
                licenceEditor.putString("key_ValidateELicence" + activity.phoneNumber, activity.picPath);
                licenceEditor.commit();
                SharedPreferences.Editor typeEditor = MyApplication.getInstance().appController.prefs.edit();
                // getSelectedItemId gives the adapter position, matching the
                // setSelection(parseInt(...)) restore in onCreate.
                typeEditor.putString("key_ValidateEType" + activity.phoneNumber, activity.typeSpinner.getSelectedItemId() + "");
                typeEditor.commit();
                SharedPreferences.Editor areaEditor = MyApplication.getInstance().appController.prefs.edit();
                areaEditor.putString("key_ValidateEArea" + activity.phoneNumber, activity.placeSpinner.getSelectedItemId() + "");
                areaEditor.commit();

                //保存企业编码
                MyApplication.getInstance().appController.saveEnterCode(activity.enterCode);

                // The token is passed through AppUtils.nullToEmpty before it goes to syncAppMenu
                // along with the new enterprise code.
                String token = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getSavedToken());
                ContactManager.syncAppMenu(UserSession.getInstance().userName,
                        UserSession.getInstance().phoneNumber, activity.enterCode, token);
                // The success dialog offers two choices; both listeners receive this task, and
                // through it the activity.
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.memo))
                        .setPositiveButton(
                                activity.getString(R.string.enter_validate_successthotline),
                                new EnterpriseValidateChatDialogListener(this))
                        .setNegativeButton(R.string.enter_validate_successtnow,
                                new EnterpriseValidateChangedDialogListener(this))
                        .setMessage(
                                activity.getString(R.string.enter_validate_successtip))
                        .show();
            } else {
                //友盟
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("用户名", UserSession.getInstance().userName);
                map.put("用户电话号码", UserSession.getInstance().phoneNumber);
                MobclickAgent.onEvent(activity,"enter_register_fail",map);
                // The failure dialog offers retry, network settings or later, and shows the
                // server's description after a fixed prefix.
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.memo))
                        .setPositiveButton(
                                activity.getString(R.string.enter_validate_tryagain),
                                new EnterpriseValidateRetryListener(this))
                        .setNeutralButton(R.string.enter_validate_netsettings,
                                new EnterpriseValidateWifiListener(this))
                        .setNegativeButton(R.string.enter_validate_lateruse,
                                new EnterpriseValidateDismissListener(this))
                        .setMessage(activity.getString(R.string.enter_validate_failpremsg) + activity.respDesc)
                        .show();
            }
        }

        /**
         * Steps: resolve the area code, make sure a compressed bitmap exists, save it to external
         * storage, Base64 it, encrypt the password, then post everything. Any exception is printed
         * and swallowed, and the method returns whatever status holds at that point.
         */
        private String submitRegistration() {
            activity.areaCode = activity.areaCodeOf(activity.areaName);
            try {
                // Case of a licence restored from preferences: only scaledBitmap exists, so it is
                // compressed now and the extension comes from licencePath. Example:
                // ".../licence_171.jpg" gives "jpg".
                if (null == activity.compressedBitmap && null != activity.scaledBitmap) {
                    activity.compressedBitmap = activity.compressBitmap(activity.scaledBitmap, null);
                    int lastDotPosition = activity.licencePath.lastIndexOf(".");
                    activity.picExtension = activity.licencePath.substring(lastDotPosition + 1, activity.licencePath.length());
                }
                //将压缩后的照片保存

                String licencePhotoFile = Environment.getExternalStorageDirectory() + "/com.ralreno.cqyd/oncon/photos/"
                        + "licence_" + System.currentTimeMillis() + ".jpg";

                File file = new File(licencePhotoFile);
                File parentFile = file.getParentFile();
                // The photos folder is created on first use so the FileOutputStream below can open
                // the file.
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(licencePhotoFile));

                // The same PNG bytes are used for both the upload string and the saved file. PNG
                // is lossless, so the quality argument has no effect.
                activity.compressedBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                byte[] data = baos.toByteArray();

                activity.picBase64 = Base64Codec.encode(data);

                baos.writeTo(bos);
                bos.flush();
                baos.close();
                bos.close();


                // Must be set before the server call so the success branch persists this saved
                // file and not the original gallery path.
                activity.picPath = licencePhotoFile;
                // The password bytes are encrypted with LoginCipher, then sent as a hex string.
                byte[] passwordAESBytes = LoginCipher.encrypt(activity.password.getBytes());
                JSONObject resp = activity.api.createCompany(activity.enterpriseName, activity.areaCode, activity.picBase64,
                        activity.picExtension, DesHexUtil.toHexString(passwordAESBytes),
                        activity.enterpriseType, activity.phoneNumber, activity.extraInfo,activity.contact);
                // JSONObject.getString throws if a key is missing, so a partial reply can leave
                // status set while enterCode is not updated.
                activity.status = resp.getString("status");
                activity.respDesc = resp.getString("resp_desc");

                activity.enterCode = resp.getString("enter_code");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return activity.status;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                          final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Cancelled or failed picks change nothing.
            if (resultCode == RESULT_OK) {
				// The old preview is recycled before it is replaced, so its pixel memory is freed
				// at once.
				if (null != scaledBitmap && !scaledBitmap.isRecycled()) {
					scaledBitmap.recycle();
				}
              // With no Uri, the result carries a Bitmap in the "data" extra, so no file path or
              // extension exists and "jpg" is assumed. Otherwise the path is resolved from the
              // intent.
              if (data.getData() == null) {
                    scaledBitmap = (Bitmap) data.getExtras().get("data");
                    picExtension = "jpg";
                } else {
                    picPath = PhotoResultHandler.getInstance(this).getPathFromIntent(data);
                    // The extension is the text after the last dot. With no dot, lastIndexOf
                    // returns -1 and the whole path becomes the extension.
                    int lastDotPosition = picPath.lastIndexOf(".");
                    picExtension = picPath.substring(lastDotPosition + 1, picPath.length());
                    scaledBitmap = decodeScaledBitmap(picPath, 200, 200);
                }

                if (null != compressedBitmap && !compressedBitmap.isRecycled()) {
                    compressedBitmap.recycle();
                }

                // The compressed image, not the preview, is what is shown and later uploaded;
                // scaledBitmap is kept for reuse.
                compressedBitmap = compressBitmap(scaledBitmap, null);
                licenceView.setImageBitmap(compressedBitmap);
            }
        } catch (Exception he) {
            Log.e("com.ralreno.cqyd", he.getMessage(), he);
            showToastRes(R.string.read_photo_fail);
        }
    }

    /**
     * Two-pass decode: the first pass reads only the bounds, and the second decodes subsampled.
     * Example: 1600x1200 to 200x200 gives min(8, 6) = 6; the decoder rounds that down to 4, giving
     * 400x300.
     */
    private static Bitmap decodeScaledBitmap(String photoPath, int dstWidth, int dstHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, opts);
        opts.inJustDecodeBounds = false;
        // Integer division: an image smaller than the target in either side gives 0, for example
        // 150 / 200, which is then raised to 1 (full size).
        int inSampleSize = Math.min(opts.outWidth / dstWidth, opts.outHeight / dstHeight);
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        opts.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(photoPath, opts);
    }


    /**
     * Re-encodes as JPEG, lowering quality until the bytes fit, then decodes those bytes back into
     * a new Bitmap. On any exception it shows the too-big toast and returns null.
     */
    private Bitmap compressBitmap(Bitmap bitmap, BitmapFactory.Options options) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int quality = 100;
            // 逐步降低质量，直到图片不超过100KB
            while (baos.toByteArray().length / 1024 > 100) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                if (quality > 10) {
                    quality -= 10;
                } else {
                    quality -= 2;
                }
            }
            // With null options the stream is decoded at full size with default settings.
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            return BitmapFactory.decodeStream(isBm, null, options);
        } catch (Exception e) {
            showToast(getString(R.string.enterprise_validate_pictoobig));
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != scaledBitmap && !scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }
        if (null != compressedBitmap && !compressedBitmap.isRecycled()) {
            compressedBitmap.recycle();
        }

    }

    /**
     * Created in onCreate with this activity and used only by RegisterTask.
     */
    AddressBookApi api;
}
