/*
 * Gives the UI a view of the stored messages and their unread count, and sends writes to the
 * message database off the main thread. The constructor takes both LiveData objects from the
 * database's message DAO. Add, update and delete calls each start a one-shot AsyncTask that calls
 * the matching DAO method and returns nothing to the caller. The static task classes get the
 * database handed to them, so they hold no reference to the ViewModel.
 */
package com.evlavo.champion.livedata;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.evlavo.champion.data.Message;
import com.evlavo.champion.database.MessageDatabase;
import com.evlavo.champion.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageViewModel extends AndroidViewModel {

    private MessageDatabase messageDataBase;

    private LiveData<List<Message>> messageLiveDataList;
    private LiveData<Integer> unreadedMessagesLiveData;

    public MessageViewModel(@NonNull Application application) {
        super(application);
        messageDataBase = MessageDatabase.getDatabase(getApplication());
        messageLiveDataList = messageDataBase.messageModel().getAllMessages();
        unreadedMessagesLiveData=messageDataBase.messageModel().getAllUnreadedMessages();
    }

    public void addItems(Message... messages) {
        new AddAsyncTask(messageDataBase).execute(messages);
    }

    public void updateItems(Message... messages) {
        new UpdateAsyncTask(messageDataBase).execute(messages);
    }

    /**
     * Copies the list into an array so it can go through the varargs deleteItem; an empty list
     * gives an empty array and a task called with no messages.
     */
    public void deleteItems(ArrayList<Message> messageList) {
        Message[] messageListArray = new Message[messageList.size()];
        for (int i = 0; i < messageList.size(); i++)
            messageListArray[i] = messageList.get(i);

        deleteItem(messageListArray);
    }

    public void deleteItem(Message... messages) {
        new DeleteAsyncTask(messageDataBase).execute(messages);
    }

    public void deleteAll() {
        new DeleteAll(messageDataBase).execute();
    }

    /**
     * Each call fetches the database again and overwrites the stored LiveData with whatever
     * getAllMessages returns now, while the unread-count getter returns the object taken in the
     * constructor.
     */
    public LiveData<List<Message>> getMessageLiveDataList() {
        messageDataBase = MessageDatabase.getDatabase(getApplication());
        messageLiveDataList = messageDataBase.messageModel().getAllMessages();
        return messageLiveDataList;
    }

    public LiveData<Integer> getUnreadedMessagesLiveData() {
        return unreadedMessagesLiveData;
    }

    /**
     * Runs updateMessages on a background thread with every message passed to execute.
     */
    private static class UpdateAsyncTask extends AsyncTask<Message, Void, Void> {
        private MessageDatabase db;

        public UpdateAsyncTask(MessageDatabase db) {
            this.db = db;
        }

        @Override
        protected Void doInBackground(Message... messages) {

            db.messageModel().updateMessages(messages);
            return null;
        }
    }

    /**
     * Inserts all given messages in one DAO call on a background thread, after logging how many
     * there are.
     */
    private static class AddAsyncTask extends AsyncTask<Message, Void, Void> {
        private MessageDatabase db;

        public AddAsyncTask(MessageDatabase db) {
            this.db = db;
        }

        @Override
        protected Void doInBackground(Message... messages) {
            LogUtil.i("messages size before insert = " + messages.length);
            db.messageModel().insert(messages);

            return null;
        }
    }

    private static class DeleteAsyncTask extends AsyncTask<Message, Void, Void> {
        private MessageDatabase db;

        DeleteAsyncTask(MessageDatabase appDatabase) {
            db = appDatabase;
        }

        @Override
        protected Void doInBackground(Message... messages) {
            db.messageModel().deleteMessage(messages);
            return null;
        }

    }

    /**
     * Clears every stored message through deleteAllMsgs; it takes no parameters, so execute is
     * called with none.
     */
    private static class DeleteAll extends AsyncTask<Void, Void, Void> {
        private MessageDatabase db;

        public DeleteAll(MessageDatabase db) {
            this.db = db;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            db.messageModel().deleteAllMsgs();
            return null;
        }
    }
}
