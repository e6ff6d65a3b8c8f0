/*
 * Builds and validates a booking form for a service appointment, then hands the collected values
 * to SlotSelectionFragment as string arguments. Each input gets a condition callback; when an
 * input's condition flips, a shared listener moves the order button's progress up or down, and the
 * order step proceeds only once that progress is finished. The date and hour conditions write into
 * one shared Calendar, so the date must be approved before an hour can be. Garages and saved cars
 * come from view models, while consultants and service types are fetched from the Api and fill
 * spinners asynchronously. The form is saved into this fragment's own arguments before leaving, so
 * it can be restored when the user comes back.
 */
package com.evlavo.champion.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.evlavo.champion.R;
import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.api.Api;
import com.evlavo.champion.api.Callback;
import com.evlavo.champion.api.ResponseModel;
import com.evlavo.champion.customs.ButtonWithProgress;
import com.evlavo.champion.customs.InputCustomView;
import com.evlavo.champion.data.Appointment;
import com.evlavo.champion.data.AppointmentDataHolder;
import com.evlavo.champion.data.Consultant;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.data.SavedLogin;
import com.evlavo.champion.data.ServiceCenterItem;
import com.evlavo.champion.fragments.parents.BaseTemplateFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.TextInputHelper;
import com.evlavo.champion.managers.CountlyAnalyticsManager;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.LicencePlateUtil;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.utils.UiUtil;
import com.evlavo.champion.utils.WorkDayChecker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fills the form from one of three sources chosen in afterViewsFound: an Appointment being edited,
 * an AppointmentDataHolder saved before a previous forward step, or only the service center passed
 * in the arguments.
 */
public class AppointmentInvitationFragment extends BaseTemplateFragment implements View.OnClickListener {

    public static final String GARAGE_ITEM_BUNDLE  = "garageItemBundle";
    private InputCustomView mCarTypeInput;
    private InputCustomView mServiceInput;
    private InputCustomView mDateInput;
    private InputCustomView mHourInput;
    private InputCustomView mCommentsInput;
    private InputCustomView mPhoneNumberInput;
    private CheckBox mCheckBox;
    private ButtonWithProgress mOrderAppointmentButton;
    private String[] vehicles;
    /**
     * Starting two-entry list; makeStringArrAndSet replaces it once service types arrive.
     */
    private String[] carServices = {UiUtil.getStringSafe(R.string.choose_wanted_service),
            UiUtil.getStringSafe(R.string.other)};
    /**
     * Window name passed to the analytics close event in onStop.
     */
    public static String WINDOW_NAME = "הזמנת טיפול";
    private InputCustomView mUserEmailInput;

    /**
     * Shared by the date and hour conditions: the date condition sets the day, then the hour
     * condition sets hour and minute on the same instance.
     */
    private Calendar mOrderServiceDate = Calendar.getInstance();
    private Appointment mAppointment;
    /**
     * When an email was prefilled, onBackPressed ignores the email field in its untouched-form
     * test.
     */
    private boolean hasDefaultUserEmail = false;
    /**
     * Progress target when comments are optional: five inputs besides comments feed the progress
     * listener, so all five must be approved.
     */
    private final int MAX_PROGRESS_NUMBER = 5;
    /**
     * Progress target when the chosen service makes comments required, adding the comments input
     * as a sixth step.
     */
    private final int MAX_PROGRESS_NUMBER_WITH_COMMENTS = 6;
    private boolean isEdit;
    private TextView mPickAndReturnService_tv;
    /**
     * Sent as "idid" to the next screen; this class never reassigns it.
     */
    private String id = "0";
    private ServiceCenterItem mServiceCenterItem;
    private InputCustomView mGarageInput;
    private InputCustomView mConsultantInput;
    private ArrayList<Consultant> mCurrentConsultantsList;
    private InputCustomView mContactPhoneNumberInput;
    private AppointmentDataHolder mDataHolder;
    /**
     * Phone and car text captured at load time, compared in onBackPressed to tell whether the user
     * changed anything.
     */
    private String phoneFirstState;
    private String carTypeFirstState;

