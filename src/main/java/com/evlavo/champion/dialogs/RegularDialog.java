/*
 * A full-screen, translucent, title-less dialog with an optional title, message and comment, plus
 * either up to three text buttons or a vertical list of buttons, assembled through the nested
 * Builder. The constructor picks a vertical or horizontal layout, and init binds every view once.
 * The private setters then fill views and hide those whose text is null or empty. Builder forwards
 * to these setters, and create moves the message into the title when no title was set. Every
 * button press or list tap dismisses the dialog.
 */
package com.evlavo.champion.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.champion.R;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class RegularDialog extends Dialog {

    private final boolean isVertical; // the neutral button is only shown in the vertical layout
    /**
     * Each button becomes visible only through its own setter; otherwise the layout's initial
     * visibility applies.
     */
    private TextView btnPositive, banNeutral, btnNegative;
    private TextView title, body, comment;
    private RecyclerView btnsRecyclerView;
    /**
     * Becomes true once setAdapter gets a non-empty array. After that every button setter returns
     * early, so the list and the plain buttons are never shown together.
     */
    private boolean hasAdapter;
    /**
     * Root of the inflated layout, filling the whole window. setCancelable attaches the
     * tap-to-dismiss handler here.
     */
    private View rootView;

    private RegularDialog(@NonNull Context context, boolean isVertical) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.isVertical = isVertical;
        init(isVertical ? R.layout.dialog_regular : R.layout.dialog_regular_horizontal);
    }


    private void init(@LayoutRes int layoutRes) {
        // With a null parent, the XML root's layout params are ignored. The MATCH_PARENT params
        // passed to setContentView make the root fill the window.
        rootView = LayoutInflater.from(getContext()).inflate(layoutRes, null, false);
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        btnPositive = findViewById(R.id.button0);
        banNeutral = findViewById(R.id.button1);
        btnNegative = findViewById(R.id.button2);

        title = findViewById(R.id.dialogTitle);
        body = findViewById(R.id.dialogBody);
        comment = findViewById(R.id.dialogComment);

        btnsRecyclerView = findViewById(R.id.btnsRecylerView);

        // Runs the override below, which uses rootView. rootView is assigned above, which is why
        // this call comes last.
        setCancelable(true);
    }

    private void setAdapter(String[] buttonsTxt, @Nullable DialogInterface.OnClickListener onClickListener) {

        // Example: {"A","B"} sets hasAdapter to true and builds a two-row list. A null or empty
        // array returns here and leaves the plain buttons usable.
        hasAdapter = buttonsTxt != null && buttonsTxt.length > 0;
        if (!hasAdapter) return;

        btnPositive.setVisibility(View.GONE);
        btnNegative.setVisibility(View.GONE);
        banNeutral.setVisibility(View.GONE);
        btnsRecyclerView.setVisibility(View.VISIBLE);

        btnsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // A row tap dismisses first and then reports the row index as which (0 for the first row),
        // instead of the BUTTON_* constants the plain buttons pass.
        btnsRecyclerView.setAdapter(new RegularDialogAdapter(getContext(), buttonsTxt, (parent, view, position, id) -> {
            dismiss();
            if (onClickListener != null)
                onClickListener.onClick(this, position);
        }));
    }

    /**
     * Unlike the neutral and negative setters, there is no text check here, so empty text still
     * shows the button.
     */
    private void setPositiveButton(@NonNull String txt, @Nullable DialogInterface.OnClickListener onClickListener) {
        if (hasAdapter) return;

        btnPositive.setVisibility(View.VISIBLE);
        btnPositive.setText(txt);
        // The listener runs before dismiss here, the reverse of the order for list rows.
        btnPositive.setOnClickListener(btnPositive -> {
            if (onClickListener != null)
                onClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            dismiss();
        });
    }

    private void setNeutralButton(@Nullable String txt, @Nullable DialogInterface.OnClickListener onClickListener) {
        // The neutral button is skipped after a list adapter has been set. Null or empty text also
        // leaves it hidden.
        if (hasAdapter || !isVertical) return;
        if (txt == null || txt.isEmpty())
            return;
        banNeutral.setVisibility(View.VISIBLE);
        banNeutral.setText(txt);
        banNeutral.setOnClickListener(btnPositive -> {
            if (onClickListener != null)
                onClickListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
            dismiss();
        });
    }

    private void setNegativeButton(@Nullable String txt, @Nullable DialogInterface.OnClickListener onClickListener) {
        if (hasAdapter) return;
        if (txt == null || txt.isEmpty())
            return;

        btnNegative.setVisibility(View.VISIBLE);
        btnNegative.setText(txt);
        btnNegative.setOnClickListener(btnPositive -> {
            if (onClickListener != null)
                onClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            dismiss();
        });
    }

    private void setTitle(@Nullable String txt) {
        // Null or empty text clears the title as well as hiding it. create relies on this empty
        // text to detect that no title was set.
        if (txt == null || txt.isEmpty()) {
            title.setText("");
            title.setVisibility(View.GONE);
            return;
        }
        title.setVisibility(View.VISIBLE);
        title.setText(txt);
    }

    @Override
    public void setTitle(@Nullable CharSequence txt) {
        setTitle(txt != null ? txt.toString() : null);
    }

    @Override
    public void setTitle(@StringRes int text) {
        String txt = title.getContext().getString(text);
        setTitle(txt);
    }

    private void setMessage(@Nullable String txt) {
        if (txt == null || txt.isEmpty()) {
            body.setText("");
            body.setVisibility(View.GONE);
            return;
        }
        body.setVisibility(View.VISIBLE);
        body.setText(txt);
    }

    private void setComment(@Nullable String txt) {
        if (txt == null || txt.isEmpty()) {
            comment.setText("");
            comment.setVisibility(View.GONE);
            return;
        }
        comment.setVisibility(View.VISIBLE);
        comment.setText(txt);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // A cancelable dialog also closes when the full-screen root itself is tapped. Passing
        // false removes this handler along with back-key cancelling.
        rootView.setOnClickListener(cancelable ? (view) -> dismiss() : null);
    }

    /**
     * Wraps one RegularDialog and configures it in place. Nothing is deferred, so each setter
     * updates the views immediately.
     */
    public static class Builder {

        private RegularDialog dialog;

        public Builder(Context context, boolean isVertical) {
            dialog = new RegularDialog(context, isVertical);
        }

        public Builder setAdapter(String[] buttonsTxt, DialogInterface.OnClickListener onClickListener) {
            // Replaces the dialog with a new vertical one. Title, message, comment, cancelability
            // and buttons set earlier are lost, so call setAdapter before the other setters.
            dialog = new RegularDialog(dialog.getContext(), true);
            dialog.setAdapter(buttonsTxt, onClickListener);
            return this;
        }

        public Builder setAdapter(ArrayList<String> buttonsTxt, DialogInterface.OnClickListener onClickListener) {
            // A null list throws a NullPointerException here.
            return setAdapter(buttonsTxt.toArray(new String[buttonsTxt.size()]), onClickListener);
        }

        public Builder setPositiveButton(String txt, @Nullable DialogInterface.OnClickListener onClickListener) {
            dialog.setPositiveButton(txt, onClickListener);
            return this;
        }

        public Builder setPositiveButton(@StringRes int txt, @Nullable DialogInterface.OnClickListener onClickListener) {
            return setPositiveButton(dialog.getContext().getString(txt), onClickListener);
        }

        public Builder setNeutralButton(String txt, @Nullable DialogInterface.OnClickListener onClickListener) {
            dialog.setNeutralButton(txt, onClickListener);
            return this;
        }

        public Builder setNegativeButton(String txt, @Nullable DialogInterface.OnClickListener onClickListener) {
            dialog.setNegativeButton(txt, onClickListener);
            return this;
        }

        public Builder setTitle(@Nullable String txt) {
            dialog.setTitle(txt);
            return this;
        }

        public Builder setTitle(@StringRes int text) {
            return setTitle(dialog.title.getContext().getString(text));
        }

        public Builder setMessage(@Nullable String txt) {
            dialog.setMessage(txt);
            return this;
        }

        public Builder setMessage(@StringRes int text) {
            return setMessage(dialog.body.getContext().getString(text));
        }

        public Builder setComment(@Nullable String txt) {
            dialog.setComment(txt);
            return this;
        }


        /**
         * Returns the dialog so the caller can dismiss it later.
         */
        public RegularDialog show() {
            create().show();
            return dialog;
        }

        public RegularDialog create() {
            // Example: setMessage("Saved") with no title shows "Saved" as the title and hides the
            // body. With neither set, both stay hidden.
            if (dialog.title.getText().toString().isEmpty()) {
                setTitle(dialog.body.getText().toString());
                setMessage(null);
            }
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }
    }

}
