/*
 * Supplies the rows of RegularDialog's button list. Each string gets one inflated row that shows
 * it and forwards taps, with the row index, to an AdapterView-style click listener. The array is
 * stored as given, and its length is the row count.
 */
package com.evlavo.champion.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.champion.R;

class RegularDialogAdapter extends RecyclerView.Adapter<RegularDialogAdapter.RegularDialogVH> {

    private final Context context;
    /**
     * Must be non-null, since getItemCount reads its length. RegularDialog builds this adapter
     * only for a non-empty array.
     */
    private String[] items;
    private final AdapterView.OnItemClickListener itemClickListener;


    RegularDialogAdapter(@NonNull Context context, String[] items, @Nullable AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RegularDialogVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_regular_dialog_button, parent, false);

        return new RegularDialogVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RegularDialogVH holder, int position) {
        // The holder's current position is checked below because it can be NO_POSITION (-1).
        // Out-of-range values leave the row unbound. The captured index is what a tap reports, for
        // example 1 for the second row.
        final int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition >= 0 && adapterPosition < items.length) {
            holder.buttonTxt.setText(items[adapterPosition]);
            holder.buttonTxt.setOnClickListener((view) -> {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(null, view, adapterPosition, 0);
            });
        }
    }


    @Override
    public int getItemCount() {
        return items.length;
    }

    class RegularDialogVH extends RecyclerView.ViewHolder {

        private TextView buttonTxt;

        private RegularDialogVH(@NonNull View itemView) {
            super(itemView);

            // Looked up inside the row view, so the label id button0 does not collide with the
            // dialog's own button0.
            buttonTxt = itemView.findViewById(R.id.button0);
        }
    }
}
