/*
 * Reporting calls for app events, purchases, levels, tutorials and groups, plus a friend-list
 * request.
 */
package com.braletor.engine_common.listener;

/**
 * Facebook events and friends of the overseas user center.
 */
public interface IFacebook {
    void logEvent(String eventName);

    void logPurchase(double purchaseAmount, String currency);

    /**
     * The friend list, or the error that stopped it, comes back through the listener.
     */
    void getFriendList(IGameFriendsListener listener);

    void logAchievedLevelEvent(String level);

    void logCompletedTutorialEvent(String contentId, boolean success);

    /**
     * Carries item count, content identifiers, currency and price in one report.
     */
    void logPurchasedEvent(String playerId, int numItems, String contentType, String contentId, String currency, double price);

    void logJoinGroupEvent(String groupName, String playerId, String joinGroupTime);

    void logCreateGroupEvent(String groupName, String playerId, String createGroupTime, String groupType);
}
