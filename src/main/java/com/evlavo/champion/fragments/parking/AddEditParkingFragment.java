/*
 * Lets the driver record where the car is parked, or edit an earlier record: a pager picks a floor
 * from -7 to 7, a photo can be captured, a comment typed, and the car's position is shown as an
 * address. afterViewsFound takes the edit path only when hasArguments has already set
 * mParkingSlot. Otherwise it observes the last saved slot and the driver. The position comes from
 * the car's stored coordinates, or, for a car flagged as having no GPS unit, from the phone's last
 * known location once location permission is granted. Saving builds or updates mParkingSlot, hands
 * it to the parking slot view model and pops the back stack. A back press compares the fields with
 * their starting values and, when something differs, asks whether to save.
 */
package com.evlavo.champion.fragments.parking;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.evlavo.champion.R;
import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.customs.ButtonWithProgress;
import com.evlavo.champion.customs.InputCustomView;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.data.ParkingSlot;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.fragments.parents.BaseTemplateFragment;
import com.evlavo.champion.geocoder.GeoRequest;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.FileHelper;
import com.evlavo.champion.helpers.LocationHelper;
import com.evlavo.champion.helpers.PhotoCaptureHelper;
import com.evlavo.champion.managers.CountlyAnalyticsManager;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.DateHelper;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;
import java.util.Locale;

public class AddEditParkingFragment extends BaseTemplateFragment implements View.OnClickListener {

    /**
     * Window name passed to the analytics log when a slot is saved.
     */
    public static String WINDOW_NAME = "תיעוד חניה";
    private ViewPager mFloorsViewPager;
    private TextView mCarLocationTextView;
    private View mNextFloorView, mPreviousFloorView, mTakePictureView;
    private ParkingSlot mParkingSlot;
    private ImageView mImageCapturedImageView;
    private FloorPagerAdapter mFloorPagerAdapter;
    private InputCustomView mParkingCommentInput;
    private TextView mLastParkingDetailsTextView;
    private View mLastParkingSlotLayout;
    private ButtonWithProgress mSaveButton;

    private PhotoCaptureHelper mPhotoCaptureHelper;
    /**
     * Updated by the page listener. At setup its 0 is passed to setSelectedFloor as a floor
     * number, so the pager opens on floor 0, which is page 7.
     */
    private int mSelectedFloorPosition = 0;
    /**
     * Empty until a photo is captured or an edited slot's path is loaded; onBackPressed treats ""
     * as no photo taken.
     */
    private String path = "";

    private GeoRequest mGeoRequest;
    /**
     * Filled from the driver's car, from the phone's last known location, or from the edited slot
     * when that slot has no stored address.
     */
    private LatLng currLocation;
    private ParkingSlot mLastParkingSlot;
    /**
     * Set only by hasArguments; it switches save and back handling between updating the passed
     * slot in place and building a new one.
     */
    private boolean isEditing = false;
    private boolean hasMadeChanges = false;
    /**
     * Address text stored in a new slot. It is either the car's stored address or the text
     * setAddress builds after reverse geocoding.
     */
    private String currAddress;
    private ImageView mLeftArrowIV;

    @Override
    public int getMainContent() {
        return R.layout.fragment_add_parking;
    }

    @Override
    public int getImageSource() {
        return R.drawable.icon_car_location;
    }

