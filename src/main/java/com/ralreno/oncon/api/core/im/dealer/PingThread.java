/*
 * Keeps the IM connection alive from a background loop. About once a minute the loop samples
 * screen state, whether this app's package is the top activity, and mobile and Wi-Fi availability.
 * From these it decides to report being offline, send a PingIQ, only wait, or call
 * ConnectionManager.reLogin(). A ping counts as unanswered while IQPacketListener.receivePingTime
 * is older than startPingTime, and a message seen within the last 60 s by
 * MsgPacketListener.lastRecvMsgTime makes a ping unnecessary. Another thread stops the loop with
 * setWillStop(true), while a conflict reported by ConnectionManager ends it from inside.
 */
package com.ralreno.oncon.api.core.im.dealer;

import android.content.Context;

import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.core.PingIQ;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.listener.IQPacketListener;
import com.ralreno.oncon.api.core.im.listener.MsgPacketListener;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.util.DeviceUtils;
import com.ralreno.oncon.api.util.Log;
import com.ralreno.oncon.api.util.TaskUtil;

/**
 * 心跳线程
 */
public class PingThread extends Thread {
    /**
     * Taken once from the OnconIMCore singleton when the thread is built, and used later for the
     * screen check, the top-activity check and the package name.
     */
    private Context mContext;
    /**
     * Time this thread last sent a ping; 0 means none sent yet, which makes the first connected
     * pass ping at once.
     */
    private long startPingTime;
    /**
     * These flags hold the previous pass's samples and are compared with the current ones to
     * detect network switches and screen or foreground transitions.
     */
    private boolean isLastMobileOn = false;
    private boolean isLastWifiOn = false;
    private boolean isLastScreenOn = false;
    private boolean isLastTopActivity = false;
    /**
     * It is volatile so a write from another thread is seen here, but it is only read at the top
     * of the loop, so a stop lands after the current sleep (up to 60 s or timeDelay()) unless the
     * thread is interrupted.
     */
    private volatile boolean willStop = false;

    public PingThread() {
        mContext = OnconIMCore.getInstance().getContext();
    }

    public boolean isWillStop() {
        return willStop;
    }

    public void setWillStop(boolean willStop) {
        this.willStop = willStop;
    }

