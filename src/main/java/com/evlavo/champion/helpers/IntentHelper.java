package com.evlavo.champion.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.evlavo.champion.App;
import com.evlavo.champion.R;
import com.evlavo.champion.services.DataFetcherSvc;
import com.evlavo.champion.services.MediaDownloaderService;
import com.evlavo.champion.utils.IntentUtil;
import com.evlavo.champion.utils.UiUtil;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;

/**
 * Starts the app's background services and the share and map intents.
 */
public class IntentHelper {

    public static void startFetcherGetDriver(Context context) {
        startFetcherGetDriver(context, false);
    }

    /**
     * openFragment asks the fetcher to open the car screen once the driver is loaded.
     */
    public static void startFetcherGetDriver(Context context, boolean openFragment) {
        Intent intent = makeFetcherIntent(context, DataFetcherSvc.GET_DRIVER_DETAILS);
        intent.putExtra(DataFetcherSvc.OPEN_FRAGMENT, openFragment);
        DataFetcherSvc.start(context, intent);
    }

    /**
     * The sales centers are fetched after the service centers, by the same task.
     */
    public static void startFetcherGetSerAndSalesCenters() {
        startFetcher(DataFetcherSvc.GET_SERVICE_CENTERS);
    }

    public static void startFetcherGetCarDetails() {
        startFetcher(DataFetcherSvc.GET_CAR_DETAILS_CHAMPION);
    }

    public static void startFetcherGetCarHistory() {
        startFetcher(DataFetcherSvc.GET_HISTORY);
    }

    public static void startFetcherGetMessages() {
        startFetcher(DataFetcherSvc.GET_MESSAGES);
    }

    public static void startFetcherGetDiscounts() {
        startFetcher(DataFetcherSvc.GET_DISCOUNTS);
    }

    public static void startFetcherSetFavorite(Context context, int serviceCenterId) {
        Intent intent = makeFetcherIntent(context, DataFetcherSvc.SET_FAVORITE);
        intent.putExtra("favorite_service_center", serviceCenterId);
        DataFetcherSvc.start(context, intent);
    }

    private static void startFetcher(int task) {
        DataFetcherSvc.start(App.instance, makeFetcherIntent(App.instance, task));
    }

    private static Intent makeFetcherIntent(Context context, int task) {
        Intent intent = new Intent(DataFetcherSvc.START_SERVICE_ACTION, null, context, DataFetcherSvc.class);
        intent.putExtra("getDownloadTask", task);
        return intent;
    }

    /**
     * Downloads the media of every stored message that has not been downloaded yet.
     */
    public static void startDownloaderGetMessagesMedia(Context context) {
        context.startService(new Intent(MediaDownloaderService.DOWNLOAD_MESSAGE_MEDIA_ACTION, null, context, MediaDownloaderService.class));
    }

    /**
     * path is a content uri when isUri is set, otherwise a file path shared through the app's
     * FileProvider.
     */
    public static void shareImage(Context context, String path, boolean isUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, isUri ? Uri.parse(path) : getFileUri(context, path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, UiUtil.getStringSafe(R.string.share)));
    }

    /**
     * Sends the image with the text to WhatsApp, or through the chooser when WhatsApp is not
     * installed. An empty path sends the text alone.
     */
    public static void shareImageOnWhatsapp(Context context, String path, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (path == null || path.isEmpty()) {
            intent.setType("text/plain");
        } else {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setPackage("com.whatsapp");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            context.startActivity(Intent.createChooser(intent, UiUtil.getStringSafe(R.string.share)));
        }
    }

    public static void openLink(Context context, String link) {
        context.startActivity(IntentUtil.makeOpenUrlInBrowserIntent(link));
    }

    /**
     * Shares the text followed by a map link to the location.
     */
    public static void startShareIntent(Context context, String subject, String text, LatLng location) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + "https://www.google.com/maps/search/?api=1&query=" + location.latitude + "," + location.longitude);
        context.startActivity(Intent.createChooser(intent, subject));
    }

    /**
     * Walking navigation in Google Maps, or the same route in the browser when Maps is not
     * installed.
     */
    public static void navigateWalkingWithGoogleMaps(Context context, LatLng destination) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + destination.latitude + "," + destination.longitude + "&mode=w"));
        intent.setPackage("com.google.android.apps.maps");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(IntentUtil.makeOpenUrlInBrowserIntent("https://www.google.com/maps/dir/?api=1&travelmode=walking&destination=" + destination.latitude + "," + destination.longitude));
        }
    }

    private static Uri getFileUri(Context context, String path) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }
}
