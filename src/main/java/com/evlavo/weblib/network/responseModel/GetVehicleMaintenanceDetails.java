/*
 * Maps a vehicle maintenance reply into a list of treatments. Each treatment carries a plate, a
 * type id and name, and last and next TreatmentDate entries. A TreatmentDate holds a date string
 * plus odometer and engine-hour readings. The FailureCode constructor is passed on to
 * NetworkRequest.
 */
package com.evlavo.weblib.network.responseModel;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class GetVehicleMaintenanceDetails extends NetworkRequest
{

	public ArrayList<Treatment> getTreatments()
	{
		return treatments;
	}

	/**
	 * Stays null when the reply has no treatments key.
	 */
	@SerializedName("treatments") private ArrayList<Treatment>   treatments;

	public class Treatment
	{
		public TreatmentDate getLast()
		{
			return last;
		}

		public TreatmentDate getNext()
		{
			return next;
		}

		@SerializedName("last") private TreatmentDate last;
		@SerializedName("next") private TreatmentDate next;
		@SerializedName("license_plate") private String plate;

		public String getPlate()
		{
			return plate;
		}

		public String getTypeId()
		{
			return typeId;
		}

		@SerializedName("type_id") private String typeId;

		public String getTypeName()
		{
			return typeName;
		}

		@SerializedName("type_name") private String typeName;


		/**
		 * The date is kept as the raw string from the reply.
		 */
		public class TreatmentDate
		{
			public String getDate()
			{
				return date;
			}

			@SerializedName("date") private String date;

			/**
			 * Stays 0 when the key is absent, as does engine_hours.
			 */
			@SerializedName("odometer") private int odometer;

			public int getOdometer()
			{
				return odometer;
			}

			@SerializedName("engine_hours") private int engineHours;

			public int getEngineHours()
			{
				return engineHours;
			}
		}
	}

	public GetVehicleMaintenanceDetails(FailureCode errorCode)
	{
		super(errorCode);
	}
}
