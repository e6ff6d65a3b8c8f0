/*
 * Exposes the stored showrooms as LiveData and changes them through the sales center database. The
 * constructor takes the list LiveData from the DAO, and the getter fetches it again only if the
 * field is null. Adds, deletes and the full clear each run in their own AsyncTask and log the
 * number the DAO reports back. The count reads whatever value the LiveData holds at that moment
 * and does not run a query.
 */
package com.evlavo.champion.livedata;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.evlavo.champion.data.ShowRoomItem;
import com.evlavo.champion.database.SalesCenterDatabase;
import com.evlavo.champion.utils.LogUtil;

import java.util.List;

public class SalesCentersViewModel extends AndroidViewModel {
    private SalesCenterDatabase salesCenterDatabase;
    private LiveData<List<ShowRoomItem>> mSalesCentersListLiveData;

    public SalesCentersViewModel(@NonNull Application application) {
        super(application);
        salesCenterDatabase = SalesCenterDatabase.getDatabase(getApplication());
        mSalesCentersListLiveData = salesCenterDatabase.salesCenterDao().getShowRooms();
    }

    public LiveData<List<ShowRoomItem>> getSalesCentersListLiveData() {
        if (mSalesCentersListLiveData == null) {
            mSalesCentersListLiveData = salesCenterDatabase.salesCenterDao().getShowRooms();
        }
        return mSalesCentersListLiveData;
    }

    /**
     * Returns 0 while the LiveData holds no list yet, so before any value has arrived the count is
     * 0 even if rows exist.
     */
    public int getSalesCentersQty() {
        if (getSalesCentersListLiveData().getValue() != null)
            return mSalesCentersListLiveData.getValue().size();
        else
            return 0;
    }

    public void addItems(ShowRoomItem... showRoomItems) {
        new AddAsyncTask(salesCenterDatabase).execute(showRoomItems);
    }

    public void deleteItems(ShowRoomItem... showRoomItems) {
        new DeleteAsyncTask(salesCenterDatabase).execute(showRoomItems);
    }

    public void deleteAllItems() {
        new DeleteAllAsyncTask(salesCenterDatabase).execute();
    }

    private static class DeleteAsyncTask extends AsyncTask<ShowRoomItem, Void, Void> {
        private SalesCenterDatabase db;

        public DeleteAsyncTask(SalesCenterDatabase db) {
            this.db = db;
        }

        @Override
        protected Void doInBackground(ShowRoomItem... showRoomItems) {
            // The value logged here is the number of rows the DAO reports as deleted.
            LogUtil.d(" deleted lines: " + db.salesCenterDao().deleteSalesCenter(showRoomItems));
            return null;
        }
    }

    /**
     * Clears all showrooms; the Void parameter is named showRoomItems, but no arguments are
     * passed.
     */
    private static class DeleteAllAsyncTask extends AsyncTask<Void, Void, Void> {
        private SalesCenterDatabase db;

        public DeleteAllAsyncTask(SalesCenterDatabase db) {
            this.db = db;
        }

        @Override
        protected Void doInBackground(Void... showRoomItems) {
            db.salesCenterDao().delAllShowRooms();
            return null;
        }
    }

    private static class AddAsyncTask extends AsyncTask<ShowRoomItem, Void, Void> {
        private SalesCenterDatabase db;

        public AddAsyncTask(SalesCenterDatabase db) {
            this.db = db;
        }

        @Override
        protected Void doInBackground(ShowRoomItem... showRoomItems) {
            // The id array is used only for its length in the log.
            long[] lineIds = db.salesCenterDao().insert(showRoomItems);
            LogUtil.d(" inserted lines " + lineIds.length);
            return null;
        }
    }
}
