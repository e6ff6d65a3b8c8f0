/*
 * Lists the user's service appointments, each row showing treatment type, date, time, consultant,
 * garage and whether a ride is needed, with edit and delete icons. Type and garage names are
 * looked up through the appointment-invitation view model. Edit replaces the list fragment with
 * the invitation fragment, passing the appointment in a bundle built from the constructor's
 * arguments. Delete shows a confirmation dialog. Only when the user pressed its button does it ask
 * the view model to change the appointment and drop it from the local list.
 */
package com.evlavo.champion.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.champion.R;
import com.evlavo.champion.data.Appointment;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.dialogs.AppointmentSuccessDialog;
import com.evlavo.champion.fragments.AppointmentInvitationFragment;
import com.evlavo.champion.fragments.AppointmentListFragment;
import com.evlavo.champion.managers.FragmentsManager;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;

public class AppointmentsListAdapter extends RecyclerView.Adapter<AppointmentsListAdapter.ItemViewHolder> {

    private ArrayList<Appointment> mItems;
    private Context mContext;
    private FragmentsManager mFragmentsManager;
    private Bundle mBundle;

    public AppointmentsListAdapter(ArrayList<Appointment> dataList, Context context, FragmentsManager fragmentsManager, Bundle args) {
        mItems = dataList;
        mContext = context;
        mFragmentsManager = fragmentsManager;
        // Copies the given arguments so the appointment stored below does not change the caller's
        // bundle. The same copy is reused for every edit.
        mBundle = new Bundle(args);
    }

    private void editAppointment(Appointment appointment){
        // Each edit overwrites the "appointment" entry, so the bundle passed on carries only the
        // last appointment chosen.
        mBundle.putParcelable("appointment", appointment);

        // Opens the invitation fragment with an animation and adds it to the back stack, so Back
        // returns to this list.
        Replacement replacement = new Replacement(AppointmentInvitationFragment.class)
                .withAnimation()
                .addToBackStack()
                .withArguments(mBundle);

        mFragmentsManager.applyReplacement(replacement, AppointmentListFragment.WINDOW_NAME, AppointmentInvitationFragment.WINDOW_NAME);


    }

    public void setItems(ArrayList<Appointment> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Asks the view model to change the appointment with code 2 and removes the row right away,
     * without waiting for that call to finish.
     */
    private void deleteAppointment(Appointment appointment){
        ViewModelManager.instance
                .getAppointmentInvitationViewModel()
                .modifyAppointment(appointment, 2);

        mItems.remove(appointment);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appointment_list, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Guards against positions outside the list.
        if (position < 0 || position > mItems.size() - 1) return;
        final Appointment currentItem = mItems.get(position);

        holder.type.setText(ViewModelManager.instance.getAppointmentInvitationViewModel().getTreatmentTypeNameById(currentItem.getSelectedStatementID()));
        // The stored date is in yyyyMMdd form and is shown as dd/MM/yyyy.
        holder.date.setText(UiUtil.convertDateTimeString("yyyyMMdd", "dd/MM/yyyy", currentItem.getDate()));
        holder.time.setText(UiUtil.formatTimeString(currentItem.getFromTime()));
        holder.consultantName.setText(currentItem.getYoetsName());
        holder.garageName.setText(ViewModelManager.instance.getAppointmentInvitationViewModel().getGarageNameById(currentItem.getSohen()));
        holder.rideNeeded.setText(currentItem.isIsuf() ? R.string.yes : R.string.no);

        // Listeners are set again on every bind and capture this row's appointment. A recycled row
        // therefore acts on the item it now shows.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAppointment(currentItem);
            }
        });


        LogUtil.i("before onclick del");
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("onclick del");

                try {
                    AppointmentSuccessDialog appointmentSuccessDialog = new AppointmentSuccessDialog(mContext);
                    // Dialog type 4 is set before the dismiss listener and show are called.
                    appointmentSuccessDialog.setDialogType(4);


                    appointmentSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            AppointmentSuccessDialog dialog1 = ((AppointmentSuccessDialog) dialog);
                            // Any dismissal fires this listener, so the flag is checked and only a
                            // button press deletes the appointment. Back or an outside tap keeps
                            // it.
                            if (dialog1.isUserHasPressedBtn()){
                                deleteAppointment(currentItem);
                            }
                        }

                    });

                    appointmentSuccessDialog.show();
                }catch (Exception e){
                    LogUtil.e("error with dialog");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Caches the row's views once, when it is created, so binding only sets text and listeners.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView type, date, time, garageName, consultantName, rideNeeded;
        ImageView delete,edit;
        public ItemViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.textViewAppointmentType);
            date = itemView.findViewById(R.id.textViewDate1);
            time = itemView.findViewById(R.id.textViewTime1);
            garageName = itemView.findViewById(R.id.textViewGarageName1);
            consultantName = itemView.findViewById(R.id.textViewConsultant1);
            rideNeeded = itemView.findViewById(R.id.textViewRideNeeded1);
            delete = itemView.findViewById(R.id.imageViewDelete);
            edit = itemView.findViewById(R.id.imageViewEdit);
        }
    }
}
