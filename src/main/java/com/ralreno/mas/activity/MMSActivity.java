/*
 * Lets the user compose a multimedia message with a title, body text, an optional picture and a
 * set of recipient number tags held in a wrapping group. Pictures arrive through onActivityResult
 * as a camera file path, a gallery URI or an intent extra. Each is downsampled, recompressed as
 * JPEG to about 50 KB, shown in imageView and stored in a static cached bitmap that
 * MMSPreviewActivity reads. The inner MessageHandler is passed to the picture list and
 * SmsModelDialog, and it receives messages carrying a template position or the position of a typed
 * number's tag. Recipient tags are filtered and rebuilt in onResume unless a result was just
 * delivered, and skipResultCheck carries that state from onActivityResult to the next onResume.
 */
package com.ralreno.mas.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.mas.widget.AddMobileTextView;
import com.ralreno.mas.widget.CancleableTextView;
import com.ralreno.mas.widget.MMSPictureList;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.AutoWrapViewGroup;
import com.ralreno.oncon.widget.TitleView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

import unnamed.AppCacheEntry;
import unnamed.AppUtils;
import unnamed.BaseToastActivity;
import unnamed.GreetingTemplate;
import unnamed.GreetingTemplates;
import unnamed.ImageCompressor;
import unnamed.JsonStringReader;
import unnamed.MemberDao;
import unnamed.MmsActivityClickListener;
import unnamed.MmsAddMobileClickListener;
import unnamed.MmsContactMsgCenterClickListener;
import unnamed.MmsEditorActionListener;
import unnamed.MmsPictureListClickListener;
import unnamed.MmsSelectionRemoveListener;
import unnamed.MmsSender;
import unnamed.NoOpCancelListener;
import unnamed.PreviewClickListener;
import unnamed.SendClickListener;
import unnamed.MmsSendResultListener;
import unnamed.SmsApiClient;
import unnamed.SmsModelDialog;
import unnamed.TemplateClickListener;
import unnamed.PickedContacts;
import unnamed.UserSession;

