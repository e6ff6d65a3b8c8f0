/*
 * Shows an input field for an identification number and reports the outcome to a listener supplied
 * by the caller. The approve button checks the text with InputValidator. Valid text goes to
 * onApprove and closes the dialog; invalid text leaves the dialog open with an error on the field.
 * The close control from DialogParent reports onCancel instead.
 */
package com.evlavo.champion.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.evlavo.champion.R;
import com.evlavo.champion.utils.InputValidator;
import com.evlavo.champion.utils.UiUtil;

public class IdentificationNumberDialog extends DialogParent {

    private AppCompatEditText editText;
    private Button approveButton;
    /**
     * May be null. Every callback checks for null first, so the dialog also works with no
     * listener.
     */
    private DialogListener dismissListener;

    public IdentificationNumberDialog(@NonNull Context context, DialogListener dismissListener) {
        super(context, R.layout.dialog_identification_number);
        this.dismissListener = dismissListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editText = findViewById(R.id.id_input);
        approveButton = findViewById(R.id.show_parking_slot_button);
        approveButton.setOnClickListener(v-> {
            // The text is read again for onApprove, so the listener receives exactly the string
            // that passed validation.
            if(InputValidator.validateIdentificationNumber(editText.getText().toString())) {
                if (dismissListener != null)
                    dismissListener.onApprove(editText.getText().toString());
                dismiss();
            } else editText.setError(UiUtil.getStringSafe(R.string.id_not_valid));
        });

        setOnCloseClickedListener(v -> {
            if (dismissListener != null)
                dismissListener.onCancel();
        });
    }

    /**
     * At most one of these runs per click: onApprove for a valid approve, onCancel for a close
     * click.
     */
    public interface DialogListener {
        void onApprove(String identificationNumber);

        void onCancel();
    }
}
