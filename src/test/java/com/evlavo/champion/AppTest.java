package com.evlavo.champion;

import com.evlavo.champion.utils.SharedPrefsUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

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
        server = new StandInServer().start(0);
        System.setProperty("standin.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("standin.url");
    }

    @Before
    public void newHost() {
        host = new Start();
    }

    /** A user step through the host, e.g. step("tap", "fragLoginButtonText"). */
    protected void step(String cmd, String arg) throws Exception {
        host.step(cmd, arg);
    }

    protected void waitFor(double seconds) {
        host.settle(Duration.ofMillis((long) (seconds * 1000)));
    }

    /**
     * Logs in from the start as a user does: plate and phone, the code the stand-in sent by SMS,
     * the terms; ends on the home screen. phone is the full number, e.g. "0501234567".
     */
    protected void login(String plate, String phone) throws Exception {
        host.boot();
        waitFor(2);
        step("type", "FragLoginEditSomeNumber " + plate);
        step("type", "FragLoginEditPhoneNumber " + phone.substring(3));
        step("tap", "fragLoginButtonText");
        waitFor(3);
        step("type", "phone_code_input " + server.activationCode(phone));
        step("tap", "fragLoginAgreeCheckBox");
        step("tap", "fragLoginButtonText");
        waitFor(5);
        waitFor(5);
        if (!SharedPrefsUtil.getSavedBoolean("isLoggedIn")) throw new AssertionError("not logged in:\n" + host.screen());
    }
}
