package com.evlavo.champion.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.evlavo.champion.data.Car;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.data.alerts.AlertApiHolder;
import com.evlavo.champion.data.alerts.AlertHolder;
import com.evlavo.champion.data.alerts.BaseAlert;
import com.evlavo.champion.data.alerts.DestAlert;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata.AppRegionInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The destAlerts list practically holds a single item, but saving is written to walk through the whole list.
 */

public class AlertVehicleLocationViewModel extends AndroidViewModel {

    private final ArrayList<DestAlert> destAlerts = new ArrayList<>();

    private String selectedAlertId;

    int lastSavedIndex = -1;
    MediatorLiveData<Boolean> updateStatus;

    public AlertVehicleLocationViewModel(Application application) {
        super(application);
    }

    /**
     * Builds the list on first access. Because initAlerts always leaves exactly one item, an empty
     * list here only means it was never initialised.
     */
    public ArrayList<DestAlert> getAlerts() {

        if(destAlerts.isEmpty()) {
            initAlerts();
        }

        return destAlerts;
    }

    /**
     * Rebuilds destAlerts to hold exactly one item: the alert whose ID matches selectedAlertId, or
     * a new DestAlert when no ID is set or nothing matches. Both source lists must hold only
     * DestAlert items, or the cast throws ClassCastException.
     */
    public void initAlerts() {

        LogUtil.d("LocationAdapterCheck :: selectedAlertId = " + selectedAlertId);

        //a null selected ID means a new alert
        DestAlert destAlert;

        destAlerts.clear();

        if (selectedAlertId != null) {

            ArrayList<BaseAlert> oneToSixAlerts = AlertHolder.getInstance().getAlertList("0_6");
            ArrayList<BaseAlert> sevenToTwelveAlerts = AlertHolder.getInstance().getAlertList("0_12");

            for (BaseAlert alert : oneToSixAlerts) {
                destAlerts.add((DestAlert) alert);
            }

            for (BaseAlert alert : sevenToTwelveAlerts) {
                destAlerts.add((DestAlert) alert);
            }

            //find the selected alert
            destAlert = null;
            for (DestAlert alert : destAlerts) {
                if (selectedAlertId.equals(alert.getAlertID())) {
                    destAlert = alert;
                    break;
                }
            }

            // The merged list only served the lookup; clearing it keeps the single-item rule.
            destAlerts.clear();

            //if the item was found, set it as the only item in the array list
            if (destAlert != null) {
                destAlerts.add(destAlert);
            } else { //but if not - add a new alert object as the ony item in the array

                //no alert with the selected ID => clear the selection and start a new alert
                selectedAlertId = null;

                // The ID has been cleared above, so later calls also treat this as a new alert.
                destAlerts.add(0, new DestAlert());
            }
        } else {
            destAlerts.add(0, new DestAlert());
        }

        LogUtil.d("LocationAdapterCheck :: destAlerts.size = " + destAlerts.size());

    }

    /**
     * Saves the alerts one at a time. Each successful server result re-enters this method for the
     * next index. lastSavedIndex == -1 means no save is running, and every end state (failure,
     * missing data, last success) resets it to -1. All steps of one save report through the same
     * updateStatus.
     */
    public LiveData<Boolean> saveLocation() {


        //sanity checks
        if (lastSavedIndex > (destAlerts.size() - 1)) {
            // An index past the end leaves nothing to save; the current status object is returned
            // unchanged.
            return updateStatus;
        }

        //at first, create the updateStatus object
        if (lastSavedIndex == -1) {
            // A new status object is made only when a save starts, so the recursive steps keep
            // reporting to the object the caller already observes.
            updateStatus = new MediatorLiveData<>();
        }

        Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();

        //no driver, or a driver object with no cars
        if (driver == null || driver.getUserCars().isEmpty()) {
            // setValue must run on the main thread, as LiveData requires.
            updateStatus.setValue(false);
            return updateStatus;//again - it will be a single call
        }

        Car car = driver.getCurrentCar();
        if (car == null) {
            updateStatus.setValue(false);
            return updateStatus;//again - it will be a single call
        }

        DestAlert destAlert;
        // With one alert, the first call moves the index from -1 to 0, and the callback then sees
        // 0 >= 0 and posts true. With three alerts, indices 0, 1 and 2 are saved in turn, and the
        // third success ends the save.
        if (lastSavedIndex >= destAlerts.size() - 1) {
            //the last item in the alerts array is saved
            //this check is needed for the recursive call from the lambda call below
            destAlert = destAlerts.get(lastSavedIndex);
        } else {
            destAlert = destAlerts.get(++lastSavedIndex);
            //this code will run for all items except the last one
        }

        //save the origin region info, with the current lat,lon values
        AppRegionInfo regionInfo = destAlert.getRegionInfo();

        // Without a region or both coordinates the save stops with false. Past this check, a null
        // radius is sent as "1" and any other radius is parsed and reformatted, e.g. "050" becomes
        // "50". A non-numeric radius throws NumberFormatException.
        if (regionInfo == null || regionInfo.Lat == null || regionInfo.Lon == null) {
            updateStatus.setValue(false);
            //reset the index
            lastSavedIndex = -1;
            return updateStatus;//again - it will be a single call
        }

        //if radius text value is null, just send server the default value as radius
        regionInfo.Radius = String.valueOf(regionInfo.getRadius() != null ? Integer.parseInt(regionInfo.getRadius()) : 1);

        String defaultAddress = destAlert.getAddress();

        // A false result ends the save and resets the index. A true result on the last index posts
        // true and resets. Any other true result saves the next alert. postValue is used here
        // because the result may not arrive on the main thread.
        updateStatus.addSource(
                AlertApiHolder.getInstance().updateAlertLocation(destAlert, defaultAddress, car.PlatformId, car.LiscencePlate, driver.getPhone()),
                result -> {

                    //on getting all the alerts in the list we will enter here once for each callback
                    if (!result) {
                        //notify failure
                        updateStatus.postValue(false);
                        //reset the index
                        lastSavedIndex = -1;
                    } else if (lastSavedIndex >= destAlerts.size() - 1) {
                        //last callback and it is good
                        updateStatus.postValue(true);
                        //reset index values in order to support multiple saves_
                        lastSavedIndex = -1;
                    } else {
                        //callback received, and there is at least one more item to save
                        saveLocation();
                    }
                });

        return updateStatus;
    }

    public void setSelectedAlertId(String selectedAlertId) {
        this.selectedAlertId = selectedAlertId;
    }

    public String getSelectedAlertId() {
        return selectedAlertId;
    }
}
