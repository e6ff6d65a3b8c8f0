package com.evlavo.champion.database.dao;

import androidx.lifecycle.LiveData;

import com.evlavo.champion.data.Message;

import java.util.List;

/**
 * Access to the Message table. A message inserted again with the same id replaces the old row.
 */
public interface MessageDao {

    void insert(Message... messages);

    void updateMessages(Message... messages);

    void deleteMessage(Message... messages);

    void deleteAllMsgs();

    /**
     * Newest first.
     */
    LiveData<List<Message>> getAllMessages();

    LiveData<Integer> getAllUnreadedMessages();

    List<Message> getNotDownloadedMessages();
}
