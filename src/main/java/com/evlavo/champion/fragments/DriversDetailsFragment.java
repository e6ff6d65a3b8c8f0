/*
 * Shows the signed-in driver's details: name, a phone split into a prefix and a number, an
 * editable email, a portrait, the other drivers on the account and the saved logins listed as
 * vehicles. afterViewsFound connects LiveData from ViewModelManager to the adapters and fields,
 * and the driver observer fills the views and binds the add-driver link. The email is stored in
 * preferences keyed by the driver's phone under "email_preference". onClick compares that stored
 * value with the field to decide whether the customer details go to the server first, and
 * onBackPressed uses the same comparison to warn about unsaved edits. Portrait clicks open a menu
 * for camera, gallery, clearing the photo or cancel, and gallery picks return through
 * onActivityResult.
 */
package com.evlavo.champion.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.champion.R;
import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.adapters.AdditionalCarsAdapter;
import com.evlavo.champion.adapters.AdditionalDriversAdapter;
import com.evlavo.champion.api.Callback;
import com.evlavo.champion.api.ResponseModel;
import com.evlavo.champion.customs.InputCustomView;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.data.ImporterDriver;
import com.evlavo.champion.data.PicturePathEntity;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.dialogs.RegularDialog;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.PhotoCaptureHelper;
import com.evlavo.champion.helpers.PreferenceHelper;
import com.evlavo.champion.managers.CountlyAnalyticsManager;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.IntentUtil;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The fragment is the click listener for both the save zone and the portrait, and it is registered
 * as such at the end of afterViewsFound.
 */
public class DriversDetailsFragment extends ParentFragment implements View.OnClickListener
{
    /**
     * Passed as the source window when AddDriverFragment is opened, and as the window in the
     * analytics save event.
     */
    public static String WINDOW_NAME = "פרטי נהג";
    private View additionalDriversView;
    private View updateDetailsButton;
    private RecyclerView mRecyclerView;
    private RecyclerView mVehicleRecyclerView;
    private InputCustomView etPhone, etEmail;
    private ImageView ivUserPic;
    private TextView tvDriverName;
    private TextView tvAddDriver;
    private AdditionalDriversAdapter mAdapter;
    private AdditionalCarsAdapter mVehiclesAdapter;
    private PhotoCaptureHelper mPhotoCaptureHelper;
    /**
     * Given to startActivityForResult for the gallery pick and matched in onActivityResult. It
     * must stay distinct from 4587, the code whose results go to the photo capture helper.
     */
    private final int GALLERY_REQUEST_CODE = 5315;

    @Override
    public void hasArguments(Bundle arguments)
    {
    }

    @Override
    public int loadLayout()
    {
        return R.layout.fragment_driver_details;
    }

    /**
     * Set by removeCurrentDriverFromList to the government id of the additional-driver entry whose
     * phone matches the current driver. If no entry matches, or the driver observer has not
     * reached that step yet, it stays "" and is sent that way.
     */
    private String idCard = ""; // id card sent along with the customer details

    @Override
    public void findViews(View rootView)
    {
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mVehicleRecyclerView = rootView.findViewById(R.id.recycler_view_vehicles);
        additionalDriversView = rootView.findViewById(R.id.fragDriverDetailsFrameOtherDrivers);
        etPhone = rootView.findViewById(R.id.fragDriverDetailsEditPhoneLayout);
        etEmail = rootView.findViewById(R.id.fragDriverDetailsEditMailLayout);
        tvDriverName = rootView.findViewById(R.id.fragDriverDetailsNameTextView);
        tvAddDriver = rootView.findViewById(R.id.fragDriverDetailsEditPlusTextView);
        ivUserPic = rootView.findViewById(R.id.fragmentDriverDetailsImageViewPortrait);
        updateDetailsButton = rootView.findViewById(R.id.fragmentDriverDetailsBtnEditClicakbleZone);
    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState)
    {
        setActionBarTitle(UiUtil.getStringSafe(R.string.my_detail_title));
        toggleHamburgerMenu(false);
        // The portrait menu's camera option uses this helper, so it must exist before any portrait
        // click. It shares mPermissionsHelper from ParentFragment.
        mPhotoCaptureHelper = new PhotoCaptureHelper(this, mPermissionsHelper);
        // The activity's user-icon observer redraws ivUserPic whenever setUserImage inserts a
        // picture or the clear option deletes one. The cast means the host activity must be
        // MainActivity.
        ViewModelManager.instance.getPicturePathViewModel()
                .getPicturePaths()
                .observe(
                        this,
                        ((MainActivity) getActivity()).getUserIconObserver(ivUserPic));
        mVehicleRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mVehiclesAdapter = new AdditionalCarsAdapter(getActivity(), mFragmentsManager);
        mVehicleRecyclerView.setAdapter(mVehiclesAdapter);

        // Every emission replaces the vehicle adapter's items with a fresh list. An empty emission
        // clears the list.
        ViewModelManager.instance.getmSavedLoginsViewModel().
                getSavedLoginsListLiveData()
                .observe(this, savedLoginEntities ->
                {
                    ArrayList listSavedLogins = new ArrayList<>();
                    if (savedLoginEntities.size() != 0)
                    {
                        listSavedLogins.addAll(savedLoginEntities);
                    }
                    mVehiclesAdapter.setItems(listSavedLogins);
                });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new AdditionalDriversAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);

