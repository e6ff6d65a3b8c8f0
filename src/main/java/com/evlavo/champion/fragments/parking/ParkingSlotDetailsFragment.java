/*
 * Shows one saved parking slot (date and time, address, photo, floor and comment) and offers
 * delete, edit, share and walking navigation. The slot from the arguments is drawn first. The
 * fragment then observes the view model's parking slot live data and redraws with each value it
 * emits, using an empty ParkingSlot for null. Each tap acts on mParkingSlot: deleting it, passing
 * it to AddEditParkingFragment for editing, navigating to its coordinates, or sharing its photo
 * with a message assembled from the texts on screen.
 */
package com.evlavo.champion.fragments.parking;

import android.Manifest;
import android.os.Bundle;
import android.text.BidiFormatter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evlavo.champion.R;
import com.evlavo.champion.customs.RoundRectCornerImageView;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.data.ParkingSlot;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.fragments.parents.BaseTemplateFragment;
import com.evlavo.champion.geocoder.GeoRequest;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.helpers.LocationHelper;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.UiUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ParkingSlotDetailsFragment extends BaseTemplateFragment implements View.OnClickListener {
    
    /**
     * AddEditParkingFragment uses this key to pass its last slot here.
     */
    public static final String PARKING_SLOT_OBJECT_BUNDLE = "parkingSlotObjectBundle";
    private RoundRectCornerImageView parkingImageView;
    private TextView parkingDateTextView, parkingLocationTextView, parkingFloorTextView, parkingCommentTextView;
    private ParkingSlot mParkingSlot;
    private ImageView deleteImage, editImage,shareImage;
    
    @Override
    public int getMainContent() {
        return R.layout.fragment_parking_slot_details;
    }

    @Override
    public int getImageSource() {
        return R.drawable.icon_car_location;
    }
    
    @Override
    public void hasArguments(Bundle arguments) {
        mParkingSlot = arguments.getParcelable(PARKING_SLOT_OBJECT_BUNDLE);
    }
    
    @Override
    public void findViews(View rootView) {
        super.findViews(rootView);
        parkingDateTextView = rootView.findViewById(R.id.parking_date_text_view);
        parkingLocationTextView = rootView.findViewById(R.id.parking_location_text_view);
        parkingImageView = rootView.findViewById(R.id.parking_image_view);
        parkingFloorTextView = rootView.findViewById(R.id.parking_floor_text_view);
        parkingCommentTextView = rootView.findViewById(R.id.parking_comment_text_view);
        deleteImage = rootView.findViewById(R.id.delete_image);
        editImage = rootView.findViewById(R.id.edit_image);
        shareImage = rootView.findViewById(R.id.share_image);
    }
    
    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        super.afterViewsFound(savedInstanceState);
        setActionBarTitle(UiUtil.getStringSafe(R.string.parking_title));
        if (mParkingSlot != null) setParkingSlot();
        // Observers owned by this fragment are removed first, so repeated runs of afterViewsFound
        // leave a single observer.
        ViewModelManager.instance.getParkingSlotViewModel().getParkingSlotLiveData().removeObservers(this);
        ViewModelManager.instance.getParkingSlotViewModel().getParkingSlotLiveData().observe(this, (parkingSlot -> {
            // Each emitted slot replaces the one passed in the arguments, so the screen shows the
            // live data's slot.
            mParkingSlot = parkingSlot == null ? new ParkingSlot() : parkingSlot;
            setParkingSlot();
        }));
        editImage.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        parkingLocationTextView.setOnClickListener(this);
    }
    
    private void setParkingSlot() {
        String datePattern = "dd.MM.yy";
        // The creation time is formatted twice in the default locale, as dd.MM.yy for the date and
        // HH:mm for the hour.
        String formattedDate = new SimpleDateFormat(datePattern, Locale.getDefault()).format(mParkingSlot.getTimeCreated());
        String hourPattern = "HH:mm";
        String formattedHour = new SimpleDateFormat(hourPattern, Locale.getDefault()).format(mParkingSlot.getTimeCreated());
        StringBuilder result = new StringBuilder();
        result.append(UiUtil.getStringSafe(R.string.you_have_parked_in_date)).append(" ").append(formattedDate).append(", ")
                .append(UiUtil.getStringSafe(R.string.in_hour)).append(" ").append(formattedHour);
        parkingDateTextView.setText(result.toString());
        // A stored address is shown first. Otherwise both coordinates must be nonzero to be
        // reverse geocoded. Failing that, location permissions are requested and the last known
        // location is asked for.
        if (!TextUtils.isEmpty(mParkingSlot.address))
            setAddress(mParkingSlot.address);
        else if (mParkingSlot.getLat() != 0.0 && mParkingSlot.getLon() != 0.0)
            new GeoRequest(getContext(), Locale.getDefault()).getFromLatLng(mParkingSlot.getLatLng(), this::setAddress);
        else {
            mPermissionsHelper.confirmPermissions((grantResults, notGrantedPermissions) -> {
                if (grantResults && getContext() != null) {
                    getLocationHelper().getLastKnownLocation();
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        Glide.with(getContext()).load(mParkingSlot.getPath()).into(parkingImageView);
        // BidiFormatter wraps the floor so that a negative number keeps its sign in right-to-left
        // text.
        parkingFloorTextView.setText(String.format(UiUtil.getStringSafe(R.string.floor), BidiFormatter.getInstance().unicodeWrap(mParkingSlot.getFloor())));

        String comment = UiUtil.getStringSafe(R.string.comment) + ": " + mParkingSlot.getComment();
        parkingCommentTextView.setText(comment);
    }
    
    private void setAddress(String cityString, String streetString) {
        setAddress(LocationHelper.getLocationString(cityString, streetString));
    }
    
    private void setAddress(String locationString) {
        // The address is underlined across its whole length; tapping it starts walking navigation
        // to the slot's coordinates.
        SpannableString spannableString = new SpannableString(locationString);
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        parkingLocationTextView.setText(spannableString);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_image:
                // Deletion runs only after OK; the cancel button has no listener.
                AlertHelper.getInstance().showAlertDialog(UiUtil.getStringSafe(R.string.delete_parking_title), UiUtil.getStringSafe(R.string.delete_parking_message), UiUtil.getStringSafe(R.string.ok), (dialog, whichButton) -> {
                    ViewModelManager.instance.getParkingSlotViewModel().deleteParkingSlot(mParkingSlot);
                    Toast.makeText(getContext(), UiUtil.getStringSafe(R.string.parking_slot_deleted), Toast.LENGTH_SHORT).show();
                    mFragmentsManager.popBackStack();
                },  UiUtil.getStringSafe(R.string.cancel), null);
                break;

            case R.id.edit_image:
                Bundle bundle = new Bundle();
                // AddEditParkingFragment's hasArguments reads this key and enters edit mode.
                bundle.putParcelable("editParkingSlot", mParkingSlot);
                Replacement replacement = new Replacement(AddEditParkingFragment.class).withAnimation().addToBackStack().withArguments(bundle);
                mFragmentsManager.applyReplacement(replacement);
                break;
            case R.id.parking_location_text_view:
                IntentHelper.navigateWalkingWithGoogleMaps(getContext(), mParkingSlot.getLatLng());
                break;
            case R.id.share_image:
                Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
                // Without a driver, the plate is empty and the subject is formatted with "".
                String emailSubject = "",
                        licensePlate = driver != null ? driver.getCurrentCar().LiscencePlate : "",
                        parkingDetails = "";
                emailSubject = String.format(UiUtil.getStringSafe(R.string.parking_slot_share_subject_format), TextUtils.isEmpty(licensePlate) ? "" : licensePlate);
                // The message repeats the date, address and floor texts shown on screen, one per
                // line. The comment line is added only when the slot has a comment.
                parkingDetails = parkingDateTextView.getText().toString() + breakLine() +
                        parkingLocationTextView.getText().toString() + breakLine() +
                        parkingFloorTextView.getText().toString() +
                        (!TextUtils.isEmpty(mParkingSlot.getComment()) ? breakLine() + parkingCommentTextView.getText().toString() : "");
                IntentHelper.shareImageOnWhatsapp(getContext(), mParkingSlot.getPath(), emailSubject, parkingDetails);
                break;
        }
    }
    
    private String breakLine() {
        // The platform line separator, which is "\n" on Android.
        return System.getProperty("line.separator");
    }

}
