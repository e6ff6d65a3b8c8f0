/*
 * Runs a contact screen that either loads a web page or shows a native email form, depending on
 * whether the web_view_contact_url string is empty. In the form path, the subject spinner and
 * content input are checked on the send tap, and the recipient is chosen from the subject.
 * sendEmailTo then posts the message through Api.sendEmail and pops the back stack after a
 * confirmed send. onBackPressed asks for confirmation unless the form is still untouched.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evlavo.champion.R;
import com.evlavo.champion.api.Api;
import com.evlavo.champion.api.Callback;
import com.evlavo.champion.api.ResponseModel;
import com.evlavo.champion.customs.InputCustomView;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.fragments.parents.BaseTemplateFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.managers.CountlyAnalyticsManager;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.UiUtil;

public class ContactFragment extends BaseTemplateFragment implements View.OnClickListener {

    /**
     * Window name passed to the analytics call when a message is sent.
     */
    public static String WINDOW_NAME = "צור קשר";

    private InputCustomView mSubjectInput;
    private InputCustomView mContentInput;
    private View mButton;
    private WebView webView;

    @Override
    public int getImageSource() {
        return R.drawable.mobile_envelope;
    }

    @Override
    public void findViews(View rootView) {
        super.findViews(rootView);
        String webUrl = getString(R.string.web_view_contact_url);
        mSubjectInput = rootView.findViewById(R.id.contact_subject_input);
        mContentInput = rootView.findViewById(R.id.contact_content_input);
        webView = rootView.findViewById(R.id.contact_web_view);
        // An empty URL string hides the WebView and wires the send button; only this branch
        // attaches a click listener, so with a URL set the form has no send handler.
        if (webUrl.length() == 0) {
            webView.setVisibility(View.GONE);
            mButton = rootView.findViewById(R.id.send_application_button);
            mButton.setOnClickListener(this);
        } else {
            WebSettings webSettings = webView.getSettings();
            // JavaScript and DOM storage are turned on for the loaded page, and the overview and
            // wide-viewport settings scale it to the view's width.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webView.loadUrl(getString(R.string.web_view_contact_url));
        }
    }


    @Override
    public int getMainContent() {
        return R.layout.fragment_contact;
    }

    @Override
    public void hasArguments(Bundle arguments) {

    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        super.afterViewsFound(savedInstanceState);
        setActionBarTitle(UiUtil.getStringSafe(R.string.contact));
        toggleHamburgerMenu(false);
        // The first entry is the contact_subject prompt itself; onClick and onBackPressed compare
        // the spinner text against it to tell whether a subject was chosen.
        mSubjectInput.setSpinnerList(new String[]{UiUtil.getStringSafe(R.string.contact_subject), UiUtil.getStringSafe(R.string.career_hr), UiUtil.getStringSafe(R.string.service), UiUtil.getStringSafe(R.string.sales), UiUtil.getStringSafe(R.string.general)});
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.send_application_button:
                String subject = "";
                String content = mContentInput.getText();
                // A subject still on the prompt stops the send; break leaves the switch without
                // sending.
                if (UiUtil.getStringSafe(R.string.contact_subject).equals(mSubjectInput.getText())) {
                    AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.contact_choose_contact_subject_message), null);
                    break;
                }
                // Only an exactly empty string is rejected; content of only whitespace passes.
                if ("".equals(content)) {
                    AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.contact_whrite_contact_content_message), null);
                    break;
                }
                // Every subject goes to moked_email except career_hr, which goes to jobs_email.
                String email = getString(R.string.moked_email);
                if (UiUtil.getStringSafe(R.string.career_hr).equals(mSubjectInput.getText())) {
                    email = getString(R.string.jobs_email);
                }
                // The subject sent is the spinner's visible text.
                subject = mSubjectInput.getText();
                CountlyAnalyticsManager.logActionStarted(WINDOW_NAME, CountlyAnalyticsManager.ACTION_SEND_MSG);
                sendEmailTo(email, subject, content);
                break;
        }
    }

    private void sendEmailTo(String address, String subject, String body) {
        AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.sending_email), getActivity());

        String fromEmail = "noreply@mail.example";
        // The sender stays the fixed no-reply value when no driver is loaded or the driver has no
        // email.
        Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
        if (driver != null) {
            // For a driver with a null or empty email, the current car's licence plate is appended
            // to the body; otherwise the driver's email becomes the sender.
            if ("".equals(driver.getEmail()) || driver.getEmail() == null)
                body = body + "\n This user has no mail address, vehicle license plate is: " + driver.getCurrentCar().LiscencePlate;
            else
                fromEmail = driver.getEmail();
        }
        AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.sending_email), getActivity());
        Api.getInstance().sendEmail(address, fromEmail, subject, body, new Callback<ResponseModel.SendEmailResponse>() {
            @Override
            public void response(ResponseModel.SendEmailResponse responseModel) {
                // On an OK response, clicking the success dialog's button pops the back stack; a
                // non-OK response only reports failure and keeps the form filled.
                if (responseModel.isOK()) {
                    AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.email_sending_ok), (dialog, which) -> mFragmentsManager.popBackStack());
                } else {
                    AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.email_sending_failed), null);
                }
            }

            @Override
            public void error() {
                // A failed request shows a connection error and leaves the form as it was.
                AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.server_connection_failed), null);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Returns true with no prompt only when the subject is the placeholder prompt and the content
        // is empty. Any other state shows the exit confirmation, whose "yes" pops the back stack.
        if (mSubjectInput.getText().equals(UiUtil.getStringSafe(R.string.contact_subject)) && mContentInput.getText().equals("")) {
            return true;
        }
        AlertHelper.getInstance().showAlertDialog(UiUtil.getStringSafe(R.string.contact), UiUtil.getStringSafe(R.string.contact_exit_dialog_message),
                UiUtil.getStringSafe(R.string.yes), (dialog, which) -> mFragmentsManager.popBackStack(),
                UiUtil.getStringSafe(R.string.no), null);
        return false;
    }
}
