/*
 * Caches the server's list of video conferences in videoConfInfos and sends changes to registered
 * SIXmppVideoConfListener objects. synVideoConfs queries through the inherited mNetInterface on a
 * background thread. The cache is replaced, and listeners are told through notifyInitConf, only
 * when the set of conference numbers differs. getInfo, getInfoWithAdd and removeInfo work on the
 * same list by conference number under the instance lock. The static notify methods pass start,
 * end and update events to a snapshot of the listeners held by ListenerManager, and they do not
 * touch the cache.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppVideoConfInfo;
import com.ralreno.oncon.api.SIXmppVideoConfListener;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;

public class VideoConfManager extends BaseManager {

    private static VideoConfManager instance = null;
    /** 从服务器获取VideoConfInfo的次数 */
    private int initVideoConfInfosFromServerTimes = 0;
    /** 重试次数 */
    private static final int RETRY_TIMES = 3;

    public ArrayList<SIXmppVideoConfInfo> videoConfInfos = new ArrayList<SIXmppVideoConfInfo>();

    public static synchronized VideoConfManager getInstance() {
        if (instance == null) {
            instance = new VideoConfManager();
        }
        return instance;
    }

    /**
     * Passes isRetry false, so an empty reply started from here is not retried. The catch covers
     * only starting the thread, because the query logs its own errors.
     */
    public synchronized void synVideoConfs() {
        try {
            new Thread(new Runnable() {
                public void run() {
                    initVideoConfInfosFromServer(false);
                }
            }).start();
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }

    }

    /**
     * Compares only by confno: sizes first, then each cached number must appear in the new list.
     * For example, cached {A,B} and new {B,C} have the same size, but A is missing, so the cache
     * is replaced and listeners are notified. If numbers stay the same but other fields change,
     * nothing is replaced. An empty reply never clears the cache.
     */
    final synchronized void initVideoConfInfosFromServer(boolean isRetry) {
        try {
            ArrayList<SIXmppVideoConfInfo> newVideoConfInfos = mNetInterface.m1_video_conf_query();
            if (newVideoConfInfos.size() > 0) {
                initVideoConfInfosFromServerTimes = 0;
                boolean isDiff = false;
                if (videoConfInfos.size() != newVideoConfInfos.size()) {
                    videoConfInfos.clear();
                    videoConfInfos.addAll(newVideoConfInfos);
                    isDiff = true;
                } else {
                    if (videoConfInfos.size() > 0) {
                        for (SIXmppVideoConfInfo videoConfInfo : videoConfInfos) {
                            boolean found = false;
                            for (SIXmppVideoConfInfo newVideoConfInfo : newVideoConfInfos) {
                                if (videoConfInfo.confno.equals(newVideoConfInfo.confno)) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                videoConfInfos.clear();
                                videoConfInfos.addAll(newVideoConfInfos);
                                isDiff = true;
                                break;
                            }
                        }
                        // The reverse pass catches cases the first pass misses when numbers
                        // repeat. For example, cached {A,A} against new {A,B}: every cached A is
                        // found, but B is not in the cache.
                        if (!isDiff) {
                            for (SIXmppVideoConfInfo newVideoConfInfo : newVideoConfInfos) {
                                boolean found = false;
                                for (SIXmppVideoConfInfo videoConfInfo : videoConfInfos) {
                                    if (videoConfInfo.confno.equals(newVideoConfInfo.confno)) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    videoConfInfos.clear();
                                    videoConfInfos.addAll(newVideoConfInfos);
                                    isDiff = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                if (isDiff) {
                    // Listeners receive the freshly fetched list, not the cached videoConfInfos
                    // object.
                    notifyInitConf(newVideoConfInfos);
                }
            } else {
                // With retries on, each empty reply waits 5 seconds and recurses. Starting from 0,
                // that gives at most 4 queries before the counter is reset. The method is
                // synchronized, so the instance lock is held through every sleep and blocks
                // getInfo and the other locked methods meanwhile.
                if (isRetry) {
                    Thread.sleep(5000);
                    if (initVideoConfInfosFromServerTimes < RETRY_TIMES) {
                        initVideoConfInfosFromServerTimes++;
                        initVideoConfInfosFromServer(isRetry);
                    } else {
                        initVideoConfInfosFromServerTimes = 0;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
    }

    /**
     * Linear search by conference number, returning the first match or null.
     */
    public synchronized SIXmppVideoConfInfo getInfo(final String confNo) {
        SIXmppVideoConfInfo ret = null;
        for (SIXmppVideoConfInfo videoConfInfo : videoConfInfos) {
            if (videoConfInfo.confno.equals(confNo)) {
                ret = videoConfInfo;
                break;
            }
        }
        return ret;
    }

    /**
     * A miss appends a new SIXmppVideoConfInfo without setting its confno here. The caller fills
     * it in, and until then getInfo cannot find it by number.
     */
    public synchronized SIXmppVideoConfInfo getInfoWithAdd(final String confNo) {
        SIXmppVideoConfInfo ret = getInfo(confNo);
        if (ret == null) {
            ret = new SIXmppVideoConfInfo();
            videoConfInfos.add(ret);
        }
        return ret;
    }

    public synchronized void removeInfo(final String confNo) {
        SIXmppVideoConfInfo ret = getInfo(confNo);
        if (ret != null) {
            videoConfInfos.remove(ret);
        }
    }

    /**
     * Iterates over a copy so listeners can register or unregister during a callback. An exception
     * from one listener is swallowed and ends delivery to the listeners after it.
     */
    public static void notifyInitConf(ArrayList<SIXmppVideoConfInfo> videoConfInfos) {
        ArrayList<SIXmppVideoConfListener> listeners = ListenerManager.getInstance()
                .getVideoConfListeners();
        try {
            if (listeners != null) {
                ArrayList<SIXmppVideoConfListener> temp = new ArrayList<SIXmppVideoConfListener>();
                temp.addAll(listeners);
                for (SIXmppVideoConfListener listener : temp) {
                    if (listener != null)
                        listener.initConf(videoConfInfos);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Same snapshot delivery as notifyInitConf. The cached list is not changed.
     */
    public static void notifyStartConf(String confNo, String topic) {
        ArrayList<SIXmppVideoConfListener> listeners = ListenerManager.getInstance()
                .getVideoConfListeners();
        try {
            if (listeners != null) {
                ArrayList<SIXmppVideoConfListener> temp = new ArrayList<SIXmppVideoConfListener>();
                temp.addAll(listeners);
                for (SIXmppVideoConfListener listener : temp) {
                    if (listener != null)
                        listener.startConf(confNo, topic);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Only notifies, so a caller that wants the conference gone from the cache must also call
     * removeInfo.
     */
    public static void notifyEndConf(String confNo) {
        ArrayList<SIXmppVideoConfListener> listeners = ListenerManager.getInstance()
                .getVideoConfListeners();
        try {
            if (listeners != null) {
                ArrayList<SIXmppVideoConfListener> temp = new ArrayList<SIXmppVideoConfListener>();
                temp.addAll(listeners);
                for (SIXmppVideoConfListener listener : temp) {
                    if (listener != null)
                        listener.endConf(confNo);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Passes the same confInfo object to every listener, so changes one listener makes to it are
     * seen by the ones after it.
     */
    public static void notifyUpdConf(SIXmppVideoConfInfo confInfo) {
        ArrayList<SIXmppVideoConfListener> listeners = ListenerManager.getInstance()
                .getVideoConfListeners();
        try {
            if (listeners != null) {
                ArrayList<SIXmppVideoConfListener> temp = new ArrayList<SIXmppVideoConfListener>();
                temp.addAll(listeners);
                for (SIXmppVideoConfListener listener : temp) {
                    if (listener != null)
                        listener.updConf(confInfo);
                }
            }

        } catch (Exception e) {
        }
    }

}
