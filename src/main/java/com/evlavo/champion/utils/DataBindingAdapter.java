/*
 * Binding adapters that layouts call through app: attributes to style and fill alert rows. They
 * set backgrounds, colours, fonts and visibility. The label and icon adapters map the same alert
 * function codes ("0_6", "0_12", "30_1", "39_1", "41_1") to the matching title, prompt and icon
 * resources, and make the view invisible for any other code. Several adapters share the
 * setAlertInCurrentDay name, and data binding picks the right one by attribute and view type.
 */
package com.evlavo.champion.utils;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.BindingAdapter;

import com.google.android.material.slider.Slider;
import com.evlavo.champion.App;
import com.evlavo.champion.R;

public class DataBindingAdapter {

    /**
     * The checked state uses the highlighted background, the alerts_bg text colour and the regular
     * font. The unchecked state uses a transparent background, a grey colour and the light font.
     */
    @BindingAdapter("app:selectedBackground")
    public static void updateTheme(AppCompatTextView textView, boolean isChecked) {
        if (isChecked) {
            textView.setBackgroundResource(R.drawable.alert_switch_bg);
            textView.setTextColor(ResourcesCompat.getColor(textView.getResources(), R.color.alerts_bg, null));
            textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), R.font.vwhebrew_regular));
        } else {
            textView.setBackgroundResource(R.color.transparent);
            textView.setTextColor(ResourcesCompat.getColor(textView.getResources(), R.color.alert_black_gray, null));
            textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), R.font.vwhebrew_light));
        }
    }

    /**
     * GONE removes the view from layout, while INVISIBLE in setIsInvisible keeps its space.
     */
    @BindingAdapter("app:isGone")
    public static void setIsGone(View view, boolean isGone) {
        view.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    @BindingAdapter("app:isInvisible")
    public static void setIsInvisible(View view, boolean isInvisible) {
        view.setVisibility(isInvisible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Shares its attribute with the TextView overload; for an ImageView the day state tints the
     * image instead of the text.
     */
    @BindingAdapter("app:setAlertInCurrentDay")
    public static void setAlertInCurrentDay(ImageView view, boolean isCurrentDay) {
        int currentDay = view.getResources().getColor(R.color.championMainNew);
        int nonCurrentDay = view.getResources().getColor(R.color.color_not_current_day);
        view.setColorFilter(isCurrentDay ? currentDay : nonCurrentDay);
    }

    /**
     * The adapter runs only when all three attributes are bound. It first makes the view visible,
     * so a recycled view hidden earlier shows again; a null function keeps whatever text the view
     * already had. The label type is compared with integer resources. The action type always hides
     * the view, the address type leaves it as it was, and any unknown type hides it.
     */
    @BindingAdapter({"app:setAlertFunction", "app:setAlertLabelType", "app:setAlertPromptParam"})
    public static void setAlertLabel(TextView textView, String alertFunction, int alertLabelType, String promptParam) {
        textView.setVisibility(View.VISIBLE);
        if (alertFunction == null) return;

        if (alertLabelType == App.instance.getResources().getInteger(R.integer.engine_label_type_name)) {
            //title
            switch (alertFunction) {
                case "0_6":
                case "0_12":
                    textView.setText(R.string.dest_alert_title_label);
                    break;
                case "30_1":
                    textView.setText(R.string.engine_alert_title_label);
                    break;
                case "39_1":
                    textView.setText(R.string.speed_alert_title_label);
                    break;
                case "41_1":
                    textView.setText(R.string.kids_alert_title_label);
                    break;
                default:
                    textView.setVisibility(View.INVISIBLE);
                    break;
            }
        } else if (alertLabelType == App.instance.getResources().getInteger(R.integer.engine_label_type_prompt)) {
            //prompt
            switch (alertFunction) {
                case "0_6":
                    textView.setText(R.string.dest_enter_alert_prompt);
                    break;
                case "0_12":
                    textView.setText(R.string.dest_exit_alert_prompt);
                    break;
                case "30_1":
                case "41_1":
                    // For the "30_1" and "41_1" codes, a null param becomes an empty string before
                    // it is formatted into the prompt.
                    textView.setText(App.instance.getString(R.string.time_alert_prompt, promptParam != null ? promptParam : ""));
                    break;
                case "39_1":
                    textView.setText(App.instance.getString(R.string.speed_alert_prompt, promptParam));
                    break;
                default:
                    textView.setVisibility(View.INVISIBLE);
                    break;
            }
        } else if (alertLabelType == App.instance.getResources().getInteger(R.integer.engine_label_type_action)) {
            //action
            switch (alertFunction) {
                default:
                    textView.setVisibility(View.INVISIBLE);
                    break;
            }
        } else if (alertLabelType == App.instance.getResources().getInteger(R.integer.engine_label_type_address)) {
            //address

        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picks the alert icon from the function code through the setAlertFunction2 attribute. It
     * resets visibility first, so an unknown code hides the view and a null code leaves the
     * previous image.
     */
    @BindingAdapter({"app:setAlertFunction2"})
    public static void setAlertInCurrentDay(ImageView view, String alertFunction) {
        view.setVisibility(View.VISIBLE);
        if (alertFunction == null) return;
        switch (alertFunction) {
            case "0_6":
            case "0_12":
                view.setImageResource(R.drawable.ic_alert_destination);
                break;
            case "30_1":
                view.setImageResource(R.drawable.ic_alert_drive_after_hours);
                break;
            case "39_1":
                view.setImageResource(R.drawable.ic_alert_speed);
                break;
            case "41_1":
                view.setImageResource(R.drawable.ic_alert_kids);
                break;
            default:
                view.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @BindingAdapter("app:setAlertInCurrentDay")
    public static void setAlertInCurrentDay(TextView view, boolean isCurrentDay) {
        int currentDay = view.getResources().getColor(R.color.championMainNew);
        int nonCurrentDay = view.getResources().getColor(R.color.color_not_current_day);
        view.setTextColor(isCurrentDay ? currentDay : nonCurrentDay);
    }

    /**
     * Converts the text to a whole radius from 0 to 10. "7" gives 7; "15", a negative value or
     * "abc" gives 0 (a parse failure leaves radius at 0); null also gives 0.
     */
    @BindingAdapter("app:setDestRadius")
    public static void setDestRadius(Slider slider, String radiusStr) {
        if (radiusStr == null) {
            slider.setValue(0f);
            return;
        }
        int radius = 0;
        try {
            radius = Integer.parseInt(radiusStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (radius < 0 || radius > 10)
            slider.setValue(0f);
        else
            slider.setValue(radius);
    }

    @BindingAdapter("app:setUnderline")
    public static void setUnderline(TextView view, boolean flag) {
        // OR sets the underline bit and AND NOT clears it, leaving the other paint flags
        // untouched.
        if (flag)
            view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        else
            view.setPaintFlags(view.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
    }
}
