/*
 * Asks whether the user needs a tow or has had an accident, and records the choice in selection
 * for the caller to read through getSelection. An accident choice is always accepted. A tow choice
 * is accepted only when the constructor was told a car location exists. Otherwise a second
 * RegularDialog explains the missing location and offers a call instead. Back-key cancelling is
 * turned off.
 */
package com.evlavo.champion.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evlavo.champion.R;
import com.evlavo.champion.utils.IntentUtil;
import com.evlavo.champion.utils.UiUtil;

public class NeedHelpDlg extends DialogParent implements View.OnClickListener {
    public final static int TOW_SELECTED = 1;
    public final static int ACCIDENT_SELECTED = 2;

    /**
     * 0 means no choice. It stays 0 when the dialog closes from the missing-location warning.
     */
    private int selection = 0;
    private boolean hasCarLocation;

    public NeedHelpDlg(Context context, boolean hasCarLocation) {
        super(context, R.layout.dialog_need_help);
        this.hasCarLocation = hasCarLocation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is added to the window, which is
        // why this precedes super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.dialogNeedHelpText)).setText(UiUtil.getStringSafe(R.string.need_help));

        // If a lookup or cast fails, the error is only printed and the dialog still shows. A
        // failure on the tow button also leaves the accident button without a handler.
        try {
            ((Button) this.findViewById(R.id.dialogNeedHelpBtnTow)).setOnClickListener(this);
            ((Button) this.findViewById(R.id.dialogNeedHelpBtnAccident)).setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogNeedHelpBtnTow:
                if (hasCarLocation) {
                    this.selection = TOW_SELECTED;
                    dismiss();
                } else {
                    // Built in the horizontal layout, which shows only positive and negative
                    // buttons. OK closes this dialog as well, with selection still 0.
                    new RegularDialog.Builder(getContext(), false)
                            .setMessage(UiUtil.getStringSafe(R.string.car_location_not_recognized))
                            .setPositiveButton(UiUtil.getStringSafe(R.string.ok), (dialog, which) -> {
                                dismiss();
                                dismiss();
                            })
                            .setNegativeButton(UiUtil.getStringSafe(R.string.call_moked), (dialog, which) -> IntentUtil.callMoked(getContext())).show();
                }
                break;
            case R.id.dialogNeedHelpBtnAccident:
                this.selection = ACCIDENT_SELECTED;
                dismiss();
                break;
            default:
                break;
        }
    }

    public int getSelection() {
        return this.selection;
    }
}
