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
 * tap ID|TEXT, type ID TEXT, back, wait SECONDS, sms TEXT, push KEY=VALUE..., show, quit.
 * The phone has no Play services; its map, its fused location and its geocoder are the host's ({@link ShadowMapView},
 * {@link ShadowLocationServices}, {@link ShadowGeocoderPlaces}); its screen is a phone's (360 x 780 dp).
 * The app's data folder is kept in start-data/ between runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Start.StartApp.class, shadows = {ShadowMapView.class, ShadowLocationServices.class, ShadowGeocoderPlaces.class},
        instrumentedPackages = {"com.google.android.gms.maps", "com.google.android.gms.location"})
public class Start {

    static final Path SAVED = Path.of(System.getProperty("start.data", "start-data"));
    /** The file in the app's data folder where the host keeps the permissions the user allowed. */
    static final String GRANTED = "host-granted-permissions";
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
                if (v == null) throw new IllegalArgumentException("no view " + arg);
                tap(v);
                break;
            }
            case "type": {
                String[] p = arg.split("\\s+", 2);
                View v = find(p[0]);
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
            case "back":
                top().getOnBackPressedDispatcher().onBackPressed();
                break;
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
                Bundle data = new Bundle();
                for (String kv : arg.split("\\s+"))
                    if (kv.contains("=")) data.putString(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                Robolectric.buildService(FirebaseMsgSvc.class).create().get().onMessageReceived(new RemoteMessage(data));
                break;
            }
            case "show":
                break;
            default:
                System.out.println("commands: tap ID|TEXT, type ID TEXT, back, wait SECONDS, sms TEXT, push KEY=VALUE..., show, quit");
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
            activities.peek().restart().resume();
        }
        // Robolectric's windows stay GONE (nothing is drawn); views that wait to be seen before they
        // play, such as the splash animation, are told that they are
        if (!activities.isEmpty()) ReflectionHelpers.callInstanceMethod(View.class, top().getWindow().getDecorView(),
                "dispatchVisibilityAggregated", ReflectionHelpers.ClassParameter.from(boolean.class, true));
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
            System.out.println("(intent for another app: " + intent + ")");
            sentOut.add(intent);
            return;
        }
        if (!activities.isEmpty() && !activities.peek().get().isFinishing()) activities.peek().pause().stop();
        activities.push(Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup());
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

    public View root() {
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (pop != null && pop.isShowing()) return pop.getContentView(); // a drop-down list (a spinner's)
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) return d.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    public View find(String key) {
        View root = root();
        for (String pkg : new String[]{root.getContext().getPackageName(), "android"}) { // the app's ids, then the system's (e.g. timePicker)
            int id = root.getResources().getIdentifier(key, "id", pkg);
            View v = id != 0 ? root.findViewById(id) : null;
            if (v != null && v.isShown()) return v;
        }
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all)
            if (v instanceof TextView && v.isShown() && key.equalsIgnoreCase(((TextView) v).getText().toString().trim())) return v;
        for (View v : all)
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(key)) return v;
        return null;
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
        StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
        print(top().getWindow().getDecorView(), 1, out);
        if (root() != top().getWindow().getDecorView()) {
            out.append("== dialog\n");
            print(root(), 1, out);
        }
        return out.toString();
    }

    void print(View v, int depth, StringBuilder out) {
        if (!v.isShown()) return;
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
