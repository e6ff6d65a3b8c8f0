/*
 * Maps a login reply whose payload sits in a nested Importer under ImporterUserVehicleInfo. The
 * outer getters and setters read or write that payload directly, so they need data to be non-null.
 * Only GetErrorString, GetError and getDrivers handle a missing payload. Drivers arrive wrapped in
 * a list whose first element holds the driver list, and getDriverByPhone searches that list.
 */
package com.evlavo.weblib.network.responseModel;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.responseModel.evlavo_models.DriversModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.VehicleModel;

import java.util.ArrayList;

public class ImporterLoginResponseModel extends NetworkRequest
{
	public String getUserLastName()
	{
		return data.userLastName;
	}

	public void setUserType(int userType)
	{

		data.userType = userType;
	}

	public int getUserType()
	{
		return data.userType;
	}

	public class Importer
	{
		@SerializedName("HasToChangePassword") private String hasToChangePassword;
		@SerializedName("ReturnError") private String errorMsg;
		@SerializedName("ErrorStr") private String errorMsg2;

		@SerializedName("Car") private VehicleModel car;
		@SerializedName("UserFirstName") private String userFirstName;

		@SerializedName("UserLastName") private String userLastName;

		@SerializedName("AgencyId") private String agencyId;
		@SerializedName("Plate") private String Plate;
		@SerializedName("UserPhoneNumber") private String UserPhoneNumber;
		@SerializedName("UserEmail") private String UserEmail;
		@SerializedName("UserHaveSave") private String UserHaveSave;
		@SerializedName("UserBuildingNumber") private String UserBuildingNumber;
		@SerializedName("IsSafety") private String IsSafety;
		@SerializedName("AgencyName") private String AgencyName;
		@SerializedName("UserCarId") private String UserCarId;
		@SerializedName("LinkForNewerVersion") private String LinkForNewerVersion;
		@SerializedName("VersionAccepted") private String VersionAccepted;
		@SerializedName("DidLoggedIn") private String didLoggedIn;
		@SerializedName("UserCity") private String UserCity;
		@SerializedName("UserStreet") private String UserStreet;
		@SerializedName("UserHaveDataInDB") private String userHaveDataInDB;
		@SerializedName("UserInsuranceDate") private String UserInsuranceDate;
		@SerializedName("UserAcceptSpam") private String UserAcceptSpam;
		@SerializedName("SiebelSource") private String SiebelSource;

		@SerializedName("Drivers") private ArrayList<Drivers> drivers;

		/**
		 * Has no SerializedName and is written through setUserType.
		 */
		private int userType;

		public class Drivers
		{
			/**
			 * The driver list sits under ImporterDriver inside each wrapper element.
			 */
			@SerializedName("ImporterDriver") private ArrayList<DriversModel> Drivers;
		}

		/**
		 * Only the first wrapper's list is returned, and that list itself may be null. An empty
		 * list is returned when no wrapper exists.
		 */
		public ArrayList<DriversModel> getDrivers()
		{
			if (drivers != null && !drivers.isEmpty())
			{
				return drivers.get(0).Drivers;
			}
			else
			{
				return new ArrayList<>();
			}
		}
	}

	/**
	 * Package-private payload; null when the reply lacked ImporterUserVehicleInfo.
	 */
	@SerializedName("ImporterUserVehicleInfo") Importer data;

	/**
	 * ReturnError takes precedence; otherwise ErrorStr is returned, even if null. Without a
	 * payload the base class decides.
	 */
	@Override public String GetErrorString()
	{
		if (data != null)
		{
			if (data.errorMsg != null)
			{
				return data.errorMsg;
			}
			else
			{
				return data.errorMsg2;
			}
		}

		return super.GetErrorString();
	}

	/**
	 * A missing payload is reported as NO_CONN; otherwise the error string is translated.
	 */
	@Override public ERROR_TYPE GetError()
	{
		if (data != null)
		{
			return translateReturnCodeToERRORTYPE(GetErrorString());
		}
		return ERROR_TYPE.NO_CONN;
	}

	/**
	 * True only for the string "true" in any letter case; a null value gives false.
	 */
	@Override public boolean getHasToChangePassword()
	{
		return "true".equalsIgnoreCase(data.hasToChangePassword);
	}

	public VehicleModel getCar()
	{
		return data.car;
	}

	public ImporterLoginResponseModel(ERROR_TYPE err_code)
	{
		super(err_code);
	}

	public ImporterLoginResponseModel(FailureCode errorCode)
	{
		super(errorCode);
	}

	public void setUserFirstName(String userFirstName)
	{
		data.userFirstName = userFirstName;
	}

	public void setUserLastName(String userLastName)
	{
		data.userLastName = userLastName;
	}

	public void setUserEmail(String userEmail)
	{
		data.UserEmail = userEmail;
	}

	public void setUserCity(String userCity)
	{
		data.UserCity = userCity;
	}

	public void setUserStreet(String userStreet)
	{
		data.UserStreet = userStreet;
	}

	public void setUserBuildingNumber(String userBuildingNumber)
	{
		data.UserBuildingNumber = userBuildingNumber;
	}

	public void setUserInsuranceDate(String userInsuranceDate)
	{
		data.UserInsuranceDate = userInsuranceDate;
	}

	/**
	 * The address getters return an empty string instead of null.
	 */
	public String getUserCity()
	{
		return data.UserCity == null ? "" : data.UserCity;
	}

	public String getUserBuildingNumber()
	{
		return data.UserBuildingNumber == null ? "" : data.UserBuildingNumber;
	}

	public String getUserStreet()
	{
		return data.UserStreet == null ? "" : data.UserStreet;
	}

	public String getAgencyId()
	{
		return data.agencyId;
	}

	public void setAgencyId(String agencyId)
	{
		data.agencyId = agencyId;
	}

	public String getPlate()
	{
		return data.Plate;
	}

	public String getUserFirstName()
	{
		return data.userFirstName;
	}

	/**
	 * The first name is appended as is, and the last name only when present: first "A" and last
	 * "B" gives "A B", while a null last name gives "A".
	 */
	public String getUserFullName()
	{
		StringBuilder sb = new StringBuilder();

		sb.append(data.userFirstName);

		if (data.userLastName != null)
		{
			sb.append(" ");
			sb.append(data.userLastName);
		}

		return sb.toString();
	}

	public String getUserPhoneNumber()
	{
		return data.UserPhoneNumber;
	}

	public String getUserEmail()
	{
		return data.UserEmail;
	}

	public ArrayList<DriversModel> getDrivers()
	{
		return data != null ? data.getDrivers() : new ArrayList<>();
	}

	/**
	 * phone must be non-null. Returns the first non-null driver whose getCellular equals phone
	 * exactly, or null. The null check covers a first wrapper whose list is null.
	 */
	public DriversModel getDriverByPhone(String phone)
	{
		ArrayList<DriversModel> drivers = getDrivers();
		if (drivers != null && drivers.size() > 0)
		{
			for (DriversModel outerDriversModel : drivers)
			{
				if (outerDriversModel != null && phone.equals(outerDriversModel.getCellular()))
				{
					return outerDriversModel;
				}
			}
		}
		return null;
	}
}
