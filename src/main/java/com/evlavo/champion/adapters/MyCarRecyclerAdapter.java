/*
 * Shows a car's items in a RecyclerView. Every row except the final one is a plain icon,
 * description and value row, and the final position is a fixed footer with shortcuts to the car
 * documents and car book screens. getItemViewType picks the row kind by comparing the position
 * with the list size, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * only the plain rows. Clicks on plain rows go to the listener held by the MyCarItem at that
 * position. Clicks on the footer ask the FragmentsManager to replace the current window, with
 * animation and a back stack entry.
 */
package com.evlavo.champion.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.champion.R;
import com.evlavo.champion.data.MyCarItem;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.fragments.CarBookFragment;
import com.evlavo.champion.fragments.CarDocumentsFragment;
import com.evlavo.champion.fragments.MyCarFragment;
import com.evlavo.champion.managers.FragmentsManager;

import java.util.List;

public class MyCarRecyclerAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> {

    /**
     * Backing list shared by binding, view-type selection and click handling. Its last element
     * takes the footer slot, so none of that element's fields are bound to views.
     */
    private List<MyCarItem> mItems;


    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int NOT_LAST_ITEM = 0;
    private final int LAST_ITEM = 1;

    private boolean hasCarLocation;
    private Context mContext;
    private FragmentsManager mFragmentsManager;

    public MyCarRecyclerAdapter(Context context, FragmentsManager fragmentsManager, List<MyCarItem> items, boolean _hasCarLocation) {
        mContext = context;
        mFragmentsManager = fragmentsManager;
        mItems = items;
        hasCarLocation = _hasCarLocation;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any type other than LAST_ITEM gets the plain row layout, the same as NOT_LAST_ITEM.
        switch (viewType) {
            case LAST_ITEM: {
                View myCarViewLastItemView = LayoutInflater.from(mContext).inflate(R.layout.item_my_car_last_item, parent, false);
                viewHolder = new MyCarViewLastItemHolder(myCarViewLastItemView);
                break;
            }
            case NOT_LAST_ITEM: {
                View myCarView = LayoutInflater.from(mContext).inflate(R.layout.item_my_car_single, parent, false);
                viewHolder = new MyCarViewHolder(myCarView);
                break;
            }
            default: {
                View myCarView = LayoutInflater.from(mContext).inflate(R.layout.item_my_car_single, parent, false);
                viewHolder = new MyCarViewHolder(myCarView);
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        MyCarItem item = mItems.get(position);

        // Only plain rows have fields to bind. The footer's views and listeners are all set up in
        // its holder constructor, so binding it needs no item data.
        if(getItemViewType(position) == NOT_LAST_ITEM) {
            MyCarViewHolder myCarViewHolder = (MyCarViewHolder) holder;

            // -1 marks an item with no icon. Visibility is set explicitly in both branches because
            // holders are recycled, and a reused row could otherwise keep the previous item's icon
            // or hidden state.
            if (item.getIconResId() != -1) {
                myCarViewHolder.icon.setImageResource(item.getIconResId());
                myCarViewHolder.icon.setVisibility(View.VISIBLE);
            }
            else {
                myCarViewHolder.icon.setVisibility(View.GONE);
            }
            myCarViewHolder.description.setText(item.getItemDescription());

            // Only a value equal to the exact string "0" hides the value text. Any other value,
            // including "0.0" or an empty string, is shown.
            if ("0".equals(item.getItemValue())) {
                myCarViewHolder.value.setVisibility(View.GONE);
            }
            else {
                myCarViewHolder.value.setText(item.getItemValue());
                myCarViewHolder.value.setVisibility(View.VISIBLE);
            }

        } else {
            MyCarViewLastItemHolder myCarViewLastItemHolder = (MyCarViewLastItemHolder) holder;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Example: with 5 items, position 4 is LAST_ITEM and positions 0 to 3 are NOT_LAST_ITEM.
        // With a single item, that item's row is the footer.
        return (position == (mItems.size() -1)) ? LAST_ITEM : NOT_LAST_ITEM;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Keeps the caller's list reference and rebinds every row. The new list's last element becomes
     * the footer.
     */
    public void setItems(List<MyCarItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    class MyCarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View mainLayout;
        ImageView icon;
        TextView description;
        TextView value;

        public MyCarViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.main_layout);
            icon = itemView.findViewById(R.id.itemImageView);
            description = itemView.findViewById(R.id.itemDescriptionText);
            value = itemView.findViewById(R.id.itemValueText);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the click happens, not when the row was bound, so it
            // matches the item currently shown. NO_POSITION means the holder no longer maps to an
            // item, so the click is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            MyCarItem item = mItems.get(position);
            // Items without a listener make their row do nothing when tapped.
            if(item.getOnClickListener() != null){
                item.getOnClickListener().onClick(v);
            }
        }
    }

    class MyCarViewLastItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView carDocumentsImageView, carBookImageView;
        TextView carDocumentsTextView, carBookTextView;

        public MyCarViewLastItemHolder(View itemView) {
            super(itemView);
            carDocumentsImageView = itemView.findViewById(R.id.car_documents_image_view);

            carBookImageView = itemView.findViewById(R.id.car_book_image_view);

            carDocumentsTextView = itemView.findViewById(R.id.car_documents_text_view);

            carBookTextView = itemView.findViewById(R.id.car_book_text_view);

            // The text and image of each shortcut share one listener and are told apart by view id
            // in onClick.
            carDocumentsTextView.setOnClickListener(this);
            carBookTextView.setOnClickListener(this);
            carDocumentsImageView.setOnClickListener(this);
            carBookImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks from ids not listed here are ignored.
            switch (v.getId()) {
                case R.id.car_documents_text_view:
                case R.id.car_documents_image_view: {
                    mFragmentsManager.applyReplacement(
                            new Replacement(CarDocumentsFragment.class)
                                    .withAnimation()
                                    .addToBackStack(),
                            MyCarFragment.WINDOW_NAME,
                            CarDocumentsFragment.WINDOW_NAME);
                    break;
                }
                case R.id.car_book_text_view:
                case R.id.car_book_image_view: {
                    mFragmentsManager.applyReplacement(
                            new Replacement(CarBookFragment.class)
                                    .withAnimation()
                                    .addToBackStack(),
                            MyCarFragment.WINDOW_NAME,
                            CarBookFragment.WINDOW_NAME);
                    break;
                }
            }
        }
    }
}
