package com.evlavo.champion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evlavo.champion.fragments.AlertFinishConfigFragment;
import com.evlavo.champion.fragments.AlertGuidingIntroFragment;
import com.evlavo.champion.fragments.AlertMainFragment;
import com.evlavo.champion.fragments.AlertVehicleLocationFragment;
import com.evlavo.champion.utils.SharedPrefsUtil;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/**
 * The alerts centre and the alert set-up wizard. Car 5512345 has alerts set
 * up (an engine alert received, a geofence, a night window); car 6623456 has an alert account with
 * none set up yet, so its bell opens the wizard. The alert screens run through the checked-in
 * binding classes. The stand-in lives for the class, so the refused steps (which save nothing) run
 * before the wizard that sets car 6623456's alerts.
 */
@Config(qualifiers = "w360dp-h780dp", shadows = {ShadowMapView.class, ShadowGeocoderPlaces.class},
        instrumentedPackages = "com.google.android.gms.maps")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AlertJobsTest extends AppTest {

    /** Each test is a new app process (the lead may move this part of HomeJobsTest into AppTest). */
    private Fragment screen() {
        return host.top().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private boolean shown(String idOrText) {
        return host.find(idOrText) != null;
    }

    /** A day and one from-to window on the time step shown (back-seat reminder or engine on). */
    private void pickWindow(String name, String from, String to) throws Exception {
        step("type", "alertNameField " + name);
        step("tap", "day0TextView");
        step("tap", "fromHourTxt");
        step("type", "timePicker " + from);
        step("tap", "button1");
        if (to == null) return;
        step("tap", "toHourTxt");
        step("type", "timePicker " + to);
        step("tap", "button1");
    }

    @Test
    public void alertsCentreListsEngineAlertsAndSettingsAndClearsTheBadge() throws Exception {
        login("5512345", "0501234567");
        assertEquals("1", ((android.widget.TextView) host.find("alerts_count_text")).getText().toString());

        step("tap", "alerts_icon_layout");
        waitFor(3);
        assertTrue(screen() instanceof AlertMainFragment);
        // the engine alert's row, its name and address bound by ItemEngineAlertListBindingImpl
        assertTrue(shown("התראת מנוע"));
        assertTrue(shown("דיזנגוף 50, תל אביב"));
        assertNull(host.find("alerts_count_text"));
        assertEquals(1, SharedPrefsUtil.getSavedInt("OLD_ALERT_COUNT5512345", 0));

        step("tap", "imgAlertShare");
        waitFor(1);
        Intent shared = host.sentOut.get(host.sentOut.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("query=32.0853,34.7818"));
        step("tap", "imgAlertDelete");
        waitFor(1);
        assertFalse(shown("התראת מנוע"));
        assertFalse(SharedPrefsUtil.getSavedString("EngineAlerts_5512345", "").contains("4001"));

        step("tap", "הגדרות");
        waitFor(3);
        assertTrue(shown("כניסה לטווח 300 מטר"));
        step("tap", "imgEditAlert");
        waitFor(2);
        assertEquals("דיזנגוף", ((android.widget.TextView) host.find("streetAddressInput")).getText().toString());
        step("type", "alertNameField הבית");
        step("tap", "saveCardView");
        waitFor(3);
        assertEquals("הבית", server.regions("5512345").get(0).getAsJsonObject().get("Name").getAsString());
        assertTrue(screen() instanceof AlertMainFragment);
        step("tap", "imgToggleActive");
        waitFor(3);
        assertEquals("false", server.alertContacts("5512345", "5002").get(0).getAsJsonObject().get("IsSendPush").getAsString());
        step("tap", "imgDeleteAlert");
        waitFor(3);
        assertEquals(0, server.regions("5512345").size());
        assertFalse(server.alerts("5512345").toString().contains("5002"));
        assertFalse(shown("הבית"));
    }

    @Test
    public void wizardSetsEachAlertStepByStepFromTheBell() throws Exception {
        login("6623456", "0547654321");
        // the car's app type is the second one tried: the login goes on once, with one contact for this phone
        assertEquals(1, server.contacts("6623456").size());
        step("tap", "alerts_icon_layout");
        waitFor(2);
        assertTrue(screen() instanceof AlertGuidingIntroFragment);
        step("tap", "startIntroCardView");
        waitFor(2);
        assertTrue(shown("תזכורת למושב האחורי"));
        pickWindow("ערב", "18:00", "22:30");
        step("tap", "saveCardView");
        waitFor(3);
        assertEquals("[{\"TimeName\":\"ערב\",\"DayStart\":1,\"DateStart\":\"18:00\",\"DayEnd\":1,\"DateEnd\":\"22:30\"}]",
                server.timeFilters("6623456", "5101").toString());

        assertTrue(shown("נסיעה מחוץ לשעות"));
        step("tap", "skipCardView");
        waitFor(2);
        assertEquals("80", ((android.widget.TextView) host.find("currentSpeedTextView")).getText().toString());
        step("tap", "increaseSpeedBtn");
        step("tap", "saveCardView");
        waitFor(3);
        Map<String, String> command = server.commands().get(server.commands().size() - 1);
        assertEquals("Speed Alert Mobile", command.get("method"));
        assertEquals("90", command.get("parameters"));
        assertEquals("90", server.cmsAlerts("6623456").get(server.cmsAlerts("6623456").size() - 1).getAsJsonObject().get("comment").getAsString());

        assertTrue(screen() instanceof AlertVehicleLocationFragment);
        step("type", "alertNameField עבודה");
        step("type", "cityInput חיפה");
        step("type", "streetAddressInput הנמל");
        step("type", "houseAddressInput 10");
        step("type", "distanceRangeSlider 2");
        waitFor(1);
        step("tap", "saveCardView");
        waitFor(3);
        com.google.gson.JsonObject region = server.regions("6623456").get(0).getAsJsonObject();
        assertEquals("עבודה", region.get("Name").getAsString());
        assertEquals("32.794", region.get("Lat").getAsString());
        assertEquals("300", region.get("Radius").getAsString());

        assertTrue(screen() instanceof AlertFinishConfigFragment);
        assertTrue(shown("חריגה ממהירות"));
        step("tap", "saveCardView");
        waitFor(2);
        assertTrue(SharedPrefsUtil.getSavedBoolean("UserHasPickedAlertSettings__6623456"));
    }

    @Test
    public void wizardRefusesAnIncompleteTimeRowAGeofenceWithoutAddressAndASpeedAbove160() throws Exception {
        login("6623456", "0547654321");
        step("tap", "alerts_icon_layout");
        waitFor(2);
        step("tap", "startIntroCardView");
        waitFor(2);
        // a window with a start and no end: no second hour row, and the half row is not sent
        pickWindow("בוקר", "07:00", null);
        step("tap", "imgAddReminder");
        List<View> rows = new java.util.ArrayList<>();
        Start.collect(host.top().findViewById(R.id.rangeHolder), rows);
        assertEquals(1, rows.stream().filter(v -> v.getId() == R.id.fromHourTxt).count());

        step("tap", "skipCardView");
        waitFor(2);
        step("tap", "skipCardView");
        waitFor(2);
        for (int i = 0; i < 12; i++) step("tap", "increaseSpeedBtn");
        assertEquals("160", ((android.widget.TextView) host.find("currentSpeedTextView")).getText().toString());
        step("tap", "skipCardView");
        waitFor(2);

        int regions = server.regions("6623456").size();
        step("type", "alertNameField בית");
        step("tap", "saveCardView");
        waitFor(3);
        assertTrue(shown("אירעה שגיאה"));
        assertEquals(regions, server.regions("6623456").size());
    }
}
