/*
 * Static helpers that record Countly analytics events, each building a segmentation map and
 * passing it to the SDK's events or crashes API. The Countly instance is taken from App on first
 * use by initCountlyIfNeeded and cached in a static field. logWindowOpen stores a start time in
 * timeLapses under the opened window's name, and logWindowClose reads that entry back to report
 * seconds spent. logSystemError packs a class, a method and name/value pairs into a synthetic
 * exception's stack trace and records it as a handled crash.
 */
package com.evlavo.champion.managers;

import com.evlavo.champion.App;
import com.evlavo.champion.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import ly.count.android.sdk.Countly;

public class CountlyAnalyticsManager {

    /***************************************************************************************************
     * This class manages and send countly analytics and events.
     **************************************************************************************************/

    public static final String ACTION_SEND_MSG = "שלח פניה";
    public static final String ACTION_SAVE_DATA = "שמור נתונים";
    public static final String ACTION_GOTO_CAR = "נווט לרכב";
    public static final String ACTION_CALL_MOKED = "חייג למוקד";
    public static final String ACTION_ADD_CAR = "הוספת רכב";
    public static final String ACTION_INJURY = "אירוע נזק גופני";
    public static final String ACTION_MANUAL = "מדריך למשתמש";
    public static final String ACTION_PICS = "תיעוד האירוע";
    public static final String ACTION_REQUEST_OTP = "המשך לשליחת קוד";
    public static final String ACTION_GOTO_SERVICE_CENTER = "נווט למרכז שירות";
    public static final String ACTION_TOW = "סיוע וגרירה";
    public static final String ACTION_SHARE_CAR_LOCATION = "שתף מיקום הרכב";
    /**
     * Maps a window name to the epoch millisecond time at which logWindowOpen recorded it;
     * logWindowClose reads entries but never removes them, so a second close of the same window
     * reports time since the latest open.
     */
    private static HashMap<String, Long> timeLapses = new HashMap<>();
    /**
     * Cached SDK instance; each method that reaches this field calls initCountlyIfNeeded first.
     */
    private static Countly countlyAnalytics;
    /**
     * The alert methods record under this key, the same literal key logActionStarted uses, so both
     * land in one event and differ only by their action_name value.
     */
    private static final String ALERT_ACTION_TYPE = "action_started";

    public CountlyAnalyticsManager() {
    }

    /**
     * Log alerts related events
     */

    public static void logAlertWizardBannerPressed() {
        initCountlyIfNeeded();

        HashMap<String, Object> segmentation = new HashMap<>();
        segmentation.put("action_name", "alert_banner_pressed");

        // Each press is recorded with a count of 1.
        countlyAnalytics.events().recordEvent(ALERT_ACTION_TYPE, segmentation, 1);
    }

    public static void logAlertBellPressed() {
        initCountlyIfNeeded();

        HashMap<String, Object> segmentation = new HashMap<>();
        segmentation.put("action_name", "alert_bell_pressed");

        countlyAnalytics.events().recordEvent(ALERT_ACTION_TYPE, segmentation, 1);
    }

    public static void logAlertSettingsPressed() {
        initCountlyIfNeeded();

        HashMap<String, Object> segmentation = new HashMap<>();
        segmentation.put("action_name", "alert_setting_pressed");

        countlyAnalytics.events().recordEvent(ALERT_ACTION_TYPE, segmentation, 1);
    }

    public static void logAlertSavedPressed(String alertType) {
        // Unknown or missing alert types map to an empty string and nothing is recorded; for
        // example "30_1" maps to the engine label, giving action_name "alert_saved_" plus that
        // label.
        String alertNameToSend = convertAlertTypeToSendingParam(alertType);
        if (alertNameToSend.isEmpty()) return;

        initCountlyIfNeeded();

        HashMap<String, Object> segmentation = new HashMap<>();
        segmentation.put("action_name", "alert_saved_" + alertNameToSend);

        countlyAnalytics.events().recordEvent(ALERT_ACTION_TYPE, segmentation, 1);
    }

    public static void logAlertSharePressed(String alertType) {
        String alertNameToSend = convertAlertTypeToSendingParam(alertType);
        if (alertNameToSend.isEmpty()) return;

        initCountlyIfNeeded();

        HashMap<String, Object> segmentation = new HashMap<>();
        segmentation.put("action_name", "alert_shared_" + alertNameToSend);

        countlyAnalytics.events().recordEvent(ALERT_ACTION_TYPE, segmentation, 1);
    }

    /**
     * Maps an alert type code to a localized label from the app's string resources; "0_6" and
     * "0_12" share the destination label, while null, empty or any unlisted code gives an empty
     * string.
     */
    private static String convertAlertTypeToSendingParam(String alertType) {
        if (alertType == null || alertType.isEmpty()) return "";

        switch (alertType) {
            case "0_6":
            case "0_12":
                return App.instance.getString(R.string.dest_alert_title_label);

            case "30_1":
                return App.instance.getString(R.string.engine_alert_title_label);

            case "39_1":
                return App.instance.getString(R.string.speed_alert_title_label);

            case "41_1":
                return App.instance.getString(R.string.kids_alert_title_label);

            default:
                return "";
        }
    }

