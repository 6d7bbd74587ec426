/*
 * Bridges a page shown in a WebView to native features. The page calls deal with a JSON request,
 * and deal picks a branch by the request's func name. Each branch builds a reply object that
 * echoes the message type and callback id. Replies, title changes, menu state and share dialogs
 * are all posted to one Handler, whose handleMessage runs them on the looper of the thread that
 * built this object and feeds each reply to the page by loading a javascript: URL. Branches that
 * wait on user action or uploads answer later, through listener callbacks that fill the same
 * captured reply object.
 */
package com.ralreno.core.util.js;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;

/**
 * Holds the WebView, context and title view that the handler writes to. The title view must be set
 * before a request reaches the SET_TITLE or SET_HOME_PAGE case, since the handler calls it without
 * a null check.
 */
public class JSApi {

	/**
	 * Passed to every session, local file and database call as the scope for that storage, and
	 * returned by getAppId. When it is null, org.json drops the appid key from that reply, because
	 * put with a null value removes the mapping.
	 */
	public String mAppId;

	public String getHomePage() {
		return mHomePage;
	}

	/**
	 * showMenu replaces this value when the request lists exactly one menu. SET_HOME_PAGE reads it
	 * to decide whether the title bar's right button shows.
	 */
	public void setHomePage(String homePage) {
		this.mHomePage = homePage;
	}

	public TitleView getmTitleView() {
		return mTitleView;
	}

	/**
	 * Must be called before the page uses setWebTitle or showMenu, because the handler calls
	 * setTitle and setRightButtonVisible on this view directly.
	 */
	public void setmTitleView(TitleView mTitleView) {
		this.mTitleView = mTitleView;
	}

	/**
	 * 返回参数的err_msg 名称
	 */
	private static final String PARAMS_ERR_MSG = "err_msg";

	/**
	 * 功能指定 名称
	 */
	private static final String PARAMS_FUNC = "func";
	// __msg_type 名称
	private static final String PARAMS_MESSAGE_TYPE = "__msg_type";
	// callback_id 参数名称
	private static final String PARAMS_CALLBACK_ID = "__callback_id";
	/**
	 * Key under which each reply carries its payload. The payload holds err_msg, whose value is
	 * itself a JSON string, so the page receives JSON nested inside a string field.
	 */
	private static final String PARAMS_PARAMS = "__params";


	/**
	 * Message codes for mHandler. LOAD_URL delivers a reply to the page, SET_TITLE and
	 * SET_HOME_PAGE update the title bar, and SHARE opens the share dialog.
	 */
	private final int LOAD_URL = 1;
	private final int SET_TITLE = 2;
	private final int SET_HOME_PAGE = 3;
    private final int SHARE = 4;

	// =============方法指定的名称======================
	/**
	 * 获取网络类型的模板方法
	 */
	private static final String FUNC_GET_NETWORK_TYPE = "getNetworkType";
	/**
	 * 获取地理位置信息
	 */
	private static final String FUNC_GET_CURRENT_POSITION = "getCurrentPosition";
	/**
	 * 获取个人信息
	 */
	private static final String FUNC_GET_USER_INFO = "getUserInfo";
	/**
	 * 获取身份证信息
	 */
	private static final String FUNC_GET_ID_CARD = "getIdCard";
	/**
	 * 获取照片上传选择
	 */
	private static final String FUNC_GET_PHOTO = "getPhoto";
	/**
	 * 获取照片选择 获取照片文件地址
	 */
	private static final String FUNC_GET_PHOTO_FILE = "getPhotoFile";
	/**
	 * 获取录像上传选择
	 */
	private static final String FUNC_GET_VIDEO = "recordVideo";
	/**
	 * 获取录音上传选择
	 */
	private static final String FUNC_GET_RECORD = "recordSound";
	/**
	 * 获取录音上传选择 获取音频文件地址
	 */
	private static final String FUNC_GET_RECORD_FILE = "recordFile";
	/**
	 * 打开扫描页面
	 */
	private static final String FUNC_OPEN_SCAN = "openScan";
	/**
	 * 设置标题栏
	 */
	private static final String FUNC_SET_WEB_TITLE = "setWebTitle";
	/**
	 * 设置显示菜单
	 */
	private static final String FUNC_SET_SHOW_MENU = "showMenu";

    /**
     * Both share names take the same path in deal and end in the same SHARE handler case, so the
     * dialog receives identical arguments for either one.
     */
    private static final String FUNC_SHARE_TO_FRIEND = "shareToFriend";
    private static final String FUNC_SHARE_TO_QUAN = "shareToQuan";

	/**
	 * Answered synchronously from mAppId, without touching storage.
	 */
	private static final String FUNC_GET_APP_ID = "getAppId";

