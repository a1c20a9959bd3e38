package com.braletor.bill.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads a bitmap from an image file; null when the file is missing or not an image.
 */
public class BitmapUtils {

    public static Bitmap getBitmapFromPath(Context context, String path) {
        // Decodes at full size with default options, so a large image costs its full pixel memory.
        return BitmapFactory.decodeFile(path);
    }
}