    public static void logActionAborted(String windowName, String actionName) {
        initCountlyIfNeeded();

        HashMap<String, Object> segmentation = new HashMap<>();
        // The connector depends on whether windowName begins with one of the three listed Hebrew
        // prefixes: if so the shorter connector is used, otherwise the longer one;
        // logActionStarted and logActionCompleted repeat this same expression.
        segmentation.put("action_name", actionName + (windowName.startsWith("דיאלוג") || windowName.startsWith("המסך") || windowName.startsWith("חלון") ? " מ" : " ממסך ") + windowName);
        // Every action and window event also carries the device identifier supplied by App.
        segmentation.put("uuid", App.instance.getUuidForCountly());

        countlyAnalytics.events().recordEvent("action_aborted", segmentation, 1);
    }

    public static void logActionStarted(String windowName, String actionName) {
        initCountlyIfNeeded();

        HashMap<String, Object> segmentation = new HashMap<>();
        segmentation.put("action_name", actionName + (windowName.startsWith("דיאלוג") || windowName.startsWith("המסך") || windowName.startsWith("חלון") ? " מ" : " ממסך ") + windowName);
        segmentation.put("uuid", App.instance.getUuidForCountly());

        countlyAnalytics.events().recordEvent("action_started", segmentation, 1);
    }

    public static void logWindowOpen(String caller, String calledWindow) {
        initCountlyIfNeeded();

        HashMap<String, Object> segmentation = new HashMap<>();
        // The window name combines the opened window and the caller into a single segmentation
        // value.
        segmentation.put("window_name", "מסך " + calledWindow + " מ" + caller);
        segmentation.put("uuid", App.instance.getUuidForCountly());

        countlyAnalytics.events().recordEvent("window_open", segmentation, 1);

        long startTime = Calendar.getInstance().getTimeInMillis();
        // Keyed by calledWindow, not caller, so logWindowClose must be passed the same string to
        // find this start time.
        timeLapses.put(calledWindow, startTime);
    }

    public static void logWindowClose(String windowName) {
        initCountlyIfNeeded();

        Long startTimeLong = timeLapses.get(windowName);
        // A window that was never opened through logWindowOpen records nothing on close.
        if (startTimeLong == null) return;

        long startTime = startTimeLong;
        long currentTime = Calendar.getInstance().getTimeInMillis();

        // Integer division truncates to whole seconds, for example 2999 ms becomes "2"; the value
        // is sent as a string.
        String timeInWindow = String.valueOf((currentTime - startTime) / 1000);

        HashMap<String, Object> segmentation = new HashMap<>();
        // The key itself embeds the window name, so each window reports its duration under a
        // separate segmentation key.
        segmentation.put("זמן שהייה במסך " + windowName, timeInWindow);
        segmentation.put("uuid", App.instance.getUuidForCountly());

        countlyAnalytics.events().recordEvent("window_close", segmentation, 1);
    }

    private static void initCountlyIfNeeded() {
        // Lazy lookup so the App-held instance is fetched only once, on the first logging call.
        if (countlyAnalytics == null) {
            countlyAnalytics = App.instance.getCountlyAnalytics();
        }
    }

    public static void logActionCompleted(String windowName, String actionName) {
        initCountlyIfNeeded();

        HashMap<String, Object> segmentation = new HashMap<>();
        segmentation.put("action_name", actionName + (windowName.startsWith("דיאלוג") || windowName.startsWith("המסך") || windowName.startsWith("חלון") ? " מ" : " ממסך ") + windowName);
        segmentation.put("uuid", App.instance.getUuidForCountly());

        countlyAnalytics.events().recordEvent("action_completed", segmentation, 1);
    }

    public static void logSystemError(String className, String methodName, String[] paramNames, String... paramValues) {
        initCountlyIfNeeded();

        Exception e = new Exception("customException");
        StackTraceElement[] arr;

        // With values present, element 0 holds the class and method with "Params:" in the file
        // slot, and each later element holds one parameter pair.
        if (paramValues != null && paramValues.length > 0) {
            arr = new StackTraceElement[1 + paramValues.length];
            arr[0] = new StackTraceElement(className, methodName, "Params:", 0);

            for (int i = 1; i < arr.length; i++) {
                int adjustedIndex = i - 1;

                // Shorter arrays yield empty strings; for example names ["id"] and values
                // ["5","7"] give arr[1] = ("id","5"), then at i = 2 the name is empty, so arr is
                // cut to length 2 and the loop stops.
                String paramName = (adjustedIndex < paramNames.length) ? paramNames[adjustedIndex] : "";
                String paramValue = (adjustedIndex < paramValues.length) ? paramValues[i - 1] : "";

                if (paramName != null && paramValue != null && paramName.length() != 0 && paramValue.length() != 0) {
                    // The parameter name goes in the method slot and its value in the file-name
                    // slot, with line number 0.
                    arr[i] = new StackTraceElement("", paramName, paramValue, 0);
                } else {
                    // A stack trace may not hold null elements, so drop the unfilled ones
                    arr = Arrays.copyOf(arr, i);
                    break;
                }
            }
        } else {
            // Without values, a single element carries only the class and method.
            arr = new StackTraceElement[]{new StackTraceElement(className, methodName, "", 0)};
        }

        // Replacing the stack trace makes the recorded crash show these entries instead of this
        // method's own call frames.
        e.setStackTrace(arr);
        countlyAnalytics.crashes().recordHandledException(e);
    }

}
