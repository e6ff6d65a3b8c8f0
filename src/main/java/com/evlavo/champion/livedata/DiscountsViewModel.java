/*
 * Holds a discount list in memory for the lifetime of the ViewModel, with no database behind it;
 * callers fill it by setting the exposed MutableLiveData, which starts with no value.
 */
package com.evlavo.champion.livedata;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.evlavo.champion.data.Discount;

import java.util.ArrayList;

public class DiscountsViewModel extends AndroidViewModel {
    private MutableLiveData<ArrayList<Discount>> mDiscountsLiveData=new MutableLiveData<>();

    public DiscountsViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ArrayList<Discount>> getDiscountsLiveData() {
        return mDiscountsLiveData;
    }
}
