// Stand-in for the Outfit7 O7SDK: cross-promotion news callbacks the app implements.
package com.outfit7.o7sdk;

public interface O7CrossPromoController {
    void onAutoNewsReady(boolean ready);

    void onAutoNewsClosed();

    void onManualNewsReady(boolean ready);

    void onManualNewsClosed();
}
