/*
 * Spinner adapter that shows consultants by full name, using item_spinner_dropdown for the closed
 * spinner and item_spinner_dropdown_expanded for the open list. Both layouts expose the same
 * spinnerItemExpandedText view, so the two view methods differ only in the layout they inflate.
 * The list passed in is shared with ArrayAdapter and also read directly through mItems.
 */
package com.evlavo.champion.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evlavo.champion.R;
import com.evlavo.champion.data.Consultant;

import java.util.List;

public class ConsultantSpinnerAdapter extends ArrayAdapter
{
    /**
     * Assigned from a raw List without a check, so every element must be a Consultant or the view
     * methods throw when casting it.
     */
    private List<Consultant> mItems;
    LayoutInflater inflater;

    public ConsultantSpinnerAdapter(Activity context,
                              int resource, List objects)
    {
        super(context, resource, objects);
        mItems = objects;
        // The inflater comes from the activity, so the constructors need an Activity rather than
        // any Context.
        inflater = context.getLayoutInflater();
    }

    public ConsultantSpinnerAdapter(Activity context, int resource,
                              int textViewResourceId, List objects)
    {
        super(context, resource, textViewResourceId, objects);
        mItems = objects;
        inflater = context.getLayoutInflater();
    }

    @Override
    public Object getItem(int position)
    {
        return mItems.get(position);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent)
    {
        Consultant consultant = mItems.get(position);
        // A new view is inflated for every call and convertView is never reused.
        View v = inflater.inflate(R.layout.item_spinner_dropdown, parent, false);
        TextView nameText = v.findViewById(R.id.spinnerItemExpandedText);
        nameText.setText(consultant.getFullName());
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent)
    {
        Consultant consultant = mItems.get(position);
        View v = inflater.inflate(R.layout.item_spinner_dropdown_expanded, parent, false);
        TextView nameText = v.findViewById(R.id.spinnerItemExpandedText);
        nameText.setText(consultant.getFullName());
        return v;
    }
}
