/*
 * Short agreement prompt with a tappable link at the end of the prompt string, plus a checkbox and
 * a proceed button. Both paths dismiss the dialog and leave their result in public flags. A tap on
 * the link sets showEulaText, and proceed copies the checkbox state into userHasConfirmed, which
 * stays false when the box is unchecked.
 */
package com.evlavo.champion.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evlavo.champion.R;
import com.evlavo.champion.utils.UiUtil;

public class EULAdialogShort extends DialogParent {

    public String mEULAtext;
    public boolean userHasConfirmed = false;
    public boolean showEulaText = false ;


    public EULAdialogShort(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        TextView txtEula = findViewById(R.id.dialogEulaShortText);
        // Without LinkMovementMethod the ClickableSpan would receive no taps.
        txtEula.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString mSpannableString = new SpannableString(UiUtil.getStringSafe(R.string.confirm_to_continue));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showEulaText = true;
                EULAdialogShort.this.dismiss();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in light gray with an underline.
                ds.setColor(ContextCompat.getColor(getContext(), R.color.textLightGray));
                ds.setUnderlineText(true);
            }
        };

        // The span covers the last 19 characters, so the string must be at least 19 characters
        // long or setSpan gets a negative start and throws. For a 30-character string the span
        // runs from index 11 to 30.
        mSpannableString.setSpan(clickableSpan, mSpannableString.length() - 19, mSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtEula.setText(mSpannableString);

        Button btnProceed = findViewById(R.id.btn_dialog_eula_proceed);
        CheckBox cbAgree = findViewById(R.id.checkbox_agree);
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userHasConfirmed = cbAgree.isChecked();
                dismiss();
            }
        });
    }


}
