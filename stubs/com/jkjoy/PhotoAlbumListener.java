// Stand-in for the jkjoy user-center SDK (China): listener the app implements.
package com.jkjoy;

public interface PhotoAlbumListener {
    void onSuccess(String path);

    void onFail(String message);
}
