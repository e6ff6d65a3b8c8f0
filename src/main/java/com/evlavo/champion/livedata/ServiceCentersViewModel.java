/*
 * Keeps the stored service centers as LiveData and changes them through the service centers
 * database. It also holds two pieces of screen state that never touch the database: the service
 * center chosen for an appointment, and a consultant list keyed by garage id. Add, delete, update
 * and clear each run in their own AsyncTask. getItemsFromDb and getServiceCenterNameById query the
 * DAO directly on the caller's thread and return plain values. The in-memory fields last only as
 * long as this ViewModel.
 */
package com.evlavo.champion.livedata;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.evlavo.champion.data.Consultant;
import com.evlavo.champion.data.ServiceCenterItem;
import com.evlavo.champion.database.ServiceCentersDatabase;
import com.evlavo.champion.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceCentersViewModel extends AndroidViewModel {

    private ServiceCentersDatabase mServiceCentersDatabase;
    private LiveData<List<ServiceCenterItem>> mServiceCentersListLiveData;
    /**
     * Set and read only through its accessors; it is null until setCurrentAppointmentItem is
     * called.
     */
    private ServiceCenterItem mCurrentAppointmentItem;
    /**
     * Holds at most one garage's consultants, because each set call replaces the whole map.
     */
    private HashMap<String,ArrayList<Consultant>> mCurrentConsultantList;

    public ServiceCentersViewModel(@NonNull Application application) {
        super(application);
        mServiceCentersDatabase = ServiceCentersDatabase.getDatabase(application);
        mServiceCentersListLiveData = mServiceCentersDatabase.servicesCentersDao().getServiceCenters();
    }

    public LiveData<List<ServiceCenterItem>> getServiceCentersListLiveData() {
        if (mServiceCentersListLiveData == null)
            mServiceCentersListLiveData = mServiceCentersDatabase.servicesCentersDao().getServiceCenters();

        return mServiceCentersListLiveData;
    }

    public List<ServiceCenterItem> getItemsFromDb() {
        return mServiceCentersDatabase.servicesCentersDao().getServiceCentersList();
    }

    /**
     * Returns null when the DAO finds no row for the id; otherwise returns the row's
     * serviceCenterName field.
     */
    public String getServiceCenterNameById(int serviceCenterId) {
        ServiceCenterItem serviceCenterItem = mServiceCentersDatabase.servicesCentersDao().getServiceCenterById(serviceCenterId);
        if (serviceCenterItem != null) {
            return serviceCenterItem.serviceCenterName;
        } else {
            return null;
        }
    }

    /**
     * Gives 0 while the LiveData has no value yet, even if rows exist; going through the getter
     * first also restores the LiveData if the field was null.
     */
    public int getServiceCentersQty() {
        if (getServiceCentersListLiveData().getValue() != null)
            return mServiceCentersListLiveData.getValue().size();
        else
            return 0;
    }

    public void addItems(ServiceCenterItem... serviceCenterItems) {
        new AddAsyncTask(mServiceCentersDatabase).execute(serviceCenterItems);
    }

    public void deleteItems(ServiceCenterItem... serviceCenterItems) {
        new DeleteAsyncTask(mServiceCentersDatabase).execute(serviceCenterItems);
    }

    public void deleteAllItems() {
        new DeleteAllAsyncTask(mServiceCentersDatabase).execute();
    }

    /**
     * Updates one center in the background; the caller gets no result.
     */
    public void update(ServiceCenterItem serviceCenterItem) {
        new UpdateAsyncTask(mServiceCentersDatabase).execute(serviceCenterItem);
    }

    public ServiceCenterItem getCurrentAppointmentItem() {
        return mCurrentAppointmentItem;
    }

    public void setCurrentAppointmentItem(ServiceCenterItem currentAppointmentItem) {
        mCurrentAppointmentItem = currentAppointmentItem;
    }

    /**
     * Null until setCurrentConsultantList has been called at least once.
     */
    public HashMap<String, ArrayList<Consultant>> getCurrentConsultantList() {
            return mCurrentConsultantList;
    }

    public void setCurrentConsultantList(String garageId, ArrayList<Consultant> consultantList) {
        // A new map is built on every call: setting garage B after garage A drops A's list, so a
        // later get for A returns null.
        mCurrentConsultantList=new HashMap<String,ArrayList<Consultant>>(){};
        mCurrentConsultantList.put(garageId,consultantList);
    }

    private static class AddAsyncTask extends AsyncTask<ServiceCenterItem, Void, Void> {
        private ServiceCentersDatabase db;

        public AddAsyncTask(ServiceCentersDatabase db) {
            this.db = db;
        }

        @Override
        protected Void doInBackground(ServiceCenterItem... serviceCenterItems) {
            // All items go into one insert call, and only the number of returned ids is logged.
            long[] ids = db.servicesCentersDao().insert(serviceCenterItems);
            LogUtil.d(" inserted lines: " + ids.length);
            return null;
        }
    }

    private static class DeleteAsyncTask extends AsyncTask<ServiceCenterItem, Void, Void> {
        private ServiceCentersDatabase db;

        public DeleteAsyncTask(ServiceCentersDatabase db) {
            this.db = db;
        }

        @Override
        protected Void doInBackground(ServiceCenterItem... serviceCenterItems) {
            // Deletes every item passed to execute in one call and logs the count the DAO returns.
            int del = db.servicesCentersDao().deleteServiceCenter(serviceCenterItems);
            LogUtil.d(" deleted lines: " + del);
            return null;
        }
    }

    private static class DeleteAllAsyncTask extends AsyncTask<Void, Void, Void> {
        private ServiceCentersDatabase db;

        DeleteAllAsyncTask(ServiceCentersDatabase appDatabase) {
            db = appDatabase;
        }

        @Override
        protected Void doInBackground(Void... serviceCenterItems) {
            db.servicesCentersDao().deleteAllServiceCenter();
            return null;
        }
    }

    private static class UpdateAsyncTask extends AsyncTask<ServiceCenterItem, Void, Void> {
        private ServiceCentersDatabase db;

        public UpdateAsyncTask(ServiceCentersDatabase db) {
            this.db = db;
        }

        @Override
        protected Void doInBackground(ServiceCenterItem... serviceCenterItem) {
            // Only the first item passed to execute is updated.
            db.servicesCentersDao().updateServiceCenter(serviceCenterItem[0]);
            return null;
        }
    }
}
