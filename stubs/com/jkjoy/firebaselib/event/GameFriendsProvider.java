// Stand-in for the jkjoy firebaselib friends service: the friends it knows and the listener the app implements.
package com.jkjoy.firebaselib.event;

import java.util.LinkedHashMap;
import java.util.Map;

public class GameFriendsProvider {

    /** Friends the service knows for the signed-in player, id to name. Tests fill it. */
    public static final Map<String, String> friends = new LinkedHashMap<>();

    public interface OnGameFriendsListener {
        void onCompleted(String data);

        void onError(String error);
    }
}
