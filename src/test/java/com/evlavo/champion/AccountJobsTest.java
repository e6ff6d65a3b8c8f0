/*
 * Robolectric tests that drive the whole app through host helpers. They boot it, type into and tap
 * views by id or text, deliver an SMS and wait, while a test server answers the network calls and
 * records activation codes, mails, push registrations and accepted terms. Most tests begin with
 * login or enter from the base class and then check the fragment in the main container, the saved
 * preferences and the server state. Tests that make the server forget a car restore it in a
 * finally block, so the plate is known again even when an assertion fails.
 */
package com.evlavo.champion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.evlavo.champion.data.Driver;
import com.evlavo.champion.data.alerts.AlertHolder;
import com.evlavo.champion.fragments.AskEmailFragment;
import com.evlavo.champion.fragments.MainFragment;
import com.evlavo.champion.fragments.MainFragmentSafety;
import com.evlavo.champion.fragments.RegisterFragment;
import com.evlavo.champion.fragments.TrackerFragment;
import com.evlavo.champion.fragments.TransferOwnershipFragment;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Start-up, registration and account. */
@Config(shadows = {ShadowMapView.class, Start.WebPages.class}, instrumentedPackages = "com.google.android.gms.maps")
public class AccountJobsTest extends AppTest {

    /** The phone is switched off and on again: a new process over the same data. */
    private void restart() throws Exception {
        // switchOff comes first so the running process stops before newProcess replaces it; boot
        // then starts the app the way a second launch would.
        switchOff();
        newProcess();
        host.boot();
    }

