/*
 * Holds one int constant per name. The values run from _all at 0 up to 61 with no gaps, and the
 * names after _all are in alphabetical order. The class has no methods and no state beyond these
 * constants, so code that uses it depends only on each name mapping to a distinct int.
 */
package com.evlavo.weblib;

public class BR {
  /**
   * _all takes 0, and each name below takes the next integer in alphabetical order of the names.
   */
  public static final int _all = 0;

  public static final int active = 1;

  public static final int address = 2;

  public static final int alert = 3;

  public static final int alertData = 4;

  public static final int alertInfoBottomLine = 5;

  public static final int alertInfoTopLine = 6;

  public static final int alertName = 7;

  public static final int alertTime = 8;

  public static final int alertType = 9;

  public static final int backSeatCountTxt = 10;

  public static final int canAddAlert = 11;

  public static final int canManuallyActivateAlert = 12;

  public static final int click = 13;

  public static final int clickHandler = 14;

  public static final int currentDay = 15;

  public static final int date = 16;

  /**
   * The seven day flags sit next to each other at 17 through 23, so dayNSelected equals 16 plus N.
   */
  public static final int day1Selected = 17;

  public static final int day2Selected = 18;

  public static final int day3Selected = 19;

  public static final int day4Selected = 20;

  public static final int day5Selected = 21;

  public static final int day6Selected = 22;

  public static final int day7Selected = 23;

  /**
   * The name is spelled destConvertionCompleted, and callers must use it exactly as written.
   */
  public static final int destConvertionCompleted = 24;

  public static final int editMode = 25;

  public static final int editModeIndex = 26;

  public static final int endTime = 27;

  public static final int engineAlertAdapter = 28;

  public static final int engineOnCountTxt = 29;

  public static final int extraInfo = 30;

  public static final int finalItem = 31;

  public static final int hasData = 32;

  public static final int isBackSeatChecked = 33;

  public static final int isCharging = 34;

  public static final int isEngineAlertsEmpty = 35;

  public static final int isEngineOnChecked = 36;

  public static final int isEnterDest = 37;

  public static final int isFavorite = 38;

  /**
   * isNew is 39, between isFavorite at 38 and isPluggedIn at 40, which keeps the alphabetical
   * sequence with no gap.
   */
  public static final int isNew = 39;

  public static final int isPluggedIn = 40;

  public static final int isSpeedLimitChecked = 41;

  public static final int isVehicleLocationChecked = 42;

  public static final int labelContent = 43;

  public static final int listener = 44;

  public static final int pageTxt = 45;

  public static final int pickEndTime = 46;

  public static final int pickStartTime = 47;

  public static final int position = 48;

  public static final int region = 49;

  public static final int settingsAlertAdapter = 50;

  public static final int showEngineAlerts = 51;

  public static final int showPage = 52;

  public static final int showPageTxt = 53;

  public static final int showTimePicker = 54;

  public static final int speedLimitCountTxt = 55;

  public static final int startTime = 56;

  public static final int stationItem = 57;

  public static final int time = 58;

  public static final int timeRangeAdapter = 59;

  public static final int updateWhenLeaving = 60;

  /**
   * This is the highest value, 61, so the class holds 62 constants in total.
   */
  public static final int vehicleLocationCountTxt = 61;
}
