/*
 * Fetches installer stations through the shared Api instance and hands them to observers as
 * LiveData. loadInstallerStationsData starts the request and returns the same holder that
 * getInstallerStationsData returns, so observers of either one get every result.
 */
package com.evlavo.champion.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.evlavo.champion.api.Api;
import com.evlavo.champion.api.Callback;
import com.evlavo.champion.data.AccessoryInstallerItemsResponse;
import com.evlavo.champion.data.InstallerStation;

import java.util.ArrayList;

public class AccessoryInstallersViewModel extends AndroidViewModel {

    /**
     * Declared as MutableLiveData but built as a MediatorLiveData; this class only ever calls
     * postValue on it.
     */
    private final MutableLiveData<ArrayList<InstallerStation>> installerStationsData = new MediatorLiveData<>();

    public AccessoryInstallersViewModel(Application application) {
        super(application);
    }

    public LiveData<ArrayList<InstallerStation>> loadInstallerStationsData(){

        Api.getInstance().getInstallerStations(new Callback<AccessoryInstallerItemsResponse>() {
            @Override
            public void response(AccessoryInstallerItemsResponse responseObject) {
                ArrayList<InstallerStation> stations = new ArrayList<>();
                // A response that fails isResponseOk posts an empty list, the same as the error
                // path, rather than its stations.
                if (responseObject.isResponseOk()){
                    stations = responseObject.stations;
                }
                // postValue passes the list to the main thread, so this works from whatever thread
                // the callback runs on.
                installerStationsData.postValue(stations);
            }

            @Override
            public void error() {
                installerStationsData.postValue(new ArrayList<>());
            }
        });

        return installerStationsData;
    }

    public LiveData<ArrayList<InstallerStation>> getInstallerStationsData(){
        return installerStationsData;
    }

}