    // The fragment the top activity shows in fragment_container; tests compare its class to tell
    // which screen is up.
    private Object screenFragment() {
        return host.top().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    // Text of a string resource, used to find dialogs and buttons by what they show rather than by
    // id.
    private String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // Reads the LiveData's current value, so it reflects whatever the app has loaded by the time
    // of the call.
    private Driver driver() {
        return ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
    }

    /** A second start restores the driver, the car and the alerts and opens the home screen. */
    @Test
    public void startRestoresTheSavedLogin() throws Exception {
        login("5512345", "0501234567");

        restart();
        // Gives the restored start-up calls time to finish before the screen is checked.
        waitFor(5);
        assertTrue(screenFragment() instanceof MainFragmentSafety);
        assertEquals("דנה", driver().getFirstName());
        assertEquals("0501234567", driver().getPhone());
        assertEquals("5512345", driver().getCurrentCar().LiscencePlate);
        // Alerts restored from the server mark the holder as set, and the home badge shows their
        // count.
        assertTrue(AlertHolder.getInstance().isAlertSetAlready());
        assertTrue(host.screen().contains("#alerts_count_text AppCompatTextView \"1\""));
    }

    /** The network down gives the retry dialog after the retries; a car the server forgot gives the login screen. */
    @Test
    public void startWithTheNetworkDownOrACarTheServerForgot() throws Exception {
        login("5512345", "0501234567");

        // The HTTP clients' interceptor reads this property on every request, so the change takes
        // effect without rebuilding them, and start-up requests now fail to connect.
        System.setProperty("standin.url", "http://127.0.0.1:9"); // nothing answers there
        restart();
        // The wait must outlast the start-up retries, after which the server-down dialog is shown.
        waitFor(5);
        assertNotNull(host.find(text(R.string.app_server_down)));
        // Requests are pointed back at the test server before Retry is tapped, so the next attempt
        // succeeds and reaches the home screen.
        System.setProperty("standin.url", server.url());
        step("tap", text(R.string.retry));
        waitFor(5);
        assertTrue(screenFragment() instanceof MainFragmentSafety);

        // The server now reports this plate as unknown, so the next start must drop the saved
        // login.
        server.setKnown("5512345", false);
        try {
            restart();
            waitFor(5);
            assertTrue(screenFragment() instanceof RegisterFragment);
        } finally {
            server.setKnown("5512345", true);
        }
    }

    /** The code arrives by SMS and is filled and sent; a customer without mail gives one; home. */
    @Test
    public void registrationWithTheSmsCodeAndTheMailStep() throws Exception {
        enter("6623456", "0547654321");
        step("tap", "fragLoginAgreeCheckBox");
        // The code the server issued for this phone, so the SMS carries the real value.
        String code = server.activationCode("0547654321");
        step("sms", "קוד האימות שלך: " + code);
        waitFor(5);
        assertTrue(screenFragment() instanceof AskEmailFragment);
        assertNull(server.activationCode("0547654321")); // used up

        step("type", "frag_email_input michal@mail.example");
        step("tap", "send_button");
        waitFor(5);
        waitFor(5);
        assertTrue(screenFragment() instanceof MainFragment);
        assertEquals("michal@mail.example", server.email("6623456"));
        // Terms acceptance is recorded on the server per phone, as the string "1".
        assertEquals("1", server.eulaAccepted("0547654321"));
        // Local state that marks the login and the active car.
        assertTrue(SharedPrefsUtil.getSavedBoolean("isLoggedIn"));
        assertEquals("6623456", SharedPrefsUtil.getSavedString("licensePlate"));
    }

    /** Mistakes: a 3-digit plate, a 6-digit phone, a 4-digit code, the terms not ticked. */
    @Test
    public void registrationRefusesWrongInput() throws Exception {
        host.boot();
        waitFor(2);
        // A three-digit plate with a valid seven-digit phone isolates the plate check.
        step("type", "FragLoginEditSomeNumber 551");
        step("type", "FragLoginEditPhoneNumber 1234567");
        step("tap", "fragLoginButtonText");
        assertNotNull(host.find(text(R.string.car_plate_is_not_valid)));
        step("tap", text(R.string.ok));

        waitFor(3);
        step("type", "FragLoginEditSomeNumber 5512345");
        step("type", "FragLoginEditPhoneNumber 123456");
        step("tap", "fragLoginButtonText");
        assertNotNull(host.find(text(R.string.phone_number_is_not_valid)));
        step("tap", text(R.string.ok));
        // No code exists for the phone, so the rejected request never reached the server.
        assertNull(server.activationCode("0501234567"));

        waitFor(3);
        // The prefix field is left at its default, which with 1234567 gives 0501234567, the number
        // the server sees.
        step("type", "FragLoginEditPhoneNumber 1234567");
        step("tap", "fragLoginButtonText");
        waitFor(3);
        // substring(1) drops the first character, so the code is typed one digit short; for
        // example 12345 becomes 2345.
        step("type", "phone_code_input " + server.activationCode("0501234567").substring(1));
        step("tap", "fragLoginButtonText");
        assertNotNull(host.find(text(R.string.code_length_is_not_valid)));
        step("tap", text(R.string.ok));

        waitFor(3);
        // The full code is typed but the terms box is never ticked, so the app refuses before
        // sending and the code stays unused on the server.
        step("type", "phone_code_input " + server.activationCode("0501234567"));
        step("tap", "fragLoginButtonText");
        assertNotNull(host.find(text(R.string.please_approve_terms_and_services)));
        step("tap", text(R.string.ok));
        assertNotNull(server.activationCode("0501234567")); // never sent
        assertTrue(screenFragment() instanceof RegisterFragment);
    }

    /** A car not delivered yet (no platform id) opens the delivery tracker; exit clears it. */
    @Test
    public void trackerForACarNotDeliveredYet() throws Exception {
        enter("7734567", "0539876543");
        assertTrue(screenFragment() instanceof TrackerFragment);
        WebView web = (WebView) host.find("webView");
        // shadowOf gives the URL the WebView last loaded, which here is the tracker page under the
        // test server's files path.
        assertEquals(server.url() + "/files/tracker.html", shadowOf(web).getLastLoadedUrl());
        // While tracker mode is on, the plate and phone are saved under their own tracker keys.
        assertEquals("7734567", SharedPrefsUtil.getSavedString("Tracker_License"));
        assertEquals("0539876543", SharedPrefsUtil.getSavedString("Tracker_Phone"));

        step("tap", text(R.string.exit_tracker_mode));
        waitFor(1);
        // After exit both keys read back as empty strings.
        assertEquals("", SharedPrefsUtil.getSavedString("Tracker_License"));
        assertEquals("", SharedPrefsUtil.getSavedString("Tracker_Phone"));
    }

    /** A driver the importer does not know asks for an ownership transfer; the form and its photo go out by mail. */
    @Test
    public void ownershipTransferRequestIsMailed() throws Exception {
        enter("8812345", "0501234567");
        step("tap", text(R.string.fill_form_ownership));
        waitFor(1);
        assertTrue(screenFragment() instanceof TransferOwnershipFragment);
        step("type", "input_first_name אבי");
        step("type", "input_last_name כהן");
        step("type", "input_identification_number 123456789");
        assertFalse(approved("input_identification_number")); // fails the ID checksum
        step("type", "input_phone_number 1234567");
        step("type", "input_email avi@mail.example");
        // A partial town name is typed; after the wait the field's adapter holds the matching
        // towns.
        step("type", "input_town תל א");
        waitFor(2);
        assertEquals("תל אביב - יפו", suggestions("input_town").getItem(0)); // the importer's suggestions
        step("type", "input_town תל אביב - יפו");
        step("type", "input_street דיז");
        waitFor(2);
        assertEquals("דיזנגוף", suggestions("input_street").getItem(0));
        step("type", "input_street דיזנגוף");
        step("type", "input_house_number 5");
        step("tap", "eula");
        // Tapping the image area and then Take picture attaches the photo that the mail later
        // carries as a .jpg.
        step("tap", "image_layout");
        step("tap", text(R.string.take_picture));
        waitFor(2);
        step("tap", "send_application_button"); // all but the ID number hold: not sent
        waitFor(3);
        assertNotNull(host.find(text(R.string.please_fill_the_whole_form)));
        // Nothing is mailed while any field fails its check.
        assertTrue(server.mails().isEmpty());
        step("tap", text(R.string.ok));
        // An ID number that passes the checksum turns its tick on.
        step("type", "input_identification_number 034567891");
        assertTrue(approved("input_identification_number"));
        step("tap", "send_application_button");
        waitFor(3);
        assertNotNull(host.find(text(R.string.update_register_form_sent)));
        // The last recorded mail is the one this send produced.
        java.util.Map<String, String> mail = server.mails().get(server.mails().size() - 1);
        assertEquals("recipient@mail.example", mail.get("to"));
        assertTrue(mail.get("subject").endsWith("8812345"));
        // The body carries the ID and the address, joined as town, street and house number with
        // spaces between them.
        assertTrue(mail.get("body").contains("034567891") && mail.get("body").contains("תל אביב - יפו דיזנגוף 5"));
        // A positive attachmentChars shows that the photo content is not empty.
        assertTrue(mail.get("attachments").endsWith(".jpg") && Integer.parseInt(mail.get("attachmentChars")) > 0);
    }

    /** The suggestions an auto-complete field holds for what was typed. */
    private android.widget.ListAdapter suggestions(String field) {
        // The found field is searched for its AutoCompleteTextView, whose adapter holds the
        // current suggestions.
        return Start.firstOf(host.find(field), android.widget.AutoCompleteTextView.class).getAdapter();
    }

    /** The field's tick: its text passed the field's check. */
    private boolean approved(String field) {
        // Each input row has its own approve_input_check_box, so it is looked up inside that
        // field's view rather than across the whole screen.
        return ((android.widget.CompoundButton) host.find(field).findViewById(R.id.approve_input_check_box)).isChecked();
    }

    /** Add another car from the menu, then switch back with the car spinner. */
    @Test
    public void addAnotherCarThenSwitchCars() throws Exception {
        login("5512345", "0501234567");
        step("tap", "bnb_more");
        step("tap", "add_car");
        waitFor(1);
        assertTrue(screenFragment() instanceof RegisterFragment);
        // The toolbar title shows the register screen in add-car mode rather than a fresh
        // registration.
        assertEquals(text(R.string.adding_car), ((android.widget.TextView) host.find("toolbar_title")).getText().toString());
        step("type", "FragLoginEditSomeNumber 6623456");
        // Prefix 054 with 7654321 makes 0547654321, the phone whose code is read below.
        step("type", "fragLoginSpinnerPhonePrefix 054");
        step("type", "FragLoginEditPhoneNumber 7654321");
        step("tap", "fragLoginButtonText");
        waitFor(3);
        step("type", "phone_code_input " + server.activationCode("0547654321"));
        // Here the terms are ticked after the code is typed and before the final tap.
        step("tap", "fragLoginAgreeCheckBox");
        step("tap", "fragLoginButtonText");
        waitFor(5);
        if (screenFragment() instanceof AskEmailFragment) { // the stand-in has no address for the car yet
            step("type", "frag_email_input michal@mail.example");
            step("tap", "send_button");
            waitFor(5);
        }
        waitFor(5);
        // Both cars are now in the saved logins list.
        assertEquals(2, ViewModelManager.instance.getmSavedLoginsViewModel().getSavedLoginsListLiveData().getValue().size());
        assertEquals("6623456", SharedPrefsUtil.getSavedString("licensePlate"));

        step("tap", "fragmentMainSpinner");
        // Picking the first car by its spinner label brings back its plate and phone as the active
        // login.
        step("tap", "Ibiza FR 1.5 55-123-45");
        waitFor(5);
        assertEquals("5512345", SharedPrefsUtil.getSavedString("licensePlate"));
        assertEquals("0501234567", SharedPrefsUtil.getSavedString("userphone"));
    }

    /** Log out from the menu (the device's push registration goes); and by itself once the importer stops knowing the car. */
    @Test
    public void logOutFromTheMenuAndWhenTheCarIsNoLongerKnown() throws Exception {
        login("5512345", "0501234567");
        step("tap", "bnb_more");
        step("tap", "disconnect");
        step("tap", text(R.string.yes));
        waitFor(3);
        assertTrue(screenFragment() instanceof RegisterFragment);
        assertFalse(SharedPrefsUtil.getSavedBoolean("isLoggedIn"));
        // No remaining push registration carries this car's user name.
        for (java.util.Map<String, String> r : server.pushRegistrations()) assertTrue(!"seat_5512345".equals(r.get("username")));

        // A fresh process and login, so the second part starts logged in again.
        switchOff();
        newProcess();
        login("5512345", "0501234567");
        server.setKnown("5512345", false);
        try {
            waitFor(35); // the home screen asks for the car every 30 s
            // The app logged out by itself: the register screen is shown and the flag is cleared.
            assertTrue(screenFragment() instanceof RegisterFragment);
            assertFalse(SharedPrefsUtil.getSavedBoolean("isLoggedIn"));
        } finally {
            server.setKnown("5512345", true);
        }
    }

    /** The terms from the menu; a newer version on the server forces a new login. */
    @Test
    public void termsFromTheMenuAndANewerVersion() throws Exception {
        login("5512345", "0501234567");
        step("tap", "bnb_more");
        step("tap", "show_eula");
        waitFor(2);
        // The lookup is by the terms text itself, which shows the terms screen is open.
        assertNotNull(host.find("השימוש באפליקציה כפוף לתנאים אלה."));
        step("tap", "close_image");

        // Publishing version 4 makes the server's terms newer than the accepted ones, which the
        // next start detects.
        server.publishEula("4");
        restart();
        waitFor(5);
        assertNotNull(host.find("dialogEulaChangedTitleText"));
        // Proceeding from the changed-terms dialog sends the user back to registration.
        step("tap", "btn_dialog_eula_proceed");
        waitFor(3);
        assertTrue(screenFragment() instanceof RegisterFragment);
    }
}
