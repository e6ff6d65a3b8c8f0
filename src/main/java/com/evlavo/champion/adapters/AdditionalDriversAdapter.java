/*
 * Shows the additional drivers linked to the current car as name and phone rows, and lets the main
 * driver remove one. The adapter keeps the rows in its own list, which setItems or add fills. Each
 * row's delete icon goes to the click handler in ItemViewHolder. That handler reads the current
 * driver from the shared view model, asks for confirmation and calls the delete API. On success it
 * also removes the user from the alert service, drops the row from the list and publishes the
 * updated driver back to the view model.
 */
package com.evlavo.champion.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.champion.R;
import com.evlavo.champion.api.Api;
import com.evlavo.champion.api.Callback;
import com.evlavo.champion.api.ResponseModel;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.data.ImporterDriver;
import com.evlavo.champion.data.alerts.AlertApiHolder;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;

public class AdditionalDriversAdapter extends RecyclerView.Adapter<AdditionalDriversAdapter.ItemViewHolder> {
    
    /**
     * Backing list for the rows. setItems replaces it with the caller's list object, so later
     * changes the caller makes to that list show up here on the next refresh.
     */
    private ArrayList<ImporterDriver> mItems = new ArrayList<>();

    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_single_driver, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(layout);
        return viewHolder;
    }

    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Returns early for position -1 so the list is never indexed with a negative value.
        if (position == -1) return;
        ImporterDriver item = mItems.get(position);
        // The name row is the first name and surname joined by one space.
        holder.driverNameText.setText(item.firstName + " " + item.surName);
        holder.diverNumberText.setText(item.phone);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    private Context mContext;
    public AdditionalDriversAdapter(Context context) {
        mContext = context;
    }

    public void add(ImporterDriver item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    /**
     * Holds the given list itself rather than a copy and redraws all rows.
     */
    public void setItems(ArrayList<ImporterDriver> driverModels) {
        mItems = driverModels;
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView driverNameText;
        TextView diverNumberText;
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
            // The position is read at click time, not captured at bind time, so it stays right
            // after earlier removals. It is NO_POSITION while the row is being removed or rebound,
            // and then the click is ignored.
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            final ImporterDriver item = mItems.get(position);

            switch (v.getId()) {

                case R.id.delete_image:
                    // The driver in the view model decides who may delete. With no driver loaded
                    // the click does nothing.
                    final Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
                    if (driver == null) return;
                    // Only the main driver gets the confirmation dialog. Any other driver gets the
                    // "cannot delete" message at the else branch.
                    if (driver.isMainDriver()) {
                        // Builds the dialog title by putting the name shown in this row into the
                        // format resource.
                        String title = String.format(UiUtil.getStringSafe(R.string.would_you_like_to_delete_the_driver), driverNameText.getText());
                        AlertHelper.getInstance().showAlertDialog(null, title, UiUtil.getStringSafe(R.string.ok), (dialog, which) -> {
                            // Blocks the screen with a progress message. releaseView is called on
                            // success, on a failed response and on error().
                            AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.deleting_driver));
                            // Sends the delete request for this row's driver id, using the current
                            // car's plate and the device id from Config.
                            Api.getInstance().importerDeleteDriver(driver.getCurrentCar().LiscencePlate, Config.getUuid(mContext), item.getDriverid(), new Callback<ResponseModel.ImporterDeleteDriver>() {
                                @Override
                                public void response(ResponseModel.ImporterDeleteDriver responseModel) {
                                    // On success the driver is first removed from the alert
                                    // service for this car, using the platform id, the saved user
                                    // phone and the removed driver's phone. Only then does the
                                    // local state change.
                                    if (responseModel.isOK()) {
                                        final String PlatFormRegID = driver.getCurrentCar().PlatformId;
                                        final String UserPhoneNum = SharedPrefsUtil.getSavedString("userphone");
                                        final String LiscencePlate = driver.getCurrentCar().LiscencePlate;
                                        AlertApiHolder.getInstance().removeUser(PlatFormRegID, UserPhoneNum, LiscencePlate, item.getPhone());
                                        AlertHelper.getInstance().releaseView();
                                        // The same list that backs the adapter is pruned and given
                                        // to the driver. Setting the driver back on the view model
                                        // lets its observers see the shorter list.
                                        mItems.remove(item);
                                        driver.setAdditionalDrivers(mItems);
                                        ViewModelManager.instance.getDriverViewModel().getDriver().setValue(driver);
                                    } else {
                                        // A failed response clears the progress hold before the
                                        // failure message, so the two dialogs don't stack.
                                        AlertHelper.getInstance().releaseView();
                                        AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.failed_deleting_driver), null);
                                    }
                                }

                                @Override
                                public void error() {
                                    AlertHelper.getInstance().releaseView();
                                }
                            });
                        }, UiUtil.getStringSafe(R.string.cancel), null);

                    } else {
                        AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.cannot_delete_driver), null);
                    }


                    break;
                default:
                    break;

            }
        }
    }
}
