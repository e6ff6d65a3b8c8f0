/*
 * Sends push-registration requests to the push URL from UrlProvider, building each request from a
 * map of form fields through the inherited buildReq. One instance is created by initInstance and
 * fetched through instance(), which throws until initInstance has run. The asynchronous methods
 * enqueue the call on the shared OkHttpClient and, when no callback is given, supply one that
 * posts the parsed answer or a failure model to the returned LiveData; the second registerDevice
 * overload returns its answer directly instead.
 */
package com.evlavo.weblib.network;

import android.os.Build;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evlavo.weblib.network.callback.CmsCallback;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.callback.RawStringCallback;
import com.evlavo.weblib.network.responseModel.cms_response_model.CmsResponseModel;
import com.evlavo.weblib.network.responseModel.push_response_model.PushResponseModel;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PushApi extends NetworkRequestBuilder {
    private static PushApi ourInstance;
    /**
     * Only the first call creates the instance; later calls are ignored, even with different
     * arguments.
     */
    protected static void initInstance(OkHttpClient okHttpClient, String appID, UrlProvider urlProvider){
        if(ourInstance == null) ourInstance = new PushApi(okHttpClient, appID, urlProvider);
    }
    /**
     * Throws until initInstance has created the instance.
     */
    protected static PushApi instance() throws NetworkException {
        if (ourInstance == null) throw new NetworkException("must call initAppID before");
        return ourInstance;
    }

    private final OkHttpClient okHttpClient;
    private final String appID;
    UrlProvider urlProvider;

    PushApi(OkHttpClient imtsOkHttpClient, String imts_push_app_id, UrlProvider urlProvider) {
        okHttpClient = imtsOkHttpClient;
        appID = imts_push_app_id;
        this.urlProvider = urlProvider;
    }

    public LiveData<PushResponseModel>  forgetDevice (String uuid, REQ_TYPE reqType, RawStringCallback<PushResponseModel> callback){
        MutableLiveData<PushResponseModel> serverAnswer = new MutableLiveData<>();
        HashMap<String, String> fields = new HashMap<>();
        fields.put("action", "forgetDevice");
        fields.put("app_id", appID);
        fields.put("os", "Android");
        fields.put("uuid",uuid);
        Request.Builder requestBuilder = buildReq(urlProvider.getPUSHURL(), fields, reqType);
        // When the caller passes its own callback, nothing in this method ever gives the returned
        // LiveData a value, so callers observe one or the other.
        if(callback==null) callback = new RawStringCallback<PushResponseModel>() {
            @Override
            public void onResponse(PushResponseModel serverAnswerVP) {
                // postValue rather than setValue because OkHttp runs enqueued callbacks on a
                // background thread.
                serverAnswer.postValue(serverAnswerVP);
            }

            @Override
            public void onFailure(FailureCode failureCode) {
                serverAnswer.postValue(new PushResponseModel(failureCode));
            }
        };
        // The LiveData and default callback are created per call, so each call returns a fresh
        // LiveData.
        okHttpClient.newCall(requestBuilder.build()).enqueue(callback);
        return serverAnswer;
    }

    public LiveData<PushResponseModel> registerDevice (
            String uuid,
            String token,
            String username,
            String deviceModel,
            String sound,
            REQ_TYPE reqType,
            RawStringCallback<PushResponseModel> callback){
        MutableLiveData<PushResponseModel> serverAnswer = new MutableLiveData<>();
        HashMap<String, String> fields = new HashMap<>();
        fields.put("action", "registerDevice");
        fields.put("app_id", appID);
        fields.put("os", "Android");
        fields.put("uuid",uuid);
        fields.put("token", token);
        // Sent as a fixed string, not read from the installed app.
        fields.put("app_ver", "1.4.4");
        fields.put("device_model", deviceModel);
        fields.put("os_ver", Build.VERSION.RELEASE);
        fields.put("username", username);
        fields.put("sound", sound);
        Request.Builder requestBuilder = buildReq(urlProvider.getPUSHURL(), fields, reqType);
        if(callback==null) callback = new RawStringCallback<PushResponseModel>() {
            @Override
            public void onResponse(PushResponseModel serverAnswerVP) {
                serverAnswer.postValue(serverAnswerVP);
            }

            @Override
            public void onFailure(FailureCode failureCode) {
                serverAnswer.postValue(new PushResponseModel(failureCode));
            }
        };
        okHttpClient.newCall(requestBuilder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * Sends the same fields as the asynchronous overload but returns the answer itself, never
     * null: a null result from sendRequestToServer is replaced by a failure model with
     * RESPONSE_FAILURE.
     */
    public PushResponseModel registerDevice(
            String uuid,
            String token,
            String username,
            String deviceModel,
            String sound,
            REQ_TYPE reqType){
        HashMap<String, String> fields = new HashMap<>();
        fields.put("action", "registerDevice");
        fields.put("app_id", appID);
        fields.put("os", "Android");
        fields.put("uuid",uuid);
        fields.put("token", token);
        fields.put("app_ver", "1.4.4");
        fields.put("device_model", deviceModel);
        fields.put("os_ver", Build.VERSION.RELEASE);
        fields.put("username", username);
        fields.put("sound", sound);

        Request.Builder requestBuilder = buildReq(urlProvider.getPUSHURL(), fields, reqType);
        PushResponseModel answer = sendRequestToServer(requestBuilder, okHttpClient, PushResponseModel.class, ParserHelper.ParserType.RAW_DATA);
        if(answer!=null) return answer;
        else return new PushResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Sends no os field and answers with a CMS model through a CmsCallback, yet still posts to the
     * push URL.
     */
    public LiveData<CmsResponseModel> registerDeviceToSgerot4 (String uuid, String phone, REQ_TYPE reqType, CmsCallback<CmsResponseModel> callback){
        MutableLiveData<CmsResponseModel> serverAnswer = new MutableLiveData<>();
        HashMap<String, String> fields = new HashMap<>();
        fields.put("action", "registerToSgerot4Push");
        fields.put("app_id", appID);
        fields.put("uuid",uuid);
        fields.put("phone", phone);
        Request.Builder requestBuilder = buildReq(urlProvider.getPUSHURL(), fields, reqType);
        if(callback==null) callback = new CmsCallback<CmsResponseModel>() {
            @Override
            public void onResponse(CmsResponseModel serverAnswerVP) {
                serverAnswer.postValue(serverAnswerVP);
            }

            @Override
            public void onFailure(FailureCode failureCode) {
                serverAnswer.postValue(new CmsResponseModel(failureCode));
            }
        };
        okHttpClient.newCall(requestBuilder.build()).enqueue(callback);
        return serverAnswer;
    }
}
