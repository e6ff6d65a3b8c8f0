package com.evlavo.champion.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holder of the slot list rows. onBind first clears what a recycled row still shows.
 */
public abstract class SlotSelectionViewHolder extends RecyclerView.ViewHolder {

    public SlotSelectionViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void clear();

    public void onBind(int position) {
        clear();
    }
}
