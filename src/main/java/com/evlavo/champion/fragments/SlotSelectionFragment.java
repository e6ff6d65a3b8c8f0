/*
 * Lets the user pick a free appointment slot from a paged, pull-to-refresh list and then books it
 * through the API. Arguments from the previous screen set the search start time and date, plate,
 * phones and booking details, and the shared appointment view model supplies the service center,
 * consultant list and treatment type. getSlots fetches pages of 8 slots, each later page starting
 * where the last loaded slot ends, and a consultant change or swipe restarts from page one. The
 * save button leads to sendInvoice, which books directly or, when editing, first resubmits the
 * previous appointment and then books the new slot. Success shows a dialog that navigates back to
 * the appointment list.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evlavo.champion.App;
import com.evlavo.champion.R;
import com.evlavo.champion.adapters.ConsultantSpinnerAdapter;
import com.evlavo.champion.adapters.SlotSelectionAdapter;
import com.evlavo.champion.api.Api;
import com.evlavo.champion.api.Callback;
import com.evlavo.champion.api.ResponseModel;
import com.evlavo.champion.customs.ButtonWithProgress;
import com.evlavo.champion.customs.PaginationScrollListener;
import com.evlavo.champion.data.Appointment;
import com.evlavo.champion.data.Consultant;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.data.ServiceCenterItem;
import com.evlavo.champion.data.Slot;
import com.evlavo.champion.dialogs.AppointmentSuccessDialog;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.livedata.AppointmentInvitationViewModel;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ly.count.android.sdk.Countly;

/**
 * Acts as its own swipe-refresh listener and as the save button's click listener; afterViewsFound
 * relies on swipeRefresh and spConsultantFilter having been set by findViews.
 */