    @Override
    public void findViews(View v) {

        super.findViews(v);

        mCarTypeInput = (InputCustomView) v.findViewById(R.id.car_type_input);
        mServiceInput = (InputCustomView) v.findViewById(R.id.service_input);
        mDateInput = (InputCustomView) v.findViewById(R.id.date_input);
        mHourInput = (InputCustomView) v.findViewById(R.id.hour_input);
        mCommentsInput = (InputCustomView) v.findViewById(R.id.comments_input);
        mPhoneNumberInput = (InputCustomView) v.findViewById(R.id.phone_number_input);
        mCheckBox = (CheckBox) v.findViewById(R.id.service_check_box);
        mOrderAppointmentButton = (ButtonWithProgress) v.findViewById(R.id.progress_button);
        mUserEmailInput = (InputCustomView) v.findViewById(R.id.email_input);
        mPickAndReturnService_tv = (TextView) v.findViewById(R.id.textView9);
        mGarageInput = (InputCustomView)v.findViewById(R.id.tv_garage_input);
        mConsultantInput = (InputCustomView)v.findViewById(R.id.consultant_input);
        mContactPhoneNumberInput= (InputCustomView)v.findViewById(R.id.phone_number_input_2);
    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        super.afterViewsFound(savedInstanceState);

        MainActivity.navBarHelper.setSelection(1);

        setMainBackGround(R.drawable.bg_dark_gradient);

        setActionBarTitle(UiUtil.getStringSafe(R.string.make_appointment));
        toggleHamburgerMenu(false);

        mUserEmailInput.setCheckBoxVisibility(View.INVISIBLE);
        mServiceInput.setSpinnerList(carServices);

        // Garage names come from the service-center view model in list order; selecting one also
        // drives the consultant fetch.
        mGarageInput.setSpinnerList(getGarageNamesList());
        mContactPhoneNumberInput.setCheckBoxVisibility(View.INVISIBLE);
        mGarageInput.setSpinnerSelectionListener(new InputCustomView.OnItemSelectedListener() {
            @Override
            public void onNewItemSelected(String item) {
                // Picking a garage updates the view model's current center, reloads its
                // consultants and sets a display text of name plus street.
                mServiceCenterItem = getGarageByName(item);
                ViewModelManager.instance.getAppointmentInvitationViewModel().setCurrentServiceCenter(mServiceCenterItem);
                getConsultants(String.valueOf(getGarageByName(item).id));
                String displayString = "";
                String streetName = mServiceCenterItem.streetAddress;
                int i = -1;
                // Show only the part of the address before the first comma
                if (streetName != null && (i=streetName.indexOf(","))!=-1){
                    streetName = streetName.substring(0,i);
                } else if (streetName == null) {
                    streetName = "";
                }

                // For example a center name N with street "S, C" displays as "N S".
                displayString += mServiceCenterItem.serviceCenterName +" "+streetName;
                mGarageInput.setcustomSpinnerText(displayString);
            }
        });

        mPhoneNumberInput.setTextCondition(new InputCustomView.TextChanged() {
            @Override
            public boolean isConditionFulfilled(String text) {
                // Only the local part is checked here; the prefix comes from the spinner, so a
                // valid entry is exactly seven characters.
                return (text.length() == 7);
            }
        });
        mPhoneNumberInput.setCheckBoxVisibility(View.INVISIBLE);

        mHourInput.setTextCondition(new InputCustomView.TextChanged() {
            @Override
            public boolean isConditionFulfilled(String text) {
                // An hour is meaningless without a day in mOrderServiceDate, so an unapproved date
                // blocks approval of the hour.
                if (!mDateInput.isTextApproved()) {

                    AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.please_fill_date_first), null);
                    return false;
                }

                // Hour text is "HH:mm"; the two parts set hour and minute on the day already
                // stored by the date condition.
                String[] timeSplit = text.split(":");
                mOrderServiceDate.set(Calendar.HOUR_OF_DAY, Integer.valueOf(timeSplit[0]));
                mOrderServiceDate.set(Calendar.MINUTE, Integer.valueOf(timeSplit[1]));

                // The combined day and time are checked again with the flag set to true; a
                // rejection shows an error and leaves the hour unapproved.
                if (!WorkDayChecker.isDateValidated(mOrderServiceDate, true)) {

                    String dateString = mDateInput.getText();
                    // The date text is "d.M.yyyy", so parts are day, month and year; the month is
                    // decremented because Calendar months start at zero.
                    String[] dateSplit = dateString.split("\\.");

                    Calendar selectedDate = Calendar.getInstance();
                    selectedDate.set(Integer.valueOf(dateSplit[2]), Integer.valueOf(dateSplit[1]) -1, Integer.valueOf(dateSplit[0]));
                    // DAY_OF_WEEK runs from 1 to 7 with Friday at 6, and only 6 gives zero modulo
                    // 6 in that range, so this is true only on Fridays.
                    boolean isFriday = (selectedDate.get(Calendar.DAY_OF_WEEK) % 6 == 0);

                    String message = (isFriday) ? UiUtil.getStringSafe(R.string.requested_hour_is_not_valid_friday) : UiUtil.getStringSafe(R.string.requested_hour_is_not_valid);

                    AlertHelper.getInstance().showAlertDialog(UiUtil.getStringSafe(R.string.error),
                            message,
                            UiUtil.getStringSafe(R.string.ok), null, null, null);

                    return false;
                }

                return true;
            }
        });

        mDateInput.setTextCondition(new InputCustomView.TextChanged() {
            @Override
            public void onPickerPicked() {
                // A newly picked date invalidates any earlier hour, which was checked against the
                // old day.
                mHourInput.resetText();
            }

            @Override
            public void onConditionNotFulfilled() {
                Toast.makeText(getActivity(), UiUtil.getStringSafe(R.string.appointment_invitation_activation_dates), Toast.LENGTH_LONG).show();
            }

            @Override
            public boolean isConditionFulfilled(String text) {

                // A parse failure leaves date null, and the input is then reported as unapproved.
                Date date = null;

                try {
                    SimpleDateFormat format = new SimpleDateFormat("d.M.yyyy", Locale.US);
                    date = format.parse(text);
                } catch (ParseException e ) {
                    e.printStackTrace();
                }

                if (date == null)
                    return false;

                mOrderServiceDate.setTime(date);

                // Same checker as the hour condition, but with the flag false while only the day
                // is known.
                return WorkDayChecker.isDateValidated(mOrderServiceDate, false);
            }
        });

        mServiceInput.setTextCondition(new InputCustomView.TextChanged() {
            @Override
            public boolean isConditionFulfilled(String text) {
                // The literal service name tested in isCommentInputAMust makes comments mandatory:
                // the comments input re-checks itself, shows its check mark and the progress
                // target rises to six; any other service drops back to five.
                if (isCommentInputAMust(text)) {
                    mCommentsInput.updateForConditionFulfilment();
                    mCommentsInput.setCheckBoxVisibility(View.VISIBLE);
                    mOrderAppointmentButton.setMax(MAX_PROGRESS_NUMBER_WITH_COMMENTS);
                } else {
                    mCommentsInput.setCheckBoxVisibility(View.INVISIBLE);
                    mOrderAppointmentButton.setMax(MAX_PROGRESS_NUMBER);
                }
                return true;
            }
        });


        mCommentsInput.setCheckBoxVisibility(View.INVISIBLE);
        mCommentsInput.setTextCondition(new InputCustomView.TextChanged() {
            @Override
            public boolean isConditionFulfilled(String text) {
                // Comments count toward progress only when the chosen service requires them;
                // otherwise the comments input never approves, however much text it holds.
                return (isCommentInputAMust() && text.length() > 0);
            }
        });

        String mail = TextInputHelper.getUserEmail();
        if (!TextUtils.isEmpty(mail)) {
            mUserEmailInput.setText(mail);
            hasDefaultUserEmail = true;
        }

        mOrderAppointmentButton.setMax(MAX_PROGRESS_NUMBER);

        // Each approval adds one step and each withdrawal removes one, so the button's progress
        // equals the number of currently approved inputs among the six registered below.
        CompoundButton.OnCheckedChangeListener checkedChangeListener = (buttonView, isChecked) -> mOrderAppointmentButton.addProgress((isChecked) ? 1 : -1);

        mCarTypeInput.setOnTextConditionApprovedListener(checkedChangeListener);
        mServiceInput.setOnTextConditionApprovedListener(checkedChangeListener);
        mDateInput.setOnTextConditionApprovedListener(checkedChangeListener);
        mHourInput.setOnTextConditionApprovedListener(checkedChangeListener);
        mCommentsInput.setOnTextConditionApprovedListener(checkedChangeListener);
        mPhoneNumberInput.setOnTextConditionApprovedListener(checkedChangeListener);

        mOrderAppointmentButton.setOnClickListener(this);
        mPickAndReturnService_tv.setOnClickListener(this);

        // Edit mode: fields are loaded from the Appointment, and isEdit later tells the next
        // screen to edit rather than create.
        if (mAppointment != null) {
            setActionBarTitle("עריכת תור");
            mDateInput.setCalendar(UiUtil.convertStringToCalendar("yyyyMMdd", mAppointment.getDate()));
            // The start time comes with an unpadded hour, for example "83000" for 8:30:00; formatTimeString pads it.
            mHourInput.setCalendar(UiUtil.convertStringToCalendar("HH:mm", UiUtil.formatTimeString(mAppointment.getFromTime())));
            mCommentsInput.setText(mAppointment.getSummary());
            mGarageInput.setSpinnerSelectionByString(ViewModelManager.instance.getAppointmentInvitationViewModel().getGarageNameById(mAppointment.getSohen()));

            mCheckBox.setChecked(mAppointment.isIsuf());

            // A ten-character second phone is split into its three-character prefix for the
            // spinner and the remaining seven for the text.
            if ( mAppointment.getPhone2() != null &&  mAppointment.getPhone2().trim().length()==10){
                mContactPhoneNumberInput.setSpinnerSelectionByString( mAppointment.getPhone2().trim().substring(0,3));
                mContactPhoneNumberInput.setText( mAppointment.getPhone2().trim().substring(3,10));
            }
            isEdit = true;

        }else if (mDataHolder!=null){
            mGarageInput.setSpinnerSelectionByString(mDataHolder.getAgency());
            mDateInput.setCalendar(mDataHolder.getDate());
            mHourInput.setCalendar(mDataHolder.getTime());
            mCommentsInput.setText(mDataHolder.getComments());
            mPhoneNumberInput.setText(mDataHolder.getPhone());
            mUserEmailInput.setText(mDataHolder.getMail());
            mCheckBox.setChecked(mDataHolder.isPickupChecked());
        } else {
            // Fallback branch relies on mServiceCenterItem having been read from the arguments in
            // hasArguments.
            mGarageInput.setSpinnerSelectionByString(mServiceCenterItem.serviceCenterName);
        }

    }

    /**
     * Fills the phone prefix spinner and text from the driver's phone, or the saved "userphone"
     * when the driver has none, and records the original phone for onBackPressed.
     */
    private void setSpinnerPhoneNum() {
        Driver driver =  ViewModelManager.instance.getDriverViewModel().getDriver().getValue();


        if ( driver == null )
            return;


         String phone = driver.getPhone() == null ? SharedPrefsUtil.getSavedString("userphone") : driver.getPhone();
        phoneFirstState = phone;
        // A phone restored from the saved form is shown instead.
        if (mDataHolder != null)
            phone = mDataHolder.getPhone();

        String prefix = "";
        // A ten-character phone splits into a three-character prefix and seven remaining
        // characters; any other length leaves the prefix empty and the full string in the text.
        if (phone.length()==10) {
            prefix = phone.substring(0, 3);
            phone = phone.substring(3);
        }
        mPhoneNumberInput.setSpinnerSelectionByString(prefix);
        mPhoneNumberInput.setText(phone);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The saved-logins observer is attached only while the fragment is resumed and removed in
        // onPause, so list updates in the background don't touch the views.
        ViewModelManager.instance.getmSavedLoginsViewModel().getSavedLoginsListLiveData().observe(this, mLoginObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        ViewModelManager.instance.getmSavedLoginsViewModel().getSavedLoginsListLiveData().removeObserver(mLoginObserver);
    }

    /**
     * Runs on each saved-logins change: refreshes the phone, rebuilds the car list, and only when
     * the driver has cars fetches service types for the selected car.
     */
    final Observer<List<SavedLogin>> mLoginObserver = savedLogins -> {
        LogUtil.e("Logins onchanged, size " + savedLogins.size());
        setSpinnerPhoneNum();

        Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();

        if (driver.getUserCars().isEmpty()){
            carTypeFirstState = mCarTypeInput.getText();
            return;
        }else {
            int size = savedLogins.size();
            // Index 0 holds the "choose car" placeholder, so login i-1 lands at index i.
            vehicles = new String[size + 1];
            vehicles[0] = UiUtil.getStringSafe(R.string.choose_car);
            int carIndex = 1;
            // The car whose plate equals the saved "licensePlate" is preselected; with several
            // matches the last wins, and with none index 1 is used.
            for (int i = 1; i <= size; i++) {
                vehicles[i] = savedLogins.get(i - 1).getCarModel() + " " + LicencePlateUtil.addDashes(savedLogins.get(i-1).getPlate());

                if (savedLogins.get(i-1).getPlate().equals(SharedPrefsUtil.getSavedString("licensePlate")))
                    carIndex = i;
            }
            mCarTypeInput.setSpinnerList(vehicles, carIndex);
            // Reading the text in a posted task lets pending view messages run first, so the
            // captured text follows the list just set.
            mCarTypeInput.post(() -> carTypeFirstState = mCarTypeInput.getText());
        }
        getServiceTypes();


    };


    private boolean isCommentInputAMust() {
        return isCommentInputAMust(mServiceInput.getText());
    }

    /**
     * Comments become mandatory only for this one literal service name.
     */
    private boolean isCommentInputAMust(String selectedInput) {
        return ("כללי".equals(selectedInput));
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {

        case R.id.progress_button:
            if (mOrderAppointmentButton.isProgressFinish()) {
                // Car entries are "model dashed-plate", so the last space-separated token is the
                // plate, stripped of dashes before sending.
                String carSplit[] = mCarTypeInput.getText().split(" ");
                String plateString = LicencePlateUtil.removeDashes(carSplit[carSplit.length - 1]);

                String dateString = reformatDateText(mDateInput.getText());
                LogUtil.i("date string before reformat "+ mDateInput.getText());
                LogUtil.i("date string after reformat "+ dateString);

                ViewModelManager.instance.getAppointmentInvitationViewModel().setSelectedConsName(mConsultantInput.getText());
                ViewModelManager.instance.getAppointmentInvitationViewModel().setSelectedTreatmentType(mServiceInput.getText());


                // Current form values are stored in this fragment's own arguments so a return to
                // this screen restores them through hasArguments and the data-holder branch.
                Bundle args = new Bundle();
                if (getArguments() !=null) {
                    args.putAll(getArguments());
                }
                args.putParcelable("dataHolder",new AppointmentDataHolder(
                       mGarageInput.getText(),
                       mServiceInput.getText(),
                       mCommentsInput.getText(),
                       mPhoneNumberInput.getText(),
                       mUserEmailInput.getText(),
                       UiUtil.convertStringToCalendar("dd.M.yyyy",mDateInput.getText()),
                       UiUtil.convertStringToCalendar("HH:mm",mHourInput.getText()),
                       mCheckBox.isChecked()
               ));
                // Without the appointment, the next hasArguments leaves mAppointment null, so
                // afterViewsFound takes the data-holder branch on return.
                args.remove("appointment");
                // A copy is stored because args is cleared and reused for the next screen right
                // after.
                setArguments(new Bundle(args));


                args.clear();
                if (mAppointment != null && isEdit)
                    args.putParcelable("appointment", mAppointment);
                args.putString("plate", plateString);
                args.putString("date", dateString);
                args.putString("phone", mPhoneNumberInput.getText());
                // Time is sent without the colon, for example "08:30" becomes "0830".
                args.putString("time", mHourInput.getText().replace(":", ""));
                args.putString("idid", id);
                // A contact phone of three characters or fewer is sent as empty.
                args.putString("phone2", (mContactPhoneNumberInput.getText().trim().length()>3) ? mContactPhoneNumberInput.getText() : "");
                args.putString("comment", mCommentsInput.getText());
                args.putString("email", mUserEmailInput.getText());
                args.putBoolean("rideHomeRequired", mCheckBox.isChecked());
                args.putBoolean("edit", isEdit);
                args.putParcelable(GARAGE_ITEM_BUNDLE, mServiceCenterItem);


                // Hides the keyboard before switching screens; a missing activity or view only
                // prints the stack trace.
                try{InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);}catch (NullPointerException e){e.printStackTrace();}

                // The next screen is added to the back stack, so back returns here with the saved
                // arguments.
                mFragmentsManager.applyReplacement(new Replacement(SlotSelectionFragment.class)
                .withAnimation()
                        .withArguments(args)
                .addToBackStack());
            } else {
                String message = UiUtil.getStringSafe(R.string.please_fill_the_whole_form);

                // Later checks take precedence over earlier ones
                if (!mCarTypeInput.isTextApproved()) {
                    message = UiUtil.getStringSafe(R.string.please_choose_car_type);
                }
                // With comments required the service check is skipped, as the comment message
                // below covers that case.
                if (!mServiceInput.isTextApproved() && !isCommentInputAMust()) {
                    message = UiUtil.getStringSafe(R.string.please_choose_service_type);
                }
                if (isCommentInputAMust() && !mCommentsInput.isTextApproved()) {
                    message = UiUtil.getStringSafe(R.string.please_insert_comment);
                }
                if (!mHourInput.isTextApproved()) {
                    message = UiUtil.getStringSafe(R.string.please_choose_hour);
                }
                if (!mDateInput.isTextApproved()) {
                    message = UiUtil.getStringSafe(R.string.please_choose_date);
                }
                // Being last, the phone message wins: if both phone and date are unapproved, the
                // user sees the phone prompt.
                if (!mPhoneNumberInput.isTextApproved()) {
                    message = UiUtil.getStringSafe(R.string.please_insert_correct_phone_number);
                }

                AlertHelper.getInstance().showAlertMessageDialog(message, null);
            }
            break;
            case R.id.service_check_box:
                mCheckBox.setChecked(!mCheckBox.isChecked());
                break;
            // Tapping the pickup label toggles the pickup check box.
            case R.id.textView9:
                mCheckBox.setChecked(!mCheckBox.isChecked());
                break;

            default:
                break;
        }
    }

    /**
     * With comments required the comment text stands in for the service type; otherwise the
     * spinner text is returned.
     */
    private String getChosenServiceType() {
        if (isCommentInputAMust()) {
            return mCommentsInput.getText();
        } else {
            return mServiceInput.getText();
        }
    }

    @Override
    public boolean onBackPressed() {
        // True, letting the caller go back, only when every field still shows its placeholder or
        // load-time value; otherwise a confirmation dialog opens and its yes button pops the back
        // stack.
        if (mServiceInput.getText().equals(UiUtil.getStringSafe(R.string.choose_wanted_service))
                && mHourInput.getText().equals(UiUtil.getStringSafe(R.string.from_hour))
                && mDateInput.getText().equals(UiUtil.getStringSafe(R.string.date))
                && mCommentsInput.getText().equals("")
                && (hasDefaultUserEmail || mUserEmailInput.getText().equals(""))
                && TextUtils.equals(carTypeFirstState, mCarTypeInput.getText())
                && phoneFirstState.equals(mPhoneNumberInput.getText())
                && !mCheckBox.isChecked()
                ) {
            return true;
        } else {
            AlertHelper.getInstance().showAlertDialog(null,
                    UiUtil.getStringSafe(R.string.appointment_invitation_exit_message),
                    UiUtil.getStringSafe(R.string.yes),
                    (dialog, which) ->mFragmentsManager.popBackStack(),
                    UiUtil.getStringSafe(R.string.no),
                    null);
        }
        return false;
    }

    @Override
    public int getMainContent() {
        return R.layout.fragment_appointment_invitation;
    }

    @Override
    public void onStop() {
        super.onStop();
        CountlyAnalyticsManager.logWindowClose(WINDOW_NAME);
    }

    @Override
    public int getImageSource() {
        return R.drawable.inner_mobile_calender_white;
    }

    @Override
    public void hasArguments(Bundle arguments) {
        // Read before the form is filled; the service center is also pushed to the view model so
        // later lookups use it.
        mServiceCenterItem = arguments.getParcelable(GARAGE_ITEM_BUNDLE);
        ViewModelManager.instance.getAppointmentInvitationViewModel().setCurrentServiceCenter(mServiceCenterItem);
        mAppointment = arguments.getParcelable("appointment");
        mDataHolder = arguments.getParcelable("dataHolder");
    }

    /**
     * Preselects the first allowed day as "dd.MM.yyyy" with zero padding, for example day 3 and
     * month 9 give "03.09" plus the year, and fixes the hour at "08:00", approving both inputs.
     */
    private void setFirstDateInRange() {
        Calendar firstDateInRange = WorkDayChecker.getFirstDayInRange();

        int day = firstDateInRange.get(Calendar.DATE);
        int month = firstDateInRange.get(Calendar.MONTH) + 1;
        int year = firstDateInRange.get(Calendar.YEAR);

        String dayString = (day < 10) ? ("0"+day) : (day+"");
        String monthString = (month < 10) ? ("0"+month) : (month+"");

        String dateString = dayString + "." + monthString + "." + year;

        mDateInput.setSpinnerList(new String[]{dateString}, 0);
        mDateInput.setApproveInputCheckBox(true);

        mHourInput.setSpinnerList(new String[]{"08:00"}, 0);
        mHourInput.setApproveInputCheckBox(true);
    }

    private String[] getGarageNamesList() {
        List<ServiceCenterItem> serviceCenterItems =  ViewModelManager.instance.getServiceCenterViewModel().getServiceCentersListLiveData().getValue();

        String [] garageNames = new String[serviceCenterItems.size()] ;
        for (int i = 0 ; i < serviceCenterItems.size() ; i++){
            garageNames[i] = serviceCenterItems.get(i).serviceCenterName;
        }
        return garageNames;
    }

    /**
     * Shows a blocking loading view, fetches consultants for the garage id and always puts a
     * default entry with id "0" first in the list.
     */
    private void getConsultants(String garageId){


        AlertHelper.getInstance().holdView(null,  UiUtil.getStringSafe(R.string.loading_please_wait), getContext());
        Api.getInstance().getConsultantsFromServiceCenter(new Callback<ResponseModel.ConsultantsFromServiceCenter>() {
            @Override
            public void response(ResponseModel.ConsultantsFromServiceCenter response) {
                AlertHelper.getInstance().releaseView();

                mCurrentConsultantsList = new ArrayList<>();
                Consultant consultantDefault = new Consultant("כל","היועצים","0");
                mCurrentConsultantsList.add(consultantDefault);
                // A failed or missing response still leaves the spinner with the default entry
                // alone.
                if ( response !=null && response.isOK()) {
                    mCurrentConsultantsList.addAll(response.getResponseData());
                }

                ViewModelManager.instance.getAppointmentInvitationViewModel().setCurrentConsultants(mCurrentConsultantsList);
                mConsultantInput.setSpinnerList(getConsultantNames());
                AlertHelper.getInstance().releaseView();

            }

            @Override
            public void error() {
                AlertHelper.getInstance().releaseView();

                // On error only the spinner is updated; the view model keeps its previous
                // consultants.
                mCurrentConsultantsList = new ArrayList<>();
                Consultant consultantDefault = new Consultant("כל","היועצים","0");
                mCurrentConsultantsList.add(consultantDefault);
                mConsultantInput.setSpinnerList(getConsultantNames());

            }
        }, garageId);
    }

    /**
     * Each entry is "first last"; a null or empty list gives a single fallback entry.
     */
    private String[] getConsultantNames() {
        if (mCurrentConsultantsList != null && !mCurrentConsultantsList.isEmpty()) {
            String[] consultantsNamesArray = new String[mCurrentConsultantsList.size()];
            for (int i = 0; i < mCurrentConsultantsList.size(); i++) {
                consultantsNamesArray[i] = mCurrentConsultantsList.get(i).getFirstName() + " "
                        + mCurrentConsultantsList.get(i).getLastName();
            }

            return consultantsNamesArray;
        }
        return new String[] {"No consultant found"};
    }

    /**
     * Exact name match against the view model's list; the first match is returned, or null when
     * none matches.
     */
    private ServiceCenterItem getGarageByName(String name) {
        List<ServiceCenterItem> serviceCenterItems = ViewModelManager.instance.getServiceCenterViewModel().getServiceCentersListLiveData().getValue();

        for (ServiceCenterItem item : serviceCenterItems) {
           if (name.equals(item.serviceCenterName))
               return item;

        }
        return null;
    }

    /**
     * Matching is by containment, so a name holding both parts matches; a null or empty list
     * yields a placeholder with id "-1" instead of null.
     */
    private Consultant getConsultantByName(String name) {
        if (mCurrentConsultantsList != null && !mCurrentConsultantsList.isEmpty()) {
            // The last matching consultant wins; null when none matches
            Consultant found = null;
            for (Consultant consultant : mCurrentConsultantsList) {
                if (name.contains(consultant.getFirstName()) && name.contains(consultant.getLastName()))
                    found = consultant;
            }
            return found;
        }
        return new Consultant("n/a", "n/a", "-1");
    }

    /**
     * Turns "d.M.yyyy" into "yyyyMMdd", padding single-digit parts, for example "5.3.YYYY" becomes
     * "YYYY0305"; text with fewer than two dot-separated parts is returned unchanged.
     */
    private String reformatDateText(String originalText) {
        String[] dateParams = originalText.split("\\.");
        String newDate = "";

        if (dateParams.length < 2)
            return originalText;

        if (dateParams[1].length() == 1)
            dateParams[1] = "0" + dateParams[1];

        if (dateParams[0].length() == 1)
            dateParams[0] = "0" + dateParams[0];

        newDate += dateParams[2] + dateParams[1] + dateParams[0];
       
        return newDate;
    }

    /**
     * Uses the selected car's plate, parsed as in onClick, to fetch service types for the
     * customer.
     */
    private void getServiceTypes(){
        String carSplit[] = mCarTypeInput.getText().split(" ");
        String plateString = LicencePlateUtil.removeDashes(carSplit[carSplit.length - 1]);
        Api.getInstance().getCustomerStatements(new Callback<ResponseModel.GetCustomerStatementsResponse>() {
            @Override
            public void response(ResponseModel.GetCustomerStatementsResponse response) {
                // A failed or empty response, or an error, falls back to useFakeTreatmentTypes, so
                // the spinner is always filled.
                if (response.isOK() && response.getResponseData() != null && !response.getResponseData().isEmpty()) {
                    ViewModelManager.instance.getAppointmentInvitationViewModel().setTreatmentTypes(response.getResponseData());
                } else {
                    ViewModelManager.instance.getAppointmentInvitationViewModel().useFakeTreatmentTypes();
                }
                makeStringArrAndSet();
            }

            @Override
            public void error() {
                ViewModelManager.instance.getAppointmentInvitationViewModel().useFakeTreatmentTypes();
                makeStringArrAndSet();
            }
        }, Config.getUuid(null),plateString);


    }
    /**
     * Builds the service list with the placeholder at index 0 and descriptions from 1, then
     * restores the service choice here because the list only exists after the asynchronous fetch.
     */
    private void makeStringArrAndSet(){
        String[] treatmentTypes = new String[ViewModelManager.instance.getAppointmentInvitationViewModel().getTreatmentTypes().size() + 1];
        treatmentTypes[0] = UiUtil.getStringSafe(R.string.choose_wanted_service);
        for (int i = 1; i <= ViewModelManager.instance.getAppointmentInvitationViewModel().getTreatmentTypes().size(); i++) {
            treatmentTypes[i] = ViewModelManager.instance.getAppointmentInvitationViewModel().getTreatmentTypes().get(i-1).getDescription();
        }
        mServiceInput.setSpinnerList(treatmentTypes);

        if (mAppointment != null){
            // Edit mode maps the appointment's statement id to a name; otherwise a saved data
            // holder supplies the name directly.
            mServiceInput.setSpinnerSelectionByString(ViewModelManager.instance.getAppointmentInvitationViewModel().getTreatmentTypeNameById(mAppointment.getSelectedStatementID()));
        } else if (mDataHolder!= null){
            mServiceInput.setSpinnerSelectionByString(mDataHolder.getTreatmentType());
        }

    }
}
