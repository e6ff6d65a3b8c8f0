/*
 * Keeps one driver in a MutableLiveData that is created on the first getDriver call and returned
 * again on every later call.
 */
package com.evlavo.champion.livedata;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evlavo.champion.data.Driver;

public class DriverViewModel extends ViewModel {

    private MutableLiveData<Driver> mDriver;

    public MutableLiveData<Driver> getDriver() {
        if (mDriver == null) {
            mDriver = new MutableLiveData<Driver>();
        }
        return mDriver;
    }

}
