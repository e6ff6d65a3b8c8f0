/*
 * AndroidViewModel holding one CarHistoryFragState LiveData. The LiveData is created with the
 * object, so the getter never returns null, and observers receive whatever state is set on it.
 */
package com.evlavo.champion.livedata;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.evlavo.champion.fragStates.CarHistoryFragState;

public class CarHistoryViewModel extends AndroidViewModel {
    private MutableLiveData<CarHistoryFragState> mCarHistFragState = new MutableLiveData<>();

    public CarHistoryViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<CarHistoryFragState> getCarHistoryFragStateLiveData() {
        return mCarHistFragState;
    }
}
