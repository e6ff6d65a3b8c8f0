/*
 * Concrete binding for the engine-on alert layout, tracking two variables with dirty bits:
 * listener 0x1, showPage 0x2, and 0x4 for a full invalidate. Each setter records its bit and
 * requests a rebind. executeBindings takes and clears the mask under the lock, then applies
 * visibility and listeners only where their bits, or the invalidate bit, are set. Views are
 * resolved once in the constructor, and guidePageTV is located by id but never written.
 */
package com.evlavo.champion.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlavo.champion.R;

public class FragmentAlertEngineOnBindingImpl extends FragmentAlertEngineOnBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts are mapped for this layout.
        sIncludes = null;
        // Id-to-slot map for views without binding tags. Slots 0 to 4 (the root constraint layout,
        // backBtnClickZone and the three cards) are found by tag instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.actionBarSpacer, 5);
        sViewsWithIds.put(R.id.alertsTitle, 6);
        sViewsWithIds.put(R.id.backBtn, 7);
        sViewsWithIds.put(R.id.contentBackground, 8);
        sViewsWithIds.put(R.id.startGuideline, 9);
        sViewsWithIds.put(R.id.endGuideline, 10);
        // guidePageTV sits in slot 11 as an id-only view, so no binding ever writes its text.
        sViewsWithIds.put(R.id.guidePageTV, 11);
        sViewsWithIds.put(R.id.alertImg, 12);
        sViewsWithIds.put(R.id.titleTV, 13);
        sViewsWithIds.put(R.id.alertDesc, 14);
        sViewsWithIds.put(R.id.lstMoreTimeFilters, 15);
        sViewsWithIds.put(R.id.addMoreDaysTxt, 16);
        sViewsWithIds.put(R.id.skipTxt, 17);
        sViewsWithIds.put(R.id.saveTxt, 18);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
    /**
     * All bits are set at first; the constructor's invalidateAll narrows this to 0x4.
     */
    private long mDirtyFlags = -1L;

    public FragmentAlertEngineOnBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills 19 slots by walking the tree under root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentAlertEngineOnBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from the back-seat binding; for example, slot 2 is
        // addMoreDaysCardView here.
        super(bindingComponent, root, 0
            , (android.widget.Space) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (com.google.android.material.card.MaterialCardView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (com.google.android.material.card.MaterialCardView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            );
        // Removes the binding marker tags from the tag-located views after they are captured.
        this.addMoreDaysCardView.setTag(null);
        this.backBtnClickZone.setTag(null);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.saveCardView.setTag(null);
        this.skipCardView.setTag(null);
        // Attaches this binding to the root so the binding can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 matches both the 0x6 and 0x5 masks, so the first pass applies visibility and
                // listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending bindings exist from any setter or invalidateAll call until executeBindings
            // zeroes the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the listener and show-page ids are accepted; any other id, including the page-text
        // one used by the back-seat binding, returns false.
        if (44 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else if (52 == variableId) {
            // A null Boolean fails on unboxing when passed to setShowPage.
            setShowPage((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        // Value first, then bit, so the pass that clears the bit sees the new listener.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified with the same id that setVariable matches.
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Override
    public void setShowPage(boolean ShowPage) {
        this.mShowPage = ShowPage;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field-change callbacks never trigger rebinding.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot-and-clear under the lock: a setter that runs during this pass sets a new bit
        // for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = mListener;
        boolean showPage = mShowPage;

        // 0x6 is showPage 0x2 or invalidate 0x4. After only setShowPage, 0x2 & 0x6 is nonzero and
        // 0x2 & 0x5 is 0, so the listeners are left untouched.
        if ((dirtyFlags & 0x6L) != 0) {

            com.evlavo.champion.utils.DataBindingAdapter.setIsGone(this.addMoreDaysCardView, showPage);
            com.evlavo.champion.utils.DataBindingAdapter.setIsGone(this.skipCardView, showPage);
        }
        // 0x5 is listener 0x1 or invalidate 0x4.
        if ((dirtyFlags & 0x5L) != 0) {

            // One listener for all four views; passing null clears click handling on each.
            this.addMoreDaysCardView.setOnClickListener(listener);
            this.backBtnClickZone.setOnClickListener(listener);
            this.saveCardView.setOnClickListener(listener);
            this.skipCardView.setOnClickListener(listener);
        }
    }
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): showPage
        flag 2 (0x4L): null
    flag mapping end*/
}
