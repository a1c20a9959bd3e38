// Stand-in for the jkjoy user-center SDK (China): listener the app implements.
package com.jkjoy;

public interface LoaderListener {
    void onLoadSuccess();

    void onLoadFail();
}
