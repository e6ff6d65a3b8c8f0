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
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.champion.fragments.AppointmentInvitationFragment;
import com.evlavo.champion.fragments.AppointmentListFragment;
import com.evlavo.champion.fragments.SlotSelectionFragment;
import com.evlavo.champion.utils.SharedPrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Driver details, additional drivers, service centres and showrooms, service appointments,
 * each from the screen the user reaches it by. Car 5512345: main driver 0501234567, other
 * driver 0521112233.
 */
@Config(qualifiers = "w360dp-h780dp", shadows = {ShadowMapView.class, ShadowLocationServices.class},
        instrumentedPackages = {"com.google.android.gms.maps", "com.google.android.gms.location"})
public class DriversAndServiceJobsTest extends AppTest {

    // Computed once when the class loads, as eight digits of year, month and day, which is the
    // date field of the server's booked-slot strings.
    static final String TOMORROW = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);

    /** Each test starts from the seed. */
    @Before
    public void freshServer() throws Exception {
        // The old server is stopped before a new one starts on a free port (0), and the property
        // is set again because the new server has a different URL.
        server.stop();
        server = StandInServer.start(0);
        System.setProperty("standin.url", server.url());
    }

    @Test
    public void driverDetailsShowTheDriversSendAChangedEmailAndTakeAPhoto() throws Exception {
        login("5512345", "0501234567");
        menu("personal_details");
        assertEquals("דנה לוי", text("fragDriverDetailsNameTextView"));
        assertEquals("יוסי כהן", text(host.find("driver_name_text@0521112233")));
        // The mail field is an included layout whose inner text view reuses the id
        // FragLoginEditSomeNumber, so the value is read from inside that layout.
        assertEquals("dana@mail.example", ((TextView) host.find("fragDriverDetailsEditMailLayout").findViewById(R.id.FragLoginEditSomeNumber)).getText().toString());

        step("type", "fragDriverDetailsEditMailLayout dana.levi@mail.example");
        step("tap", "fragmentDriverDetailsBtnEditClicakbleZone");
        waitFor(1);
        assertNotNull(host.find("פרטי הנהג עודכנו"));
        assertEquals("dana.levi@mail.example", server.email("5512345"));
        step("tap", "אישור");

        menu("personal_details");
        step("type", "fragDriverDetailsEditMailLayout dana@mail.example");
        // The socket takes a free port and is closed at the end of the try block, so the URL
        // points at a port nothing listens on and the update request cannot connect; the real URL
        // is restored before the assertions so that later steps reach the server again.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("standin.url", "http://localhost:" + closed.getLocalPort());
        }
        step("tap", "fragmentDriverDetailsBtnEditClicakbleZone");
        waitFor(1);
        System.setProperty("standin.url", server.url());
        assertNotNull(host.find("עדכון פרטי הנהג נכשל"));
        assertNull(host.find("פרטי הנהג עודכנו"));
        step("tap", "אישור");

        menu("personal_details");
        step("tap", "fragmentDriverDetailsImageViewPortrait");
        // Before a custom picture is chosen, the portrait's menu offers no delete option; after a
        // picture is taken from the gallery, custom_userpic is saved as true and the option
        // appears.
        assertNull(host.find("מחק תמונה"));
        step("tap", "גלריה");
        waitFor(1);
        assertTrue(SharedPrefsUtil.getSavedBoolean("custom_userpic"));
        step("tap", "fragmentDriverDetailsImageViewPortrait");
        assertNotNull(host.find("מחק תמונה"));
    }

    @Test
    public void mainDriverAddsAndDeletesAnAdditionalDriver() throws Exception {
        login("5512345", "0501234567");
        menu("personal_details");
        step("tap", "fragDriverDetailsEditPlusTextView");
        // The phone is typed as seven digits without its prefix; the assertions below expect the
        // server to hold it with "050" in front.
        fillDriver("אבי", "לוי", "7654321", "123456782", "avi@mail.example");
        step("tap", "button_with_progress_bar");
        waitFor(3);
        assertNotNull(host.find("הנהג נוסף בהצלחה"));
        assertTrue(server.driverPhones("5512345").contains("0507654321"));
        assertTrue(server.alertUsers("5512345").toString().contains("0507654321"));
        step("tap", "אישור");
        waitFor(1);
        assertNotNull(host.find("driver_name_text@0507654321"));

        step("tap", "delete_image@0521112233");
        assertNotNull(host.find("למחוק את הנהג יוסי כהן?"));
        step("tap", "אישור");
        waitFor(3);
        assertFalse(server.driverPhones("5512345").contains("0521112233"));
        assertFalse(server.alertUsers("5512345").toString().contains("0521112233"));
        assertNull(host.find("0521112233"));
    }

    @Test
    public void addDriverRefusesWhatFailsItsChecks() throws Exception {
        login("5512345", "0501234567");
        menu("personal_details");
        step("tap", "fragDriverDetailsEditPlusTextView");
        // Each row holds first name, last name, phone, id, mail and the expected message, and
        // changes one field from the valid set used above: a one-letter first name, a six-digit
        // phone, a mail with no dot after the at sign, and an id whose last digit differs from the
        // accepted 123456782.
        String[][] mistakes = {
                {"א", "לוי", "7654321", "123456782", "avi@mail.example", "יש להזין שם פרטי"},
                {"אבי", "לוי", "765432", "123456782", "avi@mail.example", "מספר הטלפון אינו תקין"},
                {"אבי", "לוי", "7654321", "123456782", "avi@mail", "יש למלא את כל הטופס"},
                {"אבי", "לוי", "7654321", "123456789", "avi@mail.example", "יש למלא את כל הטופס"}};
        for (String[] m : mistakes) {
            fillDriver(m[0], m[1], m[2], m[3], m[4]);
            step("tap", "button_with_progress_bar");
            waitFor(1);
            // The expected message doubles as the assertion message, so a failure names the case
            // that was not refused.
            assertNotNull(m[5], host.find(m[5]));
            step("tap", "אישור");
        }
        // After all four refusals the server still holds exactly the two seeded drivers, in seed
        // order.
        assertEquals(List.of("0501234567", "0521112233"), server.driverPhones("5512345"));
    }

    @Test
    public void anotherDriverCannotChangeDriversOrTheFavouriteCentre() throws Exception {
        login("5512345", "0521112233"); // not the main driver: the classic home
        step("tap", "fragmentMainBtnMyCarImageViewUserPic");
        waitFor(2);
        step("tap", "fragDriverDetailsEditPlusTextView");
        assertNotNull(host.find("רק הנהג הראשי יכול לבצע פעולה זו"));
        step("tap", "אישור");
        // Deleting the main driver is refused for a driver who is not the main driver.
        step("tap", "delete_image@0501234567");
        assertNotNull(host.find("לא ניתן למחוק את הנהג"));
        step("tap", "אישור");

        step("back", "");
        step("tap", "fragmentMainBtnServiceImageView");
        waitFor(4);
        // The search leaves one centre, so the favourite check box found next belongs to that row;
        // the favourite stays 101, the seeded one.
        step("type", "fragTabShowroomSortEditText חיפה");
        step("tap", "favorite_check_box");
        assertNotNull(host.find("רק הנהג הראשי יכול לבחור מרכז שירות"));
        assertEquals(List.of("0501234567", "0521112233"), server.driverPhones("5512345"));
        assertEquals("101", server.favourite("5512345").get("ServiceSnifId"));
    }

    @Test
    public void serviceCentresAndShowroomsByDistanceSearchContactAndFavourite() throws Exception {
        login("5512345", "0501234567");
        // A GPS fix in Jerusalem with a current timestamp, plus fine and coarse location
        // permissions, is set before the list opens so that the centres can be ordered by distance
        // from it.
        Location jerusalem = new Location(LocationManager.GPS_PROVIDER);
        jerusalem.setLatitude(31.7683);
        jerusalem.setLongitude(35.2137);
        jerusalem.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(jerusalem);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        menu("service_centers");
        waitFor(4);
        // the favourite first, then nearest first
        assertEquals(List.of("מרכז שירות תל אביב", "מרכז שירות ירושלים", "מרכז שירות חיפה"), rows(0, R.id.singleServiceCenterNameTextView));
        // The distance is shown with two decimals and then a space, so only the number's start is
        // compared.
        assertTrue(text(host.find("singleServiceCenterDistanceTextView@מרכז שירות ירושלים")).startsWith("2.29 "));
        step("tap", "singleServiceCenterQueueTextView@מרכז שירות ירושלים");
        assertNotNull(host.find("אין כתובת דוא״ל לסוכנות זו"));
        step("tap", "אישור");
        assertEquals(List.of("אולם תצוגה רמת גן"), rows(1, R.id.singleShowroomNameTextView));

        // The search box filters the list: text matching no centre empties it, and the Haifa text
        // leaves one row.
        step("type", "fragTabShowroomSortEditText zzz");
        assertEquals(List.of(), rows(0, R.id.singleServiceCenterNameTextView));
        step("type", "fragTabShowroomSortEditText חיפה");
        assertEquals(List.of("מרכז שירות חיפה"), rows(0, R.id.singleServiceCenterNameTextView));

        // Each tap sends out an intent, which the host records in order, so indexes 0 to 2 hold
        // the dial, navigation and web-page intents; this relies on nothing having been sent
        // earlier in this test.
        step("tap", "singleServiceCenterPhoneTextView");
        step("tap", "singleServiceCenterWazeTextView");
        step("tap", "singleServiceCenterAddressTextView");
        assertEquals("tel:045550222", host.sentOut.get(0).getDataString());
        assertTrue(host.sentOut.get(1).getDataString(), host.sentOut.get(1).getDataString().contains("32.7925"));
        assertEquals(Intent.ACTION_VIEW, host.sentOut.get(2).getAction());
        assertEquals("https://www.vendor.example/hfa", host.sentOut.get(2).getDataString());

        // For the main driver, the check box asks for confirmation first, and only after yes does
        // the server's favourite become 102.
        step("tap", "favorite_check_box");
        assertNotNull(host.find("לשנות את מרכז השירות המועדף למרכז שירות חיפה?"));
        step("tap", "כן");
        waitFor(4);
        assertEquals("102", server.favourite("5512345").get("ServiceSnifId"));
    }

    @Test
    public void bookAnAppointmentFromTheInvitationForm() throws Exception {
        login("5512345", "0501234567");
        book("08:00 - 08:30");
        assertNotNull(host.find("התור נקבע בהצלחה"));
        // The booked slot is recorded as centre id, date, start time as six digits and a last
        // field as the server writes it, e.g. "101 " + TOMORROW + " 080000 11".
        assertEquals(List.of("101 " + TOMORROW + " 080000 11"), server.bookedSlots("5512345"));
        assertTrue(server.sms().toString().contains("נקבע לך תור לרכב סיאט במרכז שירות תל אביב"));

        step("tap", "לתורים שלי");
        waitFor(3);
        assertTrue(host.top().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AppointmentListFragment);
        assertEquals("08:00", text("textViewTime1"));
        step("tap", "imageViewEdit");
        waitFor(3);
        step("tap", "progress_button");
        waitFor(3);
        // The slot dialog shows dates as dd.MM.yyyy, unlike the server's eight-digit form.
        String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        List<String> offered = read((RecyclerView) host.find("recyclerViewSlotDialog"), R.id.textViewDate, R.id.textViewFromTime);
        assertFalse(offered.toString(), offered.contains(tomorrow + " 08:00 - 08:30")); // booked: no longer offered
        assertTrue(offered.toString(), offered.contains(tomorrow + " 08:30 - 09:00"));
    }

    @Test
    public void appointmentsListEditsAndCancels() throws Exception {
        login("5512345", "0501234567");
        book("10:00 - 10:30"); // the day after tomorrow (the server writes 10:00 as 100000)
        step("tap", "לתורים שלי");
        waitFor(3);
        step("tap", "imageViewEdit");
        waitFor(3);
        assertEquals("10:00", Start.firstOf(host.find("hour_input"), TextView.class).getText().toString()); // the appointment's hour
        step("tap", "progress_button");
        waitFor(3);
        step("tap", "12:30 - 13:00");
        step("tap", "progress_button");
        waitFor(3);
        // After the edit the server holds one booking, at 12:30 three days from today, so
        // rescheduling replaced the appointment instead of adding a second one.
        assertEquals(List.of("101 " + LocalDate.now().plusDays(3).format(DateTimeFormatter.BASIC_ISO_DATE) + " 123000 11"), server.bookedSlots("5512345"));

        step("tap", "לתורים שלי");
        waitFor(3);
        assertEquals("12:30", text("textViewTime1"));
        step("tap", "imageViewDelete");
        step("tap", "בטל תור");
        waitFor(3);
        // Cancelling removes the booking from the server and the time row from the list.
        assertEquals(List.of(), server.bookedSlots("5512345"));
        assertNull(host.find("textViewTime1"));
    }

    @Test
    public void invitationFormAndSlotsRefuseWhatIsMissing() throws Exception {
        login("5512345", "0501234567");
        step("tap", "bnb_appointment");
        waitFor(4);
        // Choosing an hour before a date is refused.
        step("tap", "hour_input");
        step("tap", "אישור");
        assertNotNull(host.find("יש לבחור תאריך קודם"));
        step("tap", "אישור");

        // Both pickers are accepted with their defaults; a missing comment is refused next, then a
        // five-digit phone, while seven digits pass.
        step("tap", "date_input");
        step("tap", "אישור");
        step("tap", "hour_input");
        step("tap", "אישור");
        step("type", "service_input כללי");
        step("tap", "progress_button");
        assertNotNull(host.find("יש להזין הערה"));
        step("tap", "אישור");
        step("type", "comments_input רעש בבלמים");
        step("type", "phone_number_input 12345");
        step("tap", "progress_button");
        assertNotNull(host.find("יש להזין מספר טלפון תקין"));
        step("tap", "אישור");

        step("type", "phone_number_input 1234567");
        step("tap", "progress_button");
        waitFor(3);
        // Tapping continue on the slot screen with no slot chosen keeps the app on
        // SlotSelectionFragment and books nothing.
        step("tap", "progress_button"); // no slot chosen yet
        waitFor(2);
        assertTrue(host.top().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SlotSelectionFragment);
        assertEquals(List.of(), server.bookedSlots("5512345"));
    }

    /** What the app still has under way ends within the test that started it. */
    @After
    public void settle() {
        // Three seconds for requests still under way, so their callbacks do not land in the next
        // test.
        waitFor(3);
    }

    /** From home: the bottom bar's appointment button, the form's defaults (today, 08:00), a periodic service, the given slot. */
    void book(String slot) throws Exception {
        step("tap", "bnb_appointment");
        waitFor(4);
        assertTrue(host.top().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AppointmentInvitationFragment);
        step("tap", "date_input");
        step("tap", "אישור");
        step("tap", "hour_input");
        step("tap", "אישור");
        step("type", "service_input טיפול תקופתי");
        step("tap", "progress_button");
        waitFor(3);
        // The slot is tapped by its shown label, e.g. "08:00 - 08:30", then confirmed.
        step("tap", slot);
        step("tap", "progress_button");
        waitFor(3);
    }

    // Opens the bottom bar's more menu, taps the row with that id and gives the screen two seconds
    // to open.
    void menu(String row) throws Exception {
        step("tap", "bnb_more");
        step("tap", row);
        waitFor(2);
    }

    void fillDriver(String first, String last, String phone, String id, String mail) throws Exception {
        step("type", "private_name_input " + first);
        step("type", "family_name_input " + last);
        step("type", "phone_number_input " + phone);
        step("type", "driver_id_input " + id);
        step("type", "driver_email_input " + mail);
    }

    // Throws if no view matches the id, or if the view matched is not a TextView.
    String text(String id) {
        return text(host.find(id));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** What the user reads scrolling down the list of the tab (0 service centres, 1 showrooms): each row's view with the id. */
    List<String> rows(int tab, int id) {
        // The pager's children are the tab pages, each holding a RecyclerView with the same id, so
        // the tab is found by its adapter's class name and not by child order; returns null if no
        // page has a matching adapter.
        android.view.ViewGroup pager = (android.view.ViewGroup) host.find("fragmentServiceCentersViewPager");
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.fragTabShowroomRecyclerView);
            if (list.getAdapter() != null && list.getAdapter().getClass().getSimpleName().startsWith(tab == 0 ? "ServiceCenter" : "Showroom"))
                return read(list, id);
        }
        return null;
    }

    /** What the user reads scrolling down the list: each row's views with the ids, joined (rows without them left out). */
    static List<String> read(RecyclerView list, int... ids) {
        List<String> out = new ArrayList<>();
        // Rows are laid out only when scrolled to, so each position is scrolled to and the main
        // looper idled before its view is read.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            List<String> texts = new ArrayList<>();
            for (int id : ids) if (row != null && row.findViewById(id) != null) texts.add(text(row.findViewById(id)));
            // A row becomes one string only if it has every id, joined by spaces, e.g. date and
            // hour give "dd.MM.yyyy 08:30 - 09:00".
            if (texts.size() == ids.length) out.add(String.join(" ", texts));
        }
        // Scrolls back to the top and lays it out, so that later lookups see the first rows again.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }
}
