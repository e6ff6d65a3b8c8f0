/*
 * Lists service centers in a RecyclerView with a text search filter, a distance from an optional
 * user location, and several actions on each row. mItems holds the full list and mFilteredItems
 * holds the visible subset. ItemFilter searches mItems and swaps mFilteredItems when it publishes,
 * while setItems resets both to the same new list. Every row click first records the clicked item
 * in selectedServiceCenterItem, then dispatches by view id to an appointment lookup, navigation,
 * browser, dialer or the preferred-center flow. Until setLocation supplies a location, rows show a
 * location-not-available text in place of a distance.
 */
package com.evlavo.champion.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.evlavo.champion.App;
import com.evlavo.champion.R;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.data.ServiceCenterItem;
import com.evlavo.champion.dialogs.RegularDialog;
import com.evlavo.champion.fragments.ServiceCentersFragmentTab;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.helpers.LocationHelper;
import com.evlavo.champion.helpers.SpannableHelper;
import com.evlavo.champion.managers.CountlyAnalyticsManager;
import com.evlavo.champion.managers.FragmentsManager;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.IntentUtil;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceCenterAdapter extends RecyclerView.Adapter<ServiceCenterAdapter.ItemViewHolder> implements Filterable {

    /**
     * Visible items. It starts as the same list object as mItems and is replaced by a new list
     * after each filter run. Positions used in binding and in clicks refer to this list, not
     * mItems.
     */
    private List<ServiceCenterItem> mFilteredItems = null;
    private List<ServiceCenterItem> mItems;
    private ItemFilter mFilter = new ItemFilter();

    private FragmentsManager mFragmentManager;
    private Context mContext;
    /**
     * Null until setLocation is called. While null, binding shows the location-not-available text
     * instead of a distance.
     */
    private LatLng mLocation;

    private String currentPhone;
    private String currentPlate;

    /**
     * Set on every row click before that click's action runs, and left set afterwards, so
     * getSelectedServiceCenterItem reports the most recently clicked center.
     */
    private ServiceCenterItem selectedServiceCenterItem;

    /**
     * The same list instance backs both the full and the filtered view until a filter runs or
     * setItems is called.
     */
    public ServiceCenterAdapter(FragmentsManager fragmentsManager, Context context, ArrayList<ServiceCenterItem> items) {
        mFilteredItems = items;
        mItems = items;
        mFragmentManager = fragmentsManager;
        mContext = context;
    }

    public ServiceCenterItem getSelectedServiceCenterItem() {
        return selectedServiceCenterItem;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_center, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ServiceCenterItem selectedItem = mFilteredItems.get(position);

        //fill singleServiceCenterNameTextView
        holder.title.setText(selectedItem.serviceCenterName);

        String distanceStr = UiUtil.getStringSafe(R.string.location_not_available);
        String streetAddressStr = selectedItem.streetAddress;

        // The distance text is the helper's string followed by a space and the from-your-position
        // suffix.
        if( mLocation != null ) {
            String distanceInt = LocationHelper.distance(
                    mLocation.latitude,
                    mLocation.longitude,
                    selectedItem.getCoordinates().lat,
                    selectedItem.getCoordinates().lng);
            distanceStr = distanceInt + " "+ UiUtil.getStringSafe(R.string.from_your_position);
        }


        holder.streetAddress.setText(streetAddressStr);

        // An empty web address shows the not-available text. Otherwise the address is underlined,
        // like the phone below, and both views have click actions in ItemViewHolder.
        holder.webAddress.setText(selectedItem.webAddress.equals("") ? UiUtil.getStringSafe(R.string.not_available) : SpannableHelper.getUnderlineSpannable(selectedItem.webAddress));
        holder.phone.setText(SpannableHelper.getUnderlineSpannable(selectedItem.phone));

        // The checkbox image reflects isSelected, so a center already marked selected shows the
        // checked drawable.
        holder.favoriteCheckBox.setImageResource(selectedItem.isSelected ? R.drawable.service_center_checkbox_checked : R.drawable.service_center_checkbox );

        holder.distance.setText(distanceStr);
    }

    /**
     * Rebinds every row, since every distance text depends on the location.
     */
    public void setLocation(LatLng loc){
        mLocation = loc;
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

    public class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a lowercase substring test over the street address, name and phone
            // joined with spaces, with hyphens removed from the phone. Example: phone 03-1234567
            // is searched as 031234567, so the query 0312 matches but 03-12 does not, because the
            // query keeps its hyphen. An empty query matches every item.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // Always searches the full list, so both narrowing and widening a query start from all
            // items rather than from the previous result.
            final List<ServiceCenterItem> list = mItems;
            //which fields to search in
            String searchText = "";

            int count = list.size();
            final ArrayList<ServiceCenterItem> nlist = new ArrayList<ServiceCenterItem>(count);
            ServiceCenterItem filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                searchText = filterableString.streetAddress + " " + filterableString.serviceCenterName+ " " + filterableString.phone.replace("-","");
                if(searchText.toLowerCase().contains(filterString)){
                    nlist.add(filterableString);
                }
            }


            results.values = nlist;
            results.count = nlist.size();
            return results;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //noinspection unchecked
            mFilteredItems = (ArrayList<ServiceCenterItem>) results.values;
            // mFilteredItems, assigned just above from the ArrayList built in performFiltering, is
            // now the visible list, so all rows are rebound against it.
            notifyDataSetChanged();
        }

    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public TextView streetAddress;
        public TextView webAddress;
        public TextView phone;
        public TextView groupTitle;
        public TextView wazeNavigateTv;
        public ImageView wazeNavigateIv;
        public ImageView queueOrderIv;
        public TextView queueOrderTv;
        public ImageView favoriteCheckBox;
        public TextView distance;


        public ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.singleServiceCenterNameTextView);
            streetAddress = itemView.findViewById(R.id.singleServiceCenterStrtAddressTextView);
            webAddress = itemView.findViewById(R.id.singleServiceCenterAddressTextView);
            phone = itemView.findViewById(R.id.singleServiceCenterPhoneTextView);
            groupTitle = itemView.findViewById(R.id.singleShowroomTitle);
            wazeNavigateTv = itemView.findViewById(R.id.singleServiceCenterWazeTextView);
            wazeNavigateIv = itemView.findViewById(R.id.singleServiceCenterWazeImageView);
            queueOrderIv = itemView.findViewById(R.id.singleServiceCenterQueueImageView);
            queueOrderTv = itemView.findViewById(R.id.singleServiceCenterQueueTextView);
            favoriteCheckBox = itemView.findViewById(R.id.favorite_check_box);
            distance = itemView.findViewById(R.id.singleServiceCenterDistanceTextView);

            wazeNavigateIv.setOnClickListener(this);
            wazeNavigateTv.setOnClickListener(this);
            queueOrderTv.setOnClickListener(this);
            queueOrderIv.setOnClickListener(this);
            phone.setOnClickListener(this);
            webAddress.setOnClickListener(this);
            favoriteCheckBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Resolved at click time against mFilteredItems, the list the rows are currently bound
            // from.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            selectedServiceCenterItem = mFilteredItems.get(adapterPosition);

            switch (v.getId()) {
                case R.id.singleServiceCenterQueueImageView:
                case R.id.singleServiceCenterQueueTextView: {
                    // A null or empty email shows the no-mail dialog and stops there. Otherwise a
                    // loading view is held and the appointment list is requested with the saved
                    // license plate and phone.
                    if(selectedServiceCenterItem.email == null || selectedServiceCenterItem.email.equals("")) {
                        new RegularDialog.Builder(v.getContext(), false)
                                .setMessage(UiUtil.getStringSafe(R.string.no_mail_available_for_this_agency))
                                .setPositiveButton(UiUtil.getStringSafe(R.string.ok), null)
                                .show();
                    }
                    else{
                        AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait));
                        ViewModelManager.instance.getAppointmentInvitationViewModel()
                                .getAppointmentList(
                                        Config.getUuid(),
                                        SharedPrefsUtil.getSavedString("licensePlate"),
                                        SharedPrefsUtil.getSavedString("userphone"));
                    }
                    break;
                }
                case R.id.singleServiceCenterWazeTextView:
                case R.id.singleServiceCenterWazeImageView: {
                    // Navigation needs a valid location. Otherwise a dialog is shown and the
                    // method returns, so no navigation intent is started and the analytics event
                    // is not logged.
                    if(!LocationHelper.isLocationValid(selectedServiceCenterItem.location)){
                        new RegularDialog.Builder(v.getContext(), false)
                                .setMessage(UiUtil.getStringSafe(R.string.location_not_available))
                                .setPositiveButton(UiUtil.getStringSafe(R.string.ok), null)
                                .show();
                        return;
                    }
                    Intent wazeIntent = IntentUtil.makeWazeIntent(selectedServiceCenterItem.location.lat, selectedServiceCenterItem.location.lng);
                    wazeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The navigation action is logged only after the intent has been started.
                    App.instance.startActivity(wazeIntent);

                    CountlyAnalyticsManager.logActionStarted(ServiceCentersFragmentTab.WINDOW_NAME,
                            "\u05e0\u05d5\u05d5\u05d8 \u05dc\u05de\u05e8\u05db\u05d6 \u05e9\u05d9\u05e8\u05d5\u05ea");
                    break;
                }
                case R.id.singleServiceCenterAddressTextView: {
                    // Empty addresses are displayed as the not-available text, so a click on them
                    // does nothing.
                    if (selectedServiceCenterItem.webAddress.equals(""))
                        return;

                    mContext.startActivity(IntentUtil.makeOpenUrlInBrowserIntent(selectedServiceCenterItem.webAddress));
                    break;
                }
                case R.id.singleServiceCenterPhoneTextView: {
                    // Dials the number as currently displayed in this row's phone view, which was
                    // bound from the clicked item.
                    IntentUtil.callNumber(mContext, phone.getText().toString());
                    break;
                }
                case R.id.favorite_check_box: {
                    // onChecked looks the item up again by the same position checked above.
                    onChecked(adapterPosition);
                }
            }
        }

        /**
         * Preferred-center flow. The click is ignored if the center is already selected or no
         * driver value is available. A driver who is not the main driver only gets an explanation
         * dialog. The main driver must confirm, after which a loading view is held and a fetch is
         * started that sets the favorite by the item's id.
         */
        void onChecked(int position){
            final ServiceCenterItem thisItem = mFilteredItems.get(position);

            // Reads the driver's current value once. A null result means there is no driver to act
            // for, and the click is ignored below.
            Driver currentDriver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();

            if(thisItem.isSelected || currentDriver == null)
                return;

            if(!currentDriver.isMainDriver()) {
                AlertHelper.getInstance().showAlertDialog(
                        null,
                        UiUtil.getStringSafe(R.string.only_main_driver_can_set_preferred_sc),
                        UiUtil.getStringSafe(R.string.approve),
                        null,
                        null,
                        null
                        );
                return;
            }


            // thisItem is final and captured by the confirmation lambda, so the "yes" answer acts
            // on this center even if the list is filtered or replaced while the dialog is open.
            AlertHelper.getInstance().showAlertDialog(UiUtil.getStringSafe(R.string.update_my_service_center),
                    UiUtil.getStringSafe(R.string.want_to_change_service) + thisItem.serviceCenterName + "?",
                    UiUtil.getStringSafe(R.string.yes),
                    (v2, i2) -> {
                        AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait));
                        IntentHelper.startFetcherSetFavorite(mContext, thisItem.id);
                    },
                    UiUtil.getStringSafe(R.string.no),
                    null);
        }

    }

    /**
     * Resets both lists to the new one, which drops any previous filter result. The item count is
     * logged before the swap.
     */
    public void setItems(List<ServiceCenterItem> newItems) {
        LogUtil.i("items " + newItems.size());
        mItems = newItems;
        mFilteredItems = newItems;
        notifyDataSetChanged();
    }
}
