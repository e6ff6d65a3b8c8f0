/*
 * Offers two actions on the single parking slot given at construction: open the slot details
 * screen, or delete the slot. Showing pushes a ParkingSlotDetailsFragment replacement onto the
 * back stack through the supplied FragmentsManager. Deleting hands the slot to the shared
 * parking-slot view model and confirms with a short toast. Both paths dismiss the dialog
 * afterwards.
 */
package com.evlavo.champion.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evlavo.champion.R;
import com.evlavo.champion.data.ParkingSlot;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.fragments.parking.ParkingSlotDetailsFragment;
import com.evlavo.champion.managers.FragmentsManager;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.UiUtil;

public class LastParkingSlotDialog extends DialogParent {

    private FragmentsManager mFragmentsManager;
    private ParkingSlot mCurrParkingSlot;

    public LastParkingSlotDialog(@NonNull Context context, int dialogId, @NonNull FragmentsManager fragmentsManager, @NonNull ParkingSlot currParkingSlot) {
        // dialogId fills the DialogParent argument that the other dialogs give a layout resource.
        // The view it produces must contain both button ids looked up in onCreate.
        super(context, dialogId);
        mFragmentsManager = fragmentsManager;
        mCurrParkingSlot = currParkingSlot;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button showSlot = findViewById(R.id.show_parking_slot_button);
        showSlot.setOnClickListener(view -> {
            Replacement r = new Replacement(ParkingSlotDetailsFragment.class);
            // The replacement is added to the back stack, so back navigation returns to the screen
            // that was showing before.
            mFragmentsManager.applyReplacement(r.addToBackStack());
            dismiss();
        });

        Button deleteSlot = findViewById(R.id.delete_parking_slot_button);
        deleteSlot.setOnClickListener(view -> {
            // The delete goes through the app-wide ViewModelManager instance rather than a
            // callback, so the code that opened the dialog is not notified directly.
            ViewModelManager.instance.getParkingSlotViewModel().deleteParkingSlot(mCurrParkingSlot);
            Toast.makeText(getContext(), UiUtil.getStringSafe(R.string.parking_slot_deleted), Toast.LENGTH_SHORT).show();
            dismiss();
        });
    }
}
