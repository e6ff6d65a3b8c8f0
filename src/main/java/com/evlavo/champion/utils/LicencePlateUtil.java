/*
 * Converts plate numbers between bare strings and their dashed forms, judging the form only by the
 * string's length.
 */
package com.evlavo.champion.utils;

public class LicencePlateUtil {
	 
	public static String addDashes(String nonDashedLicensePlate) {

		// Seven characters split 2-3-2 and eight split 3-2-3, so 1234567 becomes 12-345-67 and
		// 12345678 becomes 123-45-678. Other lengths are returned as given.
		if(nonDashedLicensePlate.length() == 7) {
			nonDashedLicensePlate = nonDashedLicensePlate.substring(0, 2) + "-"
					+ nonDashedLicensePlate.substring(2, 5) + "-"
					+ nonDashedLicensePlate.substring(5, nonDashedLicensePlate.length());
			LogUtil.w("dashed " + nonDashedLicensePlate);
			return nonDashedLicensePlate;
		} else if(nonDashedLicensePlate.length() == 8) {
				nonDashedLicensePlate = nonDashedLicensePlate.substring(0, 3) + "-"
						+ nonDashedLicensePlate.substring(3, 5) + "-"
						+ nonDashedLicensePlate.substring(5, nonDashedLicensePlate.length());
				LogUtil.w("dashed " + nonDashedLicensePlate);
				return nonDashedLicensePlate;
		} else {
			return nonDashedLicensePlate;
		}
	}
	
	public static String removeDashes(String dashedLicensePlate) {
		// Only lengths 9 and 10, the dashed forms of 7 and 8 characters, lose their dashes; for
		// example, 12-345-67 becomes 1234567.
		if(dashedLicensePlate.length() == 9) {
			LogUtil.w("non-dashed " + dashedLicensePlate);
			dashedLicensePlate = dashedLicensePlate.replace("-", "");
		} else if (dashedLicensePlate.length() == 10){
			LogUtil.w("non-dashed " + dashedLicensePlate);
			dashedLicensePlate = dashedLicensePlate.replace("-", "");
		} 
		return dashedLicensePlate;
	}
}
