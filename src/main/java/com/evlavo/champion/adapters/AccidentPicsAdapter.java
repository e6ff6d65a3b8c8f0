/*
 * Shows accident photos as a horizontal picture strip that ends in an add-picture tile. That tile
 * is a placeholder item with a null path kept at the end of mItems. Tapping the tile captures a
 * photo through PhotoCaptureHelper, and add inserts it just before the placeholder. Each photo row
 * loads a 200-pixel thumbnail with Glide and opens a zoomable full-screen view when tapped. Its
 * settings icon offers retake, share and clear actions, and clear deletes the file. getItems
 * returns the photos without the placeholder.
 */
package com.evlavo.champion.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evlavo.champion.R;
import com.evlavo.champion.data.AccidentPicItem;
import com.evlavo.champion.dialogs.RegularDialog;
import com.evlavo.champion.helpers.FileHelper;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.helpers.PhotoCaptureHelper;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class AccidentPicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for the trailing add-picture tile; getItemViewType returns it only for the last
     * position.
     */
    private final int ADD_PICTURE_ITEM_TYPE = 0;
    private final int ACCIDENT_PICTURE_ITEM_TYPE = 1;
    private final ArrayAdapter<String> imageSettingsArrayAdapter;
    private Context mContext;
    private PhotoCaptureHelper mPhotoCaptureHelper;
    /**
     * When not empty, the last entry is always the null-path placeholder. When empty, getItemCount
     * is 0, so not even the add tile is shown until add is called.
     */
    private ArrayList<AccidentPicItem> mItems = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private Object items;
    /**
     * Option texts for the settings menu. The click handler matches the chosen entry by comparing
     * its text with freshly resolved strings, so this order must stay in step with those strings.
     */
    private String[] onClickOptions;

    public AccidentPicsAdapter(PhotoCaptureHelper photoCaptureHelper, Context context) {
        mPhotoCaptureHelper = photoCaptureHelper;
        this.mContext = context;
        onClickOptions = new String[]{
                UiUtil.getStringSafe(R.string.take_picture_again),
                UiUtil.getStringSafe(R.string.share),
                UiUtil.getStringSafe(R.string.clear_photo),
                UiUtil.getStringSafe(R.string.cancel)};
        imageSettingsArrayAdapter = new ArrayAdapter<>(context, R.layout.selectable_list_item, onClickOptions);
    }

    /**
     * Must be called before any photo row is created or add runs, because AccidentViewHolder's
     * constructor and add both use mRecyclerView.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ADD_PICTURE_ITEM_TYPE:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_take_picture, parent, false);
                viewHolder = new TakePictureViewHolder(view1);
                break;
            case ACCIDENT_PICTURE_ITEM_TYPE:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_accident_pic, parent, false);
                viewHolder = new AccidentViewHolder(view2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == RecyclerView.NO_POSITION) return;
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ADD_PICTURE_ITEM_TYPE:
                TakePictureViewHolder takePictureViewHolder = (TakePictureViewHolder) holder;
                break;
            case ACCIDENT_PICTURE_ITEM_TYPE:
                AccidentViewHolder accidentViewHolder = (AccidentViewHolder) holder;
                AccidentPicItem picItem = mItems.get(position);

                // Cancels the load still pending for a recycled holder, so a late bitmap from its
                // old position cannot overwrite this photo.
                Glide.with(mContext.getApplicationContext()).clear(accidentViewHolder.loadTarget);
                // Blanks the image while the new thumbnail loads, so the previous photo is not
                // shown in the meantime.
                accidentViewHolder.imageView.setImageDrawable(null);
                // Loads through the application context so the request is tied to the app's
                // lifecycle rather than an activity's, and override(200) downsamples the bitmap
                // for the thumbnail.
                accidentViewHolder.loadTarget = Glide.with(mContext.getApplicationContext())
                        .asBitmap()
                        .load(picItem.getPath())
                        .apply(new RequestOptions().override(200))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                accidentViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                accidentViewHolder.imageView.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });
                break;
        }
    }

    /**
     * Only the last index is the add tile. For example, with [A, B, placeholder], position 2 is
     * the tile and positions 0 and 1 are photos.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == mItems.size() - 1) return ADD_PICTURE_ITEM_TYPE;
        return ACCIDENT_PICTURE_ITEM_TYPE;
    }

    @Override
    public int getItemCount() {
        if (mItems == null) return 0;
        return mItems.size();
    }

    /**
     * Names the capture with the current Unix time in seconds, and the callback adds the saved
     * path as a new photo.
     */
    private void takePicture() {
        mPhotoCaptureHelper.capture(String.valueOf(System.currentTimeMillis() / 1000), (path, bitmap) -> {
            LogUtil.d("bitmap width is: " + bitmap.getWidth());
            add(new AccidentPicItem(path));
        });
    }

    /**
     * Inserts before the placeholder, so [A, placeholder] becomes [A, item, placeholder]. The
     * first photo added to an empty list also appends the placeholder, giving [item, placeholder].
     */
    public void add(AccidentPicItem item) {
        if (!mItems.isEmpty()) {
            mItems.add(mItems.size() - 1, item);
        } else {
            mItems.add(item);
            mItems.add(new AccidentPicItem(null));
        }
        notifyDataSetChanged();
        // Asks for a position far beyond any real index so the scroll heads to the end of the
        // strip, where the add tile sits.
        mRecyclerView.smoothScrollToPosition(99999999);
    }

    /**
     * The position is fixed when the capture starts. When it finishes, the old file is deleted and
     * the same item takes the new path, so that row is only rebound, not moved.
     */
    private void retakePicture(int adapterPosition) {
        mPhotoCaptureHelper.capture(String.valueOf(System.currentTimeMillis() / 1000), (path, bitmap) -> {
            AccidentPicItem accidentPicItem = mItems.get(adapterPosition);
            FileHelper.deleteFileByPath(accidentPicItem.getPath());
            accidentPicItem.setPath(path);
            notifyItemChanged(adapterPosition);
        });
    }

    /**
     * Copies everything except the last entry, the placeholder. A list of size 0 or 1 holds no
     * photos and yields an empty list; for example, [A, B, placeholder] gives [A, B].
     */
    public ArrayList<AccidentPicItem> getItems() {
        ArrayList<AccidentPicItem> res;
        if (mItems.size() > 1) {
            res = new ArrayList<>(mItems);
            res.remove(res.size() - 1); // removing the last 'add picture' item
        } else {
            res = new ArrayList<>();
        }
        return res;
    }

    /**
     * Uses the given list as is; rows are typed by position only, so its last entry is shown as
     * the add tile.
     */
    public void setItems(ArrayList<AccidentPicItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    class TakePictureViewHolder extends RecyclerView.ViewHolder {
        public TakePictureViewHolder(View itemView) {
            super(itemView);
            // The whole tile starts a capture.
            itemView.setOnClickListener(v -> takePicture());
        }
    }

    class AccidentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;
        public ImageView settingsImageView;
        CustomTarget<Bitmap> loadTarget;

        public AccidentViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.single_item_pic_imageview);
            settingsImageView = itemView.findViewById(R.id.settings_image);
            settingsImageView.setOnClickListener(this);
            mRecyclerView.scrollTo(imageView.getLeft(), 0);

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Builds a full-screen dialog whose retake action replaces this photo and
                    // whose cancel action only closes it.
                    Dialog fullScreenDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    fullScreenDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    fullScreenDialog.setCancelable(true);
                    fullScreenDialog.setContentView(R.layout.full_screen_image_view_layout);

                    ImageView fullScreenImageView = fullScreenDialog.findViewById(R.id.full_screen_image_view);

                    TextView takePictureAgainTextView = fullScreenDialog.findViewById(R.id.take_picture_again_tv);
                    TextView cancelTextView = fullScreenDialog.findViewById(R.id.cancel_tv);



                    takePictureAgainTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            retakePicture(getAdapterPosition());
                            fullScreenDialog.dismiss();
                        }
                    });
                    cancelTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fullScreenDialog.dismiss();
                        }
                    });

                    PhotoViewAttacher mPhotoViewAttacher;
                    // Makes the full-screen image pinch-zoomable. The image is the thumbnail
                    // drawable already shown in the row, not a fresh load of the file.
                    mPhotoViewAttacher = new PhotoViewAttacher(fullScreenImageView);
                    mPhotoViewAttacher.canZoom();
                    mPhotoViewAttacher.update();
                    fullScreenImageView.setImageDrawable(imageView.getDrawable());

                    fullScreenDialog.show();

                }
            });
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            // The path is read when the menu opens, so share and clear act on the file this row
            // showed at that moment.
            AccidentPicItem accidentPicItem = mItems.get(adapterPosition);
            String path = accidentPicItem.getPath();

            new RegularDialog.Builder(mContext, true)
                    .setAdapter(onClickOptions, (dialog, which) -> {
                        String selectedOption = onClickOptions[which];
                        
                        if (UiUtil.getStringSafe(R.string.take_picture_again).equals(selectedOption)) {
                            retakePicture(getAdapterPosition());
                        } else if (UiUtil.getStringSafe(R.string.share).equals(selectedOption)) {
                            IntentHelper.shareImage(mContext, path, false);
                        } else if (UiUtil.getStringSafe(R.string.clear_photo).equals(selectedOption) && path.length() > 0) {
                            if (FileHelper.deleteFileByPath(path)) {
                                Toast.makeText(mContext, UiUtil.getStringSafe(R.string.deleting_image_succeed), Toast.LENGTH_SHORT).show();
                                mItems.remove(getAdapterPosition());
                                // If only the placeholder is left, it is removed too, so the list
                                // becomes empty and the add tile disappears. For example, deleting
                                // A from [A, placeholder] leaves [].
                                if (mItems.size() == 1) {
                                    mItems.remove(0);
                                    notifyDataSetChanged();
                                } else {
                                    notifyItemRemoved(getAdapterPosition());
                                }
                            } else {
                                Toast.makeText(mContext, UiUtil.getStringSafe(R.string.deleting_image_failed), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Reached for the cancel option.
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }
}
