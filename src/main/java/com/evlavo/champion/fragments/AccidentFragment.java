/*
 * Lets a driver document an accident. The screen has three collapsible sections (injury calls, tow
 * and pictures) and five picture categories, each backed by its own adapter that one shared photo
 * capture helper feeds. afterViewsFound must run after findViews, because it attaches adapters and
 * listeners to the views found there. Every click is routed through onClick, which picks a handler
 * by view id. Sending collects the paths from all five adapters and checks the pictures and the
 * email field. It then builds the attachments and message on a background thread and calls the
 * API. The mailSent flag and the picture count decide whether going back leaves at once or asks
 * for confirmation first.
 */
package com.evlavo.champion.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evlavo.champion.R;
import com.evlavo.champion.adapters.AccidentPicsAdapter;
import com.evlavo.champion.api.Api;
import com.evlavo.champion.api.Callback;
import com.evlavo.champion.api.ResponseModel;
import com.evlavo.champion.customs.AccidentFragmentItem;
import com.evlavo.champion.customs.ButtonWithProgress;
import com.evlavo.champion.customs.InputCustomView;
import com.evlavo.champion.data.AccidentPicItem;
import com.evlavo.champion.data.Car;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.EmailSenderWithAttachment;
import com.evlavo.champion.helpers.PhotoCaptureHelper;
import com.evlavo.champion.helpers.TextInputHelper;
import com.evlavo.champion.managers.CountlyAnalyticsManager;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.DateHelper;
import com.evlavo.champion.utils.IntentUtil;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import net.cachapa.expandablelayout.ExpandableLayout;

public class AccidentFragment extends ParentFragment implements View.OnClickListener {
    /**
     * Used as the window name for every analytics call here: the three section action logs and the
     * close log in onStop.
     */
    public static String WINDOW_NAME = "תיעוד תאונה";
    private ScrollView mScrollView;
    private View mCallPoliceView;
    private View mCallMadaView;
    private View mCallServiceCenterView;
    private ImageView iconPics;
    private ImageView iconInjury;
    private ImageView iconTow;
    private ImageView arrowInjury;
    private ImageView arrowTow;
    private ImageView arrowPics;
    private TextView tvInjury;
    private TextView tvTow;
    private TextView tvPics;
    private InputCustomView phoneNumber;
    private InputCustomView mEmailInput;
    private ButtonWithProgress btnSend;
    private ExpandableLayout layoutInjury;
    private ExpandableLayout layoutTow;
    private ExpandableLayout layoutPics;
    private View mInjuryBackground;
    private View mTowBackground;
    private View mPicsBackground;
    private AccidentFragmentItem licensePic;
    private AccidentFragmentItem insurancePic;
    private AccidentFragmentItem otherDmgPic;
    private AccidentFragmentItem yourDmgPic;
    private AccidentFragmentItem otherPic;
    /**
     * Shared by all five adapters and all five take-picture buttons; onActivityResult forwards
     * results to it.
     */
    private PhotoCaptureHelper mPhotoCaptureHelper;
    private AccidentPicsAdapter licensePicAdapter;
    private AccidentPicsAdapter insurancePicAdapter;
    private AccidentPicsAdapter otherDmgPicAdapter;
    private AccidentPicsAdapter yourDmgPicAdapter;
    private AccidentPicsAdapter otherPicAdapter;
    /**
     * Set true after a successful send, or by onBackPressed when no picture exists; once true,
     * going back pops the fragment without asking.
     */
    private boolean mailSent = false;

    /**
     * This screen reads no arguments.
     */
    @Override
    public void hasArguments(Bundle bundle) {

    }

    @Override
    public int loadLayout() {
        return R.layout.fragment_accident;
    }

