/*
 * Collects a new driver's first name, last name, phone, email and ID number and registers that
 * driver for the current car. Each input's validity callback moves one shared progress counter on
 * the submit button up or down. A click first checks the per-field approvals and the counter. It
 * then calls importerAddDriver with the current car's plate. On success it updates the shared
 * driver model, registers an alert user, and only when that succeeds shows the success dialog and
 * sends the new-customer entrance request carrying the email and ID.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;

import com.evlavo.champion.R;
import com.evlavo.champion.api.Api;
import com.evlavo.champion.api.Callback;
import com.evlavo.champion.api.ResponseModel;
import com.evlavo.champion.customs.ButtonWithProgress;
import com.evlavo.champion.customs.InputCustomView;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.data.ImporterDriver;
import com.evlavo.champion.data.alerts.AlertApiHolder;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.InputValidator;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.utils.UiUtil;

public class AddDriverFragment extends ParentFragment implements View.OnClickListener {

    public static String WINDOW_NAME = "הוספת נהג";
    private InputCustomView privateNameInput, familyNameInput, phoneNumberInput, driverIdinput, driverMailInput;
    private ButtonWithProgress mButtonWithProgress;

    @Override
    public int loadLayout() {
        return R.layout.fragment_add_driver;
    }

    @Override
    public void findViews(View view) {
        privateNameInput = view.findViewById(R.id.private_name_input);
        familyNameInput = view.findViewById(R.id.family_name_input);
        phoneNumberInput = view.findViewById(R.id.phone_number_input);
        mButtonWithProgress = view.findViewById(R.id.button_with_progress_bar);
        driverIdinput = view.findViewById(R.id.driver_id_input);
        driverMailInput = view.findViewById(R.id.driver_email_input);
        // The button is the only view wired to onClick, so submission always goes through the
        // approval checks there.
        mButtonWithProgress.setOnClickListener(this);
    }

    @Override
    public void hasArguments(Bundle args) {

    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        setActionBarTitle(UiUtil.getStringSafe(R.string.my_detail_title));
        // There are five inputs and each adds at most one step, so the counter can reach 5 only
        // when all five are counted as valid. For example, three valid fields leave it at 3.
        mButtonWithProgress.setMax(5);
        // Each condition changes the counter only when its new result differs from what
        // isTextApproved reports. It adds 1 when the field turns valid and subtracts 1 when it
        // turns invalid, so repeated keystrokes on an already valid field add nothing.
        privateNameInput.setTextCondition(new InputCustomView.TextChanged() {
            @Override
            public boolean isConditionFulfilled(String text) {
                if (InputValidator.validateInputName(text)) {
                    if (!privateNameInput.isTextApproved()){
                        mButtonWithProgress.addProgress(1);
                    }
                    return true;
                }
                if (privateNameInput.isTextApproved()){
                    mButtonWithProgress.addProgress(-1);
                }
                return false;
            }
        });
        familyNameInput.setTextCondition(new InputCustomView.TextChanged() {
            @Override
            public boolean isConditionFulfilled(String text) {
                if (InputValidator.validateInputName(text)) {
                    if (!familyNameInput.isTextApproved()){
                        mButtonWithProgress.addProgress(1);
                    }
                    return true;
                }
                if (familyNameInput.isTextApproved()){
                    mButtonWithProgress.addProgress(-1);
                }
                return false;
            }
        });
        phoneNumberInput.setTextCondition(new InputCustomView.TextChanged() {
            @Override
            public boolean isConditionFulfilled(String text) {
                if (InputValidator.validateInputPhone(text)) {
                    if (!phoneNumberInput.isTextApproved()){
                        mButtonWithProgress.addProgress(1);
                    }
                    return true;
                }
                if (phoneNumberInput.isTextApproved()){
                    mButtonWithProgress.addProgress(-1);
                }
                return false;

            }
        });

        // Email is validated with Android's Patterns.EMAIL_ADDRESS matcher rather than
        // InputValidator.
        driverMailInput.setTextCondition(new InputCustomView.TextChanged() {
            @Override
            public boolean isConditionFulfilled(String text) {
                if (Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                    if (!driverMailInput.isTextApproved()){
                        mButtonWithProgress.addProgress(1);
                    }
                    return true;
                }
                if (driverMailInput.isTextApproved()){
                    mButtonWithProgress.addProgress(-1);
                }
                return false;

            }
        });
        driverIdinput.setTextCondition(new InputCustomView.TextChanged() {
            @Override
            public boolean isConditionFulfilled(String text) {
                if (InputValidator.validateIdentificationNumber(text)) {
                    if (!driverIdinput.isTextApproved()){
                        mButtonWithProgress.addProgress(1);
                    }
                    return true;
                }
                if (driverIdinput.isTextApproved()){
                    mButtonWithProgress.addProgress(-1);
                }
                return false;

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the two names and the phone get their own messages. Email and ID are caught solely
        // by the progress check below, which shows the generic fill-the-whole-form message.
        if (!privateNameInput.isTextApproved()) {
            AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.please_fill_private_name), null);
            return;
        }
        if (!familyNameInput.isTextApproved()) {
            AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.please_fill_family_name), null);
            return;
        }
        if (!phoneNumberInput.isTextApproved()) {
            AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.phone_number_is_not_valid), null);
            return;
        }
        if (!mButtonWithProgress.isProgressFinish()) {
            AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.please_fill_the_whole_form), null);
            return;
        }
        // If the shared driver model holds no value, the click does nothing and shows no message.
        Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
        if (driver == null)
            return;
        addAdditionalDriver(driver);
    }

    private void addAdditionalDriver(final Driver driver) {
        // All field values are read now into finals, so the async callbacks use what was on screen
        // at submission time.
        final String uuid = Config.getUuid(getContext());
        final String firstName = privateNameInput.getText();
        final String lastName = familyNameInput.getText();
        final String driverPhoneNumber = phoneNumberInput.getText();
        final String driverEmail = driverMailInput.getText();
        final String driverId = driverIdinput.getText();

        AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.adding_car_please_wait), getActivity());
        // This call sends the plate, uuid, phone and names. Email and ID are not sent here; they
        // go only in the later entrance request.
        Api.getInstance().importerAddDriver(driver.getCurrentCar().LiscencePlate, uuid, driverPhoneNumber, firstName, lastName, new Callback<ResponseModel.ImporterAddDriver>() {
            @Override
            public void response(ResponseModel.ImporterAddDriver response) {

                if (response.isOK()) {
                    IntentHelper.startFetcherGetCarDetails();

                    // The server-assigned driver id from the answer is stored with the local
                    // fields. setValue is called with the same Driver instance so observers of the
                    // view model are notified of the added driver.
                    driver.getAdditionalDrivers().add(new ImporterDriver(response.getImporterAddDriverAnswer().getDriverid(), firstName, lastName, driverPhoneNumber, driverId));
                    ViewModelManager.instance.getDriverViewModel().getDriver().setValue(driver);
                    String PlatformID = driver.getCurrentCar().PlatformId;
                    String userPhone = SharedPrefsUtil.getSavedString("userphone");
                    String license = driver.getCurrentCar().LiscencePlate;
                    // The alert username is the platform id, the letter s and the phone; for
                    // platform P7 and phone 555 it is P7s555. The app username would be App555.
                    String alertUserName = PlatformID+"s"+driverPhoneNumber;
                    String appUserName = "App"+driverPhoneNumber;
                    String driverName = driverPhoneNumber;
                    // The response may arrive after the fragment's view is gone, and
                    // getViewLifecycleOwner would throw without a view, so the alert registration
                    // is skipped then.
                    if (getView() == null)
                        return;
                        AlertApiHolder.getInstance().addUser(PlatformID, userPhone, license, alertUserName, appUserName, driverName).observe(getViewLifecycleOwner(), addDriverStatus -> {
                        // The result is handled through a post on an input view, which runs the
                        // dialogs from that view's message queue.
                        phoneNumberInput.post(() -> {
                            if (addDriverStatus) {
                                // Dismissing the success dialog pops the back stack. The entrance
                                // request is sent at once, without waiting for the dialog.
                                AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.succeed_creating_driver), (dialogInterface, i) -> mFragmentsManager.popBackStack());
                                makeNewCustomerEntraceRequest(firstName, lastName, driverEmail, driverId, uuid, driver.getCurrentCar().LiscencePlate, driverPhoneNumber);
                            } else {
                                AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.adding_driver_failed), null);
                            }
                        });
                    });

                } else {
                    // A non-OK answer and a failure to reach the server (below) show different
                    // messages.
                    AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.adding_driver_failed), null);
                }
            }

            @Override
            public void error() {
                AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.server_connection_failed), null);
            }
        });
    }

    /**
     * Both callbacks are empty, so the outcome of this request never reaches the user. The fixed
     * "1" sits between the uuid and the first name in the argument order.
     */
    private void makeNewCustomerEntraceRequest(String firstname, String lastName, String mail, String Idcard, String uuid, String licencePlate, String driverPhone) {
        mApi.sendNewCustomerEntrace(new Callback<ResponseModel.newCustomerEntraceResponse>() {
            @Override
            public void response(ResponseModel.newCustomerEntraceResponse response) {

            }

            @Override
            public void error() {

            }
        },driverPhone, licencePlate, uuid, "1", firstname, lastName, mail, Idcard);

    }

}
