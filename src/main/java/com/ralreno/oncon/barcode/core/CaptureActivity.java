/*
 * Camera scanning screen that reads barcodes from the live preview or from a picked image and
 * routes the decoded text. onResume calls resetScanning, which opens the camera once the preview
 * surface exists (at once or from surfaceCreated) and starts a DecodeThread handler; decoded
 * results come back through onDecoded into processResult. processResult opens a web page, a friend
 * page, a confirmation dialog or hands the result back, chosen by the intent's dealCode flag, the
 * barcode format and the text's prefix. onPause and switchScanMode stop the decode handler before
 * the camera is closed, and surfaceReady records whether a surface exists so the camera is opened
 * once per surface.
 */
package com.ralreno.oncon.barcode.core;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ralreno.core.util.js.OpenScan;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.AddFriendActivity;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.FriendDetailActivity;
import com.ralreno.oncon.activity.WebViewActivity;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;

import unnamed.ActivityRoutes;
import unnamed.AppUtils;
import unnamed.BitmapLuminanceSource;
import unnamed.CameraManager;
import unnamed.CameraErrorFinishListener;
import unnamed.CipherUtil;
import unnamed.ContactResolver;
import unnamed.CopyTextClickListener;
import unnamed.DecodeThread;
import unnamed.FileDecodeTask;
import unnamed.FinishClickListener;
import unnamed.LifecycleHelper;
import unnamed.MallApiClient;
import unnamed.NegativeUrlListener;
import unnamed.PhotoResultHandler;
import unnamed.PositiveUrlListener;
import unnamed.ResultMessageHandler;
import unnamed.ScanResumeClickListener;
import unnamed.TitleRightClickListener;
import unnamed.WebLinkHandler;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly
 * and handles the result when a scan is successful.
 */