public class MMSActivity extends BaseActivity {
	/**
	 * Static accessors let the listener classes, which are given only the activity, reach its
	 * private views.
	 */
	public static TitleView getTitleView(MMSActivity activity) {
		return activity.titleView;
	}
	public static ImageView getImageView(MMSActivity activity) {
		return activity.imageView;
	}
	public static EditText getTitleEditor(MMSActivity activity) {
		return activity.titleEditor;
	}
	public static EditText getContentEditor(MMSActivity activity) {
		return activity.contentEditor;
	}
	public static EditText getPhoneNumEditor(MMSActivity activity) {
		return activity.phoneNumEditor;
	}
	/**
	 * Static so that code holding no activity reference can reach the current tag group; onDestroy
	 * clears it only while it still belongs to the instance being destroyed.
	 */
	public static AutoWrapViewGroup mobileTagGroup;
	public String mobileNum;
	private TitleView titleView;
	private TextView sendButton;
	private TextView attachButton;
	private TextView previewButton;
	private TextView templateButton;
	private ImageView imageView;
	private EditText titleEditor;
	private EditText contentEditor;
	private EditText phoneNumEditor;
	private RelativeLayout phoneInputLayout;
	private ScrollView acceptorScroll;
	private String titleText;
	/**
	 * Stays empty until a number is added in onActivityResult; outside code reads and writes it
	 * through getStatusText and setStatusText.
	 */
	private String statusText = "";
	private String contentText;
	private Bitmap pictureBitmap;
	private Bitmap attachBitmap;
	private AddMobileTextView addMobileView;
	/**
	 * Holds the last picture prepared on this screen or loaded from a template; it is shared
	 * across instances and read by MMSPreviewActivity when its FLAG extra is set.
	 */
	private static Bitmap cachedBitmap;
	GreetingTemplates templateManager;
	public MMSPictureList pictureList;
	public BaseToastActivity presenter;
	public UserSession mmsManager;
	private AssetManager assets;
	private String imageName;
	/**
	 * Set by onActivityResult and cleared at the end of onResume, so the resume that follows a
	 * returned result leaves the recipient tags as they are.
	 */
	private boolean skipResultCheck = false;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// presenter, contactQuery and the views must be assigned before the listeners below are
		// built; messageHandler is a field initializer, so it already exists when it is handed out
		// here.
		this.presenter = new MmsSender(this);
		this.contactQuery = new MemberDao(UserSession.getInstance().database);
		setContentView(R.layout.activity_mas_mms_editor);
		this.titleView = ((TitleView) findViewById(R.id.mas_mms_editor_title));
		this.sendButton = ((TextView) findViewById(R.id.mas_mms_send_button));
		this.attachButton = ((TextView) findViewById(R.id.mas_add_attachment_button));
		this.previewButton = ((TextView) findViewById(R.id.mas_preview_button));
		this.templateButton = ((TextView) findViewById(R.id.mas_add_templet_button));
		this.mobileTagGroup = ((AutoWrapViewGroup) findViewById(R.id.mms_editor_AWVG_mobile));
		this.addMobileView = new AddMobileTextView(this);
		this.imageView = ((ImageView) findViewById(R.id.mas_mms_image));
		this.titleEditor = ((EditText) findViewById(R.id.mas_mms_title_editor));
		this.contentEditor = ((EditText) findViewById(R.id.mas_mms_content_editor));
		this.phoneNumEditor = ((EditText) findViewById(R.id.mss_phone_num));
		this.phoneNumEditor.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.phoneInputLayout = ((RelativeLayout) findViewById(R.id.input_phonenum));
		this.acceptorScroll = ((ScrollView) findViewById(R.id.mas_mms_acceptor));
		// An alpha of 100 out of 255 leaves the two backgrounds about 39% opaque.
		this.phoneInputLayout.getBackground().setAlpha(100);
		this.acceptorScroll.getBackground().setAlpha(100);
		this.titleView.setTitle(getString(R.string.mas_mms_editor_title));
		this.templateManager = GreetingTemplates.getInstance();
		this.pictureList = new MMSPictureList(this);
		this.pictureList.setHandler(this.messageHandler);
		this.mobileSelector = new SmsModelDialog(this);
		this.mobileSelector.setHandler(this.messageHandler);
		this.assets = getAssets();
		this.imageView.setVisibility(View.GONE);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The myapp_info extra is a JSON string whose cust_param field replaces the static
			// server URL of SmsApiClient; on a parse failure the trace is printed and the previous
			// URL stays.
			if (extras.containsKey("myapp_info")) {
				String param = (String) extras.get("myapp_info");
				JsonStringReader jsonParser = new JsonStringReader(param);
				try {
					SmsApiClient.serverUrl = jsonParser.getString("cust_param");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (extras.containsKey("enter_code")) {
				String enterCode = extras.getString("enter_code");
				// A missing or empty enter_code leaves the static code unchanged.
				if ((enterCode != null) && (enterCode.length() > 0)) {
					SmsApiClient.enterCode = enterCode;
				}
			}
		}
		this.phoneNumEditor.setOnEditorActionListener(new MmsEditorActionListener(this));
		this.titleView.setLeftClickListener(new MmsActivityClickListener(this));
		this.titleView.setRightClickListener(new MmsContactMsgCenterClickListener(this));
		this.addMobileView.setOnClickListener(new MmsAddMobileClickListener(this));
		this.attachButton.setOnClickListener(new MmsPictureListClickListener(this));
		this.templateButton.setOnClickListener(new TemplateClickListener(this));
		this.previewButton.setOnClickListener(new PreviewClickListener(this));
		this.sendButton.setOnClickListener(new SendClickListener(this));
		((MmsSender) this.presenter)
				.setListener(new MmsSendResultListener(this));
	}

