/*
 * Sends SOAP-style appointment requests through a shared OkHttpClient. initInstance creates one
 * instance holding the client, a key and a UrlProvider, and instance() throws until that has run.
 * Each request method builds an XML fragment with MosakitSoapHelper from maps of values and key
 * arrays. It then puts the fragment and an action name into a map for the inherited buildReq with
 * REQ_TYPE.MOSAKIT and enqueues the call. Results go to the caller's MosakitCallback, or to the
 * returned LiveData when no callback is given.
 */
package com.evlavo.weblib.network;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.callback.MosakitCallback;
import com.evlavo.weblib.network.responseModel.mosakit_response_model.GetFreeSlotsMonthModel;
import com.evlavo.weblib.network.responseModel.mosakit_response_model.MosakitAppointmentForCarModel;
import com.evlavo.weblib.network.responseModel.mosakit_response_model.MosakitCancelAppointmentResponseModel;
import com.evlavo.weblib.network.responseModel.mosakit_response_model.MosakitSetAppointmentForCar;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MosakitApi extends NetworkRequestBuilder {

    private final OkHttpClient okHttpClient;
    /**
     * The key is sent as the secret parameter in the body of every request.
     */
    private final String mosakitKey;

    /**
     * Only the first call sets up the instance; later calls with other arguments change nothing.
     */
    protected static void initInstance(OkHttpClient okHttpClient, String mosakitKey, UrlProvider urlProvider) {
        if (ourInstance == null) {
            ourInstance = new MosakitApi(okHttpClient, mosakitKey, urlProvider);
        }
    }


    private static MosakitApi ourInstance;


    /**
     * Public, unlike BiApi.instance, and throws NetworkException rather than returning null before
     * initInstance.
     */
    public static MosakitApi instance() throws NetworkException {
        if (ourInstance == null) {
            throw new NetworkException("must call initMosakitKey before");
        }
        return ourInstance;
    }

    MosakitApi(OkHttpClient okHttpClient, String mosakitKey, UrlProvider urlProvider) {
        this.okHttpClient = okHttpClient;
        this.mosakitKey = mosakitKey;
        // urlProvider is not declared here, so this assigns the field this class inherits from
        // NetworkRequestBuilder.
        this.urlProvider = urlProvider;
    }

    /**
     * Asks for the free slots in one month for one garage, and passes year and month as strings
     * exactly as given.
     */
    public LiveData<GetFreeSlotsMonthModel> getFreeSlotsFromMosakit(String garageNum, String year, String month, MosakitCallback<GetFreeSlotsMonthModel> callback) {

        // The key array goes to the helper along with the map, since the HashMap on its own keeps
        // no order for its entries.
        String[] keys = {"secret", "GarageNumber", "Year", "Month"};

        MutableLiveData<GetFreeSlotsMonthModel> serverAnswer = new MutableLiveData<>();
        String mosakitURL = urlProvider.getMosakitURL();


        HashMap<String, String> values = new HashMap<>();
        values.put("secret", mosakitKey);
        values.put("GarageNumber", garageNum);
        values.put("Year", year);
        values.put("Month", month);

        String body = MosakitSoapHelper.createSoapSimpleParam(values, keys);

        HashMap<String, String> dataForAuth = new HashMap<>();
        dataForAuth.put("paramBody", body);
        // paramBody holds the SOAP fragment and action names the remote operation; both go to
        // buildReq.
        dataForAuth.put("action", "GetFreeSlotsMonth");

        Request.Builder req = buildReq(mosakitURL, dataForAuth, REQ_TYPE.MOSAKIT);


        // When a callback is supplied, serverAnswer is never posted to, and the returned LiveData
        // stays empty.
        if (callback == null) {
            callback = new MosakitCallback<GetFreeSlotsMonthModel>() {
                @Override
                public void onResponse(GetFreeSlotsMonthModel model) {
                    serverAnswer.postValue(model);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new GetFreeSlotsMonthModel(failureCode));
                }

            };
        }


        // The call is asynchronous, so the LiveData returned below has no value yet.
        okHttpClient.newCall(req.build()).enqueue(callback);

        return serverAnswer;
    }


    /**
     * Books an appointment. The secret and garage become simple parameters, and the date and
     * driver details go inside one complex parameter.
     */
    public LiveData<MosakitSetAppointmentForCar> orderTreatmentFromMosakit(String mosakitGarage, String dateTime,
                                                                           String freeTxt, String plate, String driverName, String driverPhone, MosakitCallback<MosakitSetAppointmentForCar> setAppointmentForCarCallback) {

        MutableLiveData<MosakitSetAppointmentForCar> orderConfirmationFromMosakit = new MutableLiveData<>();

        String mosakitURL = urlProvider.getMosakitURL();

        String[] firstKeys = {"secret", "GarageNumber"};
        String[] secondKeys = {"AtDate", "CarNumber", "Comments", "Name", "Phone"};

        HashMap<String, String> params1 = new HashMap<>();
        params1.put("secret", mosakitKey);
        params1.put("GarageNumber", mosakitGarage);
        String body_first = MosakitSoapHelper.createSoapSimpleParam(params1, firstKeys);

        HashMap<String, String> params2 = new HashMap<>();
        params2.put("AtDate", dateTime);
        params2.put("CarNumber", plate);
        params2.put("Comments", freeTxt);

        params2.put("Name", driverName);
        params2.put("Phone", driverPhone);

        // The complex element name is used exactly as spelled here, "Appoitment", while the cancel
        // request below uses "Appointment".
        String body_end = MosakitSoapHelper.createSoapComplexParam("Appoitment", params2, secondKeys);

        // The simple parameters come before the complex block in the body.
        String body = body_first + body_end;

        HashMap<String, String> dataForAuth = new HashMap<>();
        dataForAuth.put("paramBody", body);
        dataForAuth.put("action", "SetAppointmentForCar");

        Request.Builder req = buildReq(mosakitURL, dataForAuth, REQ_TYPE.MOSAKIT);


        if (setAppointmentForCarCallback == null) {
            setAppointmentForCarCallback = new MosakitCallback<MosakitSetAppointmentForCar>() {
                @Override
                public void onResponse(MosakitSetAppointmentForCar model) {
                    orderConfirmationFromMosakit.postValue(model);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    orderConfirmationFromMosakit.postValue(new MosakitSetAppointmentForCar(failureCode));
                }

            };
        }


        okHttpClient.newCall(req.build()).enqueue(setAppointmentForCarCallback);

        return orderConfirmationFromMosakit;
    }

    /**
     * Cancels an appointment, identified by garage, plate and date.
     */
    public LiveData<MosakitCancelAppointmentResponseModel> cancelTreatmentInMosakit(String garageNumber, String plate, String chosenDate, MosakitCallback<MosakitCancelAppointmentResponseModel> appointmentForCarCallback) {

        MutableLiveData<MosakitCancelAppointmentResponseModel> serverAnswer = new MutableLiveData<>();

        String mosakitURL = urlProvider.getMosakitURL();

        String[] keys = {"secret", "GarageNumber"};
        String[] secondKeys = {"AtDate", "CarNumber"};

        HashMap<String, String> params1 = new HashMap<>();
        params1.put("GarageNumber", garageNumber);
        params1.put("secret", mosakitKey);

        String soapBody = MosakitSoapHelper.createSoapSimpleParam(params1, keys);

        HashMap<String, String> complexData = new HashMap<>();

        complexData.put("CarNumber", plate);
        complexData.put("AtDate", chosenDate);

        // The fragment is finished before paramBody and action are added to complexData below, so
        // those two entries never appear inside it.
        soapBody = soapBody + MosakitSoapHelper.createSoapComplexParam("Appointment", complexData, secondKeys);


        // The same map is reused for the request, so besides paramBody and action, buildReq also
        // receives the CarNumber and AtDate entries.
        complexData.put("paramBody", soapBody);
        complexData.put("action", "CancelAppointmentForCar");


        if (appointmentForCarCallback == null) {
            appointmentForCarCallback = new MosakitCallback<MosakitCancelAppointmentResponseModel>() {
                @Override
                public void onResponse(MosakitCancelAppointmentResponseModel model) {
                    serverAnswer.postValue(model);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new MosakitCancelAppointmentResponseModel(failureCode));
                }

            };
        }

        // Unlike the other methods, the request is built after the default callback is chosen,
        // which changes nothing because buildReq does not receive the callback.
        Request.Builder req = buildReq(mosakitURL, complexData, REQ_TYPE.MOSAKIT);


        okHttpClient.newCall(req.build()).enqueue(appointmentForCarCallback);

        return serverAnswer;

    }

    /**
     * Asks for a car's appointments at a garage, using only simple parameters.
     */
    public LiveData<MosakitAppointmentForCarModel> askAppointmentsFromMosakit(String mosakitGarage, String plate, MosakitCallback<MosakitAppointmentForCarModel> callback) {

        MutableLiveData<MosakitAppointmentForCarModel> serverAnswer = new MutableLiveData<>();

        String mosakitURL = urlProvider.getMosakitURL();

        String[] keys = {"secret", "GarageNumber", "CarNumber"};

        HashMap<String, String> params1 = new HashMap<>();
        params1.put("secret", mosakitKey);
        params1.put("GarageNumber", mosakitGarage);
        params1.put("CarNumber", plate);

        String soapBoday = MosakitSoapHelper.createSoapSimpleParam(params1, keys);

        // params1 is reused, so the map given to buildReq also holds the secret, GarageNumber and
        // CarNumber entries next to paramBody and action.
        params1.put("paramBody", soapBoday);
        params1.put("action", "CancelAppointmentForCar");


        Request.Builder req = buildReq(mosakitURL, params1, REQ_TYPE.MOSAKIT);


        if (callback == null) {
            callback = new MosakitCallback<MosakitAppointmentForCarModel>() {
                @Override
                public void onResponse(MosakitAppointmentForCarModel model) {
                    serverAnswer.postValue(model);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new MosakitAppointmentForCarModel(failureCode));
                }

            };
        }


        // As in the other methods, a caller-supplied callback gets the result, and the returned
        // LiveData then stays empty.
        okHttpClient.newCall(req.build()).enqueue(callback);

        return serverAnswer;

    }

}
