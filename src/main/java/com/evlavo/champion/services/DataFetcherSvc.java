/*
 * Runs as an Android started service: each start intent carries a task code in the
 * "getDownloadTask" extra, and onStartCommand turns it into one Api request whose callback writes
 * results into view models reached through ViewModelManager, shared preferences, the saved-login
 * database, EventBus and local broadcasts. Some tasks chain further requests: driver details start
 * a registration check and a car-details fetch, and service centers lead to sales centers and then
 * to the customer's favorite center. Callbacks change the Driver object held in the driver live
 * data in place and then repost it so observers see the change. Retry counts live in instance
 * fields, and one counter is shared by several fetches, so a retry in one fetch uses up attempts
 * for the others.
 */
package com.evlavo.champion.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evlavo.champion.App;
import com.evlavo.champion.R;
import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.api.Api;
import com.evlavo.champion.api.Callback;
import com.evlavo.champion.api.ResponseModel;
import com.evlavo.champion.data.Car;
import com.evlavo.champion.data.ChampionCarDetails;
import com.evlavo.champion.data.Discount;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.data.HistoryTreatmentItem;
import com.evlavo.champion.data.ImporterDriver;
import com.evlavo.champion.data.Message;
import com.evlavo.champion.data.SavedLogin;
import com.evlavo.champion.data.ServiceCenterItem;
import com.evlavo.champion.data.ShowRoomItem;
import com.evlavo.champion.database.SavedLoginDatabase;
import com.evlavo.champion.eventbus.DriverEvent;
import com.evlavo.champion.fragStates.CarHistoryFragState;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.helpers.PreferenceHelper;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Each call into onStartCommand starts at most one fetch; results reach the UI only indirectly,
 * because onBind returns null and nothing binds to the service.
 */
public class DataFetcherSvc extends Service {
    //values to pass "extras" and start  appropriate fetch task
    public static final int GET_DRIVER_DETAILS = 1;
    public static final int GET_SERVICE_CENTERS = 2;
    public static final int GET_CAR_DETAILS_CHAMPION = 3;
    public static final int GET_MESSAGES = 4;
    public static final int GET_DISCOUNTS = 5;
    public static final int SET_FAVORITE = 6;
    public static final int GET_HISTORY = 7;

    //intents to start and stop service
    public static final String START_SERVICE_ACTION = "start-service-action";
    public static final String STOP_SERVICE_ACTION = "stop-service-action";

    /**
     * An open time equal to this value marks a day as closed, and the day is dropped from the
     * hours text; it also fills in a showroom Sunday that is missing.
     */
    private static String  ZERO_HR = "00:00";
    /**
     * Used only by getServiceCenters; reset to 0 when the list arrives.
     */
    private int getServiceCentersRetryCounter = 0;
    /**
     * Shared by the car details, history, sales centers, discounts and favorite fetches; whichever
     * of them succeeds resets it to 0, so their attempt limits are not independent.
     */
    private int retryCounter = 0;
    /**
     * Only getDriverDetails uses this counter. It is reset on an OK reply and increased on each
     * transport error.
     */
    private int retryCounterForDriverDetails = 0;

    public static final String OPEN_FRAGMENT = "open-fragment";

    /**
     * Read once in onCreate and sent with every Api request, so all fetches made by this service
     * instance use the same id.
     */
    private String mUUID;

