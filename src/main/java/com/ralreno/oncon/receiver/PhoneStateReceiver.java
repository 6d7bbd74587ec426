package com.ralreno.oncon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.ralreno.oncon.widget.CallerIDView;

import java.util.ArrayList;

import unnamed.UserSession;
import unnamed.AppCacheEntry;
import unnamed.MemberDao;
import unnamed.OrganizationDao;
import unnamed.DepartmentDao;
import unnamed.OverlayHandler;
import unnamed.ReceiverClickListener;
import unnamed.AppUtils;

/**
 * Shows a caller id overlay when a call's number matches a stored member. Android creates a new
 * receiver for each broadcast, so the window manager, layout params and view are static to be
 * shared across calls.
 */
public class PhoneStateReceiver extends BroadcastReceiver
{
    private static WindowManager windowManager;

    public static WindowManager getWindowManager()
    {
        return windowManager;
    }

    private static TelephonyManager telephonyManager;

    private static CallerIDView callerIdView;

    private static WindowManager.LayoutParams layoutParams;

    public static CallerIDView getCallerIdView()
    {
        return callerIdView;
    }

    public static WindowManager.LayoutParams getLayoutParams()
    {
        return layoutParams;
    }

    /**
     * Set while an incoming call rings; the caller id view is removed once
     * that call goes off hook.
     */
    private static boolean callInProgress = false;

    public static boolean isCallInProgress()
    {
        return callInProgress;
    }

    public Handler handler = new OverlayHandler(this);

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The overlay covers half the screen height plus 100 pixels
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // For example, a display 1920 pixels tall gives 1060. The layout params are built only
        // once, so the height from the first broadcast is kept.
        int topview_height = displayMetrics.heightPixels / 2 + 100;

        if (telephonyManager == null)
        {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        if (windowManager == null)
        {
            // The application context is used so the window manager does not depend on the
            // receiver's short-lived context.
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        if (layoutParams == null)
        {
            layoutParams = new WindowManager.LayoutParams();
            // The priority phone type places the overlay above the call screen. The two flags let
            // touches and keys outside the overlay reach the windows below.
            layoutParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = topview_height;
            layoutParams.format = PixelFormat.RGBA_8888;
        }
        if (callerIdView == null)
        {
            callerIdView = new CallerIDView(context);
            // The view is created only once, so its close listener keeps the receiver from the
            // first broadcast.
            callerIdView.setCloseListener(new ReceiverClickListener(PhoneStateReceiver.this));
        }

        if ("android.intent.action.NEW_OUTGOING_CALL".equals(intent.getAction()))
        {
            // Outgoing call
            String outgoingNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
            showCallerId(false, outgoingNumber);
            // An outgoing call clears the flag, so the OFFHOOK state that follows does not remove
            // the overlay.
            callInProgress = false;
        }
        if (intent.getAction().equals("android.intent.action.PHONE_STATE"))
        {
            // Incoming call
            switch (telephonyManager.getCallState())
            {
            case TelephonyManager.CALL_STATE_RINGING:
                callInProgress = true;
                String incomingNumber = intent.getStringExtra("incoming_number");
                showCallerId(true, incomingNumber);
                break;

            // OFFHOOK without ringing first leaves the overlay in place. After ringing it falls
            // through to IDLE and removes it.
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (!callInProgress)
                {
                    return;
                }
            case TelephonyManager.CALL_STATE_IDLE:
                removeCallerId();
                break;
            }
        }
    }

    private void showCallerId(boolean isICall, String callerNumber)
    {
        // Without an enter code no lookup happens, and the overlay is never filled.
        if (TextUtils.isEmpty(UserSession.getInstance().enterCode))
        {
            return;
        }

        MemberDao memberDao = new MemberDao(UserSession.getInstance().enterCode);
        AppCacheEntry member = null;
        ArrayList<AppCacheEntry> members = memberDao.findMembersByMobile(callerNumber);
        if (members == null || members.size() == 0)
        {
            return;
        }
        String strippedNumber = AppUtils.cleanPhoneNumber(callerNumber);
        for (AppCacheEntry mem : members)
        {
            // The overlay is filled only when the stripped number exactly equals a member's
            // mobile. Results from queryByPhone alone are not enough.
            if (strippedNumber.equals(mem.mobile))
            {
                member = mem;
                break;
            }
        }
        if (member == null)
        {
            return;
        }

        DepartmentDao departmentDao = new DepartmentDao(UserSession.getInstance().enterCode);

        OrganizationDao organizationDao = new OrganizationDao(UserSession.getInstance().enterCode);
        // Caller info reads "organization name/department path". Nothing is shown when the
        // member's organization is not found.
        if (organizationDao.findOrganization(member.enterCode) != null)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(organizationDao.findOrganization(member.enterCode).enterName);
            sb.append("/");
            sb.append(departmentDao.getDepartmentPath(member.enterCode, member.deptId));

            if (isICall)
            {
                callerIdView.setPhoneNumber(callerNumber);
                callerIdView.setCallerName(member.name);
                callerIdView.setCallerInfo(sb.toString());
            }
            else
            {
                callerIdView.setPhoneNumber(callerNumber);
                callerIdView.setCallerName(member.name);
                callerIdView.setCallerInfo(sb.toString());
            }
            // 排除异常
            try
            {
                // The view is handed to the handler as message 1. Any exception from sending is
                // ignored.
                handler.sendEmptyMessage(1);
            }
            catch (Exception e)
            {
            }
        }

    }

    public static void dismissCallerId(PhoneStateReceiver receiver)
    {
        removeCallerId();
    }

    /**
     * WindowManager throws when removing a view that is not attached. Returning here makes a
     * removal with no overlay harmless.
     */
    private static void removeCallerId()
    {
        if (windowManager != null && callerIdView != null)
        {
            try
            {
                windowManager.removeView(callerIdView);
            }
            catch (Exception e)
            {
                return;
            }
        }
    }
}
