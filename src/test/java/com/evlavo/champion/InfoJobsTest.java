package com.evlavo.champion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evlavo.champion.database.ParkingSlotDatabase;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.fragments.ContactFragment;
import com.evlavo.champion.fragments.ServiceCentersFragment;
import com.evlavo.champion.fragments.parking.ParkingSlotDetailsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The help, location and information screens, each from the menu the user opens it by. */
@Config(qualifiers = "w360dp-h780dp", shadows = {ShadowMapView.class, ShadowLocationServices.class, ShadowGeocoderPlaces.class, Start.WebPages.class},
        instrumentedPackages = {"com.google.android.gms.maps", "com.google.android.gms.location"})
public class InfoJobsTest extends AppTest {

    private Fragment shown() {
        return host.top().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String text(String id) {
        TextView v = (TextView) host.find(id);
        assertNotNull("no view " + id + " on\n" + host.screen(), v);
        return v.getText().toString();
    }

    /** The view showing that text is on the screen (or in its dialog). */
    private void assertShown(String text) {
        assertNotNull("no \"" + text + "\" on\n" + host.screen(), host.find(text));
    }

    /** The "more" menu of the bottom bar, then one of its rows. */
    private void open(String row) throws Exception {
        assertShown("bnb_more");
        step("tap", "bnb_more");
        step("tap", row);
        waitFor(4);
    }

    /** The address the web view of that id was last asked to load (a web view here loads nothing). */
    private String loaded(int webViewId) {
        return shadowOf((WebView) host.top().findViewById(webViewId)).getLastLoadedUrl();
    }

    private Intent lastSentOut() {
        return host.sentOut.get(host.sentOut.size() - 1);
    }

    /** A tap on the view of that id inside the view of another id (rows and groups repeat their ids). */
    private void tapIn(String outer, String inner) {
        View v = host.find(outer).findViewById(host.top().getResources().getIdentifier(inner, "id", host.top().getPackageName()));
        host.tap(v);
        waitFor(2);
    }

    /** The mails the stand-in took for that address. */
    private List<Map<String, String>> mailsTo(String to) {
        return server.mails().stream().filter(m -> to.equals(m.get("to"))).collect(java.util.stream.Collectors.toList());
    }

    /** The car book opens the page of the car's model group and type. */
    @Test
    public void carBookOpensThePageOfTheCarsModel() throws Exception {
        login("5512345", "0501234567");
        open("car_book");
        assertEquals("ספר רכב", text("toolbar_title"));
        assertEquals("https://carbook.vendor.example/carbook/?model=Ibiza&type=1&soldTo=3", loaded(R.id.web_view));
    }

    /** The car's last position and address, navigation to it and sharing it. */
    @Test
    public void carLocationShowsNavigatesAndShares() throws Exception {
        login("5512345", "0501234567");
        ShadowMapView.calls.clear();
        open("car_location");
        assertEquals("דיזנגוף 50, תל אביב", text("textViewCarLocationAddress"));
        assertTrue(ShadowMapView.calls.toString(), ShadowMapView.calls.stream().anyMatch(c -> c.startsWith("animateCamera") && c.contains("(32.0853,34.7818), 17.0")));

        step("tap", "textView20");
        assertEquals("google.navigation:q=32.0853,34.7818&mode=w", lastSentOut().getDataString());
        step("tap", "share_location_text");
        Intent share = lastSentOut().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("query=32.0853,34.7818"));
    }

    /** The tow order shows where the car stands and calls the call centre. */
    @Test
    public void towOrderShowsTheCarAndCallsTheCentre() throws Exception {
        login("5512345", "0501234567");
        open("order_tow");
        assertEquals("מיקום הרכב: דיזנגוף 50, תל אביב", text("textViewCarAddressTowFrag"));
        step("tap", "fragmentOrderTowProgressButton");
        assertEquals("tel:035550123", lastSentOut().getDataString());
    }

    /** Mistake: a car whose unit reports no position cannot be towed from the app; the dialog offers a call instead. */
    @Test
    public void towWithoutCarPositionOffersACall() throws Exception {
        server.moveCar("5512345", "0", "0", "");
        try {
            login("5512345", "0501234567");
            step("tap", "bnb_more");
            step("tap", "my_safety_data"); // back to the classic home, whose help tile asks for tow or accident
            step("tap", "המשך");
            waitFor(5);
            step("tap", "fragmentMainBtnAccidentClicakbleZone");
            step("tap", "dialogNeedHelpBtnTow");
            assertShown("מיקום הרכב לא זוהה");
            step("tap", "חייג למוקד");
            assertEquals("tel:035550123", lastSentOut().getDataString());
        } finally {
            server.moveCar("5512345", "32.0853", "34.7818", "דיזנגוף 50, תל אביב");
        }
    }

