/*
 * Process-wide map from event ids to listener lists. addListener and the copy step in fireEvent
 * share one lock, but listeners run outside it. A listener may therefore register others during
 * delivery without disturbing the loop.
 */
package com.braletor.engine_common.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers events by id to the listeners registered for that id. fireEvent delivers at once on
 * the caller's thread; postEvent delivers later on the main thread.
 */
public class EventBus {
    private static EventBus instance;

    private final Map<Integer, List<EventListener>> listeners = new HashMap<>();

    private Handler mainHandler;

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public synchronized void addListener(int eventId, EventListener listener) {
        List<EventListener> list = listeners.get(eventId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventId, list);
        }
        // The same listener added twice for one id is kept once, so it is called once per event.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void fireEvent(int eventId) {
        fireEvent(eventId, null);
    }

    public void fireEvent(int eventId, Object data) {
        List<EventListener> list;
        synchronized (this) {
            list = listeners.get(eventId);
            // An id nobody registered for is dropped without any call.
            if (list == null) {
                return;
            }
            // Snapshot taken under the lock, so the loop below iterates a fixed list.
            list = new ArrayList<>(list);
        }
        for (EventListener listener : list) {
            listener.onEvent(eventId, data);
        }
    }

    public void postEvent(int eventId) {
        postEvent(eventId, null);
    }

    public void postEvent(final int eventId, final Object data) {
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Listeners are looked up when this task runs, so ones added after posting are
                // also reached.
                fireEvent(eventId, data);
            }
        });
    }
}
