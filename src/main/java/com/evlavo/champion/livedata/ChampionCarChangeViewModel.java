/*
 * Holds a Boolean LiveData that is created on the first isDataReady call. The same instance is
 * returned on every later call.
 */
package com.evlavo.champion.livedata;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ChampionCarChangeViewModel extends ViewModel {
    private MutableLiveData<Boolean> mDataReady;

    public MutableLiveData<Boolean> isDataReady() {
        if (mDataReady == null) {
            mDataReady = new MutableLiveData<>();
        }
        return mDataReady;
    }

}
