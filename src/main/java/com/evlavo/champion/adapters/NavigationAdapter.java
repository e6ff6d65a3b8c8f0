package com.evlavo.champion.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.champion.R;
import com.evlavo.champion.data.NavigationItem;

import java.util.ArrayList;

/**
 * Drawer menu adapter. The last position shows that item's title in the version layout instead of
 * a menu entry.
 */
public class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<NavigationItem> items;

    private Context context;

    private final int LAST_ITEM = 1;
    private final int NOT_LAST_ITEM = 0;

    public NavigationAdapter(ArrayList<NavigationItem> _items , Context _context){
        items = _items;
        context = _context;
    }



    /**
     * Replaces the list and redraws all rows.
     */
    public void setItems(ArrayList<NavigationItem> _items){
        items = _items;
        notifyDataSetChanged();

    }


    @Override
    public int getItemViewType(int position) {
        // Only index size - 1 is the version row. For 5 items, positions 0 to 3 are menu entries.
        return (position == (items.size() -1)) ? LAST_ITEM : NOT_LAST_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            if (viewType == LAST_ITEM) {
                return new VersionViewHolder(inflater.inflate(R.layout.item_navigation_version_number, parent, false));
            } else {
                return new NavigationViewHolder(inflater.inflate(R.layout.item_navigation, parent, false));
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        NavigationItem item = items.get(position);

        if(getItemViewType(position) == LAST_ITEM) {
            VersionViewHolder versionViewHolder = (VersionViewHolder) holder;
            versionViewHolder.versionNumber.setText(item.getTitle());
        }
        else {
            NavigationViewHolder navigationViewHolder = (NavigationViewHolder) holder;
            navigationViewHolder.title.setText(item.getTitle());

            // A counter of 0 hides the badge. Visibility is set in both branches because holders
            // are reused for other items.
            if (item.getMessageCounter() != 0) {
                navigationViewHolder.messageCounter.setVisibility(View.VISIBLE);
                navigationViewHolder.messageCounter.setText(String.valueOf(item.getMessageCounter()));
            } else {
                navigationViewHolder.messageCounter.setVisibility(View.GONE);
            }

            // The counter callback stores the new count and redraws only this row, at the holder's
            // current position. The badge then updates without a full reload.
            item.setUnreadedMessageCounterListener((counter) -> {
                item.updateCounter(counter);

                notifyItemChanged(holder.getAdapterPosition());
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class VersionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView versionNumber;
        public VersionViewHolder(View itemView) {
            super(itemView);
            versionNumber = itemView.findViewById(R.id.title_text);
        }

        @Override
        public void onClick(View v) {

        }
    }

    class NavigationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView messageCounter;

        NavigationViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_text);
            messageCounter = itemView.findViewById(R.id.message_count_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks that arrive after the row has left the adapter.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                NavigationItem item = items.get(getAdapterPosition());
                if (item.getOnClickListener() != null) {
                    item.getOnClickListener().onClick(v);
                }
            }
        }
    }
}
