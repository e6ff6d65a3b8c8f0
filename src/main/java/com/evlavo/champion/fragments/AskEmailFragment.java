/*
 * Asks the user for an email address during registration and passes it on to the registration
 * screen. Name and id values arrive in the arguments, are held in fields, and are sent forward
 * unchanged together with the entered address. The input's text condition checks the address and
 * drives the continue button's progress. A click proceeds only when the input reports its text as
 * approved.
 */
package com.evlavo.champion.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evlavo.champion.R;
import com.evlavo.champion.customs.ButtonWithProgress;
import com.evlavo.champion.customs.InputCustomView;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.utils.UiUtil;

public class AskEmailFragment extends ParentFragment implements View.OnClickListener {

    public static String WINDOW_NAME = "בקשה להזין מייל";
    private String firstName;
    private String lastName;
    private String idcard;
    private String email;
    private boolean isAddCarFragment;
    private boolean hasSafety = false;

    InputCustomView emailInput;
    ButtonWithProgress btnContinue;


    public AskEmailFragment() {
        // Required empty public constructor
    }

    @Override
    public void hasArguments(Bundle args) {
        // Missing arguments leave the fields null and hasSafety false; they are still put into the
        // forward bundle as they are.
        if (args != null) {
            firstName = args.getString("firstName");
            lastName = args.getString("lastName");
            idcard = args.getString("idcard");
            email = args.getString("email");
            hasSafety = args.getBoolean("hasSafety", false);
        }
    }

    @Override
    protected boolean showBottomBar() {
        return false;
    }

    @Override
    public int loadLayout() {
        return R.layout.fragment_ask_mail;
    }

    @Override
    public void findViews(View v) {
        emailInput = v.findViewById(R.id.frag_email_input);
        btnContinue = v.findViewById(R.id.send_button);
        // The text condition below adds or removes exactly this max, so each check moves the
        // progress by one full step.
        btnContinue.setMax(100);
        emailInput.setTextCondition(new InputCustomView.TextChanged() {
            @Override
            public boolean isConditionFulfilled(String txt) {
                // Uses Android's standard email pattern; the result both moves the button's
                // progress and is returned to the input.
                if (Patterns.EMAIL_ADDRESS.matcher(txt).matches()) {
                    btnContinue.addProgress(100);
                    return true;
                } else {
                    btnContinue.addProgress(-100);
                    return false;
                }
            }
        });
        if (email != null) {
            emailInput.setText(email);
        }

    }

    @Override
    public void afterViewsFound(Bundle savedState) {
        toggleBackButton(true);
        btnContinue.setOnClickListener(this);
        // Hides the soft keyboard when the screen opens; if the input method service is
        // unavailable, the step is skipped.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.send_button) {
            // An unapproved address shows an error alert, and dismissing it puts focus back into
            // the field; nothing is sent forward.
            if (!emailInput.isTextApproved()) {
                AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.incorrect_email_address),
                        (dialogInterface, i) -> emailInput.requestEditTextFocus());
                return;
            }

            Bundle b = new Bundle();
            b.putBoolean(RegisterFragment.IS_ADD_CAR_FRAGMENT, isAddCarFragment);
            b.putBoolean("isFromMailFrag", true);
            b.putString("firstName", firstName);
            b.putString("lastName", lastName);
            b.putString("idcard", idcard);
            // The entered address is trimmed, so leading or trailing spaces typed by the user are
            // not passed on.
            b.putString("email", emailInput.getText().trim());
            b.putBoolean("hasSafety", hasSafety);

            // No back-stack entry is requested for this replacement, unlike the transition from
            // the appointment list.
            mFragmentsManager.applyReplacement(new Replacement(RegisterFragment.class)
                    .withAnimation()
                    .withArguments(b));
        }
    }

}
