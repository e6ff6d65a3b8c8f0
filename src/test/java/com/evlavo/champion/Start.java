package com.evlavo.champion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.slider.Slider;
import com.google.firebase.messaging.RemoteMessage;
import com.evlavo.champion.services.FirebaseMsgSvc;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.stream.Stream;

import standin.StandInServer;

/**
 * The host's part (README "Start"): boots the app under Robolectric with the stand-in servers on
 * loopback, launches the launcher activity from the manifest, and runs what a user types on standard
 * input through the app's own views, showing the screen as text after each step. Commands:
 * tap ID|TEXT[@ROW TEXT], type ID TEXT, scroll [ID|TEXT], back, wait SECONDS, sms TEXT, push KEY=VALUE..., show, quit.
 * The phone has no Play services; its map, its fused location and its geocoder are the host's ({@link ShadowMapView},
 * {@link ShadowLocationServices}, {@link ShadowGeocoderPlaces}); its screen is a phone's (360 x 780 dp).
 * The app's data folder is kept in start-data/ between runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Start.StartApp.class, shadows = {ShadowMapView.class, ShadowLocationServices.class, ShadowGeocoderPlaces.class, Start.WebPages.class},
        instrumentedPackages = {"com.google.android.gms.maps", "com.google.android.gms.location"})
public class Start {

    static final Path SAVED = Path.of(System.getProperty("start.data", "start-data"));
    /** The file in the app's data folder where the host keeps the permissions the user allowed. */
    static final String GRANTED = "host-granted-permissions";
    /** The file in the app's data folder where the host keeps the token FCM gave this phone. */
    static final String TOKEN = "host-fcm-token";
    static StandInServer server;

    /** The app, with its data folder brought back from the last run before it starts. */
    public static class StartApp extends App {
        @Override
        public void onCreate() {
            copy(SAVED, getDataDir().toPath());
            try { // the phone remembers the permissions the user allowed
                Path granted = getDataDir().toPath().resolve(GRANTED);
                if (Files.exists(granted)) shadowOf(this).grantPermissions(Files.readAllLines(granted).toArray(new String[0]));
            } catch (IOException e) {
                System.out.println("(permissions: " + e + ")");
            }
            super.onCreate();
        }
    }

    /** The host's web view: it loads nothing, and tells the app's clients that each page it is given has loaded (started, progress, finished). */
    @org.robolectric.annotation.Implements(android.webkit.WebView.class)
    public static class WebPages extends org.robolectric.shadows.ShadowWebView {
        public WebPages() {
            performSuccessfulPageLoadClientCallbacks();
        }
    }

    public static void main(String[] args) throws Exception {
        server = new StandInServer().start(Integer.getInteger("standin.port", 0));
        System.setProperty("standin.url", server.url());
        System.out.println("stand-in servers on " + server.url());
        int failures = new JUnitCore().run(Start.class).getFailureCount();
        server.stop();
        System.exit(failures);
    }

    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();

    /** Switches the phone off: its activities end (whatever they still do on the way out). */
    public void switchOff() {
        while (!activities.isEmpty()) {
            try {
                activities.pop().pause().stop().destroy();
            } catch (RuntimeException e) {
                System.out.println("(on switching off: " + e + ")");
            }
        }
    }
    /** The phone time (uptime) at which each alarm the app set goes off. */
    private final java.util.Map<ShadowAlarmManager.ScheduledAlarm, Long> alarmsDue = new java.util.IdentityHashMap<>();
    /** What the app handed to other apps (dialer, maps, share sheet, browser), in order. */
    public final List<Intent> sentOut = new ArrayList<>();

    /** Switches the phone on: launches the launcher activity from the manifest. Tests start here too. */
    public void boot() {
        switchOn();
        settle(Duration.ofMillis(100));
    }

    void switchOn() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718"); // this phone's id
        ShadowAlarmManager.setCanScheduleExactAlarms(true); // this phone lets the app set exact alarms
        // where the phone is: the system property phone.location (latitude,longitude), else Tel Aviv
        String[] at = System.getProperty("phone.location", "32.0853,34.7818").split(",");
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(Double.parseDouble(at[0].trim()));
        here.setLongitude(Double.parseDouble(at[1].trim()));
        here.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
        Path token = app.getDataDir().toPath().resolve(TOKEN);
        if (!Files.exists(token)) { // the first start: FCM hands the app this phone's token
            try {
                Files.writeString(token, "fcm-" + java.util.UUID.randomUUID());
                Robolectric.buildService(FirebaseMsgSvc.class).create().get().onNewToken(Files.readString(token));
            } catch (IOException e) {
                System.out.println("(token: " + e + ")");
            }
        }
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void run() throws Exception {
        switchOn();
        show();
        settle(Duration.ofMillis(100));
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String cmd = line.split("\\s+", 2)[0];
            String arg = line.length() > cmd.length() ? line.substring(cmd.length()).trim() : "";
            System.out.println("> " + line);
            try {
                if (cmd.equals("quit")) break;
                step(cmd, arg);
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            show();
            save();
        }
        save();
    }

    /** One user step (see the commands above), then the looper runs briefly. */
    public void step(String cmd, String arg) throws Exception {
        switch (cmd) {
            case "tap": {
                View v = find(arg);
                if (v == null && openNotification(arg)) break;
                if (v == null) throw new IllegalArgumentException("no view " + arg);
                if (!tapLink(v, arg)) tap(v);
                break;
            }
            case "type": {
                String[] p = arg.split("\\s+", 2);
                View v = find(p[0]);
                android.widget.DatePicker date = v == null ? null : firstOf(v, android.widget.DatePicker.class);
                if (date != null) { // a date picker: the user sets DD.MM.YYYY
                    String[] dmy = p[1].split("\\.");
                    date.updateDate(Integer.parseInt(dmy[2]), Integer.parseInt(dmy[1]) - 1, Integer.parseInt(dmy[0]));
                    break;
                }
                if (v != null && firstOf(v, EditText.class) == null && firstOf(v, AdapterView.class) != null) v = firstOf(v, AdapterView.class); // a field that is a list
                if (v instanceof AdapterView) { // a list to choose from (a spinner): the user picks the row showing TEXT
                    AdapterView<?> list = (AdapterView<?>) v;
                    for (int i = 0; i < list.getCount(); i++)
                        if (String.valueOf(list.getItemAtPosition(i)).equals(p.length > 1 ? p[1] : "")) list.setSelection(i);
                    break;
                }
                if (v instanceof Slider) { // a slider: the user drags it to the value
                    ((Slider) v).setValue(Float.parseFloat(p[1]));
                    break;
                }
                if (v instanceof TimePicker) { // a time picker: the user sets HH:MM
                    String[] hm = p[1].split(":");
                    ((TimePicker) v).setHour(Integer.parseInt(hm[0]));
                    ((TimePicker) v).setMinute(Integer.parseInt(hm[1]));
                    break;
                }
                EditText edit = v instanceof EditText ? (EditText) v : firstOf(v, EditText.class);
                if (edit == null) throw new IllegalArgumentException("no field " + p[0]);
                edit.requestFocus();
                edit.setText(p.length > 1 ? p[1] : "");
                break;
            }
            case "back": { // the phone's back key goes to what is on top: a drop-down, a dialog, else the activity
                android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                Dialog d = ShadowDialog.getLatestDialog();
                if (pop != null && pop.isShowing()) pop.dismiss();
                else if (d != null && d.isShowing()) d.onBackPressed();
                else if (!activities.isEmpty()) top().onBackPressed();
                break;
            }
            case "wait":
                settle(Duration.ofMillis((long) (Double.parseDouble(arg) * 1000)));
                break;
            case "sms": {
                Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
                Bundle extras = new Bundle();
                extras.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
                extras.putString(SmsRetriever.EXTRA_SMS_MESSAGE, arg);
                sms.putExtras(extras);
                RuntimeEnvironment.getApplication().sendBroadcast(sms);
                break;
            }
            case "push": {
                Bundle data = new Bundle(); // KEY=VALUE, or KEY="a value with spaces and \n line breaks"
                java.util.regex.Matcher kv = java.util.regex.Pattern.compile("([^\\s=]+)=(\"((?:[^\"\\\\]|\\\\.)*)\"|\\S*)").matcher(arg);
                while (kv.find())
                    data.putString(kv.group(1), kv.group(3) == null ? kv.group(2) : kv.group(3).replace("\\n", "\n").replaceAll("\\\\(.)", "$1"));
                Robolectric.buildService(FirebaseMsgSvc.class).create().get().onMessageReceived(new RemoteMessage(data));
                break;
            }
            case "scroll": // a page further down, or until the view with that id or text is in sight
                if (arg.isEmpty() ? !scroll(1) : find(arg) == null) throw new IllegalArgumentException(arg.isEmpty() ? "nothing to scroll" : "no view " + arg);
                break;
            case "show":
                break;
            default:
                System.out.println("commands: tap ID|TEXT[@ROW TEXT], type ID TEXT, scroll [ID|TEXT], back, wait SECONDS, sms TEXT, push KEY=VALUE..., show, quit");
        }
        settle(Duration.ofMillis(100));
    }

    /**
     * Lets time pass: the clock advances in steps of 0.1 s while the stand-ins' answers arrive, then
     * the main looper runs until the app has been quiet for a while, with no request unanswered. What the app asked to start
     * (activities, services) is started on the way.
     */
    public void settle(Duration d) {
        Looper main = Looper.getMainLooper();
        for (long t = 0; t < d.toMillis(); t += 100) {
            shadowOf(main).idleFor(Duration.ofMillis(Math.min(100, d.toMillis() - t)));
            pause(5);
            startPending();
        }
        for (int quiet = 0, n = 0; quiet < 10 && n < 300; n++) {
            shadowOf(main).idle();
            pause(30);
            startPending();
            quiet = shadowOf(main).isIdle() && StandInServer.answering() == 0 ? quiet + 1 : 0;
        }
    }

    void startPending() {
        Application app = RuntimeEnvironment.getApplication();
        // the phone's alarm clock: alarms that are due go off. Each context (the app, each activity)
        // keeps its own AlarmManager here. The app reads the real wall clock, so an RTC alarm is due
        // when as much phone time has passed, after it was set, as it asked for.
        List<android.content.Context> contexts = new ArrayList<>(List.of(app));
        for (ActivityController<? extends Activity> c : activities) contexts.add(c.get());
        long uptime = android.os.SystemClock.uptimeMillis();
        for (android.content.Context ctx : contexts) {
            android.app.AlarmManager am = (android.app.AlarmManager) ctx.getSystemService(android.content.Context.ALARM_SERVICE);
            for (ShadowAlarmManager.ScheduledAlarm a : new ArrayList<>(shadowOf(am).getScheduledAlarms())) {
                long due = a.type > android.app.AlarmManager.RTC ? a.getTriggerAtMs() - android.os.SystemClock.elapsedRealtime() + uptime
                        : alarmsDue.computeIfAbsent(a, x -> uptime + x.getTriggerAtMs() - System.currentTimeMillis());
                if (a.operation == null || due > uptime) continue;
                am.cancel(a.operation);
                alarmsDue.remove(a);
                try {
                    a.operation.send();
                } catch (android.app.PendingIntent.CanceledException ignored) {
                }
            }
        }
        for (android.app.Notification n : shadowOf(notifications()).getAllNotifications())
            if (notified.add(n)) System.out.println("(notification: " + title(n) + ")");
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) startService(i);
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) launch(i);
        while (!activities.isEmpty() && activities.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = activities.pop();
            done.pause().stop().destroy();
            if (activities.isEmpty()) break;
            try { // the caller gets the result when it started the finished one for a result
                shadowOf(activities.peek().get()).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
            } catch (RuntimeException e) {
                if (!String.valueOf(e.getMessage()).startsWith("No intent matches")) throw e;
            }
            activities.peek().restart().resume().windowFocusChanged(true);
        }
        // Robolectric's windows stay GONE (nothing is drawn); the views of the top one are told that it
        // shows, so they play (the splash animation) and its fields drop their suggestions down
        if (!activities.isEmpty()) {
            View decor = top().getWindow().getDecorView();
            Object window = ReflectionHelpers.getField(decor, "mAttachInfo");
            if (window != null) ReflectionHelpers.setField(window, "mWindowVisibility", View.VISIBLE);
            ReflectionHelpers.callInstanceMethod(View.class, decor, "dispatchVisibilityAggregated", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @SuppressWarnings("unchecked")
    void launch(Intent intent) {
        ComponentName c = intent.getComponent();
        Class<?> cls = null;
        try {
            if (c != null && c.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))
                cls = Class.forName(c.getClassName());
        } catch (ClassNotFoundException ignored) {
        }
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // the system's permission dialog: the user allows
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            try {
                Files.write(RuntimeEnvironment.getApplication().getDataDir().toPath().resolve(GRANTED), List.of(names), java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
            } catch (IOException e) {
                System.out.println("(permissions: " + e + ")");
            }
            int[] results = new int[names.length];
            Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            System.out.println("(permission " + String.join(", ", names) + ": allowed)");
            shadowOf(activities.peek().get()).receiveResult(intent, Activity.RESULT_OK, result);
            return;
        }
        Intent asked = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        if (asked != null && (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())
                || Intent.ACTION_PICK.equals(asked.getAction()) || Intent.ACTION_GET_CONTENT.equals(asked.getAction()))) {
            // the camera or the gallery: the user takes or picks a small picture, written where the app asked
            Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (out == null) out = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked-" + System.nanoTime() + ".jpg"));
            Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.GRAY);
            try (OutputStream o = "file".equals(out.getScheme()) ? new java.io.FileOutputStream(out.getPath())
                    // through the descriptor: closing a ParcelFileDescriptor needs java.io opened to Robolectric on JDK 17
                    : new java.io.FileOutputStream(RuntimeEnvironment.getApplication().getContentResolver().openFileDescriptor(out, "w").getFileDescriptor())) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, o);
            } catch (IOException e) {
                System.out.println("(picture: " + e + ")");
            }
            System.out.println("(" + asked.getAction() + ": a picture)");
            shadowOf(activities.peek().get()).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(out));
            return;
        }
        if (cls == null || !Activity.class.isAssignableFrom(cls)) {
            System.out.println("(intent for another app: " + describe(intent) + ")");
            sentOut.add(intent);
            return;
        }
        if (!activities.isEmpty() && !activities.peek().get().isFinishing()) activities.peek().pause().stop();
        activities.push(Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup().windowFocusChanged(true)); // on top: it has the focus (e.g. for suggestions)
    }

    @SuppressWarnings("unchecked")
    void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        } catch (Exception e) {
            System.out.println("(service " + intent + ": " + e + ")");
        }
    }

    public androidx.appcompat.app.AppCompatActivity top() {
        return (androidx.appcompat.app.AppCompatActivity) activities.peek().get();
    }

    /** The windows a finger reaches: a drop-down list on top, then the dialog or else the activity. */
    List<View> roots() {
        List<View> roots = new ArrayList<>();
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (pop != null && pop.isShowing()) roots.add(pop.getContentView());
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) roots.add(d.getWindow().getDecorView());
        else if (!activities.isEmpty()) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /**
     * The first shown view with the id name KEY, else showing the text KEY (whole, then in part); ID@TEXT
     * takes the one in the row that shows TEXT. A list or scroll view is scrolled until the view is in it, as a user does.
     */
    public View find(String key) {
        int at = key.indexOf('@');
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        if (at > 0 && res.getIdentifier(key.substring(0, at), "id", RuntimeEnvironment.getApplication().getPackageName()) == 0
                && res.getIdentifier(key.substring(0, at), "id", "android") == 0) at = -1; // not ID@TEXT: a text with an @ (an e-mail address)
        String near = at > 0 ? key.substring(at + 1) : null;
        String name = at > 0 ? key.substring(0, at) : key;
        for (int down = 1, n = 0; n < 200; n++) {
            for (View root : roots()) {
                View v = pick(candidates(root, name), near);
                if (v != null) {
                    v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
                    shadowOf(Looper.getMainLooper()).idle();
                    return v;
                }
            }
            if (!scroll(down)) {
                if (down < 0) return null;
                down = -1; // the end of every list: back up to the top
            }
        }
        return null;
    }

    List<View> candidates(View root, String key) {
        List<View> all = new ArrayList<>(), found = new ArrayList<>();
        collect(root, all);
        for (String pkg : new String[]{root.getContext().getPackageName(), "android"}) { // the app's ids, then the system's (e.g. timePicker)
            int id = root.getResources().getIdentifier(key, "id", pkg);
            for (View v : all) if (id != 0 && v.getId() == id && v.isShown()) found.add(v);
        }
        for (View v : all)
            if (found.isEmpty() && v instanceof TextView && v.isShown() && key.equalsIgnoreCase(((TextView) v).getText().toString().trim())) found.add(v);
        for (View v : all)
            if (found.isEmpty() && v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(key)) found.add(v);
        return found;
    }

    /** The first view, or with TEXT the one whose nearest ancestor showing TEXT is closest (its row). */
    static View pick(List<View> found, String near) {
        if (near == null || found.isEmpty()) return found.isEmpty() ? null : found.get(0);
        View best = null;
        int bestUp = Integer.MAX_VALUE;
        for (View v : found) {
            int up = 0;
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null, up++) {
                List<View> inside = new ArrayList<>();
                collect(p, inside);
                if (inside.stream().anyMatch(x -> x instanceof TextView && x.isShown() && ((TextView) x).getText().toString().contains(near))) break;
            }
            if (up < bestUp) {
                best = v;
                bestUp = up;
            }
        }
        return best;
    }

    /** Scrolls each shown list or scroll view that can go further by most of a screen (down or up); false when none could. */
    boolean scroll(int direction) {
        boolean moved = false;
        for (View root : roots()) {
            List<View> all = new ArrayList<>();
            collect(root, all);
            for (View v : all) {
                if (!v.isShown() || !v.canScrollVertically(direction)) continue;
                int by = direction * Math.max(1, v.getHeight() * 2 / 3);
                if (v instanceof android.widget.AbsListView) ((android.widget.AbsListView) v).scrollListBy(by);
                else v.scrollBy(0, by);
                moved = true;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return moved;
    }

    /** A finger on a link inside text (a clickable span the text's link movement reads): the link showing KEY, else the first. */
    static boolean tapLink(View v, String key) {
        if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof android.text.Spanned)
                || !(((TextView) v).getMovementMethod() instanceof android.text.method.LinkMovementMethod)) return false;
        android.text.Spanned text = (android.text.Spanned) ((TextView) v).getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        if (links.length == 0) return false;
        android.text.style.ClickableSpan link = links[0];
        for (android.text.style.ClickableSpan l : links)
            if (key.contains(text.subSequence(text.getSpanStart(l), text.getSpanEnd(l)).toString().trim())) link = l;
        link.onClick(v);
        return true;
    }

    /** What the app shows in the notification bar, each once as it is posted. */
    private final java.util.Set<android.app.Notification> notified = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    static android.app.NotificationManager notifications() {
        return (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    static String title(android.app.Notification n) {
        return n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
    }

    /** A tap on a notification whose title or text shows KEY opens it as the phone does: its content intent, and it goes when auto-cancelled. */
    static boolean openNotification(String key) throws android.app.PendingIntent.CanceledException {
        for (android.service.notification.StatusBarNotification sb : shadowOf(notifications()).getActiveNotifications()) {
            if (!title(sb.getNotification()).contains(key) || sb.getNotification().contentIntent == null) continue;
            sb.getNotification().contentIntent.send();
            if ((sb.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) notifications().cancel(sb.getTag(), sb.getId());
            return true;
        }
        return false;
    }

    /** An intent for another app in full: its action, address, type and extras (a share's chooser: what is shared). */
    static String describe(Intent i) {
        Intent inner = Intent.ACTION_CHOOSER.equals(i.getAction()) ? i.getParcelableExtra(Intent.EXTRA_INTENT) : null;
        if (inner != null) return "share " + describe(inner);
        StringBuilder out = new StringBuilder(String.valueOf(i.getAction()));
        if (i.getData() != null) out.append(' ').append(i.getData());
        if (i.getType() != null) out.append(" type=").append(i.getType());
        if (i.getExtras() != null)
            for (String k : i.getExtras().keySet()) out.append(' ').append(k.replace("android.intent.extra.", "")).append('=').append(i.getExtras().get(k));
        return out.toString();
    }

    /** A tap goes to the view, or to the nearest clickable ancestor or list row that holds it. */
    void tap(View v) {
        // a finger on a view that takes no taps itself touches what lies on top of its middle (e.g. a picker's tap zone)
        View top = v instanceof ViewGroup && !v.isClickable() && !v.hasOnClickListeners() ? topAt((ViewGroup) v, v.getWidth() / 2, v.getHeight() / 2) : null;
        if (top != null) v = top;
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (p.isClickable() || p.hasOnClickListeners()) {
                if (!p.hasOnClickListeners() && ownTouch(p)) touch(p); // it reads the finger itself (e.g. a drop-down spinner)
                else p.performClick();
                return;
            }
        }
        v.performClick();
    }

    /** True when the view's class (not the platform's) handles touches itself. */
    static boolean ownTouch(View v) {
        try {
            return !v.getClass().getMethod("onTouchEvent", android.view.MotionEvent.class).getDeclaringClass().getName().startsWith("android.");
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** A finger goes down and up in the middle of the view. */
    static void touch(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The topmost shown view at (x, y) of the group that takes taps, or null. */
    static View topAt(ViewGroup g, int x, int y) {
        for (int i = g.getChildCount() - 1; i >= 0; i--) {
            View c = g.getChildAt(i);
            if (!c.isShown() || x < c.getLeft() || x >= c.getRight() || y < c.getTop() || y >= c.getBottom()) continue;
            if (c.isClickable() || c.hasOnClickListeners()) return c;
            View t = c instanceof ViewGroup ? topAt((ViewGroup) c, x - c.getLeft() + c.getScrollX(), y - c.getTop() + c.getScrollY()) : null;
            if (t != null) return t;
        }
        return null;
    }

    void show() {
        System.out.print(screen());
        System.out.flush();
    }

    /** The screen as text: the top activity and any dialog, and their visible views. */
    public String screen() {
        if (activities.isEmpty()) { // the app went to the background: the phone's home screen and its notification bar
            StringBuilder home = new StringBuilder("== the phone's home screen\n");
            for (android.service.notification.StatusBarNotification sb : shadowOf(notifications()).getActiveNotifications())
                home.append("  (notification: ").append(title(sb.getNotification())).append(")\n");
            return home.toString();
        }
        StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
        View activity = top().getWindow().getDecorView();
        print(activity, 1, out);
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i) == activity) continue;
            out.append(i == roots.size() - 1 ? "== dialog\n" : "== drop-down\n");
            print(roots.get(i), 1, out);
        }
        return out.toString();
    }

    void print(View v, int depth, StringBuilder out) {
        if (!v.isShown() || v.getAlpha() == 0f) return; // a view the app made see-through shows nothing
        String id = "";
        if (v.getId() != View.NO_ID) {
            try { id = "#" + v.getResources().getResourceEntryName(v.getId()) + " "; } catch (Exception ignored) { }
        }
        StringBuilder line = new StringBuilder();
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            line.append('"').append(t.getText()).append('"');
            if (t.getHint() != null && t.getText().length() == 0) line.append(" hint=\"").append(t.getHint()).append('"');
        }
        if (v instanceof CompoundButton) line.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
        if (v instanceof android.webkit.WebView) line.append("page: ").append(((android.webkit.WebView) v).getUrl());
        if (!v.isEnabled()) line.append(" (disabled)");
        boolean worth = !id.isEmpty() || line.length() > 0;
        if (worth)
            out.append("  ".repeat(depth)).append(id).append(v.getClass().getSimpleName()).append(' ').append(line).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), worth ? depth + 1 : depth, out);
    }

    static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    static <T extends View> T firstOf(View v, Class<T> type) {
        List<View> all = new ArrayList<>();
        collect(v, all);
        for (View x : all) if (type.isInstance(x)) return type.cast(x);
        return null;
    }

    void save() {
        // preferences saved with apply() are written to disk first, as the phone does when an app stops
        ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.app.QueuedWork"), "waitToFinish");
        copy(RuntimeEnvironment.getApplication().getDataDir().toPath(), SAVED);
    }

    /** Replaces the folder {@code to} with a copy of {@code from} (caches left out). */
    static void copy(Path from, Path to) {
        if (!Files.isDirectory(from)) return;
        try {
            if (Files.exists(to))
                try (Stream<Path> s = Files.walk(to)) {
                    s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            try (Stream<Path> s = Files.walk(from)) {
                for (Path f : (Iterable<Path>) s::iterator) {
                    Path rel = from.relativize(f);
                    if (rel.startsWith("cache") || rel.startsWith("code_cache")) continue;
                    Path t = to.resolve(rel.toString());
                    if (Files.isDirectory(f)) Files.createDirectories(t);
                    else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            System.out.println("(data folder: " + e + ")");
        }
    }
}
