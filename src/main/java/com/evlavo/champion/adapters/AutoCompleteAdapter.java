/*
 * Adapter for an autocomplete field whose suggestions come from a remote lookup rather than a
 * local array. Filtering runs the Api autocomplete request on the filter's worker with the typed
 * text, the city from the CityProvider and the prediction type. publishResults then swaps the list
 * on the UI thread and notifies the view. getCount and getItem read that swapped list, not
 * ArrayAdapter's own storage.
 */
package com.evlavo.champion.adapters;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;

import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.api.Api;
import com.evlavo.champion.enums.PredictionType;
import com.evlavo.champion.interfaces.CityProvider;

import java.util.ArrayList;

public class AutoCompleteAdapter extends ArrayAdapter<String> implements Filterable
{
	/**
	 * Replaced wholesale by each published result rather than edited in place; it starts empty, so
	 * the count is 0 until the first filter completes.
	 */
	private ArrayList<String> strings = new ArrayList<>();

	private final String plate = "123456789";
	private final String uuid = "123456789";

	private PredictionType predictionType;
	private CityProvider cityProvider;
	private Activity mActivity;

	public AutoCompleteAdapter(@NonNull Context context, int resource, PredictionType pType, CityProvider cityProvider)
	{
		super(context, resource);
		// The context passed in must be a MainActivity, or this cast throws in the constructor.
		mActivity = (MainActivity) getContext();
		this.predictionType = pType;
		this.cityProvider = cityProvider;
	}

	@Override
	public int getCount()
	{
		return strings.size();
	}

	@Override
	public String getItem(int index)
	{
		// The list is swapped when filter results are published, so an index from before the swap
		// may be out of range; "" is returned instead of throwing.
		try
		{
			return strings.get(index);
		}
		catch (Exception e)
		{
			return "";
		}
	}

	@Override
	public Filter getFilter()
	{
		return new Filter()
		{
			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{
				FilterResults results = new FilterResults();
				// A null constraint returns results with null values and count 0, so the current
				// list is kept but the view is invalidated.
				if (constraint != null)
				{
					// Starts from the current suggestions so a failed request republishes them
					// instead of clearing the field's list.
					ArrayList<String> list = strings;
					try
					{
						// With no CityProvider an empty city is sent.
						list = Api.getInstance().importerAutoComplete(uuid, plate, cityProvider != null ? cityProvider.getCity() : "", constraint.toString(), predictionType);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}


					results.values = list;
					results.count = list.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence contraint, FilterResults results)
			{
				if(mActivity != null)
				{
					mActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							if (results != null && results.values != null)
							{
								//noinspection unchecked
								strings = (ArrayList<String>) results.values;
							}
							// Any result with no entries, including an empty successful lookup,
							// invalidates instead of refreshing.
							if (results != null && results.count > 0)
							{
								notifyDataSetChanged();
							}
							else
							{
								notifyDataSetInvalidated();
							}
						}
					});
				}

			}
		};
	}
}
