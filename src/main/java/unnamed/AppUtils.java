/*
 * Static helpers for an Android messaging client: clipboard and SMS intents, bitmap fit, crop,
 * rotate, decode and JPEG compression, object caching in app-private files, JSON lookups that
 * return null instead of throwing, phone number normalization by the session's country code, tip
 * dialogs, social sharing, and service and session shutdown. Most helpers stand alone, but a few
 * chain. decodeImageFile sizes its decodes with computeSampleSize, and compressImageFile feeds its
 * result to compressToMaxSize. loadBitmapFromUrl sizes its decode through getViewTargetSize, which
 * reads private ImageView fields via getReflectIntField, and then calculateScaleRatio. The bitmap
 * transforms share getBitmapConfig and setAlphaIfSupported, and the state they touch lives in
 * outside singletons such as MyApplication, UserSession and SessionManager.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.AddFriendActivity;
import com.ralreno.oncon.activity.FragmentMainActivity;
import com.ralreno.oncon.activity.FriendDetailActivity;
import com.ralreno.oncon.activity.LoginActivity;
import com.ralreno.oncon.app.sip.util.RhtxService;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.music.MusicService;
import com.ralreno.oncon.service.NewRecommendAttentionService;
import com.ralreno.oncon.service.SynService;
import com.ralreno.oncon.service.SyncContactChangeService;
import com.ralreno.oncon.service.SyncPersonalContactService;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances only carry a bitmap, a size and a next link, so they can be chained into a singly
 * linked list; none of the static helpers read or write these fields.
 */
public class AppUtils {

	/**
	 * Tag for every Log and Logger call in this class except the fixed tags in logDeprecatedAttr
	 * and fitCenterBitmap.
	 */
	private static final String LOGTAG = "com.example.app";

	/**
	 * Passed to both UMWXHandler instances registered in initSocialShare.
	 */
	private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

	/**
	 * Link to the following node; null marks the end of a chain.
	 */
	public AppUtils next = null;
	public Bitmap bitmap;
	public int size;

	/**
	 * Stores the bitmap reference as given; the pixels are not copied.
	 */
	public AppUtils(Bitmap bitmap, int size) {
		this.bitmap = bitmap;
		this.size = size;
	}

	/**
	 * Logs under the fixed "PullToRefresh" tag, naming the deprecated attribute and its
	 * replacement.
	 */
	public static void logDeprecatedAttr(String deprecate, String recommend) {
		Log.w("PullToRefresh", "You're using the deprecated " + deprecate + " attr, please switch over to "
				+ recommend);
	}

