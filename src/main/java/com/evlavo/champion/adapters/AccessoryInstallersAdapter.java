/*
 * Lists installer stations in a RecyclerView, showing each one's name, address, underlined phone,
 * favourite flag and distance from the device. Rows are bound from mFilteredItems, which the
 * ItemFilter rebuilds by text search over the full mItems list. setLocation and setItems update
 * shared state and redraw every row. Taps in a row go to ItemViewHolder.onClick, which first
 * records the tapped station and then either opens navigation to it or dials its phone.
 */
package com.evlavo.champion.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.evlavo.champion.App;
import com.evlavo.champion.R;
import com.evlavo.champion.data.InstallerStation;
import com.evlavo.champion.databinding.InstallerStationItemLayoutBinding;
import com.evlavo.champion.dialogs.RegularDialog;
import com.evlavo.champion.fragments.ServiceCentersFragmentTab;
import com.evlavo.champion.helpers.LocationHelper;
import com.evlavo.champion.helpers.SpannableHelper;
import com.evlavo.champion.managers.CountlyAnalyticsManager;
import com.evlavo.champion.managers.FragmentsManager;
import com.evlavo.champion.utils.IntentUtil;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class AccessoryInstallersAdapter extends RecyclerView.Adapter<AccessoryInstallersAdapter.ItemViewHolder> implements Filterable {
    /**
     * Rows currently shown. The constructor and setItems make it the same list object as mItems,
     * and publishResults replaces it. Adapter positions index into this list, not mItems.
     */
    private List<InstallerStation> mFilteredItems;
    /**
     * Full list that the filter always searches, so a broader query brings back stations that an
     * earlier, narrower query hid.
     */
    private List<InstallerStation> mItems;
    private Context mContext;
    private ItemFilter mFilter = new ItemFilter();
    private FragmentsManager mFragmentManager;
    /**
     * Set on every row tap before the tap is handled, so the getter returns the last station
     * tapped, even when the tap was on the phone number.
     */
    private InstallerStation selectedInstallerStation;
    private String currentPhone, currentPlate;
    /**
     * Device position. While it is null, every row shows the location-not-available text instead
     * of a distance.
     */
    private LatLng mLocation;

    public InstallerStation getSelectedInstallerStation() {
        return selectedInstallerStation;
    }

    public AccessoryInstallersAdapter(FragmentsManager fragmentsManager, Context context, ArrayList<InstallerStation> items) {
        mFilteredItems = items;
        mItems = items;
        mFragmentManager = fragmentsManager;
        mContext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InstallerStationItemLayoutBinding dataBinding = InstallerStationItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(dataBinding);
    }

    @Override
    public void onBindViewHolder(AccessoryInstallersAdapter.ItemViewHolder holder, int position) {
        InstallerStation station = mFilteredItems.get(position);
        holder.title.setText((station.stationName));
        String streetAddressStr = station.address;
        String distanceStr = UiUtil.getStringSafe(R.string.location_not_available);
        // With a position, the text is the LocationHelper.distance value between device and
        // station coordinates, then a space, then the from-your-position string.
        if (mLocation != null) {
            distanceStr = String.valueOf(LocationHelper.distance(
                    mLocation.latitude,
                    mLocation.longitude,
                    station.getCoordinates().lat,
                    station.getCoordinates().lng
            )) + " " + UiUtil.getStringSafe(R.string.from_your_position);
        }
        holder.streetAddress.setText(streetAddressStr);
        holder.phone.setText(SpannableHelper.getUnderlineSpannable(station.phone));
        // Passes the station's isSelected flag to the layout's isFavorite binding variable.
        holder.dataBinding.setIsFavorite(station.isSelected);
        holder.distance.setText(distanceStr);
    }

    /**
     * Rebinds all rows because each row's distance text depends on this value.
     */
    public void setLocation(LatLng location) {
        mLocation = location;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mFilteredItems.size();
    }

    @Override
    public ItemFilter getFilter() {
        return mFilter;
    }

    /**
     * Resets both lists to the new one, so any earlier filter result is dropped until the filter
     * runs again.
     */
    public void setItems(List<InstallerStation> items) {
        LogUtil.i("items "+items.size());
        mItems = items;
        mFilteredItems = items;
        notifyDataSetChanged();
    }

    public class ItemFilter extends Filter {

        /**
         * Filter runs this step off the UI thread. It lowercases the query and keeps each station
         * whose address, name and dash-free phone, joined by spaces and lowercased, contain it.
         * For example, phone 03-123-4567 becomes 031234567, so the query 0312 matches that
         * station. An empty query keeps every station.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<InstallerStation> list = mItems;
            int count = list.size();
            final ArrayList<InstallerStation> nlist = new ArrayList<InstallerStation>(count);

            InstallerStation station;

            for (int i = 0; i < count; i++) {
                station = list.get(i);
                String phone = station.phone.replace("-","");
                String filterableString = station.address + " " + station.stationName + " " + phone;
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(station);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            mFilteredItems = (ArrayList<InstallerStation>) results.values;
            notifyDataSetChanged();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final InstallerStationItemLayoutBinding dataBinding;
        public TextView title, phone, distance, streetAddress;

        public ItemViewHolder(InstallerStationItemLayoutBinding dataBinding) {
            super(dataBinding.getRoot());
            this.dataBinding = dataBinding;
            dataBinding.setListener(this);
            title = itemView.findViewById(R.id.singleServiceCenterNameTextView);
            streetAddress = itemView.findViewById(R.id.singleServiceCenterStrtAddressTextView);
            phone = itemView.findViewById(R.id.singleServiceCenterPhoneTextView);
            distance = itemView.findViewById(R.id.singleServiceCenterDistanceTextView);
        }

        @Override
        public void onClick(View v) {
            int currPosition = getAdapterPosition();
            if (currPosition == -1) return;  // view was destroyed, ignore click
            // Index into mFilteredItems, because that is the list the rows were bound from.
            selectedInstallerStation = mFilteredItems.get(currPosition);

            switch (v.getId()) {
                case R.id.singleServiceCenterWazeImageView:
                case R.id.singleServiceCenterWazeTextView:
                    Intent wazeIntent;
                    // Navigation opens only when the station coordinates pass
                    // LocationHelper.isLocationValid. Otherwise a dialog reports that the location
                    // is not available.
                    if (LocationHelper.isLocationValid(selectedInstallerStation.getCoordinates())) {
                        wazeIntent = IntentUtil.makeWazeIntent(selectedInstallerStation.getCoordinates().lat, selectedInstallerStation.getCoordinates().lng);
                        // The activity is started from the application object, not an activity,
                        // and Android requires the new-task flag for that.
                        wazeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.instance.startActivity(wazeIntent);
                        CountlyAnalyticsManager.logActionStarted(ServiceCentersFragmentTab.WINDOW_NAME, CountlyAnalyticsManager.ACTION_GOTO_SERVICE_CENTER);
                    } else {
                        new RegularDialog.Builder(v.getContext(), false)
                                .setMessage(UiUtil.getStringSafe(R.string.location_not_available))
                                .setPositiveButton(UiUtil.getStringSafe(R.string.ok), null)
                                .show();
                    }
                    break;
                case R.id.singleServiceCenterPhoneTextView:
                    // Dials the text shown in this row's phone view, which onBindViewHolder set
                    // from the station's phone.
                    IntentUtil.callNumber(mContext, phone.getText().toString());
                    break;
            }

        }
    }
}