    @Override
    public void onCreate() {
        super.onCreate();

        // onCreate runs before the first onStartCommand, so mUUID is set before any fetch method
        // runs.
        mUUID = Config.getUuid(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i("start datafetcher");
        // After a START_STICKY service is killed, the system may restart it with a null intent; in
        // that case there is no task, so nothing is fetched and no restart is asked for.
        if(intent==null) {
            LogUtil.w("intent is null");
            return START_NOT_STICKY;
        }
        // stop() sends this action, so stopping goes through the same entry point as the fetch
        // tasks.
        if (STOP_SERVICE_ACTION.equals(intent.getAction())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // If the extra is missing, the default -1 falls into the default branch: nothing is
        // fetched, but the method still returns START_STICKY.
        int extraTask = intent.getIntExtra("getDownloadTask", -1);
        LogUtil.w("extratask: " + extraTask);


        switch (extraTask) {
            case GET_DRIVER_DETAILS:
                // When true, getDriverDetails also posts a DriverEvent on EventBus with the
                // result, so a waiting screen can react.
                boolean openFragment = intent.getBooleanExtra(OPEN_FRAGMENT, false);
                getDriverDetails(openFragment);
                break;

            case GET_SERVICE_CENTERS:
                getServiceCenters();
                break;

            case GET_CAR_DETAILS_CHAMPION:
                getCarDetails();
                break;


            case GET_MESSAGES:
                getMessages();
                break;


            case GET_DISCOUNTS:
                getDiscounts();
                break;

            case SET_FAVORITE:
                // With no extra, id 0 is sent to the server as the favorite.
                int favoriteServiceCenterId = intent.getIntExtra("favorite_service_center", 0);
                setCustFavoriteService(favoriteServiceCenterId);
                break;

            case GET_HISTORY:
                getCarHistory();
                break;

            default:
                break;
        }

        // Each task request, including an unknown code, asks the system to restart the service if
        // it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; callers only start it and read results from the shared view
        // models.
        return null;
    }

    /**
     * Fetches the current plate's car details and copies them into the first car of the driver
     * held in the driver view model, then signals readiness through several live data flags.
     * Failures end in error(), which posts false for data-ready but true for car-change status, so
     * a screen waiting on the latter stops waiting either way.
     */
    public void getCarDetails() {
        LogUtil.i("getCarDetails");
        Api.getInstance().getCarDetails(new Callback<ResponseModel.GetCarDetails>() {
            @Override
            public void response(ResponseModel.GetCarDetails response) {

                if (response.isOK()) {
                    ChampionCarDetails carDetails = response.getDetailstoCar();

                    if(carDetails !=null) {
                        // The key is "SAVED_FUEL_TYPE" plus the plate. If no type is saved yet
                        // (-1), the first reply only stores the type and posts load-finished true,
                        // without copying any field into the car. For example, on the first run
                        // for a plate the saved value is -1, so the type is stored and the method
                        // returns; a later call then goes on to fill the car.
                        int savedType = PreferenceHelper.getSharedPreferences().getInt("SAVED_FUEL_TYPE"+carDetails.getCarNum(),-1);
                        if(savedType==-1){
                            PreferenceHelper.getSharedPreferences().edit().putInt("SAVED_FUEL_TYPE"+carDetails.getCarNum(),carDetails.getCarType()).apply();
                            ViewModelManager.instance.getDataLoadFinishMonitor().postValue(true);
                            return;
                        }
                        try {
                            // This throws if the driver value is null or has no cars, for example
                            // when getDriverDetails has not filled it yet. The catch below then
                            // retries.
                            Car car = ViewModelManager.instance.getDriverViewModel().getDriver().getValue().getUserCars().get(0);
                            car.frontPressure = String.valueOf(carDetails.getFullLoad().ThePressureOfFrontWheels);
                            car.LiscencePlate = carDetails.getCarNum();
                            car.rearPressure = String.valueOf(carDetails.getFullLoad().ThePressureOfBackWheels);
                            car.fuelType = carDetails.getFuelTypeRequired();
                            car.lastVisit = carDetails.getLastVisitDealer();
                            car.testDate = String.valueOf(carDetails.getTestDate());
                            car.lastServiceVisited = carDetails.getLastVisitDate()+"";
                            car.lastMileage = carDetails.getLastMileage();
                            car.modelForCarbook = carDetails.getModelGroup();
                            car.engineCapacity = carDetails.getEngineCapacity()+"";
                            car.enginePower = carDetails.getEnginePower()+"";
                            car.nextServiceDate = carDetails.getNextServiceDate();
                            car.nextServiceKm = carDetails.getNextServiceKM();
                            car.type = carDetails.getCarType();

                            car.carColorCode = carDetails.getCarColorCode();
                            car.carColorDescription = carDetails.getCarColorDescription();
                            car.carWarranties = carDetails.getCarWarranties();
                            car.CarDelivered = carDetails.getCarDelivered();
                            car.setModelDescription(carDetails.getModelDescription());

                            // Only type 6 leaves isElectric as it was; any other type clears it.
                            if(car.type!=6) {
                                car.isElectric = false;
                            }

                            // Stores the type again under the plate from the reply, so the -1
                            // check above stays false for this plate from now on.
                            PreferenceHelper.getSharedPreferences().edit().putInt("SAVED_FUEL_TYPE"+car.LiscencePlate,car.type).apply();

                            //update savedLogin object with carName value from carDetails
                            new Thread(() -> {
                                if(car.LiscencePlate!=null) {
                                    SavedLogin temp = SavedLoginDatabase.getDatabase(App.instance).savedLoginModel().getSavedLoginByPlate(car.LiscencePlate);
                                    if(temp!=null) {
                                        temp.setCarName(carDetails.getModelDescription());
                                        SavedLoginDatabase.getDatabase(App.instance).savedLoginModel().update(temp);
                                    }
                                }
                            }).start();

                            // The car was changed in place, so the same Driver object is posted
                            // again to make observers of the driver live data run.
                            Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();

                            ViewModelManager.instance.getCarChangeStatusViewModel().isDataReady().postValue(true);

                            ViewModelManager.instance.getDriverViewModel().getDriver().postValue(driver);
                            ViewModelManager.instance.getIsDataReadyViewModel().isDataReady().postValue(true);
                            retryCounter = 0;

                        }catch(Exception e){
                            e.printStackTrace();
                            LogUtil.i("retrycounter ok " + retryCounter);
                            // This counter is shared with other fetches. Starting from 0, a
                            // failure moves it to 1 and then 2, and each of those retries. The
                            // third failure reaches 3 and calls error(), so there are at most
                            // three attempts unless another fetch resets the counter in between.
                            retryCounter++;
                            if(retryCounter<3)
                                getCarDetails();
                            else{
                                error();
                            }
                        }
                    }else{
                        // A reply that is OK but has no details is handled as a failure, without
                        // retry.
                        error();
                    }

                } else {
                    // Only replies marked retryNeeded are tried again. Other failed replies go
                    // straight to error().
                    if (response.retryNeeded()) {
                        LogUtil.i("retrycounter not ok " + retryCounter);
                        retryCounter++;
                        if(retryCounter<3)
                            getCarDetails();
                        else
                            error();
                    }else{
                        error();
                    }

                }

            }

            @Override
            public void error() {
                LogUtil.i("retrycounter error "+ retryCounter);
                ViewModelManager.instance.getIsDataReadyViewModel().isDataReady().postValue(false);
                ViewModelManager.instance.getCarChangeStatusViewModel().isDataReady().postValue(true);
                ViewModelManager.instance.getDataLoadFinishMonitor().postValue(false);

            }
        }, mUUID, SharedPrefsUtil.getSavedString("licensePlate"), SharedPrefsUtil.getSavedString("userphone"));
    }

    /**
     * Loads the treatment history for the saved plate into the first car and reports the outcome
     * as a CarHistoryFragState through postFragStateResult.
     */
    private void getCarHistory() {
        LogUtil.i("getCarHistory");

        // If the current car already has history, the fetch is skipped. Any exception here, such
        // as a null driver, is ignored, and the request is then sent.
        try{
            Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
            if(driver.getCurrentCar()!=null){
                if(!driver.getCurrentCar().history.isEmpty()){
                    return;
                }
            }
        }catch (Exception e){
        }

        Api.getInstance().getCarHistory(new Callback<ResponseModel.GetCarHistory>() {
            @Override
            public void response(ResponseModel.GetCarHistory response) {
                if (response.isOK()) {
                    // The shared counter is reset as soon as an OK reply arrives, before the car
                    // list is checked.
                    retryCounter = 0;
                    ArrayList<HistoryTreatmentItem> history = response.getList();

                    // If the driver is still null, the OK reply is dropped and no frag state is
                    // posted, so a screen waiting on it gets no result.
                    if(ViewModelManager.instance.getDriverViewModel().getDriver().getValue()!=null)
                    if (history != null) {
                        try {
                            ViewModelManager.instance.getDriverViewModel().getDriver().getValue().getUserCars().get(0).history = response.getList();
                            postFragStateResult(true);
                        }catch (IndexOutOfBoundsException e){
                            retryCounter++;
                            if(retryCounter<3)
                                getCarHistory();
                        }

                    }else{
                        try{
                            // A null list becomes an empty history, which is reported as not OK.
                            // That triggers the network-error text, although the reply itself was
                            // OK.
                            ViewModelManager.instance.getDriverViewModel().getDriver().getValue().getUserCars().get(0).history = new ArrayList<>();
                            postFragStateResult(false);
                        }catch(IndexOutOfBoundsException e){
                        }

                    }
                } else
                    if (response.retryNeeded()) {
                    retryCounter++;
                    if(retryCounter<3)
                        getCarHistory();
                    else
                        postFragStateResult(false);
                } else
                    postFragStateResult(false);
            }

            @Override
            public void error() {
                postFragStateResult(false);
            }
        }, mUUID,SharedPrefsUtil.getSavedString("licensePlate"),SharedPrefsUtil.getSavedString("userphone"));
    }

    /**
     * Builds the history screen state: the wait indicator is always turned off, and the network
     * error string is attached only when isOk is false.
     */
    private void postFragStateResult(boolean isOk) {
        CarHistoryFragState state = new CarHistoryFragState();
        state.setOk(isOk);
        state.setShowWait(false);
        if(!isOk){
            state.setErrorMessage(UiUtil.getStringSafe(R.string.network_error));
        }
        ViewModelManager.instance.getCarHistoryViewModel().getCarHistoryFragStateLiveData().postValue(state);
    }


    /**
     * Loads the driver and vehicle info for the saved plate, merges it into the current Driver,
     * and saves the login. It then starts two follow-up requests: the main-driver registration
     * check and getCarDetails. On failure it reports through DriverEvent and the
     * "user_data_not_received" broadcast.
     */
    private void getDriverDetails(boolean openFragment) {
        LogUtil.i("getDriverDetails");

        Api.getInstance().getDriverDetails(new Callback<ResponseModel.getDriverDetailsResponse>() {
            @Override
            public void response(ResponseModel.getDriverDetailsResponse response) {
                if (response.isOK()) {
                    LogUtil.d("Response getDriverDetails OK");
                    retryCounterForDriverDetails = 0;
                    Driver driver;
                    // An existing Driver is reused, so its cars, history and earlier details are
                    // kept, and only the fields below are replaced.
                    if (ViewModelManager.instance.getDriverViewModel().getDriver().getValue() == null)
                        driver = new Driver();
                    else
                        driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();

                    driver.setLicense(response.importerUserVehicleInfo.Plate);
                    driver.setAdditionalDrivers(response.importerUserVehicleInfo.Drivers.getImporterdriver());
                    driver.setEmail(response.importerUserVehicleInfo.UserEmail);


                    String savedPhone = SharedPrefsUtil.getSavedString("userphone");
                    LogUtil.d("driver phone " + savedPhone);
                    // The name and phone come from the additional driver whose phone matches the
                    // phone saved at login; if several match, the last one wins, and if none match
                    // these fields keep their earlier values.
                    for (ImporterDriver additionalDriver : driver.getAdditionalDrivers()) {
                        if (savedPhone.equals(additionalDriver.getPhone())) {
                            //this is the relevant driver save his details
                            driver.setFirstName(additionalDriver.getFirstName());
                            driver.setSurName(additionalDriver.getSurName());
                            driver.setPhone(additionalDriver.getPhone());

                        }
                    }

                    LogUtil.i("driver firstname " + driver.getFirstName());


                    // On the first load, the car from the reply becomes the driver's only car. The
                    // modelForCarbook value is read from preferences under "currentbookid_" plus
                    // the license.
                    if (driver.getUserCars().isEmpty()) {
                        LogUtil.i("creating new car");
                        driver.putUserCar(response.importerUserVehicleInfo.car);
                        // The IsSafety string counts as true regardless of letter case.
                        ViewModelManager.instance.getmSavedLoginsViewModel().addItems(new SavedLogin(//add savedLogins to data base
                                response.importerUserVehicleInfo.car.LiscencePlate,
                                SharedPrefsUtil.getSavedString("userphone"),
                                response.importerUserVehicleInfo.car.ModelName, response.importerUserVehicleInfo.car.getFullModelName(),
                                response.importerUserVehicleInfo.IsSafety.equalsIgnoreCase("true"))
                        );
                        driver.getCurrentCar().modelForCarbook = SharedPrefsUtil.getSavedString("currentbookid_"+driver.getLicense());
                    } else {
                        LogUtil.i("adding data to existing");
                        driver.getUserCars().get(0).Address = response.importerUserVehicleInfo.car.Address;
                        driver.getUserCars().get(0).Lat = response.importerUserVehicleInfo.car.Lat;
                        driver.getUserCars().get(0).Lon = response.importerUserVehicleInfo.car.Lon;
                        ViewModelManager.instance.getmSavedLoginsViewModel().addItems(new SavedLogin(//add savedLogins to data base
                                response.importerUserVehicleInfo.car.LiscencePlate,
                                driver.getPhone(),
                                response.importerUserVehicleInfo.car.ModelName,response.importerUserVehicleInfo.car.getFullModelName(),
                                response.importerUserVehicleInfo.IsSafety.equalsIgnoreCase("true"))
                        );
                    }

                    // The driver is posted here and again by the registration callback. Observers
                    // may therefore see it once with the earlier main-driver flag and then once
                    // with the new value.
                    ViewModelManager.instance.getDriverViewModel().getDriver().postValue(driver);


                    if (openFragment) {
                        EventBus.getDefault().post(new DriverEvent(true));
                    }

                    // The anonymous callback below needs a variable that never changes after it is
                    // set, so the driver is copied into one.
                    Driver finalDriver = driver;
                    Api.getInstance().importerCheckIfRegistered(SharedPrefsUtil.getSavedString("userphone"),
                            SharedPrefsUtil.getSavedString("licensePlate"), new Callback<ResponseModel.ImporterCheckIfRegistered>() {
                                @Override
                                public void response(ResponseModel.ImporterCheckIfRegistered response) {
                                    if (response.isOK()) {
                                        // The registry status is written both to the driver and to
                                        // the static MainActivity flag, so code that reads the
                                        // flag instead of the driver sees the same value.
                                        finalDriver.setMainDriver(response.getUserRegistryStatus());//set mainDriver
                                        MainActivity.isMainDriver = response.getUserRegistryStatus();
                                    } else {
                                        finalDriver.setMainDriver(false);
                                        MainActivity.isMainDriver = false;
                                    }

                                    ViewModelManager.instance.getDriverViewModel().getDriver().postValue(finalDriver);


                                }

                                @Override
                                public void error() {
                                    finalDriver.setMainDriver(false);
                                    MainActivity.isMainDriver = false;
                                    ViewModelManager.instance.getDriverViewModel().getDriver().postValue(finalDriver);

                                }
                            });
                    // The car-details request is sent without waiting for the registration reply.
                    // This code does not fix the order in which the two callbacks arrive.
                    getCarDetails();

                } else {
                    LogUtil.d("Response getDriverDetails ERROR");
                    // The server answered but with an error, so there is no retry. The broadcast
                    // says the server was reached (false).
                    if (openFragment) {
                        EventBus.getDefault().post(new DriverEvent(false));
                    }
                    broadcastUserDataNotReceived(false);

                }
            }

            @Override
            public void error() {
                if (openFragment) {
                    EventBus.getDefault().post(new DriverEvent(false));
                }
                // The counter runs from 0 to 3 before retrying, so a failing server gets up to
                // four retries, five calls in all. The failure DriverEvent and the broadcast below
                // fire on every failed attempt, including those that are followed by a retry.
                if(retryCounterForDriverDetails < 4) {
                    retryCounterForDriverDetails++;
                    getDriverDetails(openFragment);
                }
                LogUtil.d("Response getDriverDetails FAIL");
                broadcastUserDataNotReceived(true);

            }
        }, SharedPrefsUtil.getSavedString("licensePlate"), mUUID, "1");

    }

    /**
     * Replaces the stored service center list with the server's list, after filling in each
     * center's opening-hours text. On success it chains to getSalesCenters, which in turn leads to
     * getCustFavorite.
     */
    private void getServiceCenters() {
        LogUtil.i("getServiceCenters");
        Api.getInstance().getServiceCentersList(new Callback<ResponseModel.GetServiceCentersResponse>() {
            @Override
            public void response(ResponseModel.GetServiceCentersResponse response) {

                if (response.isOK()) {
                    List<ServiceCenterItem> list = response.getList();
                    // The openHrs text must be set before the items are stored, because the stored
                    // items are the ones shown.
                    makeOpenHrsStringGarage(list);
                    ServiceCenterItem[] listArray = new ServiceCenterItem[list.size()];
                    listArray = list.toArray(listArray);
                    // Deleting before adding means centers that the server no longer returns do
                    // not stay in storage.
                    ViewModelManager.instance.getServiceCenterViewModel().deleteAllItems();
                    ViewModelManager.instance.getServiceCenterViewModel().addItems(listArray);
                    DataFetcherSvc.this.getServiceCentersRetryCounter = 0;
                    getSalesCenters();
                } else {
                    // After the third retryNeeded failure, this method does nothing more: the old
                    // list stays and sales centers are not fetched. A reply that is not OK and
                    // does not need a retry clears the list and also skips sales centers.
                    if (response.retryNeeded()) {
                        DataFetcherSvc.this.getServiceCentersRetryCounter++;
                        if (DataFetcherSvc.this.getServiceCentersRetryCounter < 3) {
                            getServiceCenters();
                        }
                    } else {
                        ViewModelManager.instance.getServiceCenterViewModel().deleteAllItems();
                    }
                }
            }

            @Override
            public void error() {
                // A transport error clears the list but still goes on to fetch sales centers.
                ViewModelManager.instance.getServiceCenterViewModel().deleteAllItems();
                getSalesCenters();
            }
        }, mUUID, SharedPrefsUtil.getSavedString("licensePlate"));
    }


    /**
     * A center with no workWeek gets a single space as its hours text, not an empty string.
     */
    private void makeOpenHrsStringGarage(List<ServiceCenterItem> items){
        for(ServiceCenterItem center : items){
            if(center.workWeek != null) {
                ArrayList<DayInWeek> normDays = makeNormDays(center.workWeek);
                String openHrs = makeOpenHrsString(normDays);
                center.openHrs = openHrs;
            }else{

                LogUtil.i("workweek null "+center.serviceCenterName);
                center.openHrs = " ";
            }
        }

    }

    /**
     * Works like the service center version but uses the showroom day builder, which allows a
     * missing Sunday.
     */
    private void makeOpenHrsStringShowRoom(List<ShowRoomItem> items){
        for(ShowRoomItem center : items){
            if(center.workWeek != null) {
                ArrayList<DayInWeek> normDays = makeNormDaysShowroom(center.workWeek);
                String openHrs = makeOpenHrsString(normDays);
                center.openHrs = openHrs;
            }else{
                LogUtil.i("workweek null "+center.showRoomName);
                center.openHrs = " ";
            }
        }

    }


    //The HEB strings for open hours
    private String makeOpenHrsString(ArrayList<DayInWeek> week){


        // Only the opening time is compared with "00:00". A day that opens at 00:00 is dropped,
        // even if its closing time is later.
        ArrayList<DayInWeek> filteredDays = new ArrayList<>();
        for(DayInWeek day: week){
            if(!ZERO_HR.equals(day.openHrs)) filteredDays.add(day);
        }

        //convert records to strings
        for(DayInWeek day: filteredDays){
            day.displayStr = day.openHrs+" - "+ day.closeHrs;
        }

        //group same strings together into groups.
        Map<String,List<DayInWeek>> groupedDays = new LinkedHashMap<>();
        // A LinkedHashMap keeps groups in the order their first day appears. Because the days come
        // Sunday first, the lines appear in weekday order.
        for(DayInWeek day: filteredDays){
            String openCLoseHrs = day.displayStr;
            if(groupedDays.containsKey(openCLoseHrs)){
                groupedDays.get(openCLoseHrs).add(day);
            }else{
                List<DayInWeek> dayList = new ArrayList<>();
                dayList.add(day);
                groupedDays.put(openCLoseHrs,dayList);
            }
        }


        // The text starts with the localized "open hours" header, and each group of days adds one
        // line below it.
        String resultTxt =UiUtil.getStringSafe(R.string.open_hours)+":\n";

        //one line per group of days sharing the same hours
        for(Map.Entry<String, List<DayInWeek>> entry : groupedDays.entrySet()) {
            // A group gets the singular Hebrew label for one day and the plural label for several
            // days. The label's exact text is also used as the sign that no day has been added
            // yet.
            String yemyText = "ימי ";
            if(entry.getValue().size()!=1)yemyText="ימים ";
            for(DayInWeek day: entry.getValue()){
                // A comma goes before every day except the first. This works because, once a day
                // name is added, the text no longer equals either bare label.
                if(!yemyText.equals("ימים ") && !yemyText.equals("ימי ")) yemyText += ",";//subsequent add ','
                yemyText += day.name;
                // The check runs after each day is added. When the group's text is exactly Sunday
                // through Thursday, or Monday through Friday, it is replaced with a short range.
                // For example, five days with 08:00 - 17:00 become one range line, and a Friday
                // with 08:00 - 13:00 gets its own line below.
                if("ימים א',ב',ג',ד',ה'".equals(yemyText)) yemyText = "ימים א' עד ה'";
                if("ימים ב',ג',ד',ה',ו'".equals(yemyText)) yemyText = "ימים ב' עד ו'";
            }
            yemyText += " : ";
            yemyText += entry.getKey();
            yemyText += "\n";
            resultTxt += yemyText;
        }

        return resultTxt;
    }

    /**
     * Builds the days in the fixed Sunday-to-Saturday order that the grouping depends on. Each day
     * of a service center work week is read directly, so none of them may be null.
     */
    private ArrayList<DayInWeek> makeNormDays(ServiceCenterItem.WorkWeek workWeek) {
        ArrayList<DayInWeek> normDays = new ArrayList<>();
        normDays.add(new DayInWeek("א'",workWeek.sunday.StartTime,workWeek.sunday.EndTime));
        normDays.add(new DayInWeek("ב'",workWeek.monday.StartTime,workWeek.monday.EndTime));
        normDays.add(new DayInWeek("ג'",workWeek.tuesday.StartTime,workWeek.tuesday.EndTime));
        normDays.add(new DayInWeek("ד'",workWeek.wednesday.StartTime,workWeek.wednesday.EndTime));
        normDays.add(new DayInWeek("ה'",workWeek.thursday.StartTime,workWeek.thursday.EndTime));
        normDays.add(new DayInWeek("ו'",workWeek.friday.StartTime,workWeek.friday.EndTime));
        normDays.add(new DayInWeek("ש'",workWeek.saturday.StartTime,workWeek.saturday.EndTime));
        return normDays;
    }

    /**
     * A showroom with no Sunday gets 00:00 - 00:00 for that day, so the filter in
     * makeOpenHrsString drops it. The other six days must be present.
     */
    private ArrayList<DayInWeek> makeNormDaysShowroom(ShowRoomItem.WorkWeek workWeek) {
        ArrayList<DayInWeek> normDays = new ArrayList<>();
        normDays.add((workWeek.sunday!=null? new DayInWeek("א'",workWeek.sunday.StartTime,workWeek.sunday.EndTime) : new DayInWeek("א'",ZERO_HR,ZERO_HR)));
        normDays.add(new DayInWeek("ב'",workWeek.monday.StartTime,workWeek.monday.EndTime));
        normDays.add(new DayInWeek("ג'",workWeek.tuesday.StartTime,workWeek.tuesday.EndTime));
        normDays.add(new DayInWeek("ד'",workWeek.wednesday.StartTime,workWeek.wednesday.EndTime));
        normDays.add(new DayInWeek("ה'",workWeek.thursday.StartTime,workWeek.thursday.EndTime));
        normDays.add(new DayInWeek("ו'",workWeek.friday.StartTime,workWeek.friday.EndTime));
        normDays.add(new DayInWeek("ש'",workWeek.saturday.StartTime,workWeek.saturday.EndTime));
        return normDays;
    }

    /**
     * Holds one day's label and hours. displayStr is filled later by makeOpenHrsString and is used
     * as the key for grouping.
     */
    private class DayInWeek{
        public String name;
        public String openHrs, closeHrs;
        public String displayStr;

        public DayInWeek(String name, String openHrs, String closeHrs) {
            this.name = name;
            this.openHrs = openHrs;
            this.closeHrs = closeHrs;
        }
    }


    /**
     * The showroom list is cleared before the request. It is refilled only on an OK reply, so
     * after an error or used-up retries it stays empty. A successful load chains to
     * getCustFavorite.
     */
    private void getSalesCenters() {
        LogUtil.i("getSalesCenters");
        ViewModelManager.instance.getSalesCentersViewModel().deleteAllItems();
        Api.getInstance().getSalesCentersList(new Callback<ResponseModel.GetSalesCentersResponse>() {
            @Override
            public void response(ResponseModel.GetSalesCentersResponse response) {

                if (response.isOK()) {
                    retryCounter = 0;
                    List<ShowRoomItem> list = response.getList();
                    makeOpenHrsStringShowRoom(list);
                    ShowRoomItem[] listArray = new ShowRoomItem[list.size()];
                    listArray = list.toArray(listArray);
                    ViewModelManager.instance.getSalesCentersViewModel().addItems(listArray);
                    getCustFavorite();
                } else {
                    if (response.retryNeeded()) {
                        retryCounter++;
                        if(retryCounter<3)
                           getSalesCenters();
                    }
                }
            }

            @Override
            public void error() {

            }
        }, mUUID, SharedPrefsUtil.getSavedString("licensePlate"));

    }

    /**
     * Asks the server for messages after the last saved message number, adds them to the message
     * view model, then starts the message media download through IntentHelper.
     */
    private void getMessages() {
        LogUtil.i("getMessages");
        int lastMessageNumberInDataBaseTemp = SharedPrefsUtil.getSavedInt("lastMessageNumber", 0);

        final int lastMessageNumberInDataBase;
        // A saved value of 0, which is also the value when nothing has been saved yet, is sent as
        // -1 to mark a first fetch.
        if(lastMessageNumberInDataBaseTemp==0) {
            lastMessageNumberInDataBase =-1; //first time
        }else{
            lastMessageNumberInDataBase = lastMessageNumberInDataBaseTemp;
        }
        Api.getInstance().getMessages(mUUID, lastMessageNumberInDataBase, new Callback<ResponseModel.GetMessagesResponse>() {
            @Override
            public void response(ResponseModel.GetMessagesResponse response) {
                LogUtil.i("getMessages response");
                if (response.isOK()) {
                    ArrayList<Message> list = new ArrayList<>();
                    // With no new messages, the media download still starts at once, and the saved
                    // message number stays the same.
                    if(response.getMessages().isEmpty()){
                        LogUtil.i("getMessages response is empty");
                        IntentHelper.startDownloaderGetMessagesMedia(DataFetcherSvc.this);
                        return;
                    }
                    // The number is saved before the messages are added. If adding fails, those
                    // messages will not be asked for again.
                    SharedPrefsUtil.saveInt("lastMessageNumber", response.lastMessageNumber);
                    for (ResponseModel.GetMessagesResponse.Message message : response.getMessages()) {
                        list.add(message.getNormalMessage());
                    }
                    ViewModelManager.instance.getMessageViewModel().addItems(list.toArray(new Message[list.size()]));
                    LogUtil.i("messages qty: " + list.size());
                    // new Handler() uses the calling thread's Looper. It waits 1000 ms before
                    // starting the media download, so the downloader starts after the messages
                    // have been added.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IntentHelper.startDownloaderGetMessagesMedia(DataFetcherSvc.this);

                        }
                    },1000);

                }
            }

            // Transport errors and replies that are not OK get no retry and produce no UI signal.
            @Override
            public void error() {

            }
        });

    }

    /**
     * Puts the customer's discounts into the discounts live data. Every final outcome except
     * used-up retries posts a list, which is empty on failure, so observers are not left waiting.
     */
    private void getDiscounts() {
        LogUtil.i("getDiscounts");
        Api.getInstance().getCustCommitment(new Callback<ResponseModel.GetCustCommitment>() {
            @Override
            public void response(ResponseModel.GetCustCommitment response) {
                LogUtil.i("discounts response");
                if (response.isOK()) {
                    retryCounter = 0;
                    ArrayList<Discount> list = response.getDiscounts();
                    if (list != null) {
                        // setValue delivers the list at once on the calling thread, while the
                        // empty-list branches below use postValue.
                        ViewModelManager.instance.getDiscountsViewModel().getDiscountsLiveData().setValue(list);
                    }else{
                        ViewModelManager.instance.getDiscountsViewModel().getDiscountsLiveData().postValue(new ArrayList<>());
                    }
                }else {
                    if (response.retryNeeded()) {
                        retryCounter++;
                        // After the third retryNeeded failure nothing is posted, unlike the other
                        // failure paths.
                        if(retryCounter<3)
                            getDiscounts();
                    }else{
                        ViewModelManager.instance.getDiscountsViewModel().getDiscountsLiveData().postValue(new ArrayList<>());
                    }
                }



            }

            @Override
            public void error() {
                LogUtil.i("discounts error");
                ViewModelManager.instance.getDiscountsViewModel().getDiscountsLiveData().postValue(new ArrayList<>());

            }
        }, mUUID, SharedPrefsUtil.getSavedString("licensePlate"), SharedPrefsUtil.getSavedString("userphone"));
    }

    /**
     * Sends a local broadcast "user_data_not_received". The extra is true when the request failed
     * in transport and false when the server replied with an error.
     */
    private void broadcastUserDataNotReceived(boolean couldNotReachServer){
        LogUtil.d("broadcasting");
        Intent intent = new Intent("user_data_not_received");
        intent.putExtra("couldnotreachserver",couldNotReachServer);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    /**
     * Any IllegalStateException from startService, which Android throws when the app may not start
     * a service at that time, is printed and ignored, so the request is simply lost.
     */
    public static void start(Context context,Intent intent) {

        try {
            context.startService(intent);
        }catch(IllegalStateException e){
            e.printStackTrace();
        }
    }


    /**
     * Stopping goes through onStartCommand with STOP_SERVICE_ACTION, where stopSelf is called.
     */
    public static void stop(Context context) {
        context.startService(new Intent(STOP_SERVICE_ACTION, null, context, DataFetcherSvc.class));
    }


    /**
     * Reads the customer's favorite center id from the server and marks it as the only selected
     * center in the stored service center list. Each center is updated one by one.
     */
    public void getCustFavorite(){
        LogUtil.i("getCustFavorites");
        Api.getInstance().getCustFavorite(new Callback<ResponseModel.GetCustFavoriteResponse>() {
            @Override
            public void response(ResponseModel.GetCustFavoriteResponse response) {
                try {
                    if (response.isOK()) {
                        retryCounter = 0;
                        // The first two entries of the ids array are read, but only the first is
                        // used for matching. An array with fewer than two entries throws, and the
                        // catch below ends the method without marking anything.
                        int id = response.getIds()[0];
                        LogUtil.i("id from server " + id);
                        int id2 = response.getIds()[1];
                        List<ServiceCenterItem> listFromDataBase = ViewModelManager.instance.getServiceCenterViewModel().getItemsFromDb();

                        // Every center is written back, not only the ones whose selection changed.
                        // Each call updates every stored center.
                        for (int i = 0; i < listFromDataBase.size(); i++) {
                            if (listFromDataBase.get(i).id==id) {
                                listFromDataBase.get(i).isSelected = true;
                                ViewModelManager.instance.getServiceCenterViewModel().update(listFromDataBase.get(i));
                                LogUtil.i("pos " + i);
                            }else {
                                listFromDataBase.get(i).isSelected = false;
                                ViewModelManager.instance.getServiceCenterViewModel().update(listFromDataBase.get(i));
                            }
                        }
                    } else {
                        if (response.retryNeeded()) {
                            retryCounter++;
                            if (retryCounter < 3) {
                                getCustFavorite();
                            }
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void error() {

            }
        }, mUUID,SharedPrefsUtil.getSavedString("licensePlate"), SharedPrefsUtil.getSavedString("userphone"));
    }


    /**
     * Sends the chosen favorite center to the server. If that works, it marks the center as
     * selected in the live data list and clears the others. If there is no list yet or the call
     * fails in transport, it falls back to getCustFavorite to read the server's state.
     */
    private void setCustFavoriteService(int serviceId) {
        LogUtil.i("setCustFavoriteService");
        Api.getInstance().setCustFavorite(new Callback<ResponseModel.SetCustFavoriteResponse>() {
            @Override
            public void response(ResponseModel.SetCustFavoriteResponse response) {
                if (response.isOK()) {
                    List<ServiceCenterItem> listFromDataBase = ViewModelManager.instance.getServiceCenterViewModel().getServiceCentersListLiveData().getValue();
                    if(listFromDataBase!=null) {
                        for (int i = 0; i < listFromDataBase.size(); i++) {
                            if (listFromDataBase.get(i).id==serviceId) {
                                listFromDataBase.get(i).isSelected = true;
                                ViewModelManager.instance.getServiceCenterViewModel().update(listFromDataBase.get(i));
                                LogUtil.i("pos " + i);
                            }else {
                                listFromDataBase.get(i).isSelected = false;
                                ViewModelManager.instance.getServiceCenterViewModel().update(listFromDataBase.get(i));
                            }
                        }
                    }else{
                        // When the live data is not loaded yet, the selection is taken from the
                        // server and the database.
                        getCustFavorite();
                    }
                }else {
                    if (response.retryNeeded()) {
                        retryCounter++;
                        if (retryCounter < 3) {
                            setCustFavoriteService(serviceId);
                            // Returns right after the retry, so one failed reply starts at most
                            // one new request. After three failures the method stops without
                            // telling the UI.
                            return;
                        }
                    }
                }



            }

            @Override
            public void error() {
                // After a transport error the server's favorite is read back, so the local
                // selection matches the server instead of showing the failed choice.
                getCustFavorite();
            }
        }, mUUID, SharedPrefsUtil.getSavedString("licensePlate"), SharedPrefsUtil.getSavedString("userphone"),serviceId);

    }
}
