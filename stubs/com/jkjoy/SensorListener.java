// Stand-in for the jkjoy user-center SDK (China): listener the app implements.
package com.jkjoy;

public interface SensorListener {
    void onGravity(String json);

    void onGyroscope(String json);
}
