/*
 * Holds one navigation entry: a title, a click handler and an unread-message count, plus an
 * optional listener for counter updates. Setters return the item, so calls can be chained.
 */
package com.evlavo.champion.data;

import android.view.View;

public class NavigationItem {

    /**
     * Callback contract for reporting new unread messages. The class only stores one such listener
     * and never invokes it, so whoever fetches it decides when it fires.
     */
    public interface UnreadedMessageCounter {
        void updateCounter(int newUnreadedMessages);
    }

    private String title;
    private int messageCounter;
    private View.OnClickListener onClickListener;
    private UnreadedMessageCounter unreadedMessageCounterListener;

    /**
     * With this constructor the message counter starts at zero.
     */
    public NavigationItem(String title, View.OnClickListener onClickListener) {
        this.title = title;
        this.onClickListener = onClickListener;
    }

    public NavigationItem(String title, int messageCount, View.OnClickListener onClickListener) {
        this.title = title;
        this.messageCounter = messageCount;
        this.onClickListener = onClickListener;
    }


    public NavigationItem setMessageCounter(int messageCounter) {
        this.messageCounter = messageCounter;

        return this;
    }

    /**
     * Adds to the current count instead of replacing it, so a negative argument lowers it. For
     * example, a count of 3 followed by updateCounter(2) gives 5. Use setMessageCounter to set an
     * absolute value.
     */
    public void updateCounter(int newUnreadedMessages) {
        this.messageCounter += newUnreadedMessages;
    }

    public UnreadedMessageCounter getUnreadedMessageCounterListener() {
        return unreadedMessageCounterListener;
    }

    public NavigationItem setUnreadedMessageCounterListener(UnreadedMessageCounter unreadedMessageCounterListener) {
        this.unreadedMessageCounterListener = unreadedMessageCounterListener;

        return this;
    }

    public String getTitle() {
        return title;
    }

    public int getMessageCounter() {
        return messageCounter;
    }

    public View.OnClickListener getOnClickListener() {
        return this.onClickListener;
    }
}