    @Override
    public void findViews(View v) {
        layoutInjury = v.findViewById(R.id.expandable_layout_injury);
        layoutTow = v.findViewById(R.id.expandable_layout_tow);
        layoutPics = v.findViewById(R.id.expandable_layout_pics);
        arrowInjury = (ImageView) v.findViewById(R.id.frgamentAccidentInjuryArrowImageView);
        arrowTow = (ImageView) v.findViewById(R.id.frgamentAccidentTowArrowImageView);
        arrowPics = (ImageView) v.findViewById(R.id.frgamentAccidentPicsArrowImageView);
        tvInjury = (TextView) v.findViewById(R.id.fragmentAccidentInjuryTextView);
        tvTow = (TextView) v.findViewById(R.id.fragmentAccidentTowTextView);
        tvPics = (TextView) v.findViewById(R.id.fragmentAccidentPicsTextView);
        licensePic = v.findViewById(R.id.fragmentAccidentTakeDriverLicensePic);
        insurancePic = v.findViewById(R.id.fragmentAccidentTakeInsurancePic);
        yourDmgPic = v.findViewById(R.id.fragmentAccidentTakeYourDamagePic);
        otherDmgPic = v.findViewById(R.id.fragmentAccidentTakeOtherDamagePic);
        otherPic = v.findViewById(R.id.fragmentAccidentTakeAdditionalPic);
        mCallPoliceView = v.findViewById(R.id.frgamentAccidentInjuryPoliceBtn);
        mCallMadaView = v.findViewById(R.id.frgamentAccidentInjuryMadaBtn);
        mCallServiceCenterView = v.findViewById(R.id.frgamentAccidentInjuryMokedBtn);
        iconInjury = (ImageView) v.findViewById(R.id.frgamentAccidentInjuryAmbulanceImageView);
        // These icons are found by the generic ids imageView152 and imageView15, and onClick
        // matches on those same ids.
        iconPics = (ImageView) v.findViewById(R.id.imageView152);
        iconTow = (ImageView) v.findViewById(R.id.imageView15);
        btnSend = v.findViewById(R.id.fragmentAccidentProgress_button);
        phoneNumber = v.findViewById(R.id.input_phone_number);
        mInjuryBackground = v.findViewById(R.id.frame_layout_injury);
        mTowBackground = v.findViewById(R.id.frame_layout_tow);
        mPicsBackground = v.findViewById(R.id.frame_layout_pics);
        mEmailInput = v.findViewById(R.id.email_input);
        mScrollView = v.findViewById(R.id.scroll_view);

    }

    @Override
    public void afterViewsFound(Bundle bundle) {
        setMainBackGround(R.color.black);
        setActionBarTitle("תאונה");
        toggleHamburgerMenu(false);

        // Must be created before the adapters, since each adapter and each capture listener is
        // given this one instance; it also uses the parent's mPermissionsHelper.
        mPhotoCaptureHelper = new PhotoCaptureHelper(this, mPermissionsHelper);
        licensePicAdapter = new AccidentPicsAdapter(mPhotoCaptureHelper, getContext());
        insurancePicAdapter = new AccidentPicsAdapter(mPhotoCaptureHelper, getContext());
        yourDmgPicAdapter = new AccidentPicsAdapter(mPhotoCaptureHelper, getContext());
        otherDmgPicAdapter = new AccidentPicsAdapter(mPhotoCaptureHelper, getContext());
        otherPicAdapter = new AccidentPicsAdapter(mPhotoCaptureHelper, getContext());
        setAdapterAndOnTakePicListener(licensePic, licensePicAdapter);
        setAdapterAndOnTakePicListener(insurancePic, insurancePicAdapter);
        setAdapterAndOnTakePicListener(yourDmgPic, yourDmgPicAdapter);
        setAdapterAndOnTakePicListener(otherDmgPic, otherDmgPicAdapter);
        setAdapterAndOnTakePicListener(otherPic, otherPicAdapter);

        // Validator for the email field; sendAccidentEmail checks isTextApproved before sending.
        mEmailInput.setTextCondition(new InputCustomView.TextChanged() {
            private Matcher matcher;

            @Override
            public boolean isConditionFulfilled(String text) {
                // Lowercased before matching; matches() succeeds only when the whole text is one
                // address.
                matcher = Patterns.EMAIL_ADDRESS.matcher(text.toLowerCase());
                return matcher.matches();
            }
        });
        // Prefills the field with the stored user email, so the driver usually only confirms it.
        mEmailInput.setText(TextInputHelper.getUserEmail());

        // All sixteen views below route to this fragment's onClick, which tells them apart by id.
        tvInjury.setOnClickListener(this);
        arrowInjury.setOnClickListener(this);
        tvTow.setOnClickListener(this);
        arrowTow.setOnClickListener(this);
        tvPics.setOnClickListener(this);
        arrowPics.setOnClickListener(this);
        mCallPoliceView.setOnClickListener(this);
        mCallMadaView.setOnClickListener(this);
        mCallServiceCenterView.setOnClickListener(this);
        iconPics.setOnClickListener(this);
        iconInjury.setOnClickListener(this);
        iconTow.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        mInjuryBackground.setOnClickListener(this);
        mTowBackground.setOnClickListener(this);
        mPicsBackground.setOnClickListener(this);
    }

