/*
 * Shows a screen with two grids of picture slots, two for license pictures and four for car
 * documents, and lets the user fill each slot by camera capture or gallery pick. Slots start empty
 * and are filled from the list observed on the picture-path view model. Gallery picks return
 * through onActivityResult with a request code that encodes the tapped slot. Any capture, pick or
 * clear sets documentChanged. The save button inserts both slot lists into the view model and pops
 * the fragment, while back press with changes asks whether to save first. The list fields and the
 * adapters hold the same list objects, so slot edits made through an adapter are what the save
 * inserts.
 */
package com.evlavo.champion.fragments;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evlavo.champion.R;
import com.evlavo.champion.customs.ButtonWithProgress;
import com.evlavo.champion.data.PicturePathEntity;
import com.evlavo.champion.dialogs.RegularDialog;
import com.evlavo.champion.fragments.parents.BaseTemplateFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.helpers.PermissionsHelper;
import com.evlavo.champion.helpers.PhotoCaptureHelper;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.IntentUtil;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;

/**
 * Also acts as the click listener for the save button, which findViews registers.
 */
public class CarDocumentsFragment extends BaseTemplateFragment implements View.OnClickListener {

    /**
     * Title handed to setActionBarTitle in afterViewsFound.
     */
    public static String WINDOW_NAME = "\u05de\u05e1\u05de\u05db\u05d9 \u05d4\u05e8\u05db\u05d1";
    private RecyclerView mLicensePicturesRecyclerView, mCarDocumentsRecyclerView;
    private CarLicenseAdapter mLicensePicturesAdapter;
    private CarDocumentAdapter mCarDocumentAdapter;
    private PhotoCaptureHelper mPhotoCaptureHelper;
    private ButtonWithProgress buttonWithProgress;
    /**
     * Replaced wholesale each time the observer fires, and the same list is passed to the adapter,
     * so edits through the adapter land in the list that onClick saves.
     */
    private ArrayList<PicturePathEntity> licensePicturesList = new ArrayList<>();
    private ArrayList<PicturePathEntity> carDocumentsList = new ArrayList<>();

    /**
     * Set by any capture, gallery result or clear; onBackPressed reads it to decide whether to
     * prompt before leaving.
     */
    private boolean documentChanged = false;

    /**
     * Base gallery request code. Car document slot i uses 5315 + i (5315 to 5318), and license
     * slot j uses 5315 + 4 + j (5319 and 5320), where 4 is the car document count.
     */
    private final int GALLERY_REQUEST_CODE = 5315;


    @Override
    public int getMainContent() {
        return R.layout.fragment_car_documents;
    }

    @Override
    public void findViews(View rootView) {
        super.findViews(rootView);

        mLicensePicturesRecyclerView = rootView.findViewById(R.id.recycler_view);
        mCarDocumentsRecyclerView = rootView.findViewById(R.id.recycler_view2);
        buttonWithProgress = rootView.findViewById(R.id.save_button);

        // Built after super.findViews so it is ready before any view holder listener calls
        // capture.
        mPhotoCaptureHelper = new PhotoCaptureHelper(this, mPermissionsHelper);

        buttonWithProgress.setOnClickListener(this);
    }

