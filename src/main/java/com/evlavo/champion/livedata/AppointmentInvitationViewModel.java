/*
 * Holds the state of an appointment booking flow (service center, consultants, treatment types,
 * plate, phone) and calls the Api for appointment lists and changes. Results of a fetch are posted
 * to the appointment status LiveData, and results of a save to the update state LiveData. Both
 * LiveData fields are created lazily by their getters, while the Api callbacks post to the fields
 * directly, so each getter must be called before the matching request returns. Id-to-name lookups
 * fall back to a built-in treatment list or the service center ViewModel when nothing has been
 * loaded here.
 */
package com.evlavo.champion.livedata;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.evlavo.champion.api.Api;
import com.evlavo.champion.api.Callback;
import com.evlavo.champion.api.ResponseModel;
import com.evlavo.champion.data.Appointment;
import com.evlavo.champion.data.AppointmentUpdateState;
import com.evlavo.champion.data.AppointmentsStatus;
import com.evlavo.champion.data.Consultant;
import com.evlavo.champion.data.ServiceCenterItem;
import com.evlavo.champion.data.TreatmentTypes;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppointmentInvitationViewModel extends AndroidViewModel {
    private ArrayList<Consultant> mCurrentConsultants;
    private ServiceCenterItem mCurrentServiceCenter;
    /**
     * Starts as an empty string rather than null, so equals and contains calls work before
     * anything is selected.
     */
    private String mSelectedConsName = "";
    private ArrayList<TreatmentTypes> mTreatmentTypes;
    private String mSelectedTreatmentType = "";
    /**
     * Starts empty and is replaced only by a successful fetch or by setAppointments.
     */
    private ArrayList<Appointment> mAppointments = new ArrayList<>();
    private MutableLiveData<AppointmentsStatus> mAppointmentStatusLiveData;
    private MutableLiveData<AppointmentUpdateState> mAppointmentUpdateStateLiveData;
    private String currentPlate, currentPhone;
    /**
     * Copied from the service center ViewModel on the first getGarageNameById call and not
     * refreshed afterwards; if that LiveData has no value yet, the copy is attempted again on the
     * next call.
     */
    private List<ServiceCenterItem> mGarages;
    /**
     * Only stored and returned here; callers decide when to set and clear it.
     */
    private boolean appointmentListMustRefresh = false;

    public AppointmentInvitationViewModel(Application application) {
        super(application);
    }

    public ServiceCenterItem getCurrentServiceCenter() {
        return mCurrentServiceCenter;
    }

    public void setCurrentServiceCenter(ServiceCenterItem currentServiceCenter) {
        this.mCurrentServiceCenter = currentServiceCenter;
    }

    public ArrayList<Consultant> getCurrentConsultants() {
        return mCurrentConsultants;
    }

    public void setCurrentConsultants(ArrayList<Consultant> currentConsultants) {
        this.mCurrentConsultants = currentConsultants;
    }

    public String getSelectedConsName() {
        return mSelectedConsName;
    }

    public void setSelectedConsName(String selectedConsName) {
        this.mSelectedConsName = selectedConsName;
    }

    /**
     * Returns the index of the last consultant whose full name equals selectedCon, or 0 when none
     * matches; for names [A, B, A] and "A" it returns 2. Because a null entry ends the loop, a
     * null at index 1 hides every later entry.
     */
    public int findConsultantPosition(String selectedCon) {
        int pos = 0;

        if (mCurrentConsultants.isEmpty())
            return pos;
        // The search stops at the first missing consultant
        for (int i = 0; i < mCurrentConsultants.size() && mCurrentConsultants.get(i) != null; i++) {
            if (selectedCon.equals(mCurrentConsultants.get(i).getFullName())) {
                pos = i;
            }
        }
        return pos;
    }

    public ArrayList<TreatmentTypes> getTreatmentTypes() {
        return mTreatmentTypes;
    }

    public void setTreatmentTypes(ArrayList<TreatmentTypes> treatmentTypes) {
        this.mTreatmentTypes = treatmentTypes;
    }

    public String getSelectedTreatmentType() {
        return mSelectedTreatmentType;
    }

    /**
     * Matches by substring, not equality, and returns the first hit; with the default empty
     * selection, contains("") is true for the first entry, so its id is returned. mTreatmentTypes
     * must already be set, because unlike getTreatmentTypeNameById this method does not fill in
     * the built-in list.
     */
    public String getSelectedTreatmentTypeId() {
        for (TreatmentTypes t : mTreatmentTypes) {
            if (t.getDescription().contains(mSelectedTreatmentType))
                return t.getId();
        }
        //default general checkup
        return "18000";
    }

    /**
     * Creates the LiveData on first call and returns the same instance afterwards;
     * modifyAppointment posts to this field.
     */
    public MutableLiveData<AppointmentUpdateState> getmAppointmentUpdateStateLiveData() {
        if (mAppointmentUpdateStateLiveData == null) {
            mAppointmentUpdateStateLiveData = new MutableLiveData<>();
        }

        return mAppointmentUpdateStateLiveData;
    }

    public void setSelectedTreatmentType(String selectedTreatmentType) {
        this.mSelectedTreatmentType = selectedTreatmentType;
    }

    public ArrayList<Appointment> getAppointments() {
        return mAppointments;
    }

    public void setAppointments(ArrayList<Appointment> appointments) {
        mAppointments = appointments;
    }

    /**
     * Created lazily like the update state LiveData; getAppointmentList posts to this field.
     */
    public MutableLiveData<AppointmentsStatus> getAppointmentStatusLiveData() {
        if (mAppointmentStatusLiveData == null) {
            mAppointmentStatusLiveData = new MutableLiveData<>();
        }

        return mAppointmentStatusLiveData;
    }

    /**
     * Replaces any treatment list already loaded with the built-in one.
     */
    public void useFakeTreatmentTypes() {
        LogUtil.w("making fake treatment types");
        mTreatmentTypes = makeFakeTreatmentTypes();
    }

    public String getCurrentPlate() {
        return currentPlate;
    }

    public void setCurrentPlate(String currentPlate) {
        this.currentPlate = currentPlate;
    }

    public String getCurrentPhone() {
        return currentPhone;
    }

    public void setCurrentPhone(String currentPhone) {
        this.currentPhone = currentPhone;
    }

    /**
     * Builds a new list on each call; each description is paired with the string id that the
     * lookups compare against.
     */
    public ArrayList<TreatmentTypes> makeFakeTreatmentTypes() {
        ArrayList<TreatmentTypes> fakeTreatmentTypes = new ArrayList<>();

        fakeTreatmentTypes.add(new TreatmentTypes("כללי", "18000"));
        fakeTreatmentTypes.add(new TreatmentTypes("ביקורות תקופתיות->ביקורת /קמפיין קיץ", "1100"));
        fakeTreatmentTypes.add(new TreatmentTypes("ביקורות תקופתיות->ביקורת /קמפיין חורף", "1200"));
        fakeTreatmentTypes.add(new TreatmentTypes("טיפול תקופתי", "20000"));
        fakeTreatmentTypes.add(new TreatmentTypes("גוף הרכב ופחחות", "9000"));
        fakeTreatmentTypes.add(new TreatmentTypes("טסט", "21000"));
        fakeTreatmentTypes.add(new TreatmentTypes("חשמל כללי (לא תאורה)", "15000"));
        fakeTreatmentTypes.add(new TreatmentTypes("תאורה", "8000"));
        return fakeTreatmentTypes;
    }

    /**
     * Fills in the built-in list when none is loaded. "-1" maps to a fixed default label, and an
     * unknown id is returned unchanged: with the built-in list, "1200" yields its description,
     * while "777" yields "777".
     */
    public String getTreatmentTypeNameById(String typeId) {
        if (mTreatmentTypes == null) {
            mTreatmentTypes = makeFakeTreatmentTypes();
        }

        String defaultType = "טיפול";
        if ("-1".equals(typeId)) //default type
            return defaultType;
        for (TreatmentTypes t : mTreatmentTypes) {
            if (t.getId().equals(typeId))
                return t.getDescription();
        }
        return typeId;
    }

    /**
     * The argument is a garage id in text form; "12" is parsed and compared with each
     * ServiceCenterItem.id, while an unparsable value such as "abc" is returned as it is after a
     * stack trace is printed.
     */
    public String getGarageNameById(String typeId) {
        if (mGarages == null) {
            mGarages = ViewModelManager.instance.getServiceCenterViewModel().getServiceCentersListLiveData().getValue();
        }

        int id = 0;

        try {
            id = Integer.parseInt(typeId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return typeId;
        }

        if (mGarages != null) {
            for (ServiceCenterItem t : mGarages) {
                if (t.id == id)
                    return t.serviceCenterName;
            }
        }
        return typeId;
    }

    /**
     * There are three outcomes: an OK response posts the server list with answer-received true; a
     * non-OK response posts an empty list with true; a transport error posts an empty list with
     * false. This lets observers tell "no appointments" apart from "no answer". postValue is used
     * so the callback may run on any thread.
     */
    public void getAppointmentList(String deviceId, String plateNumber, String userPhone) {
        Api.getInstance().getAllAppointmentsForCust(new Callback<ResponseModel.AllAppointmentsForCust>() {
            @Override
            public void response(ResponseModel.AllAppointmentsForCust data) {
                if (data.isOK()) {
                    // The cached appointment list is replaced only on an OK response; the failure
                    // paths leave it as it was.
                    mAppointments = data.getResponseData();
                    LogUtil.i("getAppointmentsList response, size " + mAppointments.size());
                    AppointmentsStatus appointmentsStatus = new AppointmentsStatus();
                    appointmentsStatus.setmAppointments(mAppointments);
                    appointmentsStatus.setServerAnswerReceived(true);
                    mAppointmentStatusLiveData.postValue(appointmentsStatus);
                } else {
                    AppointmentsStatus appointmentsStatus = new AppointmentsStatus();
                    appointmentsStatus.setmAppointments(new ArrayList<>());
                    appointmentsStatus.setServerAnswerReceived(true);
                    mAppointmentStatusLiveData.postValue(appointmentsStatus);
                }
            }

            @Override
            public void error() {
                AppointmentsStatus appointmentsStatus = new AppointmentsStatus();
                appointmentsStatus.setmAppointments(new ArrayList<>());
                appointmentsStatus.setServerAnswerReceived(false);
                mAppointmentStatusLiveData.postValue(appointmentsStatus);
            }
        }, deviceId, plateNumber, userPhone);
    }

    /**
     * Uses the phone and plate stored through the setters, which are null if they were never set.
     */
    public void modifyAppointment(Appointment appointment, int modType) {
        modifyAppointment(appointment, modType, currentPhone, currentPlate);
    }

    /**
     * Both paths release the AlertHelper view before posting. modType is echoed back in
     * AppointmentUpdateState, so observers can tell which operation finished.
     */
    public void modifyAppointment(Appointment appointment, int modType, String phone, String plate) {
        Api.getInstance().saveAppointment(new Callback<ResponseModel.SaveAppointmentResponse>() {
            @Override
            public void response(ResponseModel.SaveAppointmentResponse data) {
                AlertHelper.getInstance().releaseView();

                if (data.isOK()) {
                    Map<String, String> map = data.getResponseData();
                    // Success depends on the text of the server message: the "Value" entry must
                    // contain a fixed Hebrew success word. A missing key or any other text counts
                    // as failure.
                    if (map.containsKey("Value") && map.get("Value").contains("בהצלחה")) {
                        mAppointmentUpdateStateLiveData.postValue(new AppointmentUpdateState(modType, true));
                    } else {
                        mAppointmentUpdateStateLiveData.postValue(new AppointmentUpdateState(modType, false));
                    }
                } else {
                    mAppointmentUpdateStateLiveData.postValue(new AppointmentUpdateState(modType, false));
                }
            }

            @Override
            public void error() {
                AlertHelper.getInstance().releaseView();

                mAppointmentUpdateStateLiveData.postValue(new AppointmentUpdateState(modType, false));
            }
        }, Config.getUuid(null), plate, phone, appointment.getSohen(), appointment.getYoetsId(), appointment.getDate(), appointment.getFromTime(), appointment.getToTime(), appointment.isIsuf(), appointment.getSelectedStatementID(), appointment.getSummary(), modType, appointment.getPhone2(), appointment.getProcessID());
    }

    public boolean isAppointmentListMustRefresh() {
        return appointmentListMustRefresh;
    }

    public void setAppointmentListMustRefresh(boolean appointmentListMustRefresh) {
        this.appointmentListMustRefresh = appointmentListMustRefresh;
    }
}
