/*
 * Shows the user's future appointments in a list and reacts to appointment data held by a shared
 * view model. On view creation the list is bound to the view model's current appointments and the
 * count label is set. A fresh fetch by device id, saved license plate and phone starts only when
 * the view model flags the list for refresh. While resumed, two observers listen: one replaces the
 * adapter items when a new appointment status arrives, the other shows a success dialog or an
 * error alert after an appointment update. The button opens the appointment invitation screen with
 * the same arguments this screen received.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.champion.R;
import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.adapters.AppointmentsListAdapter;
import com.evlavo.champion.customs.ButtonWithProgress;
import com.evlavo.champion.data.AppointmentUpdateState;
import com.evlavo.champion.data.AppointmentsStatus;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.dialogs.AppointmentSuccessDialog;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.utils.UiUtil;

public class AppointmentListFragment extends ParentFragment {

    public static String WINDOW_NAME = "התורים שלי";
    private TextView noAppointmentsTv;
    private AppointmentsListAdapter mAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Arguments received by this screen, passed on unchanged both to the adapter and to the
     * invitation screen.
     */
    private Bundle argsForNextFrag;
    private String currentLicensePlate = "";
    private String currentPhone = "";
    private TextView appointmentsAmtTxt;
    private boolean mustRefresh = false;
    private ButtonWithProgress btn;

    @Override
    public int loadLayout() {
        return R.layout.fragment_appointment_list;
    }

    @Override
    public void findViews(View v) {
        appointmentsAmtTxt = v.findViewById(R.id.tv_appointments_amt);
        btn = v.findViewById(R.id.progress_button);
        recyclerView = v.findViewById(R.id.recyclerViewAppointmentList);
        noAppointmentsTv = v.findViewById(R.id.textViewNothing);
    }

    @Override
    public void hasArguments(Bundle args) {
        argsForNextFrag = args;
    }

    @Override
    public void afterViewsFound(Bundle savedState) {

        MainActivity.navBarHelper.setSelection(1);
        setActionBarTitle(WINDOW_NAME);

        // Runs before the prefs are read, so the list first shows whatever appointments the view
        // model already holds; a refresh, if one is started, arrives later through the status
        // observer.
        AppointmentsListGrid();

        btn.setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(AppointmentInvitationFragment.class)
                .withAnimation()
                .addToBackStack()
                .withArguments(argsForNextFrag), WINDOW_NAME, AppointmentInvitationFragment.WINDOW_NAME));

        currentLicensePlate = SharedPrefsUtil.getSavedString("licensePlate");
        currentPhone = SharedPrefsUtil.getSavedString("userphone");

        // The flag is cleared before the request, so recreating the view does not fetch again
        // unless something sets the flag anew.
        if (ViewModelManager.instance.getAppointmentInvitationViewModel().isAppointmentListMustRefresh()) {
            ViewModelManager.instance.getAppointmentInvitationViewModel().setAppointmentListMustRefresh(false);
            ViewModelManager.instance.getAppointmentInvitationViewModel().getAppointmentList(Config.getUuid(), currentLicensePlate, currentPhone);
        }
    }

    private void AppointmentsListGrid() {
        // The adapter starts from the view model's cached list; later results are pushed in
        // through setItems in the status observer.
        mAdapter = new AppointmentsListAdapter(ViewModelManager.instance.getAppointmentInvitationViewModel().getAppointments(), getContext(), mFragmentsManager, argsForNextFrag);
        int count = mAdapter.getItemCount();
        subscribeUiForItemsAmount(count);
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);

    }


    private void showDlg(int ACTION) {
        AlertHelper.getInstance().releaseView();
        // Any exception from building or showing the dialog is printed and swallowed, so a failed
        // dialog leaves the screen as it is.
        try {
            AppointmentSuccessDialog dataDialog = new AppointmentSuccessDialog(requireContext());
            dataDialog.setDialogType(ACTION);
            dataDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Observers are detached on pause and reattached in onResume, so updates arriving while
        // paused are not delivered to this screen.
        ViewModelManager.instance.getAppointmentInvitationViewModel().getAppointmentStatusLiveData().removeObserver(mAppointmentsObserver);
        ViewModelManager.instance.getAppointmentInvitationViewModel().getmAppointmentUpdateStateLiveData().removeObserver(mObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On reattaching, LiveData hands the latest stored value to each observer again; the
        // hasBeenProcessed check in mObserver is what stops that replay from showing a dialog
        // twice.
        ViewModelManager.instance.getAppointmentInvitationViewModel().getAppointmentStatusLiveData().observe(this, mAppointmentsObserver);
        ViewModelManager.instance.getAppointmentInvitationViewModel().getmAppointmentUpdateStateLiveData().observe(this, mObserver);
    }

    private void subscribeUiForItemsAmount(int amt) {

        // Zero items shows the empty-state text and the no-future-appointments string; one item
        // uses its own string; two or more fill the count into a format string, so 4 items passes
        // 4.
        noAppointmentsTv.setVisibility(amt == 0 ? View.VISIBLE : View.GONE);

        if (amt == 0) {
            appointmentsAmtTxt.setText(R.string.no_future_appointments);
        } else if (amt == 1) {
            appointmentsAmtTxt.setText(R.string.one_future_appointment);
        } else {
            appointmentsAmtTxt.setText(UiUtil.getStringSafe(R.string.future_appointments_msg_format, amt));
        }
    }

    private final Observer<AppointmentUpdateState> mObserver = new Observer<AppointmentUpdateState>() {
        @Override
        public void onChanged(final AppointmentUpdateState state) {

            // Each state is handled once: it is flagged before acting, so a value replayed after
            // onResume shows no second dialog or alert.
            if ((null != state) && !state.isHasBeenProcessed()) {
                state.setHasBeenProcessed(true);
                if (state.isSuccess()) {
                    // The count is refreshed from the adapter as it stands; this observer does not
                    // change the adapter's items.
                    if (mAdapter != null) {
                        subscribeUiForItemsAmount(mAdapter.getItemCount());
                    }
                    // map the update action to the success dialog type
                    int action = 1;
                    switch (state.getAction()) {
                        case 2:
                            action = 3;
                            break;
                        case 3:
                            action = 2;
                            break;
                    }
                    showDlg(action);
                } else {
                    AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.comunication_error), null);
                }
            }
        }
    };

    private final Observer<AppointmentsStatus> mAppointmentsObserver = new Observer<AppointmentsStatus>() {
        @Override
        public void onChanged(final AppointmentsStatus appointmentsStatusState) {
            if (appointmentsStatusState != null) {
                // An empty list also replaces the adapter's items, so the count can drop to zero.
                if (appointmentsStatusState.getmAppointments() != null) {
                    // Only an existing adapter is updated; it is created in afterViewsFound,
                    // before onResume attaches this observer.
                    if (null != mAdapter) {
                        LogUtil.i("onchanged");
                        mAdapter.setItems(appointmentsStatusState.getmAppointments());
                        subscribeUiForItemsAmount(mAdapter.getItemCount());
                    }
                }

                // A status seen for the first time is flagged and posted back to the same
                // LiveData; the repeat delivery finds the flag set and skips this branch, so the
                // re-post happens once per status.
                if (!appointmentsStatusState.isHasBeenProcessed()) {
                    appointmentsStatusState.setHasBeenProcessed(true);
                    ViewModelManager.instance.getAppointmentInvitationViewModel().getAppointmentStatusLiveData().postValue(appointmentsStatusState);
                }

            }
        }
    };

}