	protected void onDestroy() {
		super.onDestroy();
		// The static group is cleared only if it was created by this instance, since a newer
		// MMSActivity may already have replaced it.
		if (mobileTagGroup != null && mobileTagGroup.getContext() == this) {
			mobileTagGroup = null;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Tells the onResume that runs after this result not to filter or rebuild the tag group.
		this.skipResultCheck = true;
		try{
			switch (requestCode) {
			case 1:
				// Request 1 is a camera image at the path ImageCompressor reports; nothing changes
				// when that path is empty or the result is not RESULT_OK.
				String path = ImageCompressor.getCameraImagePath();
				if ((path == null) || (path.equals("")) || (resultCode != RESULT_OK)) {
					return;
				}
				BitmapFactory.Options mOptions = new BitmapFactory.Options();
				// The first pass reads only the bounds; those bounds and a 480*480 = 230400 pixel
				// limit go to computeSampleSize, and the second pass decodes with the sample size
				// it returns.
				mOptions.inJustDecodeBounds = true; 
				BitmapFactory.decodeFile(path, mOptions);
				mOptions.inSampleSize = AppUtils.computeSampleSize(mOptions, -1, 480 * 480);
				mOptions.inJustDecodeBounds = false;
				Bitmap decoded = null;
				try {
					decoded = BitmapFactory.decodeFile(path, mOptions);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				if (decoded == null) {
					return;
				}
				// The previous picture is recycled only after a new one has decoded.
				if (pictureBitmap != null) {
					pictureBitmap.recycle();
					pictureBitmap = null;
				}
				// The JPEG round trip makes the shown bitmap match what compressToBytes produced,
				// and that same object becomes the static cache used by the preview.
				byte[] bytes = compressToBytes(decoded);
				pictureBitmap = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageBitmap(pictureBitmap);
				cachedBitmap = pictureBitmap;
				Log.d(MMSActivity.class.getName(), path);
				break;

			// Request 1002 is a picked image URI: a file URI becomes a path by replacing its
			// scheme prefix, and a URI the resolver can query is mapped through the MediaStore
			// DATA column.
			case 1002:
				if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
					pictureBitmap.recycle();
				}
				Uri filePathUri = data.getData();
				String picturePath = filePathUri.toString().replace("file:///",
						"/");
				Cursor cursor = getContentResolver().query(filePathUri, null,
						null, null, null);
				if (cursor != null) {
					try {
						cursor.moveToFirst();
						picturePath = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
					} finally {
						cursor.close();
					}
				}
				BitmapFactory.Options mOpts = new BitmapFactory.Options();
				mOpts.inJustDecodeBounds = true;
				// Uses the same bounds-then-decode pass as request 1.
				BitmapFactory.decodeFile(picturePath, mOpts);
				mOpts.inSampleSize = AppUtils.computeSampleSize(mOpts, -1, 480 * 480);
				mOpts.inJustDecodeBounds = false;
				try {
					pictureBitmap = BitmapFactory.decodeFile(picturePath, mOpts);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				int digree = 0;
				// The file's EXIF orientation sets the rotation; any value other than 90, 180 or
				// 270 leaves the degree at 0 and no rotation is applied.
				ExifInterface exif = new ExifInterface(picturePath);
				int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_UNDEFINED);
				switch (ori) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					digree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					digree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					digree = 270;
					break;
				}

				if (digree != 0 && data != null) {
					Matrix m = new Matrix();
					// Rotates about the centre, and createBitmap returns a new bitmap whose sides
					// swap for 90 and 270, so 640x480 becomes 480x640.
					m.setRotate(digree, (float) pictureBitmap.getWidth() / 2,
							(float) pictureBitmap.getHeight() / 2);
					pictureBitmap = Bitmap.createBitmap(pictureBitmap, 0, 0,
							pictureBitmap.getWidth(), pictureBitmap.getHeight(),
							m, true);
				}

				byte[] picturebytes = compressToBytes(pictureBitmap);
				pictureBitmap = BitmapFactory.decodeByteArray(picturebytes, 0,
						picturebytes.length);
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageBitmap(pictureBitmap);
				cachedBitmap = pictureBitmap;
				break;

			// Request 2002 goes through loadBitmapFromIntent, which handles both a URI and an
			// inline bitmap extra.
			case 2002:
				this.attachBitmap = loadBitmapFromIntent(data);
				this.imageView.setImageBitmap(attachBitmap);
				this.imageView.setVisibility(View.VISIBLE);
				break;

			// Request 3 returns one number in MOBILE_NO, which becomes a checked tag inserted
			// before the group's last child; the title then counts every child except that last
			// one.
			case 3:
				String mobileNo = data.getStringExtra("MOBILE_NO");

				CancleableTextView cancleableText = new CancleableTextView(
						MMSActivity.this);
				cancleableText.setLabel(mobileNo);
				cancleableText.setTag(mobileNo);

				// Checked tags survive the filtering in onResume.
				cancleableText.setChecked(true);
				cancleableText
						.setDeleteListener(new MmsSelectionRemoveListener(this, cancleableText));
				cancleableText.setTextClickListener(new NoOpCancelListener(this));
				mobileTagGroup.addView(cancleableText,
						mobileTagGroup.getChildCount() - 1);
				statusText = getString(R.string.mas_message_selected) + (mobileTagGroup.getChildCount() - 1) + getString(R.string.mas_message_wei);
				titleView.setTitle(statusText);
				break;


			}		
		}catch(Exception e){
			// Any failure in the branches above, including a null data intent, is logged, and the
			// result is still passed to the superclass.
			Log.d(MMSActivity.class.getName(), e.toString());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onResume() {
		super.onResume();
		if (!this.skipResultCheck) {
			Bundle extras = getIntent().getExtras();
			// num is read once and the loop runs num times while k indexes the current child, so
			// each removal lets the next child slide into index k. Example: [A checked, B
			// unchecked, add view] keeps A at i=0 (k=1), removes B at i=1, then finds the add view
			// at index 1 at i=2 and removes it, leaving [A].
			int num = mobileTagGroup.getChildCount();
			int k = 0;
			int i = 0;
			// keep persistent mobile tags, drop the others and the add button
			while (i < num) {
				Object child = mobileTagGroup.getChildAt(k);
				if ((child instanceof CancleableTextView)) {
					CancleableTextView ctv = (CancleableTextView) child;
					if (ctv != null) {
						if (ctv.isChecked()) {
							k++;
						} else {
							mobileTagGroup.removeView(ctv);
						}
					}
				} else if ((child instanceof AddMobileTextView)) {
					mobileTagGroup.removeView(addMobileView);
				}
				i++;
			}
			// Only a launch value of 4 brings in contacts picked elsewhere; the snapshot maps each
			// mobile number, used as the tag, to the label shown.
			if ((extras != null) && (extras.containsKey("launch"))
					&& (extras.getInt("launch") == 4)) {
				PickedContacts.getInstance();
				HashMap<String,String> cpm = PickedContacts.buildSnapshot().selectedMobiles;
				Iterator<String> it = cpm.keySet().iterator();
				if ((cpm != null) && (cpm.size() > 0)) {
					while (it.hasNext()) {
						CancleableTextView cancleableText = new CancleableTextView(
								MMSActivity.this);
						String key = it.next().toString();
						cancleableText.setLabel(cpm.get(key));
						cancleableText.setTag(key);
						cancleableText.setDeleteListener(
								new MmsSelectionRemoveListener(this, cancleableText));
						cancleableText
								.setTextClickListener(new NoOpCancelListener(this));
						mobileTagGroup.addView(cancleableText);
					}
				}
				// Unlike request 3, this count includes every child, because the add view was
				// removed above.
				String statusText = getString(R.string.mas_message_selected)
						+ mobileTagGroup.getChildCount()
						+ getString(R.string.mas_message_wei);
				titleView.setTitle(statusText);
			}
		}
		this.skipResultCheck = false;
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent lets the next onResume read the new launch extra.
		setIntent(intent);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes the activity, and the key is still passed to the superclass.
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public final void close() {
		finish();
	}

	public SmsModelDialog mobileSelector;
	
	private MessageHandler messageHandler = new MessageHandler();
	private MemberDao contactQuery;

	/**
	 * Created with no looper argument, so it runs on the looper of the thread that built the
	 * activity.
	 */
	public final class MessageHandler extends Handler {
		private MMSActivity activity;

		MessageHandler() {
			this.activity = MMSActivity.this;
		}
		
		public final void handleMessage(Message msgInput) {
			
			CancleableTextView cancleableText;
			switch (msgInput.what) {
				// Message 10086 carries a template position in arg1 and fills the title and body.
				// It then loads the template image from assets under mms/ and stores it as the
				// cached bitmap for the preview; if the asset cannot be opened, bitmap stays null
				// and the image view is shown empty.
				case 10086:
					int position = msgInput.arg1;
					GreetingTemplate template = this.activity.templateManager
							.getTemplate(position);	
					activity.titleText = template.title;
					MMSActivity.getTitleEditor(this.activity).setText(activity.titleText);

					activity.contentText = template.text;
					MMSActivity.getContentEditor(this.activity).setText(
									activity.contentText);
					
					Bitmap bitmap = null;	
					InputStream in = null;
					try {
						this.activity.imageName = template.imgName;
						in = MMSActivity.this.assets.open("mms/"
								+ this.activity.imageName);
						bitmap = BitmapFactory.decodeStream(in);
						MMSActivity.setCachedBitmap(bitmap);
					} catch (IOException e) {
						Log.d(MMSActivity.class.getName(),
								e.toString());
					} finally {
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
								Log.d(MMSActivity.class.getName(), e.toString());
							}
						}
					}
					MMSActivity.getImageView(this.activity).setImageBitmap(bitmap);
					MMSActivity.getImageView(this.activity).setVisibility(View.VISIBLE);
					break;
				// Message 10087 fills the same template text but hides the image view.
				case 10087:
					int i = msgInput.arg1;
					GreetingTemplate element = this.activity.templateManager.getTemplate(i);
					activity.titleText = element.title;
					MMSActivity.getTitleEditor(this.activity).setText(activity.titleText);
					activity.contentText = element.text;
					MMSActivity.getContentEditor(this.activity).setText(activity.contentText);
					MMSActivity.getImageView(this.activity).setVisibility(View.GONE);
					
				break;
				
				// Message 90001 validates mobileNum; obj then holds the 1-based position of the
				// tag to relabel, and the first member found with that number supplies the label
				// when its name is not blank.
				case 90001:
					String mobile = activity.mobileNum;
					// Accepts 11 digits starting with 13, 14, 15 (third digit not 4), 17 or 18, so
					// 13812345678 passes and 15412345678 fails.
					String regex = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$";//手机号验证
					Pattern regexPattern = Pattern.compile(regex);//将正则表达式编译成模式对象  
					Matcher matchString = regexPattern.matcher(activity.mobileNum);//实例化匹配器		 
					if(matchString.matches()){
						int selectLabel = ((Integer) msgInput.obj).intValue();
						ArrayList<AppCacheEntry> findMember = MMSActivity.this.contactQuery
								.findMembersByMobile(mobile);
						if (findMember != null) {
							String memberName = findMember.get(0).name;
							if (!AppUtils.isBlank(memberName)) {
							cancleableText = ((CancleableTextView) mobileTagGroup	
									.getChildAt(selectLabel - 1));
							cancleableText.setLabel(memberName);
							cancleableText.invalidate();
							}
						}
					}else{
						// An invalid number only shows a toast and leaves every tag unchanged.
						this.activity.showToast(activity.getString(R.string.phonenum_format_error));
					}
				break;
				
				default:
						
				break;
				
			}
							
			
		}
	}
	
	public static MessageHandler getHandler(MMSActivity activity){
		return activity.messageHandler;
	}

	/**
	 * Recycles the current picture, then decodes the intent's data URI at full size or, when there
	 * is no URI, takes the bitmap in the "data" extra; the result is recompressed and cached. On
	 * any exception the error is logged and whatever pictureBitmap holds is returned.
	 */
	private Bitmap loadBitmapFromIntent(Intent data) {

		try {
			if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
				pictureBitmap.recycle();
			}
			Uri selectedImage = data.getData();
			if (selectedImage == null) {
				this.pictureBitmap = ((Bitmap) data.getExtras().get("data"));

			} else {
				ContentResolver cr = getContentResolver();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				InputStream in = cr.openInputStream(selectedImage);
				try {
					this.pictureBitmap = BitmapFactory.decodeStream(
							in, null, options);
				} finally {
					if (in != null) {
						in.close();
					}
				}
			}
			this.pictureBitmap = compressBitmap(pictureBitmap);
			cachedBitmap = pictureBitmap;
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		}
		return this.pictureBitmap;
	}

