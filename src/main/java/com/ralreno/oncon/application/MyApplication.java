/*
 * Application subclass that sets up the process-wide services at startup and publishes itself
 * through a static instance so other code can reach them. onCreate creates the location client,
 * the controller, the shared helper and the social service, initialises the map SDK and the
 * config, then registers a contacts observer and a call-state listener. It also keeps a per-key
 * registry of listener objects and a lazily filled table that maps face descriptions to face icon
 * names. Most members read the instance, the registry or resources, so they work only after
 * onCreate has run.
 */
package com.ralreno.oncon.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.ralreno.cqyd.R;
import com.ralreno.onloc.loc.OnLocService;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import unnamed.AppController;
import unnamed.AppInitializer;
import unnamed.AppUtils2;
import unnamed.CallStateListener;
import unnamed.ConfigManager;
import unnamed.FriendChangeObserver;
import unnamed.SharedHelper;

public class MyApplication extends Application {


    public static LocationClient locationClient;    // 百度定位
    public static String playingSongId = "";
    public static boolean debugMode = false;
    public static boolean initialized;
    public static boolean notificationsCleared;

    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static MyApplication instance;
    public LocationManager locationManager;
    public AppController appController;
    public SharedHelper sharedHelper;
    public UMSocialService socialService;

    public boolean active = false;
    /**
     * Captured when the object is constructed, which is just before onCreate runs.
     */
    public Date startTime = Calendar.getInstance().getTime();
    public boolean ready;
    /**
     * Filled lazily by getFaceMap from two string-array resources.
     */
    private static HashMap<String, String> faceMap = new HashMap<String, String>();

    // listeners registered per key
    private HashMap<String, ArrayList> listeners;

    private FriendChangeObserver contactObserver;
    private TelephonyManager telephonyManager;

    private PhoneStateListener phoneStateListener;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        locationClient = new LocationClient(getApplicationContext());
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        appController = new AppController(this);
        // Reuses a SharedHelper that another component already created, so every user shares one
        // instance.
        if (SharedHelper.instance == null) {
            SharedHelper.instance = new SharedHelper();
        }
        sharedHelper = SharedHelper.instance;
        socialService = UMServiceFactory.getUMSocialService("android", RequestType.SOCIAL);

        SDKInitializer.initialize(getApplicationContext());
        // The registry is created here, so addListener, removeListener and getListeners can be
        // used only after onCreate.
        listeners = new HashMap<String, ArrayList>();
        ConfigManager.getInstance().init(getApplicationContext());
        new AppInitializer(this);

        AppUtils2.init(this);

        // 监听联系人变化
        contactObserver = new FriendChangeObserver(new Handler());
        // The Handler is created on the main thread, so the observer's callbacks are posted there;
        // notifyForDescendants true also reports changes under sub-URIs of the phone-number table.
        getContentResolver().registerContentObserver(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, true, contactObserver);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new CallStateListener(MyApplication.this);
        // Only call-state changes are delivered to the listener, which is handed this application.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * A list is created for a key on first use, and duplicates are kept, so adding the same object
     * twice means it is held twice.
     */
    public final void addListener(String key, Object o) {
        ArrayList listeners = this.listeners.get(key);
        if (listeners == null) {
            listeners = new ArrayList();
            this.listeners.put(key, listeners);
        }
        listeners.add(o);
    }

    /**
     * An unknown key gets an empty list stored rather than being ignored; for a known key
     * ArrayList.remove drops only the first equal entry.
     */
    public final void removeListener(String key, Object o) {
        ArrayList listeners = this.listeners.get(key);
        if (listeners == null) {
            listeners = new ArrayList();
            this.listeners.put(key, listeners);
        } else {
            listeners.remove(o);
        }
    }

    /**
     * Never returns null; the returned list is the one held in the map, so changes a caller makes
     * to it alter the registry.
     */
    public final ArrayList getListeners(String key) {
        ArrayList listeners = this.listeners.get(key);
        if (listeners == null) {
            listeners = new ArrayList();
            this.listeners.put(key, listeners);
        }
        return listeners;
    }

    public static HashMap<String, String> getFaceMap() {
        if (faceMap == null) faceMap = new HashMap<String, String>();
        // Filled only while empty, so the resources are read once unless the map is cleared. Pairs
        // are built by index, face_desc[i] as the key for face_name[i], so face_desc needs at
        // least as many entries as face_name.
        if (faceMap.size() == 0) {
            String[] facenames = instance.getResources().getStringArray(R.array.face_desc);
            String[] faceicons = instance.getResources().getStringArray(R.array.face_name);
            for (int i = 0; i < faceicons.length; i++) {
                faceMap.put(facenames[i], faceicons[i]);
            }
        }
        return faceMap;
    }

    public final void startLocService() {
        // The service's static instance shows whether it is already running; a start is requested
        // only while it is null.
        if (OnLocService.instance == null) {
            Log.d("com.ralreno.cqyd", "启动OnLocService.instance服务");
            Intent service = new Intent(this, OnLocService.class);
            service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startService(service);
        } else {
            Log.d("com.ralreno.cqyd", "OnLocService.instance服务已经启动，不需要重复启动");
        }
    }
}
