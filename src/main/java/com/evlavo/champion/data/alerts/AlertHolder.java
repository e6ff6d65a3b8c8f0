/*
 * Keeps the alert rules of the current vehicle in one shared instance. The rules fall into five
 * lists, chosen by the type key that each alert's getAlertType returns, alongside a list of engine
 * alerts and a list of saved destination details. Every list is stored through SharedPrefsUtil
 * under a key ending with the plate, so setPlate must run first: it reloads all lists from
 * storage, and rule-list saves are skipped while no plate is set. Rule edits go through
 * addAlertToList and removeAlertFromList, which change the in-memory list and then write the whole
 * list back under that type's key. BaseAlert reads getContactID from the shared instance to decide
 * whether a rule is set or active.
 */
package com.evlavo.champion.data.alerts;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.weblib.network.responseModel.evlavo_models.EngineAlert;

import java.util.ArrayList;

public class AlertHolder {
    /**
     * Type keys for the five rule groups; each is compared with a subclass's getAlertType() to
     * pick the list an alert belongs to and its storage key.
     */
    public static final String SPEED_ALERT_PAIR = "39_1";
    public static final String KIDS_ALERT_PAIR = "41_1";

    public static final String ENTER_ALERT_PAIR = "0_6";
    public static final String EXIT_ALERT_PAIR = "0_12";
    public static final String DANGEROUS_DRIVING_ALERT_PAIR = "30_1";
    /**
     * Read by BaseAlert.isActive and isAlertSet through getContactID on the shared instance.
     */
    private String contactID;
    /**
     * Suffix of every storage key; while null or empty, loadAlertsFromStore and storeAlertList
     * return without touching storage.
     */
    private String plate;
    /**
     * Rule lists for the current plate; each may be null until loaded or first added to, and
     * loadAlertsFromStore replaces them with freshly parsed lists.
     */
    ArrayList<BaseAlert> speedAlerts;
    ArrayList<BaseAlert> kidsAlert;
    ArrayList<BaseAlert> enterToDestAlerts;
    ArrayList<BaseAlert> exitFromDestAlerts;
    ArrayList<BaseAlert> dangerousAlerts;
    /**
     * Loaded from the "EngineAlerts_" key; its size is compared with the saved "OLD_ALERT_COUNT"
     * value to get the unseen count.
     */
    ArrayList<EngineAlert> engineAlerts;
    /**
     * Destination details matched by alert ID, stored under the "EngineAlertsDestData_" key.
     */
    ArrayList<DestDetailsData> savedDesAlertsData;

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public void setPlate(String plate) {
        this.plate = plate;
        //Make sure to refresh the alert list when setting plate.
        loadAlertsFromStore();
        // Unseen count is stored size minus saved old count, floored at zero: 7 stored and 4 old
        // posts 3, while 7 stored and 9 old gives -2 and posts 0. postValue hands the value to the
        // main thread later, so this may run off the main thread.
        int loadOldAlertCount = SharedPrefsUtil.getSavedInt("OLD_ALERT_COUNT" + plate, 0);
        int count = engineAlerts.size() - loadOldAlertCount;
        getInstance().engineAlertsCount.postValue(count > 0 ? count : 0);
    }

    public String getContactID() {
        // A null ID becomes "", so the contactID.equals calls in BaseAlert.isActive and isAlertSet
        // always have a non-null receiver.
        return contactID == null ? "" : contactID;
    }

    /**
     * Number of engine alerts beyond the saved old count, posted by setPlate; the posted value is
     * never negative.
     */
    public final MutableLiveData<Integer> engineAlertsCount = new MutableLiveData<>();

    private static AlertHolder instance;

    /**
     * The first call creates the holder and later calls return that same object, so all callers
     * share its lists and plate.
     */
    public static AlertHolder getInstance() {
        if (instance == null) {
            instance = new AlertHolder();
        }
        return instance;
    }

    /**
     * Returns the held list itself, not a copy, so changes made by the caller alter the holder's
     * list; it may be null before a plate is loaded.
     */
    public ArrayList<EngineAlert> getEngineAlerts() {
        return engineAlerts;
    }

