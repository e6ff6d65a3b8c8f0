/*
 * Drives the app from a cold start through the host, step, waitFor and server helpers inherited
 * from AppTest, asserting which activity and fragment sit on top after each stage. The first test
 * checks the manifest's launch entry, boots, fills the login form and taps, then expects the
 * server to hold an activation code and the code-entry views to show. The second test logs in,
 * ends the process, boots again and expects the home fragment to come back.
 */
package com.evlavo.champion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.activities.SplashActivity;
import com.evlavo.champion.fragments.MainFragmentSafety;
import com.evlavo.champion.fragments.RegisterFragment;

import org.junit.Test;

/** The start: the splash from the manifest, then the login screen; a completed login opens the home screen. */
public class StartTest extends AppTest {

    @Test
    public void splashThenLoginScreenThenCodeStep() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The package manager's launch intent for this package must name SplashActivity, so a
        // changed launcher entry in the manifest fails here before anything boots.
        assertEquals(SplashActivity.class.getName(),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        host.boot();

        // The wait lets the splash hand over to MainActivity; the register fragment and login
        // fields are only checked after it.
        waitFor(2);
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(host.top().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RegisterFragment);
        assertNotNull(host.find("FragLoginEditPhoneNumber"));
        assertNotNull(host.find("fragLoginSpinnerPhonePrefix"));

        step("type", "FragLoginEditSomeNumber 5512345");
        step("type", "FragLoginEditPhoneNumber 1234567");
        step("tap", "fragLoginButtonText");
        waitFor(2);
        // The code is looked up under the full number 0501234567, which the test expects the form
        // to send from the selected prefix and the seven typed digits; null means no code request
        // reached the server.
        assertNotNull(server.activationCode("0501234567"));
        assertTrue(host.find("phone_code_input").isShown());
        assertTrue(host.find("fragLoginAgreeCheckBox").isShown());
    }

    @Test
    public void completedLoginOpensTheHomeScreenAndASecondStartRestoresIt() throws Exception {
        login("5512345", "0501234567");
        assertTrue(host.top().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainFragmentSafety);

        // switchOff and newProcess run before the second boot, so the restored home screen has to
        // come from state that outlives the first process.
        switchOff();
        newProcess();
        host.boot();
        waitFor(3);
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(host.top().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainFragmentSafety);
    }
}
