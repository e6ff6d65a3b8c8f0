/*
 * Confirmation dialog with a single proceed button. The constructor's themeResId goes to
 * DialogParent as the layout to inflate, and the close icon is hidden. Pressing proceed runs the
 * supplied Runnable, when one was given, and then dismisses.
 */
package com.evlavo.champion.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evlavo.champion.R;

public class EULAChangeddialog extends DialogParent {

    public String mEULAtext;
    public boolean userHasConfirmed = false;
    public boolean showEulaText = false;
    Runnable confirmAction;
    
    public EULAChangeddialog(@NonNull Context context, int themeResId, Runnable runnable) {
        super(context, themeResId);
        confirmAction = runnable;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate, which sets the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        TextView topTitleText = findViewById(R.id.dialogEulaChangedTitleText);
        mCloseImage.setVisibility(View.GONE);
        // Underlines the title through its paint flag, so the text needs no markup.
        topTitleText.getPaint().setUnderlineText(true);

        Button btnProceed = findViewById(R.id.btn_dialog_eula_proceed);
        btnProceed.setOnClickListener((view) ->
        {
            if (confirmAction != null) {
                confirmAction.run();
            }
            dismiss();
        });
    }
}
