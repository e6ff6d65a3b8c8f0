/*
 * Drives the alert back end for one vehicle plate. It loads alert rules into AlertHolder and adds,
 * updates or removes alert contacts, speed limits, time filters, destination regions, secondary
 * users and engine alerts. Public methods return a LiveData at once; most then make blocking Api
 * calls on a shared three-thread pool and post one result when done. Each public method first
 * reads the per-plate HasAlertsToken_ flag and, when it is false, posts success (true, or an empty
 * engine list) without any call. getAlertData should run first, since it resolves the contact ID
 * that AlertHolder hands to every later status change.
 */
package com.evlavo.champion.data.alerts;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.evlavo.champion.App;
import com.evlavo.champion.R;
import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.weblib.network.ACTION_TYPE;
import com.evlavo.weblib.network.Api;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkException;
import com.evlavo.weblib.network.REQ_TYPE;
import com.evlavo.weblib.network.callback.CmsCallback;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.responseModel.cms_response_model.EvlavoExtendedAlertResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppAddStatusRuleResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppAlertContactsResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppContactsResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppResponseAlertTimeFiltersResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppUsersResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.EngineAlert;
import com.evlavo.weblib.network.responseModel.evlavo_models.EngineAlertDetails;
import com.evlavo.weblib.network.responseModel.evlavo_models.EngineAlertsResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.GetUserRuleAlertsResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.InsuranceUserInfo;
import com.evlavo.weblib.network.responseModel.evlavo_models.PlatformCommandsResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.ReverseGeoCodingResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.UserRegionsResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.UserRuleRegionsResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata.AlertData;
import com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata.AppRegionInfo;
import com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata.RuleContact;
import com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata.Rulesecm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlertApiHolder {

    /**
     * Sentinel passed as maxSpeed to updateSpeedAlert; when equal, the speed alert is cleared
     * instead of set.
     */
    public static String DELETE_SPEED_ALERT = "delete_speed";
    /**
     * Prefix for the per-plate saved count of alerts already seen; the plate is appended with no
     * separator, and getEngineAlerts subtracts this count to get the unread badge.
     */
    public static final String KEY_OLD_ALERT_COUNT = "OLD_ALERT_COUNT";
    /**
     * Created lazily by getInstance on first use.
     */
    private static AlertApiHolder instance;
    /**
     * Fixed pool of three threads shared by every async method, so up to three server requests may
     * run at the same time.
     */
    private final ExecutorService executorService;
    /**
     * CMS alert type whose comment field carries the max speed; used both when reading and when
     * writing speed values.
     */
    private final String ALERT_TYPE_MAX_SPEED = "3";
    private final String ALERT_TYPE_ALL = "0";

    /**
     * Returns the one shared instance, building it on the first call.
     */
    public static AlertApiHolder getInstance() {
        if (instance == null) {
            instance = new AlertApiHolder();
        }
        return instance;
    }

    /**
     * Public, so instances made outside getInstance each get their own pool.
     */
    public AlertApiHolder() {
        this.executorService = Executors.newFixedThreadPool(3);
    }

    /**
     * Returns the area id of the first rule info whose rule id equals the alert's id. It yields
     * null when the list or alert is missing, the list is empty, nothing matches, or the matching
     * rule has no area info; the caller then skips the destination alert.
     */
    private String findRegionIdToUse(BaseAlert baseAlert, ArrayList<UserRuleRegionsResponseModel.RuleInfo> list) {
        if (list == null || list.isEmpty() || baseAlert == null) {
            return null;
        }
        for (UserRuleRegionsResponseModel.RuleInfo ruleInfo : list) {
            if (ruleInfo.getRuleId().equals(baseAlert.alertID)) {
                if (ruleInfo.AreaInfo() != null) {
                    return Objects.requireNonNull(ruleInfo.AreaInfo()).getAreaId();
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Turns the server rule list into BaseAlert objects and adds them to AlertHolder. It runs on a
     * worker thread from getAlertData and blocks on several Api calls. Region and rule-region
     * lists for algorithms 6 and 12 are fetched once up front. Then, depending on the alert type,
     * each rule needs a reverse geocode, a CMS speed lookup or a time filter read. Rules whose
     * code pair is not recognised, and destination rules with no region, are not added.
     */
    private void processAlertList(ArrayList<AlertData> ruleList, String userName, String token, String plate) {
        if (ruleList == null) {
            return;
        }
        // With the alerts token flag off, AlertHolder is left untouched.
        if (!SharedPrefsUtil.getSavedBoolean("HasAlertsToken_" + plate, true)) {
            return;
        }
        // Called before any addAlert below, once per processed list.
        AlertHolder.getInstance().initAlertsForServerData();
        App.instance.getString(R.string.dangerous_driving_alert_name);
        // Start empty so a failed or missing answer leaves no regions or rules, which makes the
        // matching destination alerts be skipped.
        ArrayList<AppRegionInfo> enterRegions = new ArrayList<>();
        ArrayList<AppRegionInfo> exitRegions = new ArrayList<>();
        ArrayList<UserRuleRegionsResponseModel.RuleInfo> enterRuleInfos = new ArrayList<>();
        ArrayList<UserRuleRegionsResponseModel.RuleInfo> exitRuleInfos = new ArrayList<>();
        try {
            // Algorithm 6 holds enter-destination regions and 12 exit-destination ones, matching
            // the 0_6 and 0_12 keys below.
            UserRegionsResponseModel enterRegionsAnswer = Api.instance().askRegionGeneral(userName, token, ACTION_TYPE.READ, "6", "", "", "", "", REQ_TYPE.POST);
            UserRegionsResponseModel exitRegionsAnswer = Api.instance().askRegionGeneral(userName, token, ACTION_TYPE.READ, "12", "", "", "", "", REQ_TYPE.POST);
            UserRuleRegionsResponseModel enterRulesAnswer = Api.instance().askUserRuleRegions(userName, token, "6", REQ_TYPE.POST);
            UserRuleRegionsResponseModel exitRulesAnswer = Api.instance().askUserRuleRegions(userName, token, "12", REQ_TYPE.POST);
            // Each answer is used only if its own error is OK; a NetworkException skips the
            // remaining fetches and their lists stay empty.
            if (enterRulesAnswer.GetError() == ERROR_TYPE.OK) {
                enterRuleInfos = enterRulesAnswer.getData().getRulesList();
            }
            if (exitRulesAnswer.GetError() == ERROR_TYPE.OK) {
                exitRuleInfos = exitRulesAnswer.getData().getRulesList();
            }
            if (enterRegionsAnswer.GetError() == ERROR_TYPE.OK) {
                enterRegions = enterRegionsAnswer.getData().getRegoinsList();
            }
            if (exitRegionsAnswer.GetError() == ERROR_TYPE.OK) {
                exitRegions = exitRegionsAnswer.getData().getRegoinsList();
            }
        } catch (NetworkException e) {
            e.printStackTrace();
        }
        Iterator<AlertData> alertIterator = ruleList.iterator();
        while (true) {
            if (!alertIterator.hasNext()) {
                return;
            }
            AlertData alertData = alertIterator.next();
            // Rules with no ECM status list produce no alert.
            if (alertData.getRulesstatuses().Rulesecm == null) {
                continue;
            }
            Iterator<Rulesecm> ecmIterator = alertData.getRulesstatuses().Rulesecm.iterator();
            while (ecmIterator.hasNext()) {
                Rulesecm rulesecm = ecmIterator.next();
                BaseAlert baseAlert = null;
                boolean hasTimeFilter = false;
                boolean isEnterDest = false;
                boolean isExitDest = false;
                int alertIndex = -1;
                // Key is Ecmcode, an underscore and AlgoritemId. For example, Ecmcode 41 with
                // AlgoritemId 1 gives 41_1, index 2, a KidsAlert with a time filter. Any other key
                // leaves index -1, so baseAlert stays null and the entry is skipped.
                switch ((rulesecm.Ecmcode + "_") + rulesecm.AlgoritemId) {
                    case "30_1":
                        alertIndex = 0;
                        break;
                    case "39_1":
                        alertIndex = 1;
                        break;
                    case "41_1":
                        alertIndex = 2;
                        break;
                    case "0_6":
                        alertIndex = 3;
                        break;
                    case "0_12":
                        alertIndex = 4;
                        break;
                }
                // Only Dangerous and Kids alerts read time filters; only the two destination kinds
                // need a region.
                switch (alertIndex) {
                    case 0:
                        baseAlert = new DangerousAlert();
                        hasTimeFilter = true;
                        break;
                    case 1:
                        baseAlert = new SpeedAlert();
                        break;
                    case 2:
                        baseAlert = new KidsAlert();
                        hasTimeFilter = true;
                        break;
                    case 3:
                        baseAlert = new EnterDestAlert();
                        isEnterDest = true;
                        break;
                    case 4:
                        baseAlert = new ExitDestAlert();
                        isExitDest = true;
                        break;
                }
                if (baseAlert != null) {
                    String ruleId = alertData.RuleID;
                    baseAlert.alertID = ruleId;
                    baseAlert.alertName = alertData.Rulename;
                    if (isEnterDest || isExitDest) {
                        // Picks the enter or exit lists; exactly one of the two flags is set here.
                        ArrayList<AppRegionInfo> regionList = isEnterDest ? enterRegions : null;
                        ArrayList<UserRuleRegionsResponseModel.RuleInfo> ruleInfoList = isEnterDest ? enterRuleInfos : null;
                        if (isExitDest) {
                            regionList = exitRegions;
                            ruleInfoList = exitRuleInfos;
                        }
                        String regionId = findRegionIdToUse(baseAlert, ruleInfoList);
                        // A destination rule with no region id is dropped, since continue skips
                        // the addAlert below.
                        if (regionId == null) {
                            continue;
                        } else {
                            DestAlert destAlert = (DestAlert) baseAlert;
                            // The address lookup runs only if setRegionFromList left a region
                            // info; a geocoding failure just leaves the address unset.
                            destAlert.setRegionFromList(regionList, regionId);
                            if (destAlert.getRegionInfo() != null) {
                                AppRegionInfo regionInfo = destAlert.getRegionInfo();
                                try {
                                    ReverseGeoCodingResponseModel reverseGeoCoding = Api.instance().reverseGeoCoding(regionInfo.Lat, regionInfo.Lon, REQ_TYPE.POST);
                                    if (reverseGeoCoding.GetError() == ERROR_TYPE.OK) {
                                        destAlert.setAddress(reverseGeoCoding.getAddress());
                                    }
                                } catch (NetworkException ignored) {
                                }
                            }
                            // Attaches the destination details AlertHolder returns for this rule
                            // id.
                            destAlert.setDestDetails(AlertHolder.getInstance().getDestDetails(ruleId));
                        }
                    }
                    baseAlert.addContacts(alertData.rulescontacts);
                    try {
                        // Speed is read from CMS alerts for the plate; every entry of max-speed
                        // type overwrites it, so the last one wins.
                        if (baseAlert.getAlertType().equals("39_1")) {
                            if (baseAlert instanceof SpeedAlert) {
                                EvlavoExtendedAlertResponseModel cmsAlert = Api.instance().getCMSAlert(plate, "0", plate, REQ_TYPE.POST);
                                if (cmsAlert.GetError() == ERROR_TYPE.OK && cmsAlert.getDataHolder() != null) {
                                    for (EvlavoExtendedAlertResponseModel.AlertDataHolder alertDataHolder : cmsAlert.getDataHolder()) {
                                        if (alertDataHolder.getAlertType().equals(ALERT_TYPE_MAX_SPEED)) {
                                            ((SpeedAlert) baseAlert).setSpeed(alertDataHolder.getComment());
                                        }
                                    }
                                }
                            }
                        }
                        // The cast relies on both alert kinds flagged with hasTimeFilter being
                        // TimeFilterAlert types. A network failure here still lets the alert be
                        // added below, without speed or filters.
                        if (hasTimeFilter) {
                            AppResponseAlertTimeFiltersResponseModel askTimeFilters = Api.instance().askTimeFilters(userName, token, ACTION_TYPE.READ, alertData.RuleID, "", true, REQ_TYPE.POST);
                            if (askTimeFilters.GetError() == ERROR_TYPE.OK) {
                                ((TimeFilterAlert) baseAlert).setTimeFilters(askTimeFilters.data.getAlertTimeFilters());
                            }
                        }
                    } catch (NetworkException e) {
                        e.printStackTrace();
                    }
                    if (baseAlert != null) {
                        // Handed to AlertHolder only after contacts, speed and filters are filled
                        // in.
                        AlertHolder.getInstance().addAlert(baseAlert);
                    }
                }
            }
        }
    }

    /**
     * Add a secondary user driver:
     *
     * @param platformID platform ID of the user
     * @param phone      user number
     * @return true if succeed
     */
    public LiveData<Boolean> addUser(String platformID, String phone, String plate, String newUserName, String newUserPassword, String driverPhoneNumber) {

        // Returns the outcome of adding a secondary driver account, posted from the worker thread.
        MediatorLiveData<Boolean> result = new MediatorLiveData<>();
        if(!SharedPrefsUtil.getSavedBoolean("HasAlertsToken_" + plate, true))
        {
            result.postValue(true); // without alerts token support, report success
            return result;
        }
        executorService.submit(() -> {
            final String userToken = SharedPrefsUtil.getSavedString("userToken_" + plate, "");
            // Non-main drivers address the server as platform id, s and phone; for example P1 with
            // phone 555 becomes P1s555.
            String userId = platformID;
            // user ID for secondary user can create with SERVER_PLATFORM_ID + "s" + MobilePhone (like Alerts).
            if (!MainActivity.isMainDriver) {
                userId += "s" + phone;
            }
            try {
                // Success means only that the ADD request answered OK; an exception posts false.
                boolean isSucceed = Api.instance().AppUsersChampion(userId, userToken, ACTION_TYPE.ADD, "", newUserName, newUserPassword, driverPhoneNumber, "36", "true", REQ_TYPE.POST).GetError() == ERROR_TYPE.OK;
                result.postValue(isSucceed);
            } catch (NetworkException e) {
                result.postValue(false);
                e.printStackTrace();
            }
        });
        return result;
    }

    /**
     * Remove the secondary user driver:
     *
     * @param username user name
     * @param phone    user number
     * @param userPhone secondary driver number to remove
     * @return true if succeed
     */
    public LiveData<Boolean> removeUser(String username, String phone, String plate, String userPhone) {

        // Posts true only if a user with the given mobile phone is found and its delete request
        // answers OK.
        MediatorLiveData<Boolean> result = new MediatorLiveData<>();
        if(!SharedPrefsUtil.getSavedBoolean("HasAlertsToken_" + plate, true))
        {
            result.postValue(true); // without alerts token support, report success
            return result;
        }
        // A null phone to match fails at once, without a server call.
        if(userPhone == null){
            result.postValue(false);
            return result;
        }
        executorService.submit(() -> {
            final String userToken = SharedPrefsUtil.getSavedString("userToken_" + plate, "");
            String userId = username;
            // user ID for secondary user can create with SERVER_PLATFORM_ID + "s" + MobilePhone (like Alerts).
            if (!MainActivity.isMainDriver) {
                userId += "s" + phone;
            }
            boolean succeed = false;
            try {
                // First, get user info by phone to remove.
                AppUsersResponseModel usersResponseModel = Api.instance().AppUsersChampion(userId, userToken, ACTION_TYPE.READ, "", "", "", "", "", "", REQ_TYPE.POST);
                if(usersResponseModel.GetError() == ERROR_TYPE.OK && usersResponseModel.getUsersInfo() != null) {
                    ArrayList<InsuranceUserInfo> userInfo = usersResponseModel.getUsersInfo();
                    // Only the first user whose mobile phone equals userPhone is deleted; the loop
                    // stops after that attempt whether or not it worked.
                    for(InsuranceUserInfo insuranceUserInfo : userInfo){
                        if(userPhone.equals(insuranceUserInfo.getMobilePhone())){
                            // Remove this user
                            if (Api.instance().AppUsersChampion(userId, userToken, ACTION_TYPE.DELETE, insuranceUserInfo.getId(), "", "", "", "", "", REQ_TYPE.POST).GetError() == ERROR_TYPE.OK) {
                                succeed = true;
                            }
                            break;
                        }
                    }
                }
            } catch (NetworkException e) {
                // Not succeed.
            }
            // Reached in every case, so the caller always gets one value; a network error yields
            // false.
            result.postValue(succeed);
        });
        return result;
    }

    /**
     * Builds the local contact record stored on an alert after a successful status change. Flags
     * are stored as the strings true and false: push mirrors isActive, while email and SMS are
     * always false. Both push id and name take Config.getUuid().
     */
    private RuleContact createRuleContact(String contactID, String phone, boolean isActive) {
        RuleContact ruleContact = new RuleContact();
        ruleContact.ContactID = contactID;
        ruleContact.Contactphone = phone;
        ruleContact.IsActive = String.valueOf(isActive);
        ruleContact.IsEmail = String.valueOf(false);
        ruleContact.IsSms = String.valueOf(false);
        ruleContact.IsPush = String.valueOf(isActive);
        ruleContact.ContactPushId = Config.getUuid();
        ruleContact.Contactname = Config.getUuid();
        return ruleContact;
    }

    /**
     * Removes this device's contact from the rule. A READ must answer OK before the DELETE is
     * sent, and only a successful DELETE removes the contact from the local alert and returns
     * true. Network errors return false.
     */
    private boolean disconnectAlertStatusInServer(BaseAlert alert, String username, String token, String phone, boolean isActive) {
        // Contact ID set by getAlertData; it identifies this device on each rule.
        String contactID = AlertHolder.getInstance().getContactID();
        boolean res = false;
        try {
            AppAlertContactsResponseModel ruleContacts = Api.instance().appAlertContactsChampion(username, token, ACTION_TYPE.READ, alert.getAlertID(), contactID, isActive, false, false, REQ_TYPE.POST);
            if (ruleContacts.GetError() == ERROR_TYPE.OK) {
                AppAlertContactsResponseModel appAlertContactsResponseModel = Api.instance().appAlertContactsChampion(username, token, ACTION_TYPE.DELETE, alert.getAlertID(), contactID, isActive, false, false, REQ_TYPE.POST);
                if (appAlertContactsResponseModel.GetError() == ERROR_TYPE.OK) {
                    alert.removeRuleContact(contactID);
                    res = true;
                }
            }
        } catch (NetworkException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Syncs this device's contact on one rule with the wanted status. It reads the rule's
     * contacts, then picks UPDATE if the contact ID is already there and ADD if not, with DELETE
     * overriding both. On success the local alert gets a rule contact with the same active flag.
     * Returns false on any error answer or NetworkException.
     */
    private boolean sendAlertStatusToServer(BaseAlert alert, String username, String token, String phone, statusAction status) {
        String contactID = AlertHolder.getInstance().getContactID();
        boolean res = false;
        try {
            // INACTIVE and DELETE both send isActive false.
            boolean isActive = status == statusAction.ACTIVE;
            AppAlertContactsResponseModel ruleContacts = Api.instance().appAlertContactsChampion(username, token, ACTION_TYPE.READ, alert.getAlertID(), contactID, isActive, false, false, REQ_TYPE.POST);
            if (ruleContacts.GetError() == ERROR_TYPE.OK) {
                boolean updateOrCreate = false;
                if (ruleContacts.getAlertContacts() != null) {
                    for (AppAlertContactsResponseModel.AppAlertContact ruleContact : ruleContacts.getAlertContacts()) {
                        if (ruleContact.getContactId().equals(contactID)) {
                            updateOrCreate = true;
                            break;
                        }
                    }
                }
                // There is nothing to turn off when the contact isn't on the rule, so this counts
                // as done without a write.
                if (!updateOrCreate && !isActive) {
                    // The Alert is already delete, nothing to do anymore.
                    res = true;
                    return res;
                }
                ACTION_TYPE action = updateOrCreate ? ACTION_TYPE.UPDATE : ACTION_TYPE.ADD;
                if (status == statusAction.DELETE) {
                    action = ACTION_TYPE.DELETE;
                }
                AppAlertContactsResponseModel response = Api.instance().appAlertContactsChampion(username, token, action, alert.getAlertID(), contactID, isActive, false, false, REQ_TYPE.POST);
                if (response.GetError() == ERROR_TYPE.OK) {
                    // The local copy is updated only after the server write answered OK.
                    alert.addRuleContact(createRuleContact(contactID, phone, isActive));
                    res = true;
                }
            }
        } catch (NetworkException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Looks up the cached alert of the given type with the given rule id and sends it as ACTIVE or
     * INACTIVE. An empty rule id, a missing list or no match posts false with no server call.
     */
    public LiveData<Boolean> updateAlertStatus(String userName, String plate, String alertType, String phone, String ruleId, boolean isActive) {
        MediatorLiveData<Boolean> result = new MediatorLiveData<>();
        if(!SharedPrefsUtil.getSavedBoolean("HasAlertsToken_" + plate, true))
        {
            result.postValue(true); // without alerts token support, report success
            return result;
        }
        executorService.submit(() -> {
            final String token = SharedPrefsUtil.getSavedString("userToken_" + plate, "");
            String username = userName;
            String phoneNumber = phone;
            // Non-main drivers use the suffixed server name, as in addUser.
            if (!MainActivity.isMainDriver) {
                username += "s" + phone;
            }
            boolean succeed = false;
            if (!ruleId.isEmpty()) {
                ArrayList<BaseAlert> list = AlertHolder.getInstance().getAlertList(alertType);
                if (list != null) {
                    for (BaseAlert alert : list) {
                        if (alert.alertID.equals(ruleId)) {
                            succeed = sendAlertStatusToServer(alert, username, token, phoneNumber, isActive ? statusAction.ACTIVE : statusAction.INACTIVE);
                            break;
                        }
                    }
                }
            }
            result.postValue(succeed);
        });
        return result;
    }

    /**
     * Sets or clears the max speed for the 39_1 speed alert. Setting needs three steps in order:
     * the platform command named Speed Alert Mobile is sent with the speed, then the speed goes to
     * CMS, then each cached SpeedAlert is set ACTIVE in turn. Clearing, chosen by
     * DELETE_SPEED_ALERT, empties the CMS value and removes the device contact from each
     * SpeedAlert.
     */
    public LiveData<Boolean> updateSpeedAlert(String username, String phone, String plate, String alertType, String maxSpeed) {
        MediatorLiveData<Boolean> result = new MediatorLiveData<>();
        if(!SharedPrefsUtil.getSavedBoolean("HasAlertsToken_" + plate, true))
        {
            result.postValue(true); // without alerts token support, report success
            return result;
        }
        // Every path past the token check posts to and returns this LiveData.
        MediatorLiveData<Boolean> speedResult = new MediatorLiveData<>();
        if (!alertType.equals("39_1")) { // 39_1 is the Algoritem id for Speed Alert.
            speedResult.postValue(false);
            return speedResult;
        }
        executorService.submit(() -> {
            String serverUsername = username;
            final String token = SharedPrefsUtil.getSavedString("userToken_" + plate, "");
            String phoneNumber = phone;
            if (!MainActivity.isMainDriver) {
                serverUsername += "s" + phone;
            }
            boolean succeed = false;
            try {
                // Send the command to the device, then the max speed to the CMS
                if (DELETE_SPEED_ALERT.equals(maxSpeed)) {
                    if (Api.instance().sendCMSAlert(plate, ALERT_TYPE_MAX_SPEED, plate, "", "", REQ_TYPE.POST).GetError() == ERROR_TYPE.OK) {
                        ArrayList<BaseAlert> speed_alert_list = AlertHolder.getInstance().getAlertList("39_1");
                        // Stops at the first failed removal, so succeed reports that failure; with
                        // no SpeedAlert in the list it stays false.
                        for (BaseAlert baseAlert : speed_alert_list) {
                            if (baseAlert instanceof SpeedAlert) {
                                ((SpeedAlert) baseAlert).setSpeed("");
                                // set isActive to true, because I want to delete it.
                                succeed = disconnectAlertStatusInServer(baseAlert, serverUsername, token, phoneNumber, true);
                                if (!succeed) {
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // Commands for the platform are listed and the first one named Speed Alert
                    // Mobile is used; without it nothing is sent and the result is false.
                    PlatformCommandsResponseModel commandsResponseModel = Api.instance().getPlatformCommands(serverUsername, token, username, REQ_TYPE.POST);
                    PlatformCommandsResponseModel.Command command2Send = null;
                    if (commandsResponseModel.GetError() == ERROR_TYPE.OK && commandsResponseModel.getCommandList() != null) {
                        for (PlatformCommandsResponseModel.Command command : commandsResponseModel.getCommandList()) {
                            if (command.MethodName.equals("Speed Alert Mobile"))
                            {
                                command2Send = command;
                                break;
                            }
                        }
                    }
                    boolean commandSendSucceed = false;
                    if (command2Send != null) {
                        // The speed text is passed to the command as given, with no parsing.
                        if (Api.instance().sendPlatformCommands(serverUsername, token, username, command2Send.MethodId, maxSpeed, REQ_TYPE.POST).GetError() == ERROR_TYPE.OK) {
                            commandSendSucceed = true;
                        }
                    }
                    if (commandSendSucceed) { // Speed alert MethodName = Speed Alert Mobile command succeeded - send to CMS now
                        // CMS gets the same speed only after the device command worked, and local
                        // alerts change only after CMS answered OK.
                        if (Api.instance().sendCMSAlert(plate, ALERT_TYPE_MAX_SPEED, plate, "", maxSpeed, REQ_TYPE.POST).GetError() == ERROR_TYPE.OK) {
                            ArrayList<BaseAlert> speed_alert_list2 = AlertHolder.getInstance().getAlertList("39_1");
                            for (BaseAlert baseAlert2 : speed_alert_list2) {
                                if (baseAlert2 instanceof SpeedAlert) {
                                    ((SpeedAlert) baseAlert2).setSpeed(maxSpeed);
                                    // As in the clearing branch, the first failure stops the loop
                                    // and is reported.
                                    succeed = sendAlertStatusToServer(baseAlert2, serverUsername, token, phoneNumber, statusAction.ACTIVE);
                                    if (!succeed) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // The normal path posts its result and returns; a NetworkException falls through
                // to post false once.
                speedResult.postValue(succeed);
                return;
            } catch (NetworkException e) {
            }
            speedResult.postValue(false);
        });
        return speedResult;
    }

    /**
     * Adds, replaces or deletes the time filter of one cached Dangerous (30_1) or Kids (41_1)
     * alert. An empty filter text means delete: the request then carries [] and the alert is also
     * set INACTIVE on the server. Other types, an empty cached list, or no alert with alertId post
     * false.
     */
    public LiveData<Boolean> updateTimeFilter(String username, String phone, String plate, String alertId, String timeFilterAlert, String timeFilter) {
        MediatorLiveData<Boolean> result = new MediatorLiveData<>();
        if(!SharedPrefsUtil.getSavedBoolean("HasAlertsToken_" + plate, true))
        {
            result.postValue(true); // without alerts token support, report success
            return result;
        }
        MediatorLiveData<Boolean> timeFilterResult = new MediatorLiveData<>();
        if (!(timeFilterAlert.equals("41_1") || timeFilterAlert.equals("30_1"))) { // 41_1 is the Algoritem id for Kids Alert.
            timeFilterResult.postValue(false);
            return timeFilterResult;
        }
        // Read on the caller thread; the task below works on this list.
        ArrayList<BaseAlert> alertList = AlertHolder.getInstance().getAlertList(timeFilterAlert);
        if (alertList != null && !alertList.isEmpty()) {
            executorService.submit(() -> {
                final String token = SharedPrefsUtil.getSavedString("userToken_" + plate, "");
                String serverUsername = username;
                String phoneNumber = phone;
                if (!MainActivity.isMainDriver) {
                    serverUsername += "s" + phone;
                }
                // For example, an empty filter gives action DELETE with body [], while a non-empty
                // one is sent unchanged with ADD.
                String filter = timeFilter.length() > 0 ? timeFilter : "[]";
                boolean succeed = false;
                try {
                    for (BaseAlert baseAlert : alertList) {
                        // Only the first alert with this id is sent, then the loop breaks.
                        if (baseAlert.alertID.equals(alertId)) {
                            AppResponseAlertTimeFiltersResponseModel response = Api.instance().askTimeFilters(serverUsername, token, timeFilter.isEmpty() ? ACTION_TYPE.DELETE : ACTION_TYPE.ADD, alertId, filter, true, REQ_TYPE.POST);
                            if (response.GetError() == ERROR_TYPE.OK) {
                                // The cache is read again, and every alert with this id gets
                                // updateTimeFiller with the new text and is passed to addAlert
                                // again.
                                ArrayList<BaseAlert> alertArrayList = AlertHolder.getInstance().getAlertList(timeFilterAlert);
                                for (BaseAlert baseAlert1 : alertArrayList) {
                                    if (baseAlert1.getAlertID().equals(alertId)) {
                                        TimeFilterAlert timeFilterAlert1 = (TimeFilterAlert) baseAlert1;
                                        timeFilterAlert1.updateTimeFiller(timeFilter);
                                        AlertHolder.getInstance().addAlert(timeFilterAlert1);
                                        if (timeFilter.isEmpty()) {
                                            // Its result does not change succeed, which already
                                            // follows the filter request.
                                            sendAlertStatusToServer(baseAlert1, serverUsername, token, phoneNumber, statusAction.INACTIVE);
                                        }
                                    }
                                }
                                succeed = true;
                            }
                            break;
                        }
                    }
                } catch (NetworkException ignored) {
                }
                timeFilterResult.postValue(succeed);
            });
            return timeFilterResult;
        }
        timeFilterResult.postValue(false);
        return timeFilterResult;
    }

    /**
     * Deletes a destination alert in this order: its region on the server, its rule, the local
     * alert and destination details, then the device contact set INACTIVE. Only the region
     * delete's answer decides the posted result.
     */
    public LiveData<Boolean> removeLocationAlert(DestAlert destAlert, String platformID, String plate, String mobilePhone) {
        MediatorLiveData<Boolean> result = new MediatorLiveData<>();
        if(!SharedPrefsUtil.getSavedBoolean("HasAlertsToken_" + plate, true))
        {
            result.postValue(true); // without alerts token support, report success
            return result;
        }
        MediatorLiveData<Boolean> removeResult = new MediatorLiveData<>();
        executorService.submit(() -> {
            String token = SharedPrefsUtil.getSavedString("userToken_" + plate, "");
            String username = platformID;
            if (!MainActivity.isMainDriver) {
                username += "s" + mobilePhone;
            }
            boolean succeed = false;
            try {
                // The region is addressed by the id held in the alert's region info.
                UserRegionsResponseModel regionResponse = Api.instance().askRegionGeneral(username, token, ACTION_TYPE.DELETE, destAlert.getRegionInfo().Id, "", "", "", "", REQ_TYPE.POST);
                if (regionResponse.GetError() == ERROR_TYPE.OK) {
                    Api.instance().updateRuleAlert(username, token, ACTION_TYPE.DELETE, destAlert.alertID, "", plate, "", destAlert.getRegionInfo().Id, REQ_TYPE.POST);
                    AlertHolder.getInstance().removeAlertFromList(destAlert);
                    AlertHolder.getInstance().removeDestFromList(destAlert.alertID);
                    sendAlertStatusToServer(destAlert, username, token, mobilePhone, statusAction.INACTIVE);
                    succeed = true;
                }
            } catch (NetworkException ignored) {
            }
            removeResult.postValue(succeed);
        });
        return removeResult;
    }

    /**
     * Creates or edits a destination alert. An alert with no rule id is treated as new: region and
     * rule are ADDed and the new ids are stored on the alert; otherwise both are UPDATEd. Then the
     * device contact is set ACTIVE and, if that works, the address details are stored locally. The
     * result is posted from the finally block, so exactly one value is posted.
     */
    public LiveData<Boolean> updateAlertLocation(DestAlert destAlert, String destName, String platformID, String plate, String mobilePhone) {
        MediatorLiveData<Boolean> result = new MediatorLiveData<>();
        if(!SharedPrefsUtil.getSavedBoolean("HasAlertsToken_" + plate, true))
        {
            result.postValue(true); // without alerts token support, report success
            return result;
        }
        LogUtil.d("updateAlertLocation :: updateAlertLocation()");
        MediatorLiveData<Boolean> updateLocationResult = new MediatorLiveData<>();
        // Enter alerts use 0_6 and exit ones 0_12, later mapped to rule type 6 or 12.
        String type = destAlert.isEnterDestAlert() ? "0_6" : "0_12";
        executorService.submit(() -> {
            LogUtil.d("updateAlertLocation :: executorService.submit");
            String token = SharedPrefsUtil.getSavedString("userToken_" + plate, "");
            String username = platformID;
            if (!MainActivity.isMainDriver) {
                username += "s" + mobilePhone;
            }
            String ruleAlertId = destAlert.getAlertID();
            boolean succeed = false;
            try {
                // An empty rule id, including null, means a new alert.
                ACTION_TYPE region_action = TextUtils.isEmpty(ruleAlertId) ? ACTION_TYPE.ADD : ACTION_TYPE.UPDATE;
                String regionId = destAlert.getRegionInfo().Id != null ? destAlert.getRegionInfo().Id : "";
                // An existing alert name wins over destName, and the region gets the same name.
                String alertName = destAlert.alertName != null && !destAlert.alertName.isEmpty() ? destAlert.alertName : destName;
                destAlert.alertName = alertName;
                destAlert.regionInfo.Name = alertName;
                int radius = 0;
                try {
                    // A radius text that does not parse is sent as 0; for example 250 is sent as
                    // 250 and abc as 0.
                    radius = Integer.parseInt(destAlert.getTmpRadius());
                } catch (Exception ignored) {
                }
                UserRegionsResponseModel regionsResponseModel = Api.instance().askRegionGeneral(username, token, region_action, regionId, alertName, String.valueOf(radius), destAlert.getRegionInfo().getLat(), destAlert.getRegionInfo().Lon, REQ_TYPE.POST);
                if (regionsResponseModel.GetError() == ERROR_TYPE.OK) {
                    // A new region takes the id returned by the server before the rule is written
                    // against it.
                    if (regionId.isEmpty()) {
                        regionId = regionsResponseModel.getData().getNewRegionId();
                    }
                    String ruleType = type.equals("0_6") ? "6" : "12";
                    destAlert.getRegionInfo().Id = regionId;
                    AppAddStatusRuleResponseModel ruleResponse = Api.instance().updateRuleAlert(username, token, region_action, destAlert.alertID, alertName, plate, ruleType, regionId, REQ_TYPE.POST);
                    // Only an ADD replaces the alert id; an update keeps the old one.
                    if (ruleResponse.GetError() == ERROR_TYPE.OK && region_action == ACTION_TYPE.ADD) {
                        destAlert.alertID = ruleResponse.getRuleAlertId();
                        ruleAlertId = destAlert.alertID;
                    }
                    // Cached even if the rule request did not answer OK.
                    AlertHolder.getInstance().addAlert(destAlert);
                }
                LogUtil.d("updateAlertLocation :: ruleID = " + destAlert.getAlertID());
                // A new alert whose rule ADD failed still has no id, so no status is sent and the
                // result is false. An existing alert is sent even if the region request failed.
                if (!TextUtils.isEmpty(ruleAlertId)) {
                    succeed = sendAlertStatusToServer(destAlert, username, token, mobilePhone, statusAction.ACTIVE);
                    if (succeed) {
                        DestDetailsData destDetailsData = destAlert.getDestDetails();
                        // Details are created fresh when the alert had none.
                        if(destDetailsData == null) {
                            destDetailsData = new DestDetailsData();
                        }
                        destDetailsData.setAlertID(destAlert.alertID);
                        destDetailsData.setCity(destAlert.tmpCity);
                        destDetailsData.setHouseNumber(destAlert.tmpHouseNumber);
                        destDetailsData.setStreet(destAlert.tmpStreet);
                        destDetailsData.setLat(destAlert.getRegionInfo().getLat());
                        destDetailsData.setLon(destAlert.getRegionInfo().getLon());
                        // The temporary radius becomes the region's radius only after the status
                        // change succeeded.
                        destAlert.getRegionInfo().Radius = destAlert.getTmpRadius();
                        AlertHolder.getInstance().storeDestData(destDetailsData);
                    }
                }
            } catch (Exception e) {
                // Any exception, not only network ones, is logged and leaves succeed as it was.
                LogUtil.e("updateAlertLocation :: exception = " + e.getCause());
                e.printStackTrace();
            } finally {
                updateLocationResult.postValue(succeed);
            }
        });
        return updateLocationResult;
    }

    /**
     * Loads everything alert-related for a plate. It finds or registers this device as a contact,
     * then resolves the user's full name by phone. Only when a name is found does it fetch rule
     * alerts into AlertHolder and then engine alerts. Posts true exactly when a matching user name
     * was found, even if the alert fetch failed; a network error posts false.
     */
    public LiveData<Boolean> getAlertData(String username, String phone, String plate) {
        MediatorLiveData<Boolean> result = new MediatorLiveData<>();
        if(!SharedPrefsUtil.getSavedBoolean("HasAlertsToken_" + plate, true))
        {
            result.postValue(true); // without alerts token support, report success
            return result;
        }
        // Set before the task starts, on the caller thread.
        AlertHolder.getInstance().setPlate(plate);
        executorService.submit(() -> {
            String token = SharedPrefsUtil.getSavedString("userToken_" + plate, "");
            String userId = username;
            if (!MainActivity.isMainDriver) {
                userId += "s" + phone;
            }
            // A saved username overrides the built id for server calls; the built id is still used
            // as the contact's first name.
            String serverUsername = SharedPrefsUtil.getSavedString("username", userId);
            boolean succeed = false;
            String contactID = "";
            try {
                AppContactsResponseModel contactsResponseModel = Api.instance().appContactsChampion(serverUsername, token, ACTION_TYPE.READ, "", "", "", phone, "", "", "", REQ_TYPE.POST);
                if (contactsResponseModel.GetError() == ERROR_TYPE.OK) {
                    boolean addContact = false;
                    boolean contactFound = false;
                    if (contactsResponseModel.getContacts() != null) {
                        // A contact matches if it has this phone and the id as first name, or else
                        // if its last name is the device uuid. addContact ends true only when the
                        // found contact has both the id and the uuid. For example, a contact with
                        // this phone and id but another last name is found yet must be updated.
                        for (AppContactsResponseModel.AppContactInfoHolder contact : contactsResponseModel.getContacts()) {
                            if (contact.getPhone().equals(phone) && contact.getFirstName().equals(userId)) {
                                addContact = contact.getLastName().equals(Config.getUuid());
                                contactID = contact.getId();
                                contactFound = true;
                                break;
                            } else {
                                if (Config.getUuid().equals(contact.getLastName())) {
                                    addContact = contact.getLastName().equals(Config.getUuid()) && contact.getFirstName().equals(userId);
                                    contactID = contact.getId();
                                    contactFound = true;
                                    break;
                                }
                            }
                        }
                    }
                    // Creates the contact when none was found, or rewrites the found one with
                    // first name id, last name uuid and this phone. Only a new contact takes the
                    // id returned by the server.
                    if (!contactFound || !addContact) {
                        AppContactsResponseModel appContactsResponseModel = Api.instance().appContactsChampion(serverUsername, token, contactFound ? ACTION_TYPE.UPDATE : ACTION_TYPE.ADD, contactID, userId, Config.getUuid(), phone, "", Config.getUuid(), "", REQ_TYPE.POST);
                        if (appContactsResponseModel.GetError() == ERROR_TYPE.OK && !contactFound) {
                            contactID = appContactsResponseModel.getNewContactId();
                        }
                        // Saved only on this path; a contact that already matches fully is not
                        // saved again here.
                        SharedPrefsUtil.saveString("contactID", contactID);
                    }
                    // Every later status change reads this contact ID from AlertHolder.
                    AlertHolder.getInstance().setContactID(contactID);
                    String fullName = "";
                    AppUsersResponseModel appUsersResponseModel = Api.instance().AppUsersChampion(serverUsername, token, ACTION_TYPE.READ, "", "", "", "", "", "", REQ_TYPE.POST);
                    if (appUsersResponseModel.GetError() == ERROR_TYPE.OK && appUsersResponseModel.getUsersInfo() != null) {
                        for (InsuranceUserInfo insuranceUserInfo : appUsersResponseModel.getUsersInfo()) {
                            // The first user with this phone supplies the name; no name means no
                            // alerts are loaded.
                            if (insuranceUserInfo.getMobilePhone().equals(phone)) {
                                fullName = insuranceUserInfo.getName();
                                break;
                            }
                        }
                    }
                    if (!fullName.isEmpty()) {
                        GetUserRuleAlertsResponseModel userAlert = Api.instance().askUserAlert(serverUsername, token, REQ_TYPE.POST);
                        if (userAlert.GetError() == ERROR_TYPE.OK) {
                            if (userAlert.getData() != null) {
                                processAlertList(userAlert.getData().getRuleList(), serverUsername, token, plate);
                            }
                            // Engine alerts are fetched only when the rule alert request answered
                            // OK.
                            getEngineAlerts(plate);
                        }
                        succeed = true;
                    }
                }
            } catch (NetworkException e) {
                // Do nothing
            }
            result.postValue(succeed);
        });
        return result;
    }

    /**
     * Maps an ECM code, or failing that an alert item, to the type key used by AlertHolder. ECM
     * codes 30, 39 and 41 are checked first; for example 39 gives 39_1 whatever the item. Item 6
     * gives 0_6 and 7 gives 0_12; anything else gives an empty string.
     */
    private String getAlertType(String ecmCode, String alertItem) {
        switch (ecmCode) {
            case "30":
                return "30_1";
            case "39":
                return "39_1";
            case "41":
                return "41_1";
        }

        switch (alertItem) {
            case "6":
                return "0_6";
            case "7":
                return "0_12";
        }

        return "";
    }

    /**
     * Fetches new engine alerts for a plate from a saved cursor and merges them into AlertHolder's
     * list. The request is asynchronous: the callback filters, sorts, stores and posts the list,
     * and failures post the current list unchanged. Synchronized, so concurrent calls start their
     * requests one at a time.
     */
    public synchronized LiveData<ArrayList<EngineAlert>> getEngineAlerts(String plate) {
        MediatorLiveData<ArrayList<EngineAlert>> engineAlertReceiver = new MediatorLiveData<>();
        if(!SharedPrefsUtil.getSavedBoolean("HasAlertsToken_" + plate, true))
        {
            engineAlertReceiver.postValue(new ArrayList<>());
            return engineAlertReceiver;
        }
        // When AlertHolder already has a list, this is that same list object, so new alerts are
        // appended to it.
        ArrayList<EngineAlert> engineAlerts = AlertHolder.getInstance().engineAlerts != null ? AlertHolder.getInstance().engineAlerts : new ArrayList<>();
        // With no plate, the cached list is returned with no request.
        if (plate == null || plate.isEmpty()) {
            engineAlertReceiver.postValue(engineAlerts);
            return engineAlertReceiver;
        }

        // The cursor is saved per plate: the last message number, default -1, and a start date,
        // empty until the first OK answer.
        String lastEngineAlertNumber = SharedPrefsUtil.getSavedString("lastEngineAlertNumber_" + plate, "-1");
        String lastEngineFromDate = SharedPrefsUtil.getSavedString("lastEngineFromDate_" + plate, "");
        if (lastEngineFromDate.isEmpty()) {
            // First time
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            int year = calendar.get(Calendar.YEAR);
            // Calendar months start at 0, so 1 is added; for example a month index of 2 is written
            // as 03.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Get current hour and minute in 24-hour format (same as UTC time zone)
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minutes = calendar.get(Calendar.MINUTE);

            // Format the date string with leading zeros for single-digit hours/minutes if necessary
            lastEngineFromDate = String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d", year, month, day, hour, minutes);
        }
        // Captured for the callback, which saves this same date once the answer is OK.
        final String fromDate = lastEngineFromDate;
        try {
            Api.instance().askAEnginesAlerts(Config.getUuid(), lastEngineAlertNumber, lastEngineFromDate, REQ_TYPE.POST, new CmsCallback<EngineAlertsResponseModel>() {
                @Override
                public void onResponse(EngineAlertsResponseModel response) {
                    if (response.GetError() == ERROR_TYPE.OK) {
                        if (response.getAlerts() != null) {
                            for (EngineAlert alert : response.getAlerts()) {
                                // Only alerts for this plate are kept.
                                if (plate.equals(alert.getPlate())) {
                                    String type = "";
                                    if (alert.getAlertStatuses() != null) {
                                        for (EngineAlertDetails details : alert.getAlertStatuses()) {
                                            // Each status overwrites type, so the last status
                                            // decides whether the alert is left out.
                                            type = AlertApiHolder.this.getAlertType(details.getEcmCode(), details.getEcmCode());
                                        }
                                    }
                                    // Alerts typed 41_1 are never added to the engine list.
                                    if (!type.equals("41_1")) {
                                        engineAlerts.add(alert);
                                    }
                                }
                            }
                        }
                        // A returned -1 leaves the saved message number as it was.
                        if (!response.getLastMessageNumber().equals("-1")) {
                            SharedPrefsUtil.saveString("lastEngineAlertNumber_" + plate, response.getLastMessageNumber());
                        }
                        SharedPrefsUtil.saveString("lastEngineFromDate_" + plate, fromDate);
                    }
                    // Sorting, saving and posting happen even when the answer is not OK. The
                    // comparison is reversed, so the newest send time comes first; send times must
                    // parse as long numbers.
                    if (engineAlerts != null) {
                        Collections.sort(engineAlerts, (alert1, alert2) -> Long.compare(Long.parseLong(alert1.getSend_time()), Long.parseLong(alert2.getSend_time())) * -1);
                    }
                    engineAlertReceiver.postValue(engineAlerts);
                    AlertHolder.getInstance().engineAlerts = engineAlerts;
                    AlertHolder.getInstance().saveEngineAlerts(engineAlerts);
                    // The unread badge is the list size minus the seen count, never below zero.
                    // For example, 12 alerts with 9 seen posts 3, and 5 with 7 seen posts 0.
                    int oldAlertCount = SharedPrefsUtil.getSavedInt(KEY_OLD_ALERT_COUNT + plate, 0);
                    int newAlertCount = engineAlerts.size() - oldAlertCount;

                    AlertHolder.getInstance().engineAlertsCount.postValue(Math.max(newAlertCount, 0));
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    // On failure the list is posted as it is and nothing is saved.
                    engineAlertReceiver.postValue(engineAlerts);
                }
            });
        } catch (NetworkException e) {
            // A NetworkException raised while starting the request is handled the same way.
            engineAlertReceiver.postValue(engineAlerts);
        }
        return engineAlertReceiver;
    }

    /**
     * This enumeration determines if an alert is active or not.
     * If INACTIVE - Just deactivate the Alert but don't delete it from the Server.
     * If DELETE - Delete the alert contact from the server.
     */
    private enum statusAction {
        /**
         * ACTIVE and INACTIVE only change the active flag sent with ADD or UPDATE; DELETE sends a
         * DELETE action.
         */
        ACTIVE,
        INACTIVE,
        DELETE
    }
}
