/*
 * Tracks one parking slot for the UI and mirrors changes to the parking slot database. For insert
 * and delete, the LiveData is set at once on the caller's thread, and the database write runs
 * afterwards in an AsyncTask. Loading by car plate works the other way round: it queries in the
 * background and sets the LiveData in onPostExecute. A load started before an insert or delete can
 * finish after it, and then whichever setValue runs last decides the value.
 */
package com.evlavo.champion.livedata;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evlavo.champion.data.ParkingSlot;
import com.evlavo.champion.database.ParkingSlotDatabase;

public class ParkingSlotViewModel extends AndroidViewModel {

    private ParkingSlotDatabase parkingSlotDatabase;
    private MutableLiveData<ParkingSlot> parkingSlotLiveData;


    public ParkingSlotViewModel(@NonNull Application application) {
        super(application);
        parkingSlotLiveData = new MutableLiveData<>();

        parkingSlotDatabase = ParkingSlotDatabase.getDatabase(getApplication());

    }

    public LiveData<ParkingSlot> getParkingSlotLiveData() {
        return parkingSlotLiveData;
    }

    public void initParkingSlotWithCarPlate(String carPlate) {
        new InitParkingSlot().execute(carPlate);
    }

    public void insertParkingSlot(ParkingSlot parkingSlot) {
        // setValue must run on the main thread, so callers of insert and delete must be on it;
        // observers see the new slot before the row is written.
        parkingSlotLiveData.setValue(parkingSlot);
        new InsertParkingSlot().execute(parkingSlot);
    }

    public void deleteParkingSlot(ParkingSlot parkingSlot) {
        parkingSlotLiveData.setValue(null);
        new Delete().execute(parkingSlot);
    }

    public void deleteAll() {
        new DeleteAll(parkingSlotDatabase).execute();
    }

    /**
     * Non-static tasks read the outer database and LiveData fields directly; only the first string
     * passed to execute is used as the car plate.
     */
    private class InitParkingSlot extends AsyncTask<String, Void, ParkingSlot> {

        @Override
        protected ParkingSlot doInBackground(String... strings) {
            String carPlate = strings[0];
            return parkingSlotDatabase.parkingSlotModel().getParkingSlotById(carPlate);
        }

        @Override
        protected void onPostExecute(ParkingSlot parkingSlot) {
            parkingSlotLiveData.setValue(parkingSlot);
        }
    }

    private class InsertParkingSlot extends AsyncTask<ParkingSlot, Void, Void> {

        @Override
        protected Void doInBackground(ParkingSlot... parkingSlots) {
            parkingSlotDatabase.parkingSlotModel().insert(parkingSlots[0]);
            return null;
        }
    }

    private class Delete extends AsyncTask<ParkingSlot, Void, Void> {

        @Override
        protected Void doInBackground(ParkingSlot... parkingSlots) {
            parkingSlotDatabase.parkingSlotModel().deleteParkingSlots(parkingSlots[0]);
            return null;
        }
    }

    /**
     * Unlike insert and delete, clearing all rows leaves the LiveData holding its current slot.
     */
    private static class DeleteAll extends AsyncTask<Void, Void, Void> {
        private ParkingSlotDatabase db;

        public DeleteAll(ParkingSlotDatabase db) {
            this.db = db;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            db.parkingSlotModel().deleteAllParkingSlots();
            return null;
        }
    }

}