	/**
	 * 设置缓存
	 */
	private static final String FUNC_SET_SESSION_ITEM = "setSessItem";
	/**
	 * 获取缓存
	 */
	private static final String FUNC_GET_SESSION_ITEM = "getSessItem";
	/**
	 * 清除缓存
	 */
	private static final String FUNC_REMOVE_SESSION_ITEM = "removeSessItem";
	/**
	 * 清除缓存
	 */
	private static final String FUNC_CLEAR_SESSION_ITEM = "clearSessStore";
	/**
	 * 缓存长度
	 */
	private static final String FUNC_GET_SESSION_LENGTH = "getSessLength";
	/**
	 * 获取所有缓存key
	 */
	private static final String FUNC_GET_SESSION_ALL_KEY = "getSessAllKeys";
	/**
	 * 设置缓存
	 */
	private static final String FUNC_SET_LOCAL_ITEM = "setLocalItem";
	/**
	 * 获取缓存
	 */
	private static final String FUNC_GET_LOCAL_ITEM = "getLocalItem";
	/**
	 * 清除缓存
	 */
	private static final String FUNC_REMOVE_LOCAL_ITEM = "removeLocalItem";
	/**
	 * 清除缓存
	 */
	private static final String FUNC_CLEAR_LOCAL_ITEM = "clearLocalStore";
	/**
	 * 缓存长度
	 */
	private static final String FUNC_GET_LOCAL_LENGTH = "getLocalLength";
	/**
	 * 获取所有缓存key
	 */
	private static final String FUNC_GET_LOCAL_ALL_KEY = "getLocalAllKeys";

	/**
	 * executeSql and executeQuerySql both read a sql string and an optional parameter array; they
	 * differ only in calling DbUtil.execSQL or DbUtil.query.
	 */
	private static final String FUNC_EXECUTE_SQL = "executeSql";

	private static final String FUNC_EXECUTE_QUERY_SQL = "executeQuerySql";

	private static final String FUNC_SELECT_CONTACTS = "selectContacts";

	private static final String FUNC_COLL_TEXT = "saveText";

	/**
	 * A request whose __msg_type is call gets callback back; any other type is echoed unchanged.
	 */
	private static final String VAL_CALLBACK = "callback";
	private static final String VAL_CALL = "call";


	private TitleView mTitleView;

	/**
	 * Null until set. deal overwrites it only when showMenu lists one menu, so a later showMenu
	 * with zero or several menus keeps the earlier value.
	 */
	private String mHomePage;

	/**
	 * Only touched from mHandler, so every loadUrl call happens on the handler's thread rather
	 * than on the thread that runs deal.
	 */
	private WebView mWebView;

	/**
	 * Passed to the feature helpers and cast to WebViewActivity in the SHARE case. Share therefore
	 * works only when this is that activity; otherwise the cast fails inside the try and the reply
	 * reports status 0.
	 */
	Context mContext;

	/**
	 * The field initializer for mHandler runs during this constructor, so the handler binds to the
	 * looper of the constructing thread, and that thread must have one.
	 */
	public JSApi(Context context, WebView webView) {
		this.mContext = context;
		this.mWebView = webView;
	}

