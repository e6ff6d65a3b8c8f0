/*
 * Process-wide singleton that caches the app's shared ViewModels so code without an activity
 * reference can reach them. init obtains each ViewModel from the FragmentActivity it is given,
 * scoped to that activity by ViewModelProviders, and fills only fields that are still null, so the
 * first activity passed in supplies every instance and later calls change nothing. The getters
 * return these cached fields and give null until init has run. Separately,
 * getDataLoadFinishMonitor lazily creates one LiveData signalling that data loading has ended, and
 * it works whether or not init was called.
 */
package com.evlavo.champion.managers;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.evlavo.champion.livedata.AppointmentInvitationViewModel;
import com.evlavo.champion.livedata.CarHistoryViewModel;
import com.evlavo.champion.livedata.ChampionCarChangeViewModel;
import com.evlavo.champion.livedata.ChampionDataUpdateViewModel;
import com.evlavo.champion.livedata.DiscountsViewModel;
import com.evlavo.champion.livedata.DriverViewModel;
import com.evlavo.champion.livedata.MessageViewModel;
import com.evlavo.champion.livedata.ParkingSlotViewModel;
import com.evlavo.champion.livedata.PicturePathViewModel;
import com.evlavo.champion.livedata.SalesCentersViewModel;
import com.evlavo.champion.livedata.SavedLoginsViewModel;
import com.evlavo.champion.livedata.ServiceCentersViewModel;

public class ViewModelManager {

    /**
     * Created eagerly when the class loads and shared across the whole process.
     */
    public static final ViewModelManager instance = new ViewModelManager();

    private MutableLiveData<Boolean> mDataLoadEnded;

    private DriverViewModel mDriverViewModel;
    private ChampionDataUpdateViewModel mDataReadyViewModel;
    private ChampionCarChangeViewModel mChampionCarChangeViewModel;
    private MessageViewModel mMessageViewModel;
    private ServiceCentersViewModel mServiceCenterViewModel;
    private SalesCentersViewModel mSalesCentersViewModel;
    private ParkingSlotViewModel mParkingSlotViewModel;
    private PicturePathViewModel mPicturePathViewModel;
    private DiscountsViewModel mDiscountsViewModel;
    private SavedLoginsViewModel mSavedLoginsViewModel;
    private CarHistoryViewModel mCarHistoryViewModel;
    private AppointmentInvitationViewModel mAppointmentInvitationViewModel;

    /**
     * Created on first request and the same instance is returned afterward, so observers and
     * setters share one LiveData.
     */
    public MutableLiveData<Boolean> getDataLoadFinishMonitor() {
        if (mDataLoadEnded == null)
            mDataLoadEnded = new MutableLiveData<>();
        return mDataLoadEnded;
    }

    /**
     * Each lookup runs only while its field is null, so a second call with another activity keeps
     * the ViewModels already obtained from the first one.
     */
    public void init(FragmentActivity activity) {

        if (mDriverViewModel == null)
            mDriverViewModel = ViewModelProviders.of(activity).get(DriverViewModel.class);

        if (mDataReadyViewModel == null)
            mDataReadyViewModel = ViewModelProviders.of(activity).get(ChampionDataUpdateViewModel.class);

        if (mChampionCarChangeViewModel == null)
            mChampionCarChangeViewModel = ViewModelProviders.of(activity).get(ChampionCarChangeViewModel.class);

        if (mMessageViewModel == null)
            mMessageViewModel = ViewModelProviders.of(activity).get(MessageViewModel.class);

        if (mServiceCenterViewModel == null)
            mServiceCenterViewModel = ViewModelProviders.of(activity).get(ServiceCentersViewModel.class);

        if (mSalesCentersViewModel == null)
            mSalesCentersViewModel = ViewModelProviders.of(activity).get(SalesCentersViewModel.class);

        if (mParkingSlotViewModel == null)
            mParkingSlotViewModel = ViewModelProviders.of(activity).get(ParkingSlotViewModel.class);

        if (mPicturePathViewModel == null)
            mPicturePathViewModel = ViewModelProviders.of(activity).get(PicturePathViewModel.class);

        if (mDiscountsViewModel == null)
            mDiscountsViewModel = ViewModelProviders.of(activity).get(DiscountsViewModel.class);

        if (mSavedLoginsViewModel == null)
            mSavedLoginsViewModel = ViewModelProviders.of(activity).get(SavedLoginsViewModel.class);

        if (mCarHistoryViewModel == null)
            mCarHistoryViewModel = ViewModelProviders.of(activity).get(CarHistoryViewModel.class);

        if (mAppointmentInvitationViewModel == null)
            mAppointmentInvitationViewModel = ViewModelProviders.of(activity).get(AppointmentInvitationViewModel.class);
    }


    /**
     * Like the other getters, returns null until init has been called.
     */
    public MessageViewModel getMessageViewModel() {
        return mMessageViewModel;
    }

    public DriverViewModel getDriverViewModel() {
        return mDriverViewModel;
    }

    public ChampionDataUpdateViewModel getIsDataReadyViewModel() {
        return mDataReadyViewModel;
    }

    public ChampionCarChangeViewModel getCarChangeStatusViewModel() {
        return mChampionCarChangeViewModel;
    }

    public ServiceCentersViewModel getServiceCenterViewModel() {
        return mServiceCenterViewModel;
    }

    public SalesCentersViewModel getSalesCentersViewModel() {
        return mSalesCentersViewModel;
    }

    public ParkingSlotViewModel getParkingSlotViewModel() {
        return mParkingSlotViewModel;
    }

    public PicturePathViewModel getPicturePathViewModel() {
        return mPicturePathViewModel;
    }

    public DiscountsViewModel getDiscountsViewModel() {
        return mDiscountsViewModel;
    }

    public SavedLoginsViewModel getmSavedLoginsViewModel() {
        return mSavedLoginsViewModel;
    }

    public CarHistoryViewModel getCarHistoryViewModel() {
        return mCarHistoryViewModel;
    }

    public AppointmentInvitationViewModel getAppointmentInvitationViewModel(){
        return mAppointmentInvitationViewModel;
    }

}
