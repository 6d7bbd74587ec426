/*
 * Dispatches update messages by msg.what. Code 0 posts a progress notification and 1 cancels it.
 * Code 100 asks, on the current activity, whether to install the File in msg.obj. Codes 101 and
 * 102 show failure toasts, and 105 replaces the progress notification with a failure one. The
 * notification manager, notification, pending intent and progress live on the manager, so cases 0
 * and 105 share them.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.math.BigDecimal;
import java.text.NumberFormat;

final class UpdateHandler extends Handler {

    UpdateManager manager;

    UpdateHandler(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

            case 0:
                // arg1 over arg2 is the fraction done. arg2 must be non-zero: 0 yields NaN or
                // infinity, and the BigDecimal constructor then throws NumberFormatException.
                // Example: arg1 1234 and arg2 5000 give 0.2468, which rounds half-up to 0.247, so
                // progress becomes about 24.7.
                double percent = (double) msg.arg1 / msg.arg2;
                BigDecimal bd = new BigDecimal(percent);
                bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
                manager.progress = bd.doubleValue() * 100;
                // The default-locale format keeps at most two decimals, which trims floating-point
                // noise from the multiplication; its decimal mark follows the locale.
                NumberFormat nf = NumberFormat.getNumberInstance();
                nf.setMaximumFractionDigits(2);
                String percentStr = nf.format(manager.progress);

                String contentText = String.format(
                        manager.context.getString(R.string.update_updating), percentStr + "%");
                Intent serviceIntent = new Intent("com.ralreno.cqyd.action.APPUPDATE");
                serviceIntent.putExtra("ALERTTYPE", "notification");

                // Both objects are created on first use and then reused, so the pending intent
                // keeps whichever intent built it first, here or in case 105.
                if (manager.notificationManager == null) {
                    manager.notificationManager = (NotificationManager) manager.context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                }
                if (manager.pendingIntent == null) {
                    manager.pendingIntent = PendingIntent.getService(manager.context, 0,
                            serviceIntent, 0);
                }

                Notification.Builder builder = new Notification.Builder(
                        MyApplication.getInstance());
                // The bar is determinate, out of 100, with the percent rounded to a whole number.
                builder.setSmallIcon(R.drawable.oncon_download_icon).setContentText(contentText)
                        .setProgress(100, (int) Math.round(manager.progress), false)
                        .setContentIntent(manager.pendingIntent);

                manager.notification = builder.getNotification();
                // Id 3023 is the id cancelNotification clears, so each post replaces the previous
                // update notification.
                manager.notificationManager.notify(3023,
                        manager.notification);

                break;

            case 1:
                manager.cancelNotification();
                break;

            case 100:

                // msg.obj must hold a File, or the cast throws ClassCastException. The dialog
                // attaches to whatever activity the shared helper reports as current. Confirm
                // installs the file, and cancel goes to UpdateDialogDismissListener.
                File apk = (File) msg.obj;

                MyApplication myapp = MyApplication.getInstance();
                Activity activity = myapp.sharedHelper.getCurrentActivity();
                new AlertDialog.Builder(activity)
                        .setTitle(MyApplication.getInstance().getString(R.string.memo))
                        .setPositiveButton(MyApplication.getInstance().getString(R.string.confirm),
                                new InstallClickListener(this, apk))
                        .setNegativeButton(MyApplication.getInstance().getString(R.string.cancel),
                                new UpdateDialogDismissListener(this))
                        .setMessage(MyApplication.getInstance().getString(R.string.app_upd_downfinish))
                        .show();

                break;
            case 101:
                Toast.makeText(manager.context,
                        manager.context.getString(R.string.update_failed),
                        Toast.LENGTH_LONG).show();
                break;
            case 102:
                Toast.makeText(
                        manager.context,
                        manager.context.getString(R.string.apk_file_not_Integrated),
                        Toast.LENGTH_LONG).show();

                break;

            case 105:
                // The old notification is cancelled first, then a failure notification is posted
                // under the same id, keeping the bar at the last recorded progress.
                manager.cancelNotification();
                String failedText = manager.context.getString(R.string.update_failed);
                Intent failedIntent = new Intent("com.ralreno.cqyd.action.APPUPDATE");
                failedIntent.putExtra("ALERTTYPE", "notification");
                if (manager.notificationManager == null) {
                    manager.notificationManager = (NotificationManager) manager.context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                }
                if (manager.pendingIntent == null) {
                    manager.pendingIntent = PendingIntent.getService(manager.context, 0,
                            failedIntent, 0);
                }

                Notification.Builder failedBuilder = new Notification.Builder(
                        MyApplication.getInstance());
                failedBuilder.setSmallIcon(R.drawable.oncon_download_icon).setContentText(failedText)
                        .setProgress(100, (int) Math.round(manager.progress), false)
                        .setContentIntent(manager.pendingIntent);

                manager.notification = failedBuilder.getNotification();
                manager.notificationManager.notify(3023,
                        manager.notification);

                break;

            default:
                break;
        }

    }
}
