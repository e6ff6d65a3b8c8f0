/*
 * Lists the warning lights from a bundled JSON resource in a two-column grid, and opens a pager
 * dialog on the tapped light. When the dialog is dismissed it reports a position, which
 * lastItemPosition keeps. afterViewsFound and onResume reopen the dialog at that position, so the
 * pager comes back after the user leaves this screen and returns. onPause dismisses the open
 * dialog, and that dismissal is what records the page being shown.
 */
package com.evlavo.champion.fragments.warningLights;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evlavo.champion.R;
import com.evlavo.champion.data.WarningLightItem;
import com.evlavo.champion.fragments.parents.BaseTemplateFragment;
import com.evlavo.champion.helpers.JsonHelper;
import com.evlavo.champion.managers.CountlyAnalyticsManager;
import com.evlavo.champion.utils.Config;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WarningLightsFragment extends BaseTemplateFragment {

    public static String WINDOW_NAME = "נוריות הזהרה";

    private RecyclerView mRecyclerView;
    private final int GRID_LAYOUT_SPAN_COUNT = 2;
    private GridLayoutManager mGridLayoutManager;
    private ArrayList<WarningLightItem> items;


    private WarningLightsAdapter mAdapter;

    private WarningLightsPagerDialogFragment warningLightsPagerDialogFragment;
    /**
     * -1 means there is nothing to reopen; the dialog's close button reports -1, so a dialog
     * closed on purpose stays closed.
     */
    private int lastItemPosition = -1;

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here makes the dialog report its current page, which onResume then uses to
        // reopen it.
        if (warningLightsPagerDialogFragment != null) {
            warningLightsPagerDialogFragment.dismiss();
        }
    }

    @Override
    public void findViews(View rootView) {
        super.findViews(rootView);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @Override
    public void hasArguments(Bundle arguments) {
    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        super.afterViewsFound(savedInstanceState);
        setActionBarTitle("נוריות חיווי");
        toggleHamburgerMenu(false);

        mRecyclerView.addItemDecoration(new DecorationOffset(10));
        mGridLayoutManager = new GridLayoutManager(getContext(), GRID_LAYOUT_SPAN_COUNT);

        mRecyclerView.setLayoutManager(mGridLayoutManager);

        items = getIndicators();

        mAdapter = new WarningLightsAdapter(items);
        mRecyclerView.setAdapter(mAdapter);

        // Restores the dialog when the view is rebuilt while a position is still stored.
        if (lastItemPosition != -1) {
            openPager(lastItemPosition);
        }
    }

    private ArrayList<WarningLightItem> getIndicators() {
        String myJson = JsonHelper.loadJSONStringFromRow(getContext(), R.raw.warning_lights);
        Type listType = new TypeToken<List<WarningLightItem>>() {
        }.getType();
        // Gson parses the JSON array into a list, which is copied into an ArrayList because
        // putParcelableArrayList in openPager takes that type.
        return new ArrayList<>(new Gson().<List<WarningLightItem>>fromJson(myJson, listType));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Logs the window close to the analytics manager under WINDOW_NAME on each stop.
        CountlyAnalyticsManager.logWindowClose(WINDOW_NAME);
    }

    private void openPager(int chosenWarningItemPosition) {
        // Any earlier dialog is dismissed first, so afterViewsFound and onResume both calling this
        // still leave one dialog open.
        if (warningLightsPagerDialogFragment != null) {
            warningLightsPagerDialogFragment.dismiss();
        }
        warningLightsPagerDialogFragment = new WarningLightsPagerDialogFragment();
        // Not cancelable, so the back key and outside touches don't dismiss it.
        warningLightsPagerDialogFragment.setCancelable(false);
        warningLightsPagerDialogFragment.setParentDialogListener(position -> {
            // Stores whatever the dialog reports: a page index, or -1 from the close button.
            this.lastItemPosition = position;
        });

        Bundle args = new Bundle();
        // The whole list goes to the dialog along with the chosen index, so its pager can page
        // through every light.
        args.putParcelableArrayList("warningList", items);
        args.putInt("chosenWarningItemPosition", chosenWarningItemPosition);
        warningLightsPagerDialogFragment.setArguments(args);
        warningLightsPagerDialogFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFullScreen);
        warningLightsPagerDialogFragment.show(getFragmentManager(), null);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (lastItemPosition != -1) {
            openPager(lastItemPosition);
        }
    }

    @Override
    public int getImageSource() {
        return R.drawable.main_mobile_light;
    }

    @Override
    public int getMainContent() {
        return R.layout.fragment_light_indicator;
    }

    private class DecorationOffset extends RecyclerView.ItemDecoration {
        private int space;

        DecorationOffset(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // The first two positions (the top row) get no top gap, and the positions in the last
            // row get no bottom gap.
            int position = parent.getChildLayoutPosition(view);
            int totalCount = parent.getAdapter().getItemCount();

            if (position==0 || position==1) {
            } else {
                //top
                outRect.top = space;
            }

            // Integer division gives the row: with 5 items the last row is (5-1)/2 = 2, so
            // position 4 gets no bottom gap while positions 2 and 3 in row 1 do.
            if (position / GRID_LAYOUT_SPAN_COUNT == (totalCount - 1) / GRID_LAYOUT_SPAN_COUNT) {
            } else {
                //bottom
                outRect.bottom = space;
            }

            // Odd positions form the second column, and each item gets its gap on the side facing
            // the other column, swapped when Config.isRtl() is true.
            if (position % 2 == 1) {
                if (Config.isRtl()) {
                    outRect.right = space;
                } else {
                    outRect.left = space;
                }

            } else {
                if (Config.isRtl()) {
                    outRect.left = space;
                } else {
                    outRect.right = space;
                }
            }
        }
    }


    class WarningLightsAdapter extends RecyclerView.Adapter<WarningLightsAdapter.LightIndicatorViewHolder> {
        private ArrayList<WarningLightItem> items;

        public class LightIndicatorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView textView;
            ImageView imageView;
            View mainLayout;

            public LightIndicatorViewHolder(View v) {
                super(v);
                textView = v.findViewById(R.id.light_indicator_text);
                imageView = v.findViewById(R.id.light_indicator_image);
                mainLayout = v.findViewById(R.id.main_layout);
                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Passes the holder's adapter position, which indexes the same list that goes to
                // the dialog.
                openPager(getAdapterPosition());
            }
        }

        public WarningLightsAdapter(ArrayList<WarningLightItem> items) {
            this.items = items;
        }


        @NonNull
        @Override
        public LightIndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LightIndicatorViewHolder(getLayoutInflater().inflate(R.layout.item_warning_light, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final LightIndicatorViewHolder holder, final int position) {
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            final WarningLightItem item = items.get(position);
            holder.textView.setText(item.title);
            if (getContext() != null) {
                Glide.with(getContext()).load(item.getImageResourceId(getContext())).into(holder.imageView);
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
