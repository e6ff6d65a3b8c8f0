package com.evlavo.champion.data.batterydata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.weblib.network.Api;
import com.evlavo.weblib.network.NetworkException;
import com.evlavo.weblib.network.REQ_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.callback.MobileServiceCallback;
import com.evlavo.weblib.network.responseModel.evlavo_models.GetElectricDataResponseModel;

/**
 * Last known battery state of the current electric car, read by ElectricBatteryView. Each value
 * stays null until a GetElectricData answer carried it.
 */
public class BatteryDataHolder {

    private static final BatteryDataHolder instance = new BatteryDataHolder();

    private Integer batteryLevel;
    private Integer batteryCharging;
    private Integer batteryRemainingDist;

    public static BatteryDataHolder getInstance() {
        return instance;
    }

    public Integer getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * 1 while charging, as the server reports its charge mode.
     */
    public Integer getBatteryCharging() {
        return batteryCharging;
    }

    public Integer getBatteryRemainingDist() {
        return batteryRemainingDist;
    }

    /**
     * Asks GetElectricData for the car with the same user and token as the alert calls: the
     * platform id, with "s" and the phone added for a driver who is not the main driver, unless a
     * "username" is saved. Posts true once the values are replaced, false on any failure.
     */
    public LiveData<Boolean> refreshAllElectricData(String phone, String imsi, String plate) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        String userId = phone;
        if (!MainActivity.isMainDriver) {
            userId += "s" + imsi;
        }
        String userName = SharedPrefsUtil.getSavedString("username", userId);
        String token = SharedPrefsUtil.getSavedString("userToken_" + plate, "");
        try {
            Api.instance().getElecData(userName, token, phone, REQ_TYPE.POST, new MobileServiceCallback<GetElectricDataResponseModel>() {
                @Override
                public void onResponse(GetElectricDataResponseModel response) {
                    if (response.isOK()) {
                        batteryLevel = response.getStatusOfBattery();
                        batteryCharging = response.isCarCharging();
                        batteryRemainingDist = response.getRangeOfBattery();
                    }
                    result.postValue(response.isOK());
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    LogUtil.d("ElectricCarStatus - GetElectricData failed: " + failureCode);
                    result.postValue(false);
                }
            });
        } catch (NetworkException e) {
            e.printStackTrace();
            result.postValue(false);
        }
        return result;
    }
}
