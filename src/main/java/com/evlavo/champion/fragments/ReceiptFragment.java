/*
 * Shows the details of one billed treatment, looked up by the number passed in the fragment
 * arguments. hasArguments stores that number, findViews binds the header views and the list, and
 * afterViewsFound either alerts about a missing number or sets the title and calls getData.
 * getData holds a loading view and requests the details through Api. A good response fills the
 * header from the first item and binds a ReceiptAdapter over all items. A failed response is
 * retried or ends in an alert whose button pops the back stack. findViews must run before a
 * response arrives, since the callback writes straight into those views.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.champion.R;
import com.evlavo.champion.api.Api;
import com.evlavo.champion.api.Callback;
import com.evlavo.champion.api.ResponseModel;
import com.evlavo.champion.customs.TwoTextsCustomView;
import com.evlavo.champion.data.HistoryTreatmentItemAdditionalData;
import com.evlavo.champion.fragments.parents.BaseTemplateFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.DateHelper;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;

public class ReceiptFragment extends BaseTemplateFragment {

    public static String WINDOW_NAME = "קבלה של טיפול";
    private String heshnum;
    private RecyclerView mRecyclerView;
    private ReceiptAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private TextView tvHeshNum;
    private TextView tvHeshDate;
    private TwoTextsCustomView tvHeshServiceCenter;
    private int retryCounter = 0;

    @Override
    public void hasArguments(Bundle arguments) {
        // Expects a non-null bundle; a missing key yields null here, which sends afterViewsFound
        // down the alert path instead of loading.
        this.heshnum =  arguments.getString("extra_hesh_num");
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; data
     * arrives through hasArguments, not the constructor.
     */
    public ReceiptFragment(){

    }

    @Override
    public int getMainContent() {
        return R.layout.fragment_receipt;
    }

    @Override
    public int getImageSource() {
        return R.drawable.history_treatment_icon;
    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        super.afterViewsFound(savedInstanceState);

        // With no number, only an alert is shown, no request is made, and the list never gets an
        // adapter or layout manager.
        if(heshnum == null){
            if(AlertHelper.getInstance() != null)
                AlertHelper.getInstance().showAlertDialog(null, getString(R.string.unknown_receipt_number), getString(R.string.ok), null, null, null);
            // Replacing null with the literal "unknown" keeps later string uses of heshnum from
            // seeing null.
            heshnum = "unknown";
        }else{
            setActionBarTitle(getString(R.string.billing_number_space) + heshnum);
            getData();
        }
    }

    private void getData() {

        // The held loading view stays up across retries and is released only on a final success, a
        // final failure or a network error.
        if(AlertHelper.getInstance() != null)
            AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait), getActivity());

        // This expects the driver LiveData to hold a Driver with a current car. Plate and
        // phone fall back to saved preferences only when they are null.
        String mLicensePlate = ViewModelManager.instance.getDriverViewModel().getDriver().getValue().getCurrentCar().LiscencePlate;
        String phone = ViewModelManager.instance.getDriverViewModel().getDriver().getValue().getPhone();
        if (mLicensePlate == null){
            mLicensePlate = SharedPrefsUtil.getSavedString("licensePlate");
        }
        if (phone == null){
            phone = SharedPrefsUtil.getSavedString("userphone");
        }

        // The request carries the device UUID, the plate, the phone and the billing number;
        // exactly one of response or error is expected back.
        Api.getInstance().champGetCarHeshDetails(Config.getUuid(getContext()), mLicensePlate, phone, heshnum,
                new Callback<ResponseModel.GetCarHeshDetails>() {
                    @Override
                    public void response(final ResponseModel.GetCarHeshDetails response) {
                        if (response.isOK()) {

                            final ArrayList<HistoryTreatmentItemAdditionalData> items = response.getDetailstoHistoryItem();
                            LogUtil.i("items size " + (items == null ? 0 : items.size()));
                            // The header is filled only from the first item: the date view gets
                            // the formatted date, the two-text view gets a mileage label with the
                            // KM value, and the number view shows the dealer name.
                            if (items != null && !items.isEmpty()) {
                                tvHeshDate.setText(DateHelper.formatEvlavoDate(items.get(0).getHeshDate(), false));
                                tvHeshServiceCenter.setSecondText(items.get(0).getKM());
                                tvHeshServiceCenter.setFirstText(UiUtil.getStringSafe(R.string.mileage));
                                tvHeshNum.setText(items.get(0).getDealerName());

                                // A new layout manager and adapter are created on every successful
                                // response, replacing any earlier ones.
                                mLinearLayoutManager = new LinearLayoutManager(getContext());

                                mRecyclerView.setLayoutManager(mLinearLayoutManager);
                                mAdapter = new ReceiptAdapter(items);

                                mRecyclerView.setAdapter(mAdapter);
                            } else {
                                // A null or empty list shows an error label in place of the
                                // mileage, leaves the list empty, and still releases the loading
                                // view below.
                                tvHeshServiceCenter.setSecondText(getString(R.string.no_additional_billing_info));
                                tvHeshServiceCenter.setFirstText(getString(R.string.error_colon));

                            }
                            if(AlertHelper.getInstance() != null) AlertHelper.getInstance().releaseView();

                        } else {
                            // retryCounter is never reset, so one fragment instance makes at most
                            // four requests: the counter goes 0 to 1, 2 and 3, and the fourth
                            // failure finds it at 3 and shows the alert.
                            if (response.retryNeeded()&&retryCounter<3) {
                                retryCounter++;
                                getData();
                            }else {
                                if(AlertHelper.getInstance() != null)
                                    AlertHelper.getInstance().releaseView();
                                // Confirming this alert pops the back stack, leaving a receipt
                                // that could not be loaded.
                                if(AlertHelper.getInstance() != null)
                                    AlertHelper.getInstance().showAlertDialog(null,
                                            UiUtil.getStringSafe(R.string.no_found_bill_details),
                                            UiUtil.getStringSafe(R.string.ok),
                                            (dialogInterface, i) -> mFragmentsManager.popBackStack(), null,
                                            null);
                            }
                        }
                    }

                    @Override
                    public void error() {
                        // Any exception from releasing or alerting is printed and swallowed, so
                        // the error callback itself never throws.
                        try {
                            if(AlertHelper.getInstance() != null){
                                AlertHelper.getInstance().releaseView();
                                AlertHelper.getInstance().showAlertDialog(UiUtil.getStringSafe(R.string.network_error),
                                        UiUtil.getStringSafe(R.string.please_try_again_later),
                                        UiUtil.getStringSafe(R.string.ok), (dialogInterface, i) -> mFragmentsManager.popBackStack(), null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void findViews(View rootView) {
        super.findViews(rootView);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        tvHeshNum = rootView.findViewById(R.id.heshnumber);
        tvHeshDate = rootView.findViewById(R.id.hesh_date);
        tvHeshServiceCenter = rootView.findViewById(R.id.hesh_service_center);

    }

    /**
     * Binds one row per item. Each row holds three two-text views that show a fixed label next to
     * the item's value.
     */
    class ReceiptAdapter extends RecyclerView.Adapter<ReceiptAdapter.ReceiptViewHolder> {

        ArrayList<HistoryTreatmentItemAdditionalData> items;

        public ReceiptAdapter(ArrayList<HistoryTreatmentItemAdditionalData> items) {
            this.items = items;
        }

        @Override
        public ReceiptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated against the parent for its layout params but not attached,
            // because RecyclerView attaches rows itself.
            return new ReceiptViewHolder(getLayoutInflater().inflate(R.layout.item_receipt, parent, false));
        }

        @Override
        public void onBindViewHolder(ReceiptViewHolder holder, int position) {

            // -1 matches RecyclerView.NO_POSITION; the holder is left unbound instead of indexing
            // the list with it.
            if(position == -1)
                return;

            HistoryTreatmentItemAdditionalData item = items.get(position);
            holder.tvsText.setFirstText(UiUtil.getStringSafe(R.string.treatment_details));
            holder.tvWorkerName.setFirstText(UiUtil.getStringSafe(R.string.treated_by));
            holder.tvLineType.setFirstText(UiUtil.getStringSafe(R.string.treatment_type));
            holder.tvWorkerName.setSecondText(item.getWokerName());
            holder.tvsText.setSecondText(item.getsText());
            // A line type equal to the localized hourly-rate string is shown as the localized work
            // string; any other type is shown as it is. getLineType must not return null.
            holder.tvLineType.setSecondText((item.getLineType().equals(ReceiptFragment.this.getString(R.string.hourly_rate)) ? ReceiptFragment.this.getString(R.string.work) : item.getLineType()));
        }

        @Override
        public int getItemCount() {
            // A null list is swapped for an empty one, so the count is 0 rather than a crash.
            if(items == null)
                items = new ArrayList<>();
            return items.size();
        }


        /**
         * Looks up the three row views once, so binding does not search the layout again.
         */
        class ReceiptViewHolder extends RecyclerView.ViewHolder {
            TwoTextsCustomView tvWorkerName, tvsText, tvLineType;

            public ReceiptViewHolder(View itemView) {
                super(itemView);
                tvWorkerName = itemView.findViewById(R.id.receiptWorkerNameText);
                tvsText = itemView.findViewById(R.id.receiptSText);
                tvLineType = itemView.findViewById(R.id.receiptLineType);
            }
        }
    }
}
