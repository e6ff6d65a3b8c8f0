/*
 * Gson model for trip statistics aggregated over a period between period_start and period_end.
 * Every value, including counts and mileage, stays the string from the JSON and is returned
 * unchanged, or null when its key is missing. The fields are protected so subclasses in this
 * package can read them directly.
 */
package com.evlavo.weblib.network.responseModel.rest_response_model;

import com.google.gson.annotations.SerializedName;

public class TripsStatsData {

  @SerializedName("grade")
  protected String grade;
  @SerializedName("idle_time")
  protected String idle_time;
  @SerializedName("mileage")
  protected String mileage;
  @SerializedName("period_end")
  protected String period_end;
  @SerializedName("period_start")
  protected String period_start;
  @SerializedName("time")
  protected String time;
  @SerializedName("trips_count")
  protected String trips_count;

  public String getGrade()
  {
    return grade;
  }

  public String getIdle_time()
  {
    return idle_time;
  }
  public String getMileage()
  {
    return mileage;
  }
  public String getPeriod_end()
  {
    return period_end;
  }
  public String getPeriod_start()
  {
    return period_start;
  }
  public String getTime()
  {
    return time;
  }

  public String getTrips_count()
  {
    return trips_count;
  }
}
