/*
 * Launches the system camera so it writes a full-size photo into the app's external pictures
 * directory, then hands back the file path and a downsampled bitmap. capture first asks
 * PermissionsHelper for the camera permission. Once it is granted, capture stores the file name
 * and callback, creates the target file and starts ACTION_IMAGE_CAPTURE from the fragment. The
 * host must forward its activity result to handleResults, which reads the path saved during
 * capture, has the media scanner index the file and calls the callback. The static rounded-corner
 * method does not use any of this state.
 */
package com.evlavo.champion.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.evlavo.champion.R;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.UiUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import ly.count.android.sdk.Countly;

public class PhotoCaptureHelper {
    /**
     * Request code passed to startActivityForResult; handleResults ignores results that carry any
     * other code.
     */
    public static final int REQUEST_CODE = 4587;

    private ParentFragment mFragment;
    private PermissionsHelper mPermissionsHelper;

    /**
     * Set only after the target file exists on disk, and read back by handleResults when the
     * camera returns.
     */
    private String mPhotoFilePath;
    /**
     * Base name without an extension, because getFile appends ".jpg"; it stays "image" until a
     * granted capture replaces it.
     */
    private String mFileName = "image";
    private Callback mCallback;

    public PhotoCaptureHelper(ParentFragment fragment, PermissionsHelper permissionsHelper) {
        this.mFragment = fragment;
        this.mPermissionsHelper = permissionsHelper;
    }

    public Context getContext() {
        return mFragment.getContext();
    }

    /**
     * Depends on mPhotoFilePath and mCallback having been set by an earlier granted capture on
     * this same instance.
     */
    public void handleResults(int requestCode, int resultCode) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // inSampleSize 4 keeps one pixel in four along each side, so a 4000x3000 photo decodes to
        // 1000x750, a sixteenth of the memory; the file on disk stays full size.
        final int sizeFactor = 4;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sizeFactor;

        // decodeFile returns null if the file cannot be decoded, and that null is passed on to the
        // callback.
        Bitmap bitmap = BitmapFactory.decodeFile(mPhotoFilePath, options);
        addImageGallery(getContext(), new File(mPhotoFilePath));
        mCallback.onCaptured(mPhotoFilePath, bitmap);
    }

    /**
     * Asks the media scanner to index the new file; the completion listener only logs the scanned
     * path and URI.
     */
    private void addImageGallery(Context context, File file) {
        MediaScannerConnection.scanFile(
                context,
                new String[]{ file.toString() },
                null,
                (path, uri) -> {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                });
    }

    /**
     * Uses the rear camera, since useFrontCamera is false.
     */
    public void capture(String filname, PhotoCaptureHelper.Callback callback) {
        capture(filname, false, callback);
    }

    /**
     * The permission result arrives asynchronously; if it is denied, the lambda does nothing and
     * the callback is never called.
     */
    public void capture(String filname, boolean useFrontCamera, PhotoCaptureHelper.Callback callback) {
        final Activity activity = mFragment.getActivity();
        String[] cameraPermValue = {Manifest.permission.CAMERA};
        mPermissionsHelper.confirmPermissions((grantResults, permName) -> {
            if (grantResults) {
                // Name and callback are stored only after the grant, so a denied request leaves
                // the values from any earlier capture in place.
                mFileName = filname;
                mCallback = callback;
                File photoFile;
                // Any exception while creating the file aborts silently; only a file that still
                // does not exist afterwards shows a toast.
                try {
                    photoFile = createImageFile();
                    if (photoFile.exists() == false) {
                        Toast.makeText(activity, UiUtil.getStringSafe(R.string.failed_create_file), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mPhotoFilePath = photoFile.getAbsolutePath();
                } catch (Exception ignore) {
                    return;
                }

                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String authority = Config.getApplicationContext().getPackageName() + ".fileprovider";
                    fileUri = FileProvider.getUriForFile(getContext(), authority, photoFile);
                } else {
                    fileUri = Uri.fromFile(photoFile);
                }

                Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT, the camera app writes the full-size image into this file
                // instead of returning only a thumbnail.
                photoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                // Vendor-specific extras asking the camera app to open the front camera
                if (useFrontCamera) {
                    photoCaptureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                    photoCaptureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                    photoCaptureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                }

                // When no app can handle the intent, no result ever arrives; the failure is only
                // printed and counted as a Countly event.
                try {
                    mFragment.startActivityForResult(photoCaptureIntent, REQUEST_CODE);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    HashMap<String, String> segmentation = new HashMap<>();
                    segmentation.put("action_name", "IntentHelper");
                    segmentation.put("error_string", "Device doesnt have camera!");

                    Countly.sharedInstance().recordEvent("android_unexpected_device_behavior", segmentation, 1);
                }
            }
        }, cameraPermValue);
    }

    /**
     * Creates missing parent directories and an empty file; a file that already has this name is
     * reused, and the camera overwrites it.
     */
    private File createImageFile() throws IOException {
        File file = getFile();
        file.getParentFile().mkdirs();

        if (file.exists() == false) {
            file.createNewFile();
        }

        return file;
    }

    public File getFile() {
        return new File(getDirectory(), mFileName + ".jpg");
    }

    /**
     * App-specific external pictures directory; getExternalFilesDir can return null when shared
     * storage is unavailable.
     */
    public File getDirectory() {
        return getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * Fills a transparent ARGB_8888 bitmap of the same size with an anti-aliased rounded
     * rectangle, then draws the source through it; the radius is given in dp and converted to
     * pixels. The input bitmap is left untouched.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radiusDp) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = Config.dp2px(radiusDp);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the mask was drawn, so the mask must be drawn
        // before this mode is set.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Receives the absolute path of the photo file and the downsampled bitmap, which may be null.
     */
    public interface Callback {
        void onCaptured(final String path, final Bitmap bitmap);
    }
}
