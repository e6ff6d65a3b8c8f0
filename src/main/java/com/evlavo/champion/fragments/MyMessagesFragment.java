/*
 * Shows the user's messages in a swipeable RecyclerView, keeps messages of types 1 and 2 hidden
 * until they are downloaded, and opens a tapped message in MessagesFullscreenActivity for a
 * result. The result code that activity returns decides where to go next: one code leads to
 * ServiceCentersFragment and reopens the message later, one starts the appointment flow, and
 * others open fixed fragments. The appointment flow first fetches the appointment status, then
 * needs a selected service center that has an email before it opens either the appointment list or
 * the invitation fragment. The messages observer is active only between onResume and onPause,
 * while the appointment and service-center observers are attached on demand. The fields
 * mCurrentMessageId, needToOpenMsg and hasAppointments carry state from a tap, through the
 * activity result, to those later observer callbacks.
 */
package com.evlavo.champion.fragments;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.evlavo.champion.R;
import com.evlavo.champion.activities.MessagesFullscreenActivity;
import com.evlavo.champion.api.Api;
import com.evlavo.champion.api.Callback;
import com.evlavo.champion.api.ResponseModel;
import com.evlavo.champion.data.AppointmentsStatus;
import com.evlavo.champion.data.Message;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.data.ServiceCenterItem;
import com.evlavo.champion.dialogs.RegularDialog;
import com.evlavo.champion.fragments.parents.BaseTemplateFragment;
import com.evlavo.champion.fragments.warningLights.WarningLightsFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.DateHelper;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyMessagesFragment extends BaseTemplateFragment {

    /**
     * Passed to applyReplacement as the name of the window being left when the appointment or
     * service-center screens are opened.
     */
    public static String WINDOW_NAME = "הודעות";

    private RecyclerView mRecyclerView;
    private MyMessageAdapter mAdapter;
    private TextView mUnreadedMessagesText;
    private TextView mUnreadedMessagesCounterText;

    /**
     * Set by result code -99 before ServiceCentersFragment is shown; the next message-list
     * delivery after this fragment resumes reopens the message with mCurrentMessageId and clears
     * it.
     */
    private boolean needToOpenMsg = false;

    /**
     * Id of the last tapped message, written in the row click handler and read by the -99 result
     * branch and by the reopen step in mObserver.
     */
    private long mCurrentMessageId;
    boolean hasAppointments = false;
    private String currentLicensePlate = "";
    private String currentPhone = "";

    /**
     * Each AppointmentsStatus is handled once: the processed flag is set and the same object is
     * posted again, so the second delivery to this observer fails the flag check and does not
     * restart the flow.
     */
    private final Observer<AppointmentsStatus> mAppointmentsObserver = new Observer<AppointmentsStatus>() {
        @Override
        public void onChanged(AppointmentsStatus appointmentsStatus) {
            if (appointmentsStatus != null && !appointmentsStatus.isHasBeenProcessed()) {
                if (appointmentsStatus.getmAppointments().isEmpty()) {
                    hasAppointments = false;
                    // Passing null makes openAppointmentFragWithCheck use the cached
                    // service-center list, or fetch one if none is cached.
                    openAppointmentFragWithCheck(null, false);
                } else {
                    openAppointmentFragWithCheck(null, true);
                    // Set here and cleared when the list is empty, so a later service-center
                    // callback follows the latest appointment status.
                    hasAppointments = true;
                }
                appointmentsStatus.setHasBeenProcessed(true);
                ViewModelManager.instance.getAppointmentInvitationViewModel().getAppointmentStatusLiveData().postValue(appointmentsStatus);
            }
        }
    };

    /**
     * Registered only when openAppointmentFragWithCheck found no service centers; null or empty
     * emissions are ignored, so the loading alert stays up until real data arrives or its 30
     * second timeout ends.
     */
    private final Observer<List<ServiceCenterItem>> mServiceObserver = new Observer<List<ServiceCenterItem>>() {
        @Override
        public void onChanged(List<ServiceCenterItem> serviceCenterItems) {
            LogUtil.i("onChanged");
            if (serviceCenterItems != null && !serviceCenterItems.isEmpty()) {
                LogUtil.i("onChanged has data");
                // The loading alert is released first, so the dialog or navigation that follows is
                // not hidden behind it.
                AlertHelper.getInstance().releaseView();
                // Re-runs the selection check on the fresh list, with the appointment flag set by
                // mAppointmentsObserver before this callback ran.
                openAppointmentFragWithCheck(serviceCenterItems, hasAppointments);
            }
        }
    };

    @Override
    public void findViews(View v) {
        super.findViews(v);
        mRecyclerView = v.findViewById(R.id.recycler_view);
        mUnreadedMessagesCounterText = v.findViewById(R.id.message_count_text);
        mUnreadedMessagesText = v.findViewById(R.id.textView15);
    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        super.afterViewsFound(savedInstanceState);

        // Plate and phone are read once here and reused later, both for the appointment request
        // and for the values handed to the appointment view model.
        toggleHamburgerMenu(false);
        setActionBarTitle(UiUtil.getStringSafe(R.string.my_messages));

        this.currentLicensePlate = SharedPrefsUtil.getSavedString("licensePlate");
        this.currentPhone = SharedPrefsUtil.getSavedString("userphone");

        NotificationManager notificationManager = (NotificationManager)
                Config.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Clears every notification of the app once the messages screen opens; a failure is only
        // printed so that the setup below still runs.
        try {
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty and is filled by mObserver once the fragment resumes.
        mAdapter = new MyMessageAdapter(new ArrayList<>());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.background_list_divider));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        ViewModelManager.instance.getMessageViewModel().getUnreadedMessagesLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // With no unread messages the counter becomes INVISIBLE rather than GONE, so it
                // keeps its space in the layout.
                if (integer > 0) {
                    mUnreadedMessagesText.setText(UiUtil.getStringSafe(R.string.unread_msgs));
                    mUnreadedMessagesCounterText.setVisibility(View.VISIBLE);
                    mUnreadedMessagesCounterText.setText(String.valueOf(integer));
                } else {
                    mUnreadedMessagesText.setText(UiUtil.getStringSafe(R.string.no_unread_messages));
                    mUnreadedMessagesCounterText.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Filters the emitted list in place with the iterator, so the list object held by the LiveData
     * loses the hidden messages too; if a removal throws, the exception is printed and the list is
     * shown as filtered up to that point.
     */
    private Observer<List<Message>> mObserver = new Observer<List<Message>>() {
        @Override
        public void onChanged(List<Message> messages) {
            LogUtil.i("onchanged");
            if (messages == null) return;

            Iterator<Message> iterator = messages.iterator();
            try {
                while (iterator.hasNext()) {
                    Message message = iterator.next();
                    // Messages of type 1 or 2 are shown only once they were downloaded
                    if ((message.getType() == 2 || message.getType() == 1)
                            && !message.isHasDownloaded()) {
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The adapter gets its own copy, so later changes to the emitted list don't alter the
            // rows until the next setItems call.
            mAdapter.setItems(new ArrayList<>(messages));
            LogUtil.i("onchanged, after set items, items " + messages.size() + " need to open " + needToOpenMsg);

            if (needToOpenMsg) {
                // Cleared before the lookup, so each request reopens at most once, even when the
                // message is no longer in the list.
                needToOpenMsg = false;
                Message msgToOpen = getMsgById(messages, mCurrentMessageId);
                if (msgToOpen == null)
                    return;

                // Started with startActivity rather than for a result, so closing this reopened
                // message does not pass through onActivityResult routing again. The read flag is
                // only updated locally here, without the server call the tap path makes.
                Intent intent = new Intent(getContext(), MessagesFullscreenActivity.class);
                intent.putExtra("message_bundle", msgToOpen);
                startActivity(intent);
                if (!msgToOpen.hasRead()) {
                    msgToOpen.setHasRead(true);
                    ViewModelManager.instance.getMessageViewModel().updateItems(msgToOpen);
                }
            }
        }
    };

    /**
     * Linear scan that returns the first message with a matching id, or null when none matches,
     * which makes the reopen step do nothing.
     */
    private Message getMsgById(List<Message> messages, long id) {
        for (Message tempMsg : messages) {
            if (tempMsg.getId() == id)
                return tempMsg;
        }
        return null;
    }

    @Override
    public int getImageSource() {
        return R.drawable.icon_my_messages;
    }

    @Override
    public void hasArguments(Bundle arguments) {
    }

    @Override
    public int getMainContent() {
        return R.layout.fragment_my_messages;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observing again in onResume makes LiveData deliver its current value to mObserver, and
        // that delivery is what triggers the pending reopen after returning from
        // ServiceCentersFragment.
        ViewModelManager.instance.getMessageViewModel().getMessageLiveDataList().observe(this, mObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removed on pause, so list changes made while another screen is on top are not applied
        // until the fragment resumes.
        ViewModelManager.instance.getMessageViewModel().getMessageLiveDataList().removeObserver(mObserver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("onActivityResult");

        // 6563 is the request code used when a message row is tapped; any other request code and
        // any result code not listed below are ignored.
        if (requestCode == 6563) {
            switch (resultCode) {
                case -99:
                    Bundle bundle = new Bundle();
                    bundle.putLong("current_message_id", mCurrentMessageId);
                    // The message id goes to ServiceCentersFragment as an argument, and
                    // needToOpenMsg makes this fragment reopen the message when it comes back.
                    mFragmentsManager.applyReplacement(new Replacement(ServiceCentersFragment.class).withArguments(bundle).addToBackStack());
                    needToOpenMsg = true;
                    break;
                case -98:
                    // The loading alert shown here is released by each exit of
                    // openAppointmentFragWithCheck, except the fetch branch, which replaces it
                    // with one that has a timeout.
                    AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait));
                    // The observer is attached before the request starts, so the status produced
                    // by getAppointmentList reaches mAppointmentsObserver.
                    ViewModelManager.instance.getAppointmentInvitationViewModel().getAppointmentStatusLiveData().observe(this, this.mAppointmentsObserver);
                    ViewModelManager.instance.getAppointmentInvitationViewModel().getAppointmentList(Config.getUuid(), this.currentLicensePlate, this.currentPhone);
                    break;
                case -97:
                    mFragmentsManager.applyReplacement(new Replacement(WarningLightsFragment.class).addToBackStack());
                    break;
                case -96:
                    mFragmentsManager.applyReplacement(new Replacement(MyCarFragment.class).addToBackStack());
                    break;
                case -95:
                    mFragmentsManager.applyReplacement(new Replacement(HistoryTreatmentFragment.class).addToBackStack());
                    break;
                case -94:
                    mFragmentsManager.applyReplacement(new Replacement(CarBookFragment.class).addToBackStack());
                    break;
                case -93:
                    mFragmentsManager.applyReplacement(new Replacement(MyDiscountsFragment.class).addToBackStack());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Takes the last center whose isSelected is true: with flags false, true, true the third
     * center is used. With no selected center an error dialog is shown; with a selected center
     * that has a non-empty email, the appointment list opens when withAppointment is true and the
     * invitation form opens otherwise; with no email a dialog says so. An absent or empty list
     * starts a fetch and waits for mServiceObserver.
     */
    private void openAppointmentFragWithCheck(List<ServiceCenterItem> data, boolean withAppointment) {
        if (data == null) {
            data = ViewModelManager.instance.getServiceCenterViewModel().getServiceCentersListLiveData().getValue();
        }
        if (data != null && !data.isEmpty()) {
            ServiceCenterItem garageItemBundle = null;
            for (ServiceCenterItem i : data) {
                if (i.isSelected) garageItemBundle = i;
            }
            if (garageItemBundle == null) {
                AlertHelper.getInstance().releaseView();
                this.showSelectedServiceCenterError();
            } else {
                // Detached once a selected center is found, so later service-center updates do not
                // run the navigation a second time.
                ViewModelManager.instance.getServiceCenterViewModel().getServiceCentersListLiveData().removeObserver(this.mServiceObserver);
                if (garageItemBundle.email != null && !garageItemBundle.email.equals("")) {
                    Bundle bundleToSend = new Bundle();
                    bundleToSend.putParcelable("garageItemBundle", garageItemBundle);
                    // The appointments observer is detached only on the path that navigates, since
                    // the flow is finished at that point.
                    ViewModelManager.instance.getAppointmentInvitationViewModel().getAppointmentStatusLiveData().removeObserver(this.mAppointmentsObserver);
                    AlertHelper.getInstance().releaseView();
                    if (withAppointment) {
                        // Plate and phone are handed to the view model only on the list path,
                        // where the appointment list needs them.
                        ViewModelManager.instance.getAppointmentInvitationViewModel().setCurrentPlate(this.currentLicensePlate);
                        ViewModelManager.instance.getAppointmentInvitationViewModel().setCurrentPhone(this.currentPhone);
                        mFragmentsManager.applyReplacement(new Replacement(AppointmentListFragment.class).withAnimation().addToBackStack().withArguments(bundleToSend), WINDOW_NAME, AppointmentInvitationFragment.WINDOW_NAME);
                    } else {
                        mFragmentsManager.applyReplacement(new Replacement(AppointmentInvitationFragment.class).withAnimation().addToBackStack().withArguments(bundleToSend), WINDOW_NAME, AppointmentInvitationFragment.WINDOW_NAME);
                    }
                } else {
                    AlertHelper.getInstance().releaseView();
                    (new RegularDialog.Builder(getContext(), false)).setMessage(UiUtil.getStringSafe(R.string.no_mail_available_for_this_agency)).setPositiveButton(UiUtil.getStringSafe(R.string.ok), null).show();
                }
            }
        } else {
            IntentHelper.startFetcherGetSerAndSalesCenters();
            // The timeout is 30 * 1000 = 30000 milliseconds, so a fetch that never delivers does
            // not leave the loading alert up for good.
            AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait), 30 * 1000, getContext());
            // Observing with this fragment's lifecycle means mServiceObserver stops receiving once
            // the fragment is destroyed.
            ViewModelManager.instance.getServiceCenterViewModel().getServiceCentersListLiveData().observe(this, this.mServiceObserver);
        }
    }

    /**
     * Dialog whose positive button dismisses it and opens ServiceCentersFragment, so the user can
     * choose a center and try again.
     */
    private void showSelectedServiceCenterError() {
        (new RegularDialog.Builder(getContext(), false)).setMessage(R.string.msg_selected_garage_error).setPositiveButton(R.string.go_to_services_centers, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            mFragmentsManager.applyReplacement(new Replacement(ServiceCentersFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, ServiceCentersFragmentTab.WINDOW_NAME);
        }).show();
    }

    /**
     * ViewBinderHelper keys each row's swipe state by message id, so a recycled view shows the
     * right open or closed state, and setOpenOnlyOne closes any other open row when one is swiped
     * open.
     */
    class MyMessageAdapter extends RecyclerView.Adapter<MyMessageAdapter.MyMessageViewHolder> {

        private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
        private ArrayList<Message> items;

        MyMessageAdapter(ArrayList<Message> items) {
            this.items = items;
            viewBinderHelper.setOpenOnlyOne(true);
        }

        /**
         * Replaces the whole list and rebinds every row, so the adapter never has to compute
         * single-item changes.
         */
        public void setItems(ArrayList<Message> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public MyMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyMessageViewHolder(getLayoutInflater().inflate(R.layout.item_my_message, parent, false));
        }

        @Override
        public void onBindViewHolder(MyMessageViewHolder holder, int position) {
            if (position == -1) return;

            Message item = items.get(position);
            holder.messageTitle.setText(item.getTitle());
            // Formats the timestamp as a two-digit day, month and year separated by dots.
            holder.messageDate.setText(DateHelper.getDate(item.getDateMilli(), "dd.MM.yy"));
            // In right-to-left layouts the arrow is turned 180 degrees so it points toward the
            // reading direction.
            holder.arrowImage.setRotation(Config.isRtl() ? 180 : 0);

            viewBinderHelper.bind(holder.swipeRevealLayout, String.valueOf(item.getId()));

            updateMessageStatus(item, holder);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Both colors are set on every bind, because recycled views would otherwise keep the color
         * of the message they showed before.
         */
        private void updateMessageStatus(Message item, MyMessageViewHolder holder) {
            int colorRes = R.color.black;
            if (item.hasRead()) {
                colorRes = R.color.grey_text;
            }

            holder.messageTitle.setTextColor(ContextCompat.getColor(getContext(), colorRes));
            holder.messageDate.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }

        /**
         * The delete icon and the row body share one click handler, which chooses the action by
         * the id of the clicked view.
         */
        class MyMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView messageDate;
            TextView messageTitle;
            ImageView arrowImage;
            ImageView deleteImage;
            SwipeRevealLayout swipeRevealLayout;
            View itemLayout;

            MyMessageViewHolder(View itemView) {
                super(itemView);

                messageDate = itemView.findViewById(R.id.date_text);
                messageTitle = itemView.findViewById(R.id.message_title);
                arrowImage = itemView.findViewById(R.id.arrow_image);
                deleteImage = itemView.findViewById(R.id.delete_image);
                swipeRevealLayout = itemView.findViewById(R.id.swipe_reveal_layout);
                itemLayout = itemView.findViewById(R.id.item_layout);

                deleteImage.setOnClickListener(this);
                itemLayout.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the row is being
                // removed or laid out, and such clicks are dropped.
                if (getAdapterPosition() == -1) return;
                final Message message = items.get(getAdapterPosition());

                int id = v.getId();
                if (id == R.id.item_layout) {
                    final Intent intent = new Intent(getContext(), MessagesFullscreenActivity.class);
                    // Stored so the result handler and the later reopen step can tell which
                    // message was opened.
                    mCurrentMessageId = message.getId();
                    intent.putExtra("message_bundle", message);

                    // Type 0 with reply type 1 is shown as fullscreen
                    if (message.getType() == 0
                            && message.getReplyType() == 1) {
                        intent.putExtra("show_message_asfullscreen", 1);
                    } else {
                        intent.putExtra("show_message_asfullscreen", 0);
                    }

                    // The result comes back through onActivityResult with request code 6563.
                    startActivityForResult(intent, 6563);

                    // Only the first open of an unread message marks it read locally, reports it
                    // to the server and saves it through the view model, so reopening a read
                    // message sends nothing.
                    if (!message.hasRead()) {
                        message.setHasRead(true);
                        notifyServerMsgWasRead(message.getId());

                        ViewModelManager.instance.getMessageViewModel().updateItems(message);
                    }
                } else if (id == R.id.delete_image) {
                    // Deletion goes through the view model, and the row disappears when the
                    // changed list reaches mObserver.
                    ViewModelManager.instance.getMessageViewModel().deleteItem(message);
                }
            }

            /**
             * The server response is only logged; a failed report does not undo the local read
             * flag.
             */
            private void notifyServerMsgWasRead(int msgID) {
                Api.getInstance().reportMessageHasRead(Config.getUuid(getContext()), msgID, new Callback<ResponseModel.GetMessageReplyResponse>() {
                    @Override
                    public void response(ResponseModel.GetMessageReplyResponse response) {
                        if (response.isOK())
                            LogUtil.i("notifyServerMsgWasRead OK");
                        else
                            LogUtil.w("notifyServerMsgWasRead Error");
                    }

                    @Override
                    public void error() {
                        LogUtil.w("notifyServerMsgWasRead Fail");
                    }
                });
            }
        }
    }
}