	/**
	 * 获取剪切板内容
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String getClipboardText(Context context) {
		// Stays null when the clipboard holds no text, so callers must handle null rather than an
		// empty string.
		String clipboardText = null;
		// Uses the older android.text ClipboardManager, which exposes only plain text, hence the
		// deprecation suppression.
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm.getText() != null) {
			clipboardText = cm.getText().toString();
		}
		return clipboardText;
	}

	/**
	 * 开启短信
	 * 
	 * @param context
	 * @param smsText
	 *            短信内容
	 */
	public static boolean sendSmsWithBody(Context context, String phoneNumber, String smsText) {
		// Becomes true only after startActivity returns without throwing, so true means an SMS app
		// was launched, not that anything was sent.
		boolean b = false;
		try {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SENDTO);
			// The smsto: scheme puts the recipient in the URI so the SMS app opens with it filled
			// in.
			sendIntent.setData(Uri.parse("smsto:" + phoneNumber));
			// nullToEmpty keeps the sms_body extra a non-null string.
			sendIntent.putExtra("sms_body", nullToEmpty(smsText));
			context.startActivity(sendIntent);
			b = true;
		} catch (Exception e1) {
			// A failure while showing the toast is swallowed as well, so the method still returns
			// false instead of throwing.
			try {
				Toast.makeText(context, R.string.no_right_sendsms, Toast.LENGTH_SHORT).show();
			} catch (Exception e2) {
			}
		}
		return b;
	}

	@SuppressWarnings("deprecation")
	public static void copyToClipboard(Context context, String text) {
		// Replaces whatever text the clipboard held.
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(text);
	}

	/**
	 * 按目标宽高等比缩放，使图片完整放入目标区域
	 */
	public static Bitmap fitCenterBitmap(Bitmap bitmap, BitmapPool pool, int width, int height) {
		// When the bitmap already has the target size, the same object is returned, not a copy.
		if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
			if (Log.isLoggable("TransformationUtils", Log.VERBOSE)) {
				Log.v("TransformationUtils", "requested target size matches input, returning input");
			}
			return bitmap;
		}

		// The smaller of the two axis ratios makes the whole image fit; e.g. 400x200 into 100x100
		// gives min(0.25, 0.5) = 0.25.
		final float minPct = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());

		// The casts truncate, so with 0.25 the 400x200 input becomes 100x50, smaller than the
		// target on one axis.
		final int outWidth = (int) (bitmap.getWidth() * minPct);
		final int outHeight = (int) (bitmap.getHeight() * minPct);

		// The fitted size can equal the input; e.g. 100x50 asked for 200x50 gives min(2.0, 1.0) =
		// 1.0 and 100x50 again, so no redraw is done.
		if (bitmap.getWidth() == outWidth && bitmap.getHeight() == outHeight) {
			if (Log.isLoggable("TransformationUtils", Log.VERBOSE)) {
				Log.v("TransformationUtils", "adjusted target size matches input, returning input");
			}
			return bitmap;
		}

		Bitmap.Config config = getBitmapConfig(bitmap);
		// Reuses a pooled bitmap of the fitted size and config when one is available, and
		// allocates only otherwise.
		Bitmap toReuse = pool.get(outWidth, outHeight, config);
		if (toReuse == null) {
			toReuse = Bitmap.createBitmap(outWidth, outHeight, config);
		}
		// Copies the source's alpha flag so a transparent source keeps transparency in the reused
		// bitmap.
		setAlphaIfSupported(bitmap, toReuse);

		if (Log.isLoggable("TransformationUtils", Log.VERBOSE)) {
			Log.v("TransformationUtils", "request: " + width + "x" + height);
			Log.v("TransformationUtils", "toFit:   " + bitmap.getWidth() + "x" + bitmap.getHeight());
			Log.v("TransformationUtils", "toReuse: " + toReuse.getWidth() + "x" + toReuse.getHeight());
			Log.v("TransformationUtils", "minPct:   " + minPct);
		}

		final Canvas canvas = new Canvas(toReuse);
		final Matrix m = new Matrix();
		m.setScale(minPct, minPct);
		// The scale matrix draws the source at the fitted size from the origin; the filter flag
		// gives smoothed sampling while scaling.
		canvas.drawBitmap(bitmap, m, new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));

		return toReuse;
	}

	/**
	 * Streams the URL body into destFile in 512-byte chunks; returns false if any exception occurs
	 * and true otherwise.
	 */
	public static boolean downloadFile(String address, File destFile) {
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			is = conn.getInputStream();
			fos = new FileOutputStream(destFile);
			byte[] buff = new byte[512];
			int len = 0;
			// read returns -1 at end of stream; each chunk is written with its actual length,
			// since the last chunk can be shorter than the buffer.
			while ((len = is.read(buff)) != -1) {
				fos.write(buff, 0, len);
			}
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Both streams are closed in finally, whether or not copying succeeded, and close
			// errors are ignored.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return true;
	}

	/**
	 * Tries two launcher activity class names inside the com.android.launcher package, then falls
	 * back to a generic HOME intent.
	 */
	public static void goToHomeScreen(Context context) {
		if (AppUtils.isPackageInstalled("com.android.launcher")) {
			try {
				Intent i = new Intent();
				// NEW_TASK is needed because context may not be an Activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setComponent(new ComponentName("com.android.launcher", "com.android.launcher2.Launcher"));
				context.startActivity(i);
			} catch (Exception e) {
				try {
					Intent i = new Intent();
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setComponent(new ComponentName("com.android.launcher", "com.android.launcher.Launcher"));
					context.startActivity(i);
				} catch (Exception e1) {
					// This last fallback is outside any try, so if it fails the exception reaches
					// the caller.
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					context.startActivity(intent);
				}
			}
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			context.startActivity(intent);
		}
	}

	/**
	 * Runs the messages already queued on this thread's Looper, then returns: the quit is queued
	 * behind them (Looper.quitSafely needs API 18; the app runs from API 9).
	 */
	public static void loopQueued() {
		// Must run on a thread whose Looper is already prepared; myLooper returns null otherwise.
		final Looper looper = Looper.myLooper();
		// The quit message goes to the end of the queue, so every message queued before this call
		// runs first; anything posted later lands behind the quit.
		new Handler(looper).post(new Runnable() {
			@Override
			public void run() {
				looper.quit();
			}
		});
		// Blocks until the posted quit runs; after that this thread's looper no longer accepts
		// messages.
		Looper.loop();
	}

	/**
	 * 关闭输出流
	 * 
	 * @param is
	 * @param os
	 */
	public static void closeStream(InputStream is, OutputStream os) {
		// Only the output stream is closed here; a close failure is logged instead of thrown.
		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
				Log.e(LOGTAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * 按指定格式格式化时间
	 * 
	 * @param time
	 * @return
	 */
	public static String formatDate(long time, String format) {
		// A new SimpleDateFormat per call keeps this usable from several threads, since the class
		// is not thread-safe; it uses the default locale and time zone.
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * 序列化对象到应用私有文件
	 * 
	 * @param ser
	 * @param file
	 * @param app
	 * @return
	 */
	public static boolean saveObject(Serializable ser, String file, Application app) {
		// Writes ser with Java serialization into a MODE_PRIVATE file in the app's files
		// directory, replacing any earlier content; loadObject reads it back.
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = app.openFileOutput(file, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// If opening failed, these streams are still null and the resulting exception is
			// swallowed by the empty catch.
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 判断缓存是否存在
	 * 
	 * @param file
	 * @return
	 */
	public static boolean fileExists(String file, Application app) {
		// Resolves the name inside the app's files directory, the same place openFileOutput
		// writes.
		return app.getFileStreamPath(file).exists();
	}

	/**
	 * 删除缓存文件
	 */
	public static boolean deleteObject(String file, Application app) {
		// Returns false when the file is missing, otherwise whether the delete succeeded.
		return fileExists(file, app) ? app.getFileStreamPath(file).delete() : false;
	}

	/**
	 * 是否有数据,包含是否有缓存
	 * 
	 * @param file
	 * @return
	 */
	public static boolean hasObject(String file, Application app) {
		// Deserializes the whole file just to test it, so a missing or unreadable file both give
		// false, and a class mismatch also deletes the file through loadObject.
		return loadObject(file, app) != null;
	}

	/**
	 * 读取序列化对象
	 * 
	 * @param file
	 * @return
	 */
	public static Serializable loadObject(String file, Application app) {
		// A missing file returns null without opening any stream.
		if (!fileExists(file, app)) {
			return null;
		}

		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = app.openFileInput(file);
			ois = new ObjectInputStream(fis);
			return (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {

			e.printStackTrace();
			// InvalidClassException means the stored bytes no longer match the current class, so
			// the stale file is deleted and the next load returns null at once.
			if (e instanceof InvalidClassException) {
				File data = app.getFileStreamPath(file);
				data.delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		// Reached on every failure path, so callers only ever see an object or null.
		return null;
	}

	/**
	 * 将HTML转换成带超连接的文本
	 * 
	 * @param content
	 * @return
	 */
	public static Spannable htmlToLinkedText(String content) {
		// htmlEncode escapes the markup characters, so fromHtml treats content as literal text
		// rather than HTML.
		Spanned s = Html.fromHtml(TextUtils.htmlEncode(content));
		URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);

		SpannableString style = new SpannableString(s);
		// Linkify.ALL adds link spans for web addresses, emails, phone numbers and map addresses.
		Linkify.addLinks(style, Linkify.ALL);

		// Linkify.addLinks removes existing URLSpans, so the spans captured before linkifying are
		// set again with flags 0.
		for (URLSpan span : spans) {
			int start = s.getSpanStart(span);
			int end = s.getSpanEnd(span);
			style.setSpan(span, start, end, 0);
		}

		return style;
	}

	/**
	 * Encrypts the default-charset bytes of d with key k through CipherUtil.encrypt; returns null
	 * if that throws.
	 */
	public static byte[] encryptWithKey(String d, String k) {
		byte[] b = null;
		try {
			String key = k;
			byte[] data = d.getBytes();
			b = CipherUtil.encrypt(data, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	public static byte[] encryptJoinedFields(String r, String n, String i, String k) {
		// Fields are joined with commas before encryption; e.g. "a", "b", "c" becomes "a,b,c".
		String content = r + "," + n + "," + i;
		byte[] b = null;
		try {
			String key = k;
			byte[] data = content.getBytes();
			// Same encryption path as encryptWithKey; any exception leaves b null.
			b = CipherUtil.encrypt(data, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * 根据包名获取apk中所有的activity
	 * 
	 * @param ctx
	 * @param packageName
	 * @return
	 */
	public static HashMap<String, Object> getPackageActivities(Context ctx, String packageName) {
		// Maps each activity name to itself, so the map works as a set of names.
		HashMap<String, Object> map = new HashMap<String, Object>();
		PackageInfo packageInfo = null;
		try {
			PackageManager pm = ctx.getPackageManager();
			packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

			ActivityInfo[] activities = packageInfo.activities;
			for (int i = 0; i < activities.length; i++) {
				if (activities[i] != null) {
					// Entries that are null or have an empty name are skipped.
					if (!isBlank(activities[i].name)) {
						map.put(activities[i].name, activities[i].name);
					}
				}
			}

			return map;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Only an unknown package yields null; a known package with no named activities yields an
		// empty map.
		return null;
	}

	/**
	 * 对参数按键名排序拼接后加上密钥，计算MD5签名（小写）。
	 * 含下划线的键和 sign 键不参与签名。
	 */
	public static String buildSign(Map<String, String> params, String key) {
		// Keys are sorted by String.compareTo, so upper case sorts before lower case, e.g. "B"
		// before "a".
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		String content = "";
		for (int i = 0; i < keys.size(); i++) {
			String name = keys.get(i);
			String value = params.get(name);
			// Keys containing an underscore and the key "sign" itself are left out of the signed
			// text.
			if (name.indexOf("_") == -1 && !name.equals("sign")) {
				// E.g. {b=2, a=1, sign=x, a_b=3} builds "a=1&b=2"; values are not encoded and a
				// null value is appended as "null".
				if (content.length() == 0) {
					content = name + "=" + value;
				} else {
					content = content + "&" + name + "=" + value;
				}
			}
		}
		// The key is appended with no separator, e.g. "a=1&b=2" + key, then the UTF-8 bytes are
		// hashed by LoginCipher.hash and rendered by DesHexUtil.toHexString.
		return DesHexUtil.toHexString(LoginCipher.hash(getContentBytes(content + key, "UTF-8")));
	}

	public static String digestAndEncode(String text) {
		// Hashes the default-charset bytes of text with LoginCipher.hash and encodes the result
		// with Base64Codec.
		return Base64Codec.encode(LoginCipher.hash(text.getBytes()));
	}

	/**
	 * 按指定编码获取字节，编码为空时使用默认编码
	 */
	public static byte[] getContentBytes(String content, String charset) {
		// A null or empty charset falls back to the platform default encoding.
		if (charset == null || "".equals(charset)) {
			return content.getBytes();
		}
		try {
			return content.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name becomes an unchecked exception whose message ends with that
			// name.
			throw new RuntimeException("MD5\u7b7e\u540d\u8fc7\u7a0b\u4e2d\u51fa\u73b0\u9519\u8bef,\u6307\u5b9a\u7684\u7f16\u7801\u96c6\u4e0d\u5bf9,\u60a8\u76ee\u524d\u6307\u5b9a\u7684\u7f16\u7801\u96c6\u662f:"
					+ charset);
		}
	}

	public static Toast makeResultToast(Context context, String text, int gravity, int xOffset, int yOffset,
			int duration) {
		// Builds but does not show the toast; callers call show() themselves.
		Toast toast = new Toast(context);
		// Inflated with a null parent, so the layout's root layout parameters are not applied.
		View view = LayoutInflater.from(context).inflate(R.layout.group_op_result, null);
		((TextView) view.findViewById(R.id.group_op_result_text)).setText(text);
		toast.setDuration(duration);
		toast.setGravity(gravity, xOffset, yOffset);
		toast.setView(view);
		return toast;
	}

	/**
	 * 显示提示对话框，资源id为-1时隐藏对应控件
	 */
	public static Dialog showTipDialog(Context context, int tipRes, int positiveRes, int negativeRes,
			boolean cancelable, TipDialogCallback callback) {
		// Dialog with the tip_dialog layout, centred and 80% of the screen width, e.g. 1080 px
		// wide gives 864 px.
		Dialog dialog = new Dialog(context, R.style.TipDialog);
		dialog.setContentView(R.layout.tip_dialog);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(attributes);
		TextView tipView = (TextView) window.findViewById(R.id.dialog_tip);
		TextView positiveView = (TextView) window.findViewById(R.id.dialog_positive);
		TextView negativeView = (TextView) window.findViewById(R.id.dialog_negative);
		// -1 is the sentinel for "no text": that view is hidden instead of being set.
		if (tipRes != -1) {
			tipView.setText(tipRes);
		} else {
			tipView.setVisibility(View.GONE);
		}
		if (positiveRes != -1) {
			positiveView.setText(positiveRes);
			// Each button listener receives both the dialog and the callback, so callers react
			// through TipDialogCallback.
			positiveView.setOnClickListener(new TipDialogPositiveListener(dialog, callback));
		} else {
			positiveView.setVisibility(View.GONE);
		}
		if (negativeRes != -1) {
			negativeView.setText(negativeRes);
			negativeView.setOnClickListener(new TipDialogNegativeListener(dialog, callback));
		} else {
			negativeView.setVisibility(View.GONE);
		}
		// The dialog is already showing when returned, so the caller gets a live dialog to keep or
		// dismiss.
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示带确认按钮的提示对话框
	 */
	public static Dialog showConfirmDialog(Context context, String tip, int positiveRes, int negativeRes,
			boolean cancelable, TipDialogCallback callback) {
		// Same layout and sizing as showTipDialog, but the tip is a String and the positive button
		// always shows the fc_confirm text.
		Dialog dialog = new Dialog(context, R.style.TipDialog);
		dialog.setContentView(R.layout.tip_dialog);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(attributes);
		TextView tipView = (TextView) window.findViewById(R.id.dialog_tip);
		TextView positiveView = (TextView) window.findViewById(R.id.dialog_positive);
		TextView negativeView = (TextView) window.findViewById(R.id.dialog_negative);
		// A null or empty tip hides the tip view.
		if (!TextUtils.isEmpty(tip)) {
			tipView.setText(tip);
		} else {
			tipView.setVisibility(View.GONE);
		}
		positiveView.setText(R.string.fc_confirm);
		positiveView.setOnClickListener(new TipDialogPositiveListener(dialog, callback));
		if (negativeRes != -1) {
			negativeView.setText(negativeRes);
			negativeView.setOnClickListener(new TipDialogNegativeListener(dialog, callback));
		} else {
			negativeView.setVisibility(View.GONE);
		}
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	/**
	 * 初始化友盟分享平台
	 */
	public static void initSocialShare(Context context) {
		// share later looks up its service with this same descriptor and request type.
		UMSocialService service = UMServiceFactory.getUMSocialService("android", RequestType.SOCIAL);
		// Turns off the SDK's SIM check and its own toasts before registering the platform
		// handlers.
		service.getConfig().enableSIMCheck(false);
		service.getConfig().closeToast();
		service.getConfig().setSsoHandler(new SinaSsoHandler());
		new UMWXHandler(context, WEIXIN_APP_ID).addToSocialSDK();
		// A second handler with the same app id is flagged with setToCircle(true), so two targets
		// are registered from one id.
		UMWXHandler circleHandler = new UMWXHandler(context, WEIXIN_APP_ID);
		circleHandler.setToCircle(true);
		circleHandler.addToSocialSDK();
		// Email and SMS handlers are registered as well, so postShare can use them.
		new EmailHandler().addToSocialSDK();
		new SmsHandler().addToSocialSDK();
	}

	/**
	 * Sets the content and posts it to the given media; the result is reported to
	 * ShareResultListener.
	 */
	public static void share(Context context, SHARE_MEDIA media, SimpleShareContent content) {
		UMSocialService service = UMServiceFactory.getUMSocialService("android", RequestType.SOCIAL);
		service.setShareMedia(content);
		service.postShare(context, media, new ShareResultListener(context));
	}

	/**
	 * 打开指定摄像头；cameraId小于0时打开第一个后置摄像头，没有则打开0号
	 */
	public static Camera openCamera(int cameraId) {
		Camera camera = null;
		// With no cameras at all, null is returned and nothing is opened.
		int numberOfCameras = Camera.getNumberOfCameras();
		if (numberOfCameras == 0) {
			Log.w(LOGTAG, "No cameras!");
			return camera;
		}
		// A negative id means pick automatically: the first back-facing camera, or camera 0 if
		// none faces back.
		boolean explicitRequest = cameraId >= 0;
		if (!explicitRequest) {
			// If no camera faces back the loop ends with cameraId equal to the count, e.g. 2 for
			// two front cameras, which sends control to the fallback branch.
			for (cameraId = 0; cameraId < numberOfCameras; cameraId++) {
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(cameraId, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					break;
				}
			}
		}
		// An explicit id past the last camera logs a warning and returns null.
		if (cameraId < numberOfCameras) {
			Log.i(LOGTAG, "Opening camera #" + cameraId);
			camera = Camera.open(cameraId);
		} else if (explicitRequest) {
			Log.w(LOGTAG, "Requested camera does not exist: " + cameraId);
		} else {
			Log.i(LOGTAG, "No camera facing back; returning camera #0");
			camera = Camera.open(0);
		}
		return camera;
	}

	/**
	 * 居中裁剪到指定宽高，可复用recycled
	 */
	public static Bitmap centerCrop(Bitmap recycled, Bitmap toCrop, int width, int height) {
		// A null source returns null; a source already at the target size is returned as the same
		// object.
		if (toCrop == null) {
			return null;
		}
		if (toCrop.getWidth() == width && toCrop.getHeight() == height) {
			return toCrop;
		}
		Matrix matrix = new Matrix();
		float scale;
		float dx = 0.0F;
		float dy = 0.0F;
		// Compares aspect ratios by cross-multiplying ints; e.g. 400x200 into 100x100: 40000 >
		// 20000, so the image is wider and the height decides the scale.
		if (toCrop.getWidth() * height > toCrop.getHeight() * width) {
			scale = (float) height / toCrop.getHeight();
			// With scale 0.5 the scaled width is 200, so dx = (100 - 200) * 0.5 = -50 shifts left
			// to keep the horizontal centre.
			dx = (width - toCrop.getWidth() * scale) * 0.5F;
		} else {
			scale = (float) width / toCrop.getWidth();
			dy = (height - toCrop.getHeight() * scale) * 0.5F;
		}
		matrix.setScale(scale, scale);
		// Adding 0.5 before the int cast rounds positive offsets; a negative one truncates toward
		// zero, so -50 becomes -49.
		matrix.postTranslate((int) (dx + 0.5F), (int) (dy + 0.5F));
		// recycled is drawn into as-is, so callers must pass one that is exactly width by height.
		Bitmap result = recycled;
		if (result == null) {
			result = Bitmap.createBitmap(width, height, getBitmapConfig(toCrop));
		}
		setAlphaIfSupported(toCrop, result);
		new Canvas(result).drawBitmap(toCrop, matrix, new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
		return result;
	}

	/**
	 * True only for null or the empty string; whitespace-only text is not blank.
	 */
	public static boolean isBlank(String s) {
		return s == null || s.equals("") || s.length() == 0;
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Counts UTF-8 bytes, not chars; e.g. "a" plus one CJK character is 1 + 3 = 4, and null or
	 * empty gives 0.
	 */
	public static int getUtf8Length(String s) {
		int length = 0;
		try {
			if (!isBlank(s)) {
				length = s.getBytes("UTF-8").length;
			}
		} catch (UnsupportedEncodingException e) {
			Log.d(LOGTAG, e.getMessage(), e);
		}
		return length;
	}

	/**
	 * 获取ImageView理想的显示尺寸：先取实际宽高，再取布局参数，再取最大宽高，最后取屏幕宽高
	 */
	@SuppressWarnings("deprecation")
	public static ImageSize getViewTargetSize(ImageView view) {
		// Each dimension falls back in order: measured size, layout params, maxWidth or maxHeight,
		// then the screen size, so the result is always positive.
		final DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();

		ImageSize imageSize = new ImageSize();

		ViewGroup.LayoutParams params = view.getLayoutParams();

		int width = view.getWidth(); // 获取imageview的实际宽度
		// Before layout getWidth is 0, and MATCH_PARENT (-1) or WRAP_CONTENT (-2) in the params
		// are also non-positive, so those cases fall through.
		if (width <= 0)
			width = params.width;
		if (width <= 0)
			width = getReflectIntField(view, "mMaxWidth");
		if (width <= 0)
			width = displayMetrics.widthPixels;// 屏幕宽度

		int height = view.getHeight(); // 获取imageview的实际高度
		if (height <= 0)
			height = params.height;
		if (height <= 0)
			height = getReflectIntField(view, "mMaxHeight");
		if (height <= 0)
			height = displayMetrics.heightPixels;// 屏幕高度

		imageSize.width = width;
		imageSize.height = height;

		return imageSize;
	}

	/**
	 * 计算压缩比例
	 *
	 * @param options
	 *            压缩参数，这个函数只需要options中的宽和高
	 * @param requestWidth
	 *            请求压缩到的目标宽度
	 * @param requestHeight
	 *            请求压缩到的目标高度
	 * @return 建议的压缩比例
	 */
	public static int calculateScaleRatio(BitmapFactory.Options options, int requestWidth, int requestHeight) {

		// options must already hold outWidth and outHeight from a bounds-only decode.
		final int width = options.outWidth;
		final int height = options.outHeight;
		int scale = 1;

		if (width > requestWidth || height > requestHeight) {
			// Rounded ratios, the larger wins; e.g. 1000x800 into 300x300 gives max(round(3.33),
			// round(2.67)) = 3, which the decoder may round down to a power of two.
			scale = Math.max(Math.round((float) width / (float) requestWidth), Math.round((float) height / (float) requestHeight));
		}
		return scale;
	}

	/**
	 * An empty string returns null without logging; parse failures are logged through Logger and
	 * also give null.
	 */
	public static JSONArray parseJsonArray(String s) {
		try {
			if (!"".equals(s)) {
				return new JSONArray(s);
			}
		} catch (Exception e) {
			Logger.error(LOGTAG, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Null, empty and malformed text all return null, with no logging.
	 */
	public static JSONObject toJsonObject(String s) {
		try {
			if (s != null && !"".equals(s)) {
				return new JSONObject(s);
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static JSONObject getJsonObject(JSONObject object, String name) {
		JSONObject result = null;
		// Null object, empty name, or a missing or wrongly typed key (JSONException, logged) all
		// give null.
		if (object != null && name != null) {
			try {
				if (!"".equals(name)) {
					result = object.getJSONObject(name);
				}
			} catch (JSONException e) {
				Logger.error(LOGTAG, e.getMessage(), e);
			}
		}
		return result;
	}

	public static JSONArray getJsonArray(JSONObject object, String name) {
		JSONArray result = null;
		if (object != null) {
			try {
				if (!"".equals(name)) {
					result = object.getJSONArray(name);
				}
			} catch (JSONException e) {
				Logger.error(LOGTAG, e.getMessage(), e);
			}
		}
		return result;
	}

	public static String getJsonString(JSONObject object, String name) {
		String result = null;
		if (object != null) {
			try {
				// getString coerces a non-string value to its string form, so numbers come back as
				// text.
				if (!"".equals(name)) {
					result = object.getString(name);
				}
			} catch (JSONException e) {
				Logger.error(LOGTAG, e.getMessage(), e);
			}
		}
		return result;
	}

	/**
	 * 获取相机文件目录：有SD卡时在SD卡下，否则在应用私有目录下
	 *
	 * @param type
	 *            1 图片，2 缩略图，3 视频
	 */
	public static String getMediaDirPath(Context context, int type, String folder) {
		// Builds root/package/Files/folder/kind, where root is external storage when mounted and
		// the files directory otherwise, and each segment after the package comes from a string
		// resource.
		StringBuilder builder = new StringBuilder();
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		} else {
			builder.append(context.getFilesDir().getAbsolutePath());
		}
		builder.append(File.separator);
		builder.append(context.getPackageName());
		builder.append(File.separator);
		builder.append(context.getString(com.linj.cameralibrary.R.string.Files));
		builder.append(File.separator);
		builder.append(folder);
		builder.append(File.separator);
		// Types other than 1, 2 and 3 append nothing, so the path ends with a separator.
		switch (type) {
		case 1:
			builder.append(context.getString(com.linj.cameralibrary.R.string.Image));
			break;
		case 2:
			builder.append(context.getString(com.linj.cameralibrary.R.string.Thumbnail));
			break;
		case 3:
			builder.append(context.getString(com.linj.cameralibrary.R.string.Video));
			break;
		default:
			break;
		}
		return builder.toString();
	}

	public static void releasePrimarySession() {
		// Checks first so that releasing never creates a new SessionManager.
		if (SessionManager.isInstantiated()) {
			SessionManager.getInstance().release();
		}
	}

	/**
	 * 关闭所有打开的数据库
	 */
	public static void closeDatabases() {
		// Closes the account database and every open database in the holder's map; the map entries
		// themselves are left in place.
		DatabaseManager holder = DatabaseManager.getInstance();
		if (holder != null) {
			if (holder.accountDatabase != null && holder.accountDatabase.isOpen()) {
				holder.accountDatabase.close();
			}
			if (holder.databases != null && holder.databases.size() > 0) {
				Iterator<?> iterator = holder.databases.keySet().iterator();
				while (iterator.hasNext()) {
					SQLiteDatabase database = holder.databases.get(iterator.next());
					if (database != null && database.isOpen()) {
						database.close();
					}
				}
			}
		}
	}

	/**
	 * 解码本地图片；jpg优先使用EXIF缩略图，失败时按文件解码
	 */
	public static Bitmap decodeImageFile(String path, boolean thumbnail) {
		Bitmap bitmap = null;
		FileInputStream stream = null;
		int minSideLength;
		int maxPixels;
		// The thumbnail flag picks the minimum side length and pixel budget handed to
		// computeSampleSize.
		if (thumbnail) {
			minSideLength = 96;
			maxPixels = 16384;
		} else {
			minSideLength = 320;
			maxPixels = 196608;
		}
		ThumbnailHolder holder = new ThumbnailHolder((byte) 0);
		Bitmap decoded;
		// Only names ending in lower-case .jpg or .jpeg try the EXIF path; every other file skips
		// straight to the plain decode below.
		if (!path.endsWith(".jpg") && !path.endsWith(".jpeg")) {
			decoded = null;
		} else {
			if (path != null) {
				byte[] thumbData = null;
				try {
					// The EXIF thumbnail is optional; an IO error leaves thumbData null, as does a
					// file without one.
					thumbData = new ExifInterface(path).getThumbnail();
				} catch (IOException e) {
				}
				BitmapFactory.Options fullOptions = new BitmapFactory.Options();
				BitmapFactory.Options thumbOptions = new BitmapFactory.Options();
				int thumbWidth;
				if (thumbData != null) {
					thumbOptions.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length, thumbOptions);
					// e.g. a 160x120 EXIF thumbnail with the small budget gives sample size 1 and
					// a usable width of 160.
					thumbOptions.inSampleSize = computeSampleSize(thumbOptions, minSideLength, maxPixels);
					thumbWidth = thumbOptions.outWidth / thumbOptions.inSampleSize;
				} else {
					thumbWidth = 0;
				}
				fullOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, fullOptions);
				// e.g. a 4000x3000 photo with the small budget gives sample size 16 and a usable
				// width of 250.
				fullOptions.inSampleSize = computeSampleSize(fullOptions, minSideLength, maxPixels);
				int fullWidth = fullOptions.outWidth / fullOptions.inSampleSize;
				// The embedded thumbnail is decoded only when it is at least as wide as the
				// sampled full image; in the example 160 < 250, so the full file is decoded.
				if (thumbData != null && thumbWidth >= fullWidth) {
					thumbOptions.inJustDecodeBounds = false;
					holder.bitmap = BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length, thumbOptions);
				} else {
					fullOptions.inJustDecodeBounds = false;
					holder.bitmap = BitmapFactory.decodeFile(path, fullOptions);
				}
			}
			decoded = holder.bitmap;
		}
		if (decoded != null) {
			return decoded;
		}
		// Reached for non-JPEG names and when the EXIF path produced no bitmap.
		try {
			stream = new FileInputStream(path);
			FileDescriptor fd = stream.getFD();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			options.inJustDecodeBounds = true;
			if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
				return null;
			}
			BitmapFactory.decodeFile(path, options);
			// Sample size comes from the bounds filled by the decode just before.
			options.inSampleSize = computeSampleSize(options, minSideLength, maxPixels);
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// Decodes through the file descriptor and, if that returns null, retries by path with
			// the same options.
			decoded = BitmapFactory.decodeFileDescriptor(fd, null, options);
			bitmap = decoded == null ? BitmapFactory.decodeFile(path, options) : decoded;
		} catch (IOException e) {
			bitmap = decoded;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}

	/**
	 * Cancels notification ids 1000 and 3023 and marks the application-wide cleared flag.
	 */
	public static void cancelNotifications() {
		((NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1000);
		if (!MyApplication.notificationsCleared) {
			MyApplication.notificationsCleared = true;
		}
		((NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(3023);
	}

	/**
	 * 将bitmap缩放到最长边600并压缩到200K以内后存入文件
	 * 
	 * @param bitmap
	 * @param folderPath
	 * @param imageName
	 * @return
	 */
	public static File saveCompressedBitmap(Bitmap bitmap, String folderPath, String imageName) {

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int newWidth = 600;
		int newHeight = 600;
		float scaleWidth = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;
		// The longer side is scaled to exactly 600, up or down; e.g. 1200x800 gives 0.5 and
		// 600x400, while 300x200 is enlarged to 600x400.
		float scale = width > height ? scaleWidth : scaleHeight;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// createBitmap with a matrix gives a new bitmap; the caller's bitmap is not changed by
		// this method.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		int options = 70;
		int length = baos.size();
		// Lowers quality in steps of 10 while over 200 KB; once the quality-10 pass leaves options
		// at 0 the loop stops, so the result can still exceed 200 KB.
		while (options != 0 && length > 200 * 1024) {
			if (options < 0) {
				options = 0;
			}
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			length = baos.size();
			options -= 10;
		}
		byte[] buffer = baos.toByteArray();

		File destFile = new File(folderPath, imageName);
		FileOutputStream fos = null;
		try {
			// An existing file is replaced; write errors are only logged and the File is returned
			// either way.
			if (destFile.exists()) {
				destFile.delete();
			}
			fos = new FileOutputStream(destFile);
			fos.write(buffer);
			fos.flush();
		} catch (Exception e) {
			Log.e(LOGTAG, e.getMessage(), e);
		} finally {
			closeStream(null, fos);
		}
		return destFile;
	}

	/**
	 * 从URL中获取图片，获取失败返回null
	 *
	 * @param urlString
	 * @return
	 */
	public static Bitmap loadBitmapFromUrl(String urlString, ImageView imgView) {
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			is = new BufferedInputStream(conn.getInputStream());
			// Marking with an unbounded limit lets reset rewind to the start after the bounds-only
			// decode, so one download serves both passes.
			is.mark(Integer.MAX_VALUE);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			ImageSize imageSize = getViewTargetSize(imgView);
			// The sample size comes from the target ImageView's size, so large images are
			// downsampled while decoding.
			options.inSampleSize = calculateScaleRatio(options, imageSize.width, imageSize.height);
			options.inJustDecodeBounds = false;
			is.reset();
			bitmap = BitmapFactory.decodeStream(is, null, options);
			// The connection is disconnected only on success; on failure only the stream is
			// closed.
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}

		return bitmap;
	}

	/**
	 * 停止客户端并结束进程
	 */
	@SuppressWarnings("deprecation")
	public static void exitApp() {
		// Stops the location client when it is running, ignoring any error, before ending the
		// process.
		try {
			if (MyApplication.locationClient != null) {
				if (MyApplication.locationClient.isStarted()) {
					MyApplication.locationClient.stop();
				}
			}
		} catch (Exception e) {
		}
		((ActivityManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE))
				.restartPackage(MyApplication.getInstance().getApplicationContext().getPackageName());
		// Kills this process, so nothing after this call runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static String removeWhitespace(String s) {
		// Removes every whitespace run; e.g. "a b\tc" becomes "abc".
		return Pattern.compile("\\s*|\t|\r|\n").matcher(s).replaceAll("");
	}

	/**
	 * 去掉号码中的空格、全角空格和横线
	 */
	public static String cleanPhoneNumber(String s) {
		// Trims, then removes hyphens, ASCII spaces and ideographic spaces; e.g. " 138-0013 8000 "
		// becomes "13800138000", and null or empty gives "".
		return isBlank(s) ? nullToEmpty(s) : s.trim().replaceAll("-", "").replaceAll(" ", "").replaceAll("\u3000", "");
	}

	/**
	 * 账号有效时重建会话，然后执行初始化任务
	 */
	public static void resetSessions() {
		try {
			// Only with a logged-in account are both sessions released and then recreated through
			// getInstance, XmppSession first.
			if (!isBlank(UserSession.getInstance().account)) {
				if (SessionManager.isInstantiated()) {
					SessionManager.getInstance().release();
				}
				if (XmppSession.hasInstance()) {
					XmppSession.releaseInstance();
				}
				XmppSession.getInstance();
				SessionManager.getInstance();
			}
		} catch (Exception e) {
			Log.e(LOGTAG, e.getMessage(), e);
		}
		// Runs whether or not the sessions were rebuilt or an exception was logged.
		new MissedCallSyncTask().execute(new String[0]);
	}

	public static int getReflectIntField(Object obj, String fieldName) {
		Field field;
		int fieldValue = 0;
		try {
			// The field is looked up on ImageView itself, so obj must be an ImageView.
			field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);

			fieldValue = field.getInt(obj);

			// Only values strictly between 0 and Integer.MAX_VALUE count; anything else, or any
			// reflection failure, yields 0.
			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
				return fieldValue;
			}
			fieldValue = 0;
		} catch (Exception e) {
		}
		return fieldValue;
	}

	public static List<File> listFiles(String dirPath, String extension, String keyword) {
		// String-path overloads; the two-argument form passes a null keyword to the filter.
		return listFiles(new File(dirPath), extension, keyword);
	}

	public static List<File> listFiles(String dirPath, String extension) {
		return listFiles(new File(dirPath), extension, null);
	}

	/**
	 * 列出目录下符合条件的文件并排序
	 */
	public static List<File> listFiles(File dir, String extension, String keyword) {
		List<File> list = null;
		// Returns null when dir is null, missing or not a directory, or when listing fails;
		// otherwise the matching files come back sorted.
		if (dir != null && dir.exists() && dir.isDirectory()) {
			// PrefixSuffixFilter is built from keyword and extension and decides which entries are
			// kept.
			File[] files = dir.listFiles(new PrefixSuffixFilter(keyword, extension));
			if (files != null) {
				list = new ArrayList<File>(Arrays.asList(files));
				sortFiles(list, false);
			}
		}
		return list;
	}

	public static void sortFiles(List<File> list, boolean reverse) {
		// Sorts the given list in place with FileLastModifiedComparator.
		Collections.sort(list, new FileLastModifiedComparator(reverse));
	}

	/**
	 * 汉字转拼音（小写，无声调），非汉字原样保留
	 */
	public static String toPinyin(String s) {
		char[] chars = s.toCharArray();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		String result = "";
		for (int i = 0; i < chars.length; i++) {
			try {
				// Only characters in U+4E00..U+9FA5 are converted; everything else is appended
				// unchanged.
				if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) {
					String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
					// For a character with several readings, the first reading pinyin4j returns is
					// used.
					result = result + pinyins[0];
				} else {
					result = result + Character.toString(chars[i]);
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
				// A format error stops the loop, returning the part converted so far.
				break;
			}
		}
		// Lower-cases the whole result, so Latin letters in the input are lowered too.
		return result.toLowerCase();
	}

	/**
	 * 按当前国家码规范化号码（国内号码去掉0086）
	 */
	public static String normalizeMobileNumber(String number) {
		String result;
		try {
			// "800", "901" and numbers starting with "gz" are returned untouched.
			if ("800".equals(number) || "901".equals(number) || number.startsWith("gz")) {
				return number;
			}
			// The country code is expected in 00-prefixed form, e.g. "0086" or "0044".
			String countryCode = UserSession.getInstance().getCountryCode();
			if ("0086".equals(countryCode)) {
				// For "0086", "+8613800138000" becomes "008613800138000" and then "13800138000".
				if (number.startsWith("+")) {
					number = number.replaceFirst("\\+", "00");
				}
				if (number.startsWith("0086")) {
					number = number.replaceFirst("0086", "");
				}
			} else {
				String codeWithoutPrefix = "";
				if (countryCode.startsWith("00")) {
					codeWithoutPrefix = countryCode.substring(2, countryCode.length());
				}
				if (number.startsWith("+")) {
					number = number.replaceFirst("\\+", "00");
				}
				// e.g. with "0044", "447911123456" becomes "00447911123456".
				if (number.startsWith(codeWithoutPrefix)) {
					number = number.replaceFirst(codeWithoutPrefix, countryCode);
				}
				// A national number such as "07911123456" has its leading 0 replaced by the code,
				// giving "00447911123456".
				if (number.startsWith("07")) {
					number = number.replaceFirst("0", countryCode);
				}
				if (number.startsWith("86")) {
					number = number.replaceFirst("86", "");
				}
				// Anything still lacking the 00 prefix gets the session's country code in front.
				if (!number.startsWith("00")) {
					number = countryCode + number;
				}
				if (number.startsWith("0086")) {
					number = number.replaceFirst("0086", "");
				}
			}
			// Any exception, including a null number, logs and returns the input unchanged, so
			// null comes back as null.
			result = cleanPhoneNumber(number);
		} catch (Exception e) {
			result = number;
			Log.e(LOGTAG, e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 按当前国家码规范化号码，并去掉本国国家码前缀
	 */
	public static String toLocalPhoneNumber(String number) {
		String result;
		try {
			if ("800".equals(number) || "901".equals(number) || number.startsWith("gz")) {
				return number;
			}
			String countryCode = UserSession.getInstance().getCountryCode();
			if ("0086".equals(countryCode)) {
				if (number.startsWith("+")) {
					number = number.replaceFirst("\\+", "00");
				}
				if (number.startsWith("0086")) {
					number = number.replaceFirst("0086", "");
				}
			} else {
				String codeWithoutPrefix = "";
				if (countryCode.startsWith("00")) {
					codeWithoutPrefix = countryCode.substring(2, countryCode.length());
				}
				if (number.startsWith("+")) {
					number = number.replaceFirst("\\+", "00");
				}
				if (number.startsWith(codeWithoutPrefix)) {
					number = number.replaceFirst(codeWithoutPrefix, countryCode);
				}
				if (number.startsWith("07")) {
					number = number.replaceFirst("0", countryCode);
				}
				if (!number.startsWith("00")) {
					number = countryCode + number;
				}
				// e.g. with "0044", "+447911123456" ends as "7911123456", while "+33612345678"
				// stays "0033612345678".
				if (number.startsWith(countryCode)) {
					number = number.replaceFirst(countryCode, "");
				}
				if (number.startsWith("0086")) {
					number = number.replaceFirst("0086", "");
				}
			}
			result = cleanPhoneNumber(number);
		} catch (Exception e) {
			result = number;
			Log.e(LOGTAG, e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 获取消息日期
	 */
	public static String formatMessageTime(Context context, long time) {
		// Month and day suffixes come from localized strings, giving a "MM<month>dd<day> HH:mm"
		// pattern.
		SimpleDateFormat df = new SimpleDateFormat("MM" + context.getString(R.string.fc_message_month) + "dd" + context.getString(R.string.fc_message_day)
				+ " HH:mm");
		return df.format(time);
	}

	public static Intent getMainIntent(Context context) {
		return new Intent(context, FragmentMainActivity.class);
	}

	public static Intent getLoginIntent(Context context) {
		return new Intent(context, LoginActivity.class);
	}

	/**
	 * 解析二维码内容（号码,姓名），已是好友则打开详情，否则打开添加好友
	 */
	public static void handleQrCode(String code) {
		// The decrypted content must be exactly "mobile,name"; any other shape opens nothing.
		String content = CipherUtil.decrypt(code, ActivityRoutes.qrcodeKey);
		if (content.contains(",")) {
			String[] parts = content.split(",");
			// split drops trailing empty strings, so "13800138000," yields one part and is
			// ignored.
			if (2 == parts.length) {
				String mobile = parts[0];
				// Existing contacts open the detail screen, others the add-friend screen; both
				// start from the application context with NEW_TASK.
				if (ContactResolver.isContact(mobile, false)) {
					Intent intent = new Intent(MyApplication.getInstance(), FriendDetailActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("mobile", cleanPhoneNumber(mobile));
					intent.putExtra("name", parts[1]);
					intent.putExtra("isQRCode", true);
					MyApplication.getInstance().startActivity(intent);
				} else {
					Intent intent = new Intent(MyApplication.getInstance(), AddFriendActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("qrcode_mobile", cleanPhoneNumber(mobile));
					intent.putExtra("qrcode_name", parts[1]);
					intent.putExtra("isQRCode", true);
					MyApplication.getInstance().startActivity(intent);
				}
			}
		}
	}

	/**
	 * 停止所有服务
	 */
	public static void stopAllServices() {
		// SynService is stopped only if it reports running; the others are stopped
		// unconditionally, which does nothing for a service that is not running.
		if (SynService.isRunning()) {
			MyApplication.getInstance().stopService(new Intent(MyApplication.getInstance(), SynService.class));
		}
		/* 停止Rhtx服务 */
		stopRhtxService();
		/* 停止同步通讯录服务 */
		MyApplication.getInstance().stopService(new Intent(MyApplication.getInstance(), SyncPersonalContactService.class));
		/* 停止音乐播放器服务 */
		MyApplication.getInstance().stopService(new Intent(MyApplication.getInstance(), MusicService.class));

		/* 停止推荐关注服务 */
		MyApplication.getInstance().stopService(new Intent(MyApplication.getInstance(), NewRecommendAttentionService.class));
		/* 停止同步通讯录变化监听服务 */
		MyApplication.getInstance().stopService(new Intent(MyApplication.getInstance(), SyncContactChangeService.class));

	}

	/**
	 * 停止Rhtx服务
	 */
	public static void stopRhtxService() {
		MyApplication.getInstance().stopService(new Intent(MyApplication.getInstance(), RhtxService.class));
	}

	public static void startSynService(boolean needAlert) {
		// Starts SynService only when it is not already running, passing needAlert as
		// "isNeedAlert".
		if (!SynService.isRunning()) {
			Intent intent = new Intent(MyApplication.getInstance(), SynService.class);
			intent.putExtra("isNeedAlert", needAlert);
			MyApplication.getInstance().startService(intent);
		}
	}

	public static void runStartupTask() {
		try {
			// Any exception while starting the task is logged rather than thrown.
			new ServiceStartTask().execute(new String[0]);
		} catch (Exception e) {
			Log.e(LOGTAG, e.getMessage(), e);
		}
	}

	/**
	 * 设置ListView的高度,不再滚动
	 */
	public static void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int height = 0;
		// Only the first row is measured and every row is assumed to have that height.
		if (listAdapter.getCount() > 0) {
			View listItem = listAdapter.getView(0, null, listView);
			if (listItem != null) {
				// measure(0, 0) measures with UNSPECIFIED specs, giving the row's natural size.
				listItem.measure(0, 0); // 计算子项View 的宽高
				height = listItem.getMeasuredHeight();
			}
		}

		int totalHeight = height * listAdapter.getCount() + 10;
		// 获取Listview的布局参数
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds 10 px slack, dividers between rows and padding; e.g. 5 rows of 100 px, divider 2,
		// padding 8 and 8 gives 500 + 10 + 8 + 16 = 534.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}

	/** dip转成px */
	public static int dipToPx(Context context, float dip) {
		final float densityScale = context.getResources().getDisplayMetrics().density;
		// Truncates; e.g. 10 dip at density 1.5 is 15 px, while 0.5 dip gives 0.75 and so 0.
		return (int) (dip * densityScale);
	}

	/**
	 * 检查是否安装包
	 * 
	 * @param packageName
	 * @return
	 */
	public static boolean isPackageInstalled(String packageName) {
		PackageInfo packageInfo = null;
		try {
			// Any installed package, enabled or not, yields package info; only
			// NameNotFoundException means false.
			packageInfo = MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	public static int clampToByte(double value) {
		// Clamps to 0..255 and rounds half up inside; e.g. 254.6 gives 255, 12.4 gives 12, -3
		// gives 0, and NaN fails both tests and casts to 0.
		return value < 0 ? 0 : (value > 255 ? 255 : (int) (value + 0.5));
	}

	/**
	 * 压缩文件和文件夹
	 * 
	 * @param srcFilePath
	 *            要压缩的文件或文件夹
	 * @param zipFilePath
	 *            压缩完成的zip路径
	 * @throws IOException
	 */
	public static void zipFiles(String srcFilePath, String zipFilePath) throws IOException {
		ZipOutputStream outZip = null;
		try {
			File file = new File(zipFilePath);
			File sourceFile = new File(srcFilePath);
			// 创建Zip包
			outZip = new ZipOutputStream(new FileOutputStream(file));
			if (sourceFile.isFile()) {
				// A single file is stored at the archive root; for a folder its children go at the
				// root, so the folder name itself is not an entry.
				addFileToZip(outZip, sourceFile, "");
			} else {
				// 压缩整个文件夹
				File[] fileList = sourceFile.listFiles();
				if (fileList == null) {
					throw new IOException("Cannot list " + srcFilePath);
				}
				for (int i = 0; i < fileList.length; i++) {
					addFileToZip(outZip, fileList[i], "");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Errors are printed and rethrown; the finally still closes the archive.
			throw e;
		} finally {
			if (outZip != null) {
				try {
					outZip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public static void addFileToZip(ZipOutputStream outZip, File file, String dir) throws IOException {
		FileInputStream fis = null;
		try {
			// 如果是目录的话递归
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					// Subdirectory names build the entry path, so an empty directory contributes
					// no entries.
					addFileToZip(outZip, files[i], dir + file.getName() + "/");
				}
			} else {
				// 每次需要读入的内容长度4K
				byte[] buffer = new byte[4096];
				int r;
				fis = new FileInputStream(file);
				// Entry names join the accumulated directory and file name, e.g. "a/" and "b.txt"
				// give "a/b.txt".
				ZipEntry ze = new ZipEntry(dir + file.getName());
				outZip.putNextEntry(ze);
				while ((r = fis.read(buffer)) != -1) {
					outZip.write(buffer, 0, r);
				}
				outZip.closeEntry();
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/** 全角转半角 */
	public static String toHalfWidth(String src) {
		int len = src.length();
		char[] cha = src.toCharArray();
		for (int i = 0; i < len; i++) {
			// 12288 is U+3000, the ideographic space, mapped to an ASCII space.
			if (cha[i] == 12288) { // 全角空格
				cha[i] = ' ';
			} else if (cha[i] > 65280 && cha[i] < 65375) { // 全角ASCII字符 范围
				// U+FF01..U+FF5E shift down by 65248 onto U+0021..U+007E; e.g. full-width 'A'
				// (65313) becomes 'A' (65).
				cha[i] = (char) (cha[i] - 65248);
			}
		}
		return new String(cha);
	}

	/**
	 * 获取字符串长度：数字和英文字母计1，其他字母（如汉字）计2，其他字符计1，总数除以2向上取整
	 * 
	 * @return 字符串为null或空时返回0
	 */
	public static int getCharLength(String str) {
		int charLength = 0;
		if (str != null && str.length() > 0) {
			for (int i = str.length() - 1; i >= 0; i--) {
				char c = str.charAt(i);
				// ASCII digits and letters count 1, any other letter counts 2, and everything else
				// counts 1.
				if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
					charLength++;
				} else if (Character.isLetter(c))
				// 中文字符
				{
					charLength += 2;
				} else {
					// 标点等
					charLength++;
				}
			}
		}
		// Halved and rounded up; e.g. "ab" plus one CJK character is 4 and gives 2, and "a" plus
		// one is 3 and also gives 2.
		if (charLength % 2 == 1) {
			return charLength / 2 + 1;
		} else {
			return charLength / 2;
		}
	}

	/**
	 * 获取录音时长
	 */
	public static String formatVoiceDuration(int duration) {
		String recordTime = null;
		// Seconds below 60 print as N", exactly 60 as 1', and above as minutes and seconds; e.g.
		// 75 gives 1'15" and 120 gives 2'0".
		if (duration < 60) {
			recordTime = duration + "\"";
		} else if (duration == 60) {
			recordTime = "1'";
		} else {
			int minute = duration / 60;
			int second = duration % 60;
			recordTime = minute + "'" + second + "\"";
		}
		return recordTime;
	}

	public static String formatTimeAgo(Context context, long time) {
		String dateStr = "";
		long nowTime = System.currentTimeMillis();
		// A zero or negative difference, i.e. a time now or in the future, matches no branch and
		// returns "".
		long result = nowTime - time;
		if (result > 0 && result < (60 * 1000)) {
			// Anything under a minute is reported as one minute.
			dateStr = 1 + context.getString(R.string.fc_time_minute);
		} else if (result > (60 * 1000) && result < (60 * 60 * 1000)) {
			// Whole units truncate; e.g. 90 minutes falls in the hour branch and reports 1 hour.
			long i = (result / 1000 / 60);
			if (i == 1)
				dateStr = i + context.getString(R.string.fc_time_minute);
			else
				dateStr = i + context.getString(R.string.fc_time_minutes);
		} else if (result > (60 * 60 * 1000) && result < (24 * 60 * 60 * 1000)) {
			long i = (result / 1000 / 60 / 60);
			if (i == 1)
				dateStr = i + context.getString(R.string.fc_time_hour);
			else
				dateStr = i + context.getString(R.string.fc_time_hours);
		} else if (result > (24 * 60 * 60 * 1000)) {
			long i = (result / 1000 / 60 / 60 / 24);
			if (i == 1)
				dateStr = i + context.getString(R.string.fc_time_day);
			else
				dateStr = i + context.getString(R.string.fc_time_days);
		}
		return dateStr;
	}

	/**
	 * 获取首字母（拼音首字母大写），不是字母时返回#
	 */
	public static String getFirstLetter(String s) {
		if (s == null) {
			return "#";
		}
		// Null or whitespace-only input gives "#".
		if (s.trim().length() == 0) {
			return "#";
		}
		// Only the first trimmed character is converted, so a CJK first character yields its whole
		// upper-cased syllable, while a digit or symbol gives "#".
		String pinyin = toPinyin(String.valueOf(s.trim().substring(0, 1).charAt(0)));
		return Pattern.compile("^[A-Za-z]+$").matcher(pinyin).matches() ? pinyin.toUpperCase() : "#";
	}

	/**
	 * 删除图片及其对应的缩略图
	 */
	public static boolean deleteImageAndThumbnail(String path, Context context) {
		File file = new File(path);
		boolean deleted;
		if (!file.exists()) {
			deleted = false;
		} else {
			deleted = file.delete();
			// The thumbnail path is the image path with every occurrence of the Image string
			// replaced by the Thumbnail string.
			String thumbnailPath = path.replace(context.getString(com.linj.cameralibrary.R.string.Image),
					context.getString(com.linj.cameralibrary.R.string.Thumbnail));
			File thumbnail = new File(thumbnailPath);
			if (thumbnail.exists()) {
				// When a thumbnail exists, the result is its delete outcome, not the main file's.
				deleted = thumbnail.delete();
			}
		}
		return deleted;
	}

	/**
	 * EXIF方向值转旋转角度
	 */
	public static int exifOrientationToDegrees(int orientation) {
		int degrees;
		switch (orientation) {
		// The flip orientations are grouped with their rotation, so only the rotation part is
		// returned; unknown values give 0.
		case ExifInterface.ORIENTATION_ROTATE_180:
		case ExifInterface.ORIENTATION_FLIP_VERTICAL:
			degrees = 180;
			break;
		case ExifInterface.ORIENTATION_TRANSPOSE:
		case ExifInterface.ORIENTATION_ROTATE_90:
			degrees = 90;
			break;
		case ExifInterface.ORIENTATION_TRANSVERSE:
		case ExifInterface.ORIENTATION_ROTATE_270:
			degrees = 270;
			break;
		default:
			degrees = 0;
			break;
		}
		return degrees;
	}

	/**
	 * 根据最小边长和最大像素数计算采样率
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double width = options.outWidth;
		double height = options.outHeight;
		int lowerBound;
		if (maxNumOfPixels == -1) {
			lowerBound = 1;
		} else {
			// Smallest sample that keeps the pixel count under the budget; e.g. 4000x3000 with
			// 16384 gives ceil(sqrt(732.4)) = 28.
			lowerBound = (int) Math.ceil(Math.sqrt(width * height / maxNumOfPixels));
		}
		int initialSize;
		if (minSideLength == -1) {
			initialSize = 128;
		} else {
			// Largest sample that keeps both sides at least minSideLength; e.g. 4000x3000 with 96
			// gives min(41, 31) = 31.
			initialSize = (int) Math.min(Math.floor(width / minSideLength), Math.floor(height / minSideLength));
		}
		// The pixel bound wins when larger; -1 turns off either bound, and with both off the size
		// is 1.
		if (initialSize < lowerBound) {
			initialSize = lowerBound;
		} else if (maxNumOfPixels == -1 && minSideLength == -1) {
			initialSize = 1;
		} else if (minSideLength == -1) {
			initialSize = lowerBound;
		}
		int roundedSize;
		// Up to 8 rounds up to a power of two; above 8 rounds up to a multiple of 8, e.g. 31
		// becomes 32.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		// The rounded size is halved, with a floor of 1; so 32 returns 16, and an initial 5 rounds
		// to 8 and returns 4.
		return roundedSize / 2 <= 0 ? 1 : roundedSize / 2;
	}

	/**
	 * 按EXIF方向旋转/翻转图片
	 */
	public static Bitmap rotateImageExif(Bitmap bitmap, BitmapPool pool, int exifOrientation) {
		Matrix matrix = new Matrix();
		// Rotations and flips are composed per EXIF orientation; normal, undefined and unknown
		// values leave the identity and return the input as-is.
		switch (exifOrientation) {
		case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
			matrix.setScale(-1.0F, 1.0F);
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			matrix.setRotate(180.0F);
			break;
		case ExifInterface.ORIENTATION_FLIP_VERTICAL:
			matrix.setRotate(180.0F);
			matrix.postScale(-1.0F, 1.0F);
			break;
		case ExifInterface.ORIENTATION_TRANSPOSE:
			matrix.setRotate(90.0F);
			matrix.postScale(-1.0F, 1.0F);
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			matrix.setRotate(90.0F);
			break;
		case ExifInterface.ORIENTATION_TRANSVERSE:
			matrix.setRotate(-90.0F);
			matrix.postScale(-1.0F, 1.0F);
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			matrix.setRotate(-90.0F);
			break;
		default:
			break;
		}
		if (!matrix.isIdentity()) {
			RectF rect = new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight());
			// mapRect gives the transformed bounds; e.g. 400x300 rotated 90 maps to left -300, top
			// 0, right 0, bottom 400, a 300x400 output.
			matrix.mapRect(rect);
			int newWidth = Math.round(rect.width());
			int newHeight = Math.round(rect.height());
			Bitmap.Config config = getBitmapConfig(bitmap);
			Bitmap result = pool.get(newWidth, newHeight, config);
			if (result == null) {
				result = Bitmap.createBitmap(newWidth, newHeight, config);
			}
			// Translating by -left and -top moves the rotated content into the positive quadrant,
			// +300 on x in that example.
			matrix.postTranslate(-rect.left, -rect.top);
			new Canvas(result).drawBitmap(bitmap, matrix, new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
			bitmap = result;
		}
		return bitmap;
	}

	public static boolean isGzNumber(String s) {
		// True only for non-empty text starting with the lower-case prefix "gz".
		return !isBlank(s) && s.startsWith("gz");
	}

	public static String stripLeadingNine(String s) {
		try {
			// Removes one leading '9', e.g. "9901" gives "901"; a null input ends in the catch and
			// returns "".
			if (s.startsWith("9")) {
				s = s.substring(1);
			}
		} catch (Exception e) {
			s = "";
		}
		return s;
	}

	/**
	 * 只保留字母和汉字
	 */
	public static String extractLettersAndChinese(String s) {
		if (!TextUtils.isEmpty(s)) {
			StringBuilder builder = new StringBuilder();
			// Keeps runs of ASCII letters and CJK ideographs; e.g. "a1b 中!" gives "ab中", while
			// null or empty input returns null.
			Matcher matcher = Pattern.compile("([a-zA-Z\u4e00-\u9fa5\uf900-\ufa2d]+)").matcher(s);
			while (matcher.find()) {
				builder.append(matcher.group(0));
			}
			return builder.toString();
		}
		return null;
	}

	/**
	 * 解码源图片，压缩到100K以内后写入目标路径
	 */
	public static boolean compressImageFile(String destPath, String srcPath, int size, boolean option) {
		FileOutputStream stream = null;
		try {
			// Decodes with the non-thumbnail budget, so large sources are already downsampled
			// before compression.
			Bitmap bitmap = decodeImageFile(srcPath, false);
			if (bitmap == null) {
				return false;
			}
			// A destPath with no parent directory throws here, inside the try, and returns false.
			File parentFile = new File(destPath).getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			stream = new FileOutputStream(destPath);
			// The JPEG written is capped by compressToMaxSize at 100 KB.
			byte[] data = compressToMaxSize(bitmap, 100);
			if (data != null) {
				stream.write(data);
				stream.flush();
			}
		} catch (Exception e) {
			return false;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
		return true;
	}

	/**
	 * 按JPEG逐步降低质量，直到不超过maxKb千字节或质量降到1
	 */
	public static byte[] compressToMaxSize(Bitmap bitmap, int maxKb) {
		byte[] result = null;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			// Starts at quality 100; the loop then tries 80, 70 and so on down to 10, then 9 down
			// to 1, stopping once the size fits.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			int quality = 90;
			// The size is compared in whole kilobytes, so for maxKb 100 anything up to 103423
			// bytes passes.
			while (stream.toByteArray().length / 1024 > maxKb) {
				if (quality > 10) {
					quality -= 10;
				} else if (quality > 1) {
					quality--;
				} else {
					break;
				}
				stream.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
			}
			result = stream.toByteArray();
		} catch (Exception e) {
		} finally {
			try {
				stream.close();
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 压缩到100K以内后重新解码
	 */
	public static Bitmap compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Starts at quality 100 and steps down by 10 while the whole-kilobyte size exceeds 100;
		// after quality 0 the loop ends, whatever the size.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		int quality = 100;
		while (stream.toByteArray().length / 1024 > 100 && quality >= 0) {
			stream.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
			quality -= 10;
		}
		// Returns a new bitmap decoded from the JPEG bytes, so it carries the compression
		// artifacts and no alpha.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()), null, null);
	}

	/**
	 * 将涂鸦图片保存到SD卡，返回保存路径，失败返回空串
	 */
	public static String saveDrawing(Bitmap bitmap) {
		String path = "";
		String dirPath = Environment.getExternalStorageDirectory() + "/" + ActivityRoutes.appDir + "/oncon/photos/drawpics/";
		String fileName = System.currentTimeMillis() + ".jpg";
		try {
			String state = Environment.getExternalStorageState();
			boolean available;
			boolean writeable;
			// Only a writable mount saves; read-only or absent storage returns "".
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				available = true;
				writeable = true;
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				available = true;
				writeable = false;
			} else {
				available = false;
				writeable = false;
			}
			if (available && writeable) {
				File dir = new File(dirPath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File file = new File(dir, fileName);
				// The inner finally closes the stream even when compress throws.
				FileOutputStream stream = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					stream.flush();
				} finally {
					stream.close();
				}
				// The path is returned only after a successful write, named from the current time
				// in milliseconds.
				path = dirPath.concat(fileName);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}

	public static String generateFileName(String extension)
	{
		// Names have second resolution, so two calls within one second produce the same name.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault());
		String suffixFileName = fmt.format(new Date());
		// Adds the dot when missing; "jpg" and ".jpg" give the same suffix.
		if (!extension.startsWith(".")) {
			extension = "." + extension;
		}
		return suffixFileName + extension;
	}

	/**
	 * SDK 12及以上时，让结果图的透明标志与源图一致
	 *
	 * @param result
	 *            需要设置透明标志的结果图
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public static void setAlphaIfSupported(Bitmap source, Bitmap result) {
		// setHasAlpha exists from API 12 on; older devices skip the call, as does a null result.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 && result != null) {
			result.setHasAlpha(source.hasAlpha());
		}
	}

	public static Bitmap.Config getBitmapConfig(Bitmap bitmap) {
		// getConfig can return null for some bitmaps, so ARGB_8888 is used then.
		return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
	}

	/** Lower-case hex MD5 of the UTF-8 bytes of s. */
	public static String toMd5Hex(String s) {
		try {
			byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Each byte is masked to 0..255 and printed as two lower-case hex digits, giving
				// 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// The digest name and UTF-8 are standard, so a failure here is reported as an
			// unchecked exception.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The camera's storage folder: kind 1 pictures, 2 thumbnails, 3 videos, under
	 * &lt;storage&gt;/&lt;package&gt;/Files/&lt;folder&gt;/.
	 */
	public static String buildStorageDirPath(Context context, int kind, String folder) {
		// Index 0 is an empty segment, so kind 0 ends the path with a separator; kinds outside
		// 0..3 throw ArrayIndexOutOfBoundsException.
		String[] kinds = { "", "Image", "Thumbnail", "Video" };
		// Unlike getMediaDirPath, the segment names here are fixed literals instead of string
		// resources.
		File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : context.getFilesDir();
		return root.getAbsolutePath() + File.separator + context.getPackageName() + File.separator + "Files"
				+ File.separator + folder + File.separator + kinds[kind];
	}

	/** The files in dir whose names end with extension, newest (largest name) first. */
	public static List<File> listFilesByPattern(String dir, String extension) {
		List<File> list = new ArrayList<File>();
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File f : files) {
				// Only regular files whose names end with extension are kept; a missing directory
				// gives an empty list, not null.
				if (f.isFile() && f.getName().endsWith(extension)) {
					list.add(f);
				}
			}
		}
		// Reverse of File's natural order, which compares full path names, so names sort
		// descending.
		Collections.sort(list, Collections.reverseOrder());
		return list;
	}

	/**
	 * A time kept as milliseconds text (a picture's date added, say), for comparing; blank or
	 * unreadable text counts as 0.
	 */
	public static Long parseDate(String millis) {
		try {
			// Surrounding spaces are trimmed; null, empty or non-numeric text all fall into the
			// catch and give 0.
			return Long.valueOf(millis.trim());
		} catch (Exception e) {
			return Long.valueOf(0L);
		}
	}
}
