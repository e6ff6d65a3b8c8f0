/*
 * Gson fills treatmentTypes from the "treatment_types" array. The only constructor takes a failure
 * code and never sets the list, so a failed answer, or one without that key, gives null from
 * getTreatmentTypes rather than an empty list. Each entry's id and name stay null when their keys
 * are absent.
 */
package com.evlavo.weblib.network.responseModel;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

/**
 * Treatment types known for a vehicle; each type's id asks for its maintenance details.
 */
public class GetTreatmentsInformationResponseModel extends NetworkRequest
{
	@SerializedName("treatment_types") private ArrayList<TreatmentType> treatmentTypes;

	public GetTreatmentsInformationResponseModel(FailureCode errorCode)
	{
		super(errorCode);
	}

	public ArrayList<TreatmentType> getTreatmentTypes()
	{
		return treatmentTypes;
	}

	public class TreatmentType
	{
		@SerializedName("id") private String id;
		@SerializedName("name") private String name;

		public String getId()
		{
			return id;
		}

		public String getName()
		{
			return name;
		}
	}
}
