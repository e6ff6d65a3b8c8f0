/*
 * Sends trip-history requests through a shared OkHttpClient. initInstance creates one instance
 * from a client, brand and UrlProvider, and instance() returns it or throws if initInstance has
 * not run yet. Both request methods turn their arguments into a parameter map, pass it to the
 * inherited buildReq and enqueue the call. A result arrives either in the caller's
 * RawStringCallback or, when none is given, in the returned LiveData.
 */
package com.evlavo.weblib.network;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.callback.RawStringCallback;
import com.evlavo.weblib.network.responseModel.bi_response_model.GetHistoryResponseModel;

import java.util.Calendar;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class BiApi extends NetworkRequestBuilder {

    private final OkHttpClient okHttpClient;

    String brand;
    UrlProvider urlProvider;

    /**
     * Pattern passed to convertCalenderToString for both dates: four-digit year, two-digit month
     * and two-digit day, separated by slashes.
     */
    String serverDateFormat = "yyyy/MM/dd";

    BiApi(OkHttpClient okHttpClient, String brand, UrlProvider urlProvider){
        this.okHttpClient = okHttpClient;
        this.brand = brand;
        this.urlProvider = urlProvider;
    }


    private static BiApi ourInstance;

    /**
     * Only the first call creates the instance; later calls are ignored, even if they pass a
     * different client, brand or provider.
     */
    protected static void initInstance(OkHttpClient okHttpClient, String brand, UrlProvider urlProvider) {
        if (ourInstance == null) {
            ourInstance = new BiApi(okHttpClient, brand, urlProvider);
        }
    }

    /**
     * Throws NetworkException instead of returning null, so no caller receives an instance that
     * has not been set up.
     */
    protected static BiApi instance() throws NetworkException {
        if (ourInstance == null) {
            throw new NetworkException("must call initBrand before");
        }
        return ourInstance;
    }

    /**
     * Requests trips from the URL given by getBIOnlineURL. Unlike getTrips, it sends a culture and
     * a resultSize, and it names the plate carNum instead of plates.
     */
    protected LiveData<GetHistoryResponseModel> getTripsFromOnline(String userName, String password, String plate, Calendar fromDate, Calendar toDate, REQ_TYPE reqType, RawStringCallback<GetHistoryResponseModel> callback) {

        MutableLiveData<GetHistoryResponseModel> serverAnswer = new MutableLiveData<>();
        String bi_url = urlProvider.getBIOnlineURL();

        String stringFromDate = convertCalenderToString(fromDate,serverDateFormat);
        String stringToDate = convertCalenderToString(toDate,serverDateFormat);

        HashMap<String, String> dataForBIAuth = new HashMap<>();
        dataForBIAuth.put("userName", userName);
        dataForBIAuth.put("password", password);
        dataForBIAuth.put("culture", "he-IL");
        // fromTripId is fixed at "0" in both methods, and resultSize asks for at most 10 results.
        dataForBIAuth.put("fromTripId", "0");
        dataForBIAuth.put("resultSize", "10");
        dataForBIAuth.put("carNum", plate);
        dataForBIAuth.put("fromDate", stringFromDate);
        dataForBIAuth.put("toDate", stringToDate);

        // reqType is passed through to buildReq unchanged, so the caller picks the request kind.
        Request.Builder req = buildReq(bi_url, dataForBIAuth, reqType);


        // With no callback, a default one posts the parsed model, or a model built from the
        // FailureCode, into serverAnswer. With a callback, nothing posts to serverAnswer, so the
        // returned LiveData never gets a value.
        if (callback == null) {
            callback = new RawStringCallback<GetHistoryResponseModel>() {
                @Override
                public void onResponse(GetHistoryResponseModel model) {
                    serverAnswer.postValue(model);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new GetHistoryResponseModel(failureCode));
                }

            };
        }

        // enqueue runs the call asynchronously, so serverAnswer is returned while it is still
        // empty.
        okHttpClient.newCall(req.build()).enqueue(callback);

        return serverAnswer;
    }

    /**
     * Same flow as getTripsFromOnline, but sent to the URL from getBIURL with a smaller parameter
     * set.
     */
    protected LiveData<GetHistoryResponseModel> getTrips(String userName, String password, String plate, Calendar fromDate, Calendar toDate, REQ_TYPE reqType, RawStringCallback<GetHistoryResponseModel> callback) {

       MutableLiveData<GetHistoryResponseModel> serverAnswer = new MutableLiveData<>();
        String bi_url = urlProvider.getBIURL();

        String stringFromDate = convertCalenderToString(fromDate,serverDateFormat);
        String stringToDate = convertCalenderToString(toDate,serverDateFormat);

        HashMap<String, String> dataForBIAuth = new HashMap<>();
        dataForBIAuth.put("userName", userName);
        dataForBIAuth.put("password", password);
        dataForBIAuth.put("fromTripId", "0");
        // The plate goes under the key plates here, not carNum as in getTripsFromOnline.
        dataForBIAuth.put("plates", plate);
        dataForBIAuth.put("fromDate", stringFromDate);
        dataForBIAuth.put("toDate", stringToDate);

        Request.Builder req = buildReq(bi_url, dataForBIAuth, reqType);


        if (callback == null) {
            callback = new RawStringCallback<GetHistoryResponseModel>() {
                @Override
                public void onResponse(GetHistoryResponseModel model) {
                    serverAnswer.postValue(model);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new GetHistoryResponseModel(failureCode));
                }

            };
        }

        okHttpClient.newCall(req.build()).enqueue(callback);

        return serverAnswer;
    }
}
