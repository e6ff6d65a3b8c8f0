// Stand-in for the unserved Android data-binding runtime: maps a layout to its binding class.
// The app's com.evlavo.champion.DataBinderMapperImpl is the one implementation.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    /** Creates the binding for a view inflated from layoutId. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The layout id for a root tag "layout/<name>_0", or 0 if the tag names no binding layout. */
    public abstract int getLayoutId(String tag);
}
