// Stand-in for the bradedex push SDK: message listener the app implements (event types 1 to 5).
package com.bradedex.pushlib.eventbus;

public interface EventListener {
    void onEvent(int eventType, Object obj);
}
