/*
 * Shows end-user agreement text from mEULAtext, which must be set before the dialog is first
 * shown; a null value shows an error message instead. Only the confirm layout gets a button, and
 * that button sets userHasConfirmed before dismissing.
 */
package com.evlavo.champion.dialogs;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evlavo.champion.R;
import com.evlavo.champion.utils.UiUtil;

public class EULAdialog extends DialogParent {

    public String mEULAtext;
    public boolean userHasConfirmed = false;
    private boolean hasButton = false;
    public EULAdialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if (themeResId == R.layout.dialog_layout_eula_confirm) {
            hasButton = true;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        TextView txtEula = findViewById(R.id.textViewEULA);

        // HTML parsing treats newlines as plain whitespace, so they become <br/>; for example
        // "a\nb" becomes "a<br/>b". The error-message fallback is used as it is.
        mEULAtext = mEULAtext == null ? UiUtil.getStringSafe(R.string.no_eula_error_msg) : mEULAtext.replace("\n", "<br/>");
        // The compact-mode flag exists from API 24, and older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtEula.setText(Html.fromHtml(mEULAtext, Html.FROM_HTML_MODE_COMPACT));
        } else {
            txtEula.setText(Html.fromHtml(mEULAtext));
        }

        if (hasButton) {
            Button btn = findViewById(R.id.buttonConfirmEula);

            btn.setOnClickListener(v -> {
                userHasConfirmed = true;
                dismiss();
            });
        }
    }


}
