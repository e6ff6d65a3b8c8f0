/*
 * Shows a fixed list of five service items and a call button that runs IntentUtil.callMoked and
 * logs the action. afterViewsFound builds the strings and hands them to Champion24Adapter. The
 * adapter inflates one row layout for every item and varies only the row's icon: a grey star for
 * the last row and a circle for all others. The navigation selection, background, title and
 * hamburger state are set once the views exist.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.champion.R;
import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.customs.ButtonWithProgress;
import com.evlavo.champion.fragments.parents.BaseTemplateFragment;
import com.evlavo.champion.managers.CountlyAnalyticsManager;
import com.evlavo.champion.utils.IntentUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;

public class Champion24Fragment extends BaseTemplateFragment implements View.OnClickListener {

    /**
     * Window name given to the analytics call when the call button is tapped.
     */
    public static String WINDOW_NAME = "צ'מפיון 24";

    private RecyclerView mRecyclerView;
    private Champion24Adapter mAdapter;
    private LinearLayoutManager linearLayoutManager;

    @Override
    public int getImageSource() {
        return R.drawable.icon_champion24;
    }

    @Override
    public void hasArguments(Bundle arguments) {

    }

    @Override
    public void findViews(View rootView) {
        super.findViews(rootView);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        // The save_button view acts as the call button here; onClick handles only this id.
        ButtonWithProgress sendCallButton = rootView.findViewById(R.id.save_button);
        sendCallButton.setOnClickListener(this);
    }


    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        super.afterViewsFound(savedInstanceState);
        MainActivity.navBarHelper.setSelection(2);
        setMainBackGround(R.drawable.bg_dark_gradient);
        setActionBarTitle(UiUtil.getStringSafe(R.string.champion_24));
        toggleHamburgerMenu(false);
        // Insertion order is display order, so services_terms, added last, is the row drawn with
        // the star.
        ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.technical_question));
        items.add(getString(R.string.change_wheel_service));
        items.add(getString(R.string.fuel_assistance));
        items.add(getString(R.string.road_assistance));
        items.add(getString(R.string.services_terms));
        linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // withFooter is false, so the star on the last row comes only from getWithoutDotType.
        mAdapter = new Champion24Adapter(items, false);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public int getMainContent() {
        return R.layout.fragment_champion24;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_button:
                IntentUtil.callMoked(getContext());
                CountlyAnalyticsManager.logActionStarted(WINDOW_NAME, CountlyAnalyticsManager.ACTION_CALL_MOKED);
                break;
        }
    }

    class Champion24Adapter extends RecyclerView.Adapter<Champion24Adapter.Champion24ViewHolder> {
        private ArrayList<String> items;
        private final int REGULAR_TYPE = 0;
        private final int FOOTER_TYPE = 1;
        private final int WITHOUT_DOT_TYPE = 2;
        /**
         * When true, the footer view type also yields the star; both checks pick the same last
         * position, so the flag changes nothing for this list.
         */
        private boolean withFooter = false;


        public Champion24Adapter(ArrayList<String> items, boolean withFooter) {
            this.items = items;
            this.withFooter = withFooter;
        }

        @Override
        public Champion24ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored; every row uses the same layout and differs only in the icon set
            // during binding.
            return new Champion24ViewHolder(Champion24Fragment.this.getLayoutInflater().inflate(R.layout.item_champion_24_text, parent, false));
        }

        @Override
        public void onBindViewHolder(Champion24ViewHolder holder, int position) {
            // Guard for NO_POSITION (-1), which would otherwise reach items.get and throw.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }


            // With five items, position 4 gives WITHOUT_DOT_TYPE and gets the star; positions 0 to
            // 3 give REGULAR_TYPE and get the circle.
            if ((getItemViewType(position) == FOOTER_TYPE && withFooter) || getWithoutDotType(position) == WITHOUT_DOT_TYPE) {
                // Both branches set the background on every bind because holders are recycled;
                // without the else, a reused row would keep the star.
                holder.iv.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_star_grey_2));
            } else {
                holder.iv.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_circle));
            }
            holder.text.setText(items.get(position));

        }

        @Override
        public int getItemViewType(int position) {
            // For an empty list, size minus one is -1, which no position matches.
            if (position == items.size() - 1) return FOOTER_TYPE;
            else return REGULAR_TYPE;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Same last-row test as getItemViewType but returning its own constant; onBindViewHolder
         * uses it for the star.
         */
        public int getWithoutDotType(int position) {
            if (position == items.size() - 1) return WITHOUT_DOT_TYPE;
            else return REGULAR_TYPE;
        }

        class Champion24ViewHolder extends RecyclerView.ViewHolder {
            TextView text;
            ImageView iv;

            Champion24ViewHolder(View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.text);
                iv = itemView.findViewById(R.id.iv);
            }

        }
    }
}
