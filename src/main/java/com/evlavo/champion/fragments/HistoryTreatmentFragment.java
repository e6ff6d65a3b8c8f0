/*
 * Shows the treatment history of the driver's first car as a list of rows that expand and
 * collapse. afterViewsFound starts the history fetch and holds a loading view. onResume subscribes
 * mObserver to the car-history state, and onPause unsubscribes it. When a state arrives, the
 * observer releases the loading view. On success it fills the list from the driver view model; on
 * failure it shows the state's error message. Each row keeps its expanded flag in its item, and a
 * row's invoice link opens ReceiptFragment with that row's invoice number.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.champion.R;
import com.evlavo.champion.customs.TwoTextsCustomView;
import com.evlavo.champion.data.Car;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.data.HistoryTreatmentItem;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.fragStates.CarHistoryFragState;
import com.evlavo.champion.fragments.parents.BaseTemplateFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.DateHelper;
import com.evlavo.champion.utils.TextParserUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

public class HistoryTreatmentFragment extends BaseTemplateFragment {
    public static String WINDOW_NAME = "היסטוריית טיפולים";

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private HistoryTreatmentAdapter mAdapter;
    private View mNoItemsView;

    /**
     * Null states are ignored without releasing the loading view. A success state builds a new
     * layout manager and adapter each time it arrives, so the list is rebuilt from the view model
     * rather than updated in place.
     */
    private Observer<CarHistoryFragState> mObserver = new Observer<CarHistoryFragState>() {
        @Override
        public void onChanged(CarHistoryFragState state) {
            if (state != null) {
                AlertHelper.getInstance().releaseView();
                if (state.isOk()) {
                    mLinearLayoutManager = new LinearLayoutManager(getContext());
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);

                    ArrayList<HistoryTreatmentItem> items = getViewModelItems();

                    // With a null or empty history, no adapter is attached and the no-items view
                    // keeps whatever visibility the layout gave it.
                    if (items != null && !items.isEmpty()) {
                        mAdapter = new HistoryTreatmentAdapter(items);
                        mNoItemsView.setVisibility(View.GONE);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                } else {
                    AlertHelper.getInstance().showAlertMessageDialog(state.getErrorMessage(), null);
                }
            }
        }
    };

    @Override
    public int getImageSource() {
        return R.drawable.history_treatment_icon;
    }

    @Override
    public int getMainContent() {
        return R.layout.fragment_history_treatment_fagment;
    }

    @Override
    public void findViews(View mainView) {
        super.findViews(mainView);
        mRecyclerView = mainView.findViewById(R.id.recycler_view);
        mNoItemsView = mainView.findViewById(R.id.no_items_text_view);
    }

    @Override
    public void hasArguments(Bundle args) {

    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        super.afterViewsFound(savedInstanceState);
        setActionBarTitle(getString(R.string.treatment_history));
        // The fetch starts before the loading view is held, and only mObserver releases it. If
        // holdView throws, the exception is printed and the screen goes on without a loading view.
        IntentHelper.startFetcherGetCarHistory();
        try {
            AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observing with the fragment as lifecycle owner only between onResume and onPause means
        // states arriving while paused are not handled then. LiveData hands over its latest value
        // when the observer becomes active, so each resume with a stored state rebuilds the list.
        ViewModelManager.instance.getCarHistoryViewModel().getCarHistoryFragStateLiveData().observe(this, mObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        ViewModelManager.instance.getCarHistoryViewModel().getCarHistoryFragStateLiveData().removeObservers(this);
    }

    /**
     * Falls back to an empty list when there is no driver or the driver has no cars. Otherwise it
     * returns the history of the car at index 0, which may be null; the observer treats null like
     * empty. A driver with two cars therefore shows only the first car's history.
     */
    public ArrayList<HistoryTreatmentItem> getViewModelItems() {
        if (ViewModelManager.instance.getDriverViewModel().getDriver().getValue() == null) {
            return new ArrayList<>();
        }
        if (ViewModelManager.instance.getDriverViewModel().getDriver().getValue().getUserCars().size() < 1) {
            return new ArrayList<>();
        }
        return ViewModelManager.instance.getDriverViewModel().getDriver().getValue().getUserCars().get(0).history;
    }

    /**
     * Binds rows straight from the list it was given. Expansion state lives in each
     * HistoryTreatmentItem, not in the view, so recycled rows show the right state.
     */
    class HistoryTreatmentAdapter extends RecyclerView.Adapter<HistoryTreatmentAdapter.HistoryTreatmentViewHolder> {

        ArrayList<HistoryTreatmentItem> items;

        public HistoryTreatmentAdapter(ArrayList<HistoryTreatmentItem> items) {
            this.items = items;
        }

        @Override
        public HistoryTreatmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryTreatmentViewHolder(getLayoutInflater().inflate(R.layout.item_history_treatment, parent, false));
        }

        @Override
        public void onBindViewHolder(HistoryTreatmentViewHolder holder, int position) {
            // -1 is RecyclerView's no-position value, so nothing is bound for it.
            if (position == -1) {
                return;
            }
            HistoryTreatmentItem item = items.get(position);
            holder.date.setText(DateHelper.formatEvlavoDate(item.getDate(), false));
            holder.location.setText(item.getLocation());

            holder.mileageText.setFirstText(HistoryTreatmentFragment.this.getString(R.string.mileage));
            holder.mileageText.setSecondText(TextParserUtil.formatNumberString(item.getMileage()));

            holder.customerNameText.setFirstText(HistoryTreatmentFragment.this.getString(R.string.costumer_name));
            holder.customerNameText.setSecondText(item.getCustomerName());

            holder.invoiceNumberText.setFirstText(HistoryTreatmentFragment.this.getString(R.string.billing_number));
            holder.invoiceNumberText.setSecondText(String.valueOf(item.getInvoiceNumber()));

            // A 1 ms duration makes a recycled row snap to its item's stored state instead of
            // visibly animating while scrolling. onClick raises it to 500 ms for user taps.
            holder.expandableLayout.setDuration(1);
            if (item.isViewExpanded()) {
                holder.arrow.setRotation(180f);
                holder.expandableLayout.expand();
            } else {
                holder.arrow.setRotation(0f);
                holder.expandableLayout.collapse();
            }
        }

        @Override
        public int getItemCount() {
            // A null list is replaced by an empty one, so the count is 0 rather than a
            // NullPointerException.
            if (items == null) {
                items = new ArrayList<>();
            }
            return items.size();
        }

        class HistoryTreatmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView date, location, showHeshFakeLink;
            ImageView save, arrow;
            ExpandableLayout expandableLayout;
            View mainLayout;

            TwoTextsCustomView mileageText, customerNameText, invoiceNumberText;

            public HistoryTreatmentViewHolder(View itemView) {
                super(itemView);
                mainLayout = itemView.findViewById(R.id.main_layout);
                expandableLayout = itemView.findViewById(R.id.expandable_layout);
                date = itemView.findViewById(R.id.date_text);
                location = itemView.findViewById(R.id.location_text);
                arrow = itemView.findViewById(R.id.arrow_image);
                save = itemView.findViewById(R.id.save_image);

                mileageText = itemView.findViewById(R.id.mileage_text);
                customerNameText = itemView.findViewById(R.id.customer_name_text);
                showHeshFakeLink = itemView.findViewById(R.id.service_show_hesh);
                invoiceNumberText = itemView.findViewById(R.id.invoice_number_text);
                mainLayout.setOnClickListener(this);
                showHeshFakeLink.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition returns -1 when the holder has no current position, for
                // example during a pending layout update. The click is then dropped rather than
                // indexing the list with -1.
                final int pos = getAdapterPosition();
                if (pos == -1) {
                    return;
                }
                final HistoryTreatmentItem item = items.get(pos);
                switch (v.getId()) {
                    case R.id.main_layout:
                        // The new flag is the opposite of what the layout currently shows, not of
                        // the item's stored flag. Storing it in the item lets onBindViewHolder
                        // restore it after the row is recycled.
                        item.setViewExpanded(!expandableLayout.isExpanded());
                        expandableLayout.setDuration(500);

                        if (item.isViewExpanded()) {
                            arrow.animate().rotation(180f);
                            expandableLayout.expand();
                        } else {
                            arrow.animate().rotation(0f);
                            expandableLayout.collapse();
                        }
                        break;
                    case R.id.service_show_hesh:
                        Bundle bundle = new Bundle();
                        // The invoice number is passed under the key "extra_hesh_num", so the
                        // receiving fragment must read that same key.
                        bundle.putString("extra_hesh_num", item.getInvoiceNumber());
                        // Adding the replacement to the back stack lets the back button return to
                        // this history list.
                        mFragmentsManager.applyReplacement(new Replacement(ReceiptFragment.class).addToBackStack().withArguments(bundle).withAnimation());
                        break;
                }
            }
        }
    }
}
