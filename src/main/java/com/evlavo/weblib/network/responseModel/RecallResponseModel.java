/*
 * Maps a recall lookup whose payload sits under Result; the outer methods delegate to Data, so
 * data must be non-null. Recall entries sit in recallData.item, each carrying a content string.
 */
package com.evlavo.weblib.network.responseModel;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;
import java.util.List;

public class RecallResponseModel extends EvlavoResponseModel
{
	@SerializedName("Result") Data data;

	public RecallResponseModel(FailureCode errorCode)
	{
		super(errorCode);
	}

	public class Data
	{
		@SerializedName("HasToChangePassword") private String hasToChangePassword;
		@SerializedName("ReturnError") private String errorMsg;
		@SerializedName("ErrorStr") private String errorMsg2;
		@SerializedName("chassis") private Object chassis;
		@SerializedName("plate") private String plate;
		@SerializedName("result") private String result;
		@SerializedName("recallData") Item item;

		public class Item
		{
			@SerializedName("item") private List<ItemDataModel> recallData;
		}

		public class ItemDataModel
		{
			@SerializedName("content") private String item;

			public String getItem()
			{
				return item;
			}
		}

		public boolean getHasToChangePassword()
		{
			return "true".equalsIgnoreCase(hasToChangePassword);
		}

		/**
		 * Returns the result field, not ReturnError or ErrorStr.
		 */
		public String getErrorMsg()
		{
			return result;
		}

		/**
		 * Needs item to be non-null; an item list that is present but empty still counts as
		 * needing a recall.
		 */
		public boolean isRecallNedded()
		{
			return item.recallData != null;
		}

		/**
		 * Joins the entries with commas and no spaces, so "a" and "b" give "a,b". It needs
		 * recallData to be non-null, unlike getRecallItems.
		 */
		public String getRecallCause()
		{
			StringBuilder sb = new StringBuilder();

			for (ItemDataModel model : item.recallData)
			{
				if (sb.length() > 0)
				{
					sb.append(",");
				}

				sb.append(model.getItem());
			}
			return sb.toString();
		}

		/**
		 * Returns null rather than an empty list when no recall data exists.
		 */
		public List<String> getRecallItems()
		{
			if (item.recallData == null)
			{
				return null;
			}

			List<String> itemsList = new ArrayList<>();

			for (ItemDataModel model : item.recallData)
			{
				itemsList.add(model.getItem());
			}

			return itemsList;
		}

	}

	@Override public String getErrorMsg()
	{
		return data.getErrorMsg();
	}

	public boolean isRecallNedded()
	{
		return data.isRecallNedded();
	}

	public List<String> getRecallItems()
	{
		return data.getRecallItems();
	}

	public String getRecallCause()
	{
		return data.getRecallCause();
	}

}
