// Stand-in for the braletor map SDK: event listener the app implements (event 1 carries a location JSON string).
package com.braletor.maplib.eventbus;

public interface MapEventListener {
    void onEvent(int id, Object obj);
}
