package com.braletor.engine_common.listener;

/**
 * Result of picking a photo from the album.
 */
public interface IPhotoAlbumListener {
    /**
     * On success only the picked file's path is given; BitmapUtils.getBitmapFromPath can load it.
     */
    void onSuccess(String path);

    void onFail(String message);
}
