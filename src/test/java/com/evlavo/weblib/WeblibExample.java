package com.evlavo.weblib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.evlavo.weblib.network.Api;
import com.evlavo.weblib.network.REQ_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.callback.MosakitCallback;
import com.evlavo.weblib.network.callback.RawStringCallback;
import com.evlavo.weblib.network.responseModel.ChargingStationsModel;
import com.evlavo.weblib.network.responseModel.ChargingStationsResponseModelHolder;
import com.evlavo.weblib.network.responseModel.TokenResponseModel;
import com.evlavo.weblib.network.responseModel.bi_response_model.GetHistoryResponseModel;
import com.evlavo.weblib.network.responseModel.cms_response_model.FuleTypeResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppActivationResponseModel;
import com.evlavo.weblib.network.responseModel.mosakit_response_model.GetFreeSlotsMonthModel;
import com.evlavo.weblib.network.responseModel.push_response_model.PushResponseModel;
import com.evlavo.weblib.network.responseModel.rest_response_model.TripsInformationResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * Example: one call of each weblib backend (REST, BI, Mosakit, push, charging, CMS, Evlavo) through
 * Api against the stand-in, printing what came back. Not a test (the name does not end in Test); run
 * it with mvn -q test -Dtest=WeblibExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class WeblibExample {

    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer().start(0);
        System.setProperty("standin.url", server.url());
        // as Constant.switchNetWorkLibToQA does in the app
        Api api = Api.instance();
        api.initAppID("APP_ID");
        api.initBrand("3");
        api.setSoapServiceTarget("ChampionService");
        api.setNewSoapServiceTarget("ChampionServiceNew");
        api.useDebugAPI(true);
        api.initMosakitKey("mosakit-secret");
        // Calendar.set with year, month, day, hour and minute leaves seconds and milliseconds at
        // their getInstance values, so both bounds carry the current second. Calendar months count
        // from 0, hence the DECEMBER constant.
        Calendar from = Calendar.getInstance();
        from.set(2025, Calendar.DECEMBER, 1, 0, 0);
        Calendar to = Calendar.getInstance();
        to.set(2025, Calendar.DECEMBER, 31, 23, 59);

        // The token from the password login is the session that getTripsInfo is given, so this
        // call must come first.
        TokenResponseModel token = api.getTokenByPassword("fleet", "fleet123", REQ_TYPE.POST);
        TripsInformationResponseModel trips = api.getTripsInfo("1", "20", from, to, null, "810001", token, true, REQ_TYPE.GET);
        System.out.println("REST token " + token.GetError() + ", trips in December: " + trips.getTrips().size() + " " + trips.GetError());

        // Both callbacks complete the future, so a failure yields a model built from its
        // FailureCode instead of leaving get() to wait out the timeout.
        CompletableFuture<GetHistoryResponseModel> bi = new CompletableFuture<>();
        api.getTrips("fleet", "fleet123", "5512345", from, to, REQ_TYPE.POST, new RawStringCallback<GetHistoryResponseModel>() {
            @Override
            public void onResponse(GetHistoryResponseModel model) {
                bi.complete(model);
            }

            @Override
            public void onFailure(FailureCode failureCode) {
                bi.complete(new GetHistoryResponseModel(failureCode));
            }
        });
        // Throws TimeoutException if neither callback has run within 30 seconds.
        GetHistoryResponseModel history = bi.get(30, TimeUnit.SECONDS);
        System.out.println("BI trips: " + history.getData().size() + ", first from " + history.getData().get(0).getStartDriveAddress()
                + " to " + history.getData().get(0).getEndDriveAddress());

        // Adding one day rolls the month and year over, so on the last day of a month the request
        // asks for the following month.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        CompletableFuture<GetFreeSlotsMonthModel> mosakit = new CompletableFuture<>();
        // Calendar.MONTH runs 0 to 11, so adding 1 gives the 1 to 12 number that is sent.
        api.getFreeSlotsFromMosakit("101", String.valueOf(tomorrow.get(Calendar.YEAR)), String.valueOf(tomorrow.get(Calendar.MONTH) + 1),
                new MosakitCallback<GetFreeSlotsMonthModel>() {
                    @Override
                    public void onResponse(GetFreeSlotsMonthModel model) {
                        mosakit.complete(model);
                    }

                    @Override
                    public void onFailure(FailureCode failureCode) {
                        mosakit.complete(new GetFreeSlotsMonthModel(failureCode));
                    }
                });
        GetFreeSlotsMonthModel slots = mosakit.get(30, TimeUnit.SECONDS);
        slots.processFreeSlots();
        System.out.println("Mosakit free slots, code " + slots.getCode() + ": " + slots.getFreeSlots().keySet());

        PushResponseModel push = api.registerDevice("example-device", "fcm-token", "5512345", "Pixel 8", "on", REQ_TYPE.POST);
        System.out.println("Push registerDevice: " + push.getContent());

        LiveData<ChargingStationsResponseModelHolder> charging = api.getChargingStations("charge-key", REQ_TYPE.GET);
        // The loop runs at most 300 passes of 100 ms, about 30 seconds in all. Each pass idles the
        // Robolectric main looper, because a value posted to the main thread only reaches the
        // LiveData when that looper runs.
        for (int i = 0; i < 300 && charging.getValue() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getValue() is still null here if the loop ran out, so this line throws in that case.
        for (ChargingStationsModel station : charging.getValue().getStations())
            System.out.println("Charging station " + station.getName() + ", " + station.getAddress().getCity());

        FuleTypeResponseModel fuel = api.getFuelTypeByMarketingModel("KJ1FR", REQ_TYPE.POST);
        System.out.println("CMS fuel type of KJ1FR: " + fuel.getFuelType() + " " + fuel.GetError());

        AppActivationResponseModel otp = api.Evlavo4AllReqOtp("5512345", "0501234567", REQ_TYPE.POST);
        System.out.println("Evlavo AppActivation: " + otp.GetError() + ", SMS sent: " + Arrays.toString(server.sms().toArray()));

        // The server is stopped before the property is cleared, so later tests in the same JVM do
        // not see a stale URL.
        server.stop();
        System.clearProperty("standin.url");
    }
}