public final class CaptureActivity extends BaseActivity implements
        SurfaceHolder.Callback, View.OnClickListener {

    private CameraManager cameraManager;
    /**
     * Null while no camera session runs; created by initCamera and quit in onPause and
     * switchScanMode.
     */
    private DecodeThread decodeHandler;
    private ViewfinderView viewfinderView;

    /**
     * True between surfaceCreated and surfaceDestroyed; decides whether resetScanning can open the
     * camera now or must wait for the callback.
     */
    private boolean surfaceReady;
    private Result lastResult;
    /**
     * The result held after a decode; showDefaultStatus clears it, and the back key uses it to
     * decide between resuming the scan and leaving.
     */
    private Result decodedResult;

    private LifecycleHelper lifecycleHelper;
    private ScanState scanState;
    private Collection<BarcodeFormat> formats;
    private WebLinkHandler messageSender;
    /**
     * Created together with the activity; processResult posts message 16 to it when opening a link
     * fails.
     */
    public Handler resultHandler = new ResultMessageHandler(this);
    /**
     * Besides decoded text, it carries the picked image path set in onActivityResult.
     */
    public String decodedText;
    private TextView statusView;
    private TextView titleLeft;
    private TextView titleRight;
    private TextView qrcodeTab;
    private TextView barcodeTab;
    /**
     * Appended to goods-code page URLs; stays empty when the intent has no appid extra.
     */
    private String appId = "";
    /**
     * False only when the dealCode extra is present and false; selects between in-app handling and
     * returning the result through OpenScan.
     */
    private boolean internalMode = true;

    /**
     * Static accessors let helper classes read this activity's private state.
     */
    public static Result getDecodedResult(CaptureActivity activity) {
        return activity.decodedResult;
    }

    public static ScanState getScanState(CaptureActivity activity) {
        return activity.scanState;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getDecodeHandler() {
        return decodeHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        appId = getIntent().hasExtra("appid") ? getIntent().getStringExtra("appid") : "";
        internalMode = getIntent().hasExtra("dealCode")
                ? getIntent().getBooleanExtra("dealCode", true) : true;
        surfaceReady = false;
        lifecycleHelper = new LifecycleHelper(this);
        cameraManager = new CameraManager(getApplication());
        messageSender = new WebLinkHandler(this);

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);
        statusView = (TextView) findViewById(R.id.status_view);
        titleLeft = (TextView) findViewById(R.id.common_title_TV_left);
        titleRight = (TextView) findViewById(R.id.common_title_TV_right);
        qrcodeTab = (TextView) findViewById(R.id.qrcode);
        barcodeTab = (TextView) findViewById(R.id.barcode);
        // Below Honeycomb the QR and barcode mode tabs are hidden, so no orientation switching is
        // offered there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            qrcodeTab.setVisibility(View.GONE);
            barcodeTab.setVisibility(View.GONE);
        }

        titleLeft.setOnClickListener(new FinishClickListener(this));
        titleRight.setOnClickListener(new TitleRightClickListener(this));
    }

    /**
     * Decodes the barcode in the image file at the given path.
     *
     * @param path The path of the image file
     * @return The decoded result, or null if decoding failed
     */
    public Result decodeImageFile(String path) {
        // The UTF8 character-set hint tells the reader how to turn byte content in the code into
        // text.
        Hashtable hints = new Hashtable();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        Result rawResult = null;
        try {
            // Reader failures, including NotFoundException when no code is found, end in the catch
            // blocks and leave null as the result.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
            BinaryBitmap bitmap2 = new BinaryBitmap(new HybridBinarizer(source));
            rawResult = new MultiFormatReader().decode(bitmap2, hints);
        } catch (Exception e) {
            // runs on FileDecodeTask's thread: the failure toast comes with its message 16
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        } catch (Error e) {
            // Errors such as OutOfMemoryError on a large image are caught as well, so the caller
            // gets null instead of its thread dying.
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
        return rawResult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            // The progress indicator is shown for any non-null result intent; only request code 8
            // with RESULT_OK goes on to decode.
            showProgress(R.string.barcode_scanning, false);
            if (requestCode == 8 && resultCode == RESULT_OK) {
                // decode the picked image on a background thread
                decodedText = PhotoResultHandler.getInstance(this).getPathFromIntent(intent);
                new Thread(new FileDecodeTask(this)).start();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rebuilds the scanning session that onPause tore down.
        resetScanning();
    }

    public static void resumeScanning(final CaptureActivity captureActivity) {
        captureActivity.resetScanning();
    }

    @SuppressWarnings("deprecation")
    private void resetScanning() {
        // Dropped here so initCamera creates a fresh DecodeThread.
        decodeHandler = null;
        decodedResult = null;

			/* Show the status label */
        showDefaultStatus();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // With the surface still alive the camera opens at once; otherwise surfaceCreated opens it
        // later.
        if (surfaceReady) {
            initCamera(surfaceHolder);
        } else {
				/* Install the callback and wait for surfaceCreated() to init the camera */
            surfaceHolder.addCallback(this);
            // Push-buffer surfaces are needed for camera preview on old platform versions; newer
            // versions ignore this deprecated call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // The battery receiver is registered on every reset, both from onResume and from
        // switchScanMode.
        lifecycleHelper.activity.registerReceiver(lifecycleHelper.batteryReceiver,
                new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        lifecycleHelper.onActivity();

        scanState = ScanState.NONE;

        // Null formats are what the DecodeThread built in initCamera receives.
        formats = null;
    }

    @Override
    protected void onPause() {
        // Decoding is stopped first and the camera closed after it, the same order switchScanMode
        // uses.
        if (decodeHandler != null) {
            decodeHandler.quit();
            decodeHandler = null;
        }
        lifecycleHelper.onPause();
        cameraManager.closeCamera();

        // When no surface was created, the callback installed by resetScanning is still waiting
        // and is removed; a live surface keeps it so surfaceDestroyed can clear surfaceReady.
        if (!surfaceReady) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        lifecycleHelper.shutdown();
        hideProgress();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume keys are consumed and passed to the camera manager, true for up and false
                // for down, so they do not change the volume.
                cameraManager.onVolumeKey(false);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraManager.onVolumeKey(true);
                return true;
            case KeyEvent.KEYCODE_BACK:
                // With a result held, back resumes scanning instead of leaving;
                // restartPreviewDelayed clears decodedResult through showDefaultStatus, so a
                // second back press leaves the screen.
                if ((scanState == ScanState.NONE || scanState == ScanState.ZXING_LINK)
                        && decodedResult != null) {
                    restartPreviewDelayed(0L);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera then throws IllegalStateException for it.
        if (holder == null) {
            Log.e("com.ralreno.cqyd", "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The flag keeps a repeated callback from opening the camera twice.
        if (!surfaceReady) {
            surfaceReady = true;
            initCamera(holder);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next resetScanning waits for a new surface instead of opening the camera
        // on a dead one.
        surfaceReady = false;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * A valid barcode has been found; store it and process it when a bitmap
     * is given.
     *
     * @param rawResult The contents of the barcode.
     * @param barcode   The bitmap of the camera data which was decoded.
     */
    public void onDecoded(Result rawResult, Bitmap barcode) {
        lifecycleHelper.onActivity();

        decodedResult = rawResult;
        // The result is stored in every case but routed only when a bitmap came with it.
        if (barcode != null) {
            processResult(rawResult);
        }
    }

    /**
     * Initialize the camera.
     *
     * @param surfaceHolder The surface object which the camera will draw preview frames
     *                      into.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // An already open camera means a late surface callback, so this second init is skipped.
        if (cameraManager.isOpen()) {
            Log.w("com.ralreno.cqyd", "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openCamera(surfaceHolder);
            if (decodeHandler == null) {
                decodeHandler = new DecodeThread(this, formats, null, null, cameraManager);
            }

            if (decodeHandler != null) {
                // A saved lastResult is posted to the new handler as decode_succeeded and then
                // cleared, so it is delivered at most once.
                if (lastResult != null) {
                    Message message = Message.obtain(decodeHandler, R.id.decode_succeeded, lastResult);
                    decodeHandler.sendMessage(message);
                }
            }
            lastResult = null;
        } catch (IOException ioe) {
            Log.w("com.ralreno.cqyd", ioe);
            showCameraError();
        } catch (RuntimeException e) {
            Log.w("com.ralreno.cqyd", "Unexpected error initializing camera", e);
            showCameraError();
        }
    }

    private void showCameraError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.barcode_msg_camera_framework_bug));
        // Confirming and cancelling the dialog both go to CameraErrorFinishListener.
        builder.setPositiveButton(R.string.confirm, new CameraErrorFinishListener(this));
        builder.setOnCancelListener(new CameraErrorFinishListener(this));
        builder.show();
    }

    public void restartPreviewDelayed(long delayMS) {
        if (decodeHandler != null) {
            // Without a running decode handler only the status is reset; no restart message is
            // sent.
            decodeHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        showDefaultStatus();
    }

    private void showDefaultStatus() {
        statusView.setText(R.string.barcode_msg_default_status);
        statusView.setVisibility(View.VISIBLE);

        viewfinderView.setVisibility(View.VISIBLE);

        // Clearing the held result here is what lets the back key leave on its next press.
        decodedResult = null;
    }

    public void refreshViewfinder() {
        viewfinderView.clearResultBitmap();
    }

    private static boolean isOneDimensional(BarcodeFormat barcodeFormat) {
        // True only for the listed linear formats: EAN_13 gives true, QR_CODE gives false, and a
        // format in neither list also gives false.
        return !(barcodeFormat == BarcodeFormat.AZTEC
                || barcodeFormat == BarcodeFormat.DATA_MATRIX
                || barcodeFormat == BarcodeFormat.MAXICODE
                || barcodeFormat == BarcodeFormat.PDF_417
                || barcodeFormat == BarcodeFormat.QR_CODE
                || barcodeFormat == BarcodeFormat.RSS_14
                || barcodeFormat == BarcodeFormat.RSS_EXPANDED)
                && (barcodeFormat == BarcodeFormat.CODABAR
                || barcodeFormat == BarcodeFormat.CODE_128
                || barcodeFormat == BarcodeFormat.CODE_39
                || barcodeFormat == BarcodeFormat.CODE_93
                || barcodeFormat == BarcodeFormat.EAN_13
                || barcodeFormat == BarcodeFormat.EAN_8
                || barcodeFormat == BarcodeFormat.ITF
                || barcodeFormat == BarcodeFormat.UPC_A
                || barcodeFormat == BarcodeFormat.UPC_E
                || barcodeFormat == BarcodeFormat.UPC_EAN_EXTENSION);
    }

    public static void processScanResult(final CaptureActivity captureActivity, Result result) {
        captureActivity.processResult(result);
    }

    private void processResult(Result result) {
        hideProgress();
        if (internalMode) {
            //一维码直接打开网页
            if (CaptureActivity.isOneDimensional(result.getBarcodeFormat()) == true) {
                Intent i = new Intent(this, WebViewActivity.class);
                i.putExtra("url", MallApiClient.goodsCodeUrl + result.getText() + "&app_id=" + appId);
                startActivity(i);
                finish();
            } else if (result.getText().startsWith(ActivityRoutes.qrcodePrefix)) {
                openFriendPage(result);
            } else {
                // isOtherUrl stays true for empty text, which then reaches the plain-text dialog
                // because it does not start with http.
                boolean isOtherUrl = true;
                String text = result.getText();
                if (!TextUtils.isEmpty(text)) {
                    // Text containing either marker substring is opened through the web link
                    // handler instead of a dialog.
                    if (text.indexOf("d1ea3d6dce37eaf0=") >= 0 || text.indexOf("yixin=1") >= 0) {
                        isOtherUrl = false;
                    } else {
                        isOtherUrl = true;
                    }
                }

                if (isOtherUrl) {
                    String content = result.getText();
                    // The http prefix also matches https; such text gets a confirm dialog with
                    // PositiveUrlListener, while other text gets a copy dialog whose cancel
                    // resumes scanning.
                    if (content.startsWith("http")) {
                        new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.memo))
                                .setMessage(String.format(getString(R.string.barcode_tow_dimen_success), content))
                                .setPositiveButton(getString(R.string.confirm), new PositiveUrlListener(
                                        this, content))
                                .setNegativeButton(getString(R.string.cancel), new NegativeUrlListener(this))
                                .show();
                    } else {
                        new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.memo))
                                .setMessage(String.format(getString(R.string.barcode_one_dimen_success), content))
                                .setPositiveButton(getString(R.string.confirm), new CopyTextClickListener(
                                        this, content))
                                .setNegativeButton(getString(R.string.cancel), new ScanResumeClickListener(this))
                                .show();
                    }
                } else {
                    try {
                        // On success the screen closes; any Throwable is logged and message 16 is
                        // posted to resultHandler instead.
                        messageSender.openUrl(result.getText(), "", false, "", "");
                        finish();
                    } catch (Throwable e) {
                        Log.e("com.ralreno.cqyd", e.getMessage(), e);
                        resultHandler.sendEmptyMessage(16);
                    }
                }
            }
        } else {
            if (result.getText().startsWith(ActivityRoutes.qrcodePrefix)) {
                openFriendPage(result);
            } else {
                // The result goes back through OpenScan with type "1" for linear codes and "2" for
                // every other format, then the screen closes.
                OpenScan.getInstance(this, null).returnOpenScan(
                        CaptureActivity.isOneDimensional(result.getBarcodeFormat()) ? "1" : "2",
                        result.getText());
                finish();
            }
        }
    }

    private void openFriendPage(Result result) {
        // The text after the prefix is decrypted with qrcodeKey; the payload is expected to be a
        // mobile number and a name separated by a comma.
        String qrcode = CipherUtil.decrypt(result.getText()
                .substring(ActivityRoutes.qrcodePrefix.length(), result.getText().length()),
                ActivityRoutes.qrcodeKey);
        if (qrcode.contains(",")) {
            String[] arr = qrcode.split(",");
            // Exactly two fields are required: "a,b,c" splits into 3 and is ignored, and "a,"
            // splits into 1 because String.split drops trailing empty strings; in those cases
            // nothing opens and the screen stays.
            if (2 == arr.length) {
                String mobile = arr[0];
                // The contact lookup uses the raw number, while both branches pass the cleaned
                // number on.
                if (ContactResolver.isContact(mobile, false)) {
                    Intent intent = new Intent(this, FriendDetailActivity.class);
                    intent.putExtra("mobile", AppUtils.cleanPhoneNumber(mobile));
                    intent.putExtra("name", arr[1]);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, AddFriendActivity.class);
                    intent.putExtra("qrcode_mobile", AppUtils.cleanPhoneNumber(mobile));
                    intent.putExtra("qrcode_name", arr[1]);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }


    /**
     * The state of the scan.
     */
    public static enum ScanState {

        /**
         * Treated the same as NONE by the back key; only NONE is assigned in this class.
         */
        ZXING_LINK,

        /**
         * The default state.
         */
        NONE
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.qrcode:
                // QR mode runs in portrait and barcode mode in landscape; each branch restarts the
                // camera and then highlights the chosen tab.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                switchScanMode();
                qrcodeTab.setTextColor(Color.parseColor("#20BEDF"));
                barcodeTab.setTextColor(Color.WHITE);
                break;
            case R.id.barcode:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                switchScanMode();
                barcodeTab.setTextColor(Color.parseColor("#20BEDF"));
                qrcodeTab.setTextColor(Color.WHITE);
                break;
        }
    }

    /**
     * Same teardown as onPause, then resetScanning reopens the camera: at once if the surface
     * still exists, otherwise when surfaceCreated fires.
     */
    private void switchScanMode() {

        if (decodeHandler != null) {
            decodeHandler.quit();
            decodeHandler = null;
        }
        lifecycleHelper.onPause();
        cameraManager.closeCamera();

        if (!surfaceReady) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        resetScanning();
    }
}
