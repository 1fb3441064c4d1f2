package com.calrevex.child.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered screens that the logged-in user or the current child changed, so that they
 * reload. reload and notifyRefresh are other names of refresh.
 */
public class OnRefreshListener {

    /**
     * Called on the thread that calls refresh.
     */
    public interface Listener {
        void onRefresh();
    }

    private static OnRefreshListener instance;
    private final List<Listener> listeners = new ArrayList<Listener>();

    public static synchronized OnRefreshListener getInstance() {
        if (instance == null) {
            instance = new OnRefreshListener();
        }
        return instance;
    }

    public synchronized void register(Listener listener) {
        // A listener registered twice is still called only once per refresh.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void refresh() {
        List<Listener> current;
        synchronized (this) {
            // The loop runs over a copy taken under the lock, so a listener may register or
            // unregister inside onRefresh without a ConcurrentModificationException, and a slow
            // listener does not hold up registration.
            current = new ArrayList<Listener>(listeners);
        }
        for (Listener listener : current) {
            listener.onRefresh();
        }
    }

    public void reload() {
        refresh();
    }

    public void notifyRefresh() {
        refresh();
    }
}