    /**
     * Binds the adapter and the item's RecyclerView both ways: the adapter keeps the view and the
     * view shows the adapter. The take-picture button starts a capture named by the current time
     * in whole seconds, e.g. 1700000000123 ms gives "1700000000". The first callback argument
     * becomes a new AccidentPicItem appended to this category's adapter; the second is ignored.
     */
    private void setAdapterAndOnTakePicListener(AccidentFragmentItem view, AccidentPicsAdapter adapter) {
        adapter.setRecyclerView(view.getRecyclerView());
        (view.getRecyclerView()).setAdapter(adapter);
        view.setTakePicClickListener(v ->
                mPhotoCaptureHelper.capture(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())), (s, b) ->
                        adapter.add(new AccidentPicItem(s))));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the helper finish a pending capture and run the callback registered in
        // setAdapterAndOnTakePicListener.
        mPhotoCaptureHelper.handleResults(requestCode, resultCode);
    }

    @Override
    public void onClick(View v) {
        // Each case builds a listener that is then invoked at once with the clicked view; an id
        // not listed leaves impl null, so the click does nothing.
        View.OnClickListener impl = null;
        int id = v.getId();
        switch (id) {
            case R.id.frgamentAccidentInjuryPoliceBtn:
                // The police and Mada buttons dial fixed numbers through IntentUtil.
                impl = v1 -> IntentUtil.callNumber(getContext(), "100");
                break;
            case R.id.frgamentAccidentInjuryMadaBtn:
                impl = (v1) -> IntentUtil.callNumber(getContext(), "101");
                break;
            case R.id.fragmentAccidentTowTextView:
            case R.id.frgamentAccidentTowArrowImageView:
            // The text, arrow, background frame and icon all toggle the same tow section.
            case R.id.frame_layout_tow:
            case R.id.imageView15:
                impl = (v12) -> {
                    setExpandableLayoutOnClick(arrowTow, layoutTow);
                    CountlyAnalyticsManager.logActionStarted(WINDOW_NAME, CountlyAnalyticsManager.ACTION_TOW);
                };
                break;
            case R.id.fragmentAccidentPicsTextView:
            case R.id.frgamentAccidentPicsArrowImageView:
            case R.id.imageView152:
            case R.id.frame_layout_pics:
                impl = (v13) -> {
                    // setSpinnerPhoneNum throws when the driver's phone is null; catching it lets
                    // the section still toggle and the action still be logged.
                    try {
                        // Runs on every click of the pictures section, on collapse as well as
                        // expand, refilling the phone field from the driver's data.
                        setSpinnerPhoneNum();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    setExpandableLayoutOnClick(arrowPics, layoutPics);
                    CountlyAnalyticsManager.logActionStarted(WINDOW_NAME, CountlyAnalyticsManager.ACTION_PICS);
                };
                break;
            case R.id.fragmentAccidentInjuryTextView:
            case R.id.frame_layout_injury:
            case R.id.frgamentAccidentInjuryArrowImageView:
            case R.id.frgamentAccidentInjuryAmbulanceImageView:
                impl = (v14) -> {
                    setExpandableLayoutOnClick(arrowInjury, layoutInjury);
                    CountlyAnalyticsManager.logActionStarted(WINDOW_NAME, CountlyAnalyticsManager.ACTION_INJURY);
                };
                break;
            case R.id.frgamentAccidentInjuryMokedBtn:
                impl = view -> IntentUtil.callMoked(getContext());
                break;
            case R.id.fragmentAccidentProgress_button:
                impl = view -> sendAccidentEmail();
                break;
        }
        if (impl != null)
            impl.onClick(v);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Logged each time the fragment stops, not only when the user leaves the screen.
        CountlyAnalyticsManager.logWindowClose(WINDOW_NAME);
    }

    /**
     * Gathers all pictures, validates, then sends on a background thread; results and errors are
     * shown as alert dialogs.
     */
    private void sendAccidentEmail() {
        // The sending message is shown before validation, so it also appears when a check below
        // fails.
        if (getActivity() != null)
            AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.sending_email), getActivity());
        ArrayList<AccidentPicItem> itemsList;
        itemsList = new ArrayList<>();
        itemsList.addAll(licensePicAdapter.getItems());
        itemsList.addAll(insurancePicAdapter.getItems());
        itemsList.addAll(yourDmgPicAdapter.getItems());
        itemsList.addAll(otherDmgPicAdapter.getItems());
        itemsList.addAll(otherPicAdapter.getItems());

        // Checks run in order: at least one picture, then a non-empty email, then a valid email;
        // sending starts only when all three pass.
        if (itemsList.size() == 0) {
            AlertHelper.getInstance().showAlertDialog(UiUtil.getStringSafe(R.string.error), UiUtil.getStringSafe(R.string.no_pictures_added_error), UiUtil.getStringSafe(R.string.ok), null, null, null);
        } else if (TextUtils.isEmpty(mEmailInput.getText())) {
            AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.please_fill_email_for_sending), null);
        } else if (!mEmailInput.isTextApproved()) {
            AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.incorrect_email_address), null);
        } else {
            // Paths keep category order: license, insurance, own damage, other damage, additional.
            final String[] imagesArray = new String[itemsList.size()];
            for (int i = 0; i < itemsList.size(); i++) {
                imagesArray[i] = itemsList.get(i).getPath();

                LogUtil.i("path: " + itemsList.get(i).getPath());
            }

            new Thread(() -> {
                // Two-slot out array filled by the helper: slot 0 is read as the attachment names
                // and slot 1 as the attachment data, both as single strings. Encoding runs on this
                // background thread, off the main thread.
                String[] attachmentsStrings = new String[2];
                new EmailSenderWithAttachment(getContext()).getEvlavoEmailAttachmentsInStringBase64(attachmentsStrings, imagesArray);

                // Takes whatever driver the view model holds at this moment; it is not waited for.
                Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
                // With no loaded driver, or no current car below, the thread ends, nothing is
                // sent and the failure message is shown.
                if (driver == null) {
                    showSendFailedMessage();
                    return;
                }

                Car car = driver.getCurrentCar();
                if (car == null) {
                    showSendFailedMessage();
                    return;
                }

                String liscencePlate = car.LiscencePlate;
                // The recipient is whatever the email field holds when the thread reaches this
                // line.
                String to = mEmailInput.getText();
                String subject = "תיעוד תאונה לרכב " + liscencePlate;
                // Fills the accidentFormat string in order with a fixed literal, the driver's full
                // name, the car model, the plate, today's date as dd/MM/yyyy, the time as HH:mm
                // and the phone field's text.
                String body = String.format(UiUtil.getStringSafe(R.string.accidentFormat), "סיאט", driver.getFirstName() + " " + driver.getSurName(), car.getModelDescription(), liscencePlate, DateHelper.getDate(System.currentTimeMillis(), "dd/MM/yyyy"), DateHelper.getDate(System.currentTimeMillis(), "HH:mm"), phoneNumber.getText());
                String attachmentNames = attachmentsStrings[0];
                String attachmentStrings = attachmentsStrings[1];
                LogUtil.e(subject);
                LogUtil.e(body);
                LogUtil.e("attachmentNames: " + attachmentNames);
                LogUtil.e("attachmentStrings: " + attachmentStrings);

                // Sends to the address typed by the user, with a fixed sender address; the outcome
                // arrives either through response or through error.
                Api.getInstance().sendEmailWithAttachments(to, "accidents@fleet-service.example", subject, body, attachmentStrings, attachmentNames, new Callback<ResponseModel.SendEmailResponse>() {
                    @Override
                    public void response(ResponseModel.SendEmailResponse sendEmailResponse) {
                        // On success mailSent is set, so a later back press leaves without asking.
                        // Dismissing the success dialog runs the activity's back handling.
                        if (sendEmailResponse.isOK()) {
                            mailSent = true;
                            AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.email_sending_succeed), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {
                                    getActivity().onBackPressed();
                                }
                            });
                        } else {
                            Log.e("sendEmailWithAttachmen", "error");
                            AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.email_sending_failed), null);
                        }
                    }

                    @Override
                    public void error() {
                        Log.e("sendEmailWithAttachmen", "error");
                        AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.email_sending_failed), null);
                    }
                });
            }).start();
        }
    }

    /**
     * Toggles the section: it expands and turns the arrow to 180 degrees when collapsed, otherwise
     * it collapses and turns the arrow back to 0, both animated.
     */
    private void setExpandableLayoutOnClick(View arrow, ExpandableLayout layout) {
        if (!layout.isExpanded()) {
            layout.expand();
            arrow.animate().rotation(180);
        } else {
            layout.collapse();
            arrow.animate().rotation(0);
        }
    }

    private void showSendFailedMessage() {
        // Called from the sending thread, so the dialog is posted through a view to run on the UI
        // thread.
        mScrollView.post(() -> AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.email_sending_failed), null));
    }

    /**
     * Splits the driver's phone between the prefix spinner and the text field; with no loaded
     * driver nothing changes.
     */
    private void setSpinnerPhoneNum() {
        Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
        if (driver == null) return;

        String phone = driver.getPhone();
        // A 10-digit number is split into a 3-digit prefix for the spinner and the rest
        String phoneStart = "";
        // For example "0123456789" gives prefix "012" and text "3456789"; any other length keeps
        // an empty prefix and the whole number as text.
        if (phone.length() == 10) {
            phoneStart = phone.substring(0, 3);
            phone = phone.substring(3);
        }

        final String finalPhoneStart = phoneStart;
        // The spinner selection is posted, so it runs later on the UI thread, while the text is
        // set right away.
        phoneNumber.post(() -> phoneNumber.setSpinnerSelectionByString(finalPhoneStart));
        phoneNumber.setText(phone);
    }

    /**
     * With no pictures taken, mailSent becomes true and the fragment pops straight away. With
     * unsent pictures, a yes/no dialog appears where yes pops the back stack and no does nothing.
     * Every path returns false.
     */
    @Override
    public boolean onBackPressed() {
        ArrayList<AccidentPicItem> itemsList;
        itemsList = new ArrayList<>();
        itemsList.addAll(licensePicAdapter.getItems());
        itemsList.addAll(insurancePicAdapter.getItems());
        itemsList.addAll(yourDmgPicAdapter.getItems());
        itemsList.addAll(otherDmgPicAdapter.getItems());
        itemsList.addAll(otherPicAdapter.getItems());
        // Setting mailSent here persists, but later back presses recount the pictures anyway.
        if (itemsList.size() == 0) {
            mailSent = true;
        }
        if (mailSent) {
            mFragmentsManager.popBackStack();
        } else {

            AlertHelper.getInstance().showAlertDialog(UiUtil.getStringSafe(R.string.accident_documentation), UiUtil.getStringSafe(R.string.accident_exit_message), UiUtil.getStringSafe(R.string.yes),
                    (DialogInterface.OnClickListener) (dialogInterface, i) -> mFragmentsManager.popBackStack(), UiUtil.getStringSafe(R.string.no), null
            );
        }
        return false;
    }
}
