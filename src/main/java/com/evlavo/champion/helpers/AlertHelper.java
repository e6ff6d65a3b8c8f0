package com.evlavo.champion.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.evlavo.champion.R;
import com.evlavo.champion.dialogs.RegularDialog;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.UiUtil;

/**
 * A helper class to easily display - alert dialog & progress dialog(holding view)
 * <p>
 * // showing the hold view for 5000 millis:
 * AlertHelper.getInstance().holdView("title", "body", 5000, this);
 * <br>
 * // showing the hold view:
 * AlertHelper.getInstance().holdView("title", "msg2", this);
 * <br>
 * // Showing alert:
 * <br>
 * AlertHelper.getInstance().showAlertDialog("Message", "Hello", "lbl ok", null, "lbl cancel", null);
 * <br>
 * // show only msg and ok button:
 * <br>
 * AlertHelper.getInstance().showAlertMessageDialog("message", null);<br>
 */
public class AlertHelper {

    private static AlertHelper instance;

    private ProgressDialog mProgressDialog;
    private RegularDialog mAlertDialog;
    private Context mContext;
    private int mHoldToken;

    /**
     * Lazy creation without synchronization. The single instance holds the current context and
     * both dialogs.
     */
    public static AlertHelper getInstance() {
        if (instance == null) {
            instance = new AlertHelper();
        }
        return instance;
    }

    private AlertHelper() {
    }

    /**
     * Must be called before holdView(title, msg) or the alert methods; without a context, alerts
     * are silently skipped.
     */
    public void init(Context context) {
        mContext = context;
    }

    private ProgressDialog createProgressDialog(){
        ProgressDialog progress = new ProgressDialog(mContext);
        progress.setCancelable(false);
        return progress;
    }

    /**
     * Reuses the existing progress dialog and only updates its text, so the dialog stays bound to
     * the context it was created with.
     */
    public void holdView(String title, String msg) {

        LogUtil.i("holdview");
        mHoldToken++;

        if (mProgressDialog == null) {
            mProgressDialog = createProgressDialog();
        }

        try {
            mProgressDialog.setTitle(title);
            mProgressDialog.setMessage(msg);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Display progress dialog (holding view)
     *
     * @param title   title String
     * @param msg     description String
     * @param context Activity context
     * @see AlertHelper
     */
    public void holdView(String title, String msg, Context context) {
        LogUtil.i("holdview2");
        mHoldToken++;

        // A non-null context always dismisses and discards the current dialog, so a new one is
        // built on that context. A null context keeps the current dialog.
        if (context != null) {
            releaseView();
            mProgressDialog = null;
            mContext = context;
        }

        try {
            if (mProgressDialog == null) {
                mProgressDialog = createProgressDialog();
            }

            mProgressDialog.setTitle(title);
            mProgressDialog.setMessage(msg);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Display progress dialog (holding view) for x millis
     *
     * @param title    title String
     * @param msg      description String
     * @param millis   to hold the progress
     * @param activity activity context
     * @see AlertHelper
     */
    public void holdView(final String title, final String msg, final int millis, Context activity) {
        LogUtil.i("holdview2 + timing");

        // Here the dialog is replaced only when the context differs from the current one.
        if (mContext != activity) {
            if (activity != null) {
                releaseView();
                mProgressDialog = null;
                mContext = activity;
            }
        }
        try {
            if (mProgressDialog == null) {
                mProgressDialog = createProgressDialog();
            }

            mProgressDialog.setTitle(title);
            mProgressDialog.setMessage(msg);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The delayed release is skipped when a later holdView call has shown the progress
        // dialog since. new Handler() needs a Looper on the calling thread.
        final int token = ++mHoldToken;
        new Handler().postDelayed(() -> {
            if (token == mHoldToken) {
                releaseView();
            }
        }, millis);
    }

    /**
     * Dismisses without clearing the field, so a later holdView(title, msg) can show the same
     * dialog again. The warning is also logged when the dialog exists but is not showing.
     */
    public void releaseView() {
        LogUtil.i("releaseview");

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            LogUtil.i("released view OK");
            mProgressDialog.dismiss();
        } else {
            LogUtil.w("mProgressDialog was null");
        }
    }

    /**
     * This method receives alert text parameters and displays the alert dialog.
     * It also sets each button with text and click listener.
     *
     * @param title    Dialog Title
     * @param message  Dialog Message
     * @param leftBtn  Positive button's label
     * @param leftFun  Positive button's function (onClickListener)
     * @param rightBtn Negative button's label
     * @param rightFun Negative button's function (onClickListener)
     */
    public void showAlertDialog(final String title, final String message, String leftBtn, DialogInterface.OnClickListener leftFun, String rightBtn, DialogInterface.OnClickListener rightFun) {
        showAlertDialog(title, message, null, leftBtn, leftFun, rightBtn, rightFun);
    }

    public void showAlertDialog(final String title, final String message, final String comment, String leftBtn, DialogInterface.OnClickListener leftFun, String rightBtn, DialogInterface.OnClickListener rightFun) {

        // The progress dialog and any previous alert are dismissed before the context check. At
        // most one alert from this helper is showing at a time.
        releaseView();
        dismissAlertDialog();

        if (mContext == null) {
            return;
        }

        mAlertDialog = new RegularDialog.Builder(mContext, false)
                .setTitle(title)
                .setMessage(message)
                .setComment(comment)
                .setCancelable(false)
                .setPositiveButton(leftBtn, leftFun)
                .setNegativeButton(rightBtn, rightFun)
                .show();
    }

    /**
     * Displays information (message) to the user with an ok button.
     *
     * @param message Dialog Message
     * @param fun     Button ok function (onClickListener)
     */
    public void showAlertMessageDialog(String message, DialogInterface.OnClickListener fun) {
        // The message dialog has no title and a single OK button mapped to the positive side.
        showAlertDialog(null, message, UiUtil.getStringSafe(R.string.ok), fun, null, null);
    }

    public boolean isAlertShowing() {
        return mAlertDialog != null && mAlertDialog.isShowing();
    }

    public void dismissAlertDialog() {
        if (isAlertShowing()) {
            mAlertDialog.dismiss();
        }
    }

    public boolean isHoldingView() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }
}
