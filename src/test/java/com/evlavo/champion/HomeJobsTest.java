package com.evlavo.champion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.activities.MessagesFullscreenActivity;
import com.evlavo.champion.activities.SplashActivity;
import com.evlavo.champion.data.PicturePathEntity;
import com.evlavo.champion.database.PicturePathDatabase;
import com.evlavo.champion.fragments.CarDocumentsFragment;
import com.evlavo.champion.fragments.HistoryTreatmentFragment;
import com.evlavo.champion.fragments.MainFragment;
import com.evlavo.champion.fragments.MainFragmentSafety;
import com.evlavo.champion.fragments.MyCarFragment;
import com.evlavo.champion.fragments.MyDiscountsFragment;
import com.evlavo.champion.fragments.MyMessagesFragment;
import com.evlavo.champion.fragments.ReceiptFragment;
import com.evlavo.champion.services.DataFetcherSvc;
import com.evlavo.champion.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * The home screens, my car, messages and the background parts,
 * with the host's Play services map, as the start has it.
 */
@Config(shadows = ShadowMapView.class, instrumentedPackages = "com.google.android.gms.maps")
public class HomeJobsTest extends AppTest {

    private Fragment shown() {
        return host.top().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** A view of the screen's own part (the action bar may hold one with the same id). */
    private String inScreen(int id) {
        return ((TextView) shown().requireView().findViewById(id)).getText().toString();
    }

    private String text(String key) {
        TextView v = (TextView) host.find(key);
        assertNotNull("no view " + key + " on\n" + host.screen(), v);
        return v.getText().toString();
    }

    /** FCM hands a push with this message text to the app's push service (the host's "push", lines as \n). */
    private void push(String message) throws Exception {
        step("push", "message=\"" + message.replace("\n", "\\n") + "\"");
        waitFor(1);
    }

    /** The texts of a list's rows, as the user sees them scrolling through it. */
    @SuppressWarnings("unchecked")
    private static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder row = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(row, i);
            java.util.List<android.view.View> views = new java.util.ArrayList<>();
            Start.collect(row.itemView, views);
            for (android.view.View v : views) if (v instanceof TextView) out.append(((TextView) v).getText()).append(" | ");
            out.append('\n');
        }
        return out.toString();
    }

    /** The new home shows the safety report of the last 7 days, then of 30, and the car's place on the map. */
    @Test
    public void newHomeShowsSafetyReportForSevenOrThirtyDaysAndTheCarOnTheMap() throws Exception {
        ShadowMapView.calls.clear();
        login("5512345", "0501234567");
        waitFor(3);
        assertTrue(shown() instanceof MainFragmentSafety);
        assertEquals("86", text("ratingText"));
        assertEquals("184.5", text("km_driven"));
        assertEquals("18", text("km_avr"));
        assertEquals("דיזנגוף 50, תל אביב", text("tv_address"));
        assertTrue(ShadowMapView.calls.toString(),
                ShadowMapView.calls.stream().anyMatch(c -> c.startsWith("moveCamera") && c.contains("(32.0853,34.7818)")));

        step("tap", "more_info_tv");
        assertEquals("3", text("braking_count"));
        assertEquals("4", text("sharp_turn_count"));
        assertEquals("3", text("high_speed_count"));
        step("tap", "close_dialog_button");

        step("tap", "pseudo_dropbox");
        step("tap", "last_30_days");
        waitFor(2);
        assertEquals("412.5", text("km_driven"));
        assertEquals("15", text("km_avr"));
    }

    /**
     * An electric car with the diagnostic service is known as electric once its car details came
     * (the first login fetches them after home); from the next start the new home shows its battery.
     * The home is redrawn with the car's type at the car poll after the details came.
     */
    @Test
    public void newHomeShowsTheBatteryOfAnElectricCar() throws Exception {
        login("6623456", "0547654321");
        switchOff();
        newProcess();
        host.boot();
        waitFor(40); // the car's type comes with its details after the home is shown; the next car poll (30 s) redraws the home
        assertTrue(host.screen(), shown() instanceof MainFragmentSafety);
        assertEquals("54", text("batteryValueTxt"));
        assertEquals("210", text("estimateRange"));
    }

    /** The menu hides the location tile and brings the classic home, whose tiles open their screens. */
    @Test
    public void menuSwitchesHideTheLocationTileAndOpenTheClassicHome() throws Exception {
        login("5512345", "0501234567");
        step("tap", "bnb_more");
        step("tap", "my_car_location_switch");
        assertFalse(SharedPrefsUtil.getSavedBoolean("LOCATION_UI", true));
        step("tap", "my_safety_data");
        step("tap", "button0");
        waitFor(5);
        assertTrue(host.screen(), shown() instanceof MainFragment);
        assertTrue(SharedPrefsUtil.getSavedBoolean("useOldUi"));
        assertTrue(text("fragmentMainGreetTextView").endsWith("דנה"));
        assertTrue(text("fragmentMainSpinner").contains("55-123-45"));

        assertEquals(host.top().getString(R.string.my_messages), text("fragmentMainBtnCarLocTextView"));
        step("tap", "fragmentMainBtnCarLocImageView");
        waitFor(2);
        assertTrue(shown() instanceof MyMessagesFragment);
        step("back", "");
        step("tap", "fragmentMainBtnMyCarImageView");
        waitFor(2);
        assertTrue(shown() instanceof MyCarFragment);
    }

    /** The token FCM gave is registered with the push server for this phone, then messages are fetched. */
    @Test
    public void homeRegistersThePushTokenOnce() throws Exception {
        login("5512345", "0501234567"); // the phone's first start: FCM handed the app its token
        assertEquals(1, server.pushRegistrations().size());
        Map<String, String> reg = server.pushRegistrations().get(0);
        assertTrue(reg.get("token").startsWith("fcm-"));
        assertEquals("seat_5512345", reg.get("username"));
        assertEquals("a1b2c3d4e5f60718", reg.get("uuid"));
        assertTrue(SharedPrefsUtil.getSavedBoolean("firebasetokensent"));
        assertEquals("3", ((TextView) host.top().findViewById(R.id.message_count_text)).getText().toString());
    }

    /** My car shows the car details and the downloaded car image; history and benefits open from it. */
    @Test
    public void myCarShowsDetailsImageHistoryReceiptAndBenefits() throws Exception {
        login("5512345", "0501234567");
        step("tap", "bnb_car");
        waitFor(3);
        assertTrue(shown() instanceof MyCarFragment);
        String details = rows((RecyclerView) host.find("fragmentMyCarListview"));
        assertTrue(details, details.contains("01.04.26"));
        assertTrue(details, details.contains("15,230 ק״מ"));
        assertTrue(details, details.contains("אפור"));
        assertNotNull(((android.widget.ImageView) host.find("fragmentMyCarCarPic")).getDrawable());

        step("tap", "fragmentMyCarHistory");
        waitFor(2);
        assertTrue(shown() instanceof HistoryTreatmentFragment);
        step("tap", "main_layout");
        step("tap", "service_show_hesh");
        waitFor(2);
        assertTrue(shown() instanceof ReceiptFragment);
        String lines = rows((RecyclerView) shown().requireView().findViewById(R.id.recycler_view));
        assertTrue(lines, lines.contains("החלפת שמן ומסנן"));
        step("back", "");
        waitFor(1);
        step("back", "");
        waitFor(1);
        step("tap", "fragmentMyCarGifts");
        waitFor(2);
        assertTrue(shown() instanceof MyDiscountsFragment);
        assertEquals("10% הנחה על אביזרים", text("discount_text"));
    }

    /** A history the server refuses ends the wait with an error; the fetcher stops itself when asked to. */
    @Test
    public void refusedHistoryIsShownAndTheFetcherStopsWhenAsked() throws Exception {
        login("5512345", "0501234567");
        step("tap", "bnb_car");
        waitFor(3);
        SharedPrefsUtil.saveString("licensePlate", "9999999");
        step("tap", "fragmentMyCarHistory");
        waitFor(2);
        assertTrue(shown() instanceof HistoryTreatmentFragment);
        assertNotNull("no error on\n" + host.screen(), host.find("שגיאת רשת"));

        DataFetcherSvc.stop(RuntimeEnvironment.getApplication());
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        DataFetcherSvc fetcher = Robolectric.buildService(DataFetcherSvc.class, stop).create().get();
        assertEquals(Service.START_NOT_STICKY, fetcher.onStartCommand(stop, 0, 1));
        assertTrue(shadowOf(fetcher).isStoppedBySelf());
    }

    /** A driver-licence photo taken on the documents screen is kept in Room when saved, and can be shared. */
    @Test
    public void carDocumentPhotoIsKeptAndShared() throws Exception {
        login("5512345", "0501234567");
        step("tap", "bnb_car");
        waitFor(3);
        step("tap", "car_documents_text_view");
        waitFor(2);
        assertTrue(shown() instanceof CarDocumentsFragment);
        step("tap", "background_image");
        step("tap", host.top().getString(R.string.take_picture));
        waitFor(1);
        step("tap", "save_button");
        waitFor(2);
        java.util.List<PicturePathEntity> kept = java.util.concurrent.CompletableFuture.supplyAsync(() -> PicturePathDatabase.getDatabase(RuntimeEnvironment.getApplication())
                .picturePathModel().getPathsListByType(PicturePathEntity.PictureType.DriverLicense.ordinal())).get();
        assertTrue(kept.stream().anyMatch(e -> e.getIndex() == 0 && e.getPath() != null && new java.io.File(e.getPath()).length() > 0));

        step("tap", "car_documents_text_view");
        waitFor(2);
        step("tap", "settings_image");
        step("tap", host.top().getString(R.string.share));
        waitFor(1);
        assertTrue(host.sentOut.toString(), host.sentOut.stream().anyMatch(i -> Intent.ACTION_CHOOSER.equals(i.getAction()) || Intent.ACTION_SEND.equals(i.getAction())));
    }

    /** The inbox lists the messages; one opens full screen and is marked read on the server; a swipe deletes one; a link in one opens its screen. */
    @Test
    public void messagesOpenFullScreenAreMarkedReadAndDeleted() throws Exception {
        login("5512345", "0501234567");
        step("tap", "messages_icon_layout");
        waitFor(2);
        assertTrue(shown() instanceof MyMessagesFragment);
        assertEquals(3, ((RecyclerView) host.find("recycler_view")).getAdapter().getItemCount());

        step("tap", "סרטון הדרכה");
        waitFor(2);
        assertTrue(host.top() instanceof MessagesFullscreenActivity);
        assertEquals("סרטון הדרכה", text("portraitActivityTitleText"));
        assertTrue(server.readMessages("a1b2c3d4e5f60718").contains(2L));
        step("back", "");
        waitFor(1);
        assertEquals("2", inScreen(R.id.message_count_text));

        // a link inside a message opens its screen
        step("tap", "מבצע חורף");
        waitFor(2);
        step("tap", "להטבות שלי");
        waitFor(2);
        assertTrue(host.screen(), shown() instanceof MyDiscountsFragment);
        step("back", "");
        waitFor(1);
        step("tap", "ברוכים הבאים"); // a text message: no buttons
        waitFor(2);
        assertEquals("ברוכים הבאים לאפליקציה", text("portraitActivityUpperText").trim());
        assertNull(host.find("btn_left"));
        assertNull(host.find("btn_right"));
        step("back", "");
        waitFor(1);

        step("tap", "delete_image");
        waitFor(1);
        assertEquals(2, ((RecyclerView) host.find("recycler_view")).getAdapter().getItemCount());
    }

    /** A picture that arrives damaged (its MD5 differs from the message's) is not kept, so its message stays out of the inbox. */
    @Test
    public void messageMediaThatFailsItsMd5IsNotKept() throws Exception {
        server.damageDownloads("msg-picture.png", true);
        try {
            login("5512345", "0501234567");
            step("tap", "messages_icon_layout");
            waitFor(2);
            assertEquals(2, ((RecyclerView) host.find("recycler_view")).getAdapter().getItemCount());
            assertNull(host.find("מבצע חורף"));
        } finally {
            server.damageDownloads("msg-picture.png", false);
        }
    }

    /** A push while the app is open fetches messages and engine alerts; with the app away it posts a notification that opens the splash. */
    @Test
    public void pushFetchesWhileOpenAndNotifiesOtherwise() throws Exception {
        login("5512345", "0501234567");
        push("5512345\nנורית מנוע\nנדלקה נורית");
        waitFor(2);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());

        MainActivity.active = false;
        push("הודעה חדשה");
        assertEquals(1, shadowOf(nm).size());
        android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** While the new home is shown the car is polled every 30 s, so the map follows the car. */
    @Test
    public void newHomeFollowsTheCarEveryThirtySeconds() throws Exception {
        login("5512345", "0501234567");
        server.moveCar("5512345", "32.1000", "34.8000", "הרצל 1, רמת גן");
        ShadowMapView.calls.clear();
        waitFor(31);
        assertEquals("הרצל 1, רמת גן", text("tv_address"));
        assertTrue(ShadowMapView.calls.toString(), ShadowMapView.calls.stream().anyMatch(c -> c.contains("(32.1,34.8)")));
    }
}