    /** Photos in two groups and the text go by mail to the address the user gave. */
    @Test
    public void accidentPhotosAreMailed() throws Exception {
        login("5512345", "0501234567");
        open("accident");
        step("tap", "fragmentAccidentPicsTextView");
        tapIn("fragmentAccidentTakeDriverLicensePic", "accidentItemCameraPic");
        tapIn("fragmentAccidentTakeYourDamagePic", "accidentItemCameraPic");
        assertEquals("dana@mail.example", text("FragLoginEditSomeNumber"));
        step("tap", "fragmentAccidentProgress_button");
        waitFor(3);

        assertShown("הדוא״ל נשלח בהצלחה");
        List<Map<String, String>> mails = mailsTo("dana@mail.example");
        assertEquals(1, mails.size());
        assertEquals("תיעוד תאונה לרכב 5512345", mails.get(0).get("subject"));
        assertTrue(mails.get(0).get("body").contains("מספר רכב: 5512345"));
        assertEquals(2, mails.get(0).get("attachments").split(java.util.regex.Pattern.quote("*FileDelimiter*")).length);
    }

    /** Mistakes: no photos, an empty e-mail, a bad e-mail; nothing is mailed. */
    @Test
    public void accidentMistakesAreRefused() throws Exception {
        login("5512345", "0501234567");
        open("accident");
        step("tap", "fragmentAccidentPicsTextView");
        step("tap", "fragmentAccidentProgress_button");
        assertShown("לא צורפו תמונות");
        step("tap", "button0");

        tapIn("fragmentAccidentTakeInsurancePic", "accidentItemCameraPic");
        step("type", "email_input ");
        step("tap", "fragmentAccidentProgress_button");
        assertShown("יש להזין כתובת דוא״ל לשליחה");
        step("tap", "button0");

        step("type", "email_input dana@");
        step("tap", "fragmentAccidentProgress_button");
        assertShown("כתובת הדוא״ל אינה תקינה");
        waitFor(2);
        assertTrue(server.mails().isEmpty());
    }

    /** The guide lists the lights; one opens in the pager, whose link leads to the service centres. */
    @Test
    public void warningLightsGuideOpensALightAndLeadsToServiceCentres() throws Exception {
        login("5512345", "0501234567");
        open("indicator_lights");
        assertShown("לחץ שמן");
        step("tap", "בדוק מנוע");
        assertShown("תקלה בניהול המנוע");
        step("tap", "למרכזי השירות");
        waitFor(3);
        assertTrue(shown() instanceof ServiceCentersFragment);
        assertShown("מרכז שירות תל אביב");
    }

    /** A parking spot is saved with floor, photo and comment, shown, shared, navigated to, edited and deleted. */
    @Test
    public void parkingSpotIsSavedShownEditedAndDeleted() throws Exception {
        login("5512345", "0501234567");
        open("my_parking");
        assertEquals("דיזנגוף 50, תל אביב", text("car_location_text_view"));
        step("tap", "previous_floor_image");
        step("tap", "previous_floor_image");
        step("tap", "take_picture_layout");
        step("type", "extra_comments_input ליד המעלית");
        step("tap", "save_button");
        waitFor(1);
        assertEquals("החניה נשמרה", ShadowToast.getTextOfLatestToast());
        ParkingSlotDatabase db = ParkingSlotDatabase.getDatabase(RuntimeEnvironment.getApplication());
        assertEquals("-2", db.parkingSlotModel().getParkingSlotById("5512345").getFloor());
        assertFalse(db.parkingSlotModel().getParkingSlotById("5512345").getPath().isEmpty());

        open("my_parking");
        step("tap", "last_parking_layout");
        assertTrue(shown() instanceof ParkingSlotDetailsFragment);
        assertEquals("דיזנגוף 50, תל אביב", text("parking_location_text_view"));
        assertTrue(text("parking_floor_text_view").contains("-2"));
        assertEquals("הערה: ליד המעלית", text("parking_comment_text_view"));
        step("tap", "share_image");
        assertTrue(lastSentOut().getStringExtra(Intent.EXTRA_TEXT).contains("ליד המעלית"));
        step("tap", "parking_location_text_view");
        assertEquals("google.navigation:q=32.0853,34.7818&mode=w", lastSentOut().getDataString());

        step("tap", "edit_image");
        step("type", "extra_comments_input ליד היציאה");
        step("tap", "save_button");
        waitFor(1);
        assertEquals("הערה: ליד היציאה", text("parking_comment_text_view"));
        assertEquals("ליד היציאה", db.parkingSlotModel().getParkingSlotById("5512345").getComment());

        step("tap", "delete_image");
        step("tap", "אישור");
        waitFor(1);
        assertNull(db.parkingSlotModel().getParkingSlotById("5512345"));
    }

