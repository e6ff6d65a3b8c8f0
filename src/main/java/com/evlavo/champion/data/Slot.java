/*
 * Plain holder of string fields for one slot entry plus a selection flag, with no behavior.
 */
package com.evlavo.champion.data;

public class Slot {

    public String Sohen;
    public String CarNumber;
    public String YoetsId;
    public String FromTime;
    public String ToTime;
    public String Date;
    public String Isuf;
    public String Summary;
    public String SelectedStatementID;
    public boolean isSelected;
}
