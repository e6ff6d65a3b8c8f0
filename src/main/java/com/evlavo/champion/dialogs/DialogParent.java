/*
 * Base dialog that places a subclass layout inside a shared frame with a close icon, a transparent
 * window background and a window sized to the screen. Margins set through setMargins take effect
 * when onCreate calls updateWindowSize, or on a later explicit call. The container, main layout
 * and close icon exist only after onCreate, so setContainerMargins and setBackground must wait
 * until then. cancel() runs the close listener after the standard cancel.
 */
package com.evlavo.champion.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.evlavo.champion.R;
import com.evlavo.champion.utils.Config;

public class DialogParent extends Dialog {
    private FrameLayout mDialogLayoutContainer;
    private int mDialogId;
    protected ImageView mCloseImage;
    private View.OnClickListener closeImageListener;
    public View mMainLayoutDialog;
    private int marginHeight = 0, marginWidth = 0;

    public DialogParent(@NonNull Context context, int dialogId) {
        super(context);
        mDialogId = dialogId;
    }

    /**
     * Height comes first. For example, setMargins(40, 20) later subtracts dp2px(20) from the width
     * and dp2px(40) from the height.
     */
    public DialogParent setMargins(int height, int width) {
        marginHeight = Config.dp2px(height);
        marginWidth = Config.dp2px(width);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On that API level the title feature is dropped here, before setContentView, because it
        // cannot be requested afterwards.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        setContentView(R.layout.dialog_parent);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        updateWindowSize();

        mCloseImage = findViewById(R.id.close_image);

        mMainLayoutDialog = findViewById(R.id.main_layout_dialog);

        // With an id of 0 no child layout is inflated and mDialogLayoutContainer stays null.
        if (mDialogId != 0){
            mDialogLayoutContainer = findViewById(R.id.dialog_layout_container);
            // With a null parent the attach flag has no effect, so the inflated view is added to
            // the container explicitly.
            View dialogLayout = getLayoutInflater().inflate(mDialogId, null, true);
            mDialogLayoutContainer.addView(dialogLayout);
        }
        mCloseImage.setOnClickListener(v -> cancel());
    }

    public void updateWindowSize(){
        // The height also subtracts the status bar height, so the window fits in the space below
        // it.
        getWindow().setLayout(Config.getScreenWidthInPixels() - marginWidth, Config.getScreenHeightInPixels() - Config.getStatusBarHeight() - marginHeight);
    }

    public void setContainerMargins(int top, int right, int bottom, int left){
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mDialogLayoutContainer.getLayoutParams();
        params.topMargin = top;
        params.bottomMargin = bottom;
        params.leftMargin = left;
        params.rightMargin = right;
        mDialogLayoutContainer.requestLayout();
    }

    public void setBackground(int resourceId){
        mMainLayoutDialog.setBackground(ContextCompat.getDrawable(getContext(), resourceId));
    }
    @Override
    public void cancel() {
        super.cancel();
        if (closeImageListener != null) {
            closeImageListener.onClick(mCloseImage);
        }
    }

    public void setOnCloseClickedListener(View.OnClickListener listener){
        closeImageListener = listener;
    }
}
