/*
 * RecyclerView adapter that renders engine alerts through data binding. Each alert's body is split
 * on newlines: index 1 holds the region, index 2 a time range, index 4 a bracketed speed, index 5
 * an address and index 6 an In/Out marker. An alert type code comes from the alert statuses or
 * that marker. The send time in epoch seconds becomes either a relative "time ago" text for today
 * or a formatted date. Tapping a row's background toggles a single edit-mode row, and action
 * clicks leave edit mode and report the index and action type to the AlertActionPressed callback.
 */
package com.evlavo.champion.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.champion.App;
import com.evlavo.champion.R;
import com.evlavo.champion.databinding.ItemEngineAlertListBinding;
import com.evlavo.weblib.network.responseModel.evlavo_models.EngineAlert;
import com.evlavo.weblib.network.responseModel.evlavo_models.EngineAlertDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class EngineAlertsAdapter extends RecyclerView.Adapter<EngineAlertsAdapter.ItemViewHolder>
{
	public static final String DRIVE_AFTER_HOUR_ALERT_ECM = "30";
	public static final String DRIVE_AFTER_HOUR_ALERT_NAME = "מנוע עובד";
	public static final String SPEED_ALERT_ECM = "39";
	public static final String SPEED_ALERT_NAME = "חריגת מהירות";
	public static final String KIDS_ALERT_ECM = "41";
	public static final String KIDS_ALERT_NAME = "סגירת - סוויץ";
	public static final String ENTER_ALERT_ALG = "6";
	public static final String EXIT_ALERT_ALG = "7";

	ArrayList<EngineAlert> engineAlerts;
	final AlertActionPressed callBack;
	int cellWidth;
	/**
	 * Position of the one row in edit mode, or -1 when none is.
	 */
	int editModeIndex = -1;

	/**
	 * A cellWidth of -1 leaves each row at its layout width.
	 */
	public EngineAlertsAdapter(ArrayList<EngineAlert> engineAlerts, AlertActionPressed callBack, int cellWidth)
	{
		this.engineAlerts = engineAlerts;
		this.callBack = callBack;
		this.cellWidth = cellWidth;
	}

	public ArrayList<EngineAlert> getEngineAlerts()
	{
		return engineAlerts;
	}

	/**
	 * Replaces the list reference and rebinds every row; the edit-mode row is kept, so call
	 * clearSelectedItem first if positions change.
	 */
	public void updateEngineAlerts(ArrayList<EngineAlert> harshAlerts)
	{
		this.engineAlerts = harshAlerts;
		notifyDataSetChanged();
	}


	/**
	 * Does not notify, so the cleared state shows only when rows are next bound.
	 */
	public void clearSelectedItem()
	{
		editModeIndex = -1;
	}

	public interface AlertActionPressed
	{
		void alertActionClicked(int index, int actionType);
	}

	@NonNull
	@Override
	public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		ItemEngineAlertListBinding itemBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_engine_alert_list, parent, false);
		final ItemViewHolder holder = new ItemViewHolder(itemBinding);

		// The listener removes itself first, so it runs once per holder; returning false skips
		// that first frame so the row is drawn with the new width.
		holder.itemView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener()
				{
					@Override
					public boolean onPreDraw()
					{
						holder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
						if (cellWidth != -1)
						{
							ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
							layoutParams.width = cellWidth;
							holder.itemView.setLayoutParams(layoutParams);
						}
						return false;
					}
				});
		return holder;
	}

	/**
	 * ECM codes 30, 39 and 41 map to "<code>_1"; any other ECM falls back to the second argument,
	 * where 6 gives "0_6", 7 gives "0_12" and anything else "".
	 */
	private String GetAlertType(String ecm, String alg)
	{
		switch (ecm)
		{
			case DRIVE_AFTER_HOUR_ALERT_ECM:
				return "30_1";
			case SPEED_ALERT_ECM:
				return "39_1";
			case KIDS_ALERT_ECM:
				return "41_1";
			default:
				switch (alg)
				{
					case ENTER_ALERT_ALG:
						return "0_6";
					case EXIT_ALERT_ALG:
						return "0_12";
					default:
						return "";
				}
		}
	}

	@Override
	public void onBindViewHolder(@NonNull ItemViewHolder holder, int position)
	{
		String region = "";
		String alertType = "";
		String alertTime = "";
		String toTime = "";
		String speedText = "";
		boolean isCurrentDay = false;
		EngineAlert item = engineAlerts.get(position);
		// With a null item or empty body only the position, handlers and edit mode below are set.
		if (item != null)
		{
			String body = item.getBody();
			if (body != null && !body.isEmpty())
			{
				String epochTimeInSeconds = item.getSend_time();

				// Example: "h\nNorth\n08:00 09:15\nx\n[80]\nMain St\nIn" gives region "North",
				// toTime "09:15", speed "80", address "Main St" and, if no status maps, type
				// "0_6".
				String[] strings = body.split("\n");

				if (strings.length >= 5)
				{
					speedText = strings[4].replace("[", "").replace("]", "").trim();
				}
				if (strings.length >= 3)
				{
					String[] sub_str = strings[2].split(" ");
					// Only a range of exactly two space-separated parts yields toTime; otherwise
					// it may come from the send time below.
					if (sub_str.length == 2)
					{
						toTime = sub_str[1];
					}
				}

				if (strings.length >= 2)
				{
					region = strings[1];
				}

				if (item.getAlertStatuses() != null)
				{
					// The first status that maps to a non-empty type wins.
					for (EngineAlertDetails details : item.getAlertStatuses())
					{
						alertType = GetAlertType(details.getEcmCode(), details.getEcmCode());
						if (!alertType.isEmpty()) break;
					}
				}
				// The marker fallback applies only to bodies of exactly seven lines; "Out" is
				// checked first, so a line containing both words counts as exit.
				if (alertType.isEmpty() && strings.length == 7)
				{
					if (strings[6].contains("Out"))
					{
						alertType = "0_12";
					}
					else if (strings[6].contains("In"))
					{
						alertType = "0_6";
					}
				}

				// Enter and exit alerts show the region; every other type shows the address line,
				// or nothing when the body is shorter than six lines.
				if (alertType.equals("0_12") || alertType.equals("0_6"))
				{
					holder.dataBinding.setRegion(region);
					holder.dataBinding.setAddress("");
				}
				else
				{
					holder.dataBinding.setRegion("");
					if (strings.length >= 6)
					{
						holder.dataBinding.setAddress(strings[5]);
					}
					else
					{
						holder.dataBinding.setAddress("");
					}

				}

				holder.dataBinding.setCurrentDay(false);

				if (epochTimeInSeconds != null && !epochTimeInSeconds.isEmpty())
				{
					try
					{
						Calendar calendar = Calendar.getInstance();
						// Seconds to milliseconds; a non-numeric value is caught below and leaves
						// the time text empty and isCurrentDay false.
						long time_in_millis = Long.parseLong(epochTimeInSeconds) * 1000;
						calendar.setTimeInMillis(time_in_millis);
						isCurrentDay = isAlertInCurrentDay(calendar);
						alertTime = getAlertDisplayText(calendar, isCurrentDay);
						if (toTime.isEmpty())
						{
							// Hour and minute are not zero-padded, so 09:05 becomes "9:5".
							toTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
						}
					}
					catch (NumberFormatException ignored)
					{
					}
				}
				holder.dataBinding.setCurrentDay(isCurrentDay);
				holder.dataBinding.setAlertType(alertType);
				holder.dataBinding.setAlertTime(alertTime);
				// Speed alerts show the speed in the extra field; all others show the end time.
				if (alertType.equals("39_1"))
				{
					holder.dataBinding.setExtraInfo(speedText);
				}
				else
				{
					holder.dataBinding.setExtraInfo(toTime);
				}
			}
		}
		holder.dataBinding.setPosition(position);
		// Leaves edit mode on the binding before reporting; the adapter's editModeIndex is left
		// unchanged.
		holder.dataBinding.setClickHandler((position1, actionType) ->
		{
			holder.dataBinding.setEditModeIndex(-1);
			callBack.alertActionClicked(position1, actionType);
		});
		// If the binding is not in edit mode the stored index is treated as -1, so a tap selects
		// this row; tapping the selected row clears it. The full rebind lets the last statement
		// here leave at most one row in edit mode.
		holder.dataBinding.imgWhiteBackground.setOnClickListener(view ->
		{
			int currentValue = holder.dataBinding.getEditModeIndex();
			currentValue = !holder.dataBinding.getEditMode() ? -1 : currentValue;
			if (holder.dataBinding.getPosition() != currentValue)
			{
				holder.dataBinding.setEditModeIndex(holder.dataBinding.getPosition());
				editModeIndex = holder.dataBinding.getPosition();
			}
			else
			{
				holder.dataBinding.setEditModeIndex(-1);
				editModeIndex = -1;
			}
			notifyDataSetChanged();
		});
		holder.dataBinding.setEditMode(editModeIndex == position);
	}

	/**
	 * Compares calendar day, month and year in the default time zone, not a 24-hour window.
	 */
	private boolean isAlertInCurrentDay(Calendar alertTime)
	{
		Calendar now = Calendar.getInstance();
		return alertTime.get(Calendar.DATE) == now.get(Calendar.DATE) &&
				alertTime.get(Calendar.MONTH) == now.get(Calendar.MONTH) &&
				alertTime.get(Calendar.YEAR) == now.get(Calendar.YEAR);
	}

	/**
	 * Today's alerts show elapsed time in the largest fitting unit with integer truncation, e.g.
	 * 45 s stays seconds, 4000 s becomes 66 minutes then 1 hour. Older alerts use the date pattern
	 * from resources.
	 */
	private String getAlertDisplayText(Calendar alertTime, boolean isAlertInCurrentDay)
	{
		String alertDisplayText;
		if (isAlertInCurrentDay)
		{
			Calendar now = Calendar.getInstance();
			long timeDiffInSec = (now.getTimeInMillis() - alertTime.getTimeInMillis()) / 1000;
			String alertTimeUnit;
			if (timeDiffInSec < 60)
			{
				alertTimeUnit = App.instance.getString(R.string.alert_same_day_time_unit_sec);
			}
			else
			{
				timeDiffInSec /= 60;
				if (timeDiffInSec < 60)
				{
					alertTimeUnit = App.instance.getString(R.string.alert_same_day_time_unit_minute);
				}
				else
				{
					timeDiffInSec /= 60;
					alertTimeUnit = App.instance.getString(R.string.alert_same_day_time_unit_hour);
				}
			}
			alertDisplayText = App.instance.getString(R.string.alert_same_day_time, timeDiffInSec, alertTimeUnit);
		}
		else
		{
			SimpleDateFormat formater = new SimpleDateFormat(App.instance.getString(R.string.alert_not_same_day_time), Locale.getDefault());
			alertDisplayText = formater.format(alertTime.getTime());
		}
		return alertDisplayText;
	}

	@Override
	public int getItemCount()
	{
		// A null list is treated as empty.
		if (engineAlerts != null)
		{
			return  engineAlerts.size();
		}
		return 0;
	}

	/**
	 * Holds the row's binding so onBindViewHolder can set its variables.
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder
	{
		ItemEngineAlertListBinding dataBinding;

		public ItemViewHolder(ItemEngineAlertListBinding dataBinding)
		{
			super(dataBinding.getRoot());
			this.dataBinding = dataBinding;

		}
	}

}
