package com.braletor.engine_common.listener;

/**
 * Friend list of the player, or the error that stopped it.
 */
public interface IGameFriendsListener {
    /**
     * response is the friend list as text; onError carries only a message.
     */
    void onCompleted(String response);

    void onError(String message);
}