        // Runs on every driver change, so the fields and the add-driver listener always reflect
        // the latest driver value.
        ViewModelManager.instance.getDriverViewModel().getDriver().observe(this, new Observer<Driver>()
        {
            @Override
            public void onChanged(Driver driver)
            {
                LogUtil.d("onchanged");
                // With no driver, only the fallback name is shown and the other fields keep
                // whatever they held.
                if (driver == null)
                {
                    tvDriverName.setText(UiUtil.getStringSafe(R.string.driver_name_not_available));
                    return;
                }

                LogUtil.d("before reading prefs");
                // The email comes from the preferences file keyed by this driver's phone. It
                // defaults to "", and both branches read the same key.
                if (PreferenceHelper.getSharedPreferences(driver.getPhone()).getBoolean("has_updated_preference", true))
                {
                    etEmail.setText(PreferenceHelper.getSharedPreferences(driver.getPhone()).getString("email_preference", ""));
                }
                else
                {
                    etEmail.setText(PreferenceHelper.getSharedPreferences(driver.getPhone()).getString("email_preference", ""));
                }
                LogUtil.w("mail from prefs " + PreferenceHelper.getSharedPreferences(driver.getPhone()).getString("email_preference", ""));
                LogUtil.d("after reading prefs");

                // Everything below needs the phone. A driver without one shows no name, leaves the
                // additional-drivers frame unchanged and gets no add-driver listener.
                if (driver.getPhone() != null)
                {
                    // The first three characters become the spinner prefix and the rest the
                    // number. For example, "0521234567" shows "1234567" and selects "052". post
                    // queues the selection on the UI thread after this setText.
                    etPhone.setText(driver.getPhone().substring(3));
                    etPhone.post(() -> etPhone.setSpinnerSelectionByString(driver.getPhone().substring(0, 3)));
                    if (driver.getFirstName() != null)
                    {
                        String name = driver.getFirstName() + " " + driver.getSurName();
                        tvDriverName.setText(name);
                    }
                    // The frame is shown only when there is at least one additional driver, and
                    // hidden otherwise.
                    if (driver.getAdditionalDrivers().size() > 0)
                    {
                        additionalDriversView.setVisibility(View.VISIBLE);
                        // The current driver's own entry is dropped by phone, and this same call
                        // records idCard.
                        ArrayList listOfDrivers = removeCurrentDriverFromList(driver.getAdditionalDrivers(), driver);

                        mAdapter.setItems(listOfDrivers);
                    }
                    else
                    {
                        additionalDriversView.setVisibility(View.GONE);
                    }
                    // Only a main driver may open AddDriverFragment. Anyone else gets a combined
                    // attention and main-driver-only alert, and no navigation happens.
                    tvAddDriver.setOnClickListener(view ->
                    {
                        if (!driver.isMainDriver())
                        {
                            AlertHelper.getInstance().showAlertMessageDialog(
                                    UiUtil.getStringSafe(R.string.attention) + " " + UiUtil.getStringSafe(R.string.main_driver_only),
                                    null);
                            return;
                        }
                        mFragmentsManager.applyReplacement(
                                new Replacement(AddDriverFragment.class).withAnimation().addToBackStack(),
                                WINDOW_NAME,
                                AddDriverFragment.WINDOW_NAME);
                    });
                }
            }
        });
        updateDetailsButton.setOnClickListener(this);
        ivUserPic.setOnClickListener(this);
    }

    /**
     * Builds a new list holding every entry whose phone differs from the driver's, so the input
     * list is not modified. Each matching entry writes its mGovId into idCard, so the last match
     * wins. For example, phones A, B, C with current driver B give [A, C], and idCard is set to
     * B's id.
     */
    private ArrayList removeCurrentDriverFromList(ArrayList<ImporterDriver> againstList, Driver itemToRemove)
    {
        Iterator<ImporterDriver> iterator = againstList.iterator();
        ArrayList<ImporterDriver> arrayList = new ArrayList();
        while (iterator.hasNext())
        {
            ImporterDriver item = iterator.next();
            if (!(item.phone.equals(itemToRemove.getPhone())))
                arrayList.add(item);
            else
            {
                idCard = item.mGovId;
            }

        }
        return arrayList;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.fragmentDriverDetailsBtnEditClicakbleZone:
                // Reads the view model's current value rather than the driver captured by the
                // observer. A null value ends the save with the failure alert.
                final Driver currentDriver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
                if (currentDriver == null)
                {
                    AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.updating_driver_details_failed), null);
                    return;
                }
                LogUtil.e("idCard is: " + idCard);

                //Checking if the email was changed before sending the customer details
                if (!(PreferenceHelper.getSharedPreferences(currentDriver.getPhone()).getString("email_preference", "").equals(etEmail.getText())))
                {
                    // The save below and the success dialog wait for the server: once it has the
                    // email, the email is stored and this click runs again, now without a request.
                    mApi.sendNewCustomerEntrace(new Callback<ResponseModel.newCustomerEntraceResponse>()
                    {
                        @Override
                        public void response(ResponseModel.newCustomerEntraceResponse response)
                        {
                            // A non-OK response shows the same failure alert as a transport error,
                            // and the email is not stored.
                            if (!response.isOK())
                            {
                                error();
                                return;
                            }
                            // Because onClick(view) reads the driver from the view model again, a
                            // driver cleared in the meantime ends in the failure alert instead of
                            // the success dialog.
                            PreferenceHelper.savePreferenceObject(currentDriver.getPhone(), "email_preference", etEmail.getText());
                            onClick(view);
                        }

                        @Override
                        public void error()
                        {
                            AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.updating_driver_details_failed), null);
                        }
                    }, currentDriver.getPhone(), currentDriver.getLicense(), Config.getUuid(getContext()), "1", currentDriver.getFirstName(), currentDriver.getSurName(), etEmail.getText(), idCard);
                    // Nothing is saved locally and no dialog appears until the server answers.
                    break;
                }
                // The field matches the stored email, so both keys are written and
                // has_updated_preference is set to true.
                PreferenceHelper.savePreferenceObject(currentDriver.getPhone(), "email_preference", etEmail.getText());
                PreferenceHelper.savePreferenceObject(currentDriver.getPhone(), "has_updated_preference", true);

                // Pressing the success dialog's button pops this screen off the back stack.
                CountlyAnalyticsManager.logActionStarted(WINDOW_NAME, CountlyAnalyticsManager.ACTION_SAVE_DATA);
                AlertHelper.getInstance().showAlertMessageDialog(
                        UiUtil.getStringSafe(R.string.driver_details_updated),
                        (dialog, which) -> mFragmentsManager.popBackStack()
                );
                break;
            case R.id.fragmentDriverDetailsImageViewPortrait:
                RegularDialog.Builder builder = new RegularDialog.Builder(getContext(), true);
                ArrayList<String> sarr = new ArrayList<>();
                sarr.add(UiUtil.getStringSafe(R.string.take_picture));
                sarr.add(UiUtil.getStringSafe(R.string.gallery));
                // The clear-photo item appears only while custom_userpic is true. setUserImage
                // sets that flag and the clear option resets it.
                if (SharedPrefsUtil.getSavedBoolean("custom_userpic"))
                {
                    sarr.add(UiUtil.getStringSafe(R.string.clear_photo));
                }
                sarr.add(UiUtil.getStringSafe(R.string.cancel));
                builder.setAdapter(sarr,
                        (di, position) ->
                        {
                            // Maps the tapped row to a fixed case. Without the clear item the menu
                            // has three rows, so row 2 is cancel and is mapped to case 3. For
                            // example, tapping cancel in [take, gallery, cancel] gives position 2,
                            // which becomes case 3 and dismisses the dialog. With four rows,
                            // positions map straight through.
                            switch (sarr.size() < 4 && position == 2 ? 3 : position)
                            {
                                case 0:
                                {
                                    // The current time in milliseconds names the capture. The
                                    // resulting path is stored as a file path, not a URI.
                                    mPhotoCaptureHelper.capture(
                                            String.valueOf(System.currentTimeMillis()),
                                            true,
                                            (path, bitmap) -> setUserImage(path, false));
                                    break;
                                }
                                case 1:
                                {
                                    // If the permission is refused, the gallery simply does not
                                    // open.
                                    if (mPermissionsHelper.hasPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                    {
                                        startActivityForResult(
                                                IntentUtil.makeOpenGalleryIntent(),
                                                GALLERY_REQUEST_CODE);
                                    }
                                    else
                                    {
                                        mPermissionsHelper.confirmPermissions(
                                                (allPermissionsGranted, permissionsNeverAskAgain) ->
                                                {
                                                    if (allPermissionsGranted)
                                                    {
                                                        startActivityForResult(
                                                                IntentUtil.makeOpenGalleryIntent(),
                                                                GALLERY_REQUEST_CODE);
                                                    }
                                                },
                                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    }
                                    break;
                                }
                                case 2:
                                {
                                    // Deletes only the first UserImage entity found. The flag is
                                    // reset even when paths is null or none matched, which hides
                                    // the clear item next time.
                                    final List<PicturePathEntity> paths = ViewModelManager
                                            .instance
                                            .getPicturePathViewModel()
                                            .getPicturePaths()
                                            .getValue();
                                    if (paths != null)
                                    for (PicturePathEntity entity : paths)
                                    {
                                        if (entity.getType() == PicturePathEntity.PictureType.UserImage)
                                        {
                                            ViewModelManager
                                                    .instance
                                                    .getPicturePathViewModel()
                                                    .delete(entity);
                                            break;
                                        }
                                    }
                                    SharedPrefsUtil.saveBoolean("custom_userpic", false);
                                    break;
                                }
                                case 3:
                                    di.dismiss();
                                    break;
                            }
                        });
                builder.show();
                break;
        }
    }

    /**
     * The camera callback passes false with a file path, and the gallery result passes true with a
     * URI string. Every insert marks the portrait as custom.
     */
    private void setUserImage(String path, boolean isUri)
    {
        ViewModelManager.instance.getPicturePathViewModel().insert(
                new PicturePathEntity(PicturePathEntity.PictureType.UserImage, 0)
                        .setPath(path, isUri));
        SharedPrefsUtil.saveBoolean("custom_userpic", true);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case GALLERY_REQUEST_CODE:
                // Nothing happens when the pick is cancelled without data or the fragment is
                // detached.
                if (getContext() == null || data == null)
                {
                    return;
                }
                final Uri uri = data.getData();
                // A result without a URI only shows a toast, and the portrait stays as it was.
                if (uri == null)
                {
                    Toast.makeText(
                            getContext(),
                            UiUtil.getStringSafe(R.string.image_not_available),
                            Toast.LENGTH_SHORT).show();
                }
                else
                {
                    setUserImage(uri.toString(), true);
                }
                break;
            // Results under 4587 go to the photo capture helper with only the request and result
            // codes. The Intent is not passed on.
            case 4587:
                mPhotoCaptureHelper.handleResults(requestCode, resultCode);
                break;
        }
    }

    /**
     * Returning false keeps the screen open while the confirm dialog is shown, and its yes button
     * pops the back stack itself. Returning true lets the back press go ahead.
     */
    @Override
    public boolean onBackPressed()
    {
        Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
        // With no driver there is no stored email to compare, so back proceeds at once.
        if (driver == null)
        {
            return true;
        }
        SharedPreferences prefs = PreferenceHelper.getSharedPreferences(driver.getPhone());
        String fromPrefs = prefs.getString("email_preference", "");

        //Checking if there was a change in an email field before the user has decided to go back
        if (!fromPrefs.equals(etEmail.getText()))
        {
            AlertHelper.getInstance().showAlertDialog(null,
                    UiUtil.getStringSafe(R.string.changes_has_been_made_would_u_like_to_exit)
                    , UiUtil.getStringSafe(R.string.yes), (dialog, which) ->
                    {
                        mFragmentsManager.popBackStack();

                    }, UiUtil.getStringSafe(R.string.no), null);
            return false;
        }
        else
            return true;

    }
}
