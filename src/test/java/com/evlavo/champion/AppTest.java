package com.evlavo.champion;

import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.SharedPrefsUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Map;

import standin.StandInServer;

/**
 * Base of the app's job tests: a fresh stand-in server for each test class, and the start's host
 * ({@link Start}) to switch the phone on and act as the user through the app's own views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StandInServer server;
    protected Start host;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("standin.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("standin.url");
    }

    /**
     * Each test is a new app process: Robolectric resets the app's data between tests but keeps
     * static fields, so the process-wide singletons (view models, databases, holders) start empty.
     */
    @Before
    public void newProcess() throws Exception {
        for (Field f : ViewModelManager.class.getDeclaredFields())
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.set(ViewModelManager.instance, null);
            }
        for (String c : new String[]{"database.PicturePathDatabase", "database.SalesCenterDatabase", "database.SavedLoginDatabase",
                "database.MessageDatabase", "database.ServiceCentersDatabase", "database.ParkingSlotDatabase", "helpers.AlertHelper",
                "data.alerts.AlertApiHolder", "data.alerts.AlertHolder", "data.batterydata.BatteryDataHolder"})
            for (Field f : Class.forName("com.evlavo.champion." + c).getDeclaredFields())
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && f.getType().getName().equals("com.evlavo.champion." + c)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
        MainActivity.active = false;
        Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache"); // roots in the last test's folders
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        host = new Start();
    }

    /** The phone is switched off: its activities end. */
    @After
    public void switchOff() {
        host.switchOff();
    }

    /** A user step through the host, e.g. step("tap", "fragLoginButtonText"). */
    protected void step(String cmd, String arg) throws Exception {
        host.step(cmd, arg);
    }

    protected void waitFor(double seconds) {
        host.settle(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** From the start: plate and phone (prefix from the spinner), then the code is sent. */
    protected void enter(String plate, String phone) throws Exception {
        host.boot();
        waitFor(2);
        step("type", "FragLoginEditSomeNumber " + plate);
        step("type", "fragLoginSpinnerPhonePrefix " + phone.substring(0, 3));
        step("type", "FragLoginEditPhoneNumber " + phone.substring(3));
        step("tap", "fragLoginButtonText");
        waitFor(3);
    }

    /**
     * Logs in from the start as a user does: plate and phone (its prefix from the spinner), the
     * code the stand-in sent by SMS, the terms, and an e-mail when the app asks for one; ends on the
     * home screen. phone is the full number, e.g. "0501234567".
     */
    protected void login(String plate, String phone) throws Exception {
        enter(plate, phone);
        step("type", "phone_code_input " + server.activationCode(phone));
        step("tap", "fragLoginAgreeCheckBox");
        step("tap", "fragLoginButtonText");
        waitFor(5);
        if (host.find("frag_email_input") != null) { // asked once: the stand-in keeps the address for the class
            step("type", "FragLoginEditSomeNumber michal@mail.example");
            step("tap", "fragLoginButtonText");
        }
        waitFor(5);
        if (!SharedPrefsUtil.getSavedBoolean("isLoggedIn")) throw new AssertionError("not logged in:\n" + host.screen());
    }
}