    /** The 24/7 centre lists its services and calls the centre. */
    @Test
    public void helpCentreListsServicesAndCalls() throws Exception {
        login("5512345", "0501234567");
        step("tap", "bnb_247");
        waitFor(1);
        assertShown("שאלה טכנית");
        assertShown("תנאי השירות");
        step("tap", "save_button");
        assertEquals("tel:035550123", lastSentOut().getDataString());
    }

    /** The contact form mails the call centre; a careers question goes to the jobs address. */
    @Test
    public void contactFormMailsTheCentre() throws Exception {
        login("5512345", "0501234567");
        open("contact_us");
        step("type", "contact_subject_input שירות");
        step("type", "contact_content_input הרכב רועד בבלימה");
        step("tap", "send_application_button");
        waitFor(3);
        assertShown("הפנייה נשלחה בהצלחה");
        List<Map<String, String>> mails = mailsTo("moked@champion.example");
        assertEquals(1, mails.size());
        assertEquals("שירות", mails.get(0).get("subject"));
        assertEquals("dana@mail.example", mails.get(0).get("from"));
        assertEquals("הרכב רועד בבלימה", mails.get(0).get("body"));

        step("tap", "button0");
        open("contact_us");
        step("type", "contact_subject_input קריירה");
        step("type", "contact_content_input קורות חיים");
        step("tap", "send_application_button");
        waitFor(3);
        assertEquals("קריירה", mailsTo("jobs@champion.example").get(0).get("subject"));
    }

    /** Mistakes: no subject, an empty body; nothing is mailed. An untouched form is left without a question. */
    @Test
    public void contactMistakesAreRefused() throws Exception {
        login("5512345", "0501234567");
        open("contact_us");
        step("back", "");
        waitFor(1);
        assertNull(host.find("הפנייה לא נשלחה. לצאת בכל זאת?"));
        assertFalse(shown() instanceof ContactFragment);
        open("contact_us");
        step("type", "contact_content_input שאלה");
        step("tap", "send_application_button");
        assertShown("יש לבחור נושא פנייה");
        step("tap", "button0");
        step("type", "contact_subject_input כללי");
        step("type", "contact_content_input ");
        step("tap", "send_application_button");
        assertShown("יש לכתוב את תוכן הפנייה");
        waitFor(2);
        assertTrue(server.mails().isEmpty());
    }

    /** The installers from the CMS, nearest first, and a search. */
    @Test
    public void accessoryInstallersAreListedNearestFirstAndSearchable() throws Exception {
        login("5512345", "0501234567");
        // the phone stands in Beer Sheva, and the user let the app know where earlier
        Location beerSheva = new Location(LocationManager.GPS_PROVIDER);
        beerSheva.setLatitude(31.2518);
        beerSheva.setLongitude(34.7913);
        beerSheva.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(beerSheva);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        open("nav_accessory_installers");
        assertEquals("מולטימדיה דרום", text("singleServiceCenterNameTextView"));
        assertEquals("0.03 ממיקומך", text("singleServiceCenterDistanceTextView"));
        assertShown("אביזרי השרון");

        step("type", "fragTabShowroomSortEditText נתניה");
        assertEquals("אביזרי השרון", text("singleServiceCenterNameTextView"));
        assertNull(host.find("מולטימדיה דרום"));
    }

    /** An electric car's menu has the charging stations, which open the stations' map page. */
    @Test
    public void chargingStationsForAnElectricCar() throws Exception {
        login("6623456", "0547654321"); // the car has no e-mail yet: the app asks for one
        // the car's type is known from the second start on: the user starts the app again
        switchOff();
        newProcess();
        host.boot();
        for (int i = 0; i < 30 && host.find("Born 58 kWh") == null; i++) waitFor(1); // the car's details are in
        open("charging_stations");
        assertEquals("https://chargepoint.example", loaded(R.id.web_view_el));
        assertShown("carbook_button_layout"); // shown once the page has loaded
    }

    /** The guidance videos open their page. */
    @Test
    public void guidanceVideosOpenTheirPage() throws Exception {
        login("5512345", "0501234567");
        open("instruction_movies");
        assertEquals("https://videos.example/", loaded(R.id.webView));
        assertFalse(AlertHelper.getInstance().isHoldingView()); // the page loaded: its "loading" dialog is gone
    }

    /** Models and specs, articles, tips and buying insurance open their pages; a car that is not electric has no charging row. */
    @Test
    public void informationPagesOpenTheirPages() throws Exception {
        login("5512345", "0501234567");
        step("tap", "bnb_more");
        assertNull(host.find("charging_stations"));
        String[][] pages = {{"specs_models", "https://www.seat.co.il/models"}, {"articles", FlavorConsts.CHAMPION_REPORTS_URL},
                {"tips", FlavorConsts.CHAMPION_RECOMMENDATIONS_URL}, {"add_insurance", "https://insurance.example/"}};
        for (String[] page : pages) {
            open(page[0]);
            assertEquals(page[1], loaded(R.id.web_view));
            step("back", "");
        }
    }
}