    /**
     * True when any non-null alert in the group is set for the current contact. An unknown type
     * gives false, and asking for the enter or exit group creates an empty list through
     * getAlertList.
     */
    public boolean isAlertSetAlready(String alertPairID) {
        ArrayList<BaseAlert> list = getAlertList(alertPairID);
        if (list != null) {
            for (BaseAlert alert : list) {
                if (alert == null) continue;
                if (alert.isAlertSet()) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Returns the first alert in the group whose ID equals ruleID, or null when the group is
     * unknown, not loaded or has no match.
     */
    public BaseAlert getAlert(String alertPairID, String ruleID) {
        ArrayList<BaseAlert> list = getAlertList(alertPairID);

        if (list == null) return null;

        for (BaseAlert alert : list) {
            if (alert.alertID.equals(ruleID)) {
                return alert;
            }
        }
            return null;
    }

    /**
     * Only the first alert with a matching ID decides the result; if the group is missing or no ID
     * matches, the answer is false.
     */
    public boolean isAlertActive(String alertPairID, String ruleID) {
        ArrayList<BaseAlert> list = getAlertList(alertPairID);

        if (list == null) return false;

        for (BaseAlert alert : list) {
            if (alert.alertID.equals(ruleID)) {
                return alert.isActive();
            }
        }
        return false;
    }

    /**
     * Checks the five groups in order and stops at the first alert set for the current contact.
     * The getAlertList calls create empty enter and exit lists when those are null.
     */
    public boolean isAlertSetAlready() {
        ArrayList<BaseAlert> speedAlerts = getAlertList(SPEED_ALERT_PAIR);
        ArrayList<BaseAlert> kidsAlert = getAlertList(KIDS_ALERT_PAIR);
        ArrayList<BaseAlert> enterToDestAlerts = getAlertList(ENTER_ALERT_PAIR);
        ArrayList<BaseAlert> exitFromDestAlerts= getAlertList(EXIT_ALERT_PAIR);
        ArrayList<BaseAlert> dangerousAlerts =getAlertList(DANGEROUS_DRIVING_ALERT_PAIR);
        if (speedAlerts != null) {
            for (BaseAlert alert : speedAlerts) {
                if (alert == null) continue;
                if (alert.isAlertSet()) {
                    return true;
                }
            }
        }
        if (kidsAlert != null) {
            for (BaseAlert alert : kidsAlert) {
                if (alert == null) continue;
                if (alert.isAlertSet()) {
                    return true;
                }
            }
        }
        if (enterToDestAlerts != null) {
            for (BaseAlert alert : enterToDestAlerts) {
                if (alert == null) continue;
                if (alert.isAlertSet()) {
                    return true;
                }
            }
        }
        if (exitFromDestAlerts != null) {
            for (BaseAlert alert : exitFromDestAlerts) {
                if (alert == null) continue;
                if (alert.isAlertSet()) {
                    return true;
                }
            }
        }
        if (dangerousAlerts != null) {
            for (BaseAlert alert : dangerousAlerts) {
                if (alert == null) continue;
                if (alert.isAlertSet()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Serializes a copy of the given list under the plate's "EngineAlerts_" key, but only once an
     * in-memory list exists. The engineAlerts field itself is not replaced, so getEngineAlerts
     * shows the new data only after the next loadAlertsFromStore.
     */
    synchronized public void saveEngineAlerts(ArrayList<EngineAlert> engineAlerts) {
        //if there is previous data.
        if (this.engineAlerts != null) {
            SharedPrefsUtil.saveString("EngineAlerts_" + plate, new Gson().toJson(new ArrayList<>(engineAlerts)));
        }

    }

    /**
     * Removal uses List.remove and so the element's equals. The new size is saved as the old
     * count, so a later setPlate sees no unseen alerts from this list: with 5 alerts, removing one
     * saves 4, and reloading 4 posts 0.
     */
    public void removeEngineAlert(EngineAlert alert) {
        if (engineAlerts != null) {
            engineAlerts.remove(alert);
            SharedPrefsUtil.saveInt("OLD_ALERT_COUNT" + plate, engineAlerts.size());
            SharedPrefsUtil.saveString("EngineAlerts_" + plate, new Gson().toJson(engineAlerts));
        }
    }

    /**
     * An unknown type gives null. The speed, kids and dangerous lists are returned as they are and
     * may be null, while the enter and exit lists are created empty on demand; that creation is
     * not written to storage.
     */
    public ArrayList<BaseAlert> getAlertList(String type) {
        switch (type) {
            case SPEED_ALERT_PAIR:
                return speedAlerts;
            case KIDS_ALERT_PAIR:
                return kidsAlert;
            case ENTER_ALERT_PAIR:
                if (enterToDestAlerts == null) {
                    enterToDestAlerts = new ArrayList<>();
                }
                return enterToDestAlerts;
            case EXIT_ALERT_PAIR:
                if (exitFromDestAlerts == null) {
                    exitFromDestAlerts = new ArrayList<>();
                }
                return exitFromDestAlerts;
            case DANGEROUS_DRIVING_ALERT_PAIR:
                return dangerousAlerts;
        }
        return null;
    }



    /**
     * A null alert, or one whose type matches none of the five keys (a plain BaseAlert returns
     * ""), is ignored. Otherwise the group's list is created if needed, and the alert is merged
     * into it and saved.
     */
    public void addAlert(BaseAlert alert) {
        if (alert == null) return;

        String alertPair = alert.getAlertType();

        switch (alertPair) {

            case ENTER_ALERT_PAIR:
                if (enterToDestAlerts == null) {
                    enterToDestAlerts = new ArrayList<>();
                }
                addAlertToList(enterToDestAlerts, alert);
                break;

            case EXIT_ALERT_PAIR:
                if (exitFromDestAlerts == null) {
                    exitFromDestAlerts = new ArrayList<>();
                }
                addAlertToList(exitFromDestAlerts, alert);
                break;

            case DANGEROUS_DRIVING_ALERT_PAIR:
                if (dangerousAlerts == null) {
                    dangerousAlerts = new ArrayList<>();
                }
                addAlertToList(dangerousAlerts, alert);
                break;
            case SPEED_ALERT_PAIR:
                if (speedAlerts == null) {
                    speedAlerts = new ArrayList<>();
                }
                addAlertToList(speedAlerts, alert);
                break;
            case KIDS_ALERT_PAIR:
                if (kidsAlert == null) {
                    kidsAlert = new ArrayList<>();
                }
                addAlertToList(kidsAlert, alert);
                break;
        }
    }

    /**
     * Empties the five rule lists in place without writing to storage, so the stored copies stay
     * until each list is saved again. Engine alerts and destination details are not touched.
     */
    public void initAlertsForServerData() {
        if (speedAlerts != null)
            speedAlerts.clear();
        if (kidsAlert != null)
            kidsAlert.clear();
        if (exitFromDestAlerts != null)
            exitFromDestAlerts.clear();
        if (enterToDestAlerts != null)
            enterToDestAlerts.clear();
        if (dangerousAlerts != null)
            dangerousAlerts.clear();
    }

    /**
     * For each list, reads the stored JSON for the plate. Any existing rule or engine list is
     * cleared first, so a parse error or empty value leaves it empty rather than holding entries
     * from the previous plate. The TypeTokens make Gson build the concrete subclasses, so
     * getAlertType works on the loaded elements. On an empty stored value the enter, exit,
     * destination and engine lists become new empty lists, while speed, kids and dangerous keep
     * their cleared list or stay null.
     */
    private void loadAlertsFromStore() {
        if (plate == null || plate.isEmpty()) return;

        Gson gson = new Gson();
                String loadedSpeedAlerts = SharedPrefsUtil.getSavedString("SpeedAlert_" + plate, "");
                String loadedKidsAlerts = SharedPrefsUtil.getSavedString("KidsAlert_" + plate, "");
                String loadedEnterAlerts = SharedPrefsUtil.getSavedString("EnterAlert_" + plate, "");
                String loadedExitAlerts = SharedPrefsUtil.getSavedString("ExitAlert_" + plate, "");
                String loadedDangerousAlerts = SharedPrefsUtil.getSavedString("DangerousDrivingAlert_" + plate, "");
                String loadedEngineAlertsData = SharedPrefsUtil.getSavedString("EngineAlerts_" + plate, "");
                String engineAlertsDestDetailsData = SharedPrefsUtil.getSavedString("EngineAlertsDestData_" + plate, "");


                if (speedAlerts != null) {
                    speedAlerts.clear();
                }
                    if (!loadedSpeedAlerts.isEmpty()) {
                        try {
                            speedAlerts = gson.fromJson(loadedSpeedAlerts, new TypeToken<ArrayList<SpeedAlert>>(){}.getType());
                        } catch (JsonSyntaxException exception) {
                            //catching a json parse error when trying to load the model
                        }
                    }

                if (kidsAlert != null) {
                    kidsAlert.clear();
                }
                    if (!loadedKidsAlerts.isEmpty()) {
                        try {
                            kidsAlert = gson.fromJson(loadedKidsAlerts, new TypeToken<ArrayList<KidsAlert>>(){}.getType());
                        } catch (JsonSyntaxException exception) {
                            //catching a json parse error when trying to load the model
                        }
                    }

                if (enterToDestAlerts != null) {
                    enterToDestAlerts.clear();
                }

                    if (!loadedEnterAlerts.isEmpty()) {
                        try {
                            enterToDestAlerts = gson.fromJson(loadedEnterAlerts, new TypeToken<ArrayList<EnterDestAlert>>() {}.getType());
                        } catch (JsonSyntaxException exception) {
                            //catching a json parse error when trying to load the model
                        }
                    }
                    else
                        enterToDestAlerts = new ArrayList<>();

                if (exitFromDestAlerts != null) {
                    exitFromDestAlerts.clear();
                }

                    if (!loadedExitAlerts.isEmpty()) {
                        try {
                            exitFromDestAlerts = gson.fromJson(loadedExitAlerts, new TypeToken<ArrayList<ExitDestAlert>>(){}.getType());
                        } catch (JsonSyntaxException exception) {
                            //catching a json parse error when trying to load the model
                        }
                    }
                else
                    exitFromDestAlerts = new ArrayList<>();


                if (dangerousAlerts != null) {
                    dangerousAlerts.clear();
                }

                    if (!loadedDangerousAlerts.isEmpty()) {
                        try {
                            dangerousAlerts = gson.fromJson(loadedDangerousAlerts, new TypeToken<ArrayList<DangerousAlert>>(){}.getType());
                        } catch (JsonSyntaxException exception) {
                            //catching a json parse error when trying to load the model
                        }
                    }
                    if (engineAlertsDestDetailsData != null) {
                    if (!engineAlertsDestDetailsData.isEmpty()) {
                        try {
                            savedDesAlertsData = gson.fromJson(engineAlertsDestDetailsData, new TypeToken<ArrayList<DestDetailsData>>(){}.getType());
                        } catch (JsonSyntaxException exception) {
                            //catching a json parse error when trying to load the model
                        }
                    }
                    else
                        savedDesAlertsData = new ArrayList<>();
                }
                if (engineAlerts != null) {
                    engineAlerts.clear();
                }

                    if (!loadedEngineAlertsData.isEmpty()) {
                        try {
                            engineAlerts = gson.fromJson(loadedEngineAlertsData, new TypeToken<ArrayList<EngineAlert>>(){}.getType());
                        } catch (JsonSyntaxException exception) {
                            //catching a json parse error when trying to load the model
                        }
                    }
                    else
                        engineAlerts = new ArrayList<>();

    }

    /**
     * Returns the first non-null entry whose ID equals alertID, or null when none does; alertID
     * must be non-null because equals is called on it.
     */
    public DestDetailsData getDestDetails(String alertID) {
        for (DestDetailsData data : savedDesAlertsData) {
            if (data == null) continue;

            if (alertID.equals(data.getAlertID())) return data;
            }
        return null;
    }
    /**
     * Merges by alert ID: an existing entry is updated in place through updateData, otherwise the
     * new one is appended. The whole list is then saved under the "EngineAlertsDestData_" key. The
     * new entry's getAlertID() must be non-null because equals is called on it.
     */
    public void storeDestData(DestDetailsData newDestData) {
        if (newDestData == null) return;

        boolean found = false;

        for (DestDetailsData ddd : savedDesAlertsData) {
            if (ddd == null) continue;
            if (newDestData.getAlertID().equals(ddd.getAlertID())) {
                ddd.updateData(newDestData);
                found = true;
                break;
            }
        }

        if (!found)
            savedDesAlertsData.add(newDestData);

        SharedPrefsUtil.saveString("EngineAlertsDestData_" + plate, new Gson().toJson(savedDesAlertsData));
    }

    /**
     * The loop does not stop at a match, so the last matching entry is the one removed, and only
     * one is removed even when IDs repeat. Storage is rewritten only when something was removed.
     */
    public void removeDestFromList(String alertID) {
        DestDetailsData toRemove = null;

        for (DestDetailsData ddd : savedDesAlertsData) {
            if (ddd == null) continue;
            if (alertID.equals(ddd.getAlertID())) toRemove = ddd;
        }

        if (toRemove != null) {
            savedDesAlertsData.remove(toRemove);
            SharedPrefsUtil.saveString("EngineAlertsDestData_" + plate, new Gson().toJson(savedDesAlertsData));
        }
    }

    /**
     * Writes the whole list as JSON under the key for its type and plate; an unknown type writes
     * nothing.
     */
    private void storeAlertList(ArrayList<BaseAlert> alertList, String alertPairType) {
        if (plate == null || plate.isEmpty()) return;

        switch (alertPairType) {
            case SPEED_ALERT_PAIR:
                SharedPrefsUtil.saveString("SpeedAlert_" + plate, new Gson().toJson(alertList));
                break;
            case KIDS_ALERT_PAIR:
                SharedPrefsUtil.saveString("KidsAlert_" + plate, new Gson().toJson(alertList));
                break;
            case ENTER_ALERT_PAIR:
                SharedPrefsUtil.saveString("EnterAlert_" + plate, new Gson().toJson(alertList));
                break;
            case EXIT_ALERT_PAIR:
                SharedPrefsUtil.saveString("ExitAlert_" + plate, new Gson().toJson(alertList));
                break;
            case DANGEROUS_DRIVING_ALERT_PAIR:
                SharedPrefsUtil.saveString("DangerousDrivingAlert_" + plate, new Gson().toJson(alertList));
                break;
        }

    }

    /**
     * Removes the first alert with the same ID, then saves the list even when nothing matched. The
     * removed alert's own type picks the storage key.
     */
    private void removeAlertFromList(ArrayList<BaseAlert> listToRemoveFrom, BaseAlert alertToRemove) {
        if (listToRemoveFrom == null || alertToRemove == null) return;

        BaseAlert toRemove = null;

        for (BaseAlert alert : listToRemoveFrom) {
            if (alertToRemove.alertID.equals(alert.alertID)) {
                toRemove = alert;
                break;
            }
        }

        if (toRemove != null) {
            listToRemoveFrom.remove(toRemove);
        }

        storeAlertList(listToRemoveFrom, alertToRemove.getAlertType());
    }

    /**
     * Only enter and exit alerts are handled here; alerts of any other type pass through the loop
     * with no change.
     */
    public void removeAlertFromList(BaseAlert... alertsToRemove) {
        if (alertsToRemove == null || alertsToRemove.length == 0) return;

        for (BaseAlert alert : alertsToRemove) {
            String alertPair = alert.getAlertType();

            switch (alertPair) {
                case ENTER_ALERT_PAIR:
                    removeAlertFromList(enterToDestAlerts, alert);
                    break;

                case EXIT_ALERT_PAIR:
                    removeAlertFromList(exitFromDestAlerts, alert);
                    break;
        }
        }
    }

    /**
     * On an ID match the existing object takes the new data through updateAlert and keeps its
     * place; otherwise the alert is appended. For example, adding a new A to [A, B] still leaves
     * two entries, with A's data replaced. The list is saved in both cases.
     */
    private void addAlertToList(ArrayList<BaseAlert> listToAddTo, BaseAlert alertToAdd) {
        if (listToAddTo == null || alertToAdd == null) return;

        BaseAlert foundAlert = null;

        for (BaseAlert alert : listToAddTo) {
            if (alertToAdd.alertID.equals(alert.alertID)) {
                foundAlert = alert;
                break;
            }
        }

        if (foundAlert != null) {
            foundAlert.updateAlert(alertToAdd);
        } else {
            listToAddTo.add(alertToAdd);
        }
        storeAlertList(listToAddTo, alertToAdd.getAlertType());
    }

}
