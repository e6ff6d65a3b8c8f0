/*
 * An IntentService that runs two jobs on its worker thread, chosen by the intent action. One job
 * downloads the media of every stored message not yet downloaded, checks each file's MD5, and
 * points the message at the local copy. The other job loads a car image with Glide, keeps only its
 * large part, saves it, and records the saved path against the plate. onCreate builds the OkHttp
 * client that downloadFileSync uses for its blocking requests.
 */
package com.evlavo.champion.services;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evlavo.champion.data.Message;
import com.evlavo.champion.data.PicturePathEntity;
import com.evlavo.champion.database.MessageDatabase;
import com.evlavo.champion.helpers.FileHelper;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.FileUtil;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.Md5Util;
import com.evlavo.champion.utils.SplitImage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MediaDownloaderService extends IntentService
{
	public static final String DOWNLOAD_MESSAGE_MEDIA_ACTION = "download_message_media";
	public static final String DOWNLOAD_MY_CAR_IMAGE_ACTION = "download_my_car_image";
	/**
	 * Extra keys read by the car image action; only the URL must be non-empty.
	 */
	public static final String MY_CAR_IMAGE_URL = "my_car_image_url";
	public static final String CAR_PLATE = "car_plate";

	private OkHttpClient mClient;
	private int mDlCounter;

	public MediaDownloaderService()
	{
		super("DownloaderService");
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		mClient = new OkHttpClient.Builder().addInterceptor(com.evlavo.weblib.network.HttpClientHelper.standInInterceptor()).build();
	}

	/**
	 * Replaced by each message-media intent with the result of the not-downloaded query.
	 */
	List<Message> messages;

	/**
	 * IntentService handles one intent at a time on a background thread, so the downloads run one
	 * after another and blocking network calls are allowed here.
	 */
	@Override
	protected void onHandleIntent(Intent intent)
	{
		LogUtil.d("started MediaDownloaderService");
		if (intent == null) {
			LogUtil.w("intent is null");
			return;
		}

		String action = intent.getAction();
		if (action == null) return;
		switch (action) {
			case DOWNLOAD_MESSAGE_MEDIA_ACTION:
				MessageDatabase db = MessageDatabase.getDatabase(getApplication());
				LogUtil.w("before query");
				messages = db.messageModel().getNotDownloadedMessages();
				LogUtil.w("after query, messages qty: " + messages.size());
				if (messages == null) {
					LogUtil.w("messages is null");
					return;
				}
				if (messages.isEmpty()) {
					LogUtil.w("messages is empty");
					return;
				}
				for (Message message : messages) {
					LogUtil.w("message type " + message.getType());
					// Only messages with a non-zero type are downloaded.
					if(message.getType()!=0)
						downloadFileSync(message);
				}
				break;

			case DOWNLOAD_MY_CAR_IMAGE_ACTION:
				Bundle extras = intent.getExtras();
				if (extras == null)
					return;

				String carImageUrl = extras.getString(MY_CAR_IMAGE_URL);
				String carPlate = extras.getString(CAR_PLATE);
				if (!TextUtils.isEmpty(carImageUrl))
					downloadMyCarImageTask(carImageUrl, carPlate);
				break;
		}
	}

	private void downloadMyCarImageTask(String carImageUrl, String carPlate)
	{
		// Glide is started from the main looper, so onResourceReady, saveImage and the insert all
		// run on the main thread, not on the worker thread.
		Handler mainThread = new Handler(Looper.getMainLooper());
		mainThread.post(() -> Glide.with(getApplicationContext())
				.asBitmap()
				.load(carImageUrl)
				.into(new SimpleTarget<Bitmap>()
				{
					@Override
					public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition)
					{
						// Stops when the split yields no large image or the save returns no path;
						// nothing is recorded in those cases.
						Bitmap bigImage = SplitImage.splitImageToParts(SplitImage.GET_ONLY_BIG_IMAGE, resource).getBigImage();
						if (bigImage == null)
							return;

						String picturePath = FileHelper.saveImage(bigImage);
						if (picturePath == null)
							return;
						PicturePathEntity entity = new PicturePathEntity(carPlate).setPath(picturePath).setType(PicturePathEntity.PictureType.MyCarImage);
						ViewModelManager.instance.getPicturePathViewModel().insert(entity);
					}
				}));
	}


	/**
	 * Blocks until the download finishes. The steps are: check the name, create the target file,
	 * normalise the URL, fetch it, stream it to disk, then compare its MD5. On an HTTP failure, an
	 * MD5 mismatch or an IOException the file is deleted and the message is left unchanged.
	 */
	public void downloadFileSync(@NonNull Message message) {
		LogUtil.i("downloadFileSync");
		if (!isPlainFileName(message.getFilename())) {
			LogUtil.e("Invalid file name");
			return;
		}
		File tmpDownloadFile = new File(FileUtil.getPathToFile(this, message.getFilename()));
		String downloadUrl = message.getContentUrl();
		if (!tmpDownloadFile.exists()) {
			try {
				tmpDownloadFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.e("Create File error");
				return;
			}
		}

		try {
			LogUtil.i("downloadUrl: " + downloadUrl);
			if (!downloadUrl.startsWith("http")) {
				if (downloadUrl.startsWith("www")) {
					downloadUrl = "http://" + downloadUrl;
				} else {
					downloadUrl = "http://www." + downloadUrl;
				}
			}
			Request request = new Request.Builder()
					.url(downloadUrl)
					.build();

			final Response response = mClient.newCall(request).execute();
			if (response.isSuccessful()) {
				// Read data from the network
				InputStream is = response.body().byteStream();
				BufferedInputStream input = new BufferedInputStream(is);
				// Copies in 1024-byte chunks, and total counts the bytes only for the size log.
				byte[] data = new byte[1024];
				long total = 0;
				int count;
				try (OutputStream output = new FileOutputStream(tmpDownloadFile)) {
					while ((count = input.read(data)) != -1) {
						total += count;
						output.write(data, 0, count);
					}

					output.flush();
				} finally {
					input.close();
					response.close();
				}

				LogUtil.i("filesize:" + total);
				String fromServerMD5 = Md5Util.calculateMD5(tmpDownloadFile);
				LogUtil.i("md5 from server: " + message.getMd5().toLowerCase());
				// Only the expected hash is lowercased, so a match needs calculateMD5 to return
				// lowercase hex.
				if (!message.getMd5().toLowerCase().equals(fromServerMD5)) {
					LogUtil.e("md5 mismatch!");
					tmpDownloadFile.delete();
					response.close();
					return;
				} else {
					message.setHasDownloaded(true);
					// From here on, contentUrl holds the absolute local path rather than the
					// remote URL.
					message.setContentUrl(tmpDownloadFile.getAbsolutePath());
					ViewModelManager.instance.getMessageViewModel().updateItems(message);
				}

			} else {
				LogUtil.e("download File error");
				tmpDownloadFile.delete();
				response.close();
			}
		} catch (IOException e) {
			LogUtil.e("download File error, IOException");
			e.printStackTrace();
			tmpDownloadFile.delete();
		}
	}

	/**
	 * Rejects names that contain a directory part, plus "." and "..". For example "a/b.jpg" gives
	 * getName "b.jpg", which differs, so the result is false. A null name returns true.
	 */
	private static boolean isPlainFileName(String name) {
		if (name == null)
			return true;
		return name.equals(new File(name).getName()) && !name.equals(".") && !name.equals("..");
	}

}
