/*
 * Builds a page from a fixed template: a frame container plus an image. The frame is filled either
 * with a child fragment from getFragment or, when that returns null, with a layout inflated from
 * getMainContent. The image is set later, in afterViewsFound, from the getImageSource drawable
 * resource.
 */
package com.evlavo.champion.fragments.parents;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evlavo.champion.R;

public abstract class BaseTemplateFragment extends MapParentFragment {

    FrameLayout mContainer;
    private ImageView mImageView;

    @Override
    public int loadLayout() {
        return R.layout.fragment_page_template;
    }

    @Override
    public void findViews(View rootView) {
        mContainer = rootView.findViewById(R.id.frame_layout);
        // A non-null child fragment takes priority, and getMainContent is then never inflated. The
        // child is added through the child fragment manager so it follows this fragment's
        // lifecycle.
        Fragment fragment = getFragment();
        if (fragment != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(mContainer.getId(), fragment);
            ft.commit();
        } else {
            View mainContent = getLayoutInflater().inflate(getMainContent(), null, true);
            mContainer.addView(mainContent);
        }

        mImageView = rootView.findViewById(R.id.image_view);

    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        // This runs after findViews has assigned mImageView, which ParentFragment guarantees by
        // calling afterViewsFound from onActivityCreated.
        mImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), getImageSource()));
    }

    public abstract int getMainContent();

    public abstract int getImageSource();

    public Fragment getFragment() {
        return null;
    }
}