    @Override
    public void hasArguments(Bundle arguments) {

    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        super.afterViewsFound(savedInstanceState);

        setActionBarTitle(WINDOW_NAME);

        // Both grids use two columns, so the two license slots fill one row and the four document
        // slots fill two rows.
        mLicensePicturesRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mCarDocumentsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));


        // Placeholder slots with fixed indices, so the adapters have items to draw before the view
        // model delivers data.
        licensePicturesList.add(new PicturePathEntity(PicturePathEntity.PictureType.DriverLicense, 0));
        licensePicturesList.add(new PicturePathEntity(PicturePathEntity.PictureType.DriverLicense, 1));
        mLicensePicturesAdapter = new CarLicenseAdapter(licensePicturesList);
        mLicensePicturesRecyclerView.setAdapter(mLicensePicturesAdapter);

        carDocumentsList.add(new PicturePathEntity(PicturePathEntity.PictureType.CarDocument, 0));
        carDocumentsList.add(new PicturePathEntity(PicturePathEntity.PictureType.CarDocument, 1));
        carDocumentsList.add(new PicturePathEntity(PicturePathEntity.PictureType.CarDocument, 2));
        carDocumentsList.add(new PicturePathEntity(PicturePathEntity.PictureType.CarDocument, 3));
        mCarDocumentAdapter = new CarDocumentAdapter(carDocumentsList);
        mCarDocumentsRecyclerView.setAdapter(mCarDocumentAdapter);

        // Each emission rebuilds fresh empty slot lists, so a slot missing from the stored data
        // shows empty rather than keeping an older path.
        ViewModelManager.instance.getPicturePathViewModel().getPicturePaths().observe(this, picturePathEntities -> {

            licensePicturesList = new ArrayList<>();
            licensePicturesList.add(new PicturePathEntity(PicturePathEntity.PictureType.DriverLicense, 0));
            licensePicturesList.add(new PicturePathEntity(PicturePathEntity.PictureType.DriverLicense, 1));

            carDocumentsList = new ArrayList<>();
            carDocumentsList.add(new PicturePathEntity(PicturePathEntity.PictureType.CarDocument, 0));
            carDocumentsList.add(new PicturePathEntity(PicturePathEntity.PictureType.CarDocument, 1));
            carDocumentsList.add(new PicturePathEntity(PicturePathEntity.PictureType.CarDocument, 2));
            carDocumentsList.add(new PicturePathEntity(PicturePathEntity.PictureType.CarDocument, 3));

            // Setting the empty lists first means a null or empty emission still clears both
            // grids.
            mLicensePicturesAdapter.setItems(licensePicturesList);
            mCarDocumentAdapter.setItems(carDocumentsList);

            // Each stored entity is copied into the slot of its type at its index. Stored indices
            // must stay within 0 to 1 for licenses and 0 to 3 for documents, the sizes of the
            // placeholder lists, or get throws.
            if (picturePathEntities != null && !picturePathEntities.isEmpty()) {
                for (PicturePathEntity entity : picturePathEntities) {
                    switch (entity.getType()) {
                        case CarDocument: {
                            carDocumentsList.get(entity.getIndex()).setPath(entity.getPath());
                            // isUri is copied along with the path so sharing later knows how to
                            // treat the string.
                            carDocumentsList.get(entity.getIndex()).isUri = entity.isUri();
                            break;
                        }
                        case DriverLicense: {
                            licensePicturesList.get(entity.getIndex()).setPath(entity.getPath());
                            licensePicturesList.get(entity.getIndex()).isUri = entity.isUri();
                            break;
                        }
                    }
                }
                // The lists are already attached to the adapters; this second call only notifies
                // them so the filled paths are redrawn.
                mLicensePicturesAdapter.setItems(licensePicturesList);
                mCarDocumentAdapter.setItems(carDocumentsList);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Offset of the code from the gallery base, used as the slot index. For example 5317 gives
        // 2, the third car document, and 5320 gives 5, which the license branch turns into license
        // slot 1.
        int zeroRef = requestCode - GALLERY_REQUEST_CODE;

        LogUtil.i("requestCode " + zeroRef);

        switch (requestCode) {
            // This code is handed to the capture helper with the result code instead of being
            // treated as a slot index.
            case 4587:
                mPhotoCaptureHelper.handleResults(requestCode, resultCode);
                break;

            case GALLERY_REQUEST_CODE:
            case GALLERY_REQUEST_CODE + 1:
            case GALLERY_REQUEST_CODE + 2:
            case GALLERY_REQUEST_CODE + 3:

                // Set before the null checks, so a pick that returns no data still counts as a
                // change.
                documentChanged = true;

                if (getContext() == null || data == null)
                    return;

                // Looked up through the adapter's current list, which is the same object as
                // carDocumentsList, so the new path is included in the save.
                PicturePathEntity entity = mCarDocumentAdapter.getItems().get(zeroRef);

                Uri selectedImageUri = data.getData();

                if (selectedImageUri == null) {
                    Toast.makeText(getContext(), UiUtil.getStringSafe(R.string.image_not_available), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The true flag marks the path as a URI string, which the share action reads back
                // through isUri.
                entity.setPath(selectedImageUri.toString(), true);
                mCarDocumentAdapter.notifyDataSetChanged();
                break;

            // License pictures use the request codes following the car document ones
            case GALLERY_REQUEST_CODE + 4:
            case GALLERY_REQUEST_CODE + 5:

                documentChanged = true;

                if (getContext() == null || data == null)
                    return;

                // Subtracting 4, the number of car document slots, gives license index 0 or 1.
                entity = mLicensePicturesAdapter.getItems().get(zeroRef - 4);

                selectedImageUri = data.getData();

                if (selectedImageUri == null) {
                    Toast.makeText(getContext(), UiUtil.getStringSafe(R.string.image_not_available), Toast.LENGTH_SHORT).show();
                    return;
                }

                entity.setPath(selectedImageUri.toString(), true);
                mLicensePicturesAdapter.notifyDataSetChanged();
                break;
        }


    }

    @Override
    public void onClick(View v) {
        // Only the save button is registered with this listener.
        switch (v.getId()) {
            case R.id.save_button: {

                // Both slot lists are inserted before the fragment is popped.
                ViewModelManager.instance.getPicturePathViewModel().insert(licensePicturesList);
                ViewModelManager.instance.getPicturePathViewModel().insert(carDocumentsList);

                mFragmentsManager.popBackStack();

                break;
            }
        }
    }

    /**
     * With changes, this returns false and shows a dialog: yes runs the save through performClick
     * and no pops without saving, so both buttons leave the screen. Without changes it returns
     * true.
     */
    @Override
    public boolean onBackPressed() {
        if (documentChanged) {
            AlertHelper.getInstance().showAlertDialog(UiUtil.getStringSafe(R.string.car_documents),
                    UiUtil.getStringSafe(R.string.changes_has_been_made_should_proceed),
                    UiUtil.getStringSafe(R.string.yes),
                    (di, i) -> buttonWithProgress.performClick(),
                    UiUtil.getStringSafe(R.string.no), (di, i) -> mFragmentsManager.popBackStack());
            return false;
        }

        return true;
    }

    @Override
    public int getImageSource() {
        return R.drawable.icon_car_documents;
    }


    /**
     * Binds each license slot to an item view. A slot with a path shows its image and a settings
     * icon, and an empty slot opens the picture chooser when tapped.
     */
    class CarLicenseAdapter extends RecyclerView.Adapter<CarLicenseAdapter.CarLicenseViewHolder> {

        private ArrayList<PicturePathEntity> items;
        /**
         * Labels for the settings dialog. The handler matches the chosen entry by its text, not
         * its position.
         */
        private String[] onClickOptions = {UiUtil.getStringSafe(R.string.take_picture_again),
                UiUtil.getStringSafe(R.string.share),
                UiUtil.getStringSafe(R.string.clear_photo),
                UiUtil.getStringSafe(R.string.cancel)};

        public CarLicenseAdapter(ArrayList<PicturePathEntity> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public CarLicenseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CarLicenseViewHolder(getLayoutInflater().inflate(R.layout.item_car_document, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CarLicenseViewHolder holder, int position) {
            // Skips binding when RecyclerView reports no valid position.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            holder.setImage(items.get(position).getPath());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Replaces the list reference, so getItems returns whatever list was set last, and
         * onActivityResult relies on that.
         */
        public void setItems(ArrayList<PicturePathEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public ArrayList<PicturePathEntity> getItems() {
            return items;
        }


        class CarLicenseViewHolder extends RecyclerView.ViewHolder {

            ImageView settingsImage, cameraImage, backgroundImage;

            CarLicenseViewHolder(View itemView) {
                super(itemView);
                settingsImage = itemView.findViewById(R.id.settings_image);
                cameraImage = itemView.findViewById(R.id.camera_image);
                backgroundImage = itemView.findViewById(R.id.background_image);

                // Hidden until setImage binds a filled slot.
                settingsImage.setVisibility(View.INVISIBLE);

                // Default for an empty slot. setImage removes this listener once a path is bound
                // and restores it when the path is cleared.
                backgroundImage.setOnClickListener(openCameraListener);
            }

            private View.OnClickListener openCameraListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The chooser lists take picture and gallery, then clear photo only when the
                    // saved boolean "custom_userpic" is true, then cancel. The handler works by
                    // position: 0 captures, 1 opens the gallery and 3 dismisses.
                    RegularDialog.Builder builder = new RegularDialog.Builder(getContext(), true);
                    ArrayList<String> items = new ArrayList<>();
                    items.add(UiUtil.getStringSafe(R.string.take_picture));
                    items.add(UiUtil.getStringSafe(R.string.gallery));
                    if (SharedPrefsUtil.getSavedBoolean("custom_userpic"))
                        items.add(UiUtil.getStringSafe(R.string.clear_photo));
                    items.add(UiUtil.getStringSafe(R.string.cancel));
                    builder.setAdapter(items, (di, i) -> {
                        switch (i) {
                            case 0: {
                                // Uses the current time in milliseconds as the capture name. The
                                // callback marks a change, stores the path in the slot at this
                                // holder's current adapter position and redraws only this holder.
                                mPhotoCaptureHelper.capture(String.valueOf(System.currentTimeMillis()), true, (path, bitmap) -> {

                                    documentChanged = true;
                                    // The qualified CarLicenseAdapter.this.items is needed because
                                    // the local label list named items shadows the adapter field
                                    // inside this listener.
                                    CarLicenseAdapter.this.items.get(getAdapterPosition()).setPath(path);
                                    setImage(path);
                                });
                                break;
                            }

                            case 1: {
                                // License request codes are offset past the car document ones
                                int LICENCSE_BUTTON_POS_DIFF = mCarDocumentsRecyclerView.getAdapter().getItemCount();

                                // With four car document slots, license slot 1 sends 1 + 5315 + 4
                                // = 5320, which onActivityResult maps back to license index 1.
                                if (mPermissionsHelper.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    startActivityForResult(IntentUtil.makeOpenGalleryIntent(),
                                            getAdapterPosition() + GALLERY_REQUEST_CODE + LICENCSE_BUTTON_POS_DIFF);
                                } else {
                                    // Without permission, it asks first and opens the gallery only
                                    // if the request is granted. The slot position is read when
                                    // the callback runs.
                                    mPermissionsHelper.confirmPermissions(new PermissionsHelper.PermissionRequestCallback() {
                                        @Override
                                        public void onRequestResults(boolean hasPermissions, ArrayList<String> rejectedPermissions) {
                                            if (hasPermissions) {
                                                startActivityForResult(IntentUtil.makeOpenGalleryIntent(),
                                                        getAdapterPosition() + GALLERY_REQUEST_CODE + LICENCSE_BUTTON_POS_DIFF);
                                            }
                                        }
                                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                break;
                            }

                            case 3: {
                                di.dismiss();
                            }
                        }
                    });
                    builder.show();
                }
            };

            private View.OnClickListener imageSettingsListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Here no local list shadows the adapter field, so items is the adapter's slot
                    // list. setImage attaches this listener only to filled slots, and the null
                    // check still guards it.
                    PicturePathEntity entity = items.get(getAdapterPosition());

                    final String path = entity.getPath();

                    if (path == null)
                        return;

                    // Take picture again reopens the chooser, and share passes the path with its
                    // isUri flag. Clear nulls the path and marks a change, and
                    // notifyDataSetChanged then rebinds so setImage(null) restores the empty
                    // state. Every choice other than clearing also dismisses the dialog.
                    new RegularDialog.Builder(getContext(), true).setAdapter(onClickOptions, (dialog, which) -> {
                        String choice = onClickOptions[which];

                        if (UiUtil.getStringSafe(R.string.take_picture_again).equals(choice)) {
                            openCameraListener.onClick(itemView);
                        }

                        if (UiUtil.getStringSafe(R.string.share).equals(choice)) {
                            IntentHelper.shareImage(getContext(), path, entity.isUri());
                        }

                        // An empty path string is not cleared and falls through to dismiss.
                        if (UiUtil.getStringSafe(R.string.clear_photo).equals(choice) && path.length() > 0) {
                            documentChanged = true;

                            entity.setPath(null);
                            notifyDataSetChanged();

                        } else {
                            dialog.dismiss();
                        }
                    }).show();
                }
            };

            /**
             * Both branches reset both listeners and the settings icon, because a recycled holder
             * may have been bound to a slot in the other state.
             */
            private void setImage(String path) {

                if (path != null) {
                    backgroundImage.setOnClickListener(null);
                    settingsImage.setOnClickListener(imageSettingsListener);

                    // Glide loads the string as given, whether it is a file path from capture or a
                    // URI string from the gallery.
                    Glide.with(getContext()).load(path).into(backgroundImage);

                    settingsImage.setVisibility(View.VISIBLE);
                } else {
                    settingsImage.setVisibility(View.INVISIBLE);
                    backgroundImage.setOnClickListener(openCameraListener);
                    settingsImage.setOnClickListener(null);

                    // Clears the bitmap so a recycled holder does not keep showing the previous
                    // slot's picture.
                    backgroundImage.setImageBitmap(null);
                }
            }
        }
    }


    /**
     * Same slot behaviour as the license adapter, for the four car document slots. Its gallery
     * request codes carry no offset.
     */
    class CarDocumentAdapter extends RecyclerView.Adapter<CarDocumentAdapter.CarDocumentViewHolder> {

        private ArrayList<PicturePathEntity> items;

        /**
         * Labels for the settings dialog, matched by text in the handler.
         */
        private String[] onClickOptions = {UiUtil.getStringSafe(R.string.take_picture_again),
                UiUtil.getStringSafe(R.string.share),
                UiUtil.getStringSafe(R.string.clear_photo),
                UiUtil.getStringSafe(R.string.cancel)};

        public CarDocumentAdapter(ArrayList<PicturePathEntity> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public CarDocumentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CarDocumentViewHolder(getLayoutInflater().inflate(R.layout.item_car_document, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CarDocumentViewHolder holder, int position) {
            // Skips binding when RecyclerView reports no valid position.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            holder.setImage(items.get(position).getPath());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Swaps the list reference that getItems returns, which onActivityResult reads for the car
         * document branch.
         */
        public void setItems(ArrayList<PicturePathEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public ArrayList<PicturePathEntity> getItems() {
            return items;
        }


        class CarDocumentViewHolder extends RecyclerView.ViewHolder {

            ImageView settingsImage, cameraImage, backgroundImage;

            CarDocumentViewHolder(View itemView) {
                super(itemView);
                settingsImage = itemView.findViewById(R.id.settings_image);
                cameraImage = itemView.findViewById(R.id.camera_image);
                backgroundImage = itemView.findViewById(R.id.background_image);

                // Hidden until setImage binds a filled slot.
                settingsImage.setVisibility(View.INVISIBLE);

                // Default for an empty slot; setImage swaps it for the settings listener once a
                // path exists.
                backgroundImage.setOnClickListener(openCameraListener);
            }

            private View.OnClickListener openCameraListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The option order and position handling match the license chooser: 0
                    // captures, 1 opens the gallery and 3 dismisses.
                    RegularDialog.Builder builder = new RegularDialog.Builder(getContext(), true);
                    ArrayList<String> items = new ArrayList<>();
                    items.add(UiUtil.getStringSafe(R.string.take_picture));
                    items.add(UiUtil.getStringSafe(R.string.gallery));
                    if (SharedPrefsUtil.getSavedBoolean("custom_userpic"))
                        items.add(UiUtil.getStringSafe(R.string.clear_photo));
                    items.add(UiUtil.getStringSafe(R.string.cancel));
                    builder.setAdapter(items, (di, i) -> {
                        switch (i) {
                            case 0: {
                                mPhotoCaptureHelper.capture(String.valueOf(System.currentTimeMillis()), true, (path, bitmap) -> {

                                    documentChanged = true;
                                    // The qualified adapter field is needed because the local
                                    // label list named items shadows it here.
                                    CarDocumentAdapter.this.items.get(getAdapterPosition()).setPath(path);
                                    setImage(path);
                                });
                                break;
                            }

                            case 1: {
                                if (mPermissionsHelper.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    // Slot i requests 5315 + i. For example, slot 3 sends 5318,
                                    // which the car document branch of onActivityResult handles.
                                    startActivityForResult(IntentUtil.makeOpenGalleryIntent(),
                                            getAdapterPosition() + GALLERY_REQUEST_CODE);
                                } else {
                                    // Opens the gallery only if permission is granted, reading the
                                    // slot position when the callback runs.
                                    mPermissionsHelper.confirmPermissions((hasPermissions, rejectedPermissions) -> {
                                        if (hasPermissions) {
                                            startActivityForResult(IntentUtil.makeOpenGalleryIntent(),
                                                    getAdapterPosition() + GALLERY_REQUEST_CODE);
                                        }
                                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                break;
                            }

                            case 3: {
                                di.dismiss();
                            }
                        }
                    });
                    builder.show();
                }
            };

            private View.OnClickListener imageSettingsListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter's slot list, since no local list shadows it in this listener.
                    PicturePathEntity entity = items.get(getAdapterPosition());

                    final String path = entity.getPath();

                    if (path == null)
                        return;

                    new RegularDialog.Builder(getContext(), true).setAdapter(onClickOptions, (dialog, which) -> {
                        String choice = onClickOptions[which];

                        if (UiUtil.getStringSafe(R.string.take_picture_again).equals(choice)) {
                            openCameraListener.onClick(itemView);
                        }

                        if (UiUtil.getStringSafe(R.string.share).equals(choice)) {
                            IntentHelper.shareImage(getContext(), path, entity.isUri());
                        }

                        // An empty path is not cleared. Clearing marks a change and rebinds the
                        // grid so the slot returns to its empty state.
                        if (UiUtil.getStringSafe(R.string.clear_photo).equals(choice) && path.length() > 0) {
                            documentChanged = true;

                            entity.setPath(null);
                            notifyDataSetChanged();

                        } else {
                            dialog.dismiss();
                        }
                    }).show();
                }
            };

            /**
             * Resets listeners, icon visibility and image in both branches, because holders are
             * recycled across slots in either state.
             */
            private void setImage(String path) {

                if (path != null) {
                    backgroundImage.setOnClickListener(null);
                    settingsImage.setOnClickListener(imageSettingsListener);

                    Glide.with(getContext()).load(path).into(backgroundImage);

                    settingsImage.setVisibility(View.VISIBLE);
                } else {
                    settingsImage.setVisibility(View.INVISIBLE);
                    backgroundImage.setOnClickListener(openCameraListener);
                    settingsImage.setOnClickListener(null);

                    // Prevents a recycled holder from keeping the previous slot's image.
                    backgroundImage.setImageBitmap(null);
                }
            }
        }
    }
}