public class SlotSelectionFragment extends ParentFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    public static final int PAGE_START = 1;
    private static final String WINDOW_NAME = "תורים פנויים";
    /**
     * Set when a page comes back empty, a request fails, or page totalPage has been loaded; the
     * scroll listener reads it through isLastPage.
     */
    private boolean isLastPage = false;
    /**
     * Upper bound on pages per search: with 8 slots requested per call, at most about 80 slots are
     * listed before isLastPage is set.
     */
    private int totalPage = 10;
    /**
     * True while a next-page request is in flight; the scroll listener reads it through isLoading.
     */
    private boolean isLoading;
    private int itemCount = 0;
    /**
     * Counts requested pages from PAGE_START; on page one no loading row is removed, and only page
     * one reports an empty result to the user.
     */
    private int currentPage = PAGE_START;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SlotSelectionAdapter mAdapter;
    /**
     * startTime and startDate are the initial search point; later pages pass their own time and
     * date to getSlots instead of changing these.
     */
    private String startTime = "", startDate = "", currentPlate = "", phone = "", userInput = "", serviceType = "";

    private boolean rideHomeRequired = false;
    private String comment = "", phone2 = "", email = "", id = "0";
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Set when loadnext finds no end time on the last item; the next successful page then calls
     * loadnext again.
     */
    private boolean loadmore = false;
    private ButtonWithProgress tvBtnSave;
    private AppCompatSpinner spConsultantFilter;
    private AppointmentInvitationViewModel mViewModel;
    /**
     * Counts retries of the current request; it is reset to 0 on success or final failure, so each
     * request gets up to 3 retries.
     */
    private int retryCounter = 0;
    /**
     * Spinner position of the consultant filter; position 0 with an empty list makes getSlots show
     * showErrorDlg instead of the connection message.
     */
    private int currentSelectedConsPos = 0;
    private boolean isEdit = false;
    private Appointment previousAppointment = null;
    /**
     * Blocks double submission: set before sendInvoice and cleared when a save ends in success, an
     * error dialog or a network error.
     */
    private boolean isSending;
    /**
     * Service center from the view model, used for the shown name and the id sent with requests;
     * serviceCenterItem below comes from the arguments and is only passed on to the appointment
     * list.
     */
    private ServiceCenterItem mServiceCenterItem;
    private ServiceCenterItem serviceCenterItem;

    @Override
    public int loadLayout() {
        return R.layout.fragment_slot_select;
    }

    @Override
    public void findViews(View rootView) {
        setActionBarTitle(WINDOW_NAME);
        // Read from the view model rather than the arguments, so it must be set there before this
        // screen opens.
        mServiceCenterItem = ViewModelManager.instance.getAppointmentInvitationViewModel().getCurrentServiceCenter();
        ((TextView) rootView.findViewById(R.id.garage_name)).setText(mServiceCenterItem.serviceCenterName);
        tvBtnSave = rootView.findViewById(R.id.progress_button);
        tvBtnSave.setOnClickListener(this);

        // Progress 0 of max 1 leaves the button unfinished, so onClick ignores taps until the
        // adapter's selection callback sets progress to 1.
        tvBtnSave.setProgress(0);
        tvBtnSave.setMax(1);
        //  RecyclerView
        mRecyclerView = rootView.findViewById(R.id.recyclerViewSlotDialog);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        spConsultantFilter = rootView.findViewById(R.id.spinner_consultant);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.progress_button) {
            if (((ButtonWithProgress) v).isProgressFinish()) {
                // A tap while a save is pending is dropped, so no second booking request is sent.
                if (isSending) {
                    return;
                }
                if (mAdapter.getSelectedSlot() == null) {
                    Toast.makeText(App.instance,  UiUtil.getStringSafe(R.string.please_select_option), Toast.LENGTH_SHORT).show();
                } else {
                    isSending = true;
                    // The hold view is shown after the request starts; the save callbacks release
                    // it through releaseView, showErrorDlg or showSuccessDialog.
                    sendInvoice();
                    AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait));
                }
            }
        }

    }

    @Override
    public void hasArguments(Bundle arguments) {

        if (arguments != null) {
            startTime = arguments.getString("time");
            // Appends "00" to the passed time, e.g. "1030" becomes "103000", and that value is the
            // start time for the first page.
            startTime = "" + startTime + "00";
            startDate = arguments.getString("date");
            phone = arguments.getString("phone");
            currentPlate = arguments.getString("plate");
            serviceType = arguments.getString("serviceType");
            rideHomeRequired = arguments.getBoolean("rideHomeRequired");
            comment = arguments.getString("comment");
            email = arguments.getString("email");
            isEdit = arguments.getBoolean("edit");
            // Defaults leave phone2 empty and id "0" when the caller omits them; both are sent
            // with the save request.
            phone2 = arguments.getString("phone2", "");
            id = arguments.getString("idid", "0");

            serviceCenterItem = arguments.getParcelable("garageItemBundle");
            // The previous appointment is read only in edit mode, where editAppointment needs its
            // fields.
            if (isEdit) {
                previousAppointment = arguments.getParcelable("appointment");
            }
       }
    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {

        mViewModel = ViewModelManager.instance.getAppointmentInvitationViewModel();
        spConsultantFilter.setAdapter(new ConsultantSpinnerAdapter(getActivity(), R.layout.item_spinner_dropdown, R.layout.item_spinner_dropdown_expanded, mViewModel.getCurrentConsultants()));
        // Starts the spinner on the consultant chosen earlier in the view model and remembers that
        // position for the listener below.
        currentSelectedConsPos = mViewModel.findConsultantPosition(mViewModel.getSelectedConsName());
        spConsultantFilter.setSelection(currentSelectedConsPos);
        spConsultantFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its initial selection; comparing with the stored
                // position keeps that report from triggering a second load.
                if(currentSelectedConsPos != position){
                    currentSelectedConsPos = position;
                    swipeRefresh.setRefreshing(true);
                    // Reloads from page one with the new consultant id, which getSlots reads from
                    // the spinner at call time; unSelect drops the old choice.
                    onRefresh();
                    mAdapter.unSelect();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mRecyclerView.setHasFixedSize(true);
        // Without a context no adapter is created and nothing is loaded.
        if(getContext() == null) {
            return;
        }
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The selection callback drives the save button: progress 1 for a chosen slot, 0 when
        // cleared.
        mAdapter = new SlotSelectionAdapter(new ArrayList<>(), slot -> tvBtnSave.setProgress((slot != null) ? 1:0 ));
        mRecyclerView.setAdapter(mAdapter);

        swipeRefresh.setRefreshing(true);
        // The first page starts at the time and date from the arguments, with 8 slots requested.
        getSlots(8, startTime, startDate);

        // The listener reads isLastPage and isLoading through these overrides; loadnext continues
        // from the last shown slot.
        mRecyclerView.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
            @Override
            protected void loadMoreItems() {
                loadnext();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets paging so the response handler treats the next reply as page one.
        itemCount = 0;
        currentPage = PAGE_START;
        isLastPage = false;
        mAdapter.clear();
        // Refresh always restarts from the original start time and date, not from the last loaded
        // slot.
        getSlots(8, startTime, startDate);
    }

    /**
     * The consultant id is read from the spinner when the request is made, and a retry resends the
     * same amt, time and date.
     */
    private void getSlots(int amt, String startTime, String startDate) {
        Api.getInstance().getAppointmentOptions(new Callback<ResponseModel.AppointmentOptions>() {
            @Override
            public void response(ResponseModel.AppointmentOptions response) {
                LogUtil.i("getslots response " + response.isOK());
                if (response.isOK()) {
                    LogUtil.i("getslots response OK ");
                    retryCounter = 0;
                    // Later pages end with a loading row added after the previous page; it is
                    // removed before new slots are added.
                    if (currentPage != PAGE_START) {
                        mAdapter.removeLoading();
                    }
                    // An empty page ends paging; only on page one is it shown as a message, with
                    // an extra hint when a consultant whose id is not "0" is selected.
                    if (response.getResponseData().isEmpty()) {
                        LogUtil.i("getslots responsedata empty");
                        swipeRefresh.setRefreshing(false);
                        isLastPage = true;
                        isLoading = false;
                        if(currentPage == PAGE_START) {
                            String appointmentsError = UiUtil.getStringSafe(R.string.no_appointment_slots_found);
                            if(!((Consultant) spConsultantFilter.getSelectedItem()).getId().equals("0")) {
                                appointmentsError += "\n" + UiUtil.getStringSafe(R.string.try_another_consultant);
                            }
                            AlertHelper.getInstance().showAlertMessageDialog(appointmentsError, null);
                        }
                        return;
                    }
                    LogUtil.i("getslots responsedata not empty");

                    mAdapter.addAll(response.getResponseData());
                    LogUtil.i("after add all");
                    swipeRefresh.setRefreshing(false);
                    // With totalPage 10, pages 1 to 9 get a loading row for the next fetch, and
                    // page 10 marks the end.
                    if (currentPage < totalPage) {
                        mAdapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                    // Completes a loadnext that earlier found no end time on the last item.
                    if (loadmore) {
                        loadnext();
                    }
                } else if(response.retryNeeded() && retryCounter < 3) {
                    LogUtil.i("getslots retry");
                    retryCounter++;
                    getSlots(amt, startTime, startDate);
                }
                else {
                    LogUtil.i("getslots else");
                    swipeRefresh.setRefreshing(false);
                    retryCounter = 0;
                    if (currentPage != PAGE_START) {
                        mAdapter.removeLoading();
                    }
                    isLastPage = true;
                    isLoading = false;
                    // With position 0 and nothing loaded, showErrorDlg closes this screen after
                    // its message; otherwise only a connection message appears and loaded slots
                    // stay.
                    if(currentSelectedConsPos == 0 && mAdapter.getItemCount() == 0) {
                        showErrorDlg();
                    }
                    else {
                        AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.server_connection_failed), null);
                    }
                }
            }

            // A network failure stops paging without any message.
            @Override
            public void error() {
                swipeRefresh.setRefreshing(false);
                isLastPage = true;
                isLoading = false;
            }
        }, Config.getUuid(getContext()), currentPlate, phone, "" + mServiceCenterItem.id, ((Consultant)spConsultantFilter.getSelectedItem()).getId(), startDate, startTime, amt);
    }


    /**
     * Checks the selection again; with none, isSending is cleared so the user can try again.
     */
    private void sendInvoice() {
        Slot selectedSlot = mAdapter.getSelectedSlot();
        if (selectedSlot == null) {
            LogUtil.d("sendinvoice selectedslot is null");
            AlertHelper.getInstance().showAlertMessageDialog("נא לבחור תור", null);
            isSending = false;
            return;
        }
        LogUtil.d("sendinvoice " + selectedSlot.FromTime);

        // Edit mode goes through editAppointment, which calls addAppointment on success, so both
        // paths end in the same booking call.
        if (isEdit) {
            editAppointment(selectedSlot, phone2, id);
        }
        else {
            addAppointment(selectedSlot, phone2, id);
        }
    }


    private void addAppointment(Slot selectedSlot, String phone2, String id) {
        LogUtil.d("addAppointment");
        // Books the chosen slot with mode 1, the view model's treatment type, and the ride-home
        // flag, comment, phone2 and id from the arguments.
        Api.getInstance().saveAppointment(new Callback<ResponseModel.SaveAppointmentResponse>() {
            @Override
            public void response(ResponseModel.SaveAppointmentResponse response) {

                // Success needs an OK response whose "Value" text contains a fixed marker word;
                // any other reply goes to showErrorDlg.
                if (response.isOK()) {

                    Map<String, String> responseData = response.getResponseData();
                    if ((responseData.containsKey("Value"))) {
                        String value = responseData.get("Value");
                        if (value.contains("בהצלחה")) {
                            // Slot time and date are reformatted for the SMS, the date from
                            // yyyyMMdd into dd.MM.yyyy.
                            String formattedTime = UiUtil.formatTimeString(selectedSlot.FromTime);
                            String formattedDate = UiUtil.convertDateTimeString("yyyyMMdd", "dd.MM.yyyy", selectedSlot.Date);
                            // The SMS is sent without waiting, and the success dialog shows
                            // whatever its result.
                            sendSms(formattedDate, formattedTime);
                            isSending = false;
                            showSuccessDialog();
                        } else {
                            showErrorDlg();
                        }
                        return;
                    }
                }
                showErrorDlg();
            }

            @Override
            public void error() {
                AlertHelper.getInstance().releaseView();
                AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.server_connection_failed), null);
                isSending = false;
            }
        }, Config.getUuid(null), currentPlate, phone, String.valueOf(mServiceCenterItem.id), selectedSlot.YoetsId, selectedSlot.Date, selectedSlot.FromTime, selectedSlot.ToTime, rideHomeRequired, mViewModel.getSelectedTreatmentTypeId(), comment, 1, phone2, id);
    }

    private void editAppointment(Slot selectedSlot, String phone2, String id) {
        LogUtil.d("editAppointment");
        // Resubmits the previous appointment's stored fields with mode 2 and its process id; only
        // after that succeeds is the new slot booked.
        Api.getInstance().saveAppointment(new Callback<ResponseModel.SaveAppointmentResponse>() {
            @Override
            public void response(ResponseModel.SaveAppointmentResponse response) {

                if (response.isOK()) {

                    Map<String, String> responseData = response.getResponseData();
                    if ((responseData.containsKey("Value"))) {
                        String value = responseData.get("Value");
                        if (value.contains("בהצלחה")) {
                            // isSending stays set here; addAppointment's callbacks clear it.
                            addAppointment(selectedSlot, phone2, id);
                        } else {
                            showErrorDlg();
                        }
                        return;
                    }
                }
                showErrorDlg();
            }

            @Override
            public void error() {
                AlertHelper.getInstance().releaseView();
                AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.server_connection_failed), null);
                isSending = false;
            }
        }, Config.getUuid(null), currentPlate, phone, previousAppointment.getSohen(), previousAppointment.getYoetsId(), previousAppointment.getDate(), previousAppointment.getFromTime(), previousAppointment.getToTime(), previousAppointment.isIsuf(), previousAppointment.getSelectedStatementID(), previousAppointment.getSummary(), 2, phone2, previousAppointment.getProcessID());
    }

    private void loadnext() {
        // The next page starts where the last loaded slot ends, on that slot's date.
        String fromTime = mAdapter.getLastItem().ToTime;
        String date = mAdapter.getLastItem().Date;
        if (fromTime != null) {
            isLoading = true;
            // currentPage is raised before the reply arrives, so the response handler sees the
            // page it belongs to.
            currentPage++;
            getSlots(8, fromTime, date);
            loadmore = false;
        } else loadmore = true;

    }


    /**
     * Clears the hold view and isSending, records an analytics event, and leaves this screen when
     * the user confirms the message.
     */
    private void showErrorDlg() {
        LogUtil.w("instead of using fallback");
        AlertHelper.getInstance().releaseView();
        isSending = false;
        AlertHelper.getInstance().showAlertMessageDialog(
                UiUtil.getStringSafe(R.string.error_try_later),
                (dialog, whichButton) -> {
                    mFragmentsManager.popBackStack();
                });
        reportError();
    }

    /**
     * Records one analytics event with fixed action and error labels and the app's analytics uuid.
     */
    private void reportError() {
        HashMap<String, String> segments = new HashMap<>();
        segments.put("action_name", "הזמנת תור ממוכן");
        segments.put("error_string", "שגיאה בהזמנת תור ממוכן");
        segments.put("uuid", App.instance.getUuidForCountly());
        Countly.sharedInstance().recordEvent("הזמנת תור ממוכן Android", segments, 1);
    }

    private void sendSms(String date, String time) {
        // Without a loaded driver no SMS is sent; the booking itself is unaffected.
        Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
        if(driver == null) {
            return;
        }

        String userPhone = driver.getPhone();
        // Fills the resource format with surname, first name, a fixed text, service center name,
        // date and time, in that order.
        String message = String.format(
                UiUtil.getStringSafe(R.string.appointment_invitation_user_sms_format1),
                driver.getSurName(),
                driver.getFirstName(),
                "סיאט",
                mServiceCenterItem.serviceCenterName,
                date,
                time);
        LogUtil.e(message);

        // Both callbacks are empty, so an SMS failure is ignored.
        Api.getInstance().sendSMS(userPhone, message, new Callback<ResponseModel.SendSMSResponse>() {
            @Override
            public void error() {

            }

            @Override
            public void response(ResponseModel.SendSMSResponse response) {

            }
        });
    }

    private void showSuccessDialog() {
        AlertHelper.getInstance().releaseView();
        // Flags the view model so the appointment list reloads.
        ViewModelManager.instance.getAppointmentInvitationViewModel().setAppointmentListMustRefresh(true);
        AppointmentSuccessDialog dialog = new AppointmentSuccessDialog(requireContext());
        dialog.setDialogType(1);
        // Close pops two entries, or three if an appointment list is in the back stack, then marks
        // the dismiss as aborted so the dismiss listener skips its navigation.
        dialog.setOnCloseClickedListener(view -> {
            if(mFragmentsManager.isInBackStack(AppointmentListFragment.class)) {
                mFragmentsManager.popBackStack();
            }
            mFragmentsManager.popBackStack();
            mFragmentsManager.popBackStack();
            dialog.setAbortDismiss();
        });
        dialog.setOnDismissListener(dialogInterface -> {
            AlertHelper.getInstance().releaseView();
            if(dialog.isAbortDismiss()) {
                return;
            }

            // A plain dismissal returns to an appointment list already in the back stack; if there
            // is none, a new one is opened.
            if(!mFragmentsManager.popBackStackUpTo(AppointmentListFragment.class, false)) {
                showAppointmentListFragment();
            }
        });
        dialog.show();
    }

    private void showAppointmentListFragment() {
        // Passes the service center received in the arguments, not the one from the view model.
        Bundle bundle = new Bundle();
        bundle.putParcelable("garageItemBundle", serviceCenterItem);
        // Pops two entries before pushing the list, so back from the list skips them.
        mFragmentsManager.popBackStack();
        mFragmentsManager.popBackStack();

        mFragmentsManager.applyReplacement(new Replacement(AppointmentListFragment.class)
                .addToBackStack()
                .withAnimation()
                .withArguments(bundle), WINDOW_NAME, AppointmentInvitationFragment.WINDOW_NAME);
    }

}