	public static void setCachedBitmap(Bitmap bitmap) {
		cachedBitmap = bitmap;
	}

	public static Bitmap getCachedBitmap() {
		return cachedBitmap;
	}


	/**
	 * Quality steps 100, 100, 90 and so on down to 0 while the output exceeds 50 by integer KB
	 * division, so anything under 52224 bytes ends the loop; quality 0 is the last attempt even if
	 * the output is still larger. Example: 200 KB at 100, 60 KB at 90 and 45 KB at 80 stops at 80,
	 * then the bytes are decoded back into a bitmap.
	 */
	private static Bitmap compressBitmap(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > 50 && options >= 0) { // 循环判断如果压缩后图片是否大于50kb,大于继续压缩
																// // 这里压缩options%，把压缩后的数据存放到baos中
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		return BitmapFactory.decodeStream(isBm, null, null);
	}

	/**
	 * Runs the same quality loop as compressBitmap but returns the JPEG bytes, and callers decode
	 * them themselves.
	 */
	public static final byte[] compressToBytes(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > 50 && options >= 0) { // 循环判断如果压缩后图片是否大于50kb,大于继续压缩
																// 这里压缩options%，把压缩后的数据存放到baos中
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		return baos.toByteArray();
	}
	
	/**
	 * Outside code uses this to update the recipient status text.
	 */
	public static void setStatusText(MMSActivity ms, String statusText){
		ms.statusText = statusText;
	}
	
	public static String getStatusText(MMSActivity ms) {
		return ms.statusText;
	}
}
