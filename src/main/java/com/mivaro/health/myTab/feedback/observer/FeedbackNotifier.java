package com.mivaro.health.myTab.feedback.observer;

import java.util.ArrayList;

/**
 * Singleton that notifies its listeners whenever the unread count is set.
 */
public class FeedbackNotifier {

    private ArrayList<Listener> listeners = new ArrayList<>();

    private int unreadCount;

    public void setUnreadCount(int count) {
        unreadCount = count;
        notifyListeners();
    }

    private FeedbackNotifier() {

    }

    public static FeedbackNotifier getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static FeedbackNotifier INSTANCE = new FeedbackNotifier();
    }

    public interface Listener {
        void onChanged();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners() {
        for (Listener ll : listeners) {
            ll.onChanged();
        }
    }

}
