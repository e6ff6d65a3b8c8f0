/*
 * Receives Firebase Cloud Messaging pushes and sends each one down one of three paths. Messages
 * that FcmApi recognises go to that SDK, and nothing else is done with them. When MainActivity is
 * active in a non-debug build, no notification is shown; the service starts a message fetch and
 * refreshes engine alerts instead. Otherwise it posts a system notification that opens
 * SplashActivity. onMessageReceived sets CHANNEL_ID before any branch, because
 * createNotificationChannel and the notification builder both read that field.
 */
package com.evlavo.champion.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import co.acoustic.mobile.push.sdk.api.fcm.FcmApi;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evlavo.champion.App;
import com.evlavo.champion.R;
import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.activities.SplashActivity;
import com.evlavo.champion.data.alerts.AlertApiHolder;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.Map;

public class FirebaseMsgSvc extends FirebaseMessagingService {
    /**
     * Holds the app name string; it stays null until the first onMessageReceived call assigns it.
     */
    private String CHANNEL_ID;

    /**
     * Does nothing below API 26, where notification channels do not exist. On newer versions it
     * registers a default-importance channel whose name equals its id, and only when no channel
     * with that id exists yet, so calling it for every message keeps any settings the user has
     * changed.
     */
    private void createNotificationChannel() {
        CharSequence name = CHANNEL_ID;
        String description = "channelDesc";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            // If exists, do not recreate
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        LogUtil.i("FIREBASE TOKEN: " + token);
        // Stores the new token and resets the sent flag, so the stored token is marked as not yet
        // delivered.
        SharedPrefsUtil.saveString("firebasetoken", token);
        SharedPrefsUtil.saveBoolean("firebasetokensent", false);
    }

    private boolean isEngineAlert(String s[]) {
        String alertname = "";
        if(s != null && s.length > 2){
            String lp = s[0];
            alertname = s[1];
            // Defaults to true, so a plate with no stored flag still fetches its alerts.
            boolean hasAlert = SharedPrefsUtil.getSavedBoolean("HasAlertsToken_"+lp, true);
            if(hasAlert){
                AlertApiHolder.getInstance().getEngineAlerts(lp);
            }
            if(s.length == 8){
                if(s[7].contains("Out")){
                    return true;
                } else if(s[7].contains("In")){
                    return true;
                }
            }
        }
        if("סגירת - סוויץ".equals(alertname) || "חריגת מהירות".equals(alertname) || "מנוע עובד".equals(alertname)){
            return true;
        }
        return false;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtil.i("onMessageReceived starts");
        CHANNEL_ID = UiUtil.getStringSafe(R.string.app_name);

        // if message is from Acoustic - display notify
        if (FcmApi.isFcmMessage(remoteMessage)) {
            FcmApi.handleMceFcmMessage(getApplicationContext(), remoteMessage);

            // if app is in resume - don't display notify
        } else if (MainActivity.active && !App.IS_DEBUG) {
            IntentHelper.startFetcherGetMessages();

            String message = remoteMessage.getData().get("message");
            if (message == null) return;
            // A message with this prefix must be at least 19 characters long, because
            // substring(19) throws on a shorter string.
            if (message.startsWith("TestEnv")) {
                message = message.substring(19);
            }

            // The first line is the plate; for example "12-345-67\nalert\nmore" fetches engine
            // alerts for "12-345-67" unless its stored flag is false.
            String s[] = message.split("\n");
            if(s != null && s.length > 2){
                String lp = s[0];
                boolean hasAlert = SharedPrefsUtil.getSavedBoolean("HasAlertsToken_"+lp, true);
                if(hasAlert){
                    AlertApiHolder.getInstance().getEngineAlerts(lp);
                }
            }
        } else {
            createNotificationChannel();
            LogUtil.i("onMessageReceived: " + remoteMessage.getData().toString());
            Map<String, String> map = remoteMessage.getData();
            // parseBoolean returns false for a missing key, so a push without "silent" plays a
            // sound.
            boolean isSilent = Boolean.parseBoolean(map.get("silent"));
            String message = map.get("message");
            if (message == null)
                return;
            if (message.startsWith("TestEnv")) {
                message = message.substring(19);
            }
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Used as the PendingIntent request code, so each message gets its own pending intent
            // instead of replacing an earlier one.
            int notificationId = (int) System.currentTimeMillis();
            PendingIntent pendingIntent;
            // API 31 and later require an explicit mutability flag on PendingIntent.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, notificationId, intent, 0);
            }

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, CHANNEL_ID)
                            .setSmallIcon(R.drawable.notification_icon)
                            .setContentTitle(UiUtil.getStringSafe(R.string.app_name))
                            .setContentText(message)
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // On API 26 and later the channel's sound setting applies, so this call only matters
            // on older versions.
            if (defaultSoundUri != null && !isSilent) {
                mBuilder.setSound(defaultSoundUri);
            }

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            // The id is the current time divided by 4 and truncated to int, so each message
            // normally adds a new notification. Two messages within the same 4 ms share an id, and
            // the second one replaces the first.
            notificationManager.notify((int) (System.currentTimeMillis() / 4), mBuilder.build());
            LogUtil.i("onMessageReceived notify user");
        }
    }
}
