/*
 * Collects a new owner's details and a photo of the car licence, then emails them as an
 * application with the photo attached. sendApplicationButton works as a counter of satisfied
 * requirements with a maximum of 8. Its steps are the six validated inputs, the terms checkbox and
 * the first chosen photo. The photo comes from the capture helper or the gallery and arrives
 * through setImage. Pressing send checks for a photo, then that the counter is full, then builds
 * and posts the email on a background thread. The terms text comes from preferences or, if none is
 * saved, from the API, and a clickable word shows it in a dialog.
 */
package com.evlavo.champion.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evlavo.champion.R;
import com.evlavo.champion.api.Api;
import com.evlavo.champion.api.Callback;
import com.evlavo.champion.api.ResponseModel;
import com.evlavo.champion.customs.ButtonWithProgress;
import com.evlavo.champion.customs.InputCustomView;
import com.evlavo.champion.data.EULAResponse;
import com.evlavo.champion.dialogs.EULAdialog;
import com.evlavo.champion.dialogs.RegularDialog;
import com.evlavo.champion.fragments.parents.BaseTemplateFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.EmailSenderWithAttachment;
import com.evlavo.champion.helpers.PermissionsHelper;
import com.evlavo.champion.helpers.PhotoCaptureHelper;
import com.evlavo.champion.helpers.PreferenceHelper;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.InputValidator;
import com.evlavo.champion.utils.IntentUtil;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;

public class TransferOwnershipFragment extends BaseTemplateFragment implements View.OnClickListener {

    public static String WINDOW_NAME = "העברת בעלות";
    public static final String BUNDLE_PLATE = "bundle_plate";

    private String plate;
    private String uuid;

    /**
     * Request code for the gallery pick, matched again in onActivityResult.
     */
    private final int GALLERY_REQUEST_CODE = 5315;

    private PhotoCaptureHelper mPhotoCaptureHelper;

    private InputCustomView inputFirstName;
    private InputCustomView inputLastName;
    private InputCustomView inputIdentificationNumber;
    private InputCustomView inputPhoneNumber;
    private InputCustomView inputEmail;
    private InputCustomView inputTown;
    private InputCustomView inputStreet;
    private InputCustomView inputHouseNumber;
    private ConstraintLayout imageLayout;
    private ButtonWithProgress sendApplicationButton;
    private ImageView carLicenseImageView;
    private CheckBox eulaCheckBox;
    private TextView eulaTextViewClick;

    /**
     * Holds the length of the encoded attachment from the last send, and is reset to 0 when the
     * server reports failure.
     */
    private long strLength = 0;

    @Override
    public int getMainContent() {
        return R.layout.fragment_transfer_ownership;
    }

    @Override
    public int getImageSource() {
        return R.drawable.icon_user_change;
    }

