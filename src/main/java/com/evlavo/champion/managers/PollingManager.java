/*
 * Repeats a driver fetch about every 30 seconds by chaining exact alarms. startPolling arms the
 * first alarm and registers a receiver for the private broadcast action the alarm fires; each
 * receipt starts the fetch and arms the next alarm, so the cycle keeps itself going. stopPolling
 * unregisters the receiver and cancels the pending alarm to break the chain.
 */
package com.evlavo.champion.managers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.evlavo.champion.helpers.IntentHelper;

public class PollingManager {
    Context mContext;
    AlarmManager mAlarmManager;
    PendingIntent mPendingIntent;

    BroadcastReceiver mAlarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fetch first, then re-arm, so polling continues only while this receiver stays
            // registered.
            IntentHelper.startFetcherGetDriver(context);

            //schedules next alarm
            setNextAlarm();
        }
    };

    public PollingManager(Context context) {
        this.mContext = context;
        mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    private void setNextAlarm() {

        if (Build.VERSION.SDK_INT >= 23) {
            // Request code 888 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so at
            // most one alarm is outstanding; the immutable flag is added from API 23.
            mPendingIntent = PendingIntent.getBroadcast(mContext, 888, new Intent("com.evlavo.champion.pollingalarm"), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            mPendingIntent = PendingIntent.getBroadcast(mContext, 888, new Intent("com.evlavo.champion.pollingalarm"), PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // RTC does not wake a sleeping device; the alarm fires 30000 ms, that is 30 seconds, after
        // the current wall-clock time.
        mAlarmManager.setExact(AlarmManager.RTC, System.currentTimeMillis() + 30000, mPendingIntent);
    }

    public void startPolling() {

        setNextAlarm();

        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 an export flag is passed, and RECEIVER_NOT_EXPORTED keeps other apps
            // from delivering this action.
            mContext.registerReceiver(mAlarmReceiver, new IntentFilter("com.evlavo.champion.pollingalarm"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mAlarmReceiver, new IntentFilter("com.evlavo.champion.pollingalarm"));
        }
    }

    public void stopPolling() {

        if (mAlarmReceiver != null) {
            // unregisterReceiver throws if the receiver is not registered, for example when stop
            // is called twice, and that exception is ignored.
            try {
                mContext.unregisterReceiver(mAlarmReceiver);
            } catch (Exception e) {
            }
        }

        // mPendingIntent stays null until startPolling has armed an alarm.
        if (mAlarmManager != null && mPendingIntent != null)
            mAlarmManager.cancel(mPendingIntent);
    }
}
