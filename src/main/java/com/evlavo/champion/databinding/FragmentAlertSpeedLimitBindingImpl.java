/*
 * Implements the speed-limit binding by recording which bindable values changed in a bit mask and
 * pushing only those values to the views on the next binding pass. Each setter stores its value,
 * sets a bit and requests a rebind. executeBindings later copies and clears the mask under a lock,
 * derives two visibilities from showPageTxt and hands the listener to the clickable views. The
 * constructor maps the inflated hierarchy into 24 array slots, passes the typed views to the
 * superclass and then invalidates everything, so the first pass sets every bound value.
 */
package com.evlavo.champion.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlavo.champion.R;

public class FragmentAlertSpeedLimitBindingImpl extends FragmentAlertSpeedLimitBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views with no binding expression to slots 7 to 23. Slots 0 to 6 hold the
     * root and the six views that carry expressions.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.startGuideline, 7);
        sViewsWithIds.put(R.id.endGuideline, 8);
        sViewsWithIds.put(R.id.actionBarSpacer, 9);
        sViewsWithIds.put(R.id.alertsTitle, 10);
        sViewsWithIds.put(R.id.backBtn, 11);
        sViewsWithIds.put(R.id.contentBackground, 12);
        sViewsWithIds.put(R.id.alertImg, 13);
        sViewsWithIds.put(R.id.titleTV, 14);
        sViewsWithIds.put(R.id.alertDesc, 15);
        sViewsWithIds.put(R.id.speedAnimView, 16);
        sViewsWithIds.put(R.id.minSpeedTextView, 17);
        sViewsWithIds.put(R.id.maxSpeedTextView, 18);
        sViewsWithIds.put(R.id.speedBackgroundImg, 19);
        sViewsWithIds.put(R.id.currentSpeedTextView, 20);
        sViewsWithIds.put(R.id.currentSpeedDesc, 21);
        sViewsWithIds.put(R.id.skipTxt, 22);
        sViewsWithIds.put(R.id.saveTxt, 23);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentAlertSpeedLimitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the slot count: the root, six bound views and seventeen id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentAlertSpeedLimitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, because no bound variable is observable, which is also why onFieldChange
        // always returns false. Each slot is cast to the type at its parameter position; for
        // example, slot 9 becomes actionBarSpacer.
        super(bindingComponent, root, 0
            , (android.widget.Space) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (com.google.android.material.card.MaterialCardView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (com.airbnb.lottie.LottieAnimationView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            );
        // The tags on views with expressions were used by mapBindings to place them in the array,
        // and they are reset to null once the views are mapped.
        this.backBtnClickZone.setTag(null);
        this.decreaseSpeedBtn.setTag(null);
        this.guidePageTV.setTag(null);
        this.increaseSpeedBtn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.saveCardView.setTag(null);
        this.skipCardView.setTag(null);
        setRootTag(root);
        // Invalidating here means the first pass applies both the listeners and the visibilities
        // even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means refresh everything. executeBindings tests it together with each
                // variable bit: 0x5 for showPageTxt and 0x6 for the listener. Assigning instead of
                // OR-ing is harmless, because this bit already covers any other pending bits.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones value that exists before the
            // constructor runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Variable ids are the generated BR constants.
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 53 and 44 are the same ids the setters pass to notifyPropertyChanged. An unknown id
        // changes nothing and returns false. A null value for id 53 throws on the unboxing cast.
        if (53 == variableId) {
            setShowPageTxt((boolean) variable);
        }
        else if (44 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowPageTxt(boolean ShowPageTxt) {
        this.mShowPageTxt = ShowPageTxt;
        synchronized(this) {
            // Bit 0x1 marks showPageTxt. The views change on the next binding pass, not within
            // this call.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x2 marks the listener. A null listener is stored as given and later removes the
            // click listeners from all five views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and the clear happen under one lock, so a setter that runs during this pass
            // sets its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showPageTxt = mShowPageTxt;
        android.view.View.OnClickListener listener = mListener;
        int showPageTxtViewVISIBLEViewINVISIBLE = 0;
        int showPageTxtViewVISIBLEViewGONE = 0;

        // Runs when showPageTxt changed or everything is invalid. Example: after
        // setShowPageTxt(false) the mask is 0x1. Since 0x1 & 0x5 is non-zero, guidePageTV becomes
        // INVISIBLE and skipCardView GONE. Since 0x1 & 0x6 is zero, the listeners are left alone.
        if ((dirtyFlags & 0x5L) != 0) {
            if((dirtyFlags & 0x5L) != 0) {
                if(showPageTxt) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
            showPageTxtViewVISIBLEViewINVISIBLE = ((showPageTxt) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            showPageTxtViewVISIBLEViewGONE = ((showPageTxt) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs on a listener change or a full refresh and sets the same listener on every
        // clickable view.
        if ((dirtyFlags & 0x6L) != 0) {
            this.backBtnClickZone.setOnClickListener(listener);
            this.decreaseSpeedBtn.setOnClickListener(listener);
            this.increaseSpeedBtn.setOnClickListener(listener);
            this.saveCardView.setOnClickListener(listener);
            this.skipCardView.setOnClickListener(listener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.guidePageTV.setVisibility(showPageTxtViewVISIBLEViewINVISIBLE);
            this.skipCardView.setVisibility(showPageTxtViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