    @Override
    public void findViews(View rootView) {
        super.findViews(rootView);

        inputFirstName = rootView.findViewById(R.id.input_first_name);
        inputLastName = rootView.findViewById(R.id.input_last_name);
        inputIdentificationNumber = rootView.findViewById(R.id.input_identification_number);
        inputPhoneNumber = rootView.findViewById(R.id.input_phone_number);
        inputEmail = rootView.findViewById(R.id.input_email);
        inputTown = rootView.findViewById(R.id.input_town);
        inputStreet = rootView.findViewById(R.id.input_street);
        inputHouseNumber = rootView.findViewById(R.id.input_house_number);
        imageLayout = rootView.findViewById(R.id.image_layout);
        sendApplicationButton = rootView.findViewById(R.id.send_application_button);
        carLicenseImageView = rootView.findViewById(R.id.car_license_image_view);
        eulaCheckBox = rootView.findViewById(R.id.eula);
        eulaTextViewClick = rootView.findViewById(R.id.eula_text_click);
    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        super.afterViewsFound(savedInstanceState);

        setActionBarTitle("עדכון העברת בעלות");

        mPhotoCaptureHelper = new PhotoCaptureHelper(this, mPermissionsHelper);

        inputTown.setAutoCompleteEvlavoAdapter(null);
        // The street field's adapter gets a supplier of the current town text rather than a fixed
        // value, so it reads the town at lookup time.
        inputStreet.setAutoCompleteEvlavoAdapter(() -> inputTown.getText());
        inputStreet.setCheckBoxVisibility(View.INVISIBLE);
        inputHouseNumber.setCheckBoxVisibility(View.INVISIBLE);

        // 8 = first name, last name, town, ID, phone, email, terms checkbox and photo. Street and
        // house number get no condition or listener, so they never count. For example, all six
        // fields valid and the box checked give 7. The first photo makes it 8.
        sendApplicationButton.setMax(8);

        // Each listener adds 1 when its field reports valid and subtracts 1 when it reports
        // invalid. The button's progress therefore tracks how many conditions currently hold.
        inputFirstName.setOnTextConditionApprovedListener((inputCustomView, valid) -> sendApplicationButton.addProgress(valid ? 1 : -1));
        inputLastName.setOnTextConditionApprovedListener((inputCustomView, valid) -> sendApplicationButton.addProgress(valid ? 1 : -1));
        inputTown.setOnTextConditionApprovedListener((inputCustomView, valid) -> sendApplicationButton.addProgress(valid ? 1 : -1));
        inputIdentificationNumber.setOnTextConditionApprovedListener((inputCustomView, valid) -> sendApplicationButton.addProgress(valid ? 1 : -1));
        inputPhoneNumber.setOnTextConditionApprovedListener((inputCustomView, valid) -> sendApplicationButton.addProgress(valid ? 1 : -1));
        inputEmail.setOnTextConditionApprovedListener((inputCustomView, valid) -> sendApplicationButton.addProgress(valid ? 1 : -1));
        eulaCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> sendApplicationButton.addProgress(isChecked ? 1 : -1));

        String eulaFromPref = PreferenceHelper.getSharedPreferences().getString("eula_text", "");
        // A saved text skips the network request. Otherwise mEULAtextStr keeps its default until
        // getEulaText's callback replaces it.
        if (! "".equals(eulaFromPref)){   mEULAtextStr = eulaFromPref; }
        else {getEulaText(); }