	/**
	 * The WebView calls this from script on a thread other than the UI thread, which is why no
	 * branch touches views here and each posts a message instead. Function names match
	 * case-insensitively, so GETAPPID selects the getAppId branch. A func that matches no branch
	 * queues nothing, and the page gets no reply.
	 */
	@JavascriptInterface
	public void deal(String params) {
		JSONObject reqObj;
        // Final so the listener and thread callbacks below can capture it; they add __params to
        // this same object after deal has returned. Example: a call request with __callback_id 7
        // and func getAppId yields a reply with __msg_type callback, __callback_id 7, and __params
        // holding err_msg.
        final JSONObject resObj = new JSONObject();
		try {
			Log.d("com.ralreno.cqyd", "JSApi.deal.req:" + params);
			reqObj = new JSONObject(params);
			// getString throws when __msg_type is absent. That jumps to the catch below before any
			// callback id is copied, so that error reply carries no callback id.
			if (reqObj.getString(PARAMS_MESSAGE_TYPE).equals(VAL_CALL)) {
				resObj.put(PARAMS_MESSAGE_TYPE, VAL_CALLBACK);
			} else {
				resObj.put(PARAMS_MESSAGE_TYPE,
						reqObj.getString(PARAMS_MESSAGE_TYPE));
			}
			// Copied before any branch runs, so once this line succeeds every later reply,
			// including the status 0 error reply, lets the page match the reply to its request.
			resObj.put(PARAMS_CALLBACK_ID,
					reqObj.getString(PARAMS_CALLBACK_ID));

			// 获取网络类型的功能
			if (FUNC_GET_NETWORK_TYPE.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {

				// Answered synchronously: the network type becomes err_msg, and the reply is
				// queued at once.
				GetNetWorkType gnw = new GetNetWorkType();
				JSONObject paramsObj = new JSONObject();
				paramsObj.put(PARAMS_ERR_MSG, gnw.getNetWorkType());
				resObj.put(PARAMS_PARAMS, paramsObj);

				Message msg = Message.obtain();
				msg.what = LOAD_URL;
				msg.obj = resObj;
				mHandler.sendMessage(msg);

			} else if (FUNC_GET_CURRENT_POSITION.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {

				// The position arrives later through the listener, which fills resObj and queues
				// it. deal has already returned by then.
				GetPosition getPosstion = new GetPosition(mContext,
						new GetPosition.PositionListener() {

							public void getCurrentPosition(String answer) {
								JSONObject paramsObj = new JSONObject();
								try {
									paramsObj.put(PARAMS_ERR_MSG, answer);
									resObj.put(PARAMS_PARAMS, paramsObj);
								} catch (JSONException e) {
									Log.e("com.ralreno.cqyd", e.getMessage(), e);
								}
								Message msg = Message.obtain();
								msg.what = LOAD_URL;
								msg.obj = resObj;
								mHandler.sendMessage(msg);
							}

						});
				getPosstion.getCurrentPosition();

			} else if (FUNC_GET_USER_INFO.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {

				GetUserInfo gui = new GetUserInfo();
				JSONObject paramsObj = new JSONObject();

				paramsObj.put(PARAMS_ERR_MSG, gui.getUserInfo());
				resObj.put(PARAMS_PARAMS, paramsObj);

				Message msg = Message.obtain();
				msg.what = LOAD_URL;
				msg.obj = resObj;
				mHandler.sendMessage(msg);

			} else if (FUNC_GET_ID_CARD.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {

				// Same pattern as the position branch, but with an instance from getInstance. The
				// listener calls clear only after sendMessage, so the reply is already in the
				// queue when the instance is cleared.
				GetIDCard gic = GetIDCard.getInstance(mContext,
						new GetIDCard.GetIDCardListener() {
							public void getIdCard(String answer) {
								JSONObject paramsObj = new JSONObject();
								try {
									paramsObj.put(PARAMS_ERR_MSG, answer);
									resObj.put(PARAMS_PARAMS, paramsObj);
								} catch (JSONException e) {
									Log.e("com.ralreno.cqyd", e.getMessage(), e);
								}
								Message msg = Message.obtain();
								msg.what = LOAD_URL;
								msg.obj = resObj;
								mHandler.sendMessage(msg);
								GetIDCard.clear();
							}
						});

				gic.getIdCardInfo();

			} else if (FUNC_SET_WEB_TITLE.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {
				// Both params and its title are required. A missing one throws, and the request
				// gets the status 0 reply instead.
				JSONObject pObj = reqObj.getJSONObject("params");
				// SET_TITLE is queued before the LOAD_URL reply below, and the handler processes
				// them in that order, so the title changes first. The SET_TITLE case also sends
				// its own reply holding only __params, without the message type or callback id;
				// the reply carrying the callback id is the one queued here.
				Message m = mHandler.obtainMessage(SET_TITLE,
						pObj.getString("title"));
				m.sendToTarget();
				JSONObject paramsObj = new JSONObject();
				paramsObj.put(PARAMS_ERR_MSG, "{\"status\":\"1\"}");
				resObj.put(PARAMS_PARAMS, paramsObj);
				Message msg = Message.obtain();
				msg.what = LOAD_URL;
				msg.obj = resObj;
				mHandler.sendMessage(msg);

			} else if (FUNC_GET_PHOTO.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {
				// The source string from params is handed to getPhoto. The listener's picPath is
				// ignored in this branch, and only answer reaches the page.
				JSONObject pObj = reqObj.getJSONObject("params");
				GetPhoto getPhoto = GetPhoto.getInstance(mContext,
						new GetPhoto.GetPhotoListener() {
							public void getPhoto(String answer, String picPath) {
								JSONObject paramsObj = new JSONObject();
								try {
									paramsObj.put(PARAMS_ERR_MSG, answer);
									resObj.put(PARAMS_PARAMS, paramsObj);
								} catch (JSONException e) {
									Log.e("com.ralreno.cqyd", e.getMessage(), e);
								}
								Message msg = Message.obtain();
								msg.what = LOAD_URL;
								msg.obj = resObj;
								mHandler.sendMessage(msg);
								GetPhoto.clear();
							}
						});
				getPhoto.getPhoto(pObj.getString("source"));

			} else if (FUNC_GET_PHOTO_FILE.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {
				JSONObject pObj = reqObj.getJSONObject("params");
				GetPhoto getPhoto = GetPhoto.getInstance(mContext,
						new GetPhoto.GetPhotoListener() {
							public void getPhoto(final String answer, final String picPath) {
								// The upload runs on a separate thread, so the listener returns
								// without waiting for it. The reply is queued from that thread
								// only after uploadFile returns.
								new Thread(new Runnable() {
									@Override
									public void run() {
										JSONObject paramsObj = new JSONObject();
										// A blank picPath skips the upload, and the listener's own
										// answer is sent unchanged instead.
										if (!AppUtils.isBlank(picPath)) {
											String path = FastdfsFactory.create(
													mContext,
													FastdfsFactory.NetworkType.HTTP)
													.uploadFile(picPath);
											String filepath = "";
											if (!AppUtils.isBlank(path)) {
												// the file path follows an 11-character prefix in the upload result
												filepath = path.substring(11);
												if (!AppUtils.isBlank(filepath) && filepath.indexOf("http://") == -1) {
													filepath = "http://files.example:8090/"
															.concat(filepath);
												}
											}
											try {
												JSONObject jsonObject = new JSONObject();
												jsonObject.put("status", "1");
												jsonObject.put("imagePath", 
														AppUtils.nullToEmpty(filepath));
												// The type is the text after the last dot; for
												// example, a path ending in photo.jpg gives jpg. A
												// blank path, as when the upload returned nothing,
												// gives png, and a path with no dot gives an empty
												// string. status stays 1 in every one of these
												// cases.
												jsonObject.put("imageType", AppUtils.isBlank(filepath)?"png":
														filepath.lastIndexOf(".")!=-1 ? filepath.substring(filepath.lastIndexOf(".")+1):"");
												paramsObj.put(PARAMS_ERR_MSG,AppUtils.nullToEmpty(jsonObject.toString()));
												resObj.put(PARAMS_PARAMS, paramsObj);
											} catch (JSONException e) {
												Log.e("com.ralreno.cqyd", e.getMessage(), e);
											}
										} else {
											try {
												paramsObj.put(PARAMS_ERR_MSG, answer);
												resObj.put(PARAMS_PARAMS, paramsObj);
											} catch (JSONException e) {
												Log.e("com.ralreno.cqyd", e.getMessage(), e);
											}
										}

										Message msg = Message.obtain();
										msg.what = LOAD_URL;
										msg.obj = resObj;
										mHandler.sendMessage(msg);
										GetPhoto.clear();
									}
								}).start();
							}
						});
				getPhoto.getPhoto(pObj.getString("source"));

			} else if (FUNC_GET_VIDEO.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {

				GetVideo getVideo = GetVideo.getInstance(mContext,
						new GetVideo.GetVideoListener() {
							public void getVideo(String answer) {
								JSONObject paramsObj = new JSONObject();
								try {
									paramsObj.put(PARAMS_ERR_MSG, answer);
									resObj.put(PARAMS_PARAMS, paramsObj);
								} catch (JSONException e) {
									Log.e("com.ralreno.cqyd", e.getMessage(), e);
								}
								Message msg = Message.obtain();
								msg.what = LOAD_URL;
								msg.obj = resObj;
								mHandler.sendMessage(msg);
								GetVideo.clear();
							}
						});
				getVideo.getVideo();

			} else if (FUNC_GET_RECORD.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {

				GetRecord getRecord = GetRecord.getInstance(mContext,
						new GetRecord.GetRecordListener() {
							public void getRecord(String answer, String picPath) {
								JSONObject paramsObj = new JSONObject();
								try {
									paramsObj.put(PARAMS_ERR_MSG, answer);

									resObj.put(PARAMS_PARAMS, paramsObj);
								} catch (JSONException e) {
									Log.e("com.ralreno.cqyd", e.getMessage(), e);
								}
								Message msg = Message.obtain();
								msg.what = LOAD_URL;
								msg.obj = resObj;
								mHandler.sendMessage(msg);
								GetRecord.clear();
							}
						});
				getRecord.getRecord();

			} else if (FUNC_GET_RECORD_FILE.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {
				GetRecord getRecord = GetRecord.getInstance(mContext,
						new GetRecord.GetRecordListener() {
							// Mirrors the getPhotoFile branch, using recordPath and fileType
							// instead of imagePath and imageType. The recording is uploaded on its
							// own thread, and the reply is queued from there.
							public void getRecord(final String answer, final String picPath) {
								new Thread(new Runnable() {
									@Override
									public void run() {
										JSONObject paramsObj = new JSONObject();
										if (!AppUtils.isBlank(picPath)) {
											String path = FastdfsFactory.create(
													mContext,
													FastdfsFactory.NetworkType.HTTP)
													.uploadFile(picPath);
											String filepath = "";
											if (!AppUtils.isBlank(path)) {
												// the file path follows an 11-character prefix in the upload result
												filepath = path.substring(11);
												if (!AppUtils.isBlank(filepath) && filepath.indexOf("http://") == -1) {
													filepath = "http://files.example:8090/"
															.concat(filepath);
												}
											}
											try {
												JSONObject jsonObject = new JSONObject();
												jsonObject.put("status", "1");
												jsonObject.put("recordPath", 
														AppUtils.nullToEmpty(filepath));
												// Unlike imageType, a blank path gives an empty
												// fileType rather than png. Otherwise the text after
												// the last dot is used; for example, a path ending
												// in clip.mp3 gives mp3.
												jsonObject.put("fileType", AppUtils.isBlank(filepath)?"":
														filepath.lastIndexOf(".")!=-1 ? filepath.substring(filepath.lastIndexOf(".")+1):"");
												paramsObj.put(PARAMS_ERR_MSG,AppUtils.nullToEmpty(jsonObject.toString()));
												resObj.put(PARAMS_PARAMS, paramsObj);
											} catch (JSONException e) {
												Log.e("com.ralreno.cqyd", e.getMessage(), e);
											}
										} else {
											try {
												paramsObj.put(PARAMS_ERR_MSG, answer);
												resObj.put(PARAMS_PARAMS, paramsObj);
											} catch (JSONException e) {
												Log.e("com.ralreno.cqyd", e.getMessage(), e);
											}
										}
										Message msg = Message.obtain();
										msg.what = LOAD_URL;
										msg.obj = resObj;
										mHandler.sendMessage(msg);
										GetRecord.clear();
									}
								}).start();
							}
						});
				getRecord.getRecord();

			} else if (FUNC_OPEN_SCAN.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {
				// The scan result arrives through the listener as answer and is forwarded as
				// err_msg, after which the instance is cleared.
				OpenScan sc = OpenScan.getInstance(mContext,
						new OpenScan.OpenScanListener() {

							@Override
							public void openScan(String answer) {
								JSONObject paramsObj = new JSONObject();
								try {
									paramsObj.put(PARAMS_ERR_MSG, answer);
									resObj.put(PARAMS_PARAMS, paramsObj);
								} catch (JSONException e) {
									Log.e("com.ralreno.cqyd", e.getMessage(), e);
								}
								Message msg = Message.obtain();
								msg.what = LOAD_URL;
								msg.obj = resObj;
								mHandler.sendMessage(msg);
								OpenScan.clear();
							}

						});
				sc.openScan();
			} else if (FUNC_SET_SHOW_MENU.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {
				JSONObject pobj = reqObj.getJSONObject("params");
				// getJSONObject throws rather than returning null, so a missing params has already
				// failed into the catch. menus must be present too, since getJSONArray throws
				// otherwise.
				if (pobj != null) {
					JSONArray array = pobj.getJSONArray("menus");
					// Only a single menu entry sets the home page. With two menus, or none, the
					// previous home page stays.
					if (array.length() == 1) {
						mHomePage = array.getJSONObject(0).getString("url");
					}
				}
				// The empty string payload is ignored; the handler reads mHomePage itself. Like
				// SET_TITLE, this case sends a bare status reply before the LOAD_URL reply that
				// carries the callback id.
				mHandler.obtainMessage(SET_HOME_PAGE, "").sendToTarget();
				JSONObject paramsObj = new JSONObject();
				paramsObj.put(PARAMS_ERR_MSG, "{\"status\":\"1\"}");
				resObj.put(PARAMS_PARAMS, paramsObj);
				Message msg = Message.obtain();
				msg.what = LOAD_URL;
				msg.obj = resObj;
				mHandler.sendMessage(msg);

			}else if (FUNC_SHARE_TO_FRIEND.equalsIgnoreCase(reqObj
                    .getString(PARAMS_FUNC))) {
                // No reply is queued here. The SHARE case answers the page itself after trying to
                // open the dialog, and that answer holds only __params.
                JSONObject pObj = reqObj.getJSONObject("params");
                Message msg = Message.obtain();
                msg.what = SHARE;
                msg.obj = pObj;
                mHandler.sendMessage(msg);

            }else if (FUNC_SHARE_TO_QUAN.equalsIgnoreCase(reqObj
                    .getString(PARAMS_FUNC))) {
                JSONObject pObj = reqObj.getJSONObject("params");
                Message msg = Message.obtain();
                msg.what = SHARE;
                msg.obj = pObj;
                mHandler.sendMessage(msg);

            } else if (FUNC_SELECT_CONTACTS.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {
				// Same callback pattern as the scan branch: it forwards the listener's answer and
				// clears the instance after queuing.
				SelectContacts sc = SelectContacts.getInstance(mContext,
						new SelectContacts.SelectContactsListener() {

							@Override
							public void selectContacts(String answer) {
								JSONObject paramsObj = new JSONObject();
								try {
									paramsObj.put(PARAMS_ERR_MSG, answer);
									resObj.put(PARAMS_PARAMS, paramsObj);
								} catch (JSONException e) {
									Log.e("com.ralreno.cqyd", e.getMessage(), e);
								}
								Message msg = Message.obtain();
								msg.what = LOAD_URL;
								msg.obj = resObj;
								mHandler.sendMessage(msg);
								SelectContacts.clear();
							}

						});
				sc.selectContacts();
			}

			else if (FUNC_GET_APP_ID.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {

				// Example: with mAppId set to a1, err_msg holds the string form of an object with
				// status 1 and appid a1.
				JSONObject paramsObj = new JSONObject();
				JSONObject sObj = new JSONObject();
				sObj.put("status", "1");
				sObj.put("appid", mAppId);
				paramsObj.put(PARAMS_ERR_MSG, sObj.toString());
				resObj.put(PARAMS_PARAMS, paramsObj);
				Message msg = Message.obtain();
				msg.what = LOAD_URL;
				msg.obj = resObj;
				mHandler.sendMessage(msg);

			} else if (FUNC_SET_SESSION_ITEM.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {

				// A missing key or value is passed as an empty string rather than failing, and the
				// result string from SessionUtil goes to the page as err_msg. The get and remove
				// branches below treat a missing key the same way.
				JSONObject pObj = reqObj.getJSONObject("params");
				JSONObject paramsObj = new JSONObject();
				String sessionItem = SessionUtil.getInstance().setSessionItem(
						mContext, mAppId,
						pObj.has("key") ? pObj.getString("key") : "",
						pObj.has("value") ? pObj.getString("value") : "");
				paramsObj.put(PARAMS_ERR_MSG, sessionItem);
				resObj.put(PARAMS_PARAMS, paramsObj);
				Message msg = Message.obtain();
				msg.what = LOAD_URL;
				msg.obj = resObj;
				mHandler.sendMessage(msg);

			} else if (FUNC_GET_SESSION_ITEM.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {
				JSONObject pObj = reqObj.getJSONObject("params");
				JSONObject paramsObj = new JSONObject();
				String sessionItem = SessionUtil.getInstance().getSessionItem(
						mContext, mAppId,
						pObj.has("key") ? pObj.getString("key") : "");
				paramsObj.put(PARAMS_ERR_MSG, sessionItem);
				resObj.put(PARAMS_PARAMS, paramsObj);
				Message msg = Message.obtain();
				msg.what = LOAD_URL;
				msg.obj = resObj;
				mHandler.sendMessage(msg);
			} else if (FUNC_REMOVE_SESSION_ITEM.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {
				JSONObject pObj = reqObj.getJSONObject("params");
				JSONObject paramsObj = new JSONObject();
				String sessionItem = SessionUtil.getInstance()
						.removeSessionItem(mContext,
								mAppId,
								pObj.has("key") ? pObj.getString("key") : "");
				paramsObj.put(PARAMS_ERR_MSG, sessionItem);
				resObj.put(PARAMS_PARAMS, paramsObj);
				Message msg = Message.obtain();
				msg.what = LOAD_URL;
				msg.obj = resObj;
				mHandler.sendMessage(msg);
			} else if (FUNC_CLEAR_SESSION_ITEM.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {

				// pObj is not used by this call, yet params must still be present. getJSONObject
				// throws when it is missing, and the request then gets the status 0 reply. The
				// length and all-keys branches, for both session and local storage, have the same
				// requirement.
				JSONObject pObj = reqObj.getJSONObject("params");
				JSONObject paramsObj = new JSONObject();
				String sessionItem = SessionUtil.getInstance()
						.clearSessionStore(mContext,
								mAppId);
				paramsObj.put(PARAMS_ERR_MSG, sessionItem);
				resObj.put(PARAMS_PARAMS, paramsObj);
				Message msg = Message.obtain();
				msg.what = LOAD_URL;
				msg.obj = resObj;
				mHandler.sendMessage(msg);

			} else if (FUNC_GET_SESSION_LENGTH.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {

				JSONObject pObj = reqObj.getJSONObject("params");
				JSONObject paramsObj = new JSONObject();
				String sessionItem = SessionUtil.getInstance()
						.getSessionLength(mContext,
								mAppId);
				paramsObj.put(PARAMS_ERR_MSG, sessionItem);
				resObj.put(PARAMS_PARAMS, paramsObj);
				Message msg = Message.obtain();
				msg.what = LOAD_URL;
				msg.obj = resObj;
				mHandler.sendMessage(msg);

			} else if (FUNC_GET_SESSION_ALL_KEY.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {

				JSONObject pObj = reqObj.getJSONObject("params");
				JSONObject paramsObj = new JSONObject();
				String sessionItem = SessionUtil.getInstance()
						.getSessionAllKeys(mContext,
								mAppId);
				paramsObj.put(PARAMS_ERR_MSG, sessionItem);
				resObj.put(PARAMS_PARAMS, paramsObj);
				Message msg = Message.obtain();
				msg.what = LOAD_URL;
				msg.obj = resObj;
				mHandler.sendMessage(msg);

			} else if (FUNC_SET_LOCAL_ITEM.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {
				// Mirrors the session branches but stores through LocalFileUtil, with the same
				// empty-string defaults for a missing key and value.
				JSONObject pObj = reqObj.getJSONObject("params");
				JSONObject paramsObj = new JSONObject();
				String sessionItem = LocalFileUtil.getInstance().setLocalItem(
						mContext, mAppId,
						pObj.has("key") ? pObj.getString("key") : "", pObj
								.has("value") ? pObj.getString("value") : "");
				paramsObj.put(PARAMS_ERR_MSG, sessionItem);
				resObj.put(PARAMS_PARAMS, paramsObj);
				Message msg = Message.obtain();
				msg.what = LOAD_URL;
				msg.obj = resObj;
				mHandler.sendMessage(msg);

			} else if (FUNC_GET_LOCAL_ITEM.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {

				JSONObject pObj = reqObj.getJSONObject("params");
				JSONObject paramsObj = new JSONObject();
				String sessionItem = LocalFileUtil.getInstance().getLocalItem(
						mContext, mAppId,
						pObj.has("key") ? pObj.getString("key") : "");
				paramsObj.put(PARAMS_ERR_MSG, sessionItem);
				resObj.put(PARAMS_PARAMS, paramsObj);
				Message msg = Message.obtain();
				msg.what = LOAD_URL;
				msg.obj = resObj;
				mHandler.sendMessage(msg);

			} else if (FUNC_REMOVE_LOCAL_ITEM.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {

				JSONObject pObj = reqObj.getJSONObject("params");
				JSONObject paramsObj = new JSONObject();
				String sessionItem = LocalFileUtil.getInstance()
						.removeLocalItem(mContext,
								mAppId,
								pObj.has("key") ? pObj.getString("key") : "");
				paramsObj.put(PARAMS_ERR_MSG, sessionItem);
				resObj.put(PARAMS_PARAMS, paramsObj);
				Message msg = Message.obtain();
				msg.what = LOAD_URL;
				msg.obj = resObj;
				mHandler.sendMessage(msg);

			} else if (FUNC_CLEAR_LOCAL_ITEM.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {

				JSONObject pObj = reqObj.getJSONObject("params");
				JSONObject paramsObj = new JSONObject();
				String sessionItem = LocalFileUtil.getInstance()
						.clearLocalStore(mContext,
								mAppId);
				paramsObj.put(PARAMS_ERR_MSG, sessionItem);
				resObj.put(PARAMS_PARAMS, paramsObj);
				Message msg = Message.obtain();
				msg.what = LOAD_URL;
				msg.obj = resObj;
				mHandler.sendMessage(msg);

			} else if (FUNC_GET_LOCAL_LENGTH.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {

				JSONObject pObj = reqObj.getJSONObject("params");
				JSONObject paramsObj = new JSONObject();
				String sessionItem = LocalFileUtil.getInstance()
						.getLocalLength(mContext,
								mAppId);
				paramsObj.put(PARAMS_ERR_MSG, sessionItem);
				resObj.put(PARAMS_PARAMS, paramsObj);
				Message msg = Message.obtain();
				msg.what = LOAD_URL;
				msg.obj = resObj;
				mHandler.sendMessage(msg);

			} else if (FUNC_GET_LOCAL_ALL_KEY.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {

				JSONObject pObj = reqObj.getJSONObject("params");
				JSONObject paramsObj = new JSONObject();
				String sessionItem = LocalFileUtil.getInstance()
						.getLocalAllKeys(mContext,
								mAppId);
				paramsObj.put(PARAMS_ERR_MSG, sessionItem);
				resObj.put(PARAMS_PARAMS, paramsObj);
				Message msg = Message.obtain();
				msg.what = LOAD_URL;
				msg.obj = resObj;
				mHandler.sendMessage(msg);
			} else if (FUNC_EXECUTE_SQL.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {
				JSONObject pObj = reqObj.getJSONObject("params");
				JSONObject paramsObj = new JSONObject();

				// The parameter array is optional; without it, the list passed on stays empty.
				JSONArray paramArray = null;
				if (pObj.has("parameter")) {
					paramArray = pObj.getJSONArray("parameter");
				}

				List<String> list = new ArrayList<String>();
				if (paramArray != null && paramArray.length() > 0) {
					// getString coerces each element to text, so a parameter array holding the
					// number 5 and the string x becomes the list of strings 5 and x.
					for (int i = 0; i < paramArray.length(); i++) {
						list.add(paramArray.getString(i));
					}
				}
				// A missing sql is passed as an empty string, and whatever string DbUtil returns
				// is sent as err_msg.
				String sessionItem = DbUtil.getInstance().execSQL(mContext,
						mAppId,
						pObj.has("sql") ? pObj.getString("sql") : "", list);
				paramsObj.put(PARAMS_ERR_MSG, sessionItem);
				resObj.put(PARAMS_PARAMS, paramsObj);
				Message msg = Message.obtain();
				msg.what = LOAD_URL;
				msg.obj = resObj;
				mHandler.sendMessage(msg);
			} else if (FUNC_EXECUTE_QUERY_SQL.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {
				JSONObject pObj = reqObj.getJSONObject("params");
				JSONObject paramsObj = new JSONObject();

				JSONArray paramArray = null;
				if (pObj.has("parameter")) {
					paramArray = pObj.getJSONArray("parameter");
				}

				List<String> list = new ArrayList<String>();
				if (paramArray != null && paramArray.length() > 0) {
					for (int i = 0; i < paramArray.length(); i++) {
						list.add(paramArray.getString(i));
					}
				}
				// Builds its arguments the same way as executeSql, but sends the statement to
				// DbUtil.query; its result string becomes err_msg.
				String sessionItem = DbUtil.getInstance().query(
						mContext,
						mAppId,
						pObj.has("sql") ? pObj.getString("sql") : "", list);
				paramsObj.put(PARAMS_ERR_MSG, sessionItem);
				resObj.put(PARAMS_PARAMS, paramsObj);
				Message msg = Message.obtain();
				msg.what = LOAD_URL;
				msg.obj = resObj;
				mHandler.sendMessage(msg);
			} else if (FUNC_COLL_TEXT.equalsIgnoreCase(reqObj
					.getString(PARAMS_FUNC))) {
				// text, title and type each default to an empty string when absent. The answer
				// arrives later through the listener.
				JSONObject pObj = reqObj.getJSONObject("params");

				String text = pObj.has("text") ? pObj.getString("text") : "";
				String title = pObj.has("title") ? pObj.getString("title") : "";
				String type = pObj.has("type") ? pObj.getString("type") : "";

				CollText collText = CollText.getInstance(mContext,
						new CollText.CollTextListener() {
							public void collText(String answer) {
								JSONObject paramsObj = new JSONObject();
								try {
									paramsObj.put(PARAMS_ERR_MSG, answer);
									resObj.put(PARAMS_PARAMS, paramsObj);
								} catch (JSONException e) {
									Log.e("com.ralreno.cqyd", e.getMessage(), e);
								}
								Message msg = Message.obtain();
								msg.what = LOAD_URL;
								msg.obj = resObj;
								mHandler.sendMessage(msg);
								CollText.clear();
							}
						});
				collText.collText(text, title, type);
			}

		} catch (Exception e) {
			// Any exception from parsing, a missing key or a helper call ends here, and err_msg
			// carries status 0. resObj keeps whatever fields were set before the failure, so a
			// failure after the callback id was copied still reaches the right page callback.
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
			try {
				JSONObject errParamsObj = new JSONObject();
				errParamsObj.put(PARAMS_ERR_MSG, "{\"status\":\"0\"}");
				resObj.put(PARAMS_PARAMS, errParamsObj);
			} catch (JSONException je) {
				Log.e("com.ralreno.cqyd", je.getMessage(), je);
			}
			Message errMsg = Message.obtain();
			errMsg.what = LOAD_URL;
			errMsg.obj = resObj;
			mHandler.sendMessage(errMsg);
		}
	}

	/**
	 * Created as part of construction, so it serves the looper of the thread that built this
	 * JSApi.
	 */
	UIHandler mHandler = new UIHandler();

	/**
	 * Each case that runs to its end loads a javascript: URL into mWebView. LOAD_URL is the only
	 * case whose reply carries the message type and callback id; the other cases build new objects
	 * holding just __params.
	 */
	class UIHandler extends Handler {

		private UIHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_URL:
				// msg.obj is a reply object built in deal or in its callbacks. Its toString is
				// spliced straight into the script call, so that JSON text is the argument the
				// page function receives.
				JSONObject res = (JSONObject) msg.obj;
				Log.d("com.ralreno.cqyd", "JSApi.deal.res:" + res);
				mWebView.loadUrl("javascript:YixinJSBridge._handleMessageFromYixin("
						+ res.toString() + ");");
				break;
			case SET_TITLE:
				// Runs after deal has returned, on the handler's thread. The reply built here
				// carries only __params with status 1.
				mTitleView.setTitle((String)msg.obj);
				JSONObject resObj = new JSONObject();
				JSONObject paramsObj = new JSONObject();
				try {
					paramsObj.put(PARAMS_ERR_MSG, "{\"status\":\"1\"}");
					resObj.put(PARAMS_PARAMS, paramsObj);
					mWebView.loadUrl("javascript:YixinJSBridge._handleMessageFromYixin("
							+ resObj.toString() + ");");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case SET_HOME_PAGE:
				// An empty or null home page hides the right button; any non-empty one shows it.
				if (!TextUtils.isEmpty(mHomePage)) {
					mTitleView.setRightButtonVisible(true);
				} else {
					mTitleView.setRightButtonVisible(false);
				}

				JSONObject resObj2 = new JSONObject();
				JSONObject paramsObj2 = new JSONObject();
				try {
					paramsObj2.put(PARAMS_ERR_MSG, "{\"status\":\"1\"}");
					resObj2.put(PARAMS_PARAMS, paramsObj2);
					mWebView.loadUrl("javascript:YixinJSBridge._handleMessageFromYixin("
							+ resObj2.toString() + ");");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
            case SHARE:
                // shareObj is the request's params object. A null one, a failed cast of the
                // context, or a missing title, desc, source, link or img_url key leaves status at
                // 0.
                JSONObject shareObj = (JSONObject) msg.obj;
                JSONObject responseObj = new JSONObject();
                JSONObject resParamsObj = new JSONObject();
                String status = "0";
                if (shareObj != null) {
                    try {
                        ((WebViewActivity) mContext).showShareDialog(shareObj.getString("title"),
                                shareObj.getString("desc"), shareObj.getString("source"), shareObj.getString("link"),
                                shareObj.getString("img_url"));
                        status = "1";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // err_msg holds status 1 once showShareDialog has returned without throwing,
                    // and status 0 otherwise.
                    resParamsObj.put(PARAMS_ERR_MSG, "{\"status\":\"" + status + "\"}");
                    responseObj.put(PARAMS_PARAMS, resParamsObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mWebView.loadUrl("javascript:YixinJSBridge._handleMessageFromYixin("
                        + responseObj.toString() + ");");
                break;
            default:
                break;
			}
			// Handler's default handleMessage does nothing, so this call adds no behaviour to the
			// cases above.
			super.handleMessage(msg);
		}
	}
}
