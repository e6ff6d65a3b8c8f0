/*
 * RecyclerView adapter for a customer's discounts. Each row shows the name, the formatted
 * expiration date and a tappable terms label. Tapping the label builds a message from the
 * discount's code number, expiration date, expiration distance and first service center. It then
 * opens a dialog that offers the discount's link when one is set, or only a close button
 * otherwise. The stored context inflates rows and hosts both dialogs.
 */
package com.evlavo.champion.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.champion.R;
import com.evlavo.champion.data.Discount;
import com.evlavo.champion.dialogs.RegularDialog;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.DateHelper;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;

public class DiscountsAdapter extends RecyclerView.Adapter<DiscountsAdapter.DiscountViewHolder>
{

    /**
     * Kept as passed in; the count and bound rows read this same list.
     */
    private ArrayList<Discount> items;
    private Context context;


    public DiscountsAdapter(ArrayList<Discount> items, Context context)
    {
        this.items = items;
        this.context = context;
    }

    /**
     * Shows a dialog that cannot be dismissed by tapping outside it; the positive button opens the
     * link via IntentHelper and the negative one closes it. With no context it returns without
     * showing anything.
     */
    public void showDialogLink(String msg, String link)
    {
        if(context == null)
        {
            return;
        }

        RegularDialog.Builder builder = new RegularDialog.Builder(context, false)
                .setTitle(UiUtil.getStringSafe(R.string.discount_terms_link))
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(UiUtil.getStringSafe(R.string.to_discount_details), (di, i) ->
                {
                    IntentHelper.openLink(context, link);
                })
                .setNegativeButton(UiUtil.getStringSafe(R.string.close), (di, i) ->
                {
                    di.dismiss();
                });
        builder.show();
    }

    /**
     * Same dialog as showDialogLink but with a single close button, used when the discount has no
     * usable link.
     */
    public void showDialogNoLink(String msg)
    {
        if(context == null)
        {
            return;
        }

        RegularDialog.Builder builder = new RegularDialog.Builder(context, false)
                .setTitle(UiUtil.getStringSafe(R.string.discount_terms_link))
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(UiUtil.getStringSafe(R.string.close), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });

        builder.show();
    }

    @Override
    public DiscountViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;
        // The inflater is looked up from the stored context, not the parent, so rows take that
        // context's theme.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null)
        {
            view = inflater.inflate(R.layout.item_discount, parent, false);
            return new DiscountViewHolder(view);
        }
        return null;

    }

    @Override
    public void onBindViewHolder(DiscountViewHolder holder, int position)
	{
        // Guards against binding a holder that has no adapter position.
        if (position == RecyclerView.NO_POSITION)
		{
            return;
        }

        Discount item = items.get(position);
        holder.text.setText(item.getName());
        holder.expirationDate.setText(DateHelper.formatEvlavoDate(item.getExpirationDate(), false));

        // The whole label text is wrapped in one ClickableSpan, so tapping anywhere on it fires
        // onClick.
        String text = UiUtil.getStringSafe(R.string.discount_terms_link);
        SpannableString ss = new SpannableString(text);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        holder.discountCode.setMovementMethod(LinkMovementMethod.getInstance());
        ss.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                LogUtil.i("discount link clicked");


                // Each field goes on its own line, e.g. with code 123 and 5000 km the first and
                // third lines end in " 123" and " 5000".
                String msg = "";
                msg += UiUtil.getStringSafe(R.string.discount_number) + " " + item.getCodNumber() + "\n";
                msg += UiUtil.getStringSafe(R.string.discount_exp) + " " + DateHelper.formatEvlavoDate(item.getExpirationDate(), false) + "\n";
                msg += UiUtil.getStringSafe(R.string.discount_exp_km) + " " +item.getExpirationKM() + "\n";
                // Only the first service center id is shown, resolved to a name through the
                // service center view model.
                if(item.getServiceCenters() != null && item.getServiceCenters().length > 0)
                {
                    msg += UiUtil.getStringSafe(R.string.discount_serv_center) + " " +ViewModelManager.instance.getServiceCenterViewModel().getServiceCenterNameById(item.getServiceCenters()[0]);
                }


				// A link of only whitespace counts as no link.
				if (item.getLink() != null && !item.getLink().trim().isEmpty())
				{
					showDialogLink(msg, item.getLink());
				}
                else
                {
                    showDialogNoLink(msg);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                // use this to change the link color
                super.updateDrawState(ds);
            }
        }, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        holder.discountCode.setText(ss);
        // The dots image is mirrored horizontally for left-to-right layouts only.
        if (!Config.isRtl())
        {
            holder.dotsImageView.setScaleX(-1);
        }
    }


    @Override
    public int getItemCount()
	{
        return items.size();
    }


    /**
     * Caches the row's views so binding does not repeat findViewById.
     */
    class DiscountViewHolder extends RecyclerView.ViewHolder
	{
        TextView text;
        TextView expirationDate;
        ImageView dotsImageView;
        TextView discountCode;

        DiscountViewHolder(View itemView)
		{
            super(itemView);
            text = itemView.findViewById(R.id.discount_text);
            expirationDate = itemView.findViewById(R.id.discount_expiration_date);
            dotsImageView = itemView.findViewById(R.id.imageView18);
            discountCode = itemView.findViewById(R.id.textView27);

        }
    }
}
