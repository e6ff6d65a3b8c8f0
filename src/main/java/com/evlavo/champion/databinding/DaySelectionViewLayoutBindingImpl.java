/*
 * Implements the day-selection binding by collecting the layout's fifteen views and applying the
 * current click listener to all seven cards whenever a rebind runs. One long, mDirtyFlags, records
 * what changed: setListener ORs in 0x1 and invalidateAll sets 0x2. executeBindings takes and
 * clears those bits under a lock before it touches any view. Because the constructor ends with
 * invalidateAll, the first rebind calls setOnClickListener on every card even if setListener was
 * never called, and in that case it passes null.
 */
package com.evlavo.champion.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlavo.champion.R;

public class DaySelectionViewLayoutBindingImpl extends DaySelectionViewLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
  null;
  /**
   * Maps the seven text view ids to slots 8 to 14 of the array that mapBindings fills. The root
   * and the cards, in slots 0 to 7, are not listed here.
   */
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.day0TextView, 8);
    sViewsWithIds.put(R.id.day1TextView, 9);
    sViewsWithIds.put(R.id.day2TextView, 10);
    sViewsWithIds.put(R.id.day3TextView, 11);
    sViewsWithIds.put(R.id.day4TextView, 12);
    sViewsWithIds.put(R.id.day5TextView, 13);
    sViewsWithIds.put(R.id.day6TextView, 14);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public DaySelectionViewLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 15 is the length of the bindings array, covering slots 0 to 14.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private DaySelectionViewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.cardview.widget.CardView) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        , (androidx.cardview.widget.CardView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        , (androidx.cardview.widget.CardView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
        , (androidx.cardview.widget.CardView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
        , (androidx.cardview.widget.CardView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
        , (androidx.cardview.widget.CardView) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
        , (androidx.cardview.widget.CardView) bindings[7]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
        );
    // The cards in slots 1 to 7 and the root in slot 0 reached the array without an id entry.
    // Their tags are cleared here once the views are held in fields.
    this.day0CardView.setTag(null);
    this.day1CardView.setTag(null);
    this.day2CardView.setTag(null);
    this.day3CardView.setTag(null);
    this.day4CardView.setTag(null);
    this.day5CardView.setTag(null);
    this.day6CardView.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, so any earlier bits are replaced by 0x2. executeBindings
        // still matches 0x2 through its 0x3 mask.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit means a rebind is still owed. The bits stay set from a setter or
        // invalidateAll until executeBindings zeroes them.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Variable id 44 is the listener. Any other id returns false and changes nothing. A
    // non-listener object passed with 44 fails the cast.
    boolean variableSet = true;
    // 44: listener
    if (44 == variableId) {
      setListener((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setListener(@Nullable android.view.View.OnClickListener Listener) {
    this.mListener = Listener;
    synchronized(this) {
      // Uses the same lock as executeBindings, so this bit is never lost between its snapshot and
      // its reset.
      mDirtyFlags |= 0x1L;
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
    // Copies and zeroes the flags in one locked step. A setListener call made while views are
    // being updated therefore sets a fresh bit for the next pass instead of being wiped.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener listener = mListener;

    // Example: after setListener alone the flags are 0x1, and 0x1 & 0x3 is 1, so all seven cards
    // get the listener. With flags at 0, no card is touched.
    if ((dirtyFlags & 0x3L) != 0) {
      this.day0CardView.setOnClickListener(listener);
      this.day1CardView.setOnClickListener(listener);
      this.day2CardView.setOnClickListener(listener);
      this.day3CardView.setOnClickListener(listener);
      this.day4CardView.setOnClickListener(listener);
      this.day5CardView.setOnClickListener(listener);
      this.day6CardView.setOnClickListener(listener);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): listener
    flag mapping end*/
}
