// Stand-in for android.support.v4.app.ae, the name ProGuard gave to the support library's notification
// builder in the build this app's BoomService calls. Own code over android.app.Notification.Builder, with
// the short names BoomService calls. On Android 8+ notifications go to one channel of this app.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class ae {
    private static final String CHANNEL_ID = "playback";

    private final Notification.Builder builder;

    public ae(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
    }

    /** Content intent. */
    public ae a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** Small icon. */
    public ae a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** Large icon. */
    public ae a(Bitmap icon) {
        builder.setLargeIcon(icon);
        return this;
    }

    /** Time shown. */
    public ae a(long when) {
        builder.setWhen(when);
        return this;
    }

    /** Dismissed when tapped. */
    public ae a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    /** Title. */
    public ae a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Text. */
    public ae b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** Ticker. */
    public ae c(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    public Notification a() {
        return builder.build();
    }
}
