/*
 * Exposes saved logins as LiveData and writes them through the saved login database on background
 * threads. Adding tries an insert first and falls back to an update of the whole batch when the
 * DAO reports an existing row. Deleting removes one login by a string key, and deleteAll clears
 * them all. The LiveData is taken once in the constructor and returned as it is.
 */
package com.evlavo.champion.livedata;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.evlavo.champion.data.SavedLogin;
import com.evlavo.champion.database.SavedLoginDatabase;
import com.evlavo.champion.utils.LogUtil;

import java.util.List;

public class SavedLoginsViewModel extends AndroidViewModel {

    private SavedLoginDatabase savedLoginDatabase;
    private LiveData<List<SavedLogin>> mSavedLoginsListLiveData;

    public SavedLoginsViewModel(@NonNull Application application) {
        super(application);
        savedLoginDatabase = SavedLoginDatabase.getDatabase(getApplication());
        mSavedLoginsListLiveData = savedLoginDatabase.savedLoginModel().getAllSavedLogins();

    }

    public LiveData<List<SavedLogin>> getSavedLoginsListLiveData() {
        return mSavedLoginsListLiveData;
    }

    public void addItems(SavedLogin... savedLogin) {
        new AddAsyncTask(savedLoginDatabase).execute(savedLogin);
    }

    /**
     * Takes strings, not SavedLogin objects; only the first string reaches the DAO, and calling
     * with none throws ArrayIndexOutOfBoundsException.
     */
    public void deleteItem(String... savedLogin) {
        new DeleteAsyncTask(savedLoginDatabase).execute(savedLogin);
    }

    public void deleteAll() {
        new DeleteAllAsyncTask(savedLoginDatabase).execute();
    }

    private static class AddAsyncTask extends AsyncTask<SavedLogin, Void, Void> {
        private SavedLoginDatabase db;

        public AddAsyncTask(SavedLoginDatabase db) {
            this.db = db;
        }

        @Override
        protected Void doInBackground(SavedLogin... savedLogins) {

            // Reads the first element before inserting, so at least one login must be passed.
            LogUtil.d("savedlogins " + savedLogins[0].getPlate());
            long[] lineIds = db.savedLoginModel().insert(savedLogins);
            // Every id is checked. If any login already exists, all of them are updated.
            LogUtil.d(" inserted lines " + lineIds[0]);

            // Example: ids {5, -1} set the flag, and update then runs for both logins, including
            // the one that insert just wrote with id 5.
            boolean anyExisting = false;
            for (long lineId : lineIds) {
                if (lineId == -1) {
                    anyExisting = true;
                }
            }

            // insert returns -1 when the row already exists, so update it instead
            if (anyExisting) {
                // update gets the full array, and the count it returns is only logged.
                int updated = db.savedLoginModel().update(savedLogins);
                LogUtil.d(" updated lines " + updated);
            }
            return null;
        }
    }

    private static class DeleteAsyncTask extends AsyncTask<String, Void, Void> {
        private SavedLoginDatabase db;

        DeleteAsyncTask(SavedLoginDatabase appDatabase) {
            db = appDatabase;
        }

        @Override
        protected Void doInBackground(String... savedLogin) {
            db.savedLoginModel().deleteSavedLogin(savedLogin[0]);
            return null;
        }

    }

    /**
     * Runs delAllSavedLogins off the main thread; execute is called with no arguments.
     */
    private static class DeleteAllAsyncTask extends AsyncTask<Void, Void, Void> {
        private SavedLoginDatabase db;

        DeleteAllAsyncTask(SavedLoginDatabase appDatabase) {
            db = appDatabase;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            db.savedLoginModel().delAllSavedLogins();
            return null;
        }

    }
}
