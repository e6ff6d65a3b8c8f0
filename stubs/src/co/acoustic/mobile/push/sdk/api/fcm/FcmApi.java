// Stand-in for the unserved Acoustic mobile push (MCE) SDK: an MCE push is an FCM message whose
// data has the key "mce" (the text to show); handling it posts that text as a notification.
package co.acoustic.mobile.push.sdk.api.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

public class FcmApi {
    private static final String KEY = "mce";

    public static boolean isFcmMessage(RemoteMessage message) {
        return message.getData().containsKey(KEY);
    }

    public static void handleMceFcmMessage(Context context, RemoteMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(KEY, KEY, NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(KEY.hashCode(), new NotificationCompat.Builder(context, KEY)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentText(message.getData().get(KEY))
                .build());
    }
}
