/*
 * Models the reply to an email request: Gson reads "GenericResult" into a return code and a
 * message, each defaulting to "". Success is left to the parent class's isOK, while GetError looks
 * only at the return code.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.responseModel.EvlavoResponseModel;

public class SendEmailResponseModel extends EvlavoResponseModel
{
	class Data
	{
		@SerializedName("ReturnCode")
		private String returnCode;

		@SerializedName("Message")
		private String message;

		private String getReturnCode() {
			return (returnCode == null) ? "" : returnCode;
		}

		private String getMessage() {
			return (message == null) ? "" : message;
		}
	}


	@SerializedName("GenericResult")
	Data data;

	public SendEmailResponseModel(FailureCode failureCode)
	{
		super(failureCode);
	}

	@Override
	public boolean isOK() {
		return super.isOK();
	}

	public String getMessage() {
		return (data != null) ? data.getMessage() : "";
	}

	public String getReturnCode() {
		return (data != null) ? data.getReturnCode() : "";
	}

	/**
	 * The inherited error_type field is not consulted here. An absent Data makes the code "",
	 * which ends as NO_CONN unless the translation maps "" itself; an unmapped non-empty code
	 * gives RESPONSE_FAILURE.
	 */
	@Override
	public ERROR_TYPE GetError()
	{
		String error_code = getReturnCode();
		// Translate error_code To ERROR_TYPE
		ERROR_TYPE error_type = translateReturnCodeToERRORTYPE(error_code);

		// Return the result
		if (error_type != null) {
			return error_type;
		}
		else if (error_code == null || error_code.isEmpty())
		{
			return ERROR_TYPE.NO_CONN;
		}
		else {
			return ERROR_TYPE.RESPONSE_FAILURE;
		}
	}
}