        SpannableString ss = new SpannableString("התקנון");
        // The dialog reads mEULAtextStr when clicked, not when the span is built, so text that
        // arrives later from the API is still shown.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                EULAdialog eDialog = new EULAdialog(getContext(), R.layout.dialog_layout_eula);
                eDialog.mEULAtext = mEULAtextStr;
                eDialog.show();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.textLightGray));       // set text color
                ds.setUnderlineText(true);      // underline the link
            }
        };
        // The span covers the whole word, from 0 to its length, and is appended between the
        // approve and ownership-update strings.
        ss.setSpan(clickableSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        eulaTextViewClick.setText(UiUtil.getStringSafe(R.string.approve));
        eulaTextViewClick.append(" ");
        eulaTextViewClick.append(ss);
        eulaTextViewClick.append(" ");
        eulaTextViewClick.append(UiUtil.getStringSafe(R.string.updating_ownership_transform));


        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        eulaTextViewClick.setMovementMethod(LinkMovementMethod.getInstance());

        final long length = 2;

        InputCustomView.TextChanged nameTextChangedCondition = new InputCustomView.TextChanged() {
            @Override
            public boolean isConditionFulfilled(String inputText) {
                // At least two characters, so "Al" passes and "A" fails. The same condition object
                // is shared by first name, last name and town.
                return inputText.length() >= length;
            }
        };

        inputFirstName.setTextCondition(nameTextChangedCondition);
        inputLastName.setTextCondition(nameTextChangedCondition);
        inputTown.setTextCondition(nameTextChangedCondition);

        inputIdentificationNumber.setTextCondition(new InputCustomView.TextChanged() {
            @Override
            public boolean isConditionFulfilled(String inputText) {
                return InputValidator.validateIdentificationNumber(inputText);
            }
        });

        inputPhoneNumber.setTextCondition(new InputCustomView.TextChanged() {
            @Override
            public boolean isConditionFulfilled(String inputText) {
                // Only an exact length of 7 passes. For example, "1234567" is valid, while a 6- or
                // 10-character entry is not.
                return (inputText.length() == 7);
            }
        });

        inputEmail.setTextCondition(new InputCustomView.TextChanged() {
            @Override
            public boolean isConditionFulfilled(String inputText) {
                // matches() requires the whole input to fit the platform e-mail pattern, not just
                // a part of it.
                return Patterns.EMAIL_ADDRESS.matcher(inputText).matches();
            }
        });

        imageLayout.setOnClickListener(this);
        sendApplicationButton.setOnClickListener(this);
    }

    public void getEulaText() {
        // The body is cast to String and parsed with Gson. The text is also saved under
        // "eula_text", which afterViewsFound checks first next time. On error or a null body
        // nothing changes, and the current text stays.
        Api.getInstance().getEula(new Callback() {
            @Override
            public void response(Object body) {
                if (body != null) {
                    Gson gson1 = new Gson();
                    EULAResponse responce = gson1.fromJson((String) body, EULAResponse.class);
                    mEULAtextStr = responce.text  ;
                    PreferenceHelper.savePreferenceObject( "eula_text",mEULAtextStr);
                }
            }

            @Override
            public void error() {
            }
        });
    }
    /**
     * The field initializer runs at construction, before afterViewsFound, so a saved or downloaded
     * text overwrites this default.
     */
    private String mEULAtextStr = "Error downloading EULA" ; // default text until the EULA is loaded

    @Override
    public void hasArguments(Bundle arguments) {
        // arguments is used without a null check, so this fragment must be opened with an
        // arguments bundle. A missing plate becomes an empty string in the email subject.
        plate = arguments.getString(BUNDLE_PLATE, "");
        uuid = Config.getUuid(getContext());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_layout:
                RegularDialog.Builder builder = new RegularDialog.Builder(getContext(), false);
                ArrayList<String> items = new ArrayList<>();
                items.add(UiUtil.getStringSafe(R.string.take_picture));
                items.add(UiUtil.getStringSafe(R.string.gallery));
                items.add(UiUtil.getStringSafe(R.string.cancel));
                // Items map by position: 0 takes a photo named by the current time in
                // milliseconds, 1 opens the gallery, 2 dismisses.
                builder.setAdapter(items, (dialog, index) -> {
                    switch (index) {
                        case 0:
                            mPhotoCaptureHelper.capture(String.valueOf(System.currentTimeMillis()), (data, bitmap) -> {
                                setImage(data);
                            });
                            break;
                        case 1:
                            // When the storage permission is missing it is requested first, and
                            // the gallery opens only if the request succeeds. A refusal leaves the
                            // screen unchanged.
                            if (mPermissionsHelper.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                startActivityForResult(IntentUtil.makeOpenGalleryIntent(), GALLERY_REQUEST_CODE);
                            } else {
                                mPermissionsHelper.confirmPermissions(new PermissionsHelper.PermissionRequestCallback() {
                                    @Override
                                    public void onRequestResults(boolean success, ArrayList<String> errors) {
                                        if (success) {
                                            startActivityForResult(IntentUtil.makeOpenGalleryIntent(), GALLERY_REQUEST_CODE);
                                        }
                                    }
                                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                            break;
                        case 2:
                            dialog.dismiss();
                            break;
                    }
                });
                builder.show();
                break;

            case R.id.send_application_button:
                // The photo check comes before the counter check, so a missing photo always gets
                // its own message even when the form is also incomplete.
                if (imgPath == null) {
                    AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.please_take_photo_of_car_license), null);
                    break;
                }

                if (sendApplicationButton.isProgressFinish()) {
                    sendEmail();
                } else {
                    AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.please_fill_the_whole_form), null);
                }
                break;
        }
    }

    private void sendEmail() {
        String subject = UiUtil.getStringSafe(R.string.ownership_transfer_importer_app_champion) + " סיאט " + UiUtil.getStringSafe(R.string.for_car_plate) + ": " + plate;

        // The loading view is shown on the calling thread before the work moves to a background
        // thread for attachment encoding and the API call.
        AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait), getActivity());

        new Thread(() -> {
            // The helper fills the array in place: index 0 gets the attachment names and index 1
            // the Base64 data. Both are passed to the API call in that order.
            String[] attachments = new String[2];
            new EmailSenderWithAttachment(getContext()).getEvlavoEmailAttachmentsInStringBase64(attachments, imgPath);
            // The format string takes six values in this order. The last one joins town, street
            // and house number with single spaces.
            String message = String.format(UiUtil.getStringSafe(R.string.agencyEmail_OwnershipTransfer),
                    inputFirstName.getText(),
                    inputLastName.getText(),
                    inputIdentificationNumber.getText(),
                    inputPhoneNumber.getText(),
                    inputEmail.getText(),
                    inputTown.getText() + " " + inputStreet.getText() + " " + inputHouseNumber.getText());

            String attachmentNames = attachments[0];
            String attachmentStrings = attachments[1];

            LogUtil.e("attachmentNames: " + attachmentNames);
            LogUtil.e("attachmentStrings: " + attachmentStrings);

            strLength = attachmentStrings.length();

            Api.getInstance().sendEmailWithAttachments(
                    "recipient@mail.example", "sender@mail.example",
                    subject,
                    message,
                    attachmentStrings,
                    attachmentNames,
                    new Callback<ResponseModel.SendEmailResponse>() {
                        @Override
                        public void response(ResponseModel.SendEmailResponse body) {
                            LogUtil.e("response: " + body.isOK());

                            if (body.isOK()) {
                                // On success the confirmation dialog clears the back stack when
                                // dismissed, but only if the fragment is still attached to an
                                // activity.
                                AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.update_register_form_sent), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (getActivity() != null) {
                                            mFragmentsManager.clearBackStack();
                                        }
                                    }
                                });
                            } else {
                                String sendfailure = UiUtil.getStringSafe(R.string.email_sending_failed);
                                strLength = 0;
                                AlertHelper.getInstance().showAlertMessageDialog(sendfailure, null);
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

    private String imgPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Results with this request code go to the photo capture helper, which reports the
            // image through the callback given in onClick.
            case 4587:
                mPhotoCaptureHelper.handleResults(requestCode, resultCode);
                break;

            case GALLERY_REQUEST_CODE:
                // A cancelled pick or a detached fragment is ignored without a message. Only a
                // result with no URI shows the image-not-available toast.
                if (getContext() != null && data != null) {
                    Uri filePath = data.getData();

                    if (filePath != null) {
                        // If the lookup fails, getRealPathFromURI returns "", and that empty path
                        // is still passed on as the image.
                        String uriPath = getRealPathFromURI(getContext(), filePath);
                        LogUtil.e("uriPath: " + uriPath);

                        setImage(uriPath);
                    } else {
                        Toast.makeText(getContext(), UiUtil.getStringSafe(R.string.image_not_available), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    private void setImage(String data) {
        // The counter is raised only for the first image, so replacing the photo does not count
        // twice toward the maximum of 8.
        if (imgPath == null) {
            sendApplicationButton.addProgress(1);
        }
        imgPath = data;

        Context context = getContext();

        if (context != null) {
            // The image is shown only while the fragment has a context, but imgPath is stored
            // either way.
            Glide.with(context)
                    .load(data)
                    .into(carLicenseImageView);
        }
    }

    private String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            // Asks the content resolver for the MediaStore DATA column of the picked URI and reads
            // the first row.
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            Log.e("TransferOwnershipFragment", "getRealPathFromURI Exception : " + e.toString());
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
