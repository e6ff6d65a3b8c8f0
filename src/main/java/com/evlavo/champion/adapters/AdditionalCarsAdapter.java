/*
 * Lists the saved car logins, showing each car's name, or its model when the name is empty, with
 * its plate. The delete icon in a row asks for confirmation and then removes that car through the
 * saved-logins view model. Deleting the only car logs off, and deleting the current car switches
 * to the first remaining one. The current car's plate is read from the driver view model when the
 * icon is tapped.
 */
package com.evlavo.champion.adapters;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.champion.R;
import com.evlavo.champion.data.SavedLogin;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.CarChangeHelper;
import com.evlavo.champion.managers.FragmentsManager;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;

public class AdditionalCarsAdapter extends RecyclerView.Adapter<AdditionalCarsAdapter.ItemViewHolder>  {

    /**
     * Rows in display order. setItems replaces the list object rather than copying it, and add
     * appends then redraws everything.
     */
    private ArrayList<SavedLogin> mItems = new ArrayList<>();
    private FragmentActivity mContext;
    private FragmentsManager mFragmentsManager;

    public AdditionalCarsAdapter(FragmentActivity context, FragmentsManager fragmentsManager) {
        mContext = context;
        mFragmentsManager = fragmentsManager;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_single_driver, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        if (position == RecyclerView.NO_POSITION) return;
        SavedLogin item = mItems.get(position);

        String carName = item.getCarName();
        // A null or empty car name falls back to the car model.
        if (carName != null && !carName.isEmpty()) {
            holder.driverNameText.setText(carName);
        } else {
            holder.driverNameText.setText(item.getCarModel());
        }

        holder.diverNumberText.setText(item.getPlate());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void add(SavedLogin item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<SavedLogin> items) {
        this.mItems = items;
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView driverNameText, diverNumberText;
        View deleteImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            driverNameText = itemView.findViewById(R.id.driver_name_text);
            diverNumberText = itemView.findViewById(R.id.diver_number_text);
            deleteImage = itemView.findViewById(R.id.delete_image);
            deleteImage.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // The item is captured here, so the confirm handler acts on this car even if the list
            // changes while the dialog is open.
            SavedLogin item = mItems.get(pos);

            if (v.getId() == R.id.delete_image) {
                // Cars without a plate cannot be deleted, because every later step identifies the
                // car by its plate.
                if (item.getPlate() == null) {
                    return;
                }
                String currentLicensePlate;
                try {
                    // Any failure along this chain, such as a null driver or car, is caught and
                    // treated as an empty plate.
                    currentLicensePlate = ViewModelManager.instance.getDriverViewModel().getDriver().getValue().getCurrentCar().LiscencePlate;
                } catch (Exception e) {
                    currentLicensePlate = "";
                    e.printStackTrace();
                }
                // The confirmation dialog appears only when a current plate is known; otherwise
                // the tap does nothing.
                if (!"".equals(currentLicensePlate) && currentLicensePlate != null) {

                    LogUtil.d(" before dlg shown ");
                    final String finalCurrentLicensePlate = currentLicensePlate;
                    AlertHelper.getInstance().showAlertDialog(null,
                            UiUtil.getStringSafe(R.string.want_to_remove) + " " +  item.getPlate() + " " + UiUtil.getStringSafe(R.string.from_veh_list),
                            mContext.getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // With one saved car, deleting it leaves none, so the saved
                                    // login is removed and that plate is logged off.
                                    if (mItems.size() == 1) {
                                        // its the last car, so logoff
                                        ViewModelManager.instance.getmSavedLoginsViewModel().deleteItem(item.getPlate());
                                        CarChangeHelper.logOffThis(mFragmentsManager, item.getPlate());

                                    } else {
                                        if (finalCurrentLicensePlate.equals(item.getPlate())) {
                                            // Removing the current car, switch to the first one available
                                            mItems.remove(item);
                                            ViewModelManager.instance.getmSavedLoginsViewModel().deleteItem(item.getPlate());
                                            // The removed car was dropped from mItems first, so
                                            // index 0 is now a different car, and the app switches
                                            // to its plate and phone.
                                            CarChangeHelper.removeCarDataGoToMain(mContext, mFragmentsManager, mItems.get(0).getPlate(), mItems.get(0).getPhone());
                                        } else {
                                            // Just remove the car from list
                                            ViewModelManager.instance.getmSavedLoginsViewModel().deleteItem(item.getPlate());
                                        }
                                    }
                                }
                            },
                            UiUtil.getStringSafe(R.string.no), null);
                }
            }
        }
    }


}
