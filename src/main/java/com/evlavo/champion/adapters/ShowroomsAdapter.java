/*
 * Lists showrooms with name, distance from the user's position, phone, address and opening hours,
 * and lets the user narrow them by text. setItems stores the full list and shows it unfiltered.
 * ItemFilter then builds a matching subset from the full list and swaps it into mFilteredItems,
 * which is the only list the rows and counts read. Tapping a phone number dials it, and tapping
 * the navigation icon or label opens a navigation intent when the showroom's location is valid.
 * setLocation can come before or after the items, and each call redraws all rows so distances
 * follow the latest position.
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
import com.evlavo.champion.data.ShowRoomItem;
import com.evlavo.champion.dialogs.RegularDialog;
import com.evlavo.champion.helpers.LocationHelper;
import com.evlavo.champion.helpers.SpannableHelper;
import com.evlavo.champion.utils.IntentUtil;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowroomsAdapter extends RecyclerView.Adapter<ShowroomsAdapter.ItemViewHolder> implements Filterable {

    private Context mContext;

    /**
     * Full list, used only as the filter's source. mFilteredItems holds what is shown and starts
     * null, so setItems must run before the list asks for its count.
     */
    private List<ShowRoomItem> mItems;
    private List<ShowRoomItem> mFilteredItems = null;
    private LatLng mLocation;

    /**
     * One filter object is reused for every query.
     */
    private ItemFilter mFilter = new ItemFilter();


    public ShowroomsAdapter(Context context) {
        mContext = context;
    }

    public void setItems(List<ShowRoomItem> items) {
        mItems = items;
        mFilteredItems = items;
        notifyDataSetChanged();
    }

    public void setLocation(LatLng loc) {
        mLocation = loc;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_showroom, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ShowRoomItem showRoom = mFilteredItems.get(position);
        holder.title.setText(showRoom.showRoomName);
        // Any exception while computing the distance, for example a showroom with no location,
        // falls back to the not-available text instead of failing the bind.
        if (mLocation != null) {
            try {
                holder.distance.setText(LocationHelper.distance(mLocation.latitude, mLocation.longitude,
                        showRoom.location.lat, showRoom.location.lng) + " " + UiUtil.getStringSafe(R.string.from_your_position));


            } catch (Exception e) {
                holder.distance.setText(UiUtil.getStringSafe(R.string.location_not_available));
            }
        } else {
            holder.distance.setText(UiUtil.getStringSafe(R.string.location_not_available));
            LogUtil.w("location is null");
        }
        holder.phone.setText(showRoom.phone);
        holder.phone.setText(SpannableHelper.getUnderlineSpannable(showRoom.phone));
        holder.address.setText(showRoom.address);
        holder.openHrs.setText(showRoom.openHrs);

    }

    @Override
    public int getItemCount() {
        return mFilteredItems.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView address;
        public TextView title;
        public TextView distance;
        public TextView phone;
        public TextView openHrs;
        public TextView groupTitle;
        public TextView wazeNavigateTv;
        public ImageView wazeNavigateIv;

        public ItemViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.singleShowroomNameTextView);
            distance = itemView.findViewById(R.id.singleShowroomDistanceTextView);
            address = itemView.findViewById(R.id.singleShowroomAddressTextView);
            phone = itemView.findViewById(R.id.singleShowroomPhoneTextView);
            // Underlines the number through the paint so it looks tappable, whatever text is set
            // on bind.
            phone.getPaint().setUnderlineText(true);
            openHrs = itemView.findViewById(R.id.singleShowroomOpenHrsTextView);
            groupTitle = itemView.findViewById(R.id.singleShowroomTitle);
            wazeNavigateTv = itemView.findViewById(R.id.singleShowroomWazeTextView);
            wazeNavigateIv = itemView.findViewById(R.id.singleShowroomWazeImageView);

            wazeNavigateIv.setOnClickListener(this);
            wazeNavigateTv.setOnClickListener(this);
            phone.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            int position;
            switch (view.getId()) {
                // Needs no adapter position: it dials the text already bound to this row.
                case R.id.singleShowroomPhoneTextView: {
                    IntentUtil.callNumber(mContext, phone.getText().toString());
                    break;
                }
                case R.id.singleShowroomWazeImageView:
                case R.id.singleShowroomWazeTextView: {
                    // Rows being removed or not yet laid out have no position and are ignored.
                    position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // An invalid location shows a dialog instead of starting navigation.
                    if (!LocationHelper.isLocationValid(mFilteredItems.get(position).location)) {
                        RegularDialog.Builder builder = new RegularDialog.Builder(view.getContext(), false);
                        builder.setMessage(UiUtil.getStringSafe(R.string.location_not_available)).setPositiveButton(UiUtil.getStringSafe(R.string.ok), null).show();
                        return;
                    }
                    Intent i = IntentUtil.makeWazeIntent(mFilteredItems.get(position).location.lat, mFilteredItems.get(position).location.lng);
                    // The activity is started from the application instance rather than an
                    // activity, which Android allows only with the new-task flag.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.instance.startActivity(i);
                    break;
                }
            }
        }
    }

    @Override
    public ItemFilter getFilter() {
        return mFilter;
    }

    public class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // The query is lower-cased once; callers must pass a non-null query, since toString is
            // called on it.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Always filters the full list, so widening a query brings back rows that an earlier,
            // narrower query removed.
            final List<ShowRoomItem> list = mItems;

            int count = list.size();
            final ArrayList<ShowRoomItem> nlist = new ArrayList<>(count);

            ShowRoomItem filterableString;
            String phone;
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                // Dashes are dropped before matching, so a query of 0501234 finds 050-1234.
                // Address, name and phone are joined with spaces and lower-cased, so the match
                // ignores case and can span two fields; an empty query matches every showroom.
                phone = filterableString.phone.replace("-", "");
                String location = filterableString.address + " " + filterableString.showRoomName + " " + phone;
                location = location.toLowerCase();
                if (location.contains(filterString)) {
                    nlist.add(filterableString);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after performFiltering has run on a worker thread; the
            // result becomes the displayed list.
            mFilteredItems = (ArrayList<ShowRoomItem>) results.values;
            notifyDataSetChanged();
        }

    }
}
