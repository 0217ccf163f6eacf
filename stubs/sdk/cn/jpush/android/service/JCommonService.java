// Stand-in for the JPush SDK (not served by any registry here): no push connection; the registration id and tags are only kept locally.
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's user service: it binds to nothing. A push delivered to it (JPushInterface.deliverPush) is shown as a
 * notification that opens the app's launcher screen, as the SDK does when no receiver of the app handles it.
 */
public class JCommonService extends Service {
    private static final String CHANNEL = "jpush_default";
    private static int notificationId;

    public JCommonService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(JPushInterface.EXTRA_ALERT)) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送通知", NotificationManager.IMPORTANCE_DEFAULT));
            }
            Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
            Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, CHANNEL) : new Notification.Builder(this);
            builder.setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                    .setContentTitle(intent.getStringExtra(JPushInterface.EXTRA_TITLE))
                    .setContentText(intent.getStringExtra(JPushInterface.EXTRA_ALERT))
                    .setAutoCancel(true);
            if (launch != null) {
                builder.setContentIntent(PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            }
            manager.notify(++notificationId, builder.build());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
