/*
 * Drives a five-slot bottom navigation bar: it looks up an icon, a label and an indicator for each
 * slot by view id, then restyles all of them on each selection change. Every one of the fifteen
 * ids must exist in the activity's layout, or setSelection meets a null view.
 */
package com.evlavo.champion.helpers;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.evlavo.champion.R;

public class NavBarHelper {

    private ImageView[] imageViews;
    private TextView[] textViews;
    private ImageView[] indicators;
    private Typeface light, normal, bold;
    /**
     * Starts at -1 so the first setSelection call with any slot index 0 to 4 applies its styling;
     * a first call with -1 returns early and changes nothing.
     */
    private int selection;

    public NavBarHelper(Activity activity) {
        imageViews = new ImageView[5];
        textViews = new TextView[5];
        indicators = new ImageView[5];
        selection = -1;
        light = ResourcesCompat.getFont(activity, R.font.vwhebrew_light);
        normal = ResourcesCompat.getFont(activity, R.font.vwhebrew_regular);
        bold = ResourcesCompat.getFont(activity, R.font.vwhebrew_bold);

        imageViews[0] = activity.findViewById(R.id.bnb_home_iv);
        imageViews[1] = activity.findViewById(R.id.bnb_appointment_iv);
        imageViews[2] = activity.findViewById(R.id.bnb_247_iv);
        imageViews[3] = activity.findViewById(R.id.bnb_car_iv);
        imageViews[4] = activity.findViewById(R.id.bnb_more_iv);
        textViews[0] = activity.findViewById(R.id.bnb_home_tv);
        textViews[1] = activity.findViewById(R.id.bnb_appointment_tv);
        textViews[2] = activity.findViewById(R.id.bnb_247_tv);
        textViews[3] = activity.findViewById(R.id.bnb_car_tv);
        textViews[4] = activity.findViewById(R.id.bnb_more_tv);
        indicators[0] = activity.findViewById(R.id.bnb_home_indicator);
        indicators[1] = activity.findViewById(R.id.bnb_appointment_indicator);
        indicators[2] = activity.findViewById(R.id.bnb_247_indicator);
        indicators[3] = activity.findViewById(R.id.bnb_car_indicator);
        indicators[4] = activity.findViewById(R.id.bnb_more_indicator);
    }

    /**
     * The chosen slot gets full alpha, a visible indicator and the bold font, and the other slots
     * are dimmed to 0.5 alpha and set in the light font. Slot 2 is always full alpha and bold
     * whichever slot is chosen. An index outside 0 to 4 dims every slot but 2 and shows no
     * indicator.
     */
    public void setSelection(int newSelection) {
        if (selection == newSelection) return;
        selection = newSelection;

        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setAlpha((i == newSelection || i == 2) ? 1f : 0.5f);
        }

        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setVisibility((i == newSelection) ? View.VISIBLE : View.INVISIBLE);
        }

        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setTypeface((i == newSelection) ? bold : light);
        }
        // Applied after the loop so it overrides the light font the loop gives slot 2 when another
        // slot is selected.
        textViews[2].setTypeface(bold);

        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setAlpha((i == newSelection || i == 2) ? 1f : 0.5f);
        }
    }

    public int getSelection() {
        return selection;
    }
}