    @Override
    public void run() {
        // One PingIQ instance is reused for every ping this thread sends.
        PingIQ ping = new PingIQ();
        while (!willStop) {
            try {
                boolean isScreenOn = DeviceUtils.isScreenOn(mContext);
                boolean isTopActivity = TaskUtil.isTopActivity(mContext, mContext.getPackageName());
                boolean isMobileOn = ConnectionManager.getInstance().isMobileOn();
                boolean isWifiOn = ConnectionManager.getInstance().isWifiOn();

                if (isScreenOn) {//亮屏
                    if (isTopActivity) {//位于前台
                        // Clearing the conflict flag while the user has the app in front lets the
                        // reLogin paths later in this same pass run instead of ending the thread.
                        ConnectionManager.getInstance().setConflict(false);
                    }
                }

                // With no network available no connection attempt is made, and status 1 is
                // reported again on every 60 s pass until a network returns.
                if (!isMobileOn && !isWifiOn) {//设备连接断开
                    ConnectionManager.notifyStatusChanged(1);
                    try {
                        Thread.sleep(60000L);
                    } catch (InterruptedException e) {
                        Log.e(Constants.LOG_TAG, "ping wakeup1");
                    } catch (Exception e) {

                    }
                } else {
                    Log.d(Constants.LOG_TAG, "PingThread." + "System.currentTimeMillis():" + System.currentTimeMillis()
                            + ",lastRecvMsgTime:" + MsgPacketListener.lastRecvMsgTime + ",startPingTime:" + startPingTime
                            + ",receivePingTime:" + IQPacketListener.receivePingTime
                            + ",isLastMobileOn:" + isLastMobileOn + ",isMobileOn:" + isMobileOn
                            + ",isLastWifiOn:" + isLastWifiOn + ",isWifiOn:" + isWifiOn);
                    if (ConnectionManager.getInstance().isConnected()) {
                        // Any connected pass marks the connection successful before deciding
                        // whether to ping.
                        ConnectionManager.getInstance().setConnectionStatus2Success();
                        // On the first connected pass the thread pings immediately and then gives
                        // the server 60 s before the reply is judged.
                        if (startPingTime == 0) {
                            ConnectionManager.getInstance().sendPacket(ping);
                            startPingTime = System.currentTimeMillis();
                            Log.d(Constants.LOG_TAG, "PingThread." + "startPingTime1:" + startPingTime);
                            try {
                                Thread.sleep(60000L);
                            } catch (InterruptedException e) {
                                Log.e(Constants.LOG_TAG, "ping wakeup2");
                            } catch (Exception e) {

                            }
                        } else {
                            // Both flags must match the last pass; any change, such as Wi-Fi
                            // turning off while mobile stays on, goes to the reLogin branch
                            // further down.
                            if (isLastMobileOn == isMobileOn && isLastWifiOn == isWifiOn) {//网络未切换
                                // Example: a message arrived 30 s ago, and 30000 ≤ 60000, so no
                                // ping is sent and the thread just sleeps.
                                if (System.currentTimeMillis() - MsgPacketListener.lastRecvMsgTime <= 60000L) {
                                    //最近收到过消息包，则不需要ping服务器
                                    try {
                                        Thread.sleep(60000L);
                                    } catch (InterruptedException e) {
                                        Log.e(Constants.LOG_TAG, "ping wakeup3");
                                    } catch (Exception e) {

                                    }
                                } else if (System.currentTimeMillis() - startPingTime >= 20 * 1000 && (IQPacketListener.receivePingTime == 0 || IQPacketListener.receivePingTime < startPingTime)) {
                                    //ping已发出超过20秒仍未收到回执包
                                    if (ConnectionManager.getInstance().isConflict()) {
                                        try {
                                            Thread.sleep(60000L);
                                        } catch (InterruptedException e) {
                                            Log.e(Constants.LOG_TAG, "ping wakeup4");
                                        } catch (Exception e) {

                                        }
                                        // break leaves the while loop, so run() returns and this
                                        // thread is done; a Java Thread cannot be restarted, so
                                        // pinging resumes only with a new PingThread, and the same
                                        // holds at the other two breaks.
                                        break;
                                    }

                                    Log.d(Constants.LOG_TAG, "PingThread." + "reLogin1");
                                    // Example: a ping is sent at T and the thread sleeps 60 s. The
                                    // next pass sees no message in the last 60 s and
                                    // receivePingTime is still below T. Since (T+60 s) − T ≥ 20 s,
                                    // the session is rebuilt here.
                                    ConnectionManager.getInstance().reLogin();
                                    try {
                                        // The thread waits whatever ConnectionManager.timeDelay()
                                        // returns before checking again after a reLogin.
                                        Thread.sleep(ConnectionManager.getInstance().timeDelay());
                                    } catch (InterruptedException e) {
                                        Log.e(Constants.LOG_TAG, "ping wakeup5");
                                    } catch (Exception e) {

                                    }
                                } else {
                                    // These branches send a ping only when the screen turns on
                                    // with the app in front, when the app comes to the front, or
                                    // once 300000 ms (5 min) have passed since the last ping. The
                                    // last two branches split on foreground state but share that
                                    // interval, so every pass at least 5 min after the previous
                                    // ping sends one.
                                    if (!isLastScreenOn && isScreenOn && isTopActivity) {
                                        //亮屏且位于前台
                                        ConnectionManager.getInstance().sendPacket(ping);
                                        startPingTime = System.currentTimeMillis();
                                        Log.d(Constants.LOG_TAG, "PingThread." + "startPingTime3:" + startPingTime);
                                    } else if (!isLastTopActivity && isTopActivity) {
                                        //从后台转向前台
                                        ConnectionManager.getInstance().sendPacket(ping);
                                        startPingTime = System.currentTimeMillis();
                                        Log.d(Constants.LOG_TAG, "PingThread." + "startPingTime4:" + startPingTime);
                                    } else if (isScreenOn && isTopActivity && System.currentTimeMillis() - startPingTime >= 300000L) {
                                        //在前台持续ping
                                        ConnectionManager.getInstance().sendPacket(ping);
                                        startPingTime = System.currentTimeMillis();
                                        Log.d(Constants.LOG_TAG, "PingThread." + "startPingTime5:" + startPingTime);
                                    } else if ((!isScreenOn || !isTopActivity) && System.currentTimeMillis() - startPingTime >= 300000L) {
                                        //后台持续ping
                                        ConnectionManager.getInstance().sendPacket(ping);
                                        startPingTime = System.currentTimeMillis();
                                        Log.d(Constants.LOG_TAG, "PingThread." + "startPingTime6:" + startPingTime);
                                    }

                                    try {
                                        Thread.sleep(60000L);
                                    } catch (InterruptedException e) {
                                        Log.e(Constants.LOG_TAG, "ping wakeup6");
                                    } catch (Exception e) {

                                    }
                                }
                            } else {
                                // The network type changed while connected, so the session is
                                // redone unless a conflict is flagged.
                                if (ConnectionManager.getInstance().isConflict()) {
                                    Log.d(Constants.LOG_TAG, "PingThread." + "conflict");
                                    try {
                                        Thread.sleep(60000L);
                                    } catch (InterruptedException e) {
                                        Log.e(Constants.LOG_TAG, "ping wakeup11");
                                    } catch (Exception e) {

                                    }
                                    break;
                                }
                                Log.d(Constants.LOG_TAG, "PingThread." + "reLogin3");
                                ConnectionManager.getInstance().reLogin();
                                try {
                                    Thread.sleep(ConnectionManager.getInstance().timeDelay());
                                } catch (InterruptedException e) {
                                    Log.e(Constants.LOG_TAG, "ping wakeup12");
                                } catch (Exception e) {

                                }
                            }
                        }
                    } else {//连接还未成功
                        // When not connected, the thread reconnects unless the status is 2; with
                        // status 2 it only waits 60 s and looks again.
                        if (2 != ConnectionManager.getInstance().getConnectionStatus()) {
                            if (ConnectionManager.getInstance().isConflict()) {
                                Log.d(Constants.LOG_TAG, "PingThread." + "conflict");
                                try {
                                    Thread.sleep(60000L);
                                } catch (InterruptedException e) {
                                    Log.e(Constants.LOG_TAG, "ping wakeup8");
                                } catch (Exception e) {

                                }
                                break;
                            }
                            Log.d(Constants.LOG_TAG, "PingThread." + "reLogin2");
                            ConnectionManager.getInstance().reLogin();
                            try {
                                Thread.sleep(ConnectionManager.getInstance().timeDelay());
                            } catch (InterruptedException e) {
                                Log.e(Constants.LOG_TAG, "ping wakeup9");
                            } catch (Exception e) {

                            }
                        } else {
                            try {
                                Thread.sleep(60000L);
                            } catch (InterruptedException e) {
                                Log.e(Constants.LOG_TAG, "ping wakeup10");
                            } catch (Exception e) {

                            }
                        }
                    }
                }
                // These lines run only after a pass finishes without an exception or break, so
                // they always reflect the last completed pass.
                isLastMobileOn = isMobileOn;
                isLastWifiOn = isWifiOn;
                isLastScreenOn = isScreenOn;
                isLastTopActivity = isTopActivity;
            } catch (Exception e) {
                // An exception is logged and the next pass starts at once without the usual sleep,
                // and the previous samples stay unchanged.
                Log.e(Constants.LOG_TAG, e.getMessage(), e);
            }
        }
    }

}
