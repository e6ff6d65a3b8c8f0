/*
 * Shows appointment slots as a selectable list that grows page by page, with a loading row at the
 * end while more slots are fetched. mItems is shared by every row and holds the real slots plus,
 * while isLoaderVisible is set, one placeholder Slot at its end that getItemViewType turns into a
 * progress row. Only one slot is selected at a time: mSelectedSlot points at it, each slot's
 * isSelected flag drives how its row is drawn, and changes made through taps, unSelect and clear
 * are reported to the callback. removeLoading must run before addAll, so that it removes the
 * placeholder rather than the last fetched slot.
 */
package com.evlavo.champion.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.champion.App;
import com.evlavo.champion.R;
import com.evlavo.champion.data.Consultant;
import com.evlavo.champion.data.Slot;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;

public class SlotSelectionAdapter extends RecyclerView.Adapter<SlotSelectionViewHolder> {

    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    private ArrayList<Slot> mItems;
    /**
     * While true, the last entry of mItems is the placeholder drawn as a loading row.
     */
    private boolean isLoaderVisible = false;

    private Slot mSelectedSlot = null;

    public Slot getSelectedSlot() {
        return mSelectedSlot;
    }

    /**
     * Clears the selection and tells the callback with null. It notifies no rows, so rows show the
     * change on their next bind.
     */
    public void unSelect() {
        mSelectedSlot = null;
        callback.onSelectedSlot(null);
        for (Slot item : mItems) {
            item.isSelected = false;
        }
    }


    public interface OnSelectedSlotCallback {
        void onSelectedSlot(Slot slot);
    }

    private final OnSelectedSlotCallback callback;

    public SlotSelectionAdapter(ArrayList<Slot> slots, OnSelectedSlotCallback cb) {
        mItems = slots;
        // A null callback becomes a no-op, so the adapter calls it without null checks.
        callback = cb == null ? item -> { } : cb;
    }

    @NonNull
    @Override
    public SlotSelectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new ViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slot, parent, false));
            case VIEW_TYPE_LOADING:
                return new FooterHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slot_loading, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull SlotSelectionViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoaderVisible) {
            // With five entries and the loader on, position 4 is the loading row and positions 0
            // to 3 are slots.
            return position == mItems.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public void add(Slot response) {
        mItems.add(response);
        notifyItemInserted(mItems.size() - 1);
    }

    public void addAll(ArrayList<Slot> postItems) {
        for (Slot resp : postItems) {
            // A reload can bring a slot equal to the selected one as a new object. The selection
            // moves to that object and its flag is set so its row draws selected, but the callback
            // is not called again.
            if (mSelectedSlot != null && mSelectedSlot.equals(resp)) {
                mSelectedSlot = resp; // equal slot but a different instance, keep the new one selected
                resp.isSelected = true;
            }

            add(resp);
        }
    }

    private void remove(Slot postItems) {
        int position = mItems.indexOf(postItems);
        if (position > -1) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void addLoading() {
        isLoaderVisible = true;
        add(new Slot());
    }

    /**
     * Drops whatever entry is last, which is the placeholder only if nothing was appended after
     * addLoading. The list must not be empty.
     */
    public void removeLoading() {
        isLoaderVisible = false;

        int position = mItems.size() - 1;
        Slot item = getItem(position);
        if (item != null) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Removes entries from the front one at a time, notifying each removal, then clears the
        // selection and tells the callback.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
        mSelectedSlot = null;
        callback.onSelectedSlot(null);
    }

    public Slot getItem(int position) {
        return mItems.get(position);
    }

    public Slot getLastItem() {
        // Returns the entry before last, which is the last real slot while the loading placeholder
        // sits at the end; it needs at least two entries.
        LogUtil.i("lastitem " + mItems.get(mItems.size() - 2).ToTime);
        return mItems.get(mItems.size() - 2);
    }

    /**
     * Looks up the consultant by ID in the view model's current list, giving first and last name;
     * a null ID or no match gives N/A.
     */
    private String getConsultantNameById(String yoetsId) {
        if (yoetsId == null) {
            return "N/A";
        }

        for (Consultant consultant : ViewModelManager.instance.getAppointmentInvitationViewModel().getCurrentConsultants()) {
            if (consultant != null && yoetsId.equals(consultant.getId())) {
                return consultant.getFirstName() + " " + consultant.getLastName();
            }
        }
        return "N/A";
    }


    public class ViewHolder extends SlotSelectionViewHolder implements View.OnClickListener {

        TextView textViewDate;
        TextView textViewFromTime;
        TextView textViewToTime;
        TextView textViewConsultant;
        ImageView ivSelected;
        View mItemView;

        ViewHolder(View itemView) {
            super(itemView);
            textViewDate = itemView.findViewById(R.id.textViewDate);
            textViewFromTime = itemView.findViewById(R.id.textViewFromTime);
            textViewToTime = itemView.findViewById(R.id.textViewToTime);
            textViewConsultant = itemView.findViewById(R.id.textViewConsultantName);
            ivSelected = itemView.findViewById(R.id.ivSelected);
            itemView.setOnClickListener(this);
            mItemView = itemView;
        }

        @Override
        protected void clear() {
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // Clears the old slot's flag before marking the tapped one, so only one slot stays
            // selected.
            if (mSelectedSlot != null) {
                mSelectedSlot.isSelected = false;
            }
            mSelectedSlot = getItem(position);
            mSelectedSlot.isSelected = true;
            callback.onSelectedSlot(mSelectedSlot);
            notifyDataSetChanged(); // both the previous and the new selection change
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            Slot item = mItems.get(position);

            textViewFromTime.setText(UiUtil.formatTimeString(item.FromTime) + " - " + UiUtil.formatTimeString(item.ToTime));
            textViewConsultant.setText(getConsultantNameById(item.YoetsId));
            textViewDate.setText(UiUtil.formatDateString(item.Date));

            // INVISIBLE rather than GONE keeps the check mark's space, so selected and unselected
            // rows have the same layout.
            if (item.isSelected) {
                ivSelected.setVisibility(View.VISIBLE);
                mItemView.setBackground(App.instance.getResources().getDrawable(R.drawable.slot_bg_selected));
            } else {
                ivSelected.setVisibility(View.INVISIBLE);
                mItemView.setBackground(App.instance.getResources().getDrawable(R.drawable.slot_bg));
            }

        }
    }

    /**
     * Row for the loading placeholder; it binds no slot data.
     */
    public class FooterHolder extends SlotSelectionViewHolder {
        ProgressBar mProgressBar;

        FooterHolder(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.progressBar2);
        }

        @Override
        protected void clear() {
        }
    }
}
