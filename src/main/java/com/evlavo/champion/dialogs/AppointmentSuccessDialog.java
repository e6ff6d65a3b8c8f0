/*
 * Shows a one-button dialog about an appointment action. setDialogType must be called before the
 * dialog is first shown, because onCreate reads dialogType once to choose the title, description,
 * button text and icon. The button records that it was pressed before dismissing, so after
 * dismissal isUserHasPressedBtn tells a button press apart from closing by other means. The
 * abortDismiss flag is only stored and reported here.
 */
package com.evlavo.champion.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlavo.champion.R;
import com.evlavo.champion.customs.ButtonWithProgress;
import com.evlavo.champion.utils.UiUtil;

public class AppointmentSuccessDialog extends DialogParent{
    /**
     * These are the four values the switch in onCreate handles. DLG_DEL asks the user to confirm a
     * cancellation rather than reporting a result.
     */
    public final static int DLG_NEW_SUCCESS = 1;
    public final static int DLG_UPD_SUCCESS = 2;
    public final static int DLG_DEL_SUCCESS = 3;
    public final static int DLG_DEL = 4;
    /**
     * Stays 0 until setDialogType is called. 0 or any unlisted value matches no case, leaving the
     * layout's own texts and icon.
     */
    private int dialogType;

    private boolean userHasPressedBtn = false;
    
    /**
     * Once set, nothing in this class clears it.
     */
    private boolean abortDismiss = false;
    
    public AppointmentSuccessDialog(Context context) {
        super(context, R.layout.dialog_appointment_success);
    }
    
    public void setAbortDismiss(){
        abortDismiss = true;
    }
    
    public boolean isAbortDismiss(){
        return abortDismiss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before super.onCreate, which sets the content view, because Android
        // rejects window features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        TextView dlgTitle = (TextView)findViewById(R.id.textViewDlgTitle);
        TextView dlgDesc = (TextView)findViewById(R.id.textViewDlgDesc);
        ImageView dlgIcon = (ImageView)findViewById(R.id.imageViewDlgIcon);

        ButtonWithProgress dlgBtn = (ButtonWithProgress)findViewById(R.id.dlg_btn_close);

        switch (dialogType){
            case DLG_NEW_SUCCESS:
                dlgTitle.setText(UiUtil.getStringSafe(R.string.appointment_set_success));
                dlgDesc.setText(UiUtil.getStringSafe(R.string.safe_travel));
                dlgBtn.setText(UiUtil.getStringSafe(R.string.to_my_appointments));
                dlgIcon.setImageResource(R.drawable.ic_ok);
                break;
            case DLG_UPD_SUCCESS:
                dlgTitle.setText(UiUtil.getStringSafe(R.string.appointment_updated_success));
                dlgDesc.setText(UiUtil.getStringSafe(R.string.safe_travel));
                dlgBtn.setText(UiUtil.getStringSafe(R.string.to_my_appointments));
                dlgIcon.setImageResource(R.drawable.ic_ok);
                break;
            case DLG_DEL_SUCCESS:
                dlgTitle.setText(UiUtil.getStringSafe(R.string.appointment_cancelled_success));
                dlgDesc.setText(UiUtil.getStringSafe(R.string.safe_travel));
                dlgBtn.setText(UiUtil.getStringSafe(R.string.ok));
                dlgIcon.setImageResource(R.drawable.ic_ok);
                break;
            case DLG_DEL:
                dlgTitle.setText(UiUtil.getStringSafe(R.string.appointment_cancel));
                dlgDesc.setText(UiUtil.getStringSafe(R.string.appointment_cancel_question));
                dlgBtn.setText(UiUtil.getStringSafe(R.string.appointment_cancel_confirm));
                dlgIcon.setImageResource(R.drawable.ic_appointment_canceled);
                break;
        }

        dlgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismiss(), so anything reacting to the dismissal already
                // sees true.
                userHasPressedBtn = true;
                dismiss();
            }
        });
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public boolean isUserHasPressedBtn() {
        return userHasPressedBtn;
    }
}
