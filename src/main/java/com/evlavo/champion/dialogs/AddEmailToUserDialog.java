/*
 * Asks for an email address in a dialog built on DialogParent's frame. The send button checks the
 * text against Android's email pattern. On a match the listener's onApprove gets the text and the
 * dialog closes; otherwise an error appears on the input and the dialog stays open. Cancelling
 * through DialogParent's cancel path reports onCancel, and the listener may be null.
 */
package com.evlavo.champion.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.evlavo.champion.R;
import com.evlavo.champion.utils.UiUtil;

public class AddEmailToUserDialog extends DialogParent {
    private AppCompatEditText editText;
    private Button sendButton;
    private DialogListener dismissListener;
    public AddEmailToUserDialog(@NonNull Context context, DialogListener listener) {
        super(context, R.layout.dialog_add_email_to_user);
        dismissListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editText = findViewById(R.id.exist_user_email_input);
        sendButton = findViewById(R.id.send_email_button);
        sendButton.setOnClickListener(v -> {
            if (Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString()).matches()){
                if (dismissListener != null){
                    dismissListener.onApprove(editText.getText().toString());
                }
                this.dismiss();
            } else {
                editText.setError(UiUtil.getStringSafe(R.string.incorrect_email_address));
            }
        });
        // This fires for the close icon and any other cancel() call, but not for the dismiss()
        // after an accepted address, so an approved address does not also report onCancel.
        setOnCloseClickedListener(v -> {
            if (dismissListener != null){
                dismissListener.onCancel();
            }
        });
    }



    public interface DialogListener {
        void onApprove(String email);
        void onCancel();
    }
}
