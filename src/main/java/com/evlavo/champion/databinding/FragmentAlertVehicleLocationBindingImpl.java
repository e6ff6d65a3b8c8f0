/*
 * Implements the vehicle-location binding with a dirty bit mask: three setters set a bit and
 * request a rebind, and executeBindings later applies only the views those bits cover. The pass
 * copies and clears the mask under a lock. It then sets the listener on four views, the page text
 * on guidePageTV, and hands showPage to DataBindingAdapter.setIsGone for skipCardView. The
 * constructor maps the hierarchy into 19 slots, passes the typed views to the superclass and
 * invalidates everything, so the first pass applies every bound value. setUpdateWhenLeaving only
 * stores its value.
 */
package com.evlavo.champion.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlavo.champion.R;
import com.evlavo.champion.utils.DataBindingAdapter;

public class FragmentAlertVehicleLocationBindingImpl extends FragmentAlertVehicleLocationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views with no expression to slots 6 to 18. Slots 0 to 5 hold the root and
     * the five views that carry expressions.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionBarSpacer, 6);
        sViewsWithIds.put(R.id.alertsTitle, 7);
        sViewsWithIds.put(R.id.backBtn, 8);
        sViewsWithIds.put(R.id.scrollView, 9);
        sViewsWithIds.put(R.id.startGuideline, 10);
        sViewsWithIds.put(R.id.endGuideline, 11);
        sViewsWithIds.put(R.id.alertImg, 12);
        sViewsWithIds.put(R.id.titleTV, 13);
        sViewsWithIds.put(R.id.alertDesc, 14);
        sViewsWithIds.put(R.id.locationAlertsList, 15);
        sViewsWithIds.put(R.id.addMoreAddressTxt, 16);
        sViewsWithIds.put(R.id.skipTxt, 17);
        sViewsWithIds.put(R.id.saveTxt, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentAlertVehicleLocationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: the root, five bound views and thirteen id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentAlertVehicleLocationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, because no variable is observable. Each slot is cast to the type at its
        // parameter position; for example, slot 3 becomes addMoreAddressCardView.
        super(bindingComponent, root, 0
            , (android.widget.Space) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.view.View) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.core.widget.NestedScrollView) bindings[9]
            , (com.google.android.material.card.MaterialCardView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            );
        // The tags on views with expressions served mapBindings in placing them, and they are
        // reset to null after mapping.
        this.addMoreAddressCardView.setTag(null);
        this.backBtnClickZone.setTag(null);
        this.guidePageTV.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.saveCardView.setTag(null);
        this.skipCardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 means refresh everything. executeBindings tests it with each variable
                // bit: 0x14 for the listener, 0x12 for pageTxt and 0x18 for showPage.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        // These ids match the ones the setters pass to notifyPropertyChanged, except 60, whose
        // setter notifies nothing. An unknown id returns false. A null value for id 60 or 52
        // throws on the unboxing cast.
        if (60 == variableId) {
            setUpdateWhenLeaving((boolean) variable);
        }
        else if (45 == variableId) {
            setPageTxt((java.lang.String) variable);
        }
        else if (44 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else if (52 == variableId) {
            setShowPage((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUpdateWhenLeaving(boolean UpdateWhenLeaving) {
        // No dirty bit, notification or rebind, because no view depends on this value.
        this.mUpdateWhenLeaving = UpdateWhenLeaving;
    }
    @Override
    public void setPageTxt(@Nullable java.lang.String PageTxt) {
        this.mPageTxt = PageTxt;
        synchronized(this) {
            // Bit 0x2 marks pageTxt. The text changes on the next binding pass, not within this
            // call.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Override
    public void setShowPage(boolean ShowPage) {
        this.mShowPage = ShowPage;
        synchronized(this) {
            // Bit 0x8 marks showPage. Like the other setters, it defers the view change to
            // executeBindings.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(52);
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
            // A setter that runs during the pass sets its bit after the clear, so the change is
            // applied on the following pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String pageTxt = mPageTxt;
        android.view.View.OnClickListener listener = mListener;
        boolean showPage = mShowPage;

        // Example: after setPageTxt alone the mask is 0x2. Since 0x2 & 0x12 is non-zero, only the
        // text block runs; 0x2 & 0x14 and 0x2 & 0x18 are both zero, so the listeners and
        // skipCardView are left alone.
        if ((dirtyFlags & 0x14L) != 0) {

            this.addMoreAddressCardView.setOnClickListener(listener);
            this.backBtnClickZone.setOnClickListener(listener);
            this.saveCardView.setOnClickListener(listener);
            this.skipCardView.setOnClickListener(listener);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.guidePageTV, pageTxt);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // showPage is handed to DataBindingAdapter.setIsGone for skipCardView on a showPage
            // change or a full refresh.
            DataBindingAdapter.setIsGone(this.skipCardView, showPage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
