package com.braletor.engine_common.event;

/**
 * Receives the events it was registered for on the EventBus.
 */
public interface EventListener {
    /**
     * eventData is whatever the sender passed; the overloads without data pass null.
     */
    void onEvent(int eventId, Object eventData);
}
