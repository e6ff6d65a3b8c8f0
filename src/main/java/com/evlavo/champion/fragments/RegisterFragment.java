/*
 * Runs a two-step registration or add-car screen. The user enters a plate and a phone number. The
 * first button press requests an SMS code through loginRequestPt1, and a later press confirms it
 * through championActivateUser. The plate, phone and code inputs and the agreement checkbox each
 * add or remove 25 on the button's progress, and toggleFinalViews reveals the code section only
 * once a code is sent. A confirmed code chains makeFirstCustomerEntrace, makeImporterLoginRequest,
 * importerCheckIfRegistered and an alert-data check before goToMainScreen, or detours to
 * AskEmailFragment, whose data comes back through hasArguments. The fields phone, license, UUID,
 * hasSentSMS and mutagsPosition are shared across these asynchronous callbacks.
 */
package com.evlavo.champion.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import co.acoustic.mobile.push.sdk.api.MceSdk;
import co.acoustic.mobile.push.sdk.api.registration.RegistrationDetails;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.evlavo.champion.App;
import com.evlavo.champion.Constant;
import com.evlavo.champion.FlavorConsts;
import com.evlavo.champion.R;
import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.api.Callback;
import com.evlavo.champion.api.ResponseModel;
import com.evlavo.champion.broadcasts.MySMSBroadcastReceiver;
import com.evlavo.champion.customs.ButtonWithProgress;
import com.evlavo.champion.customs.InputCustomView;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.data.EULAResponse;
import com.evlavo.champion.data.ImporterDriver;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.data.SavedLogin;
import com.evlavo.champion.data.Units;
import com.evlavo.champion.data.alerts.AlertApiHolder;
import com.evlavo.champion.dialogs.EULAdialog;
import com.evlavo.champion.dialogs.RegularDialog;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.CarChangeHelper;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.helpers.PreferenceHelper;
import com.evlavo.champion.managers.CountlyAnalyticsManager;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.services.MediaDownloaderService;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.InputValidator;
import com.evlavo.champion.utils.IntentUtil;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.utils.UiUtil;
import com.evlavo.weblib.network.Api;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkException;
import com.evlavo.weblib.network.REQ_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.callback.MobileServiceCallback;
import com.evlavo.weblib.network.responseModel.evlavo_models.ImporterSerializationRequestAllResponseModel;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends ParentFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Screen name passed to CountlyAnalyticsManager.logActionStarted in sendOTP, but only when the
     * screen runs in add-car mode.
     */
    public static String WINDOW_NAME = "הוספת רכב";

    /**
     * Delay in milliseconds (15 seconds) during which the "code not received" link stays disabled
     * and faded after a resend is confirmed.
     */
    private final int TIME_TO_UNLOCK_RESENT_SMS_BUTTON = 15000;
    /**
     * Becomes true only in continueLoginProcess, after the code request succeeds, and decides
     * whether the main button requests a code or confirms one. Any edit to the plate or phone
     * clears it again through toggleFinalViews(false).
     */
    private boolean hasSentSMS = false;
    private CheckBox cbAgree;
    private CheckBox chDeleviry;
    /**
     * Fallback text for the EULA dialog until getEulaText replaces it with the server text.
     */
    private String mEULAtextStr = UiUtil.getStringSafe(R.string.no_eula_error_msg);

    /**
     * Set when control passes to AskEmailFragment, so that onStart clears the form once when the
     * user comes back.
     */
    private boolean waitForMail = false;

    private ButtonWithProgress mButtonWithProgress;
    private AppCompatTextView tvNotReceivedCode;
    private InputCustomView carPlateInput;
    private InputCustomView phoneNumberInput;
    private InputCustomView phoneCodeInput;
    private TextView tvSpanAgree;

    public static String IS_ADD_CAR_FRAGMENT = "is_add_car_fragment";
    /**
     * Read from the arguments in hasArguments. It selects the action-bar title, the analytics
     * logging, and where saveCar is called during confirmation.
     */
    private boolean isAddCarFragment;
    /**
     * True whenever a non-null argument bundle arrived; it is forwarded to TrackerFragment as
     * MOVE_TO_MAIN_SCREEN.
     */
    private boolean hasArguments;

    /**
     * Copied from the inputs on each main-button press, but the tracker flow can overwrite these
     * fields with saved or server values. The later requests read the fields, not the inputs.
     */
    private String phone;
    private String license;
    private String carImgUrl;
    /**
     * Filled from ANDROID_ID in sendOTP, and from Config.getUuid in saveCar and
     * makeNewCustomerEntraceRequest. It is separate from the inherited mUUID that confirmEULA and
     * getDriverDetails receive.
     */
    private String UUID;

    /**
     * Index into FlavorConsts.MUTAGS. makeFirstCustomerEntrace moves it forward after a wrong-app
     * reply, and sendDeleviryOK uses whatever index is current.
     */
    private int mutagsPosition = 0;
    /**
     * Debounce flag. A main-button press sets it and a 3-second CountDownTimer clears it, so
     * further presses in that window are ignored.
     */
    private boolean btnLock = false;

    /**
     * Seeded from the arguments and later overwritten from the driver details. Together with
     * isElectric it decides in goToMainScreen between MainFragment and MainFragmentSafety.
     */
    private boolean hasSafety = false;
    private boolean isElectric = false;

    @Override
    public void findViews(View rootView) {
        carPlateInput = rootView.findViewById(R.id.car_plate_input);
        phoneNumberInput = rootView.findViewById(R.id.phone_number_input);
        phoneCodeInput = rootView.findViewById(R.id.phone_code_input);

        cbAgree = rootView.findViewById(R.id.fragLoginAgreeCheckBox);
        chDeleviry = rootView.findViewById(R.id.fragDeleviryAgreeCheckBox);
        tvNotReceivedCode = rootView.findViewById(R.id.fragLoginNoSMSTextView);
        mButtonWithProgress = rootView.findViewById(R.id.button_with_progress_bar);
        tvSpanAgree = rootView.findViewById(R.id.fragLoginAgreeCheckBoxText);
    }


    @Override
    public void hasArguments(Bundle arguments) {
        // Null arguments only reset the form, and hasArguments stays false.
        if (arguments == null) {
            restartViews();
            return;
        }

        hasArguments = true;
        isAddCarFragment = arguments.getBoolean(IS_ADD_CAR_FRAGMENT);
        hasSafety = arguments.getBoolean("hasSafety", false);

        // Coming back from the email screen: show the blocking loader and pass the collected name,
        // ID card and email straight to onEmailReceived to finish the registration, without
        // another code round.
        if (arguments.getBoolean("isFromMailFrag")) {
            AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait), getActivity());
            String firstName = arguments.getString("firstName");
            String lastName = arguments.getString("lastName");
            String idcard = arguments.getString("idcard");
            String email = arguments.getString("email");
            onEmailReceived(firstName, lastName, email, idcard);
        } else {
            restartViews();
        }
    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        setActionBarTitle(isAddCarFragment ? UiUtil.getStringSafe(R.string.adding_car) : UiUtil.getStringSafe(R.string.registration));
        if (isAddCarFragment) {
            toggleHamburgerMenu(false);
        }
        toggleBackButton(isAddCarFragment);
        toggleMessagesIcon(false, 0);

        // Shows the code section at once only if both plate and phone already pass, for example
        // when the inputs keep their text after the view is recreated.
        boolean isPlateAprovedByUser = carPlateInput.isTextApproved() && phoneNumberInput.isTextApproved();
        toggleFinalViews(isPlateAprovedByUser);

        // Each callback changes the progress only when the approval state flips, using
        // isTextApproved as the previous state. For example, the first valid plate adds 25, more
        // valid keystrokes add nothing, and the first invalid one removes 25 once.
        carPlateInput.setTextCondition(new InputCustomView.TextChanged() {
            @Override
            public boolean isConditionFulfilled(String currVal) {
                // Editing the plate after a code was sent hides the code section and clears
                // hasSentSMS, so the next press requests a fresh code for the new plate.
                if (hasSentSMS) {
                    toggleFinalViews(false);
                }

                if (InputValidator.validateInputLicence(currVal)) {
                    if (!carPlateInput.isTextApproved()) {
                        mButtonWithProgress.addProgress(25);
                    }
                    return true;
                } else {
                    if (carPlateInput.isTextApproved()) {
                        mButtonWithProgress.addProgress(-25);
                    }

                    toggleFinalViews(false);
                    return false;
                }
            }
        });

        phoneNumberInput.setTextCondition(new InputCustomView.TextChanged() {
            @Override
            public boolean isConditionFulfilled(String currVal) {
                if (hasSentSMS) {
                    toggleFinalViews(false);
                }

                // Same rules as the plate input: a phone edit after sending cancels the sent
                // state, and an invalid number hides the code section.
                if (InputValidator.validateInputPhone(currVal)) {
                    if (!phoneNumberInput.isTextApproved()) {
                        mButtonWithProgress.addProgress(25);
                    }
                    return true;
                } else {
                    if (phoneNumberInput.isTextApproved()) {
                        mButtonWithProgress.addProgress(-25);
                    }
                    toggleFinalViews(false);
                    return false;
                }
            }
        });


        phoneCodeInput.setTextCondition(new InputCustomView.TextChanged() {
            @Override
            public boolean isConditionFulfilled(String currVal) {
                // The code input leaves hasSentSMS and the final views alone, because it is only
                // visible after a code was sent.
                if (InputValidator.validateInputCode(currVal)) {
                    if (!phoneCodeInput.isTextApproved()) {
                        mButtonWithProgress.addProgress(25);
                    }
                    return true;
                } else {
                    if (phoneCodeInput.isTextApproved()) {
                        mButtonWithProgress.addProgress(-25);
                    }
                    return false;
                }
            }
        });
        // LinkMovementMethod is needed for taps on the ClickableSpan in this TextView to reach its
        // onClick.
        tvSpanAgree.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spannable2 = new SpannableString(getString(R.string.the_eula));
        ClickableSpan clickableSpan2 = new ClickableSpan() {

            @Override
            public void onClick(View textView) {
                EULAdialog eulAdialog =
                        new EULAdialog(getContext(), R.layout.dialog_layout_eula);
                // The dialog shows whatever mEULAtextStr holds at tap time: either the fallback
                // message or the text getEulaText fetched.
                eulAdialog.mEULAtext = mEULAtextStr;
                eulAdialog.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.textLightGray));
                ds.setUnderlineText(true); // set to false to remove underline
            }
        };
        // The span covers the whole string, so the entire agreement label opens the EULA dialog.
        spannable2.setSpan(clickableSpan2, 0, spannable2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSpanAgree.setText(spannable2);

        // The agreement checkbox adds its 25 progress through onCheckedChanged, like each
        // validated input.
        cbAgree.setOnCheckedChangeListener(this);
        mButtonWithProgress.setOnClickListener(this);
        tvNotReceivedCode.setOnClickListener(this);

        // Clears the action-bar action button for this screen.
        setActionButton("", false, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observes SMS text from MySMSBroadcastReceiver for as long as the view exists. The first
        // five consecutive digits become the code; for example, "your code 48213 is valid" yields
        // 48213.
        MySMSBroadcastReceiver.Companion.getOtpTextData().observe(getViewLifecycleOwner(), otpText -> {

            LogUtil.d("AutoOtp :: detected Message = " + otpText);

            if (otpText != null && !otpText.isEmpty()) {
                String OTP = null;

                // Extract OTP from SMS content
                Pattern p = Pattern.compile("(\\d{5})");
                Matcher m = p.matcher(otpText);
                if (m.find()) {
                    // group(0) of \d{5} is always five characters, so the length check below only
                    // rules out a missing match.
                    OTP = m.group(0);
                }

                LogUtil.d("AutoOtp :: detected OTP = " + OTP);

                if (OTP != null && OTP.length() == 5) {
                    phoneCodeInput.setText(OTP);
                    // Posted so the input's validation runs before the check. The main button is
                    // clicked automatically only when plate, phone and agreement are all in place;
                    // otherwise the code just waits in the field.
                    phoneCodeInput.post(() -> {
                        if (carPlateInput.isTextApproved() && phoneNumberInput.isTextApproved() && cbAgree.isChecked()) {
                            RegisterFragment.this.onClick(mButtonWithProgress);
                        }
                    });
                }
            }

        });

        // Any tracker order saved earlier under Tracker_Phone and Tracker_License is checked again
        // each time the view is created.
        checkForActiveTrackOrder();

        // Posted to the input's message queue, so it runs after the view is attached. The phone
        // field is emptied and both hints are set on every view creation.
        carPlateInput.post(() -> {
            carPlateInput.setHint(getString(R.string.plate_number));
            phoneNumberInput.setText("");
            phoneCodeInput.setHint(getString(R.string.enter_the_code));
        });
    }

    private void checkForActiveTrackOrder() {
        final MainActivity mainActivity = (MainActivity) getActivity();
        // These saved values also become the current phone and license, so a later button press
        // overwrites them from the inputs.
        phone = SharedPrefsUtil.getSavedString("Tracker_Phone", "");
        license = SharedPrefsUtil.getSavedString("Tracker_License", "");
        final boolean autoCheckTracker = !phone.isEmpty() && !license.isEmpty();

        // Both saved values must be non-empty. With autoCheckTracker false, the only effect of the
        // response is the TrackerFragment navigation inside parseTrackerAnswer when the order is
        // not yet delivered.
        if (autoCheckTracker) {
            AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait), getActivity());
            startTrackerFlow(false);
        }
    }

    /**
     * Starts the Play services SMS Retriever, which lets a matching incoming SMS be read without
     * SMS permission. The task's outcome is only logged.
     */
    private void startSmsBroadcastListening() {
        SmsRetrieverClient client = SmsRetriever.getClient(requireContext());

        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(aVoid -> LogUtil.d("AutoOtp :: Otp Message Received"));
        task.addOnFailureListener(Throwable::printStackTrace);
    }

    private void toggleFinalViews(boolean isPlateAprovedByUser) {
        // Hiding clears hasSentSMS, empties the code and unchecks the agreement. Unchecking fires
        // onCheckedChanged and removes 25 progress only if the box was checked. Showing never sets
        // hasSentSMS; continueLoginProcess does that itself.
        if (!isPlateAprovedByUser) {
            hasSentSMS = false;
        }
        int visibilityMode = isPlateAprovedByUser ? View.VISIBLE : View.GONE;
        if (!isPlateAprovedByUser) {
            phoneCodeInput.setText("");
            cbAgree.setChecked(false);
        }
        phoneCodeInput.setVisibility(visibilityMode);
        cbAgree.setVisibility(visibilityMode);
        chDeleviry.setVisibility(visibilityMode);
        tvNotReceivedCode.setVisibility(visibilityMode);
        tvSpanAgree.setVisibility(visibilityMode);
        // The button label tells the user which step the next press performs: requesting a code or
        // entering with it.
        int resId = isPlateAprovedByUser ? R.string.enter : R.string.proceed_for_code_sending;
        mButtonWithProgress.setText(getString(resId));
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.fragLoginNoSMSTextView:
                // The confirmation text splits the number after three characters; for example,
                // 0501234567 is shown as 050-1234567.
                String phoneNumber = phoneNumberInput.getText();
                new RegularDialog.Builder(getContext(), false)
                        .setMessage(UiUtil.getStringSafe(R.string.are_you_sure_the_number_is) + " " + phoneNumber.substring(0, 3) + "-" + phoneNumber.substring(3) + "?")
                        .setPositiveButton(UiUtil.getStringSafe(R.string.resend), (dialog, which) -> {
                            //disable button
                            tvNotReceivedCode.setEnabled(false);
                            tvNotReceivedCode.setAlpha(.3f);
                            // Re-enables the link after TIME_TO_UNLOCK_RESENT_SMS_BUTTON, so code
                            // requests cannot be repeated faster than every 15 seconds from this
                            // link.
                            new Handler().postDelayed(() -> {
                                tvNotReceivedCode.setEnabled(true);
                                tvNotReceivedCode.setAlpha(1f);
                            }, TIME_TO_UNLOCK_RESENT_SMS_BUTTON);
                            // Clearing the flag makes the programmatic button click go to sendOTP
                            // instead of confirmOTP.
                            hasSentSMS = false;
                            mButtonWithProgress.callOnClick();
                        })
                        .setNegativeButton(UiUtil.getStringSafe(R.string.cancel), null)
                        .show();
                break;

            case R.id.button_with_progress_bar:
                // Presses within 3 seconds of the last accepted press are dropped; the timer's
                // onTick does nothing.
                if (btnLock) {
                    return;
                }

                btnLock = true;
                new CountDownTimer(3000, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        btnLock = false;
                    }
                }.start();


                phone = phoneNumberInput.getText();
                license = carPlateInput.getText();

                // debug mode area
                if ("5550100".equals(license) && "0505550100".equals(phone)) {
                    if (Constant.isDebugMode()) {
                        Toast.makeText(getActivity(), "You are already on debug!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    App.instance.setForceQA(0);
                    SharedPrefsUtil.saveInt("force_qa_preprod_server", 0);
                    Constant.switchNetWorkLibToQA();
                    phoneNumberInput.setText("");
                    carPlateInput.setText("");
                    AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.force_qa_popup), null);
                    return;
                }
                else if ("5550101".equals(license) && "0505550101".equals(phone)) {
                    App.instance.setForceQA(1);
                    SharedPrefsUtil.saveInt("force_qa_preprod_server", 1);
                    Constant.switchNetWorkLibToQA();
                    phoneNumberInput.setText("");
                    carPlateInput.setText("");
                    AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.force_qa_popup2), null);
                    return;
                }

                // Plate is checked first, then phone; the dialog's button returns focus to the
                // failing field.
                if (!carPlateInput.isTextApproved()) {
                    AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.car_plate_is_not_valid),
                            (dialog, which) -> carPlateInput.requestEditTextFocus());
                    return;
                } else if (!phoneNumberInput.isTextApproved()) {
                    AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.phone_number_is_not_valid),
                            (dialog, which) -> phoneNumberInput.requestEditTextFocus());
                    return;
                }

                // The first press requests the code and starts SMS listening. Later presses need a
                // valid code and the ticked agreement before confirmOTP runs, and an unticked box
                // only shows a reminder.
                if (!hasSentSMS) {
                    sendOTP(false, "", "", "");
                    startSmsBroadcastListening();

                } else {
                    if (!phoneCodeInput.isTextApproved()) {
                        AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.code_length_is_not_valid),
                                (dialog, which) -> phoneCodeInput.requestEditTextFocus());
                        return;
                    } else if (!cbAgree.isChecked()) {
                        AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.please_approve_terms_and_services), null);
                    } else {
                        confirmOTP();
                    }
                }
                break;

            default:
                break;
        }
    }

    private void confirmOTP() {
        LogUtil.i("confirmOTP");

        // The loader stays up across the whole confirmation chain. Later steps release it through
        // goToMainScreen's successors, showBadLoginAttempt, or the error branches.
        AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait), getActivity());
        // The code is trimmed, so surrounding spaces in the input do not reach the server.
        String code = phoneCodeInput.getText().trim();

        // normal way to confirm
        try {
            Api.instance().championActivateUser(code, license, phone, REQ_TYPE.POST, new MobileServiceCallback<ImporterSerializationRequestAllResponseModel>() {
                @Override
                public void onResponse(ImporterSerializationRequestAllResponseModel response) {
                    // On OK, the user token and the alerts flag are stored per license, and
                    // makeFirstCustomerEntrace starts the customer chain. In registration mode
                    // saveCar also runs here, and a ticked delivery box sends the delivery
                    // consent.
                    if (response.GetError() == ERROR_TYPE.OK) {
                        LogUtil.d("Response 2 OK");
                        carImgUrl = response.getImageUrl();
                        SharedPrefsUtil.saveString("userToken_" + license, response.getUserToken());
                        // The flag is false only when the returned error text is exactly
                        // "UserNotFound".
                        SharedPrefsUtil.saveBoolean("HasAlertsToken_" + license, !"UserNotFound".equals(response.getReturnError()));
                        SharedPrefsUtil.saveString("username", response.getUserName());
                        makeFirstCustomerEntrace(false);

                        if (!isAddCarFragment) {
                            saveCar("", "");
                        }

                        if (chDeleviry.isChecked()) {
                            sendDeleviryOK();
                        }
                    } else {
                        LogUtil.i(" release view");
                        // Both failure paths post to phoneCodeInput so that releasing the loader
                        // and showing the dialog run on the UI thread.
                        phoneCodeInput.post(() -> {
                            AlertHelper.getInstance().releaseView();
                            AlertHelper.getInstance().showAlertDialog(UiUtil.getStringSafe(R.string.error),
                                    UiUtil.getStringSafe(R.string.comunication_error),
                                    UiUtil.getStringSafe(R.string.ok),
                                    null,
                                    null,
                                    null);
                        });
                    }
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    LogUtil.i(" release view");
                    phoneCodeInput.post(() -> {
                        AlertHelper.getInstance().releaseView();
                        AlertHelper.getInstance().showAlertDialog(UiUtil.getStringSafe(R.string.error),
                                UiUtil.getStringSafe(R.string.comunication_error),
                                UiUtil.getStringSafe(R.string.ok),
                                null,
                                null,
                                null);
                    });
                }
            });
        } catch (NetworkException e) {
            // A NetworkException thrown while issuing the request is only printed.
            e.printStackTrace();
        }

    }

    /**
     * Returns null unless the text contains ErrorCode 0 and a complete oResult element. The
     * element holds JSON whose "Value" field is itself a JSON string with OdrderDelivered,
     * LicenseNum and CustPhone. Returns true for a delivered order and false for one still in
     * progress; JSON errors also end in null.
     */
    private Boolean parseTrackerAnswer(String xmlAnswer, boolean autoCheckTracker) {
        if (xmlAnswer.contains("<a:ErrorCode>0</a:ErrorCode>")) {
            String tagStart = "<a:oResult>";
            String tagEnd = "</a:oResult>";

            int start = xmlAnswer.indexOf(tagStart);
            // The closing tag is searched from the opening tag's position, so a closing tag that
            // appears earlier in the text is not used.
            int end = xmlAnswer.indexOf(tagEnd, start);
            if (start != -1 && end != -1) {
                start += tagStart.length();
                String result = xmlAnswer.substring(start, end);

                try {
                    JSONObject arrOfResults = new JSONObject(result);
                    result = arrOfResults.getString("Value");

                    JSONObject answer = new JSONObject(result);
                    boolean isDeliverd = "true".equalsIgnoreCase(answer.getString("OdrderDelivered"));
                    String license = answer.getString("LicenseNum");
                    String phone = answer.getString("CustPhone");
                    // A delivered order adopts the server's phone and license as the current login
                    // values, which startTrackerFlow then puts into the plate input before
                    // requesting a code.
                    if (isDeliverd) {
                        this.phone = phone;
                        this.license = license;

                        if (autoCheckTracker) {
                            AlertHelper.getInstance().releaseView();
                        }
                    } else {
                        // The values stored are the ones used for this query, not the server's, so
                        // checkForActiveTrackOrder can repeat the same query on the next view
                        // creation.
                        SharedPrefsUtil.saveString("Tracker_License", this.license);
                        SharedPrefsUtil.saveString("Tracker_Phone", this.phone);

                        // The inner JSON string goes to TrackerFragment unchanged.
                        moveToTrackerWindow(result);
                    }

                    return isDeliverd;

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (autoCheckTracker) {
                        AlertHelper.getInstance().releaseView();
                    }
                }
            }
        }

        // not an OK result
        return null;
    }

    private void startTrackerFlow(boolean autoCheckTracker) {
        // Queries the tracker service with the current phone, license and the tracker_mutag
        // resource. A response that is not a String counts as no result.
        com.evlavo.champion.api.Api.getInstance().checkActiveTracker(phone, getString(R.string.tracker_mutag), license, new Callback() {
            @Override
            public void response(Object responseStr) {
                Boolean isTrackerActive = null;
                if (responseStr instanceof String) {
                    isTrackerActive = parseTrackerAnswer((String) responseStr, autoCheckTracker);
                }

                // Only the automatic path from sendOTP reacts here. A null result shows invalid
                // details; a delivered order fills the plate and requests a code again. An
                // undelivered order has already navigated inside parseTrackerAnswer.
                if (autoCheckTracker) {
                    if (isTrackerActive == null) {
                        AlertHelper.getInstance().showAlertDialog(UiUtil.getStringSafe(R.string.error),
                                UiUtil.getStringSafe(R.string.invalid_detailes), UiUtil.getStringSafe(R.string.ok), null, null, null);
                        return;
                    }

                    if (isTrackerActive) {
                        carPlateInput.setText(license);
                        sendOTP(false, "", "", "");
                        return;
                    }
                }
            }

            @Override
            public void error() {
                AlertHelper.getInstance().showAlertDialog(UiUtil.getStringSafe(R.string.error),
                        UiUtil.getStringSafe(R.string.unexpected_response), UiUtil.getStringSafe(R.string.ok), null, null, null);
            }
        });
    }

    private void sendDeleviryOK() {
        // The request's result is ignored, since both callbacks are empty. It uses the mutag at
        // the current mutagsPosition, which may have been advanced by makeFirstCustomerEntrace.
        com.evlavo.champion.api.Api.getInstance().sendDeliverAgree(phone, FlavorConsts.MUTAGS[mutagsPosition], new Callback() {
            @Override
            public void response(Object response) {

            }

            @Override
            public void error() {

            }
        });
    }

    private void saveCar(String carname, String carModel) {
        // A null URL or one containing NoModel.png is only logged; any other URL starts the image
        // download.
        UUID = Config.getUuid(getContext());
        if (carImgUrl == null) {
            LogUtil.d("no carImgUrl found");
        } else if (carImgUrl.contains("NoModel.png")) {
            LogUtil.d("There is no image for this car");
        } else {
            imageCarIsOk(carImgUrl);
        }

        // Later steps read these stored values back: goToMainScreen, findDriver and
        // importerCheckIfRegistered all use "licensePlate" and "userphone".
        SharedPrefsUtil.saveString("licensePlate", license);
        SharedPrefsUtil.saveString("userphone", phone);

        // A SavedLogin is added only for an empty car name. The calls from confirmOTP and
        // makeFirstCustomerEntrace pass "", while makeImporterLoginRequest passes a model
        // description, which adds an entry only when that description is empty.
        if ("".equals(carname)) {
            ViewModelManager.instance.getmSavedLoginsViewModel().addItems(new SavedLogin(license, phone, carname, carModel, hasSafety));
        }

        // Posted to the UI thread because setValue requires it. An existing driver value is
        // replaced with an empty Driver; a null value is left as it is.
        phoneCodeInput.post(() -> {
            if (ViewModelManager.instance.getDriverViewModel().getDriver().getValue() != null) {
                ViewModelManager.instance.getDriverViewModel().getDriver().setValue(new Driver());
            }
        });
    }

    private void moveToTrackerWindow(String result) {
        Bundle args = new Bundle();
        args.putString(TrackerFragment.JSON_DATA, result);
        // MOVE_TO_MAIN_SCREEN carries whether this fragment was opened with arguments.
        args.putBoolean(TrackerFragment.MOVE_TO_MAIN_SCREEN, hasArguments);
        mFragmentsManager.applyReplacement(new Replacement(TrackerFragment.class).addToBackStack().withArguments(args));
    }

    /**
     * Runs when the code request succeeds: it fetches and confirms the EULA, marks the code as
     * sent, reveals the code section and releases the loader.
     */
    private void continueLoginProcess() {
        LogUtil.d("Response 1 OK");

        getEulaText();

        hasSentSMS = true;
        toggleFinalViews(true);

        LogUtil.i(" release view");
        AlertHelper.getInstance().releaseView();
    }

    private void sendOTP(boolean isDriverUnknown, String driverId, String driverFirstName, String driverLastName) {
        // Every call from this class passes false with empty driver fields, so the driver-unknown
        // parameters never vary here.
        LogUtil.i("sendOTP, create " + isDriverUnknown);

        if (isAddCarFragment) {
            CountlyAnalyticsManager.logActionStarted(WINDOW_NAME, CountlyAnalyticsManager.ACTION_REQUEST_OTP);
        }

        UUID = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The loader may already be held by the tracker path or by checkForActiveTrackOrder, so it
        // is only held again when it is not.
        if (!AlertHelper.getInstance().isHoldingView()) {
            AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait), getActivity());
        }

        mApi.loginRequestPt1(new Callback<ResponseModel.LoginPt1>() {
            @Override
            public void response(ResponseModel.LoginPt1 response) {
                if (response.isOK()) {
                    continueLoginProcess();
                } else {
                    LogUtil.d("Response 1 Fail");
                    if (response.getReturnCode() == null) {
                        AlertHelper.getInstance().showAlertDialog(UiUtil.getStringSafe(R.string.error),
                                UiUtil.getStringSafe(R.string.unexpected_response), UiUtil.getStringSafe(R.string.ok), null, null, null);
                    } else if (response.getReturnCode().contains(UiUtil.getStringSafe(R.string.wrong_app))) {
                        AlertHelper.getInstance().showAlertDialog(UiUtil.getStringSafe(R.string.error),
                                UiUtil.getStringSafe(R.string.wrong_app), UiUtil.getStringSafe(R.string.ok), null, null, null);
                    } else if ("Driver not found".equals(response.getReturnCode())) {
                        LogUtil.i(" release view");
                        AlertHelper.getInstance().releaseView();
                        new RegularDialog.Builder(getContext(), true)
                                .setMessage(UiUtil.getStringSafe(R.string.user_authentication_failed_body))
                                .setPositiveButton(UiUtil.getStringSafe(R.string.cancel_user_authentication_failed), (dialog, which) -> dialog.dismiss())
                                .setNeutralButton(UiUtil.getStringSafe(R.string.fill_form_ownership), (dialog, which) -> {
                                    Bundle argsBundle = new Bundle();
                                    argsBundle.putString("bundle_plate", carPlateInput.getText());
                                    mFragmentsManager.applyReplacement(new Replacement(TransferOwnershipFragment.class).addToBackStack().withArguments(argsBundle));
                                    restartViews();
                                })
                                .setNegativeButton(UiUtil.getStringSafe(R.string.dial_service_center), (dialog, which) -> {
                                    IntentUtil.callMoked(getContext());
                                })
                                .show();
                    } else if ("Didn't find PlatformId".equals(response.getReturnCode())) {
                        // A plate with a leading zero and at least five characters is cut to its
                        // last five before the tracker check. For example, 0123456 becomes 23456;
                        // 12345678 and 0123 stay as they are.
                        if (license.startsWith("0") && license.length() >= 5) {
                            int licLen = license.length();
                            license = license.substring(licLen - 5, licLen);
                        }

                        startTrackerFlow(true);
                    } else {
                        AlertHelper.getInstance().showAlertDialog(UiUtil.getStringSafe(R.string.error),
                                UiUtil.getStringSafe(R.string.invalid_detailes), UiUtil.getStringSafe(R.string.ok), null, null, null);
                    }
                }
            }

            @Override
            public void error() {
                LogUtil.i(" release view");
                AlertHelper.getInstance().releaseView();
                AlertHelper.getInstance().showAlertDialog(UiUtil.getStringSafe(R.string.error),
                        UiUtil.getStringSafe(R.string.comunication_error), UiUtil.getStringSafe(R.string.ok), null, null, null);
            }
        }, getContext(), license, phone, UUID, isDriverUnknown, driverId, driverFirstName, driverLastName);
        // Runs right after the request is dispatched, not after its response.
        phoneCodeInput.requestFocus();
    }


    @Override
    public int loadLayout() {
        return R.layout.fragment_register;
    }

    @Override
    protected boolean showBottomBar() {
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Adds 25 when ticked and removes 25 when unticked. With the plate, phone and code inputs
        // this makes the four parts of the progress.
        if (isChecked) {
            mButtonWithProgress.addProgress(25);
        } else {
            mButtonWithProgress.addProgress(-25);
        }
    }


    public void getEulaText() {
        // A one-element array, so the anonymous callback can write the version it receives.
        final String[] apiLastEulaVersion = {"1"};

        com.evlavo.champion.api.Api.getInstance().getEula(new Callback() {
            @Override
            public void response(Object responseText) {
                if (responseText == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    // Parse errors keep the previous mEULAtextStr, and that text is still saved as
                    // eula_text below.
                    EULAResponse response = gson.fromJson((String) responseText, EULAResponse.class);
                    mEULAtextStr = response.text;
                    apiLastEulaVersion[0] = response.version;
                    SharedPrefsUtil.saveString("last_eula_version", apiLastEulaVersion[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PreferenceHelper.savePreferenceObject("eula_text", mEULAtextStr);
            }

            @Override
            public void error() {
                // Shows the dialog with the current text on a failed fetch, except when the
                // fragment is already detached.
                if (getContext() == null) {
                    return;
                }
                EULAdialog eulAdialog =
                        new EULAdialog(getContext(), R.layout.dialog_layout_eula);
                eulAdialog.mEULAtext = mEULAtextStr;
                eulAdialog.show();
            }
        });

        // The confirmation is sent right after getEula is dispatched, using the array's value at
        // that moment. The value is the initial "1" unless the getEula callback has already run.
        // It sends phone, license and the inherited mUUID, and only logs the outcome.
        if (apiLastEulaVersion[0] != null) {
            com.evlavo.champion.api.Api.getInstance().confirmEULA(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.w("confirmEulaResponse failed");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtil.i("confirmEulaResponse " + response.toString());
                }
            }, apiLastEulaVersion[0], phone, license, mUUID);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the back override installed in onStart, so other screens get normal back
        // handling.
        mFragmentsManager.overrideNextBackButtonClick(null);
    }

    @Override
    public void onStart() {
        // While this screen is visible, the next back press finishes the activity instead of
        // popping the fragment.
        mFragmentsManager.overrideNextBackButtonClick(new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
            }
        });
        // Returning from AskEmailFragment clears the form once.
        if (waitForMail) {
            restartViews();
            waitForMail = false;
        }
        super.onStart();
    }

    private void makeFirstCustomerEntrace(final boolean isDriverUnknown) {
        LogUtil.i("makeFirstCustomerEntrace, driverUnknown " + isDriverUnknown);
        // Sends license, phone, UUID and the current mutag. In add-car mode a success saves the
        // car. In registration mode a non-empty customer number is linked to the push-SDK
        // identity.
        mApi.callFirstCustomerEntrace(new Callback<ResponseModel.FirstCustomerEntrace>() {
            @Override
            public void response(ResponseModel.FirstCustomerEntrace response) {
                if (response.isOK()) {

                    if (isAddCarFragment) {
                        saveCar("", "");
                    } else {
                        String custNum = response.getResponseData().getCustNum();
                        if (custNum != null && !"".equals(custNum)) {
                            ibmEstablishIdentity(custNum);
                        }
                    }

                    // In registration mode with no email, only the importer login follows.
                    // Otherwise the book id is stored per license, the driver fetcher starts, and
                    // the email is stored under the saved phone.
                    if (!isAddCarFragment && (response.getResponseData().getMail() == null || response.getResponseData().getMail().isEmpty())) {
                        if (isAddCarFragment) {
                            saveCar("", "");
                        }
                        makeImporterLoginRequest();
                    } else {
                        LogUtil.i(" release view");

                        SharedPrefsUtil.saveString("currentbookid_" + license, response.getResponseData().getCarBookId(license));
                        makeImporterLoginRequest();
                        IntentHelper.startFetcherGetDriver(getContext());
                        PreferenceHelper.savePreferenceObject(SharedPrefsUtil.getSavedString("userphone"), "email_preference", response.getResponseData().getMail());
                    }
                } else {
                    // A wrong-app reply retries with the next mutag. With three MUTAGS, for
                    // example, positions 0, 1 and 2 are tried before the wrong-app dialog and form
                    // reset.
                    if (UiUtil.getStringSafe(R.string.wrong_app).equals(response.getReturnCode())) {
                        if (FlavorConsts.MUTAGS.length > mutagsPosition + 1) {
                            mutagsPosition++;
                            makeFirstCustomerEntrace(isDriverUnknown);
                            return;
                        } else {
                            LogUtil.w("Incorrect app!!!");
                            AlertHelper.getInstance().releaseView();
                            AlertHelper.getInstance().showAlertDialog(null, UiUtil.getStringSafe(R.string.wrong_app), "OK", null, null, null);
                            restartViews();
                            return;
                        }
                    }
                    // Otherwise the same request is repeated when retryNeeded says so; any other
                    // failure still moves on to the importer login.
                    if (response.retryNeeded()) {
                        makeFirstCustomerEntrace(isDriverUnknown);
                    } else {
                        makeImporterLoginRequest();
                    }
                }
            }

            @Override
            public void error() {
                AlertHelper.getInstance().releaseView();
                AlertHelper.getInstance().showAlertDialog(UiUtil.getStringSafe(R.string.error), UiUtil.getStringSafe(R.string.comunication_error), UiUtil.getStringSafe(R.string.ok), null, null, null);
                restartViews();
            }
        }, license, phone, UUID, FlavorConsts.MUTAGS[mutagsPosition]);
    }

    private void makeNewEmailWrapper(String firstName, String lastName, String currEmail, String idcard) {
        // Uses the same keys hasArguments reads for the isFromMailFrag case, so this data can come
        // back on return. Sets waitForMail so onStart clears the form then.
        Bundle params = new Bundle();
        params.putBoolean(IS_ADD_CAR_FRAGMENT, isAddCarFragment);
        params.putString("firstName", firstName);
        params.putString("lastName", lastName);
        params.putString("idcard", idcard);
        params.putString("email", currEmail);
        params.putBoolean("hasSafety", hasSafety);
        LogUtil.i(" release view");
        AlertHelper.getInstance().releaseView();
        waitForMail = true;
        mFragmentsManager.applyReplacement(new Replacement(AskEmailFragment.class).addToBackStack().withAnimation().withArguments(params));
    }

    private void onEmailReceived(String firstName, String lastName, String email, String idcard) {
        LogUtil.i("onEmailFragEvent " + email + " phone " + phone);
        AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait), getActivity());

        // A fragment opened from the email screen may not have phone set, so the saved "userphone"
        // is used instead.
        if (phone == null) {
            phone = SharedPrefsUtil.getSavedString("userphone");
        }

        PreferenceHelper.savePreferenceObject(phone, "email_preference", email);
        makeNewCustomerEntraceRequest(firstName, lastName, email, idcard);
    }


    private void makeNewCustomerEntraceRequest(String firstName, String lastName, String email, String idcard) {
        LogUtil.i(" makeNewCustomerEntraceRequest");

        // Restores phone, license and UUID from storage when they are unset, as in a fragment
        // opened with the email-screen arguments.
        if (phone == null) {
            phone = SharedPrefsUtil.getSavedString("userphone");
        }
        if (license == null) {
            license = SharedPrefsUtil.getSavedString("licensePlate");
        }
        if (UUID == null) {
            UUID = Config.getUuid(getContext());
        }


        AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait), getActivity());

        // Success and failure both lead to the main screen and start the driver fetch, so a failed
        // request does not stop the login.
        mApi.sendNewCustomerEntrace(new Callback<ResponseModel.newCustomerEntraceResponse>() {
            @Override
            public void response(ResponseModel.newCustomerEntraceResponse response) {
                goToMainScreen();
                IntentHelper.startFetcherGetDriver(getContext());
            }

            @Override
            public void error() {
                goToMainScreen();
                IntentHelper.startFetcherGetDriver(getContext());
            }
        }, phone, license, UUID, "1", firstName, lastName, email, idcard);

    }

    private void makeImporterLoginRequest() {
        // Fetches vehicle and driver details for the current license with mUUID. Failure or a
        // non-OK reply shows a bad-login dialog and resets the form.
        com.evlavo.champion.api.Api.getInstance().getDriverDetails(new Callback<ResponseModel.getDriverDetailsResponse>() {
            @Override
            public void response(final ResponseModel.getDriverDetailsResponse responseModel) {
                if (responseModel.isOK()) {
                    LogUtil.d("Response makeImporterLoginRequest OK");
                    Units units = responseModel.importerUserVehicleInfo.car.getUnits();
                    // Safety is computed first with the MainActivity.isMainDriver value left from
                    // before, then computed again below once the registration check has updated
                    // it.
                    responseModel.importerUserVehicleInfo.car.isSafety = CarChangeHelper.testForSafety(units == null ? null : units.unitArrayList) && MainActivity.isMainDriver;
                    responseModel.importerUserVehicleInfo.car.isElectric = CarChangeHelper.testIfElectric(units == null ? null : units.unitArrayList, responseModel.importerUserVehicleInfo.car.LiscencePlate);
                    RegisterFragment.this.hasSafety = responseModel.importerUserVehicleInfo.car.isSafety;
                    RegisterFragment.this.isElectric = responseModel.importerUserVehicleInfo.car.isElectric;
                    saveCar(responseModel.importerUserVehicleInfo.car.getModelDescription(), responseModel.importerUserVehicleInfo.car.getFullModelName());
                    // Concatenating with "" turns a null into the text "null", so only a truly
                    // empty email counts as empty in the alert observer below.
                    final String firstName = responseModel.importerUserVehicleInfo.UserFirstName + "";
                    final String lastName = responseModel.importerUserVehicleInfo.UserLastName + "";
                    final String email = responseModel.importerUserVehicleInfo.UserEmail + "";
                    // When no listed driver has the saved phone, the loader is released and the
                    // flow stops on this screen with no message.
                    ImporterDriver importerDriver = findDriver(responseModel.importerUserVehicleInfo.Drivers.getImporterdriver());
                    if (importerDriver == null) {
                        AlertHelper.getInstance().releaseView();
                        return;
                    }
                    final String platformId = responseModel.importerUserVehicleInfo.car.PlatformId;
                    final String plate = responseModel.importerUserVehicleInfo.car.LiscencePlate;
                    final String idcard = importerDriver.mGovId;

                    LogUtil.i("importerCheckIfRegistered " + firstName + " " + lastName + " " + email + " " + idcard);
                    com.evlavo.champion.api.Api.getInstance()
                            .importerCheckIfRegistered(SharedPrefsUtil.getSavedString("userphone"),
                                    SharedPrefsUtil.getSavedString("licensePlate"),
                                    new Callback<ResponseModel.ImporterCheckIfRegistered>() {
                                        @Override
                                        public void response(ResponseModel.ImporterCheckIfRegistered response) {
                                            if (response.isOK()) {
                                                LogUtil.d("Response importerCheckIfRegistered OK");
                                                MainActivity.isMainDriver = response.getUserRegistryStatus();
                                                responseModel.importerUserVehicleInfo.car.isSafety = CarChangeHelper.testForSafety(units == null ? null : units.unitArrayList) && MainActivity.isMainDriver;
                                                RegisterFragment.this.hasSafety = responseModel.importerUserVehicleInfo.car.isSafety;

                                                // The alert-data result is observed for the view's
                                                // lifetime. A pass goes to the email screen when the
                                                // email is empty, and to the main screen otherwise;
                                                // a fail shows invalid details.
                                                AlertApiHolder.getInstance().getAlertData(platformId, phone, plate).observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                                                    @Override
                                                    public void onChanged(Boolean passed) {
                                                        if (passed) {
                                                            if (email.isEmpty()) {
                                                                makeNewEmailWrapper(firstName, lastName, email, idcard);
                                                            } else {
                                                                IntentHelper.startFetcherGetDriver(getContext());
                                                                goToMainScreen();
                                                            }
                                                        } else {
                                                            showBadLoginAttempt(R.string.invalid_detailes);
                                                        }
                                                    }
                                                });
                                            } else {
                                                // When the registration check fails or errors, the
                                                // user is treated as not the main driver but still
                                                // enters the main screen.
                                                LogUtil.w("Response importerCheckIfRegistered error");
                                                LogUtil.i(" release view");
                                                MainActivity.isMainDriver = false;
                                                goToMainScreen();
                                                IntentHelper.startFetcherGetDriver(getContext());
                                            }
                                        }

                                        @Override
                                        public void error() {
                                            LogUtil.w("Response importerCheckIfRegistered failed");
                                            LogUtil.i(" release view");
                                            MainActivity.isMainDriver = false;
                                            goToMainScreen();
                                            IntentHelper.startFetcherGetDriver(getContext());
                                        }
                                    });
                } else {
                    showBadLoginAttempt(R.string.invalid_detailes);
                }
            }

            @Override
            public void error() {
                showBadLoginAttempt(R.string.network_error);
            }
        }, license, mUUID, "1");
    }

    /**
     * Releases the loader, shows the message and resets the whole form, including hasSentSMS, so
     * the user starts again from the plate.
     */
    private void showBadLoginAttempt(int errorMessageId) {
        LogUtil.i(" release view");
        AlertHelper.getInstance().releaseView();
        AlertHelper.getInstance().showAlertDialog(null, UiUtil.getStringSafe(errorMessageId), "OK", null, null, null);
        restartViews();
    }

    private void goToMainScreen() {
        // Re-reads the stored plate and phone rather than the fields, and also copies the phone
        // into PreferenceHelper before marking the user as logged in.
        String phone = SharedPrefsUtil.getSavedString("userphone");
        String license = SharedPrefsUtil.getSavedString("licensePlate");
        SharedPrefsUtil.saveString("licensePlate", license);
        PreferenceHelper.savePreferenceObject("userphone", phone);
        SharedPrefsUtil.saveBoolean("isLoggedIn", true);

        IntentHelper.startFetcherGetSerAndSalesCenters();

        // Clearing the back stack leaves none of the registration screens reachable with back.
        mFragmentsManager.clearBackStack();

        MutableLiveData<Boolean> isDataReadyLiveData = ViewModelManager.instance.getIsDataReadyViewModel().isDataReady();
        // Waits for the first data-ready value and removes its own observer at once, so the
        // navigation runs a single time.
        isDataReadyLiveData.observe(getViewLifecycleOwner(), aBoolean -> {
            isDataReadyLiveData.removeObservers(getViewLifecycleOwner());

            MainActivity mainActivity = (MainActivity) requireActivity();
            mainActivity.hasSafety = hasSafety;

            // Because && binds tighter than ||, useOldUi alone forces MainFragment. Otherwise
            // MainFragment is chosen only when the car is neither safety nor electric and the
            // build is not debug. For example, an electric car without safety opens
            // MainFragmentSafety.
            if (!hasSafety && !isElectric && !App.IS_DEBUG || SharedPrefsUtil.getSavedBoolean("useOldUi")) {
                mFragmentsManager.applyReplacement(new Replacement(MainFragment.class)
                        .withAnimation());
            } else {
                mFragmentsManager
                        .applyReplacement(new Replacement(MainFragmentSafety.class)
                                .withAnimation());
            }
        });
    }

    private void restartViews() {
        LogUtil.i("restartViews");
        // Any exception while resetting is only printed, and the remaining reset steps are
        // skipped.
        try {
            phoneCodeInput.setText("");
            carPlateInput.setText("");
            phoneNumberInput.setText("");
            cbAgree.setChecked(false);
            toggleFinalViews(false);
            hasSentSMS = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void imageCarIsOk(String carImageUrl) {
        LogUtil.i("carImageUrl " + carImageUrl);
        // Asks MediaDownloaderService to fetch the car image, and stores the URL under
        // "car_pic_url" followed directly by the plate.
        Intent intent = new Intent(App.instance, MediaDownloaderService.class);
        intent.setAction("download_my_car_image");
        intent.putExtra("my_car_image_url", carImageUrl);
        intent.putExtra("car_plate", license);
        SharedPrefsUtil.saveString("car_pic_url" + license, carImageUrl);
        App.instance.startService(intent);
    }

    private ImporterDriver findDriver(List<ImporterDriver> importerDrivers) {
        // Returns the first driver whose phone exactly equals the saved "userphone", or null when
        // none does or the list is empty.
        for (ImporterDriver importerDriver : importerDrivers) {
            if (importerDriver.getPhone().equals(SharedPrefsUtil.getSavedString("userphone"))) {
                return importerDriver;
            }
        }

        return null;
    }

    private void ibmEstablishIdentity(String custNum) {
        // Reads the push SDK's user and channel IDs, refreshes a token, and then links them to the
        // customer number. Every outcome is only logged.
        RegistrationDetails details = MceSdk.getRegistrationClient().getRegistrationDetails(App.instance);
        String userId = details.getUserId();
        String channelId = details.getChannelId();

        com.evlavo.champion.api.Api.getInstance().ibmRefreshToken(new Callback<ResponseModel.IbmTokenResponse>() {
            @Override
            public void response(ResponseModel.IbmTokenResponse responseModel) {
                if (responseModel.isOK()) {
                    String ibmToken = responseModel.access_token;
                    LogUtil.i("ibmrefreshToken received");
                    com.evlavo.champion.api.Api.getInstance().ibmEstablishIdentity(new Callback() {
                        @Override
                        public void response(Object responseStr) {
                            LogUtil.e("ibmEstablishIdentity response " + (String) responseStr);

                        }

                        @Override
                        public void error() {
                            LogUtil.e("ibmEstablishIdentity error");
                        }
                    }, userId, custNum, ibmToken, channelId);

                } else {
                    LogUtil.e("ibmRefreshToken error");
                }
            }

            @Override
            public void error() {
                LogUtil.e("ibmRefreshToken Fail!");
            }
        });
    }
}
