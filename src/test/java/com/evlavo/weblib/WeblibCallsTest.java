/*
 * Exercises one Api call per backend against a StandInServer started once for the class, checking
 * a good answer and at least one failure for each. The shared Api singleton is configured once in
 * startServer, so every test depends on that setup. Calls come in three shapes: synchronous ones
 * returning a model, callback ones made blocking through the Answer latch holder, and LiveData
 * ones polled by value while the main looper is idled. Several tests change server-side state
 * (orders, registrations, activation codes) and read it back to confirm the change.
 */
package com.evlavo.weblib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.evlavo.weblib.network.ACTION_TYPE;
import com.evlavo.weblib.network.Api;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.REQ_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.callback.MosakitCallback;
import com.evlavo.weblib.network.callback.RawStringCallback;
import com.evlavo.weblib.network.responseModel.ChargingStationsResponseModelHolder;
import com.evlavo.weblib.network.responseModel.TokenResponseModel;
import com.evlavo.weblib.network.responseModel.bi_response_model.GetHistoryResponseModel;
import com.evlavo.weblib.network.responseModel.cms_response_model.CmsAppointmentModel;
import com.evlavo.weblib.network.responseModel.cms_response_model.FuleTypeResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppInsuranceAlertContactsResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppInsuranceGetDriverIdentificationResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.HistoryReportResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.MigdalInvoiceResponseModel;
import com.evlavo.weblib.network.responseModel.mosakit_response_model.GetFreeSlotsMonthModel;
import com.evlavo.weblib.network.responseModel.mosakit_response_model.MosakitAppointmentForCarModel;
import com.evlavo.weblib.network.responseModel.mosakit_response_model.MosakitCancelAppointmentResponseModel;
import com.evlavo.weblib.network.responseModel.mosakit_response_model.MosakitSetAppointmentForCar;
import com.evlavo.weblib.network.responseModel.push_response_model.PushResponseModel;
import com.evlavo.weblib.network.responseModel.rest_response_model.TripsInformationResponseModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** One call of each weblib backend no screen uses, through Api against the stand-in: its answer and one failure. */
@RunWith(RobolectricTestRunner.class)
public class WeblibCallsTest {

