/*
 * Backs a RecyclerView with a mutable list of TimeFilterData rows, inflating one
 * ItemAlertTimeBinding per row and passing each row's data to its alertTimeData view. addMoreItem
 * grows the list and notifies the adapter, keeping list and rows in step.
 */
package com.evlavo.champion.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evlavo.champion.data.alerts.TimeFilterData
import com.evlavo.champion.databinding.ItemAlertTimeBinding

class AlertTimeAdapter(var timeFilterList: ArrayList<TimeFilterData>) : RecyclerView.Adapter<AlertTimeAdapter.VH>() {

    class VH(val dataBinding: ItemAlertTimeBinding) : RecyclerView.ViewHolder(dataBinding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemAlertTimeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    fun addMoreItem() {
        val isListEmpty = itemCount == 0
        // A blank row is appended only when the list is empty or the last row's isDataFilled
        // returns true; with the last row unfilled, the call does nothing.
        if (isListEmpty || timeFilterList[itemCount - 1].isDataFilled()) {
            val data = TimeFilterData()
            timeFilterList.add(data)
            notifyItemInserted(timeFilterList.size - 1)
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (position in timeFilterList.indices) {
            val data = timeFilterList[position]
            holder.dataBinding.alertTimeData.setTimeData(data)
        }
    }

    override fun getItemCount(): Int {
        return timeFilterList.size
    }
}