    @Override
    public void findViews(View rootView) {
        super.findViews(rootView);
        mFloorsViewPager = rootView.findViewById(R.id.floor_view_pager);
        mNextFloorView = rootView.findViewById(R.id.next_floor_image);
        mPreviousFloorView = rootView.findViewById(R.id.previous_floor_image);
        mTakePictureView = rootView.findViewById(R.id.take_picture_layout);
        mImageCapturedImageView = rootView.findViewById(R.id.parking_image_view);
        mCarLocationTextView = rootView.findViewById(R.id.car_location_text_view);
        mParkingCommentInput = rootView.findViewById(R.id.extra_comments_input);
        mLastParkingSlotLayout = rootView.findViewById(R.id.last_parking_layout);
        mLastParkingDetailsTextView = rootView.findViewById(R.id.last_parking_details_text_view);
        mSaveButton = rootView.findViewById(R.id.save_button);
        // This arrow opens the last slot's details, the same as tapping the last-parking layout.
        mLeftArrowIV = rootView.findViewById(R.id.imageView23);
    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        super.afterViewsFound(savedInstanceState);
        setActionBarTitle(UiUtil.getStringSafe(R.string.parking_title));
        toggleHamburgerMenu(false);
        // The helper is tied to this fragment so that onActivityResult can forward camera results
        // to it.
        mPhotoCaptureHelper = new PhotoCaptureHelper(this, mPermissionsHelper);
        mGeoRequest = new GeoRequest(getContext(), Locale.getDefault());
        // The adapter must exist before setEditParkingSlot, which selects the slot's floor through
        // it.
        setFloorPagerAdapter();
        if (mParkingSlot != null) {
            // Starting from the slot's own photo path means a back press sees no change until a
            // new photo is taken.
            path = mParkingSlot.getPath();
            setEditParkingSlot();
        } else {
            // Only when creating a slot: the most recent saved slot, if any, is shown as a
            // shortcut to its details.
            ViewModelManager.instance.getParkingSlotViewModel().getParkingSlotLiveData().observe(getViewLifecycleOwner(), (parkingSlot) -> {
                if (parkingSlot == null) return;
                mLastParkingSlot = parkingSlot;
                setLastParkingSlotView();
            });
            ViewModelManager.instance.getDriverViewModel().getDriver().observe(getViewLifecycleOwner(), driver -> {
                if (driver == null)
                    return;
                double latitude, longitude;
                // The car's coordinates are strings parsed with Double.valueOf, so a malformed
                // value throws NumberFormatException.
                latitude = Double.valueOf(driver.getCurrentCar().Lat);
                longitude = Double.valueOf(driver.getCurrentCar().Lon);
                LatLng crurrentLocation = new LatLng(latitude, longitude);
                currLocation = crurrentLocation;
                currAddress = driver.getCurrentCar().Address;
                // For a car with a GPS unit, its stored address is shown, or its coordinates are
                // reverse geocoded when that address is empty. For a car without one, the phone's
                // location is used instead.
                if (!driver.getCurrentCar().isNoGPSUnit()) {
                    if (!TextUtils.isEmpty(currAddress))
                        mCarLocationTextView.setText(currAddress);
                    else
                        mGeoRequest.getFromLatLng(currLocation, this::setAddress);

                } else {
                    // The callback runs after the user answers the permission request. It proceeds
                    // only when the permissions are granted and the fragment still has a context.
                    mPermissionsHelper.confirmPermissions((grantResults, notGrantedPermissions) -> {
                        if (grantResults && getContext() != null) {
                            getLocationHelper().getLastKnownLocation().observe(getViewLifecycleOwner(), currentLocation -> {
                                if (currentLocation != null) {
                                    currLocation = currentLocation;
                                    mGeoRequest.getFromLatLng(currLocation, this::setAddress);
                                }
                            });
                        }
                    }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            });
        }
        mNextFloorView.setOnClickListener(this);
        mPreviousFloorView.setOnClickListener(this);
        mTakePictureView.setOnClickListener(this);
        mSaveButton.setOnClickListener(this);
        mLastParkingSlotLayout.setOnClickListener(this);
        mLeftArrowIV.setOnClickListener(this);
    }

    /**
     * Fills the screen from the slot being edited. A stored address is shown directly; otherwise
     * the slot's coordinates are copied into currLocation and reverse geocoded.
     */
    public void setEditParkingSlot() {
        if (!TextUtils.isEmpty(mParkingSlot.address)) {
            setAddress(mParkingSlot.address, null);
            // These two lines overwrite what setAddress just produced, so the stored address is
            // shown and kept exactly as saved.
            currAddress = mParkingSlot.address;
            mCarLocationTextView.setText(mParkingSlot.address);
        } else
            mGeoRequest.getFromLatLng(currLocation = mParkingSlot.getLatLng(), this::setAddress);

        Glide.with(getContext()).load(mParkingSlot.getPath()).into(mImageCapturedImageView);
        // The floor is stored as text and setSelectedFloor maps the floor number to a page, e.g.
        // "-2" becomes page 5.
        mFloorPagerAdapter.setSelectedFloor(Integer.valueOf(mParkingSlot.getFloor()));
        mParkingCommentInput.setText(mParkingSlot.getComment());
    }

    /**
     * Shows the last slot's date first, then appends the geocoded place when the lookup returns.
     * Only the first string, the one setAddress treats as the city, is appended.
     */
    private void setLastParkingSlotView() {
        mLastParkingSlotLayout.setVisibility(View.VISIBLE);
        mLastParkingDetailsTextView.setText(DateHelper.getDate(mLastParkingSlot.getTimeCreated(), "EEE, dd.MM.yy, HH:mm"));
        mGeoRequest.getFromLatLng(mLastParkingSlot.getLatLng(), (s1, s2) -> {
            if (s1 != null)
                mLastParkingDetailsTextView.append(", " + s1);
        });
    }

    private void setFloorPagerAdapter() {
        mFloorPagerAdapter = new FloorPagerAdapter(getChildFragmentManager());
        mFloorsViewPager.setAdapter(mFloorPagerAdapter);
        // Centers the current floor and spaces the pages so five floors fit across the pager
        mFloorsViewPager.post(() -> {
            // Posting defers this until the pager has been laid out, so getWidth returns its real
            // width. For example, a width of 1000 and a page size of 120 give a padding of 440 and
            // a margin of (1000 - 600) / 4 = 100: five pages plus four gaps fill the 1000.
            final int pageWidth = getResources().getDimensionPixelSize(R.dimen.floors_view_pager_height);
            int viewPagerWidth = mFloorsViewPager.getWidth();
            int padding = (viewPagerWidth - pageWidth) / 2;
            int pageMargin = (viewPagerWidth - pageWidth * 5) / 4;
            mFloorsViewPager.setClipToPadding(false);
            mFloorsViewPager.setPadding(padding, 0, padding, 0);
            mFloorsViewPager.setPageMargin(pageMargin);
            // The limit equals all 15 pages, so every floor fragment stays created while
            // scrolling.
            mFloorsViewPager.setOffscreenPageLimit(mFloorPagerAdapter.getCount());
        });
        mFloorPagerAdapter.setSelectedFloor(mSelectedFloorPosition);
        mFloorsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mSelectedFloorPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_floor_image:
                mFloorsViewPager.setCurrentItem(mFloorsViewPager.getCurrentItem() + 1 > mFloorPagerAdapter.getCount() ? mFloorsViewPager.getCurrentItem() : mFloorsViewPager.getCurrentItem() + 1);
                break;
            case R.id.previous_floor_image:
                // Stays on the current page when stepping back would go below index 0, which is
                // floor -7.
                mFloorsViewPager.setCurrentItem(mFloorsViewPager.getCurrentItem() - 1 < 0 ? mFloorsViewPager.getCurrentItem() : mFloorsViewPager.getCurrentItem() - 1);
                break;
            case R.id.take_picture_layout:
                // The photo is named after the current time in milliseconds. The callback receives
                // the saved file's path and the bitmap.
                mPhotoCaptureHelper.capture(String.valueOf(System.currentTimeMillis()), (path, bitmap) -> {
                    // Outside edit mode, a slot already built on this screen by createParkingSlot
                    // has its photo file deleted before the new path replaces it. In edit mode the
                    // old file is left alone.
                    if (!isEditing && mParkingSlot != null && mParkingSlot.getPath() != null) {
                        FileHelper.deleteFileByPath(mParkingSlot.getPath());
                    }
                    this.path = path;
                    Glide.with(getContext()).load(path).into(mImageCapturedImageView);
                });
                break;
            case R.id.save_button:
                // Saving needs a driver; without one only a toast is shown and nothing is stored.
                Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
                if (driver == null) {
                    Toast.makeText(getContext(), UiUtil.getStringSafe(R.string.no_driver_exists), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Editing changes only the photo, floor and comment of the passed slot, keeping
                // its location, address and creation time. A new record gets a fresh slot instead.
                if (isEditing)
                    mParkingSlot.setPath(path)
                            .setFloor(String.valueOf(mFloorPagerAdapter.getSelectedFloor()))
                            .setComment(mParkingCommentInput.getText());
                else
                    createParkingSlot(driver);
                // insertParkingSlot is used for both new and edited slots.
                ViewModelManager.instance.getParkingSlotViewModel().insertParkingSlot(mParkingSlot);
                ViewModelManager.instance.getParkingSlotViewModel().getParkingSlotLiveData();
                MainActivity.showParking = false;
                Toast.makeText(getContext(), UiUtil.getStringSafe(R.string.parking_slot_saved), Toast.LENGTH_SHORT).show();
                CountlyAnalyticsManager.logActionStarted(WINDOW_NAME,CountlyAnalyticsManager.ACTION_SAVE_DATA);
                mFragmentsManager.popBackStack();
                break;
            // Both views open the details of mLastParkingSlot, which stays null until the observer
            // delivers a slot.
            case R.id.last_parking_layout:
            case R.id.imageView23:
                Bundle bundle = new Bundle();
                bundle.putParcelable(ParkingSlotDetailsFragment.PARKING_SLOT_OBJECT_BUNDLE, mLastParkingSlot);
                mFragmentsManager.applyReplacement(new Replacement(ParkingSlotDetailsFragment.class).withArguments(bundle).withAnimation().addToBackStack());
                break;
        }
    }

    /**
     * Builds a slot from the car's plate, the photo path, the selected floor, the comment, the
     * current location and address, and the current time. The location and address are still null
     * if their lookups have not yet returned.
     */
    private void createParkingSlot(Driver driver) {
        mParkingSlot = new ParkingSlot(driver.getCurrentCar().LiscencePlate,
                path,
                String.valueOf(mFloorPagerAdapter.getSelectedFloor()),
                mParkingCommentInput.getText(),
                currLocation,
                currAddress,
                System.currentTimeMillis());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results go to the capture helper, which runs the callback registered in onClick.
        mPhotoCaptureHelper.handleResults(requestCode, resultCode);
    }

    /**
     * Returns true when nothing changed, or when there is no driver. Returns false after showing
     * the dialog, where either button pops the back stack.
     */
    @Override
    public boolean onBackPressed() {
        hasMadeChanges = false;
        if (isEditing) {
            // In edit mode, any difference in photo path, floor or comment counts as a change. The
            // slot is updated at once so the dialog's yes can save it. The Integer is unboxed
            // against the int, so floors compare by value.
            if (!path.equals(mParkingSlot.getPath()) ||
                    Integer.valueOf(mParkingSlot.getFloor()) != mFloorPagerAdapter.getSelectedFloor() ||
                    !mParkingSlot.getComment().equals(mParkingCommentInput.getText())) {
                mParkingSlot.setPath(path);
                mParkingSlot.setFloor(String.valueOf(mFloorPagerAdapter.getSelectedFloor()));
                mParkingSlot.setComment(mParkingCommentInput.getText());
                hasMadeChanges = true;
            }
        } else {
            Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
            if (driver == null) {
                Toast.makeText(getContext(), UiUtil.getStringSafe(R.string.no_driver_exists), Toast.LENGTH_SHORT).show();
                return true;
            }
            // The slot is built first so the dialog can insert it. A change means a photo, a floor
            // other than 0, or a non-empty comment, i.e. anything beyond the screen's starting
            // state.
            createParkingSlot(driver);
            if (!path.equals("") || mFloorPagerAdapter.getSelectedFloor() != 0 || !mParkingCommentInput.getText().equals(""))
                hasMadeChanges = true;
        }

        if (hasMadeChanges) {
            AlertHelper.getInstance().showAlertDialog(null,
                    getString(R.string.changes_has_been_made_should_proceed),
                    getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Yes saves the slot before leaving; no leaves without saving.
                            ViewModelManager.instance.getParkingSlotViewModel().insertParkingSlot(mParkingSlot);
                            Toast.makeText(getContext(), getString(R.string.parking_slot_saved), Toast.LENGTH_SHORT).show();
                            mFragmentsManager.popBackStack();
                        }
                    },
                    getString(R.string.no),
                    (dialog, id) -> {
                        mFragmentsManager.popBackStack();
                    });
            return false;
        } else
            return true;
    }

    @Override
    public void hasArguments(Bundle arguments) {
        // ParkingSlotDetailsFragment puts the slot under this key when opening edit; any arguments
        // at all switch on edit mode.
        mParkingSlot = arguments.getParcelable("editParkingSlot");
        isEditing = true;
    }

    private void setAddress(String cityName, String streetName) {
        // The formatted text is also stored in currAddress, so a new slot saves exactly what is
        // shown.
        mCarLocationTextView.setText(currAddress = LocationHelper.getLocationString(cityName, streetName));
    }

    /**
     * Holds the floors -7 to 7 as 15 text labels, so a page index is the floor plus 7.
     */
    private class FloorPagerAdapter extends FragmentPagerAdapter {

        final ArrayList<String> mFloors;
        final int minFloor = -7, maxFloor = 7;

        FloorPagerAdapter(FragmentManager fm) {
            super(fm);
            mFloors = new ArrayList<>();
            for (int i = minFloor; i <= maxFloor; ++i)
                mFloors.add(String.valueOf(i));
        }

        @Override
        public Fragment getItem(int position) {
            return ParkingSlotIconFragment.newInstance(position, mFloors.get(position));
        }

        @Override
        public int getCount() {
            return mFloors.size();
        }

        int getSelectedFloor() {
            // Reads the floor from the pager's current page, e.g. page 9 gives floor 2.
            return Integer.parseInt(mFloors.get(mFloorsViewPager.getCurrentItem()));
        }

        void setSelectedFloor(int position) {
            // Takes a floor number, not a page index. For a floor outside -7 to 7, indexOf returns
            // -1.
            int positionTemp = mFloors.indexOf(String.valueOf(position));
            mFloorsViewPager.setCurrentItem(positionTemp, true);
        }
    }
}
