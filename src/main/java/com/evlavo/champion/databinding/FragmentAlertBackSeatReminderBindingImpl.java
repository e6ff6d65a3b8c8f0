/*
 * Concrete binding for the back-seat reminder layout. It resolves the views once and then keeps a
 * bitmask of which variables changed, so each rebind only touches the affected views. Each setter
 * stores the value, sets its dirty bit, notifies observers and requests a rebind. executeBindings
 * later reads and clears the mask under the object's lock and pushes the listener, the visibility
 * flag and the text to the views. invalidateAll sets a separate bit that every mask test in
 * executeBindings matches, so the first pass applies all three values.
 */
package com.evlavo.champion.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlavo.champion.R;

public class FragmentAlertBackSeatReminderBindingImpl extends FragmentAlertBackSeatReminderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // This layout has no included layouts to map.
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 0 to 5 are absent here because those
        // views are found by binding tags instead, and they are the ones whose tags the
        // constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.startGuideline, 6);
        sViewsWithIds.put(R.id.endGuideline, 7);
        sViewsWithIds.put(R.id.actionBarSpacer, 8);
        sViewsWithIds.put(R.id.alertsTitle, 9);
        sViewsWithIds.put(R.id.backBtn, 10);
        sViewsWithIds.put(R.id.contentBackground, 11);
        sViewsWithIds.put(R.id.alertImg, 12);
        sViewsWithIds.put(R.id.titleTV, 13);
        sViewsWithIds.put(R.id.alertDesc, 14);
        sViewsWithIds.put(R.id.lstMoreTimeFilters, 15);
        sViewsWithIds.put(R.id.addMoreDaysTxt, 16);
        sViewsWithIds.put(R.id.skipTxt, 17);
        sViewsWithIds.put(R.id.saveTxt, 18);
    }
    @NonNull
    private final android.widget.ScrollView scrollView;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x8
     * before any pass runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentAlertBackSeatReminderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills an array of 19 slots, matching ids
        // through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentAlertBackSeatReminderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each view is cast from its slot; for example, slot 3 becomes addMoreDaysCardView and
        // slot 0 becomes the root scroll view below.
        super(bindingComponent, root, 0
            , (android.widget.Space) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (com.google.android.material.card.MaterialCardView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            );
        // Clears the binding marker tags on the views located by tag, leaving those tags free for
        // other uses.
        this.addMoreDaysCardView.setTag(null);
        this.backBtnClickZone.setTag(null);
        this.guidePageTV.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.saveCardView.setTag(null);
        this.skipCardView.setTag(null);
        // Stores this binding on the root so it can be found again from that view.
        setRootTag(root);
        // Schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the bit only invalidateAll sets. It overlaps the 0xa, 0xc and 0x9 masks,
                // so every view update runs.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidateAll call until executeBindings clears the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Matches the three variable ids to their setters. Any other id returns false so the
        // caller can tell that this layout does not declare that variable.
        if (45 == variableId) {
            setPageTxt((java.lang.String) variable);
        }
        else if (44 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else if (52 == variableId) {
            // The Boolean is unboxed for setShowPage, so a null value here fails with a
            // NullPointerException.
            setShowPage((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPageTxt(@Nullable java.lang.String PageTxt) {
        // The field is written before the dirty bit so the next executeBindings reads the new
        // value.
        this.mPageTxt = PageTxt;
        synchronized(this) {
            // OR keeps any other pending bits; 0x1 marks page text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        // Several setter calls before the next pass collapse into one pending rebind.
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Override
    public void setShowPage(boolean ShowPage) {
        this.mShowPage = ShowPage;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field-change callbacks never schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is snapshotted and zeroed under the lock. A setter that runs during this pass
        // sets a fresh bit and gets its own later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String pageTxt = mPageTxt;
        android.view.View.OnClickListener listener = mListener;
        boolean showPage = mShowPage;
        // 0xa is the listener bit 0x2 or the invalidate bit 0x8. After only setListener,
        // dirtyFlags is 0x2: 0x2 & 0xa is nonzero, while 0x2 & 0xc and 0x2 & 0x9 are 0, so only
        // listeners are reassigned.
        if ((dirtyFlags & 0xaL) != 0) {

                // A null listener here removes click handling from all four views.
                this.addMoreDaysCardView.setOnClickListener(listener);
                this.backBtnClickZone.setOnClickListener(listener);
                this.saveCardView.setOnClickListener(listener);
                this.skipCardView.setOnClickListener(listener);
        }
        // 0xc is the showPage bit 0x4 or the invalidate bit 0x8.
        if ((dirtyFlags & 0xcL) != 0) {

            com.evlavo.champion.utils.DataBindingAdapter.setIsGone(this.addMoreDaysCardView, showPage);
            com.evlavo.champion.utils.DataBindingAdapter.setIsGone(this.skipCardView, showPage);
        }
        // 0x9 is the pageTxt bit 0x1 or the invalidate bit 0x8.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.guidePageTV, pageTxt);
        }
    }
    /* flag mapping
        flag 0 (0x1L): pageTxt
        flag 1 (0x2L): listener
        flag 2 (0x4L): showPage
        flag 3 (0x8L): null
    flag mapping end*/
}