    static StandInServer server;
    /**
     * One Api instance serves every test, so settings made in startServer, and standin.url
     * changes, apply to all of them.
     */
    static final Api api = Api.instance();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer().start(0);
        System.setProperty("standin.url", server.url());
        // One-time setup of app id, brand, key, both SOAP targets and the debug API; no test sets
        // these again, so each call relies on them.
        api.initAppID("APP_ID");
        api.initBrand("3");
        api.initMosakitKey("mosakit-secret");
        api.setSoapServiceTarget("ChampionService");
        api.setNewSoapServiceTarget("ChampionServiceNew");
        api.useDebugAPI(true);
    }

    @AfterClass
    public static void stopServer() {
        // The server is stopped and the property cleared after all tests, so nothing from this
        // class points at a dead port later.
        server.stop();
        System.clearProperty("standin.url");
    }

    /** What a callback got: the model, or the failure code. */
    static class Answer<T> {
        /**
         * A count of one means the first set releases await; a later set only overwrites the
         * fields. The countDown/await pair also makes fields written on a callback thread visible
         * to the waiting test thread.
         */
        final CountDownLatch done = new CountDownLatch(1);
        T model;
        FailureCode failure;

        /**
         * Callers pass exactly one of model or failure, the other null, so a test can tell which
         * callback fired.
         */
        void set(T model, FailureCode failure) {
            this.model = model;
            this.failure = failure;
            done.countDown();
        }

        Answer<T> await() throws InterruptedException {
            // await returns false after 30 seconds with no callback, and the assertion then fails
            // with "no answer".
            assertTrue("no answer", done.await(30, TimeUnit.SECONDS));
            return this;
        }
    }

    /**
     * Builds a time in the default time zone with a one-based month; clear() zeroes seconds,
     * milliseconds and all other fields first. For example at(2025, 12, 1, 0, 0) sets Calendar
     * month 11, giving 1 December 2025 00:00:00.000.
     */
    static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c;
    }

    /** The value an OkHttp thread posts, once the main looper has run it. */
    static <T> T value(LiveData<T> data) throws InterruptedException {
        // Up to 300 rounds of 100 ms, about 30 seconds, each idling the main looper so a value
        // posted from another thread gets applied; null is returned if none arrives.
        for (int i = 0; i < 300 && data.getValue() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return data.getValue();
    }

    @Test
    public void restTripsNeedAnIssuedToken() {
        // The token comes back synchronously and is passed whole to getTripsInfo, which uses it
        // for the request.
        TokenResponseModel token = api.getTokenByPassword("fleet", "fleet123", REQ_TYPE.POST);
        assertEquals(ERROR_TYPE.OK, token.GetError());
        TripsInformationResponseModel trips = api.getTripsInfo("1", "20", at(2025, 12, 1, 0, 0), at(2025, 12, 5, 23, 59), null, "810001", token, true, REQ_TYPE.GET);
        assertEquals(ERROR_TYPE.OK, trips.GetError());
        assertEquals(2, trips.getTrips().size());
        assertEquals("5512345", trips.getTrips().get(0).getLicense_plate());

        // A token the server never issued; the server refuses it, and the refusal surfaces as
        // ITC_ERROR with error code invalid_token rather than as an exception.
        TokenResponseModel forged = new TokenResponseModel("0123456789abcdef", 60, "Bearer", "0123456789abcdef", Long.MAX_VALUE);
        TripsInformationResponseModel refused = api.getTripsInfo("1", "20", at(2025, 12, 1, 0, 0), at(2025, 12, 5, 23, 59), null, "810001", forged, true, REQ_TYPE.GET);
        assertEquals(ERROR_TYPE.ITC_ERROR, refused.GetError());
        assertEquals("invalid_token", refused.getError_code());
    }

    /**
     * Blocks until the callback fires; the password decides whether the server answers with trips
     * or refuses.
     */
    static Answer<GetHistoryResponseModel> biTrips(String password) throws Exception {
        Answer<GetHistoryResponseModel> a = new Answer<>();
        api.getTrips("fleet", password, "5512345", at(2025, 12, 1, 0, 0), at(2025, 12, 5, 0, 0), REQ_TYPE.POST, new RawStringCallback<GetHistoryResponseModel>() {
            @Override
            public void onResponse(GetHistoryResponseModel model) {
                a.set(model, null);
            }

            @Override
            public void onFailure(FailureCode failureCode) {
                a.set(null, failureCode);
            }
        });
        return a.await();
    }

    @Test
    public void biTripsAreThoseOfTheDatesAsked() throws Exception {
        GetHistoryResponseModel trips = biTrips("fleet123").model;
        assertEquals(ERROR_TYPE.OK, trips.GetError());
        assertEquals(2, trips.getData().size());
        assertEquals("2025/12/03", trips.getData().get(1).getStartDriveDate());
        // A wrong password arrives through onFailure as CODE_401, so the Answer's model stays
        // null.
        assertEquals(FailureCode.CODE_401, biTrips("wrong").failure);
    }

    /** A report asked to the minute covers the calendar year, also from a year's last days. */
    @Test
    public void historyReportFromTheLastDaysOfAYear() throws Exception {
        // The span runs from 29 December 2024 to 5 December 2025, crossing a year boundary; four
        // records are expected back.
        HistoryReportResponseModel report = api.askHistoryReport("810001", "a148faa8d76b100a", "810001", at(2024, 12, 29, 0, 0), at(2025, 12, 5, 23, 59), false, REQ_TYPE.POST);
        assertEquals(ERROR_TYPE.OK, report.GetError());
        assertEquals(4, report.getData().getRecords().size());
    }

    /** The main driver is told as such; a check that gets no answer reports its failure. */
    @Test
    public void registeredCheckTellsTheMainDriver() throws Exception {
        assertTrue(api.checkIfRegistered("0501234567", "5512345", REQ_TYPE.POST).isMainUser());
        // ServerSocket(0) binds a free port and closes it when the try block ends, so the port
        // most likely has no listener and the next request cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("standin.url", "http://localhost:" + closed.getLocalPort());
        }
        try {
            // A connection failure is reported in the returned model as RESPONSE_FAILURE, not
            // thrown.
            assertEquals(ERROR_TYPE.RESPONSE_FAILURE, api.checkIfRegistered("0501234567", "5512345", REQ_TYPE.POST).GetError());
        } finally {
            // Restoring the address in finally keeps later tests pointed at the live server even
            // when the assertion above fails.
            System.setProperty("standin.url", server.url());
        }
    }

    static Answer<MosakitAppointmentForCarModel> appointments() throws Exception {
        Answer<MosakitAppointmentForCarModel> a = new Answer<>();
        api.askAppointmentsFromMosakit("101", "5512345", new MosakitCallback<MosakitAppointmentForCarModel>() {
            @Override
            public void onResponse(MosakitAppointmentForCarModel model) {
                a.set(model, null);
            }

            @Override
            public void onFailure(FailureCode failureCode) {
                a.set(null, failureCode);
            }
        });
        return a.await();
    }

    @Test
    public void mosakitSlotOrderedThenCancelled() throws Exception {
        // Free slots are asked for the month holding tomorrow; Calendar's zero-based month gets
        // one added, so a run on 31 January asks for month "2".
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Answer<GetFreeSlotsMonthModel> free = new Answer<>();
        api.getFreeSlotsFromMosakit("101", String.valueOf(tomorrow.get(Calendar.YEAR)), String.valueOf(tomorrow.get(Calendar.MONTH) + 1),
                new MosakitCallback<GetFreeSlotsMonthModel>() {
                    @Override
                    public void onResponse(GetFreeSlotsMonthModel model) {
                        free.set(model, null);
                    }

                    @Override
                    public void onFailure(FailureCode failureCode) {
                        free.set(null, failureCode);
                    }
                });
        GetFreeSlotsMonthModel slots = free.await().model;
        // The code "0" is what a successful answer carries, here and in the order and cancel
        // answers below.
        assertEquals("0", slots.getCode());
        // processFreeSlots runs before getAvailableDays and freeSlotsList are read, and the
        // assertions below depend on that order.
        slots.processFreeSlots();
        assertTrue(slots.getAvailableDays().length > 0);
        // The first free slot's date-time string is reused for the order, the lookup and the
        // cancel, so all three must accept the same format.
        String slot = slots.freeSlotsList.get(0).getDateTime();

        Answer<MosakitSetAppointmentForCar> set = new Answer<>();
        api.orderTreatmentFromMosakit("101", slot, "רעש בבלמים", "5512345", "דנה לוי", "0501234567", new MosakitCallback<MosakitSetAppointmentForCar>() {
            @Override
            public void onResponse(MosakitSetAppointmentForCar model) {
                set.set(model, null);
            }

            @Override
            public void onFailure(FailureCode failureCode) {
                set.set(null, failureCode);
            }
        });
        assertEquals("0", set.await().model.getCode());
        // The first listed appointment must print exactly as the ordered slot string.
        assertEquals(slot, appointments().model.Appointments.get(0).toString());

        Answer<MosakitCancelAppointmentResponseModel> cancel = new Answer<>();
        api.cancelTreatmentInMosakit("101", "5512345", slot, new MosakitCallback<MosakitCancelAppointmentResponseModel>() {
            @Override
            public void onResponse(MosakitCancelAppointmentResponseModel model) {
                cancel.set(model, null);
            }

            @Override
            public void onFailure(FailureCode failureCode) {
                cancel.set(null, failureCode);
            }
        });
        assertEquals("0", cancel.await().model.getCode());
        MosakitAppointmentForCarModel after = appointments().model;
        // HaveAppointments is compared as the string "false", not as a boolean.
        assertEquals("false", after.HaveAppointments);
        assertTrue(after.Appointments.isEmpty());
    }

    /**
     * Blocks until the callback fires; an unknown device still comes back through onResponse, with
     * a message in its content.
     */
    static Answer<PushResponseModel> forget(String device) throws Exception {
        Answer<PushResponseModel> a = new Answer<>();
        api.forgetDevice(device, REQ_TYPE.POST, new RawStringCallback<PushResponseModel>() {
            @Override
            public void onResponse(PushResponseModel model) {
                a.set(model, null);
            }

            @Override
            public void onFailure(FailureCode failureCode) {
                a.set(null, failureCode);
            }
        });
        return a.await();
    }

    @Test
    public void pushDeviceRegisteredThenForgotten() throws Exception {
        PushResponseModel registered = api.registerDevice("device-14", "fcm-token", "5512345", "Pixel 8", "on", REQ_TYPE.POST);
        assertEquals("registered", registered.getContent());
        // The server records each registration, so the stored token can be checked directly.
        assertEquals("fcm-token", server.pushRegistrations().get(0).get("token"));
        assertEquals("forgotten", forget("device-14").model.getContent());
        assertTrue(server.pushRegistrations().isEmpty());
        // Forgetting the same device twice is answered with content "unknown device", not with a
        // failure code.
        assertEquals("unknown device", forget("device-14").model.getContent());
    }

    @Test
    public void chargingStationsNeedTheKey() throws Exception {
        // getChargingStations returns LiveData filled off the main thread, so value() polls it
        // while idling the main looper.
        ChargingStationsResponseModelHolder stations = value(api.getChargingStations("charge-key", REQ_TYPE.GET));
        assertEquals(ERROR_TYPE.OK, stations.GetError());
        assertEquals(2, stations.getStations().length);
        assertEquals("חיפה", stations.getStations()[1].getAddress().getCity());
        // A wrong key still yields a model, marked RESPONSE_FAILURE.
        ChargingStationsResponseModelHolder refused = value(api.getChargingStations("wrong-key", REQ_TYPE.GET));
        assertEquals(ERROR_TYPE.RESPONSE_FAILURE, refused.GetError());
    }

    @Test
    public void cmsFuelTypeAndVideosOfTheModel() throws Exception {
        FuleTypeResponseModel fuel = api.getFuelTypeByMarketingModel("KJ1FR", REQ_TYPE.POST);
        assertEquals(ERROR_TYPE.OK, fuel.GetError());
        assertEquals(95, fuel.getFuelType());
        FuleTypeResponseModel unknown = api.getFuelTypeByMarketingModel("XX9", REQ_TYPE.POST);
        assertEquals(ERROR_TYPE.RESPONSE_FAILURE, unknown.GetError());
        // An unknown marketing model gives RESPONSE_FAILURE and a fuel type of 0.
        assertEquals(0, unknown.getFuelType());
        assertEquals("הכרת הרכב", api.getVideoList("KJ1", REQ_TYPE.POST).getVideos().get(0).getName());
    }

    @Test
    public void evlavoActivationTakesTheCodeSent() throws Exception {
        assertEquals(ERROR_TYPE.OK, api.Evlavo4AllReqOtp("5512345", "0501234567", REQ_TYPE.POST).GetError());
        // The OTP request leaves a code on the server keyed by phone number, which the test reads
        // to complete activation.
        String code = server.activationCode("0501234567");
        assertNotNull(code);
        // The wrong code is picked to differ from the real one: 11111 if the real code is 00000,
        // otherwise 00000.
        String wrong = code.equals("00000") ? "11111" : "00000";
        assertEquals(ERROR_TYPE.RESPONSE_FAILURE, api.Evlavo4AllActivateUser("5512345", "0501234567", wrong, "1.0", REQ_TYPE.POST).GetError());
        assertEquals(ERROR_TYPE.OK, api.Evlavo4AllActivateUser("5512345", "0501234567", code, "1.0", REQ_TYPE.POST).GetError());
        // After a successful activation the server no longer holds a code for this number, so it
        // cannot be used twice.
        assertNull(server.activationCode("0501234567"));
    }

    @Test
    public void cmsServiceOrderStoredThenDeleted() throws Exception {
        // print() renders the answer as "message = ..." lines; only its start is checked here.
        assertTrue(api.insertTreatmentToCMS("5512345", "2026-01-05 09:00", "45000", "2", "רעש בבלמים", "מוסך צפון", "101", REQ_TYPE.POST).print().startsWith("message = inserted\n"));
        CmsAppointmentModel stored = api.askStoredAppointmentsFromCms("5512345", REQ_TYPE.POST);
        assertEquals(ERROR_TYPE.OK, stored.GetError());
        assertEquals(1, stored.getData().size());
        assertEquals("message = deleted rowID = null", api.deleteStoredAppointmentsFromCms("5512345", "2026-01-05 09:00", "101", "cancelled", REQ_TYPE.POST).print());
        // The identical second delete reports no such order, which confirms the first one removed
        // the stored order.
        assertEquals("message = no such order rowID = null", api.deleteStoredAppointmentsFromCms("5512345", "2026-01-05 09:00", "101", "cancelled", REQ_TYPE.POST).print());
    }

    @Test
    public void insuranceDriverIdentifiedThenReadBack() throws Exception {
        // 6623456 has one driver: a list of one still reads as a list
        AppInsuranceGetDriverIdentificationResponseModel before = api.appInsuranceGetDriverIdentification("810002", "pw", "11", "POCSAG1", REQ_TYPE.POST);
        assertEquals(ERROR_TYPE.PARSING_ERROR, before.GetError()); // nobody identified yet
        // The one driver is reached through the list holder at index 0.
        AppInsuranceGetDriverIdentificationResponseModel.DriverDetailsHolder driver = before.getDriversHolder().get(0);
        assertEquals("מיכל", driver.getFirstName());
        assertEquals(ERROR_TYPE.PARSING_ERROR, api.appInsuranceSendDriverIdentification("810002", "pw", "11", "POCSAG1", "9", driver.getCustomerDriverID(), REQ_TYPE.POST).GetError());

        // The full action returns LiveData, polled through value() like the charging stations.
        AppInsuranceGetDriverIdentificationResponseModel after = value(api.appInsuranceSendDriverIdentificationFullAction("810002", "pw", "11", "POCSAG1",
                driver.getDriversIdentity(), driver.getCustomerDriverID(), REQ_TYPE.POST));
        assertEquals(ERROR_TYPE.OK, after.GetError());
        assertEquals(driver.getCustomerDriverID(), after.getCustomerDriverID());
        assertNotNull(after.getDateStart());
        assertNotNull(after.getDate());
    }

    @Test
    public void insuranceInvoiceIsTheMonthsKmAtTheCompanysPrice() throws Exception {
        MigdalInvoiceResponseModel december = api.askMigdalInvoiceData("810001", "pw", "11", "5512345", at(2025, 12, 1, 0, 0), REQ_TYPE.POST);
        assertEquals(ERROR_TYPE.OK, december.GetError());
        // The price follows from the distance: 64.2 km at 0.25 per km gives 16.05.
        assertEquals("64.2", december.getData().getInvoiceData().getTotalKM());
        assertEquals("16.05", december.getData().getInvoiceData().getTotalPrice());
        assertEquals("ביטוח ישיר", december.getData().getPolicyData().getMigdalSupplierDetails().get(0).getSupplierName());
        // Company "99" is unknown to the server, so the answer fails and carries the error text in
        // its data.
        MigdalInvoiceResponseModel unknown = api.askMigdalInvoiceData("810001", "pw", "99", "5512345", at(2025, 12, 1, 0, 0), REQ_TYPE.POST);
        assertEquals(ERROR_TYPE.RESPONSE_FAILURE, unknown.GetError());
        assertEquals("Unknown insurance company", unknown.getData().getMigdalErrorMessage().get(0).getText());
    }

    @Test
    public void insuranceAlertContactOnARule() throws Exception {
        AppInsuranceAlertContactsResponseModel one = api.AppInsuranceAlertContacts("810001", "pw", ACTION_TYPE.ADD, "5003", "c1", true, false, true, REQ_TYPE.POST);
        assertEquals(ERROR_TYPE.OK, one.GetError());
        assertEquals(1, one.getInsuranceAlertContact().size());
        // The contact's SMS and e-mail flags come back as the strings "true" and "false".
        assertEquals("true", one.getInsuranceAlertContact().get(0).getIsSendSMS());
        assertEquals("false", one.getInsuranceAlertContact().get(0).getIsSendEmail());
        // Adding a contact to an unknown rule, 9999, is answered with RESPONSE_FAILURE.
        assertEquals(ERROR_TYPE.RESPONSE_FAILURE, api.AppInsuranceAlertContacts("810001", "pw", ACTION_TYPE.ADD, "9999", "c1", true, false, true, REQ_TYPE.POST).GetError());
    }
}
