package com.calrevex.child.listener;

/**
 * Implemented by the host activity so that its fragments and views can report events to it, e.g.
 * 20000 (go to login), 20008 (a baby was bound), 20010 (the user was switched).
 */
public interface ActivityEventListener {

    void onEvent(int eventId, Object obj);

    /**
     * Both default methods forward to onEvent, so an implementer only needs to override onEvent.
     */
    default void onActivityEvent(int eventId, Object obj) {
        onEvent(eventId, obj);
    }

    default void onCallback(int eventId, Object obj) {
        onEvent(eventId, obj);
    }
}
